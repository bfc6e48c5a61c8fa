/*
 * On any button of its alert, retries native I/O setup if that object exists, has not succeeded
 * and is not already running. It shows the "initialize" dialog and registers the activity for the
 * finish callback before starting initialization with the app's track analysis settings.
 */
package jp.selvedex.prosv.android.rbm.root;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class InitializeResultListener implements AlertDialogFragment.AlertListener {

    final RbmRootActivity activity;

    InitializeResultListener(RbmRootActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(String tag, Bundle extras, int which, boolean checked) {
        if(activity.nativeIoBox != null && !activity.nativeIoBox.isInitializeSucceeded() &&
                !activity.nativeIoBox.isNowInitializing()) {
            activity.showDialogFor("initialize", null);
            activity.nativeIoBox.setOnInitializeFinishListener(activity);
            activity.nativeIoBox.initializeNativeIo(activity.app, activity.app.getTrackAnalysisMode(),
                    activity.app.isTrackAnalysisKey(), activity.app.isTrackAnalysis());
        }
    }

    @Override
    public void onCancelled(String tag, Bundle extras) {
    }
}
