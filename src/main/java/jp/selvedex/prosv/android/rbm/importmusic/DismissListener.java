/*
 * OK-button handler for the import error dialog that dismisses the fragment's underlying dialog,
 * ignoring which view was clicked.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

// 「OK」ボタンのリスナ
class DismissListener implements View.OnClickListener {
	final ImportErrorDialog dialog;

	DismissListener(ImportErrorDialog dialog) {
		this.dialog = dialog;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		dialog.getDialog().dismiss();
	}
}
