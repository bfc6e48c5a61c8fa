/*
 * Asks the owner's activity to show the dialog keyed "remove_unnecessary_files_cancelled",
 * skipping it when the app is in the background or the activity is missing or finishing.
 */
package jp.selvedex.prosv.android.rbm.settings;

import jp.selvedex.prosv.android.rekordbox.RbmApplication;

class FileRemovalCancelTask
  implements Runnable
{
  final CheckEventListener owner;
  
  FileRemovalCancelTask(CheckEventListener owner)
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
    this.owner.activity.dispatchDialog("remove_unnecessary_files_cancelled", null);
  }
}
