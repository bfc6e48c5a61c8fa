/*
 * Confirms removal of a list item. It reads the index and the parcelable CacheItem from the dialog
 * arguments and hands both to DeleteHistoryTask2 on a new thread.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;
import jp.selvedex.prosv.android.rbm.cache.CacheItem;

/**
 * リスト項目の削除を行うコールバッククラス。
 */
class DeleteItemCallback implements AlertDialogFragment.AlertListener {
	
	final BaseListFragment owner;
	
	DeleteItemCallback(BaseListFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(String id, Bundle args, int which, boolean checked) {
		// Only which -1 continues. Every other button value, and a missing or null item, returns
		// without deleting.
		if (-1 != which)
			return;
		
		if (!args.containsKey("index") || !args.containsKey("list_item"))
			return;
		
		CacheItem item = (CacheItem) args.getParcelable("list_item");
		int index = args.getInt("index");
		if (item == null)
			return;
		
		new Thread(new DeleteHistoryTask2(this, index, item)).start();
	}
	
	@Override
	public void onCancelled(String id, Bundle args) {
		// Do nothing.
	}
}
