/*
 * RestartStateTask posts this to the UI thread. Unless the hub is visible, it resets linkState and
 * refreshes the toolbar, and when restart is true it moves the activity to mode 4. If a visible
 * list is shown outside kind 4 mode, the switch is left to NetworkRestartListener, which runs once
 * the list hides.
 */
package jp.selvedex.prosv.android.rbm.link;

import jp.selvedex.prosv.android.rbm.list.ListKind;

class RestartCheckTask implements Runnable {
    final boolean restart;
    final RestartStateTask owner;

    RestartCheckTask(RestartStateTask owner, boolean restart) {
        this.owner = owner;
        this.restart = restart;
    }

    @Override
    public void run() {
        if (!this.owner.activity.hubVisible) {
            // A new LinkPlayerStatus discards every previously known player state.
            this.owner.activity.linkState = new LinkPlayerStatus();
            this.owner.activity.updateToolBarButtons();
            if (this.restart) {
                if (this.owner.activity.listFragment != null && !ListKind.isKind4(this.owner.activity.currentMode)) {
                    this.owner.activity.listFragment.resetState();
                    if (this.owner.activity.listFragment.isVisible()) {
                        // mode switch continues once the list is hidden
                        this.owner.activity.listFragment.hideWithCallback(new NetworkRestartListener(this));
                        return;
                    }
                }
                this.owner.activity.currentMode = 4;
                this.owner.activity.updateToolBarButtons();
                this.owner.activity.setupContent(false);
            }
        }
    }
}
