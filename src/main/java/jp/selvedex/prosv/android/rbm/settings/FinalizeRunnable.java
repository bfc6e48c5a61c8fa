/*
 * Installs the default DB. On success the activity is registered as the finalize listener before
 * native IO finalizing starts. On failure the DB root path is reloaded and handed to BaseActivity,
 * and the settings UI is reset on the UI thread.
 */
package jp.selvedex.prosv.android.rbm.settings;

import jp.selvedex.prosv.android.rekordbox.DatabaseInstaller;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;

class FinalizeRunnable implements Runnable {

    final RbmSettingsActivity activity;

    FinalizeRunnable(RbmSettingsActivity activity1) {
        activity = activity1;
    }

    @Override
    public void run() {
        boolean installed = new DatabaseInstaller(activity).installDefaultDb();
        if (installed) {
            activity.nativeIoBox.setOnFinalizeFinishListener(activity);
            activity.nativeIoBox.finalizeNativeIo();
        } else {
            activity.app.loadDbRootPath();
            BaseActivity.setDbRootPath(activity.app.getDbRootPath());
            activity.runOnUiThread(new UiFinalizeRunnable(this));
        }
    }
}
