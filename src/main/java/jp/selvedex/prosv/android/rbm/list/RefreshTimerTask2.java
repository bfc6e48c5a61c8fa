/*
 * On expiry, has the screen process its name queue; this runs on the Timer's thread, not the UI
 * thread.
 */
package jp.selvedex.prosv.android.rbm.list;

import java.util.TimerTask;

/** リフレッシュタイマタスク */
class RefreshTimerTask2 extends TimerTask {
  private final BaseListFragment screen;

  RefreshTimerTask2(BaseListFragment screen) {
    this.screen = screen;
  }

  @Override
  public void run() {
    // タイマ満了処理
    this.screen.processNameQueue();
  }
}
