/*
 * When run, pushes the application's current settings to the settings page through setExtraInfo,
 * skipping the call when no page exists.
 */
package jp.selvedex.prosv.android.rbm.settings;

class NotifyConnectedRunnable implements Runnable {

    final RbmSettingsActivity activity;

    NotifyConnectedRunnable(RbmSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.settingsPage != null) {
            activity.settingsPage.setExtraInfo(activity.app.getSettings());
        }
    }

}
