/*
 * Passes the end of startup video playback to onStartMovieEnd, the same call VideoErrorListener
 * makes when playback fails.
 */
package jp.selvedex.prosv.android.rbm.root;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final RbmRootActivity activity;
    VideoCompletionListener(RbmRootActivity owner) {
        activity = owner;
    }
    @Override
    public void onCompletion(MediaPlayer player) {
        activity.onStartMovieEnd();
    }
}
