/*
 * Clears the pressed state of each non-null entry in the owner's playerViews array when run; a
 * null array makes the run do nothing, and null slots are skipped.
 */
package jp.selvedex.prosv.android.rbm.settings;

class PressStateResetTask implements Runnable {

    final AbstractPlayerView owner;

    PressStateResetTask(AbstractPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.playerViews == null) {
            return;
        }
        for (int i = 0; i < owner.playerViews.length; i++) {
            if (owner.playerViews[i] != null) {
                owner.playerViews[i].setPressState(false);
            }
        }
    }

}
