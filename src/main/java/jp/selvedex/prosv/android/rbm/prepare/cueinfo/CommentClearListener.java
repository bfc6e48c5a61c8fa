/*
 * Empties the comment field and the stored comment together, so OK reports an empty comment even
 * if the field's watcher did not fire.
 */
package jp.selvedex.prosv.android.rbm.prepare.cueinfo;

import android.view.View;
import android.widget.EditText;

class CommentClearListener implements View.OnClickListener {

	private final CueInfoEditDialogFragment owner;
	private final EditText text;

	CommentClearListener(CueInfoEditDialogFragment owner, EditText text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		if (text != null) {
			text.setText("");
			owner.saveComment("");
		}
	}
}
