package jp.selvedex.prosv.android.rbm.importmusic;

import app.dialog.ProgressDialogFragment;

// 取り込み進捗の更新
class ReanalyseProgressTask implements Runnable {
	final ImportTrackWorker importTask;
	final int index;
	
	ReanalyseProgressTask(ImportTrackWorker importTask, int index) {
		this.importTask = importTask;
		this.index = index;
	}
	
	@Override
	public void run() {
		// 進捗の表示を更新
		ProgressDialogFragment progressFragment = importTask.activity.getProgressFragment();
		// Updates only while the progress fragment exists and is added. The index is
		// zero-based, so the last track shows size - 1 until ProgressMaxTask runs.
		if (progressFragment != null && progressFragment.isAdded()) {
			progressFragment.setProgress(index);
		}
	}
}
