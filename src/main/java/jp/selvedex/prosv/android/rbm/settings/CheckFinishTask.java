/*
 * Runs after checking finishes: it sets removeRunning on the settings activity and, if the
 * remove-files progress dialog is showing, relabels its negative button as OK.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.content.DialogInterface;

import app.dialog.ProgressDialogFragment;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rekordbox.RbmApplication;

class CheckFinishTask implements Runnable {

    final CheckEventListener owner;

    CheckFinishTask(CheckEventListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!RbmApplication.isInForeground()) {
            return;
        }

        if (this.owner.activity != null && !this.owner.activity.isFinishing()) {
            // The flag is set before the dialog lookup, so it changes even when the dialog is no
            // longer showing.
            this.owner.activity.removeRunning = true;
            ProgressDialogFragment progress = this.owner.activity
                    .findRemoveFilesDialog();
            if (progress != null && progress.isShowing()) {
                progress.setButtonText(DialogInterface.BUTTON_NEGATIVE,
                        R.string.rbms_ok_button_label);
            }
        }
    }
}
