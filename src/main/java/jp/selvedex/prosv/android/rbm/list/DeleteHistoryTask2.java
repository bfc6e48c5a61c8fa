/*
 * DeleteItemCallback starts this on a new thread. It deletes the playlist entry at the index
 * through the owner's client. Only on success does it clear the selection, rebuffer visible rows
 * and notify the listener.
 */
package jp.selvedex.prosv.android.rbm.list;

import jp.selvedex.prosv.android.rbm.cache.CacheItem;

/**
 * リスト表示時のプレイリスト項目の削除を行うタスククラス。
 */
class DeleteHistoryTask2 implements Runnable {
	
	private final DeleteItemCallback outer;
	private final int index;
	private final CacheItem item;
	
	DeleteHistoryTask2(DeleteItemCallback outer, int index, CacheItem item) {
		this.outer = outer;
		this.index = index;
		this.item = item;
	}
	
	@Override
	public void run() {
		if (outer.owner.dbClient.delCurrentListPlayListFromIndex(index)) {
			// 選択項目をリセット
			outer.owner.selectedItem = null;
			outer.owner.bufferVisibleItems();
			if (outer.owner.itemListener != null) {
				// If the owner now allows neither delete nor menu, code 34 is sent. Otherwise the
				// listener gets the removed item's slot, the list title id and whether its
				// position was 1.
				if (!outer.owner.canDelete() && !outer.owner.canShowMenu()) {
					outer.owner.itemListener.onItemChecked(34, true, true);
				} else {
					outer.owner.itemListener.onItemChangedWithFlag(item.slot,
							outer.owner.getListTitleId(),
							item.position == 1);
				}
			}
		}
	}
}
