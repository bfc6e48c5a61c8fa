package jp.selvedex.prosv.android.rbm.list;

import android.view.View;
import android.widget.AdapterView;

/**
 * Sends a single tap on a list row to the screen's selectItem. It passes the tapped position with
 * a false flag and 0.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
	final BaseListFragment screen;
	
	ListItemClickListener(BaseListFragment screen) {
		this.screen = screen;
	}
	
	/**
	 * Callback with item selection by single click
	 */
	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		screen.selectItem(position, false, 0);
	}
}
