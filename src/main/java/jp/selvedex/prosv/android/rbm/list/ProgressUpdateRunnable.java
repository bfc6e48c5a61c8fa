/*
 * Applies one progress report on the UI thread: the current and total counts go to the fragment's
 * histories view, and the adapter is refreshed only when the report asked for a reload.
 */
package jp.selvedex.prosv.android.rbm.list;

class ProgressUpdateRunnable implements java.lang.Runnable {

	final DbClientProgressListener owner;
	
	final int current;
	final int total;
	final boolean changed;
	
	ProgressUpdateRunnable(DbClientProgressListener parent, int progress, int max, boolean reload) {
		owner = parent;
		current = progress;
		total = max;
		changed = reload;
	}

	@Override
	public void run() {
		if (owner.fragment.histories != null) {
			owner.fragment.histories.setOrder(current, total);
			
			BaseListFragment.ItemAdapter adapter = owner.fragment.adapter;
			// If histories is null nothing happens at all, even when the reload flag is set.
			if ((adapter != null) && (changed)) {
				adapter.notifyDataSetChanged();
			}
		}	
	}
}
