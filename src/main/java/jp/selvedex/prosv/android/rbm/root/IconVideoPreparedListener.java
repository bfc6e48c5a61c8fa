/*
 * Once the icon video is prepared, schedules the activity's finishTask 300 ms later, or skips it
 * when the activity has no handler.
 */
package jp.selvedex.prosv.android.rbm.root;

import android.media.MediaPlayer;

class IconVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final RbmRootActivity activity;
    IconVideoPreparedListener(RbmRootActivity owner) {
        activity = owner;
    }
    @Override
    public void onPrepared(MediaPlayer player) {
        if(activity.handler != null)
            activity.handler.postDelayed(activity.finishTask, 300);
    }
}
