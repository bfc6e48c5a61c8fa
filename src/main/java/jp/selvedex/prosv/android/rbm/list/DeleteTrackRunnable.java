/*
 * Background task that deletes one track from the current list by index and, on success, refreshes
 * buffered rows and the listener. Success or not, it then posts RemoveProgressRunnable2 to the UI
 * thread to close the progress dialog.
 */
package jp.selvedex.prosv.android.rbm.list;

/** トラック削除処理スレッド */
class DeleteTrackRunnable implements Runnable {
  final ListItemCallback owner;
  private final int index;

  DeleteTrackRunnable(ListItemCallback owner, int index) {
    this.owner = owner;
    this.index = index;
  }

  @Override
  public void run() {
    // 表示中リスト削除
    boolean result = this.owner.screen.dbClient.
        delCurrentListTrackFromIndex(
            this.index, true);
    if (result) {
      // リスト表示バッファリング再開
      this.owner.screen.bufferVisibleItems();

      // トグル設定変更
      if (this.owner.screen.itemListener != null) {
        this.owner.screen.itemListener.onItemChecked(63, true, true);
      }
    }

    // プログレス終了
    if (this.owner.screen.activity != null &&
        this.owner.screen.activity.isFinishing() == false) {
      this.owner.screen.activity.runOnUiThread(new RemoveProgressRunnable2(this));
    }
  }
}
