/*
 * Listens for broadcasts on behalf of RbmSessionService and decides whether to bring an app screen
 * forward. User-present, or screen-on with no keyguard active, marks the event; power events are
 * only logged. Nothing happens if the app is already in the foreground. Otherwise the activity id
 * stored in RbmApplication picks the screen, but only when all three BaseActivity paths and every
 * native IO object exist. If any IO object is missing it calls startRootActivity(true), and if any
 * path is missing it opens the launch activity.
 */
package jp.selvedex.prosv.android.rekordbox;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.system.SystemUtils;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;

class SessionEventReceiver extends BroadcastReceiver {

    final RbmSessionService service;

    SessionEventReceiver(RbmSessionService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean invokeMain = false;

        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        // Actions are compared ignoring case; an intent with a null action was already dropped
        // above.
        if (action.equalsIgnoreCase(Intent.ACTION_USER_PRESENT)) {
            SystemUtils.Logger.debug("RbmSessionService receive ACTION_USER_PRESENT");
            invokeMain = true;

        } else if (action.equalsIgnoreCase(Intent.ACTION_SCREEN_ON)) {
            SystemUtils.Logger.debug("RbmSessionService receive ACTION_SCREEN_ON");

            // A screen-on while the keyguard still restricts input does nothing here; the
            // USER_PRESENT broadcast sent after unlock triggers the same path.
            KeyguardManager manager = (KeyguardManager) service.getSystemService(Context.KEYGUARD_SERVICE);
            if (!manager.inKeyguardRestrictedInputMode()) {
                SystemUtils.Logger.debug("RbmSessionService NOT inKeyguardRestrictedInputMode");
                invokeMain = true;
            }

        } else if (action.equalsIgnoreCase(Intent.ACTION_POWER_CONNECTED)) {
            SystemUtils.Logger.debug("RbmSessionService receive ACTION_POWER_CONNECTED");

        } else if (action.equalsIgnoreCase(Intent.ACTION_POWER_DISCONNECTED)) {
            SystemUtils.Logger.debug("RbmSessionService receive ACTION_POWER_DISCONNECTED");

        }
        if (invokeMain) {
            // Does nothing when the app is already in front, so an unlock does not restart a
            // visible screen.
            if (RbmApplication.isInForeground()) {
                return;
            }

            System.gc();
            RbmApplication app = (RbmApplication) service.getApplication();
            int launchMode = app.getActivityId();
            // All three storage paths must be known before any feature screen opens; otherwise the
            // launch activity is shown.
            if (BaseActivity.getDocumentDirectoryPath() != null && BaseActivity.getExternalStoragePath() != null && BaseActivity.getDbRootPath() != null) {
                // nativeIoBox and all six of its IO objects must be non-null; if any is missing,
                // startRootActivity runs with true instead of the mode-based choice.
                if (service.nativeIoBox != null && service.nativeIoBox.getDbServerIo() != null && service.nativeIoBox.getBeatAnalyzerIo() != null && service.nativeIoBox.getDbClientIo() != null && service.nativeIoBox.getRbmPlayerIo() != null && service.nativeIoBox.getRbmLinkIo() != null && service.nativeIoBox.getRbmWiredLinkIo() != null) {
                    // The stored activity id picks the screen: 1, 2, 3, 9, 10 and 4 each map to
                    // their own open method, and any other value falls back to
                    // startRootActivity(false).
                    if (launchMode == 1) {
                        service.openHybridPlayerActivity();
                    } else if (launchMode == 2) {
                        service.openLinkActivity();
                    } else if (launchMode == 3) {
                        service.openRekordboxActivity();
                    } else if (launchMode == 9) {
                        service.openImportFromDevice();
                    } else if (launchMode == 10) {
                        service.openImportFromSource();
                    } else if (launchMode == 4) {
                        service.openImportMusic();
                    } else {
                        service.startRootActivity(false);
                    }
                } else {
                    service.startRootActivity(true);
                }
            } else { // start Launch Activity.
                service.openLaunchActivity();
            }
        }
    }
}
