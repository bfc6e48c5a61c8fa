/*
 * Asks the db client to add the list item at the given index to the last playlist; only on success
 * does it redraw that one row and notify the item listener, if set.
 */
package jp.selvedex.prosv.android.rbm.list;

class AddPlaylistTrackRunnable implements java.lang.Runnable {
	
	final BaseListFragment fragment;
	final int index;
	
	AddPlaylistTrackRunnable(BaseListFragment base, int item) {
		fragment = base;
		index = item;
	}
	
	@Override
	public void run() {
		if (fragment.dbClient.addLastPlayListTrackFromIndex(index)) {
			fragment.refreshItem(index);
			
			if (fragment.itemListener != null) {
				fragment.itemListener.onItemChecked(2, false, false);
			}
		}
	}
}
