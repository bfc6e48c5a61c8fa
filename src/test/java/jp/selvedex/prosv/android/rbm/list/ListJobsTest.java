package jp.selvedex.prosv.android.rbm.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import jp.selvedex.prosv.android.rbm.colorpicker.LimitedEditText;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.PressableImageView;
import jp.selvedex.prosv.android.rbm.importmusic.MediaImportUtils;
import jp.selvedex.prosv.android.rbm.link.RbmLinkActivity;
import jp.selvedex.prosv.android.rbm.nativeio.BeatAnalyzerIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.rekordbox.ConnectTest;
import jp.selvedex.prosv.android.rbm.root.RbmRootActivity;
import jp.selvedex.prosv.android.rbm.widgets.ProgressImageView;
import jp.selvedex.prosv.android.rbm.widgets.SideIndexView;
import jp.selvedex.prosv.android.rekordbox.AppHost;
import jp.selvedex.prosv.android.rekordbox.RbmApplication;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

/** The library browser as Prepare, and for adding to a history Load, show it (J12-J20). */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {

    private AppHost host;
    /** The screen that shows the list: Prepare or Load. */
    private FragmentActivity activity;
    private BaseListFragment screen;

    /** Writes a one-second PCM WAV of a 440 Hz tone with the given tags into the device's music folder. */
    private static void wav(String title, String artist, String album) throws Exception {
        wav(title, artist, album, 44100, 1, 0, 69);
    }

    /** The same at this rate for a chord of the given MIDI notes, with a click on each beat when bpm is above 0. */
    private static void wav(String title, String artist, String album, int rate, int seconds, int bpm, int... notes) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        dir.mkdirs();
        File file = new File(dir, title + ".wav");
        int samples = rate * seconds;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + samples * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(rate));
            out.writeInt(Integer.reverseBytes(rate * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples * 2));
            for (int i = 0; i < samples; i++) {
                double v = 0;
                for (int note : notes) {
                    v += Math.sin(i * 2 * Math.PI * 440 * Math.pow(2, (note - 69) / 12.0) / rate) / notes.length;
                }
                if (bpm > 0) {
                    v = v / 2 + Math.sin(i * 2 * Math.PI * 1000 / rate) * Math.exp(-(i % (rate * 60 / bpm)) / 200.0);
                }
                out.writeShort(Short.reverseBytes((short) (8000 * v)));
            }
        }
        AudioFile audio = AudioFileIO.read(file);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ARTIST, artist);
        tag.setField(FieldKey.ALBUM, album);
        audio.commit();
    }

    /**
     * Starts the app and imports the tracks as the import screen does: Alpha and Beta on one
     * album, Gamma on another, and whatever else a test wrote to the music folder.
     */
    private RbmRootActivity launch() throws Exception {
        wav("Alpha", "Artist A", "Album A");
        wav("Beta", "Artist A", "Album A");
        wav("Gamma", "Artist B", "Album B");
        host = AppHost.launch();
        MediaImportUtils.setRootPath(BaseActivity.getDbRootPath());
        try (Cursor c = host.app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { "_id" }, null, null, null)) {
            while (c.moveToNext()) {
                assertTrue(MediaImportUtils.importTrack(host.app, true, c.getInt(0), false, false).contentId > 0);
            }
        }
        return (RbmRootActivity) host.current();
    }

    /** Opens a main menu entry and takes the library browser of the screen it opens. */
    private void open(View entry, String listField) throws Exception {
        long now = SystemClock.uptimeMillis();
        entry.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        entry.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        host.run();
        activity = (FragmentActivity) host.current();
        Field field = activity.getClass().getDeclaredField(listField);
        field.setAccessible(true);
        await(() -> (screen = list(field)) != null && rows().contains("TAG LIST"));
    }

    private BaseListFragment list(Field field) {
        try {
            return (BaseListFragment) field.get(activity);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Prepare, from the main menu. */
    private void openPrepare() throws Exception {
        open(launch().prepareIcon, "deviceState");
    }

    /**
     * Load, from the main menu, on Wi-Fi, where it links to the player on the network (the link's
     * stand-in). Adding to a history is offered in Load's list only.
     */
    private void openLoad() throws Exception {
        RbmRootActivity root = launch();
        ((RbmApplication) host.app).setRecommendAirplaneMode(false);
        WifiManager wifi = (WifiManager) host.app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(1);
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0201A8C0;
        dhcp.netmask = 0x00FFFFFF;
        shadowOf(wifi).setDhcpInfo(dhcp);
        open(root.loadIcon, "listFragment");
    }

    /** The link of a test's Load stops, so the next test starts without a player. */
    @After
    public void unlink() {
        if (activity instanceof RbmLinkActivity && ((RbmLinkActivity) activity).nativeIoBox != null) {
            ((RbmLinkActivity) activity).nativeIoBox.getRbmLinkIo().stop(true);
        }
    }

    /** Runs the app until the condition holds; the list loads on threads of its own. */
    private void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            host.run();
            Thread.sleep(20);
        }
        host.run();
    }

    /** The titles of the rows the list shows. */
    private List<String> rows() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; screen.adapter != null && i < screen.adapter.getCount(); i++) {
            titles.add(screen.adapter.getItemRecord(i).title);
        }
        return titles;
    }

    /** Taps the row with this title once the list shows it. */
    private void tap(String title) throws InterruptedException {
        await(() -> rows().contains(title) && !screen.animating);
        screen.listView.performItemClick(null, rows().indexOf(title), 0);
        host.run();
    }

    private void longPress(String title) throws InterruptedException {
        await(() -> rows().contains(title) && !screen.animating);
        int row = rows().indexOf(title);
        screen.listView.getOnItemLongClickListener().onItemLongClick(screen.listView, null, row, row);
        host.run();
    }

    private void press(View button) {
        button.performClick();
        host.run();
    }

    /** Drags a row by its handle onto another row. */
    private void drag(int from, int to) throws InterruptedException {
        await(() -> !screen.animating && screen.listView.getChildCount() > Math.max(from, to)
                && ((BaseListFragment.ItemViews) screen.listView.getChildAt(from).getTag()).arrowIcon.isShown());
        ListView list = screen.listView;
        View handle = ((BaseListFragment.ItemViews) list.getChildAt(from).getTag()).arrowIcon;
        int[] at = new int[2], origin = new int[2];
        handle.getLocationOnScreen(at);
        list.getLocationOnScreen(origin);
        float x = at[0] - origin[0] + handle.getWidth() / 2f, y = at[1] - origin[1] + handle.getHeight() / 2f;
        float target = list.getChildAt(to).getTop() + list.getChildAt(to).getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, target, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, target, 0));
        host.run();
    }

    /** In edit mode: the row's minus, then the Delete button it shows. */
    private void minusAndDelete(String title) throws InterruptedException {
        await(() -> rows().contains(title) && !screen.animating);
        ListView list = screen.listView;
        int row = rows().indexOf(title) - list.getFirstVisiblePosition();
        View minus = ((BaseListFragment.ItemViews) list.getChildAt(row).getTag()).checkState;
        int[] at = new int[2], origin = new int[2];
        minus.getLocationOnScreen(at);
        list.getLocationOnScreen(origin);
        float x = at[0] - origin[0] + minus.getWidth() / 2f, y = at[1] - origin[1] + minus.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        host.run();
        press(((BaseListFragment.ItemViews) list.getChildAt(row).getTag()).divider);
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Picks an entry of the open context menu. */
    private void menu(int which) {
        ((AlertDialog) dialog("context_menu").getDialog()).getListView().performItemClick(null, which, which);
        host.run();
    }

    /** Presses OK in the dialog with this tag. */
    private void ok(String tag) {
        ((AlertDialog) dialog(tag).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run();
    }

    private EditText input(String tag) {
        return find(dialog(tag).getDialog().getWindow().getDecorView(), EditText.class);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** J12: a row tap goes one list down, the back button one list up. */
    @Test
    public void drillIntoACategoryAndBack() throws Exception {
        openPrepare();
        tap("ARTIST");
        await(() -> rows().equals(Arrays.asList("Artist A", "Artist B")));
        tap("Artist A");
        await(() -> rows().equals(Arrays.asList("Album A")));
        tap("Album A");
        await(() -> rows().equals(Arrays.asList("Alpha", "Beta")));
        // Each track row then gets its artist line from the store.
        await(() -> "Artist A".equals(screen.adapter.getItemRecord(1).label));
        assertEquals("Artist A", screen.adapter.getItemRecord(0).label);

        press(screen.bottomBar.barView);
        await(() -> rows().equals(Arrays.asList("Album A")));
        assertEquals(Arrays.asList("Album A"), rows());
    }

    /**
     * In Prepare, a new playlist (its default name checked) gets Gamma and Alpha from the whole
     * library, which opens for picking; Done goes back to the playlist, left in edit mode.
     */
    private void newPlaylistOfGammaAndAlpha() throws Exception {
        openPrepare();
        tap("PLAYLIST");
        await(() -> screen.dbClient.isPlayListFolder());
        press(screen.bottomBar.secondaryButton);
        assertEquals("New Playlist", input("add_playlist").getText().toString());
        ok("add_playlist");
        tap("New Playlist");
        await(() -> screen.dbClient.isPlayListList());
        press(screen.bottomBar.shadowView);
        tap("TRACK");
        int playlist = screen.dbClient.getLastPlayListTitleID();
        tap("Gamma");
        await(() -> DbServerIo.DevGetSongPlaylistCount(playlist) == 1);
        tap("Alpha");
        await(() -> DbServerIo.DevGetSongPlaylistCount(playlist) == 2);
        press(screen.bottomBar.editButton);
        await(() -> rows().equals(Arrays.asList("Gamma", "Alpha")));
    }

    /** J14: a new playlist, two tracks added to it and moved; the next default name is numbered. */
    @Test
    public void createAPlaylistAddTracksAndReorder() throws Exception {
        newPlaylistOfGammaAndAlpha();

        // Done leaves the playlist in edit mode: Gamma's handle is dragged onto Alpha's row.
        drag(0, 1);
        await(() -> rows().equals(Arrays.asList("Alpha", "Gamma")));
        assertEquals(Arrays.asList("Alpha", "Gamma"), rows());

        press(screen.bottomBar.barView);
        await(() -> rows().contains("New Playlist"));
        press(screen.bottomBar.secondaryButton);
        assertEquals("New Playlist(1)", input("add_playlist").getText().toString());
    }

    /** J14: a track removed from an open playlist in edit mode leaves the rows shown at once. */
    @Test
    public void removedPlaylistTrackLeavesTheList() throws Exception {
        newPlaylistOfGammaAndAlpha();

        minusAndDelete("Gamma");
        await(() -> rows().equals(Arrays.asList("Alpha")));
        assertEquals(Arrays.asList("Alpha"), rows());
    }

    /** J15: a track tagged from its menu shows in the tag list, which is saved as a playlist, then cleared. */
    @Test
    public void tagListAddSaveAndClear() throws Exception {
        openPrepare();
        tap("TRACK");
        longPress("Beta");
        menu(2);
        await(() -> screen.adapter.getItemRecord(1).selected);
        press(screen.bottomBar.barView);
        await(() -> rows().contains("TAG LIST"));

        longPress("TAG LIST");
        menu(0);
        input("save_taglist_as_playlist").setText("Tagged");
        ok("save_taglist_as_playlist");
        tap("PLAYLIST");
        tap("Tagged");
        await(() -> rows().equals(Arrays.asList("Beta")));
        assertTrue(screen.dbClient.isPlayListList());

        press(screen.bottomBar.barView);
        press(screen.bottomBar.barView);
        longPress("TAG LIST");
        menu(1);
        ok("clear_all_tracks_tag");
        tap("TAG LIST");
        await(() -> screen.dbClient.isTagList());
        assertEquals(0, screen.dbClient.getCurrentListItemNum());
    }

    /** J18: a track analysed from its menu shows its progress on its row until the analysis is done. */
    @Test
    public void analysisShowsProgressOnTheRow() throws Exception {
        openPrepare();
        tap("TRACK");
        longPress("Beta");
        int beta = rows().indexOf("Beta");
        BeatAnalyzerIo analyzer = ((BaseActivity) activity).nativeIoBox.getBeatAnalyzerIo();
        int id = screen.adapter.getItemRecord(beta).slot;

        // The new track is analysed on a thread of its own; its reports then reach the row one by one.
        assertFalse(analyzer.isContentAnalyzed(id));
        ((AlertDialog) dialog("context_menu").getDialog()).getListView().performItemClick(null, 3, 3);
        for (int i = 0; i < 500 && !analyzer.isContentAnalyzed(id); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(200);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        Set<Integer> shown = new HashSet<>();
        while (!main.isIdle()) {
            main.runOneTask();
            View row = screen.adapter.getView(beta, null, screen.listView);
            ProgressImageView bar = ((BaseListFragment.ItemViews) row.getTag()).durationBar;
            if (bar.getVisibility() == View.VISIBLE) {
                shown.add(screen.adapter.getItemRecord(beta).order);
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(0, 25, 50, 75)), shown);
        View row = screen.adapter.getView(beta, null, screen.listView);
        assertEquals(View.GONE, ((BaseListFragment.ItemViews) row.getTag()).durationBar.getVisibility());
    }

    /** The content id of the track on the row with this title. */
    private int contentId(String title) {
        return screen.adapter.getItemRecord(rows().indexOf(title)).slot;
    }

    /** Whether the analyser has analysed the track on the row with this title. */
    private boolean analysed(String title) {
        return ((BaseActivity) activity).nativeIoBox.getBeatAnalyzerIo().isContentAnalyzed(contentId(title));
    }

    /** What Track Info shows for the track of the row with this title: item 13 BPM x 100, 15 key. */
    private String info(String title, int item) {
        int[] values = new int[15], items = new int[15];
        String[] texts = new String[15];
        screen.dbClient.getTrackAllDisplayInfoFromContentID(contentId(title), false, values, items, texts, new int[1]);
        for (int i = 0; i < items.length; i++) {
            if (items[i] == item) {
                return item == 13 ? String.valueOf(values[i] / 100.0) : texts[i];
            }
        }
        return null;
    }

    /**
     * J18: Analyze Track and Detect Key find the tempo and key of tracks made at 100 BPM in D and
     * at 140 BPM in F minor; Track Info and the KEY category show them.
     */
    @Test
    public void analysisFindsEachTracksTempoAndKey() throws Exception {
        wav("In D", "Artist K", "Album K", 44100, 6, 100, 62, 66, 69);
        wav("In F minor", "Artist K", "Album K", 44100, 6, 140, 65, 68, 72);
        openPrepare();
        tap("TRACK");
        for (String title : Arrays.asList("In D", "In F minor")) {
            longPress(title);
            menu(3);
            longPress(title);
            menu(4);
        }
        // Both run on threads of their own.
        await(() -> "Fm".equals(info("In F minor", 15)) && "D".equals(info("In D", 15)));
        assertEquals(100, Double.parseDouble(info("In D", 13)), 3);
        assertEquals(140, Double.parseDouble(info("In F minor", 13)), 140 * 0.03);

        press(screen.bottomBar.barView);
        tap("KEY");
        await(() -> rows().equals(Arrays.asList("D", "Fm")));
        tap("Fm");
        await(() -> rows().equals(Arrays.asList("In F minor")));
        assertEquals(Arrays.asList("In F minor"), rows());
    }

    /** J18: a 128 BPM track saved at 22050 Hz is analysed at 128 BPM, not at half of it. */
    @Test
    public void analysisFindsTheTempoAtAnyRate() throws Exception {
        wav("Low Rate", "Artist K", "Album K", 22050, 10, 128, 69);
        openPrepare();
        tap("TRACK");
        longPress("Low Rate");
        menu(3);
        await(() -> analysed("Low Rate"));
        assertEquals(128, Double.parseDouble(info("Low Rate", 13)), 128 * 0.03);
    }

    /** J18: Analyze Track on a track whose file is gone leaves it as it was: unanalysed, or analysed with its tempo. */
    @Test
    public void analysisOfAMissingFileLeavesTheTrackAsItWas() throws Exception {
        // With track analysis off, only the tracks asked for are analysed, in turn.
        ((RbmApplication) RuntimeEnvironment.getApplication()).setTrackAnalysis(false);
        openPrepare();
        tap("TRACK");
        longPress("Gamma");
        menu(3);
        await(() -> analysed("Gamma"));
        String tempo = info("Gamma", 13);
        assertTrue(new File(BaseActivity.getDbRootPath(), "Contents/Artist A/Album A/Beta.wav").delete());
        assertTrue(new File(BaseActivity.getDbRootPath(), "Contents/Artist B/Album B/Gamma.wav").delete());
        for (String title : Arrays.asList("Beta", "Gamma", "Alpha")) {
            longPress(title);
            menu(3);
        }
        await(() -> analysed("Alpha"));
        assertFalse(analysed("Beta"));
        assertTrue(analysed("Gamma"));
        assertEquals(tempo, info("Gamma", 13));
    }

    /** J43: with track analysis off, Analyze Track analyses the track asked for; the other new tracks wait. */
    @Test
    public void analysisOffLeavesNewTracksWaiting() throws Exception {
        ((RbmApplication) RuntimeEnvironment.getApplication()).setTrackAnalysis(false);
        openPrepare();
        tap("TRACK");
        longPress("Beta");
        menu(3);
        await(() -> analysed("Beta"));
        assertTrue(analysed("Beta"));
        assertFalse(analysed("Alpha"));
    }

    /** Opens the track info panel from the track's menu and presses its rating button. */
    private ListView openRating(String title) throws InterruptedException {
        longPress(title);
        menu(1);
        View rate = find(activity.getWindow().getDecorView(), PressableImageView.class);
        long now = SystemClock.uptimeMillis();
        rate.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        rate.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        host.run();
        return find(dialog("EDIT_RATING").getDialog().getWindow().getDecorView(), ListView.class);
    }

    /** J20: a rating and a comment set in the track info panel are there when it opens again. */
    @Test
    public void ratingAndCommentAreSavedFromTrackInfo() throws Exception {
        openPrepare();
        tap("TRACK");
        openRating("Beta").performItemClick(null, 4, 4);
        ok("EDIT_RATING");
        find(activity.getWindow().getDecorView(), LimitedEditText.class).setText("Warm-up");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.run();

        openRating("Beta");
        assertEquals(4, dialog("EDIT_RATING").getArguments().getInt("rating"));
        assertEquals("Warm-up", find(activity.getWindow().getDecorView(), LimitedEditText.class).getText().toString());
    }

    /** J19: removing an album takes its tracks out of the library. */
    @Test
    public void removingAnAlbumRemovesItsTracks() throws Exception {
        openPrepare();
        tap("ALBUM");
        longPress("Album A");
        ok("context_remove_album");
        await(() -> rows().equals(Arrays.asList("Album B")));

        press(screen.bottomBar.barView);
        tap("TRACK");
        await(() -> rows().equals(Arrays.asList("Gamma")));
        assertEquals(1, DbServerIo.DevGetNumberOfTracks());
    }

    /** J19: removing one track from its menu takes it out of the library. */
    @Test
    public void removingATrackRemovesIt() throws Exception {
        openPrepare();
        tap("TRACK");
        longPress("Beta");
        menu(5);
        ok("context_remove_track");
        await(() -> rows().equals(Arrays.asList("Alpha", "Gamma")));
        assertEquals(Arrays.asList("Alpha", "Gamma"), rows());
        assertEquals(2, DbServerIo.DevGetNumberOfTracks());
    }

    /** J12: the recently added list heads its tracks with the day they came in, also in a zone with summer time. */
    @Test
    public void recentlyAddedIsHeadedByTheDayOfImport() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            openPrepare();
            tap("RECENTLY ADDED");
            await(() -> rows().size() == 3 && !screen.animating && screen.listView.getChildCount() > 0);
            BaseListFragment.ItemViews first = (BaseListFragment.ItemViews) screen.listView.getChildAt(0).getTag();
            assertEquals(" " + DateFormat.getDateFormat(activity).format(new Date()), first.artworkLoader.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** J13: the Search menu item finds a track by a part of its title; a side index letter jumps there. */
    @Test
    public void searchAndJumpByInitial() throws Exception {
        for (String title : "Delta Echo Foxtrot Hotel India Juliet Kilo Lima Mike".split(" ")) {
            wav(title, "Artist C", "Album C");
        }
        openPrepare();
        shadowOf(activity).clickMenuItem(0);
        screen.searchBar.searchField.setText("eta");
        screen.searchBar.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> rows().equals(Arrays.asList("Beta")));
        assertEquals(Arrays.asList("Beta"), rows());
        assertTrue(screen.dbClient.isSearchRoot());

        press(screen.bottomBar.barView);
        tap("TRACK");
        await(() -> rows().size() == 12 && !screen.animating);
        assertEquals(0, screen.listView.getFirstVisiblePosition());
        ListView index = find(screen.listView.getRootView(), SideIndexView.class);
        View m = index.getChildAt(12);
        long now = SystemClock.uptimeMillis();
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, m.getTop() + 1, 0));
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, m.getTop() + 1, 0));
        await(() -> screen.listView.getLastVisiblePosition() == 11);
        assertTrue(screen.listView.getFirstVisiblePosition() > 0);
    }

    /** Whether the row with this title shows its track as in today's history. */
    private boolean inHistory(String title) {
        return screen.adapter.getItemRecord(rows().indexOf(title)).locked;
    }

    /** In Load's TRACK list, Gamma added to the history from its menu. */
    private void gammaAddedToHistory() throws Exception {
        openLoad();
        tap("TRACK");
        longPress("Gamma");
        menu(3);
        await(() -> inHistory("Gamma"));
    }

    /** J16: a track added to the history from its menu; the history saved as a playlist holds it. */
    @Test
    public void historyAddAndSaveAsPlaylist() throws Exception {
        gammaAddedToHistory();
        press(screen.bottomBar.barView);
        tap("HISTORY");
        await(() -> rows().size() == 1);
        longPress(rows().get(0));
        menu(0);
        input("save_history_as_playlist").setText("Played");
        ok("save_history_as_playlist");
        await(() -> rows().isEmpty());

        press(screen.bottomBar.barView);
        tap("PLAYLIST");
        tap("Played");
        await(() -> rows().equals(Arrays.asList("Gamma")));
        assertTrue(screen.dbClient.isPlayListList());
    }

    /** J16: Remove from History on a track list takes the track out of today's history. */
    @Test
    public void historyRemoveOnATrackList() throws Exception {
        gammaAddedToHistory();
        longPress("Gamma");
        menu(3);
        ok("delete_track_from_hisotry");
        await(() -> !inHistory("Gamma"));
        assertFalse(inHistory("Gamma"));
    }

    /** J17: a hot cue bank list created in its folder, then renamed in edit mode. */
    @Test
    public void hotCueBankListCreatedAndRenamed() throws Exception {
        openPrepare();
        tap("HOT CUE BANK");
        await(() -> screen.dbClient.isHCBListFolder());
        press(screen.bottomBar.thirdView);
        String name = input("add_hcblist").getText().toString();
        ok("add_hcblist");
        await(() -> rows().contains(name));

        press(screen.bottomBar.editButton);
        longPress(name);
        input("edit_hcblist_folder_name").setText("Opening set");
        ok("edit_hcblist_folder_name");
        await(() -> rows().equals(Arrays.asList("Opening set")));
        assertEquals(Arrays.asList("Opening set"), rows());
    }

    /** J17: a cue removed from a hot cue bank list received from the PC program (J38). */
    @Test
    public void cueRemovedFromAReceivedBankList() throws Exception {
        host = ConnectTest.receiveLibrary();
        open(((RbmRootActivity) host.current()).prepareIcon, "deviceState");
        tap("HOT CUE BANK");
        // Edit mode, taken into the bank list: a row's check icon shows its Delete button.
        await(() -> screen.dbClient.isHCBListFolder());
        press(screen.bottomBar.editButton);
        tap("PC Bank");
        await(() -> rows().equals(Arrays.asList("Sunrise", "Nightfall")));

        minusAndDelete("Sunrise");
        await(() -> rows().equals(Arrays.asList("Nightfall")));
        assertEquals(Arrays.asList("Nightfall"), rows());
    }

    /** J17: Cancel in a hot cue bank list's delete confirmation keeps the list. */
    @Test
    public void cancelKeepsAHotCueBankList() throws Exception {
        openPrepare();
        tap("HOT CUE BANK");
        await(() -> screen.dbClient.isHCBListFolder());
        press(screen.bottomBar.thirdView);
        String name = input("add_hcblist").getText().toString();
        ok("add_hcblist");
        press(screen.bottomBar.editButton);

        minusAndDelete(name);
        ((AlertDialog) dialog("delete_hcblist_folder").getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run();
        press(screen.bottomBar.barView);
        tap("HOT CUE BANK");
        await(() -> rows().contains(name));
        assertEquals(Arrays.asList(name), rows());
    }
}
