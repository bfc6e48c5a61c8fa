package jp.selvedex.prosv.android.rbm.prepare;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.dialog.AlertDialogFragment;
import java.util.ArrayList;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.MultiTouchView;
import jp.selvedex.prosv.android.rbm.editlist.TextSurfaceView;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmPlayerIo;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.CueButton;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.CueInfoEditDialogFragment;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.HotCueButton;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.VolumeButton;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.WaveformView2;
import jp.selvedex.prosv.android.rbm.settings.ColorEntry;
import jp.selvedex.prosv.android.rbm.settings.SettingsConstants;
import jp.selvedex.prosv.android.rbm.touch.DisableableImageButton;
import jp.selvedex.prosv.android.rbm.touch.LightToggleButton;

/**
 * Activity that shows the hybrid player's controls. updateLayerVisibility sets which overlay views
 * are visible and take touches, and applyControlStates copies an int state array onto the buttons.
 */
public class HybridPlayerActivity extends BaseActivity
		implements MultiTouchView.OnMultiTouchListener, RbmPlayerIo.OnRBMPlayerListener
{
	
	// =========================================================================
	// Constants
	// =========================================================================
	private static final String CUE_INFO_EDIT_DIALOG  = "cue_info_edit";

	// =========================================================================
	// Fields
	// =========================================================================
	/*package*/ DbClientIo dbClient = null;
	
	
	/*package*/ MultiTouchView beatPanel = null;

	private FrameLayout bottomBar = null;

	private WaveformView2 zoomView = null;
	

	private TextSurfaceView cueButton = null;
	private TextSurfaceView loopButton = null;
	private TextSurfaceView barsText = null;

	private DisableableImageButton beatDisplay = null;
	private DisableableImageButton bpmDisplay = null;

	private LightToggleButton autobeat4Button = null;
	private LightToggleButton autobeat8Button = null;
	private LightToggleButton autobeat16Button = null;
	private LightToggleButton autobeat32Button = null;
	
	/**
	 * The HotCueButton fields take a state of 0, 1 or 2 from states[14] to states[21] in
	 * applyControlStates.
	 */
	private HotCueButton memoryButton = null;

	private HotCueButton callLeftButton = null;
	private HotCueButton beatBpmEditButton = null;
	private HotCueButton beatShiftPosButton = null;
	private HotCueButton barBackground = null;
	private HotCueButton trackPrevButton = null;
	private HotCueButton cueButton2 = null;
	private HotCueButton bottomSelectorF = null;

	private LightToggleButton beatDoubleButton = null;
	private LightToggleButton beatHalfButton = null;
	private LightToggleButton beatResetButton = null;
	private LightToggleButton beatSetButton = null;
	
	private CueButton beatUndoButton = null;

	private LightToggleButton playButton = null;
	
	private LightToggleButton beatMemoryButton = null;
	
	private DisableableImageButton beatUnitSetButton = null;
	private DisableableImageButton beatShiftLeftButton = null;
	private DisableableImageButton beatShiftPosButton2 = null;
	private DisableableImageButton beatShiftRightButton2 = null;
	
	private DisableableImageButton beatBpmDecButton = null;
	private DisableableImageButton beatBpmIncButton = null;
	
	private DisableableImageButton beatBpmDoubleButton = null;
	private DisableableImageButton beatBpmHalfButton = null;
	
	private DisableableImageButton beatIndexResetButton = null;
	private DisableableImageButton beatIndexSetButton = null;
	
	private DisableableImageButton beatUndoButton2 = null;
	
	/**
	 * Package-private, unlike the other controls. Its volume level of 0 to 3 comes from
	 * states[22].
	 */
	VolumeButton soundVolumeButton = null;
	
	private LightToggleButton beatTouchPadA = null;
	private LightToggleButton beatTouchPadB = null;
	
	private CueButton cueEditController = null;
	
	private LightToggleButton cueBarI = null;
	private LightToggleButton cueBarJ = null;

	// ------------------------------
	// CueInfoEdit
	// ------------------------------
	private void showCueInfoEditDialog(final int slot, final boolean valid, final String label, final int color) {
		// Once the activity is finishing, no dialog is built.
		if (isFinishing())
			return;

		// Nothing is built unless c().a returns null for this tag, so repeated calls create at
		// most one such dialog.
		if (null == c().a(CUE_INFO_EDIT_DIALOG)) {
			// Color ids 1 to 8 map to colorNames[0] to colorNames[7], so colorNames needs at least
			// eight entries. Id 0 is the "unspecified" choice and is added last.
			ArrayList<ColorEntry> colorEntries = new ArrayList<ColorEntry>();
			colorEntries.add(new ColorEntry(1, SettingsConstants.DeviceInfo.colorNames[0]));
			colorEntries.add(new ColorEntry(2, SettingsConstants.DeviceInfo.colorNames[1]));
			colorEntries.add(new ColorEntry(3, SettingsConstants.DeviceInfo.colorNames[2]));
			colorEntries.add(new ColorEntry(4, SettingsConstants.DeviceInfo.colorNames[3]));
			colorEntries.add(new ColorEntry(5, SettingsConstants.DeviceInfo.colorNames[4]));
			colorEntries.add(new ColorEntry(6, SettingsConstants.DeviceInfo.colorNames[5]));
			colorEntries.add(new ColorEntry(7, SettingsConstants.DeviceInfo.colorNames[6]));
			colorEntries.add(new ColorEntry(8, SettingsConstants.DeviceInfo.colorNames[7]));
			colorEntries.add(new ColorEntry(0, getString(R.string.sc_unspecified)));

			CueInfoEditDialogFragment.newInstance(slot, valid, label, color, colorEntries,
					new CueInfoEditListener(this), c()).a(c(), CUE_INFO_EDIT_DIALOG);
		}
	}
	
	private void showBeatEditDialog(String tag, final float tapBpm) {
		// Once the activity is finishing, no dialog is built.
		if (isFinishing())
			return;

		// A dialog already found under this tag is left as it is, and other dialogs are not
		// cleared.
		if (c().a(tag) == null) {
			// Other dialog tags are cleared before this dialog is created.
			removeDialogTags();
			AlertDialogFragment.Builder b = new AlertDialogFragment.Builder();
			Bundle extras = new Bundle();
			// The tapped BPM goes into the dialog's extras under the key "bpm" for the listener to
			// read.
			extras.putFloat("bpm", tapBpm);
			b.setExtras(extras);
			b.setTitle(R.string.rbms_beatedit_label);
			b.setMessage(R.string.rbms_beatedit_dynamic);
			b.setPositiveButton(R.string.rbms_ok_button_label);
			b.setNegativeButton(R.string.rbms_cancel_button_label);
			b.create(new BeatEditDialogListener(this), c()).a(c(), tag);
		}
	}

	private void showMessageDialog(String tag, final int resId) {
		// Once the activity is finishing, no dialog is built.
		if (isFinishing())
			return;

		// Nothing is built unless c().a returns null for this tag.
		if (c().a(tag) == null) {
			AlertDialogFragment.Builder b = new AlertDialogFragment.Builder();
			b.setMessage(resId);
			b.setPositiveButton(R.string.rbms_ok_button_label);
			b.create(new MessageDialogListener(this), c()).a(c(), tag);
		}
	}

	private void showDialogWithListener(String tag, AlertDialogFragment.AlertListener alertListener) {
		// Once the activity is finishing, no dialog is built.
		if (isFinishing())
			return;

		// Nothing is built unless c().a returns null for this tag. The title and message match
		// showBeatEditDialog, but the caller supplies the listener.
		if (c().a(tag) == null) {
			AlertDialogFragment.Builder b = new AlertDialogFragment.Builder();
			b.setTitle(R.string.rbms_beatedit_label);
			b.setMessage(R.string.rbms_beatedit_dynamic);
			b.setPositiveButton(R.string.rbms_ok_button_label);
			b.setNegativeButton(R.string.rbms_cancel_button_label);
			b.create(alertListener, c()).a(c(), tag);
		}
	}

	// Mode 2 shows the layer only when the device is not in landscape; any other case hides it.
	private void updateLayerVisibility(boolean isGridMode, int pads) {
		// In every branch, touch routing on beatPanel follows visibility: each view is added as a
		// touch view only when it is shown, and removed when hidden.
		if (isGridMode) {
			// Pads 0 shows beatDisplay and hides bpmDisplay. Pads 1 is the reverse.
			if (pads == 0) {
				cueButton.setVisibility(View.VISIBLE);
				loopButton.setVisibility(View.VISIBLE);
				barsText.setVisibility(View.VISIBLE);
				// The text surfaces are put on top only while visible, and taken off the top
				// whenever they are hidden.
				cueButton.setZOrderOnTop(true);
				loopButton.setZOrderOnTop(true);
				barsText.setZOrderOnTop(true);
				beatPanel.addTouchView(zoomView);
				beatPanel.addTouchView(beatDisplay);
				beatPanel.removeTouchView(bpmDisplay);
				bottomBar.setVisibility(View.VISIBLE);
				beatDisplay.setVisibility(View.VISIBLE);
				bpmDisplay.setVisibility(View.GONE);
			} else if (pads == 1) {
				cueButton.setVisibility(View.VISIBLE);
				loopButton.setVisibility(View.VISIBLE);
				barsText.setVisibility(View.VISIBLE);

				cueButton.setZOrderOnTop(true);
				loopButton.setZOrderOnTop(true);
				barsText.setZOrderOnTop(true);
				
				beatPanel.addTouchView(zoomView);
				beatPanel.removeTouchView(beatDisplay);
				beatPanel.addTouchView(bpmDisplay);
				bottomBar.setVisibility(View.VISIBLE);
				beatDisplay.setVisibility(View.GONE);
				bpmDisplay.setVisibility(View.VISIBLE);
			} else if (pads == 2 && getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
				cueButton.setVisibility(View.VISIBLE);
				loopButton.setVisibility(View.VISIBLE);
				barsText.setVisibility(View.VISIBLE);

				cueButton.setZOrderOnTop(true);
				loopButton.setZOrderOnTop(true);
				barsText.setZOrderOnTop(true);

				beatPanel.addTouchView(zoomView);
				beatPanel.removeTouchView(beatDisplay);
				beatPanel.removeTouchView(bpmDisplay);
				bottomBar.setVisibility(View.VISIBLE);
				beatDisplay.setVisibility(View.GONE);
				bpmDisplay.setVisibility(View.GONE);
			} else {
				cueButton.setVisibility(View.GONE);
				loopButton.setVisibility(View.GONE);
				barsText.setVisibility(View.GONE);

				cueButton.setZOrderOnTop(false);
				loopButton.setZOrderOnTop(false);
				barsText.setZOrderOnTop(false);
				
				beatPanel.removeTouchView(zoomView);
				beatPanel.removeTouchView(beatDisplay);
				beatPanel.removeTouchView(bpmDisplay);
				bottomBar.setVisibility(View.GONE);
				beatDisplay.setVisibility(View.GONE);
				bpmDisplay.setVisibility(View.GONE);
			}
		} else {
			cueButton.setVisibility(View.GONE);
			loopButton.setVisibility(View.GONE);
			barsText.setVisibility(View.GONE);

			cueButton.setZOrderOnTop(false);
			loopButton.setZOrderOnTop(false);
			barsText.setZOrderOnTop(false);
			beatPanel.removeTouchView(zoomView);
			beatPanel.removeTouchView(beatDisplay);
			beatPanel.removeTouchView(bpmDisplay);
			bottomBar.setVisibility(View.GONE);
			beatDisplay.setVisibility(View.GONE);
			bpmDisplay.setVisibility(View.GONE);
		}
	}

	// Each slot of states drives one control: for buttons 1 enables or lights and 0 disables or
	// darkens; cue and volume slots carry the state value itself.
	private void applyControlStates(int states[]) {
		// The states array must have at least 34 entries (indices 0 to 33). Index 2 is never read.
		// A value outside a slot's listed cases leaves that control unchanged. A null control
		// skips its slot.
		if (isFinishing())
			return;

		if (bpmDisplay != null) {
			if (states[0] == 1) {
				bpmDisplay.setDisableState(false);
			} else if (states[0] == 0) {
				// Before disabling, an ACTION_CANCEL is sent so a press already in progress ends
				// instead of staying held. The point (-1, -1) lies outside any view, as
				// isPointInsideView shows.
				MotionEvent cancelEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, -1f, -1f, 0);
				bpmDisplay.onTouchEvent(cancelEvent);
				bpmDisplay.setDisableState(true);
				// Recycled only after the view has handled it. The event must not be used after
				// this call.
				cancelEvent.recycle();
			}
		}
		
		if (beatDisplay != null) {
			if (states[1] == 1) {
				beatDisplay.setDisableState(false);
			} else if (states[1] == 0) {
				MotionEvent cancelEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, -1f, -1f, 0);
				beatDisplay.onTouchEvent(cancelEvent);
				beatDisplay.setDisableState(true);
				cancelEvent.recycle();
			}
		}

		// One slot lights three controls together. If any of the three is null, none of them is
		// updated.
		if (playButton != null && beatTouchPadA != null && cueBarI != null) {
			if (states[3] == 1) {
				playButton.setLightState(true);
				beatTouchPadA.setLightState(true);
				cueBarI.setLightState(true);
			} else if (states[3] == 0) {
				playButton.setLightState(false);
				beatTouchPadA.setLightState(false);
				cueBarI.setLightState(false);
			}
		}
		// Same rule for states[4]: all three controls must be non-null, or none is updated.
		if (beatMemoryButton != null && beatTouchPadB != null && cueBarJ != null) {
			if (states[4] == 1) {
				beatMemoryButton.setLightState(true);
				beatTouchPadB.setLightState(true);
				cueBarJ.setLightState(true);
			} else if (states[4] == 0) {
				beatMemoryButton.setLightState(false);
				beatTouchPadB.setLightState(false);
				cueBarJ.setLightState(false);
			}
		}
		
		// The autobeat slots are not in button order: 8, 16 and 32 read states[5] to states[7],
		// and 4 reads states[8].
		if (autobeat8Button != null) {
			if (states[5] == 1) {
				autobeat8Button.setLightState(true);
			} else if (states[5] == 0) {
				autobeat8Button.setLightState(false);
			}
		}
		
		if (autobeat16Button != null) {
			if (states[6] == 1) {
				autobeat16Button.setLightState(true);
			} else if (states[6] == 0) {
				autobeat16Button.setLightState(false);
			}
		}
		
		if (autobeat32Button != null) {
			if (states[7] == 1) {
				autobeat32Button.setLightState(true);
			} else if (states[7] == 0) {
				autobeat32Button.setLightState(false);
			}
		}
		
		if (autobeat4Button != null) {
			if (states[8] == 1) {
				autobeat4Button.setLightState(true);
			} else if (states[8] == 0) {
				autobeat4Button.setLightState(false);
			}
		}
		
		if (beatDoubleButton != null) {
			if (states[9] == 1) {
				beatDoubleButton.setLightState(true);
			} else if (states[9] == 0) {
				beatDoubleButton.setLightState(false);
			}
		}
		
		if (beatHalfButton != null) {
			if (states[10] == 1) {
				beatHalfButton.setLightState(true);
			} else if (states[10] == 0) {
				beatHalfButton.setLightState(false);
			}
		}
		
		if (beatResetButton != null) {
			if (states[11] == 1) {
				beatResetButton.setLightState(true);
			} else if (states[11] == 0) {
				beatResetButton.setLightState(false);
			}
		}
		
		if (beatSetButton != null) {
			if (states[12] == 1) {
				beatSetButton.setLightState(true);
			} else if (states[12] == 0) {
				beatSetButton.setLightState(false);
			}
		}
		
		// states[13] is shared: beatUndoButton and cueEditController always receive the same
		// value.
		if (beatUndoButton != null) {
			if (states[13] == 0) {
				beatUndoButton.setMemCueState(0);
			} else if (states[13] == 1) {
				beatUndoButton.setMemCueState(1);
			} else if (states[13] == 2) {
				beatUndoButton.setMemCueState(2);
			}
		}
		
		if (cueEditController != null) {
			if (states[13] == 0) {
				cueEditController.setMemCueState(0);
			} else if (states[13] == 1) {
				cueEditController.setMemCueState(1);
			} else if (states[13] == 2) {
				cueEditController.setMemCueState(2);
			}
		}
		
		if (memoryButton != null) {
			if (states[14] == 0) {
				memoryButton.setHotCueState(0);
			} else if (states[14] == 1) {
				memoryButton.setHotCueState(1);
			} else if (states[14] == 2) {
				memoryButton.setHotCueState(2);
			}
		}
		
		if (callLeftButton != null) {
			if (states[15] == 0) {
				callLeftButton.setHotCueState(0);
			} else if (states[15] == 1) {
				callLeftButton.setHotCueState(1);
			} else if (states[15] == 2) {
				callLeftButton.setHotCueState(2);
			}
		}
		
		if (barBackground != null) {
			if (states[16] == 0) {
				barBackground.setHotCueState(0);
			} else if (states[16] == 1) {
				barBackground.setHotCueState(1);
			} else if (states[16] == 2) {
				barBackground.setHotCueState(2);
			}
		}
		
		if (trackPrevButton != null) {
			if (states[17] == 0) {
				trackPrevButton.setHotCueState(0);
			} else if (states[17] == 1) {
				trackPrevButton.setHotCueState(1);
			} else if (states[17] == 2) {
				trackPrevButton.setHotCueState(2);
			}
		}
		
		if (cueButton2 != null) {
			if (states[18] == 0) {
				cueButton2.setHotCueState(0);
			} else if (states[18] == 1) {
				cueButton2.setHotCueState(1);
			} else if (states[18] == 2) {
				cueButton2.setHotCueState(2);
			}
		}
		
		if (bottomSelectorF != null) {
			if (states[19] == 0) {
				bottomSelectorF.setHotCueState(0);
			} else if (states[19] == 1) {
				bottomSelectorF.setHotCueState(1);
			} else if (states[19] == 2) {
				bottomSelectorF.setHotCueState(2);
			}
		}
		
		if (beatShiftPosButton != null) {
			if (states[20] == 0) {
				beatShiftPosButton.setHotCueState(0);
			} else if (states[20] == 1) {
				beatShiftPosButton.setHotCueState(1);
			} else if (states[20] == 2) {
				beatShiftPosButton.setHotCueState(2);
			}
		}
		
		
		if (beatBpmEditButton != null) {
			if (states[21] == 0) {
				beatBpmEditButton.setHotCueState(0);
			} else if (states[21] == 1) {
				beatBpmEditButton.setHotCueState(1);
			} else if (states[21] == 2) {
				beatBpmEditButton.setHotCueState(2);
			}
		}
		
		// Volume takes four levels (0 to 3). A value of 4 or more leaves the current level
		// unchanged.
		if (soundVolumeButton != null) {
			if (states[22] == 0) {
				soundVolumeButton.setVolume(0);
			} else if (states[22] == 1) {
				soundVolumeButton.setVolume(1);
			} else if (states[22] == 2) {
				soundVolumeButton.setVolume(2);
			} else if (states[22] == 3) {
				soundVolumeButton.setVolume(3);
			}
		}
		
		// From states[23] on, the slots only enable or disable. Disabling always sends the same
		// cancel first, as described above.
		if (beatUndoButton2 != null) {
			if (states[23] == 1) {
				beatUndoButton2.setDisableState(false);
			} else if (states[23] == 0) {
				MotionEvent cancelEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, -1f, -1f, 0);
				beatUndoButton2.onTouchEvent(cancelEvent);
				beatUndoButton2.setDisableState(true);
				cancelEvent.recycle();
			}
		}
		
		if (beatUnitSetButton != null) {
			if (states[24] == 1) {
				beatUnitSetButton.setDisableState(false);
			} else if (states[24] == 0) {
				MotionEvent cancelEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, -1f, -1f, 0);
				beatUnitSetButton.onTouchEvent(cancelEvent);
				beatUnitSetButton.setDisableState(true);
				cancelEvent.recycle();
			}
		}
		
		if (beatShiftLeftButton != null) {
			if (states[25] == 1) {
				beatShiftLeftButton.setDisableState(false);
			} else if (states[25] == 0) {
				MotionEvent cancelEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, -1f, -1f, 0);
				beatShiftLeftButton.onTouchEvent(cancelEvent);
				beatShiftLeftButton.setDisableState(true);
				cancelEvent.recycle();
			}
		}
		
		if (beatShiftRightButton2 != null) {
			if (states[26] == 1) {
				beatShiftRightButton2.setDisableState(false);
			} else if (states[26] == 0) {
				MotionEvent cancelEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, -1f, -1f, 0);
				beatShiftRightButton2.onTouchEvent(cancelEvent);
				beatShiftRightButton2.setDisableState(true);
				cancelEvent.recycle();
			}
		}
		
		if (beatShiftPosButton2 != null) {
			if (states[27] == 1) {
				beatShiftPosButton2.setDisableState(false);
			} else if (states[27] == 0) {
				MotionEvent cancelEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, -1f, -1f, 0);
				beatShiftPosButton2.onTouchEvent(cancelEvent);
				beatShiftPosButton2.setDisableState(true);
				cancelEvent.recycle();
			}
		}
		
		if (beatBpmIncButton != null) {
			if (states[28] == 1) {
				beatBpmIncButton.setDisableState(false);
			} else if (states[28] == 0) {
				MotionEvent cancelEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, -1f, -1f, 0);
				beatBpmIncButton.onTouchEvent(cancelEvent);
				beatBpmIncButton.setDisableState(true);
				cancelEvent.recycle();
			}
		}
		
		if (beatBpmDecButton != null) {
			if (states[29] == 1) {
				beatBpmDecButton.setDisableState(false);
			} else if (states[29] == 0) {
				MotionEvent cancelEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, -1f, -1f, 0);
				beatBpmDecButton.onTouchEvent(cancelEvent);
				beatBpmDecButton.setDisableState(true);
				cancelEvent.recycle();
			}
		}
		
		if (beatBpmDoubleButton != null) {
			if (states[30] == 1) {
				beatBpmDoubleButton.setDisableState(false);
			} else if (states[30] == 0) {
				MotionEvent cancelEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, -1f, -1f, 0);
				beatBpmDoubleButton.onTouchEvent(cancelEvent);
				beatBpmDoubleButton.setDisableState(true);
				cancelEvent.recycle();
			}
		}
		
		if (beatBpmHalfButton != null) {
			if (states[31] == 1) {
				beatBpmHalfButton.setDisableState(false);
			} else if (states[31] == 0) {
				MotionEvent cancelEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, -1f, -1f, 0);
				beatBpmHalfButton.onTouchEvent(cancelEvent);
				beatBpmHalfButton.setDisableState(true);
				cancelEvent.recycle();
			}
		}
		
		if (beatIndexResetButton != null) {
			if (states[32] == 1) {
				beatIndexResetButton.setDisableState(false);
			} else if (states[32] == 0) {
				MotionEvent cancelEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, -1f, -1f, 0);
				beatIndexResetButton.onTouchEvent(cancelEvent);
				beatIndexResetButton.setDisableState(true);
				cancelEvent.recycle();
			}
		}
		
		if (beatIndexSetButton != null) {
			if (states[33] == 1) {
				beatIndexSetButton.setDisableState(false);
			} else if (states[33] == 0) {
				MotionEvent cancelEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, -1f, -1f, 0);
				beatIndexSetButton.onTouchEvent(cancelEvent);
				beatIndexSetButton.setDisableState(true);
				cancelEvent.recycle();
			}
		}
	}

	/**
	 * x and y are in the view's own coordinates. The edges count as inside: x equal to the width,
	 * or y equal to the height, returns true. A negative coordinate always returns false.
	 */
	private boolean isPointInsideView(View view, float x, float y) {
		if (x < 0.0f){
			return false;
		} else if (x > view.getWidth()){
			return false;
		} else if (y < 0.0f) {
			return false;
		} else if (y > view.getHeight()) {
			return false;
		}
		return true;
	}

}
