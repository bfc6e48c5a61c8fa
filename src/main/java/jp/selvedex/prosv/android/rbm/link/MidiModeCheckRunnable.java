/*
 * Raises "xdj_aero_entered_midi_mode" only while connectionManager exists and reports isRunning();
 * MidiModeClearRunnable removes that fragment again.
 */
package jp.selvedex.prosv.android.rbm.link;

class MidiModeCheckRunnable implements Runnable {

    final RbmLinkActivity activity;

    MidiModeCheckRunnable(RbmLinkActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        if (activity.connectionManager != null && activity.connectionManager.isRunning()) {
            activity.handleStateMessage("xdj_aero_entered_midi_mode", null);
        }
    }
}
