/*
 * Builds a four-button menu bar with codes 1, 2, 7 and 8, omitting the middle button found in the
 * five-button bars. initViews fills the shared buttons array and gives each button a
 * ClickForwarderB. That forwarder sends the clicked id on to this bar's clickListener when one is
 * set. relayout then adds each button with its image values and a frame taken from menuBarLayout.
 */
package jp.selvedex.prosv.android.rbm.menubar2;

import android.content.Context;

import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;

public class FourButtonMenuBar extends MenuBar {
    public FourButtonMenuBar(Context context, LayoutConfig layoutConfig) {
        super(context, layoutConfig);
    }

    @Override
    protected void initViews() {
        // At length 4 every guard below passes, and each guard that checks for a fifth slot is
        // left out.
        buttons = new MenuBarButton[4];

        if (buttons.length > 0) {
            buttons[0] = new MenuBarButton(getContext(), layoutConfig, 1);
        }
        if (buttons.length > 1) {
            buttons[1] = new MenuBarButton(getContext(), layoutConfig, 2);
        }
        if (buttons.length > 2) {
            buttons[2] = new MenuBarButton(getContext(), layoutConfig, 7);
        }
        if (buttons.length > 3) {
            buttons[3] = new MenuBarButton(getContext(), layoutConfig, 8);
        }

        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] != null) {
                buttons[i].setOnMenuBarButtonClickListener(new ClickForwarderB(this));
            }
        }
    }

    /**
     * The last two buttons keep the settings and help frames at buttonBounds[3] and [4], so they
     * sit in the same positions as in the five-button bars, while entries 1 and 2 are not read
     * here.
     */
    @Override
    protected void relayout(int orientation, int[] menuBarButtonIds) {
        if (buttons == null) {
            return;
        }

        if (buttons.length > 0  && buttons[0] != null) {
            buttons[0].setButtonValues(orientation, menuBarLayout.browseTopBounds.values);
            addView(buttons[0], LayoutParamsFactory.createFrameParamsFrom(menuBarLayout.buttonBounds[0].layout));
        }
        if (buttons.length > 1  && buttons[1] != null) {
            buttons[1].setButtonValues(orientation, menuBarLayout.nowPlayingBounds.values);
            addView(buttons[1], LayoutParamsFactory.createFrameParamsFrom(menuBarLayout.buttonBounds[0].layout));
        }
        if (buttons.length > 2  && buttons[2] != null) {
            buttons[2].setButtonValues(orientation, menuBarLayout.settingsBounds.values);
            addView(buttons[2], LayoutParamsFactory.createFrameParamsFrom(menuBarLayout.buttonBounds[3].layout));
        }
        if (buttons.length > 3  && buttons[3] != null) {
            buttons[3].setButtonValues(orientation, menuBarLayout.helpBounds.values);
            addView(buttons[3], LayoutParamsFactory.createFrameParamsFrom(menuBarLayout.buttonBounds[4].layout));
        }
    }
}
