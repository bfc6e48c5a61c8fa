/*
 * Runnable that asks the screen's database client to run key analysis on one current-list track,
 * picked by its position.
 */
package jp.selvedex.prosv.android.rbm.list;

class KeyAnalyzeTask implements Runnable {

	final BaseListFragment screen;
	
	final int index;

	KeyAnalyzeTask(BaseListFragment s, int i) {
		screen = s;
		index = i;
	}

	public void run() {
		screen.dbClient.keyanalyzeCurrentListTrackFromIndex(index);
	}
}
