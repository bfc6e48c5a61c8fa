/*
 * Passes the index string chosen on a SideIndexView straight to the screen's selectIndex.
 */
package jp.selvedex.prosv.android.rbm.list;

import jp.selvedex.prosv.android.rbm.widgets.SideIndexView;

/** インデックス選択リスナ */
class NameChangeListener implements SideIndexView.OnIndexSelectedListener {
  private final BaseListFragment screen;

  NameChangeListener(BaseListFragment screen) {
    this.screen = screen;
  }

  @Override
  public void onIndexSelected(String index) {
    this.screen.selectIndex(index);
  }
}
