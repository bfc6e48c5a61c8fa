package jp.selvedex.prosv.android.rbm.settings;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import jp.selvedex.prosv.android.rbm.root.RbmRootActivity;
import jp.selvedex.prosv.android.rekordbox.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static ListView list(View v) {
        if (v instanceof ListView && v.isShown()) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    private static DbPathEditView find(View v) {
        if (v instanceof DbPathEditView) return (DbPathEditView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DbPathEditView l = find(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test
    public void explore() throws Exception {
        AppHost host = AppHost.launch();
        tap(((RbmRootActivity) host.current()).settingsIcon);
        host.run();
        RbmSettingsActivity s = (RbmSettingsActivity) host.current();
        System.out.println("type " + s.settingsType + " id " + s.settingsPage.currentId);
        ListView l = list(s.getWindow().getDecorView());
        System.out.println("list " + l + " count " + l.getCount());
        for (int i = 0; i < l.getAdapter().getCount(); i++) System.out.println(" row " + i + " " + l.getAdapter().getItem(i));
        l.performItemClick(null, 15, 0);
        host.run();
        System.out.println("after tap 15 id " + s.settingsPage.currentId);
        DbPathEditView bar = find(s.getWindow().getDecorView());
        System.out.println("bar " + bar + " field shown " + bar.pathEdit.isShown() + " " + bar.pathEdit.getText());
        tap(bar.pathEdit);
        host.run();
        System.out.println("after field tap id " + s.settingsPage.currentId);
        long now = SystemClock.uptimeMillis();
        int[] loc = new int[2]; bar.pathEdit.getLocationOnScreen(loc);
        int[] own = new int[2]; bar.getLocationOnScreen(own);
        float x = loc[0] - own[0] + 5, y = loc[1] - own[1] + 5;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        host.run();
        System.out.println("after bar tap id " + s.settingsPage.currentId);
        l = list(s.getWindow().getDecorView());
        for (int i = 0; i < l.getAdapter().getCount(); i++) { SettingsItem it = (SettingsItem) l.getAdapter().getItem(i); System.out.println(" row " + i + " " + (it == null ? null : it.title)); }
    }
}
