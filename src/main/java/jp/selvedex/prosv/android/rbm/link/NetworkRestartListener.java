/*
 * Refresh listener that RestartCheckTask installs, reaching the activity through two owner links.
 * On a selection it frees the list fragment, switches to mode 4, refreshes the toolbar and
 * rebuilds the content. Refresh events are ignored.
 */
package jp.selvedex.prosv.android.rbm.link;

import jp.selvedex.prosv.android.rbm.list.BaseListFragment;

class NetworkRestartListener implements BaseListFragment.RefreshListener {
    final RestartCheckTask owner;

    NetworkRestartListener(RestartCheckTask owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onItemSelected(int index) {
        this.owner.owner.activity.listFragment.releaseResources();
        this.owner.owner.activity.listFragment = null;
        this.owner.owner.activity.currentMode = 4;
        this.owner.owner.activity.updateToolBarButtons();
        this.owner.owner.activity.setupContent(true);
    }
}
