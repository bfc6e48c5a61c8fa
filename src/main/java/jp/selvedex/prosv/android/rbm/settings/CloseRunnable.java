/*
 * Resets the settings page path when a page exists, then dismisses the activity's dialogs; a null
 * page skips only the reset.
 */
package jp.selvedex.prosv.android.rbm.settings;

class CloseRunnable implements Runnable {

    final RbmSettingsActivity activity;

    CloseRunnable(RbmSettingsActivity activity1) {
        activity = activity1;
    }

    @Override
    public void run() {
        if (activity.settingsPage != null) {
            activity.settingsPage.resetPath();
        }
        activity.dismissDialogs();
    }
}
