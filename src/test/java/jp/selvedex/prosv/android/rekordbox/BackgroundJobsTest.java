package jp.selvedex.prosv.android.rekordbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;

import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmNativeIoBox;
import jp.selvedex.prosv.android.rbm.prepare.HybridPlayerActivity;
import jp.selvedex.prosv.android.rbm.settings.storage2.ProfileHeaderReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The jobs that run with no screen of their own (J03, J04, J05). */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    /** Waits for a file the app writes on a thread of its own. */
    private static void waitFor(File file) throws InterruptedException {
        for (int i = 0; i < 500 && file.length() == 0; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
    }

    /** J03: the screen turning on reopens the screen the user was on. */
    @Test
    public void screenOnReopensTheLastScreen() {
        AppHost host = AppHost.launch();
        ((RbmApplication) host.app).setActivityId(1);
        host.screenOff();

        host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        host.run();

        assertTrue(host.current() instanceof HybridPlayerActivity);
    }

    /** J04: a player's My Setting write is saved to MYSETTING.DAT and read back from it. */
    @Test
    public void playerMySettingWriteIsSavedAndReadBack() throws Exception {
        AppHost host = AppHost.launch();
        RbmApplication app = (RbmApplication) host.app;
        app.setMystLcdBrightness(5);

        // A player joins the link: it reads the My Setting and writes back what it read.
        host.service().nativeIoBox.getRbmLinkIo().start(0, "", 0x7F000001);
        host.run();
        File saved = new File(BaseActivity.getDbRootPath(), "PIONEER/MYSETTING.DAT");
        waitFor(saved);

        ProfileHeaderReader file = new ProfileHeaderReader();
        assertTrue(file.load(saved.getPath()));
        assertEquals(5, file.getLevels()[1]);
        app.setMystLcdBrightness(1);
        app.loadSettings();
        assertEquals(5, app.getSettingsBlock32()[1]);
    }

    /** J05: the library file the engine writes is reported to the media store. */
    @Test
    public void writtenLibraryFileIsReportedToTheMediaStore() {
        AppHost host = AppHost.launch();
        RbmNativeIoBox engine = host.service().nativeIoBox;
        host.media.changes.clear();

        // The device is renamed, and the next screen restarts the library's server and client.
        DbServerIo.DevModifyDevName("J05");
        engine.restartServerAndClient(0, 1);
        host.run();

        String library = new File(BaseActivity.getDbRootPath(), "PIONEER/rekordbox/export.pdb").getPath();
        assertTrue(host.media.changes.toString(), host.media.changes.contains("update " + library));
    }
}
