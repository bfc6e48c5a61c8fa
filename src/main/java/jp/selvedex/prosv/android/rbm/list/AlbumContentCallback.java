/*
 * Handles the first button of the album content dialog. It clears the primary bitmap cache and
 * fetches every content ID for the album at the bundle's "index". It collects which of those IDs
 * the screen shows, clears the list through the listener if any are shown, and then starts loading
 * with true as the first argument.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.dialog.AlertDialogFragment;

/** コンテントコンテキストダイアログコールバック */
class AlbumContentCallback implements AlertDialogFragment.AlertListener {
  private final BaseListFragment screen;

  AlbumContentCallback(BaseListFragment screen) {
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
    int index = -1;
    if (params.containsKey("index")) {
      index = params.getInt("index");
    }
    // コンテントＩＤ一覧を取得
    int[] allSlots;
    // The ID query runs in two passes. Passing null returns only the count, which sizes the array
    // that the second call fills. A missing "index" key passes -1 through unchanged.
    int size = this.screen.dbClient.getCurrentListAlbumContentIDFromIndex(index, null);
    // A count of zero or less ends the click before any list clearing or loading, but the bitmap
    // cache is already cleared by then.
    if (size <= 0) {
      // 項目なし
      return;
    }
    allSlots = new int[size];
    this.screen.dbClient.getCurrentListAlbumContentIDFromIndex(index, allSlots);
    // 表示中トラックのスロット番号を取得
    ArrayList<Integer> dispSlotList = new ArrayList<Integer>();
    // Only IDs the screen contains are kept, in the order returned; e.g. allSlots {5, 9, 12} with
    // only 9 shown gives dispSlotList [9].
    for (int i = 0; i < allSlots.length; i++) {
      if (this.screen.containsId(allSlots[i])) {
        dispSlotList.add(allSlots[i]);
      }
    }
    // リスト項目を全削除する
    if (dispSlotList.size() > 0) {
      if (this.screen.listener != null) {
        this.screen.listener.onClear();
      }
    }
    // コンテント一覧読み込み起動
    this.screen.startLoading(true, index, allSlots, dispSlotList);
  }

  @Override
  public void onCancelled(String tag, Bundle params) {
  }
}
