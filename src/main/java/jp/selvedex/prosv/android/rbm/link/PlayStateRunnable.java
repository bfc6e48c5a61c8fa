/*
 * Applies a play-state code for one player position to the connected model's view arrays. The
 * device type chooses which two state-view arrays receive setPlayState and which progress-bar
 * array is toggled. State 2 shows the bar at that position and any other state hides it. Every
 * access is guarded by a null check and a range check, so views that are not built yet and
 * out-of-range positions are skipped without error, and device types without a case change
 * nothing.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.view.View;
import android.widget.ProgressBar;

/**
 * 再生状態の変化を表示に反映するrunnable
 */
class PlayStateRunnable implements Runnable
{
    final RbmLinkActivity activity;
    /**
     * Index into the per-position view arrays. Negative or too-large values are ignored by the
     * guards, and each array is checked against its own length.
     */
    final int position;
    /**
     * Passed unchanged to setPlayState. Here only the value 2 is interpreted, and it makes the
     * progress bar visible.
     */
    final int state;

    PlayStateRunnable(RbmLinkActivity activity, int position, int state)
    {
        this.activity = activity;
        this.position = position;
        this.state = state;
    }

    @Override
    public void run()
    {
        ProgressBar progressBar;
        switch (activity.deviceType) {
            case CDJ_2000NXS:
                // CDJ_2000NXS uses cdjPadButtons, cdjPadIndicators and deviceProgressBars. These
                // are the arrays ReleaseResourcesRunnable sets to null, after which these guards
                // skip them.
                if (activity.cdjPadButtons != null && position >= 0 && position < activity.cdjPadButtons.length) {
                    activity.cdjPadButtons[position].setPlayState(state);
                }
                if (activity.cdjPadIndicators != null && position >= 0 && position < activity.cdjPadIndicators.length) {
                    activity.cdjPadIndicators[position].setPlayState(state);
                }
                // For example, position 1 with state 2 makes deviceProgressBars[1] visible. State
                // 0 sets it to GONE, which also frees its layout space instead of only hiding it.
                if (state == 2) {
                    if (activity.deviceProgressBars != null && position >= 0 && position < activity.deviceProgressBars.length) {
                        progressBar = activity.deviceProgressBars[position];
                        progressBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (activity.deviceProgressBars != null && position >= 0 && position < activity.deviceProgressBars.length) {
                        progressBar = activity.deviceProgressBars[position];
                        progressBar.setVisibility(View.GONE);
                    }
                }
                break;
            case XDJ_AERO:
                // XDJ_AERO follows the same pattern with aeroPadButtons, aeroPadIndicators and
                // channelBars.
                if (activity.aeroPadButtons != null && position >= 0 && position < activity.aeroPadButtons.length) {
                    activity.aeroPadButtons[position].setPlayState(state);
                }
                if (activity.aeroPadIndicators != null && position >= 0 && position < activity.aeroPadIndicators.length) {
                    activity.aeroPadIndicators[position].setPlayState(state);
                }
                if (state == 2) {
                    if (activity.channelBars != null && position >= 0 && position < activity.channelBars.length) {
                        progressBar = activity.channelBars[position];
                        progressBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (activity.channelBars != null && position >= 0 && position < activity.channelBars.length) {
                        progressBar = activity.channelBars[position];
                        progressBar.setVisibility(View.GONE);
                    }
                }
                break;
            case XDJ_XZ:
                // XDJ_XZ follows the same pattern with altRowItems, channelLabelsC and
                // channelBarsC.
                if (activity.altRowItems != null && position >= 0 && position < activity.altRowItems.length) {
                    activity.altRowItems[position].setPlayState(state);
                }
                if (activity.channelLabelsC != null && position >= 0 && position < activity.channelLabelsC.length) {
                    activity.channelLabelsC[position].setPlayState(state);
                }
                if (state == 2) {
                    if (activity.channelBarsC != null && position >= 0 && position < activity.channelBarsC.length) {
                        progressBar = activity.channelBarsC[position];
                        progressBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (activity.channelBarsC != null && position >= 0 && position < activity.channelBarsC.length) {
                        progressBar = activity.channelBarsC[position];
                        progressBar.setVisibility(View.GONE);
                    }
                }
                break;
            case XDJ_RR:
            case XDJ_RX:
            case XDJ_RX2:
                // XDJ_RR, XDJ_RX and XDJ_RX2 share bottomGauges, bottomPadOverlays and
                // altProgressBars, so all three models are updated identically.
                if (activity.bottomGauges != null && position >= 0 && position < activity.bottomGauges.length) {
                    activity.bottomGauges[position].setPlayState(state);
                }
                if (activity.bottomPadOverlays != null && position >= 0 && position < activity.bottomPadOverlays.length) {
                    activity.bottomPadOverlays[position].setPlayState(state);
                }
                if (state == 2) {
                    if (activity.altProgressBars != null && position >= 0 && position < activity.altProgressBars.length) {
                        progressBar = activity.altProgressBars[position];
                        progressBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (activity.altProgressBars != null && position >= 0 && position < activity.altProgressBars.length) {
                        progressBar = activity.altProgressBars[position];
                        progressBar.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }
}
