/*
 * Runnable that updates the activity's track info for a slot and music id. If the list fragment
 * exists, it then refreshes the fragment's selection from getMasterSyncInfo for the activity's
 * playerId.
 */
package jp.selvedex.prosv.android.rbm.link;

import jp.selvedex.prosv.android.rbm.nativeio.quad.MusicId;

class TrackUpdateTask implements Runnable {
    final RbmLinkActivity activity;
    final int slot;
    final MusicId type;
    TrackUpdateTask(RbmLinkActivity activity, int slot, MusicId type) {
        this.activity = activity;
        this.slot = slot;
        this.type = type;
    }

    @Override
    public void run() {
        activity.updateTrackInfo(slot, type);
        if (activity.listFragment != null) {
            activity.listFragment.updateSelection(activity.getMasterSyncInfo(activity.playerId), true);
        }
    }
}
