package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

/** コンテキストメニュー選択アクションリスナ */
class PlayListMenuCallback2 implements AlertDialogFragment.AlertListener {
  private final MenuListScreen screen;

  PlayListMenuCallback2(MenuListScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(String tag, Bundle params, int which, boolean option) {
    if (params.containsKey("index") == false) {
      // インデックス指定なし
      return;
    }
    int index = params.getInt("index");
    // Only 0 and 1 are handled. Any other value does nothing.
    switch (which) {
    case 0:
      // プレイリスト保存
      String name = "";
      // An absent name falls back to an empty string. A stored null is passed on as null.
      if (params.containsKey("playlist_name")) {
        name = params.getString("playlist_name");
      }
      this.screen.showSavePlaylistNameDialog(index, name);
      break;
    case 1:
      this.screen.showDeleteHistoryListDialog(index);
      break;
    default:
      break;
    }
  }

  @Override
  public void onCancelled(String tag, Bundle params) {
  }
}
