package jp.selvedex.prosv.android.rbm.manual;

/**
 * Enables the help viewer's reload, back and forward buttons from the state computed in
 * updateNavigationState. Does nothing once the toolbar has been released.
 */
class UpdateToolBarRunnable implements Runnable {
	final RbmHelpViewerActivity activity;
	final boolean isBackHome;
	final boolean isBackEnable;
	final boolean isForwardEnable;

	UpdateToolBarRunnable(RbmHelpViewerActivity activity, boolean isBackHome, boolean isBackEnable, boolean isForwardEnable) {
		this.activity = activity;
		this.isBackHome = isBackHome;
		this.isBackEnable = isBackEnable;
		this.isForwardEnable = isForwardEnable;
	}

	@Override
	public void run() {
		HelpViewerToolBar toolBar = activity.toolBar;
		if (toolBar == null) return;
		toolBar.setButtonDisabled(HelpViewerToolBar.BUTTON_RELOAD, !isBackHome);
		toolBar.setButtonDisabled(HelpViewerToolBar.BUTTON_BACK, !isBackEnable);
		toolBar.setButtonDisabled(HelpViewerToolBar.BUTTON_FORWARD, !isForwardEnable);
	}
}
