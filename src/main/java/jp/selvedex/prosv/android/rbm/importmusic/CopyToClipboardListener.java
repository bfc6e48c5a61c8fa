/*
 * Click handler that copies a fixed text, given at construction, to the clipboard through the
 * dialog's activity, then shows a short toast confirming the copy.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import app.system.SystemUtils;
import jp.selvedex.prosv.android.rekordbox.R;

// 「クリップボードにコピー」ボタンのリスナ
class CopyToClipboardListener implements View.OnClickListener {
	final ImportErrorDialog dialog;
	/**
	 * Built once when the dialog is created, so later changes elsewhere do not alter what gets
	 * copied.
	 */
	final String text;

	CopyToClipboardListener(ImportErrorDialog dialog, String text) {
		this.dialog = dialog;
		this.text = text;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		SystemUtils.copyToClipboard(dialog.getActivity(), text);
		Toast.makeText(dialog.getActivity(), R.string.rbms_copy_to_clipboard_finished, Toast.LENGTH_SHORT).show();
	}
}
