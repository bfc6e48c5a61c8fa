/*
 * Forwards menu bar clicks on a MenuListScreen. Button 2 switches the list mode with
 * setListMode(true). Every other button goes to the screen's listener as an index selection, or is
 * dropped if no listener is set.
 */
package jp.selvedex.prosv.android.rbm.list;

import jp.selvedex.prosv.android.rbm.menubar2.MenuBar;

/** メニュー選択アクションリスナ */
class MenuSelectionListener implements MenuBar.OnMenuBarClickListener {
  private final MenuListScreen screen;

  MenuSelectionListener(MenuListScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onMenuBarClick(int which) {
    if (2 == which) {
      // カレントクエリタイプ切替
      this.screen.setListMode(true);
    } else {
      // 各リスト遷移
      if (this.screen.listener != null) {
        this.screen.listener.onIndexSelected(which);
      }
    }
  }
}
