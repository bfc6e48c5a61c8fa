/*
 * Removes the "xdj_aero_entered_midi_mode" fragment if the activity holds one, dismissing it
 * before deleting its fragmentCache entry; without such a fragment, the cache is left untouched.
 */
package jp.selvedex.prosv.android.rbm.link;

class MidiModeClearRunnable implements Runnable {

    final RbmLinkActivity activity;

    MidiModeClearRunnable(RbmLinkActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        if (activity.hasFragment("xdj_aero_entered_midi_mode")) {
            activity.dismissFragment("xdj_aero_entered_midi_mode");
            if (activity.fragmentCache != null) {
                activity.fragmentCache.remove("xdj_aero_entered_midi_mode");
            }
        }
    }
}
