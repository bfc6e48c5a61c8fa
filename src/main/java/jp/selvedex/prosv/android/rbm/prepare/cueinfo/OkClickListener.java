/*
 * Button handler for the cue edit dialog's OK button. It reports the stored comment, color, cue
 * index and hot-cue flag to the dialog's listener with result code -1, then closes the dialog.
 */
package jp.selvedex.prosv.android.rbm.prepare.cueinfo;

import android.view.View;

class OkClickListener implements View.OnClickListener {

	private final CueInfoEditDialogFragment owner;

	OkClickListener(CueInfoEditDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// This is null if the dialog has no listener, and then only the dismiss happens.
		CueInfoEditDialogFragment.ListenerFragment listener = owner.getListener();
		if (listener != null) {
			// -1: result code of the OK button
			listener.onCueInfoEdited(-1, owner.getCueIndex(), owner.isHotCue(), owner.getComment(),
					owner.getColorId());
		}
		owner.dismiss();
	}
}
