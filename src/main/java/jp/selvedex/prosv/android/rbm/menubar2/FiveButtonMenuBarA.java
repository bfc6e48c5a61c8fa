/*
 * Builds a five-button menu bar by filling the inherited buttons array and later placing those
 * buttons on screen. initViews creates the buttons, passing 1, 2, 4, 7 and 8 as their third
 * constructor argument, and binds a click forwarder to each one. relayout gives each button its
 * image values for the current orientation and a frame position from menuBarLayout, then adds it
 * as a child view. Both methods work on the shared buttons array, so relayout adds nothing while
 * that array is still null.
 */
package jp.selvedex.prosv.android.rbm.menubar2;

import android.annotation.SuppressLint;
import android.content.Context;

import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;

/**
 * Only this two-argument constructor exists, so Android lint's warning about custom views that
 * lack the standard view constructors is suppressed.
 */
@SuppressLint("ViewConstructor")
public class FiveButtonMenuBarA extends MenuBar {
    public FiveButtonMenuBarA(Context context, LayoutConfig layoutConfig) {
        super(context, layoutConfig);
    }

    @Override
    protected void initViews() {
        // The array length decides how many buttons exist; at length 5 every index guard below
        // passes.
        buttons = new MenuBarButton[5];
        if (buttons.length > 0) {
            buttons[0] = new MenuBarButton(getContext(), layoutConfig, 1);
        }
        if (buttons.length > 1) {
            buttons[1] = new MenuBarButton(getContext(), layoutConfig, 2);
        }
        if (buttons.length > 2) {
            buttons[2] = new MenuBarButton(getContext(), layoutConfig, 4);
        }
        if (buttons.length > 3) {
            buttons[3] = new MenuBarButton(getContext(), layoutConfig, 7);
        }
        if (buttons.length > 4) {
            buttons[4] = new MenuBarButton(getContext(), layoutConfig, 8);
        }

        // Each non-null button gets its own forwarder instance, and every one of them is bound to
        // this bar.
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] != null) {
                buttons[i].setOnMenuBarButtonClickListener(new OtherBarClickForwarder(this));
            }
        }
    }

    @Override
    protected void relayout(int orientation, int[] menuBarButtonIds) {
        // Returning here means a call made before initViews has filled the array adds no views.
        if (buttons == null) {
            return;
        }

        // Slots 0 and 1 both take their frame position from buttonBounds[0], and slots 2 to 4 use
        // entries 1, 3 and 4; the image values come from a separate named bounds entry for each
        // button.
        if (buttons.length > 0  && buttons[0] != null) {
            buttons[0].setButtonValues(orientation, menuBarLayout.browseTopBounds.values);
            addView(buttons[0], LayoutParamsFactory.createFrameParamsFrom(menuBarLayout.buttonBounds[0].layout));
        }
        if (buttons.length > 1  && buttons[1] != null) {
            buttons[1].setButtonValues(orientation, menuBarLayout.nowPlayingBounds.values);
            addView(buttons[1], LayoutParamsFactory.createFrameParamsFrom(menuBarLayout.buttonBounds[0].layout));
        }
        if (buttons.length > 2  && buttons[2] != null) {
            buttons[2].setButtonValues(orientation, menuBarLayout.browseRbBounds.values);
            addView(buttons[2], LayoutParamsFactory.createFrameParamsFrom(menuBarLayout.buttonBounds[1].layout));
        }
        if (buttons.length > 3  && buttons[3] != null) {
            buttons[3].setButtonValues(orientation, menuBarLayout.settingsBounds.values);
            addView(buttons[3], LayoutParamsFactory.createFrameParamsFrom(menuBarLayout.buttonBounds[3].layout));
        }
        if (buttons.length > 4  && buttons[4] != null) {
            buttons[4].setButtonValues(orientation, menuBarLayout.helpBounds.values);
            addView(buttons[4], LayoutParamsFactory.createFrameParamsFrom(menuBarLayout.buttonBounds[4].layout));
        }
    }
}
