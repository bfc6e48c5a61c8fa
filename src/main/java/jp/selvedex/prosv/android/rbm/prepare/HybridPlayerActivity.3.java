package jp.selvedex.prosv.android.rbm.prepare;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.MultiTouchView;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmPlayerIo;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.CueButton;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.HotCueButton;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.VolumeButton;
import jp.selvedex.prosv.android.rbm.touch.DisableableImageButton;
import jp.selvedex.prosv.android.rbm.touch.LightToggleButton;
import jp.selvedex.prosv.android.rbm.touch.PressImageButton;

/**
 * Buttons for each panel are registered as children of beatPanel only while that panel is shown,
 * and unregistered when it is hidden.
 */
public class HybridPlayerActivity extends BaseActivity
        implements MultiTouchView.MultiTouchListener, RbmPlayerIo.OnRBMPlayerListener {
    private DbServerIo dbServerIo = null;
    RbmPlayerIo playerIo = null;
    int selectedIndex = -1;
    private boolean animateTransitions = false;
    private AlphaAnimation fadeInAnimation = null;
    private AlphaAnimation fadeOutAnimation = null;
    private TranslateAnimation slideInAnimation = null;
    private TranslateAnimation slideOutAnimation = null;
    MultiTouchView beatPanel = null;
    private FrameLayout bottomPanel = null;
    private FrameLayout container = null;
    private FrameLayout beatSectionLayout = null;
    private LightToggleButton autobeat4Button = null;
    private LightToggleButton autobeat8Button = null;
    private LightToggleButton autobeat16Button = null;
    private LightToggleButton autobeat32Button = null;
    private HotCueButton memoryButton = null;
    private PressImageButton cueOpenButton = null;
    private HotCueButton callLeftButton = null;
    private PressImageButton callRightButton = null;
    private HotCueButton barBackground = null;
    private PressImageButton trackNextButton = null;
    private HotCueButton trackPrevButton = null;
    private PressImageButton playButton2 = null;
    private HotCueButton cueButton2 = null;
    private PressImageButton beatFrame = null;
    private HotCueButton bottomSelectorF = null;
    private PressImageButton beatShiftLeftButton2 = null;
    private HotCueButton beatShiftPosButton = null;
    private PressImageButton beatShiftRightButton2 = null;
    private HotCueButton beatBpmEditButton = null;
    private PressImageButton beatBpmEditText = null;
    private LightToggleButton beatExpandButton = null;
    private LightToggleButton beatNarrowButton = null;
    private LightToggleButton beatDoubleButton = null;
    private LightToggleButton beatHalfButton = null;
    private LightToggleButton beatResetButton = null;
    private LightToggleButton beatSetButton = null;
    private CueButton beatUndoButton = null;
    private DisableableImageButton beatVolumeView = null;
    private PressImageButton beatBarBackground = null;
    private PressImageButton beatTrackNextButton = null;
    private PressImageButton beatNextButton = null;
    private PressImageButton beatCueButton = null;
    private LightToggleButton playButton = null;
    private LightToggleButton beatMemoryButton = null;
    private DisableableImageButton beatUnitSetButton = null;
    private DisableableImageButton beatShiftLeftButton = null;
    private DisableableImageButton beatShiftPosButton2 = null;
    private DisableableImageButton beatShiftRightButton = null;
    private PressImageButton beatShiftTouch = null;
    private DisableableImageButton beatBpmDecButton = null;
    private DisableableImageButton beatBpmIncButton = null;
    private DisableableImageButton beatBpmDoubleButton = null;
    private DisableableImageButton beatBpmHalfButton = null;
    private DisableableImageButton beatIndexResetButton = null;
    private DisableableImageButton beatIndexSetButton = null;
    private DisableableImageButton beatUndoButton2 = null;
    VolumeButton soundVolumeButton = null;
    private PressImageButton beatSetLeftButton = null;
    private PressImageButton beatSetRightButton = null;
    private LightToggleButton beatTouchPadA = null;
    private LightToggleButton beatTouchPadB = null;
    private CueButton cueEditController = null;
    private DisableableImageButton browsePanelE = null;
    private PressImageButton cueSlotLabelJ = null;
    private PressImageButton cueSlotLabelK = null;
    private PressImageButton cueSlotLabelL = null;
    private PressImageButton cueSlotLabelM = null;

    /**
     * Shows or hides the first beat panel. The landscape-only children are added only in
     * landscape. Hiding removes every child the panel can hold, whatever the orientation.
     */
    private void setPanelOneVisible(boolean z) {
        FrameLayout current;
        AlphaAnimation animation;

        if (z) {
            beatPanel.addChild(playButton);
            beatPanel.addChild(beatMemoryButton);
            beatPanel.addChild(beatNextButton);
            beatPanel.addChild(beatCueButton);
            beatPanel.addChild(autobeat4Button);
            beatPanel.addChild(autobeat8Button);
            beatPanel.addChild(autobeat16Button);
            beatPanel.addChild(autobeat32Button);
            beatPanel.addChild(beatDoubleButton);
            beatPanel.addChild(beatHalfButton);
            beatPanel.addChild(beatResetButton);
            beatPanel.addChild(beatSetButton);
            beatPanel.addChild(beatUndoButton);
            beatPanel.addChild(beatVolumeView);
            switchCueLayout();
            beatPanel.addChild(beatExpandButton);
            beatPanel.addChild(beatNarrowButton);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                beatPanel.addChild(beatBarBackground);
                beatPanel.addChild(beatTrackNextButton);
            }
            // Children are re-added even when the panel is already visible. Only the visibility
            // change and its animation are skipped.
            if (bottomPanel.getVisibility() == View.VISIBLE) {
                return;
            }
            bottomPanel.setVisibility(View.VISIBLE);
            // The fade runs only when transitions are enabled and the visibility really changed.
            if (!animateTransitions) {
                return;
            }
            current = bottomPanel;
            animation = fadeInAnimation;
        } else {
            if (playerIo != null) {
                // Cancel a touch that may still be held on the hidden button
                MotionEvent obtain = MotionEvent.obtain(0, 0, 3, -1.0f, -1.0f, 0);
                beatMemoryButton.onTouchEvent(obtain);
                // The player is also told the cue button is up, so it is not left in a pressed
                // state after the button leaves the panel.
                playerIo.cueButtonUp();
                // Recycle only after the last use. The pooled event must not be touched
                // afterwards.
                obtain.recycle();
            }
            beatPanel.removeChild(playButton);
            beatPanel.removeChild(beatMemoryButton);
            beatPanel.removeChild(beatNextButton);
            beatPanel.removeChild(beatCueButton);
            beatPanel.removeChild(autobeat4Button);
            beatPanel.removeChild(autobeat8Button);
            beatPanel.removeChild(autobeat16Button);
            beatPanel.removeChild(autobeat32Button);
            beatPanel.removeChild(beatDoubleButton);
            beatPanel.removeChild(beatHalfButton);
            beatPanel.removeChild(beatResetButton);
            beatPanel.removeChild(beatSetButton);
            beatPanel.removeChild(beatUndoButton);
            beatPanel.removeChild(beatVolumeView);
            beatPanel.removeChild(memoryButton);
            beatPanel.removeChild(cueOpenButton);
            beatPanel.removeChild(callLeftButton);
            beatPanel.removeChild(callRightButton);
            beatPanel.removeChild(barBackground);
            beatPanel.removeChild(trackNextButton);
            beatPanel.removeChild(trackPrevButton);
            beatPanel.removeChild(playButton2);
            beatPanel.removeChild(cueButton2);
            beatPanel.removeChild(beatFrame);
            beatPanel.removeChild(bottomSelectorF);
            beatPanel.removeChild(beatShiftLeftButton2);
            beatPanel.removeChild(beatShiftPosButton);
            beatPanel.removeChild(beatShiftRightButton2);
            beatPanel.removeChild(beatBpmEditButton);
            beatPanel.removeChild(beatBpmEditText);
            beatPanel.removeChild(beatExpandButton);
            beatPanel.removeChild(beatNarrowButton);
            beatPanel.removeChild(beatBarBackground);
            beatPanel.removeChild(beatTrackNextButton);
            // Already hidden: children are removed again, but no fade-out is replayed.
            if (bottomPanel.getVisibility() == View.GONE) {
                return;
            }
            bottomPanel.setVisibility(View.GONE);
            if (!animateTransitions) {
                return;
            }
            current = bottomPanel;
            animation = fadeOutAnimation;
        }
        // Reached only when visibility changed and transitions are enabled.
        current.startAnimation(animation);
    }

    /**
     * Second beat panel: same add/remove pattern, with a slide instead of a fade.
     */
    private void setPanelTwoVisible(boolean z) {
        FrameLayout current;
        TranslateAnimation animation;
        if (z) {
            beatPanel.addChild(beatTouchPadA);
            beatPanel.addChild(beatTouchPadB);
            beatPanel.addChild(beatSetLeftButton);
            beatPanel.addChild(beatSetRightButton);
            beatPanel.addChild(beatUnitSetButton);
            beatPanel.addChild(beatShiftLeftButton);
            beatPanel.addChild(beatShiftPosButton2);
            beatPanel.addChild(beatShiftRightButton);
            beatPanel.addChild(beatShiftTouch);
            beatPanel.addChild(beatBpmDecButton);
            beatPanel.addChild(beatBpmIncButton);
            beatPanel.addChild(beatBpmDoubleButton);
            beatPanel.addChild(beatBpmHalfButton);
            beatPanel.addChild(beatIndexResetButton);
            beatPanel.addChild(beatIndexSetButton);
            beatPanel.addChild(beatUndoButton2);
            beatPanel.addChild(soundVolumeButton);
            if (container.getVisibility() == View.VISIBLE) {
                return;
            }
            container.setVisibility(View.VISIBLE);
            if (!animateTransitions) {
                return;
            }
            current = container;
            animation = slideInAnimation;
        } else {
            // Every held button gets a cancel, and each matching player action gets a button-up
            // call. A repeat held through hiding would otherwise keep running on the player side.
            if (playerIo != null) {
                // Cancel touches that may still be held on the hidden buttons
                MotionEvent obtain = MotionEvent.obtain(0, 0, 3, -1.0f, -1.0f, 0);
                beatTouchPadB.onTouchEvent(obtain);
                beatShiftLeftButton.onTouchEvent(obtain);
                beatShiftRightButton.onTouchEvent(obtain);
                beatBpmDecButton.onTouchEvent(obtain);
                beatBpmIncButton.onTouchEvent(obtain);
                playerIo.cueButtonUp();
                playerIo.beatShiftLeftButtonUp();
                playerIo.beatShiftRightButtonUp();
                playerIo.beatBpmIncButtonUp();
                playerIo.beatBpmDecButtonUp();
                obtain.recycle();
            }
            beatPanel.removeChild(beatTouchPadA);
            beatPanel.removeChild(beatTouchPadB);
            beatPanel.removeChild(beatSetLeftButton);
            beatPanel.removeChild(beatSetRightButton);
            beatPanel.removeChild(beatUnitSetButton);
            beatPanel.removeChild(beatShiftLeftButton);
            beatPanel.removeChild(beatShiftPosButton2);
            beatPanel.removeChild(beatShiftRightButton);
            beatPanel.removeChild(beatShiftTouch);
            beatPanel.removeChild(beatBpmDecButton);
            beatPanel.removeChild(beatBpmIncButton);
            beatPanel.removeChild(beatBpmDoubleButton);
            beatPanel.removeChild(beatBpmHalfButton);
            beatPanel.removeChild(beatIndexResetButton);
            beatPanel.removeChild(beatIndexSetButton);
            beatPanel.removeChild(beatUndoButton2);
            beatPanel.removeChild(soundVolumeButton);
            if (container.getVisibility() == View.GONE) {
                return;
            }
            container.setVisibility(View.GONE);
            if (!animateTransitions) {
                return;
            }
            current = container;
            animation = slideOutAnimation;
        }
        current.startAnimation(animation);
    }

    /**
     * Truncates to whole seconds and zero-pads both fields to two digits. For example, 754000 ms
     * is 754 s, shown as "12:34". 59999 ms gives "00:59". Minutes of 100 or more still print in
     * full: 123 minutes gives "123:..".
     */
    private static String formatTime(int milliseconds) {
        int totalSeconds = milliseconds / 1000;
        long minutesTotal = totalSeconds / 60;
        long secondsPart = totalSeconds % 60;
        return String.valueOf(minutesTotal / 10L) + String.valueOf(minutesTotal % 10L) + ":" + String.valueOf(secondsPart / 10L) + String.valueOf(secondsPart % 10L);
    }

    private void setCuePanelVisible(boolean z) {
        if (z) {
            // Captured before the layout is made visible below, so it records the state on entry.
            int wasHidden = beatSectionLayout.getVisibility() != View.VISIBLE ? 1 : 0;
            beatPanel.addChild(cueEditController);
            beatPanel.addChild(browsePanelE);
            beatPanel.addChild(cueSlotLabelJ);
            beatPanel.addChild(cueSlotLabelK);
            beatPanel.addChild(cueSlotLabelL);
            beatPanel.addChild(cueSlotLabelM);
            beatPanel.addChild(cueBarI);
            beatPanel.addChild(listContainerView);
            // cueBarJ belongs only to the landscape layout. In portrait it is cancelled and
            // removed, even when the panel is being shown.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                beatPanel.addChild(cueBarJ);
            } else {
                if (playerIo != null) {
                    MotionEvent obtain = MotionEvent.obtain(0, 0, 3, -1.0f, -1.0f, 0);
                    cueBarJ.onTouchEvent(obtain);
                    playerIo.cueButtonUp();
                    obtain.recycle();
                }
                beatPanel.removeChild(cueBarJ);
            }
            b.a.a.b_2 listContainer = listContainerView;
            if (listContainer != null) {
                listContainer.a(false);
            }
            if (cueAdapter != null) {
                cueAdapter.notifyDataSetChanged();
            }
            if (beatSectionLayout.getVisibility() != View.VISIBLE) {
                beatSectionLayout.setVisibility(View.VISIBLE);
                if (animateTransitions) {
                    beatSectionLayout.startAnimation(slideInAnimation);
                }
            }
            // Scrolls only when the panel goes from hidden to shown, not when it is refreshed
            // while already open.
            if (wasHidden != 0) {
                scrollToSelectedCue();
            }
        } else {
            // cueBarJ is cancelled before removal in either orientation. removeChild is then
            // called for it whether or not it was added.
            if (playerIo != null) {
                MotionEvent obtain = MotionEvent.obtain(0, 0, 3, -1.0f, -1.0f, 0);
                cueBarJ.onTouchEvent(obtain);
                playerIo.cueButtonUp();
                obtain.recycle();
            }
            beatPanel.removeChild(cueEditController);
            beatPanel.removeChild(browsePanelE);
            beatPanel.removeChild(cueSlotLabelJ);
            beatPanel.removeChild(cueSlotLabelK);
            beatPanel.removeChild(cueSlotLabelL);
            beatPanel.removeChild(cueSlotLabelM);
            beatPanel.removeChild(cueBarI);
            beatPanel.removeChild(cueBarJ);
            beatPanel.removeChild(listContainerView);
            b.a.a.b_2 listContainer = listContainerView;
            if (listContainer != null) {
                listContainer.a(false);
            }
            if (cueAdapter != null) {
                cueAdapter.notifyDataSetChanged();
            }
            if (beatSectionLayout.getVisibility() != View.GONE) {
                beatSectionLayout.setVisibility(View.GONE);
                if (animateTransitions) {
                    beatSectionLayout.startAnimation(slideOutAnimation);
                }
            }
        }
    }

    /**
     * The touch view is registered with beatPanel so it gets touches only while the overlay is
     * visible.
     */
    private void setPrimaryOverlayVisible(boolean z) {
        if (z) {
            beatPanel.addChild(primaryOverlay.touchView);
            primaryOverlay.setVisibility(View.VISIBLE);
            return;
        }
        beatPanel.removeChild(primaryOverlay.touchView);
        primaryOverlay.setVisibility(View.GONE);
    }

    // Cue list rows: a header, one placeholder row if there are no memory cues, the memory cues,
    // a second header, one placeholder row if there are no hot cues, then the hot cues.
    private boolean isCueSlotValid(int i) {
        // Returns true only for rows that hold a real cue. Headers, placeholders, out-of-range
        // rows and a missing player give false.
        if (playerIo != null) {
            // After the call, res[0] holds a bitmask of hot-cue slots, which callCue, deleteCue
            // and loadCueInfo read bit by bit.
            int[] res = new int[]{0};
            int memNum = playerIo.getMemCueNum(null, null);
            int hotNum = playerIo.getHotCueNum(res, null);
            // 1 when the memory list is empty, so its placeholder row takes one position.
            int memOffset = memNum <= 0 ? 1 : 0;
            int hotOffset = hotNum <= 0 ? 1 : 0;
            // Row 0 is always the first header.
            if (i != 0) {
                if (1 <= i && i < 1 + memOffset) {
                    return false;
                }
                if (1 + memOffset <= i && i < 1 + memOffset + memNum) {
                    return true;
                }
                // Second header, just after the last memory cue row.
                if (i == 1 + memOffset + memNum) {
                    return false;
                }
                if (1 + memOffset + 1 + memNum <= i && i < 1 + memOffset + 1 + memNum + hotOffset) {
                    return false;
                }
                return 1 + memOffset + 1 + memNum + hotOffset <= i && i < 1 + memOffset + 1 + memNum + hotOffset + hotNum;
            }
        }
        return false;
    }

    /**
     * Calls the cue shown at row i. Non-cue rows and a missing player do nothing. This uses the
     * same row layout as isCueSlotValid, and the four methods must stay in step.
     */
    private void callCue(int i) {
        if (playerIo != null) {
            int[] res = new int[]{0};
            int memNum = playerIo.getMemCueNum(null, null);
            int hotNum = playerIo.getHotCueNum(res, null);
            int memOffset = memNum <= 0 ? 1 : 0;
            int hotOffset = hotNum <= 0 ? 1 : 0;
            if (i != 0) {
                if (1 <= i && i < 1 + memOffset) {
                    return;
                }
                if (1 + memOffset <= i && i < 1 + memOffset + memNum) {
                    // Memory cues are addressed by their position within the memory list.
                    playerIo.callMemCue(i - (1 + memOffset));
                    return;
                } else if (i == 1 + memOffset + memNum) {
                    return;
                } else {
                    if (1 + memOffset + 1 + memNum <= i && i < 1 + memOffset + 1 + memNum + hotOffset) {
                        return;
                    }
                    if (1 + memOffset + 1 + memNum + hotOffset <= i && i < 1 + memOffset + 1 + memNum + hotOffset + hotNum) {
                        // Converts the row to a position among the hot cues, counting from 0.
                        i -= 1 + memOffset + 1 + memNum + hotOffset;
                        // Map the row position to the slot number of the n-th set bit
                        int seen = 0;
                        // Only bits 0-7 are examined. Example: mask 0b00101010 has slots 1, 3 and
                        // 5 set, so position 1 maps to slot 3.
                        for (int idx = 0; idx < 8; idx++) {
                            if ((res[0] & (1 << idx)) != 0) {
                                if (i == seen) {
                                    i = idx;
                                    break;
                                }
                                seen++;
                            }
                        }
                        playerIo.callHotCue(i);
                    }
                }
            }
        }
    }

    private void setSecondaryOverlayVisible(boolean z) {
        if (z) {
            beatPanel.addChild(waveView);
            secondaryOverlay.setVisibility(View.VISIBLE);
        } else {
            beatPanel.removeChild(waveView);
            secondaryOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes only while the list view exists.
     */
    final void requestCueDelete(int i) {
        if (listContainerView != null) {
            deleteCue(i);
        }
    }

    /**
     * Deletes the cue shown at row i, using the same row layout and slot mapping as callCue.
     * Non-cue rows do nothing.
     */
    private void deleteCue(int i) {
        if (playerIo != null) {
            int[] res = new int[]{0};
            int memNum = playerIo.getMemCueNum(null, null);
            int hotNum = playerIo.getHotCueNum(res, null);
            int memOffset = memNum <= 0 ? 1 : 0;
            int hotOffset = hotNum <= 0 ? 1 : 0;
            if (i != 0) {
                if (1 <= i && i < 1 + memOffset) {
                    return;
                }
                if (1 + memOffset <= i && i < 1 + memOffset + memNum) {
                    i -= 1 + memOffset;
                    playerIo.delMemCue(i);
                } else if (i == 1 + memOffset + memNum) {
                    return;
                } else {
                    // Same bounds as in callCue, with the terms in a different order.
                    if (1 + memOffset + memNum + 1 <= i && i < 1 + memOffset + memNum + 1 + hotOffset) {
                        return;
                    }
                    if (1 + memOffset + memNum + 1 + hotOffset <= i && i < 1 + memOffset + memNum + 1 + hotOffset + hotNum) {
                        i -= 1 + memOffset + memNum + 1 + hotOffset;
                        int seen = 0;
                        for (int idx = 0; idx < 8; idx++) {
                            if ((res[0] & (1 << idx)) != 0) {
                                if (i == seen) {
                                    i = idx;
                                    break;
                                }
                                seen++;
                            }
                        }
                        playerIo.delHotCue(i);
                    }
                }
            }
        }
    }

    /**
     * Opens the edit dialog for the cue at row i. Nothing is shown if the player returns false for
     * that cue.
     */
    final void loadCueInfo(int i) {
        if (playerIo != null) {
            int[] res = new int[]{0};
            int memNum = playerIo.getMemCueNum(null, null);
            int hotNum = playerIo.getHotCueNum(res, null);
            int memOffset = memNum <= 0 ? 1 : 0;
            int hotOffset = hotNum <= 0 ? 1 : 0;
            if (i != 0) {
                if (1 <= i && i < 1 + memOffset) {
                    return;
                }
                if (1 + memOffset <= i && i < 1 + memOffset + memNum) {
                    i -= 1 + memOffset;
                    int[] cueInfo = new int[]{0};
                    String[] cueName = new String[]{""};
                    if (playerIo.getMemCue(i, null, null, cueInfo, cueName)) {
                        // The memory dialog gets the position within the memory list, with false
                        // for the hot flag.
                        showCueInfoEditDialog(i, false, cueName[0], cueInfo[0]);
                    }
                } else if (i == 1 + memOffset + memNum) {
                    return;
                } else {
                    if (1 + memOffset + memNum + 1 <= i && i < 1 + memOffset + memNum + 1 + hotOffset) {
                        return;
                    }
                    if (1 + memOffset + memNum + 1 + hotOffset <= i && i < 1 + memOffset + memNum + 1 + hotOffset + hotNum) {
                        i -= 1 + memOffset + memNum + 1 + hotOffset;
                        int seen = 0;
                        for (int idx = 0; idx < 8; idx++) {
                            if ((res[0] & (1 << idx)) != 0) {
                                if (i == seen) {
                                    i = idx;
                                    break;
                                }
                                seen++;
                            }
                        }
                        int[] cueInfo = new int[]{0};
                        String[] cueName = new String[]{""};
                        if (playerIo.getHotCue(i, null, null, cueInfo, cueName)) {
                            // The hot-cue dialog gets the slot number from the bitmask, not the
                            // row position, with true for the hot flag.
                            showCueInfoEditDialog(i, true, cueName[0], cueInfo[0]);
                        }
                    }
                }
            }
        }
    }
}
