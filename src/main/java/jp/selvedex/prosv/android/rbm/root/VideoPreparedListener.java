/*
 * Starts the startup video as soon as it is prepared, rewinding with seekTo(0) first so playback
 * begins at the first frame.
 */
package jp.selvedex.prosv.android.rbm.root;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final RbmRootActivity activity;
    VideoPreparedListener(RbmRootActivity owner) {
        activity = owner;
    }
    @Override
    public void onPrepared(MediaPlayer player) {
        activity.startupVideo.seekTo(0);
        activity.startupVideo.start();
    }
}
