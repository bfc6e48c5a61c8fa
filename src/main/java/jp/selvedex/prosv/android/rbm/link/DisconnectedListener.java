/*
 * Handles the "disconnected" alert. Cancelling removes that key from fragmentCache, and a button
 * press closes the dialogs and, for button -1, returns to the default screen.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class DisconnectedListener implements AlertDialogFragment.AlertListener {

    final RbmLinkActivity activity;

    DisconnectedListener(RbmLinkActivity act) {
        activity = act;
    }

    @Override
    public void onCancelled(String f, Bundle b) {
        if (activity.fragmentCache != null) {
            activity.fragmentCache.remove("disconnected");
        }
    }

    @Override
    public void onClick(String f, Bundle b, int w, boolean c) {
        activity.dismissAllDialogs();
        if (w == -1) {
            activity.showDefaultScreen();
        }
    }
}
