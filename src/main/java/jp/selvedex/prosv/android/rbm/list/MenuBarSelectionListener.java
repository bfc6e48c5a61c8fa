package jp.selvedex.prosv.android.rbm.list;

import jp.selvedex.prosv.android.rbm.menubar2.MenuBar;

class MenuBarSelectionListener implements MenuBar.OnMenuBarClickListener {
	final ListPlayerMenu owner;
	
	MenuBarSelectionListener(ListPlayerMenu owner) {
		this.owner = owner;
	}
	
	/**
	 * Callback for menubar click. Only when the button 2 is clicked, list mode is changed. Otherwise the index is passed to the listener
	 * @param index  menubar item index
	 */
	@Override public void onMenuBarClick(int index) {
		// Button 2 is handled here and never reaches the listener.
		if (2 == index) {
			owner.setListMode(true);
		}
		else {
			// With no listener, clicks on every other button are dropped.
			if (null != owner.listener) {
				owner.listener.onIndexSelected(index);
			}
		}
	}
}
