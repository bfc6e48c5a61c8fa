/*
 * Runnable whose only action is refreshing the activity's toolbar buttons.
 */
package jp.selvedex.prosv.android.rbm.link;

class RefreshTask implements Runnable {
    final RbmLinkActivity activity;

    RefreshTask(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.updateToolBarButtons();
    }
}
