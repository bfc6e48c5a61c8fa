/*
 * Posted to the UI thread when the check is cancelled; it shows the removal-cancelled dialog only
 * while the app is in the foreground and the settings activity exists and is not finishing.
 */
package jp.selvedex.prosv.android.rbm.settings;

import jp.selvedex.prosv.android.rekordbox.RbmApplication;

class CheckCancelTask implements Runnable {

    final CheckEventListener owner;

    CheckCancelTask(CheckEventListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!RbmApplication.isInForeground()) {
            return;
        }

        if (this.owner.activity != null && !this.owner.activity.isFinishing()) {
            this.owner.activity.dispatchDialog(
                    "remove_unnecessary_files_cancelled", null);
        }
    }
}
