/*
 * Sends the path field's text to the view's listener when Done arrives without a key event, or
 * when an event carries the Enter key code, provided the listener and field are set. It always
 * returns false, leaving the action unconsumed.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EnterKeyListener implements TextView.OnEditorActionListener {

	final DbPathEditView owner;
	
	EnterKeyListener(DbPathEditView view) {
		
		owner = view;
	};
	
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean ret = false;
		if(((event == null && EditorInfo.IME_ACTION_DONE == actionId) || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) &&
				owner.listener != null && owner.pathEdit != null) {
			owner.listener.onPathConfirmed(owner.pathEdit.getText().toString());
		}
		
		return ret;
	}
}
