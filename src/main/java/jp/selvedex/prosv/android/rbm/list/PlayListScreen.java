/*
 * Builds the playlist browsing screen on BaseListFragment by filling in its hooks. onReset picks
 * the bottom bar type, onInit sets up the menu bar, onAdapterReady enables drag and edit for
 * editable playlists, and onItemAction opens a context menu chosen by the kind of list the
 * database client reports. Each menu puts the item position under "index", sometimes with flags
 * such as "tagged" and "played", in a Bundle handed to its callback. The order of entries in each
 * id array fixes the choice numbers those callbacks switch on.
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
import jp.selvedex.prosv.android.rbm.menubar2.FiveButtonBar;
import jp.selvedex.prosv.android.rbm.titlebar.ButtonPanel;
import jp.selvedex.prosv.android.rbm.titlebar.DoneButtonRow;
import jp.selvedex.prosv.android.rbm.titlebar.ExtendedTitleBarView;
import jp.selvedex.prosv.android.rbm.titlebar.SimpleTitleBarView;
import jp.selvedex.prosv.android.rbm.titlebar.WiredLinkRow;

public class PlayListScreen extends BaseListFragment {
	
	public PlayListScreen(android.support.v4.app.FragmentActivity activity, LayoutConfig config, DbServerIo server, DbClientIo client, int titleId) {

		super(activity, config, server, client, titleId);
		
	}
	
	@Override
	protected void reloadData() {
		
	}

	@Override
	protected void onLoad() {

	}

	@Override
	protected void onItemSelected(int position) {
	
		// The scale ratio for this position sizes all four playing-icon bitmaps, which are decoded
		// again on every selection.
		float ratio = dataSource.getScaleRatio(position);

		artworkFrames = new Bitmap[4];
		artworkFrames[0] = BitmapUtils.decodeResourceScaled(activity.getResources(),
		                                                    R.drawable.list_track_icon_playing_player1,
		                                                    ratio);
		artworkFrames[1] = BitmapUtils.decodeResourceScaled(activity.getResources(),
		                                                    R.drawable.list_track_icon_playing_player2,
		                                                    ratio);
		artworkFrames[2] = BitmapUtils.decodeResourceScaled(activity.getResources(),
		                                                    R.drawable.list_track_icon_playing_player3,
		                                                    ratio);
		artworkFrames[3] = BitmapUtils.decodeResourceScaled(activity.getResources(),
		                                                    R.drawable.list_track_icon_playing_player4,
		                                                    ratio);
	}

	@Override
	protected void onAdapterReady(ListModel model) {
		
		// Drag setup runs only for a playlist that is not the track-select list; its third drag
		// mode is on only inside a playlist folder that is not the root.
		if (dbClient.isPlayListTrackSelectList() == false &&
				dbClient.isPlayList()) {
			boolean flag = dbClient.isPlayListFolder() && (dbClient.isPlayListRoot() == false);
			listView.setDragModes(true, true, flag, false);
			listView.setOnDragListener(new DragListenerAdapter(this));

			// Applies the model's edit/drag state before the bottom bar reads
			// listView.isEditMode().
			if (model != null) {
				if (model.isEditMode() || model.isDragEnabled()) {
					listView.copyStateFrom(model, 0, 0);
				}
			}
			if (bottomBar != null) {
				bottomBar.setEdit(listView.isEditMode());
			}
		}

		// Runs for every list type, after any state has been copied to the list view above.
		if (model != null) {
			model.setDragModes(false, false, false, false);
		}
	}

	@Override
	protected void onInit() {
		// Clicks on this bar reach the screen through PlaylistMenuBridge.
		imageLoader = new FiveButtonBar(activity, dataSource);
		imageLoader.setOnMenuBarClickListener(new PlaylistMenuBridge(this));
	}

	@Override
	protected void onReset() {
		// The tests run in order and the first match wins, so a list that is both a track-select
		// list and a folder gets a ButtonPanel. Every bar receives the root flag and the same
		// device and connection type constants.
		boolean rootFlag = dbClient.isRootList();

		if (dbClient.isPlayListTrackSelectList()) {
			bottomBar = new ButtonPanel(activity, dataSource,
							            rootFlag,
										RbmLinkType.DeviceType.CDJ_2000NXS,
										RbmLinkType.ConnectionType.WIFI);
		} else if (dbClient.isPlayListList()) {
			bottomBar = new DoneButtonRow(activity, dataSource,
						                  rootFlag,
										  RbmLinkType.DeviceType.CDJ_2000NXS,
										  RbmLinkType.ConnectionType.WIFI);
		} else if (dbClient.isPlayListFolder()) {
			bottomBar = new WiredLinkRow(activity, dataSource,
					                     rootFlag,
										 RbmLinkType.DeviceType.CDJ_2000NXS,
										 RbmLinkType.ConnectionType.WIFI);
		} else if (dbClient.isHCBListFolder()) {
			bottomBar = new ExtendedTitleBarView(activity, dataSource,
				 	                                 rootFlag,
					                                 RbmLinkType.DeviceType.CDJ_2000NXS,
					                                 RbmLinkType.ConnectionType.WIFI);
		} else {
			bottomBar = new SimpleTitleBarView(activity, dataSource,
			                                   rootFlag,
										       RbmLinkType.DeviceType.CDJ_2000NXS,
									           RbmLinkType.ConnectionType.WIFI);
		}
	}

	@Override
	protected void onItemAction(int position) {
		// 編集中はクリックを無視
		if (listView != null && listView.isEditMode()) {
			return;
		}

		// On the track-select list only root items with slot 13 react, by opening the year dialog;
		// every other tap on that list is ignored.
		if (dbClient.isPlayListTrackSelectList()) {
			if (dbClient.isRootList()) {
				CacheItem item = adapter.getItemRecord(position);
				if (item == null) {
					return;
				}
				if (item.slot == 13) {
					handleTrackSelect(position);
				}
				return;
			}

			return;
		}

		// The remaining tests are ordered: root, tag list, history root, history track list, any
		// other track list, album list, artist list, then search root. The first true test picks
		// the menu, so a track list inside history gets showTrackMenu, not showPlayedTrackMenu.
		if (dbClient.isRootList()) {
			showRootTrackMenu(position);
			return;
		}

		if (dbClient.isTagList()) {
			showTagListMenu(position);
			return;
		}

		if (dbClient.isHistoryRoot()) {
			// 履歴のサブメニュー
			showHistoryMenu(position);
			return;
		}

		if (dbClient.isHistory() && dbClient.isTrackList()) {
			showTrackMenu(position);
			return;
		}

		if (dbClient.isTrackList()) {
			showPlayedTrackMenu(position);
			return;
		}

		if (dbClient.isAlbumList()) {
			showRemoveAlbumDialog(position);
			return;
		}

		if (dbClient.isArtistList()) {
			showRemoveArtistDialog(position);
			return;
		}

		// In the search root the item's position field picks the action: 7 removes an artist, 2
		// removes an album, 4 opens the track menu, and any other value does nothing.
		if (dbClient.isSearchRoot()) {
			CacheItem item = adapter.getItemRecord(position);
			if (item == null) {
				return;
			}
			if (item.position == 7) {
				showRemoveArtistDialog(position);
				return;
			}
			if (item.position == 2) {
				showRemoveAlbumDialog(position);
				return;
			}
			if (item.position == 4) {
				showPlayedTrackMenu(position);
				return;
			}
		}
	}

	/**
	 * Opens the two-entry history menu, passing the title under "playlist_name" along with "index"
	 * to PlaylistMenuCallback; a null item or missing strings show nothing.
	 */
	private void showHistoryMenu(int position) {
		CacheItem item = adapter.getItemRecord(position);
		if (item == null) {
			return;
		}

		String title = item.title;

		int[] idList = new int[] {
				R.string.rbms_menu_save_playlist,
				R.string.rbms_menu_delete_history
		};
		String[] itemList = SystemUtils.getStrings(activity, idList);
		if (itemList == null) {
			return;
		}

		Bundle args = new Bundle();
		args.putInt("index", position);
		args.putString("playlist_name", title);

		showContextMenu(title, itemList, args, new PlaylistMenuCallback(this));
	}

	/**
	 * Seven-entry menu for a track in a history list; entry 2 toggles between remove-from and
	 * add-to tag list on item.selected. The Bundle also carries the item's slot as "content_id",
	 * this list's title id as "history_id" and the server's current history id.
	 */
	private void showTrackMenu(int position) {
		CacheItem item = adapter.getItemRecord(position);
		if (item == null) {
			return;
		}

		String title = item.title;

		int[] idList = new int[] {
				R.string.rbms_load_label,
				R.string.rbms_menu_playing_info,
				(item.selected) ? R.string.rbms_menu_remove_from_taglist
				                : R.string.rbms_menu_add_taglist,
				R.string.rbms_menu_remove_from_history,
				R.string.rbms_menu_analyze_track,
				R.string.rbms_detection_key,
				R.string.rbms_menu_remove_from_rbm
		};
		String[] itemList = SystemUtils.getStrings(activity, idList);
		if (itemList == null) {
			return;
		}

		Bundle args = new Bundle();
		args.putInt("index", position);
		args.putBoolean("tagged", item.selected);
		args.putInt("content_id", item.slot);
		args.putInt("history_id", getListTitleId());
		args.putInt("history_id_current", serverIo.GetCurrentHistoryID());

		showContextMenu(title, itemList, args, new PlaylistItemCallback(this));
	}

	/**
	 * Root taps: slot 40 items get a tag menu chosen by isTagListToPlayList, slot 13 items open
	 * the year dialog, and other slots do nothing.
	 */
	private void showRootTrackMenu(int position) {
		CacheItem item = adapter.getItemRecord(position);
		if (item == null) {
			return;
		}

		if (item.slot == 40) {
			if (dbClient.isTagListToPlayList() == false) {
				showTagClearMenu(position);
			} else {
				showTaggedPlaylistMenu(position);
			}
			return;
		}

		if (item.slot == 13) {
			handleTrackSelect(position);
			return;
		}
	}

	private void handleTrackSelect(int position) {
		showStockYearDialog(position);
	}

	/**
	 * Two-entry menu for the slot 40 item, handled by ItemToggleCallback; the slot check repeats
	 * the caller's, so this shows nothing for any other item.
	 */
	private void showTaggedPlaylistMenu(int pos) {
		CacheItem item = adapter.getItemRecord(pos);
		if (item == null) { return; }
		if (item.slot != 40) { return; }
		
		String title = item.title;
		int[] keys = new int[] {
				R.string.rbms_menu_save_playlist,
				R.string.rbms_menu_clear_taglist,
		};
		String[] strs = SystemUtils.getStrings(activity, keys);
		if (strs == null) { return; };
		
		Bundle param = new Bundle();
		param.putInt("index", pos);
		showContextMenu(title, strs, param, new ItemToggleCallback(this));
	}

	/**
	 * Single-entry clear menu, handled by ItemRemoveCallback.
	 */
	private void showTagClearMenu(int pos) {
		CacheItem item = adapter.getItemRecord(pos);
		if (item == null) { return; }
		if (item.slot != 40) { return; }
		
		String title = item.title;
		int[] keys = new int[] {
				R.string.rbms_menu_clear_taglist
		};
		String[] strs = SystemUtils.getStrings(activity, keys);
		if (strs == null) { return; };
	
		Bundle param = new Bundle();
		param.putInt("index", pos);
		showContextMenu(title, strs, param, new ItemRemoveCallback(this));
	}

	/**
	 * Nine-entry menu for a tag list track; entry 3 switches between remove-from and add-to
	 * history on item.locked, which is also passed as "played".
	 */
	private void showTagListMenu(int position) {
		CacheItem item = adapter.getItemRecord(position);
		if (item == null) {
			return;
		}

		String title = item.title;

		int[] idList = new int[] {
				R.string.rbms_load_label,
				R.string.rbms_menu_playing_info,
				R.string.rbms_menu_remove_from_taglist,
				(item.locked) ? R.string.rbms_menu_remove_from_history
				              : R.string.rbms_menu_add_history,
				R.string.rbms_menu_analyze_track,
				R.string.rbms_detection_key,
				R.string.rbms_menu_remove_from_rbm,
				R.string.rbms_menu_save_playlist,
				R.string.rbms_menu_clear_taglist,
		};

		String[] itemList = SystemUtils.getStrings(activity, idList);
		if (itemList == null) {
			return;
		}

		Bundle args = new Bundle();
		args.putInt("index", position);
		args.putBoolean("played", item.locked);
		
		showContextMenu(title, itemList, args, new PlaylistActionCallback(this));
	}

	/**
	 * Seven-entry menu for an ordinary track; entries 2 and 3 follow item.selected and
	 * item.locked, which also travel as "tagged" and "played".
	 */
	private void showPlayedTrackMenu(int position) {
		CacheItem item = adapter.getItemRecord(position);
		if (item == null) {
			return;
		}

		String title = item.title;

		int[] idList = new int[] {
				R.string.rbms_load_label,
				R.string.rbms_menu_playing_info,
				(item.selected) ? R.string.rbms_menu_remove_from_taglist
                                : R.string.rbms_menu_add_taglist,
				(item.locked) ? R.string.rbms_menu_remove_from_history
                              : R.string.rbms_menu_add_history,
                R.string.rbms_menu_analyze_track,
                R.string.rbms_detection_key,
                R.string.rbms_menu_remove_from_rbm,
		};
		String[] itemList = SystemUtils.getStrings(activity, idList);
		if (itemList == null) {
			return;
		}

		Bundle args = new Bundle();
		args.putInt("index", position);
		args.putBoolean("tagged", item.selected);
		args.putBoolean("played", item.locked);

		showContextMenu(title, itemList, args, new PlaylistTrackCallback(this));
	}
}
