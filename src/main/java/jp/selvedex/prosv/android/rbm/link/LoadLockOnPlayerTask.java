/*
 * Runnable that hands the "load_lock_on_player" state message, with no extra data, to the
 * activity's handleStateMessage.
 */
package jp.selvedex.prosv.android.rbm.link;

class LoadLockOnPlayerTask implements Runnable {
    final RbmLinkActivity activity;
    LoadLockOnPlayerTask(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handleStateMessage("load_lock_on_player", null);
    }
}
