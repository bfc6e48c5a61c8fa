package jp.selvedex.prosv.android.rbm.link;

class RefreshRunnableB implements Runnable {

    final RbmLinkActivity activity;

    RefreshRunnableB(RbmLinkActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        // Same as RefreshRunnable; listFragment must already exist when this runs.
        activity.listFragment.setListMode(true);
    }
}
