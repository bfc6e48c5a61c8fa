/*
 * Launches the app under Robolectric on a portrait xhdpi screen 360 dp wide, which is 720 px, and
 * checks the main menu's image views. Every icon and text view must show a bitmap, and the import
 * icon's bitmap must have the size scaled from the 640-px grid.
 */
package jp.selvedex.prosv.android.rbm.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import jp.selvedex.prosv.android.rbm.editlist.BitmapImageView;
import jp.selvedex.prosv.android.rekordbox.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The main menu shows the packaged images, decoded and scaled from the 640-px grid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class MenuResourcesTest {

    /**
     * The cast assumes a BitmapDrawable. A view with no drawable passes the cast as null, so the
     * assertNotNull catches it.
     */
    private static Bitmap shown(BitmapImageView view) {
        BitmapDrawable drawable = (BitmapDrawable) view.getDrawable();
        assertNotNull(drawable);
        return drawable.getBitmap();
    }

    @Test
    public void menuIconsShowTheirImages() {
        // The cast holds only while the launcher activity is the main menu.
        RbmRootActivity menu = (RbmRootActivity) AppHost.launch().current();
        BitmapImageView[] views = {menu.prepareIcon, menu.prepareText, menu.loadIcon, menu.loadText,
                menu.connectIcon, menu.connectText, menu.importIcon, menu.importText,
                menu.settingsIcon, menu.settingsText, menu.helpIcon, menu.helpText};
        for (BitmapImageView view : views) {
            assertNotNull(shown(view));
        }
        // menu_import_icon is a 272 x 204 placeholder; the screen's scale is 720 / 640.
        Bitmap importIcon = shown(menu.importIcon);
        // 272 × 1.125 is exactly 306. 204 × 1.125 is 229.5, and 230 is expected, so the half
        // rounds up.
        assertEquals(306, importIcon.getWidth());
        assertEquals(230, importIcon.getHeight());
    }
}
