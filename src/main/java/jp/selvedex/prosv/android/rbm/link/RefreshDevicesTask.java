/*
 * Runnable that closes any open dialogs, saves the list's scroll state and then calls
 * handleBackPress. listFragment must be set when this runs.
 */
package jp.selvedex.prosv.android.rbm.link;

class RefreshDevicesTask implements Runnable {
    final RbmLinkActivity activity;
    RefreshDevicesTask(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isAnyDialogShowing()) {
            activity.dismissAllDialogs();
        }

        activity.listFragment.saveScrollState();
        activity.listFragment.handleBackPress();
    }
}
