/*
 * Routes a choice from a MenuListScreen context menu to a screen action for the position in the
 * bundle's "index". Entries 0 to 6 each call a different action, and any other value does nothing.
 * A bundle without "index" ignores every choice.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

/** コンテキストメニュー選択アクションリスナ */
class ContextMenuCallback implements AlertDialogFragment.AlertListener {
  private final MenuListScreen screen;

  ContextMenuCallback(MenuListScreen screen) {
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
      this.screen.playTrack(index);
      break;
    case 1:
      this.screen.notifyStart(index);
      break;
    case 2:
      boolean isTagged = false;
      if (params.containsKey("tagged")) {
        isTagged = params.getBoolean("tagged");
      }
      // A missing "tagged" key is treated as false.
      this.screen.startLoadThread(index, isTagged);
      break;
    case 3:
      // 履歴からの削除
      int contentId = -1;
      int historyId = -1;
      int contextId = -1;
      if (params.containsKey("content_id")) {
        contentId = params.getInt("content_id");
      }
      if (params.containsKey("history_id")) {
        historyId = params.getInt("history_id");
      }
      if (params.containsKey("history_id_current")) {
        contextId = params.getInt("history_id_current");
      }
      // Only the track is removed from its history when a positive current history ID equals the
      // row's history ID. Otherwise the whole history entry is offered for deletion. E.g.
      // history_id 7 with history_id_current 7 opens the track dialog, while 7 with 3, or a
      // missing current key (-1), opens the history dialog with contentId.
      if (contextId > 0 && contextId == historyId) {
        // 履歴から指定トラックを削除
        this.screen.showDeleteTrackFromHistoryDialog(index);
      } else {
        this.screen.showDeleteHistoryDialog(historyId, contentId);
      }
      break;
    case 4:
      this.screen.loadInBackground(index);
      break;
    case 5:
      this.screen.refreshInBackground(index);
      break;
    case 6:
      this.screen.showRemoveTrackDialog(index);
      break;
    default:
      break;
    }
  }

  @Override
  public void onCancelled(String tag, Bundle params) {
  }
}
