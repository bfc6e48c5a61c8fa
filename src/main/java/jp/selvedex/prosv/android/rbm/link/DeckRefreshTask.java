package jp.selvedex.prosv.android.rbm.link;

class DeckRefreshTask implements Runnable {
    final RbmLinkActivity activity;
    final int slot;
    final int position;
    DeckRefreshTask(RbmLinkActivity activity, int slot, int position) {
        this.activity = activity;
        this.slot = slot;
        this.position = position;
    }

    @Override
    public void run() {
        // Uses the raw slot as a direct index into linkState.xdjs, so it must be in range.
        activity.postPlayerState(slot, activity.linkState.xdjs[slot].state);
        activity.setPlayerOption(position, activity.linkState.xdjs[slot].state);
    }
}
