/*
 * Drives a list screen that, when an item is acted on, chooses a context menu or removal dialog
 * from what the database client reports about the current list. Each menu helper turns a fixed
 * array of string resource ids into labels and packs the item index, plus any ids the callback
 * needs, into a Bundle. It then hands both to showContextMenu with a callback that dispatches on
 * the clicked label's position. The lifecycle overrides build the six-button menu bar, pick the
 * bottom bar that matches the list kind, and turn on drag editing for playlist and HCB lists.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.content.res.Resources;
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
import jp.selvedex.prosv.android.rbm.menubar2.SixButtonBarA;
import jp.selvedex.prosv.android.rbm.titlebar.ButtonPanel;
import jp.selvedex.prosv.android.rbm.titlebar.DoneButtonRow;
import jp.selvedex.prosv.android.rbm.titlebar.ExtendedTitleBarView;
import jp.selvedex.prosv.android.rbm.titlebar.SimpleTitleBarView;
import jp.selvedex.prosv.android.rbm.titlebar.WiredLinkRow;

/**
 * List screen for tag lists, playlists, histories and search results,
 * with a context menu for each item.
 *
 */
public class TrackListScreen2 extends BaseListFragment {
	/**
	 * TrackListScreen2 constructor
	 * @param activity Parent activity
	 * @param dataSource Layout configuration
	 * @param serverIo backendIo
	 * @param clientIo frontendIo
	 */
	public TrackListScreen2(android.support.v4.app.FragmentActivity activity, LayoutConfig dataSource, DbServerIo serverIo, DbClientIo clientIo, int height) {
		super(activity, dataSource, serverIo, clientIo, height);
	}
	
	/**
	 * Menu for an entry in the history root. It passes the entry title as the playlist name so the
	 * callback can save the history under that name.
	 */
	private void showHistoryMenu(int index) {
		CacheItem item = adapter.getItemRecord(index);
		if (item == null) return;
		
		String listTitle = item.title;
		
		// Label order is the button order the callback receives: 0 saves as a playlist, 1 deletes
		// the history.
		int[] textIds = new int[]{
			R.string.rbms_menu_save_playlist,
			R.string.rbms_menu_delete_history,
		};
		
		String[] strings = SystemUtils.getStrings(activity, textIds);
		// If any label cannot be resolved, no menu is shown.
		if (strings == null) {
			return;
		}
		
		Bundle extras = new Bundle();
		extras.putInt("index", index);
		extras.putString("playlist_name", listTitle);
		
		showContextMenu(listTitle, strings, extras, new PlaylistNameMenuCallback(this));
	}
	
	/**
	 * Menu for a track inside a history. Besides the index and tag state, it passes the track's
	 * slot as content_id and the current list title id as history_id for the removal entry.
	 */
	private void showTrackMenu(int index) {
		CacheItem item = adapter.getItemRecord(index);
		if (item == null) return;
		
		String trackTitle = item.title;
		
		// The third label switches between removing from and adding to the tag list, according to
		// whether the item is already selected. The position stays at 2 either way.
		int[] textIds = new int[]{
			R.string.rbms_menu_analyze_play,
			R.string.rbms_menu_info,
			item.selected ? R.string.rbms_menu_remove_from_taglist : R.string.rbms_menu_add_taglist,
			R.string.rbms_menu_remove_from_history,
			R.string.rbms_menu_analyze_track,
			R.string.rbms_detection_key,
			R.string.rbms_menu_remove_from_rbm,
		};
		
		String[] strings = SystemUtils.getStrings(activity, textIds);
		if (strings == null) {
			return;
		}
		
		Bundle extras = new Bundle();
		extras.putInt("index", index);
		extras.putBoolean("tagged", item.selected);
		extras.putInt("content_id", item.slot);
		extras.putInt("history_id", getListTitleId());
		
		showContextMenu(trackTitle, strings, extras, new TrackOperationMenuCallback(this));
	}
	
	/**
	 * Dispatches on the root item's slot. Slot 40 gets the save-as-playlist menu when the client
	 * allows turning a tag list into a playlist, and the clear-only menu otherwise. Slot 13 opens
	 * the year dialog. Any other slot does nothing.
	 */
	private void showTagListMenu(int index) {
		CacheItem item = adapter.getItemRecord(index);
		if (item == null) return;
		
		int listType = item.slot;
		if (listType == 40) {
			if (dbClient.isTagListToPlayList()) {
				showPlayListMenu(index);
			} else {
				showClearTagMenu(index);
			}
		}
		else if (listType == 13) {
			activateItem(index);
		}
	}
	
	/**
	 * In this class showStockYearDialog is reached only through here.
	 */
	private void activateItem(int index) {
		showStockYearDialog(index);
	}
	
	private void showPlayListMenu(int index) {
		CacheItem item = adapter.getItemRecord(index);
		// Checks slot 40 again, so this menu cannot open for another kind of item.
		if (item == null || item.slot != 40) return;
		
		String tagListTitle = item.title;
		
		int[] textIds = new int[]{
			R.string.rbms_menu_save_playlist,
			R.string.rbms_menu_clear_taglist,
		};
		
		String[] strings = SystemUtils.getStrings(activity, textIds);
		if (strings == null) {
			return;
		}
		
		Bundle extras = new Bundle();
		extras.putInt("index", index);
		
		showContextMenu(tagListTitle, strings, extras, new PlaylistMenuCallback2(this));
	}
	
	private void showClearTagMenu(int index) {
		CacheItem item = adapter.getItemRecord(index);
		if (item == null || item.slot != 40) return;
		
		String tagListTitle = item.title;
		
		int[] textIds = new int[]{
			R.string.rbms_menu_clear_taglist,
		};
		
		String[] strings = SystemUtils.getStrings(activity, textIds);
		if (strings == null) {
			return;
		}
		
		Bundle extras = new Bundle();
		extras.putInt("index", index);
		
		showContextMenu(tagListTitle, strings, extras, new SimpleMenuCallback(this));
	}
	
	/**
	 * Menu for a track inside a tag list. Removal from the tag list is always offered here, so
	 * only the index and tag state are passed.
	 */
	private void showTagListItemMenu(int index) {
		CacheItem item = adapter.getItemRecord(index);
		if (item == null) return;
		
		String trackTitle = item.title;
		
		int[] textIds = new int[]{
			R.string.rbms_menu_analyze_play,
			R.string.rbms_menu_info,
			R.string.rbms_menu_remove_from_taglist,
			R.string.rbms_menu_analyze_track,
			R.string.rbms_detection_key,
			R.string.rbms_menu_remove_from_rbm,
			R.string.rbms_menu_save_playlist,
			R.string.rbms_menu_clear_taglist,
		};
		
		String[] strings = SystemUtils.getStrings(activity, textIds);
		if (strings == null) {
			return;
		}
		
		Bundle extras = new Bundle();
		extras.putInt("index", index);
		extras.putBoolean("tagged", item.selected);
		
		showContextMenu(trackTitle, strings, extras, new GroupMenuCallback(this));
	}
	
	/**
	 * Menu for a plain track or a search result, handled by TrackMenuCallback2.
	 */
	private void showSearchItemMenu(int index) {
		CacheItem item = adapter.getItemRecord(index);
		if (item == null) return;
		
		String trackTitle = item.title;
		
		// Positions 0 to 5 line up one-to-one with the cases in TrackMenuCallback2.onClick: 0 is
		// analyze and play, 2 toggles the tag, and 5 is remove from rbm. Reordering these labels
		// without changing that switch sends clicks to the wrong action.
		int[] textIds = new int[]{
			R.string.rbms_menu_analyze_play,
			R.string.rbms_menu_info,
			item.selected ? R.string.rbms_menu_remove_from_taglist : R.string.rbms_menu_add_taglist,
			R.string.rbms_menu_analyze_track,
			R.string.rbms_detection_key,
			R.string.rbms_menu_remove_from_rbm,
		};
		
		String[] strings = SystemUtils.getStrings(activity, textIds);
		if (strings == null) {
			return;
		}
		
		Bundle extras = new Bundle();
		extras.putInt("index", index);
		extras.putBoolean("tagged", item.selected);
		
		showContextMenu(trackTitle, strings, extras, new TrackMenuCallback2(this));
	}
	
	/**
	 * Enables menu-bar button 3 unless itemIndices exists and its first entry is positive. For
	 * example, itemIndices[0] == 2 disables the button, and a null array leaves it enabled.
	 */
	@Override protected void reloadData() {
		boolean enabled = true;
		if (null != itemIndices && itemIndices[0] > 0) {
			enabled = false;
		}
		imageLoader.setButtonDisabled(3, !enabled);
	}
	
	@Override protected void onLoad() {
		if (null != dbClient) {
			// The client may still be null this early, so the category is set only when it exists.
			dbClient.setCategory(18, false);
		}
	}
	
	/**
	 * Rebuilds the four-slot artwork frame array for the given index. Only frame 0 is decoded,
	 * scaled by the layout's ratio for that index; the other frames are left null.
	 */
	@Override protected void onItemSelected(int index) {
		float ratio = dataSource.getScaleRatio(index);
		Resources resources = activity.getResources();
		
		artworkFrames = new Bitmap[4];
		artworkFrames[0] = BitmapUtils.decodeResourceScaled(resources, R.drawable.list_track_icon_playing_prepare, ratio);
		artworkFrames[1] = null;
		artworkFrames[2] = null;
		artworkFrames[3] = null;
	}
	
	@Override protected void onAdapterReady(ListModel data) {
		// The playlist track-select list never gets drag editing.
		if (!dbClient.isPlayListTrackSelectList()) {
			if ((dbClient.isPlayList() || dbClient.isHCBList())) {
				// The directory-mode selector appears only inside a non-root playlist folder or a
				// non-root HCB folder.
				boolean showDirModeSelector = (dbClient.isPlayListFolder() && !dbClient.isPlayListRoot())
						|| (dbClient.isHCBListFolder() && !dbClient.isHCBListRoot());
				listView.setDragModes(true, true, showDirModeSelector, false);
				listView.setOnDragListener(new DragCallbackAdapter(this));
				
				// Carries edit or drag state over from the previous model, so a rebuild does not
				// drop the user out of editing.
				if (null != data && (data.isEditMode() || data.isDragging())) {
					listView.copyStateFrom(data, 0, 0);
				}
				
				if (null != bottomBar) {
					bottomBar.setEdit(listView.isEditMode());
				}
			}
		}
		
		if (null != data) {
			// Drag modes on the passed model are cleared whether or not drag was set up above.
			data.setDragModes(false, false, false, false);
		}
	}
	
	@Override protected void onInit() {
		// The bar must be created before reloadData runs, because reloadData sets a button state
		// on it.
		imageLoader = new SixButtonBarA(activity, dataSource);
		imageLoader.setOnMenuBarClickListener(new PlaybackMenuClickListener(this));
		
		reloadData();
	}
	
	@Override protected void onReset() {
		// Chooses one bottom bar by the first list kind that matches, in this order. Lists that
		// match none of the checks get the simple title bar.
		boolean isRoot = dbClient.isRootList();
		if (dbClient.isPlayListTrackSelectList()) {
			bottomBar = new ButtonPanel(activity, dataSource, isRoot, RbmLinkType.DeviceType.ANDROID, RbmLinkType.ConnectionType.NONE);
		}
		else if (dbClient.isPlayListList()) {
			bottomBar = new DoneButtonRow(activity, dataSource, isRoot, RbmLinkType.DeviceType.ANDROID, RbmLinkType.ConnectionType.NONE);
		}
		else if (dbClient.isPlayListFolder()) {
			bottomBar = new WiredLinkRow(activity, dataSource, isRoot, RbmLinkType.DeviceType.ANDROID, RbmLinkType.ConnectionType.NONE);
		}
		else if (dbClient.isHCBListFolder()) {
			bottomBar = new ExtendedTitleBarView(activity, dataSource, isRoot, RbmLinkType.DeviceType.ANDROID, RbmLinkType.ConnectionType.NONE);
		}
		else {
			bottomBar = new SimpleTitleBarView(activity, dataSource, isRoot, RbmLinkType.DeviceType.ANDROID, RbmLinkType.ConnectionType.NONE);
		}
	}
	
	@Override protected void onItemAction(int index) {
		// Item actions are ignored while the list is in edit mode.
		if (listView != null && listView.isEditMode()) {
			return;
		}
		
		// In the track-select list, only slot-13 items in the root list respond, by opening the
		// year dialog.
		if (dbClient.isPlayListTrackSelectList()) {
			if (!dbClient.isRootList()) {
				return;
			}
			
			CacheItem item = adapter.getItemRecord(index);
			if (item == null || item.slot != 13) {
				return;
			}
			
			activateItem(index);
		}
		else {
			if (dbClient.isRootList()) {
				showTagListMenu(index);
			}
			else if (dbClient.isTagList()) {
				showTagListItemMenu(index);
			}
			else if(dbClient.isHistoryRoot()) {
				showHistoryMenu(index);
			}
			else if(dbClient.isHistory() && dbClient.isTrackList()) {
				showTrackMenu(index);
			}
			else if (dbClient.isTrackList()) {
				showSearchItemMenu(index);
			}
			else if (dbClient.isAlbumList()) {
				showRemoveAlbumDialog(index);
			}
			else if (dbClient.isArtistList()) {
				showRemoveArtistDialog(index);
			}
			else if(dbClient.isSearchRoot()){
				CacheItem item = adapter.getItemRecord(index);
				if (item == null) {
					return;
				}
				
				// In the search root, the item's position field selects the category: 7 opens
				// artist removal, 2 opens album removal, and 4 opens the track menu. Other
				// categories do nothing.
				int category = item.position;
				if (category == 7) {
					showRemoveArtistDialog(index);
				}
				else if (category == 2) {
					showRemoveAlbumDialog(index);
				}
				else if (category == 4) {
					showSearchItemMenu(index);
				}
			}
		}
	}
}
