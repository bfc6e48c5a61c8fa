/*
 * Runs once after a global layout pass of the launch activity. It measures the letterbox view, or
 * the content view if there is none, and lays out the letterbox when
 * RbmLaunchActivity.isFitOrientation accepts the size. It then unregisters itself and requests the
 * orientation opposite to the current one.
 */
package jp.selvedex.prosv.android.rekordbox;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewTreeObserver;

import app.system.SystemUtils;

class LaunchLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final RbmLaunchActivity activity;

    LaunchLayoutListener(RbmLaunchActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.ViewTreeObserver.OnGlobalLayoutListener
     * #onGlobalLayout()
     */
    @TargetApi(16)
    @Override
    public void onGlobalLayout() {
        int ori = activity.getResources().getConfiguration().orientation;
        int w = 0;
        int h = 0;

        if (activity.letterBoxView != null) {
            w = activity.letterBoxView.getWidth();
            h = activity.letterBoxView.getHeight();
        } else {
            View content = activity.findViewById(android.R.id.content);
            if (content != null) {
                w = content.getWidth();
                h = content.getHeight();
            }
        }

        // A view that has not been measured yet reports 0, so a zero size skips the letterbox
        // layout.
        if (w > 0 && h > 0) {
            if (RbmLaunchActivity.isFitOrientation(w, h, ori)) {
                activity.layoutLetterBox(w, h, ori);
            }
        }

        // removeOnGlobalLayoutListener exists only from API 16, so older releases use the older
        // method name for the same removal.
        if (SystemUtils.isJellyBeanOrLater()) {
            activity.letterBoxView.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this);
        } else {
            activity.letterBoxView.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(this);
        }

        // Flips the orientation: portrait or undefined becomes landscape, and landscape becomes
        // portrait.
        if (Configuration.ORIENTATION_LANDSCAPE != ori) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

}
