/*
 * Handles the "xdj_aero_entered_midi_mode" alert. Cancelling drops that fragmentCache entry, and
 * any button closes the dialogs and calls resolveContentState if connectionManager exists and is
 * running; the button code is ignored.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class MidiModeListener implements AlertDialogFragment.AlertListener {

    final RbmLinkActivity activity;

    MidiModeListener(RbmLinkActivity act) {
        activity = act;
    }

    @Override
    public void onCancelled(String f, Bundle b) {
        if (activity.fragmentCache != null) {
            activity.fragmentCache.remove("xdj_aero_entered_midi_mode");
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
