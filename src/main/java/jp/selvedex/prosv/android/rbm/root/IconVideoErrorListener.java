/*
 * Logs a playback error from the icon video and reports it as handled, without touching the
 * activity.
 */
package jp.selvedex.prosv.android.rbm.root;

import android.media.MediaPlayer;

import app.system.SystemUtils.Logger;

class IconVideoErrorListener implements MediaPlayer.OnErrorListener {
    final RbmRootActivity activity;
    IconVideoErrorListener(RbmRootActivity owner) {
        activity = owner;
    }
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        String errorString;
        // The three named MediaPlayer codes get fixed messages. Any other code logs both values;
        // for example, what 7 and extra 0 give "iconVideoView Unknown Error what[7] extra[0]".
        switch(what) {
        case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
            errorString = "iconVideoView MediaPlayer.MEDIA_ERROR_SERVER_DIED";
            break;
        case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
            errorString = "iconVideoView MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
            break;
        case MediaPlayer.MEDIA_ERROR_UNKNOWN:
            errorString = "iconVideoView MediaPlayer.MEDIA_ERROR_UNKNOWN";
            break;
        default:
            errorString = "iconVideoView Unknown Error what[" + String.valueOf(what) + "] extra[" + String.valueOf(extra) + "]";
            break;
        }
        Logger.error("rekordbox", errorString);
        // Returning true marks the error handled, so MediaPlayer does not go on to call a
        // completion listener.
        return true;
    }
}
