/*
 * Runnable that calls the activity's dismissAllDialogs, but only when isAnyDialogShowing reports
 * that a dialog is up.
 */
package jp.selvedex.prosv.android.rbm.link;

class ConnectionCheckTask implements Runnable {
    final RbmLinkActivity activity;
    ConnectionCheckTask(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isAnyDialogShowing()) {
            activity.dismissAllDialogs();
        }
    }
}
