package jp.selvedex.prosv.android.rbm.list;

import android.view.View;

/** ボタンクリックリスナ */
class ButtonClickListener implements View.OnClickListener {
  private final BaseListFragment screen;

  ButtonClickListener(BaseListFragment screen) {
    this.screen = screen;
  }

  /**
   * Every click goes to handleBack, whichever view was pressed.
   */
  @Override
  public void onClick(View v) {
    this.screen.handleBack();
  }
}
