/*
 * Alert-dialog listener that, on BUTTON2 (the negative button), opens the detailed error list
 * dialog with the error_list array carried in the alert's params; cancelling, other buttons, or a
 * missing or null list do nothing.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;

import app.dialog.AlertDialogFragment;

// 取り込み失敗リストのコールバック
class ErrorListCallback implements AlertDialogFragment.AlertListener {
	final RbmImportActivity activity;
	
	ErrorListCallback(RbmImportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancelled(String tag, Bundle params) {
	}

	@Override
	public void onClick(String tag, Bundle params, int which,
			boolean isChecked) {
		if (which == DialogInterface.BUTTON2) {
			if (params.containsKey("error_list")) {
				ArrayList errors = params.getParcelableArrayList("error_list");
				if (errors != null) {
					activity.showErrorListDialog(errors);
				}
			}
		}
	}
}
