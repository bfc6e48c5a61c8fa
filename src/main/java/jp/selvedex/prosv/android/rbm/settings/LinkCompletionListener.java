/*
 * Listens for the outcome of an alert dialog. Whether the dialog is cancelled or any button is
 * pressed, it resets the path on the activity's settings page if that page exists at that moment.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class LinkCompletionListener implements AlertDialogFragment.AlertListener {

    final RbmSettingsActivity activity;

    LinkCompletionListener(RbmSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled(String dialogId, Bundle args) {
        if (activity.settingsPage != null) {
            activity.settingsPage.resetPath();
        }
    }

    @Override
    public void onClick(String dialogId, Bundle args, int button, boolean checked) {
        if (activity.settingsPage != null) {
            activity.settingsPage.resetPath();
        }
    }

}
