/*
 * Handles the reconnect prompt's buttons: each press clears the activity's dialogs, and only which
 * -1 also disconnects at once. Cancelling the prompt does nothing at all.
 */
package jp.selvedex.prosv.android.rbm.rekordbox;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class ReconnectPromptListener implements AlertDialogFragment.AlertListener
{
    final RbmRekordboxActivity activity;

    ReconnectPromptListener(RbmRekordboxActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancelled(String tag, Bundle args)
    {
    }

    @Override
    public void onClick(String tag, Bundle args, int which, boolean checked)
    {
        this.activity.clearDialogs();
        if(which == -1) {
            this.activity.disconnectNow();
        }
    }
}
