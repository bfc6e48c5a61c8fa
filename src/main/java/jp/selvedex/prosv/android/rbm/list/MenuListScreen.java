/*
 * List screen that picks a context menu or dialog from the kind of list dbClient reports whenever
 * an item action arrives. onReset chooses the bottom title bar from the list kind, onInit wires
 * the five-button menu bar, and onAdapterReady enables dragging only on playlist lists. Each menu
 * method builds resource string ids and resolves them with SystemUtils.getStrings. It then packs
 * the item index plus any state flags into a Bundle and hands both to showContextMenu with a
 * callback object bound to this screen.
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
import jp.selvedex.prosv.android.rbm.menubar2.FiveButtonMenuBarB;
import jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView;
import jp.selvedex.prosv.android.rbm.titlebar.ButtonPanel;
import jp.selvedex.prosv.android.rbm.titlebar.DoneButtonRow;
import jp.selvedex.prosv.android.rbm.titlebar.ExtendedTitleBarView;
import jp.selvedex.prosv.android.rbm.titlebar.SimpleTitleBarView;
import jp.selvedex.prosv.android.rbm.titlebar.WiredLinkRow;

/**
 * List screen that offers context menus for root, tag list, history and track items.
 */
public class MenuListScreen extends BaseListFragment {

    public MenuListScreen(android.support.v4.app.FragmentActivity publisher, LayoutConfig config, DbServerIo server, DbClientIo client, int hotCueSelect) {
        super(publisher, config, server, client, hotCueSelect);
    }

    @Override

    protected void reloadData() {
    }

    @Override

    protected void onLoad() {
    }

    @Override

    protected void onItemSelected(int index) {
        // The ratio from dataSource scales the three playing-state icons to fit the row at index.
        float ratio = dataSource.getScaleRatio(index);

        // A new four-slot array is built on every selection and the last slot is set to null, so
        // readers of artworkFrames must cope with a null frame.
        artworkFrames = new Bitmap[4];

        artworkFrames[0] = BitmapUtils.decodeResourceScaled(activity.getResources(), R.drawable.list_track_icon_playing_player1, ratio);
        artworkFrames[1] = BitmapUtils.decodeResourceScaled(activity.getResources(), R.drawable.list_track_icon_playing_player2, ratio);
        artworkFrames[2] = BitmapUtils.decodeResourceScaled(activity.getResources(), R.drawable.list_track_icon_playing_player12, ratio);
        artworkFrames[3] = null;
    }

    @Override

    protected void onAdapterReady(ListModel model) {
        // Dragging is set up only on playlist lists that are not in track-select mode.
        if (!dbClient.isPlayListTrackSelectList()) {
            if (dbClient.isPlayList()) {
                // The third drag mode flag is true only inside a playlist folder that is not the
                // playlist root.
                final boolean canEdit = dbClient.isPlayListFolder() && !dbClient.isPlayListRoot();
                listView.setDragModes(true, true, canEdit, false);
                listView.setOnDragListener(new DragEventBridge(this));

                // If the previous model was in edit mode or mid-drag, its state is copied into the
                // list view so the new adapter keeps it.
                if (model != null && (model.isEditMode() || model.isDragging())) {
                    listView.copyStateFrom(model, 0, 0);
                }

                // The title bar's edit flag is read from the list view after the copy, so it
                // reflects the copied mode.
                final BaseTitleBarView titleBar = bottomBar;
                if (titleBar != null) {
                    titleBar.setEdit(listView.isEditMode());
                }
            }
        }

        // The previous model's drag modes are switched off on every path, including lists that are
        // not playlists.
        if (model != null) {
            model.setDragModes(false, false, false, false);
        }
    }

    @Override

    protected void onInit() {
        // The menu bar is kept in imageLoader, and its clicks are routed to a
        // MenuSelectionListener bound to this screen.
        imageLoader = new FiveButtonMenuBarB(activity, dataSource);
        imageLoader.setOnMenuBarClickListener(new MenuSelectionListener(this));
    }

    @Override

    protected void onReset() {
        boolean rootList = dbClient.isRootList();

        // The checks run in order and the first match wins: track-select list, playlist list,
        // playlist folder, HCB list folder, otherwise a plain title bar. For example, a list that
        // is both a playlist list and a folder gets DoneButtonRow. Every variant receives the same
        // root flag, device type and connection type.
        bottomBar = dbClient.isPlayListTrackSelectList() ? new ButtonPanel(
                activity, dataSource, rootList, RbmLinkType.DeviceType.XDJ_RX,
                RbmLinkType.ConnectionType.WIFI)
                : dbClient.isPlayListList() ? new DoneButtonRow(
                activity, dataSource, rootList, RbmLinkType.DeviceType.XDJ_RX,
                RbmLinkType.ConnectionType.WIFI)
                : dbClient.isPlayListFolder() ? new WiredLinkRow(
                activity, dataSource, rootList, RbmLinkType.DeviceType.XDJ_RX,
                RbmLinkType.ConnectionType.WIFI)
                : dbClient.isHCBListFolder() ? new ExtendedTitleBarView(
                activity, dataSource, rootList, RbmLinkType.DeviceType.XDJ_RX,
                RbmLinkType.ConnectionType.WIFI)
                : new SimpleTitleBarView(
                activity, dataSource, rootList, RbmLinkType.DeviceType.XDJ_RX,
                RbmLinkType.ConnectionType.WIFI);
    }

    @Override

    protected void onItemAction(final int index) {
        // Item actions are ignored while the list view is in edit mode.
        if (listView != null && listView.isEditMode()) {

            return;
        }

        // In track-select mode, only items in the root list with slot 13 open a menu; everything
        // else does nothing. The remaining branches are ordered so that a history track list is
        // matched before the plain track list check, which would otherwise send it to
        // showListMenu.
        if (dbClient.isPlayListTrackSelectList()) {
            if (dbClient.isRootList()) {
                final CacheItem item = adapter.getItemRecord(index);
                if (item == null)
                    return;

                if (item.slot == 13) {
                    showTrackMenu(index);
                }
            }
        }

        else if (dbClient.isRootList()) {
            showRootItemMenu(index);
        }

        else if (dbClient.isTagList()) {
            showTagListMenu(index);
        }

        else if (dbClient.isHistoryRoot()) {
            showHistoryMenu(index);
        }

        else if (dbClient.isHistory() && dbClient.isTrackList()) {
            showHistoryTrackMenu(index);
        }

        else if (dbClient.isTrackList()) {
            showListMenu(index);
        }

        else if (dbClient.isAlbumList()) {
            showRemoveAlbumDialog(index);
        }

        else if (dbClient.isArtistList()) {
            showRemoveArtistDialog(index);
        }

        else if (dbClient.isSearchRoot()) {
            // In the search root, the item's position picks the action: 7 opens artist removal, 2
            // album removal and 4 the track menu. Any other position does nothing.
            final CacheItem item = adapter.getItemRecord(index);
            if (item == null)
                return;

            if (item.position == 7) {
                showRemoveArtistDialog(index);
            }

            else if (item.position == 2) {
                showRemoveAlbumDialog(index);
            }

            else if (item.position == 4) {
                showListMenu(index);
            }
        }
    }

    /**
     * Offers saving as a playlist and deleting the history. The item's title is both the menu
     * title and the playlist_name carried in the Bundle for HistoryListMenuCallback.
     */
    private void showHistoryMenu(final int index) {
        final CacheItem item = adapter.getItemRecord(index);
        if (item == null)
            return;

        final String title = item.title;
        final int[] menu = new int[] {
                R.string.rbms_menu_save_playlist,
                R.string.rbms_menu_delete_history };

        final String[] items = SystemUtils.getStrings(activity, menu);
        // If getStrings returns null, the menu is abandoned and nothing is shown.
        if (items == null)
            return;

        Bundle data = new Bundle();
        data.putInt("index", index);
        data.putString("playlist_name", title);

        showContextMenu(title, items, data, new HistoryListMenuCallback(this));
    }

    private void showHistoryTrackMenu(final int index) {
        final CacheItem item = adapter.getItemRecord(index);
        if (item == null)
            return;

        final String title = item.title;
        // The third entry switches between removing from and adding to the tag list based on
        // item.selected. The same value goes into the Bundle as tagged, so the callback knows the
        // current state.
        final int[] menu = new int[] {
                R.string.rbms_load_label,
                R.string.rbms_menu_playing_info,
                item.selected ? R.string.rbms_menu_remove_from_taglist : R.string.rbms_menu_add_taglist,
                R.string.rbms_menu_remove_from_history,
                R.string.rbms_menu_analyze_track,
                R.string.rbms_detection_key,
                R.string.rbms_menu_remove_from_rbm
        };

        final String[] items = SystemUtils.getStrings(activity, menu);
        if (items == null)
            return;

        Bundle data = new Bundle();
        data.putInt("index", index);
        data.putBoolean("tagged", item.selected);
        // content_id carries item.slot, history_id carries the list title id, and
        // history_id_current carries the server's current history id.
        data.putInt("content_id", item.slot);
        data.putInt("history_id", getListTitleId());
        data.putInt("history_id_current", serverIo.GetCurrentHistoryID());

        showContextMenu(title, items, data, new ContextMenuCallback(this));
    }

    private void showRootItemMenu(final int index) {
        final CacheItem item = adapter.getItemRecord(index);
        if (item == null)
            return;

        // Slot 40 items open one of two tag-list menus, chosen by isTagListToPlayList. Slot 13
        // items open the track menu, and items with any other slot get nothing.
        if (item.slot == 40) {
            if (dbClient.isTagListToPlayList()) {
                showTagListPlaylistMenu(index);
            }
            else {
                showTagListClearMenu(index);
            }
        }
        else if (item.slot == 13) {
            showTrackMenu(index);
        }

    }

    private void showTrackMenu(final int index) {
        // The track menu is just the stock-year dialog for this index; no context menu is built.
        showStockYearDialog(index);
    }

    private void showTagListPlaylistMenu(final int index) {
        final CacheItem item = adapter.getItemRecord(index);
        if (item == null) {
            return;
        }

        // Rechecks slot 40, so calling this on any other item does nothing.
        if (item.slot != 40) {
            return;
        }

        final String title = item.title;
        final int[] menu = new int[] {
                R.string.rbms_menu_save_playlist,
                R.string.rbms_menu_clear_taglist
        };

        final String[] items = SystemUtils.getStrings(activity, menu);
        if (items == null) {
            return;
        }

        // Only the index is passed; the callback works from it alone.
        Bundle data = new Bundle();
        data.putInt("index", index);

        showContextMenu(title, items, data, new QueueMenuCallback(this));
    }

    private void showTagListClearMenu(final int index) {
        final CacheItem item = adapter.getItemRecord(index);
        if (item == null) {
            return;
        }

        if (item.slot != 40) {
            return;
        }

        final String title = item.title;
        // A one-entry menu that offers only clearing the tag list.
        final int[] menu = new int[] {
                R.string.rbms_menu_clear_taglist
        };

        final String[] items = SystemUtils.getStrings(activity, menu);
        if (items == null) {
            return;
        }

        Bundle data = new Bundle();
        data.putInt("index", index);

        showContextMenu(title, items, data, new SingleActionCallback(this));
    }

    private void showTagListMenu(final int index) {
        final CacheItem item = adapter.getItemRecord(index);
        if (item == null)
            return;

        final String title = item.title;
        // The fourth entry switches between removing from and adding to history based on
        // item.locked. That flag also goes into the Bundle as played.
        final int[] menu = new int[] {
                R.string.rbms_load_label,
                R.string.rbms_menu_playing_info,
                R.string.rbms_menu_remove_from_taglist,
                item.locked ? R.string.rbms_menu_remove_from_history : R.string.rbms_menu_add_history,
                R.string.rbms_menu_analyze_track,
                R.string.rbms_detection_key,
                R.string.rbms_menu_remove_from_rbm,
                R.string.rbms_menu_save_playlist,
                R.string.rbms_menu_clear_taglist };

        final String[] items = SystemUtils.getStrings(activity, menu);
        if (items == null)
            return;

        Bundle data = new Bundle();
        data.putInt("index", index);
        data.putBoolean("played", item.locked);

        showContextMenu(title, items, data, new TrackMenuCallback3(this));
    }

    private void showListMenu(final int index) {
        final CacheItem item = adapter.getItemRecord(index);
        if (item == null)
            return;

        final String title = item.title;
        // Entries three and four take their labels from item.selected and item.locked. Both flags
        // also go into the Bundle, as tagged and played, so the callback can choose the action
        // that matches the label shown.
        final int[] menu = new int[] {
                R.string.rbms_load_label,
                R.string.rbms_menu_playing_info,
                item.selected ? R.string.rbms_menu_remove_from_taglist : R.string.rbms_menu_add_taglist,
                item.locked ? R.string.rbms_menu_remove_from_history : R.string.rbms_menu_add_history,
                R.string.rbms_menu_analyze_track,
                R.string.rbms_detection_key,
                R.string.rbms_menu_remove_from_rbm
        };

        final String[] items = SystemUtils.getStrings(activity, menu);
        if (items == null)
            return;

        Bundle data = new Bundle();
        data.putInt("index", index);
        data.putBoolean("tagged", item.selected);
        data.putBoolean("played", item.locked);

        showContextMenu(title, items, data, new MediaCommandListener(this));
    }

}
