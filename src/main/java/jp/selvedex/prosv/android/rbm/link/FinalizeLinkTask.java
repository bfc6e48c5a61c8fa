/*
 * Ends the link session and then returns to the root screen. It detaches the beat analyzer's
 * progress listener, stops the network link and the wired link, and drops the API client. It then
 * restarts the analysis engine with the app's three track-analysis settings and reloads the
 * profile and device settings files from the database root. Only after all of that does it post
 * GotoRootRunnable to the UI thread.
 */
package jp.selvedex.prosv.android.rbm.link;

import app.system.SystemUtils;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;
import jp.selvedex.prosv.android.rbm.settings.storage2.ProfileHeaderReader;
import jp.selvedex.prosv.android.rbm.settings.storage2.SettingsLoader;

class FinalizeLinkTask implements Runnable {
    final RbmLinkActivity activity;
    final int index;
    final int value;

    FinalizeLinkTask(RbmLinkActivity activity, int index, int value) {
        this.activity = activity;
        this.index = index;
        this.value = value;
    }

    @Override
    public void run() {
        // 終了処理スレッド開始
        SystemUtils.Logger.warn("RbmLinkActivity finalizeLinkThread start");

        // コールバック削除
        if (activity.beatAnalyzerIo != null) {
            activity.beatAnalyzerIo.setOnWaveProgressListener(null);
            activity.beatAnalyzerIo.setContentID(0);
        }

        if (activity.linkIo != null) {
            activity.linkIo.stop(true);
        }

        if (activity.wiredLinkIo != null) {
            activity.wiredLinkIo.reserveStop();
            // reserveStop is requested first. This loop then polls every 10 ms until the wired
            // link is no longer starting, so stop() is not called on a link that is still
            // starting. An interrupt is only printed, and the wait continues.
            while (activity.wiredLinkIo.isStarting()) {
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            activity.wiredLinkIo.stop();
        }

        if (activity.linkApiClient != null) {
            activity.linkApiClient = null;
        }

        // エンジン再スタート
        int slotIo = activity.app.getTrackAnalysisMode();
        boolean sync = activity.app.isTrackAnalysisKey();
        boolean isQuantize = activity.app.isTrackAnalysis();

        // A wired connection restarts through restartWithGenuineDb. Any other connection type only
        // restarts the beat analyzer, with the same three settings.
        if (RbmLinkType.ConnectionType.WIRED.equals(activity.connectionType)) {
            activity.nativeIoBox.restartWithGenuineDb(activity.app, slotIo, sync, isQuantize, 0);
        } else {
            // Wifiの場合はエンジンの再スタートのみ
            activity.nativeIoBox.restartBeatAnalyzer(slotIo, sync, isQuantize);
        }

        // プロファイル設定
        ProfileHeaderReader profileLoader = new ProfileHeaderReader();
        profileLoader.load(BaseActivity.getDbRootPath() + "/PIONEER/MYSETTING.DAT");
        activity.app.applyMystFlags(profileLoader.getFlags(), profileLoader.getLevels());

        // MYSETTING2.DAT is read only when the MYSETTING.DAT header reports a supported version.
        // The flags and levels from the first file are applied either way.
        if (profileLoader.isVersionSupported()) {
            SettingsLoader settingsLoader = new SettingsLoader();
            settingsLoader.load(BaseActivity.getDbRootPath() + "/PIONEER/MYSETTING2.DAT");
            activity.app.applyFlags(settingsLoader.getFlags(), settingsLoader.getValues());
        }

        // デバイス設定
        jp.selvedex.prosv.android.rbm.settings.storage.SettingsLoader deviceSettingLoader =
                new jp.selvedex.prosv.android.rbm.settings.storage.SettingsLoader();
        deviceSettingLoader.load(BaseActivity.getDbRootPath() + "/PIONEER/DEVSETTING.DAT");
        activity.app.applyDevSettings(deviceSettingLoader.getValues());

        // The root navigation is posted only after all the settings above have been applied.
        activity.runOnUiThread(new GotoRootRunnable(this));
    }
}
