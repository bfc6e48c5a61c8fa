/*
 * Runs through runOnUiThread from BackgroundRunnable and reaches the worker fragment through its
 * owner. It calls onPostExecute with the worker's tag, then removes the worker only while the
 * activity is present and not finishing.
 */
package app.task;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import app.system.SystemUtils;

/**
 * Runs the listener's post-execute step on the UI thread and removes the worker fragment.
 */
class PostExecuteRunnable implements Runnable {

	private final BackgroundRunnable owner;

	PostExecuteRunnable(BackgroundRunnable runnable) {
		owner = runnable;
	}

	@Override
	public void run() {
		WorkerFragment.ListenerFragment listener = owner.fragment.getListener();
		if (listener != null) {
			SystemUtils.Logger.debug(WorkerFragment.TAG, "Enter onPostExecute.");
			listener.onPostExecute(owner.fragment.getTag());
			SystemUtils.Logger.debug(WorkerFragment.TAG, "Exit onPostExecute.");
		}
		FragmentActivity activity = owner.fragment.getActivity();
		if (activity != null && !activity.isFinishing()) {
			FragmentManager fm = activity.getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(owner.fragment);
			// commitAllowingStateLoss lets the removal go through even after the activity has
			// saved its state.
			ft.commitAllowingStateLoss();
		}
	}
}
