package jp.selvedex.prosv.android.rbm.list;

import android.view.View;
import android.widget.AdapterView;

/**
 * Sends a long press on a list row to the screen's rename handler. It reports the press as
 * handled, so the adapter view fires no ordinary click afterwards.
 */
class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final BaseListFragment screen;
	
	ListItemLongClickListener(BaseListFragment screen) {
		this.screen = screen;
	}
	
	/**
	 * Callback with item selection by long click
	 */
	@Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		screen.onItemRename(position);
		
		return true;
	}
}
