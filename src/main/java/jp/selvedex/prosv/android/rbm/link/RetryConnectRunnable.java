/*
 * Refreshes button states, closes dialogs, then shows the wired connect panel with true, in that
 * order.
 */
package jp.selvedex.prosv.android.rbm.link;

class RetryConnectRunnable implements Runnable {

    final RbmLinkActivity activity;

    RetryConnectRunnable(RbmLinkActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.updateButtonStates();
        activity.dismissAllDialogs();
        activity.showWiredConnectPanel(true);
    }
}
