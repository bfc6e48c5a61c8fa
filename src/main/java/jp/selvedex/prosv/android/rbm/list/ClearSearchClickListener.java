/*
 * Empties the search text on click, but only while the search bar exists, has a field and is
 * visible; otherwise the click does nothing.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {

	final BaseListFragment fragment;

	ClearSearchClickListener(BaseListFragment owner) {
		fragment = owner;
	}

	@Override
	public void onClick(View v) {
		if ((fragment.searchBar == null)
			|| (fragment.searchBar.searchField == null)
			|| (fragment.searchBar.getVisibility() != View.VISIBLE)) {
			return;
		}

		fragment.searchBar.searchField.setText("");
	}
}
