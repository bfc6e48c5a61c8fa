package jp.selvedex.prosv.android.rbm.titlebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageView;

import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;
import jp.selvedex.prosv.android.rbm.touch.ActionImageButton;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;

/**
 * Titlebar with a background bar,
 * a back button and a title.
 */
@SuppressLint("ViewConstructor")
public class SimpleTitleBarView extends BaseTitleBarView {

    /**
     * Constructor.
     * @param context launching context
     * @param map for the view scaling
     * @param compact mode
     * @param deviceType currently used
     * @param connectionType currently used
     */
    public SimpleTitleBarView(Context context, LayoutConfig map, boolean compact, RbmLinkType.DeviceType deviceType, RbmLinkType.ConnectionType connectionType) {
        super(context, map, compact, deviceType, connectionType);
    }

    /** {@inheritDoc} */
    @Override
    protected void initViews() {
        // background for the complete titlebar
        backgroundView = new ActionImageButton(getContext(), controller);
        // FIT_XY stretches the bar image to fill its whole bounds, whatever the aspect ratio.
        backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);

        // In compact mode no back button is created, so barView stays null; addLayoutViews checks
        // both compact and null.
        if (!compact) {
            barView = new AutoResizeButton(getContext()); // back button fixed to the left
        }
        // title label: auto resizable
        titleView = new AutoResizeTextView(getContext());
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /** {@inheritDoc} */
    @Override
    protected void addLayoutViews(final int orientation) {
        // background for the complete titlebar
        if (backgroundView != null) {
            // A single-row bar, so barWide (88 high) is used rather than barTall.
            backgroundView.loadImage(orientation, layoutConfig.barWide.values);
            addView(backgroundView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.barWide.layout));
        }
        // back button fixed to the left
        if (!compact && barView != null) {
            barView.setBackgroundImage(orientation, layoutConfig.backButton.values);
            addView(barView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.backButton.layout));
        }
        // title label: auto resizable
        if (titleView != null) {
            // The text size is taken from titleBackground before the view is added at those same
            // bounds.
            titleView.setTextSizeInPX(layoutConfig.titleBackground.layout.scale);
            addView(titleView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.titleBackground.layout));
        }
    }

} // SimpleTitleBarView
