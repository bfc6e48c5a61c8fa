/*
 * Runnable that asks the screen's database client to reanalyze one current-list track, picked by
 * its position.
 */
package jp.selvedex.prosv.android.rbm.list;

class ReanalyzeTask implements Runnable {

	final BaseListFragment screen;
	
	final int index;

	ReanalyzeTask(BaseListFragment s, int i) {
		screen = s;
		index = i;
	}

	public void run() {
		screen.dbClient.reanalyzeCurrentListTrackFromIndex(index);
	}
}
