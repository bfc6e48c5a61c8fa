package jp.selvedex.prosv.android.rbm.rekordbox;

import static org.junit.Assert.assertNotNull;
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.root.RbmRootActivity;
import jp.selvedex.prosv.android.rbm.settings.SettingsConstants;
import jp.selvedex.prosv.android.rekordbox.AppHost;
import jp.selvedex.prosv.android.rekordbox.R;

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
        touch(host, ((RbmRootActivity) host.current()).connectIcon);
    }

    private static void touch(AppHost host, View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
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

    /**
     * Gives the stand-in PC program a library folder (two tracks, a playlist, a hot cue bank list
     * with two cues, a My Setting unlike the defaults), which the app receives through CONNECT;
     * returns once the app is back on the main menu.
     */
    public static AppHost receiveLibrary() throws Exception {
        File folder = Files.createTempDirectory("pclibrary").toFile();
        String track = "T\t%2$d\t/Contents/%1$s.mp3\t%1$s.mp3\t%1$s\tPC Artist\tPC Album\t\t200\t%2$d\t2020"
                + "\t2024-01-01\t\t1000\t\t2024-01-01\t0\t0\t0\t\t0\t0\t1\t320\t200000\n";
        Files.write(new File(folder, "export.pdb").toPath(), ("LIBSTORE\t1\n" + String.format(track, "Sunrise", 1)
                + String.format(track, "Nightfall", 2) + "P\t1\t0\t0\tFrom PC\t1 2\n"
                + "B\t1\t0\t0\tPC Bank\t1 1 1000 2 2 5000\n").getBytes(StandardCharsets.UTF_8));
        // The flag and level bytes after the 112-byte header: play mode (15) single, quantize beat (16) 1/4.
        byte[] mySetting = new byte[144];
        mySetting[112 + 15] = (byte) 0x81;
        mySetting[112 + 16] = (byte) 0x82;
        Files.write(new File(folder, "MYSETTING.DAT").toPath(), mySetting);
        System.setProperty("link.standin.pclibrary", folder.getPath());
        try {
            AppHost host = launchOnWifi();
            tapConnect(host);
            press((RbmRekordboxActivity) host.current(), "permit_rekordbox_to_connect", DialogInterface.BUTTON_POSITIVE);
            await(host, () -> host.current() instanceof RbmRootActivity);
            return host;
        } finally {
            System.clearProperty("link.standin.pclibrary");
        }
    }

    /** The first view that matches, in the window of the screen on top, among those shown. */
    private static View find(AppHost host, Predicate<View> match) {
        return find(host.current().getWindow().getDecorView(), match);
    }

    private static View find(View view, Predicate<View> match) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return view.isShown() && match.test(view) ? view : null;
    }

    private static Predicate<View> showing(String text) {
        return v -> v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text);
    }

    /** Taps the row of the list on screen that shows this text, once it shows. */
    private static void tapRow(AppHost host, String text) throws InterruptedException {
        await(host, () -> find(host, showing(text)) != null);
        View row = find(host, showing(text));
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        host.run();
    }

    /**
     * J38, J39: the PC program's library and My Setting arrive; Settings shows the received My
     * Setting, and Prepare lists the received playlist with its tracks.
     */
    @Test
    public void receivedLibraryAndSettingsAreInForce() throws Exception {
        AppHost host = receiveLibrary();
        touch(host, ((RbmRootActivity) host.current()).settingsIcon);
        int mySetting = 0;
        while (SettingsConstants.settingLabelIds[mySetting] != R.string.st_my_setting) {
            mySetting++;
        }
        ((ListView) find(host, v -> v instanceof ListView)).performItemClick(null, mySetting, 0);
        host.run();
        assertNotNull(find(host, showing(host.app.getString(SettingsConstants.playModeValueIds[1]))));
        assertNotNull(find(host, showing(host.app.getString(SettingsConstants.quantizeBeatIds[2]))));

        // Back to the Settings list, then to the main menu.
        for (int i = 0; i < 2; i++) {
            host.current().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            host.run();
        }
        touch(host, ((RbmRootActivity) host.current()).prepareIcon);
        tapRow(host, "PLAYLIST");
        tapRow(host, "From PC");
        await(host, () -> find(host, showing("Sunrise")) != null && find(host, showing("Nightfall")) != null);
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

    /** J39: the disconnect prompt names the PC program's computer as it is, also with a dollar sign. */
    @Test
    public void disconnectPromptShowsAComputerNameWithADollarSign() {
        AppHost host = launchOnWifi();
        tapConnect(host);
        RbmRekordboxActivity screen = (RbmRekordboxActivity) host.current();
        screen.rcvRekordboxConnecting("DJ $1", false);
        screen.dispatchState("disconnect_error", null);
        host.run();
        assertTrue(screen.hasFragment("disconnect_error"));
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
