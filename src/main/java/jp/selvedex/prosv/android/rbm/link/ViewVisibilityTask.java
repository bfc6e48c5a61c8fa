/*
 * Runnable that shows or hides one banner image for the listed player types. A true flag maps to
 * VISIBLE and a false one to GONE rather than INVISIBLE, so a hidden banner takes no layout space.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.view.View;
import android.widget.ImageView;

class ViewVisibilityTask implements Runnable {
    final RbmLinkActivity activity;
    final int index;
    final boolean visible;
    ViewVisibilityTask(RbmLinkActivity activity, int index, boolean visible) {
        this.activity = activity;
        this.index = index;
        this.visible = visible;
    }

    @Override
    public void run() {
        switch (activity.deviceType) {
            case CDJ_2000NXS:
            case XDJ_XZ:
            case XDJ_RX:
            case XDJ_RX2:
            case XDJ_RR:
                // Other device types, a null bannerViews array or an out-of-range index leave
                // every banner unchanged. For example, index -1 is skipped.
                if (activity.bannerViews == null
                        || (index < 0 || index >= activity.bannerViews.length)) {
                    break;
                }

                ImageView view = activity.bannerViews[index];
                if (visible) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }
}
