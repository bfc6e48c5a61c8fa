/*
 * Removes each given id from the owner's histories and calls notifyDataSetChanged at most once. It
 * does so only if at least one removal returned true. It does nothing if any of the four owner
 * fields is null.
 */
package jp.selvedex.prosv.android.rbm.list;

class RefreshItemsTask implements Runnable {

	final BaseListFragment	owner;
	final int[] ids;

	RefreshItemsTask(BaseListFragment owner, int[] ids) {
		this.owner = owner;
		this.ids = ids;
	}
	
	@Override
	public void run() {
		if (owner.listView == null || owner.adapter == null ||
				owner.histories == null || owner.entryCache == null) {
			return;
		}
		// For example, with ids {3, 9} where only 9 is removed, changed becomes true and the
		// adapter is notified once.
		boolean changed = false;
		for (int i = 0; i < ids.length; i++) {
			if (owner.histories.removeItem(ids[i]))
				changed = true;
		}
		if (!changed)
			return;

		owner.adapter.notifyDataSetChanged();
	}

}
