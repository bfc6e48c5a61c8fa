/*
 * Hides the list view and shows the bitmap provider view in its place. It does nothing when the
 * list view is absent or already gone, so repeated runs change nothing.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.view.View;
import android.widget.ListView;

/** リスト非表示処理スレッド */
class HideListRunnable implements Runnable {
  private final BaseListFragment screen;

  HideListRunnable(BaseListFragment screen) {
    this.screen = screen;
  }

  @Override
  public void run() {
    if (this.screen.listView == null) {
      return;
    }
    if (this.screen.listView.getVisibility() != ListView.GONE) {
      // リスト ＝ Gone
      this.screen.listView.setVisibility(ListView.GONE);
      if (this.screen.bitmapProvider != null) {
        this.screen.bitmapProvider.setVisibility(View.VISIBLE);
      }
    }
  }
}
