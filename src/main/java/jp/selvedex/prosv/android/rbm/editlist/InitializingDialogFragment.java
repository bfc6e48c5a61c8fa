package jp.selvedex.prosv.android.rbm.editlist;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

import app.dialog.DialogTheme;

/**
 * A spinner that can't be cancelled, shown while the library is set up in a new folder; the
 * activity dismisses it by its tag.
 */
public class InitializingDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setCancelable(false);
		ProgressDialog dialog = new ProgressDialog(new ContextThemeWrapper(getActivity(), DialogTheme.getDialogTheme()));
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setIndeterminate(true);
		return dialog;
	}
}
