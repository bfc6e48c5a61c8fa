/*
 * Unboxes the clicked view's tag as an Integer and asks the presenter to hide the item with that
 * number.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.view.View;

class TaggedClickListener implements View.OnClickListener {
	
	final SettingsPresenter owner;
	
	TaggedClickListener(SettingsPresenter sp) {
		owner = sp;
	}

	@Override
	public void onClick(View v) {
		
		final int tag = (int)(Integer)v.getTag();
		owner.hideItem(tag);
	}
}
