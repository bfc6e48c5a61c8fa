/*
 * Sends the help root toolbar click to the activity's returnToRoot.
 */
package jp.selvedex.prosv.android.rbm.manual;

import jp.selvedex.prosv.android.rbm.menubar.BaseToolBar;

class HelpRootToolBarListener implements BaseToolBar.HelpRootToolBarClickListener {
	final RbmHelpRootActivity activity;
	
	HelpRootToolBarListener(RbmHelpRootActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick() {
		activity.returnToRoot();
	}
}
