package jp.selvedex.prosv.android.rbm.link;

class DeckUpdateResetTask implements Runnable {
    final RbmLinkActivity activity;
    final int slot;
    final int position;
    final boolean resetSession;
    DeckUpdateResetTask(RbmLinkActivity activity, int slot, int position, boolean resetSession) {
        this.activity = activity;
        this.slot = slot;
        this.position = position;
        this.resetSession = resetSession;
    }

    @Override
    public void run() {
        // Indexes linkState.xdjs directly, without getDeviceStatus, so slot must be within the
        // array.
        activity.postPlayerState(slot, activity.linkState.xdjs[slot].state);
        activity.setPlayerOption(position, activity.linkState.xdjs[slot].state);

        // The list is shown only after both values are applied, and only when resetSession is
        // set.
        if (resetSession) {
            activity.setupContent(false);
        }
    }
}
