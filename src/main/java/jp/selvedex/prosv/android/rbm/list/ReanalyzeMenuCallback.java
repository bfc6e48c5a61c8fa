/*
 * Handles a one-entry menu whose choice 0 opens the clear-all dialog for the position in "index";
 * other choices, and arguments without "index", are ignored.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

/**
 * リストのクリアメニュー動作をコールバックするクラス.
 *
 */
class ReanalyzeMenuCallback implements AlertDialogFragment.AlertListener {

	final TrackListScreen screen;
	
	ReanalyzeMenuCallback(TrackListScreen s) {
		screen = s;
	}
	
	public void onClick(String tag, Bundle params, int id, boolean isChecked) {
		// アイテム位置がなければなにもしない
		if (params.containsKey("index") == false) {
			return;
		}
		
		final int index = params.getInt("index");

		switch (id) {
		case 0:
			// リストをクリア
			screen.showClearAllDialog(index);
			break;
		}
	}

	public void onCancelled(String tag, Bundle params) {
		// とくになにもしない
	}
}
