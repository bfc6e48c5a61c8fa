/*
 * Sends every click on the view it is set on to the owning presenter's handleBack.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	
	final SettingsPresenter owner;
	 
	ActionClickListener(SettingsPresenter sp) {
		owner = sp;
	}

	@Override
	public void onClick(final View view) {
		
		owner.handleBack();
	}
	
}
