/*
 * Alert listener for the connection-failure dialog. Cancelling removes the "connection_fail" entry
 * from fragmentCache. A click dismisses all dialogs and, for the positive button only, then shows
 * the default screen.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.content.DialogInterface;
import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class ConnectionFailListener2 implements AlertDialogFragment.AlertListener {
    final RbmLinkActivity activity;
    ConnectionFailListener2(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled(String dialogTag, Bundle paramBundle) {
        if (activity.fragmentCache != null) {
            // The fixed key is removed rather than dialogTag, and nothing happens if the cache is
            // null.
            activity.fragmentCache.remove("connection_fail");
        }
    }

    @Override
    public void onClick(String dialogTag, Bundle paramBundle, int which, boolean isChecked) {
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
