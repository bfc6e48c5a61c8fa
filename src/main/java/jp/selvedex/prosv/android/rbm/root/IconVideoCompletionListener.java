/*
 * When the icon video ends, rewinds startMovieView to its first frame and, if a handler exists,
 * schedules the activity's finishTask 50 ms later.
 */
package jp.selvedex.prosv.android.rbm.root;

import android.media.MediaPlayer;

class IconVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final RbmRootActivity activity;
    IconVideoCompletionListener(RbmRootActivity owner) {
        activity = owner;
    }
    @Override
    public void onCompletion(MediaPlayer player) {
        activity.startMovieView.seekTo(0);
        if(activity.handler != null)
            activity.handler.postDelayed(activity.finishTask, 50);
    }
}
