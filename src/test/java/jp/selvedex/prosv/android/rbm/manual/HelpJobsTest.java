package jp.selvedex.prosv.android.rbm.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import jp.selvedex.prosv.android.rbm.root.RbmRootActivity;
import jp.selvedex.prosv.android.rekordbox.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest {

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    static void dump(View v, String indent) {
        System.out.println(indent + v.getClass().getSimpleName() + " vis=" + v.getVisibility()
                + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    @Test
    public void explore() {
        AppHost host = AppHost.launch();
        tap(((RbmRootActivity) host.current()).helpIcon);
        host.run();
        Activity help = host.current();
        System.out.println("CUR " + help);
        ListView list = find(help.getWindow().getDecorView(), ListView.class);
        View row = list.getChildAt(0);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        System.out.println("ROW at " + at[0] + "," + at[1]);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 20, 0));
        host.run();
        RbmHelpViewerActivity viewer = (RbmHelpViewerActivity) host.current();
        System.out.println("CUR " + viewer + " url=" + shadowOf(viewer.webView).getLastLoadedUrl() + " back=" + viewer.webView.canGoBack());
        dump(viewer.getWindow().getDecorView(), "");
        tap(viewer.toolBar.getChildAt(0));
        host.run();
        System.out.println("CUR " + host.current());
        for (Activity a : host.opened) System.out.println("OPENED " + a + " fin=" + a.isFinishing() + " destroyed=" + a.isDestroyed());
        help = host.current();
        list = find(help.getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getChildAt(1), 1, 1);
        host.run();
        System.out.println("CUR " + host.current());
        dump(host.current().getWindow().getDecorView(), "");
        tap(find(host.current().getWindow().getDecorView(), jp.selvedex.prosv.android.rbm.menubar.VersionInfoToolBar.class).getChildAt(0));
        host.run();
        System.out.println("CUR " + host.current());
        tap(find(host.current().getWindow().getDecorView(), jp.selvedex.prosv.android.rbm.menubar.HelpRootToolBar.class).getChildAt(0));
        host.run();
        System.out.println("CUR " + host.current());
        tap(((RbmRootActivity) host.current()).settingsIcon);
        host.run();
        System.out.println("CUR " + host.current());
        tap(find(host.current().getWindow().getDecorView(), jp.selvedex.prosv.android.rbm.menubar.HelpToolBar.class).getChildAt(0));
        host.run();
        viewer = (RbmHelpViewerActivity) host.current();
        System.out.println("CUR " + viewer + " url=" + shadowOf(viewer.webView).getLastLoadedUrl() + " back=" + viewer.webView.canGoBack());
        tap(viewer.toolBar.getChildAt(0));
        host.run();
        System.out.println("CUR " + host.current());
        for (Activity a : host.opened) System.out.println("OPENED " + a + " fin=" + a.isFinishing() + " destroyed=" + a.isDestroyed());
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
