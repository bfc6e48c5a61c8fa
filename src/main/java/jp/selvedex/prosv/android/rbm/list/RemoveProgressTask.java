/*
 * Runnable that closes the dialog tagged "remove_track_progress" on the fragment held by its
 * TrackDeleteRunnable.
 */
package jp.selvedex.prosv.android.rbm.list;

class RemoveProgressTask implements Runnable {

	final TrackDeleteRunnable host;
	
	RemoveProgressTask(TrackDeleteRunnable h) {
		host = h;
	}

	@Override
	public void run() {
		// ダイアログを破棄
		host.fragment.dismissDialog("remove_track_progress");
	}
}
