/*
 * The ServiceConnection BaseActivity uses for RbmSessionService. On connect with a LocalBinder it
 * stores the binder and its native IO box in the activity, runs onServiceReady, marks the
 * application ready, then sets serviceConnected; other binder types are ignored. A disconnect only
 * logs, leaving the activity's fields as they were.
 */
package jp.selvedex.prosv.android.rbm.editlist;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.system.SystemUtils;
import jp.selvedex.prosv.android.rekordbox.RbmApplication;
import jp.selvedex.prosv.android.rekordbox.RbmSessionService;

/**
 * サービス状態
 */
class RbmServiceConnection implements ServiceConnection {

	final BaseActivity activity;
	
	RbmServiceConnection(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName componentName, IBinder service) {
		SystemUtils.Logger.debug("rekordbox", "onServiceConnected Called.");
		// Any other binder type leaves the activity untouched and onServiceReady is not called.
		if (service instanceof RbmSessionService.LocalBinder) {
			activity.sessionBinder = (RbmSessionService.LocalBinder) service;
			activity.nativeIoBox = activity.sessionBinder.getNativeIoBox();
			if (activity.nativeIoBox != null) {
				SystemUtils.Logger.debug("rekordbox", "getRbmNativeIoBox succeeded.");
			} else {
				SystemUtils.Logger.error("rekordbox", "getRbmNativeIoBox failed.");
			}
			// Called even when nativeIoBox is null, so the hook must cope with a null box;
			// serviceConnected is set only after it returns.
			activity.onServiceReady();
			RbmApplication.setReady();
			activity.serviceConnected = true;
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		SystemUtils.Logger.debug("rekordbox", "onServiceDisconnected Called.");
	}
	
}
