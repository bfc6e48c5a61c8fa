package jp.selvedex.prosv.android.rbm.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.importmusic.MediaImportUtils;
import jp.selvedex.prosv.android.rbm.manual.RbmHelpViewerActivity;
import jp.selvedex.prosv.android.rbm.menubar.HelpToolBar;
import jp.selvedex.prosv.android.rbm.nativeio.BeatAnalyzerIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmNativeIoBox;
import jp.selvedex.prosv.android.rbm.prepare.HybridPlayerActivity;
import jp.selvedex.prosv.android.rbm.root.RbmRootActivity;
import jp.selvedex.prosv.android.rbm.settings.storage2.ProfileHeaderReader;
import jp.selvedex.prosv.android.rekordbox.AppHost;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rekordbox.RbmApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.StorageVolumeBuilder;

/** Settings, opened the way each caller opens it (J40-J51). */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private AppHost host;
    private RbmSettingsActivity settings;

    private RbmApplication app() {
        return (RbmApplication) host.app;
    }

    /** Starts the app and taps Settings on the main menu. */
    private void openFromMenu() {
        host = AppHost.launch();
        View icon = ((RbmRootActivity) host.current()).settingsIcon;
        long now = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        host.run();
        settings = (RbmSettingsActivity) host.current();
    }

    /** Opens Settings with the intent another screen sends: its activity id and settings type. */
    private void openAs(int activityId, int type) {
        Activity caller = host.current();
        caller.startActivity(new Intent(caller, RbmSettingsActivity.class).setAction(Intent.ACTION_VIEW)
                .putExtra("RBM_ACTIVITY_ID", activityId).putExtra("RBM_SETTINGS_TYPE", type));
        host.run();
        settings = (RbmSettingsActivity) host.current();
    }

    /** The native I/O of the screen on top. */
    private RbmNativeIoBox box() {
        return ((BaseActivity) host.current()).nativeIoBox;
    }

    /** The app is started again: the application reads its settings back from storage. */
    private void restart() {
        app().onCreate();
    }

    private int screen() {
        return settings.settingsPage.currentId;
    }

    private List<View> views(Predicate<View> match) {
        List<View> found = new ArrayList<>();
        collect(settings.getWindow().getDecorView(), match, found);
        return found;
    }

    private static void collect(View view, Predicate<View> match, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (match.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), match, found);
            }
        }
    }

    private SettingsPresenter.SettingsItemBase list() {
        return (SettingsPresenter.SettingsItemBase) views(v -> v instanceof SettingsPresenter.SettingsItemBase).get(0);
    }

    private View labelled(int textId) {
        String text = settings.getString(textId);
        return views(v -> v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)).get(0);
    }

    /** Taps a row of the list shown, by its list position. */
    private void row(int position) {
        list().performItemClick(null, position, 0);
        host.run();
    }

    /** A finger goes down on one view, moves and comes up on another, on the screen. */
    private void drag(View from, View to) {
        int[] a = new int[2];
        int[] b = new int[2];
        from.getLocationInWindow(a);
        to.getLocationInWindow(b);
        float x0 = a[0] + from.getWidth() / 2f, y0 = a[1] + from.getHeight() / 2f;
        float x1 = b[0] + to.getWidth() / 2f, y1 = b[1] + to.getHeight() / 2f;
        View window = settings.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        for (int i = 0; i < actions.length; i++) {
            float f = Math.min(i, 2) / 2f;
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 50, actions[i], x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0));
            host.run();
        }
    }

    /** A tap on the middle of a view, on the screen. */
    private void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = settings.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.run();
    }

    private void back() {
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.run();
    }

    private void pressOk(String tag) {
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run();
    }

    /** Runs the app until done holds; the app saves and moves files on threads of its own. */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            host.run();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A one-second PCM WAV in the device's music folder, imported as the import screen does. */
    private int importTrack(String title) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        dir.mkdirs();
        File file = new File(dir, title + ".wav");
        int rate = 8000;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + rate * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(rate));
            out.writeInt(Integer.reverseBytes(rate * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(rate * 2));
            for (int i = 0; i < rate; i++) {
                out.writeShort(Short.reverseBytes((short) (8000 * Math.sin(i * 2 * Math.PI * 440 / rate))));
            }
        }
        MediaImportUtils.setRootPath(BaseActivity.getDbRootPath());
        try (Cursor c = host.app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { "_id" }, "_data=?", new String[] { file.getPath() }, null)) {
            c.moveToFirst();
            return MediaImportUtils.importTrack(host.app, true, c.getInt(0), app().isTrackAnalysis(),
                    app().isCopyTrackImport()).contentId;
        }
    }

    /**
     * J40: the menu's variant offers the library location, Prepare's does not and Done returns to
     * Prepare; the link's variant for a wireless player shows the player that joined and opens its
     * own help page.
     */
    @Test
    public void eachCallerGetsItsVariant() {
        openFromMenu();
        row(15);
        assertEquals(113, screen());
        back();
        back();
        openAs(1, 1);
        row(15);
        assertEquals(1, screen());
        back();
        assertTrue(host.current() instanceof HybridPlayerActivity);

        // A DJ player joins the link, and its screen opens Settings.
        box().getRbmLinkIo().start(0, "", 0x7F000001);
        host.run();
        openAs(2, 2);
        row(0);
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("edit_device_name"));
        row(12);
        touch(labelled(R.string.myst_remote_configuration));
        LinkSettingsView players = (LinkSettingsView) views(v -> v instanceof LinkSettingsView).get(0);
        assertEquals(1, players.link.playerNum);
        assertTrue(players.videoContainer.getChildCount() > 0);

        back();
        touch(views(v -> v.getParent() instanceof HelpToolBar).get(0));
        assertTrue(host.current() instanceof RbmHelpViewerActivity);
        assertEquals(12, host.current().getIntent().getIntExtra("RBM_ACTIVITY_ID", 0));
    }

    /** J41: the name entered is kept as the device name that the library gives the players. */
    @Test
    public void deviceNameIsSavedAndSent() throws Exception {
        openFromMenu();
        row(0);
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("edit_device_name");
        List<View> fields = new ArrayList<>();
        collect(dialog.getDialog().getWindow().getDecorView(), v -> v instanceof EditText, fields);
        ((EditText) fields.get(0)).setText("Booth");
        pressOk("edit_device_name");
        assertEquals("Booth", DbServerIo.DevGetPropertyInfo());

        back();
        box().restartServerAndClient(0, 1);
        // The library is written when its server restarts; the players read the name from it.
        File library = new File(BaseActivity.getDbRootPath(), "PIONEER/rekordbox/export.pdb");
        assertTrue(new String(Files.readAllBytes(library.toPath())).contains("\nD\tBooth\n"));
    }

    /** J42: load lock, play mode and time mode are stored, and Prepare plays by them after a restart. */
    @Test
    public void playerSettingsAreStoredAndReadByPrepare() throws Exception {
        openFromMenu();
        row(1);
        row(4);
        row(2);
        back();
        row(5);
        row(1);
        // A tap on the row already checked keeps it.
        row(1);
        back();
        assertTrue(app().isLoadLock());
        assertEquals(1, app().getPreparePlayMode());
        assertTrue(app().isTimeModeRemain());

        back();
        restart();
        // The menu opens Prepare.
        host.current().startActivity(new Intent(host.current(), HybridPlayerActivity.class));
        host.run();
        Field playMode = HybridPlayerActivity.class.getDeclaredField("autoNext");
        playMode.setAccessible(true);
        assertEquals(1, playMode.getInt(host.current()));
        assertTrue(app().isLoadLock());
        assertTrue(app().isTimeModeRemain());
    }

    /** J43: a new analysis mode is stored and restarts the analyser, which takes up a waiting track. */
    @Test
    public void analysisModeRestartsTheAnalyser() throws Exception {
        openFromMenu();
        BeatAnalyzerIo analyser = box().getBeatAnalyzerIo();
        analyser.stop();
        int track = importTrack("Waiting");
        assertFalse(analyser.isContentAnalyzed(track));

        row(2);
        row(2);
        assertEquals(2, app().getTrackAnalysisMode());
        assertTrue(analyser.isContentAnalyzed(track));
        restart();
        assertEquals(2, app().getTrackAnalysisMode());
    }

    /** The names of the categories, or the sorts, the library shows, in their order. */
    private static List<String> shown(boolean sorts) {
        List<String> names = new ArrayList<>();
        int[] id = {0};
        String[] name = {null};
        int[] position = {0};
        int[] flags = {0};
        if (sorts) {
            DbServerIo.DevOpenSortDataStream();
        } else {
            DbServerIo.DevOpenCategoryDataStream();
        }
        while ((sorts ? DbServerIo.DevFetchNextSortRow(id, name, position, flags)
                : DbServerIo.DevFetchNextCategoryRow(id, name, position, flags)) == 0) {
            if (position[0] > 0) {
                names.add(name[0]);
            }
        }
        return names;
    }

    /** J44: a category taken out in edit mode and a sort dragged down two rows, kept in the library. */
    @Test
    public void categoryDisabledAndSortMoved() {
        openFromMenu();
        row(7);
        touch(labelled(R.string.rbms_edit_button_label));
        SettingsPresenter.ItemViewHolder first = (SettingsPresenter.ItemViewHolder) list().getVisibleChild(0).getTag();
        touch(first.helper);
        touch(first.actionButton);
        touch(labelled(R.string.rbms_done_button_label));
        assertEquals(Arrays.asList("ALBUM", "TRACK", "KEY", "PLAYLIST", "HISTORY", "HOT CUE BANK"), shown(false));

        back();
        row(8);
        touch(labelled(R.string.rbms_edit_button_label));
        SettingsPresenter.ItemViewHolder top = (SettingsPresenter.ItemViewHolder) list().getVisibleChild(0).getTag();
        drag(top.badge2, list().getVisibleChild(2));
        touch(labelled(R.string.rbms_done_button_label));
        assertEquals(Arrays.asList("ARTIST", "ALBUM", "TITLE"), shown(true).subList(0, 3));
        // A row below the top dragged down leaves the top row in place.
        touch(labelled(R.string.rbms_edit_button_label));
        SettingsPresenter.ItemViewHolder second = (SettingsPresenter.ItemViewHolder) list().getVisibleChild(1).getTag();
        drag(second.badge2, list().getVisibleChild(3));
        touch(labelled(R.string.rbms_done_button_label));
        assertEquals("ARTIST", shown(true).get(0));
    }

    /** J45: a player number dragged to another place changes the mapping, also after a restart. */
    @Test
    public void playerOrderDragged() {
        openFromMenu();
        row(11);
        ViewGroup pads = (ViewGroup) views(v -> v instanceof CdjPlayerDragLayout).get(0);
        drag(pads.getChildAt(1), pads.getChildAt(3));
        assertArrayEquals(new int[] { 2, 3, 1, 4 }, app().getCdjIndexes());
        restart();
        assertArrayEquals(new int[] { 2, 3, 1, 4 }, app().getCdjIndexes());
    }

    /**
     * J46: a My Setting chosen on the link's Settings is written to MYSETTING.DAT, is sent to the
     * player that joined, and is read back from the file after a restart.
     */
    @Test
    public void mySettingIsSavedSentAndReadBack() throws Exception {
        host = AppHost.launch();
        box().getRbmLinkIo().start(0, "", 0x7F000001);
        host.run();
        openAs(2, 2);
        row(12);
        int language = 0;
        while (SettingsConstants.settingItemLabelIds[language] != R.string.myst_language) {
            language++;
        }
        row(language);
        row(2);
        back();
        File saved = new File(BaseActivity.getDbRootPath(), "PIONEER/MYSETTING.DAT");
        ProfileHeaderReader file = new ProfileHeaderReader();
        await(() -> file.load(saved.getPath()) && file.getLevels()[4] == 3);

        touch(labelled(R.string.myst_remote_configuration));
        LinkSettingsView players = (LinkSettingsView) views(v -> v instanceof LinkSettingsView).get(0);
        touch(players.playerViews[0]);
        assertTrue(players.timer != null);

        app().setMystLanguage(1);
        restart();
        assertEquals(3, app().getChannel());
    }

    /** J47: hot-cue auto-load turned on for all tracks reaches every track and stays on. */
    @Test
    public void autoLoadForAllTracks() throws Exception {
        openFromMenu();
        int track = importTrack("Cued");
        row(14);
        row(1);
        await(() -> app().isPending());
        // Item 47 of a track's playing info is its hot-cue auto-load.
        int[] values = new int[3];
        int[] items = new int[3];
        box().getDbClientIo().getTrackAllPlayingInfoFromContentID(track, false, values, items, new String[3]);
        assertEquals(47, items[2]);
        assertEquals(1, values[2]);
        restart();
        assertTrue(app().isPending());
    }

    /**
     * Taps the library location's path field, which opens the folder picker, and returns the
     * phone's folder of the given name from the system's picker.
     */
    private File pickFolder(String name) {
        pickTree("primary:" + name);
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    /** Picks the folder with this tree document id in the system's picker, from the library location. */
    private void pickTree(String treeId) {
        row(15);
        touch(((DbPathEditView) views(v -> v instanceof DbPathEditView).get(0)).pathEdit);
        row(list().getCount() - 1);
        Activity picker = host.current();
        assertTrue(picker instanceof RbmStorageAccessActivity);
        File phone = Environment.getExternalStorageDirectory();
        StorageManager storage = (StorageManager) host.app.getSystemService(Context.STORAGE_SERVICE);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("primary", phone, "Phone",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(
                DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", treeId)));
        host.run();
        settings = (RbmSettingsActivity) host.current();
    }

    /** J48: the folder picked for the library location gets the library, stays there from the list, and after a restart. */
    @Test
    public void libraryMovedToAPickedFolder() throws Exception {
        openFromMenu();
        new File(Environment.getExternalStorageDirectory(), "Library").mkdirs();
        File folder = pickFolder("Library");
        await(() -> folder.getPath().equals(app().getDbRootPath()));

        assertTrue(new File(folder, "PIONEER/rekordbox/export.pdb").isFile());
        touch(((DbPathEditView) views(v -> v instanceof DbPathEditView).get(0)).pathEdit);
        assertEquals(216, screen());
        back();
        assertEquals(folder.getPath(), app().getDbRootPath());
        restart();
        assertEquals(folder.getPath(), app().getDbRootPath());
    }

    /** J48: the library location's list offers a volume's app folder; Back keeps the location until one is chosen. */
    @Test
    public void libraryMovedToAVolumeFolderFromTheList() throws Exception {
        openFromMenu();
        File card = new File(Environment.getExternalStorageDirectory().getParentFile(), "card");
        File folder = new File(card, "Android/data/jp.selvedex.prosv.android.rbm/files");
        folder.mkdirs();
        StorageManager storage = (StorageManager) host.app.getSystemService(Context.STORAGE_SERVICE);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("card", card, "Card",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setFsUuid("1234-ABCD").build());
        String current = app().getDbRootPath();
        row(15);
        touch(((DbPathEditView) views(v -> v instanceof DbPathEditView).get(0)).pathEdit);
        assertEquals(216, screen());
        back();
        assertEquals(113, screen());
        assertEquals(current, app().getDbRootPath());

        touch(((DbPathEditView) views(v -> v instanceof DbPathEditView).get(0)).pathEdit);
        row(list().getCount() - 2);
        back();
        await(() -> folder.getPath().equals(app().getDbRootPath()));
        assertTrue(new File(folder, "PIONEER/rekordbox/export.pdb").isFile());
    }

    /** J48: a folder that can't hold the library is refused, and the field shows the current one again. */
    @Test
    public void unusableFolderIsRefused() {
        openFromMenu();
        String current = app().getDbRootPath();
        // A folder on a volume the app can't find leaves the location as it is.
        pickTree("ABCD-1234:Library");
        assertEquals(current, app().getDbRootPath());
        pickFolder("Missing");
        assertEquals(113, screen());
        pressOk("db_path_invalid_path");
        assertEquals(current, app().getDbRootPath());
        DbPathEditView field = (DbPathEditView) views(v -> v instanceof DbPathEditView).get(0);
        assertEquals(current, field.pathEdit.getText().toString());
    }

    /** The names of the files and folders under the library's Contents folder. */
    private static List<String> contents() throws Exception {
        List<String> names = new ArrayList<>();
        Files.walk(new File(BaseActivity.getDbRootPath(), "Contents").toPath())
                .forEach(path -> names.add(path.getFileName().toString()));
        return names;
    }

    /** J49: with copying on, an imported track is copied into the library's Contents folder. */
    @Test
    public void importCopiesTracksWhenOn() throws Exception {
        openFromMenu();
        row(16);
        row(1);
        restart();
        assertTrue(app().isCopyTrackImport());
        importTrack("Copied");
        assertTrue(contents().contains("Copied.wav"));
    }

    /** J50: removing unnecessary files deletes what the library doesn't use under Contents and keeps the rest. */
    @Test
    public void unusedFilesRemovedAndUsedKept() throws Exception {
        openFromMenu();
        app().setCopyTrackImport(true);
        importTrack("Kept");
        File unused = new File(BaseActivity.getDbRootPath(), "Contents/Old/unused.mp3");
        unused.getParentFile().mkdirs();
        Files.write(unused.toPath(), new byte[] { 1, 2, 3 });

        row(17);
        touch(labelled(R.string.sc_remove_unnecessary_files_button));
        await(() -> !unused.exists());
        assertTrue(contents().contains("Kept.wav"));
        assertFalse(contents().contains("Old"));
    }

    /** J51: Reset, once confirmed, gives every app setting its default again, also after a restart. */
    @Test
    public void resetRestoresDefaults() {
        openFromMenu();
        row(1);
        row(3);
        assertTrue(app().isLoadLock());
        list().setSelection(list().getCount() - 1);
        host.run();
        touch(labelled(R.string.st_reset));
        pressOk("confirm_default_values");
        assertFalse(app().isLoadLock());
        assertFalse(app().isTrackAnalysisKey());
        restart();
        assertFalse(app().isLoadLock());
        assertFalse(app().isTrackAnalysisKey());
    }
}
