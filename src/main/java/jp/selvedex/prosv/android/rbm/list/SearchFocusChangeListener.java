/*
 * Hides the soft keyboard through the fragment whenever the search field loses focus; gaining
 * focus does nothing.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.view.View;

class SearchFocusChangeListener implements View.OnFocusChangeListener {

	final BaseListFragment fragment;

	SearchFocusChangeListener(BaseListFragment owner) {
		fragment = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			fragment.hideKeyboard();
		}
	}
}
