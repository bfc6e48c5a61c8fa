/*
 * Shows or hides the screen's search bar from over-scroll gestures. Only touch-driven over-scroll
 * counts. Pulling down past the top shows the bar, and pushing up hides it. Screens without a
 * search bar are skipped.
 */
package jp.selvedex.prosv.android.rbm.list;

import app.dialog.OverScrollListView;

class ScrollStateListener implements OverScrollListView.OnOverScrollListener {
	final BaseListFragment screen;
	
	ScrollStateListener(BaseListFragment screen) {
		this.screen = screen;
	}
	
	/**
	 * Callback with overscroll
	 */
	@Override public void onOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		if (screen.searchBar == null) return;
		
		boolean changed = false;
		int offsetPosition = screen.listView.getFirstVisiblePosition();
		// Pull-down test: either a fast pull (deltaY below -10) while already over the top, or any
		// offset beyond -150. For example, deltaY -12 with scrollY -5 passes, and so does scrollY
		// -200 with deltaY 0.
		if (((deltaY < -10) && (scrollY < 0))
				|| (scrollY < -150)) {
			if (isTouchEvent) {
				// The bar is shown only while the first row is in view, so a pull in mid-list
				// never opens it.
				if (offsetPosition == 0) {
					changed = true;
					
					screen.setSearchBarVisible(changed);
				}
			}
		}
		else if (((deltaY > 10) && (scrollY > 0))
				|| (scrollY > 150)) {
			if (isTouchEvent) {
				changed = false;
				
				screen.setSearchBarVisible(changed);
			}
		}
	}
	
	@Override public void onOverScrolled2(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
	}
}
