/*
 * Swaps startupVideo for startMovieView and sets pendingTouchRemoval. If native I/O has already
 * initialized, it removes the touch overlay; otherwise it shows the "initialize" dialog, unless
 * initialization failed or disk space ran out.
 */
package jp.selvedex.prosv.android.rbm.root;

import android.view.View;

class InitializeRunnable implements Runnable {
    final RbmRootActivity activity;
    InitializeRunnable(RbmRootActivity owner) {
        activity = owner;
    }
    @Override
    public void run() {
        activity.pendingTouchRemoval = true;
        if(activity.startMovieView != null)
            activity.startMovieView.setVisibility(View.VISIBLE);
        if(activity.startupVideo != null)
            activity.startupVideo.setVisibility(View.GONE);
        if(activity.nativeIoBox != null &&
                activity.nativeIoBox.isInitializeSucceeded())
            activity.removeTouchOverlay();
        else if(!activity.initFailed && !activity.outOfDiskSpace)
            activity.showDialogFor("initialize", null);
    }
}
