/*
 * Posts UiRefreshRunnable, so that reloadData runs on the UI thread, only while the activity
 * exists and is not finishing. It then buffers the visible items on the calling thread, whatever
 * the activity state.
 */
package jp.selvedex.prosv.android.rbm.list;

class FinishUpdateTask implements Runnable {

	final BaseListFragment list;

	FinishUpdateTask(BaseListFragment list) {
		this.list = list;
	}
	
	@Override
	public void run() {
		if (list.activity != null && !list.activity.isFinishing())
			list.activity.runOnUiThread(new UiRefreshRunnable(this));
		list.bufferVisibleItems();
	}
}
