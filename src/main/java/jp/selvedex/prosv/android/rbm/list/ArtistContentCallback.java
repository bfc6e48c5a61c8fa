/*
 * Handles the first button of the artist content dialog and follows the same steps as the album
 * variant. It clears the primary bitmap cache, fetches the artist's content IDs for the bundle's
 * "index" and keeps those the screen shows. It clears the list if any are shown and starts loading
 * with false as the first argument.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.dialog.AlertDialogFragment;

/** コンテントコンテキストダイアログコールバック */
class ArtistContentCallback implements AlertDialogFragment.AlertListener {
  private final BaseListFragment screen;

  ArtistContentCallback(BaseListFragment screen) {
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
    // Calling with null returns only the number of IDs, which sizes the array that the second call
    // fills. A missing "index" key sends -1.
    int size = this.screen.dbClient.getCurrentListArtistContentIDFromIndex(index, null);
    if (size <= 0) {
      // 項目なし
      return;
    }
    allSlots = new int[size];
    this.screen.dbClient.getCurrentListArtistContentIDFromIndex(index, allSlots);
    // 表示中トラックのスロット番号を取得
    ArrayList<Integer> dispSlotList = new ArrayList<Integer>();
    // dispSlotList keeps the shown IDs in the order returned; e.g. {4, 8} with 8 shown gives [8].
    // An empty result still starts loading, but onClear is skipped.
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
    this.screen.startLoading(false, index, allSlots, dispSlotList);
  }

  @Override
  public void onCancelled(String tag, Bundle params) {
  }
}
