/*
 * Loads the track described by the activity's trackInfo, passing 0 as the fourth argument;
 * trackInfo is read at run time.
 */
package jp.selvedex.prosv.android.rbm.link;

class SecondApplyTargetRunnable implements Runnable {

    final RbmLinkActivity activity;

    SecondApplyTargetRunnable(RbmLinkActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.loadTrack(activity.trackInfo.slotNumber, activity.trackInfo.trackNumber, activity.trackInfo.playlistNumber, 0, activity.trackInfo.selected);
    }
}
