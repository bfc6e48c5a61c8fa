/*
 * Menu bar listener. Menu id 2 switches the presenter into list mode. Any other id is passed
 * unchanged to the presenter's listener through onIndexSelected, or dropped when no listener is
 * set.
 */
package jp.selvedex.prosv.android.rbm.list;

import jp.selvedex.prosv.android.rbm.menubar2.MenuBar;

/**
 * Bridges menu button events into list selection or forwards them to the listener.
 */
class MenuSelectionBridge implements MenuBar.OnMenuBarClickListener {

    private final ListController presenter;

    MenuSelectionBridge(ListController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onMenuBarClick(int menuId) {
        if (2 == menuId) {
            presenter.setListMode(true);
        }
        else {
            BaseListFragment.ListEventListener callback = presenter.listener;
            if (callback != null) {
                callback.onIndexSelected(menuId);
            }
        }
    }
}
