package jp.selvedex.prosv.android.rbm.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.importmusic.MediaImportUtils;
import jp.selvedex.prosv.android.rbm.prepare.HybridPlayerActivity;
import jp.selvedex.prosv.android.rbm.root.RbmRootActivity;
import jp.selvedex.prosv.android.rekordbox.AppHost;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The library browser as Prepare shows it (J12-J20). */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {

    private AppHost host;
    private HybridPlayerActivity prepare;

    /** Writes a one-second PCM WAV with the given tags into the device's music folder. */
    private static void wav(String title, String artist, String album) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        dir.mkdirs();
        File file = new File(dir, title + ".wav");
        int rate = 44100, samples = rate;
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
                out.writeShort(Short.reverseBytes((short) (8000 * Math.sin(i * 2 * Math.PI * 440 / rate))));
            }
        }
        AudioFile audio = AudioFileIO.read(file);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ARTIST, artist);
        tag.setField(FieldKey.ALBUM, album);
        audio.commit();
    }

    /** Starts the app, imports tracks as the import screen does, and opens Prepare from the menu. */
    private void openPrepare() throws Exception {
        wav("Alpha", "Artist A", "Album A");
        wav("Beta", "Artist A", "Album A");
        host = AppHost.launch();
        MediaImportUtils.setRootPath(BaseActivity.getDbRootPath());
        try (Cursor c = host.app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { "_id" }, null, null, null)) {
            while (c.moveToNext()) {
                System.out.println("import " + MediaImportUtils.importTrack(host.app, true, c.getInt(0), false, false).contentId);
            }
        }
        RbmRootActivity root = (RbmRootActivity) host.current();
        tap(root.prepareIcon);
        host.run();
        prepare = (HybridPlayerActivity) host.current();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    static Object get(Object o, String name) throws Exception {
        java.lang.reflect.Field f = BaseListFragment.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private BaseListFragment screen() throws Exception {
        java.lang.reflect.Field f = HybridPlayerActivity.class.getDeclaredField("deviceState");
        f.setAccessible(true);
        return (BaseListFragment) f.get(prepare);
    }

    private ListView list() throws Exception {
        return screen().listView;
    }

    private void click(int row) throws Exception {
        ListView l = list();
        l.performItemClick(null, row, 0);
        host.run();
    }

    private static ListView find(View v) {
        if (v instanceof BaseListFragment.ListModel) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = find(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    private List<String> rows() throws Exception {
        BaseListFragment.ItemAdapter a = (BaseListFragment.ItemAdapter) list().getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            out.add(a.getItemRecord(i) == null ? null : a.getItemRecord(i).title + "/" + a.getItemRecord(i).position + "/" + a.getItemRecord(i).slot);
        }
        return out;
    }

    @Test
    public void explore2() throws Exception {
        openPrepare();
        BaseListFragment screen = screen();
        org.robolectric.Shadows.shadowOf(prepare).clickMenuItem(0);
        host.run();
        System.out.println("searchbar " + screen.searchBar.getVisibility() + " jump " + ((android.widget.ListView) get(screen, "jumpDialog")));
        screen.searchBar.searchField.setText("bet");
        screen.searchBar.searchField.onEditorAction(3);
        host.run();
        System.out.println("rows " + rows());
        screen.bottomBar.barView.performClick();
        host.run();
        System.out.println("rows " + rows());
        click(2);
        System.out.println("state " + screen.dbClient.getCurrentListItemNum() + " " + screen.dbClient.getCurrentListTitleString() + " " + screen.dbClient.isSearch() + " " + screen.adapter.getCount());
        System.out.println("rows " + rows() + " jump " + ((android.widget.ListView) get(screen, "jumpDialog")));
        android.widget.ListView side = ((android.widget.ListView) get(screen, "jumpDialog"));
        View b = side.getChildAt(1);
        System.out.println("side " + side.getChildCount() + " " + (b == null ? null : b.getTop() + "-" + b.getBottom()));
        long now = SystemClock.uptimeMillis();
        side.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, b.getTop() + 2, 0));
        side.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, b.getTop() + 2, 0));
        host.run();
        System.out.println("first " + list().getFirstVisiblePosition() + " sel " + list().getSelectedItemPosition());
    }

    @Test
    public void explore() throws Exception {
        openPrepare();
        System.out.println("current " + host.current());
        ListView l = list();
        System.out.println("list " + l + " adapter " + (l == null ? null : l.getAdapter()));
        System.out.println("rows " + rows());
        click(0);
        System.out.println("rows " + rows());
        click(0);
        System.out.println("rows " + rows());
        click(0);
        System.out.println("rows " + rows());
        screen().bottomBar.barView.performClick();
        host.run();
        System.out.println("rows " + rows());
    }
}
