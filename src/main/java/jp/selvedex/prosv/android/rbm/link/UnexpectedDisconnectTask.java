/*
 * Makes the activity handle the "unexpected_disconnect_error" state message with a null argument,
 * the same as DisconnectErrorTask.
 */
package jp.selvedex.prosv.android.rbm.link;

class UnexpectedDisconnectTask implements Runnable {
    final RbmLinkActivity activity;

    UnexpectedDisconnectTask(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.handleStateMessage("unexpected_disconnect_error", null);
    }
}
