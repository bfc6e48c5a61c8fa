/*
 * Builds the two-row title bar: the 176-high background, an optional back button, the title, an
 * edit button on the right and two add buttons in the second row. initViews creates these views
 * from inside the base constructor. addLayoutViews attaches them on each relayout at bounds read
 * from TitleBarLayout, and the order in which it adds them sets their stacking.
 */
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
 * Titlebar with 3 secondary Buttons.
 */
@SuppressLint("ViewConstructor")
public class ExtendedTitleBarView extends BaseTitleBarView {

    /**
     * Extended constructor.
     * See: BaseTitleBarView for parameters.
     */
    public ExtendedTitleBarView(Context context, LayoutConfig map, boolean compact, RbmLinkType.DeviceType deviceType, RbmLinkType.ConnectionType connectionType) {
        // The base constructor runs initViews before this body, so the views already exist when
        // super returns; none is attached until relayout or refresh.
        super(context, map, compact, deviceType, connectionType);
    }

    /**{@inheritDoc} */
    @Override
    protected void initViews() {
        // background for the complete titlebar
        backgroundView = new ActionImageButton(getContext(), controller);
        backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);

        // In compact mode barView is never created, and addLayoutViews also checks compact, so no
        // back button appears. secondaryButton is not created here and stays null.
        if (!compact) {
            barView = new AutoResizeButton(getContext()); // back button fixed to the left
        }
        // title label: auto resizable
        titleView = new AutoResizeTextView(getContext());
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        // edit button
        editButton = new AutoResizeButton(getContext());
        // add button 1
        thirdView = new AutoResizeButton(getContext());
        // add button 2
        fourthView = new AutoResizeButton(getContext());
    }

    /**{@inheritDoc} */
    @Override
    protected void addLayoutViews(final int orientation) {
        // background for the complete titlebar
        if (backgroundView != null) {
            // barTall is used instead of barWide because the edit and add buttons sit at y=104,
            // below the first 88 pixels.
            backgroundView.loadImage(orientation, layoutConfig.barTall.values);
            addView(backgroundView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.barTall.layout));
        }
        // back button fixed to the left
        if (!compact && barView != null) {
            barView.setBackgroundImage(orientation, layoutConfig.backButton.values);
            addView(barView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.backButton.layout));
        }
        // title label: auto resizable
        if (titleView != null) {
            titleView.setTextSizeInPX(layoutConfig.titleBackground.layout.scale);
            addView(titleView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.titleBackground.layout));
        }
        // edit button ON/OFF toggle
        if (editButton != null) {
            // The edit button takes the connectionButtonLeft bounds, right-aligned in the second
            // row (portrait x=510), and uses its 25.0F scale as text size.
            editButton.setTextSizeInPX(layoutConfig.connectionButtonLeft.layout.scale);
            editButton.setBackgroundImage(orientation, layoutConfig.connectionButtonLeft.values);
            addView(editButton, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.connectionButtonLeft.layout));
        }
        // add button 1
        if (thirdView != null) {
            // thirdView and fourthView take the hcbListButton and folderButton bounds;
            // playlistButton shares hcbListButton's rectangle but is not used here.
            thirdView.setBackgroundImage(orientation, layoutConfig.hcbListButton.values);
            addView(thirdView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.hcbListButton.layout));
        }
        // add button 2
        if (fourthView != null) {
            fourthView.setBackgroundImage(orientation, layoutConfig.folderButton.values);
            addView(fourthView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.folderButton.layout));
        }
    }

} // ExtendedTitleBarView
