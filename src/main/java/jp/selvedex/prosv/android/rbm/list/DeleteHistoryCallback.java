/*
 * Confirms deletion of a history list. On the first button it reads the row index and history ID
 * from the bundle and runs the deletion on a new thread through DeleteHistoryRunnable, passing
 * itself so that the runnable can reach the screen.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.content.DialogInterface;
import android.os.Bundle;

import app.dialog.AlertDialogFragment;

/** 履歴リスト削除ダイアログコールバック */
class DeleteHistoryCallback implements AlertDialogFragment.AlertListener {
  final BaseListFragment screen;

  DeleteHistoryCallback(BaseListFragment screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(String tag, Bundle params, int which, boolean option) {
    if (DialogInterface.BUTTON1 != which) {
      // １ボタン以外なので無視
      return;
    }
    // Both keys must be present; if either is missing, the click does nothing.
    if (params.containsKey("index") && params.containsKey("history_id")) {
      int index = params.getInt("index");
      int historyId = params.getInt("history_id");
      // 履歴リスト削除を開始
      new Thread(new DeleteHistoryRunnable(this, index, historyId)).start();
    }
  }

  @Override
  public void onCancelled(String tag, Bundle params) {
  }
}
