package jp.selvedex.prosv.android.rbm.manual;

import jp.selvedex.prosv.android.rbm.menubar.BaseToolBar;

/**
 * The version screen's close button returns to the help menu, as the back key does.
 */
class VersionInfoListenerAdapter implements BaseToolBar.VersionInfoToolBarClickListener {
	final RbmVersionInfoActivity activity;

	VersionInfoListenerAdapter(RbmVersionInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onVersionInfoClick() {
		activity.goBack();
	}
}
