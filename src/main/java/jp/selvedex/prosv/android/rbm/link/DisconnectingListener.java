/*
 * Removes the "disconnecting" entry from fragmentCache both when the progress dialog's button is
 * pressed and when it is cancelled. The button code is ignored, and no dialogs are dismissed and
 * no screen is changed.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.os.Bundle;

import app.dialog.ProgressDialogFragment;

class DisconnectingListener implements ProgressDialogFragment.DialogCallback {

    final RbmLinkActivity activity;

    DisconnectingListener(RbmLinkActivity act) {
        activity = act;
    }

    @Override
    public void onDialogButton(String f, Bundle b, int w) {
        if (activity.fragmentCache != null) {
            activity.fragmentCache.remove("disconnecting");
        }
    }

    @Override
    public void onDialogCancel(String f, Bundle b) {
        if (activity.fragmentCache != null) {
            activity.fragmentCache.remove("disconnecting");
        }
    }
}
