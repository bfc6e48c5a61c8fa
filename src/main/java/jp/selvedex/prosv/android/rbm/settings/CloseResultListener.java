/*
 * Dismisses the settings dialogs for whichever button was pressed, then starts the disconnect only
 * for the positive button. A cancelled dialog triggers neither step.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.content.DialogInterface;
import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class CloseResultListener implements AlertDialogFragment.AlertListener {
    final RbmSettingsActivity activity;
    CloseResultListener(RbmSettingsActivity owner) {
        activity = owner;
    }
    @Override
    public void onCancelled(String tag, Bundle extras) {
    }
    @Override
    public void onClick(String tag, Bundle extras, int which, boolean checked) {
        activity.dismissDialogs();
        if(which == DialogInterface.BUTTON_POSITIVE)
            activity.startDisconnect();
    }
}
