/*
 * Forwards a confirmed click from a ToolbarButton to the MenuToolBar's list listener as
 * onImportClick, when one is registered.
 */
package jp.selvedex.prosv.android.rbm.menubar;

/**
 * メニューバー表示状態によりリスト用のクリックリスナーへ通知を行うAdapter。
 */
class BrowseImportButtonAdapter implements ToolbarButton.OnConfirmClickListener {

	final MenuToolBar toolBar;
	BrowseImportButtonAdapter(MenuToolBar toolBar) {
		this.toolBar = toolBar;
	}

	@Override
	public void onConfirmClick() {
		if (toolBar.listListener != null) toolBar.listListener.onImportClick();
	}
}
