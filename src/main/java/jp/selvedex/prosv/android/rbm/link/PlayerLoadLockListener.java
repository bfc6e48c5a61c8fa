/*
 * Removes the "load_lock_on_player" entry from fragmentCache when the alert is cancelled or any
 * button is pressed. The button code is ignored, and dismissAllDialogs is not called.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class PlayerLoadLockListener implements AlertDialogFragment.AlertListener {

    final RbmLinkActivity activity;

    PlayerLoadLockListener(RbmLinkActivity act) {
        activity = act;
    }

    @Override
    public void onCancelled(String f, Bundle b) {
        if (activity.fragmentCache != null) {
            activity.fragmentCache.remove("load_lock_on_player");
        }
    }

    @Override
    public void onClick(String f, Bundle b, int w, boolean c) {
        if (activity.fragmentCache != null) {
            activity.fragmentCache.remove("load_lock_on_player");
        }
    }
}
