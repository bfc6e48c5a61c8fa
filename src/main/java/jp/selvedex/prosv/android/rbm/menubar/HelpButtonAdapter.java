/*
 * Forwards a confirmed click from a ToolbarButton to the HelpToolBar's inherited list listener as
 * onHelpClick, when one is registered.
 */
package jp.selvedex.prosv.android.rbm.menubar;

/**
 * ヘルプ:ビューワ表示の表示状態によりリスト用のクリックリスナーへ通知を行うAdapter。
 */
class HelpButtonAdapter implements ToolbarButton.OnConfirmClickListener {

	final HelpToolBar toolBar;
	HelpButtonAdapter(HelpToolBar toolBar) {
		this.toolBar = toolBar;
	}

	@Override
	public void onConfirmClick() {
		if (toolBar.listListener != null) toolBar.listListener.onHelpClick();
	}
}
