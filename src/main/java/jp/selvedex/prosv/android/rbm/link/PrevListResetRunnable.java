/*
 * Moves the database client back with setPrevList, then plays the list fragment's hide animation.
 */
package jp.selvedex.prosv.android.rbm.link;

class PrevListResetRunnable implements Runnable {

    final RbmLinkActivity activity;

    PrevListResetRunnable(RbmLinkActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.dbClientIo.setPrevList();
        activity.listFragment.playHideAnimation();
    }
}
