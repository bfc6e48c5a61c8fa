/*
 * Closes all settings dialogs on any button press, and starts disconnecting only when the positive
 * button was pressed. Cancelling does nothing.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.content.DialogInterface;
import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class ActionResultListener implements AlertDialogFragment.AlertListener {
    final RbmSettingsActivity activity;
    ActionResultListener(RbmSettingsActivity owner) {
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
