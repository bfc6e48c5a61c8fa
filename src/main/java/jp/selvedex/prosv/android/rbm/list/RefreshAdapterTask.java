/*
 * Empties both of the screen's row caches and then notifies the adapter, so rows are fetched
 * again. It does nothing until the list view, adapter and both caches exist.
 */
package jp.selvedex.prosv.android.rbm.list;

class RefreshAdapterTask implements Runnable {
	final BaseListFragment screen;
	
	RefreshAdapterTask(BaseListFragment screen) {
		this.screen = screen;
	}
	
	@Override public void run() {
		if (screen.listView == null || screen.adapter == null || screen.histories == null || screen.entryCache == null) return;
		
		screen.histories.clear();
		screen.entryCache.clear();
		screen.adapter.notifyDataSetChanged();
	}
}
