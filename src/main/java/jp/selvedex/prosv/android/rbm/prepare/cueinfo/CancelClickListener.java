/*
 * Button handler for the cue edit dialog's cancel button. It reports the cue's current stored
 * values to the dialog's listener with result code -2, then closes the dialog. Dismissing this way
 * does not fire the dialog's onCancel, so the listener gets only this one callback.
 */
package jp.selvedex.prosv.android.rbm.prepare.cueinfo;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	private final CueInfoEditDialogFragment owner;

	CancelClickListener(CueInfoEditDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The listener is null when the dialog was built without one; the dialog still closes in
		// that case.
		CueInfoEditDialogFragment.ListenerFragment listener = owner.getListener();
		if (listener != null) {
			// -2: result code of the cancel button
			listener.onCueInfoEdited(-2, owner.getCueIndex(), owner.isHotCue(), owner.getComment(),
					owner.getColorId());
		}
		owner.dismiss();
	}
}
