package jp.selvedex.prosv.android.rbm.link;

import jp.selvedex.prosv.android.rbm.nativeio.quad.MusicId;

class TrackSelectTask implements Runnable {
    final RbmLinkActivity activity;
    final int slot;
    final MusicId type;
    TrackSelectTask(RbmLinkActivity activity, int slot, MusicId type) {
        this.activity = activity;
        this.slot = slot;
        this.type = type;
    }

    @Override
    public void run() {
        // The music ID is stored before the null check, so it is kept even without a fragment.
        activity.updateTrackInfo(slot, type);
        if (activity.listFragment == null) {
            return;
        }

        // List type 4 (the unit's USB, player 9) marks the deck tracks loaded from player 9. Any
        // other type marks those loaded from this phone.
        if (activity.listFragment.getListType() == 4) {
            activity.listFragment.updateSelection(activity.getMasterSyncInfo(9), true);
        } else {
            activity.listFragment.updateSelection(activity.getMasterSyncInfo(activity.playerId), true);
        }
    }
}
