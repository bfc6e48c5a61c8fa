/*
 * When run, asks the activity to show its dialog with id "disconnected", passing no arguments.
 */
package jp.selvedex.prosv.android.rbm.settings;

class DisconnectedRunnable implements Runnable {

    final RbmSettingsActivity activity;

    DisconnectedRunnable(RbmSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dispatchDialog("disconnected", null);
    }

}
