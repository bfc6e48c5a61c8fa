/*
 * Receives db client progress callbacks and moves the ones marked as updating onto the UI thread
 * with runOnUiThread, where a ProgressUpdateRunnable applies them.
 */
package jp.selvedex.prosv.android.rbm.list;

import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;

class DbClientProgressListener implements DbClientIo.OnDBClientListener {

	final BaseListFragment fragment;

	DbClientProgressListener(BaseListFragment owner) {
		fragment = owner;
	}

	@Override
	public void onProgress(boolean updating, int progress, int max, boolean reload) {
		// Reports with updating false are dropped without touching the UI.
		if (!updating) {
			return;
		}
		// Nothing is posted once the activity is gone or finishing.
		if ((fragment.activity == null) || fragment.activity.isFinishing()) {
			return;
		}
		if ((fragment.activity == null) || fragment.activity.isFinishing()) {
			return;
		}

		fragment.activity.runOnUiThread(new ProgressUpdateRunnable(this, progress, max, reload));
	}
}
