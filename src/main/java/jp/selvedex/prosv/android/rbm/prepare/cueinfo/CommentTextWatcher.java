package jp.selvedex.prosv.android.rbm.prepare.cueinfo;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Comment field: every edit is stored as the comment in the dialog arguments, which OK reports.
 */
class CommentTextWatcher implements TextWatcher {
	private final CueInfoEditDialogFragment owner;

	CommentTextWatcher(CueInfoEditDialogFragment owner) {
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
		owner.saveComment(s.toString());
	}
}
