/*
 * Stores a picked year value both in the database client and in the app's browse setting, so the
 * two agree.
 */
package jp.selvedex.prosv.android.rbm.list;

import jp.selvedex.prosv.android.rbm.widgets.StockYearDialogFragment;

class RecentDayListener implements StockYearDialogFragment.OnYearSelectedListener {

	final BaseListFragment screen;
	
	RecentDayListener(BaseListFragment s) {
		screen = s;
	}

	public void onYearSelected(int recent) {
		screen.dbClient.setRecentDay(recent);
		screen.app.setBrowseRecentDay(recent);
	}
}
