/*
 * Closes the activity's dialogs and raises "unexpected_disconnect_error" when built with true, or
 * "disconnected" when built with false.
 */
package jp.selvedex.prosv.android.rbm.link;

class DisconnectNotifyRunnable implements Runnable {

    final RbmLinkActivity activity;

    final boolean unexpectedError;

    DisconnectNotifyRunnable(RbmLinkActivity act, boolean flag) {
        activity = act;
        unexpectedError = flag;
    }

    @Override
    public void run() {
        activity.dismissAllDialogs();
        activity.handleStateMessage(unexpectedError ? "unexpected_disconnect_error" : "disconnected", null);
    }
}
