package jp.selvedex.prosv.android.rbm.link;

class RefreshRunnable implements Runnable {

    final RbmLinkActivity activity;

    RefreshRunnable(RbmLinkActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        // Assumes listFragment is already set; nothing here checks for null.
        activity.listFragment.setListMode(true);
    }
}
