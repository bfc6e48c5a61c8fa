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
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.PressButton;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.WaveformView;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.WaveformView2;
import jp.selvedex.prosv.android.rbm.touch.ActionImageButton;
import jp.selvedex.prosv.android.rbm.touch.DisableableImageButton;
import jp.selvedex.prosv.android.rbm.touch.LightToggleButton;
import jp.selvedex.prosv.android.rbm.touch.PressImageButton;
import jp.selvedex.prosv.android.rbm.titlebar.MarqueeTitleRow;

/**
 * This is the player screen. It takes multi-touch callbacks from MultiTouchView and player
 * callbacks from RbmPlayerIo.
 */
public class HybridPlayerActivity extends BaseActivity
        implements MultiTouchView.MultiTouchListener, RbmPlayerIo.OnRBMPlayerListener {
    static final String TAG = HybridPlayerActivity.class.getSimpleName();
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
     * This holds the bounds and drawables built by CueSlots for this screen.
     */
    CueSlots layoutSpec = null;


    private boolean animateTransitions = false;

    private AlphaAnimation fadeInAnimation = null;
    private AlphaAnimation fadeOutAnimation = null;

    private TranslateAnimation slideInAnimation = null;
    private TranslateAnimation slideOutAnimation = null;

    private FrameLayout bpmPanel = null;
    private ActionImageButton bpmLabelView = null;
    private FrameLayout cueListFrame = null;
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

    // Landscape bounds and drawables for the player screen's views.
    static final class CueSlots extends OrientationLayout {

        @Override
        protected void layoutLandscapeSecond() {
            // Everything below is laid out on a 960 by 600 canvas. slotOne has that size, every
            // full-width box is 960 wide, and the vertical bands add up to 600.
            slotOne = primaryBounds.build(null, 0, 0, 960, 600);

            // slotTwo is the only full-size box with a drawable, the landscape background. The
            // next two full-size boxes have none.
            slotTwo = secondaryBounds.build(new int[]{R.drawable.prepare_background_land}, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            fullScreenBounds = secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            slotFour = secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);


            // The vertical bands are slotFive at 0–88, the loud wave at 88–155 (88 + 67) and
            // slotSeven at 155–357 (155 + 202). slotSeventeen then fills 357 + 243 = 600. Changing
            // one band's height means moving the y of every band below it.
            slotFive = secondaryBounds.build(null, 0, 0, 960, 88);
            loudWaveAreaBounds = secondaryBounds.build(null, 0, 88, 960, 67);
            slotSeven = secondaryBounds.build(null, 0, 155, 960, 202);
            slotEight = secondaryBounds.build(null, 0, 0, 960, LayoutParamsFactory.FILL);
            // The point-marker run (bars, cue, memory cues 0–8, hot cues A–H) appears in the same
            // order here and in slotEleven. Here it follows five wave entries; in slotEleven it
            // follows two. So the same marker sits at index 5 + n here and 2 + n there, and both
            // lists must change together.
            loudWaveBounds = secondaryBounds.build(new int[]{R.drawable.prepare_loud_wave_background_land,
                    R.drawable.prepare_loud_wave_shiny_land,
                    R.drawable.prepare_loud_wave_play_pos,
                    R.drawable.prepare_loud_wave_indicator_land,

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
                    R.drawable.prepare_point_hotcue7_h
            }, 0, 0, 960, 67);
            // This is the same 960 by 67 box as loudWaveAreaBounds, with 40.0F passed as the extra
            // float argument.
            slotTen = secondaryBounds.build(null, 0, 0, 960, 67, 40.0F);
            slotEleven = secondaryBounds.build(new int[]{R.drawable.prepare_zoom_wave_background_land,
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
                    R.drawable.prepare_point_hotcue7_h
            }, 0, 0, 960, 202);
            // slotTwelve and slotThirteen mirror each other. One starts 13 px from the left edge,
            // and the other ends at 812 + 135 = 947, 13 px from the right. slotFourteen keeps the
            // left inset at y = 166, still inside a 202 px band.
            slotTwelve = secondaryBounds.build(null, 13, 5, 135, 30, 24.0F);
            slotThirteen = secondaryBounds.build(null, 812, 5, 135, 30, 24.0F);
            slotFourteen = secondaryBounds.build(null, 13, 166, 135, 30, 24.0F);
            // The open and close boxes share one rect (870, 143, 80 by 46), so they occupy the
            // same place. Both lists are ordered disabled, unpressed, pressed.
            slotFifteen = secondaryBounds.build(new int[]{R.drawable.prepare_open_beat_disabled, R.drawable.prepare_open_beat_unpressed, R.drawable.prepare_open_beat_pressed}, 870, 143, 80, 46);
            slotSixteen = secondaryBounds.build(new int[]{R.drawable.prepare_close_beat_disabled, R.drawable.prepare_close_beat_unpressed, R.drawable.prepare_close_beat_pressed}, 870, 143, 80, 46);

            // slotSeventeen and slotEighteen are identical boxes. slotNineteen starts at the top
            // of slotSeven (155) and runs to 155 + 445 = 600, covering that band and the bottom
            // area together.
            slotSeventeen = secondaryBounds.build(null, 0, 357, LayoutParamsFactory.FILL, 243);
            slotEighteen = secondaryBounds.build(null, 0, 357, LayoutParamsFactory.FILL, 243);
            slotNineteen = secondaryBounds.build(null, 0, 155, LayoutParamsFactory.FILL, 445);
            slotTwenty = secondaryBounds.build(new int[]{R.drawable.prepare_base_frame_land}, 6, 1, 462, 20);
            slotTwentyOne = secondaryBounds.build(new int[]{R.drawable.prepare_base_frame2_land}, 830, 39, 14, 10);
            slotTwentyTwo = secondaryBounds.build(new int[]{R.drawable.prepare_base_frame_land}, 6, 1, 462, 20);
            // The hotcue8 frame runs from y = 1 to 1 + 160 = 161. That is exactly where the delete
            // keys end (103 + 58), so keep the two in step if pad or key heights change.
            slotTwentyThree = secondaryBounds.build(new int[]{R.drawable.prepare_base_frame_hotcue8_land}, 6, 1, 468, 160);
            // The top row sits at y 14–16. Quantize covers 486–588, loop in 605–717, loop out
            // 717–831 and reloop/exit 845–951. Each four-entry list goes unpressed-unlighted,
            // unpressed-lighted, pressed-unlighted, pressed-lighted.
            slotTwentyFour = secondaryBounds.build(new int[]{R.drawable.prepare_base_quantize_unpressed_unlighted_land, R.drawable.prepare_base_quantize_unpressed_lighted_land, R.drawable.prepare_base_quantize_pressed_unlighted_land, R.drawable.prepare_base_quantize_pressed_lighted_land}, 486, 16, 102, 58);
            slotTwentyFive = secondaryBounds.build(new int[]{R.drawable.prepare_base_loop_in_unpressed_unlighted_land, R.drawable.prepare_base_loop_in_unpressed_lighted_land, R.drawable.prepare_base_loop_in_pressed_unlighted_land, R.drawable.prepare_base_loop_in_pressed_lighted_land}, 605, 14, 112, 62);
            slotTwentySix = secondaryBounds.build(new int[]{R.drawable.prepare_base_loop_out_unpressed_unlighted_land, R.drawable.prepare_base_loop_out_unpressed_lighted_land, R.drawable.prepare_base_loop_out_pressed_unlighted_land, R.drawable.prepare_base_loop_out_pressed_lighted_land}, 717, 14, 114, 62);
            slotTwentySeven = secondaryBounds.build(new int[]{R.drawable.prepare_base_reloop_exit_unpressed_unlighted_land, R.drawable.prepare_base_reloop_exit_unpressed_lighted_land, R.drawable.prepare_base_reloop_exit_pressed_unlighted_land, R.drawable.prepare_base_reloop_exit_pressed_lighted_land}, 845, 14, 106, 62);
            // In the three-pad set, pads are 146 px wide on a 158 px pitch at x = 6, 164, 322, and
            // the last one ends at 322 + 146 = 468. The six drawables are black, green and orange,
            // each as unpressed then pressed.
            slotTwentyEight = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue_a_black_unpressed_land, R.drawable.prepare_base_hotcue_a_black_pressed_land, R.drawable.prepare_base_hotcue_a_green_unpressed_land, R.drawable.prepare_base_hotcue_a_green_pressed_land, R.drawable.prepare_base_hotcue_a_orange_unpressed_land, R.drawable.prepare_base_hotcue_a_orange_pressed_land}, 6, 23, 146, 80);
            slotTwentyNine = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue_unpressed_land, R.drawable.prepare_base_del_hotcue_pressed_land}, 6, 103, 146, 58);
            slotThirty = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue_b_black_unpressed_land, R.drawable.prepare_base_hotcue_b_black_pressed_land, R.drawable.prepare_base_hotcue_b_green_unpressed_land, R.drawable.prepare_base_hotcue_b_green_pressed_land, R.drawable.prepare_base_hotcue_b_orange_unpressed_land, R.drawable.prepare_base_hotcue_b_orange_pressed_land}, 164, 23, 146, 80);
            slotThirtyOne = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue_unpressed_land, R.drawable.prepare_base_del_hotcue_pressed_land}, 164, 103, 146, 58);
            slotThirtyTwo = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue_c_black_unpressed_land, R.drawable.prepare_base_hotcue_c_black_pressed_land, R.drawable.prepare_base_hotcue_c_green_unpressed_land, R.drawable.prepare_base_hotcue_c_green_pressed_land, R.drawable.prepare_base_hotcue_c_orange_unpressed_land, R.drawable.prepare_base_hotcue_c_orange_pressed_land}, 322, 23, 146, 80);
            slotThirtyThree = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue_unpressed_land, R.drawable.prepare_base_del_hotcue_pressed_land}, 322, 103, 146, 58);
            // In the four-pad set, pads are 108 px wide on a 118 px pitch at x = 6, 124, 242, 360.
            // The last one ends at 360 + 108 = 468, the same right edge as the three-pad set.
            slotThirtyFour = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue4_a_black_unpressed_land, R.drawable.prepare_base_hotcue4_a_black_pressed_land, R.drawable.prepare_base_hotcue4_a_green_unpressed_land, R.drawable.prepare_base_hotcue4_a_green_pressed_land, R.drawable.prepare_base_hotcue4_a_orange_unpressed_land, R.drawable.prepare_base_hotcue4_a_orange_pressed_land}, 6, 23, 108, 80);
            slotThirtyFive = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue4_unpressed_land, R.drawable.prepare_base_del_hotcue4_pressed_land}, 6, 103, 108, 58);
            slotThirtySix = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue4_b_black_unpressed_land, R.drawable.prepare_base_hotcue4_b_black_pressed_land, R.drawable.prepare_base_hotcue4_b_green_unpressed_land, R.drawable.prepare_base_hotcue4_b_green_pressed_land, R.drawable.prepare_base_hotcue4_b_orange_unpressed_land, R.drawable.prepare_base_hotcue4_b_orange_pressed_land}, 124, 23, 108, 80);
            slotThirtySeven = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue4_unpressed_land, R.drawable.prepare_base_del_hotcue4_pressed_land}, 124, 103, 108, 58);
            slotThirtyEight = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue4_c_black_unpressed_land, R.drawable.prepare_base_hotcue4_c_black_pressed_land, R.drawable.prepare_base_hotcue4_c_green_unpressed_land, R.drawable.prepare_base_hotcue4_c_green_pressed_land, R.drawable.prepare_base_hotcue4_c_orange_unpressed_land, R.drawable.prepare_base_hotcue4_c_orange_pressed_land}, 242, 23, 108, 80);
            slotThirtyNine = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue4_unpressed_land, R.drawable.prepare_base_del_hotcue4_pressed_land}, 242, 103, 108, 58);
            slotForty = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue4_d_black_unpressed_land, R.drawable.prepare_base_hotcue4_d_black_pressed_land, R.drawable.prepare_base_hotcue4_d_green_unpressed_land, R.drawable.prepare_base_hotcue4_d_green_pressed_land, R.drawable.prepare_base_hotcue4_d_orange_unpressed_land, R.drawable.prepare_base_hotcue4_d_orange_pressed_land}, 360, 23, 108, 80);
            slotFortyOne = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue4_unpressed_land, R.drawable.prepare_base_del_hotcue4_pressed_land}, 360, 103, 108, 58);
            // In the eight-pad grid, pads are 92 px wide on a 102 px pitch (92 + 10 gap). Each
            // pad's delete key starts right below it, at 23 + 80 = 103.
            slotFortyTwo = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue8_a_black_unpressed_land, R.drawable.prepare_base_hotcue8_a_black_pressed_land, R.drawable.prepare_base_hotcue8_a_green_unpressed_land, R.drawable.prepare_base_hotcue8_a_green_pressed_land, R.drawable.prepare_base_hotcue8_a_orange_unpressed_land, R.drawable.prepare_base_hotcue8_a_orange_pressed_land}, 6, 23, 92, 80);
            slotFortyThree = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue8_unpressed_land, R.drawable.prepare_base_del_hotcue8_pressed_land}, 6, 103, 92, 58);
            slotFortyFour = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue8_b_black_unpressed_land, R.drawable.prepare_base_hotcue8_b_black_pressed_land, R.drawable.prepare_base_hotcue8_b_green_unpressed_land, R.drawable.prepare_base_hotcue8_b_green_pressed_land, R.drawable.prepare_base_hotcue8_b_orange_unpressed_land, R.drawable.prepare_base_hotcue8_b_orange_pressed_land}, 108, 23, 92, 80);
            slotFortyFive = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue8_unpressed_land, R.drawable.prepare_base_del_hotcue8_pressed_land}, 108, 103, 92, 58);
            slotFortySix = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue8_c_black_unpressed_land, R.drawable.prepare_base_hotcue8_c_black_pressed_land, R.drawable.prepare_base_hotcue8_c_green_unpressed_land, R.drawable.prepare_base_hotcue8_c_green_pressed_land, R.drawable.prepare_base_hotcue8_c_orange_unpressed_land, R.drawable.prepare_base_hotcue8_c_orange_pressed_land}, 210, 23, 92, 80);
            slotFortySeven = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue8_unpressed_land, R.drawable.prepare_base_del_hotcue8_pressed_land}, 210, 103, 92, 58);
            slotFortyEight = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue8_d_black_unpressed_land, R.drawable.prepare_base_hotcue8_d_black_pressed_land, R.drawable.prepare_base_hotcue8_d_green_unpressed_land, R.drawable.prepare_base_hotcue8_d_green_pressed_land, R.drawable.prepare_base_hotcue8_d_orange_unpressed_land, R.drawable.prepare_base_hotcue8_d_orange_pressed_land}, 312, 23, 92, 80);
            slotFortyNine = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue8_unpressed_land, R.drawable.prepare_base_del_hotcue8_pressed_land}, 312, 103, 92, 58);
            // Pads E to H reuse the x positions of A to D (6, 108, 210, 312). Both banks of four
            // share the same spots and would overlap if shown together.
            slotFifty = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue8_e_black_unpressed_land, R.drawable.prepare_base_hotcue8_e_black_pressed_land, R.drawable.prepare_base_hotcue8_e_green_unpressed_land, R.drawable.prepare_base_hotcue8_e_green_pressed_land, R.drawable.prepare_base_hotcue8_e_orange_unpressed_land, R.drawable.prepare_base_hotcue8_e_orange_pressed_land}, 6, 23, 92, 80);
            slotFiftyOne = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue8_unpressed_land, R.drawable.prepare_base_del_hotcue8_pressed_land}, 6, 103, 92, 58);
            slotFiftyTwo = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue8_f_black_unpressed_land, R.drawable.prepare_base_hotcue8_f_black_pressed_land, R.drawable.prepare_base_hotcue8_f_green_unpressed_land, R.drawable.prepare_base_hotcue8_f_green_pressed_land, R.drawable.prepare_base_hotcue8_f_orange_unpressed_land, R.drawable.prepare_base_hotcue8_f_orange_pressed_land}, 108, 23, 92, 80);
            slotFiftyThree = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue8_unpressed_land, R.drawable.prepare_base_del_hotcue8_pressed_land}, 108, 103, 92, 58);
            slotFiftyFour = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue8_g_black_unpressed_land, R.drawable.prepare_base_hotcue8_g_black_pressed_land, R.drawable.prepare_base_hotcue8_g_green_unpressed_land, R.drawable.prepare_base_hotcue8_g_green_pressed_land, R.drawable.prepare_base_hotcue8_g_orange_unpressed_land, R.drawable.prepare_base_hotcue8_g_orange_pressed_land}, 210, 23, 92, 80);
            slotFiftyFive = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue8_unpressed_land, R.drawable.prepare_base_del_hotcue8_pressed_land}, 210, 103, 92, 58);
            slotFiftySix = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue8_h_black_unpressed_land, R.drawable.prepare_base_hotcue8_h_black_pressed_land, R.drawable.prepare_base_hotcue8_h_green_unpressed_land, R.drawable.prepare_base_hotcue8_h_green_pressed_land, R.drawable.prepare_base_hotcue8_h_orange_unpressed_land, R.drawable.prepare_base_hotcue8_h_orange_pressed_land}, 312, 23, 92, 80);
            slotFiftySeven = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue8_unpressed_land, R.drawable.prepare_base_del_hotcue8_pressed_land}, 312, 103, 92, 58);
            // The bank selectors sit right of the eight-pad grid. The last pad ends at 312 + 92 =
            // 404, a 12 px gap gives 416, and 416 + 46 = 462 stays inside the 468-wide frame. The
            // other four-entry lists name unpressed/pressed by unlighted/lighted. This list
            // repeats unlighted and lighted, so pressing does not change the look; only the light
            // state does.
            slotFiftyEight = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue_bank_unlighted, R.drawable.prepare_base_hotcue_bank_lighted, R.drawable.prepare_base_hotcue_bank_unlighted, R.drawable.prepare_base_hotcue_bank_lighted}, 416, 23, 46, 46);
            slotFiftyNine = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue_bank_unlighted, R.drawable.prepare_base_hotcue_bank_lighted, R.drawable.prepare_base_hotcue_bank_unlighted, R.drawable.prepare_base_hotcue_bank_lighted}, 416, 115, 46, 46);
            // The autobeat row at y = 94 is edge to edge: 485 + 118 = 603, 603 + 116 = 719, 719 +
            // 116 = 835, 835 + 116 = 951.
            slotSixty = secondaryBounds.build(new int[]{R.drawable.prepare_base_autobeat_4_unpressed_unlighted_land, R.drawable.prepare_base_autobeat_4_unpressed_lighted_land, R.drawable.prepare_base_autobeat_4_pressed_unlighted_land, R.drawable.prepare_base_autobeat_4_pressed_lighted_land}, 485, 94, 118, 62);
            autobeat8Bounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_autobeat_8_unpressed_unlighted_land, R.drawable.prepare_base_autobeat_8_unpressed_lighted_land, R.drawable.prepare_base_autobeat_8_pressed_unlighted_land, R.drawable.prepare_base_autobeat_8_pressed_lighted_land}, 603, 94, 116, 62);
            autobeat16Bounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_autobeat_16_unpressed_unlighted_land, R.drawable.prepare_base_autobeat_16_unpressed_lighted_land, R.drawable.prepare_base_autobeat_16_pressed_unlighted_land, R.drawable.prepare_base_autobeat_16_pressed_lighted_land}, 719, 94, 116, 62);
            autobeat32Bounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_autobeat_32_unpressed_unlighted_land, R.drawable.prepare_base_autobeat_32_unpressed_lighted_land, R.drawable.prepare_base_autobeat_32_pressed_unlighted_land, R.drawable.prepare_base_autobeat_32_pressed_lighted_land}, 835, 94, 116, 62);
            // The six entries are memory, active set and active reset, each as unpressed then
            // pressed.
            memoryBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_memory_unpressed_land, R.drawable.prepare_base_memory_pressed_land, R.drawable.prepare_base_active_set_unpressed_land, R.drawable.prepare_base_active_set_pressed_land, R.drawable.prepare_base_active_reset_unpressed_land, R.drawable.prepare_base_active_reset_pressed_land}, 719, 174, 116, 62);
            // This list has three entries: pressed, unpressed, pressed, the same as
            // cueCloseBounds. The button is 58 px tall at y = 176, which leaves 2 px above and
            // below it in the 62 px row that starts at 174.
            cueOpenBounds = secondaryBounds.build(new int[]{R.drawable.prepare_cue_open_pressed_land, R.drawable.prepare_cue_open_unpressed_land, R.drawable.prepare_cue_open_pressed_land}, 835, 176, 114, 58);
            // Call left and call right butt against memory: 485 + 118 = 603 and 603 + 116 = 719.
            callLeftBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_call_left_unpressed_land, R.drawable.prepare_base_call_left_pressed_land}, 485, 174, 118, 62);
            callRightBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_call_right_unpressed_land, R.drawable.prepare_base_call_right_pressed_land}, 603, 174, 116, 62);
            barBounds = secondaryBounds.build(new int[]{R.drawable.general_bar_960x96}, 0, 0, 0, 0);
            // Prev (248–358) and next (358–468) adjoin. Like cue open, they are 58 px tall at y =
            // 176 inside the row that starts at 174.
            trackNextBounds = secondaryBounds.build(new int[]{R.drawable.prepare_track_next_unpressed_land, R.drawable.prepare_track_next_pressed_land}, 358, 176, 110, 58);
            trackPrevBounds = secondaryBounds.build(new int[]{R.drawable.prepare_track_prev_unpressed_land, R.drawable.prepare_track_prev_pressed_land}, 248, 176, 110, 58);
            // Cue (5–111) and play (125–231) sit at the left of the bottom row. beatPlayBounds and
            // beatCueBounds use these same rects.
            playBounds = secondaryBounds.build(new int[]{R.drawable.prepare_play_unpressed_unlighted_land, R.drawable.prepare_play_unpressed_lighted_land, R.drawable.prepare_play_pressed_unlighted_land, R.drawable.prepare_play_pressed_lighted_land}, 125, 174, 106, 62);
            cueBounds = secondaryBounds.build(new int[]{R.drawable.prepare_cue_unpressed_unlighted_land, R.drawable.prepare_cue_unpressed_lighted_land, R.drawable.prepare_cue_pressed_unlighted_land, R.drawable.prepare_cue_pressed_lighted_land}, 5, 174, 106, 62);
            beatFrameBounds = secondaryBounds.build(new int[]{R.drawable.prepare_beat_frame_land}, 718, 13, 55, 27);
            beatUnitSetBounds = secondaryBounds.build(new int[]{R.drawable.prepare_beat_unit_set_disabled_land, R.drawable.prepare_beat_unit_set_unpressed_land, R.drawable.prepare_beat_unit_set_pressed_land}, 126, 15, 104, 60);
            // The three shift keys adjoin: 293 + 125 = 418, 418 + 128 = 546, and the row ends at
            // 546 + 121 = 667. The middle key spans y 30–136 and the side keys span y 27–140.
            beatShiftLeftBounds = secondaryBounds.build(new int[]{R.drawable.prepare_beat_shift_left_disabled, R.drawable.prepare_beat_shift_left_unpressed, R.drawable.prepare_beat_shift_left_pressed}, 293, 27, 125, 113);
            beatShiftPosBounds = secondaryBounds.build(new int[]{R.drawable.prepare_beat_shift_pos_disabled, R.drawable.prepare_beat_shift_pos_unpressed, R.drawable.prepare_beat_shift_pos_pressed}, 418, 30, 128, 106);
            beatShiftRightBounds = secondaryBounds.build(new int[]{R.drawable.prepare_beat_shift_right_disabled, R.drawable.prepare_beat_shift_right_unpressed, R.drawable.prepare_beat_shift_right_pressed}, 546, 27, 121, 113);
            bpmEditBounds = secondaryBounds.build(new int[]{R.drawable.prepare_beat_bpm_edit_unpressed, R.drawable.prepare_beat_bpm_edit_pressed}, 681, 41, 127, 82);
            // The text box sits inside the BPM edit box, offset by 22 and 27 from (681, 41). It
            // ends at (791, 96), within the edit box's corner at (808, 123).
            bpmEditTextBounds = secondaryBounds.build(new int[]{R.drawable.prepare_beat_bpm_edit_text_unpressed, R.drawable.prepare_beat_bpm_edit_text_pressed}, 703, 68, 88, 28, 22.0F);
            beatExpandBounds = secondaryBounds.build(new int[]{R.drawable.prepare_beat_expand_disabled_land, R.drawable.prepare_beat_expand_unpressed_land, R.drawable.prepare_beat_expand_pressed_land}, 361, 174, 114, 62);
            // The beat buttons come in adjoining pairs: narrow 249–361 and expand 361–475, double
            // 489–601 and half 601–715, reset 729–841 and set 841–955.
            beatNarrowBounds = secondaryBounds.build(new int[]{R.drawable.prepare_beat_narrow_disabled_land, R.drawable.prepare_beat_narrow_unpressed_land, R.drawable.prepare_beat_narrow_pressed_land}, 249, 174, 112, 62);
            beatDoubleBounds = secondaryBounds.build(new int[]{R.drawable.prepare_beat_double_disabled_land, R.drawable.prepare_beat_double_unpressed_land, R.drawable.prepare_beat_double_pressed_land}, 489, 174, 112, 62);
            beatHalfBounds = secondaryBounds.build(new int[]{R.drawable.prepare_beat_half_disabled_land, R.drawable.prepare_beat_half_unpressed_land, R.drawable.prepare_beat_half_pressed_land}, 601, 174, 114, 62);
            beatResetBounds = secondaryBounds.build(new int[]{R.drawable.prepare_beat_reset_disabled_land, R.drawable.prepare_beat_reset_unpressed_land, R.drawable.prepare_beat_reset_pressed_land}, 729, 174, 112, 62);
            beatSetBounds = secondaryBounds.build(new int[]{R.drawable.prepare_beat_set_disabled_land, R.drawable.prepare_beat_set_unpressed_land, R.drawable.prepare_beat_set_pressed_land}, 841, 174, 114, 62);
            beatUndoBounds = secondaryBounds.build(new int[]{R.drawable.prepare_beat_undo_disabled_land, R.drawable.prepare_beat_undo_unpressed_land, R.drawable.prepare_beat_undo_pressed_land}, 6, 15, 104, 60);
            // The eight entries are off and levels 1, 2 and 3, each as unpressed then pressed. The
            // box ends at 832 + 123 = 955.
            beatVolumeBounds = secondaryBounds.build(new int[]{R.drawable.prepare_beat_volume_off_unpressed_land, R.drawable.prepare_beat_volume_off_pressed_land, R.drawable.prepare_beat_volume_1_unpressed_land, R.drawable.prepare_beat_volume_1_pressed_land, R.drawable.prepare_beat_volume_2_unpressed_land, R.drawable.prepare_beat_volume_2_pressed_land, R.drawable.prepare_beat_volume_3_unpressed_land, R.drawable.prepare_beat_volume_3_pressed_land}, 832, 41, 123, 82);
            beatBarBounds = secondaryBounds.build(new int[]{R.drawable.general_bar_960x96}, 0, 0, 0, 0);
            // Prev (5–117) and next (117–231) adjoin, and the pair ends at 231, the same right
            // edge as play.
            beatTrackNextBounds = secondaryBounds.build(new int[]{R.drawable.prepare_beat_track_next_unpressed_land, R.drawable.prepare_beat_track_next_pressed_land}, 117, 94, 114, 62);
            beatTrackPrevBounds = secondaryBounds.build(new int[]{R.drawable.prepare_beat_track_prev_unpressed_land, R.drawable.prepare_beat_track_prev_pressed_land}, 5, 94, 112, 62);
            beatPlayBounds = secondaryBounds.build(new int[]{R.drawable.prepare_play_unpressed_unlighted_land, R.drawable.prepare_play_unpressed_lighted_land, R.drawable.prepare_play_pressed_unlighted_land, R.drawable.prepare_play_pressed_lighted_land}, 125, 174, 106, 62);
            beatCueBounds = secondaryBounds.build(new int[]{R.drawable.prepare_cue_unpressed_unlighted_land, R.drawable.prepare_cue_unpressed_lighted_land, R.drawable.prepare_cue_pressed_unlighted_land, R.drawable.prepare_cue_pressed_lighted_land}, 5, 174, 106, 62);
            cueListFrameBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_frame_land}, 0, 0, 0, 0);
            // The cue-list rows repeat the bottom control row moved down by 202, the height of
            // slotSeven. Row y 174 becomes 376 and button y 176 becomes 378, with x and sizes
            // unchanged.
            cueListMemoryBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_memory_unpressed_land, R.drawable.prepare_base_memory_pressed_land, R.drawable.prepare_base_active_set_unpressed_land, R.drawable.prepare_base_active_set_pressed_land, R.drawable.prepare_base_active_reset_unpressed_land, R.drawable.prepare_base_active_reset_pressed_land}, 719, 376, 116, 62);
            cueCloseBounds = secondaryBounds.build(new int[]{R.drawable.prepare_cue_close_pressed_land, R.drawable.prepare_cue_close_unpressed_land, R.drawable.prepare_cue_close_pressed_land}, 835, 378, 114, 58);
            cueListCallLeftBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_call_left_unpressed_land, R.drawable.prepare_base_call_left_pressed_land}, 485, 376, 118, 62);
            cueListCallRightBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_call_right_unpressed_land, R.drawable.prepare_base_call_right_pressed_land}, 603, 376, 116, 62);
            cueListBarBounds = secondaryBounds.build(new int[]{R.drawable.general_bar_960x96}, 0, 0, 0, 0);
            cueListTrackNextBounds = secondaryBounds.build(new int[]{R.drawable.prepare_track_next_unpressed_land, R.drawable.prepare_track_next_pressed_land}, 358, 378, 110, 58);
            cueListTrackPrevBounds = secondaryBounds.build(new int[]{R.drawable.prepare_track_prev_unpressed_land, R.drawable.prepare_track_prev_pressed_land}, 248, 378, 110, 58);
            cueListPlayBounds = secondaryBounds.build(new int[]{R.drawable.prepare_play_unpressed_unlighted_land, R.drawable.prepare_play_unpressed_lighted_land, R.drawable.prepare_play_pressed_unlighted_land, R.drawable.prepare_play_pressed_lighted_land}, 125, 376, 106, 62);
            cueListCueBounds = secondaryBounds.build(new int[]{R.drawable.prepare_cue_unpressed_unlighted_land, R.drawable.prepare_cue_unpressed_lighted_land, R.drawable.prepare_cue_pressed_unlighted_land, R.drawable.prepare_cue_pressed_lighted_land}, 5, 376, 106, 62);

            // The content box is the background inset by 4 px on every side: 8 + 4 = 12, 4 + 4 =
            // 8, 944 − 8 = 936 and 365 − 8 = 357.
            cueListBackgroundBounds = secondaryBounds.build(new int[]{R.drawable.prepare_cue_list_background}, 8, 4, 944, 365);
            cueListContentBounds = secondaryBounds.build(null, 12, 8, 936, 357);
        }
    }
}
