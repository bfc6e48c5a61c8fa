/*
 * Handles menu bar taps for TrackListScreen2: index 2 switches the panel into list mode, and every
 * other index goes to the panel's list event listener when one is set.
 */
package jp.selvedex.prosv.android.rbm.list;

import jp.selvedex.prosv.android.rbm.menubar2.MenuBar;

class PlaybackMenuClickListener implements MenuBar.OnMenuBarClickListener {

	final TrackListScreen2 playlistPanel;

	PlaybackMenuClickListener(TrackListScreen2 panel) {
		playlistPanel = panel;
	}

	@Override
	public void onMenuBarClick(int index) {
		if (2 == index) {
			playlistPanel.setListMode(true);
		} else {
			BaseListFragment.ListEventListener listener = playlistPanel.listener;
			if (listener != null) {
				listener.onIndexSelected(index);
			}
		}
	}
}
