/*
 * Performs the same adapter refresh as NotifyAdapterRunnable, but is gated on pollTimer instead of
 * the list view. It does nothing while that field is null.
 */
package jp.selvedex.prosv.android.rbm.list;

class NotifyDataSetRunnable implements Runnable {

	final BaseListFragment	list;

	NotifyDataSetRunnable(BaseListFragment list) {
		this.list = list;
	}
	
	@Override
	public void run() {
		if (list.pollTimer != null && list.adapter != null)
			list.adapter.notifyDataSetChanged();
	}

}
