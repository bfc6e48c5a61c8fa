/*
 * Dispatches a two-entry list menu: choice 0 opens the save-playlist dialog and choice 1 the
 * clear-all dialog, both for the position in "index"; other choices are ignored.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

/**
 * リストのタグ追加トラックに対するメニュー動作をコールバックするクラス.
 *
 */
class ListTrackMenuCallback implements AlertDialogFragment.AlertListener {

	final TrackListScreen screen;
	
	ListTrackMenuCallback(TrackListScreen s) {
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
			// プレイリストに保存
			screen.showSavePlaylistDialog(index);
			break;

		case 1:
			// リストをクリア
			screen.showClearAllDialog(index);
			break;
		}
	}

	public void onCancelled(String tag, Bundle params) {
		// とくになにもしない
	}
}
