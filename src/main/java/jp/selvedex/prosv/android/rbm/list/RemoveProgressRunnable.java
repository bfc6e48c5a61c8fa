/*
 * Closes the fragment's "remove_track_progress" dialog; it is posted to the UI thread after a
 * delete pass.
 */
package jp.selvedex.prosv.android.rbm.list;

class RemoveProgressRunnable implements java.lang.Runnable {
	
	final TrackDeleteRunnable deleteTask;
	
	RemoveProgressRunnable(TrackDeleteRunnable owner) {
		deleteTask = owner;
	}

	@Override
	public void run() {
		deleteTask.fragment.dismissDialog("remove_track_progress");	
	}
}
