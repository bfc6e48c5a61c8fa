/*
 * Switches the showing file-removal progress dialog to indeterminate mode, but only while the app
 * is in the foreground, the owner's activity exists and is not finishing, and the dialog is found
 * and showing; otherwise it does nothing.
 */
package jp.selvedex.prosv.android.rbm.settings;

import app.dialog.ProgressDialogFragment;
import jp.selvedex.prosv.android.rekordbox.RbmApplication;

class EnableDialogTask
  implements Runnable
{
  final CheckEventListener owner;
  
  EnableDialogTask(CheckEventListener owner)
  {
    this.owner = owner;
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
    ProgressDialogFragment dialog = this.owner.activity.findRemoveFilesDialog();
    if ((dialog == null) || (!dialog.isShowing())) {
      return;
    }
    dialog.setIndeterminate(true);
  }
}
