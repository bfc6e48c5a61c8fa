/*
 * Dims whatever lies beneath it with a half-transparent black layer and shows a large spinning
 * ProgressBar centered on it. release() removes the spinner and background drawables once the
 * overlay is no longer needed.
 */
package jp.selvedex.prosv.android.rbm.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.system.SystemUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.ViewRecycler;

public class LoadingOverlayView extends LinearLayout {

    /** インスタンスを生成 */
    public LoadingOverlayView(Context context) {
        super(context);

        setGravity(Gravity.CENTER);
        // An alpha of 128 out of 255 lets about half of the content underneath show through.
        setBackgroundColor(Color.argb(128, 0, 0, 0));

        // スピナーを表示
        spinner = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);
        addView(spinner, LayoutParamsFactory.createLinearParamsSized(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 破棄
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void release() {
        removeAllViews();
        // The field is cleared after recycling, so a second release() skips the spinner step.
        if (spinner != null) {
            ViewRecycler.recycle(spinner);
            spinner = null;
        }

        // setBackground only exists from Jelly Bean on; older systems take the deprecated
        // setBackgroundDrawable, and the TargetApi annotation covers the newer call inside this
        // check.
        if (SystemUtils.isJellyBeanOrLater()) {
            setBackground(null);
        } else {
            setBackgroundDrawable(null);
        }
        setBackgroundResource(0);

        destroyDrawingCache();
    }

    /** スピナー */
    private ProgressBar spinner = null;
}
