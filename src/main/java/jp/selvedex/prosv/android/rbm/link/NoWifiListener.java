/*
 * Handles the "no_wifi_detected" alert. Cancelling removes that key from fragmentCache, and a
 * button press closes the dialogs, then shows screen 99 for button -2 or the default screen for
 * button -1.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class NoWifiListener implements AlertDialogFragment.AlertListener {

    final RbmLinkActivity activity;

    NoWifiListener(RbmLinkActivity a) {
        activity = a;
    }

    @Override
    public void onCancelled(String s, Bundle b) {
        if (activity.fragmentCache != null) {
            activity.fragmentCache.remove("no_wifi_detected");
        }
    }

    @Override
    public void onClick(String s, Bundle b, int w, boolean flag) {
        activity.dismissAllDialogs();
        switch (w) {
        case -2:
            activity.showScreen99();
            break;
        case -1:
            activity.showDefaultScreen();
            break;
        }
    }
}
