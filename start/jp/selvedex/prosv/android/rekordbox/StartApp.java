package jp.selvedex.prosv.android.rekordbox;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.root.RbmRootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the app in Robolectric, its host here, from the activity the
 * manifest marks MAIN/LAUNCHER, prints the class of each screen that opens and writes a PNG of
 * each screen's window to target/screens/. On a fresh library it ends on the main menu. With
 * -Dcable=true a DJ player stand-in is connected by USB cable once the app has started.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        AppHost host = AppHost.launch();
        if (Boolean.getBoolean("cable")) {
            new CablePlayerStandIn(new File(BaseActivity.getDbRootPath()), 1).start();
            host.run();
        }
        File screens = new File("target/screens");
        screens.mkdirs();
        int n = 0;
        for (Activity screen : host.opened) {
            System.out.println("screen: " + screen.getClass().getName());
            View window = screen.getWindow().getDecorView();
            if (window.getWidth() > 0 && window.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
                window.draw(new Canvas(bitmap));
                File png = new File(screens, String.format("%02d-%s.png", ++n, screen.getClass().getSimpleName()));
                try (OutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("  window: " + png.getPath());
            }
        }
        Activity top = host.current();
        boolean menu = top instanceof RbmRootActivity && ((RbmRootActivity) top).nativeIoBox.isInitializeSucceeded();
        System.out.println(menu ? "main menu, native init succeeded" : "ended on " + top);
        assertTrue(menu);
    }
}
