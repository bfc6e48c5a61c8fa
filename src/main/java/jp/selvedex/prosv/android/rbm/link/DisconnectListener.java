/*
 * Alert listener for the disconnect confirmation dialog. Cancelling removes the
 * "confirm_disconnect" entry from fragmentCache. A click dismisses all dialogs, and only the
 * positive button goes on to show the default screen.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.content.DialogInterface;
import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class DisconnectListener implements AlertDialogFragment.AlertListener {
    final RbmLinkActivity activity;
    DisconnectListener(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled(String dialogTag, Bundle paramBundle) {
        if (activity.fragmentCache != null) {
            activity.fragmentCache.remove("confirm_disconnect");
        }
    }

    @Override
    public void onClick(String dialogTag, Bundle paramBundle, int which, boolean isChecked) {
        // Dismissal runs before the switch, so negative, neutral and any other button also close
        // the dialogs.
        activity.dismissAllDialogs();

        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.showDefaultScreen();
                break;

            case DialogInterface.BUTTON_NEGATIVE:
            case DialogInterface.BUTTON_NEUTRAL:
            default:
                break;
        }
    }
}
