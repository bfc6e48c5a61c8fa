/*
 * When run, pushes the application's current settings to the settings page through setInfo,
 * skipping the call when no page exists.
 */
package jp.selvedex.prosv.android.rbm.settings;

class NotifyDefaultRunnable implements Runnable {

    final RbmSettingsActivity activity;

    NotifyDefaultRunnable(RbmSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.settingsPage != null) {
            activity.settingsPage.setInfo(activity.app.getSettings());
        }
    }

}
