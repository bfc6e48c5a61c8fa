/*
 * Raises "unexpected_disconnect_error", the same message DisconnectNotifyRunnable raises when
 * built with true.
 */
package jp.selvedex.prosv.android.rbm.link;

class UnexpectedErrorRunnable implements Runnable {

    final RbmLinkActivity activity;

    UnexpectedErrorRunnable(RbmLinkActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.handleStateMessage("unexpected_disconnect_error", null);
    }
}
