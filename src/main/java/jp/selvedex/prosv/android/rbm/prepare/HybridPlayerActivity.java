package jp.selvedex.prosv.android.rbm.prepare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import app.dialog.InputDialogFragment;
import java.util.Timer;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.colorpicker.TrackInfoPanel;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.MultiTouchView;
import jp.selvedex.prosv.android.rbm.editlist.TextSurfaceView;
import jp.selvedex.prosv.android.rbm.list.TrackListScreen2;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmPlayerIo;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.BeatPickerDialog;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.CueButton;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.HotCueButton;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.PressButton;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.VolumeButton;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.WaveformView;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.WaveformView2;
import jp.selvedex.prosv.android.rbm.touch.ActionImageButton;
import jp.selvedex.prosv.android.rbm.touch.DisableableImageButton;
import jp.selvedex.prosv.android.rbm.touch.LightToggleButton;
import jp.selvedex.prosv.android.rbm.touch.PressImageButton;
import jp.selvedex.prosv.android.rbm.titlebar.MarqueeTitleRow;
import ui.widget.list.ListContainerView;

/**
 * Implements both the multi-touch and the player listener interfaces. Player resources are opened
 * in openDevices and released in releasePlayer.
 */
public class HybridPlayerActivity extends BaseActivity
        implements MultiTouchView.MultiTouchListener, RbmPlayerIo.OnRBMPlayerListener {

    static final String TAG = "HybridPlayerActivity";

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

    private DisableableImageButton beatBpmDecButton = null;
    private DisableableImageButton beatDisplay = null;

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

    private HotCueButton beatShiftLeftButton = null;
    private PressImageButton beatShiftLeftButton2 = null;
    private HotCueButton beatShiftPosButton = null;
    private PressImageButton cueButton2 = null;

    private HotCueButton beatFrame = null;
    private PressImageButton bottomSelectorF = null;
    private HotCueButton beatShiftLeftButton2x = null;
    private PressImageButton beatShiftRightButton = null;

    private LightToggleButton beatExpandButton = null;
    private LightToggleButton beatNarrowButton = null;
    private LightToggleButton beatDoubleButton = null;
    private LightToggleButton beatHalfButton = null;
    private LightToggleButton beatResetButton = null;
    private LightToggleButton beatSetButton = null;
    private CueButton beatUndoButton = null;
    private DisableableImageButton beatVolumeView = null;

    private PressImageButton beatTrackNextButton = null;
    private PressImageButton beatTrackPrevButton = null;
    private ActionImageButton beatActionButton = null;
    private PressImageButton beatNextButton = null;
    private PressImageButton beatCueButton = null;
    private LightToggleButton playButton = null;
    private LightToggleButton beatMemoryButton = null;
    private ActionImageButton cueCloseButton = null;

    private DisableableImageButton beatUnitSetButton = null;
    private DisableableImageButton beatShiftLeftButtonX = null;
    private DisableableImageButton beatShiftPosButtonX = null;
    private DisableableImageButton beatShiftRightButtonX = null;
    private PressImageButton beatShiftTouchX = null;
    private VolumeButton volumeButton = null;

    private DisableableImageButton toolButtonA = null;
    private DisableableImageButton toolButtonB = null;
    private DisableableImageButton toolButtonC = null;
    private DisableableImageButton toolButtonD = null;
    private DisableableImageButton toolButtonE = null;
    private DisableableImageButton toolButtonF = null;
    private DisableableImageButton toolButtonG = null;
    PressButton pressButton = null;

    private ActionImageButton cueFooterView = null;
    private PressImageButton beatSetLeftButton = null;
    private PressImageButton beatSetRightButton = null;

    private LightToggleButton beatTouchPadA = null;
    private LightToggleButton beatTouchPadB = null;

    private ActionImageButton cueTitleLabel = null;
    private CueButton cueEditController = null;

    private DisableableImageButton browsePanelE = null;
    private PressImageButton cueSlotLabelJ = null;
    private PressImageButton cueSlotLabelK = null;

    private ActionImageButton cueCaptionButton = null;
    private PressImageButton cueSlotLabelL = null;
    private PressImageButton cueSlotLabelM = null;

    private LightToggleButton cueBarI = null;
    private LightToggleButton cueBarJ = null;

    private View backgroundView = null;
    ListContainerView listContainerView = null;

    CueListAdapter cueAdapter = null;

    private final View.OnClickListener memCueClickListener = new CueMenuClickListener(this);
    private final View.OnClickListener memCueLongClickListener = new CueDeleteClickListener(this);

    /**
     * Adapter for the cue list. The row count comes from getCueCount, and each row is filled from
     * player state by bindCueRow.
     */
    class CueListAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;

        public CueListAdapter(Context context) {
            super();
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return getCueCount();
        }

        /**
         * Rows are built straight from player state, so no item object is kept.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            CueRowHolder row = null;
            // A recycled view is reused only when its tag is a CueRowHolder. Anything else gets a
            // fresh inflate.
            if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof CueRowHolder)) {
                convertView = inflater.inflate(R.layout.view_row_prepare_cue_edit, parent, false);
                row = new CueRowHolder(convertView);
                convertView.setTag(row);
            } else {
                row = (CueRowHolder) convertView.getTag();
            }

            bindCueRow(position, row);
            return convertView;
        }
    }

    /**
     * 選択中のキューの行までリストをスクロールする
     */
    private void scrollToSelectedCue() {
        int[] memSelected = new int[1];
        int sel = -1;
        memSelected[0] = -1;
        int[] hotSelected = { -1 };
        int[] hotMask = { 0 };

        // Only the selected index is needed here, so null is passed for the loop-active output.
        int memCueNum = playerIo.getMemCueNum(null, memSelected);
        int hotCueNum = playerIo.getHotCueNum(hotMask, hotSelected);

        // キューが無い場合は空行を1行表示する
        int memEmptyRows = memCueNum <= 0 ? 1 : 0;
        int hotEmptyRows = hotCueNum <= 0 ? 1 : 0;

        // This uses the same row layout as bindCueRow and must change with it. A selected memory
        // cue wins over a selected hot cue. With 3 memory cues and 2 hot cues, memory cue 1 is row
        // 2 and hot cue 0 is row 5.
        if (memSelected[0] >= 0 && memSelected[0] < memCueNum) {
            sel = memEmptyRows + 1 + memSelected[0];
        } else if (hotSelected[0] >= 0 && hotSelected[0] < hotCueNum) {
            sel = memEmptyRows + 1 + memCueNum + 1 + hotEmptyRows + hotSelected[0];
        }

        if (sel >= 0) {
            // The scroll waits for the list's next global layout.
            listContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToCueListener(this, sel));
        }
    }

    /**
     * Each tag must match the one used when that dialog was shown, such as "edit_bpm" in
     * showBpmEditDialog.
     */
    final void removeDialogTags() {
        dismissFragment("edit_bpm");
        dismissFragment("out_of_range_bpm");
        dismissFragment("comfirm_edit_bpm_edit");
        dismissFragment("comfirm_edit_bpm_inc");
        dismissFragment("comfirm_edit_bpm_dec");
        dismissFragment("comfirm_edit_bpm_double");
        dismissFragment("comfirm_edit_bpm_half");
        dismissFragment("file_not_found");
        dismissFragment("unknown_format");
        dismissFragment("cue_info_edit");
    }

    private void openDevices() {
        // The server and client are restarted first. The player is then bound to the client id and
        // the database root before the device opens, and the root list is requested last.
        serverManager.restartServerAndClient(0, appState.getServerParam());

        playerIo.setClient(dbClient.getID(), getDbRootPath());
        playerIo.setAnalyzer(true);
        playerIo.deviceOpen();
        dbClient.setRootList();
    }

    /**
     * Tears down in roughly the reverse order of openDevices. Each part is null-checked, so this
     * also runs when setup did not finish. It always ends by returning to the root activity.
     */
    final void releasePlayer() {

        if (deviceState != null) {
            deviceState.onHidden();
        }
        // The refresh timer is stopped before the player is closed.
        stopPositionTimer();

        if (playerIo != null) {
            playerIo.setSource(0, -1);
            playerIo.SetCallback(false);
            playerIo.setOnRBMPlayerListener(null);
            playerIo.deviceClose();
            playerIo.setAnalyzer(false);
            playerIo.setClient(0, null);
        }
        if (dbClient != null) {
            dbClient.close();
        }
        if (dbServerIo != null) {
            dbServerIo.close();
        }
        gotoRootActivity(1);
    }

    private void initAnimations() {
        // Transitions start disabled. Every animation built here lasts 500 ms.
        animateTransitions = false;

        fadeInAnimation = new AlphaAnimation(0f, 1f);
        fadeInAnimation.setDuration(500);
        fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setDuration(500);
        // Slides up from one full own height below its place to rest, slowing at the end.
        slideInAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        slideInAnimation.setInterpolator(new DecelerateInterpolator());
        slideInAnimation.setDuration(500);
        // Slides down from rest to one own height below, speeding up.
        slideOutAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f);
        slideOutAnimation.setInterpolator(new AccelerateInterpolator());
        slideOutAnimation.setDuration(500);
    }

    /**
     * beatNarrowButtonの状態に応じて表示するボタン群を切り替える
     */
    private void switchCueLayout() {

        // Visibility and beatPanel membership switch together. The shown group of eight is removed
        // before the other group is added, so the panel never holds both groups at once.
        if (beatNarrowButton.getLightState() == true) {

            memoryButton.setVisibility(View.GONE);
            cueOpenButton.setVisibility(View.GONE);
            callLeftButton.setVisibility(View.GONE);
            callRightButton.setVisibility(View.GONE);
            barBackground.setVisibility(View.GONE);
            trackNextButton.setVisibility(View.GONE);
            trackPrevButton.setVisibility(View.GONE);
            playButton2.setVisibility(View.GONE);

            beatPanel.removeChild(memoryButton);
            beatPanel.removeChild(cueOpenButton);
            beatPanel.removeChild(callLeftButton);
            beatPanel.removeChild(callRightButton);
            beatPanel.removeChild(barBackground);
            beatPanel.removeChild(trackNextButton);
            beatPanel.removeChild(trackPrevButton);
            beatPanel.removeChild(playButton2);

            beatShiftLeftButton.setVisibility(View.VISIBLE);
            beatShiftLeftButton2.setVisibility(View.VISIBLE);
            beatShiftPosButton.setVisibility(View.VISIBLE);
            cueButton2.setVisibility(View.VISIBLE);
            beatFrame.setVisibility(View.VISIBLE);
            bottomSelectorF.setVisibility(View.VISIBLE);
            beatShiftLeftButton2x.setVisibility(View.VISIBLE);
            beatShiftRightButton.setVisibility(View.VISIBLE);

            beatPanel.addChild(beatShiftLeftButton);
            beatPanel.addChild(beatShiftLeftButton2);
            beatPanel.addChild(beatShiftPosButton);
            beatPanel.addChild(cueButton2);
            beatPanel.addChild(beatFrame);
            beatPanel.addChild(bottomSelectorF);
            beatPanel.addChild(beatShiftLeftButton2x);
            beatPanel.addChild(beatShiftRightButton);

        } else {

            beatShiftLeftButton.setVisibility(View.GONE);
            beatShiftLeftButton2.setVisibility(View.GONE);
            beatShiftPosButton.setVisibility(View.GONE);
            cueButton2.setVisibility(View.GONE);
            beatFrame.setVisibility(View.GONE);
            bottomSelectorF.setVisibility(View.GONE);
            beatShiftLeftButton2x.setVisibility(View.GONE);
            beatShiftRightButton.setVisibility(View.GONE);

            beatPanel.removeChild(beatShiftLeftButton);
            beatPanel.removeChild(beatShiftLeftButton2);
            beatPanel.removeChild(beatShiftPosButton);
            beatPanel.removeChild(cueButton2);
            beatPanel.removeChild(beatFrame);
            beatPanel.removeChild(bottomSelectorF);
            beatPanel.removeChild(beatShiftLeftButton2x);
            beatPanel.removeChild(beatShiftRightButton);

            memoryButton.setVisibility(View.VISIBLE);
            cueOpenButton.setVisibility(View.VISIBLE);
            callLeftButton.setVisibility(View.VISIBLE);
            callRightButton.setVisibility(View.VISIBLE);
            barBackground.setVisibility(View.VISIBLE);
            trackNextButton.setVisibility(View.VISIBLE);
            trackPrevButton.setVisibility(View.VISIBLE);
            playButton2.setVisibility(View.VISIBLE);

            beatPanel.addChild(memoryButton);
            beatPanel.addChild(cueOpenButton);
            beatPanel.addChild(callLeftButton);
            beatPanel.addChild(callRightButton);
            beatPanel.addChild(barBackground);
            beatPanel.addChild(trackNextButton);
            beatPanel.addChild(trackPrevButton);
            beatPanel.addChild(playButton2);
        }
    }

    /**
     * BPM入力のダイアログ表示
     */
    private void showBpmEditDialog() {
        // No dialog is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }

        final String TAG = "edit_bpm";

        // The tag lookup stops a second copy opening while one is already shown. The tag must stay
        // in removeDialogTags.
        if (c().a(TAG) == null) {
            InputDialogFragment.InputDialogBuilder builder = new InputDialogFragment.InputDialogBuilder();
            builder.setTitleId(R.string.rbms_beatedit_label);
            builder.setMessageId(R.string.rbms_bpm_leng);
            builder.setPositiveId(R.string.rbms_ok_button_label);
            builder.setNegativeId(R.string.rbms_cancel_button_label);
            builder.setInputType(android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
            builder.setRange(7000.0f, 49900.0f, 100.0f);
            InputDialogFragment dialog = builder.build(new BpmInputListener(this), c());
            dialog.a(c(), TAG);
        }
    }

    /**
     * ビート編集を終了して画面を戻す
     */
    final void finishBeatEdit() {
        // Pending touches are cancelled before the content view is swapped.
        cancelAllTouches();
        setContentView(deviceState.showPanel(false));

        appState.setMode(0);
        animateTransitions = false;

        // 再生中なら停止してから保存する
        if (playerIo.getPlayerState() != 0) {
            playerIo.setPlayerState(0);
        }
        playerIo.saveBeat();
    }

    /**
     * Beatカウントサウンド選択ダイアログ表示
     */
    final void showBeatSoundDialog() {
        if (isFinishing()) {
            return;
        }

        final String TAG = "select_beat_sound";

        // This uses the same single-instance guard by tag as the BPM dialog.
        if (c().a(TAG) == null) {
            BeatPickerDialog.newInstance(preferences, new BeatSoundListener(this), c()).a(c(), TAG);
        }
    }

    /**
     * 表示更新タイマーを開始する(500ms後から20ms間隔)
     */
    private void startPositionTimer() {
        // A daemon timer, so it does not keep the JVM from exiting. The field holds only one
        // timer, so stop any running one before starting again.
        refreshTimer = new Timer(true);
        refreshTimer.schedule(new PositionTimerTask(this), 500, 20);
    }

    /**
     * 表示更新タイマーを停止する
     */
    private void stopPositionTimer() {
        if (refreshTimer != null) {
            // cancel stops future runs and purge drops the cancelled tasks. Clearing the field
            // makes a repeat call do nothing and lets startPositionTimer create a fresh timer.
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
    }

    /*
     * キューリストの1行分を表示する
     * 並び: Memory Cue見出し, (空行), メモリーキュー, Hot Cue見出し, (空行), ホットキュー
     */
    private void bindCueRow(int position, CueRowHolder row) {
        // Returns before reading any cues when no player is set.
        if (playerIo == null) {
            return;
        }

        int[] memLoopActive = { -1 };
        int[] memSelected = { -1 };
        int[] hotMask = { 0 };
        int[] hotSelected = { -1 };

        int memCue = playerIo.getMemCueNum(memLoopActive, memSelected);
        int hotCue = playerIo.getHotCueNum(hotMask, hotSelected);

        // An empty section still occupies one placeholder row, as in scrollToSelectedCue.
        int memEmptyRows = memCue <= 0 ? 1 : 0;
        int hotEmptyRows = hotCue <= 0 ? 1 : 0;

        if (position == 0) {
            row.hideAll();
            row.sectionText.setText("Memory Cue");
            row.sectionText.setVisibility(View.VISIBLE);
            row.sectionLayer.setVisibility(View.VISIBLE);
        } else if (position >= 1 && position < memEmptyRows + 1) {
            row.hideAll();
            row.dummyLayer.setVisibility(View.VISIBLE);
        } else {
            // After the memory header and any placeholder, the memory cues start at memStart. Then
            // come the Hot Cue header, an optional placeholder and the hot cues. With 3 memory
            // cues and 2 hot cues the rows are: header 0, memory 1 to 3, Hot Cue header 4, hot
            // cues 5 and 6. With 0 memory cues and 2 hot cues they are: header 0, placeholder 1,
            // Hot Cue header 2, hot cues 3 and 4.
            int memStart = memEmptyRows + 1;
            if (position < memStart || position >= memStart + memCue) {
                int hotHeader = memStart + memCue;
                if (position == hotHeader) {
                    row.hideAll();
                    row.sectionText.setText("Hot Cue");
                    row.sectionText.setVisibility(View.VISIBLE);
                    row.sectionLayer.setVisibility(View.VISIBLE);
                    return;
                }
                int hotEmptyStart = hotHeader + 1;
                if (position >= hotEmptyStart && position < hotEmptyStart + hotEmptyRows) {
                    row.hideAll();
                    row.dummyLayer.setVisibility(View.VISIBLE);
                    return;
                }
                int hotStart = hotEmptyStart + hotEmptyRows;
                if (position < hotStart || position >= hotCue + hotStart) {
                    return;
                }
                row.hideAll();
                row.backLayer.setVisibility(View.VISIBLE);
                row.frontLayer.setVisibility(View.VISIBLE);
                int hotIndex = position - hotStart;
                // Selection is tested before the slot conversion, so hotSelected is compared in
                // display order, not as a slot number.
                boolean selected = hotIndex == hotSelected[0];
                // 表示順からホットキュー番号(0〜7)へ変換する
                int count = 0;
                // Converts the display ordinal into a hot cue slot by counting the set bits of
                // hotMask. With bits 0, 2 and 5 set, display row 1 maps to slot 2. If fewer than
                // hotIndex + 1 bits are set, hotIndex is left unchanged.
                for (int bit = 0; bit < 8; bit++) {
                    if ((hotMask[0] & 1 << bit) != 0) {
                        if (hotIndex == count) {
                            hotIndex = bit;
                            break;
                        }
                        count++;
                    }
                }
                int[] cueTime = { 0 };
                int[] loopTime = { 0 };
                int[] colorId = { 0 };
                String[] comment = { "" };
                if (!playerIo.getHotCue(hotIndex, cueTime, loopTime, colorId, comment)) {
                    return;
                }
                row.frontLayer.setBackgroundColor(selected ? -7303024 : -13421773);
                // Slot 0 gives "A" and slot 7 gives "H".
                row.hotCueText.setText(String.valueOf(Character.toChars(65 + hotIndex)));
                row.hotCueText.setVisibility(View.VISIBLE);
                // For hot cues, only a loop time above zero selects the loop text colour.
                row.hotCueText.setTextColor(loopTime[0] > 0 ? -36352 : -16719872);
                row.timeText.setText(formatTime(cueTime[0]));
                row.timeText.setVisibility(View.VISIBLE);
                row.commentText.setText(comment[0]);
                row.commentText.setVisibility(View.VISIBLE);
            } else {
                row.hideAll();
                row.backLayer.setVisibility(View.VISIBLE);
                row.frontLayer.setVisibility(View.VISIBLE);
                int memIndex = position - memStart;
                boolean loopActive = memIndex == memLoopActive[0];
                boolean selected = memIndex == memSelected[0];
                int[] cueTime = { 0 };
                int[] loopTime = { 0 };
                int[] colorId = { 0 };
                String[] comment = { "" };
                if (!playerIo.getMemCue(memIndex, cueTime, loopTime, colorId, comment)) {
                    return;
                }
                // The row that matches the selected memory cue gets the highlight colour.
                row.frontLayer.setBackgroundColor(selected ? -7303024 : -13421773);
                // An active loop takes precedence over the loop time. Otherwise a negative loop
                // time hides the icon, and any other value shows the plain loop icon.
                if (loopActive) {
                    row.loopIcon.setImageResource(R.drawable.prepare_cue_list_icon_loop_active);
                    row.loopIcon.setVisibility(View.VISIBLE);
                } else if (loopTime[0] < 0) {
                    row.loopIcon.setVisibility(View.INVISIBLE);
                } else {
                    row.loopIcon.setImageResource(R.drawable.prepare_cue_list_icon_loop);
                    row.loopIcon.setVisibility(View.VISIBLE);
                }
                row.timeText.setText(formatTime(cueTime[0]));
                row.timeText.setVisibility(View.VISIBLE);
                row.commentText.setText(comment[0]);
                row.commentText.setVisibility(View.VISIBLE);
                // Colour ids 1 to 8 each pick an icon. Any other value, including 0, hides the
                // icon.
                switch (colorId[0]) {
                case 1:
                    row.colorIcon.setImageResource(R.drawable.prepare_cue_list_icon_color1_pink);
                    row.colorIcon.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    row.colorIcon.setImageResource(R.drawable.prepare_cue_list_icon_color2_red);
                    row.colorIcon.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    row.colorIcon.setImageResource(R.drawable.prepare_cue_list_icon_color3_orange);
                    row.colorIcon.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    row.colorIcon.setImageResource(R.drawable.prepare_cue_list_icon_color4_yellow);
                    row.colorIcon.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    row.colorIcon.setImageResource(R.drawable.prepare_cue_list_icon_color5_green);
                    row.colorIcon.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    row.colorIcon.setImageResource(R.drawable.prepare_cue_list_icon_color6_aqua);
                    row.colorIcon.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    row.colorIcon.setImageResource(R.drawable.prepare_cue_list_icon_color7_blue);
                    row.colorIcon.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    row.colorIcon.setImageResource(R.drawable.prepare_cue_list_icon_color8_purple);
                    row.colorIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    row.colorIcon.setVisibility(View.INVISIBLE);
                    break;
                }
            }
            // The tags hold the list position, not the cue index, so the listeners must map it
            // back through the same row layout. Only memory and hot cue rows whose cue was read
            // reach this point. Headers and placeholders never get these buttons set.
            row.moreButton.setTag(Integer.valueOf(position));
            row.moreButton.setOnClickListener(memCueClickListener);
            row.moreButton.setVisibility(View.VISIBLE);
            row.deleteButton.setTag(Integer.valueOf(position));
            // The delete listener is attached as a plain click, not a long click.
            row.deleteButton.setOnClickListener(memCueLongClickListener);
            row.deleteButton.setVisibility(View.VISIBLE);
            row.selector.setVisibility(View.VISIBLE);
        }
    }
}
