/*
 * Same routing as MenuSelectionBridge, but bound to a PlayListScreen. Id 2 calls
 * setListMode(true), and every other id goes unchanged to the owner's listener through
 * onIndexSelected. The click is dropped when that listener is null.
 */
package jp.selvedex.prosv.android.rbm.list;

import jp.selvedex.prosv.android.rbm.menubar2.MenuBar;

/**
 * Forwards menu button clicks for the playlist screen to the appropriate selection handler.
 */
final class PlaylistMenuBridge implements MenuBar.OnMenuBarClickListener {

    private final PlayListScreen owner;

    PlaylistMenuBridge(PlayListScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onMenuBarClick(int menuId) {
        if (2 == menuId) {
            owner.setListMode(true);
        } else {
            BaseListFragment.ListEventListener listener = owner.listener;
            if (listener != null) {
                listener.onIndexSelected(menuId);
            }
        }
    }
}
