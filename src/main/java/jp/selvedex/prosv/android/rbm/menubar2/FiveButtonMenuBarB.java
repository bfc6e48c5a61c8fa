/*
 * Builds a five-button menu bar in which the third button uses code 6 and the import bounds.
 * initViews creates the buttons with codes 1, 2, 6, 7 and 8 and gives each one a ClickForwarderA.
 * That forwarder passes the clicked id to this bar's clickListener, or drops it when no listener
 * is set. relayout reads the shared buttons array and places each button using its own image
 * values and a frame from menuBarLayout.
 */
package jp.selvedex.prosv.android.rbm.menubar2;

import android.content.Context;

import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;

public class FiveButtonMenuBarB extends MenuBar {
    public FiveButtonMenuBarB(Context context, LayoutConfig layoutConfig) {
        super(context, layoutConfig);
    }

    @Override
    protected void initViews() {
        // At length 5 every index guard below passes, so all five slots are filled.
        buttons = new MenuBarButton[5];

        if (buttons.length > 0) {
            buttons[0] = new MenuBarButton(getContext(), layoutConfig, 1);
        }
        if (buttons.length > 1) {
            buttons[1] = new MenuBarButton(getContext(), layoutConfig, 2);
        }
        if (buttons.length > 2) {
            buttons[2] = new MenuBarButton(getContext(), layoutConfig, 6);
        }
        if (buttons.length > 3) {
            buttons[3] = new MenuBarButton(getContext(), layoutConfig, 7);
        }
        if (buttons.length > 4) {
            buttons[4] = new MenuBarButton(getContext(), layoutConfig, 8);
        }

        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] != null) {
                // Because clickListener is read on each click rather than when the forwarder is
                // built, a listener set after initViews still receives clicks.
                buttons[i].setOnMenuBarButtonClickListener(new ClickForwarderA(this));
            }
        }
    }

    @Override
    protected void relayout(int orientation, int[] menuBarButtonIds) {
        // A null array makes this a no-op, so calling it before initViews adds no views.
        if (buttons == null) {
            return;
        }

        // The frame indices used are 0, 0, 2, 3 and 4, so buttons 0 and 1 share one frame
        // position, and buttonBounds[1] is not read.
        if (buttons.length > 0  && buttons[0] != null) {
            buttons[0].setButtonValues(orientation, menuBarLayout.browseTopBounds.values);
            addView(buttons[0], LayoutParamsFactory.createFrameParamsFrom(menuBarLayout.buttonBounds[0].layout));
        }
        if (buttons.length > 1  && buttons[1] != null) {
            buttons[1].setButtonValues(orientation, menuBarLayout.nowPlayingBounds.values);
            addView(buttons[1], LayoutParamsFactory.createFrameParamsFrom(menuBarLayout.buttonBounds[0].layout));
        }
        if (buttons.length > 2  && buttons[2] != null) {
            buttons[2].setButtonValues(orientation, menuBarLayout.importBounds.values);
            addView(buttons[2], LayoutParamsFactory.createFrameParamsFrom(menuBarLayout.buttonBounds[2].layout));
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
