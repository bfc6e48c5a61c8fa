package jp.selvedex.prosv.android.rbm.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.selvedex.prosv.android.rbm.cache.CacheItem;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.link.panel.PanelView;
import jp.selvedex.prosv.android.rbm.menubar2.MenuBarButton;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType.ConnectionType;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType.DeviceType;
import jp.selvedex.prosv.android.rbm.root.RbmRootActivity;
import jp.selvedex.prosv.android.rbm.settings.RbmSettingsActivity;
import jp.selvedex.prosv.android.rbm.settings.storage2.ProfileHeaderReader;
import jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView;
import jp.selvedex.prosv.android.rekordbox.AppHost;
import jp.selvedex.prosv.android.rekordbox.CablePlayerStandIn;
import jp.selvedex.prosv.android.rekordbox.LinkUnitStandIn;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rekordbox.RbmApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

/** Load (J28-J37): the link to DJ players, against the Wi-Fi player stand-in and a cable player. */
@RunWith(RobolectricTestRunner.class)
public class LoadTest {

    private AppHost host;
    private RbmLinkActivity load;
    private CablePlayerStandIn cable;
    private int track;
    private int second;

    /** The players leave, and the link of this test's app stops, so the next test starts fresh. */
    @After
    public void unplug() {
        System.clearProperty("link.standin.kind");
        if (cable != null) {
            cable.stop();
        }
        if (load != null && load.linkIo != null) {
            load.linkIo.stop(true);
        }
        if (load != null && load.wiredLinkIo != null) {
            load.wiredLinkIo.stop();
        }
    }

    /** J28: with no player found the guide offers a retry; on Wi-Fi the retry finds the player. */
    @Test
    public void retryFindsThePlayerOverWifi() {
        RbmLinkActivity load = open(false, false);
        DialogFragment guide = (DialogFragment) load.getSupportFragmentManager().findFragmentByTag("no_pioneer_products_detected");
        assertNotNull(guide);

        wifi(true);
        click(guide.getDialog().getWindow().getDecorView(), load.getString(R.string.rbms_discover_cdj_retry));
        await(() -> load.linkState != null && load.linkState.getCdj(1).connected);

        assertEquals(ConnectionType.WIFI, load.connectionType);
        assertEquals(DeviceType.CDJ_2000NXS, load.deviceType);
        assertTrue(load.listFragment.isVisible());
    }

    /** J29: a player on the cable is linked through the CONNECT folder's files. */
    @Test
    public void cableLinkConnectsThroughTheConnectFiles() {
        RbmLinkActivity load = openCable();

        assertEquals(ConnectionType.WIRED, load.connectionType);
        assertEquals(DeviceType.CDJ_2000NXS, load.deviceType);
        assertTrue(new File(BaseActivity.getDbRootPath(), "PIONEER/CONNECT/CONNECT.DAT").isFile());
        assertTrue(load.listFragment.isVisible());
    }

    /** J30: the player's play state shows on its deck. */
    @Test
    public void playerStatusShowsOnItsDeck() {
        RbmLinkActivity load = openCable();
        showTrack(load, track);

        cable.setPlaying(true);
        await(() -> load.cdjPadButtons[0].getPlayState() == CablePlayerStandIn.PLAYING);
        assertTrue(load.linkState.getCdj(1).connected);
    }

    /** J30: the shown track's waveform view draws once the app gives it its surface. */
    @Test
    public void waveformIsDrawnForTheShownTrack() {
        RbmLinkActivity load = openCable();
        showTrack(load, track);

        View wave = field(load, "waveformView");
        assertTrue((Boolean) field(wave, "ready"));
        assertTrue((Boolean) field(wave, "show"));
    }

    /** J31: a tap on a deck loads the shown track there; a locked, playing deck refuses. */
    @Test
    public void tapOnADeckLoadsTheTrackAndALockedDeckRefuses() {
        RbmLinkActivity load = openCable();
        showTrack(load, track);

        tap(load.cdjPadButtons[0]);
        await(() -> cable.getTrackId() == track);

        cable.setPlaying(true);
        cable.setLoadLock(true);
        await(() -> load.linkState.getCdj(1).loadLock && load.linkState.getCdj(1).state == CablePlayerStandIn.PLAYING);
        showTrack(load, second);
        tap(load.cdjPadButtons[0]);
        host.run();
        assertTrue(load.hasFragment("load_lock_on_player"));
        assertEquals(track, cable.getTrackId());
    }

    /** J31: over Wi-Fi a tap on a deck loads the shown track there, without a load lock notice. */
    @Test
    public void tapOnADeckLoadsTheTrackOverWifi() {
        RbmLinkActivity load = openWifi();
        showTrack(load, track);

        tap(load.cdjPadButtons[0]);
        await(() -> load.linkState.getCdj(1).state == 6);
        assertFalse(load.hasFragment("load_lock_on_player"));
    }

    /** J32: the check box turns the shown track's hot cue auto-load on and off. */
    @Test
    public void autoLoadIsToggledForTheShownTrack() {
        RbmLinkActivity load = openWifi();
        showTrack(load, track);
        boolean before = load.trackInfo.analyzed;

        View box = field(load, "autoLoadCheckBox");
        tap(box);

        assertEquals(!before, load.trackInfo.analyzed);
        load.loadTrack(track, -1, -1, -1, false);
        assertEquals(!before, load.trackInfo.analyzed);
    }

    /** J33: the list's USB button browses the unit's stick through a network client; its library button goes back. */
    @Test
    public void usbButtonBrowsesTheUnitsStickAndBack() {
        RbmLinkActivity load = openUnit();

        tap(menuButton(load, 5));
        await(() -> load.listFragment.getListType() == 4 && !rows(load).isEmpty());
        assertSame(load.dbClientAlt, field(load.listFragment, "dbClient"));
        tap(menuButton(load, 4));
        await(() -> load.listFragment.getListType() == 3 && !rows(load).isEmpty());
        assertSame(load.dbClientIo, field(load.listFragment, "dbClient"));
    }

    /** J34: a loop pad pressed on the remote panel sets that loop on the unit. */
    @Test
    public void remotePadPressIsSentToTheUnit() {
        RbmLinkActivity load = openUnit();
        showTrack(load, track);
        load.devicePanel.wifiView.performClick();
        host.run();

        PanelView deck = field(field(load.connectionManager, "view"), "topPanel");
        View panel = load.connectionManager.getView();
        int[] pad = new int[2];
        deck.pads[3].touchArea.getLocationOnScreen(pad);
        long now = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pad[0] + 1, pad[1] + 1, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, pad[0] + 1, pad[1] + 1, 0));

        assertEquals(3, load.linkIo.getRemoteStatus().getBasicPattern(0));
    }

    /** J34: on an all-in-one unit the Load header shows REMOTE and PLAYERS; PLAYERS leaves a track for the players. */
    @Test
    public void unitsHeaderShowsRemoteAndPlayers() {
        RbmLinkActivity load = openUnit();
        showTrack(load, track);

        assertTrue(load.devicePanel.wifiView.isShown());
        assertTrue(load.devicePanel.remoteButton.isShown());
        load.devicePanel.remoteButton.performClick();
        host.run();
        assertFalse(load.connectionManager.isRunning());
        assertFalse(load.devicePanel.remoteButton.isEnabled());
    }

    /** J34: the list's REMOTE button opens the remote panel, and Back brings the list back. */
    @Test
    public void listsRemoteButtonOpensTheRemotePanel() {
        RbmLinkActivity load = openUnit();

        BaseTitleBarView bar = field(load.listFragment, "bottomBar");
        bar.wifiView.performClick();
        host.run();
        assertTrue(load.connectionManager.isRunning());
        load.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.run();
        assertFalse(load.connectionManager.isRunning());
        assertTrue(load.listFragment.isVisible());
    }

    /** J35: the unit's selector moves through the phone's library on screen, and its push opens a row. */
    @Test
    public void unitsSelectorBrowsesThePhonesLibrary() {
        RbmLinkActivity load = openUnit();

        LinkUnitStandIn.turnSelector(rows(load).indexOf("TRACK"));
        LinkUnitStandIn.pushSelector();
        await(() -> rows(load).containsAll(Arrays.asList("one", "two")));
    }

    /** J35: a track the unit opens in the phone's library is shown afresh on the phone. */
    @Test
    public void trackTheUnitOpensIsShownAfresh() {
        RbmLinkActivity load = openUnit();
        showTrack(load, track);
        TrackInfo shown = load.trackInfo;

        LinkUnitStandIn.browseTrack(track);
        await(() -> load.trackInfo != shown);
        assertEquals(track, load.trackInfo.slotNumber);
    }

    /** J36: a tag list change on the cable player reaches the library. */
    @Test
    public void tagListFromTheCablePlayerReachesTheLibrary() throws IOException {
        RbmLinkActivity load = openCable();

        cable.changeTagList(track);
        await(() -> load.dbClientIo.getTagListTrackTagContentID(null) == 1);
        int[] tagged = new int[1];
        load.dbClientIo.getTagListTrackTagContentID(tagged);
        assertEquals(track, tagged[0]);
    }

    /** J36: in cable mode a track added to the tag list and to the history on the phone reaches the player. */
    @Test
    public void tagListAndHistoryFromThePhoneReachTheCablePlayer() {
        RbmLinkActivity load = openCable();
        tapRow(load, "TRACK");

        menu(load, "one", 2);
        await(() -> cable.getAppTagList() != null && Arrays.equals(new int[] {track}, cable.getAppTagList()));
        menu(load, "one", 3);
        await(() -> cable.getAppHistory() != null && cable.getAppHistory()[2] == track);
        menu(load, "two", 3);
        await(() -> cable.getAppHistory()[2] == second);
    }

    /** J36, J04: the cable player's history, rating, settings and playlist reach the library and the saved settings. */
    @Test
    public void historyRatingSettingsAndPlaylistFromTheCablePlayerReachTheApp() throws IOException {
        RbmLinkActivity load = openCable();

        // A name whose last letter's low byte is that of '<' is read whole.
        cable.changeHistory(1, 7, track, "Set Альбом");
        cable.changeRating(track, 4);
        cable.changeSettings(new int[] {-1, 5});
        cable.addPlaylist(3, "Mix", second);
        int[] values = new int[10];
        await(() -> load.dbClientIo.getTrackAllDisplayInfoFromContentID(track, false, values, new int[10],
                new String[10], new int[1]) > 0 && values[3] == 4
                && savedLcdBrightness() == 5
                && load.dbClientIo.existPlayListRootPlayListName("Mix") != 0);
        tapRow(load, "HISTORY");
        await(() -> rows(load).contains("Set Альбом"));
    }

    /** J36: a playlist the cable player adds gets its own tracks, also when its id is one the app gave before. */
    @Test
    public void cablePlaylistsKeepTheirOwnTracks() throws IOException {
        RbmLinkActivity load = openCable();

        cable.addPlaylist(2, "A", track);
        await(() -> load.dbClientIo.existPlayListRootPlayListName("A") != 0);
        cable.addPlaylist(5, "B", second);
        tapRow(load, "PLAYLIST");
        tapRow(load, "B");
        await(() -> rows(load).contains("two"));
    }

    /** J37: disconnect, once confirmed, ends the link and returns to the main menu. */
    @Test
    public void disconnectReturnsToTheMainMenu() {
        RbmLinkActivity load = openWifi();

        // The list's menu bar reports its disconnect item.
        new PlayerEventHandler(load).onIndexSelected(1);
        host.run();
        DialogFragment confirm = (DialogFragment) load.getSupportFragmentManager().findFragmentByTag("confirm_disconnect");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> host.current() instanceof RbmRootActivity);

        assertFalse(load.linkIo.isStarting());
    }

    /** J37: Back on a track's screen brings the list back. */
    @Test
    public void backOnATracksScreenShowsTheList() {
        RbmLinkActivity load = openWifi();
        showTrack(load, track);

        load.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.run();
        assertTrue(((View) field(load.listFragment, "imageCache")).isShown());
    }

    /** J37: after a trip to Settings, Load shows the player on the link again. */
    @Test
    public void playerIsBackAfterSettings() {
        RbmLinkActivity load = openWifi();

        new PlayerEventHandler(load).onIndexSelected(7);
        host.run();
        assertTrue(host.current() instanceof RbmSettingsActivity);
        host.current().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.run();
        RbmLinkActivity back = (RbmLinkActivity) host.current();
        await(() -> back.linkState.getCdj(1).connected);
    }

    /** J37: the guide's Wi-Fi row opens the system's Wi-Fi settings, and Load, left by the user, closes. */
    @Test
    public void wifiSettingsFromTheGuideLeaveLoad() {
        RbmLinkActivity load = open(false, false);
        DialogFragment guide = (DialogFragment) load.getSupportFragmentManager().findFragmentByTag("no_pioneer_products_detected");

        click(guide.getDialog().getWindow().getDecorView(),
                load.getString(R.string.rbms_wifi_label) + " : " + load.getString(R.string.rbms_disconnect_label));
        await(load::isDestroyed);
    }

    // ---- the app, the player and the phone's network ----

    /**
     * Starts the app, puts a track in the library and opens Load from the main menu, with the
     * phone on Wi-Fi or not and, for cable, a player plugged in.
     */
    private RbmLinkActivity open(boolean withWifi, boolean withCable) {
        // Two tracks imported in an earlier session: the app saves the library when it closes.
        host = AppHost.launch();
        try {
            track = addTrack("one");
            second = addTrack("two");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        host.current().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.run();

        host = AppHost.launch();
        ((RbmApplication) host.app).setRecommendAirplaneMode(false);
        wifi(withWifi);
        if (withCable) {
            cable = new CablePlayerStandIn(new File(BaseActivity.getDbRootPath()), 1);
            cable.start();
        }
        RbmRootActivity root = (RbmRootActivity) host.current();
        tap(root.loadIcon);
        host.run();
        load = (RbmLinkActivity) host.current();
        return load;
    }

    private RbmLinkActivity openWifi() {
        RbmLinkActivity load = open(true, false);
        await(() -> load.linkState != null && load.linkState.getCdj(1).connected);
        return load;
    }

    /** Load linked over Wi-Fi to an all-in-one unit (the stand-in's kind 1, its decks players 9 and 10). */
    private RbmLinkActivity openUnit() {
        System.setProperty("link.standin.kind", "1");
        RbmLinkActivity load = open(true, false);
        await(() -> load.linkState != null && load.linkState.xdjs[0].connected && load.listFragment != null);
        assertEquals(DeviceType.XDJ_AERO, load.deviceType);
        return load;
    }

    /** The button of this kind on the list's menu bar. */
    private static View menuButton(RbmLinkActivity load, int type) {
        ViewGroup bar = field(load.listFragment, "imageLoader");
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child instanceof MenuBarButton && ((MenuBarButton) child).getType() == type) {
                return child;
            }
        }
        throw new AssertionError("no button " + type);
    }

    /** Taps the list's row with this title once the list shows it. */
    private void tapRow(RbmLinkActivity load, String title) {
        await(() -> rows(load).contains(title));
        ListView list = field(load.listFragment, "listView");
        list.performItemClick(null, rows(load).indexOf(title), 0);
        host.run();
    }

    /** Long-presses the list's row with this title and picks this entry of its menu. */
    private void menu(RbmLinkActivity load, String title, int entry) {
        await(() -> rows(load).contains(title));
        ListView list = field(load.listFragment, "listView");
        int row = rows(load).indexOf(title);
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        host.run();
        DialogFragment menu = (DialogFragment) load.getSupportFragmentManager().findFragmentByTag("context_menu");
        ((AlertDialog) menu.getDialog()).getListView().performItemClick(null, entry, entry);
        host.run();
    }

    /** The titles of the rows the list shows. */
    private static List<String> rows(RbmLinkActivity load) {
        List<String> titles = new ArrayList<>();
        BaseAdapter adapter = field(load.listFragment, "adapter");
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            titles.add(((CacheItem) adapter.getItem(i)).title);
        }
        return titles;
    }

    private RbmLinkActivity openCable() {
        RbmLinkActivity load = open(false, true);
        await(() -> cable.isConnected() && load.listFragment != null && load.linkState != null
                && load.linkState.getCdj(1).connected);
        return load;
    }

    /** A track tapped in the list: the list tells Load, which shows the track's screen. */
    private void showTrack(RbmLinkActivity load, int contentId) {
        new PlayerEventHandler(load).onCompactLayout(contentId, 0, -1, -1, false, false);
        host.run();
    }

    /** The phone's Wi-Fi: joined to a network (address 192.168.1.2) or not. */
    private void wifi(boolean on) {
        WifiManager manager = (WifiManager) host.app.getSystemService(Context.WIFI_SERVICE);
        manager.setWifiEnabled(on);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(on ? 1 : -1);
        shadowOf(info).setBSSID(on ? "02:00:00:00:00:01" : null);
        shadowOf(manager).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = on ? 0x0201A8C0 : 0;
        dhcp.netmask = on ? 0x00FFFFFF : 0;
        shadowOf(manager).setDhcpInfo(dhcp);
    }

    /** Adds a one-second WAV file to the library, as an import does. */
    private static int addTrack(String name) throws IOException {
        File file = new File(BaseActivity.getDbRootPath(), "Contents/" + name + ".wav");
        file.getParentFile().mkdirs();
        int rate = 8000;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + rate * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeInt(Integer.reverseBytes(0x00010001));
            out.writeInt(Integer.reverseBytes(rate));
            out.writeInt(Integer.reverseBytes(rate * 2));
            out.writeInt(Integer.reverseBytes(0x00100002));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(rate * 2));
            out.write(new byte[rate * 2]);
        }
        return DbServerIo.DBAddContent("/Contents/" + name + ".wav", name + ".wav", name, "Artist", "Album",
                "Genre", 1, 1, 2020, "2024-01-01", null, (int) file.length(), "", "2024-01-01", false,
                new int[] {-1});
    }

    /** The LCD brightness in the saved MYSETTING.DAT, or -1 while there is none. */
    private static int savedLcdBrightness() {
        ProfileHeaderReader file = new ProfileHeaderReader();
        return file.load(BaseActivity.getDbRootPath() + "/PIONEER/MYSETTING.DAT") ? file.getLevels()[1] : -1;
    }

    /** Runs the app until the condition holds; the links run on timers of their own. */
    private void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        host.run();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            host.run();
        }
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Clicks the view in the tree that shows the given text. */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) {
        try {
            for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
                for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                    if (field.getName().equals(name)) {
                        field.setAccessible(true);
                        return (T) field.get(owner);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
