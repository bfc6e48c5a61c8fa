package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

/** コンテキストメニュー選択アクションリスナ */
class HistoryListMenuCallback implements AlertDialogFragment.AlertListener {
	final BaseListFragment owner;
	
	HistoryListMenuCallback(BaseListFragment owner) {
		this.owner = owner;
	}
	
	/**
	 * Callback with click
	 * @param tag String to discriminate dialogues
	 * @param extras Data for callback
	 * @param which which button clicked
	 * @param button the button in checkbox
	 */
	@Override public void onClick(String tag, Bundle extras, int which, boolean button) {
		if (!extras.containsKey("index")) {
			// インデックス指定なし
			return;
		}
		
		int index = extras.getInt("index");
		
		// 0 opens the save dialog and 1 the delete dialog; other which values are ignored.
		switch (which) {
			case 0: { // save play list
				// A missing name falls back to an empty string rather than null.
				// A stored null is passed on as null.
				String playListName = extras.containsKey("playlist_name") ? extras.getString("playlist_name") : "";
				owner.showSavePlaylistDialog(index, playListName);
			    break;
			}
			case 1: // delete history
				owner.showDeleteHistoryDialog(index);
			    break;
		}
	}
	
	/**
	 * Callback with cancel
	 * @param tag String to discriminate dialogues
	 * @param extras Data for callback
	 */
	@Override public void onCancelled(String tag, Bundle extras) {
	}
}
