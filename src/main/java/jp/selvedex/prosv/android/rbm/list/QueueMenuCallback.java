/*
 * Maps a two-entry queue menu on a MenuListScreen. Entry 0 opens the save-playlist dialog and
 * entry 1 the clear-all dialog, both for the bundle's "index". Other entries, or a missing key, do
 * nothing.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

/** コンテキストメニュー選択アクションリスナ */
class QueueMenuCallback implements AlertDialogFragment.AlertListener {
  private final MenuListScreen screen;

  QueueMenuCallback(MenuListScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(String tag, Bundle params, int which, boolean option) {
    if (params.containsKey("index") == false) {
      // インデックス指定なし
      return;
    }
    int index = params.getInt("index");
    switch (which) {
    case 0:
      this.screen.showSavePlaylistDialog(index);
      break;
    case 1:
      this.screen.showClearAllDialog(index);
      break;
    default:
      break;
    }
  }

  @Override
  public void onCancelled(String tag, Bundle params) {
  }
}
