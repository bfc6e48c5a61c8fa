package jp.selvedex.prosv.android.rbm.menubar;

/**
 * メニューバー表示状態によりインポート用のクリックリスナーへ通知を行うAdapter。
 */
class ImportAlbumButtonAdapter implements ToolbarButton.OnConfirmClickListener {

	final ImportToolBar toolBar;
	ImportAlbumButtonAdapter(ImportToolBar toolBar) {
		this.toolBar = toolBar;
	}

	@Override
	public void onConfirmClick() {
		// The listener is read at click time; with none registered the click is dropped.
		if (toolBar.importListener != null) toolBar.importListener.onAlbumClick();
	}
}
