/*
 * Passes a colour comment saved with the positive button to the presenter's setDeviceName with its
 * index; other buttons and cancellation are ignored.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.content.DialogInterface;

class ColorEditCallbackAdapter implements ColorEditDialogFragment.ColorEditCallback {
	
	final SettingsPresenter owner;
	
	ColorEditCallbackAdapter(SettingsPresenter sp) {
		owner = sp;
	}

	@Override
	public void onSaved(String tag, int result, int index, final String text) {
		
		if(DialogInterface.BUTTON_POSITIVE == result) {
			owner.setDeviceName(index, text);
		}
	}

	@Override
	public void onCancelled(String tag, int index) {
	}
}
