package jp.selvedex.prosv.android.rbm.prepare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.importmusic.MediaImportUtils;
import jp.selvedex.prosv.android.rbm.menubar2.MenuBar;
import jp.selvedex.prosv.android.rbm.menubar2.MenuBarButton;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.HotCueButton;
import jp.selvedex.prosv.android.rbm.root.RbmRootActivity;
import jp.selvedex.prosv.android.rbm.touch.LightToggleButton;
import jp.selvedex.prosv.android.rekordbox.AppHost;
import jp.selvedex.prosv.android.rekordbox.RbmApplication;
import jp.selvedex.prosv.android.rekordbox.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Prepare: the phone's own player (J21-J27), opened from the main menu with one imported track. */
@RunWith(RobolectricTestRunner.class)
public class PrepareJobsTest {

    private AppHost host;
    private HybridPlayerActivity prepare;

    /** The app leaves the screen, so its player's refresh timer does not run on into the next test. */
    @After
    public void leave() {
        if (host != null) {
            host.screenOff();
        }
    }

    /** A 20 s mono 16-bit PCM WAV of a 440 Hz tone, with a click on each beat when bpm is above 0. */
    private static void writeWav(File file, int bpm) throws IOException {
        int rate = 44100, samples = rate * 20, beat = bpm > 0 ? rate * 60 / bpm : 1;
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + samples * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeInt(Integer.reverseBytes(1 | 1 << 16));
            out.writeInt(Integer.reverseBytes(rate));
            out.writeInt(Integer.reverseBytes(rate * 2));
            out.writeInt(Integer.reverseBytes(2 | 16 << 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples * 2));
            for (int i = 0; i < samples; i++) {
                double tone = Math.sin(2 * Math.PI * 440 * i / rate);
                double click = Math.sin(2 * Math.PI * 1000 * i / rate) * Math.exp(-(i % beat) / 200.0);
                out.writeShort(Short.reverseBytes((short) (bpm > 0 ? (tone + click) * 10000 : tone * 16000)));
            }
        }
    }

    /**
     * Starts the app, imports the tone track and any other track in the music folder as the import
     * screen does, and opens Prepare from the menu.
     */
    private void openPrepare() throws IOException {
        host = AppHost.launch();
        writeWav(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Tone.wav"), 0);
        MediaImportUtils.setRootPath(BaseActivity.getDbRootPath());
        RbmRootActivity root = (RbmRootActivity) host.current();
        try (Cursor c = host.app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            while (c.moveToNext()) {
                int contentId = MediaImportUtils.importTrack(host.app, true, c.getInt(c.getColumnIndexOrThrow("_id")), false, false).contentId;
                root.nativeIoBox.getBeatAnalyzerIo().reanalyseTrack(contentId, false);
            }
        }
        tapView(root.prepareIcon);
        prepare = (HybridPlayerActivity) host.current();
    }

    /** Picks the first track of the TRACK category in the browser, entering it from the top list. */
    private void loadTrack() {
        loadTrack(0);
    }

    private void loadTrack(int row) {
        AbsListView list = find(prepare.getWindow().getDecorView(), AbsListView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = find(list.getChildAt(i), TextView.class);
            if (label.getText().toString().trim().equals("TRACK")) {
                list.performItemClick(list.getChildAt(i), i, i);
                break;
            }
        }
        host.run();
        list = find(prepare.getWindow().getDecorView(), AbsListView.class);
        list.performItemClick(list.getChildAt(row), row, row);
        host.run();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private <T> T field(String name) {
        return ReflectionHelpers.getField(prepare, name);
    }

    /** What a text surface of the screen shows. */
    private static String text(Object surface) {
        return ReflectionHelpers.getField(surface, "text");
    }

    private void tapView(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        host.run();
    }

    /**
     * Touches the control through the screen's touch layer: down at its middle, moved by dx, up;
     * held until the app is idle when hold is set.
     */
    private void touch(View control, int dx, boolean hold) {
        int[] panel = new int[2], at = new int[2];
        prepare.beatPanel.getLocationOnScreen(panel);
        control.getLocationOnScreen(at);
        float x = at[0] - panel[0] + control.getWidth() / 2f, y = at[1] - panel[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        prepare.beatPanel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) {
            host.run();
        }
        for (int i = 1; i <= 4 && dx != 0; i++) {
            prepare.beatPanel.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 4f, y, 0));
        }
        prepare.beatPanel.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
        host.run();
    }

    /** Sends the touch layer an event of fingers 0, 1 ... at these x offsets from the control's middle. */
    private void fingers(View control, int action, float... dx) {
        int[] panel = new int[2], at = new int[2];
        prepare.beatPanel.getLocationOnScreen(panel);
        control.getLocationOnScreen(at);
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[dx.length];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[dx.length];
        for (int i = 0; i < dx.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            points[i] = new MotionEvent.PointerCoords();
            points[i].x = at[0] - panel[0] + control.getWidth() / 2f + dx[i];
            points[i].y = at[1] - panel[1] + control.getHeight() / 2f;
        }
        long now = SystemClock.uptimeMillis();
        prepare.beatPanel.dispatchTouchEvent(MotionEvent.obtain(now, now, action, dx.length, ids, points, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Taps the button of the given type on the browser's menu bar. */
    private void menu(int type) {
        ViewGroup bar = find(prepare.getWindow().getDecorView(), MenuBar.class);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View button = bar.getChildAt(i);
            if (button instanceof MenuBarButton && button.isShown() && ((MenuBarButton) button).getType() == type) {
                tapView(button);
                return;
            }
        }
        throw new AssertionError("no menu button " + type);
    }

    private void press(String control) {
        touch(field(control), 0, false);
    }

    /** Lets the player run for the given time. */
    private void play(long ms) throws InterruptedException {
        Thread.sleep(ms);
        host.run();
    }

    /** J21: a track picked in the browser is loaded into the player; the menu bar leaves Prepare. */
    @Test
    public void pickedTrackIsLoadedAndTheMenuBarLeaves() throws Exception {
        openPrepare();
        loadTrack();

        assertEquals("Tone", find(prepare.waveformView, TextView.class).getText().toString());
        assertEquals("00:20.000", text(field("loopButton")));
        assertEquals("120.00 BPM", text(ReflectionHelpers.getField(prepare.waveformView, "titleLabel")));

        touch(prepare.waveformView.playerStateView, 0, false);
        menu(2);
        menu(0);
        assertTrue(host.current() instanceof RbmRootActivity);
    }

    /** J21: tracks made at 140 and 100 BPM show the tempo the analyser found in the BPM readout. */
    @Test
    public void bpmReadoutShowsEachTracksTempo() throws Exception {
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        writeWav(new File(music, "Fast.wav"), 140);
        writeWav(new File(music, "Slow.wav"), 100);
        openPrepare();
        loadTrack(0);
        String fast = text(ReflectionHelpers.getField(prepare.waveformView, "titleLabel"));
        assertEquals(140, Double.parseDouble(fast.split(" ")[0]), 140 * 0.03);

        touch(prepare.waveformView.playerStateView, 0, false);
        loadTrack(1);
        String slow = text(ReflectionHelpers.getField(prepare.waveformView, "titleLabel"));
        assertEquals(100, Double.parseDouble(slow.split(" ")[0]), 100 * 0.03);
    }

    /** J21: a track whose file is gone is not loaded; the player says so. */
    @Test
    public void trackWithoutItsFileShowsFileNotFound() throws Exception {
        openPrepare();
        // The library's copy of the track, which the import put under its root.
        assertTrue(new File(BaseActivity.getDbRootPath(), "Contents/UnknownArtist/UnknownAlbum/Tone.wav").delete());
        loadTrack();

        DialogFragment message = (DialogFragment) prepare.getSupportFragmentManager().findFragmentByTag("file_not_found");
        ((AlertDialog) message.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run();
        assertTrue(prepare.deviceState.isVisible());
    }

    /** J22: play advances the time readout, and pause holds it. */
    @Test
    public void playAdvancesTheTimeAndPauseHoldsIt() throws Exception {
        openPrepare();
        loadTrack();
        String start = text(field("cueButton"));

        press("playButton");
        assertTrue(((LightToggleButton) field("playButton")).getLightState());
        // The app's GUI timer first ticks half a second after it starts, then every 20 ms.
        String playing = text(field("cueButton"));
        for (int i = 0; i < 50 && playing.equals(start); i++) {
            play(100);
            playing = text(field("cueButton"));
        }
        assertTrue(playing + " after " + start, playing.compareTo(start) > 0);

        press("playButton");
        String paused = text(field("cueButton"));
        play(300);
        assertEquals(paused, text(field("cueButton")));
        assertFalse(((LightToggleButton) field("playButton")).getLightState());
    }

    /** J22: a pinch in small steps zooms the waveform out; a drag then moves the time by the new scale. */
    @Test
    public void pinchInSmallStepsZoomsOut() throws Exception {
        openPrepare();
        loadTrack();
        View zoom = field("zoomView");
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        fingers(zoom, MotionEvent.ACTION_DOWN, -50);
        fingers(zoom, MotionEvent.ACTION_POINTER_DOWN | second, -50, 50);
        for (int x = 49; x >= 30; x--) {
            fingers(zoom, MotionEvent.ACTION_MOVE, -50, x);
        }
        fingers(zoom, MotionEvent.ACTION_POINTER_UP | second, -50, 30);
        fingers(zoom, MotionEvent.ACTION_UP, -50);

        // 8 ms a pixel at first; the fingers 100 px apart, then 80: 10 ms a pixel.
        touch(zoom, -100, false);
        play(100);
        assertEquals("00:01.000", text(field("cueButton")));
    }

    /** J23: hot cue A is set, still there when the track is loaded again, and deleted. */
    @Test
    public void hotCueIsKeptWithTheTrackAndDeleted() throws Exception {
        openPrepare();
        loadTrack();
        HotCueButton hotCueA = field("memoryButton");
        assertEquals(0, hotCueA.getHotCueState());

        press("memoryButton");
        assertEquals(1, hotCueA.getHotCueState());

        touch(prepare.waveformView.playerStateView, 0, false);
        loadTrack();
        assertEquals(1, hotCueA.getHotCueState());

        press("cueOpenButton");
        assertEquals(0, hotCueA.getHotCueState());
    }

    /** J24: loop in and out play a loop; an auto loop of 4 beats replaces it. */
    @Test
    public void loopInOutAndAutoLoop() throws Exception {
        openPrepare();
        loadTrack();
        press("playButton");
        play(200);

        press("autobeat8Button");
        play(400);
        press("autobeat16Button");
        assertTrue(((LightToggleButton) field("autobeat16Button")).getLightState());
        assertTrue(((LightToggleButton) field("autobeat32Button")).getLightState());

        press("beatDoubleButton");
        assertTrue(((LightToggleButton) field("beatDoubleButton")).getLightState());
        press("beatDoubleButton");
        assertFalse(((LightToggleButton) field("beatDoubleButton")).getLightState());
        assertFalse(((LightToggleButton) field("autobeat16Button")).getLightState());
    }

    /** J24: near the start, an auto loop of 8 beats begins at the beat at or before the playhead. */
    @Test
    public void autoLoopBeginsAtTheBeatBeforeThePlayhead() throws Exception {
        openPrepare();
        loadTrack();
        press("beatDisplay");
        for (int i = 0; i < 3; i++) {
            press("beatBpmIncButton");
        }
        press("beatDisplay");
        // 8 ms a pixel: the playhead stands at 320 ms, between the beats at 0 and 499.875 ms.
        touch(field("zoomView"), -40, false);

        // Reloop ends the auto loop; pressed again it plays the loop from its start.
        press("beatHalfButton");
        press("autobeat32Button");
        press("autobeat32Button");
        play(100);
        assertEquals("00:00.000", text(field("cueButton")));
    }

    /** J25: a BPM raised in beat edit is saved when beat edit is left. */
    @Test
    public void bpmEditIsSavedOnLeavingBeatEdit() throws Exception {
        openPrepare();
        loadTrack();
        press("beatDisplay");
        assertEquals(View.VISIBLE, ((View) field("container")).getVisibility());

        press("beatBpmIncButton");
        press("beatBpmIncButton");
        assertEquals("120.02 BPM", text(ReflectionHelpers.getField(prepare.waveformView, "titleLabel")));
        touch(prepare.waveformView.playerStateView, 0, false);

        loadTrack();
        assertEquals("120.02 BPM", text(ReflectionHelpers.getField(prepare.waveformView, "titleLabel")));
    }

    /** J25: a BPM typed in beat edit is set to the hundredth typed. */
    @Test
    public void typedBpmIsSetAsTyped() throws Exception {
        openPrepare();
        loadTrack();
        press("beatDisplay");
        press("beatShiftTouch");
        AlertDialog input = (AlertDialog) ((DialogFragment) prepare.getSupportFragmentManager().findFragmentByTag("edit_bpm")).getDialog();
        find(input.getWindow().getDecorView(), EditText.class).setText("128.15");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run();
        assertEquals("128.15 BPM", text(ReflectionHelpers.getField(prepare.waveformView, "titleLabel")));
    }

    /**
     * J25, J43: a track analysed in Dynamic mode asks before BPM +; once confirmed the BPM is raised
     * and the grid is constant.
     */
    @Test
    public void dynamicGridAsksBeforeBpmPlus() throws Exception {
        ((RbmApplication) RuntimeEnvironment.getApplication()).setTrackAnalysisMode(2);
        openPrepare();
        loadTrack();
        press("beatDisplay");
        press("beatBpmIncButton");
        DialogFragment confirm = (DialogFragment) prepare.getSupportFragmentManager().findFragmentByTag("comfirm_edit_bpm_inc");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run();
        assertEquals("120.01 BPM", text(ReflectionHelpers.getField(prepare.waveformView, "titleLabel")));
        assertFalse(prepare.playerIo.isBeatDynamic());
    }

    /** J25: at 120.02 BPM the first beat set at the playhead starts a bar there. */
    @Test
    public void firstBeatSetAtThePlayheadStartsABar() throws Exception {
        openPrepare();
        loadTrack();
        press("beatDisplay");
        press("beatBpmIncButton");
        press("beatBpmIncButton");
        // A touch on the middle of the overview moves the playhead there, about 10 s in.
        touch(prepare.waveView, 0, false);

        press("beatIndexSetButton");
        play(100);
        assertTrue(text(field("barsText")), text(field("barsText")).endsWith(".1"));
    }

    /** J26: the metronome's volume button turns it on, and a long press picks its sound. */
    @Test
    public void metronomeVolumeAndSound() throws Exception {
        openPrepare();
        loadTrack();
        press("beatDisplay");
        assertEquals(0, prepare.soundVolumeButton.getVolume());

        press("soundVolumeButton");
        assertEquals(1, prepare.soundVolumeButton.getVolume());

        touch(prepare.soundVolumeButton, 0, true);
        DialogFragment picker = (DialogFragment) prepare.getSupportFragmentManager().findFragmentByTag("select_beat_sound");
        ListView sounds = find(picker.getDialog().getWindow().getDecorView(), ListView.class);
        sounds.performItemClick(sounds.getChildAt(2), 2, 2);
        host.run();
        assertEquals(2, ((RbmApplication) host.app).getMetronome());
    }

    /** J27: in the cue list a memory cue's comment (with an emoji) and colour are edited, and a swipe deletes it. */
    @Test
    public void cueListEditsAndSwipeDeletes() throws Exception {
        openPrepare();
        loadTrack();
        press("beatUndoButton");
        press("beatVolumeView");
        ListView cues = prepare.listContainerView;
        assertEquals(View.VISIBLE, cues.getVisibility());
        View row = cues.getChildAt(1);

        touch(row, -cues.getWidth() / 2, false);
        assertTrue(row.findViewById(R.id.view_row_prepare_cue_edit_front_layer).getTranslationX() < 0);
        touch(row.findViewById(R.id.view_row_prepare_cue_edit_more_button), 0, false);
        Dialog edit = ((DialogFragment) prepare.getSupportFragmentManager().findFragmentByTag("cue_info_edit")).getDialog();
        ((EditText) edit.findViewById(R.id.dialog_cue_info_edit_comment_edit)).setText("Intro \uD83C\uDFB5 End");
        ListView colors = edit.findViewById(R.id.dialog_cue_info_edit_color_list);
        colors.performItemClick(colors.getChildAt(2), 2, 2);
        edit.findViewById(R.id.dialog_cue_info_edit_ok_button).performClick();
        host.run();
        row = cues.getChildAt(1);
        assertEquals("Intro \uD83C\uDFB5 End", ((TextView) row.findViewById(R.id.view_row_prepare_cue_edit_comment_text)).getText().toString());
        int[] color = { 0 };
        assertTrue(prepare.playerIo.getMemCue(0, null, null, color, new String[1]));
        assertEquals(3, color[0]);

        touch(row, -cues.getWidth() / 2, false);
        touch(row.findViewById(R.id.view_row_prepare_cue_edit_delete_button), 0, false);
        assertEquals(0, prepare.playerIo.getMemCueNum(null, null));
    }
}
