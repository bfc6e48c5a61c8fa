/*
 * Timer callback that, on each scheduled run, only calls runOnUiThreadIfAlive on the list.
 */
package jp.selvedex.prosv.android.rbm.list;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {

	final BaseListFragment	list;

	RefreshTimerTask(BaseListFragment list) {
		this.list = list;
	}
	
	@Override
	public void run() {
		list.runOnUiThreadIfAlive();
	}
}
