/*
 * When run, clears the activity's dialogs and then shows one disconnect dialog. The flag fixed at
 * construction picks it: true shows the unexpected error dialog, false the plain disconnected one.
 */
package jp.selvedex.prosv.android.rbm.settings;

class ErrorDisconnectRunnable implements Runnable {

    final RbmSettingsActivity activity;
    final boolean unexpectedError;

    ErrorDisconnectRunnable(RbmSettingsActivity activity, boolean unexpectedError) {
        this.activity = activity;
        this.unexpectedError = unexpectedError;
    }

    @Override
    public void run() {
        activity.dismissDialogs();
        if (unexpectedError == true) {
            activity.dispatchDialog("unexpected_disconnect_error", null);
        } else {
            activity.dispatchDialog("disconnected", null);
        }
    }

}
