package jp.selvedex.prosv.android.rbm.rekordbox;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.function.BooleanSupplier;

import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.root.RbmRootActivity;
import jp.selvedex.prosv.android.rekordbox.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/** Connect: the PC program's connection and library transfer over the link stand-in (J38, J39), and its error path. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    /** The phone is on a Wi-Fi network and the app starts on the main menu. */
    private static AppHost launchOnWifi() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(1);
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007f;
        dhcp.netmask = 0x00ffffff;
        shadowOf(wifi).setDhcpInfo(dhcp);

        return AppHost.launch();
    }

    private static void tapConnect(AppHost host) {
        View connect = ((RbmRootActivity) host.current()).connectIcon;
        long now = SystemClock.uptimeMillis();
        connect.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        connect.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        host.run();
    }

    /** Runs the app until done holds; the stand-in PC program paces its session on a thread of its own. */
    private static void await(AppHost host, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            host.run();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void press(RbmRekordboxActivity screen, String tag, int button) {
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
    }

    /** J38: a new PC program asks to connect; Yes answers it and the receiving state shows. */
    @Test
    public void acceptedConnectionShowsTheTransfer() throws InterruptedException {
        AppHost host = launchOnWifi();
        tapConnect(host);
        RbmRekordboxActivity screen = (RbmRekordboxActivity) host.current();
        assertTrue(screen.hasFragment("permit_rekordbox_to_connect"));

        press(screen, "permit_rekordbox_to_connect", DialogInterface.BUTTON_POSITIVE);
        await(host, () -> screen.hasFragment("file_receiving"));
    }

    /** J39: when the PC program disconnects, the library restarts and the main menu comes back. */
    @Test
    public void disconnectRestartsTheLibraryAndReturnsToTheMenu() throws InterruptedException {
        AppHost host = launchOnWifi();
        tapConnect(host);
        press((RbmRekordboxActivity) host.current(), "permit_rekordbox_to_connect", DialogInterface.BUTTON_POSITIVE);
        await(host, () -> host.current() instanceof RbmRootActivity);

        RbmRootActivity root = (RbmRootActivity) host.current();
        assertTrue(root.nativeIoBox.getIsDbInitialized());
        assertTrue(root.nativeIoBox.isInitializeSucceeded());
    }

    /** Error path: the library can't be stopped (its file can't be written), so the link can't start. */
    @Test
    public void libraryThatCannotStopShowsTheErrorPrompt() {
        AppHost host = launchOnWifi();
        File library = new File(BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/export.pdb");
        assertTrue(library.delete() && library.mkdir());
        tapConnect(host);

        RbmRekordboxActivity screen = (RbmRekordboxActivity) host.current();
        assertTrue(screen.hasFragment("disconnect_error"));
    }
}
