package jp.selvedex.prosv.android.rbm.layout;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;

import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rekordbox.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The launcher frames the 640-px-wide design grid onto the screen; every screen places its views by it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class LayoutScaleTest {

    /** On a 720x1280 screen the grid's 640 x 1096 frame scales by 720/640, centred vertically. */
    @Test
    public void designRectsScaleToTheScreenWidth() {
        BaseActivity menu = (BaseActivity) AppHost.launch().current();
        ScaledLayoutParams bar = new ScaledLayoutParams.ScaledLayoutParamsBuilder(
                menu.preferences, Configuration.ORIENTATION_PORTRAIT).build(0, 1000, 640, 96);

        assertEquals(1.125f, menu.preferences.getScaleRatio(Configuration.ORIENTATION_PORTRAIT), 0.0001f);
        assertEquals(720, bar.width);
        assertEquals(108, bar.height);
        assertEquals(0, bar.x);
        assertEquals(1125 + (1280 - 1233) / 2, bar.y);
    }
}
