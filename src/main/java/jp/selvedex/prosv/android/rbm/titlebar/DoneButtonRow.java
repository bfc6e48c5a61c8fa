package jp.selvedex.prosv.android.rbm.titlebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageView;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;
import jp.selvedex.prosv.android.rbm.touch.ActionImageButton;
import jp.selvedex.prosv.android.rbm.touch.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.touch.AutoResizeTextView;

/**
 * Title bar with a done button. In edit mode it drops the bar, moves the button to its edit-mode
 * size and images, and adds a shadow.
 */
@SuppressLint({"ViewConstructor"})
public class DoneButtonRow extends BaseTitleBarView {
    public DoneButtonRow(Context context, LayoutConfig layoutConfig, boolean isTablet, RbmLinkType.DeviceType deviceType, RbmLinkType.ConnectionType connectionType) {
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
        // The label is set once here. addLayoutViews only changes its text size and background.
        this.editButton.setText(R.string.rbms_done_button_label);
        this.shadowView = new AutoResizeButton(getContext());
    }

    @Override // jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView
    protected void addLayoutViews(int dpi) {
        if (!this.editMode) {
            if (this.backgroundView != null) {
                this.backgroundView.loadImage(dpi, TitleBarLayout.background.values);
                addView(this.backgroundView, LayoutParamsFactory.createFrameParamsFrom(TitleBarLayout.background.layout));
            }
            if (!this.compact && this.barView != null) {
                this.barView.setBackgroundImage(dpi, TitleBarLayout.bar.values);
                addView(this.barView, LayoutParamsFactory.createFrameParamsFrom(TitleBarLayout.bar.layout));
            }
            if (this.titleView != null) {
                this.titleView.setTextSizeInPX(TitleBarLayout.title.layout.textSize);
                addView(this.titleView, LayoutParamsFactory.createFrameParamsFrom(TitleBarLayout.title.layout));
            }
            if (this.editButton != null) {
                this.editButton.setTextSizeInPX(TitleBarLayout.editButton.layout.textSize);
                this.editButton.setBackgroundImage(dpi, TitleBarLayout.editButton.values);
                addView(this.editButton, LayoutParamsFactory.createFrameParamsFrom(TitleBarLayout.editButton.layout));
                return;
            }
            return;
        }
        if (this.backgroundView != null) {
            this.backgroundView.loadImage(dpi, TitleBarLayout.background.values);
            addView(this.backgroundView, LayoutParamsFactory.createFrameParamsFrom(TitleBarLayout.background.layout));
        }
        if (this.titleView != null) {
            this.titleView.setTextSizeInPX(TitleBarLayout.title.layout.textSize);
            addView(this.titleView, LayoutParamsFactory.createFrameParamsFrom(TitleBarLayout.title.layout));
        }
        if (this.editButton != null) {
            // Edit mode takes size, images and position from editModeButton, not editButton.
            this.editButton.setTextSizeInPX(TitleBarLayout.editModeButton.layout.textSize);
            this.editButton.setBackgroundImage(dpi, TitleBarLayout.editModeButton.values);
            addView(this.editButton, LayoutParamsFactory.createFrameParamsFrom(TitleBarLayout.editModeButton.layout));
        }
        if (this.shadowView != null) {
            this.shadowView.setBackgroundImage(dpi, TitleBarLayout.shadow.values);
            addView(this.shadowView, LayoutParamsFactory.createFrameParamsFrom(TitleBarLayout.shadow.layout));
        }
    }
}
