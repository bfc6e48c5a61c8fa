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
 * プレパレーション画面
 */
public class HybridPlayerActivity extends BaseActivity
        implements MultiTouchView.MultiTouchListener, RbmPlayerIo.OnRBMPlayerListener {
    static final String TAG = "HybridPlayerActivity";

    //====================================================================================================
    // 固定値系
    //====================================================================================================
    static final class CueSlots extends OrientationLayout {

        @Override
        protected void layoutPortraitSecond() {

            // The root is built from primaryBounds, and every other rectangle below from
            // secondaryBounds. The 920 px height is header 88 + loud wave 67 + zoom wave 202 +
            // panel 563.
            rootBounds = primaryBounds.build(null, 0, 0, 640, 920);

            backgroundBounds = secondaryBounds.build(new int[]{R.drawable.prepare_background_port}, 0, 0,
                    LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            // The main and overlay layers both fill the root, so they cover the same area.
            mainLayerBounds = secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            overlayLayerBounds = secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            headerBounds = secondaryBounds.build(null, 0, 0, 640, 88);
            // The loud wave frame starts at 88, where the header ends. It ends at 88 + 67 = 155,
            // the zoom frame's start. The zoom frame ends at 155 + 202 = 357, the panels' start.
            loudWaveFrameBounds = secondaryBounds.build(null, 0, 88, 640, 67);
            zoomWaveFrameBounds = secondaryBounds.build(null, 0, 155, 640, 202);
            // Width matches the 640 px header and height fills it, so the content takes the
            // header's full 88 px.
            headerContentBounds = secondaryBounds.build(null, 0, 0, 640, LayoutParamsFactory.FILL);
            // Five leading images come first: background, shiny, play position, indicator and
            // active loop in. After them comes the marker run from prepare_point_bars to the last
            // hot cue: bars, cue, memory cues 0 to 8 (nine colours), then hot cues A to H (eight).
            // zoomWaveBounds carries the same marker run in the same order behind only two leading
            // images.
            loudWaveBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_loud_wave_background_port,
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
                    R.drawable.prepare_point_hotcue7_h
            }, 0, 0, 640, 67);
            // Text bounds pass a trailing float, here 40, that the image bounds leave out. This
            // one covers the whole 640 x 67 loud wave rectangle.
            loudWaveTextBounds = secondaryBounds.build(null, 0, 0, 640, 67, 40.0F);
            zoomWaveBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_zoom_wave_background_port,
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
            }, 0, 0, 640, 202);

            // Left text starts 13 px in. Right text starts at 496 and ends at 496 + 135 = 631, 9
            // px short of the 640 edge. Bottom text ends at 166 + 30 = 196, inside the 202 px zoom
            // wave height.
            zoomWaveLeftTextBounds = secondaryBounds.build(null, 13, 5, 135, 30, 24.0F);
            zoomWaveRightTextBounds = secondaryBounds.build(null, 496, 5, 135, 30, 24.0F);
            zoomWaveBottomTextBounds = secondaryBounds.build(null, 13, 166, 135, 30, 24.0F);
            // Open beat and close beat use exactly the same rectangle, 550, 143, 80 x 46, so the
            // two buttons overlap completely. Each list runs disabled, unpressed, pressed.
            openBeatBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_open_beat_disabled,
                    R.drawable.prepare_open_beat_unpressed,
                    R.drawable.prepare_open_beat_pressed,
            }, 550, 143, 80, 46);
            closeBeatBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_close_beat_disabled,
                    R.drawable.prepare_close_beat_unpressed,
                    R.drawable.prepare_close_beat_pressed,
            }, 550, 143, 80, 46);

            // The base, beat and cue panels share one rectangle: 357 down and 563 tall, so 357 +
            // 563 = 920 fills the root to its bottom edge. They overlap fully instead of sitting
            // side by side, so moving or resizing one without the other two leaves them
            // misaligned.
            basePanelBounds = secondaryBounds.build(null, 0, 357, LayoutParamsFactory.FILL, 563);
            beatPanelBounds = secondaryBounds.build(null, 0, 357, LayoutParamsFactory.FILL, 563);
            cuePanelBounds = secondaryBounds.build(null, 0, 357, LayoutParamsFactory.FILL, 563);

            // y = -1 with height 468 puts the bottom edge at -1 + 468 = 467, the y where the bar
            // row starts, so the frame meets the bar with no gap. The hotcue4, hotcue8 and cue
            // list frames use this same rectangle and must change with it.
            baseFrameBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_frame_port
            }, 0, -1, 640, 468);
            // Zero width and height in this portrait layout, so the landscape frame takes no area
            // here.
            baseFrameLandBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_frame2_land
            }, 0, 0, 0, 0);
            baseFrameHotcue4Bounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_frame_hotcue4_port
            }, 0, -1, 640, 468);
            baseFrameHotcue8Bounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_frame_hotcue8_port
            }, 0, -1, 640, 468);

            // Four images in the order unpressed_unlighted, unpressed_lighted, pressed_unlighted,
            // pressed_lighted. Loop in, loop out and reloop exit use the same order.
            quantizeBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_quantize_unpressed_unlighted_port,
                    R.drawable.prepare_base_quantize_unpressed_lighted_port,
                    R.drawable.prepare_base_quantize_pressed_unlighted_port,
                    R.drawable.prepare_base_quantize_pressed_lighted_port
            }, 9, 8, 176, 62);
            loopInBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_loop_in_unpressed_unlighted_port,
                    R.drawable.prepare_base_loop_in_unpressed_lighted_port,
                    R.drawable.prepare_base_loop_in_pressed_unlighted_port,
                    R.drawable.prepare_base_loop_in_pressed_lighted_port
            }, 197, 21, 124, 124);
            loopOutBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_loop_out_unpressed_unlighted_port,
                    R.drawable.prepare_base_loop_out_unpressed_lighted_port,
                    R.drawable.prepare_base_loop_out_pressed_unlighted_port,
                    R.drawable.prepare_base_loop_out_pressed_lighted_port
            }, 319, 21, 124, 124);
            reloopExitBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_reloop_exit_unpressed_unlighted_port,
                    R.drawable.prepare_base_reloop_exit_unpressed_lighted_port,
                    R.drawable.prepare_base_reloop_exit_pressed_unlighted_port,
                    R.drawable.prepare_base_reloop_exit_pressed_lighted_port
            }, 491, 30, 108, 108);

            // Three-cue rows sit at 99, 179 and 259, a step of 80 with height 76, leaving 4 px
            // between rows. The cue button ends at 10 + 108 = 118, the delete button's x. Each hot
            // cue list holds black, green and orange images, each as an unpressed and pressed
            // pair.
            hotcueABounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_hotcue_a_black_unpressed_port,
                    R.drawable.prepare_base_hotcue_a_black_pressed_port,
                    R.drawable.prepare_base_hotcue_a_green_unpressed_port,
                    R.drawable.prepare_base_hotcue_a_green_pressed_port,
                    R.drawable.prepare_base_hotcue_a_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue_a_orange_pressed_port
            }, 10, 99, 108, 76);
            delHotcueABounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_del_hotcue_unpressed_port,
                    R.drawable.prepare_base_del_hotcue_pressed_port
            }, 118, 99, 68, 76);

            hotcueBBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_hotcue_b_black_unpressed_port,
                    R.drawable.prepare_base_hotcue_b_black_pressed_port,
                    R.drawable.prepare_base_hotcue_b_green_unpressed_port,
                    R.drawable.prepare_base_hotcue_b_green_pressed_port,
                    R.drawable.prepare_base_hotcue_b_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue_b_orange_pressed_port
            }, 10, 179, 108, 76);
            delHotcueBBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_del_hotcue_unpressed_port,
                    R.drawable.prepare_base_del_hotcue_pressed_port
            }, 118, 179, 68, 76);

            hotcueCBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_hotcue_c_black_unpressed_port,
                    R.drawable.prepare_base_hotcue_c_black_pressed_port,
                    R.drawable.prepare_base_hotcue_c_green_unpressed_port,
                    R.drawable.prepare_base_hotcue_c_green_pressed_port,
                    R.drawable.prepare_base_hotcue_c_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue_c_orange_pressed_port
            }, 10, 259, 108, 76);
            delHotcueCBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_del_hotcue_unpressed_port,
                    R.drawable.prepare_base_del_hotcue_pressed_port
            }, 118, 259, 68, 76);

            // Four-cue rows step by 80 (101, 181, 261, 341) with height 72, leaving 8 px between
            // rows. The cue button ends at 12 + 104 = 116, which is the delete button's x.
            hotcue4ABounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_hotcue4_a_black_unpressed_port,
                    R.drawable.prepare_base_hotcue4_a_black_pressed_port,
                    R.drawable.prepare_base_hotcue4_a_green_unpressed_port,
                    R.drawable.prepare_base_hotcue4_a_green_pressed_port,
                    R.drawable.prepare_base_hotcue4_a_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue4_a_orange_pressed_port
            }, 12, 101, 104, 72);
            delHotcue4ABounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_del_hotcue4_unpressed_port,
                    R.drawable.prepare_base_del_hotcue4_pressed_port
            }, 116, 101, 66, 72);

            hotcue4BBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_hotcue4_b_black_unpressed_port,
                    R.drawable.prepare_base_hotcue4_b_black_pressed_port,
                    R.drawable.prepare_base_hotcue4_b_green_unpressed_port,
                    R.drawable.prepare_base_hotcue4_b_green_pressed_port,
                    R.drawable.prepare_base_hotcue4_b_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue4_b_orange_pressed_port
            }, 12, 181, 104, 72);
            delHotcue4BBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_del_hotcue4_unpressed_port,
                    R.drawable.prepare_base_del_hotcue4_pressed_port
            }, 116, 181, 66, 72);

            hotcue4CBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_hotcue4_c_black_unpressed_port,
                    R.drawable.prepare_base_hotcue4_c_black_pressed_port,
                    R.drawable.prepare_base_hotcue4_c_green_unpressed_port,
                    R.drawable.prepare_base_hotcue4_c_green_pressed_port,
                    R.drawable.prepare_base_hotcue4_c_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue4_c_orange_pressed_port
            }, 12, 261, 104, 72);
            delHotcue4CBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_del_hotcue4_unpressed_port,
                    R.drawable.prepare_base_del_hotcue4_pressed_port
            }, 116, 261, 66, 72);

            hotcue4DBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_hotcue4_d_black_unpressed_port,
                    R.drawable.prepare_base_hotcue4_d_black_pressed_port,
                    R.drawable.prepare_base_hotcue4_d_green_unpressed_port,
                    R.drawable.prepare_base_hotcue4_d_green_pressed_port,
                    R.drawable.prepare_base_hotcue4_d_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue4_d_orange_pressed_port
            }, 12, 341, 104, 72);
            delHotcue4DBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_del_hotcue4_unpressed_port,
                    R.drawable.prepare_base_del_hotcue4_pressed_port
            }, 116, 341, 66, 72);

            // Eight-cue rows step by 74 (101, 175, 249, 323) with height 66, leaving 8 px between
            // rows. The cue button ends at 12 + 104 = 116, the x where its delete button starts.
            hotcue8ABounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_hotcue8_a_black_unpressed_port,
                    R.drawable.prepare_base_hotcue8_a_black_pressed_port,
                    R.drawable.prepare_base_hotcue8_a_green_unpressed_port,
                    R.drawable.prepare_base_hotcue8_a_green_pressed_port,
                    R.drawable.prepare_base_hotcue8_a_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue8_a_orange_pressed_port
            }, 12, 101, 104, 66);
            delHotcue8ABounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_del_hotcue8_unpressed_port,
                    R.drawable.prepare_base_del_hotcue8_pressed_port
            }, 116, 101, 66, 66);

            hotcue8BBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_hotcue8_b_black_unpressed_port,
                    R.drawable.prepare_base_hotcue8_b_black_pressed_port,
                    R.drawable.prepare_base_hotcue8_b_green_unpressed_port,
                    R.drawable.prepare_base_hotcue8_b_green_pressed_port,
                    R.drawable.prepare_base_hotcue8_b_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue8_b_orange_pressed_port
            }, 12, 175, 104, 66);
            delHotcue8BBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_del_hotcue8_unpressed_port,
                    R.drawable.prepare_base_del_hotcue8_pressed_port
            }, 116, 175, 66, 66);

            hotcue8CBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_hotcue8_c_black_unpressed_port,
                    R.drawable.prepare_base_hotcue8_c_black_pressed_port,
                    R.drawable.prepare_base_hotcue8_c_green_unpressed_port,
                    R.drawable.prepare_base_hotcue8_c_green_pressed_port,
                    R.drawable.prepare_base_hotcue8_c_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue8_c_orange_pressed_port
            }, 12, 249, 104, 66);
            delHotcue8CBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_del_hotcue8_unpressed_port,
                    R.drawable.prepare_base_del_hotcue8_pressed_port
            }, 116, 249, 66, 66);

            hotcue8DBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_hotcue8_d_black_unpressed_port,
                    R.drawable.prepare_base_hotcue8_d_black_pressed_port,
                    R.drawable.prepare_base_hotcue8_d_green_unpressed_port,
                    R.drawable.prepare_base_hotcue8_d_green_pressed_port,
                    R.drawable.prepare_base_hotcue8_d_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue8_d_orange_pressed_port
            }, 12, 323, 104, 66);
            delHotcue8DBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_del_hotcue8_unpressed_port,
                    R.drawable.prepare_base_del_hotcue8_pressed_port
            }, 116, 323, 66, 66);

            // E to H reuse the A to D y values 101, 175, 249 and 323, so the eight hot cues fill
            // four row positions as two sets of four. The bank buttons at y = 411 sit below the
            // last row, whose bottom is 323 + 66 = 389.
            hotcue8EBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_hotcue8_e_black_unpressed_port,
                    R.drawable.prepare_base_hotcue8_e_black_pressed_port,
                    R.drawable.prepare_base_hotcue8_e_green_unpressed_port,
                    R.drawable.prepare_base_hotcue8_e_green_pressed_port,
                    R.drawable.prepare_base_hotcue8_e_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue8_e_orange_pressed_port
            }, 12, 101, 104, 66);
            delHotcue8EBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_del_hotcue8_unpressed_port,
                    R.drawable.prepare_base_del_hotcue8_pressed_port
            }, 116, 101, 66, 66);

            hotcue8FBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_hotcue8_f_black_unpressed_port,
                    R.drawable.prepare_base_hotcue8_f_black_pressed_port,
                    R.drawable.prepare_base_hotcue8_f_green_unpressed_port,
                    R.drawable.prepare_base_hotcue8_f_green_pressed_port,
                    R.drawable.prepare_base_hotcue8_f_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue8_f_orange_pressed_port
            }, 12, 175, 104, 66);
            delHotcue8FBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_del_hotcue8_unpressed_port,
                    R.drawable.prepare_base_del_hotcue8_pressed_port
            }, 116, 175, 66, 66);

            hotcue8GBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_hotcue8_g_black_unpressed_port,
                    R.drawable.prepare_base_hotcue8_g_black_pressed_port,
                    R.drawable.prepare_base_hotcue8_g_green_unpressed_port,
                    R.drawable.prepare_base_hotcue8_g_green_pressed_port,
                    R.drawable.prepare_base_hotcue8_g_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue8_g_orange_pressed_port
            }, 12, 249, 104, 66);
            delHotcue8GBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_del_hotcue8_unpressed_port,
                    R.drawable.prepare_base_del_hotcue8_pressed_port
            }, 116, 249, 66, 66);

            hotcue8HBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_hotcue8_h_black_unpressed_port,
                    R.drawable.prepare_base_hotcue8_h_black_pressed_port,
                    R.drawable.prepare_base_hotcue8_h_green_unpressed_port,
                    R.drawable.prepare_base_hotcue8_h_green_pressed_port,
                    R.drawable.prepare_base_hotcue8_h_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue8_h_orange_pressed_port
            }, 12, 323, 104, 66);
            delHotcue8HBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_del_hotcue8_unpressed_port,
                    R.drawable.prepare_base_del_hotcue8_pressed_port
            }, 116, 323, 66, 66);

            // The four-image lists elsewhere run unpressed_unlighted, unpressed_lighted,
            // pressed_unlighted, pressed_lighted. Here the pressed slots repeat the unpressed
            // images, so pressing changes nothing on screen and only the lit state does. The right
            // bank button is 138 - 12 = 126 px to the right of the left one.
            hotcueBankLeftBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_hotcue_bank_unlighted,
                    R.drawable.prepare_base_hotcue_bank_lighted,
                    R.drawable.prepare_base_hotcue_bank_unlighted,
                    R.drawable.prepare_base_hotcue_bank_lighted
            }, 12, 411, 46, 46);
            hotcueBankRightBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_hotcue_bank_unlighted,
                    R.drawable.prepare_base_hotcue_bank_lighted,
                    R.drawable.prepare_base_hotcue_bank_unlighted,
                    R.drawable.prepare_base_hotcue_bank_lighted
            }, 138, 411, 46, 46);

            // The four auto beat buttons form a 2 x 2 grid. Columns start at 457 and 548 (457 + 85
            // = 542, a 6 px gap), and the right column ends at 634. Rows start at 150 and 245 (150
            // + 88 = 238, a 7 px gap).
            autobeat4Bounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_autobeat_4_unpressed_unlighted_port,
                    R.drawable.prepare_base_autobeat_4_unpressed_lighted_port,
                    R.drawable.prepare_base_autobeat_4_pressed_unlighted_port,
                    R.drawable.prepare_base_autobeat_4_pressed_lighted_port
            }, 457, 150, 85, 88);
            autobeat8Bounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_autobeat_8_unpressed_unlighted_port,
                    R.drawable.prepare_base_autobeat_8_unpressed_lighted_port,
                    R.drawable.prepare_base_autobeat_8_pressed_unlighted_port,
                    R.drawable.prepare_base_autobeat_8_pressed_lighted_port
            }, 548, 150, 86, 88);
            autobeat16Bounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_autobeat_16_unpressed_unlighted_port,
                    R.drawable.prepare_base_autobeat_16_unpressed_lighted_port,
                    R.drawable.prepare_base_autobeat_16_pressed_unlighted_port,
                    R.drawable.prepare_base_autobeat_16_pressed_lighted_port
            }, 457, 245, 85, 87);
            autobeat32Bounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_autobeat_32_unpressed_unlighted_port,
                    R.drawable.prepare_base_autobeat_32_unpressed_lighted_port,
                    R.drawable.prepare_base_autobeat_32_pressed_unlighted_port,
                    R.drawable.prepare_base_autobeat_32_pressed_lighted_port
            }, 548, 245, 86, 87);

            // Six images make three pairs: memory, active set and active reset, each unpressed
            // then pressed. The button ends at 407 + 138 = 545, where the cue open button starts.
            // The cue list memory button repeats this rectangle and list.
            memoryBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_memory_unpressed_port,
                    R.drawable.prepare_base_memory_pressed_port,
                    R.drawable.prepare_base_active_set_unpressed_port,
                    R.drawable.prepare_base_active_set_pressed_port,
                    R.drawable.prepare_base_active_reset_unpressed_port,
                    R.drawable.prepare_base_active_reset_pressed_port
            }, 407, 342, 138, 100);
            // The first and third images are both the pressed image, with unpressed in the middle.
            // Other three-image lists here run disabled, unpressed, pressed. The close button in
            // the cue list panel uses the same pattern and the same 545, 350 rectangle.
            cueOpenBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_cue_open_pressed_port,
                    R.drawable.prepare_cue_open_unpressed_port,
                    R.drawable.prepare_cue_open_pressed_port
            }, 545, 350, 84, 84);
            // Call left ends at 3 + 114 = 117, the call right button's x. Call right ends at 117 +
            // 115 = 232.
            callLeftBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_call_left_unpressed_port,
                    R.drawable.prepare_base_call_left_pressed_port
            }, 3, 342, 114, 100);
            callRightBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_call_right_unpressed_port,
                    R.drawable.prepare_base_call_right_pressed_port
            }, 117, 342, 115, 100);
            // The 640 x 96 size matches the bar drawable, and 467 + 96 = 563 reaches the panel
            // bottom.
            barBounds = secondaryBounds.build(new int[]{
                    R.drawable.general_bar_640x96
            }, 0, 467, 640, 96);
            // Next starts at 456 and ends at 456 + 184 = 640, the right edge. Prev fills 0 to 184
            // on the left.
            trackNextBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_track_next_unpressed_port,
                    R.drawable.prepare_track_next_pressed_port
            }, 456, 467, 184, 96);
            trackPrevBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_track_prev_unpressed_port,
                    R.drawable.prepare_track_prev_pressed_port
            }, 0, 467, 184, 96);
            // The 214 px square ends at 349 + 214 = 563, the panel bottom, so it rises 118 px
            // above the bar's top at 467. Its centre x is 210 + 107 = 317.
            playBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_play_unpressed_unlighted_port,
                    R.drawable.prepare_play_unpressed_lighted_port,
                    R.drawable.prepare_play_pressed_unlighted_port,
                    R.drawable.prepare_play_pressed_lighted_port
            }, 210, 349, 214, 214);
            // Same column and size as play, starting at 137. Both lists use the four-state
            // unpressed or pressed, unlighted or lighted order.
            cueBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_cue_unpressed_unlighted_port,
                    R.drawable.prepare_cue_unpressed_lighted_port,
                    R.drawable.prepare_cue_pressed_unlighted_port,
                    R.drawable.prepare_cue_pressed_lighted_port
            }, 210, 137, 214, 214);
            // Spans y 9 to 9 + 198 = 207, the beat panel's top strip.
            beatFrameBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_beat_frame_port
            }, 550, 9, 42, 198);
            beatUnitSetBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_beat_unit_set_disabled_port,
                    R.drawable.prepare_beat_unit_set_unpressed_port,
                    R.drawable.prepare_beat_unit_set_pressed_port
            }, 7, 34, 127, 82);
            // The shift buttons chain edge to edge: 131 + 125 = 256 (pos), 256 + 128 = 384
            // (right), 384 + 121 = 505, which is the BPM edit button's x.
            beatShiftLeftBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_beat_shift_left_disabled,
                    R.drawable.prepare_beat_shift_left_unpressed,
                    R.drawable.prepare_beat_shift_left_pressed
            }, 131, 19, 125, 113);
            beatShiftPosBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_beat_shift_pos_disabled,
                    R.drawable.prepare_beat_shift_pos_unpressed,
                    R.drawable.prepare_beat_shift_pos_pressed
            }, 256, 22, 128, 106);
            beatShiftRightBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_beat_shift_right_disabled,
                    R.drawable.prepare_beat_shift_right_unpressed,
                    R.drawable.prepare_beat_shift_right_pressed
            }, 384, 19, 121, 113);
            bpmEditBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_beat_bpm_edit_unpressed,
                    R.drawable.prepare_beat_bpm_edit_pressed
            }, 505, 34, 127, 82);
            // The text lies inside the BPM edit button, which spans x 505 to 632 and y 34 to 116.
            // The text spans 527 to 615 and 61 to 89. Its own unpressed and pressed pair goes with
            // the button's pair.
            bpmEditTextBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_beat_bpm_edit_text_unpressed,
                    R.drawable.prepare_beat_bpm_edit_text_pressed
            }, 527, 61, 88, 28, 22.0F);
            // The beat edit buttons form two columns. The left column is at x = 8 and the right at
            // 476, ending at 476 + 154 = 630. Rows sit at 129, 209 and 289, a step of 80 with
            // height 70.
            beatExpandBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_beat_expand_disabled_port,
                    R.drawable.prepare_beat_expand_unpressed_port,
                    R.drawable.prepare_beat_expand_pressed_port
            }, 8, 129, 154, 70);
            beatNarrowBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_beat_narrow_disabled_port,
                    R.drawable.prepare_beat_narrow_unpressed_port,
                    R.drawable.prepare_beat_narrow_pressed_port
            }, 8, 209, 154, 70);
            beatDoubleBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_beat_double_disabled_port,
                    R.drawable.prepare_beat_double_unpressed_port,
                    R.drawable.prepare_beat_double_pressed_port
            }, 476, 129, 154, 70);
            beatHalfBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_beat_half_disabled_port,
                    R.drawable.prepare_beat_half_unpressed_port,
                    R.drawable.prepare_beat_half_pressed_port
            }, 476, 209, 154, 70);
            beatResetBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_beat_reset_disabled_port,
                    R.drawable.prepare_beat_reset_unpressed_port,
                    R.drawable.prepare_beat_reset_pressed_port
            }, 8, 289, 154, 70);
            beatSetBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_beat_set_disabled_port,
                    R.drawable.prepare_beat_set_unpressed_port,
                    R.drawable.prepare_beat_set_pressed_port
            }, 476, 289, 154, 70);
            // Undo and volume share the row at 368 and end at 368 + 90 = 458, above the bar at
            // 467.
            beatUndoBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_beat_undo_disabled_port,
                    R.drawable.prepare_beat_undo_unpressed_port,
                    R.drawable.prepare_beat_undo_pressed_port
            }, 7, 368, 157, 90);
            // Eight images make four levels (off, 1, 2, 3), each as an unpressed then pressed
            // pair.
            beatVolumeBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_beat_volume_off_unpressed_port,
                    R.drawable.prepare_beat_volume_off_pressed_port,
                    R.drawable.prepare_beat_volume_1_unpressed_port,
                    R.drawable.prepare_beat_volume_1_pressed_port,
                    R.drawable.prepare_beat_volume_2_unpressed_port,
                    R.drawable.prepare_beat_volume_2_pressed_port,
                    R.drawable.prepare_beat_volume_3_unpressed_port,
                    R.drawable.prepare_beat_volume_3_pressed_port
            }, 475, 368, 157, 90);
            // The beat panel's bar, track, play and cue rectangles repeat the base panel's values
            // exactly. The panels share one area, so keeping these equal holds the transport
            // controls in place when the shown panel changes. The cue list copies further down
            // follow the same rule.
            beatBarBounds = secondaryBounds.build(new int[]{
                    R.drawable.general_bar_640x96
            }, 0, 467, 640, 96);
            beatTrackNextBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_track_next_unpressed_port,
                    R.drawable.prepare_track_next_pressed_port
            }, 456, 467, 184, 96);
            beatTrackPrevBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_track_prev_unpressed_port,
                    R.drawable.prepare_track_prev_pressed_port
            }, 0, 467, 184, 96);
            beatPlayBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_play_unpressed_unlighted_port,
                    R.drawable.prepare_play_unpressed_lighted_port,
                    R.drawable.prepare_play_pressed_unlighted_port,
                    R.drawable.prepare_play_pressed_lighted_port
            }, 210, 349, 214, 214);
            beatCueBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_cue_unpressed_unlighted_port,
                    R.drawable.prepare_cue_unpressed_lighted_port,
                    R.drawable.prepare_cue_pressed_unlighted_port,
                    R.drawable.prepare_cue_pressed_lighted_port
            }, 210, 137, 214, 214);
            cueListFrameBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_frame_port
            }, 0, -1, 640, 468);
            cueListMemoryBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_memory_unpressed_port,
                    R.drawable.prepare_base_memory_pressed_port,
                    R.drawable.prepare_base_active_set_unpressed_port,
                    R.drawable.prepare_base_active_set_pressed_port,
                    R.drawable.prepare_base_active_reset_unpressed_port,
                    R.drawable.prepare_base_active_reset_pressed_port
            }, 407, 342, 138, 100);
            cueCloseBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_cue_close_pressed_port,
                    R.drawable.prepare_cue_close_unpressed_port,
                    R.drawable.prepare_cue_close_pressed_port
            }, 545, 350, 84, 84);
            cueListCallLeftBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_call_left_unpressed_port,
                    R.drawable.prepare_base_call_left_pressed_port
            }, 3, 342, 114, 100);
            cueListCallRightBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_base_call_right_unpressed_port,
                    R.drawable.prepare_base_call_right_pressed_port
            }, 117, 342, 115, 100);
            cueListBarBounds = secondaryBounds.build(new int[]{
                    R.drawable.general_bar_640x96
            }, 0, 467, 640, 96);
            cueListTrackNextBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_track_next_unpressed_port,
                    R.drawable.prepare_track_next_pressed_port
            }, 456, 467, 184, 96);
            cueListTrackPrevBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_track_prev_unpressed_port,
                    R.drawable.prepare_track_prev_pressed_port
            }, 0, 467, 184, 96);
            cueListPlayBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_play_unpressed_unlighted_port,
                    R.drawable.prepare_play_unpressed_lighted_port,
                    R.drawable.prepare_play_pressed_unlighted_port,
                    R.drawable.prepare_play_pressed_lighted_port
            }, 210, 349, 214, 214);
            // Zero width and height, so the cue list panel gives its cue button no area. The play
            // button keeps the shared 210, 349 rectangle.
            cueListCueBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_cue_unpressed_unlighted_port,
                    R.drawable.prepare_cue_unpressed_lighted_port,
                    R.drawable.prepare_cue_pressed_unlighted_port,
                    R.drawable.prepare_cue_pressed_lighted_port
            }, 0, 0, 0, 0);
            // The list sits 4 px inside its background on every side: 8 + 4 = 12, 7 + 4 = 11, 624
            // - 8 = 616 and 330 - 8 = 322. The background's bottom at 7 + 330 = 337 stays above
            // the call buttons at 342.
            cueListBackgroundBounds = secondaryBounds.build(new int[]{
                    R.drawable.prepare_cue_list_background
            }, 8, 7, 624, 330);
            cueListBounds = secondaryBounds.build(null, 12, 11, 616, 322);

        }
    }
    //====================================================================================================
    // 通信系
    //====================================================================================================
    private DbServerIo dbServerIo = null;
    DbClientIo dbClient = null;
    RbmPlayerIo playerIo = null;
    //====================================================================================================
    // リスト系
    //====================================================================================================
    TrackListScreen2 deviceState = null;
    TrackInfoPanel beatInfo = null;
    int selectedIndex = -1;
    //====================================================================================================
    // 制御系
    //====================================================================================================
    private boolean dialogShown = false;
    private int autoNext = 1;
    private Timer refreshTimer = null;
    CueSlots layoutSpec = null;
    //====================================================================================================
    // アニメーション
    //====================================================================================================
    private boolean animateTransitions = false;
    private AlphaAnimation fadeInAnimation = null;
    private AlphaAnimation fadeOutAnimation = null;
    private TranslateAnimation slideInAnimation = null;
    private TranslateAnimation slideOutAnimation = null;
    //====================================================================================================
    // BPMパネル
    //====================================================================================================
    private FrameLayout bpmPanel = null;
    private ActionImageButton bpmLabelView = null;
    private FrameLayout bpmFrame = null;
    //====================================================================================================
    // ビートパネル
    //====================================================================================================
    MultiTouchView beatPanel = null;
    //====================================================================================================
    // 波形ビュー
    //====================================================================================================
    MarqueeTitleRow waveformView = null;
    private FrameLayout beatLayout = null;
    private FrameLayout bottomBar = null;
    //====================================================================================================
    // 波形1ビュー
    //====================================================================================================
    private FrameLayout beatPanelFrame = null;
    WaveformView waveView = null;
    TextSurfaceView hotcue8DPad = null;
    //====================================================================================================
    // 波形2ビュー
    //====================================================================================================
    private WaveformView2 zoomView = null;
    private TextSurfaceView cueButton = null;
    private TextSurfaceView loopButton = null;
    private TextSurfaceView barsText = null;
    //====================================================================================================
    // ビート表示ボタン
    //====================================================================================================
    private DisableableImageButton beatDisplay = null;
    private DisableableImageButton bpmDisplay = null;
    //====================================================================================================
    // ボトムパネル
    //====================================================================================================
    private FrameLayout bottomPanel = null;
    private FrameLayout container = null;
    private FrameLayout frameLayer = null;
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


    //====================================================================================================
    //ボトムパネル・ズーム(Mk)
    //====================================================================================================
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
    //====================================================================================================
    //ボトムパネル・スタンダード
    //====================================================================================================
    private PressImageButton beatBarBackground = null;
    private PressImageButton beatTrackNextButton = null;
    private ActionImageButton beatTrackPrevButton = null;
    private PressImageButton beatNextButton = null;
    private PressImageButton beatCueButton = null;
    private LightToggleButton playButton = null;
    private LightToggleButton beatMemoryButton = null;
    private ActionImageButton cueCloseButton = null;
    //====================================================================================================
    //ビートセクション
    //====================================================================================================
    private DisableableImageButton beatUnitSetButton = null;
    private DisableableImageButton beatShiftLeftButton = null;
    private DisableableImageButton beatShiftPosButton2 = null;
    private DisableableImageButton beatShiftRightButton2 = null;
    private PressImageButton beatShiftTouch = null;
    private PressButton bottomPlayButton = null;
    //====================================================================================================
    // BPMパネルボタン
    //====================================================================================================
    private DisableableImageButton beatBpmDecButton = null;
    private DisableableImageButton beatBpmIncButton = null;

}
