/*
 * Receives the name-input dialog result and, only for the positive button with non-empty text,
 * starts CreatePlayListTask on a new thread, so the lookup and insert run outside the dialog
 * callback.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.content.DialogInterface;
import android.os.Bundle;

import app.dialog.InputDialogFragment;

class CreatePlayListCallback implements InputDialogFragment.InputListener {

	final BaseListFragment	list;
	
	CreatePlayListCallback(BaseListFragment list) {
		this.list = list;
	}
	
	@Override
	public void onInputCancelled(String tag, Bundle payload) {
	}

	@Override
	public void onInputConfirmed(String tag, Bundle payload, int button,
			String inputText) {
		if (DialogInterface.BUTTON_POSITIVE != button)
			return;
		
		if (inputText == null || inputText.length() <= 0)
			return;
		
		new Thread(new CreatePlayListTask(this, inputText)).start();
	}

}
