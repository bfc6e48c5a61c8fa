package jp.selvedex.prosv.android.rbm.manual;

import jp.selvedex.prosv.android.rbm.menubar.BaseToolBar;

/**
 * Maps the help viewer's toolbar buttons to the activity: close leaves the viewer, back and forward
 * move in the web history, reload returns to the manual's first page.
 */
class ToolBarListenerAdapter implements BaseToolBar.HelpViewerToolBarClickListener {
	final RbmHelpViewerActivity activity;

	ToolBarListenerAdapter(RbmHelpViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHomeClick() {
		activity.onHomeClicked();
	}

	@Override
	public void onBackClick() {
		activity.goBackInWeb();
	}

	@Override
	public void onForwardClick() {
		activity.goForwardInWeb();
	}

	@Override
	public void onReloadClick() {
		activity.reloadUrl();
	}
}
