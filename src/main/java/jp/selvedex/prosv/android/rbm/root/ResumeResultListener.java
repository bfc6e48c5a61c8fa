/*
 * Any button on its dialog terminates the root activity, unless the activity is already
 * finalizing, so terminate is not entered again during shutdown. Cancelling the dialog does
 * nothing.
 */
package jp.selvedex.prosv.android.rbm.root;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class ResumeResultListener implements AlertDialogFragment.AlertListener {

    final RbmRootActivity activity;

    ResumeResultListener(RbmRootActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(String tag, Bundle extras, int which, boolean checked) {
        if(!activity.finalizing)
            activity.terminate();
    }

    @Override
    public void onCancelled(String tag, Bundle extras) {
    }
}
