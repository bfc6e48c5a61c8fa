/*
 * Writes the application's extraSettings to PIONEER/DEVSETTING.DAT under the database root path
 * with the storage SettingsWriter, then passes the same path to MtpUpdater.updateFile with flag
 * false; the caller chooses the thread.
 */
package jp.selvedex.prosv.android.rekordbox;

import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.MtpUpdater;
import jp.selvedex.prosv.android.rbm.settings.storage.SettingsWriter;

class DevSettingSaveTask implements Runnable {
    final RbmApplication application;

    DevSettingSaveTask(RbmApplication application) {
        this.application = application;
    }

    public void run() {
        String path = BaseActivity.getDbRootPath() + "/PIONEER/DEVSETTING.DAT";
        SettingsWriter.save(path, this.application.settings.extraSettings);
        MtpUpdater.updateFile(this.application.getContentResolver(), path, false);
    }
}
