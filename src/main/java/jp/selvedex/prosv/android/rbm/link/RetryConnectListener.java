/*
 * ConnectCheckTask hands control here once the list hides. It frees and drops the list fragment,
 * switches to mode 3 and rebuilds the content, and only then starts the background task. Refresh
 * events are ignored.
 */
package jp.selvedex.prosv.android.rbm.link;

import jp.selvedex.prosv.android.rbm.list.BaseListFragment;

class RetryConnectListener implements BaseListFragment.RefreshListener {
    final ConnectCheckTask owner;

    RetryConnectListener(ConnectCheckTask owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onItemSelected(int index) {
        this.owner.activity.listFragment.releaseResources();
        this.owner.activity.listFragment = null;
        this.owner.activity.currentMode = 3;
        this.owner.activity.updateToolBarButtons();
        this.owner.activity.setupContent(true);
        this.owner.activity.startBackgroundTask();
    }
}
