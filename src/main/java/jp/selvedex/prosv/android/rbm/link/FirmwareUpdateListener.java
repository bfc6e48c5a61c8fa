/*
 * Handles the alert cached under "xdj_aero_need_updated", the key RemoteControlListener passes to
 * handleStateMessage. Cancelling drops that entry, and any button closes the dialogs and calls
 * resolveContentState if connectionManager exists and is running.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class FirmwareUpdateListener implements AlertDialogFragment.AlertListener {

    final RbmLinkActivity activity;

    FirmwareUpdateListener(RbmLinkActivity act) {
        activity = act;
    }

    @Override
    public void onCancelled(String f, Bundle b) {
        if (activity.fragmentCache != null) {
            activity.fragmentCache.remove("xdj_aero_need_updated");
        }
    }

    @Override
    public void onClick(String f, Bundle b, int w, boolean c) {
        activity.dismissAllDialogs();
        if (activity.connectionManager != null && activity.connectionManager.isRunning()) {
            activity.resolveContentState();
        }
    }
}
