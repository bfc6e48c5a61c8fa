/*
 * Handles the disconnect prompt's buttons. Every click first clears the activity's dialogs; then
 * which -2 calls disconnectLater, -1 calls disconnectNow, and any other value does nothing more.
 * Cancelling the prompt is ignored.
 */
package jp.selvedex.prosv.android.rbm.rekordbox;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class DisconnectPromptListener implements AlertDialogFragment.AlertListener
{
    final RbmRekordboxActivity activity;

    DisconnectPromptListener(RbmRekordboxActivity activity)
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
        switch(which) {
            case -2: {
                this.activity.disconnectLater();
                break;
            }
            case -1: {
                this.activity.disconnectNow();
                break;
            }
        }
    }
}
