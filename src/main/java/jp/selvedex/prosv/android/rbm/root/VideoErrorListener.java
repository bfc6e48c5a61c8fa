/*
 * Treats a startup video error as the end of the video, then logs which error occurred.
 */
package jp.selvedex.prosv.android.rbm.root;

import android.media.MediaPlayer;

import app.system.SystemUtils.Logger;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final RbmRootActivity activity;
    VideoErrorListener(RbmRootActivity owner) {
        activity = owner;
    }
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        // Called before the error code is examined, so every error, known or not, ends the video
        // in the same way completion does.
        activity.onStartMovieEnd();
        String errorString;
        switch(what) {
        case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
            errorString = "StartVideoView MediaPlayer.MEDIA_ERROR_SERVER_DIED";
            break;
        case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
            errorString = "StartVideoView MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
            break;
        case MediaPlayer.MEDIA_ERROR_UNKNOWN:
            errorString = "StartVideoView MediaPlayer.MEDIA_ERROR_UNKNOWN";
            break;
        default:
            errorString = "StartVideoView Unknown Error what[" + String.valueOf(what) + "] extra[" + String.valueOf(extra) + "]";
            break;
        }
        Logger.error("rekordbox", errorString);
        // Returning true marks the error handled, so MediaPlayer does not also invoke a completion
        // listener, and onStartMovieEnd is not reached a second time through that path.
        return true;
    }
}
