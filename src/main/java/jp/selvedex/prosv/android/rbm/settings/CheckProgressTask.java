/*
 * Runs when checking starts and switches the remove-files progress dialog to a determinate bar
 * whose maximum is the total reported by onStartCheck.
 */
package jp.selvedex.prosv.android.rbm.settings;

import app.dialog.ProgressDialogFragment;
import jp.selvedex.prosv.android.rekordbox.RbmApplication;

class CheckProgressTask implements Runnable {

    final CheckEventListener owner;

    final int progress;

    CheckProgressTask(CheckEventListener owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (!RbmApplication.isInForeground()) {
            return;
        }

        if (this.owner.activity != null && !this.owner.activity.isFinishing()) {
            // A total of zero or less leaves the dialog as it was, so its maximum is never set to
            // zero.
            if (this.progress > 0) {
                ProgressDialogFragment progress = this.owner.activity.findRemoveFilesDialog();
                if (progress != null && progress.isShowing()) {
                    progress.setMax(this.progress);
                    progress.setIndeterminate(false);
                }
            }
        }
    }
}
