/*
 * A ListView that reports each overScrollBy call to an optional listener before running the
 * ListView behaviour with its own vertical over-scroll limit; onOverScrolled passes straight
 * through.
 */
package jp.selvedex.prosv.android.rbm.editlist;

import android.content.Context;
import android.widget.ListView;

public class OverScrollListView extends ListView {

    public interface OverScrollListener {
        void onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
    }

    private OverScrollListener overScrollListener = null;

    public OverScrollListView(Context context) {
        super(context);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (overScrollListener != null) {
            overScrollListener.onOverScroll(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
        // Vertical over-scroll is always allowed up to 200 pixels.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, 200, isTouchEvent);
    }

    /**
     * Passing null stops the reports.
     */
    public void setOnOverScrollListener(OverScrollListener listener) {
        overScrollListener = listener;
    }
}
