package jp.selvedex.prosv.android.rbm.link;

class SessionCheckTask implements Runnable {
    final RbmLinkActivity activity;
    SessionCheckTask(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any active notice is cleared first, and processing continues afterwards.
        if (activity.isAnyDialogShowing()) {
            activity.dismissAllDialogs();
        }

        if (activity.listFragment != null) {
            // List mode follows the fragment's visibility. The list is shown only when it is not
            // visible.
            activity.listFragment.setListMode(activity.listFragment.isVisible());

            if (!activity.listFragment.isVisible()) {
                activity.setupContent(false);
            }
        }
    }
}
