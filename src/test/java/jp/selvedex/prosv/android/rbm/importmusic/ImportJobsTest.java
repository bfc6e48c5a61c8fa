package jp.selvedex.prosv.android.rbm.importmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import jp.selvedex.prosv.android.rbm.cache.CacheItem;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.menubar.ImportToolBar;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.prepare.HybridPlayerActivity;
import jp.selvedex.prosv.android.rbm.root.RbmRootActivity;
import jp.selvedex.prosv.android.rekordbox.AppHost;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rekordbox.RbmApplication;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Import: browse the device's music, import tracks, quick import from Prepare (J09, J10, J11). */
@RunWith(RobolectricTestRunner.class)
public class ImportJobsTest {

    private static File music(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), name);
    }

    /** Writes a short PCM WAV file into the device's music folder, tagged with artist and album. */
    private static void wav(String name, String artist, String album) throws Exception {
        int samples = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(i / 4.0) * 8000));
        }
        music(name).getParentFile().mkdirs();
        Files.write(music(name).toPath(), b.array());
        AudioFile audio = AudioFileIO.read(music(name));
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.ARTIST, artist);
        tag.setField(FieldKey.ALBUM, album);
        audio.commit();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The first view below root that passes the test, or null. */
    private static View find(View root, Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text view below root that shows the given string. */
    private static View labelled(View root, int text) {
        String label = root.getContext().getString(text);
        return find(root, v -> v instanceof TextView && label.contentEquals(((TextView) v).getText()));
    }

    /** Runs the app until the import thread's result is shown. */
    private static void runUntil(AppHost host, BooleanSupplier shown) throws InterruptedException {
        for (int i = 0; i < 200 && !shown.getAsBoolean(); i++) {
            host.run();
            Thread.sleep(20);
        }
    }

    /** The music folder lies in the device's storage, as on a device (the host leaves it elsewhere). */
    @Before
    public void putMusicInStorage() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /** Opens IMPORT from the main menu and returns the list it shows. */
    private static ImportMusicView openImport(AppHost host) {
        tap(((RbmRootActivity) host.current()).importIcon);
        host.run();
        return ((RbmImportActivity) host.current()).importer;
    }

    /** Taps the row of the current list at the given position. */
    private static List<String> pick(ImportMusicView view, int position) {
        view.listView.performItemClick(null, position, position);
        return titles(view);
    }

    private static List<String> titles(ImportMusicView view) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < view.getCount(); i++) {
            titles.add(view.getItem(i).title);
        }
        return titles;
    }

    /** J09: tracks, artists and albums are listed, search narrows them, the library's copies are left out. */
    @Test
    public void browsesByArtistAndAlbumAndSearchNarrowsTheList() throws Exception {
        wav("Alpha One.wav", "Ann", "First");
        wav("Beta Two.wav", "Bob", "Second");
        wav("Gamma.wav", "Ann", "First");
        AppHost host = AppHost.launch();
        // Gamma is already in the library: imported as a copy under the library's folder.
        MediaImportUtils.setRootPath(BaseActivity.getDbRootPath());
        try (Cursor c = host.app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { "_id" }, "_data=?", new String[] { music("Gamma.wav").getPath() }, null)) {
            c.moveToFirst();
            assertTrue(MediaImportUtils.importTrack(host.app, true, c.getInt(0), false, true).added);
        }
        ImportMusicView view = openImport(host);
        String all = host.app.getString(R.string.rbms_add_all_tracks_button_label);
        // Gamma.wav once: its copy under the library's folder is in the media store too, but not listed.
        assertEquals(Arrays.asList(all, "Alpha One.wav", "Beta Two.wav", "Gamma.wav"), titles(view));

        // The tool bar's buttons: artist, track, album.
        ViewGroup toolBar = (ViewGroup) find(host.current().getWindow().getDecorView(), v -> v instanceof ImportToolBar);
        tap(toolBar.getChildAt(0));
        assertEquals(Arrays.asList("Ann", "Bob"), titles(view));
        assertEquals(Arrays.asList(all, "Alpha One.wav", "Gamma.wav"), pick(view, 0));
        tap(toolBar.getChildAt(2));
        assertEquals(Arrays.asList("First", "Second"), titles(view));
        assertEquals(Arrays.asList(all, "Beta Two.wav"), pick(view, 1));
        tap(toolBar.getChildAt(1));
        view.searchEdit.setText("Two");
        view.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("Beta Two.wav"), titles(view));
    }

    /**
     * J10: all tracks are imported and copied into the library's folder, the unreadable one ends in
     * the error list, and Prepare then lists the two.
     */
    @Test
    public void importsAllTracksAndListsTheUnreadableOne() throws Exception {
        wav("One.wav", "Ann", "First");
        wav("Two.wav", "Bob", "Second");
        wav("Up.wav", "..", "..");
        Files.write(music("Broken.wav").toPath(), "not a wave".getBytes());
        AppHost host = AppHost.launch();
        ((RbmApplication) host.app).setCopyTrackImport(true);
        ImportMusicView view = openImport(host);
        RbmImportActivity activity = (RbmImportActivity) host.current();

        pick(view, 0);
        labelled(activity.getWindow().getDecorView(), R.string.rbms_import_button_label).performClick();
        runUntil(host, () -> activity.hasFragment("import_error_multi"));

        assertTrue(new File(BaseActivity.getDbRootPath(), "Contents/Ann/First/One.wav").isFile());
        assertTrue(new File(BaseActivity.getDbRootPath(), "Contents/Bob/Second/Two.wav").isFile());
        // Tags that name the parent folder keep the copy inside the library's Contents folder.
        assertTrue(new File(BaseActivity.getDbRootPath(), "Contents/UnknownArtist/UnknownAlbum/Up.wav").isFile());
        DialogFragment errors = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("import_error_multi");
        ((AlertDialog) errors.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run();
        DialogFragment list = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("import_error_list");
        labelled(list.getDialog().getWindow().getDecorView(), R.string.rbms_copy_to_clipboard).performClick();
        ClipboardManager clipboard = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1 Broken : " + activity.getString(R.string.rbms_unknown_format_file) + "\r\n",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Back to the menu, and Prepare's library: its third category lists the tracks.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.run();
        tap(((RbmRootActivity) host.current()).prepareIcon);
        host.run();
        ListView library = (ListView) find(host.current().getWindow().getDecorView(), v -> v instanceof ListView);
        library.performItemClick(null, 2, 2);
        host.run();
        library = (ListView) find(host.current().getWindow().getDecorView(), v -> v instanceof ListView);
        assertEquals("One", ((CacheItem) library.getAdapter().getItem(0)).title);
        assertEquals("Two", ((CacheItem) library.getAdapter().getItem(1)).title);
    }

    /** J11: a tap in the import opened from Prepare imports that track and returns with its content id. */
    @Test
    public void singleImportReturnsToPrepareWithTheNewTrack() throws Exception {
        wav("One.wav", "Ann", "First");
        AppHost host = AppHost.launch();
        // The intent Prepare's list sends for its Import entry.
        host.current().startActivity(new Intent(host.app, RbmImportActivity.class).setAction(Intent.ACTION_VIEW)
                .putExtra("RBM_ACTIVITY_ID", 1).putExtra("RBM_IMPORT_TYPE", 0));
        host.run();
        RbmImportActivity activity = (RbmImportActivity) host.current();

        pick(activity.importer, 0);
        runUntil(host, () -> host.current() != activity);

        assertTrue(host.current() instanceof HybridPlayerActivity);
        assertEquals(DbServerIo.DBGetContentID("/Music/One.wav", "One.wav"),
                host.current().getIntent().getIntExtra("RBM_SINGLE_IMPORTY", -1));
    }
}
