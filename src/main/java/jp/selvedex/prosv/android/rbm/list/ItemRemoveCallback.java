/*
 * Receives a choice from a PlayListScreen menu and opens the owner's clear-all dialog for the
 * stored index when entry 0 is chosen.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

/**
 * リスト表示時に保存場所の選択項目のメニュー表示を行うコールバックの実装クラス。
 */
class ItemRemoveCallback implements AlertDialogFragment.AlertListener {
	
	private final PlayListScreen owner;
	
	ItemRemoveCallback(PlayListScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(String id, Bundle args, int which, boolean checked) {
		if (!args.containsKey("index"))
			return;
		
		int index = args.getInt("index");
		// Any which value other than 0 does nothing.
		if (which == 0) {
			// リストの消去
			owner.showClearAllDialog(index);
		}
	}

	@Override
	public void onCancelled(String id, Bundle args) {
		// Do something
	}
}
