package jp.selvedex.prosv.android.rbm.prepare;

import android.view.MotionEvent;
import android.view.View;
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
import jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView;
import jp.selvedex.prosv.android.rbm.titlebar.MarqueeTitleRow;
import app.dialog.AlertDialogFragment;
import ui.list.view.ListContainerView;

/**
 * Screen that routes MultiTouchView pointer callbacks to player controls. Each handler matches the
 * touched view by identity against the fields below and, for most controls, forwards the matching
 * RbmPlayerIo call only after the view itself accepts the touch.
 */
public class HybridPlayerActivity extends BaseActivity implements MultiTouchView.MultiTouchListener, RbmPlayerIo.OnRBMPlayerListener {
	RbmPlayerIo playerIo = null;
	/**
	 * Starts at -1 and is set to 0 when a next or previous press finds no track and beat editing
	 * is finished.
	 */
	int selectedIndex = -1;
	/**
	 * Default only; initLayout overwrites it with app.getAutoNext().
	 */
	private int autoNext = 1;
	MarqueeTitleRow titleBar = null;
	WaveformView waveView = null;
	private WaveformView2 zoomView = null;
	private DisableableImageButton cueButton = null;
	private DisableableImageButton playerMode = null;
	private LightToggleButton autobeat4Button = null;
	private LightToggleButton beatHalfButton = null;
	private LightToggleButton beatResetButton = null;
	private LightToggleButton beatSetButton = null;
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
	private LightToggleButton autobeat8Button = null;
	private LightToggleButton autobeat16Button = null;
	private LightToggleButton autobeat32Button = null;
	private LightToggleButton beatDoubleButton = null;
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
	private PressImageButton nextButtonB = null;
	private PressImageButton prevButtonB = null;
	private LightToggleButton beatTouchPadA = null;
	private LightToggleButton beatTouchPadB = null;
	private CueButton cueEditController = null;
	private DisableableImageButton browsePanelE = null;
	private PressImageButton beatSetLeftButton = null;
	private PressImageButton beatSetRightButton = null;
	ListContainerView listContainerView = null;

	/**
	 * First-pointer handler. Returning false refuses the touch, and the rules are checked in this
	 * order: null, not visible, disabled. Controls that take a single finger refuse any event that
	 * carries more than one pointer.
	 */
	@Override
	public boolean onPointerDown(View target, float[] x, float[] y, MotionEvent event) {
        boolean ret;

        if(target == null)
            return false;

        if(target.getVisibility() != View.VISIBLE) {
            return false;
        }

        if(!target.isEnabled()) {
            return false;
        }

        // These three are single-touch only; a single pointer still goes to the view's own
        // onTouchEvent at the end.
        if(target == titleBar.titleView) {
            if(x.length > 1 || y.length > 1)
                return false;
        } else if(target == playerMode) {
            if(x.length > 1 || y.length > 1)
                return false;
        } else if(target == cueButton) {
            if(x.length > 1 || y.length > 1)
                return false;
        } else if(target == waveView) {
            if(x.length > 1 || y.length > 1)
                return false;
            // Waveform positions are sent 20 pixels left of the view x, truncated to int: a touch
            // at x = 120.7 sends 100. A touch with x under 20 sends a negative value.
            playerIo.waveDown((int)x[0] - 20);
            return true;
        } else if(target == zoomView) {
            // The zoom view takes every pointer, so pinches reach the player. For x = {35.9,
            // 210.2} the player gets {35, 210}.
            int[] pos = new int[x.length];
            for(int i = 0; i < x.length; i++) {
                pos[i] = (int)x[i];
            }
            playerIo.zoomDown(pos);
            return true;
        } else if(target == memoryButton) {
            // Hot cue controls come in pairs for slots 0 to 7: the first of each pair calls
            // hotCueButtonDown(n), the second calls hotCueDelButtonDown(n). The player is called
            // only if the view accepted the touch, so a refused press changes no cue.
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueButtonDown(0);
            }
            return ret;
        } else if(target == cueOpenButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueDelButtonDown(0);
            }
            return ret;
        } else if(target == callLeftButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueButtonDown(1);
            }
            return ret;
        } else if(target == callRightButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueDelButtonDown(1);
            }
            return ret;
        } else if(target == barBackground) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueButtonDown(2);
            }
            return ret;
        } else if(target == trackNextButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueDelButtonDown(2);
            }
            return ret;
        } else if(target == trackPrevButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueButtonDown(3);
            }
            return ret;
        } else if(target == playButton2) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueDelButtonDown(3);
            }
            return ret;
        } else if(target == cueButton2) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueButtonDown(4);
            }
            return ret;
        } else if(target == beatFrame) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueDelButtonDown(4);
            }
            return ret;
        } else if(target == bottomSelectorF) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueButtonDown(5);
            }
            return ret;
        } else if(target == beatShiftLeftButton2) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueDelButtonDown(5);
            }
            return ret;
        } else if(target == beatShiftPosButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueButtonDown(6);
            }
            return ret;
        } else if(target == beatShiftRightButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueDelButtonDown(6);
            }
            return ret;
        } else if(target == beatBpmEditButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueButtonDown(7);
            }
            return ret;
        } else if(target == beatBpmEditText) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueDelButtonDown(7);
            }
            return ret;
        } else if(target == beatExpandButton) {
            // These two only update their own view state here; no player call is made on press.
            return target.onTouchEvent(event);
        } else if(target == beatNarrowButton) {
            return target.onTouchEvent(event);
        } else if(target == beatUndoButton
                  || target == cueEditController) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.memCueRecButtonDown();
            }
            return ret;
        } else if(target == beatVolumeView) {
            // passed on to the view below
        } else if(target == beatBarBackground
                  || target == beatSetLeftButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.memCueLeftButtonDown();
            }
            return ret;
        } else if(target == beatTrackNextButton
                  || target == beatSetRightButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.memCueRightButtonDown();
            }
            return ret;
        } else if(target == autobeat4Button) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.quantizeButtonDown();
            }
            return ret;
        } else if(target == autobeat8Button) {
            // Loop lengths sent are 4, 8, 16 and 32 for autobeat8Button, autobeat16Button,
            // autobeat32Button and beatDoubleButton. autobeat4Button calls quantizeButtonDown
            // instead.
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.autoLoopButtonDown(4);
            }
            return ret;
        } else if(target == autobeat16Button) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.autoLoopButtonDown(8);
            }
            return ret;
        } else if(target == autobeat32Button) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.autoLoopButtonDown(16);
            }
            return ret;
        } else if(target == beatDoubleButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.autoLoopButtonDown(32);
            }
            return ret;
        } else if(target == beatMemoryButton
                  || target == beatTouchPadB
                  || target == cueBarJ) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.cueButtonDown();
            }
            return ret;
        } else if(target == beatHalfButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.loopInButtonDown();
            }
            return ret;
        } else if(target == beatResetButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.loopOutButtonDown();
            }
            return ret;
        } else if(target == beatSetButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.reLoopButtonDown();
            }
            return ret;
        } else if(target == beatShiftTouch) {
            // This touch area only shows bottomPlayButton as pressed; onPointerCancel clears it
            // again.
            ret = target.onTouchEvent(event);
            if(ret) {
                bottomPlayButton.setPressState(true);
            }
            return ret;
        } else if(target == soundVolumeButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.soundVolumeButtonDown();
                soundVolumeButton.setPressState(true);
            }
            return ret;
        } else if(target == beatUndoButton2) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.beatUndoButtonDown();
            }
            return ret;
        } else if(target == beatUnitSetButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.beatUnitSetButtonDown();
            }
            return ret;
        } else if(target == beatShiftLeftButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.beatShiftLeftButtonDown();
            }
            return ret;
        } else if(target == beatShiftRightButton2) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.beatShiftRightButtonDown();
            }
            return ret;
        } else if(target == beatShiftPosButton2) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.beatShiftPosButtonDown();
            }
            return ret;
        } else if(target == beatBpmIncButton) {
            // With a fixed beat grid the press goes straight to the player, and onPointerCancel
            // sends the matching Up call.
            if(!playerIo.isBeatDynamic()) {
                ret = target.onTouchEvent(event);
                if(ret) {
                    playerIo.beatBpmIncButtonDown();
                }
                return ret;
            }
            // With a dynamic grid only a single finger may open the confirmation dialog.
            if(x.length > 1 || y.length > 1) {
                return false;
            }
            // a dynamic beat grid asks for confirmation first
            AlertDialogFragment.AlertListener listener = new BpmIncListener(this);
            showDialogWithListener("comfirm_edit_bpm_inc", listener);
            // Returning false keeps the view from taking the press. No Down is sent, and
            // onPointerCancel sends no Up for a dynamic grid either, so the two stay paired.
            return false;
        } else if(target == beatBpmDecButton) {
            if(!playerIo.isBeatDynamic()) {
                ret = target.onTouchEvent(event);
                if(ret) {
                    playerIo.beatBpmDecButtonDown();
                }
                return ret;
            }
            if(x.length > 1 || y.length > 1) {
                return false;
            }
            AlertDialogFragment.AlertListener listener = new BpmDecListener(this);
            showDialogWithListener("comfirm_edit_bpm_dec", listener);
            return false;
        } else if(target == beatBpmDoubleButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.beatBpmDoubleButtonDown();
            }
            return ret;
        } else if(target == beatBpmHalfButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.beatBpmHalfButtonDown();
            }
            return ret;
        } else if(target == beatIndexResetButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.beatIndexResetButtonDown();
            }
            return ret;
        } else if(target == beatIndexSetButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.beatIndexSetButtonDown();
            }
            return ret;
        } else if(target == beatNextButton
                  || target == nextButtonB
                  || target == cueSlotLabelL) {
            ret = target.onTouchEvent(event);
            // nextButtonDown and prevButtonDown return false when there is no track in that
            // direction. In that case beat editing is finished with selectedIndex reset to 0.
            if(ret && !playerIo.nextButtonDown()) {
                // no next track
                selectedIndex = 0;
                finishBeatEdit();
            }
            return ret;
        } else if(target == beatCueButton
                  || target == prevButtonB
                  || target == cueSlotLabelM) {
            ret = target.onTouchEvent(event);
            if(ret && !playerIo.prevButtonDown()) {
                // no previous track
                selectedIndex = 0;
                finishBeatEdit();
            }
            return ret;
        } else if(target == playButton
                  || target == beatTouchPadA
                  || target == cueBarI) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.playButtonDown();
            }
            return ret;
        } else if(target == browsePanelE) {
        } else if(target == listContainerView) {
            // The list gets dispatchTouchEvent rather than onTouchEvent, so its child rows can
            // receive the touch.
            return listContainerView.dispatchTouchEvent(event);
        } else {
            // Any view not listed above is single-touch only.
            if(x.length > 1 || y.length > 1) {
                return false;
            }
        }

        // beatVolumeView and browsePanelE reach this line with no pointer-count check, so they
        // also accept multi-pointer events.
        return target.onTouchEvent(event);
    }

	/**
	 * Move events skip the visibility and enabled checks made on press. Branches that return true
	 * keep the move from the view; empty branches pass it to the view's onTouchEvent below.
	 */
	@Override
	public boolean onPointerMove(View target, float[] x, float[] y, MotionEvent event) {
		if(target == null)
		    return false;

        if(target == titleBar.titleView) {
            // passed on to the view below
        } else if(target == playerMode) {
        } else if(target == cueButton) {
        } else if(target == waveView) {
            // Same 20-pixel offset as waveDown, so press and drag positions agree.
            playerIo.waveMove((int)x[0] - 20);
            return true;
        } else if(target == zoomView) {
            int[] pos = new int[x.length];
            for(int i = 0; i < x.length; i++) {
                pos[i] = (int)x[i];
            }
            playerIo.zoomMove(pos);
            return true;
        } else if(target == memoryButton
                 || target == cueOpenButton
                 || target == callLeftButton
                 || target == callRightButton
                 || target == barBackground
                 || target == trackNextButton
                 || target == trackPrevButton
                 || target == playButton2
                 || target == cueButton2
                 || target == beatFrame
                 || target == bottomSelectorF
                 || target == beatShiftLeftButton2
                 || target == beatShiftPosButton
                 || target == beatShiftRightButton
                 || target == beatBpmEditButton
                 || target == beatBpmEditText
                 || target == beatExpandButton
                 || target == beatNarrowButton) {
        } else if(target == beatUndoButton
                 || target == cueEditController
                 || target == beatVolumeView) {
        } else if(target == beatBarBackground
                 || target == beatSetLeftButton
                 || target == beatTrackNextButton
                 || target == beatSetRightButton) {
        } else if(target == autobeat4Button
                 || target == autobeat8Button
                 || target == autobeat16Button
                 || target == autobeat32Button
                 || target == beatDoubleButton) {
        } else if(target == beatMemoryButton
                 || target == beatTouchPadB
                 || target == cueBarJ) {
            // Moves are consumed here so the view does not act on them while the cue button is
            // held.
            return true;
        } else if(target == beatHalfButton
                 || target == beatResetButton
                 || target == beatSetButton
                 || target == beatShiftTouch) {
        } else if(target == soundVolumeButton) {
            // Dragging off the volume button releases it: its pointers are dropped from
            // multiTouchView, a pending long press is cancelled and the pressed look is cleared.
            // The move is still passed to the view below.
            if(!isPointInsideView(target, x[0], y[0])) {
                multiTouchView.removePointersFor(soundVolumeButton);
                soundVolumeButton.cancelLongPress();
                soundVolumeButton.setPressState(false);
            }
        } else if(target == beatUndoButton2
                  || target == beatUnitSetButton) {
        } else if(target == beatShiftLeftButton) {
            // Held shift buttons consume moves; the matching Up is sent from onPointerCancel.
            return true;
        } else if(target == beatShiftRightButton2) {
            return true;
        } else if(target == beatShiftPosButton2) {
        } else if(target == beatBpmIncButton) {
            return true;
        } else if(target == beatBpmDecButton) {
            return true;
        } else if(target == beatBpmDoubleButton
                 || target == beatBpmHalfButton
                 || target == beatIndexResetButton
                 || target == beatIndexSetButton
                 || target == beatNextButton
                 || target == nextButtonB
                 || target == cueSlotLabelL
                 || target == beatCueButton
                 || target == prevButtonB
                 || target == cueSlotLabelM
                 || target == playButton
                 || target == beatTouchPadA
                 || target == cueBarI) {
        } else if(target == browsePanelE) {
        } else if(target == listContainerView) {
            return listContainerView.dispatchTouchEvent(event);
        }

        // Unlike the press handler, this has no fallback branch, so every other target receives
        // the move.
        return target.onTouchEvent(event);
	}

	/**
	 * Cancel handler. Every field and playerIo is null-checked here, unlike in the press and move
	 * handlers. If playerIo is null, waveView and zoomView fall through to their own onTouchEvent.
	 */
	@Override
	public boolean onPointerCancel(View target, float[] x, float[] y, MotionEvent event) {
        // Once the activity is finishing, cancels are reported as handled and nothing else is
        // touched.
        if(isFinishing()) {
            return true;
        }

		if(target == null)
		    return false;

        // The title bar is read once into a local so the null check and the comparison use the
        // same reference.
        BaseTitleBarView titleBarView = titleBar;
        if(titleBarView != null && target == titleBarView.titleView) {
            // passed on to the view below
        } else if(target == playerMode) {
        } else if(target == cueButton) {
        } else if(target == waveView) {
            if(playerIo != null) {
                // A cancelled waveform drag is ended with position 0; a cancelled zoom is ended
                // with a null pointer array.
                playerIo.waveMove(0);
                return true;
            }
        } else if(target == zoomView) {
            if(playerIo != null) {
                playerIo.zoomMove(null);
                return true;
            }
        } else if(target == memoryButton
                 || target == cueOpenButton
                 || target == callLeftButton
                 || target == callRightButton
                 || target == barBackground
                 || target == trackNextButton
                 || target == trackPrevButton
                 || target == playButton2
                 || target == cueButton2
                 || target == beatFrame
                 || target == bottomSelectorF
                 || target == beatShiftLeftButton2
                 || target == beatShiftPosButton
                 || target == beatShiftRightButton
                 || target == beatBpmEditButton
                 || target == beatBpmEditText
                 || target == beatExpandButton
                 || target == beatNarrowButton) {
        } else if(target == beatUndoButton
                 || target == cueEditController
                 || target == beatVolumeView) {
        } else if(target == beatBarBackground
                 || target == beatSetLeftButton
                 || target == beatTrackNextButton
                 || target == beatSetRightButton) {
        } else if(target == autobeat4Button
                 || target == autobeat8Button
                 || target == autobeat16Button
                 || target == autobeat32Button
                 || target == beatDoubleButton) {
        } else if(target == beatMemoryButton
                 || target == beatTouchPadB
                 || target == cueBarJ) {
            // The cue buttons send their Up only here. Hot cue, loop and the other button groups
            // get no player call on cancel.
            if(playerIo != null) {
                playerIo.cueButtonUp();
            }
        } else if(target == beatHalfButton
                 || target == beatResetButton
                 || target == beatSetButton) {
        } else if(target == beatShiftTouch) {
            if(bottomPlayButton != null) {
                bottomPlayButton.setPressState(false);
            }
        } else if(target == soundVolumeButton) {
            if(soundVolumeButton != null) {
                soundVolumeButton.setPressState(false);
            }
        } else if(target == beatUndoButton2
                  || target == beatUnitSetButton) {
        } else if(target == beatShiftLeftButton) {
            if(playerIo != null) {
                playerIo.beatShiftLeftButtonUp();
            }
        } else if(target == beatShiftRightButton2) {
            if(playerIo != null) {
                playerIo.beatShiftRightButtonUp();
            }
        } else if(target == beatShiftPosButton2) {
        } else if(target == beatBpmIncButton) {
            // The Up is sent only for a fixed grid, matching the press path, which sends no Down
            // for a dynamic grid.
            if(playerIo != null && !playerIo.isBeatDynamic()) {
                playerIo.beatBpmIncButtonUp();
            }
        } else if(target == beatBpmDecButton) {
            if(playerIo != null && !playerIo.isBeatDynamic()) {
                playerIo.beatBpmDecButtonUp();
            }
        } else if(target == beatBpmDoubleButton
                 || target == beatBpmHalfButton
                 || target == beatIndexResetButton
                 || target == beatIndexSetButton
                 || target == beatNextButton
                 || target == nextButtonB
                 || target == cueSlotLabelL
                 || target == beatCueButton
                 || target == prevButtonB
                 || target == cueSlotLabelM
                 || target == playButton
                 || target == beatTouchPadA
                 || target == cueBarI) {
        } else if(target == browsePanelE) {
        } else if(target == listContainerView) {
            return listContainerView.dispatchTouchEvent(event);
        }

        return target.onTouchEvent(event);
    }

	/**
	 * Orientation, play mode, dialog state and autoNext are set before the views are built.
	 * Multi-touch is switched on before the content view is attached, and the session service is
	 * started last.
	 */
	@Override
	protected void initLayout() {
		applyOrientation(2, true);
		app.setPlayMode(1);
		dialogShown = app.isDialogShown();
        autoNext = app.getAutoNext();
		initAnimations();
		initViews();
		rebuildLayout(getResources().getConfiguration().orientation);
		// -1 is passed as the mode here.
		applyModeState(-1);
		contentView.setMultiTouchEnabled(true);
		setContentView(contentView);
		startSessionService();
	}

	@Override
	protected void releaseResources() {
	}

    @Override
    protected void onUserLeave() {
        if(trackInfoPanel != null && trackInfoPanel.isShown())
            trackInfoPanel.onShown();
    }

	/**
	 * Pausing always ends this activity. The timer is stopped, then the player callback and
	 * listener are detached so the player stops calling back into this activity.
	 */
	@Override
	protected void onPausing() {
		stopPositionTimer();

        if(playerIo != null) {
            playerIo.SetCallback(false);
            playerIo.setOnRBMPlayerListener(null);
        }

        // Touches are cancelled before finish() is called. Any cancel that arrives after finish()
        // is ignored by the isFinishing check in onPointerCancel.
        cancelAllTouches();

        finish();
	}

	@Override
	protected void onResuming() {
	    // Pairs with stopPositionTimer in onPausing.
	    startPositionTimer();
	}

}
