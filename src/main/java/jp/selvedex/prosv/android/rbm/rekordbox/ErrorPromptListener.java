/*
 * Handles the error prompt's buttons: each press clears the activity's dialogs, and only which -2
 * also disconnects at once. Cancelling the prompt does nothing at all.
 */
package jp.selvedex.prosv.android.rbm.rekordbox;

import android.os.Bundle;

import app.dialog.ProgressDialogFragment;

class ErrorPromptListener implements ProgressDialogFragment.DialogCallback
{
    final RbmRekordboxActivity activity;

    ErrorPromptListener(RbmRekordboxActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDialogButton(String tag, Bundle args, int which)
    {
        this.activity.clearDialogs();
        if(which == -2) {
            this.activity.disconnectNow();
        }
    }

    @Override
    public void onDialogCancel(String tag, Bundle args)
    {
    }
}
