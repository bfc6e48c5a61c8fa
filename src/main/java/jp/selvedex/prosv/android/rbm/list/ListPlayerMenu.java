/*
 * Specializes BaseListFragment for the player list screen. onItemAction routes a tapped row to a
 * context menu or a removal dialog, chosen from the current list kind in dbClient. Each menu
 * builder fills a payload Bundle whose keys its listener reads back. The lifecycle hooks set the
 * category on load, decode the playing icons, enable drag and drop in playlists, attach the menu
 * bar and choose a bottom bar by list kind. Each listener maps a clicked position to an action, so
 * the string arrays and the listener switches must stay in the same order.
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
import jp.selvedex.prosv.android.rbm.titlebar.ButtonPanel;
import jp.selvedex.prosv.android.rbm.titlebar.DoneButtonRow;
import jp.selvedex.prosv.android.rbm.titlebar.SimpleTitleBarView;
import jp.selvedex.prosv.android.rbm.titlebar.WiredLinkRow;
import jp.selvedex.prosv.android.rbm.menubar2.SixButtonBarB;

public class ListPlayerMenu extends BaseListFragment {

	public ListPlayerMenu(android.support.v4.app.FragmentActivity activity, LayoutConfig config,
			DbServerIo server, DbClientIo dbClient, int category) {
		super(activity, config, server, dbClient, category);
	}

	/**
	 * Two entries, handled by HistoryListMenuCallback; the row title is also sent as playlist_name.
	 */
	private void showHistoryMenu(int i) {
		CacheItem item = adapter.getItemRecord(i);
		if (item == null)
			return;

		String dlgTitle = item.title;
		int menuId[] = new int[] {
				R.string.rbms_menu_save_playlist,
				R.string.rbms_menu_delete_history
		};
		String[] menus = SystemUtils.getStrings(activity, menuId);
		if (menus == null)
			return;

		Bundle payload = new Bundle();
		payload.putInt("index", i);
		payload.putString("playlist_name", dlgTitle);
		HistoryListMenuCallback listener = new HistoryListMenuCallback(this);
		showContextMenu(dlgTitle, menus, payload, listener);
	}

	/**
	 * Builds an eight-entry menu for a track inside a history. The fourth entry toggles between
	 * adding to and removing from the tag list, depending on item.selected. The payload stores the
	 * row slot as content_id and the list title id as history_id, and passes both to
	 * HistoryMenuCallback.
	 */
	private void showHistoryTrackMenu(int i) {
		CacheItem item = adapter.getItemRecord(i);
		if (item == null)
			return;

		String dlgTitle = item.title;
		int menuId[] = new int[] {
				R.string.rbms_load_label,
				R.string.rbms_menu_playing_info,
				R.string.rbms_menu_remote_control,
				(item.selected ?
						R.string.rbms_menu_remove_from_taglist :
						R.string.rbms_menu_add_taglist),
				R.string.rbms_menu_remove_from_history,
				R.string.rbms_menu_analyze_track,
				R.string.rbms_detection_key,
				R.string.rbms_menu_remove_from_rbm
		};
		String[] menus = SystemUtils.getStrings(activity, menuId);
		if (menus == null)
			return;

		Bundle payload = new Bundle();
		payload.putInt("index", i);
		payload.putBoolean("tagged", item.selected);
		payload.putInt("content_id", item.slot);
		payload.putInt("history_id", getListTitleId());
		// The current history id is read from the server when the menu opens.
		payload.putInt("history_id_current", serverIo.GetCurrentHistoryID());
		HistoryMenuCallback listener = new HistoryMenuCallback(this);
		showContextMenu(dlgTitle, menus, payload, listener);
	}

	/**
	 * Only root rows with slot 40 or 13 get a menu, and any other slot does nothing. For the slot
	 * 40 row, isTagListToPlayList chooses between the save-or-clear menu and the clear-only menu.
	 */
	private void showRootListMenu(int i) {
		CacheItem item = adapter.getItemRecord(i);
		if (item == null)
			return;
		if (item.slot == 40)	// Tag list entry
			if (dbClient.isTagListToPlayList()) {
				// Create Playlist from taglist
				showTagListPlayListMenu(i);
			} else {
				// Clear Taglist
				showTagListClearMenu(i);
			}
		else if (item.slot == 13)
			showSelectMenu(i);
	}

	/**
	 * Only forwards to showStockYearDialog. Both root-list paths, here and in onItemAction, use it
	 * for slot 13 rows.
	 */
	private void showSelectMenu(int i) {
		showStockYearDialog(i);
	}

	/**
	 * Rechecks the slot, so it shows nothing for any row other than slot 40. Entry 0 saves the
	 * list as a playlist and entry 1 clears it, in the order TagListMenuListener switches on.
	 */
	private void showTagListPlayListMenu(int i) {
		CacheItem item = adapter.getItemRecord(i);
		if (item == null)
			return;
		if (item.slot != 40)
			return;

		String dlgTitle = item.title;
		int menuId[] = new int[] {
				R.string.rbms_menu_save_playlist,
				R.string.rbms_menu_clear_taglist
		};
		String[] menus = SystemUtils.getStrings(activity, menuId);
		if (menus == null)
			return;

		Bundle payload = new Bundle();
		payload.putInt("index", i);
		TagListMenuListener listener = new TagListMenuListener(this);
		showContextMenu(dlgTitle, menus, payload, listener);
	}

	/**
	 * Has the same slot guard but a single entry, whose position 0 is what
	 * ClearTagListMenuListener acts on.
	 */
	private void showTagListClearMenu(int i) {
		CacheItem item = adapter.getItemRecord(i);
		if (item == null)
			return;
		if (item.slot != 40)
			return;

		String dlgTitle = item.title;
		int menuId[] = new int[] {
				R.string.rbms_menu_clear_taglist
		};
		String[] menus = SystemUtils.getStrings(activity, menuId);
		if (menus == null)
			return;

		Bundle payload = new Bundle();
		payload.putInt("index", i);
		ClearTagListMenuListener listener = new ClearTagListMenuListener(this);
		showContextMenu(dlgTitle, menus, payload, listener);
	}

	/**
	 * Builds a ten-entry menu for a row inside the tag list. The fourth entry is always removal
	 * from the tag list. The fifth flips between adding to and removing from history, depending on
	 * item.locked, which is also stored as played.
	 */
	private void showTagListItemMenu(int i) {
		CacheItem item = adapter.getItemRecord(i);
		if (item == null)
			return;

		String dlgTitle = item.title;
		int menuId[] = new int[] {
				R.string.rbms_load_label,
				R.string.rbms_menu_playing_info,
				R.string.rbms_menu_remote_control,
				R.string.rbms_menu_remove_from_taglist,
				(item.locked ?
						R.string.rbms_menu_remove_from_history :
						R.string.rbms_menu_add_history),
				R.string.rbms_menu_analyze_track,
				R.string.rbms_detection_key,
				R.string.rbms_menu_remove_from_rbm,
				R.string.rbms_menu_save_playlist,
				R.string.rbms_menu_clear_taglist
		};
		String[] menus = SystemUtils.getStrings(activity, menuId);
		if (menus == null)
			return;

		Bundle payload = new Bundle();
		payload.putInt("index", i);
		payload.putBoolean("played", item.locked);
		TagListItemMenuListener listener = new TagListItemMenuListener(this);
		showContextMenu(dlgTitle, menus, payload, listener);
	}

	/**
	 * Builds the eight-entry track menu. The fourth and fifth entries are toggles chosen from
	 * item.selected and item.locked, and the same flags go into the payload as tagged and played.
	 * TrackItemMenuListener therefore runs the action the label showed. For example, a tagged,
	 * unplayed track shows remove from tag list and add to history, with tagged=true and
	 * played=false.
	 */
	protected void showTrackItemMenu(int i) {
		CacheItem item = adapter.getItemRecord(i);
		if (item == null)
			return;

		String dlgTitle = item.title;
		int menuId[] = new int[] {
				R.string.rbms_load_label,
				R.string.rbms_menu_playing_info,
				R.string.rbms_menu_remote_control,
				(item.selected ?
						R.string.rbms_menu_remove_from_taglist :
						R.string.rbms_menu_add_taglist),
				(item.locked ?
						R.string.rbms_menu_remove_from_history :
						R.string.rbms_menu_add_history),
				R.string.rbms_menu_analyze_track,
				R.string.rbms_detection_key,
				R.string.rbms_menu_remove_from_rbm
		};
		String[] menus = SystemUtils.getStrings(activity, menuId);
		if (menus == null)
			return;

		Bundle payload = new Bundle();
		payload.putInt("index", i);
		payload.putBoolean("tagged", item.selected);
		payload.putBoolean("played", item.locked);
		TrackItemMenuListener listener = new TrackItemMenuListener(this);
		showContextMenu(dlgTitle, menus, payload, listener);
	}

	/**
	 * Left empty, so the UiRefreshRunnable that FinishUpdateTask posts does nothing for this
	 * screen.
	 */
	@Override
	protected void reloadData() {
		// Do nothing
	}

	/**
	 * Sets category 18 on the db client when loading; skipped when dbClient is null.
	 */
	@Override
	protected void onLoad() {
		if (dbClient != null)
			dbClient.setCategory(18, false);
	}
	
	/**
	 * Replaces artworkFrames with a new array scaled for focusMode. It holds the player1, player2
	 * and player12 playing icons in that order, and the fourth slot is left null.
	 */
	@Override
	protected void onItemSelected(int focusMode) {
		float ratio = dataSource.getScaleRatio(focusMode);
		artworkFrames = new Bitmap[4];
		artworkFrames[0] = BitmapUtils.decodeResourceScaled(
				activity.getResources(), R.drawable.list_track_icon_playing_player1, ratio);
		artworkFrames[1] = BitmapUtils.decodeResourceScaled(
				activity.getResources(), R.drawable.list_track_icon_playing_player2, ratio);
		artworkFrames[2] = BitmapUtils.decodeResourceScaled(
				activity.getResources(), R.drawable.list_track_icon_playing_player12, ratio);
		artworkFrames[3] = null;
	}

	/**
	 * Drag and drop is enabled only in playlists that are not track-select lists. The third flag,
	 * dropFolder, is true only in a playlist folder that is not the playlist root. Edit or drag
	 * state from the previous model is copied into the new list view, and the bottom bar's edit
	 * state then follows the list view.
	 */
	@Override
	protected void onAdapterReady(ListModel prevModel) {
		if (!dbClient.isPlayListTrackSelectList() && dbClient.isPlayList()) {
			// In playlist, enable drag and drop
			boolean dropFolder = dbClient.isPlayListFolder() && !dbClient.isPlayListRoot();
			listView.setDragModes(true, true, dropFolder, false);
			listView.setOnDragListener(new DragHandler(this));

			// Restore changes
			if (prevModel != null) {
				if (prevModel.isEditMode() || prevModel.isDragging())
					listView.copyStateFrom(prevModel, 0, 0);
			}
			if (bottomBar != null) {
				bottomBar.setEdit(listView.isEditMode());
			}
		}

		// This runs after the copy above, so the old state is read before the previous model's
		// drag modes are all cleared. It also runs when drag and drop was not enabled.
		if (prevModel != null)
			prevModel.setDragModes(false, false, false, false);
	}

	/**
	 * Creates the six-button menu bar, stored in imageLoader, and wires its clicks to
	 * MenuBarSelectionListener.
	 */
	@Override
	protected void onInit() {
		imageLoader = new SixButtonBarB(activity, dataSource);
		imageLoader.setOnMenuBarClickListener(
				new MenuBarSelectionListener(this));
	}

	/**
	 * Picks the bottom bar by list kind in this priority: track-select list, playlist list,
	 * playlist folder, and otherwise a plain title bar. Every choice gets the rootList flag and
	 * the same device and connection types.
	 */
	@Override
	protected void onReset() {
		boolean rootList = dbClient.isRootList();
		if (dbClient.isPlayListTrackSelectList())
			bottomBar = new ButtonPanel(activity, dataSource, rootList,
					RbmLinkType.DeviceType.XDJ_AERO, RbmLinkType.ConnectionType.WIFI);
		else if (dbClient.isPlayListList()) {
			bottomBar = new DoneButtonRow(activity, dataSource, rootList,
					RbmLinkType.DeviceType.XDJ_AERO, RbmLinkType.ConnectionType.WIFI);
		} else if (dbClient.isPlayListFolder()) {
			bottomBar = new WiredLinkRow(activity, dataSource, rootList,
					RbmLinkType.DeviceType.XDJ_AERO, RbmLinkType.ConnectionType.WIFI);
		} else {
			bottomBar = new SimpleTitleBarView(activity, dataSource, rootList,
					RbmLinkType.DeviceType.XDJ_AERO, RbmLinkType.ConnectionType.WIFI);
		}
	}

	/**
	 * Dispatches a row tap. The checks run in order and the first match wins, so the root, tag
	 * list and history tests must stay before the generic track-list test. Taps are ignored while
	 * the list view is in edit mode.
	 */
	@Override
	protected void onItemAction(int i) {
		if (listView != null && listView.isEditMode())	// Disable on editing
			return;

		// In a track-select list, only a slot 13 row of the root list reacts; every other tap
		// returns here.
		if (dbClient.isPlayListTrackSelectList()) {
			// Add selecting for PlayList
			if (dbClient.isRootList()) {
				CacheItem item = adapter.getItemRecord(i);
				if (item != null && item.slot == 13)
					showSelectMenu(i);
			}
			return;
		} else {
			if (dbClient.isRootList()) {	// Root List
				showRootListMenu(i);
				return;
			}
			if (dbClient.isTagList()) {		// Tag List
				showTagListItemMenu(i);
				return;
			}
			if (dbClient.isHistoryRoot()) {	// History
				showHistoryMenu(i);
				return;
			}
			// History track lists get their own menu before the generic track menu at the end.
			if (dbClient.isHistory() && dbClient.isTrackList()) { // History tracks
				showHistoryTrackMenu(i);
				return;
			}
			// A non-track list reaches the track menu only for a search result at position 4.
			// Album and artist lists open removal dialogs, and other non-track lists do nothing.
			// For example, a search row at position 2 opens the album removal dialog, while
			// position 5 returns.
			if (!dbClient.isTrackList()) {
				if (dbClient.isAlbumList()) {		// Albums
					showRemoveAlbumDialog(i);
					return;
				} else if (dbClient.isArtistList()) {	// Artists
					showRemoveArtistDialog(i);
					return;
				} else if (dbClient.isSearchRoot()) {	// Search results
					CacheItem item = adapter.getItemRecord(i);
					if (item == null)
						return;
					int where = item.position;
					if (where == 7) {	// Artist match
						showRemoveArtistDialog(i);
						return;
					}
					if (where == 2) {	// Album match
						showRemoveAlbumDialog(i);
						return;
					}
					if (where != 4)	// Track match
						return;	// Other matches are not supported
				} else return;
			}
			// Reached for track lists and for position 4 search results.
			showTrackItemMenu(i);
		}
		return;
	}

}
