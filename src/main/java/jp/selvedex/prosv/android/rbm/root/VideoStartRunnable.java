/*
 * Posted task that starts startMovieView playback, and does nothing if that view is null when it
 * runs.
 */
package jp.selvedex.prosv.android.rbm.root;

class VideoStartRunnable implements Runnable {
    final RbmRootActivity activity;
    VideoStartRunnable(RbmRootActivity owner) {
        activity = owner;
    }
    @Override
    public void run() {
        if(activity.startMovieView != null)
            activity.startMovieView.start();
    }
}
