/*
 * Keeps the screen's two row caches sized to the visible page and hides the search bar once the
 * list has scrolled past its first row. It shares the needsRefresh flag with the screen: the flag
 * is true only while scrolling is idle.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.widget.AbsListView;

import app.system.SystemUtils;

class ListScrollListener implements AbsListView.OnScrollListener {
	final BaseListFragment screen;
	
	ListScrollListener(BaseListFragment screen) {
		this.screen = screen;
	}
	
	/**
	 * Callback with scroll
	 */
	@Override public void onScroll(AbsListView view, int firstVedibleItem, int visibleItemCount, int totalItemCount) {
		// Each cache keeps twice the visible row count. For example, 8 visible rows give a range
		// of 16.
		if (screen.histories != null) {
			screen.histories.setRange(visibleItemCount * 2);
		}
		
		if (screen.entryCache != null) {
			screen.entryCache.setRange(visibleItemCount * 2);
		}
		
		if (screen.searchBar != null && SystemUtils.isGingerbreadOrLater()) {
			if (firstVedibleItem >= 1) {
				// A scroll callback that arrives while the list is idle (needsRefresh true) leaves
				// the bar as it is.
				if (!screen.needsRefresh) {
					screen.setSearchBarVisible(false);
				}
			}
		}
	}
	
	/**
	 * Callback with scroll state changed
	 */
	@Override public void onScrollStateChanged(AbsListView view, int scrollState) {
		// AbsListView reports 0 for the idle state.
		screen.needsRefresh = scrollState == 0;
		
		if (SystemUtils.isGingerbreadOrLater()) {
			if (scrollState == 0) {
				screen.listView.overScrollBy(0, 0, 0, 0, 0, 0, 0, 0, false);
			}
		}
	}
	
}
