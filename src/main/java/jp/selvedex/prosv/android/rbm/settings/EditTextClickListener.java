/*
 * Handles both buttons of the colour-comment dialog by looking up the host fragment through the
 * dialog's getEditListener. If a host is present, it passes the dialog's tag, the pressed button
 * id, the stored index and the field's current text to onSaved.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.content.DialogInterface;
import android.widget.EditText;

class EditTextClickListener implements DialogInterface.OnClickListener {
	
	final ColorEditDialogFragment owner;
	final EditText text;
	
	EditTextClickListener(ColorEditDialogFragment fm, EditText et) {
		owner = fm;
		this.text = et;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		ColorEditDialogFragment.ColorEditHostFragment parent = owner.getEditListener();
		if(parent != null) {
			String newComment = null;
				
			if(this.text != null) {
				newComment = this.text.getText().toString();
			}

			parent.onSaved(owner.getTag(), id, owner.getArguments().getInt("index"), newComment);
		}
	}
}
