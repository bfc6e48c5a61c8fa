/*
 * Passes the import panel's dismiss event on to the activity, so closing the panel ends the import
 * flow.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

// 取り込み終了時のコールバック
class DismissCallback implements ImportMusicView.DismissListener {
	final RbmImportActivity activity;
	
	DismissCallback(RbmImportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		// 取り込み終了処理
		activity.onImportFinished();
	}
}
