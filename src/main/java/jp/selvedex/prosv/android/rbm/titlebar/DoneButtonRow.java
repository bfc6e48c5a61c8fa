/*
 * Builds a tall title bar whose edit button is labeled Done, with two layouts chosen by editMode.
 * initViews creates the child views once. addLayoutViews then sizes, skins and adds them from
 * layoutConfig for the given dpi, skipping any null view. Outside edit mode the back button goes
 * at backButton and Done at connectionButtonLeft. In edit mode the back button is left out, Done
 * moves to editToggleButton and the shadow view appears at addButton.
 */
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
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;

@SuppressLint({"ViewConstructor"})
public class DoneButtonRow extends BaseTitleBarView {
    public DoneButtonRow(Context context, LayoutConfig layoutConfig, boolean isTablet, RbmLinkType.DeviceType deviceType, RbmLinkType.ConnectionType connectionType) {
        super(context, layoutConfig, isTablet, deviceType, connectionType);
    }

    @Override // jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView
    protected void initViews() {
        this.backgroundView = new ActionImageButton(getContext(), this.controller);
        this.backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The back button exists only in non-compact bars; addLayoutViews checks compact again
        // before adding it.
        if (!this.compact) {
            this.barView = new AutoResizeButton(getContext());
        }
        this.titleView = new AutoResizeTextView(getContext());
        this.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        this.editButton = new AutoResizeButton(getContext());
        this.editButton.setText(R.string.rbms_done_button_label);
        // Created every time, but addLayoutViews adds it only in edit mode.
        this.shadowView = new AutoResizeButton(getContext());
    }

    @Override // jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView
    protected void addLayoutViews(int dpi) {
        // Children are added in order with the background first, so later views draw above it.
        // editMode is read only at layout time, so a mode change shows only after this method runs
        // again.
        if (!this.editMode) {
            if (this.backgroundView != null) {
                this.backgroundView.loadImage(dpi, layoutConfig.barTall.values);
                addView(this.backgroundView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.barTall.layout));
            }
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
                // In the normal layout the shadow view is never added.
                return;
            }
            return;
        }
        // Edit layout: background and title as in the normal layout, with no back button.
        if (this.backgroundView != null) {
            this.backgroundView.loadImage(dpi, layoutConfig.barTall.values);
            addView(this.backgroundView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.barTall.layout));
        }
        if (this.titleView != null) {
            this.titleView.setTextSizeInPX(layoutConfig.titleBackground.layout.scale);
            addView(this.titleView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.titleBackground.layout));
        }
        if (this.editButton != null) {
            // Edit mode takes size, images and position from editToggleButton.
            this.editButton.setTextSizeInPX(layoutConfig.editToggleButton.layout.scale);
            this.editButton.setBackgroundImage(dpi, layoutConfig.editToggleButton.values);
            addView(this.editButton, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.editToggleButton.layout));
        }
        if (this.shadowView != null) {
            // The shadow view takes its images and position from the addButton entry.
            this.shadowView.setBackgroundImage(dpi, layoutConfig.addButton.values);
            addView(this.shadowView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.addButton.layout));
        }
    }
}
