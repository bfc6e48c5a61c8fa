/*
 * Closes the activity's dialogs through dismissAllDialogs and does nothing else.
 */
package jp.selvedex.prosv.android.rbm.link;

class RefreshUiRunnable implements Runnable {

    final RbmLinkActivity activity;

    RefreshUiRunnable(RbmLinkActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.dismissAllDialogs();
    }
}
