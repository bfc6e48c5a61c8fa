package jp.selvedex.prosv.android.rbm.link;

import jp.selvedex.prosv.android.rbm.nativeio.quad.MusicId;

class LinkTrackTask implements Runnable {
    final RbmLinkActivity activity;
    final int slot;
    final MusicId type;
    LinkTrackTask(RbmLinkActivity activity, int slot, MusicId type) {
        this.activity = activity;
        this.slot = slot;
        this.type = type;
    }

    @Override
    public void run() {
        // The music ID is stored even when there is no list fragment to reload.
        activity.updateTrackInfo(slot, type);
        if (activity.listFragment != null) {
            // Marks the rows of the tracks from this phone that the decks have loaded.
            activity.listFragment.updateSelection(activity.getMasterSyncInfo(activity.playerId), true);
        }
    }
}
