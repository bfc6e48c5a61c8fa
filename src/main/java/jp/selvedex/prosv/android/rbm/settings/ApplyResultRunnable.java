/*
 * Finishes an AllTracksUpdateTask on the UI thread: when callback2 exists, its applyFlag result
 * goes into callback.pending and the presenter is notified, then a still-showing progress dialog
 * is dismissed.
 */
package jp.selvedex.prosv.android.rbm.settings;

class ApplyResultRunnable implements Runnable {

	ApplyResultRunnable(AllTracksUpdateTask task, boolean apply) {
		owner = task;
		this.apply = apply;
	}

	@Override
	public void run() {
		if (owner.activity.callback2 != null) {
			owner.activity.callback.pending = owner.activity.callback2.applyFlag(apply);
			owner.activity.notifyChanged();
		}

		if (owner.dialog.isShowing()) {
			owner.dialog.dismiss();
		}
	}

	final AllTracksUpdateTask owner;
	final boolean apply;
}
