/*
 * Builds a title bar that shows a background, an optional bar button, a bold title, an edit toggle
 * and a subtitle that reads the add-playlist string. initViews creates these views, and
 * addLayoutViews sizes them and adds them for a given orientation using entries from layoutConfig.
 * The compact flag decides whether barView is created and placed. After the base constructor runs,
 * the wifi and remote views are disabled when they exist.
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

@SuppressLint("ViewConstructor")
public class ButtonPanel extends BaseTitleBarView {
    public ButtonPanel(Context context, LayoutConfig layoutConfig, boolean compact, RbmLinkType.DeviceType deviceType,
            RbmLinkType.ConnectionType connection) {
        super(context, layoutConfig, compact, deviceType, connection);

        // Neither view is created in this class's initViews, so each one is null-checked before it
        // is disabled.
        if (wifiView != null) {
            wifiView.setEnabled(false);
        }
        if (remoteButton != null) {
            remoteButton.setEnabled(false);
        }
    }

    @Override
    protected void initViews() {
        // The background is an ActionImageButton tied to the controller, and FIT_XY stretches its
        // image to fill the frame whatever the image's aspect ratio.
        backgroundView = new ActionImageButton(getContext(), controller);
        backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);

        // In compact mode barView stays null, and addLayoutViews skips it under the same flag.
        if (!compact) {
            barView = new AutoResizeButton(getContext());
        }

        titleView = new AutoResizeTextView(getContext());
        titleView.setTypeface(Typeface.DEFAULT_BOLD);

        editButton = new AutoResizeButton(getContext());
        setEdit(true);

        subtitleView = new AutoResizeTextView(getContext());
        subtitleView.setText(R.string.rbms_add_playlist);
    }

    @Override
    protected void addLayoutViews(int orientation) {
        // Children are added in this order and drawn in that order, so the background lies under
        // every view added after it.
        if (backgroundView != null) {
            backgroundView.loadImage(orientation, layoutConfig.barTall.values);
            addView(backgroundView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.barTall.layout));
        }

        if (!compact) {
            if (barView != null) {
                barView.setBackgroundImage(orientation, layoutConfig.backButtonAlt.values);
                addView(barView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.backButtonAlt.layout));
            }
        }

        if (titleView != null) {
            // Each text size is taken from the matching layout entry's scale value and applied in
            // pixels, so it is not converted from scaled units.
            titleView.setTextSizeInPX(layoutConfig.titleLabelBackground.layout.scale);
            addView(titleView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.titleLabelBackground.layout));
        }

        if (editButton != null) {
            editButton.setTextSizeInPX(layoutConfig.editToggleButton.layout.scale);
            editButton.setBackgroundImage(orientation, layoutConfig.editToggleButton.values);
            addView(editButton, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.editToggleButton.layout));
        }

        if (subtitleView != null) {
            subtitleView.setTextSizeInPX(layoutConfig.subtitleBackground.layout.scale);
            addView(subtitleView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.subtitleBackground.layout));
        }
    }
}
