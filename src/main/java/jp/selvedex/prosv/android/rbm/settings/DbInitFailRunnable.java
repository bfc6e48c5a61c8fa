/*
 * Resets the settings page path if a page is shown, then raises the db_path_initialize_fail dialog
 * with no extra argument.
 */
package jp.selvedex.prosv.android.rbm.settings;

class DbInitFailRunnable implements Runnable {

    final RbmSettingsActivity activity;

    DbInitFailRunnable(RbmSettingsActivity activity1) {
        activity = activity1;
    }

    @Override
    public void run() {
        if (activity.settingsPage != null) {
            activity.settingsPage.resetPath();
        }
        activity.dispatchDialog("db_path_initialize_fail", null);
    }
}
