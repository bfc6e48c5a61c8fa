/*
 * Handles the choice from the one-entry clear menu that ListController.showTagListClearMenu
 * builds. For entry 0 it opens the owner's clear-all dialog for the stored index.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

/**
 * リスト表示時の保存場所が「Clear TAG List」選択時に
 * リスト内の全項目をクリアするかどうか確認するコールバッククラス。
 */
class ClearTagListCallback implements AlertDialogFragment.AlertListener {
	
	private final ListController owner;
	
	ClearTagListCallback(ListController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(String id, Bundle args, int which, boolean checked) {
		if (!args.containsKey("index"))
			return;
		
		int index = args.getInt("index");
		// Only entry 0 acts; any other which value is ignored.
		if (which == 0) {
			// TAG Listの消去
			owner.showClearAllDialog(index);
		}
	}
	
	@Override
	public void onCancelled(String id, Bundle args) {
		
	}
	
}
