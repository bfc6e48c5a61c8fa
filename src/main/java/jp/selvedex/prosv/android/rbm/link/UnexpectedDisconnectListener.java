/*
 * Handles the "unexpected_disconnect_error" alert. Cancelling removes that key from fragmentCache,
 * and a button press closes the dialogs and, for button -1, shows the default screen.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class UnexpectedDisconnectListener implements AlertDialogFragment.AlertListener {

    final RbmLinkActivity activity;

    UnexpectedDisconnectListener(RbmLinkActivity a) {
        activity = a;
    }

    @Override
    public void onCancelled(String s, Bundle b) {
        if (activity.fragmentCache != null) {
            activity.fragmentCache.remove("unexpected_disconnect_error");
        }
    }

    @Override
    public void onClick(String s, Bundle b, int w, boolean flag) {
        activity.dismissAllDialogs();
        switch (w) {
        case -1:
            activity.showDefaultScreen();
            break;
        }
    }
}
