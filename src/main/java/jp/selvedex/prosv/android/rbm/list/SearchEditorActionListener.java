/*
 * Applies the search field's current text when the keyboard's search action fires or an Enter key
 * arrives.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final BaseListFragment fragment;

	SearchEditorActionListener(BaseListFragment owner) {
		fragment = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Without a key event, actionId 3 is EditorInfo.IME_ACTION_SEARCH; returning false leaves
		// the event unconsumed for default handling.
		if (((event == null) && (actionId == 3))
				|| ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {			
			fragment.applySearch(fragment.searchBar.searchField.getText().toString());
		}
		return false;
	}
}
