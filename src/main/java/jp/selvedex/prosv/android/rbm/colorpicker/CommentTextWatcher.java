package jp.selvedex.prosv.android.rbm.colorpicker;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Comment field: every edit made while the panel is shown is saved as the track's comment. The
 * text that the panel itself puts in or clears (on load and on release) is not.
 */
class CommentTextWatcher implements TextWatcher {
	private final TrackInfoPanel owner;

	CommentTextWatcher(TrackInfoPanel owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (owner.isShown()) {
			owner.onShown();
		}
	}
}
