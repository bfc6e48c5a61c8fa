/*
 * Robolectric tests drive the help features of the launched app with simulated taps and then check
 * which screen is current and what it shows. Each test stores the launched AppHost in host, which
 * tap needs for its run call. Two static helpers walk the view tree: one finds the first view of a
 * type, the other collects every TextView's text. Manual pages are checked through the viewer's
 * last loaded URL and by opening the same file from the app's assets. Tapping the viewer toolbar's
 * first child acts as Close.
 */
package jp.selvedex.prosv.android.rbm.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.selvedex.prosv.android.rbm.menubar.HelpToolBar;
import jp.selvedex.prosv.android.rbm.root.RbmRootActivity;
import jp.selvedex.prosv.android.rbm.settings.RbmSettingsActivity;
import jp.selvedex.prosv.android.rekordbox.AppHost;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rekordbox.RbmApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Help: the help menu, the manual pages and the version screen (J52, J53). */
@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest {

    private static final String MANUAL = "file:///android_asset/manual/manual_rekordbox_mobile/smart/en/";

    /**
     * Set by each test through AppHost.launch before the first tap, because tap calls host.run.
     */
    private AppHost host;

    /** Taps the view at (x, y), in its own coordinates. */
    private void tap(View view, float x, float y) {
        // Both events share the same down time. The UP event comes 50 ms later at the same point,
        // so the pair reads as a click, not a drag.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Called after the gesture, before callers read host.current().
        host.run();
    }

    /**
     * Searches depth-first in pre-order, so the view itself is tested before its children and the
     * first match found wins. It returns null when nothing in the tree matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test sits in the loop condition, so a leaf view ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Collects texts in the same pre-order and appends them to into. It returns that same list, so
     * a caller can pass a fresh list and use the result directly.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /** Starts the app, taps HELP on the main menu and taps the help menu's row at position. */
    private Activity openFromHelpMenu(int position, List<String> rows) {
        host = AppHost.launch();
        // The (1, 1) point lies inside the icon's own bounds.
        tap(((RbmRootActivity) host.current()).helpIcon, 1, 1);
        ListView list = find(host.current().getWindow().getDecorView(), ListView.class);
        // Fills rows with every text in the list, in display order.
        texts(list, rows);
        // getChildAt indexes the rows currently laid out, so position works as an adapter index
        // only while the list is scrolled to the top.
        View row = list.getChildAt(position);
        // The tap hits the centre of the row in the list's coordinates. For a row 480 wide at top
        // 48 with height 48, the point is (240, 72).
        tap(list, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        return host.current();
    }

    /** The viewer has loaded the manual page named, and the app ships that page. */
    private static void assertPage(RbmHelpViewerActivity viewer, String page) throws IOException {
        String url = shadowOf(viewer.webView).getLastLoadedUrl();
        assertEquals(MANUAL + page, url);
        // If the asset is missing, open throws IOException and the test fails. Closing it right
        // away keeps the stream from staying open.
        viewer.getAssets().open(url.substring("file:///android_asset/".length())).close();
    }

    /** J52: the menu lists its items, Manual opens the manual's index, and Close returns to the menu. */
    @Test
    public void helpMenuOpensTheManualAndCloseReturnsToTheMenu() throws IOException {
        List<String> rows = new ArrayList<>();
        RbmHelpViewerActivity viewer = (RbmHelpViewerActivity) openFromHelpMenu(0, rows);
        // The exact match also confirms that position 0 is Manual and position 1 is Version
        // Information.
        assertEquals(Arrays.asList("Manual", "Version Information"), rows);
        assertPage(viewer, "manual_index.html");

        tap(viewer.toolBar.getChildAt(0), 1, 1);
        assertTrue(host.current() instanceof RbmHelpRootActivity);
    }

    /**
     * J52: context help (here from Settings) opens the page that RBM_HELP_HOME_URL_TYPE_KEY picks,
     * and Close returns to the screen that RBM_ACTIVITY_ID names.
     */
    @Test
    public void contextHelpClosesBackToTheScreenItCameFrom() throws IOException {
        host = AppHost.launch();
        tap(((RbmRootActivity) host.current()).settingsIcon, 1, 1);
        // The first child of the Settings screen's HelpToolBar opens context help.
        tap(find(host.current().getWindow().getDecorView(), HelpToolBar.class).getChildAt(0), 1, 1);
        RbmHelpViewerActivity viewer = (RbmHelpViewerActivity) host.current();
        assertPage(viewer, "help_06.html");

        tap(viewer.toolBar.getChildAt(0), 1, 1);
        assertTrue(host.current() instanceof RbmSettingsActivity);
    }

    /** J52: each connection guide of Load's "no player found" dialog opens a page headed with the guide's name. */
    @Test
    public void loadGuidesOpenPagesNamedForThem() throws IOException {
        host = AppHost.launch();
        ((RbmApplication) host.app).setRecommendAirplaneMode(false);
        tap(((RbmRootActivity) host.current()).loadIcon, 1, 1);
        // The library is empty: OK on the notice goes on to Load.
        ((AlertDialog) ((DialogFragment) ((FragmentActivity) host.current()).getSupportFragmentManager()
                .findFragmentByTag("no_music_no_browse")).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // performClick bypasses tap, so the host has to be run here.
        host.run();
        // Each pass starts from the Load screen with its dialog showing, because Close on the
        // previous pass returns there.
        for (int label : new int[] { R.string.rbms_connection_guide_cdj_2000, R.string.rbms_connection_guide_xdj_aero }) {
            FragmentActivity load = (FragmentActivity) host.current();
            String name = load.getString(label);
            ArrayList<View> button = new ArrayList<>();
            ((DialogFragment) load.getSupportFragmentManager().findFragmentByTag("no_pioneer_products_detected"))
                    .getDialog().getWindow().getDecorView().findViewsWithText(button, name, View.FIND_VIEWS_WITH_TEXT);
            tap(button.get(0), 1, 1);

            RbmHelpViewerActivity viewer = (RbmHelpViewerActivity) host.current();
            String url = shadowOf(viewer.webView).getLastLoadedUrl();
            try (InputStream in = viewer.getAssets().open(url.substring("file:///android_asset/".length()))) {
                String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // The URL is the failure message, so a failing case shows which page lacked the
                // heading.
                assertTrue(url, page.contains("<h1>" + name + "</h1>"));
            }
            tap(viewer.toolBar.getChildAt(0), 1, 1);
        }
    }

    /** J53: Version Information shows the app's version name and the licence notices. */
    @Test
    public void versionScreenShowsTheVersionNameAndTheLicences() throws PackageManager.NameNotFoundException {
        Activity screen = openFromHelpMenu(1, new ArrayList<>());
        assertTrue(screen instanceof RbmVersionInfoActivity);

        // The version name is read from the package manager, not hard-coded. The screen must show
        // it after the rekordbox string and one space.
        String version = screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0).versionName;
        assertNotNull(version);
        List<String> shown = texts(screen.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.contains(screen.getString(R.string.rekordbox) + " " + version));
        assertTrue(shown.contains(screen.getString(R.string.lgpl_license_body)));
        assertTrue(shown.contains(screen.getString(R.string.nineoldandroids_license)));
    }
}
