/*
 * Confirms clearing tags in bulk. On the first button it starts DeleteTagTracksRunnable on a new
 * thread, passing itself so that the runnable reaches the screen; other buttons and cancel do
 * nothing.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.content.DialogInterface;
import android.os.Bundle;

import app.dialog.AlertDialogFragment;

/** 「タグ付け一括解除」ダイアログコールバック */
class TagUpdateCallback implements AlertDialogFragment.AlertListener {
  final BaseListFragment screen;

  TagUpdateCallback(BaseListFragment screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(String tag, Bundle params, int which, boolean option) {
    if (DialogInterface.BUTTON1 != which) {
      // １ボタン以外なので無視
      return;
    }

    // タグ付け一括解除を開始
    new Thread(new DeleteTagTracksRunnable(this)).start();
  }

  @Override
  public void onCancelled(String tag, Bundle params) {
  }
}
