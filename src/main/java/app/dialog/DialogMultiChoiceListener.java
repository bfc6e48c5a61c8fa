/*
 * Forwards multi-choice item toggles to the dialog fragment's listener with the fragment's tag,
 * its params bundle, the item index and its new checked state; nothing happens without a listener.
 */
package app.dialog;

import android.content.DialogInterface;

class DialogMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

	private final AlertDialogFragment dialog;

	DialogMultiChoiceListener(AlertDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		AlertDialogFragment.AlertListenerFragment listener = this.dialog.getListener();
		if (listener != null) {
			String tag = this.dialog.getTag();
			listener.onClick(tag, this.dialog.getArguments().getBundle("params"), which, isChecked);
		}
	}
}
