/*
 * Runnable that, unless the hub is visible, refreshes the toolbar and then starts the activity's
 * background task. In kind 4 mode with a visible list, it first resets the list and hides it. The
 * start is then left to RetryConnectListener.
 */
package jp.selvedex.prosv.android.rbm.link;

import jp.selvedex.prosv.android.rbm.list.ListKind;

class ConnectCheckTask implements Runnable {
    final RbmLinkActivity activity;

    ConnectCheckTask(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // While the hub is visible the task does nothing at all.
        if (!this.activity.hubVisible) {
            this.activity.updateToolBarButtons();
            if (this.activity.listFragment != null && ListKind.isKind4(this.activity.currentMode)) {
                this.activity.listFragment.resetState();
                if (this.activity.listFragment.isVisible()) {
                    // background task starts once the list is hidden
                    this.activity.listFragment.hideWithCallback(new RetryConnectListener(this));
                    return;
                }
            }
            this.activity.startBackgroundTask();
        }
    }
}
