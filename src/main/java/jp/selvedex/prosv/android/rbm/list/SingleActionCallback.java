/*
 * Handles a one-entry menu on a MenuListScreen: entry 0 opens the clear-all dialog for the
 * bundle's "index". Any other entry, or a missing key, is ignored.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

/** コンテキストメニュー選択アクションリスナ */
class SingleActionCallback implements AlertDialogFragment.AlertListener {
  private final MenuListScreen screen;

  SingleActionCallback(MenuListScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(String tag, Bundle params, int which, boolean option) {
    if (params.containsKey("index") == false) {
      // インデックス指定なし
      return;
    }
    int index = params.getInt("index");
    if (which == 0) {
      this.screen.showClearAllDialog(index);
    }
  }

  @Override
  public void onCancelled(String tag, Bundle params) {
  }
}
