/*
 * Runs a listener's doInBackground on a plain Java thread and calls its onPostExecute on the UI
 * thread once the worker is started. newInstance stores running, start and destroy flags in the
 * arguments, and links the listener through a retained ListenerFragment that becomes the target
 * fragment under a timestamp tag. execute adds the worker and starts one BackgroundRunnable, which
 * waits on this fragment's monitor while onStart, onStop and onDestroy update the flags. After
 * onPostExecute the worker is removed, and its onDestroy removes the listener fragment.
 */
package app.task;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import app.system.SystemUtils;

import java.util.Date;

/**
 * Fragment that runs a listener's background work on its own thread
 * and delivers the result once the fragment is started.
 */
public class WorkerFragment extends Fragment {
	final static String TAG = "c";

	private interface TaskCallbacks {
		void onPostExecute(String tag);
		void doInBackground(String tag);
	}

	/**
	 * The wrapping ListenerFragment sets fragment in wrap, so getActivity returns null until then
	 * and whenever that wrapper is not attached.
	 */
	public abstract static class ListenerBase implements TaskCallbacks {
		Fragment fragment = null; 
		
		protected FragmentActivity getActivity() {
			if (fragment != null) return fragment.getActivity();
			return null;
		}
	} 

	/**
	 * Fragment wrapper that forwards the callbacks to the wrapped listener.
	 */
	public static class ListenerFragment extends Fragment implements
			TaskCallbacks {

		private TaskCallbacks listener = null;

		/**
		 * Besides wrapping, links a ListenerBase back to the wrapper so the listener can reach the
		 * activity; returns null for a null listener.
		 */
		public static ListenerFragment wrap(TaskCallbacks listener) {
			if (listener != null) {
				ListenerFragment fragment =  new ListenerFragment();
				fragment.listener = listener;
				if (listener instanceof ListenerBase) {
					((ListenerBase)listener).fragment = fragment;
				}
				return fragment;
			}
			return null;
		}
		
		public void onPostExecute(String tag) {
			if (listener != null) {
				listener.onPostExecute(tag);
			}
		}

		public void doInBackground(String tag) {
			if (listener != null) {
				listener.doInBackground(tag);
			}
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Retained so the listener field survives activity recreation while the worker thread
			// may still call it.
			super.setRetainInstance(true);
		}
	}

	final ListenerFragment getListener() {
		Fragment listener = getTargetFragment();
		if (listener != null && listener instanceof ListenerFragment) {
			return (ListenerFragment)listener;
		}
		return null;
	}

	/**
	 * All three flags start false; a null listener wraps to null, and setListener then sets no
	 * target.
	 */
	public static WorkerFragment newInstance(ListenerBase listener, FragmentManager manager) {
		WorkerFragment fragment = new WorkerFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("running", false);
		bundle.putBoolean("start", false);
		bundle.putBoolean("destroy", false);
		fragment.setArguments(bundle);
		fragment.setListener(ListenerFragment.wrap(listener), manager);
		return fragment;
	}
	
	private void addListenerFragment(FragmentManager manager) {
		Fragment fragment = getTargetFragment();
		if (fragment == null || !(fragment instanceof ListenerFragment)) {
			SystemUtils.Logger.warn(TAG, "addListenerFragment: The target fragment is not a listener.");
			return;
		}
		Bundle bundle = getArguments();
		// The recorded "target" tag guards against a second add before the asynchronous commit
		// makes isAdded true.
		if (fragment.isAdded() || bundle == null || bundle.getString("target") != null) {
			SystemUtils.Logger.warn(TAG, "addListenerFragment: The target fragment has been added.");
			return;
		}
		
		// The same millisecond timestamp goes into both halves, e.g.
		// WorkerFragment@T/ListenerFragment@T.
		String timeStamp = Long.toString(new Date().getTime());
		String parentName = WorkerFragment.class.getSimpleName() + "@" + timeStamp;
		String childName = fragment.getClass().getSimpleName() + "@" + timeStamp;
		String tag = parentName + "/" + childName; 
		if (manager.findFragmentByTag(tag) != null) {
			SystemUtils.Logger.warn(TAG, "addListenerFragment: The same tag fragment has been added. TAG:" + tag);
			return;
		}
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(fragment, tag);
		ft.commitAllowingStateLoss();
		// removeListenerFragment matches this recorded tag, ignoring case, before removing.
		bundle.putString("target", tag);
		SystemUtils.Logger.debug(TAG, "Added listener fragment TAG:" + tag);
	}
	
	private void setListener(ListenerFragment listener, FragmentManager manager) {
		if (listener != null) {
			if (!(listener instanceof Fragment)) {
				throw new RuntimeException("WorkerFragmentListener must be Fragment.");
			}
			setTargetFragment((Fragment)listener, 0);
			addListenerFragment(manager);
		}
	}
	
	// Called when fragment destroyed
	private void removeListenerFragment() {
		Fragment fragment = getTargetFragment();
		if (fragment == null || !(fragment instanceof ListenerFragment)) {
			SystemUtils.Logger.warn(TAG, "removeListenerFragment: The target fragment is not a listener.");
			return;
		}
		Bundle bundle = getArguments();
		String tag = bundle.getString("target");
		if (!fragment.isAdded() || tag == null || !tag.equalsIgnoreCase(fragment.getTag())) {
			SystemUtils.Logger.warn(TAG, "removeListenerFragment: The target fragment has not been added. TAG:" + tag);
			return;
		}
		FragmentActivity activity = getActivity();
		if (activity != null && !activity.isFinishing()) {
			FragmentManager manager = activity.getSupportFragmentManager();
			if (manager.findFragmentByTag(tag) == null) {
				SystemUtils.Logger.warn(TAG, "removeListenerFragment: Cannot find the tagged fragment.");
				return;
			}
			FragmentTransaction ft = manager.beginTransaction();
			ft.remove(fragment);
			ft.commitAllowingStateLoss();
			bundle.putString("target", null);
			SystemUtils.Logger.debug(TAG, "Removed listener fragment TAG:" + tag);
		} else {
			SystemUtils.Logger.warn(TAG, "removeListenerFragment: Activity is null or finishing.");
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		SystemUtils.Logger.debug(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		super.setRetainInstance(true);
	}

	@Override
	public void onDestroy() {
		SystemUtils.Logger.debug(TAG, "onDestroy");
		super.onDestroy();
		synchronized (this) {
			// Setting destroy and calling notifyAll under this monitor wakes BackgroundRunnable,
			// which then returns without onPostExecute unless start is also true.
			getArguments().putBoolean("destroy", true);
			notifyAll();
		}
		removeListenerFragment();
	}

	@Override
	public void onStart() {
		SystemUtils.Logger.debug(TAG, "onStart");
		super.onStart();
		synchronized (this) {
			// Wakes a thread that finished doInBackground while the fragment was stopped, so
			// onPostExecute runs once the fragment is started again.
			getArguments().putBoolean("start", true);
			notifyAll();
		}
	}

	@Override
	public void onStop() {
		SystemUtils.Logger.debug(TAG, "onStop");
		super.onStop();
		synchronized (this) {
			// No notify is needed: clearing start only makes a thread that has not yet read the
			// flags keep waiting.
			getArguments().putBoolean("start", false);
		}
	}

	/**
	 * Each call adds this fragment under the given tag, but the running flag lets only the first
	 * call start a thread; a null manager does nothing.
	 */
	public void execute(FragmentManager manager, String tag) {
		if (manager == null) return;
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
		
		Bundle bundle = getArguments();
		if (!bundle.getBoolean("running")) {
			bundle.putBoolean("running", true);
			new Thread(new BackgroundRunnable(this)).start();
		}
	}

}
