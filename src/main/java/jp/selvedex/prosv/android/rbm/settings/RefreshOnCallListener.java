/*
 * Resets the settings page path whether the alert is answered with any button or cancelled. It
 * does nothing when the activity has no settings page.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class RefreshOnCallListener implements AlertDialogFragment.AlertListener {
    final RbmSettingsActivity activity;
    RefreshOnCallListener(RbmSettingsActivity owner) {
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
