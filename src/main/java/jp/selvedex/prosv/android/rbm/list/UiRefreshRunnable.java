package jp.selvedex.prosv.android.rbm.list;

/**
 * Posted by FinishUpdateTask through runOnUiThread, so reloadData runs on the UI thread.
 */
class UiRefreshRunnable implements Runnable {

	final FinishUpdateTask	task;

	UiRefreshRunnable(FinishUpdateTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.list.reloadData();
	}
}
