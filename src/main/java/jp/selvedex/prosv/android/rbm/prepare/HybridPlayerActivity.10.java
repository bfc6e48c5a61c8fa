package jp.selvedex.prosv.android.rbm.prepare;

import android.view.View;
import android.widget.FrameLayout;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.MultiTouchView;
import jp.selvedex.prosv.android.rbm.editlist.TextSurfaceView;
import jp.selvedex.prosv.android.rbm.list.TrackListScreen2;
import jp.selvedex.prosv.android.rbm.nativeio.RbmPlayerIo;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.CueButton;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.HotCueButton;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.PressButton;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.WaveformView;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.WaveformView2;
import jp.selvedex.prosv.android.rbm.layout.OrientationLayout;
import jp.selvedex.prosv.android.rbm.layout.ViewBounds;
import jp.selvedex.prosv.android.rbm.layout.ViewRecycler;
import jp.selvedex.prosv.android.rbm.touch.ActionImageButton;
import jp.selvedex.prosv.android.rbm.touch.DisableableImageButton;
import jp.selvedex.prosv.android.rbm.touch.LightToggleButton;
import jp.selvedex.prosv.android.rbm.touch.PressImageButton;
import jp.selvedex.prosv.android.rbm.titlebar.MarqueeTitleRow;

/**
 * Screen that listens to both multi-touch input and player events through the two implemented
 * listener interfaces. All widget fields start as null, and onDestroyCleanup sets the guarded ones
 * back to null. A listener callback that runs after teardown will find them null and must check
 * before use.
 */
public class HybridPlayerActivity extends BaseActivity
		implements MultiTouchView.MultiTouchListener, RbmPlayerIo.OnRBMPlayerListener {

	/**
	 * Package-private, like beatPanel, waveformView, waveView and hotcue8DPad, so other classes in
	 * this package can read or replace it. It ends up null after onDestroyCleanup, so any access
	 * from there has to allow for null.
	 */
	TrackListScreen2 deviceState = null;

	private FrameLayout bpmPanel = null;

	private ActionImageButton bpmLabelView = null;

	private FrameLayout bpmPanelFrame = null;

	MultiTouchView beatPanel = null;

	MarqueeTitleRow waveformView = null;

	private FrameLayout beatLayout = null;

	private FrameLayout bottomBar = null;

	private FrameLayout beatPanelFrame = null;

	WaveformView waveView = null;

	TextSurfaceView hotcue8DPad = null;

	private WaveformView2 zoomView = null;

	private TextSurfaceView cueButton = null;

	private TextSurfaceView loopButton = null;

	private TextSurfaceView barsText = null;

	private DisableableImageButton beatDisplay = null;

	private DisableableImageButton bpmDisplay = null;

	private FrameLayout bottomPanel = null;

	private FrameLayout container = null;

	private FrameLayout beatSectionLayout = null;

	private ActionImageButton bankSelectorA = null;

	private ActionImageButton bankSelectorB = null;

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

	private HotCueButton bottomSelectorButton = null;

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

	private ActionImageButton beatTrackPrevButton = null;

	private PressImageButton beatNextButton = null;

	private PressImageButton beatCueButton = null;

	private LightToggleButton playButton = null;

	private LightToggleButton beatMemoryButton = null;

	private ActionImageButton cueCloseButton = null;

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

	private View backgroundView = null;

	/**
	 * Teardown hook from BaseActivity. Each widget field is either passed to ViewRecycler.recycle
	 * or, when non-null, told to drop its resources and then set to null. For the guarded fields,
	 * the null check plus the null assignment make a repeated call skip what was already released.
	 */
	@Override
	protected void onDestroyCleanup() {
		// This is recycled without a null check and without clearing the field, unlike the guarded
		// fields below, so the reference stays set after cleanup.
		ViewRecycler.recycle(this.contentView);

		ViewRecycler.recycle(this.bpmPanel);

		if (this.bpmLabelView != null) {
			this.bpmLabelView.reset();
			this.bpmLabelView = null;
		}

		ViewRecycler.recycle(this.bpmPanelFrame);

		ViewRecycler.recycle(this.beatPanel);

		// This field holds a MarqueeTitleRow despite its name, and that type is let go with
		// release(), not with recycle() or reset().
		if (this.waveformView != null) {
			this.waveformView.release();
			this.waveformView = null;
		}

		ViewRecycler.recycle(this.beatLayout);

		ViewRecycler.recycle(this.bottomBar);

		ViewRecycler.recycle(this.beatPanelFrame);

		// WaveformView here and WaveformView2 below are cleared with recycle(), while the buttons
		// and labels use reset(). Keep the call matched to the declared type when a field's type
		// changes.
		if (this.waveView != null) {
			this.waveView.recycle();
			this.waveView = null;
		}

		ViewRecycler.recycle(this.hotcue8DPad);

		if (this.zoomView != null) {
			this.zoomView.recycle();
			this.zoomView = null;
		}

		ViewRecycler.recycle(this.cueButton);

		ViewRecycler.recycle(this.loopButton);

		ViewRecycler.recycle(this.barsText);

		if (this.beatDisplay != null) {
			this.beatDisplay.reset();
			this.beatDisplay = null;
		}

		if (this.bpmDisplay != null) {
			this.bpmDisplay.reset();
			this.bpmDisplay = null;
		}

		ViewRecycler.recycle(this.bottomPanel);

		ViewRecycler.recycle(this.container);

		ViewRecycler.recycle(this.beatSectionLayout);

		if (this.bankSelectorA != null) {
			this.bankSelectorA.reset();
			this.bankSelectorA = null;
		}

		if (this.bankSelectorB != null) {
			this.bankSelectorB.reset();
			this.bankSelectorB = null;
		}

		if (this.autobeat4Button != null) {
			this.autobeat4Button.reset();
			this.autobeat4Button = null;
		}

		if (this.autobeat8Button != null) {
			this.autobeat8Button.reset();
			this.autobeat8Button = null;
		}

		if (this.autobeat16Button != null) {
			this.autobeat16Button.reset();
			this.autobeat16Button = null;
		}

		if (this.autobeat32Button != null) {
			this.autobeat32Button.reset();
			this.autobeat32Button = null;
		}

		if (this.memoryButton != null) {
			this.memoryButton.reset();
			this.memoryButton = null;
		}

		if (this.cueOpenButton != null) {
			this.cueOpenButton.reset();
			this.cueOpenButton = null;
		}

		if (this.callLeftButton != null) {
			this.callLeftButton.reset();
			this.callLeftButton = null;
		}

		if (this.callRightButton != null) {
			this.callRightButton.reset();
			this.callRightButton = null;
		}

		if (this.barBackground != null) {
			this.barBackground.reset();
			this.barBackground = null;
		}

		if (this.trackNextButton != null) {
			this.trackNextButton.reset();
			this.trackNextButton = null;
		}

		if (this.trackPrevButton != null) {
			this.trackPrevButton.reset();
			this.trackPrevButton = null;
		}

		if (this.playButton2 != null) {
			this.playButton2.reset();
			this.playButton2 = null;
		}

		if (this.cueButton2 != null) {
			this.cueButton2.reset();
			this.cueButton2 = null;
		}

		if (this.beatFrame != null) {
			this.beatFrame.reset();
			this.beatFrame = null;
		}

		if (this.bottomSelectorButton != null) {
			this.bottomSelectorButton.reset();
			this.bottomSelectorButton = null;
		}

		if (this.beatShiftLeftButton2 != null) {
			this.beatShiftLeftButton2.reset();
			this.beatShiftLeftButton2 = null;
		}

		if (this.beatShiftPosButton != null) {
			this.beatShiftPosButton.reset();
			this.beatShiftPosButton = null;
		}

		if (this.beatShiftRightButton != null) {
			this.beatShiftRightButton.reset();
			this.beatShiftRightButton = null;
		}

		if (this.beatBpmEditButton != null) {
			this.beatBpmEditButton.reset();
			this.beatBpmEditButton = null;
		}

		if (this.beatBpmEditText != null) {
			this.beatBpmEditText.reset();
			this.beatBpmEditText = null;
		}

		if (this.beatExpandButton != null) {
			this.beatExpandButton.reset();
			this.beatExpandButton = null;
		}

		if (this.beatNarrowButton != null) {
			this.beatNarrowButton.reset();
			this.beatNarrowButton = null;
		}

		if (this.beatDoubleButton != null) {
			this.beatDoubleButton.reset();
			this.beatDoubleButton = null;
		}

		if (this.beatHalfButton != null) {
			this.beatHalfButton.reset();
			this.beatHalfButton = null;
		}

		if (this.beatResetButton != null) {
			this.beatResetButton.reset();
			this.beatResetButton = null;
		}

		if (this.beatSetButton != null) {
			this.beatSetButton.reset();
			this.beatSetButton = null;
		}

		if (this.beatUndoButton != null) {
			this.beatUndoButton.reset();
			this.beatUndoButton = null;
		}

		if (this.beatVolumeView != null) {
			this.beatVolumeView.reset();
			this.beatVolumeView = null;
		}

		if (this.beatBarBackground != null) {
			this.beatBarBackground.reset();
			this.beatBarBackground = null;
		}

		if (this.beatTrackNextButton != null) {
			this.beatTrackNextButton.reset();
			this.beatTrackNextButton = null;
		}

		if (this.beatTrackPrevButton != null) {
			this.beatTrackPrevButton.reset();
			this.beatTrackPrevButton = null;
		}

		if (this.beatNextButton != null) {
			this.beatNextButton.reset();
			this.beatNextButton = null;
		}

		if (this.beatCueButton != null) {
			this.beatCueButton.reset();
			this.beatCueButton = null;
		}

		if (this.playButton != null) {
			this.playButton.reset();
			this.playButton = null;
		}

		if (this.beatMemoryButton != null) {
			this.beatMemoryButton.reset();
			this.beatMemoryButton = null;
		}

		if (this.cueCloseButton != null) {
			this.cueCloseButton.reset();
			this.cueCloseButton = null;
		}

		if (this.beatUnitSetButton != null) {
			this.beatUnitSetButton.reset();
			this.beatUnitSetButton = null;
		}

		if (this.beatShiftLeftButton != null) {
			this.beatShiftLeftButton.reset();
			this.beatShiftLeftButton = null;
		}

		if (this.beatShiftPosButton2 != null) {
			this.beatShiftPosButton2.reset();
			this.beatShiftPosButton2 = null;
		}

		if (this.beatShiftRightButton2 != null) {
			this.beatShiftRightButton2.reset();
			this.beatShiftRightButton2 = null;
		}

		if (this.beatShiftTouch != null) {
			this.beatShiftTouch.reset();
			this.beatShiftTouch = null;
		}

		// bottomPlayButton is the only PressButton here. It is cleared through recycleBitmaps
		// rather than reset, so changing its type means changing this call as well.
		if (this.bottomPlayButton != null) {
			this.bottomPlayButton.recycleBitmaps();
			this.bottomPlayButton = null;
		}

		if (this.beatBpmDecButton != null) {
			this.beatBpmDecButton.reset();
			this.beatBpmDecButton = null;
		}

		if (this.beatBpmIncButton != null) {
			this.beatBpmIncButton.reset();
			this.beatBpmIncButton = null;
		}

		if (this.beatBpmDoubleButton != null) {
			this.beatBpmDoubleButton.reset();
			this.beatBpmDoubleButton = null;
		}

		if (this.beatBpmHalfButton != null) {
			this.beatBpmHalfButton.reset();
			this.beatBpmHalfButton = null;
		}

		if (this.beatIndexResetButton != null) {
			this.beatIndexResetButton.reset();
			this.beatIndexResetButton = null;
		}

		if (this.beatIndexSetButton != null) {
			this.beatIndexSetButton.reset();
			this.beatIndexSetButton = null;
		}

		if (this.beatUndoButton2 != null) {
			this.beatUndoButton2.reset();
			this.beatUndoButton2 = null;
		}

		if (this.soundVolumeButton != null) {
			this.soundVolumeButton.reset();
			this.soundVolumeButton = null;
		}

		if (this.cueHeaderLabel != null) {
			this.cueHeaderLabel.reset();
			this.cueHeaderLabel = null;
		}

		if (this.beatSetLeftButton != null) {
			this.beatSetLeftButton.reset();
			this.beatSetLeftButton = null;
		}

		if (this.beatSetRightButton != null) {
			this.beatSetRightButton.reset();
			this.beatSetRightButton = null;
		}

		if (this.beatTouchPadA != null) {
			this.beatTouchPadA.reset();
			this.beatTouchPadA = null;
		}

		if (this.beatTouchPadB != null) {
			this.beatTouchPadB.reset();
			this.beatTouchPadB = null;
		}

		if (this.cueFooterView != null) {
			this.cueFooterView.reset();
			this.cueFooterView = null;
		}

		if (this.cueEditController != null) {
			this.cueEditController.reset();
			this.cueEditController = null;
		}

		if (this.browsePanelButton != null) {
			this.browsePanelButton.reset();
			this.browsePanelButton = null;
		}

		if (this.cueSlotLeftButton != null) {
			this.cueSlotLeftButton.reset();
			this.cueSlotLeftButton = null;
		}

		if (this.cueSlotRightButton != null) {
			this.cueSlotRightButton.reset();
			this.cueSlotRightButton = null;
		}

		if (this.cueTitleLabel != null) {
			this.cueTitleLabel.reset();
			this.cueTitleLabel = null;
		}

		if (this.cueListLeftButton != null) {
			this.cueListLeftButton.reset();
			this.cueListLeftButton = null;
		}

		if (this.cueListRightButton != null) {
			this.cueListRightButton.reset();
			this.cueListRightButton = null;
		}

		if (this.cueBarLeftToggle != null) {
			this.cueBarLeftToggle.reset();
			this.cueBarLeftToggle = null;
		}

		if (this.cueBarRightToggle != null) {
			this.cueBarRightToggle.reset();
			this.cueBarRightToggle = null;
		}

		// backgroundView is a plain View, so it goes through ViewRecycler with no type-specific
		// release call.
		ViewRecycler.recycle(this.backgroundView);

		ViewRecycler.recycle(this.listContainerView);

		// The TrackListScreen2 is released last, after every view above has been cleared. Moving
		// it earlier changes that order.
		if (this.deviceState != null) {
			this.deviceState.release();
			this.deviceState = null;
		}
	}

	/**
	 * Static nested class, so an instance keeps no hidden reference to the enclosing activity. It
	 * holds sixty ViewBounds slots, all null until assigned.
	 */
	static final class CueSlots extends OrientationLayout {
		private ViewBounds slotOne = null;
		private ViewBounds slotTwo = null;
		private ViewBounds slotThree = null;
		private ViewBounds slotFour = null;
		/**
		 * slotFive through slotEight are public, unlike the rest, so code outside this class can
		 * set or read them directly. The private slots are reachable only from inside CueSlots and
		 * HybridPlayerActivity.
		 */
		public ViewBounds slotFive = null;
		public ViewBounds slotSix = null;
		public ViewBounds slotSeven = null;
		public ViewBounds slotEight = null;
		private ViewBounds slotNine = null;
		private ViewBounds slotTen = null;
		private ViewBounds slotEleven = null;
		private ViewBounds slotTwelve = null;
		private ViewBounds slotThirteen = null;
		private ViewBounds slotFourteen = null;
		private ViewBounds slotFifteen = null;
		private ViewBounds slotSixteen = null;
		private ViewBounds slotSeventeen = null;
		private ViewBounds slotEighteen = null;
		private ViewBounds slotNineteen = null;
		private ViewBounds slotTwenty = null;
		private ViewBounds slotTwentyOne = null;
		private ViewBounds slotTwentyTwo = null;
		private ViewBounds slotTwentyThree = null;
		private ViewBounds slotTwentyFour = null;
		private ViewBounds slotTwentyFive = null;
		private ViewBounds slotTwentySix = null;
		private ViewBounds slotTwentySeven = null;
		private ViewBounds slotTwentyEight = null;
		private ViewBounds slotTwentyNine = null;
		private ViewBounds slotThirty = null;
		private ViewBounds slotThirtyOne = null;
		private ViewBounds slotThirtyTwo = null;
		private ViewBounds slotThirtyThree = null;
		private ViewBounds slotThirtyFour = null;
		private ViewBounds slotThirtyFive = null;
		private ViewBounds slotThirtySix = null;
		private ViewBounds slotThirtySeven = null;
		private ViewBounds slotThirtyEight = null;
		private ViewBounds slotThirtyNine = null;
		private ViewBounds slotForty = null;
		private ViewBounds slotFortyOne = null;
		private ViewBounds slotFortyTwo = null;
		private ViewBounds slotFortyThree = null;
		private ViewBounds slotFortyFour = null;
		private ViewBounds slotFortyFive = null;
		private ViewBounds slotFortySix = null;
		private ViewBounds slotFortySeven = null;
		private ViewBounds slotFortyEight = null;
		private ViewBounds slotFortyNine = null;
		private ViewBounds slotFifty = null;
		private ViewBounds slotFiftyOne = null;
		private ViewBounds slotFiftyTwo = null;
		private ViewBounds slotFiftyThree = null;
		private ViewBounds slotFiftyFour = null;
		private ViewBounds slotFiftyFive = null;
		private ViewBounds slotFiftySix = null;
		private ViewBounds slotFiftySeven = null;
		private ViewBounds slotFiftyEight = null;
		private ViewBounds slotFiftyNine = null;
		private ViewBounds slotSixty = null;

	}
}
