/*
 * Each test launches the app with AppHost, which drives the start through to the main menu, then
 * works on the RbmRootActivity that ends up current. After each action, host.run() is called
 * before asserting so that pending work settles first. The tests check the order of opened screens
 * and native init state, and read library files through the same root path the app uses. The
 * out-of-space test also fills the storage before launch.
 */
package jp.selvedex.prosv.android.rekordbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.manual.RbmHelpRootActivity;
import jp.selvedex.prosv.android.rbm.root.RbmRootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start and the main menu (J01, J06, J07, J08). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Resolves a name under PIONEER/rekordbox in the app's DB root, so export.pdb,
     * export.reset.pdb and export.backup.pdb all come from the folder the app itself uses.
     */
    private static File library(String name) {
        return new File(BaseActivity.getDbRootPath(), "PIONEER/rekordbox/" + name);
    }

    /**
     * Sends a down then an up event with the same timestamp at view-local point (1, 1) and no meta
     * state, so the view sees a complete tap without a real touch screen.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** J01, J06: a cold start passes the storage gate and ends on the menu after native init. */
    @Test
    public void coldStartOpensTheMainMenuAfterNativeInit() {
        AppHost host = AppHost.launch();

        List<Class<?>> screens = new ArrayList<>();
        // host.opened holds every activity in the order it opened, so the list below also checks
        // that RbmLaunchActivity appears both before and after the storage permission screen.
        for (Activity activity : host.opened) {
            screens.add(activity.getClass());
        }
        assertEquals(Arrays.asList(RbmLaunchActivity.class, RbmStoragePermissionActivity.class,
                RbmLaunchActivity.class, RbmRootActivity.class), screens);
        RbmRootActivity root = (RbmRootActivity) host.current();
        assertTrue(root.nativeIoBox.isInitializeSucceeded());
        assertTrue(library("export.pdb").isFile());
        assertEquals(View.VISIBLE, root.prepareIcon.getVisibility());
    }

    /** J06: with too little free space the menu says so, and OK retries the native init. */
    @Test
    public void outOfSpaceShowsItsDialogAndRetries() throws Exception {
        File export = new File(Environment.getExternalStorageDirectory(), "PIONEER/rekordbox/export.pdb");
        export.getParentFile().mkdirs();
        // Sizing export.pdb to the folder's usable space, measured before the write, leaves no
        // free space when the app starts.
        try (RandomAccessFile file = new RandomAccessFile(export, "rw")) {
            file.setLength(export.getParentFile().getUsableSpace());
        }
        AppHost host = AppHost.launch();
        RbmRootActivity root = (RbmRootActivity) host.current();
        // If the dialog was never shown, this is null and the click below fails the test.
        DialogFragment dialog = (DialogFragment) root.getSupportFragmentManager().findFragmentByTag("out_of_disk_space");
        assertFalse(root.nativeIoBox.isInitializeSucceeded());

        // The user frees the space and presses OK.
        Files.copy(library("export.reset.pdb").toPath(), export.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run();

        assertTrue(root.nativeIoBox.isInitializeSucceeded());
        assertFalse(root.hasFragment("out_of_disk_space"));
    }

    /** J07: Prepare with no tracks warns first; a menu entry opens its screen. */
    @Test
    public void menuWarnsOfAnEmptyLibraryAndOpensScreens() {
        AppHost host = AppHost.launch();
        RbmRootActivity root = (RbmRootActivity) host.current();

        // With a fresh library there are no tracks, so Prepare shows its warning and the menu
        // stays current instead of opening a new screen.
        tap(root.prepareIcon);
        host.run();
        assertTrue(root.hasFragment("no_music_no_browse"));
        assertEquals(root, host.current());

        // The warning is dismissed first so that the help tap is tested with no dialog open.
        root.dismissFragment("no_music_no_browse");
        tap(root.helpIcon);
        host.run();
        assertTrue(host.current() instanceof RbmHelpRootActivity);
    }

    /** J08: Back on the menu finalizes native I/O, backs up the library and stops the service. */
    @Test
    public void backFinalizesAndLeavesTheBackups() {
        AppHost host = AppHost.launch();
        RbmRootActivity root = (RbmRootActivity) host.current();

        // onKeyDown is called directly with only a down event, so no up event takes part.
        root.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.run();

        assertTrue(library("export.backup.pdb").isFile());
        assertFalse(root.nativeIoBox.getIsDbInitialized());
        // A null service and a null current screen show that both the service and the menu have
        // finished.
        assertNull(host.service());
        assertNull(host.current());
    }
}
