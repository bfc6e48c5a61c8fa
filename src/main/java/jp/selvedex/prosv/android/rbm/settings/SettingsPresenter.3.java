package jp.selvedex.prosv.android.rbm.settings;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.MultiTouchView;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.settings.storage2.DeviceSettings;

@SuppressLint("ClickableViewAccessibility")
public class SettingsPresenter {
    /**
     * Fully opaque accent color.
     */
    private static final int ACCENT_COLOR = Color.argb(255, 55, 214, 254);
    /**
     * -1 means no row is selected.
     */
    int selectedIndex = -1;
    private ArrayList<SettingsItem> displayItems = null;
    SettingsValues values = null;
    private ArrayList<SettingsItem> sortItems = null;
    private ArrayList<SettingsItem> hiddenSortItems = null;
    private ArrayList<SettingsItem> rightColumnItems = null;
    SettingsAdapter adapter = null;
    private AnimationSet enterAnimation = null;
    private AnimationSet exitAnimation = null;
    private BackgroundTask backgroundTask = null;
    android.support.v4.app.FragmentActivity activity = null;
    private View rootView = null;
    private LinearLayout contentLayout = null;
    private MultiTouchView touchView = null;
    private FrameLayout panelFrame = null;
    private ViewSwitcher viewSwitcher = null;
    private LinearLayout detailLayout = null;
    SettingsListView listView = null;
    private Bitmap[] iconBitmaps = null;
    private Bitmap selectedBitmap = null;
    private Bitmap[] colorBitmaps = null;
    private Bitmap arrowBitmap = null;
    private Bitmap dragBitmap = null;
    private Bitmap[] toggleBitmaps = null;

    public interface OnCompleteListener {
        void onComplete();
    }

    public interface OnTextListener {
        void onText(String text);
    }

    /**
     * Holds the views of one list row so they are looked up once per row, not on each rebind. Not
     * every row type uses every field.
     */
    public static class ViewHolder {
        public FrameLayout container = null;
        public View separator = null;
        public FrameLayout itemFrame = null;
        public LinearLayout textLayout = null;
        public ImageView iconImage = null;
        public AutoResizeTextView titleText = null;
        public AutoResizeTextView valueText = null;
        public ImageView checkImage = null;
        public ImageView arrowImage = null;
        public ImageView dragImage = null;
        public ToggleView toggleView = null;
        public AutoResizeButton button = null;
        public SliderView slider = null;
        public ImageView leftImage = null;
        public ImageView rightImage = null;
    }

    /**
     * Pushes the in-memory sort order to the device: visible sorts keep their list position,
     * hidden ones are all parked at position 0. Each row is moved before its enabled state is set,
     * and both lists are walked in full, so an empty list writes nothing.
     */
    private void applySortOrder() {
        for (SettingsItem item : sortItems) {
            DbServerIo.DevMoveSort(item.id, item.position);
            if (!item.isEnabled()) {
                DbServerIo.DevDisableSort(item.id);
                continue;
            }
            DbServerIo.DevEnableSort(item.id);
        }
        // Hidden sorts still get their enabled flag written, so one can be disabled while it is
        // out of the visible list.
        for (SettingsItem item : hiddenSortItems) {
            DbServerIo.DevMoveSort(item.id, 0);
            if (!item.isEnabled()) {
                DbServerIo.DevDisableSort(item.id);
                continue;
            }
            DbServerIo.DevEnableSort(item.id);
        }
    }

    private void toggleDeviceMode(int type) {
        if (this.adapter != null) {
            // Only a stored mode of exactly 1 flips to 0; any other value, including unexpected
            // ones, becomes 1.
            int mode = values.deviceSettings.getToggleMode() == 1 ? 0 : 1;
            // The adapter's return value is stored, not the requested mode, so settings and list
            // stay in step.
            values.deviceSettings.setToggleMode(this.adapter.applyToggleMode(mode));
            // Icons are refreshed before scrolling so the row scrolled to already shows the new
            // state.
            refreshIcons();
            refreshAndScrollTo(type);
        }
    }

    /**
     * Rebuilds the display list from scratch, one row per string id in data. Row order follows
     * data, and the id doubles as the key for the value lookup below.
     */
    private void populateCategoryInfo(int type, int[] data) {
        this.displayItems = new ArrayList<>();
        for (int i = 0; i < data.length; i++) {
            SettingsItem categoryInfo = new SettingsItem(i);
            categoryInfo.mType = type;
            categoryInfo.mString = activity.getString(data[i]);
            categoryInfo.id = data[i];
            switch (categoryInfo.id) {
                case R.string.myst_auto_cue_level:
                    // Each value indexes a label table. A value past the end of its table leaves
                    // subString unset, so the row shows no value text.
                    if (values.deviceSettings.getAutoCueLevel() < SettingsConstants.autoCueLevelIds.length) {
                        categoryInfo.subString = activity.getString(SettingsConstants.autoCueLevelIds[values.deviceSettings.getAutoCueLevel()]);
                    }
                    break;
                case R.string.myst_disc_slot_illumination:
                    if (values.deviceSettings.getDiscSlotIllumination() < SettingsConstants.ledBrightnessIds.length) {
                        categoryInfo.subString = activity.getString(SettingsConstants.ledBrightnessIds[values.deviceSettings.getDiscSlotIllumination()]);
                    }
                    break;
                case R.string.myst_hotcue_autoload:
                    if (values.deviceSettings.getHotCueAutoLoad() < SettingsConstants.hotcueAutoloadIds.length) {
                        categoryInfo.subString = activity.getString(SettingsConstants.hotcueAutoloadIds[values.deviceSettings.getHotCueAutoLoad()]);
                    }
                    break;
                case R.string.myst_jog_brightness:
                    if (values.deviceSettings.getJogBrightness() < SettingsConstants.brightnessIds.length) {
                        categoryInfo.subString = activity.getString(SettingsConstants.brightnessIds[values.deviceSettings.getJogBrightness()]);
                    }
                    break;
                case R.string.myst_jog_display_mode:
                    if (values.jogSettings.getJogDisplayMode() < SettingsConstants.jogDisplayModeIds.length) {
                        categoryInfo.subString = activity.getString(SettingsConstants.jogDisplayModeIds[values.jogSettings.getJogDisplayMode()]);
                    }
                    break;
                case R.string.myst_jog_lcd_brightness:
                    // This setting is stored 1-based: a stored 1 picks the first label, index 0.
                    if (values.jogSettings.getJogLcdBrightness() - 1 < SettingsConstants.jogLcdBrightnessIds.length) {
                        categoryInfo.subString = activity.getString(SettingsConstants.jogLcdBrightnessIds[values.jogSettings.getJogLcdBrightness() - 1]);
                    }
                    break;
                case R.string.myst_jog_mode:
                    if (values.deviceSettings.getJogMode() < SettingsConstants.deckTypeIds.length) {
                        categoryInfo.subString = activity.getString(SettingsConstants.deckTypeIds[values.deviceSettings.getJogMode()]);
                    }
                    break;
                case R.string.myst_language:
                    // Language is stored 1-based, like the brightness values.
                    if (values.deviceSettings.getLanguage() - 1 < SettingsConstants.languageIds.length) {
                        categoryInfo.subString = activity.getString(SettingsConstants.languageIds[values.deviceSettings.getLanguage() - 1]);
                    }
                    break;
                case R.string.myst_lcd_brightness:
                    // Stored 1-based, like the jog LCD brightness.
                    if (values.deviceSettings.getLcdBrightness() - 1 < SettingsConstants.lcdBrightnessIds.length) {
                        categoryInfo.subString = activity.getString(SettingsConstants.lcdBrightnessIds[values.deviceSettings.getLcdBrightness() - 1]);
                    }
                    break;
                case R.string.myst_pad_button_brightness:
                    // Stored 1-based, like the jog LCD brightness.
                    if (values.jogSettings.getPadButtonBrightness() - 1 < SettingsConstants.padButtonBrightnessIds.length) {
                        categoryInfo.subString = activity.getString(SettingsConstants.padButtonBrightnessIds[values.jogSettings.getPadButtonBrightness() - 1]);
                    }
                    break;
                case R.string.myst_phase_meter:
                    if (values.deviceSettings.getPhaseMeter() < SettingsConstants.phaseMeterIds.length) {
                        categoryInfo.subString = activity.getString(SettingsConstants.phaseMeterIds[values.deviceSettings.getPhaseMeter()]);
                    }
                    break;
                case R.string.myst_play_mode:
                    if (values.deviceSettings.getPlayMode() < SettingsConstants.devicePlayModeIds.length) {
                        categoryInfo.subString = activity.getString(SettingsConstants.devicePlayModeIds[values.deviceSettings.getPlayMode()]);
                    }
                    break;
                case R.string.myst_quantize_beat_value:
                    if (values.deviceSettings.getQuantizeBeatValue() < SettingsConstants.quantizeBeatIds.length) {
                        categoryInfo.subString = activity.getString(SettingsConstants.quantizeBeatIds[values.deviceSettings.getQuantizeBeatValue()]);
                    }
                    break;
                case R.string.myst_tempo_range:
                    if (values.deviceSettings.getTempoRange() < SettingsConstants.tempoRangeIds.length) {
                        categoryInfo.subString = activity.getString(SettingsConstants.tempoRangeIds[values.deviceSettings.getTempoRange()]);
                    }
                    break;
                case R.string.myst_time_mode:
                    if (values.deviceSettings.getTimeMode() < SettingsConstants.timeDisplayIds.length) {
                        categoryInfo.subString = activity.getString(SettingsConstants.timeDisplayIds[values.deviceSettings.getTimeMode()]);
                    }
                    break;
                case R.string.myst_vinyl_speed_adjust:
                    if (values.jogSettings.getVinylSpeedAdjust() < SettingsConstants.vinylSpeedAdjustIds.length) {
                        categoryInfo.subString = activity.getString(SettingsConstants.vinylSpeedAdjustIds[values.jogSettings.getVinylSpeedAdjust()]);
                    }
                    break;
                default:
                    break;
            }
            this.displayItems.add(categoryInfo);
        }
    }

    // Disables every stored category row, then enables the default categories in their default order.
    private void resetCategoryOrder() {
        ArrayList<SettingsItem> existingItems = new ArrayList<>();
        DbServerIo.DevOpenCategoryDataStream();
        while (true) {
            // Fresh one-element arrays per row act as out-parameters for the native fetch, so no
            // value carries over from the previous row.
            int[] categoryData1 = {0};
            String[] categoryData2 = {null};
            int[] categoryData3 = {0};
            int[] categoryData4 = {0};
            // Any nonzero result ends the stream, both at its end and on failure.
            if (DbServerIo.DevFetchNextCategoryRow(categoryData1, categoryData2, categoryData3, categoryData4) != 0) {
                break;
            }
            existingItems.add(new SettingsItem(categoryData1[0], categoryData2[0], categoryData3[0], categoryData4[0]));
        }

        if (existingItems.size() > 0) {
            for (SettingsItem item : existingItems) {
                DbServerIo.DevMoveCategory(item.id, 0);
                DbServerIo.DevDisableCategory(item.id);
            }
        }
        // Positions start at 1, since 0 marks a parked row: categoryCodes[0] goes to position 1
        // and categoryCodes[2] to position 3.
        for (int i = 0; i < SettingsConstants.DeviceInfo.categoryCodes.length; i++) {
            DbServerIo.DevEnableCategory(SettingsConstants.DeviceInfo.categoryCodes[i]);
            int index = SettingsConstants.DeviceInfo.categoryCodes[i];
            DbServerIo.DevMoveCategory(index, i + 1);
        }
    }

    private void toggleCategory(int type) {
        if (this.adapter != null) {
            DeviceSettings settings = values.deviceSettings;
            // The requested state is the inverse of the stored flag, and the stored value is what
            // the adapter reports back.
            settings.setCategoryToggle(this.adapter.setSelected(!settings.isCategoryToggleOn()));
            refreshIcons();
            refreshAndScrollTo(type);
        }
    }

    /**
     * Same shape as populateCategoryInfo, but the values come from the sort-side fields of values.
     */
    private void populateSortEntries(int type, int[] data) {
        this.displayItems = new ArrayList<>();
        // Sorted entries are reloaded only for a valid setting index, so the right-column lookup
        // below sees current data.
        if (SettingsConstants.isValidSettingIndex(type)) {
            loadSortedEntries();
        }
        for (int i = 0; i < data.length; i++) {
            SettingsItem item = new SettingsItem(i);
            item.mType = type;
            item.mString = activity.getString(data[i]);
            item.id = data[i];
            String subText;
            switch (item.id) {
                case R.string.myst_play_mode:
                    if (values.playMode < SettingsConstants.playModeLabelIds.length) {
                        item.subString = activity.getString(SettingsConstants.playModeLabelIds[values.playMode]);
                    }
                    break;
                case R.string.rbms_auto_load_hot_cue_label:
                    // Label order is on first, off second: true picks index 0.
                    if (values.autoLoadHotCue) {
                        item.subString = activity.getString(SettingsConstants.autoLoadHotCueLabelIds[0]);
                    } else {
                        item.subString = activity.getString(SettingsConstants.autoLoadHotCueLabelIds[1]);
                    }
                    break;
                case R.string.st_default_right_column:
                    if (this.rightColumnItems != null) {
                        // Takes the first selected column only; later selections are ignored.
                        for (int j = 0; j < this.rightColumnItems.size(); j++) {
                            SettingsItem columnItem = this.rightColumnItems.get(j);
                            if (columnItem.isSelected()) {
                                item.subString = columnItem.mString;
                                break;
                            }
                        }
                    }
                    subText = item.subString;
                    // With no selected column, no column list, or a blank title, the row reads as
                    // unspecified, never empty.
                    if (subText == null || subText == "" || subText.length() <= 0) {
                        item.subString = activity.getString(R.string.st_unspecified);
                    }
                    break;
                case R.string.st_metronome:
                    if (values.metronome < SettingsConstants.clickSoundLabelIds.length) {
                        item.subString = activity.getString(SettingsConstants.clickSoundLabelIds[values.metronome]);
                    }
                    break;
                case R.string.st_time_mode:
                    // Label order is elapsed first, remaining second: remaining picks index 1.
                    if (values.timeModeRemaining) {
                        item.subString = activity.getString(SettingsConstants.elapsedRemainingLabelIds[1]);
                    } else {
                        item.subString = activity.getString(SettingsConstants.elapsedRemainingLabelIds[0]);
                    }
                    break;
                case R.string.st_track_analysis_mode:
                    if (values.trackAnalysisEnabled) {
                        // When no mode text is found the row keeps no value text, and it does not
                        // fall back to the off label.
                        if (SettingsConstants.getTrackAnalysisModeText(activity, values.trackAnalysisMode) != null) {
                            item.subString = SettingsConstants.getTrackAnalysisModeText(activity, values.trackAnalysisMode);
                        }
                    } else {
                        // With analysis turned off the chosen mode is not shown, only the off
                        // label.
                        item.subString = activity.getString(R.string.rbms_off_button_label);
                    }
                    break;
                default:
                    break;
            }
            this.displayItems.add(item);
        }
    }

    // Disables every stored sort row, then enables the default sorts in their default order.
    private void resetSortOrder() {
        ArrayList<SettingsItem> existingItems = new ArrayList<>();
        DbServerIo.DevOpenSortDataStream();
        while (true) {
            int[] sortData1 = {0};
            String[] sortData2 = {null};
            int[] sortData3 = {0};
            int[] sortData4 = {0};
            // Any nonzero result ends the stream, as in resetCategoryOrder.
            if (DbServerIo.DevFetchNextSortRow(sortData1, sortData2, sortData3, sortData4) != 0) {
                break;
            }
            existingItems.add(new SettingsItem(sortData1[0], sortData2[0], sortData3[0], sortData4[0]));
        }

        if (existingItems.size() > 0) {
            for (SettingsItem item : existingItems) {
                DbServerIo.DevMoveSort(item.id, 0);
                DbServerIo.DevDisableSort(item.id);
            }
        }
        // Positions start at 1, as in resetCategoryOrder: indexCodes[0] goes to position 1.
        for (int i = 0; i < SettingsConstants.DeviceInfo.indexCodes.length; i++) {
            DbServerIo.DevEnableSort(SettingsConstants.DeviceInfo.indexCodes[i]);
            int index = SettingsConstants.DeviceInfo.indexCodes[i];
            DbServerIo.DevMoveSort(index, i + 1);
        }
    }

    private void toggleSort(int type) {
        if (this.adapter != null) {
            DeviceSettings settings = values.deviceSettings;
            // Same pattern as toggleCategory, but through setPressed and the sort flag.
            settings.setSortToggle(this.adapter.setPressed(!settings.isSortToggleOn()));
            refreshIcons();
            refreshAndScrollTo(type);
        }
    }

    private void syncColorComments() {
        // Color ids on the device are 1-based: colorNames[0] is written to color 1.
        for (int i = 0; i < SettingsConstants.DeviceInfo.colorNames.length; i++) {
            DbServerIo.DevModifyColorComment(i + 1, SettingsConstants.DeviceInfo.colorNames[i]);
        }
    }

    private void onItemSelected(int index) {
        // When the change is refused, nothing happens and no panel opens.
        if (!canChange(selectedIndex, index)) {
            return;
        }
        // Rows without their own handler open the sub panel with the matching id.
        int panelId;
        // Rows 0, 1 and 3 act in place and return without sliding in a panel. From row 4 up, the
        // panel id is the row index plus 98, so row 4 opens 102 and row 17 opens 115.
        switch (index) {
            case 0:
                onPrimarySelected(index);
                return;
            case 1:
                onSecondarySelected(index);
                return;
            case 2:
                panelId = 100;
                break;
            case 3:
                toggleDisplayFlag(index);
                return;
            case 4:
                panelId = 102;
                break;
            case 5:
                panelId = 103;
                break;
            case 6:
                panelId = 104;
                break;
            case 7:
                // The data is loaded and the secondary panel hidden before the slide-in starts, so
                // the new panel opens filled and alone.
                loadCategories();
                hideSecondaryPanel();
                panelId = 105;
                break;
            case 8:
                loadFilteredEntries();
                hideSecondaryPanel();
                panelId = 106;
                break;
            case 9:
                loadSortedEntries();
                hideSecondaryPanel();
                panelId = 107;
                break;
            case 10:
                // Colors are loaded first, but the secondary panel stays as it is, unlike rows 7
                // to 9.
                loadColors();
                panelId = 108;
                break;
            case 11:
                panelId = 109;
                break;
            case 12:
                panelId = 110;
                break;
            case 13:
                panelId = 111;
                break;
            case 14:
                panelId = 112;
                break;
            case 15:
                panelId = 113;
                break;
            case 16:
                panelId = 114;
                break;
            case 17:
                panelId = 115;
                break;
            // Negative or unknown indexes open nothing.
            default:
                return;
        }
        slideInPanel(panelId);
    }

    private void resetSubColumn() {
        DbServerIo.DevResetSubColumn();
    }
}
