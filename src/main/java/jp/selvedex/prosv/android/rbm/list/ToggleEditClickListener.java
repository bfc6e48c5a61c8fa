/*
 * On click, hides the search bar on Gingerbread or later, then hides the keyboard through the
 * fragment on every version.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.view.View;

import app.system.SystemUtils;

class ToggleEditClickListener implements View.OnClickListener {

	final BaseListFragment fragment;

	ToggleEditClickListener(BaseListFragment owner) {
		fragment = owner;
	}

	@Override
	public void onClick(View v) {
		if (SystemUtils.isGingerbreadOrLater()) {
			fragment.setSearchBarVisible(false);
		}
		fragment.hideKeyboard();
	}
}
