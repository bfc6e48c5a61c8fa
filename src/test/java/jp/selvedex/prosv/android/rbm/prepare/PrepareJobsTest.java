package jp.selvedex.prosv.android.rbm.prepare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.importmusic.MediaImportUtils;
import jp.selvedex.prosv.android.rbm.root.RbmRootActivity;
import jp.selvedex.prosv.android.rekordbox.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Prepare: the phone's own player (J21-J27). */
@RunWith(RobolectricTestRunner.class)
public class PrepareJobsTest {

    private AppHost host;

    /** Writes a 20 s 16-bit mono PCM WAV of a 440 Hz tone with a click every 500 ms (120 BPM). */
    private static File writeWav(File file) throws IOException {
        int rate = 44100, samples = rate * 20;
        file.getParentFile().mkdirs();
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
                double v = Math.sin(2 * Math.PI * 440 * i / rate) * (i % (rate / 2) < 2000 ? 0.9 : 0.3);
                out.writeShort(Short.reverseBytes((short) (v * 32767)));
            }
        }
        return file;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    static void dump(View v, String indent) {
        System.out.println(indent + v.getClass().getSimpleName() + " id=" + v.getId() + " vis=" + v.getVisibility()
                + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Starts the app with one imported track and opens Prepare from the main menu. */
    private HybridPlayerActivity openPrepare() throws IOException {
        host = AppHost.launch();
        File wav = writeWav(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Tone.wav"));
        int mediaId;
        try (Cursor c = host.app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            c.moveToFirst();
            mediaId = c.getInt(c.getColumnIndexOrThrow("_id"));
        }
        MediaImportUtils.setRootPath(BaseActivity.getDbRootPath());
        assertTrue(MediaImportUtils.importTrack(host.app, true, mediaId, false, false).contentId > 0);
        RbmRootActivity root = (RbmRootActivity) host.current();
        tap(root.prepareIcon);
        host.run();
        return (HybridPlayerActivity) host.current();
    }

    @Test
    public void probe() throws Exception {
        HybridPlayerActivity a = openPrepare();
        android.widget.AbsListView list = find(a.getWindow().getDecorView(), android.widget.AbsListView.class);
        list.performItemClick(list.getChildAt(2), 2, 2);
        host.run();
        dump(a.getWindow().getDecorView(), "");
        list = find(a.getWindow().getDecorView(), android.widget.AbsListView.class);
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.run();
        Thread.sleep(1000);
        host.run();
        dump(a.getWindow().getDecorView(), "");
        System.out.println("TEXT " + org.robolectric.util.ReflectionHelpers.getField(org.robolectric.util.ReflectionHelpers.getField(a, "cueButton"), "text"));
    }
}
