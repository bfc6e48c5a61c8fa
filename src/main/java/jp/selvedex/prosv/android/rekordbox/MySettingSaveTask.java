/*
 * Writes the application's displaySettings to PIONEER/MYSETTING.DAT under the database root path
 * with ProfileHeaderWriter, then passes the same path to MtpUpdater.updateFile with flag false;
 * the caller chooses the thread.
 */
package jp.selvedex.prosv.android.rekordbox;

import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.MtpUpdater;
import jp.selvedex.prosv.android.rbm.settings.storage2.ProfileHeaderWriter;

class MySettingSaveTask implements Runnable {
    final RbmApplication application;

    MySettingSaveTask(RbmApplication application) {
        this.application = application;
    }

    public void run() {
        String path = BaseActivity.getDbRootPath() + "/PIONEER/MYSETTING.DAT";
        ProfileHeaderWriter.save(path, this.application.settings.displaySettings);
        MtpUpdater.updateFile(this.application.getContentResolver(), path, false);
    }
}
