/*
 * Forwards button and list-item clicks from the built AlertDialog to the dialog fragment's
 * listener, passing the fragment's tag, its params bundle, the clicked which value and isChecked
 * false.
 */
package app.dialog;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {

	private final AlertDialogFragment dialog;

	DialogClickListener(AlertDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AlertDialogFragment.AlertListenerFragment listener = this.dialog.getListener();
		if (listener != null) {
			String tag = this.dialog.getTag();
			listener.onClick(tag, this.dialog.getArguments().getBundle("params"), which, false);
		}
	}
}
