/*
 * Reflects one onCheck callback in the remove-files progress dialog by moving the bar to count.
 * The message is rebuilt only when deleted differs from the activity's unnecessaryFileCount, and
 * that field is updated first.
 */
package jp.selvedex.prosv.android.rbm.settings;

import app.dialog.ProgressDialogFragment;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rekordbox.RbmApplication;

class CheckResultTask implements Runnable {

    final CheckEventListener owner;

    final int count;

    final int deleted;

    CheckResultTask(CheckEventListener owner, int count, int deleted) {
        this.owner = owner;
        this.count = count;
        this.deleted = deleted;
    }

    @Override
    public void run() {
        if (!RbmApplication.isInForeground()) {
            return;
        }

        if (this.owner.activity != null && !this.owner.activity.isFinishing()) {
            ProgressDialogFragment progress = this.owner.activity
                    .findRemoveFilesDialog();
            if (progress != null && progress.isShowing()) {
                progress.setProgress(this.count);

                // Two callbacks in a row with deleted 3 rewrite the message once, because the
                // second matches the stored count.
                if (this.owner.activity.unnecessaryFileCount != this.deleted) {
                    this.owner.activity.unnecessaryFileCount = this.deleted;

                    // replaceAll treats the rbm_dynamic_string_xxx text as a regular expression
                    // and replaces each match in the template with the decimal count, so a count
                    // of 12 becomes "12".
                    progress
                            .setMessage(this.owner.activity
                                    .getString(
                                            R.string.sc_remove_unnecessary_files_progress)
                                    .replaceAll(
                                            this.owner.activity
                                                    .getString(R.string.rbm_dynamic_string_xxx),
                                            String.valueOf(this.owner.activity.unnecessaryFileCount)));
                }
            }
        }
    }
}
