/*
 * Posted by the worker only after a loop that was not cancelled, it sets the progress dialog to
 * the track count, the full value, if the dialog is still added.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

import app.dialog.ProgressDialogFragment;

// 進捗100%
class ProgressMaxTask implements Runnable {
	final ImportTrackWorker importTask;
	
	ProgressMaxTask(ImportTrackWorker importTask) {
		this.importTask = importTask;
	}
	
	@Override
	public void run() {
		// 進捗をMAXで更新
		ProgressDialogFragment progressFragment = importTask.activity.getProgressFragment();
		if (progressFragment != null && progressFragment.isAdded()) {
			progressFragment.setProgress(importTask.tracks.size());
		}
	}
}
