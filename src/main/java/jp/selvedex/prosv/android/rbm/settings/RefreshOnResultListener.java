/*
 * Answering the alert with any button, or cancelling it, resets the settings page path. Both
 * callbacks skip the reset when the activity's settingsPage is null.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class RefreshOnResultListener implements AlertDialogFragment.AlertListener {
    final RbmSettingsActivity activity;
    RefreshOnResultListener(RbmSettingsActivity owner) {
        activity = owner;
    }
    @Override
    public void onCancelled(String tag, Bundle extras) {
        if(activity.settingsPage != null)
            activity.settingsPage.resetPath();
    }
    @Override
    public void onClick(String tag, Bundle extras, int which, boolean checked) {
        if(activity.settingsPage != null)
            activity.settingsPage.resetPath();
    }
}
