/*
 * Listener adapter that turns a confirm click into the owner's onVersionInfoClick. It reads the
 * owner's listener field on each click, so a later assignment takes effect.
 */
package jp.selvedex.prosv.android.rbm.menubar;

class ConfirmForwarder implements ToolbarButton.OnConfirmClickListener {

	final VersionInfoToolBar owner;


	/** コンストラクタ */
	ConfirmForwarder(VersionInfoToolBar owner) {
		this.owner = owner;
	}


	/* (非 Javadoc)
	 * @see jp.selvedex.prosv.android.rbm.menubar.ToolbarButton.OnConfirmClickListener#onConfirmClick()
	 */
	@Override
	public void onConfirmClick() {
		if (owner.versionInfoListener != null) {
			owner.versionInfoListener.onVersionInfoClick();
		}
	}

}
