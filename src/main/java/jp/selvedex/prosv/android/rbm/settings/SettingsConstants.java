/*
 * Gathers fixed lookup tables for a settings screen: arrays of Android string resource IDs for
 * labels and option values, boolean flag arrays of one shared length, integer code tables, and a
 * few static helpers that test or translate plain int values. Every member is static and the class
 * keeps no instance state, so callers read the tables directly by index. Label IDs become text
 * through a Context, as getTrackAnalysisModeText does with Context.getString. The predicates only
 * compare their argument with literal ranges or with settingCodes, so the same input always gives
 * the same answer.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.content.Context;
import android.os.Build;

import jp.selvedex.prosv.android.rekordbox.R;

public class SettingsConstants {
    /**
     * Groups values about the running device; model is read from Build.MODEL once, when this
     * nested class is first initialized.
     */
    public static final class DeviceInfo {
        public static final String model = Build.MODEL;

        /**
         * categoryCodes and indexCodes have seven entries each, so any index valid for one is
         * valid for the other; for example, index 6 holds 0x12 in the first and 0x0C in the
         * second.
         */
        public static final int[] categoryCodes
                = new int[]{0x02, 0x03, 0x04, 0x0C, 0x05, 0x16, 0x12};
        public static final int[] indexCodes
                = new int[]{0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x0C};

        /**
         * Eight color names at indexes 0 to 7; the trailing comma inside the initializer adds no
         * ninth element.
         */
        public static final String[] colorNames = new String[]{"Pink", "Red", "Orange", "Yellow", "Green", "Aqua", "Blue", "Purple",};
    }

    /**
     * Eighteen label resource IDs at indexes 0 through 17; every boolean flag array below also has
     * eighteen entries, so an index valid here is valid in each of them.
     */
    public static final int[] settingLabelIds = {
            R.string.st_device_name_change,
            R.string.st_load_lock,
            R.string.st_track_analysis_mode,
            R.string.st_detection_key,
            R.string.myst_play_mode,
            R.string.st_time_mode,
            R.string.st_metronome,
            R.string.st_active_categories,
            R.string.st_active_sort,
            R.string.st_default_right_column,
            R.string.st_color_comment,
            R.string.rbms_cdj_reorder_label,
            R.string.st_my_setting,
            R.string.st_device_setting,
            R.string.rbms_auto_load_hot_cue_label,
            R.string.st_the_db_path,
            R.string.st_copy_tracks_when_imported,
            R.string.st_remove_unnecessary_files
    };

    /**
     * All eighteen entries are true.
     */
    public static final boolean[] allEnabledFlags =
            new boolean[]{true, true, true, true, true, true,
                    true, true, true, true, true, true,
                    true, true, true, true, true, true};
    /**
     * Differs from allEnabledFlags only at indexes 15 and 17, which are false; in settingLabelIds
     * those positions hold st_the_db_path and st_remove_unnecessary_files.
     */
    public static final boolean[] defaultEnabledFlags =
            new boolean[]{true, true, true, true, true, true,
                    true, true, true, true, true, true,
                    true, true, true, false, true, false};

    /**
     * Every device flag array has index 0 false, indexes 1 through 6 true, 7 through 9 false, 15
     * false, 16 true and 17 false; they differ only at indexes 10 to 14, where, for example,
     * deviceAFlags has index 14 true and deviceBFlags has it false.
     */
    public static final boolean[] deviceAFlags =
            new boolean[]{false, true, true, true, true, true,
                    true, false, false, false, true, true,
                    true, true, true, false, true, false};
    public static final boolean[] deviceBFlags =
            new boolean[]{false, true, true, true, true, true,
                    true, false, false, false, false, true,
                    true, false, false, false, true, false};
    public static final boolean[] deviceCFlags =
            new boolean[]{false, true, true, true, true, true,
                    true, false, false, false, true, false,
                    false, false, false, false, true, false};
    public static final boolean[] deviceDFlags =
            new boolean[]{false, true, true, true, true, true,
                    true, false, false, false, true, false,
                    false, false, false, false, true, false};
    public static final boolean[] deviceEFlags =
            new boolean[]{false, true, true, true, true, true,
                    true, false, false, false, true, false,
                    false, false, true, false, true, false};
    public static final boolean[] deviceFFlags =
            new boolean[]{false, true, true, true, true, true,
                    true, false, false, false, false, false,
                    false, false, false, false, true, false};
    /**
     * deviceGFlags, deviceHFlags and deviceJFlags hold identical values, as do deviceCFlags and
     * deviceDFlags.
     */
    public static final boolean[] deviceGFlags =
            new boolean[]{false, true, true, true, true, true,
                    true, false, false, false, false, false,
                    true, false, false, false, true, false};
    public static final boolean[] deviceHFlags =
            new boolean[]{false, true, true, true, true, true,
                    true, false, false, false, false, false,
                    true, false, false, false, true, false};
    public static final boolean[] deviceIFlags =
            new boolean[]{false, true, true, true, true, true,
                    true, false, false, false, true, false,
                    true, true, true, false, true, false};
    public static final boolean[] deviceJFlags =
            new boolean[]{false, true, true, true, true, true,
                    true, false, false, false, false, false,
                    true, false, false, false, true, false};

    /**
     * Index 0 is the normal label and index 1 the dynamic one; these indexes are separate from the
     * mode numbers getTrackAnalysisModeText takes, where normal is 1 and dynamic is 2.
     */
    public static final int[] analysisModeLabelIds = {
            R.string.st_track_analysis_mode_normal,
            R.string.st_track_analysis_mode_dynamic
    };

    public static final int[] playModeLabelIds = {
            R.string.myst_continuous,
            R.string.myst_single_song
    };

    public static final int[] elapsedRemainingLabelIds = {
            R.string.myst_elapsed,
            R.string.myst_remaining
    };

    public static final int[] clickSoundLabelIds = {
            R.string.rbms_click_sound_01_label,
            R.string.rbms_click_sound_02_label,
            R.string.rbms_click_sound_03_label
    };

    public static final int[] allTracksLabelIds = {
            R.string.rbms_all_tracks_on,
            R.string.rbms_all_tracks_off
    };

    public static final int[] copyTracksLabelIds = {
            R.string.sc_copy_tracks_when_imported_on,
            R.string.sc_copy_tracks_when_imported_off
    };

    /**
     * Twenty-six item labels at indexes 0 to 25; the trailing comma adds no entry.
     */
    public static final int[] settingItemLabelIds = {
            R.string.myst_play_mode,
            R.string.myst_eject_load_lock,
            R.string.myst_needle_lock_on,
            R.string.myst_quantize_beat_value,
            R.string.myst_hotcue_autoload,
            R.string.myst_hotcue_color,
            R.string.myst_auto_cue_level,
            R.string.myst_slip_blink,
            R.string.myst_on_air_display,
            R.string.myst_jog_display_mode,
            R.string.myst_jog_brightness,
            R.string.myst_jog_flashing,
            R.string.myst_vinyl_speed_adjust,
            R.string.myst_disc_slot_illumination,
            R.string.myst_language,
            R.string.myst_pad_button_brightness,
            R.string.myst_lcd_brightness,
            R.string.myst_jog_lcd_brightness,
            R.string.myst_time_mode,
            R.string.myst_auto_cue_change,
            R.string.myst_jog_mode,
            R.string.myst_tempo_range,
            R.string.myst_master_tempo,
            R.string.myst_quantize,
            R.string.myst_sync,
            R.string.myst_phase_meter,
    };

    public static final int[] waveformLabelIds = {
            R.string.devst_waveform_color,
            R.string.devst_waveform_overview_type,
    };

    /**
     * Maps a mode number to text: -1, 0, 1 and 2 each select one string resource, read through
     * context.getString; for example, mode 2 returns the dynamic label.
     */
    public static final String getTrackAnalysisModeText(Context context, int mode) {
        String result = null;

        // A null context returns null before the switch is reached, since getString needs a
        // Context.
        if (context == null) {
            return null;
        }

        // A mode outside -1 to 2 matches no case, so result keeps its initial null and is
        // returned; callers must handle null both for a null context and for an unknown mode.
        switch (mode) {
            case -1:
                result = context.getString(R.string.st_track_analysis_mode_not);
                break;
            case 0:
                result = context.getString(R.string.st_track_analysis_mode_simple);
                break;
            case 1:
                result = context.getString(R.string.st_track_analysis_mode_normal);
                break;
            case 2:
                result = context.getString(R.string.st_track_analysis_mode_dynamic);
                break;
        }

        return result;
    }

    /**
     * Holds the same two resource IDs, in the same order, as playModeLabelIds.
     */
    public static final int[] playModeValueIds = {
            R.string.myst_continuous,
            R.string.myst_single_song
    };

    /**
     * Nine entries: eight level labels at indexes 0 to 7, then the first memory cue option at
     * index 8.
     */
    public static final int[] autoCueLevelIds = {
            R.string.myst_auto_cue_level_36,
            R.string.myst_auto_cue_level_42,
            R.string.myst_auto_cue_level_48,
            R.string.myst_auto_cue_level_54,
            R.string.myst_auto_cue_level_60,
            R.string.myst_auto_cue_level_66,
            R.string.myst_auto_cue_level_72,
            R.string.myst_auto_cue_level_78,
            R.string.myst_first_memory_cue
    };

    public static final int[] quantizeBeatIds = {
            R.string.myst_quantize_beat_value_1,
            R.string.myst_quantize_beat_value_1_2,
            R.string.myst_quantize_beat_value_1_4,
            R.string.myst_quantize_beat_value_1_8
    };

    public static final int[] hotcueAutoloadIds = {
            R.string.myst_hotcue_autoload_off,
            R.string.myst_hotcue_autoload_on,
            R.string.myst_hotcue_autoload_rekordbox
    };

    public static final int[] jogDisplayModeIds = {
            R.string.myst_jog_display_mode_auto,
            R.string.myst_jog_display_mode_info,
            R.string.myst_jog_display_mode_simple,
            R.string.myst_jog_display_mode_artwork
    };

    /**
     * brightnessIds and ledBrightnessIds below list the same three IDs in the same order, with off
     * at index 0.
     */
    public static final int[] brightnessIds = {
            R.string.myst_off,
            R.string.myst_dark,
            R.string.myst_bright
    };

    public static final int[] vinylSpeedAdjustIds = {
            R.string.myst_vinyl_speed_adjust_touch_release,
            R.string.myst_vinyl_speed_adjust_touch,
            R.string.myst_vinyl_speed_adjust_release
    };

    public static final int[] ledBrightnessIds = {
            R.string.myst_off,
            R.string.myst_dark,
            R.string.myst_bright
    };

    public static final int[] languageIds = {
            R.string.myst_lang_us,
            R.string.myst_lang_fr,
            R.string.myst_lang_de,
            R.string.myst_lang_it,
            R.string.myst_lang_nl,
            R.string.myst_lang_es,
            R.string.myst_lang_ru,
            R.string.myst_lang_ko_kr,
            R.string.myst_lang_zh_cn,
            R.string.myst_lang_zh_tw,
            R.string.myst_lang_ja,
            R.string.myst_lang_pt_pt,
            R.string.myst_lang_sv,
            R.string.myst_lang_cs,
            R.string.myst_lang_hu,
            R.string.myst_lang_da,
            R.string.myst_lang_fl,
            R.string.myst_lang_tr
    };

    /**
     * valueIds4 and valueIds5 share their first four IDs; valueIds5 adds value_5 at index 4.
     */
    public static final int[] valueIds4 = {
            R.string.myst_value_1,
            R.string.myst_value_2,
            R.string.myst_value_3,
            R.string.myst_value_4,
    };

    public static final int[] lcdBrightnessIds = {
            R.string.myst_lcd_brightness_1,
            R.string.myst_lcd_brightness_2,
            R.string.myst_lcd_brightness_3,
            R.string.myst_lcd_brightness_4,
            R.string.myst_lcd_brightness_5,
    };

    public static final int[] valueIds5 = {
            R.string.myst_value_1,
            R.string.myst_value_2,
            R.string.myst_value_3,
            R.string.myst_value_4,
            R.string.myst_value_5,
    };

    /**
     * Same two IDs, in the same order, as elapsedRemainingLabelIds.
     */
    public static final int[] timeDisplayIds = {
            R.string.myst_elapsed,
            R.string.myst_remaining
    };

    public static final int[] deckTypeIds = {
            R.string.myst_cdj,
            R.string.myst_vinyl
    };

    public static final int[] tempoRangeIds = {
            R.string.myst_tempo_range_6,
            R.string.myst_tempo_range_10,
            R.string.myst_tempo_range_16,
            R.string.myst_wide
    };

    public static final int[] phaseMeterIds = {
            R.string.myst_phase_meter_1,
            R.string.myst_phase_meter_2,
    };

    public static final int[] waveformOverviewIds = {
            R.string.devst_waveform_overview_type_half,
            R.string.devst_waveform_overview_type_full,
    };

    public static final int[] waveformColorIds = {
            R.string.devst_waveform_color_blue,
            R.string.devst_waveform_color_rgb,
    };

    /**
     * analysisModeCodes has four entries and secondaryCodes two; binaryCodes holds 0x00 at index 0
     * and 0x01 at index 1, so an index into it equals the value stored there.
     */
    public static final int[] analysisModeCodes = {4, 5, 22, 18};
    public static final int[] secondaryCodes = {23, 17};
    public static final int[] binaryCodes = {0x00, 0x01};
    /**
     * Fifteen distinct codes in no sorted order, covering every value from 2 to 17 except 14;
     * isKnownSettingCode searches this array.
     */
    public static final int[] settingCodes = {7, 17, 9, 8, 16, 11, 10, 13, 12, 15, 6, 2, 3, 4, 5};

    /**
     * The two mask values are distinct single bits, so combining them with | gives 3 and each can
     * still be tested on its own with &. Unlike the tables above, they are not final.
     */
    public static int DISABLED_MASK = 1;
    public static int SELECTED_MASK = 2;

    // True for setting indexes 0 through 11
    public static boolean isValidSettingIndex(int index) {
        // Starts false, so any index outside the listed cases, such as -1 or 12, falls through the
        // switch and returns false.
        boolean result = false;

        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11: {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Both bounds are inclusive: 1 and 8 give true, while 0 and 9 give false.
     */
    public static boolean isInOneToEightRange(int value) {
        boolean result;

        if (1 <= value && value <= 8) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Linear scan over settingCodes; for example, 12 is found at index 8 and returns true, while
     * 14 and 1 are absent and return false.
     */
    public static boolean isKnownSettingCode(int code) {
        boolean result = false;

        // The break stops at the first match; because the codes are distinct, a later match could
        // not change the result anyway.
        for (int i = 0; i < settingCodes.length; i++) {
            if (code == settingCodes[i]) {
                result = true;
                break;
            }
        }

        return result;
    }
}
