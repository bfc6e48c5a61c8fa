/*
 * Tears down the link connections, restarts the beat analyzer and then hands control to the UI
 * thread. The plain link is stopped at once. The wired link is first asked to stop, then polled
 * every 10 ms until it is no longer starting, and only then stopped. The analysis mode and two
 * flags are read from the application and passed to whichever restart the settings type selects.
 */
package jp.selvedex.prosv.android.rbm.settings;

import app.system.SystemUtils.Logger;

class FinalizeLinkRunnable implements Runnable {

    final RbmSettingsActivity activity;

    FinalizeLinkRunnable(RbmSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.warn("RbmLinkActivity finalizeLinkThread start");
        if (activity.linkIo != null) {
            activity.linkIo.stop(true);
        }
        if (activity.wiredLinkIo != null) {
            activity.wiredLinkIo.reserveStop();
            // There is no time limit here, and an interrupt does not end the wait: the exception
            // is printed and polling continues.
            while (activity.wiredLinkIo.isStarting()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            activity.wiredLinkIo.stop();
        }

        //プロセス再起動時の引数
        final int mode = activity.app.getTrackAnalysisMode();
        final boolean Splice = activity.app.isTrackAnalysisKey();
        final boolean FakedGrid = activity.app.isTrackAnalysis();

        // 特定の設定種別ではDBを指定して再起動する
        if ((activity.settingsType == 3) 
                || (activity.settingsType == 8)
                || (activity.settingsType == 9)
                || (activity.settingsType == 11)
                ) {
            // Settings types 3, 8, 9 and 11 take this restart with the application and a trailing
            // 0; any other type takes the plain restart below.
            activity.nativeIoBox.restartWithGenuineDb(activity.app, mode, Splice, FakedGrid, 0);
            
        } else {
            //プロセス再起動
            activity.nativeIoBox.restartBeatAnalyzer(mode, Splice, FakedGrid);
        }
        // GotoRootRunnable reaches the activity through this runnable's activity field.
        activity.runOnUiThread(new GotoRootRunnable(this));
    }

}
