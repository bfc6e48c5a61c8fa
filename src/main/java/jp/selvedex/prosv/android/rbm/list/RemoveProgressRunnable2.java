/*
 * Run on the UI thread by DeleteTrackRunnable to dismiss the "remove_track_progress" dialog
 * through the owning callback's screen.
 */
package jp.selvedex.prosv.android.rbm.list;

/** トラック削除後処理 */
class RemoveProgressRunnable2 implements Runnable {

  final DeleteTrackRunnable owner;

  RemoveProgressRunnable2(DeleteTrackRunnable owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // プログレス終了
    this.owner.owner.screen.dismissDialog("remove_track_progress");
  }
}
