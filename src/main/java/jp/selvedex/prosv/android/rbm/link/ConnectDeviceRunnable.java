/*
 * Runs a wired connect sequence for the activity. It reads the device type and player number from
 * wiredLinkIo, sets currentMode from the type and posts ConnectToCdjRunnable to the UI thread. It
 * then releases linkIo and linkApiClient, stops wired-connect observation and updates the
 * database. It restarts the wired link if that link is not already starting, and finally posts
 * PostConnectRunnable.
 */
package jp.selvedex.prosv.android.rbm.link;

import app.system.SystemUtils;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;

/**
 * デバイスと接続するタスク
 */
class ConnectDeviceRunnable implements Runnable {

    final RbmLinkActivity activity;

    ConnectDeviceRunnable(RbmLinkActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        // Returns early while hubVisible is set; ConnectToCdjRunnable checks the same flag again
        // on the UI thread.
        if (activity.hubVisible) {
            return;
        }
        activity.getPlayerStatus();
        activity.deviceType = activity.wiredLinkIo.getConnectedDeviceType();
        activity.playerId = activity.wiredLinkIo.getConnectedPlayerNo();
        // Device types not listed leave currentMode as it was; for example, XDJ_RR sets it to 6
        // and XDJ_XZ sets it to 2.
        switch (activity.deviceType) {
        case CDJ_2000NXS:
        case XDJ_XZ:
            activity.currentMode = 2;
            break;
        case XDJ_RX:
        case XDJ_RX2:
        case XDJ_RR:
            activity.currentMode = 6;
            break;
        }
        activity.runOnUiThread(new ConnectToCdjRunnable(this));
        if (activity.linkIo != null) {
            activity.linkIo.setOnLinkApiCallbackListener(null);
            activity.linkIo.stop(true);
        }
        if (activity.linkApiClient != null) {
            activity.linkApiClient.release();
            activity.linkApiClient = null;
        }
        if (activity.wiredLinkIo != null) {
            activity.wiredLinkIo.stopWierdConnectObserve();
        }
        if (activity.nativeIoBox != null) {
            activity.nativeIoBox.onMtpUpdateDB();
        }
        if (activity.wiredLinkIo != null && !activity.wiredLinkIo.isStarting()) {
            activity.getPlayerStatus();
            activity.nativeIoBox.restartWithCloneDb(activity.app, activity.playerId);
            activity.dbClientIo.setRootList();
            activity.wiredLinkIo.start(DbServerIo.DevGetPropertyInfo(), SystemUtils.getVersionName(activity, ""));
        }
        activity.runOnUiThread(new PostConnectRunnable(this));
    }
}
