/*
 * Handles the progress dialog tied to CacheCleaner. The negative button or a cancel calls
 * CacheCleaner.cancel(false), but only while removeRunning is false; other buttons are ignored.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.content.DialogInterface;
import android.os.Bundle;

import app.dialog.ProgressDialogFragment;

class SettingsCallbackListener implements ProgressDialogFragment.DialogCallback {
    final RbmSettingsActivity activity;
    SettingsCallbackListener(RbmSettingsActivity owner) {
        activity = owner;
    }
    @Override
    public void onDialogButton(String tag, Bundle extras, int which) {
        if(which == DialogInterface.BUTTON_NEGATIVE && !activity.removeRunning)
            CacheCleaner.cancel(false);
    }
    @Override
    public void onDialogCancel(String tag, Bundle extras) {
        if(!activity.removeRunning)
            CacheCleaner.cancel(false);
    }
}
