/*
 * Redraws and reveals the list. With a position of zero or more, it notifies the adapter, scrolls
 * that position into view and then makes the list visible. A negative position only makes the list
 * visible. In both cases the bitmap provider is hidden when the list was not yet visible.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.view.View;
import android.widget.ListView;

/** リスト項目再描画スレッド */
class ListRefreshRunnable implements Runnable {
  private final BaseListFragment screen;
  private final int position;

  ListRefreshRunnable(BaseListFragment screen, int position) {
    this.screen = screen;
    this.position = position;
  }

  @Override
  public void run() {
    if (position >= 0) {
      // A missing adapter, or a missing list view after it, ends the run before the list is shown.
      if (this.screen.adapter == null) {
        return;
      }
      // 再描画
      this.screen.adapter.notifyDataSetChanged();
      // A position outside the first-to-last visible range is scrolled so that its row sits at the
      // list's top plus half its height; e.g. top 0 and height 800 gives an offset of 400 px.
      if (this.screen.listView == null) {
        return;
      }
      // 選択中アイテムの調節
      if (this.position < this.screen.listView.getFirstVisiblePosition() ||
          this.screen.listView.getLastVisiblePosition() < this.position) {
        // 中央へスクロール
        this.screen.listView.setSelectionFromTop(this.position,
            this.screen.listView.getTop() + this.screen.listView.getHeight() / 2);
      }
      // Only a list that was not yet visible gets the provider hidden and the visibility switch at
      // the end.
      if (this.screen.listView.getVisibility() == ListView.VISIBLE) {
        // 表示済み
        return;
      }
      if (this.screen.bitmapProvider != null) {
        this.screen.bitmapProvider.setVisibility(View.GONE);
      }
    } else {
      // 表示のみの場合
      if (this.screen.listView == null) {
        return;
      }
      if (this.screen.listView.getVisibility() == ListView.VISIBLE) {
        // 表示済み
        return;
      }
      if (this.screen.bitmapProvider != null) {
        this.screen.bitmapProvider.setVisibility(View.GONE);
      }
    }
    // Gone -> 顕示
    this.screen.listView.setVisibility(ListView.VISIBLE);
  }
}
