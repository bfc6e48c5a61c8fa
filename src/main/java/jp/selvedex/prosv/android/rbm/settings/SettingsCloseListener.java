/*
 * Closes the settings activity from an alert dialog. Whether a button is clicked or the dialog is
 * cancelled, it first dismisses the activity's dialogs and then finishes the activity, ignoring
 * the tag, arguments and button values.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.os.Bundle;
import app.dialog.AlertDialogFragment;

class SettingsCloseListener implements AlertDialogFragment.AlertListener {

    final RbmSettingsActivity activity;

    SettingsCloseListener(RbmSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(String tag, Bundle args, int button, boolean isManual) {
        activity.dismissDialogs();
        activity.finish();
    }

    @Override
    public void onCancelled(String tag, Bundle args) {
        activity.dismissDialogs();
        activity.finish();
    }

}
