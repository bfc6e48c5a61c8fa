/*
 * Timer body that sets the next list from the drag hover state. It reads the adapter's pressed
 * slot, hover IDs, drag state and hover position, and calls setNextList and the show animation
 * only when all checks pass. It always cancels the delay timer at the end.
 */
package jp.selvedex.prosv.android.rbm.list;

/** 次リスト設定スレッド */
class NextListRunnable implements Runnable {
  private final BaseListFragment screen;

  NextListRunnable(BaseListFragment screen) {
    this.screen = screen;
  }

  @Override
  public void run() {
    int currentId  = this.screen.adapter.pressedSlot;
    int firstSlot  = this.screen.adapter.hoverListTitleId;
    int nextSlot   = this.screen.adapter.hoverSlot;
    int scrolling  = this.screen.adapter.dragState;
    int nextIndex  = this.screen.adapter.hoverPosition;

    // E.g. currentIndex 3, hoverPosition 3, dragState 1 and 10 items pass; hoverPosition 10 with
    // 10 items fails the range check.
    if ((this.screen.currentIndex == nextIndex) &&
        firstSlot != currentId &&
        nextSlot != currentId &&
        scrolling == 1 &&
        nextIndex >= 0 &&
        nextIndex < this.screen.getCurrentItemNum()) {

      // 次リスト設定
      this.screen.dbClient.setNextList(nextIndex);

      this.screen.playShowAnimation();
    }

    // タイマ開放
    this.screen.cancelDelayTimer();
  }
}
