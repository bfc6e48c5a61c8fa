/*
 * Removes the row at one position from the screen's history cache and redraws the list. It does
 * nothing if the list view, adapter or either cache is null, or if the removal reports no change.
 */
package jp.selvedex.prosv.android.rbm.list;

class PositionRefreshTask implements Runnable {
	final BaseListFragment screen;
	final int position;
	
	PositionRefreshTask(BaseListFragment screen, int position) {
		this.screen = screen;
		this.position = position;
	}
	
	@Override public void run() {
		if (screen.listView == null || screen.adapter == null || screen.histories == null || screen.entryCache == null) return;
		
		if (!screen.histories.removeItem(position)) return;
		
		screen.adapter.notifyDataSetChanged();
	}
}
