/*
 * Reacts to a positive alert button whose extras carry an integer under "activity_id": 1 opens the
 * player screen and 2 opens the link screen. Other ids, other buttons, missing extras and cancels
 * do nothing.
 */
package jp.selvedex.prosv.android.rbm.root;

import android.content.DialogInterface;
import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class ActivityResultListener implements AlertDialogFragment.AlertListener {

    final RbmRootActivity activity;

    ActivityResultListener(RbmRootActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(String tag, Bundle extras, int which, boolean checked) {
        if(which == DialogInterface.BUTTON_POSITIVE &&
                extras != null && extras.containsKey("activity_id")) {
            switch(extras.getInt("activity_id")) {
            case 1:
                activity.openPlayer();
                break;
            case 2:
                activity.openLink();
                break;
            }
        }
    }

    @Override
    public void onCancelled(String tag, Bundle extras) {
    }
}
