/*
 * Handles the "searching" progress dialog. A button press closes the activity's dialogs and, for
 * button -2, returns to the default screen. Cancelling removes the "searching" entry from
 * fragmentCache.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.os.Bundle;

import app.dialog.ProgressDialogFragment;

class SearchingListener implements ProgressDialogFragment.DialogCallback {

    final RbmLinkActivity activity;

    SearchingListener(RbmLinkActivity a) {
        activity = a;
    }

    @Override
    public void onDialogButton(String s, Bundle b, int w) {
        activity.dismissAllDialogs();
        switch (w) {
        case -2:
            activity.showDefaultScreen();
            break;
        }
    }

    @Override
    public void onDialogCancel(String s, Bundle b) {
        if (activity.fragmentCache != null) {
            activity.fragmentCache.remove("searching");
        }
    }
}
