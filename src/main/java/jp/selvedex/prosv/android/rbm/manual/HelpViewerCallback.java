/*
 * Dialog listener for the help viewer. Every click or cancel first calls requestInternetDialog;
 * then the positive button opens the target activity, the negative one opens Wi-Fi settings, and
 * other buttons do nothing.
 */
package jp.selvedex.prosv.android.rbm.manual;

import android.content.DialogInterface;
import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class HelpViewerCallback implements AlertDialogFragment.AlertListener {
	final RbmHelpViewerActivity activity;
	
	HelpViewerCallback(RbmHelpViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(String tag, Bundle args, int which, boolean flag) {
		activity.requestInternetDialog();
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			activity.openTargetActivity();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			activity.openWifiSettings();
			break;
		default:

			break;
		}
	}
	
	@Override
	public void onCancelled(String tag, Bundle args) {
		activity.requestInternetDialog();
	}
}
