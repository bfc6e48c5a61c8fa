/*
 * Handles the waiting prompt's buttons, and each press first clears the activity's dialogs. Which
 * -2 sends a negative connect response on a new thread and disconnects at once. Which -1
 * dispatches the waiting state, then sends a positive response on a new thread. Cancelling does
 * nothing.
 */
package jp.selvedex.prosv.android.rbm.rekordbox;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class WaitingPromptListener implements AlertDialogFragment.AlertListener
{
    final RbmRekordboxActivity activity;

    WaitingPromptListener(RbmRekordboxActivity activity)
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
                new Thread(new HideWaitingRunnable(this)).start();
                // disconnectNow does not wait for the response thread, so the two may run in
                // either order.
                this.activity.disconnectNow();
                break;
            }
            case -1: {
                this.activity.dispatchState("waiting_for_rekordbox_connect", null);
                new Thread(new ShowWaitingRunnable(this)).start();
                break;
            }
        }
    }
}
