/*
 * Decides which context menu a tapped row of the track list gets, based on the db client's current
 * list kind and the row's cached record. onItemAction is the entry point: it ignores taps in edit
 * mode, then routes to the root, tag list, history root, history track or plain track handlers.
 * Each handler reads the row's CacheItem and resolves label strings. It puts the row index and
 * state flags into a Bundle, then opens showContextMenu with a callback that reads that bundle
 * back. onInit, onReset and onAdapterReady build the bars and sync drag and edit state.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.graphics.Bitmap;
import android.os.Bundle;

import app.system.SystemUtils;
import app.bitmap.BitmapUtils;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.cache.CacheItem;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;
import jp.selvedex.prosv.android.rbm.touch.GestureView;
import jp.selvedex.prosv.android.rbm.menubar2.FourButtonBar;
import jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView;
import jp.selvedex.prosv.android.rbm.titlebar.SimpleTitleBarView;
import jp.selvedex.prosv.android.rbm.titlebar.WiredLinkRow;

public class TrackListScreen extends BaseListFragment {

	public TrackListScreen(android.support.v4.app.FragmentActivity act,
			LayoutConfig config, DbServerIo ioServer, DbClientIo ioClient, int layout) {
		super(act, config, ioServer, ioClient, layout);
	}

	/**
	 * Offers a one-entry menu for a history root row; a row with no cached record or unresolved
	 * labels shows nothing.
	 */
	private void deleteHistoryItem(int i) {
		CacheItem item = adapter.getItemRecord(i);
		if (item == null) {
			return;
		}

		String title = item.title;
		int[] labelRs = new int[] {
			R.string.rbms_menu_delete_history,
		};

		String[] labels = SystemUtils.getStrings(activity, labelRs);
		if (labels == null) {
			return;
		}
		Bundle b = new Bundle();
		b.putInt("index", i);
		showContextMenu(title, labels, b, new HistoryItemCallback(this));		
	}
	
	/**
	 * The playing-history menu is chosen only for a positive current history ID equal to this
	 * list's title ID. For example, 5 and 5 pick it, while 0 and 0 fall to the unplayed menu.
	 */
	private void showHistoryItemMenu(int i) {
		int id = serverIo.GetCurrentHistoryID();
		int ownerId = getListTitleId();
		if ((0 < id) && (id == ownerId)) {
			showPlayingHistoryMenu(i);
		} else {
			showUnplayedHistoryMenu(i);
		}
	}

	private void showPlayingHistoryMenu(int i) {
		CacheItem item = adapter.getItemRecord(i);
		if (item == null) {
			return;
		}

		String title = item.title;
		// The third and fourth labels flip with selected and locked. The same flags go into the
		// bundle, so the callback knows which way each entry acts.
		int[] labelRs = new int[] {
			R.string.rbms_load_label,
			R.string.rbms_menu_playing_info,
			(item.selected ? R.string.rbms_menu_remove_from_taglist : R.string.rbms_menu_add_taglist),
			(item.locked ? R.string.rbms_menu_remove_from_history : R.string.rbms_menu_add_history),
		};

		String[] labels = SystemUtils.getStrings(activity, labelRs);
		if (labels == null) {
			return;
		}
		Bundle b = new Bundle();
		b.putInt("index", i);
		b.putBoolean("tagged", item.selected);
		b.putBoolean("played", item.locked);
		showContextMenu(title, labels, b, new PlaylistTrackMenuCallback(this));
	}

	private void showUnplayedHistoryMenu(int i) {
		CacheItem item = adapter.getItemRecord(i);
		if (item == null) {
			return;
		}
		
		String title = item.title;
		// Same as the playing menu minus the history entry, so there are three choices and no
		// "played" flag is bundled.
		int[] labelRs = new int[] {
			R.string.rbms_load_label,
			R.string.rbms_menu_playing_info,
			(item.selected ? R.string.rbms_menu_remove_from_taglist : R.string.rbms_menu_add_taglist),
		};

		String[] labels = SystemUtils.getStrings(activity, labelRs);
		if (labels == null) {
			return;
		}
		Bundle b = new Bundle();
		b.putInt("index", i);
		b.putBoolean("tagged", item.selected);
		showContextMenu(title, labels, b, new TagTrackMenuCallback(this));
	}
	
	/**
	 * Root rows in slot 40 get the playlist or tag list menu, depending on isTagListToPlayList.
	 * Rows in slot 13 open a track item; any other slot does nothing.
	 */
	private void onRootItemClick(int i) {
		CacheItem item = adapter.getItemRecord(i);
		if (item == null) {
			return;
		}
		int type = item.slot;
		if (type == 40) {
			if (dbClient.isTagListToPlayList()) {
				showPlaylistMenu(i);
			} else {
				showTagListMenu(i);
			}
		} else if (type == 13) {
			openTrackItem(i);
		}
	}

	private void openTrackItem(int i) {
		showStockYearDialog(i);
	}

	private void showPlaylistMenu(int i) {
		CacheItem item = adapter.getItemRecord(i);
		if (item == null) {
			return;
		}
		// Checks slot 40 again itself, so it shows nothing for any other row even if reached
		// another way.
		int type = item.slot;
		if (type != 40) {
			return;
		}
		String title = item.title;
		int[] labelRs = new int[] {
			R.string.rbms_menu_save_playlist,
			R.string.rbms_menu_clear_taglist,
		};
		String[] labels = SystemUtils.getStrings(activity, labelRs);
		if (labels == null) {
			return;
		}
		Bundle b = new Bundle();
		b.putInt("index", i);
		showContextMenu(title, labels, b, new ListTrackMenuCallback(this));
	}

	private void showTagListMenu(int i) {
		CacheItem item = adapter.getItemRecord(i);
		if (item == null) {
			return;
		}
		int type = item.slot;
		// Same slot 40 guard as the playlist menu; here the single entry clears the tag list.
		if (type != 40) {
			return;
		}
		String title = item.title;
		int[] labelRs = new int[] {
			R.string.rbms_menu_clear_taglist,
		};
		String[] labels = SystemUtils.getStrings(activity, labelRs);
		if (labels == null) {
			return;
		}
		Bundle b = new Bundle();
		b.putInt("index", i);
		showContextMenu(title, labels, b, new ReanalyzeMenuCallback(this));
	}

	private void showTagListItemMenu(int i) {
		CacheItem item = adapter.getItemRecord(i);
		if (item == null) {
			return;
		}
		
		String title = item.title;
		// Only the history entry follows item.locked. The taglist entry is always the remove form,
		// and no "tagged" flag is bundled.
		int[] labelRs = new int[] {
			R.string.rbms_load_label,
			R.string.rbms_menu_playing_info,
			R.string.rbms_menu_remove_from_taglist,
			(item.locked ? R.string.rbms_menu_remove_from_history : R.string.rbms_menu_add_history),
			R.string.rbms_menu_save_playlist,
			R.string.rbms_menu_clear_taglist
		};

		String[] labels = SystemUtils.getStrings(activity, labelRs);
		if (labels == null) {
			return;
		}

		Bundle b = new Bundle();
		b.putInt("index", i);
		b.putBoolean("played", item.locked);
		showContextMenu(title, labels, b, new FullTrackMenuCallback(this));
	}

	
	private void showTrackMenu(int i) {
		CacheItem item = adapter.getItemRecord(i);
		if (item == null) {
			return;
		}
		
		String title = item.title;
		// Entry order matches TrackMenuListener's cases 0 to 3, which read "tagged" and "played"
		// back from this bundle.
		int[] labelRs = new int[] {
			R.string.rbms_load_label,
			R.string.rbms_menu_playing_info,
			(item.selected ? R.string.rbms_menu_remove_from_taglist : R.string.rbms_menu_add_taglist),
			(item.locked ? R.string.rbms_menu_remove_from_history : R.string.rbms_menu_add_history),
		};

		String[] labels = SystemUtils.getStrings(activity, labelRs);
		if (labels == null) {
			return;
		}
		
		Bundle b = new Bundle();
		b.putInt("index", i);
		b.putBoolean("tagged", item.selected);
		b.putBoolean("played", item.locked);
		showContextMenu(title, labels, b, new TrackMenuListener(this));
	}

	@Override
	protected void onInit() {
		// Builds the four-button bar over dataSource and routes its taps to MenuBarListener.
		imageLoader = new FourButtonBar(activity, dataSource);
		imageLoader.setOnMenuBarClickListener(new MenuBarListener(this));	
	}

	@Override
	protected void onReset() {
		// isRootList is passed as the hide flag. Playlist folders get a WiredLinkRow and every
		// other list a SimpleTitleBarView, both with fixed device and wired connection types.
		boolean hide = dbClient.isRootList();
		if (dbClient.isPlayListFolder()) {
			bottomBar = new WiredLinkRow(activity,
				dataSource, hide, RbmLinkType.DeviceType.CDJ_2000NXS, RbmLinkType.ConnectionType.WIRED);
		} else {
			bottomBar = new SimpleTitleBarView(activity,
				dataSource, hide, RbmLinkType.DeviceType.CDJ_2000NXS, RbmLinkType.ConnectionType.WIRED);			
		}
	}

	@Override
	protected void onLoad() {
		
	}

	@Override
	protected void onAdapterReady(ListModel model) {
		// The list view enables only its last drag mode. The model's state is copied over only for
		// a non-select playlist that is dragging in edit mode, and the model's drag modes are then
		// all turned off.
		listView.setDragModes(false, false, false, true);
		if (dbClient.isPlayList() && (!dbClient.isPlayListTrackSelectList())) {
			if ((model != null)
					&& model.isEditMode()
					&& model.isDragging()) {
				listView.copyStateFrom(model, 0, 0);
			}
		}
		if (model != null) {
			model.setDragModes(false, false, false, false);
		}
		// Read once into a local, so the null check and the call see the same bar.
		BaseTitleBarView bottom = this.bottomBar;
		if (bottom != null) {
			bottom.setEdit(listView.isEditMode());
		}
	}

	@Override
	protected void reloadData() {
		
	}

	@Override
	protected void onItemSelected(int i) {
		// Decodes the four playing icons at the scale dataSource gives for row i; each call
		// replaces any earlier array.
		float ratio = dataSource.getScaleRatio(i);
		artworkFrames = new Bitmap[4];
		artworkFrames[0] = BitmapUtils.decodeResourceScaled(activity.getResources(), R.drawable.list_track_icon_playing_player1, ratio);
		artworkFrames[1] = BitmapUtils.decodeResourceScaled(activity.getResources(), R.drawable.list_track_icon_playing_player2, ratio);
		artworkFrames[2] = BitmapUtils.decodeResourceScaled(activity.getResources(), R.drawable.list_track_icon_playing_player3, ratio);
		artworkFrames[3] = BitmapUtils.decodeResourceScaled(activity.getResources(), R.drawable.list_track_icon_playing_player4, ratio);
	}
	
	@Override
	protected void onItemAction(int index) {
		GestureView gesture = listView;
		// Taps in edit mode open no menu.
		if ((gesture != null) && gesture.isEditMode()) {
			return;
		}

		// In the track select list, only a root row with slot 13 reacts, by opening a track item;
		// every other tap stops here.
		if (dbClient.isPlayListTrackSelectList()) {
			if (dbClient.isRootList()) {
				CacheItem item = adapter.getItemRecord(index);
				if ((item != null) && (item.slot == 13)) {
					openTrackItem(index);
				}
			}
			return;
		}

		// The checks run in this order, so a root list takes precedence over tag list and history
		// when the client reports more than one.
		if (dbClient.isRootList()) {
			onRootItemClick(index);
		} else if (dbClient.isTagList()) {
			showTagListItemMenu(index);
		} else if (dbClient.isHistoryRoot()) {
			deleteHistoryItem(index);
		} else if (dbClient.isHistory() && dbClient.isTrackList()) {
			showHistoryItemMenu(index);
		} else {
			// Outside track lists, only the search root goes on, and only for rows whose position
			// is 4.
			if (!dbClient.isTrackList()) {
				if (!dbClient.isSearchRoot()) {
					return;
				}
				CacheItem item = adapter.getItemRecord(index);
				if ((item == null) || (item.position != 4)) {
					return;
				}
			}

			showTrackMenu(index);
		}
	}
}
