/*
 * Forwards a click to the fragment's notifyPrimary only while the bottom bar's remote button is
 * enabled.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.view.View;

class MenuButtonClickListener implements View.OnClickListener {

	final BaseListFragment fragment;

	MenuButtonClickListener(BaseListFragment owner) {
		fragment = owner;
	}

	@Override
	public void onClick(View v) {
		if (fragment.bottomBar.remoteButton.isEnabled()) {
			fragment.notifyPrimary();
		}
	}
}
