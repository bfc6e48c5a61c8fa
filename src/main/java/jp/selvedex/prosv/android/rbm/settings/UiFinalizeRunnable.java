/*
 * Runs on the UI thread after a failed default DB install: it resets the settings page path if a
 * page exists, then dismisses dialogs.
 */
package jp.selvedex.prosv.android.rbm.settings;

class UiFinalizeRunnable implements Runnable {

    final FinalizeRunnable owner;

    UiFinalizeRunnable(FinalizeRunnable owner1) {
        owner = owner1;
    }

    @Override
    public void run() {
        if (owner.activity.settingsPage != null) {
            owner.activity.settingsPage.resetPath();
        }
        owner.activity.dismissDialogs();
    }
}
