/*
 * Turns a chosen menu string id into an on or off flag, passes it to
 * DbServerIo.DevUpdateAllHCALSetting, then posts an ApplyResultRunnable to the presenter's
 * activity UI thread.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.app.ProgressDialog;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;

class AllTracksUpdateTask implements Runnable {

	AllTracksUpdateTask(SettingsPresenter activity, int command, ProgressDialog dialog) {
		this.activity = activity;
		this.command = command;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		boolean apply = false;
		// Only rbms_all_tracks_on sets the flag; any other command id sends false.
		switch (command) {
		case R.string.rbms_all_tracks_on:
			apply = true;
			break;

		default:
			break;
		}
		DbServerIo.DevUpdateAllHCALSetting(apply);

		activity.activity.runOnUiThread(new ApplyResultRunnable(this, apply));
	}

	final SettingsPresenter activity;
	final int command;
	final ProgressDialog dialog;
}
