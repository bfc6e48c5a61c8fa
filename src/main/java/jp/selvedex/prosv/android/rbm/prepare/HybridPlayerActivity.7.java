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
import jp.selvedex.prosv.android.rbm.titlebar.MarqueeTitleRow;

public class HybridPlayerActivity extends BaseActivity implements MultiTouchView.MultiTouchListener,
		RbmPlayerIo.OnRBMPlayerListener {

	private boolean dialogShown = false;
	private boolean animateTransitions = false;

	RbmPlayerIo playerIo = null;
	int selectedIndex = -1;
	private int autoNext = 1;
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

	/**
	 * Handle player touch when the pointer is released.
	 */
	@Override
	public boolean onPointerUp(View v, float[] x, float[] y, MotionEvent event) {
		// A release with no target view is reported as not consumed.
		if (v == null) {
			return false;
		}
		// Views are matched by identity, so each branch handles exactly one view or one pair. Most
		// actions fire only when the first pointer is released inside the view's bounds, so
		// sliding off a button before lifting cancels it. Only x[0] and y[0] are read, so the
		// arrays must hold at least one pointer.
		if (v == this.waveformView.button) {
			if (isPointInsideView(v, x[0], y[0])) {
				finishBeatEdit();
			}
		} else if (v == bpmDisplay) {
			if (isPointInsideView(v, x[0], y[0])) {
				// Player states 0, 1 and 2 are each set together with animateTransitions, so the
				// following state change can animate.
				playerIo.setPlayerState(0);
				animateTransitions = true;
			}
		} else if (v == beatDisplay) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.setPlayerState(1);
				animateTransitions = true;
			}
		} else if (v == waveView) {
			// The first pointer's x is truncated and shifted by 20 before reaching the player: a
			// release at 120.9 sends 100. This branch returns true without calling the view's own
			// onTouchEvent.
			playerIo.waveUp(((int) x[0]) - 20);
			return true;
		} else if (v == zoomView) {
			// Every pointer is passed, not just the first. Each coordinate is truncated toward
			// zero, so 12.7 becomes 12.
			int[] ix = new int[x.length];
			for (int i = 0; i < x.length; i++) {
				ix[i] = (int) x[i];
			}
			playerIo.zoomUp(ix);
			return true;
		} else if (v == memoryButton) { // hot cue 1
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueButtonUp(0);
			}
		} else if (v == cueOpenButton) { // hot cue 1 delete
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueDelButtonUp(0);
			}
		} else if (v == callLeftButton) { // hot cue 2
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueButtonUp(1);
			}
		} else if (v == callRightButton) { // hot cue 2 delete
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueDelButtonUp(1);
			}
		} else if (v == barBackground) { // hot cue 3
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueButtonUp(2);
			}
		} else if (v == trackNextButton) { // hot cue 3 delete
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueDelButtonUp(2);
			}
		} else if (v == trackPrevButton) { // hot cue 4
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueButtonUp(3);
			}
		} else if (v == playButton2) { // hot cue 4 delete
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueDelButtonUp(3);
			}
		} else if (v == cueButton2) { // hot cue 5
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueButtonUp(4);
			}
		} else if (v == beatFrame) { // hot cue 5 delete
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueDelButtonUp(4);
			}
		} else if (v == bottomSelectorF) { // hot cue 6
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueButtonUp(5);
			}
		} else if (v == beatShiftLeftButton2) { // hot cue 6 delete
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueDelButtonUp(5);
			}
		} else if (v == beatShiftPosButton) { // hot cue 7
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueButtonUp(6);
			}
		} else if (v == beatShiftRightButton) { // hot cue 7 delete
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueDelButtonUp(6);
			}
		} else if (v == beatBpmEditButton) { // hot cue 8
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueButtonUp(7);
			}
		} else if (v == beatBpmEditText) { // hot cue 8 delete
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueDelButtonUp(7);
			}
		} else if (v == beatExpandButton) {
			if (isPointInsideView(v, x[0], y[0])) {
				// Expand and narrow light as a pair, with exactly one lit. Both are set before
				// switchCueLayout, which then sees the new selection.
				beatExpandButton.setLightState(true);
				beatNarrowButton.setLightState(false);
				switchCueLayout();
			}
		} else if (v == beatNarrowButton) {
			if (isPointInsideView(v, x[0], y[0])) {
				beatExpandButton.setLightState(false);
				beatNarrowButton.setLightState(true);
				switchCueLayout();
			}
		} else if (v == beatUndoButton || v == cueEditController) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.memCueRecButtonUp();
			}
		} else if (v == beatVolumeView) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.setPlayerState(2);
				animateTransitions = true;
			}
		} else if (v == beatBarBackground || v == cueSlotLabelJ) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.memCueLeftButtonUp();
			}
		} else if (v == beatTrackNextButton || v == cueSlotLabelK) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.memCueRightButtonUp();
			}
		} else if (v == beatCueButton) {
			if (isPointInsideView(v, x[0], y[0])) {
				// When the player answers false, the selection resets to index 0 and beat editing
				// ends. The same rule repeats in each prev and next branch below.
				if (!playerIo.prevButtonUp()) {
					selectedIndex = 0;
					finishBeatEdit();
				}
			}
		} else if (v == beatNextButton) {
			if (isPointInsideView(v, x[0], y[0])) {
				if (!playerIo.nextButtonUp()) {
					selectedIndex = 0;
					finishBeatEdit();
				}
			}
		} else if (v == beatSetLeftButton) {
			if (isPointInsideView(v, x[0], y[0])) {
				if (!playerIo.nextButtonUp()) {
					selectedIndex = 0;
					finishBeatEdit();
				}
			}
		} else if (v == cueSlotLabelL) {
			if (isPointInsideView(v, x[0], y[0])) {
				if (!playerIo.nextButtonUp()) {
					selectedIndex = 0;
					finishBeatEdit();
				}
			}
		} else if (v == beatSetRightButton) {
			if (isPointInsideView(v, x[0], y[0])) {
				if (!playerIo.prevButtonUp()) {
					selectedIndex = 0;
					finishBeatEdit();
				}
			}
		} else if (v == cueSlotLabelM) {
			if (isPointInsideView(v, x[0], y[0])) {
				if (!playerIo.prevButtonUp()) {
					selectedIndex = 0;
					finishBeatEdit();
				}
			}
		} else if (v == playButton) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.playButtonUp();
			}
		} else if (v == beatTouchPadA) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.playButtonUp();
			}
		} else if (v == cueBarI) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.playButtonUp();
			}
		} else if (v == beatMemoryButton) {
			// Here there is no bounds check, so the player always receives the release, even when
			// the finger slid off the view. The same holds for the other cueButtonUp branches and
			// for the two beat-shift branches.
			playerIo.cueButtonUp();
		} else if (v == beatTouchPadB) {
			playerIo.cueButtonUp();
		} else if (v == cueBarJ) {
			playerIo.cueButtonUp();
		} else if (v == autobeat4Button) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.quantizeButtonUp();
			}
		} else if (v == autobeat8Button) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.loopInButtonUp();
			}
		} else if (v == autobeat16Button) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.loopOutButtonUp();
			}
		} else if (v == autobeat32Button) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.reLoopButtonUp();
			}
		} else if (v == beatDoubleButton) { // auto loop 1/4
			if (isPointInsideView(v, x[0], y[0])) {
				// The value passed is the loop divisor from the trailing comment, so 4 stands for
				// 1/4.
				playerIo.autoLoopButtonUp(4);
			}
		} else if (v == beatHalfButton) { // auto loop 1/8
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.autoLoopButtonUp(8);
			}
		} else if (v == beatResetButton) { // auto loop 1/16
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.autoLoopButtonUp(16);
			}
		} else if (v == beatSetButton) { // auto loop 1/32
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.autoLoopButtonUp(32);
			}
		} else if (v == beatUnitSetButton) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.beatUnitSetButtonUp();
			}
		} else if (v == beatShiftLeftButton) {
			playerIo.beatShiftLeftButtonUp();
		} else if (v == beatShiftRightButton2) {
			playerIo.beatShiftRightButtonUp();
		} else if (v == beatShiftPosButton2) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.beatShiftPosButtonUp();
			}
		} else if (v == beatBpmIncButton) {
			// While the beat is dynamic, BPM increment and decrement releases are dropped. They
			// are also sent without a bounds check.
			if (!playerIo.isBeatDynamic()) {
				playerIo.beatBpmIncButtonUp();
			}
		} else if (v == beatBpmDecButton) {
			if (!playerIo.isBeatDynamic()) {
				playerIo.beatBpmDecButtonUp();
			}
		} else if (v == beatBpmDoubleButton) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.beatBpmDoubleButtonUp();
			}
		} else if (v == beatBpmHalfButton) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.beatBpmHalfButtonUp();
			}
		} else if (v == beatIndexResetButton) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.beatIndexResetButtonUp();
			}
		} else if (v == beatIndexSetButton) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.beatIndexSetButtonUp();
			}
		} else if (v == beatUndoButton2) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.beatUndoButtonUp();
			}
		} else if (v == soundVolumeButton) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.soundVolumeButtonUp();
			}
			// The press state is cleared however the release ended, so the button never stays
			// drawn as pressed.
			soundVolumeButton.setPressState(false);
		} else if (v == beatShiftTouch) {
			if (isPointInsideView(v, x[0], y[0])) {
				showBpmEditDialog();
			}
			// The press state cleared here belongs to bottomPlayButton, not to the view that was
			// touched. It is cleared whether or not the dialog opens.
			bottomPlayButton.setPressState(false);
		} else if (v == browsePanelE) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.setPlayerState(0);
				animateTransitions = true;
			}
		} else if (v == listContainerView) {
			// The whole event goes to the container's dispatchTouchEvent so its children can
			// handle it, and that result is returned instead of falling through.
			return listContainerView.dispatchTouchEvent(event);
		}
		// Any release not returned above still reaches the view's own onTouchEvent, so the view
		// can update its pressed state. The view's result becomes the return value.
		return v.onTouchEvent(event);
	}
}
