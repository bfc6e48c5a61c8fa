/*
 * Confirms removal of one list item. On the first button it clears the primary bitmap cache and
 * reads the CacheItem from "list_item". It then either refuses with a dialog, or shows a progress
 * dialog and deletes the track on a background thread through DeleteTrackRunnable.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.content.DialogInterface;
import android.os.Bundle;

import app.dialog.AlertDialogFragment;
import jp.selvedex.prosv.android.rbm.cache.CacheItem;

/** リスト項目削除確認コールバック */
class ListItemCallback implements AlertDialogFragment.AlertListener {
  final BaseListFragment screen;

  ListItemCallback(BaseListFragment screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(String tag, Bundle params, int which, boolean option) {
    if (DialogInterface.BUTTON1 != which) {
      // １ボタン以外なので無視
      return;
    }
    if (this.screen.bitmapCache != null) {
      this.screen.bitmapCache.clearPrimary();
    }
    CacheItem record = null;
    if (params.containsKey("list_item")) {
      record = params.getParcelable("list_item");
    }
    if (record == null) {
      // 削除対象なし
      return;
    }

    // リスト項目を全削除する
    boolean isDisp = this.screen.containsId(record.slot);
    // The listener clears the list only when the delete goes ahead.
    if (isDisp && this.screen.canRemoveAll()) {
      if (this.screen.listener != null) {
        this.screen.listener.onClear();
      }
    }

    // A shown item on a screen that cannot remove all stops here with an explanation dialog,
    // before any progress dialog opens.
    if (isDisp && this.screen.canRemoveAll() == false) {
      this.screen.showCannotRemoveDialog();
      return;
    }

    // プログレスを表示
    this.screen.showRemoveProgressDialog();

    // トラック削除を開始
    int itemId = record.itemId;
    new Thread(new DeleteTrackRunnable(this, itemId)).start();
  }

  @Override
  public void onCancelled(
      String tag, Bundle params) {
  }
}
