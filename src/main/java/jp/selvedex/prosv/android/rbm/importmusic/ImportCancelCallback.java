/*
 * Alert-dialog listener that ends the import flow through the activity when BUTTON1, the positive
 * button, is pressed; other buttons and cancelling the alert leave the import screen open.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

import android.content.DialogInterface;
import android.os.Bundle;

import app.dialog.AlertDialogFragment;

// 取り込みキャンセル時のコールバック
class ImportCancelCallback implements AlertDialogFragment.AlertListener {
	final RbmImportActivity activity;
	
	ImportCancelCallback(RbmImportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancelled(String tag, Bundle params) {
	}

	@Override
	public void onClick(String tag, Bundle params, int which,
			boolean isChecked) {
		if (DialogInterface.BUTTON1 == which) {
			// 取り込み終了処理
			activity.onImportFinished();
		}
	}

}
