/*
 * Tells the adapter its data changed, but only when both the list view and the adapter are
 * non-null. Otherwise it does nothing.
 */
package jp.selvedex.prosv.android.rbm.list;

class NotifyAdapterRunnable implements Runnable {

	final BaseListFragment	list;

	NotifyAdapterRunnable(BaseListFragment list) {
		this.list = list;
	}
	
	@Override
	public void run() {
		if (list.listView != null && list.adapter != null)
			list.adapter.notifyDataSetChanged();
	}

}
