/*
 * Reacts to a counted number of files: a positive count sizes the showing progress dialog, while
 * zero or less shows the "nofile" dialog instead, both only while the app is foregrounded and the
 * activity is alive.
 */
package jp.selvedex.prosv.android.rbm.settings;

import app.dialog.ProgressDialogFragment;
import jp.selvedex.prosv.android.rekordbox.RbmApplication;

class FileRemovalTask
  implements Runnable
{
  final CheckEventListener owner;
  final int count;
  
  FileRemovalTask(CheckEventListener owner, int count)
  {
    this.owner = owner;
    this.count = count;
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
    // For example, count 5 sets the maximum to 5 and makes the bar determinate.
    if (this.count > 0)
    {
      ProgressDialogFragment dialog = this.owner.activity.findRemoveFilesDialog();
      if ((dialog == null) || (!dialog.isShowing())) {
        return;
      }
      dialog.setMax(this.count);
      dialog.setIndeterminate(false);
    }
    else
    {
      this.owner.activity.dispatchDialog("remove_unnecessary_files_nofile", null);
    }
  }
}
