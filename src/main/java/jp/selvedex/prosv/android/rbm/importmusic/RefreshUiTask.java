/*
 * UI-thread task that the worker posts when free space is short; it only shows the activity's
 * out-of-space dialog.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

// UI更新
class RefreshUiTask implements Runnable {
	final ImportTrackWorker importTask;

	RefreshUiTask(ImportTrackWorker importTask) {
		this.importTask = importTask;
	}
	
	@Override
	public void run() {
		// 空き容量不足を通知
		importTask.activity.showOutOfSpaceDialog();
	}
}
