package jp.selvedex.prosv.android.rbm.menubar;

/**
 * メニューバー表示状態によりインポート用のクリックリスナーへ通知を行うAdapter。
 */
class ImportTrackButtonAdapter implements ToolbarButton.OnConfirmClickListener {

	final ImportToolBar toolBar;
	ImportTrackButtonAdapter(ImportToolBar toolBar) {
		this.toolBar = toolBar;
	}

	@Override
	public void onConfirmClick() {
		// The listener is read at click time; with none registered the click is dropped.
		if (toolBar.importListener != null) toolBar.importListener.onTrackClick();
	}
}
