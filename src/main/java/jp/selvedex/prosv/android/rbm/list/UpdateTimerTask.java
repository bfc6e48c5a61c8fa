/*
 * TimerTask that calls processIndexQueue on the list at each tick. It runs on the Timer's own
 * thread, not the UI thread.
 */
package jp.selvedex.prosv.android.rbm.list;

import java.util.TimerTask;

class UpdateTimerTask extends TimerTask {

	final BaseListFragment list;
	
	UpdateTimerTask(BaseListFragment list) {
		this.list = list;
	}
	
	@Override
	public void run() {
		list.processIndexQueue();
	}
}
