package jp.selvedex.prosv.android.rbm.link;

class ResetSessionTask implements Runnable {
    final RbmLinkActivity activity;
    ResetSessionTask(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isAnyDialogShowing()) {
            activity.dismissAllDialogs();
        }

        // The list is shown even without a list fragment. Only opening the menu needs the
        // fragment.
        activity.setupContent(false);
        if (activity.listFragment != null) {
            activity.listFragment.setMenuOpen(true);
        }
    }
}
