package jp.selvedex.prosv.android.rbm.manual;

import jp.selvedex.prosv.android.rbm.menubar.ToolbarButton;

/**
 * Tells the help viewer's toolbar which of its buttons was confirmed.
 */
class HelpViewerButtonAdapter implements ToolbarButton.OnConfirmClickListener {
	final HelpViewerToolBar toolBar;
	final int buttonId;

	HelpViewerButtonAdapter(HelpViewerToolBar toolBar, int buttonId) {
		this.toolBar = toolBar;
		this.buttonId = buttonId;
	}

	@Override
	public void onConfirmClick() {
		toolBar.notifyClick(buttonId);
	}
}
