/*
 * Passes a value to the showing file-removal dialog by setting it as the dialog's maximum; values
 * of zero or less are ignored, as is every call while the app is backgrounded, the activity is
 * gone or finishing, or no dialog is showing.
 */
package jp.selvedex.prosv.android.rbm.settings;

import app.dialog.ProgressDialogFragment;
import jp.selvedex.prosv.android.rekordbox.RbmApplication;

class ProgressUpdateTask
  implements Runnable
{
  final CheckEventListener owner;
  final int progress;
  
  ProgressUpdateTask(CheckEventListener owner, int progress)
  {
    this.owner = owner;
    this.progress = progress;
  }
  
  @Override
  public void run()
  {
    if (!RbmApplication.isInForeground()) {
      return;
    }
    if ((this.owner.activity == null) || (this.owner.activity.isFinishing())) {
      return;
    }
    if (this.progress <= 0) {
      return;
    }
    ProgressDialogFragment dialog = this.owner.activity.findRemoveFilesDialog();
    if ((dialog == null) || (!dialog.isShowing())) {
      return;
    }
    dialog.setMax(this.progress);
  }
}
