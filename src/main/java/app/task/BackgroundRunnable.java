/*
 * Runs on the thread started by WorkerFragment.execute. It calls the listener's doInBackground,
 * then blocks until the fragment has been started or destroyed. If the fragment was started and
 * its activity is alive, it posts PostExecuteRunnable to the UI thread.
 */
package app.task;

import android.app.Activity;
import android.os.Bundle;

import app.system.SystemUtils;

class BackgroundRunnable implements Runnable {

	final WorkerFragment fragment;

	BackgroundRunnable(WorkerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		SystemUtils.Logger.debug(WorkerFragment.TAG, "Thread start.");
		WorkerFragment.ListenerFragment listener = fragment.getListener();
		if (listener != null) {
			SystemUtils.Logger.debug(WorkerFragment.TAG, "Enter doInBackground.");
			listener.doInBackground(fragment.getTag());
			SystemUtils.Logger.debug(WorkerFragment.TAG, "Exit doInBackground.");
		}
		
		boolean start;
		boolean destroy;

		// Wait until the fragment is started or destroyed
		synchronized (fragment) {
			Bundle bundle = fragment.getArguments();
			start = bundle.getBoolean("start");
			destroy = bundle.getBoolean("destroy");
			SystemUtils.Logger.debug(WorkerFragment.TAG, "Enter wait.");
			// Waits for notifyAll from onStart or onDestroy but also wakes every second,
			// re-reading both flags under the fragment's monitor; interrupts are ignored and the
			// loop simply checks again.
			while (!start && !destroy) {
				SystemUtils.Logger.debug(WorkerFragment.TAG, "waiting start:" + start + " destroy:" + destroy);
				try {
					fragment.wait(1000);
				} catch (InterruptedException e) {
				}
				start = bundle.getBoolean("start");
				destroy = bundle.getBoolean("destroy");
			}
			SystemUtils.Logger.debug(WorkerFragment.TAG, "Exit wait");
		}
		
		// Destroyed without being started means onPostExecute is skipped.
		if (!fragment.getArguments().getBoolean("start")) {
			return;
		}
		
		Activity activity  = fragment.getActivity();
		if (activity != null && !activity.isFinishing()) {
			activity.runOnUiThread(new PostExecuteRunnable(this));
			SystemUtils.Logger.debug(WorkerFragment.TAG, "Thread end.");
		}
	}
}
