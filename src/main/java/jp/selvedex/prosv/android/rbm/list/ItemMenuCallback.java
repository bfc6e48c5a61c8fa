/*
 * Maps the three-entry menu built by PlayerListScreen.showItemMenu to screen actions: 0 plays the
 * track, 1 calls notifyStart and 2 calls notifyEnd, each with the bundle's "index". Other values,
 * or a bundle without that key, are ignored.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

/** メニュー選択コールバック */
class ItemMenuCallback implements AlertDialogFragment.AlertListener {
  private final PlayerListScreen screen;

  ItemMenuCallback(PlayerListScreen screen) {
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
      // ロード
      this.screen.playTrack(index);
      break;
    case 1:
      // 再生情報
      this.screen.notifyStart(index);
      break;
    case 2:
      // リモートコントロール
      this.screen.notifyEnd(index);
      break;
    default:
      break;
    }
  }

  @Override
  public void onCancelled(String tag, Bundle params) {
  }
}
