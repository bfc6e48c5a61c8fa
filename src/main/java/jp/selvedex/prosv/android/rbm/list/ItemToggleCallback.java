/*
 * Routes a PlayListScreen menu choice for the stored row index. Entry 0 goes to the
 * save-as-playlist dialog and entry 1 to the clear-all dialog.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

/**
 * リスト表示時に保存場所の選択項目のメニュー表示を行うコールバック。
 */
class ItemToggleCallback implements AlertDialogFragment.AlertListener {
	
	private final PlayListScreen owner;
	
	ItemToggleCallback(PlayListScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(String id, Bundle args, int which, boolean checked) {
		// Without an index key, no entry acts.
		if (!args.containsKey("index"))
			return;
		
		int index = args.getInt("index");
		switch (which) {
		case 0:
			// PLAYLISTとして保存
			owner.showSavePlaylistDialog(index);
			break;
			
		case 1:
			// リストの消去
			owner.showClearAllDialog(index);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onCancelled(String id, Bundle args) {
		// Do something
	}
}
