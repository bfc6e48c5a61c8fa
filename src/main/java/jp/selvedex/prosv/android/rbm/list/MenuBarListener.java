/*
 * Forwards menu bar clicks: id 2 switches the TrackListScreen into list mode, and every other id
 * goes to the screen's listener if one is set.
 */
package jp.selvedex.prosv.android.rbm.list;

import jp.selvedex.prosv.android.rbm.menubar2.MenuBar;

class MenuBarListener implements MenuBar.OnMenuBarClickListener {

	final TrackListScreen screen;
	
	MenuBarListener(TrackListScreen s) {
		screen = s;
	}

	public void onMenuBarClick(int id) {
		if (2 == id) {
			screen.setListMode(true);
			return;
		}

		if (screen.listener != null) {
			screen.listener.onIndexSelected(id);
		}
	}
}
