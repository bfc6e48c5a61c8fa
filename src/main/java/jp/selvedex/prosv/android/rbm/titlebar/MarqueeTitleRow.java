/*
 * Builds a wide title bar with a back icon, a scrolling single-line title and, in the full layout,
 * a centered subtitle label drawn on a TextSurfaceView. initViews creates and configures the views
 * once. addLayoutViews places them from layoutConfig for a dpi and chooses the layout by
 * behaveAsBasic. The basic layout drops the subtitle label and puts the title in the
 * titleBackground slot instead of titleLabelBackground.
 */
package jp.selvedex.prosv.android.rbm.titlebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.ImageView;

import jp.selvedex.prosv.android.rbm.editlist.TextSurfaceView;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;
import jp.selvedex.prosv.android.rbm.touch.ActionImageButton;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.link.fxpad.widget.PressImageButton;

@SuppressLint({"ViewConstructor"})
public class MarqueeTitleRow extends BaseTitleBarView {
    // False selects the full layout with the subtitle; only setBehaveAsBasic changes it.
    private boolean behaveAsBasic = false;

    public MarqueeTitleRow(Context context, LayoutConfig layoutConfig, boolean isTablet, RbmLinkType.DeviceType deviceType, RbmLinkType.ConnectionType connectionType) {
        super(context, layoutConfig, isTablet, deviceType, connectionType);
    }

    @Override // jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView
    protected void initViews() {
        this.backgroundView = new ActionImageButton(getContext(), this.controller);
        this.backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.playerStateView = new PressImageButton(getContext(), this.controller);
        this.titleView = new AutoResizeTextView(getContext());
        // A TextView marquee needs a single line, MARQUEE ellipsizing and a selected or focused
        // view. Focus and selection are requested here so the title can scroll without a touch,
        // and a repeat limit of -1 scrolls without end.
        this.titleView.setSingleLine(true);
        this.titleView.setFocusable(true);
        this.titleView.setFocusableInTouchMode(true);
        this.titleView.requestFocus();
        this.titleView.requestFocusFromTouch();
        this.titleView.setSelected(true);
        this.titleView.setMarqueeRepeatLimit(-1);
        this.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setTitleText("");
        this.titleLabel = new TextSurfaceView(getContext());
        // -1 is opaque white as an ARGB int; the label's background is transparent behind its
        // centered text.
        this.titleLabel.setTextColor(-1);
        this.titleLabel.setTextAlign(Paint.Align.CENTER);
        this.titleLabel.setTransparent();
        this.titleLabel.setText("");
    }

    @Override // jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView
    protected void addLayoutViews(int dpi) {
        // Full layout: background at barWide, back icon, title at titleLabelBackground and the
        // subtitle label below it.
        if (!this.behaveAsBasic) {
            if (this.backgroundView != null) {
                this.backgroundView.loadImage(dpi, layoutConfig.barWide.values);
                addView(this.backgroundView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.barWide.layout));
            }
            if (this.playerStateView != null) {
                this.playerStateView.loadImages(dpi, layoutConfig.backIcon.values);
                addView(this.playerStateView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.backIcon.layout));
            }
            if (this.titleView != null) {
                this.titleView.setTextSizeInPX(layoutConfig.titleLabelBackground.layout.scale);
                addView(this.titleView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.titleLabelBackground.layout));
            }
            if (this.titleLabel != null) {
                // The float scale is cut to whole pixels here, while the title keeps the float
                // through setTextSizeInPX.
                this.titleLabel.setTextSize((int) layoutConfig.subtitleBackground.layout.scale);
                addView(this.titleLabel, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.subtitleBackground.layout));
                return;
            }
            return;
        }
        // Basic layout: same background and icon, the title moves to titleBackground, and the
        // subtitle label is not added.
        if (this.backgroundView != null) {
            this.backgroundView.loadImage(dpi, layoutConfig.barWide.values);
            addView(this.backgroundView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.barWide.layout));
        }
        if (this.playerStateView != null) {
            this.playerStateView.loadImages(dpi, layoutConfig.backIcon.values);
            addView(this.playerStateView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.backIcon.layout));
        }
        if (this.titleView != null) {
            this.titleView.setTextSizeInPX(layoutConfig.titleBackground.layout.scale);
            addView(this.titleView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.titleBackground.layout));
        }
    }

    // Uses bold type in basic mode and regular type otherwise. The flag is only read in
    // addLayoutViews, which is why refresh is called after changing it.
    public void setBehaveAsBasic(boolean basic) {
        this.behaveAsBasic = basic;
        if (this.titleView != null) {
            AutoResizeTextView autoResizeTextView = this.titleView;
            Typeface typeface = this.behaveAsBasic ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
            autoResizeTextView.setTypeface(typeface);
        }
        refresh();
    }
}
