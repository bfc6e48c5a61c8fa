package jp.selvedex.prosv.android.rbm.prepare;

import android.view.MotionEvent;

import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.MultiTouchView;
import jp.selvedex.prosv.android.rbm.nativeio.RbmPlayerIo;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.CueButton;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.HotCueButton;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.PressButton;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.VolumeButton;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.WaveformView;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.WaveformView2;
import jp.selvedex.prosv.android.rbm.touch.DisableableImageButton;
import jp.selvedex.prosv.android.rbm.touch.LightToggleButton;
import jp.selvedex.prosv.android.rbm.touch.PressImageButton;
import jp.selvedex.prosv.android.rbm.titlebar.MarqueeTitleRow;

/**
 * ハイブリッドプレイヤー
 */
public class HybridPlayerActivity extends BaseActivity
        implements MultiTouchView.MultiTouchListener, RbmPlayerIo.OnRBMPlayerListener {
    /**
     * The player and view references may be null. Every use of them in this class checks for null
     * first.
     */
    RbmPlayerIo playerIo = null;
    MarqueeTitleRow waveformView = null;
    WaveformView waveView = null;
    private WaveformView2 zoomView = null;
    private DisableableImageButton beatDisplay = null;
    private DisableableImageButton bpmDisplay = null;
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
    private PressImageButton beatShiftRightButton = null;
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
    private DisableableImageButton beatShiftRightButton2 = null;
    private PressImageButton beatShiftTouch = null;
    private PressButton bottomPlayButton = null;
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

    /**
     * Only levels 0 to 2 are accepted. Any other value is ignored without error, and nothing
     * changes. A valid level is sent to the player and to the app, each only if present, so the
     * app still receives it when no player is attached.
     */
    final void setBeatSoundLevel(int soundLevel) {
        boolean isValid = false;
        if (0 <= soundLevel && 2 >= soundLevel) {
            isValid = true;
        }
        if (isValid) {
            if (this.playerIo != null) {
                this.playerIo.setBeatSound(soundLevel);
            }
            if (this.app != null) {
                this.app.setBeatSound(soundLevel);
            }
        }
    }

    /**
     * Modes 0, 1 and 2 show both overlays and exactly one of panel one, panel two and the cue
     * panel. The other panels are hidden before the chosen one is shown. Any other mode hides both
     * overlays and panels one and two, and passes -1 as the layer mode.
     */
    final void applyModeState(int targetMode) {
        switch (targetMode) {
            case 2:
                setPrimaryOverlayVisible(true);
                setSecondaryOverlayVisible(true);
                updateLayerVisibility(true, targetMode);
                setPanelOneVisible(false);
                setPanelTwoVisible(false);
                setCuePanelVisible(true);
                break;
            case 1:
                setPrimaryOverlayVisible(true);
                setSecondaryOverlayVisible(true);
                updateLayerVisibility(true, targetMode);
                setPanelOneVisible(false);
                setCuePanelVisible(false);
                setPanelTwoVisible(true);
                break;
            case 0:
                setPrimaryOverlayVisible(true);
                setSecondaryOverlayVisible(true);
                updateLayerVisibility(true, targetMode);
                setPanelTwoVisible(false);
                setCuePanelVisible(false);
                setPanelOneVisible(true);
                break;
            default:
                setPrimaryOverlayVisible(false);
                setSecondaryOverlayVisible(false);
                updateLayerVisibility(false, -1);
                setPanelOneVisible(false);
                setPanelTwoVisible(false);
        }
    }

    /**
     * Returns the row count of the cue list. The memory-cue and hot-cue lists each add one fixed
     * row plus one row per entry, and a list with no entries adds one more row in their place.
     * With 3 memory cues and 2 hot cues that is 1+3+1+2 = 7; with none at all it is 1+1+1+1 = 4. A
     * negative count still gets the extra row but is also added, so it lowers the total.
     */
    private int getCueCount() {
        if (this.playerIo != null) {
            int[] hot_look_num_out = new int[1];
            int mem_look_num = this.playerIo.getMemCueNum(null, null);
            int hot_loop_num = this.playerIo.getHotCueNum(hot_look_num_out, null);
            // an empty cue list still counts as one row
            return (mem_look_num <= 0 ? 1 : 0) + 1 + mem_look_num + 1 + (hot_loop_num <= 0 ? 1 : 0) + hot_loop_num;
        }
        // This matches the count for two empty lists, so the list is sized the same before a
        // player is attached.
        return 4;
    }

    // Sends a cancel event to every control and releases the player's held buttons.
    private void cancelAllTouches() {
        // Action 3 is ACTION_CANCEL. Down and event times are 0, and the coordinates -1,-1 lie
        // outside any view's bounds.
        MotionEvent evt = MotionEvent.obtain(0, 0, 3, -1.0f, -1.0f, 0);
        if (this.waveformView != null && this.waveformView.playerStateView != null) {
            this.waveformView.playerStateView.onTouchEvent(evt);
        }
        if (this.waveView != null) {
            this.waveView.onTouchEvent(evt);
        }
        if (this.zoomView != null) {
            this.zoomView.onTouchEvent(evt);
        }
        if (this.beatDisplay != null) {
            this.beatDisplay.onTouchEvent(evt);
        }
        if (this.bpmDisplay != null) {
            this.bpmDisplay.onTouchEvent(evt);
        }
        if (this.playButton != null) {
            this.playButton.onTouchEvent(evt);
        }
        if (this.beatMemoryButton != null) {
            this.beatMemoryButton.onTouchEvent(evt);
        }
        if (this.beatNextButton != null) {
            this.beatNextButton.onTouchEvent(evt);
        }
        if (this.beatCueButton != null) {
            this.beatCueButton.onTouchEvent(evt);
        }
        if (this.autobeat4Button != null) {
            this.autobeat4Button.onTouchEvent(evt);
        }
        if (this.autobeat8Button != null) {
            this.autobeat8Button.onTouchEvent(evt);
        }
        if (this.autobeat16Button != null) {
            this.autobeat16Button.onTouchEvent(evt);
        }
        if (this.autobeat32Button != null) {
            this.autobeat32Button.onTouchEvent(evt);
        }
        if (this.memoryButton != null) {
            this.memoryButton.onTouchEvent(evt);
        }
        if (this.cueOpenButton != null) {
            this.cueOpenButton.onTouchEvent(evt);
        }
        if (this.callLeftButton != null) {
            this.callLeftButton.onTouchEvent(evt);
        }
        if (this.callRightButton != null) {
            this.callRightButton.onTouchEvent(evt);
        }
        if (this.barBackground != null) {
            this.barBackground.onTouchEvent(evt);
        }
        if (this.trackNextButton != null) {
            this.trackNextButton.onTouchEvent(evt);
        }
        if (this.trackPrevButton != null) {
            this.trackPrevButton.onTouchEvent(evt);
        }
        if (this.playButton2 != null) {
            this.playButton2.onTouchEvent(evt);
        }
        if (this.cueButton2 != null) {
            this.cueButton2.onTouchEvent(evt);
        }
        if (this.beatFrame != null) {
            this.beatFrame.onTouchEvent(evt);
        }
        if (this.bottomSelectorF != null) {
            this.bottomSelectorF.onTouchEvent(evt);
        }
        if (this.beatShiftLeftButton2 != null) {
            this.beatShiftLeftButton2.onTouchEvent(evt);
        }
        if (this.beatShiftPosButton != null) {
            this.beatShiftPosButton.onTouchEvent(evt);
        }
        if (this.beatShiftRightButton != null) {
            this.beatShiftRightButton.onTouchEvent(evt);
        }
        if (this.beatBpmEditButton != null) {
            this.beatBpmEditButton.onTouchEvent(evt);
        }
        if (this.beatBpmEditText != null) {
            this.beatBpmEditText.onTouchEvent(evt);
        }
        if (this.beatExpandButton != null) {
            this.beatExpandButton.onTouchEvent(evt);
        }
        if (this.beatNarrowButton != null) {
            this.beatNarrowButton.onTouchEvent(evt);
        }
        if (this.beatDoubleButton != null) {
            this.beatDoubleButton.onTouchEvent(evt);
        }
        if (this.beatHalfButton != null) {
            this.beatHalfButton.onTouchEvent(evt);
        }
        if (this.beatResetButton != null) {
            this.beatResetButton.onTouchEvent(evt);
        }
        if (this.beatSetButton != null) {
            this.beatSetButton.onTouchEvent(evt);
        }
        if (this.beatUndoButton != null) {
            this.beatUndoButton.onTouchEvent(evt);
        }
        if (this.beatVolumeView != null) {
            this.beatVolumeView.onTouchEvent(evt);
        }
        if (this.beatBarBackground != null) {
            this.beatBarBackground.onTouchEvent(evt);
        }
        if (this.beatTrackNextButton != null) {
            this.beatTrackNextButton.onTouchEvent(evt);
        }
        if (this.beatTouchPadA != null) {
            this.beatTouchPadA.onTouchEvent(evt);
        }
        if (this.beatTouchPadB != null) {
            this.beatTouchPadB.onTouchEvent(evt);
        }
        if (this.beatSetLeftButton != null) {
            this.beatSetLeftButton.onTouchEvent(evt);
        }
        if (this.beatSetRightButton != null) {
            this.beatSetRightButton.onTouchEvent(evt);
        }
        if (this.beatUnitSetButton != null) {
            this.beatUnitSetButton.onTouchEvent(evt);
        }
        if (this.beatShiftLeftButton != null) {
            this.beatShiftLeftButton.onTouchEvent(evt);
        }
        if (this.beatShiftPosButton2 != null) {
            this.beatShiftPosButton2.onTouchEvent(evt);
        }
        if (this.beatShiftRightButton2 != null) {
            this.beatShiftRightButton2.onTouchEvent(evt);
        }
        if (this.beatShiftTouch != null) {
            this.beatShiftTouch.onTouchEvent(evt);
        }
        if (this.bottomPlayButton != null) {
            this.bottomPlayButton.onTouchEvent(evt);
        }
        if (this.beatBpmDecButton != null) {
            this.beatBpmDecButton.onTouchEvent(evt);
        }
        if (this.beatBpmIncButton != null) {
            this.beatBpmIncButton.onTouchEvent(evt);
        }
        if (this.beatBpmDoubleButton != null) {
            this.beatBpmDoubleButton.onTouchEvent(evt);
        }
        if (this.beatBpmHalfButton != null) {
            this.beatBpmHalfButton.onTouchEvent(evt);
        }
        if (this.beatIndexResetButton != null) {
            this.beatIndexResetButton.onTouchEvent(evt);
        }
        if (this.beatIndexSetButton != null) {
            this.beatIndexSetButton.onTouchEvent(evt);
        }
        if (this.beatUndoButton2 != null) {
            this.beatUndoButton2.onTouchEvent(evt);
        }
        if (this.soundVolumeButton != null) {
            this.soundVolumeButton.onTouchEvent(evt);
        }
        if (this.cueEditController != null) {
            this.cueEditController.onTouchEvent(evt);
        }
        if (this.browsePanelE != null) {
            this.browsePanelE.onTouchEvent(evt);
        }
        if (this.cueSlotLabelJ != null) {
            this.cueSlotLabelJ.onTouchEvent(evt);
        }
        if (this.cueSlotLabelK != null) {
            this.cueSlotLabelK.onTouchEvent(evt);
        }
        if (this.cueSlotLabelL != null) {
            this.cueSlotLabelL.onTouchEvent(evt);
        }
        if (this.cueSlotLabelM != null) {
            this.cueSlotLabelM.onTouchEvent(evt);
        }
        if (this.cueBarI != null) {
            this.cueBarI.onTouchEvent(evt);
        }
        if (this.cueBarJ != null) {
            this.cueBarJ.onTouchEvent(evt);
        }
        if (this.listContainerView != null) {
            this.listContainerView.onTouchEvent(evt);
        }
        // One event object is shared by every control, so it is recycled only after the last
        // control has received it. It must not be used after this point.
        evt.recycle();
        // The player is told to release each held action directly: cue, beat shift left and right,
        // BPM up and down, waveform and zoom. This does not depend on what each view does on
        // cancel. Nothing here runs when no player is attached.
        if (this.playerIo != null) {
            this.playerIo.cueButtonUp();
            this.playerIo.beatShiftLeftButtonUp();
            this.playerIo.beatShiftRightButtonUp();
            this.playerIo.beatBpmIncButtonUp();
            this.playerIo.beatBpmDecButtonUp();
            this.playerIo.waveUp(0);
            this.playerIo.zoomUp(null);
        }
    }
}
