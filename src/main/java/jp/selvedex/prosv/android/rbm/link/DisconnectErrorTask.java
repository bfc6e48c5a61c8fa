/*
 * Makes the activity handle the "unexpected_disconnect_error" state message with a null second
 * argument.
 */
package jp.selvedex.prosv.android.rbm.link;

class DisconnectErrorTask implements Runnable {
    final RbmLinkActivity activity;

    DisconnectErrorTask(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.handleStateMessage("unexpected_disconnect_error", null);
    }
}
