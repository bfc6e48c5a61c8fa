/*
 * Reacts to an alert dialog by passing the result confirm_default_values to the settings page, but
 * only when button -1 is pressed and the page exists; cancelling does nothing.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class LinkEventListener implements AlertDialogFragment.AlertListener {

    final RbmSettingsActivity activity;

    LinkEventListener(RbmSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled(String dialogId, Bundle args) {}

    @Override
    public void onClick(String dialogId, Bundle args, int button, boolean checked) {
        if ((-1 == button)
                && (activity.settingsPage != null)) {
            activity.settingsPage.onDialogResult("confirm_default_values");
            }
    }

}
