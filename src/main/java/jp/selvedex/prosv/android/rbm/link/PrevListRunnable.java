/*
 * Calls setPrevList on the database client, then plays the list fragment's hide animation.
 */
package jp.selvedex.prosv.android.rbm.link;

class PrevListRunnable implements Runnable {

    final RbmLinkActivity activity;

    PrevListRunnable(RbmLinkActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.dbClientIo.setPrevList();
        activity.listFragment.playHideAnimation();
    }
}
