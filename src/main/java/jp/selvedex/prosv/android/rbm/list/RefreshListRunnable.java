/*
 * Posted to the UI thread after a delete that had kept IDs; it shows the fragment's cannot-remove
 * dialog.
 */
package jp.selvedex.prosv.android.rbm.list;

class RefreshListRunnable implements java.lang.Runnable {
	
	final TrackDeleteRunnable deleteTask;
	
	RefreshListRunnable(TrackDeleteRunnable owner) {
		deleteTask = owner;
	}
	
	@Override
	public void run() {
		deleteTask.fragment.showCannotRemoveDialog();
	}
}
