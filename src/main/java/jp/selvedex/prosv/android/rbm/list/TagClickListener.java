/*
 * Opens the screen's item menu for the position stored as the clicked view's tag.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.view.View;

/** メニュー押下リスナ */
class TagClickListener implements View.OnClickListener {
  private final BaseListFragment screen;

  TagClickListener(BaseListFragment screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View v) {
    // The tag must be a non-null Integer; any other type throws ClassCastException, and null
    // throws NullPointerException on unboxing.
    int index = (Integer)v.getTag();
    // コンテキストメニュー表示
    this.screen.onItemMenu(index);
  }
}
