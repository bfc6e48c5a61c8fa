/*
 * Shows a cancelable dialog with one OK button about a list with the same name in the folder,
 * tagged "same_name_list_folder". It returns early when the activity is missing or finishing, or
 * when a fragment with that tag already exists, so a repeat run adds no second copy.
 */
package jp.selvedex.prosv.android.rbm.list;

import app.dialog.AlertDialogFragment;
import jp.selvedex.prosv.android.rekordbox.R;

/** 「同階層同名」ダイアログ表示スレッド */
class SameNameDialogRunnable implements Runnable {
  private final BaseListFragment screen;

  SameNameDialogRunnable(BaseListFragment screen) {
    this.screen = screen;
  }

  @Override
  public void run() {
    if (this.screen.activity == null ||
        this.screen.activity.isFinishing()) {
      // 継続できない場合
      return;
    }
    if (this.screen.activity.getSupportFragmentManager().findFragmentByTag("same_name_list_folder") != null) {
      // 表示済み
      return;
    }
    // メッセージ表示
    AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
    builder.setMessageResId(R.string.rbms_same_name_list_of_folder_label);
    builder.setPositiveTextResId(R.string.rbms_ok_button_label);
    builder.setCancelable(true);
    // The dialog is shown under the same tag the check above looks up, which is what keeps a
    // second copy out.
    builder.show(null, null).show(
        this.screen.activity.getSupportFragmentManager(), "same_name_list_folder");
  }
}
