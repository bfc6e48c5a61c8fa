package jp.selvedex.prosv.android.rbm.settings;

import app.system.SystemUtils.Logger;
import jp.selvedex.prosv.android.rekordbox.RbmApplication;

/**
 * On the UI thread, sets the activity's last status to 0. Then, if the application reports ready
 * and the activity is not finishing, it dismisses the dialogs and moves to the root activity with
 * argument 2.
 */
class GotoRootRunnable implements Runnable {

    final FinalizeLinkRunnable finalizer;

    GotoRootRunnable(FinalizeLinkRunnable finalizer) {
        this.finalizer = finalizer;
    }

    @Override
    public void run() {
        Logger.warn("RbmLinkActivity enter runOnUiThread");
        // This reset runs even when the application is not ready and the rest is skipped.
        finalizer.activity.app.setLastActivityStatus(0);
        if (RbmApplication.isReady()) {
        } else {
            return;
        }
        if (finalizer.activity != null && !finalizer.activity.isFinishing()) {
            finalizer.activity.dismissDialogs();
            Logger.warn("RbmLinkActivity gotoRootActivity start");
            finalizer.activity.gotoRootActivity(2);
        }
    }

}
