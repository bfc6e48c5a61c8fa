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
 * Activity for the hybrid player screen. It takes multi-touch callbacks from MultiTouchView and
 * player events from RbmPlayerIo.
 */
public class HybridPlayerActivity extends BaseActivity
        implements MultiTouchView.MultiTouchListener, RbmPlayerIo.OnRBMPlayerListener {
    /**
     * The log tag comes from the class's simple name, so renaming the class renames the tag.
     */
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

    CueSlots layoutSpec = null;

    private boolean animateTransitions = false;
    private AlphaAnimation fadeInAnimation = null;
    private AlphaAnimation fadeOutAnimation = null;
    private TranslateAnimation slideInAnimation = null;
    private TranslateAnimation slideOutAnimation = null;

    private FrameLayout bpmPanel = null;
    private ActionImageButton bpmLabelView = null;
    private FrameLayout cueFrame = null;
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


    // Portrait bounds and images of the player, beat and cue list screens.
    static final class CueSlots extends OrientationLayout {

        /**
         * Fills every portrait rectangle and image list for the player, beat and cue list screens.
         * Arguments run images, x, y, width, height, and the vertical stack below adds up exactly
         * to the 1096-high screen. Changing one height means moving everything under it.
         */
        @Override
        protected void layoutPortraitFirst() {
            // The background takes a single image; this array is its only entry.
            int[] port560 = new int[] { R.drawable.prepare_background_port_568h };
            // Only the screen rectangle goes through primaryBounds; every other entry uses
            // secondaryBounds. The 1096 height is the sum of the bands below: 88 + 67 + 319 + 622
            // = 1096.
            screenBounds            = primaryBounds.build(null, 0, 0, 640, 1096);
            backgroundBounds        = secondaryBounds.build(port560, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            fullLayerBounds         = secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            topLayerBounds          = secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);

            // Header 0..88, loud wave strip 88..155, zoom area 155..474. Each y is the previous y
            // plus its height.
            headerBounds            = secondaryBounds.build(null, 0, 0, 640, 88);
            loudWaveAreaBounds      = secondaryBounds.build(null, 0, 88, 640, 67);
            // The zoom area ends at 155 + 319 = 474, which is where playerPanelBounds begins.
            zoomWaveAreaBounds      = secondaryBounds.build(null, 0, 155, 640, 319);
            waveColumnBounds        = secondaryBounds.build(null, 0, 0, 640, LayoutParamsFactory.FILL);
            // The first five images are the strip's own layers (background, shiny, play position,
            // indicator, loop-in). The marker run starts at index 5: bars, cue, memory cues 0 to
            // 8, then hot cues 0 to 7, for 5 + 2 + 9 + 8 = 24 images. The height of 67 matches
            // loudWaveAreaBounds.
            loudWaveBounds          = secondaryBounds.build(new int[] { R.drawable.prepare_loud_wave_background_port,
                                                                R.drawable.prepare_loud_wave_shiny_port,
                                                                R.drawable.prepare_loud_wave_play_pos,
                                                                R.drawable.prepare_loud_wave_indicator_port,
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
                                                                R.drawable.prepare_point_hotcue7_h },0, 0, 640, 67);
            // Same rectangle as loudWaveBounds, with no images and the extra float argument. In
            // this method that float is given only to text and label entries.
            loudWaveTextBounds      = secondaryBounds.build(null, 0, 0, 640, 67, 40.0f);
            // Only two layers come before the same marker run here, so markers start at index 2
            // rather than 5, for 21 images in all. Starting at 39 with height 280 ends at 319, the
            // full height of zoomWaveAreaBounds. That leaves a 39-high band above for the top
            // labels.
            zoomWaveBounds          = secondaryBounds.build(new int[] { R.drawable.prepare_zoom_wave_background_port_568h,
                                                                R.drawable.prepare_zoom_wave_play_pos_port_568h,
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
                                                                R.drawable.prepare_point_hotcue7_h }, 0, 39, 640, 280);
            // The top labels fill that 0..39 band. Left spans x 13..148 and right spans 496..631.
            zoomTopLeftLabelBounds      = secondaryBounds.build(null, 13, 0, 135, 39, 24.0f);
            zoomTopRightLabelBounds     = secondaryBounds.build(null, 496, 0, 135, 39, 24.0f);
            // This label spans 275..314, so it lies over the last rows of the zoom waveform
            // (39..319) rather than below it.
            zoomBottomLeftLabelBounds   = secondaryBounds.build(null, 13, 275, 135, 39, 24.0f);

            // Three-image buttons in this method list disabled, unpressed, pressed in that order.
            openBeatButtonBounds    = secondaryBounds.build(new int[] {R.drawable.prepare_open_beat_disabled,
                                                               R.drawable.prepare_open_beat_unpressed,
                                                               R.drawable.prepare_open_beat_pressed}, 550, 261, 80, 46);
            // Same rectangle as openBeatButtonBounds, so the open and close buttons occupy exactly
            // the same spot.
            closeBeatButtonBounds   = secondaryBounds.build(new int[] {R.drawable.prepare_close_beat_disabled,
                                                               R.drawable.prepare_close_beat_unpressed,
                                                               R.drawable.prepare_close_beat_pressed}, 550, 261, 80, 46);

            // 474 + 622 = 1096, so the panel runs to the bottom of the screen. Most y values
            // further down stay within this 622 height.
            playerPanelBounds       = secondaryBounds.build(null, 0, 474, LayoutParamsFactory.FILL, 622);

            // The beat and cue panels reuse the player panel's rectangle, so all three panels sit
            // in the same place.
            beatPanelBounds             = secondaryBounds.build(null, 0, 474, LayoutParamsFactory.FILL, 622);
            cuePanelBounds              = secondaryBounds.build(null, 0, 474, LayoutParamsFactory.FILL, 622);
            int[]   baseFrameImages     = new int[] {R.drawable.prepare_base_frame_port_568h};
            // Starting at y 2 with height 620 ends at 622, the panel's full height.
            baseFrameBounds             = secondaryBounds.build(baseFrameImages,0,2,640,620);

            // All four numbers are zero; the field is still given a value in portrait.
            landscapeBaseFrameBounds    = secondaryBounds.build(new int[] {R.drawable.prepare_base_frame2_land},0,0,0,0);
            // The hot cue 4 and hot cue 8 frames use the base frame's rectangle and differ only in
            // image.
            hotCue4FrameBounds          = secondaryBounds.build(new int[] {R.drawable.prepare_base_frame_hotcue4_port_568h},0,2,640,620);

            hotCue8FrameBounds          = secondaryBounds.build(new int[] {R.drawable.prepare_base_frame_hotcue8_port_568h},0,2,640,620);
            int[]   quantizeImages      = new int[] {
                    R.drawable.prepare_base_quantize_unpressed_unlighted_port_568h,
                    R.drawable.prepare_base_quantize_unpressed_lighted_port_568h,
                    R.drawable.prepare_base_quantize_pressed_unlighted_port_568h,
                    R.drawable.prepare_base_quantize_pressed_lighted_port_568h };
            // Four-image buttons in this method list unpressed-unlit, unpressed-lit,
            // pressed-unlit, pressed-lit in that order.
            quantizeButtonBounds        = secondaryBounds.build(quantizeImages,10,22,176,72);

            int[]   loopInImages        = new int[] {
                    R.drawable.prepare_base_loop_in_unpressed_unlighted_port,
                    R.drawable.prepare_base_loop_in_unpressed_lighted_port,
                    R.drawable.prepare_base_loop_in_pressed_unlighted_port,
                    R.drawable.prepare_base_loop_in_pressed_lighted_port };
            // Loop in and loop out are both 124 square at y 40. Reloop/exit is 108 square at y 49,
            // so the centres line up within a pixel: 40 + 62 = 102 and 49 + 54 = 103.
            loopInButtonBounds          = secondaryBounds.build(loopInImages,197,40,124,124);

            int[]   loopOutImages       = new int[] {
                    R.drawable.prepare_base_loop_out_unpressed_unlighted_port,
                    R.drawable.prepare_base_loop_out_unpressed_lighted_port,
                    R.drawable.prepare_base_loop_out_pressed_unlighted_port,
                    R.drawable.prepare_base_loop_out_pressed_lighted_port };
            loopOutButtonBounds         = secondaryBounds.build(loopOutImages,319,40,124,124);

            int[]   reloopExitImages    = new int[] {
                    R.drawable.prepare_base_reloop_exit_unpressed_unlighted_port,
                    R.drawable.prepare_base_reloop_exit_unpressed_lighted_port,
                    R.drawable.prepare_base_reloop_exit_pressed_unlighted_port,
                    R.drawable.prepare_base_reloop_exit_pressed_lighted_port };
            reloopExitButtonBounds      = secondaryBounds.build(reloopExitImages,491,49,108,108);

            // Hot cue buttons take six images as unpressed/pressed pairs in the order black,
            // green, orange. Every hot cue array in this method follows that order.
            int[]   hotCueAImages       = new int[] {
                    R.drawable.prepare_base_hotcue_a_black_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue_a_black_pressed_port_568h,
                    R.drawable.prepare_base_hotcue_a_green_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue_a_green_pressed_port_568h,
                    R.drawable.prepare_base_hotcue_a_orange_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue_a_orange_pressed_port_568h };
            // Three hot cue rows at y 128, 218 and 308, a step of 90 with 86-high buttons. Each
            // delete button starts where its hot cue ends: 10 + 108 = 118.
            hotCueAButtonBounds         = secondaryBounds.build(hotCueAImages,10,128,108,86);

            int[]   deleteHotCueAImages = new int[] {
                    R.drawable.prepare_base_del_hotcue_unpressed_port_568h,
                    R.drawable.prepare_base_del_hotcue_pressed_port_568h };
            // Delete buttons take two images, unpressed then pressed.
            deleteHotCueAButtonBounds   = secondaryBounds.build(deleteHotCueAImages,118,128,68,86);

            int[]   hotCueBImages       = new int[] {
                    R.drawable.prepare_base_hotcue_b_black_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue_b_black_pressed_port_568h,
                    R.drawable.prepare_base_hotcue_b_green_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue_b_green_pressed_port_568h,
                    R.drawable.prepare_base_hotcue_b_orange_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue_b_orange_pressed_port_568h };
            hotCueBButtonBounds         = secondaryBounds.build(hotCueBImages,10,218,108,86);

            int[]   deleteHotCueBImages = new int[] {
                    R.drawable.prepare_base_del_hotcue_unpressed_port_568h,
                    R.drawable.prepare_base_del_hotcue_pressed_port_568h };
            deleteHotCueBButtonBounds   = secondaryBounds.build(deleteHotCueBImages,118,218,68,86);

            int[]   hotCueCImages       = new int[] {
                    R.drawable.prepare_base_hotcue_c_black_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue_c_black_pressed_port_568h,
                    R.drawable.prepare_base_hotcue_c_green_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue_c_green_pressed_port_568h,
                    R.drawable.prepare_base_hotcue_c_orange_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue_c_orange_pressed_port_568h };
            hotCueCButtonBounds         = secondaryBounds.build(hotCueCImages,10,308,108,86);

            int[]   deleteHotCueCImages = new int[] {
                    R.drawable.prepare_base_del_hotcue_unpressed_port_568h,
                    R.drawable.prepare_base_del_hotcue_pressed_port_568h };
            deleteHotCueCButtonBounds   = secondaryBounds.build(deleteHotCueCImages,118,308,68,86);

            // The four-cue layout uses rows at y 130, 220, 310 and 400, still a step of 90 but 82
            // high. The delete column starts at 12 + 104 = 116.
            int[]   hotCue4AImages      = new int[] {
                    R.drawable.prepare_base_hotcue4_a_black_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue4_a_black_pressed_port_568h,
                    R.drawable.prepare_base_hotcue4_a_green_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue4_a_green_pressed_port_568h,
                    R.drawable.prepare_base_hotcue4_a_orange_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue4_a_orange_pressed_port_568h };
            hotCue4AButtonBounds        = secondaryBounds.build(hotCue4AImages,12,130,104,82);

            int[]   deleteHotCue4AImages = new int[] {
                    R.drawable.prepare_base_del_hotcue4_unpressed_port_568h,
                    R.drawable.prepare_base_del_hotcue4_pressed_port_568h };
            deleteHotCue4AButtonBounds  = secondaryBounds.build(deleteHotCue4AImages,116,130,66,82);

            int[]   hotCue4BImages      = new int[] {
                    R.drawable.prepare_base_hotcue4_b_black_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue4_b_black_pressed_port_568h,
                    R.drawable.prepare_base_hotcue4_b_green_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue4_b_green_pressed_port_568h,
                    R.drawable.prepare_base_hotcue4_b_orange_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue4_b_orange_pressed_port_568h };
            hotCue4BButtonBounds        = secondaryBounds.build(hotCue4BImages,12,220,104,82);

            int[]   deleteHotCue4BImages = new int[] {
                    R.drawable.prepare_base_del_hotcue4_unpressed_port_568h,
                    R.drawable.prepare_base_del_hotcue4_pressed_port_568h };
            deleteHotCue4BButtonBounds  = secondaryBounds.build(deleteHotCue4BImages,116,220,66,82);


            int[]   hotCue4CImages      = new int[] {
                    R.drawable.prepare_base_hotcue4_c_black_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue4_c_black_pressed_port_568h,
                    R.drawable.prepare_base_hotcue4_c_green_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue4_c_green_pressed_port_568h,
                    R.drawable.prepare_base_hotcue4_c_orange_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue4_c_orange_pressed_port_568h };
            hotCue4CButtonBounds        = secondaryBounds.build(hotCue4CImages,12,310,104,82);


            int[]   deleteHotCue4CImages = new int[] {
                    R.drawable.prepare_base_del_hotcue4_unpressed_port_568h,
                    R.drawable.prepare_base_del_hotcue4_pressed_port_568h };
            deleteHotCue4CButtonBounds  = secondaryBounds.build(deleteHotCue4CImages,116,310,66,82);

            int[]   hotCue4DImages      = new int[] {
                    R.drawable.prepare_base_hotcue4_d_black_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue4_d_black_pressed_port_568h,
                    R.drawable.prepare_base_hotcue4_d_green_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue4_d_green_pressed_port_568h,
                    R.drawable.prepare_base_hotcue4_d_orange_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue4_d_orange_pressed_port_568h };
            hotCue4DButtonBounds        = secondaryBounds.build(hotCue4DImages,12,400,104,82);

            int[]   deleteHotCue4DImages = new int[] {
                    R.drawable.prepare_base_del_hotcue4_unpressed_port_568h,
                    R.drawable.prepare_base_del_hotcue4_pressed_port_568h };
            deleteHotCue4DButtonBounds  = secondaryBounds.build(deleteHotCue4DImages,116,400,66,82);


            // The eight-cue layout packs rows tighter: y 136, 210, 284 and 358, a step of 74 with
            // 66-high buttons. The last row ends at 424.
            int[]   hotCue8AImages      = new int[] {
                    R.drawable.prepare_base_hotcue8_a_black_unpressed_port,
                    R.drawable.prepare_base_hotcue8_a_black_pressed_port,
                    R.drawable.prepare_base_hotcue8_a_green_unpressed_port,
                    R.drawable.prepare_base_hotcue8_a_green_pressed_port,
                    R.drawable.prepare_base_hotcue8_a_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue8_a_orange_pressed_port };
            hotCue8AButtonBounds        = secondaryBounds.build(hotCue8AImages,12,136,104,66);

            int[]   deleteHotCue8AImages = new int[] {
                    R.drawable.prepare_base_del_hotcue8_unpressed_port,
                    R.drawable.prepare_base_del_hotcue8_pressed_port };
            deleteHotCue8AButtonBounds  = secondaryBounds.build(deleteHotCue8AImages,116,136,66,66);


            int[]   hotCue8BImages      = new int[] {
                    R.drawable.prepare_base_hotcue8_b_black_unpressed_port,
                    R.drawable.prepare_base_hotcue8_b_black_pressed_port,
                    R.drawable.prepare_base_hotcue8_b_green_unpressed_port,
                    R.drawable.prepare_base_hotcue8_b_green_pressed_port,
                    R.drawable.prepare_base_hotcue8_b_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue8_b_orange_pressed_port };
            hotCue8BButtonBounds        = secondaryBounds.build(hotCue8BImages,12,210,104,66);

            int[]   deleteHotCue8BImages = new int[] {
                    R.drawable.prepare_base_del_hotcue8_unpressed_port,
                    R.drawable.prepare_base_del_hotcue8_pressed_port };
            deleteHotCue8BButtonBounds  = secondaryBounds.build(deleteHotCue8BImages,116,210,66,66);

            int[]   hotCue8CImages      = new int[] {
                    R.drawable.prepare_base_hotcue8_c_black_unpressed_port,
                    R.drawable.prepare_base_hotcue8_c_black_pressed_port,
                    R.drawable.prepare_base_hotcue8_c_green_unpressed_port,
                    R.drawable.prepare_base_hotcue8_c_green_pressed_port,
                    R.drawable.prepare_base_hotcue8_c_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue8_c_orange_pressed_port };
            hotCue8CButtonBounds        = secondaryBounds.build(hotCue8CImages,12,284,104,66);

            int[]   deleteHotCue8CImages = new int[] {
                    R.drawable.prepare_base_del_hotcue8_unpressed_port,
                    R.drawable.prepare_base_del_hotcue8_pressed_port };
            deleteHotCue8CButtonBounds  = secondaryBounds.build(deleteHotCue8CImages,116,284,66,66);

            int[]   hotCue8DImages      = new int[] {
                    R.drawable.prepare_base_hotcue8_d_black_unpressed_port,
                    R.drawable.prepare_base_hotcue8_d_black_pressed_port,
                    R.drawable.prepare_base_hotcue8_d_green_unpressed_port,
                    R.drawable.prepare_base_hotcue8_d_green_pressed_port,
                    R.drawable.prepare_base_hotcue8_d_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue8_d_orange_pressed_port };
            hotCue8DButtonBounds        = secondaryBounds.build(hotCue8DImages,12,358,104,66);

            int[]   deleteHotCue8DImages = new int[] {
                    R.drawable.prepare_base_del_hotcue8_unpressed_port,
                    R.drawable.prepare_base_del_hotcue8_pressed_port };
            deleteHotCue8DButtonBounds  = secondaryBounds.build(deleteHotCue8DImages,116,358,66,66);

            // Cues E to H reuse the rectangles of A to D exactly (136, 210, 284, 358), so the two
            // groups of four land on the same spots.
            int[]   hotCue8EImages      = new int[] {
                    R.drawable.prepare_base_hotcue8_e_black_unpressed_port,
                    R.drawable.prepare_base_hotcue8_e_black_pressed_port,
                    R.drawable.prepare_base_hotcue8_e_green_unpressed_port,
                    R.drawable.prepare_base_hotcue8_e_green_pressed_port,
                    R.drawable.prepare_base_hotcue8_e_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue8_e_orange_pressed_port };
            hotCue8EButtonBounds        = secondaryBounds.build(hotCue8EImages,12,136,104,66);

            int[]   deleteHotCue8EImages = new int[] {
                    R.drawable.prepare_base_del_hotcue8_unpressed_port,
                    R.drawable.prepare_base_del_hotcue8_pressed_port };
            deleteHotCue8EButtonBounds  = secondaryBounds.build(deleteHotCue8EImages,116,136,66,66);

            int[]   hotCue8FImages      = new int[] {
                    R.drawable.prepare_base_hotcue8_f_black_unpressed_port,
                    R.drawable.prepare_base_hotcue8_f_black_pressed_port,
                    R.drawable.prepare_base_hotcue8_f_green_unpressed_port,
                    R.drawable.prepare_base_hotcue8_f_green_pressed_port,
                    R.drawable.prepare_base_hotcue8_f_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue8_f_orange_pressed_port };
            hotCue8FButtonBounds        = secondaryBounds.build(hotCue8FImages,12,210,104,66);

            int[]   deleteHotCue8FImages = new int[] {
                    R.drawable.prepare_base_del_hotcue8_unpressed_port,
                    R.drawable.prepare_base_del_hotcue8_pressed_port };
            deleteHotCue8FButtonBounds  = secondaryBounds.build(deleteHotCue8FImages,116,210,66,66);

            int[]   hotCue8GImages      = new int[] {
                    R.drawable.prepare_base_hotcue8_g_black_unpressed_port,
                    R.drawable.prepare_base_hotcue8_g_black_pressed_port,
                    R.drawable.prepare_base_hotcue8_g_green_unpressed_port,
                    R.drawable.prepare_base_hotcue8_g_green_pressed_port,
                    R.drawable.prepare_base_hotcue8_g_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue8_g_orange_pressed_port };
            hotCue8GButtonBounds        = secondaryBounds.build(hotCue8GImages,12,284,104,66);

            int[]   deleteHotCue8GImages = new int[] {
                    R.drawable.prepare_base_del_hotcue8_unpressed_port,
                    R.drawable.prepare_base_del_hotcue8_pressed_port };
            deleteHotCue8GButtonBounds  = secondaryBounds.build(deleteHotCue8GImages,116,284,66,66);

            int[]   hotCue8HImages      = new int[] {
                    R.drawable.prepare_base_hotcue8_h_black_unpressed_port,
                    R.drawable.prepare_base_hotcue8_h_black_pressed_port,
                    R.drawable.prepare_base_hotcue8_h_green_unpressed_port,
                    R.drawable.prepare_base_hotcue8_h_green_pressed_port,
                    R.drawable.prepare_base_hotcue8_h_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue8_h_orange_pressed_port };
            hotCue8HButtonBounds        = secondaryBounds.build(hotCue8HImages,12,358,104,66);

            int[]   deleteHotCue8HImages = new int[] {
                    R.drawable.prepare_base_del_hotcue8_unpressed_port,
                    R.drawable.prepare_base_del_hotcue8_pressed_port };
            deleteHotCue8HButtonBounds  = secondaryBounds.build(deleteHotCue8HImages,116,358,66,66);

            // Images repeat unlit, lit, unlit, lit. In the four-image order used above, the
            // pressed images are therefore the same as the unpressed ones.
            int[]   hotCueBankLeftImages = new int[] {
                    R.drawable.prepare_base_hotcue_bank_unlighted,
                    R.drawable.prepare_base_hotcue_bank_lighted,
                    R.drawable.prepare_base_hotcue_bank_unlighted,
                    R.drawable.prepare_base_hotcue_bank_lighted };
            // Left and right bank buttons are 46 square at y 446, at x 12 and 138. The right one
            // ends at 184.
            hotCueBankLeftBounds        = secondaryBounds.build( hotCueBankLeftImages,12,446,46,46 );

            int[]   hotCueBankRightImages = new int[] {
                    R.drawable.prepare_base_hotcue_bank_unlighted,
                    R.drawable.prepare_base_hotcue_bank_lighted,
                    R.drawable.prepare_base_hotcue_bank_unlighted,
                    R.drawable.prepare_base_hotcue_bank_lighted };
            hotCueBankRightBounds       = secondaryBounds.build( hotCueBankRightImages,138,446,46,46 );

            // The autobeat buttons form a 2 by 2 grid. The columns start at x 457 and 548, and the
            // rows at y 170 (108 high) and 285 (107 high).
            int[]   autoBeat4Images     = new int[] {
                    R.drawable.prepare_base_autobeat_4_unpressed_unlighted_port_568h,
                    R.drawable.prepare_base_autobeat_4_unpressed_lighted_port_568h,
                    R.drawable.prepare_base_autobeat_4_pressed_unlighted_port_568h,
                    R.drawable.prepare_base_autobeat_4_pressed_lighted_port_568h };
            autoBeat4ButtonBounds       = secondaryBounds.build(autoBeat4Images,457,170,85,108);

            int[]   autoBeat8Images     = new int[] {
                    R.drawable.prepare_base_autobeat_8_unpressed_unlighted_port_568h,
                    R.drawable.prepare_base_autobeat_8_unpressed_lighted_port_568h,
                    R.drawable.prepare_base_autobeat_8_pressed_unlighted_port_568h,
                    R.drawable.prepare_base_autobeat_8_pressed_lighted_port_568h };
            autoBeat8ButtonBounds       = secondaryBounds.build(autoBeat8Images,548,170,86,108);

            int[]   autoBeat16Images    = new int[] {
                    R.drawable.prepare_base_autobeat_16_unpressed_unlighted_port_568h,
                    R.drawable.prepare_base_autobeat_16_unpressed_lighted_port_568h,
                    R.drawable.prepare_base_autobeat_16_pressed_unlighted_port_568h,
                    R.drawable.prepare_base_autobeat_16_pressed_lighted_port_568h };
            autoBeat16ButtonBounds      = secondaryBounds.build(autoBeat16Images,457,285,85,107);

            int[]   autoBeat32Images    = new int[] {
                    R.drawable.prepare_base_autobeat_32_unpressed_unlighted_port_568h,
                    R.drawable.prepare_base_autobeat_32_unpressed_lighted_port_568h,
                    R.drawable.prepare_base_autobeat_32_pressed_unlighted_port_568h,
                    R.drawable.prepare_base_autobeat_32_pressed_lighted_port_568h };
            autoBeat32ButtonBounds      = secondaryBounds.build(autoBeat32Images,548,285,86,107);

            // Six images as unpressed/pressed pairs: memory, active set, active reset. The cue
            // list screen repeats this list in cueMemoryButtonBounds.
            int[]   memoryImages        = new int[] {
                    R.drawable.prepare_base_memory_unpressed_port,
                    R.drawable.prepare_base_memory_pressed_port,
                    R.drawable.prepare_base_active_set_unpressed_port,
                    R.drawable.prepare_base_active_set_pressed_port,
                    R.drawable.prepare_base_active_reset_unpressed_port,
                    R.drawable.prepare_base_active_reset_pressed_port };
            // Memory spans x 407..545 and the cue open button starts at 545, so the two sit edge
            // to edge.
            memoryButtonBounds          = secondaryBounds.build(memoryImages,407,401,138,100);

            // This follows the three-image pattern of the beat buttons, but the first slot holds
            // the pressed image where those hold a disabled one.
            int[]   cueOpenImages       = new int[] {
                    R.drawable.prepare_cue_open_pressed_port,
                    R.drawable.prepare_cue_open_unpressed_port,
                    R.drawable.prepare_cue_open_pressed_port };
            cueOpenButtonBounds         = secondaryBounds.build(cueOpenImages,545,409,84,84);

            int[]   callLeftImages      = new int[] {
                    R.drawable.prepare_base_call_left_unpressed_port,
                    R.drawable.prepare_base_call_left_pressed_port };
            // Call left spans 3..117 and call right 117..232, so the pair is contiguous.
            callLeftButtonBounds        = secondaryBounds.build(callLeftImages,3,401,114,100);

            int[]   callRightImages     = new int[] {
                    R.drawable.prepare_base_call_right_unpressed_port,
                    R.drawable.prepare_base_call_right_pressed_port };
            callRightButtonBounds       = secondaryBounds.build(callRightImages,117,401,115,100);


            int[]   bottomBarImages     = new int[] { R.drawable.general_bar_640x96};
            // 526 + 96 = 622, so the bar sits flush with the bottom of the panel.
            bottomBarBounds             = secondaryBounds.build(bottomBarImages,0,526,640,96);

            int[]   trackNextImages     = new int[] {
                    R.drawable.prepare_track_next_unpressed_port,
                    R.drawable.prepare_track_next_pressed_port };
            // 456 + 184 = 640, so track next ends at the right edge. Track prev mirrors it at
            // 0..184.
            trackNextButtonBounds       = secondaryBounds.build(trackNextImages,456,526,184,96);

            int[]   trackPrevImages     = new int[] {
                    R.drawable.prepare_track_prev_unpressed_port,
                    R.drawable.prepare_track_prev_pressed_port };
            trackPrevButtonBounds       = secondaryBounds.build(trackPrevImages,0,526,184,96);

            int[]   playImages          = new int[] {
                    R.drawable.prepare_play_unpressed_unlighted_port,
                    R.drawable.prepare_play_unpressed_lighted_port,
                    R.drawable.prepare_play_pressed_unlighted_port,
                    R.drawable.prepare_play_pressed_lighted_port };
            // 408 + 214 = 622, so play reaches the panel bottom and overlaps the bar's height. It
            // sits between the track buttons: 210..424 lies inside the gap from 184 to 456.
            playButtonBounds            = secondaryBounds.build(playImages,210,408,214,214);

            int[]   cueImages           = new int[] {
                    R.drawable.prepare_cue_unpressed_unlighted_port,
                    R.drawable.prepare_cue_unpressed_lighted_port,
                    R.drawable.prepare_cue_pressed_unlighted_port,
                    R.drawable.prepare_cue_pressed_lighted_port };
            // The cue button spans 184..398, leaving a 10-pixel gap above play at 408.
            cueButtonBounds             = secondaryBounds.build(cueImages,210,184,214,214);

            int[]   beatFrameImages     = new int[] {R.drawable.prepare_beat_frame_port_568h};
            // A narrow 42-wide frame at x 551..593, spanning y 10..242.
            beatFrameBounds             = secondaryBounds.build(beatFrameImages,551,10,42,232);

            int[]   beatUnitSetImages   = new int[] {
                    R.drawable.prepare_beat_unit_set_disabled_port,
                    R.drawable.prepare_beat_unit_set_unpressed_port,
                    R.drawable.prepare_beat_unit_set_pressed_port };
            // The beat top row runs left to right: unit set 8..135, shift left 131..256, shift
            // position 256..384, shift right 384..505, BPM edit 506..633.
            beatUnitSetButtonBounds     = secondaryBounds.build(beatUnitSetImages,8,34,127,82);

            int[]   beatShiftLeftImages = new int[] {
                    R.drawable.prepare_beat_shift_left_disabled,
                    R.drawable.prepare_beat_shift_left_unpressed,
                    R.drawable.prepare_beat_shift_left_pressed };
            beatShiftLeftButtonBounds   = secondaryBounds.build(beatShiftLeftImages,131,20,125,113);

            int[]   beatShiftPosImages  = new int[] {
                    R.drawable.prepare_beat_shift_pos_disabled,
                    R.drawable.prepare_beat_shift_pos_unpressed,
                    R.drawable.prepare_beat_shift_pos_pressed };
            beatShiftPosButtonBounds    = secondaryBounds.build(beatShiftPosImages,256,23,128,106);

            int[]   beatShiftRightImages = new int[] {
                    R.drawable.prepare_beat_shift_right_disabled,
                    R.drawable.prepare_beat_shift_right_unpressed,
                    R.drawable.prepare_beat_shift_right_pressed };
            beatShiftRightButtonBounds  = secondaryBounds.build(beatShiftRightImages,384,20,121,113);

            int[]   bpmEditImages       = new int[] {
                    R.drawable.prepare_beat_bpm_edit_unpressed,
                    R.drawable.prepare_beat_bpm_edit_pressed };
            bpmEditButtonBounds         = secondaryBounds.build(bpmEditImages,506,34,127,82);

            int[]   bpmEditTextImages   = new int[] {
                    R.drawable.prepare_beat_bpm_edit_text_unpressed,
                    R.drawable.prepare_beat_bpm_edit_text_pressed };
            // The text rectangle, 528..616 by 61..89, lies inside the BPM edit button at 506..633
            // by 34..116.
            bpmEditTextBounds           = secondaryBounds.build(bpmEditTextImages,528,61,88,28,22.0f);

            int[]   beatExpandImages = new int[] {
                    R.drawable.prepare_beat_expand_disabled_port,
                    R.drawable.prepare_beat_expand_unpressed_port,
                    R.drawable.prepare_beat_expand_pressed_port };
            // The left beat column holds expand, narrow and reset at y 154, 244 and 334. That is a
            // step of 90 with 70-high buttons at x 9..163.
            beatExpandButtonBounds   = secondaryBounds.build(beatExpandImages,9,154,154,70);

            int[]   beatNarrowImages = new int[] {
                    R.drawable.prepare_beat_narrow_disabled_port,
                    R.drawable.prepare_beat_narrow_unpressed_port,
                    R.drawable.prepare_beat_narrow_pressed_port };
            beatNarrowButtonBounds   = secondaryBounds.build(beatNarrowImages,9,244,154,70);

            int[]   beatDoubleImages = new int[] {
                    R.drawable.prepare_beat_double_disabled_port,
                    R.drawable.prepare_beat_double_unpressed_port,
                    R.drawable.prepare_beat_double_pressed_port };
            // The right beat column mirrors it at x 477..631 with double, half and set on the same
            // rows.
            beatDoubleButtonBounds   = secondaryBounds.build(beatDoubleImages,477,154,154,70);

            int[]   beatHalfImages   = new int[] {
                    R.drawable.prepare_beat_half_disabled_port,
                    R.drawable.prepare_beat_half_unpressed_port,
                    R.drawable.prepare_beat_half_pressed_port };
            beatHalfButtonBounds     = secondaryBounds.build(beatHalfImages,477,244,154,70);

            int[]   beatResetImages  = new int[] {
                    R.drawable.prepare_beat_reset_disabled_port,
                    R.drawable.prepare_beat_reset_unpressed_port,
                    R.drawable.prepare_beat_reset_pressed_port };
            beatResetButtonBounds    = secondaryBounds.build(beatResetImages,9,334,154,70);

            int[]   beatSetImages    = new int[] {
                    R.drawable.prepare_beat_set_disabled_port,
                    R.drawable.prepare_beat_set_unpressed_port,
                    R.drawable.prepare_beat_set_pressed_port };
            beatSetButtonBounds      = secondaryBounds.build(beatSetImages,477,334,154,70);

            int[]   beatUndoImages         = new int[] {
                    R.drawable.prepare_beat_undo_disabled_port,
                    R.drawable.prepare_beat_undo_unpressed_port,
                    R.drawable.prepare_beat_undo_pressed_port };
            // Undo and volume share y 427 and height 90, ending at 517, just above the bottom bar
            // at 526.
            beatUndoButtonBounds           = secondaryBounds.build(beatUndoImages,8,427,157,90);

            // Eight images as unpressed/pressed pairs for the levels off, 1, 2 and 3.
            int[]   beatVolumeImages       = new int[] {
                    R.drawable.prepare_beat_volume_off_unpressed_port,
                    R.drawable.prepare_beat_volume_off_pressed_port,
                    R.drawable.prepare_beat_volume_1_unpressed_port,
                    R.drawable.prepare_beat_volume_1_pressed_port,
                    R.drawable.prepare_beat_volume_2_unpressed_port,
                    R.drawable.prepare_beat_volume_2_pressed_port,
                    R.drawable.prepare_beat_volume_3_unpressed_port,
                    R.drawable.prepare_beat_volume_3_pressed_port };
            beatVolumeButtonBounds         = secondaryBounds.build(beatVolumeImages,476,427,157,90);

            int[]   beatBottomBarImages = new int[] { R.drawable.general_bar_640x96};
            // The beat screen's bottom bar, track buttons, play and cue reuse the player panel's
            // rectangles and images. Changing one set without the others puts the same control in
            // different places on different screens.
            beatBottomBarBounds         = secondaryBounds.build(beatBottomBarImages,0,526,640,96);

            int[]   beatTrackNextImages = new int[] {
                    R.drawable.prepare_track_next_unpressed_port,
                    R.drawable.prepare_track_next_pressed_port };
            beatTrackNextButtonBounds   = secondaryBounds.build(beatTrackNextImages,456,526,184,96);

            int[]   beatTrackPrevImages = new int[] {
                    R.drawable.prepare_track_prev_unpressed_port,
                    R.drawable.prepare_track_prev_pressed_port };
            beatTrackPrevButtonBounds   = secondaryBounds.build(beatTrackPrevImages,0,526,184,96);

            int[]   beatPlayImages      = new int[] {
                    R.drawable.prepare_play_unpressed_unlighted_port,
                    R.drawable.prepare_play_unpressed_lighted_port,
                    R.drawable.prepare_play_pressed_unlighted_port,
                    R.drawable.prepare_play_pressed_lighted_port };
            beatPlayButtonBounds        = secondaryBounds.build(beatPlayImages,210,408,214,214);

            int[]   beatCueImages       = new int[] {
                    R.drawable.prepare_cue_unpressed_unlighted_port,
                    R.drawable.prepare_cue_unpressed_lighted_port,
                    R.drawable.prepare_cue_pressed_unlighted_port,
                    R.drawable.prepare_cue_pressed_lighted_port };
            beatCueButtonBounds         = secondaryBounds.build(beatCueImages,210,184,214,214);

            int[]   cueBaseFrameImages  = new int[] {R.drawable.prepare_base_frame_port_568h};
            // Same image and rectangle as baseFrameBounds.
            cueBaseFrameBounds          = secondaryBounds.build(cueBaseFrameImages,0,2,640,620);

            int[]   cueMemoryImages     = new int[] {
                    R.drawable.prepare_base_memory_unpressed_port,
                    R.drawable.prepare_base_memory_pressed_port,
                    R.drawable.prepare_base_active_set_unpressed_port,
                    R.drawable.prepare_base_active_set_pressed_port,
                    R.drawable.prepare_base_active_reset_unpressed_port,
                    R.drawable.prepare_base_active_reset_pressed_port };
            // This matches memoryButtonBounds in both images and rectangle.
            cueMemoryButtonBounds     = secondaryBounds.build(cueMemoryImages,407,401,138,100);

            int[]   cueCloseImages   = new int[] {
                    R.drawable.prepare_cue_close_pressed_port,
                    R.drawable.prepare_cue_close_unpressed_port,
                    R.drawable.prepare_cue_close_pressed_port };
            // Same rectangle and the same pressed-first image pattern as the cue open button, so
            // close replaces open at 545, 409 on the cue list screen.
            cueCloseButtonBounds     = secondaryBounds.build(cueCloseImages,545,409,84,84);

            int[]   cueCallLeftImages = new int[] {
                    R.drawable.prepare_base_call_left_unpressed_port,
                    R.drawable.prepare_base_call_left_pressed_port };
            cueCallLeftButtonBounds  = secondaryBounds.build(cueCallLeftImages,3,401,114,100);

            int[]   cueCallRightImages = new int[] {
                    R.drawable.prepare_base_call_right_unpressed_port,
                    R.drawable.prepare_base_call_right_pressed_port };
            cueCallRightButtonBounds = secondaryBounds.build(cueCallRightImages,117,401,115,100);

            int[]   cueBottomBarImages = new int[] { R.drawable.general_bar_640x96};
            // The cue screen's bottom bar, track buttons and play button repeat the player panel's
            // values, like the beat screen's.
            cueBottomBarBounds       = secondaryBounds.build(cueBottomBarImages,0,526,640,96);

            int[]   cueTrackNextImages = new int[] {
                    R.drawable.prepare_track_next_unpressed_port,
                    R.drawable.prepare_track_next_pressed_port };
            cueTrackNextButtonBounds = secondaryBounds.build(cueTrackNextImages,456,526,184,96);

            int[]   cueTrackPrevImages = new int[] {
                    R.drawable.prepare_track_prev_unpressed_port,
                    R.drawable.prepare_track_prev_pressed_port };
            cueTrackPrevButtonBounds = secondaryBounds.build(cueTrackPrevImages,0,526,184,96);

            int[]   cuePlayImages    = new int[] {
                    R.drawable.prepare_play_unpressed_unlighted_port,
                    R.drawable.prepare_play_unpressed_lighted_port,
                    R.drawable.prepare_play_pressed_unlighted_port,
                    R.drawable.prepare_play_pressed_lighted_port };
            cuePlayButtonBounds      = secondaryBounds.build(cuePlayImages,210,408,214,214);

            int[]   cueListCueImages = new int[] {
                    R.drawable.prepare_cue_unpressed_unlighted_port,
                    R.drawable.prepare_cue_unpressed_lighted_port,
                    R.drawable.prepare_cue_pressed_unlighted_port,
                    R.drawable.prepare_cue_pressed_lighted_port };
            // All four numbers are zero; the field is still given a value in portrait.
            cueListCueButtonBounds   = secondaryBounds.build(cueListCueImages,0,0,0,0);

            int[]   cueListBackgroundImages = new int[] {R.drawable.prepare_cue_list_background};
            // The background spans 8..632 by 8..402.
            cueListBackgroundBounds  = secondaryBounds.build(cueListBackgroundImages,8,8,624,394);

            // The list is inset 4 pixels on every side of its background: 12..628 by 12..398.
            cueListBounds            = secondaryBounds.build(null, 12, 12, 616, 386);
        }
    }

}
