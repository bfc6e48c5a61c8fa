/*
 * Background task for clearing tags. On a screen that allows neither deleting nor a menu, it
 * removes every tag-list track tag in the database. Otherwise it only tells the item listener to
 * toggle all items. Either path restarts visible-row buffering on success.
 */
package jp.selvedex.prosv.android.rbm.list;

/** タグ一括解除処理 */
class DeleteTagTracksRunnable implements Runnable {

  final TagUpdateCallback owner;

  DeleteTagTracksRunnable(TagUpdateCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    boolean result;
    if (this.owner.screen.canDelete() == false &&
        this.owner.screen.canShowMenu() == false) {
      // タグリストトラックタグを全て解除する
      result = this.owner.screen.dbClient.delTagListTrackTagAll();
      if (result && this.owner.screen.itemListener != null) {
        // トグル設定変更
        this.owner.screen.itemListener.onItemChecked(8, false, false);
      }
    } else {
      // With no item listener this branch counts as failure, so buffering is not restarted.
      if (this.owner.screen.itemListener != null) {
        result = true;
        this.owner.screen.itemListener.onItemToggled(-1, true);
      } else {
        result = false;
      }
    }

    if (result) {
      // リスト表示バッファリング再開
      this.owner.screen.bufferVisibleItems();
    }
  }
}
