/*
 * Builds a tall title bar with a background, an optional back button, a bold title, a button at
 * connectionButtonLeft and, except on wired connections, playlist and folder buttons. initViews
 * creates all the views once, and the back button only when the bar is not compact. addLayoutViews
 * sizes, skins and adds each non-null view from layoutConfig for the given dpi, background first
 * so the rest draw above it.
 */
package jp.selvedex.prosv.android.rbm.titlebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageView;

import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;
import jp.selvedex.prosv.android.rbm.touch.ActionImageButton;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;

@SuppressLint({"ViewConstructor"})
public class WiredLinkRow extends BaseTitleBarView {
    public WiredLinkRow(Context context, LayoutConfig layoutConfig, boolean isTablet, RbmLinkType.DeviceType deviceType, RbmLinkType.ConnectionType connectionType) {
        super(context, layoutConfig, isTablet, deviceType, connectionType);
    }

    @Override // jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView
    protected void initViews() {
        this.backgroundView = new ActionImageButton(getContext(), this.controller);
        this.backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (!this.compact) {
            this.barView = new AutoResizeButton(getContext());
        }
        this.titleView = new AutoResizeTextView(getContext());
        this.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        this.editButton = new AutoResizeButton(getContext());
        this.secondaryButton = new AutoResizeButton(getContext());
        // Both extra buttons are created for every connection type but added only for non-wired
        // ones.
        this.fourthView = new AutoResizeButton(getContext());
    }

    @Override // jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView
    protected void addLayoutViews(int dpi) {
        if (this.backgroundView != null) {
            this.backgroundView.loadImage(dpi, layoutConfig.barTall.values);
            addView(this.backgroundView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.barTall.layout));
        }
        // compact is checked again, so the back slot stays empty in compact bars even if barView
        // was set.
        if (!this.compact && this.barView != null) {
            this.barView.setBackgroundImage(dpi, layoutConfig.backButton.values);
            addView(this.barView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.backButton.layout));
        }
        if (this.titleView != null) {
            this.titleView.setTextSizeInPX(layoutConfig.titleBackground.layout.scale);
            addView(this.titleView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.titleBackground.layout));
        }
        if (this.editButton != null) {
            this.editButton.setTextSizeInPX(layoutConfig.connectionButtonLeft.layout.scale);
            this.editButton.setBackgroundImage(dpi, layoutConfig.connectionButtonLeft.values);
            addView(this.editButton, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.connectionButtonLeft.layout));
        }
        // With a WIRED connection the playlist and folder buttons are skipped. Any other value,
        // including null, shows both.
        if (this.connectionType != RbmLinkType.ConnectionType.WIRED) {
            if (this.secondaryButton != null) {
                this.secondaryButton.setBackgroundImage(dpi, layoutConfig.playlistButton.values);
                addView(this.secondaryButton, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.playlistButton.layout));
            }
            if (this.fourthView != null) {
                this.fourthView.setBackgroundImage(dpi, layoutConfig.folderButton.values);
                addView(this.fourthView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.folderButton.layout));
            }
        }
    }
}
