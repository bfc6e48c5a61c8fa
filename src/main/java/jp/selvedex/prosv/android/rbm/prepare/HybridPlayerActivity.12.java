package jp.selvedex.prosv.android.rbm.prepare;

import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import java.util.Timer;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.colorpicker.TrackInfoPanel;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.MultiTouchView;
import jp.selvedex.prosv.android.rbm.editlist.TextSurfaceView;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.OrientationLayout;
import jp.selvedex.prosv.android.rbm.list.TrackListScreen2;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmPlayerIo;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.CueButton;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.HotCueButton;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.PlayControlView;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.WaveformView;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.WaveformView2;
import jp.selvedex.prosv.android.rbm.touch.ActionImageButton;
import jp.selvedex.prosv.android.rbm.touch.DisableableImageButton;
import jp.selvedex.prosv.android.rbm.touch.LightToggleButton;
import jp.selvedex.prosv.android.rbm.touch.PressImageButton;
import jp.selvedex.prosv.android.rbm.titlebar.MarqueeTitleRow;

/**
 * Receives multi-touch events through MultiTouchView.MultiTouchListener and player callbacks
 * through RbmPlayerIo.OnRBMPlayerListener.
 */
public class HybridPlayerActivity extends BaseActivity
		implements
		MultiTouchView.MultiTouchListener, RbmPlayerIo.OnRBMPlayerListener {
	static final String TAG;
	private DbServerIo dbServerIo = null;
	DbClientIo dbClient = null;
	RbmPlayerIo playerIo = null;
	TrackListScreen2 deviceState = null;
	TrackInfoPanel beatInfo = null;
	int selectedIndex = -1;
	private boolean dialogShown = false;
	private int autoNext = 1;
	private Timer refreshTimer = null;
	/**
	 * Holds the CueSlots bounds that position this screen's views.
	 */
	CueSlots layoutSpec = null;
	// 动画
	private boolean animateTransitions = false;
	private AlphaAnimation fadeInAnimation = null;
	private AlphaAnimation fadeOutAnimation = null;
	private TranslateAnimation slideInAnimation = null;
	private TranslateAnimation slideOutAnimation = null;
	// layout
	private FrameLayout bpmPanel = null;
	private ActionImageButton bpmLabelView = null;
	private FrameLayout bpmFrame = null;
	MultiTouchView beatPanel = null;
	MarqueeTitleRow bpmTextView = null;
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
	private PlayControlView bottomPlayButton = null;
	private DisableableImageButton beatBpmDecButton = null;
	private DisableableImageButton beatBpmIncButton = null;

	// Bounds and drawables of the prepare screen's views
	static final class CueSlots extends OrientationLayout {

		// Landscape positions and sizes of every view, with the drawables of each state
		@Override
		protected void layoutLandscapeFirst() {
			// Only the screen comes from primaryBounds, 1136 × 600; every other entry is built
			// from secondaryBounds. The strips stack vertically: header 0–88, loud wave 88–155 (88
			// + 67), zoom wave 155–357 (155 + 202), lower panel 357–600 (357 + 243). Changing one
			// height means moving the y of every strip below it so the total stays 600.
			screenBounds = primaryBounds.build(null, 0, 0, 1136, 600);
			backgroundBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_background_land_568h },
							0, 0, LayoutParamsFactory.FILL,
							LayoutParamsFactory.FILL);
			contentBounds = secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL,
					LayoutParamsFactory.FILL);
			overlayBounds = secondaryBounds.build(null, 0, 0,
					LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
			headerBounds = secondaryBounds.build(null, 0, 0, 1136, 88);
			loudWaveAreaBounds = secondaryBounds.build(null, 0, 88, 1136, 67);
			zoomWaveAreaBounds = secondaryBounds.build(null, 0, 155, 1136, 202);
			fullHeightBounds = secondaryBounds.build(null, 0, 0, 1136,
					LayoutParamsFactory.FILL);
			// Marker images follow the wave-specific ones in the order bars, cue, memory cues 0–8,
			// then hot cues 0–7. The zoom list below leaves out the shiny, indicator and loop-in
			// images, so the same marker has a different index in each list. For example,
			// prepare_point_cue is index 6 here and index 3 there. Keep both lists in step when
			// adding or reordering markers.
			loudWaveBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_loud_wave_background_land_568h,
							R.drawable.prepare_loud_wave_shiny_land_568h,
							R.drawable.prepare_loud_wave_play_pos,
							R.drawable.prepare_loud_wave_indicator_land_568h,
							R.drawable.prepare_loud_wave_active_loop_in,
							R.drawable.prepare_point_bars,
							R.drawable.prepare_point_cue,
							R.drawable.prepare_point_memcue0_unspecified,
							R.drawable.prepare_point_memcue1_pink,
							R.drawable.prepare_point_memcue2_red,
							R.drawable.prepare_point_memcue3_orange,
							R.drawable.prepare_point_memcue4_yellow,
							R.drawable.prepare_point_memcue5_green,
							R.drawable.prepare_point_memcue6_aqua,
							R.drawable.prepare_point_memcue7_blue,
							R.drawable.prepare_point_memcue8_purple,
							R.drawable.prepare_point_hotcue0_a,
							R.drawable.prepare_point_hotcue1_b,
							R.drawable.prepare_point_hotcue2_c,
							R.drawable.prepare_point_hotcue3_d,
							R.drawable.prepare_point_hotcue4_e,
							R.drawable.prepare_point_hotcue5_f,
							R.drawable.prepare_point_hotcue6_g,
							R.drawable.prepare_point_hotcue7_h }, 0, 0, 1136, 67);
			// Only label bounds pass the extra trailing float argument (40 here, 24 for the corner
			// labels, 22 for the BPM edit text).
			loudWaveLabelBounds = secondaryBounds.build(null, 0, 0, 1136, 67, 40.0F);
			// Uses the same marker order as the loud wave list but has 21 entries instead of 24,
			// so every marker index here is 3 lower than in that list.
			zoomWaveBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_zoom_wave_background_land_568h,
							R.drawable.prepare_zoom_wave_play_pos,
							R.drawable.prepare_point_bars,
							R.drawable.prepare_point_cue,
							R.drawable.prepare_point_memcue0_unspecified,
							R.drawable.prepare_point_memcue1_pink,
							R.drawable.prepare_point_memcue2_red,
							R.drawable.prepare_point_memcue3_orange,
							R.drawable.prepare_point_memcue4_yellow,
							R.drawable.prepare_point_memcue5_green,
							R.drawable.prepare_point_memcue6_aqua,
							R.drawable.prepare_point_memcue7_blue,
							R.drawable.prepare_point_memcue8_purple,
							R.drawable.prepare_point_hotcue0_a,
							R.drawable.prepare_point_hotcue1_b,
							R.drawable.prepare_point_hotcue2_c,
							R.drawable.prepare_point_hotcue3_d,
							R.drawable.prepare_point_hotcue4_e,
							R.drawable.prepare_point_hotcue5_f,
							R.drawable.prepare_point_hotcue6_g,
							R.drawable.prepare_point_hotcue7_h }, 0, 0, 1136, 202);
			// The top-right label mirrors the top-left one: 13 px in from the left edge, and 988 +
			// 135 = 1123, 13 px in from 1136.
			topLeftLabelBounds = secondaryBounds.build(null, 13, 5, 135, 30, 24.0F);
			topRightLabelBounds = secondaryBounds.build(null, 988, 5, 135, 30, 24.0F);
			bottomLeftLabelBounds = secondaryBounds.build(null, 13, 166, 135, 30, 24.0F);
			// Open and close share one rectangle, 80 × 46 at 1052, 143, spanning the loud/zoom
			// boundary at y 155. Three-state arrays are ordered disabled, unpressed, pressed.
			openBeatBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_open_beat_disabled,
							R.drawable.prepare_open_beat_unpressed,
							R.drawable.prepare_open_beat_pressed }, 1052, 143, 80, 46);
			closeBeatBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_close_beat_disabled,
							R.drawable.prepare_close_beat_unpressed,
							R.drawable.prepare_close_beat_pressed }, 1052, 143, 80, 46);
			lowerPanelBounds = secondaryBounds.build(null, 0, 357,
					LayoutParamsFactory.FILL, 243);
			lowerOverlayBounds = secondaryBounds.build(null, 0, 357,
					LayoutParamsFactory.FILL, 243);
			// Covers the zoom wave and the lower panel together: 155 + 445 = 600.
			lowerAreaBounds = secondaryBounds.build(null, 0, 155,
					LayoutParamsFactory.FILL, 445);
			// secondBaseFrameBounds repeats this image and rectangle exactly.
			baseFrameBounds = secondaryBounds.build(new int[] { R.drawable.prepare_base_frame_land_568h }, 8, 1,
					550, 20);
			baseFrame2Bounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_frame2_land },
							989, 39, 14, 10);
			secondBaseFrameBounds = secondaryBounds.build(new int[] { R.drawable.prepare_base_frame_land_568h }, 8, 1,
					550, 20);
			hotcue8FrameBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_frame_hotcue8_land_568h }, 8, 1,
							562, 160);
			// Four-state arrays are always ordered unpressed-unlighted, unpressed-lighted,
			// pressed-unlighted, pressed-lighted. The top row runs quantize 586–718, loop in
			// 724–856, loop out 856–990 and reloop/exit 1002–1128.
			quantizeBounds = secondaryBounds
					.build(new int[] {
							R.drawable.prepare_base_quantize_unpressed_unlighted_land_568h,
							R.drawable.prepare_base_quantize_unpressed_lighted_land_568h,
							R.drawable.prepare_base_quantize_pressed_unlighted_land_568h,
							R.drawable.prepare_base_quantize_pressed_lighted_land_568h }, 586, 15,
							132, 58);
			loopInBounds = secondaryBounds
					.build(new int[] {
							R.drawable.prepare_base_loop_in_unpressed_unlighted_land_568h,
							R.drawable.prepare_base_loop_in_unpressed_lighted_land_568h,
							R.drawable.prepare_base_loop_in_pressed_unlighted_land_568h,
							R.drawable.prepare_base_loop_in_pressed_lighted_land_568h }, 724, 13,
							132, 62);
			loopOutBounds = secondaryBounds
					.build(new int[] {
							R.drawable.prepare_base_loop_out_unpressed_unlighted_land_568h,
							R.drawable.prepare_base_loop_out_unpressed_lighted_land_568h,
							R.drawable.prepare_base_loop_out_pressed_unlighted_land_568h,
							R.drawable.prepare_base_loop_out_pressed_lighted_land_568h }, 856, 13,
							134, 62);
			reloopExitBounds = secondaryBounds
					.build(new int[] {
							R.drawable.prepare_base_reloop_exit_unpressed_unlighted_land_568h,
							R.drawable.prepare_base_reloop_exit_unpressed_lighted_land_568h,
							R.drawable.prepare_base_reloop_exit_pressed_unlighted_land_568h,
							R.drawable.prepare_base_reloop_exit_pressed_lighted_land_568h }, 1002,
							13, 126, 62);
			// Hot cue arrays hold one unpressed/pressed pair per colour, in the order black,
			// green, orange. The three-pad layout steps 188 px from x 8 (174 wide plus a 14 px
			// gap). Each delete button sits directly below its pad at y 103 = 23 + 80, and 103 +
			// 58 = 161.
			hotcueABounds = secondaryBounds
					.build(new int[] {
							R.drawable.prepare_base_hotcue_a_black_unpressed_land_568h,
							R.drawable.prepare_base_hotcue_a_black_pressed_land_568h,
							R.drawable.prepare_base_hotcue_a_green_unpressed_land_568h,
							R.drawable.prepare_base_hotcue_a_green_pressed_land_568h,
							R.drawable.prepare_base_hotcue_a_orange_unpressed_land_568h,
							R.drawable.prepare_base_hotcue_a_orange_pressed_land_568h }, 8, 23, 174,
							80);
			deleteHotcueABounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_del_hotcue_unpressed_land_568h,
							R.drawable.prepare_base_del_hotcue_pressed_land_568h }, 8, 103, 174, 58);
			hotcueBBounds = secondaryBounds
					.build(new int[] {
							R.drawable.prepare_base_hotcue_b_black_unpressed_land_568h,
							R.drawable.prepare_base_hotcue_b_black_pressed_land_568h,
							R.drawable.prepare_base_hotcue_b_green_unpressed_land_568h,
							R.drawable.prepare_base_hotcue_b_green_pressed_land_568h,
							R.drawable.prepare_base_hotcue_b_orange_unpressed_land_568h,
							R.drawable.prepare_base_hotcue_b_orange_pressed_land_568h }, 196, 23, 174,
							80);
			deleteHotcueBBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_del_hotcue_unpressed_land_568h,
							R.drawable.prepare_base_del_hotcue_pressed_land_568h }, 196, 103, 174, 58);
			hotcueCBounds = secondaryBounds
					.build(new int[] {
							R.drawable.prepare_base_hotcue_c_black_unpressed_land_568h,
							R.drawable.prepare_base_hotcue_c_black_pressed_land_568h,
							R.drawable.prepare_base_hotcue_c_green_unpressed_land_568h,
							R.drawable.prepare_base_hotcue_c_green_pressed_land_568h,
							R.drawable.prepare_base_hotcue_c_orange_unpressed_land_568h,
							R.drawable.prepare_base_hotcue_c_orange_pressed_land_568h }, 384, 23, 174,
							80);
			deleteHotcueCBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_del_hotcue_unpressed_land_568h,
							R.drawable.prepare_base_del_hotcue_pressed_land_568h }, 384, 103, 174, 58);
			// In the four-pad layout each pad is 130 wide, stepping 140 from x 8. Pad D ends at
			// 428 + 130 = 558, the same right edge as the three-pad layout (384 + 174).
			hotcue4ABounds = secondaryBounds
					.build(new int[] {
							R.drawable.prepare_base_hotcue4_a_black_unpressed_land_568h,
							R.drawable.prepare_base_hotcue4_a_black_pressed_land_568h,
							R.drawable.prepare_base_hotcue4_a_green_unpressed_land_568h,
							R.drawable.prepare_base_hotcue4_a_green_pressed_land_568h,
							R.drawable.prepare_base_hotcue4_a_orange_unpressed_land_568h,
							R.drawable.prepare_base_hotcue4_a_orange_pressed_land_568h }, 8, 23, 130,
							80);
			deleteHotcue4ABounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_del_hotcue4_unpressed_land_568h,
							R.drawable.prepare_base_del_hotcue4_pressed_land_568h }, 8, 103, 130, 58);
			hotcue4BBounds = secondaryBounds
					.build(new int[] {
							R.drawable.prepare_base_hotcue4_b_black_unpressed_land_568h,
							R.drawable.prepare_base_hotcue4_b_black_pressed_land_568h,
							R.drawable.prepare_base_hotcue4_b_green_unpressed_land_568h,
							R.drawable.prepare_base_hotcue4_b_green_pressed_land_568h,
							R.drawable.prepare_base_hotcue4_b_orange_unpressed_land_568h,
							R.drawable.prepare_base_hotcue4_b_orange_pressed_land_568h }, 148, 23,
							130, 80);
			deleteHotcue4BBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_del_hotcue4_unpressed_land_568h,
							R.drawable.prepare_base_del_hotcue4_pressed_land_568h }, 148, 103, 130,
							58);
			hotcue4CBounds = secondaryBounds
					.build(new int[] {
							R.drawable.prepare_base_hotcue4_c_black_unpressed_land_568h,
							R.drawable.prepare_base_hotcue4_c_black_pressed_land_568h,
							R.drawable.prepare_base_hotcue4_c_green_unpressed_land_568h,
							R.drawable.prepare_base_hotcue4_c_green_pressed_land_568h,
							R.drawable.prepare_base_hotcue4_c_orange_unpressed_land_568h,
							R.drawable.prepare_base_hotcue4_c_orange_pressed_land_568h }, 288, 23,
							130, 80);
			deleteHotcue4CBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_del_hotcue4_unpressed_land_568h,
							R.drawable.prepare_base_del_hotcue4_pressed_land_568h }, 288, 103, 130,
							58);
			hotcue4DBounds = secondaryBounds
					.build(new int[] {
							R.drawable.prepare_base_hotcue4_d_black_unpressed_land_568h,
							R.drawable.prepare_base_hotcue4_d_black_pressed_land_568h,
							R.drawable.prepare_base_hotcue4_d_green_unpressed_land_568h,
							R.drawable.prepare_base_hotcue4_d_green_pressed_land_568h,
							R.drawable.prepare_base_hotcue4_d_orange_unpressed_land_568h,
							R.drawable.prepare_base_hotcue4_d_orange_pressed_land_568h }, 428, 23,
							130, 80);
			deleteHotcue4DBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_del_hotcue4_unpressed_land_568h,
							R.drawable.prepare_base_del_hotcue4_pressed_land_568h }, 428, 103, 130,
							58);
			// In the eight-pad layout each pad is 116 wide, stepping 126 from x 8, so the right
			// edge is 386 + 116 = 502.
			hotcue8ABounds = secondaryBounds
					.build(new int[] {
							R.drawable.prepare_base_hotcue8_a_black_unpressed_land_568h,
							R.drawable.prepare_base_hotcue8_a_black_pressed_land_568h,
							R.drawable.prepare_base_hotcue8_a_green_unpressed_land_568h,
							R.drawable.prepare_base_hotcue8_a_green_pressed_land_568h,
							R.drawable.prepare_base_hotcue8_a_orange_unpressed_land_568h,
							R.drawable.prepare_base_hotcue8_a_orange_pressed_land_568h }, 8, 23, 116,
							80);
			deleteHotcue8ABounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_del_hotcue8_unpressed_land_568h,
							R.drawable.prepare_base_del_hotcue8_pressed_land_568h }, 8, 103, 116, 58);
			hotcue8BBounds = secondaryBounds
					.build(new int[] {
							R.drawable.prepare_base_hotcue8_b_black_unpressed_land_568h,
							R.drawable.prepare_base_hotcue8_b_black_pressed_land_568h,
							R.drawable.prepare_base_hotcue8_b_green_unpressed_land_568h,
							R.drawable.prepare_base_hotcue8_b_green_pressed_land_568h,
							R.drawable.prepare_base_hotcue8_b_orange_unpressed_land_568h,
							R.drawable.prepare_base_hotcue8_b_orange_pressed_land_568h }, 134, 23,
							116, 80);
			deleteHotcue8BBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_del_hotcue8_unpressed_land_568h,
							R.drawable.prepare_base_del_hotcue8_pressed_land_568h }, 134, 103, 116,
							58);
			hotcue8CBounds = secondaryBounds
					.build(new int[] {
							R.drawable.prepare_base_hotcue8_c_black_unpressed_land_568h,
							R.drawable.prepare_base_hotcue8_c_black_pressed_land_568h,
							R.drawable.prepare_base_hotcue8_c_green_unpressed_land_568h,
							R.drawable.prepare_base_hotcue8_c_green_pressed_land_568h,
							R.drawable.prepare_base_hotcue8_c_orange_unpressed_land_568h,
							R.drawable.prepare_base_hotcue8_c_orange_pressed_land_568h }, 260, 23,
							116, 80);
			deleteHotcue8CBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_del_hotcue8_unpressed_land_568h,
							R.drawable.prepare_base_del_hotcue8_pressed_land_568h }, 260, 103, 116,
							58);
			hotcue8DBounds = secondaryBounds
					.build(new int[] {
							R.drawable.prepare_base_hotcue8_d_black_unpressed_land_568h,
							R.drawable.prepare_base_hotcue8_d_black_pressed_land_568h,
							R.drawable.prepare_base_hotcue8_d_green_unpressed_land_568h,
							R.drawable.prepare_base_hotcue8_d_green_pressed_land_568h,
							R.drawable.prepare_base_hotcue8_d_orange_unpressed_land_568h,
							R.drawable.prepare_base_hotcue8_d_orange_pressed_land_568h }, 386, 23,
							116, 80);
			deleteHotcue8DBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_del_hotcue8_unpressed_land_568h,
							R.drawable.prepare_base_del_hotcue8_pressed_land_568h }, 386, 103, 116,
							58);
			// Pads E–H reuse exactly the same rectangles as pads A–D (x 8, 134, 260, 386 at y 23,
			// 116 × 80). The two groups of four overlap, so only one group can be seen without
			// stacking.
			hotcue8EBounds = secondaryBounds
					.build(new int[] {
							R.drawable.prepare_base_hotcue8_e_black_unpressed_land_568h,
							R.drawable.prepare_base_hotcue8_e_black_pressed_land_568h,
							R.drawable.prepare_base_hotcue8_e_green_unpressed_land_568h,
							R.drawable.prepare_base_hotcue8_e_green_pressed_land_568h,
							R.drawable.prepare_base_hotcue8_e_orange_unpressed_land_568h,
							R.drawable.prepare_base_hotcue8_e_orange_pressed_land_568h }, 8, 23, 116,
							80);
			deleteHotcue8EBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_del_hotcue8_unpressed_land_568h,
							R.drawable.prepare_base_del_hotcue8_pressed_land_568h }, 8, 103, 116, 58);
			hotcue8FBounds = secondaryBounds
					.build(new int[] {
							R.drawable.prepare_base_hotcue8_f_black_unpressed_land_568h,
							R.drawable.prepare_base_hotcue8_f_black_pressed_land_568h,
							R.drawable.prepare_base_hotcue8_f_green_unpressed_land_568h,
							R.drawable.prepare_base_hotcue8_f_green_pressed_land_568h,
							R.drawable.prepare_base_hotcue8_f_orange_unpressed_land_568h,
							R.drawable.prepare_base_hotcue8_f_orange_pressed_land_568h }, 134, 23,
							116, 80);
			deleteHotcue8FBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_del_hotcue8_unpressed_land_568h,
							R.drawable.prepare_base_del_hotcue8_pressed_land_568h }, 134, 103, 116,
							58);
			hotcue8GBounds = secondaryBounds
					.build(new int[] {
							R.drawable.prepare_base_hotcue8_g_black_unpressed_land_568h,
							R.drawable.prepare_base_hotcue8_g_black_pressed_land_568h,
							R.drawable.prepare_base_hotcue8_g_green_unpressed_land_568h,
							R.drawable.prepare_base_hotcue8_g_green_pressed_land_568h,
							R.drawable.prepare_base_hotcue8_g_orange_unpressed_land_568h,
							R.drawable.prepare_base_hotcue8_g_orange_pressed_land_568h }, 260, 23,
							116, 80);
			deleteHotcue8GBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_del_hotcue8_unpressed_land_568h,
							R.drawable.prepare_base_del_hotcue8_pressed_land_568h }, 260, 103, 116,
							58);
			hotcue8HBounds = secondaryBounds
					.build(new int[] {
							R.drawable.prepare_base_hotcue8_h_black_unpressed_land_568h,
							R.drawable.prepare_base_hotcue8_h_black_pressed_land_568h,
							R.drawable.prepare_base_hotcue8_h_green_unpressed_land_568h,
							R.drawable.prepare_base_hotcue8_h_green_pressed_land_568h,
							R.drawable.prepare_base_hotcue8_h_orange_unpressed_land_568h,
							R.drawable.prepare_base_hotcue8_h_orange_pressed_land_568h }, 386, 23,
							116, 80);
			deleteHotcue8HBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_del_hotcue8_unpressed_land_568h,
							R.drawable.prepare_base_del_hotcue8_pressed_land_568h }, 386, 103, 116,
							58);
			// Both bank buttons sit at x 512, to the right of the eight-pad rows (386 + 116 =
			// 502). The upper one lines up with the pad row at y 23 and the lower one with the
			// delete row. The pressed pair repeats the unpressed pair, so pressing shows no
			// separate image.
			upperBankBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_hotcue_bank_unlighted,
							R.drawable.prepare_base_hotcue_bank_lighted,
							R.drawable.prepare_base_hotcue_bank_unlighted,
							R.drawable.prepare_base_hotcue_bank_lighted }, 512, 23, 46, 46);
			lowerBankBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_hotcue_bank_unlighted,
							R.drawable.prepare_base_hotcue_bank_lighted,
							R.drawable.prepare_base_hotcue_bank_unlighted,
							R.drawable.prepare_base_hotcue_bank_lighted }, 512, 115, 46, 46);
			// The auto-beat buttons tile 582–720–856–992–1128 with no gaps; the 4-beat button is
			// 138 wide and the others 136. They line up with the call-left, call-right, memory and
			// open columns in the row below.
			autoBeat4Bounds = secondaryBounds
					.build(new int[] {
							R.drawable.prepare_base_autobeat_4_unpressed_unlighted_land_568h,
							R.drawable.prepare_base_autobeat_4_unpressed_lighted_land_568h,
							R.drawable.prepare_base_autobeat_4_pressed_unlighted_land_568h,
							R.drawable.prepare_base_autobeat_4_pressed_lighted_land_568h }, 582, 93,
							138, 62);
			autoBeat8Bounds = secondaryBounds
					.build(new int[] {
							R.drawable.prepare_base_autobeat_8_unpressed_unlighted_land_568h,
							R.drawable.prepare_base_autobeat_8_unpressed_lighted_land_568h,
							R.drawable.prepare_base_autobeat_8_pressed_unlighted_land_568h,
							R.drawable.prepare_base_autobeat_8_pressed_lighted_land_568h }, 720, 93,
							136, 62);
			autoBeat16Bounds = secondaryBounds
					.build(new int[] {
							R.drawable.prepare_base_autobeat_16_unpressed_unlighted_land_568h,
							R.drawable.prepare_base_autobeat_16_unpressed_lighted_land_568h,
							R.drawable.prepare_base_autobeat_16_pressed_unlighted_land_568h,
							R.drawable.prepare_base_autobeat_16_pressed_lighted_land_568h }, 856, 93,
							136, 62);
			autoBeat32Bounds = secondaryBounds
					.build(new int[] {
							R.drawable.prepare_base_autobeat_32_unpressed_unlighted_land_568h,
							R.drawable.prepare_base_autobeat_32_unpressed_lighted_land_568h,
							R.drawable.prepare_base_autobeat_32_pressed_unlighted_land_568h,
							R.drawable.prepare_base_autobeat_32_pressed_lighted_land_568h }, 992, 93,
							136, 62);
			// Six images, memory, active set and active reset, each given as unpressed then
			// pressed. This button fills 856–992 in the row at y 173, after call left (582–720)
			// and call right (720–856).
			memoryCueBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_memory_unpressed_land_568h,
							R.drawable.prepare_base_memory_pressed_land_568h,
							R.drawable.prepare_base_active_set_unpressed_land_568h,
							R.drawable.prepare_base_active_set_pressed_land_568h,
							R.drawable.prepare_base_active_reset_unpressed_land_568h,
							R.drawable.prepare_base_active_reset_pressed_land_568h }, 856, 173, 136,
							62);
			// Index 0 and index 2 are the same pressed image here, and index 1 is unpressed. The
			// close button further down uses the same arrangement.
			cueOpenBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_cue_open_pressed_land_568h,
							R.drawable.prepare_cue_open_unpressed_land_568h,
							R.drawable.prepare_cue_open_pressed_land_568h }, 992, 175, 133, 58);
			callLeftBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_call_left_unpressed_land_568h,
							R.drawable.prepare_base_call_left_pressed_land_568h }, 582, 173, 138, 62);
			callRightBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_call_right_unpressed_land_568h,
							R.drawable.prepare_base_call_right_pressed_land_568h }, 720, 173, 136, 62);
			// Given 0 × 0 at the origin, as are beatBarBounds, cueListBarBounds and
			// beatBaseFrameBounds.
			barBounds = secondaryBounds
					.build(new int[] { R.drawable.general_bar_1136x96 }, 0, 0, 0, 0);
			trackNextBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_track_next_unpressed_land,
							R.drawable.prepare_track_next_pressed_land }, 448, 175, 110, 58);
			// Previous spans 338–448 and next spans 448–558, so the two abut. They are 2 px lower
			// and 4 px shorter than the 62-high cue and play buttons in the same row.
			trackPrevBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_track_prev_unpressed_land,
							R.drawable.prepare_track_prev_pressed_land }, 338, 175, 110, 58);
			playBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_play_unpressed_unlighted_land_568h,
							R.drawable.prepare_play_unpressed_lighted_land_568h,
							R.drawable.prepare_play_pressed_unlighted_land_568h,
							R.drawable.prepare_play_pressed_lighted_land_568h }, 170, 173, 150, 62);
			cueBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_cue_unpressed_unlighted_land_568h,
							R.drawable.prepare_cue_unpressed_lighted_land_568h,
							R.drawable.prepare_cue_pressed_unlighted_land_568h,
							R.drawable.prepare_cue_pressed_lighted_land_568h }, 6, 173, 150, 62);
			beatFrameBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_beat_frame_land }, 888, 13, 55, 27);
			beatUnitSetBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_beat_unit_set_disabled_land,
							R.drawable.prepare_beat_unit_set_unpressed_land,
							R.drawable.prepare_beat_unit_set_pressed_land }, 216, 15, 104, 60);
			// Shift left, position and shift right tile 381–506–634–755 without gaps. The position
			// button is 3 px lower and 7 px shorter, which puts its centre within half a pixel of
			// the other two (83 vs 83.5).
			beatShiftLeftBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_beat_shift_left_disabled,
							R.drawable.prepare_beat_shift_left_unpressed,
							R.drawable.prepare_beat_shift_left_pressed }, 381, 27, 125, 113);
			beatShiftPosBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_beat_shift_pos_disabled,
							R.drawable.prepare_beat_shift_pos_unpressed,
							R.drawable.prepare_beat_shift_pos_pressed }, 506, 30, 128, 106);
			beatShiftRightBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_beat_shift_right_disabled,
							R.drawable.prepare_beat_shift_right_unpressed,
							R.drawable.prepare_beat_shift_right_pressed }, 634, 27, 121, 113);
			// The text box sits inside the edit button: 873–961 within 851–978, and 68–96 within
			// 41–123.
			bpmEditBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_beat_bpm_edit_unpressed,
							R.drawable.prepare_beat_bpm_edit_pressed }, 851, 41, 127, 82);
			bpmEditTextBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_beat_bpm_edit_text_unpressed,
							R.drawable.prepare_beat_bpm_edit_text_pressed }, 873, 68, 88, 28, 22.0F);
			// The bottom beat row at y 174 pairs abutting buttons: narrow 389–501 with expand
			// 501–615, double 649–761 with half 761–875, and reset 899–1011 with set 1011–1125.
			beatExpandBounds = secondaryBounds.build(
					new int[]{
					R.drawable.prepare_beat_expand_disabled_land,
					R.drawable.prepare_beat_expand_unpressed_land,
					R.drawable.prepare_beat_expand_pressed_land}, 501,174,
					114, 62);
			beatNarrowBounds = secondaryBounds.build(
					new int[]{
					R.drawable.prepare_beat_narrow_disabled_land,
					R.drawable.prepare_beat_narrow_unpressed_land,
					R.drawable.prepare_beat_narrow_pressed_land}, 389,174,
					112, 62);
			beatDoubleBounds = secondaryBounds.build(
					new int[]{
					R.drawable.prepare_beat_double_disabled_land,
					R.drawable.prepare_beat_double_unpressed_land,
					R.drawable.prepare_beat_double_pressed_land}, 649,174,
					112, 62);
			beatHalfBounds = secondaryBounds.build(
					new int[]{R.drawable.prepare_beat_half_disabled_land,
					R.drawable.prepare_beat_half_unpressed_land,
					R.drawable.prepare_beat_half_pressed_land}, 761,174,
					114, 62);
			beatResetBounds = secondaryBounds.build(
					new int[]{
					R.drawable.prepare_beat_reset_disabled_land,
					R.drawable.prepare_beat_reset_unpressed_land,
					R.drawable.prepare_beat_reset_pressed_land}, 899,174,
					112, 62);
			beatSetBounds = secondaryBounds.build(
					new int[]{
					R.drawable.prepare_beat_set_disabled_land,
					R.drawable.prepare_beat_set_unpressed_land,
					R.drawable.prepare_beat_set_pressed_land}, 1011,174,
					114, 62);
			beatUndoBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_beat_undo_disabled_land,
							R.drawable.prepare_beat_undo_unpressed_land,
							R.drawable.prepare_beat_undo_pressed_land }, 8, 15, 104, 60);
			beatVolumeBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_beat_volume_off_unpressed_land,
							R.drawable.prepare_beat_volume_off_pressed_land,
							R.drawable.prepare_beat_volume_1_unpressed_land,
							R.drawable.prepare_beat_volume_1_pressed_land,
							R.drawable.prepare_beat_volume_2_unpressed_land,
							R.drawable.prepare_beat_volume_2_pressed_land,
							R.drawable.prepare_beat_volume_3_unpressed_land,
							R.drawable.prepare_beat_volume_3_pressed_land }, 1002, 41, 123, 82);
			beatBarBounds = secondaryBounds
					.build(new int[] { R.drawable.general_bar_1136x96 }, 0, 0, 0, 0);
			beatTrackNextBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_beat_track_next_unpressed_land_568h,
							R.drawable.prepare_beat_track_next_pressed_land_568h }, 162, 93, 158, 62);
			beatTrackPrevBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_beat_track_prev_unpressed_land_568h,
							R.drawable.prepare_beat_track_prev_pressed_land_568h }, 6, 93, 158, 62);
			// Play and cue here use the same images and rectangles as playBounds and cueBounds in
			// the main row.
			beatPlayBounds = secondaryBounds.build(new int[] {
					R.drawable.prepare_play_unpressed_unlighted_land_568h,
					R.drawable.prepare_play_unpressed_lighted_land_568h,
					R.drawable.prepare_play_pressed_unlighted_land_568h,
					R.drawable.prepare_play_pressed_lighted_land_568h },
					170, 173, 150, 62);
			beatCueBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_cue_unpressed_unlighted_land_568h,
							R.drawable.prepare_cue_unpressed_lighted_land_568h,
							R.drawable.prepare_cue_pressed_unlighted_land_568h,
							R.drawable.prepare_cue_pressed_lighted_land_568h }, 6, 173, 150, 62);
			beatBaseFrameBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_frame_land_568h }, 0, 0, 0, 0);
			// The cue-list controls repeat the main lower row shifted down by 202 px (173 → 375,
			// 175 → 377), which equals the zoom wave height.
			cueListMemoryCueBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_memory_unpressed_land_568h,
							R.drawable.prepare_base_memory_pressed_land_568h,
							R.drawable.prepare_base_active_set_unpressed_land_568h,
							R.drawable.prepare_base_active_set_pressed_land_568h,
							R.drawable.prepare_base_active_reset_unpressed_land_568h,
							R.drawable.prepare_base_active_reset_pressed_land_568h }, 856, 375, 136,
							62);
			cueCloseBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_cue_close_pressed_land_568h,
							R.drawable.prepare_cue_close_unpressed_land_568h,
							R.drawable.prepare_cue_close_pressed_land_568h }, 992, 377, 133, 58);
			cueListCallLeftBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_call_left_unpressed_land_568h,
							R.drawable.prepare_base_call_left_pressed_land_568h }, 582, 375, 138, 62);
			cueListCallRightBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_call_right_unpressed_land_568h,
							R.drawable.prepare_base_call_right_pressed_land_568h }, 720, 375, 136,
							62);
			cueListBarBounds = secondaryBounds
					.build(new int[] { R.drawable.general_bar_1136x96 }, 0, 0, 0, 0);
			cueListTrackNextBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_track_next_unpressed_land,
							R.drawable.prepare_track_next_pressed_land }, 448, 377, 110, 58);
			cueListTrackPrevBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_track_prev_unpressed_land,
							R.drawable.prepare_track_prev_pressed_land }, 338, 377, 110, 58);
			cueListPlayBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_play_unpressed_unlighted_land_568h,
							R.drawable.prepare_play_unpressed_lighted_land_568h,
							R.drawable.prepare_play_pressed_unlighted_land_568h,
							R.drawable.prepare_play_pressed_lighted_land_568h }, 170, 375, 150, 62);
			cueListCueBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_cue_unpressed_unlighted_land_568h,
							R.drawable.prepare_cue_unpressed_lighted_land_568h,
							R.drawable.prepare_cue_pressed_unlighted_land_568h,
							R.drawable.prepare_cue_pressed_lighted_land_568h }, 6, 375, 150, 62);
			// The list is inset 4 px on every side of its background: 8 + 4 = 12, 4 + 4 = 8, 1120
			// − 8 = 1112, 365 − 8 = 357.
			cueListBackgroundBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_cue_list_background }, 8, 4, 1120, 365);
			cueListBounds = secondaryBounds.build(null, 12, 8, 1112, 357);
		}

	}

}
