/*
 * Finishes a drag by moving the dragged entry in the database, picking the move by list kind:
 * playlist tracks by index, playlists by ID within a folder, or HCB lists by ID. Each branch sets
 * isUpdated and a toggle value. Only a successful move restarts visible-row buffering and notifies
 * the item listener. A name clash refreshes the UI instead of moving.
 */
package jp.selvedex.prosv.android.rbm.list;

/** プレイリストドラッグ終了スレッド */
class MovePlayListRunnable implements Runnable {
  private final BaseListFragment screen;
  private final int fromIndex;
  private final int toIndex;
  private final int fromId;
  private final int toId;
  private final int dropIndex;
  private final int parentId;
  private final String name;

  MovePlayListRunnable(
      BaseListFragment screen, int fromIndex, int toIndex, int fromId,
      int toId, int parentId, String name, int dropIndex) {

    this.screen = screen;
    this.fromIndex = fromIndex;
    this.toIndex = toIndex;
    this.fromId = fromId;
    this.toId = toId;
    this.parentId = parentId;
    this.name = name;
    this.dropIndex = dropIndex;
  }

  @Override
  public void run() {
    boolean isUpdated;
    int toggleId;

    // The list-kind checks run in order and the first match wins; a list of none of these kinds
    // moves nothing.
    if (this.screen.dbClient.isPlayListList()) {
      // リスト: プレイリスト
      //   プレイリストトラックを指定の位置に移動する。
      if (this.fromIndex != this.toIndex) {
        // 自己のドロップ位置を除く
        isUpdated = this.screen.dbClient.moveLastPlayListTrackFromIndexToIndex(
            this.fromIndex, this.toIndex);
        // toggleId reaches onItemChecked only when isUpdated is true: 2 after a playlist move, 4
        // after an HCB list move.
        toggleId = 2;
      } else {
        // Dropping a track on its own position is not a move.
        isUpdated = false;
        toggleId = 0;
      }
    } else if (this.screen.dbClient.isPlayListFolder()) {
      // リスト: プレイリストフォルダ
      //   指定IDのプレイリストを所定インデックスへ移動する。
      if (this.fromId > 0) {
        // A move needs a positive fromId and a target other than the entry itself, and it must not
        // be a drop back to the same index in the same parent. E.g. parentId 3, toId 3, fromIndex
        // 5, toIndex 5 is skipped, while toIndex 6 goes ahead.
        if (this.toId != this.fromId && (
                this.parentId != this.toId ||
                this.fromIndex != this.toIndex)) {
          // 自己のドロップ位置を除く
          if (this.parentId == this.toId ||
             this.screen.dbClient.existCurrentListPlayListName(this.name) <= 0) {
            // Reached when the move stays in the same parent or no list with this name exists
            // (count zero or less).
            isUpdated = this.screen.dbClient.moveCurrentListPlayListFromIDToIndex(
                this.fromId, this.dropIndex, this.toIndex);
            toggleId = 2;
          } else {
            // 同名リストあり
            this.screen.refreshUi();
            isUpdated = false;
            toggleId = 0;
          }
        } else {
          isUpdated = false;
          toggleId = 0;
        }
      } else {
        isUpdated = false;
        toggleId = 0;
      }
    } else if (this.screen.dbClient.isHCBListFolder()) {
      // リスト: ＨＣＢリストフォルダ
      //   指定IDのＨＣＢリストを所定インデックスへ移動する。
      if (this.parentId == this.toId ||
         this.screen.dbClient.existCurrentListHCBListName(this.name) <= 0) {
        // This branch has no fromId or same-position check, unlike the playlist folder branch;
        // only the same-parent or unique-name rule applies.
        isUpdated = this.screen.dbClient.moveCurrentListHCBListFromIDToIndex(
            this.fromId, this.dropIndex, this.toIndex);
        toggleId = 4;
      } else {
        // 同名リストあり
        this.screen.refreshUi();
        isUpdated = false;
        toggleId = 0;
      }
    } else {
      isUpdated = false;
      toggleId = 0;
    }

    if (isUpdated) {
      // リスト表示バッファリング再開
      this.screen.bufferVisibleItems();

      if (this.screen.itemListener != null) {
        this.screen.itemListener.onItemChecked(toggleId, false, false);
      }
    }
  }
}
