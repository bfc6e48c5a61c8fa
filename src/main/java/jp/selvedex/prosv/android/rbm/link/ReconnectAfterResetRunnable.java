/*
 * Refreshes button states, closes dialogs, then shows the wired connect panel with true;
 * ReinitLinkRunnable and RetryConnectRunnable run the same three steps.
 */
package jp.selvedex.prosv.android.rbm.link;

class ReconnectAfterResetRunnable implements Runnable {

    final RbmLinkActivity activity;

    ReconnectAfterResetRunnable(RbmLinkActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.updateButtonStates();
        activity.dismissAllDialogs();
        activity.showWiredConnectPanel(true);
    }
}
