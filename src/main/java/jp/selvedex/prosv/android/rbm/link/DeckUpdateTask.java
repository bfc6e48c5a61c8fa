package jp.selvedex.prosv.android.rbm.link;

class DeckUpdateTask implements Runnable {
    final RbmLinkActivity activity;
    final int slot;
    final int position;
    DeckUpdateTask(RbmLinkActivity activity, int slot, int position) {
        this.activity = activity;
        this.slot = slot;
        this.position = position;
    }

    @Override
    public void run() {
        // The slot is mapped through getDeviceStatus before lookup, but the raw slot is still
        // passed to setSlotValue.
        activity.postPlayerState(slot, activity.linkState.getCdj(activity.getDeviceStatus(slot)).state);
        // Both setters receive the same slot value, read in the same way.
        activity.setPlayerOption(position, activity.linkState.getCdj(activity.getDeviceStatus(slot)).state);
    }
}
