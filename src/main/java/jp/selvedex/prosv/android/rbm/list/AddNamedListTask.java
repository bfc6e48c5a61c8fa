/*
 * Runs on the worker thread that CreateListCallback starts, and adds a list with the entered name
 * to the kind of folder dbClient is currently in, either a playlist folder or an HCB list folder.
 * If the exist check returns a positive count, it only refreshes the UI. Otherwise it creates the
 * list, and a positive new id makes it buffer the visible items and notify the item listener.
 */
package jp.selvedex.prosv.android.rbm.list;

class AddNamedListTask implements Runnable {

	final CreateListCallback	callback;
	final String name;
	
	AddNamedListTask(CreateListCallback callback, String name) {
		this.callback = callback;
		this.name = name;
	}
	
	@Override
	public void run() {
		// Stays 0 when the name already exists, so the block at the end is skipped.
		int listId = 0;
		if (callback.list.dbClient.isPlayListFolder()) {
			if (callback.list.dbClient.existCurrentListPlayListName(name) > 0) {
				callback.list.refreshUi();
			} else {
				listId = callback.list.dbClient.addCurrentListPlayListWithName(name, true);
			}
		} else if (callback.list.dbClient.isHCBListFolder()) {
			if (callback.list.dbClient.existCurrentListHCBListName(name) > 0) {
				callback.list.refreshUi();
			} else {
				listId = callback.list.dbClient.addCurrentListHCBListWithName(name, true);
			}
		} else {
			// In any other folder kind, nothing is created or refreshed.
			return;
		}
		if (listId > 0) {
			callback.list.bufferVisibleItems();
			if (callback.list.itemListener != null) {
				// The folder kind picks the toggle arguments, so the two kinds get different
				// onItemChecked calls.
				if (callback.list.dbClient.isPlayListFolder())
					callback.list.itemListener.onItemChecked(34, true, true);
				else if (callback.list.dbClient.isHCBListFolder())
					callback.list.itemListener.onItemChecked(4, false, false);
			}
		}
	}
}
