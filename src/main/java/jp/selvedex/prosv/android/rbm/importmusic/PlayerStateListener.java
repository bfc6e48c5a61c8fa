/*
 * Callback for the import progress dialog that, only when importType is 1, sets activity.importing
 * on BUTTON2 or on cancel; the import worker reads this flag to stop before its next track.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

import android.content.DialogInterface;
import android.os.Bundle;

import app.dialog.ProgressDialogFragment;

// トラック取り込みのコールバック
class PlayerStateListener implements ProgressDialogFragment.DialogCallback {
	final RbmImportActivity activity;
	
	PlayerStateListener(RbmImportActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDialogButton(String tag, Bundle params, int which) {
		if (1 == activity.importType) {
			if (DialogInterface.BUTTON2 == which) {
				activity.importing = true;
			}
		}
	}

	@Override
	public void onDialogCancel(String tag, Bundle params) {
		if (1 == activity.importType) {
			activity.importing = true;
		}
	}
}
