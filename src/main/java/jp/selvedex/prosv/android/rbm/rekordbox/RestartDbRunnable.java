/*
 * Tears down the link side, restarts the database, reloads stored settings, then hands over to the
 * UI thread. It releases and drops the link manager and stops the link I/O. It restarts the
 * database and its user with the app's track-analysis settings, renames the device, and applies
 * settings files from the database root in a fixed order. The mode is read only by
 * ConnectResultRunnable, posted at the end.
 */
package jp.selvedex.prosv.android.rbm.rekordbox;

import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.settings.SettingsConstants;
import jp.selvedex.prosv.android.rbm.settings.storage.SettingsLoader;
import jp.selvedex.prosv.android.rbm.settings.storage2.ProfileHeaderReader;

class RestartDbRunnable implements Runnable
{
    final int mode;
    final RbmRekordboxActivity activity;

    RestartDbRunnable(RbmRekordboxActivity activity, int mode)
    {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run()
    {
        if(this.activity.linkManager != null) {
            this.activity.linkManager.release();
            this.activity.linkManager = null;
        }

        if(this.activity.linkIo != null) {
            // linkIo is stopped but, unlike linkManager, keeps its reference.
            this.activity.linkIo.stop(true);
        }

        if(this.activity.nativeIoBox != null) {
            this.activity.nativeIoBox.restartDbAndDbUser(this.activity.app, this.activity.app.getTrackAnalysisMode(), this.activity.app.isTrackAnalysisKey(), this.activity.app.isTrackAnalysis(), 0);
            // A null or empty name falls back to the device model. A longer name is cut to 128
            // characters, so a 200-character name keeps only characters 0 to 127.
            String devName = DbServerIo.DevGetPropertyInfo();
            if(devName == null || devName.length() <= 0) {
                devName = SettingsConstants.DeviceInfo.model;
            }

            // デバイス名は128文字まで
            if(devName.length() > 128) {
                devName = devName.substring(0, 128);
            }

            DbServerIo.DevModifyDevName(devName);
        }

        ProfileHeaderReader headerReader = new ProfileHeaderReader();
        headerReader.load(BaseActivity.getDbRootPath() + "/PIONEER/MYSETTING.DAT");
        this.activity.app.applyMystFlags(headerReader.getFlags(), headerReader.getLevels());
        // The second settings file is read only when the header reports a supported version. The
        // storage2 loader is fully qualified because the imported SettingsLoader is the other
        // package's class.
        if(headerReader.isVersionSupported()) {
            jp.selvedex.prosv.android.rbm.settings.storage2.SettingsLoader settingsReader =
                    new jp.selvedex.prosv.android.rbm.settings.storage2.SettingsLoader();
            settingsReader.load(BaseActivity.getDbRootPath() + "/PIONEER/MYSETTING2.DAT");
            this.activity.app.applyFlags(settingsReader.getFlags(), settingsReader.getValues());
        }

        // Device settings load whatever the header's version.
        SettingsLoader devSettingsLoader = new SettingsLoader();
        devSettingsLoader.load(BaseActivity.getDbRootPath() + "/PIONEER/DEVSETTING.DAT");
        this.activity.app.applyDevSettings(devSettingsLoader.getValues());
        // The result step is posted to the UI thread because it clears dialogs and starts
        // activities.
        this.activity.runOnUiThread(new ConnectResultRunnable(this));
    }
}
