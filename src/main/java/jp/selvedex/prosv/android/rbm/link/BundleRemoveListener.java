/*
 * Progress-dialog callback that removes the entry keyed by the dialog's own tag from the
 * activity's fragmentCache, on a button press and on cancel alike.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.os.Bundle;

import app.dialog.ProgressDialogFragment;

class BundleRemoveListener implements ProgressDialogFragment.DialogCallback {
    final RbmLinkActivity activity;
    BundleRemoveListener(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogButton(String dialogTag, Bundle paramBundle, int which) {
        // A null cache makes both callbacks do nothing.
        if (activity.fragmentCache != null) {
            activity.fragmentCache.remove(dialogTag);
        }
    }

    @Override
    public void onDialogCancel(String dialogTag, Bundle paramBundle) {
        if (activity.fragmentCache != null) {
            activity.fragmentCache.remove(dialogTag);
        }
    }
}
