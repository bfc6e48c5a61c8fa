/*
 * Menu bar handler for PlayerListScreen. Position 2 switches the screen to list mode, and any
 * other position is forwarded as an index selection, but only when a listener is set.
 */
package jp.selvedex.prosv.android.rbm.list;

import jp.selvedex.prosv.android.rbm.menubar2.MenuBar;

class MenuActionListener implements MenuBar.OnMenuBarClickListener {

	final PlayerListScreen	owner;
	
	MenuActionListener(PlayerListScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onMenuBarClick(int position) {
		if (2 == position) {
			owner.setListMode(true);
		} else {
			if (owner.listener != null)
				owner.listener.onIndexSelected(position);
		}
	}

}
