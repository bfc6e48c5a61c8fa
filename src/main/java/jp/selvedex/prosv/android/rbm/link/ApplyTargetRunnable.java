/*
 * Loads the track described by the activity's trackInfo, passing 0 as the fourth argument;
 * trackInfo is read when run, not when constructed.
 */
package jp.selvedex.prosv.android.rbm.link;

class ApplyTargetRunnable implements Runnable {

    final RbmLinkActivity activity;

    ApplyTargetRunnable(RbmLinkActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.loadTrack(activity.trackInfo.slotNumber, activity.trackInfo.trackNumber, activity.trackInfo.playlistNumber, 0, activity.trackInfo.selected);
    }
}
