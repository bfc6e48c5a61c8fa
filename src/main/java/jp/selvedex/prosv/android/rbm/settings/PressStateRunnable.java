/*
 * Runs on the handler thread for one blink step, giving the same press state to each player button
 * listed in the owner view's pendingIndices.
 */
package jp.selvedex.prosv.android.rbm.settings;

class PressStateRunnable implements Runnable {
    final BlinkTask owner;
    final boolean enabled;
    PressStateRunnable(BlinkTask blink, boolean value) {
        owner = blink;
        enabled = value;
    }
    @Override
    public void run() {
        // A negative or too-large index breaks the loop, and a null view array or entry returns;
        // either way, later indices are skipped for this step.
        for(int i = 0; i < owner.owner.pendingIndices.size(); i++) {
            if(owner.owner.playerViews == null)
                return;
            if(owner.owner.pendingIndices.get(i) < 0)
                break;
            if(owner.owner.playerViews.length <= owner.owner.pendingIndices.get(i))
                break;
            if(owner.owner.playerViews[owner.owner.pendingIndices.get(i)] == null)
                return;
            owner.owner.playerViews[owner.owner.pendingIndices.get(i)].setPressState(enabled);
        }
    }
}
