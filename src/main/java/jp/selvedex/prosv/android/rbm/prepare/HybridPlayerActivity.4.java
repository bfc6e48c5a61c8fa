package jp.selvedex.prosv.android.rbm.prepare;

import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.MultiTouchView;
import jp.selvedex.prosv.android.rbm.editlist.TextSurfaceView;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.nativeio.RbmPlayerIo;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.CueButton;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.HotCueButton;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.PressButton;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.WaveformView;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.WaveformView2;
import jp.selvedex.prosv.android.rbm.touch.ActionImageButton;
import jp.selvedex.prosv.android.rbm.touch.DisableableImageButton;
import jp.selvedex.prosv.android.rbm.touch.LightToggleButton;
import jp.selvedex.prosv.android.rbm.touch.PressImageButton;
import jp.selvedex.prosv.android.rbm.titlebar.MarqueeTitleRow;

/**
 * Player screen whose whole view tree is rebuilt for each orientation. The tree is contentView >
 * bpmPanel > {bpmLabelView, waveformContainer, beatPanel}; waveformContainer > {waveformView,
 * beatLayout, bottomBar, beatPanelFrame}; beatPanelFrame > {bottomPanel, container,
 * beatSectionLayout}. The remaining views are leaves of beatLayout, bottomBar, bottomPanel,
 * container and beatSectionLayout.
 */
public class HybridPlayerActivity extends BaseActivity
		implements MultiTouchView.MultiTouchListener, RbmPlayerIo.OnRBMPlayerListener {

	/**
	 * This must be assigned before rebuildLayout runs, which dereferences it unconditionally.
	 */
	CueSlots layoutSpec = null;

	private FrameLayout bpmPanel = null;
	private ActionImageButton bpmLabelView = null;
	private FrameLayout waveformContainer = null;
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

	// Re-attaches every view to its container, using the sizes and images of the given orientation.
	private void rebuildLayout(int orientation) {

		// This must run first, because every params and ids entry read below comes from the spec
		// after it has switched to this orientation. layoutSpec is dereferenced here without a
		// null check, so it must already be set.
		layoutSpec.applyOrientation(orientation);

		// Without contentView, bpmPanel is not attached to the root, but its subtree below is
		// still rebuilt. It can then be attached later with its children in place.
		if (contentView != null) {

			// A view can have only one parent, and addView throws IllegalStateException for a
			// child that still has one. Each container is emptied before its children are added
			// back, and every container here is cleared before the point where its children are
			// re-added. Moving a view into another container is safe only if its old container's
			// clear comes earlier in this method.
			contentView.removeAllViews();

			// Every view is optional. A null view is skipped and left out of its container with no
			// placeholder, and its spec entry is not read.
			if (bpmPanel != null) {
				contentView.addView(bpmPanel, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.bpmPanel.params));
			}

		}

		// In a FrameLayout, children are drawn in the order they are added, so later views stack
		// above earlier ones. Reordering these blocks changes what covers what, not only the child
		// index.
		if (bpmPanel != null) {

			bpmPanel.removeAllViews();

			if (bpmLabelView != null) {
				bpmLabelView.loadImage(orientation, layoutSpec.bpmLabelView.ids);
				bpmPanel.addView(bpmLabelView, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.bpmLabelView.params));
			}

			if (waveformContainer != null) {
				bpmPanel.addView(waveformContainer, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.waveformContainer.params));
			}

			if (beatPanel != null) {
				bpmPanel.addView(beatPanel, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatPanel.params));
			}

		}

		if (waveformContainer != null) {

			waveformContainer.removeAllViews();

			if (waveformView != null) {
				waveformView.relayout(orientation, layoutSpec.waveformView.ids);
				waveformContainer.addView(waveformView, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.waveformView.params));
			}

			if (beatLayout != null) {
				// beatLayout and bottomBar are cleared and refilled further down, so they are
				// already in the tree when their children are attached.
				waveformContainer.addView(beatLayout, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatLayout.params));
			}

			if (bottomBar != null) {
				waveformContainer.addView(bottomBar, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.bottomBar.params));
			}

			if (beatPanelFrame != null) {
				// beatPanelFrame is added only after waveformContainer was cleared above. It is
				// itself emptied below before its own children are re-added.
				waveformContainer.addView(beatPanelFrame, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatPanelFrame.params));
			}

		}

		if (beatLayout != null) {

			beatLayout.removeAllViews();

			if (waveView != null) {
				// The layers are sized from the same spec entry as the layout params, so the drawn
				// size and the on-screen size stay equal for each orientation.
				waveView.initLayers(orientation, layoutSpec.waveView.params.width, layoutSpec.waveView.params.height, layoutSpec.waveView.ids);
				beatLayout.addView(waveView, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.waveView.params));
			}

			if (hotcue8DPad != null) {
				// The cast drops the fraction, so a spec size of 14.7 becomes 14.
				hotcue8DPad.setTextSize((int)layoutSpec.hotcue8DPad.params.textSize);
				beatLayout.addView(hotcue8DPad, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.hotcue8DPad.params));
			}

		}

		if (bottomBar != null) {

			bottomBar.removeAllViews();

			if (zoomView != null) {
				// Bitmaps are sized from the same entry as the layout params, for the same reason
				// as waveView above.
				zoomView.loadBitmaps(orientation, layoutSpec.zoomView.params.width, layoutSpec.zoomView.params.height, layoutSpec.zoomView.ids);
				bottomBar.addView(zoomView, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.zoomView.params));
			}

			if (cueButton != null) {
				cueButton.setTextSize((int)layoutSpec.cueButton.params.textSize);
				bottomBar.addView(cueButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cueButton.params));
			}

			if (loopButton != null) {
				// loopButton and barsText both take their text size from the cueButton entry, not
				// from their own. Changing cueButton's textSize therefore changes all three.
				loopButton.setTextSize((int)layoutSpec.cueButton.params.textSize);
				bottomBar.addView(loopButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.loopButton.params));
			}

			if (barsText != null) {
				barsText.setTextSize((int)layoutSpec.cueButton.params.textSize);
				bottomBar.addView(barsText, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.barsText.params));
			}

			if (beatDisplay != null) {
				beatDisplay.loadImages(orientation, layoutSpec.beatDisplay.ids);
				bottomBar.addView(beatDisplay, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatDisplay.params));
			}

			if (bpmDisplay != null) {
				bpmDisplay.loadImages(orientation, layoutSpec.bpmDisplay.ids);
				bottomBar.addView(bpmDisplay, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.bpmDisplay.params));
			}

		}

		if (beatPanelFrame != null) {

			beatPanelFrame.removeAllViews();

			if (bottomPanel != null) {
				beatPanelFrame.addView(bottomPanel, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.bottomPanel.params));
			}

			if (container != null) {
				beatPanelFrame.addView(container, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.container.params));
			}

			if (beatSectionLayout != null) {
				beatPanelFrame.addView(beatSectionLayout, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatSectionLayout.params));
			}

		}

		if (bottomPanel != null) {

			bottomPanel.removeAllViews();

			if (bankSelectorA != null) {
				bankSelectorA.loadImage(orientation, layoutSpec.bankSelectorA.ids);
				bottomPanel.addView(bankSelectorA, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.bankSelectorA.params));
			}

			// bankSelectorB is added only when the orientation equals ORIENTATION_LANDSCAPE. For
			// any other value, including ORIENTATION_UNDEFINED, it stays detached because
			// bottomPanel was emptied above, and its spec entry is not read.
			if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
				if (bankSelectorB != null) {
					bankSelectorB.loadImage(orientation, layoutSpec.bankSelectorB.ids);
					bottomPanel.addView(bankSelectorB, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.bankSelectorB.params));
				}
			}

			if (autobeat4Button != null) {
				autobeat4Button.loadImages(orientation, layoutSpec.autobeat4Button.ids);
				bottomPanel.addView(autobeat4Button, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.autobeat4Button.params));
			}

			if (autobeat8Button != null) {
				autobeat8Button.loadImages(orientation, layoutSpec.autobeat8Button.ids);
				bottomPanel.addView(autobeat8Button, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.autobeat8Button.params));
			}

			if (autobeat16Button != null) {
				autobeat16Button.loadImages(orientation, layoutSpec.autobeat16Button.ids);
				bottomPanel.addView(autobeat16Button, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.autobeat16Button.params));
			}

			if (autobeat32Button != null) {
				autobeat32Button.loadImages(orientation, layoutSpec.autobeat32Button.ids);
				bottomPanel.addView(autobeat32Button, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.autobeat32Button.params));
			}

			if (memoryButton != null) {
				memoryButton.loadBitmaps(orientation, layoutSpec.memoryButton.ids);
				bottomPanel.addView(memoryButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.memoryButton.params));
			}

			if (cueOpenButton != null) {
				cueOpenButton.loadImages(orientation, layoutSpec.cueOpenButton.ids);
				bottomPanel.addView(cueOpenButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cueOpenButton.params));
			}

			if (callLeftButton != null) {
				callLeftButton.loadBitmaps(orientation, layoutSpec.callLeftButton.ids);
				bottomPanel.addView(callLeftButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.callLeftButton.params));
			}

			if (callRightButton != null) {
				callRightButton.loadImages(orientation, layoutSpec.callRightButton.ids);
				bottomPanel.addView(callRightButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.callRightButton.params));
			}

			if (barBackground != null) {
				barBackground.loadBitmaps(orientation, layoutSpec.barBackground.ids);
				bottomPanel.addView(barBackground, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.barBackground.params));
			}

			if (trackNextButton != null) {
				trackNextButton.loadImages(orientation, layoutSpec.trackNextButton.ids);
				bottomPanel.addView(trackNextButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.trackNextButton.params));
			}

			if (trackPrevButton != null) {
				trackPrevButton.loadBitmaps(orientation, layoutSpec.trackPrevButton.ids);
				bottomPanel.addView(trackPrevButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.trackPrevButton.params));
			}

			if (playButton2 != null) {
				playButton2.loadImages(orientation, layoutSpec.playButton2.ids);
				bottomPanel.addView(playButton2, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.playButton2.params));
			}

			if (cueButton2 != null) {
				cueButton2.loadBitmaps(orientation, layoutSpec.cueButton2.ids);
				bottomPanel.addView(cueButton2, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cueButton2.params));
			}

			if (beatFrame != null) {
				beatFrame.loadImages(orientation, layoutSpec.beatFrame.ids);
				bottomPanel.addView(beatFrame, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatFrame.params));
			}

			if (bottomSelectorF != null) {
				bottomSelectorF.loadBitmaps(orientation, layoutSpec.bottomSelectorF.ids);
				bottomPanel.addView(bottomSelectorF, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.bottomSelectorF.params));
			}

			if (beatShiftLeftButton2 != null) {
				beatShiftLeftButton2.loadImages(orientation, layoutSpec.beatShiftLeftButton2.ids);
				bottomPanel.addView(beatShiftLeftButton2, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatShiftLeftButton2.params));
			}

			if (beatShiftPosButton != null) {
				beatShiftPosButton.loadBitmaps(orientation, layoutSpec.beatShiftPosButton.ids);
				bottomPanel.addView(beatShiftPosButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatShiftPosButton.params));
			}

			if (beatShiftRightButton != null) {
				beatShiftRightButton.loadImages(orientation, layoutSpec.beatShiftRightButton.ids);
				bottomPanel.addView(beatShiftRightButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatShiftRightButton.params));
			}

			if (beatBpmEditButton != null) {
				beatBpmEditButton.loadBitmaps(orientation, layoutSpec.beatBpmEditButton.ids);
				bottomPanel.addView(beatBpmEditButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatBpmEditButton.params));
			}

			if (beatBpmEditText != null) {
				beatBpmEditText.loadImages(orientation, layoutSpec.beatBpmEditText.ids);
				bottomPanel.addView(beatBpmEditText, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatBpmEditText.params));
			}

			if (beatExpandButton != null) {
				beatExpandButton.loadImages(orientation, layoutSpec.beatExpandButton.ids);
				bottomPanel.addView(beatExpandButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatExpandButton.params));
			}

			if (beatNarrowButton != null) {
				beatNarrowButton.loadImages(orientation, layoutSpec.beatNarrowButton.ids);
				bottomPanel.addView(beatNarrowButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatNarrowButton.params));
			}

			if (beatDoubleButton != null) {
				beatDoubleButton.loadImages(orientation, layoutSpec.beatDoubleButton.ids);
				bottomPanel.addView(beatDoubleButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatDoubleButton.params));
			}

			if (beatHalfButton != null) {
				beatHalfButton.loadImages(orientation, layoutSpec.beatHalfButton.ids);
				bottomPanel.addView(beatHalfButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatHalfButton.params));
			}

			if (beatResetButton != null) {
				beatResetButton.loadImages(orientation, layoutSpec.beatResetButton.ids);
				bottomPanel.addView(beatResetButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatResetButton.params));
			}

			if (beatSetButton != null) {
				beatSetButton.loadImages(orientation, layoutSpec.beatSetButton.ids);
				bottomPanel.addView(beatSetButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatSetButton.params));
			}

			if (beatUndoButton != null) {
				beatUndoButton.loadBitmaps(orientation, layoutSpec.beatUndoButton.ids);
				bottomPanel.addView(beatUndoButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatUndoButton.params));
			}

			if (beatVolumeView != null) {
				beatVolumeView.loadImages(orientation, layoutSpec.beatVolumeView.ids);
				bottomPanel.addView(beatVolumeView, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatVolumeView.params));
			}

			// This follows the same landscape-only rule as bankSelectorB. In other orientations
			// these two views stay out of the tree, and their images are not reloaded, so they
			// keep the ones last loaded.
			if (Configuration.ORIENTATION_LANDSCAPE == orientation) {

				if (beatBarBackground != null) {
					beatBarBackground.loadImages(orientation, layoutSpec.beatBarBackground.ids);
					bottomPanel.addView(beatBarBackground, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatBarBackground.params));
				}

				if (beatTrackNextButton != null) {
					beatTrackNextButton.loadImages(orientation, layoutSpec.beatTrackNextButton.ids);
					bottomPanel.addView(beatTrackNextButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatTrackNextButton.params));
				}

			}

			if (beatTrackPrevButton != null) {
				beatTrackPrevButton.loadImage(orientation, layoutSpec.beatTrackPrevButton.ids);
				bottomPanel.addView(beatTrackPrevButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatTrackPrevButton.params));
			}

			if (beatNextButton != null) {
				beatNextButton.loadImages(orientation, layoutSpec.beatNextButton.ids);
				bottomPanel.addView(beatNextButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatNextButton.params));
			}

			if (beatCueButton != null) {
				beatCueButton.loadImages(orientation, layoutSpec.beatCueButton.ids);
				bottomPanel.addView(beatCueButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatCueButton.params));
			}

			if (playButton != null) {
				playButton.loadImages(orientation, layoutSpec.playButton.ids);
				bottomPanel.addView(playButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.playButton.params));
			}

			if (beatMemoryButton != null) {
				beatMemoryButton.loadImages(orientation, layoutSpec.beatMemoryButton.ids);
				bottomPanel.addView(beatMemoryButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatMemoryButton.params));
			}

		}

		if (container != null) {

			container.removeAllViews();

			if (cueCloseButton != null) {
				cueCloseButton.loadImage(orientation, layoutSpec.cueCloseButton.ids);
				container.addView(cueCloseButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cueCloseButton.params));
			}

			if (beatUnitSetButton != null) {
				beatUnitSetButton.loadImages(orientation, layoutSpec.beatUnitSetButton.ids);
				container.addView(beatUnitSetButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatUnitSetButton.params));
			}

			if (beatShiftLeftButton != null) {
				beatShiftLeftButton.loadImages(orientation, layoutSpec.beatShiftLeftButton.ids);
				container.addView(beatShiftLeftButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatShiftLeftButton.params));
			}

			if (beatShiftPosButton2 != null) {
				beatShiftPosButton2.loadImages(orientation, layoutSpec.beatShiftPosButton2.ids);
				container.addView(beatShiftPosButton2, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatShiftPosButton2.params));
			}

			if (beatShiftRightButton2 != null) {
				beatShiftRightButton2.loadImages(orientation, layoutSpec.beatShiftRightButton2.ids);
				container.addView(beatShiftRightButton2, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatShiftRightButton2.params));
			}

			if (beatShiftTouch != null) {
				beatShiftTouch.loadImages(orientation, layoutSpec.beatShiftTouch.ids);
				container.addView(beatShiftTouch, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatShiftTouch.params));
			}

			if (bottomPlayButton != null) {
				bottomPlayButton.loadBitmaps(orientation, layoutSpec.bottomPlayButton.ids);
				// This is the only view in container that gets a text size as well as bitmaps, and
				// its size comes from its own entry.
				bottomPlayButton.setTextSize((int)layoutSpec.bottomPlayButton.params.textSize);
				container.addView(bottomPlayButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.bottomPlayButton.params));
			}

			if (beatBpmDecButton != null) {
				beatBpmDecButton.loadImages(orientation, layoutSpec.beatBpmDecButton.ids);
				container.addView(beatBpmDecButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatBpmDecButton.params));
			}

			if (beatBpmIncButton != null) {
				beatBpmIncButton.loadImages(orientation, layoutSpec.beatBpmIncButton.ids);
				container.addView(beatBpmIncButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatBpmIncButton.params));
			}

			if (beatBpmDoubleButton != null) {
				beatBpmDoubleButton.loadImages(orientation, layoutSpec.beatBpmDoubleButton.ids);
				container.addView(beatBpmDoubleButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatBpmDoubleButton.params));
			}

			if (beatBpmHalfButton != null) {
				beatBpmHalfButton.loadImages(orientation, layoutSpec.beatBpmHalfButton.ids);
				container.addView(beatBpmHalfButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatBpmHalfButton.params));
			}

			if (beatIndexResetButton != null) {
				beatIndexResetButton.loadImages(orientation, layoutSpec.beatIndexResetButton.ids);
				container.addView(beatIndexResetButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatIndexResetButton.params));
			}

			if (beatIndexSetButton != null) {
				beatIndexSetButton.loadImages(orientation, layoutSpec.beatIndexSetButton.ids);
				container.addView(beatIndexSetButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatIndexSetButton.params));
			}

			if (beatUndoButton2 != null) {
				beatUndoButton2.loadImages(orientation, layoutSpec.beatUndoButton2.ids);
				container.addView(beatUndoButton2, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatUndoButton2.params));
			}

			if (soundVolumeButton != null) {
				soundVolumeButton.loadBitmaps(orientation, layoutSpec.soundVolumeButton.ids);
				container.addView(soundVolumeButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.soundVolumeButton.params));
			}

			if (cueHeaderLabel != null) {
				cueHeaderLabel.loadImage(orientation, layoutSpec.cueHeaderLabel.ids);
				container.addView(cueHeaderLabel, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cueHeaderLabel.params));
			}

			if (beatSetLeftButton != null) {
				beatSetLeftButton.loadImages(orientation, layoutSpec.beatSetLeftButton.ids);
				container.addView(beatSetLeftButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatSetLeftButton.params));
			}

			if (beatSetRightButton != null) {
				beatSetRightButton.loadImages(orientation, layoutSpec.beatSetRightButton.ids);
				container.addView(beatSetRightButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatSetRightButton.params));
			}

			if (beatTouchPadA != null) {
				beatTouchPadA.loadImages(orientation, layoutSpec.beatTouchPadA.ids);
				container.addView(beatTouchPadA, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatTouchPadA.params));
			}

			if (beatTouchPadB != null) {
				beatTouchPadB.loadImages(orientation, layoutSpec.beatTouchPadB.ids);
				container.addView(beatTouchPadB, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatTouchPadB.params));
			}

		}

		if (beatSectionLayout != null) {

			beatSectionLayout.removeAllViews();

			if (cueFooterView != null) {
				cueFooterView.loadImage(orientation, layoutSpec.cueFooterView.ids);
				beatSectionLayout.addView(cueFooterView, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cueFooterView.params));
			}

			if (cueEditController != null) {
				cueEditController.loadBitmaps(orientation, layoutSpec.cueEditController.ids);
				beatSectionLayout.addView(cueEditController, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cueEditController.params));
			}

			if (browsePanelE != null) {
				browsePanelE.loadImages(orientation, layoutSpec.browsePanelE.ids);
				beatSectionLayout.addView(browsePanelE, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.browsePanelE.params));
			}

			if (cueSlotLabelJ != null) {
				cueSlotLabelJ.loadImages(orientation, layoutSpec.cueSlotLabelJ.ids);
				beatSectionLayout.addView(cueSlotLabelJ, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cueSlotLabelJ.params));
			}

			if (cueSlotLabelK != null) {
				cueSlotLabelK.loadImages(orientation, layoutSpec.cueSlotLabelK.ids);
				beatSectionLayout.addView(cueSlotLabelK, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cueSlotLabelK.params));
			}

			if (cueTitleLabel != null) {
				cueTitleLabel.loadImage(orientation, layoutSpec.cueTitleLabel.ids);
				beatSectionLayout.addView(cueTitleLabel, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cueTitleLabel.params));
			}

			if (cueSlotLabelL != null) {
				cueSlotLabelL.loadImages(orientation, layoutSpec.cueSlotLabelL.ids);
				beatSectionLayout.addView(cueSlotLabelL, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cueSlotLabelL.params));
			}

			if (cueSlotLabelM != null) {
				cueSlotLabelM.loadImages(orientation, layoutSpec.cueSlotLabelM.ids);
				beatSectionLayout.addView(cueSlotLabelM, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cueSlotLabelM.params));
			}

			if (cueBarI != null) {
				cueBarI.loadImages(orientation, layoutSpec.cueBarI.ids);
				beatSectionLayout.addView(cueBarI, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cueBarI.params));
			}

			if (cueBarJ != null) {
				cueBarJ.loadImages(orientation, layoutSpec.cueBarJ.ids);
				beatSectionLayout.addView(cueBarJ, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cueBarJ.params));
			}

			if (backgroundView != null) {
				// Only the first resource id is used. The entry's ids array must hold at least one
				// element, or this throws ArrayIndexOutOfBoundsException. The background replaces
				// the one set for the previous orientation.
				backgroundView.setBackgroundResource(layoutSpec.backgroundView.ids[0]);
				beatSectionLayout.addView(backgroundView, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.backgroundView.params));
			}

			if (listContainerView != null) {
				listContainerView.a(false);

				// The offset is the list width minus two back-layer button widths, taken as an
				// absolute value so it is never negative. With a width of 600 px and a button
				// width of 120 px the offset is 600 - 240 = 360. With a width of 200 px it is |200
				// - 240| = 40, not 0. getDimensionPixelSize already returns whole pixels. The
				// offset is set on every rebuild because the list width comes from the
				// orientation's spec.
				int offsetLeft = Math.abs(layoutSpec.listContainerView.params.width - 2 * getResources().getDimensionPixelSize(R.dimen.view_row_prepare_cue_edit_back_layer_button_width));
				listContainerView.setOffsetLeft(offsetLeft);

				beatSectionLayout.addView(listContainerView, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.listContainerView.params));
			}

		}

	}

}
