/*
 * Forwards a confirmed click from a ToolbarButton to the HelpRootToolBar's help-root listener as
 * onClick, when one is registered.
 */
package jp.selvedex.prosv.android.rbm.menubar;

/**
 * メニューバー表示状態によりクリックリスナーへ通知を行うAdapter。
 */
class HelpRootButtonAdapter implements ToolbarButton.OnConfirmClickListener {

	final HelpRootToolBar toolBar;
	HelpRootButtonAdapter(HelpRootToolBar toolBar) {
		this.toolBar = toolBar;
	}

	@Override
	public void onConfirmClick() {
		if (toolBar.helpRootListener != null) toolBar.helpRootListener.onClick();
	}
}
