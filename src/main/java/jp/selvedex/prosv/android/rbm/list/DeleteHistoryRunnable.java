/*
 * Background task that deletes a history entry through the DB client by list index and, on
 * success, restarts visible-row buffering and updates the item listener.
 */
package jp.selvedex.prosv.android.rbm.list;

/** 履歴リスト削除処理スレッド */
class DeleteHistoryRunnable implements Runnable {
  private final DeleteHistoryCallback owner;
  private final int historyIndex;
  /**
   * Holds the history ID given by DeleteHistoryCallback; it goes to onIndexChanged, not to the
   * deletion call.
   */
  private final int status;

  DeleteHistoryRunnable(
      DeleteHistoryCallback owner, int historyIndex, int status) {
    this.owner = owner;
    this.historyIndex = historyIndex;
    this.status = status;
  }

  @Override
  public void run() {
    // 履歴リスト削除
    boolean result = this.owner.screen.dbClient.delCurrentListHistoryListFromIndex(
        this.historyIndex);
    if (result) {
      // リスト表示バッファリング再開
      this.owner.screen.bufferVisibleItems();

      // トグル設定変更
      if (this.owner.screen.itemListener != null) {
        // The screen's mode, read after a successful delete, picks the callback: onIndexChanged
        // with the history ID, or onItemChecked with a fixed value.
        if (this.owner.screen.canDelete() || this.owner.screen.canShowMenu()) {
          this.owner.screen.itemListener.onIndexChanged(this.status);
        } else {
          this.owner.screen.itemListener.onItemChecked(
              16, false, false);
        }
      }
    }
  }
}
