/*
 * Takes confirmed text from an input dialog and starts RenameHcbListTask on a new thread with that
 * text and the stored playlist id, or -1 if absent.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.InputDialogFragment;

/**
 * 選択されたHCBリスト項目の名称変更を
 * 行うコールバック。
 */
class RenameHcbListCallback implements InputDialogFragment.InputListener {
	
	final BaseListFragment owner;
	
	RenameHcbListCallback(BaseListFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onInputConfirmed(String id, Bundle args, int which, String text) {
		// Only which -1 with non-empty text continues; a null or empty name is dropped.
		if (-1 != which)
			return;
		
		if (text == null || text.length() <=0)
			return;
		
		int listId = -1;
		if (args.containsKey("playlist_id")) {
			listId = args.getInt("playlist_id");
		}
		
		// HCBリスト名称変更
		new Thread(new RenameHcbListTask(this, text, listId)).start();
	}
	
	@Override
	public void onInputCancelled(String id, Bundle args) {
		// Do nothing
	}
}
