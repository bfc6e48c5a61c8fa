/*
 * Refresh listener that ignores refresh events. On a selection it drops the current list fragment
 * and rebuilds the content in mode 4.
 */
package jp.selvedex.prosv.android.rbm.link;

import jp.selvedex.prosv.android.rbm.list.BaseListFragment;

class ConnectionFailListener implements BaseListFragment.RefreshListener {
    final RbmLinkActivity activity;

    ConnectionFailListener(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onItemSelected(int index) {
        // Resources are released before the field is nulled, since after that nothing here can
        // reach the fragment.
        this.activity.listFragment.releaseResources();
        this.activity.listFragment = null;
        this.activity.currentMode = 4;
        this.activity.updateToolBarButtons();
        this.activity.setupContent(true);
    }
}
