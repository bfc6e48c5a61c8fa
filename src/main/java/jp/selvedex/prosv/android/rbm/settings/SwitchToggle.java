/*
 * Draws an on/off switch as two overlapping containers. Each holds a background image, a bold text
 * label and a knob, and only one container is visible at a time, according to a boolean state.
 * Toggling or setting the state only swaps which container is visible; nothing is rebuilt. An
 * orientation change builds a new layout object and adds all the children again with fresh params.
 * The on face puts its knob at the right edge and the off face at the left; each label fills the
 * side the knob leaves free.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayout;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;

/**
 * The constructor needs a LayoutConfig as well as the context, so the lint check for the standard
 * view constructors is suppressed.
 */
@SuppressLint("ViewConstructor")
public class SwitchToggle extends FrameLayout {
    /**
     * 設定ボタン位置レイアウトクラス
     */
    private static final class SwitchToggleLayout extends ScaledLayout {

        public ScaledLayoutParams backgroundParams = null;
        public ScaledLayoutParams imageParams = null;
        public ScaledLayoutParams onLabelParams = null;
        public ScaledLayoutParams offLabelParams = null;
        public ScaledLayoutParams onKnobParams = null;
        public ScaledLayoutParams offKnobParams = null;

        /**
         * Calls layoutAll at construction; the owner still calls applyOrientation on the result
         * before reading any params.
         */
        public SwitchToggleLayout(LayoutConfig resourceHelper) {
            super(resourceHelper);

            layoutAll();
        }

        @Override
        protected void layoutPortraitNormal() {
            // RBMの縦画面では未対応
        }

        @Override
        protected void layoutPortraitAlt() {
            // RBMの縦画面では未対応
        }

        @Override
        protected void layoutPortraitWide() {
            // RBMの縦画面では未対応
        }

        @Override
        protected void layoutPortraitWideAlt() {
            // RBMの縦画面では未対応
        }

        @Override
        protected void layoutLandscapeNormal() {
            // All four landscape variants use these same numbers. The image is inset by 6 on each
            // side of the 170 by 69 area: 6 + 158 + 6 = 170 and 6 + 57 + 6 = 69.
            backgroundParams = secondaryBounds.createParams( 0,  0, 170, 69);
            imageParams = secondaryBounds.createParams(6,  6, 158,  57);
            onLabelParams = secondaryBounds.createParams(41,  6,  48,  57);
            offLabelParams = secondaryBounds.createParams(73,  6,  66,  57);
            // The on knob starts at 101, so it ends at 101 + 69 = 170, the right edge, and the on
            // label spans 41 to 89 beside it. The off knob spans 0 to 69 and the off label 73 to
            // 139.
            onKnobParams = secondaryBounds.createParams(101, 0,  69,  69);
            offKnobParams = secondaryBounds.createParams( 0,  0,  69,  69);
        }

        @Override
        protected void layoutLandscapeAlt() {
            backgroundParams = secondaryBounds.createParams( 0,  0, 170, 69);
            imageParams = secondaryBounds.createParams(6,  6, 158,  57);
            onLabelParams = secondaryBounds.createParams(41,  6,  48,  57);
            offLabelParams = secondaryBounds.createParams(73,  6,  66,  57);
            onKnobParams = secondaryBounds.createParams(101, 0,  69,  69);
            offKnobParams = secondaryBounds.createParams( 0,  0,  69,  69);
        }

        @Override
        protected void layoutLandscapeWide() {
            backgroundParams = secondaryBounds.createParams( 0,  0, 170, 69);
            imageParams = secondaryBounds.createParams(6,  6, 158,  57);
            onLabelParams = secondaryBounds.createParams(41,  6,  48,  57);
            offLabelParams = secondaryBounds.createParams(73,  6,  66,  57);
            onKnobParams = secondaryBounds.createParams(101, 0,  69,  69);
            offKnobParams = secondaryBounds.createParams( 0,  0,  69,  69);
        }

        @Override
        protected void layoutLandscapeWideAlt() {
            backgroundParams = secondaryBounds.createParams( 0,  0, 170, 69);
            imageParams = secondaryBounds.createParams(6,  6, 158,  57);
            onLabelParams = secondaryBounds.createParams(41,  6,  48,  57);
            offLabelParams = secondaryBounds.createParams(73,  6,  66,  57);
            onKnobParams = secondaryBounds.createParams(101, 0,  69,  69);
            offKnobParams = secondaryBounds.createParams( 0,  0,  69,  69);
        }

    }

    /**
     * Supplies the scale ratio for label text and the bounds for each new layout, so it must be
     * set before initViews runs.
     */
    private LayoutConfig resourceHelper = null;
    private SwitchToggleLayout layout = null;

    /**
     * Each container holds one full face of the switch; updateVisibility shows one of them and
     * hides the other.
     */
    private FrameLayout onContainer = null;
    private FrameLayout offContainer = null;
    private ImageView onImage = null;
    private ImageView offImage = null;
    private AutoResizeTextView onLabel = null;
    private AutoResizeTextView offLabel = null;
    private ImageView onKnob = null;
    private ImageView offKnob = null;

    /**
     * true shows the on face. It starts false and initViews sets it to false again.
     */
    private boolean state = false;

    public SwitchToggle(Context context, LayoutConfig resourceHelper) {
        super(context);

        this.resourceHelper = resourceHelper;

        // initViews must run first, because updateVisibility dereferences both containers.
        initViews(context);
        updateVisibility();
    }

    private void initViews(Context context) {
        
        state = false;

        onContainer = new FrameLayout(context);
        onImage = new ImageView(context);
        onImage.setScaleType(ImageView.ScaleType.FIT_XY);
        onImage.setImageResource(R.drawable.settings_switch_back_on);
        onLabel = new AutoResizeTextView(context);
        onLabel.setAutoResize(true);
        onLabel.setTypeface(Typeface.DEFAULT_BOLD);
        // Text size 22 is scaled by the ratio for the current orientation; the off label uses the
        // same size.
        onLabel.setScaledTextSize(22f, resourceHelper.getScaleRatio(getResources().getConfiguration().orientation));
        onLabel.setText(R.string.rbms_on_button_label);
        onKnob = new ImageView(context);
        onKnob.setScaleType(ImageView.ScaleType.FIT_XY);
        // Both knobs use the same selector drawable; only their positions differ.
        onKnob.setImageResource(R.drawable.settings_switch_round_selector);

        offContainer = new FrameLayout(context);
        offImage = new ImageView(context);
        offImage.setScaleType(ImageView.ScaleType.FIT_XY);
        offImage.setImageResource(R.drawable.settings_switch_back_off);
        offLabel = new AutoResizeTextView(context);
        offLabel.setAutoResize(true);
        offLabel.setTypeface(Typeface.DEFAULT_BOLD);
        offLabel.setScaledTextSize(22f, resourceHelper.getScaleRatio(getResources().getConfiguration().orientation));
        offLabel.setText(R.string.rbms_off_button_label);
        offKnob = new ImageView(context);
        offKnob.setScaleType(ImageView.ScaleType.FIT_XY);
        offKnob.setImageResource(R.drawable.settings_switch_round_selector);

        // Runs once every child exists, so the first layout places all of them.
        applyOrientation(ViewUtils.getOrientation(getResources()));
    }

    /**
     * Each field takes the value ViewUtils returns, and later applyOrientation calls skip any
     * field that is null.
     */
    public void release() {
        onContainer = ViewUtils.clearFrameLayout(onContainer);
        offContainer = ViewUtils.clearFrameLayout(offContainer);
        onImage = ViewUtils.clearImageView(onImage);
        offImage = ViewUtils.clearImageView(offImage);
        onLabel = ViewUtils.clearTextView(onLabel);
        offLabel = ViewUtils.clearTextView(offLabel);
        onKnob = ViewUtils.clearImageView(onKnob);
        offKnob = ViewUtils.clearImageView(offKnob);
    }

    public void applyOrientation(final int orientation) {
        layout = new SwitchToggleLayout(resourceHelper);
        layout.applyOrientation(orientation);
        // This view and each container are cleared before children are added again, because a view
        // can have only one parent.
        removeAllViews();
        if (onContainer != null) {
            onContainer.removeAllViews();
            // Both containers fill the whole switch and lie on top of each other, so visibility
            // alone decides which face is seen.
            addView(onContainer, new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
            if (onImage != null) {
                // Both faces use the same image bounds; labels and knobs use the params for their
                // own side.
                onContainer.addView(onImage, LayoutParamsFactory.createFrameParamsFrom(layout.imageParams));
            }
            if (onLabel != null) {
                onContainer.addView(onLabel, LayoutParamsFactory.createFrameParamsFrom(layout.onLabelParams));
            }
            if (onKnob != null) {
                onContainer.addView(onKnob, LayoutParamsFactory.createFrameParamsFrom(layout.onKnobParams));
            }
        }
        if (offContainer != null) {
            offContainer.removeAllViews();
            addView(offContainer, new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
            if (offImage != null) {
                offContainer.addView(offImage, LayoutParamsFactory.createFrameParamsFrom(layout.imageParams));
            }
            if (offLabel != null) {
                offContainer.addView(offLabel, LayoutParamsFactory.createFrameParamsFrom(layout.offLabelParams));
            }
            if (offKnob != null) {
                offContainer.addView(offKnob, LayoutParamsFactory.createFrameParamsFrom(layout.offKnobParams));
            }
        }
    }

    /**
     * Flips the state without notifying anyone; SwitchButton reads getState afterwards to report
     * the change.
     */
    public void toggle() {
        state = !state;
        updateVisibility();
    }

    /**
     * Exactly one face ends up VISIBLE and the other GONE; e.g. state true shows onContainer and
     * hides offContainer.
     */
    public void updateVisibility() {
        if (state) {

            onContainer.setVisibility(View.VISIBLE);
            offContainer.setVisibility(View.GONE);

        } else {

            onContainer.setVisibility(View.GONE);
            offContainer.setVisibility(View.VISIBLE);
        }
    }

    public boolean getState() {
        return state;
    }

    /**
     * Like toggle but sets a given value; setting the current value again just reapplies the same
     * visibility.
     */
    public void setState(boolean state) {
        this.state = state;
        updateVisibility();
    }

}
