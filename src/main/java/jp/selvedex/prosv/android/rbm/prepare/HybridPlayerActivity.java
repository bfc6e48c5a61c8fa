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
import jp.selvedex.prosv.android.rbm.link.fxpad.widget.PressImageButton;
import jp.selvedex.prosv.android.rbm.titlebar.MarqueeTitleRow;
import ui.widget.list.ListContainerView;
import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import app.dialog.AlertDialogFragment;
import app.system.SystemUtils;
import java.util.ArrayList;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.OrientationLayout;
import jp.selvedex.prosv.android.rbm.layout.ViewBounds;
import jp.selvedex.prosv.android.rbm.layout.ViewRecycler;
import jp.selvedex.prosv.android.rbm.list.BaseListFragment;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.CueInfoEditDialogFragment;
import jp.selvedex.prosv.android.rbm.settings.ColorEntry;
import jp.selvedex.prosv.android.rbm.settings.SettingsConstants;
import jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView;

/**
 * プレパレーション画面 (ハイブリッドプレイヤー).
 * <p>
 * Implements both the multi-touch and the player listener interfaces. Player resources are opened
 * in openDevices and released in releasePlayer.
 * <p>
 * Activity that shows the hybrid player's controls. updateLayerVisibility sets which overlay views
 * are visible and take touches, and applyControlStates copies an int state array onto the buttons.
 * <p>
 * Buttons for each panel are registered as children of beatPanel only while that panel is shown,
 * and unregistered when it is hidden.
 * <p>
 * Player screen whose whole view tree is rebuilt for each orientation. The tree is contentView >
 * bpmPanel > {bpmLabelView, waveformContainer, beatPanel}; waveformContainer > {waveformView,
 * beatLayout, bottomBar, beatPanelFrame}; beatPanelFrame > {bottomPanel, container,
 * beatSectionLayout}. The remaining views are leaves of beatLayout, bottomBar, bottomPanel,
 * container and beatSectionLayout.
 * <p>
 * View creation for the prepare screen, plus the configuration-change and back-key handling.
 * <p>
 * Screen that routes MultiTouchView pointer callbacks to player controls. Each handler matches the
 * touched view by identity against the fields below and, for most controls, forwards the matching
 * RbmPlayerIo call only after the view itself accepts the touch.
 * <p>
 * Screen that listens to both multi-touch input and player events through the two implemented
 * listener interfaces. All widget fields start as null, and onDestroyCleanup sets the guarded ones
 * back to null. A listener callback that runs after teardown will find them null and must check
 * before use.
 */
public class HybridPlayerActivity extends BaseActivity
        implements MultiTouchView.MultiTouchListener, RbmPlayerIo.OnRBMPlayerListener {

    /**
     * The log tag comes from the class's simple name, so renaming the class renames the tag.
     */
    static final String TAG = HybridPlayerActivity.class.getSimpleName();
	
	// =========================================================================
	// Constants
	// =========================================================================
	private static final String CUE_INFO_EDIT_DIALOG  = "cue_info_edit";
    //====================================================================================================
    // 通信系
    //====================================================================================================
    private DbServerIo dbServerIo = null;
    DbClientIo dbClient = null;
    /**
     * The player and view references may be null. Every use of them in this class checks for null
     * first.
     */
    RbmPlayerIo playerIo = null;
    //====================================================================================================
    // リスト系
    //====================================================================================================
    /**
     * Package-private, like beatPanel, waveformView, waveView and hotcue8DPad, so other classes in
     * this package can read or replace it. It ends up null after onDestroyCleanup, so any access
     * from there has to allow for null.
     */
    TrackListScreen2 deviceState = null;
    TrackInfoPanel beatInfo = null;
    /**
     * Starts at -1 and is set to 0 when a next or previous press finds no track and beat editing
     * is finished.
     */
    int selectedIndex = -1;
    //====================================================================================================
    // 制御系
    //====================================================================================================
    private boolean dialogShown = false;
    /**
     * Default only; initLayout overwrites it with app.getPreparePlayMode().
     */
    private int autoNext = 1;
    private Timer refreshTimer = null;
    /**
     * This holds the bounds and drawables built by CueSlots for this screen.
     * This must be assigned before rebuildLayout runs, which dereferences it unconditionally.
     */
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
    private FrameLayout waveformContainer = null;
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
    private FrameLayout beatSectionLayout = null;
    private ActionImageButton bankSelectorA = null;
    private ActionImageButton bankSelectorB = null;
    private LightToggleButton autobeat4Button = null;
    private LightToggleButton autobeat8Button = null;
    private LightToggleButton autobeat16Button = null;
    private LightToggleButton autobeat32Button = null;
    /**
     * The HotCueButton fields take a state of 0, 1 or 2 from states[14] to states[21] in
     * applyControlStates.
     */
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
    private ActionImageButton cueHeaderLabel = null;
    private PressImageButton beatSetLeftButton = null;
    private PressImageButton beatSetRightButton = null;
    private LightToggleButton beatTouchPadA = null;
    private LightToggleButton beatTouchPadB = null;
    private ActionImageButton cueFooterView = null;
    private CueButton cueEditController = null;
    private DisableableImageButton browsePanelE = null;
    private PressImageButton cueSlotLabelJ = null;
    private PressImageButton cueSlotLabelK = null;
    private ActionImageButton cueTitleLabel = null;
    private PressImageButton cueSlotLabelL = null;
    private PressImageButton cueSlotLabelM = null;
	private LightToggleButton cueBarI = null;
	private LightToggleButton cueBarJ = null;
	private View backgroundView = null;
	ListContainerView listContainerView = null;
    CueListAdapter cueAdapter = null;
    private final View.OnClickListener memCueClickListener = new CueRowClickListener(this);
    private final View.OnClickListener memCueLongClickListener = new CueDeleteClickListener(this);


	static private class CueRowHolder {
		public View sectionLayer = null;
		public TextView sectionText = null;
		public View dummyLayer = null;
		public View backLayer = null;
		public Button moreButton = null;
		public Button deleteButton = null;
		public View frontLayer = null;
		public TextView hotCueText = null;
		public ImageView loopIcon = null;
		public TextView timeText = null;
		public TextView commentText = null;
		public ImageView colorIcon = null;
		public View selector = null;
		/**
		 * Looks each view up once per inflated row. Every id must exist in the row layout with the
		 * cast type, or this throws.
		 */
		public CueRowHolder(View view) {
			sectionLayer = view.findViewById(R.id.view_row_prepare_cue_edit_section_layer);
			sectionText = (TextView) view.findViewById(R.id.view_row_prepare_cue_edit_section_text);
			dummyLayer = view.findViewById(R.id.view_row_prepare_cue_edit_dummy_layer);
			backLayer = view.findViewById(R.id.view_row_prepare_cue_edit_back_layer);
			moreButton = (Button) view.findViewById(R.id.view_row_prepare_cue_edit_more_button);
			deleteButton = (Button) view.findViewById(R.id.view_row_prepare_cue_edit_delete_button);
			frontLayer = view.findViewById(R.id.view_row_prepare_cue_edit_front_layer);
			hotCueText = (TextView) view.findViewById(R.id.view_row_prepare_cue_edit_hot_cue_text);
			loopIcon = (ImageView) view.findViewById(R.id.view_row_prepare_cue_edit_loop_icon);
			timeText = (TextView) view.findViewById(R.id.view_row_prepare_cue_edit_time_text);
			commentText = (TextView) view.findViewById(R.id.view_row_prepare_cue_edit_comment_text);
			colorIcon = (ImageView) view.findViewById(R.id.view_row_prepare_cue_edit_color_icon);
			selector = view.findViewById(R.id.view_row_prepare_cue_edit_selector);
		}
		/**
		 * Resets every part of the row to hidden, empty and unpressed, and drops click listeners,
		 * so a recycled row keeps nothing from the cue it last showed. Callers must make visible
		 * only what the new row needs.
		 */
		public void hideAll() {
			sectionLayer.setVisibility(View.GONE);
			sectionText.setText("");
			sectionText.setVisibility(View.GONE);
			dummyLayer.setVisibility(View.GONE);
			backLayer.setVisibility(View.GONE);
			moreButton.setOnClickListener(null);
			moreButton.setVisibility(View.GONE);
			deleteButton.setOnClickListener(null);
			deleteButton.setVisibility(View.GONE);
			frontLayer.setVisibility(View.GONE);
			frontLayer.setPressed(false);
			hotCueText.setText("");
			hotCueText.setVisibility(View.GONE);
			loopIcon.setVisibility(View.GONE);
			timeText.setText("");
			timeText.setVisibility(View.GONE);
			commentText.setText("");
			commentText.setVisibility(View.GONE);
			colorIcon.setVisibility(View.GONE);
			selector.setVisibility(View.GONE);
			selector.setPressed(false);

			// Before Honeycomb a view animation stays on the view after it is recycled, so the
			// front layer is cleared here; later versions skip this call.
			if (!SystemUtils.isHoneycombOrLater()) {
				frontLayer.clearAnimation();
			}
		}
	}

	/**
	 * Not static, so it can reach the activity's getCueCount and bindCueRow.
	 */
	class CueListAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;

		public CueListAdapter(Context context) {
			super();
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return getCueCount();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuse the row only when it already carries a cue row holder
			if (convertView == null ||
					convertView.getTag() == null ||
					!(convertView.getTag() instanceof CueRowHolder)) {
				// Passing the parent with attach false gives the row the list's layout params,
				// while the list itself adds the row.
				convertView = inflater.inflate(R.layout.view_row_prepare_cue_edit, parent, false);
				convertView.setTag(new CueRowHolder(convertView));
			}
			CueRowHolder holder = (CueRowHolder) convertView.getTag();
			// Binding runs on every call, fresh or recycled, so each row shows only its own cue.
			bindCueRow(position, holder);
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
            listContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new CenterRowLayoutListener(this, sel));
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
        nativeIoBox.restartServerAndClient(0, app.getBrowseRecentDay());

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

            cueButton2.setVisibility(View.VISIBLE);
            beatFrame.setVisibility(View.VISIBLE);
            bottomSelectorF.setVisibility(View.VISIBLE);
            beatShiftLeftButton2.setVisibility(View.VISIBLE);
            beatShiftPosButton.setVisibility(View.VISIBLE);
            beatShiftRightButton.setVisibility(View.VISIBLE);
            beatBpmEditButton.setVisibility(View.VISIBLE);
            beatBpmEditText.setVisibility(View.VISIBLE);

            beatPanel.addChild(cueButton2);
            beatPanel.addChild(beatFrame);
            beatPanel.addChild(bottomSelectorF);
            beatPanel.addChild(beatShiftLeftButton2);
            beatPanel.addChild(beatShiftPosButton);
            beatPanel.addChild(beatShiftRightButton);
            beatPanel.addChild(beatBpmEditButton);
            beatPanel.addChild(beatBpmEditText);

        } else {

            cueButton2.setVisibility(View.GONE);
            beatFrame.setVisibility(View.GONE);
            bottomSelectorF.setVisibility(View.GONE);
            beatShiftLeftButton2.setVisibility(View.GONE);
            beatShiftPosButton.setVisibility(View.GONE);
            beatShiftRightButton.setVisibility(View.GONE);
            beatBpmEditButton.setVisibility(View.GONE);
            beatBpmEditText.setVisibility(View.GONE);

            beatPanel.removeChild(cueButton2);
            beatPanel.removeChild(beatFrame);
            beatPanel.removeChild(bottomSelectorF);
            beatPanel.removeChild(beatShiftLeftButton2);
            beatPanel.removeChild(beatShiftPosButton);
            beatPanel.removeChild(beatShiftRightButton);
            beatPanel.removeChild(beatBpmEditButton);
            beatPanel.removeChild(beatBpmEditText);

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
        if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            InputDialogFragment.InputDialogBuilder builder = new InputDialogFragment.InputDialogBuilder();
            builder.setTitleId(R.string.rbms_beatedit_label);
            builder.setMessageId(R.string.rbms_bpm_leng);
            builder.setPositiveId(R.string.rbms_ok_button_label);
            builder.setNegativeId(R.string.rbms_cancel_button_label);
            builder.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
            builder.setRange(7000.0f, 49900.0f, 100.0f);
            InputDialogFragment dialog = builder.build(new BpmInputListener(this), getSupportFragmentManager());
            dialog.show(getSupportFragmentManager(), TAG);
        }
    }

    /**
     * ビート編集を終了して画面を戻す
     */
    final void finishBeatEdit() {
        // Pending touches are cancelled before the content view is swapped.
        cancelAllTouches();
        setContentView(deviceState.showPanel(false));

        app.setLastActivityStatus(0);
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
        if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            BeatPickerDialog.newInstance(preferences, new BeatPickerSelectListener(this), getSupportFragmentManager()).show(getSupportFragmentManager(), TAG);
        }
    }

    /**
     * 表示更新タイマーを開始する(500ms後から20ms間隔)
     */
    private void startPositionTimer() {
        // A daemon timer, so it does not keep the JVM from exiting. The field holds only one
        // timer, so stop any running one before starting again.
        refreshTimer = new Timer(true);
        refreshTimer.schedule(new GuiUpdateTask(this), 500, 20);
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

	// ------------------------------
	// CueInfoEdit
	// ------------------------------
	private void showCueInfoEditDialog(final int slot, final boolean valid, final String label, final int color) {
		// Once the activity is finishing, no dialog is built.
		if (isFinishing())
			return;

		// Nothing is built unless findFragmentByTag returns null for this tag, so repeated calls create at
		// most one such dialog.
		if (null == getSupportFragmentManager().findFragmentByTag(CUE_INFO_EDIT_DIALOG)) {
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
					new CueEditListener(this), getSupportFragmentManager()).show(getSupportFragmentManager(), CUE_INFO_EDIT_DIALOG);
		}
	}
	
	void showBeatEditDialog(String tag, final float tapBpm) {
		// Once the activity is finishing, no dialog is built.
		if (isFinishing())
			return;

		// A dialog already found under this tag is left as it is, and other dialogs are not
		// cleared.
		if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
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
			b.create(new BpmAlertListener(this), getSupportFragmentManager()).show(getSupportFragmentManager(), tag);
		}
	}

	void showMessageDialog(String tag, final int resId) {
		// Once the activity is finishing, no dialog is built.
		if (isFinishing())
			return;

		// Nothing is built unless findFragmentByTag returns null for this tag.
		if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
			AlertDialogFragment.Builder b = new AlertDialogFragment.Builder();
			b.setMessage(resId);
			b.setPositiveButton(R.string.rbms_ok_button_label);
			b.create(new FinishBeatEditListener(this), getSupportFragmentManager()).show(getSupportFragmentManager(), tag);
		}
	}

	private void showDialogWithListener(String tag, AlertDialogFragment.AlertListener alertListener) {
		// Once the activity is finishing, no dialog is built.
		if (isFinishing())
			return;

		// Nothing is built unless findFragmentByTag returns null for this tag. The title and message match
		// showBeatEditDialog, but the caller supplies the listener.
		if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
			AlertDialogFragment.Builder b = new AlertDialogFragment.Builder();
			b.setTitle(R.string.rbms_beatedit_label);
			b.setMessage(R.string.rbms_beatedit_dynamic);
			b.setPositiveButton(R.string.rbms_ok_button_label);
			b.setNegativeButton(R.string.rbms_cancel_button_label);
			b.create(alertListener, getSupportFragmentManager()).show(getSupportFragmentManager(), tag);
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
				beatPanel.addChild(zoomView);
				beatPanel.addChild(beatDisplay);
				beatPanel.removeChild(bpmDisplay);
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
				
				beatPanel.addChild(zoomView);
				beatPanel.removeChild(beatDisplay);
				beatPanel.addChild(bpmDisplay);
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

				beatPanel.addChild(zoomView);
				beatPanel.removeChild(beatDisplay);
				beatPanel.removeChild(bpmDisplay);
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
				
				beatPanel.removeChild(zoomView);
				beatPanel.removeChild(beatDisplay);
				beatPanel.removeChild(bpmDisplay);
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
			beatPanel.removeChild(zoomView);
			beatPanel.removeChild(beatDisplay);
			beatPanel.removeChild(bpmDisplay);
			bottomBar.setVisibility(View.GONE);
			beatDisplay.setVisibility(View.GONE);
			bpmDisplay.setVisibility(View.GONE);
		}
	}

	// Each slot of states drives one control: for buttons 1 enables or lights and 0 disables or
	// darkens; cue and volume slots carry the state value itself.
	void applyControlStates(int states[]) {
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

    /**
     * Shows or hides the first beat panel. The landscape-only children are added only in
     * landscape. Hiding removes every child the panel can hold, whatever the orientation.
     */
    private void setPanelOneVisible(boolean z) {
        FrameLayout current;
        AlphaAnimation animation;

        if (z) {
            beatPanel.addChild(playButton);
            beatPanel.addChild(beatMemoryButton);
            beatPanel.addChild(beatNextButton);
            beatPanel.addChild(beatCueButton);
            beatPanel.addChild(autobeat4Button);
            beatPanel.addChild(autobeat8Button);
            beatPanel.addChild(autobeat16Button);
            beatPanel.addChild(autobeat32Button);
            beatPanel.addChild(beatDoubleButton);
            beatPanel.addChild(beatHalfButton);
            beatPanel.addChild(beatResetButton);
            beatPanel.addChild(beatSetButton);
            beatPanel.addChild(beatUndoButton);
            beatPanel.addChild(beatVolumeView);
            switchCueLayout();
            beatPanel.addChild(beatExpandButton);
            beatPanel.addChild(beatNarrowButton);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                beatPanel.addChild(beatBarBackground);
                beatPanel.addChild(beatTrackNextButton);
            }
            // Children are re-added even when the panel is already visible. Only the visibility
            // change and its animation are skipped.
            if (bottomPanel.getVisibility() == View.VISIBLE) {
                return;
            }
            bottomPanel.setVisibility(View.VISIBLE);
            // The fade runs only when transitions are enabled and the visibility really changed.
            if (!animateTransitions) {
                return;
            }
            current = bottomPanel;
            animation = fadeInAnimation;
        } else {
            if (playerIo != null) {
                // Cancel a touch that may still be held on the hidden button
                MotionEvent obtain = MotionEvent.obtain(0, 0, 3, -1.0f, -1.0f, 0);
                beatMemoryButton.onTouchEvent(obtain);
                // The player is also told the cue button is up, so it is not left in a pressed
                // state after the button leaves the panel.
                playerIo.cueButtonUp();
                // Recycle only after the last use. The pooled event must not be touched
                // afterwards.
                obtain.recycle();
            }
            beatPanel.removeChild(playButton);
            beatPanel.removeChild(beatMemoryButton);
            beatPanel.removeChild(beatNextButton);
            beatPanel.removeChild(beatCueButton);
            beatPanel.removeChild(autobeat4Button);
            beatPanel.removeChild(autobeat8Button);
            beatPanel.removeChild(autobeat16Button);
            beatPanel.removeChild(autobeat32Button);
            beatPanel.removeChild(beatDoubleButton);
            beatPanel.removeChild(beatHalfButton);
            beatPanel.removeChild(beatResetButton);
            beatPanel.removeChild(beatSetButton);
            beatPanel.removeChild(beatUndoButton);
            beatPanel.removeChild(beatVolumeView);
            beatPanel.removeChild(memoryButton);
            beatPanel.removeChild(cueOpenButton);
            beatPanel.removeChild(callLeftButton);
            beatPanel.removeChild(callRightButton);
            beatPanel.removeChild(barBackground);
            beatPanel.removeChild(trackNextButton);
            beatPanel.removeChild(trackPrevButton);
            beatPanel.removeChild(playButton2);
            beatPanel.removeChild(cueButton2);
            beatPanel.removeChild(beatFrame);
            beatPanel.removeChild(bottomSelectorF);
            beatPanel.removeChild(beatShiftLeftButton2);
            beatPanel.removeChild(beatShiftPosButton);
            beatPanel.removeChild(beatShiftRightButton);
            beatPanel.removeChild(beatBpmEditButton);
            beatPanel.removeChild(beatBpmEditText);
            beatPanel.removeChild(beatExpandButton);
            beatPanel.removeChild(beatNarrowButton);
            beatPanel.removeChild(beatBarBackground);
            beatPanel.removeChild(beatTrackNextButton);
            // Already hidden: children are removed again, but no fade-out is replayed.
            if (bottomPanel.getVisibility() == View.GONE) {
                return;
            }
            bottomPanel.setVisibility(View.GONE);
            if (!animateTransitions) {
                return;
            }
            current = bottomPanel;
            animation = fadeOutAnimation;
        }
        // Reached only when visibility changed and transitions are enabled.
        current.startAnimation(animation);
    }

    /**
     * Second beat panel: same add/remove pattern, with a slide instead of a fade.
     */
    private void setPanelTwoVisible(boolean z) {
        FrameLayout current;
        TranslateAnimation animation;
        if (z) {
            beatPanel.addChild(beatTouchPadA);
            beatPanel.addChild(beatTouchPadB);
            beatPanel.addChild(beatSetLeftButton);
            beatPanel.addChild(beatSetRightButton);
            beatPanel.addChild(beatUnitSetButton);
            beatPanel.addChild(beatShiftLeftButton);
            beatPanel.addChild(beatShiftPosButton2);
            beatPanel.addChild(beatShiftRightButton2);
            beatPanel.addChild(beatShiftTouch);
            beatPanel.addChild(beatBpmDecButton);
            beatPanel.addChild(beatBpmIncButton);
            beatPanel.addChild(beatBpmDoubleButton);
            beatPanel.addChild(beatBpmHalfButton);
            beatPanel.addChild(beatIndexResetButton);
            beatPanel.addChild(beatIndexSetButton);
            beatPanel.addChild(beatUndoButton2);
            beatPanel.addChild(soundVolumeButton);
            if (container.getVisibility() == View.VISIBLE) {
                return;
            }
            container.setVisibility(View.VISIBLE);
            if (!animateTransitions) {
                return;
            }
            current = container;
            animation = slideInAnimation;
        } else {
            // Every held button gets a cancel, and each matching player action gets a button-up
            // call. A repeat held through hiding would otherwise keep running on the player side.
            if (playerIo != null) {
                // Cancel touches that may still be held on the hidden buttons
                MotionEvent obtain = MotionEvent.obtain(0, 0, 3, -1.0f, -1.0f, 0);
                beatTouchPadB.onTouchEvent(obtain);
                beatShiftLeftButton.onTouchEvent(obtain);
                beatShiftRightButton2.onTouchEvent(obtain);
                beatBpmDecButton.onTouchEvent(obtain);
                beatBpmIncButton.onTouchEvent(obtain);
                playerIo.cueButtonUp();
                playerIo.beatShiftLeftButtonUp();
                playerIo.beatShiftRightButtonUp();
                playerIo.beatBpmIncButtonUp();
                playerIo.beatBpmDecButtonUp();
                obtain.recycle();
            }
            beatPanel.removeChild(beatTouchPadA);
            beatPanel.removeChild(beatTouchPadB);
            beatPanel.removeChild(beatSetLeftButton);
            beatPanel.removeChild(beatSetRightButton);
            beatPanel.removeChild(beatUnitSetButton);
            beatPanel.removeChild(beatShiftLeftButton);
            beatPanel.removeChild(beatShiftPosButton2);
            beatPanel.removeChild(beatShiftRightButton2);
            beatPanel.removeChild(beatShiftTouch);
            beatPanel.removeChild(beatBpmDecButton);
            beatPanel.removeChild(beatBpmIncButton);
            beatPanel.removeChild(beatBpmDoubleButton);
            beatPanel.removeChild(beatBpmHalfButton);
            beatPanel.removeChild(beatIndexResetButton);
            beatPanel.removeChild(beatIndexSetButton);
            beatPanel.removeChild(beatUndoButton2);
            beatPanel.removeChild(soundVolumeButton);
            if (container.getVisibility() == View.GONE) {
                return;
            }
            container.setVisibility(View.GONE);
            if (!animateTransitions) {
                return;
            }
            current = container;
            animation = slideOutAnimation;
        }
        current.startAnimation(animation);
    }

    /**
     * Truncates to whole seconds and zero-pads both fields to two digits. For example, 754000 ms
     * is 754 s, shown as "12:34". 59999 ms gives "00:59". Minutes of 100 or more still print in
     * full: 123 minutes gives "123:..".
     */
    private static String formatTime(int milliseconds) {
        int totalSeconds = milliseconds / 1000;
        long minutesTotal = totalSeconds / 60;
        long secondsPart = totalSeconds % 60;
        return String.valueOf(minutesTotal / 10L) + String.valueOf(minutesTotal % 10L) + ":" + String.valueOf(secondsPart / 10L) + String.valueOf(secondsPart % 10L);
    }

    private void setCuePanelVisible(boolean z) {
        if (z) {
            // Captured before the layout is made visible below, so it records the state on entry.
            int wasHidden = beatSectionLayout.getVisibility() != View.VISIBLE ? 1 : 0;
            beatPanel.addChild(cueEditController);
            beatPanel.addChild(browsePanelE);
            beatPanel.addChild(cueSlotLabelJ);
            beatPanel.addChild(cueSlotLabelK);
            beatPanel.addChild(cueSlotLabelL);
            beatPanel.addChild(cueSlotLabelM);
            beatPanel.addChild(cueBarI);
            beatPanel.addChild(listContainerView);
            // cueBarJ belongs only to the landscape layout. In portrait it is cancelled and
            // removed, even when the panel is being shown.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                beatPanel.addChild(cueBarJ);
            } else {
                if (playerIo != null) {
                    MotionEvent obtain = MotionEvent.obtain(0, 0, 3, -1.0f, -1.0f, 0);
                    cueBarJ.onTouchEvent(obtain);
                    playerIo.cueButtonUp();
                    obtain.recycle();
                }
                beatPanel.removeChild(cueBarJ);
            }
            ListContainerView listContainer = listContainerView;
            if (listContainer != null) {
                listContainer.updateRows(false);
            }
            if (cueAdapter != null) {
                cueAdapter.notifyDataSetChanged();
            }
            if (beatSectionLayout.getVisibility() != View.VISIBLE) {
                beatSectionLayout.setVisibility(View.VISIBLE);
                if (animateTransitions) {
                    beatSectionLayout.startAnimation(slideInAnimation);
                }
            }
            // Scrolls only when the panel goes from hidden to shown, not when it is refreshed
            // while already open.
            if (wasHidden != 0) {
                scrollToSelectedCue();
            }
        } else {
            // cueBarJ is cancelled before removal in either orientation. removeChild is then
            // called for it whether or not it was added.
            if (playerIo != null) {
                MotionEvent obtain = MotionEvent.obtain(0, 0, 3, -1.0f, -1.0f, 0);
                cueBarJ.onTouchEvent(obtain);
                playerIo.cueButtonUp();
                obtain.recycle();
            }
            beatPanel.removeChild(cueEditController);
            beatPanel.removeChild(browsePanelE);
            beatPanel.removeChild(cueSlotLabelJ);
            beatPanel.removeChild(cueSlotLabelK);
            beatPanel.removeChild(cueSlotLabelL);
            beatPanel.removeChild(cueSlotLabelM);
            beatPanel.removeChild(cueBarI);
            beatPanel.removeChild(cueBarJ);
            beatPanel.removeChild(listContainerView);
            ListContainerView listContainer = listContainerView;
            if (listContainer != null) {
                listContainer.updateRows(false);
            }
            if (cueAdapter != null) {
                cueAdapter.notifyDataSetChanged();
            }
            if (beatSectionLayout.getVisibility() != View.GONE) {
                beatSectionLayout.setVisibility(View.GONE);
                if (animateTransitions) {
                    beatSectionLayout.startAnimation(slideOutAnimation);
                }
            }
        }
    }

    /**
     * The touch view is registered with beatPanel so it gets touches only while the overlay is
     * visible.
     */
    private void setPrimaryOverlayVisible(boolean z) {
        if (z) {
            beatPanel.addChild(waveformView.playerStateView);
            waveformView.setVisibility(View.VISIBLE);
            return;
        }
        beatPanel.removeChild(waveformView.playerStateView);
        waveformView.setVisibility(View.GONE);
    }

    // Cue list rows: a header, one placeholder row if there are no memory cues, the memory cues,
    // a second header, one placeholder row if there are no hot cues, then the hot cues.
    boolean isCueSlotValid(int i) {
        // Returns true only for rows that hold a real cue. Headers, placeholders, out-of-range
        // rows and a missing player give false.
        if (playerIo != null) {
            // After the call, res[0] holds a bitmask of hot-cue slots, which callCue, deleteCue
            // and loadCueInfo read bit by bit.
            int[] res = new int[]{0};
            int memNum = playerIo.getMemCueNum(null, null);
            int hotNum = playerIo.getHotCueNum(res, null);
            // 1 when the memory list is empty, so its placeholder row takes one position.
            int memOffset = memNum <= 0 ? 1 : 0;
            int hotOffset = hotNum <= 0 ? 1 : 0;
            // Row 0 is always the first header.
            if (i != 0) {
                if (1 <= i && i < 1 + memOffset) {
                    return false;
                }
                if (1 + memOffset <= i && i < 1 + memOffset + memNum) {
                    return true;
                }
                // Second header, just after the last memory cue row.
                if (i == 1 + memOffset + memNum) {
                    return false;
                }
                if (1 + memOffset + 1 + memNum <= i && i < 1 + memOffset + 1 + memNum + hotOffset) {
                    return false;
                }
                return 1 + memOffset + 1 + memNum + hotOffset <= i && i < 1 + memOffset + 1 + memNum + hotOffset + hotNum;
            }
        }
        return false;
    }

    /**
     * Calls the cue shown at row i. Non-cue rows and a missing player do nothing. This uses the
     * same row layout as isCueSlotValid, and the four methods must stay in step.
     */
    void callCue(int i) {
        if (playerIo != null) {
            int[] res = new int[]{0};
            int memNum = playerIo.getMemCueNum(null, null);
            int hotNum = playerIo.getHotCueNum(res, null);
            int memOffset = memNum <= 0 ? 1 : 0;
            int hotOffset = hotNum <= 0 ? 1 : 0;
            if (i != 0) {
                if (1 <= i && i < 1 + memOffset) {
                    return;
                }
                if (1 + memOffset <= i && i < 1 + memOffset + memNum) {
                    // Memory cues are addressed by their position within the memory list.
                    playerIo.callMemCue(i - (1 + memOffset));
                    return;
                } else if (i == 1 + memOffset + memNum) {
                    return;
                } else {
                    if (1 + memOffset + 1 + memNum <= i && i < 1 + memOffset + 1 + memNum + hotOffset) {
                        return;
                    }
                    if (1 + memOffset + 1 + memNum + hotOffset <= i && i < 1 + memOffset + 1 + memNum + hotOffset + hotNum) {
                        // Converts the row to a position among the hot cues, counting from 0.
                        i -= 1 + memOffset + 1 + memNum + hotOffset;
                        // Map the row position to the slot number of the n-th set bit
                        int seen = 0;
                        // Only bits 0-7 are examined. Example: mask 0b00101010 has slots 1, 3 and
                        // 5 set, so position 1 maps to slot 3.
                        for (int idx = 0; idx < 8; idx++) {
                            if ((res[0] & (1 << idx)) != 0) {
                                if (i == seen) {
                                    i = idx;
                                    break;
                                }
                                seen++;
                            }
                        }
                        playerIo.callHotCue(i);
                    }
                }
            }
        }
    }

    private void setSecondaryOverlayVisible(boolean z) {
        if (z) {
            beatPanel.addChild(waveView);
            beatLayout.setVisibility(View.VISIBLE);
        } else {
            beatPanel.removeChild(waveView);
            beatLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes only while the list view exists.
     */
    final void requestCueDelete(int i) {
        if (listContainerView != null) {
            deleteCue(i);
        }
    }

    /**
     * Deletes the cue shown at row i, using the same row layout and slot mapping as callCue.
     * Non-cue rows do nothing.
     */
    private void deleteCue(int i) {
        if (playerIo != null) {
            int[] res = new int[]{0};
            int memNum = playerIo.getMemCueNum(null, null);
            int hotNum = playerIo.getHotCueNum(res, null);
            int memOffset = memNum <= 0 ? 1 : 0;
            int hotOffset = hotNum <= 0 ? 1 : 0;
            if (i != 0) {
                if (1 <= i && i < 1 + memOffset) {
                    return;
                }
                if (1 + memOffset <= i && i < 1 + memOffset + memNum) {
                    i -= 1 + memOffset;
                    playerIo.delMemCue(i);
                } else if (i == 1 + memOffset + memNum) {
                    return;
                } else {
                    // Same bounds as in callCue, with the terms in a different order.
                    if (1 + memOffset + memNum + 1 <= i && i < 1 + memOffset + memNum + 1 + hotOffset) {
                        return;
                    }
                    if (1 + memOffset + memNum + 1 + hotOffset <= i && i < 1 + memOffset + memNum + 1 + hotOffset + hotNum) {
                        i -= 1 + memOffset + memNum + 1 + hotOffset;
                        int seen = 0;
                        for (int idx = 0; idx < 8; idx++) {
                            if ((res[0] & (1 << idx)) != 0) {
                                if (i == seen) {
                                    i = idx;
                                    break;
                                }
                                seen++;
                            }
                        }
                        playerIo.delHotCue(i);
                    }
                }
            }
        }
    }

    /**
     * Opens the edit dialog for the cue at row i. Nothing is shown if the player returns false for
     * that cue.
     */
    final void loadCueInfo(int i) {
        if (playerIo != null) {
            int[] res = new int[]{0};
            int memNum = playerIo.getMemCueNum(null, null);
            int hotNum = playerIo.getHotCueNum(res, null);
            int memOffset = memNum <= 0 ? 1 : 0;
            int hotOffset = hotNum <= 0 ? 1 : 0;
            if (i != 0) {
                if (1 <= i && i < 1 + memOffset) {
                    return;
                }
                if (1 + memOffset <= i && i < 1 + memOffset + memNum) {
                    i -= 1 + memOffset;
                    int[] cueInfo = new int[]{0};
                    String[] cueName = new String[]{""};
                    if (playerIo.getMemCue(i, null, null, cueInfo, cueName)) {
                        // The memory dialog gets the position within the memory list, with false
                        // for the hot flag.
                        showCueInfoEditDialog(i, false, cueName[0], cueInfo[0]);
                    }
                } else if (i == 1 + memOffset + memNum) {
                    return;
                } else {
                    if (1 + memOffset + memNum + 1 <= i && i < 1 + memOffset + memNum + 1 + hotOffset) {
                        return;
                    }
                    if (1 + memOffset + memNum + 1 + hotOffset <= i && i < 1 + memOffset + memNum + 1 + hotOffset + hotNum) {
                        i -= 1 + memOffset + memNum + 1 + hotOffset;
                        int seen = 0;
                        for (int idx = 0; idx < 8; idx++) {
                            if ((res[0] & (1 << idx)) != 0) {
                                if (i == seen) {
                                    i = idx;
                                    break;
                                }
                                seen++;
                            }
                        }
                        int[] cueInfo = new int[]{0};
                        String[] cueName = new String[]{""};
                        if (playerIo.getHotCue(i, null, null, cueInfo, cueName)) {
                            // The hot-cue dialog gets the slot number from the bitmask, not the
                            // row position, with true for the hot flag.
                            showCueInfoEditDialog(i, true, cueName[0], cueInfo[0]);
                        }
                    }
                }
            }
        }
    }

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
				contentView.addView(bpmPanel, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.screenBounds.layout));
			}

		}

		// In a FrameLayout, children are drawn in the order they are added, so later views stack
		// above earlier ones. Reordering these blocks changes what covers what, not only the child
		// index.
		if (bpmPanel != null) {

			bpmPanel.removeAllViews();

			if (bpmLabelView != null) {
				bpmLabelView.loadImage(orientation, layoutSpec.backgroundBounds.values);
				bpmPanel.addView(bpmLabelView, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.backgroundBounds.layout));
			}

			if (waveformContainer != null) {
				bpmPanel.addView(waveformContainer, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.mainLayerBounds.layout));
			}

			if (beatPanel != null) {
				bpmPanel.addView(beatPanel, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.overlayLayerBounds.layout));
			}

		}

		if (waveformContainer != null) {

			waveformContainer.removeAllViews();

			if (waveformView != null) {
				waveformView.relayout(orientation, layoutSpec.headerBounds.values);
				waveformContainer.addView(waveformView, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.headerBounds.layout));
			}

			if (beatLayout != null) {
				// beatLayout and bottomBar are cleared and refilled further down, so they are
				// already in the tree when their children are attached.
				waveformContainer.addView(beatLayout, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.loudWaveAreaBounds.layout));
			}

			if (bottomBar != null) {
				waveformContainer.addView(bottomBar, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.zoomWaveAreaBounds.layout));
			}

			if (beatPanelFrame != null) {
				// beatPanelFrame is added only after waveformContainer was cleared above. It is
				// itself emptied below before its own children are re-added.
				waveformContainer.addView(beatPanelFrame, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.headerContentBounds.layout));
			}

		}

		if (beatLayout != null) {

			beatLayout.removeAllViews();

			if (waveView != null) {
				// The layers are sized from the same spec entry as the layout params, so the drawn
				// size and the on-screen size stay equal for each orientation.
				waveView.initLayers(orientation, layoutSpec.loudWaveBounds.layout.width, layoutSpec.loudWaveBounds.layout.height, layoutSpec.loudWaveBounds.values);
				beatLayout.addView(waveView, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.loudWaveBounds.layout));
			}

			if (hotcue8DPad != null) {
				// The cast drops the fraction, so a spec size of 14.7 becomes 14.
				hotcue8DPad.setTextSize((int)layoutSpec.loudWaveTextBounds.layout.scale);
				beatLayout.addView(hotcue8DPad, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.loudWaveTextBounds.layout));
			}

		}

		if (bottomBar != null) {

			bottomBar.removeAllViews();

			if (zoomView != null) {
				// Bitmaps are sized from the same entry as the layout params, for the same reason
				// as waveView above.
				zoomView.loadBitmaps(orientation, layoutSpec.zoomWaveBounds.layout.width, layoutSpec.zoomWaveBounds.layout.height, layoutSpec.zoomWaveBounds.values);
				bottomBar.addView(zoomView, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.zoomWaveBounds.layout));
			}

			if (cueButton != null) {
				cueButton.setTextSize((int)layoutSpec.zoomWaveLeftTextBounds.layout.scale);
				bottomBar.addView(cueButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.zoomWaveLeftTextBounds.layout));
			}

			if (loopButton != null) {
				// loopButton and barsText both take their text size from the cueButton entry, not
				// from their own. Changing cueButton's textSize therefore changes all three.
				loopButton.setTextSize((int)layoutSpec.zoomWaveLeftTextBounds.layout.scale);
				bottomBar.addView(loopButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.zoomWaveRightTextBounds.layout));
			}

			if (barsText != null) {
				barsText.setTextSize((int)layoutSpec.zoomWaveLeftTextBounds.layout.scale);
				bottomBar.addView(barsText, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.zoomWaveBottomTextBounds.layout));
			}

			if (beatDisplay != null) {
				beatDisplay.loadImages(orientation, layoutSpec.openBeatBounds.values);
				bottomBar.addView(beatDisplay, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.openBeatBounds.layout));
			}

			if (bpmDisplay != null) {
				bpmDisplay.loadImages(orientation, layoutSpec.closeBeatBounds.values);
				bottomBar.addView(bpmDisplay, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.closeBeatBounds.layout));
			}

		}

		if (beatPanelFrame != null) {

			beatPanelFrame.removeAllViews();

			if (bottomPanel != null) {
				beatPanelFrame.addView(bottomPanel, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.basePanelBounds.layout));
			}

			if (container != null) {
				beatPanelFrame.addView(container, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatPanelBounds.layout));
			}

			if (beatSectionLayout != null) {
				beatPanelFrame.addView(beatSectionLayout, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cuePanelBounds.layout));
			}

		}

		if (bottomPanel != null) {

			bottomPanel.removeAllViews();

			if (bankSelectorA != null) {
				bankSelectorA.loadImage(orientation, layoutSpec.baseFrameBounds.values);
				bottomPanel.addView(bankSelectorA, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.baseFrameBounds.layout));
			}

			// bankSelectorB is added only when the orientation equals ORIENTATION_LANDSCAPE. For
			// any other value, including ORIENTATION_UNDEFINED, it stays detached because
			// bottomPanel was emptied above, and its spec entry is not read.
			if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
				if (bankSelectorB != null) {
					bankSelectorB.loadImage(orientation, layoutSpec.baseFrameLandBounds.values);
					bottomPanel.addView(bankSelectorB, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.baseFrameLandBounds.layout));
				}
			}

			if (autobeat4Button != null) {
				autobeat4Button.loadImages(orientation, layoutSpec.quantizeBounds.values);
				bottomPanel.addView(autobeat4Button, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.quantizeBounds.layout));
			}

			if (autobeat8Button != null) {
				autobeat8Button.loadImages(orientation, layoutSpec.loopInBounds.values);
				bottomPanel.addView(autobeat8Button, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.loopInBounds.layout));
			}

			if (autobeat16Button != null) {
				autobeat16Button.loadImages(orientation, layoutSpec.loopOutBounds.values);
				bottomPanel.addView(autobeat16Button, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.loopOutBounds.layout));
			}

			if (autobeat32Button != null) {
				autobeat32Button.loadImages(orientation, layoutSpec.reloopExitBounds.values);
				bottomPanel.addView(autobeat32Button, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.reloopExitBounds.layout));
			}

			if (memoryButton != null) {
				memoryButton.loadBitmaps(orientation, layoutSpec.hotcue8ABounds.values);
				bottomPanel.addView(memoryButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.hotcue8ABounds.layout));
			}

			if (cueOpenButton != null) {
				cueOpenButton.loadImages(orientation, layoutSpec.delHotcue8ABounds.values);
				bottomPanel.addView(cueOpenButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.delHotcue8ABounds.layout));
			}

			if (callLeftButton != null) {
				callLeftButton.loadBitmaps(orientation, layoutSpec.hotcue8BBounds.values);
				bottomPanel.addView(callLeftButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.hotcue8BBounds.layout));
			}

			if (callRightButton != null) {
				callRightButton.loadImages(orientation, layoutSpec.delHotcue8BBounds.values);
				bottomPanel.addView(callRightButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.delHotcue8BBounds.layout));
			}

			if (barBackground != null) {
				barBackground.loadBitmaps(orientation, layoutSpec.hotcue8CBounds.values);
				bottomPanel.addView(barBackground, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.hotcue8CBounds.layout));
			}

			if (trackNextButton != null) {
				trackNextButton.loadImages(orientation, layoutSpec.delHotcue8CBounds.values);
				bottomPanel.addView(trackNextButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.delHotcue8CBounds.layout));
			}

			if (trackPrevButton != null) {
				trackPrevButton.loadBitmaps(orientation, layoutSpec.hotcue8DBounds.values);
				bottomPanel.addView(trackPrevButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.hotcue8DBounds.layout));
			}

			if (playButton2 != null) {
				playButton2.loadImages(orientation, layoutSpec.delHotcue8DBounds.values);
				bottomPanel.addView(playButton2, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.delHotcue8DBounds.layout));
			}

			if (cueButton2 != null) {
				cueButton2.loadBitmaps(orientation, layoutSpec.hotcue8EBounds.values);
				bottomPanel.addView(cueButton2, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.hotcue8EBounds.layout));
			}

			if (beatFrame != null) {
				beatFrame.loadImages(orientation, layoutSpec.delHotcue8EBounds.values);
				bottomPanel.addView(beatFrame, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.delHotcue8EBounds.layout));
			}

			if (bottomSelectorF != null) {
				bottomSelectorF.loadBitmaps(orientation, layoutSpec.hotcue8FBounds.values);
				bottomPanel.addView(bottomSelectorF, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.hotcue8FBounds.layout));
			}

			if (beatShiftLeftButton2 != null) {
				beatShiftLeftButton2.loadImages(orientation, layoutSpec.delHotcue8FBounds.values);
				bottomPanel.addView(beatShiftLeftButton2, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.delHotcue8FBounds.layout));
			}

			if (beatShiftPosButton != null) {
				beatShiftPosButton.loadBitmaps(orientation, layoutSpec.hotcue8GBounds.values);
				bottomPanel.addView(beatShiftPosButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.hotcue8GBounds.layout));
			}

			if (beatShiftRightButton != null) {
				beatShiftRightButton.loadImages(orientation, layoutSpec.delHotcue8GBounds.values);
				bottomPanel.addView(beatShiftRightButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.delHotcue8GBounds.layout));
			}

			if (beatBpmEditButton != null) {
				beatBpmEditButton.loadBitmaps(orientation, layoutSpec.hotcue8HBounds.values);
				bottomPanel.addView(beatBpmEditButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.hotcue8HBounds.layout));
			}

			if (beatBpmEditText != null) {
				beatBpmEditText.loadImages(orientation, layoutSpec.delHotcue8HBounds.values);
				bottomPanel.addView(beatBpmEditText, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.delHotcue8HBounds.layout));
			}

			if (beatExpandButton != null) {
				beatExpandButton.loadImages(orientation, layoutSpec.hotcueBankLeftBounds.values);
				bottomPanel.addView(beatExpandButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.hotcueBankLeftBounds.layout));
			}

			if (beatNarrowButton != null) {
				beatNarrowButton.loadImages(orientation, layoutSpec.hotcueBankRightBounds.values);
				bottomPanel.addView(beatNarrowButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.hotcueBankRightBounds.layout));
			}

			if (beatDoubleButton != null) {
				beatDoubleButton.loadImages(orientation, layoutSpec.autobeat4Bounds.values);
				bottomPanel.addView(beatDoubleButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.autobeat4Bounds.layout));
			}

			if (beatHalfButton != null) {
				beatHalfButton.loadImages(orientation, layoutSpec.autobeat8Bounds.values);
				bottomPanel.addView(beatHalfButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.autobeat8Bounds.layout));
			}

			if (beatResetButton != null) {
				beatResetButton.loadImages(orientation, layoutSpec.autobeat16Bounds.values);
				bottomPanel.addView(beatResetButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.autobeat16Bounds.layout));
			}

			if (beatSetButton != null) {
				beatSetButton.loadImages(orientation, layoutSpec.autobeat32Bounds.values);
				bottomPanel.addView(beatSetButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.autobeat32Bounds.layout));
			}

			if (beatUndoButton != null) {
				beatUndoButton.loadBitmaps(orientation, layoutSpec.memoryBounds.values);
				bottomPanel.addView(beatUndoButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.memoryBounds.layout));
			}

			if (beatVolumeView != null) {
				beatVolumeView.loadImages(orientation, layoutSpec.cueOpenBounds.values);
				bottomPanel.addView(beatVolumeView, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cueOpenBounds.layout));
			}

			// This follows the same landscape-only rule as bankSelectorB. In other orientations
			// these two views stay out of the tree, and their images are not reloaded, so they
			// keep the ones last loaded.
			if (Configuration.ORIENTATION_LANDSCAPE == orientation) {

				if (beatBarBackground != null) {
					beatBarBackground.loadImages(orientation, layoutSpec.callLeftBounds.values);
					bottomPanel.addView(beatBarBackground, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.callLeftBounds.layout));
				}

				if (beatTrackNextButton != null) {
					beatTrackNextButton.loadImages(orientation, layoutSpec.callRightBounds.values);
					bottomPanel.addView(beatTrackNextButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.callRightBounds.layout));
				}

			}

			if (beatTrackPrevButton != null) {
				beatTrackPrevButton.loadImage(orientation, layoutSpec.barBounds.values);
				bottomPanel.addView(beatTrackPrevButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.barBounds.layout));
			}

			if (beatNextButton != null) {
				beatNextButton.loadImages(orientation, layoutSpec.trackNextBounds.values);
				bottomPanel.addView(beatNextButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.trackNextBounds.layout));
			}

			if (beatCueButton != null) {
				beatCueButton.loadImages(orientation, layoutSpec.trackPrevBounds.values);
				bottomPanel.addView(beatCueButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.trackPrevBounds.layout));
			}

			if (playButton != null) {
				playButton.loadImages(orientation, layoutSpec.playBounds.values);
				bottomPanel.addView(playButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.playBounds.layout));
			}

			if (beatMemoryButton != null) {
				beatMemoryButton.loadImages(orientation, layoutSpec.cueBounds.values);
				bottomPanel.addView(beatMemoryButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cueBounds.layout));
			}

		}

		if (container != null) {

			container.removeAllViews();

			if (cueCloseButton != null) {
				cueCloseButton.loadImage(orientation, layoutSpec.beatFrameBounds.values);
				container.addView(cueCloseButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatFrameBounds.layout));
			}

			if (beatUnitSetButton != null) {
				beatUnitSetButton.loadImages(orientation, layoutSpec.beatUnitSetBounds.values);
				container.addView(beatUnitSetButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatUnitSetBounds.layout));
			}

			if (beatShiftLeftButton != null) {
				beatShiftLeftButton.loadImages(orientation, layoutSpec.beatShiftLeftBounds.values);
				container.addView(beatShiftLeftButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatShiftLeftBounds.layout));
			}

			if (beatShiftPosButton2 != null) {
				beatShiftPosButton2.loadImages(orientation, layoutSpec.beatShiftPosBounds.values);
				container.addView(beatShiftPosButton2, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatShiftPosBounds.layout));
			}

			if (beatShiftRightButton2 != null) {
				beatShiftRightButton2.loadImages(orientation, layoutSpec.beatShiftRightBounds.values);
				container.addView(beatShiftRightButton2, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatShiftRightBounds.layout));
			}

			if (beatShiftTouch != null) {
				beatShiftTouch.loadImages(orientation, layoutSpec.bpmEditBounds.values);
				container.addView(beatShiftTouch, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.bpmEditBounds.layout));
			}

			if (bottomPlayButton != null) {
				bottomPlayButton.loadBitmaps(orientation, layoutSpec.bpmEditTextBounds.values);
				// This is the only view in container that gets a text size as well as bitmaps, and
				// its size comes from its own entry.
				bottomPlayButton.setTextSize((int)layoutSpec.bpmEditTextBounds.layout.scale);
				container.addView(bottomPlayButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.bpmEditTextBounds.layout));
			}

			if (beatBpmDecButton != null) {
				beatBpmDecButton.loadImages(orientation, layoutSpec.beatExpandBounds.values);
				container.addView(beatBpmDecButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatExpandBounds.layout));
			}

			if (beatBpmIncButton != null) {
				beatBpmIncButton.loadImages(orientation, layoutSpec.beatNarrowBounds.values);
				container.addView(beatBpmIncButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatNarrowBounds.layout));
			}

			if (beatBpmDoubleButton != null) {
				beatBpmDoubleButton.loadImages(orientation, layoutSpec.beatDoubleBounds.values);
				container.addView(beatBpmDoubleButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatDoubleBounds.layout));
			}

			if (beatBpmHalfButton != null) {
				beatBpmHalfButton.loadImages(orientation, layoutSpec.beatHalfBounds.values);
				container.addView(beatBpmHalfButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatHalfBounds.layout));
			}

			if (beatIndexResetButton != null) {
				beatIndexResetButton.loadImages(orientation, layoutSpec.beatResetBounds.values);
				container.addView(beatIndexResetButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatResetBounds.layout));
			}

			if (beatIndexSetButton != null) {
				beatIndexSetButton.loadImages(orientation, layoutSpec.beatSetBounds.values);
				container.addView(beatIndexSetButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatSetBounds.layout));
			}

			if (beatUndoButton2 != null) {
				beatUndoButton2.loadImages(orientation, layoutSpec.beatUndoBounds.values);
				container.addView(beatUndoButton2, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatUndoBounds.layout));
			}

			if (soundVolumeButton != null) {
				soundVolumeButton.loadBitmaps(orientation, layoutSpec.beatVolumeBounds.values);
				container.addView(soundVolumeButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatVolumeBounds.layout));
			}

			if (cueHeaderLabel != null) {
				cueHeaderLabel.loadImage(orientation, layoutSpec.beatBarBounds.values);
				container.addView(cueHeaderLabel, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatBarBounds.layout));
			}

			if (beatSetLeftButton != null) {
				beatSetLeftButton.loadImages(orientation, layoutSpec.beatTrackNextBounds.values);
				container.addView(beatSetLeftButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatTrackNextBounds.layout));
			}

			if (beatSetRightButton != null) {
				beatSetRightButton.loadImages(orientation, layoutSpec.beatTrackPrevBounds.values);
				container.addView(beatSetRightButton, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatTrackPrevBounds.layout));
			}

			if (beatTouchPadA != null) {
				beatTouchPadA.loadImages(orientation, layoutSpec.beatPlayBounds.values);
				container.addView(beatTouchPadA, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatPlayBounds.layout));
			}

			if (beatTouchPadB != null) {
				beatTouchPadB.loadImages(orientation, layoutSpec.beatCueBounds.values);
				container.addView(beatTouchPadB, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.beatCueBounds.layout));
			}

		}

		if (beatSectionLayout != null) {

			beatSectionLayout.removeAllViews();

			if (cueFooterView != null) {
				cueFooterView.loadImage(orientation, layoutSpec.cueListFrameBounds.values);
				beatSectionLayout.addView(cueFooterView, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cueListFrameBounds.layout));
			}

			if (cueEditController != null) {
				cueEditController.loadBitmaps(orientation, layoutSpec.cueListMemoryBounds.values);
				beatSectionLayout.addView(cueEditController, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cueListMemoryBounds.layout));
			}

			if (browsePanelE != null) {
				browsePanelE.loadImages(orientation, layoutSpec.cueCloseBounds.values);
				beatSectionLayout.addView(browsePanelE, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cueCloseBounds.layout));
			}

			if (cueSlotLabelJ != null) {
				cueSlotLabelJ.loadImages(orientation, layoutSpec.cueListCallLeftBounds.values);
				beatSectionLayout.addView(cueSlotLabelJ, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cueListCallLeftBounds.layout));
			}

			if (cueSlotLabelK != null) {
				cueSlotLabelK.loadImages(orientation, layoutSpec.cueListCallRightBounds.values);
				beatSectionLayout.addView(cueSlotLabelK, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cueListCallRightBounds.layout));
			}

			if (cueTitleLabel != null) {
				cueTitleLabel.loadImage(orientation, layoutSpec.cueListBarBounds.values);
				beatSectionLayout.addView(cueTitleLabel, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cueListBarBounds.layout));
			}

			if (cueSlotLabelL != null) {
				cueSlotLabelL.loadImages(orientation, layoutSpec.cueListTrackNextBounds.values);
				beatSectionLayout.addView(cueSlotLabelL, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cueListTrackNextBounds.layout));
			}

			if (cueSlotLabelM != null) {
				cueSlotLabelM.loadImages(orientation, layoutSpec.cueListTrackPrevBounds.values);
				beatSectionLayout.addView(cueSlotLabelM, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cueListTrackPrevBounds.layout));
			}

			if (cueBarI != null) {
				cueBarI.loadImages(orientation, layoutSpec.cueListPlayBounds.values);
				beatSectionLayout.addView(cueBarI, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cueListPlayBounds.layout));
			}

			if (cueBarJ != null) {
				cueBarJ.loadImages(orientation, layoutSpec.cueListCueBounds.values);
				beatSectionLayout.addView(cueBarJ, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cueListCueBounds.layout));
			}

			if (backgroundView != null) {
				// Only the first resource id is used. The entry's ids array must hold at least one
				// element, or this throws ArrayIndexOutOfBoundsException. The background replaces
				// the one set for the previous orientation.
				backgroundView.setBackgroundResource(layoutSpec.cueListBackgroundBounds.values[0]);
				beatSectionLayout.addView(backgroundView, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cueListBackgroundBounds.layout));
			}

			if (listContainerView != null) {
				listContainerView.updateRows(false);

				// The offset is the list width minus two back-layer button widths, taken as an
				// absolute value so it is never negative. With a width of 600 px and a button
				// width of 120 px the offset is 600 - 240 = 360. With a width of 200 px it is |200
				// - 240| = 40, not 0. getDimensionPixelSize already returns whole pixels. The
				// offset is set on every rebuild because the list width comes from the
				// orientation's spec.
				int offsetLeft = Math.abs(layoutSpec.cueListBounds.layout.width - 2 * getResources().getDimensionPixelSize(R.dimen.view_row_prepare_cue_edit_back_layer_button_width));
				listContainerView.setOffsetLeft(offsetLeft);

				beatSectionLayout.addView(listContainerView, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.cueListBounds.layout));
			}

		}

	}

    /**
     * Only levels 0 to 2 are accepted. Any other value is ignored without error, and nothing
     * changes. A valid level is sent to the player and to the app, each only if present, so the
     * app still receives it when no player is attached.
     */
    final void setBeatSoundLevel(int soundLevel) {
        boolean isValid = false;
        if (0 <= soundLevel && 2 >= soundLevel) {
            isValid = true;
        }
        if (isValid) {
            if (this.playerIo != null) {
                this.playerIo.setBeatSound(soundLevel);
            }
            if (this.app != null) {
                this.app.setMetronome(soundLevel);
            }
        }
    }

    /**
     * Modes 0, 1 and 2 show both overlays and exactly one of panel one, panel two and the cue
     * panel. The other panels are hidden before the chosen one is shown. Any other mode hides both
     * overlays and panels one and two, and passes -1 as the layer mode.
     */
    final void applyModeState(int targetMode) {
        switch (targetMode) {
            case 2:
                setPrimaryOverlayVisible(true);
                setSecondaryOverlayVisible(true);
                updateLayerVisibility(true, targetMode);
                setPanelOneVisible(false);
                setPanelTwoVisible(false);
                setCuePanelVisible(true);
                break;
            case 1:
                setPrimaryOverlayVisible(true);
                setSecondaryOverlayVisible(true);
                updateLayerVisibility(true, targetMode);
                setPanelOneVisible(false);
                setCuePanelVisible(false);
                setPanelTwoVisible(true);
                break;
            case 0:
                setPrimaryOverlayVisible(true);
                setSecondaryOverlayVisible(true);
                updateLayerVisibility(true, targetMode);
                setPanelTwoVisible(false);
                setCuePanelVisible(false);
                setPanelOneVisible(true);
                break;
            default:
                setPrimaryOverlayVisible(false);
                setSecondaryOverlayVisible(false);
                updateLayerVisibility(false, -1);
                setPanelOneVisible(false);
                setPanelTwoVisible(false);
        }
    }

    /**
     * Returns the row count of the cue list. The memory-cue and hot-cue lists each add one fixed
     * row plus one row per entry, and a list with no entries adds one more row in their place.
     * With 3 memory cues and 2 hot cues that is 1+3+1+2 = 7; with none at all it is 1+1+1+1 = 4. A
     * negative count still gets the extra row but is also added, so it lowers the total.
     */
    private int getCueCount() {
        if (this.playerIo != null) {
            int[] hot_look_num_out = new int[1];
            int mem_look_num = this.playerIo.getMemCueNum(null, null);
            int hot_loop_num = this.playerIo.getHotCueNum(hot_look_num_out, null);
            // an empty cue list still counts as one row
            return (mem_look_num <= 0 ? 1 : 0) + 1 + mem_look_num + 1 + (hot_loop_num <= 0 ? 1 : 0) + hot_loop_num;
        }
        // This matches the count for two empty lists, so the list is sized the same before a
        // player is attached.
        return 4;
    }

    // Sends a cancel event to every control and releases the player's held buttons.
    private void cancelAllTouches() {
        // Action 3 is ACTION_CANCEL. Down and event times are 0, and the coordinates -1,-1 lie
        // outside any view's bounds.
        MotionEvent evt = MotionEvent.obtain(0, 0, 3, -1.0f, -1.0f, 0);
        if (this.waveformView != null && this.waveformView.playerStateView != null) {
            this.waveformView.playerStateView.onTouchEvent(evt);
        }
        if (this.waveView != null) {
            this.waveView.onTouchEvent(evt);
        }
        if (this.zoomView != null) {
            this.zoomView.onTouchEvent(evt);
        }
        if (this.beatDisplay != null) {
            this.beatDisplay.onTouchEvent(evt);
        }
        if (this.bpmDisplay != null) {
            this.bpmDisplay.onTouchEvent(evt);
        }
        if (this.playButton != null) {
            this.playButton.onTouchEvent(evt);
        }
        if (this.beatMemoryButton != null) {
            this.beatMemoryButton.onTouchEvent(evt);
        }
        if (this.beatNextButton != null) {
            this.beatNextButton.onTouchEvent(evt);
        }
        if (this.beatCueButton != null) {
            this.beatCueButton.onTouchEvent(evt);
        }
        if (this.autobeat4Button != null) {
            this.autobeat4Button.onTouchEvent(evt);
        }
        if (this.autobeat8Button != null) {
            this.autobeat8Button.onTouchEvent(evt);
        }
        if (this.autobeat16Button != null) {
            this.autobeat16Button.onTouchEvent(evt);
        }
        if (this.autobeat32Button != null) {
            this.autobeat32Button.onTouchEvent(evt);
        }
        if (this.memoryButton != null) {
            this.memoryButton.onTouchEvent(evt);
        }
        if (this.cueOpenButton != null) {
            this.cueOpenButton.onTouchEvent(evt);
        }
        if (this.callLeftButton != null) {
            this.callLeftButton.onTouchEvent(evt);
        }
        if (this.callRightButton != null) {
            this.callRightButton.onTouchEvent(evt);
        }
        if (this.barBackground != null) {
            this.barBackground.onTouchEvent(evt);
        }
        if (this.trackNextButton != null) {
            this.trackNextButton.onTouchEvent(evt);
        }
        if (this.trackPrevButton != null) {
            this.trackPrevButton.onTouchEvent(evt);
        }
        if (this.playButton2 != null) {
            this.playButton2.onTouchEvent(evt);
        }
        if (this.cueButton2 != null) {
            this.cueButton2.onTouchEvent(evt);
        }
        if (this.beatFrame != null) {
            this.beatFrame.onTouchEvent(evt);
        }
        if (this.bottomSelectorF != null) {
            this.bottomSelectorF.onTouchEvent(evt);
        }
        if (this.beatShiftLeftButton2 != null) {
            this.beatShiftLeftButton2.onTouchEvent(evt);
        }
        if (this.beatShiftPosButton != null) {
            this.beatShiftPosButton.onTouchEvent(evt);
        }
        if (this.beatShiftRightButton != null) {
            this.beatShiftRightButton.onTouchEvent(evt);
        }
        if (this.beatBpmEditButton != null) {
            this.beatBpmEditButton.onTouchEvent(evt);
        }
        if (this.beatBpmEditText != null) {
            this.beatBpmEditText.onTouchEvent(evt);
        }
        if (this.beatExpandButton != null) {
            this.beatExpandButton.onTouchEvent(evt);
        }
        if (this.beatNarrowButton != null) {
            this.beatNarrowButton.onTouchEvent(evt);
        }
        if (this.beatDoubleButton != null) {
            this.beatDoubleButton.onTouchEvent(evt);
        }
        if (this.beatHalfButton != null) {
            this.beatHalfButton.onTouchEvent(evt);
        }
        if (this.beatResetButton != null) {
            this.beatResetButton.onTouchEvent(evt);
        }
        if (this.beatSetButton != null) {
            this.beatSetButton.onTouchEvent(evt);
        }
        if (this.beatUndoButton != null) {
            this.beatUndoButton.onTouchEvent(evt);
        }
        if (this.beatVolumeView != null) {
            this.beatVolumeView.onTouchEvent(evt);
        }
        if (this.beatBarBackground != null) {
            this.beatBarBackground.onTouchEvent(evt);
        }
        if (this.beatTrackNextButton != null) {
            this.beatTrackNextButton.onTouchEvent(evt);
        }
        if (this.beatTouchPadA != null) {
            this.beatTouchPadA.onTouchEvent(evt);
        }
        if (this.beatTouchPadB != null) {
            this.beatTouchPadB.onTouchEvent(evt);
        }
        if (this.beatSetLeftButton != null) {
            this.beatSetLeftButton.onTouchEvent(evt);
        }
        if (this.beatSetRightButton != null) {
            this.beatSetRightButton.onTouchEvent(evt);
        }
        if (this.beatUnitSetButton != null) {
            this.beatUnitSetButton.onTouchEvent(evt);
        }
        if (this.beatShiftLeftButton != null) {
            this.beatShiftLeftButton.onTouchEvent(evt);
        }
        if (this.beatShiftPosButton2 != null) {
            this.beatShiftPosButton2.onTouchEvent(evt);
        }
        if (this.beatShiftRightButton2 != null) {
            this.beatShiftRightButton2.onTouchEvent(evt);
        }
        if (this.beatShiftTouch != null) {
            this.beatShiftTouch.onTouchEvent(evt);
        }
        if (this.bottomPlayButton != null) {
            this.bottomPlayButton.onTouchEvent(evt);
        }
        if (this.beatBpmDecButton != null) {
            this.beatBpmDecButton.onTouchEvent(evt);
        }
        if (this.beatBpmIncButton != null) {
            this.beatBpmIncButton.onTouchEvent(evt);
        }
        if (this.beatBpmDoubleButton != null) {
            this.beatBpmDoubleButton.onTouchEvent(evt);
        }
        if (this.beatBpmHalfButton != null) {
            this.beatBpmHalfButton.onTouchEvent(evt);
        }
        if (this.beatIndexResetButton != null) {
            this.beatIndexResetButton.onTouchEvent(evt);
        }
        if (this.beatIndexSetButton != null) {
            this.beatIndexSetButton.onTouchEvent(evt);
        }
        if (this.beatUndoButton2 != null) {
            this.beatUndoButton2.onTouchEvent(evt);
        }
        if (this.soundVolumeButton != null) {
            this.soundVolumeButton.onTouchEvent(evt);
        }
        if (this.cueEditController != null) {
            this.cueEditController.onTouchEvent(evt);
        }
        if (this.browsePanelE != null) {
            this.browsePanelE.onTouchEvent(evt);
        }
        if (this.cueSlotLabelJ != null) {
            this.cueSlotLabelJ.onTouchEvent(evt);
        }
        if (this.cueSlotLabelK != null) {
            this.cueSlotLabelK.onTouchEvent(evt);
        }
        if (this.cueSlotLabelL != null) {
            this.cueSlotLabelL.onTouchEvent(evt);
        }
        if (this.cueSlotLabelM != null) {
            this.cueSlotLabelM.onTouchEvent(evt);
        }
        if (this.cueBarI != null) {
            this.cueBarI.onTouchEvent(evt);
        }
        if (this.cueBarJ != null) {
            this.cueBarJ.onTouchEvent(evt);
        }
        if (this.listContainerView != null) {
            this.listContainerView.onTouchEvent(evt);
        }
        // One event object is shared by every control, so it is recycled only after the last
        // control has received it. It must not be used after this point.
        evt.recycle();
        // The player is told to release each held action directly: cue, beat shift left and right,
        // BPM up and down, waveform and zoom. This does not depend on what each view does on
        // cancel. Nothing here runs when no player is attached.
        if (this.playerIo != null) {
            this.playerIo.cueButtonUp();
            this.playerIo.beatShiftLeftButtonUp();
            this.playerIo.beatShiftRightButtonUp();
            this.playerIo.beatBpmIncButtonUp();
            this.playerIo.beatBpmDecButtonUp();
            this.playerIo.waveUp(0);
            this.playerIo.zoomUp(null);
        }
    }

    /**
     * Builds every view of the screen once, then sets up the cue list. The API level marks the
     * over-scroll call, which is guarded by the version check below.
     */
    @TargetApi(9)
    private void createViews() {
        // The layout spec is created first because rebuildLayout and the wave width setup read its
        // slots.
        layoutSpec = new CueSlots(preferences);
        bpmPanel = new FrameLayout(this);
        bpmLabelView = new ActionImageButton(this, preferences);
        waveformContainer = new FrameLayout(this);
        beatPanel = new MultiTouchView(this);
        // The activity receives the multi-touch events of the beat panel itself.
        beatPanel.setMultiTouchListener(this);
        waveformView = new MarqueeTitleRow(this, preferences, false,
                RbmLinkType.DeviceType.ANDROID, RbmLinkType.ConnectionType.NONE);
        beatLayout = new FrameLayout(this);
        bottomBar = new FrameLayout(this);
        beatPanelFrame = new FrameLayout(this);
        waveView = new WaveformView(this, preferences, dialogShown);
        hotcue8DPad = new TextSurfaceView(this);
        // This view is drawn on top of the other views. It starts hidden with empty text, so it
        // stays invisible until text is set and it is shown.
        hotcue8DPad.setZOrderOnTop(true);
        hotcue8DPad.setTextColor(Color.RED);
        hotcue8DPad.setTextAlign(Paint.Align.CENTER);
        hotcue8DPad.setBackgroundColor(Color.BLACK);
        hotcue8DPad.setVisibility(View.GONE);
        hotcue8DPad.setText("");
        zoomView = new WaveformView2(this, preferences);
        cueButton = new TextSurfaceView(this);
        cueButton.setTextColor(Color.WHITE);
        cueButton.setTextAlign(Paint.Align.CENTER);
        cueButton.setTransparent();
        cueButton.setText("");
        loopButton = new TextSurfaceView(this);
        loopButton.setTextColor(Color.WHITE);
        loopButton.setTextAlign(Paint.Align.CENTER);
        loopButton.setTransparent();
        loopButton.setText("");
        barsText = new TextSurfaceView(this);
        barsText.setTextColor(Color.CYAN);
        barsText.setTextAlign(Paint.Align.CENTER);
        barsText.setTransparent();
        barsText.setText("");
        beatDisplay = new DisableableImageButton(this, preferences);
        bpmDisplay = new DisableableImageButton(this, preferences);
        bottomPanel = new FrameLayout(this);
        container = new FrameLayout(this);
        beatSectionLayout = new FrameLayout(this);
        bankSelectorA = new ActionImageButton(this, preferences);
        bankSelectorB = new ActionImageButton(this, preferences);
        playButton = new LightToggleButton(this, preferences);
        beatMemoryButton = new LightToggleButton(this, preferences);
        beatTrackPrevButton = new ActionImageButton(this, preferences);
        beatNextButton = new PressImageButton(this, preferences);
        beatCueButton = new PressImageButton(this, preferences);
        autobeat4Button = new LightToggleButton(this, preferences);
        autobeat8Button = new LightToggleButton(this, preferences);
        autobeat16Button = new LightToggleButton(this, preferences);
        autobeat32Button = new LightToggleButton(this, preferences);
        memoryButton = new HotCueButton(this, preferences, 0);
        cueOpenButton = new PressImageButton(this, preferences);
        callLeftButton = new HotCueButton(this, preferences, 0);
        callRightButton = new PressImageButton(this, preferences);
        barBackground = new HotCueButton(this, preferences, 0);
        trackNextButton = new PressImageButton(this, preferences);
        trackPrevButton = new HotCueButton(this, preferences, 0);
        playButton2 = new PressImageButton(this, preferences);
        cueButton2 = new HotCueButton(this, preferences, 0);
        beatFrame = new PressImageButton(this, preferences);
        bottomSelectorF = new HotCueButton(this, preferences, 0);
        beatShiftLeftButton2 = new PressImageButton(this, preferences);
        beatShiftPosButton = new HotCueButton(this, preferences, 0);
        beatShiftRightButton = new PressImageButton(this, preferences);
        beatBpmEditButton = new HotCueButton(this, preferences, 0);
        beatBpmEditText = new PressImageButton(this, preferences);
        beatExpandButton = new LightToggleButton(this, preferences);
        // Of the beat edit toggles, only this one starts lit.
        beatExpandButton.setLightState(true);
        beatNarrowButton = new LightToggleButton(this, preferences);
        beatDoubleButton = new LightToggleButton(this, preferences);
        beatHalfButton = new LightToggleButton(this, preferences);
        beatResetButton = new LightToggleButton(this, preferences);
        beatSetButton = new LightToggleButton(this, preferences);
        beatUndoButton = new CueButton(this, preferences, 0);
        beatVolumeView = new DisableableImageButton(this, preferences);
        beatBarBackground = new PressImageButton(this, preferences);
        beatTrackNextButton = new PressImageButton(this, preferences);
        cueCloseButton = new ActionImageButton(this, preferences);
        beatTouchPadA = new LightToggleButton(this, preferences);
        beatTouchPadB = new LightToggleButton(this, preferences);
        cueHeaderLabel = new ActionImageButton(this, preferences);
        beatSetLeftButton = new PressImageButton(this, preferences);
        beatSetRightButton = new PressImageButton(this, preferences);
        beatUnitSetButton = new DisableableImageButton(this, preferences);
        beatShiftLeftButton = new DisableableImageButton(this, preferences);
        beatShiftPosButton2 = new DisableableImageButton(this, preferences);
        beatShiftRightButton2 = new DisableableImageButton(this, preferences);
        beatShiftTouch = new PressImageButton(this, preferences);
        bottomPlayButton = new PressButton(this, preferences);
        beatBpmDecButton = new DisableableImageButton(this, preferences);
        beatBpmIncButton = new DisableableImageButton(this, preferences);
        beatBpmDoubleButton = new DisableableImageButton(this, preferences);
        beatBpmHalfButton = new DisableableImageButton(this, preferences);
        beatIndexResetButton = new DisableableImageButton(this, preferences);
        beatIndexSetButton = new DisableableImageButton(this, preferences);
        beatUndoButton2 = new DisableableImageButton(this, preferences);

        soundVolumeButton = new VolumeButton(this, preferences, 0);
        // A long press on the volume button goes to its own listener, separate from the normal
        // press handling.
        soundVolumeButton.setOnLongClickListener(new SoundVolumeLongClickListener(this));
        cueFooterView = new ActionImageButton(this, preferences);
        cueEditController = new CueButton(this, preferences, 0);
        browsePanelE = new DisableableImageButton(this, preferences);
        cueSlotLabelJ = new PressImageButton(this, preferences);
        cueSlotLabelK = new PressImageButton(this, preferences);
        cueTitleLabel = new ActionImageButton(this, preferences);
        cueSlotLabelL = new PressImageButton(this, preferences);
        cueSlotLabelM = new PressImageButton(this, preferences);
        cueBarI = new LightToggleButton(this, preferences);
        cueBarJ = new LightToggleButton(this, preferences);

        backgroundView = new View(this);
        listContainerView = new ListContainerView(this,
                R.id.view_row_prepare_cue_edit_back_layer, R.id.view_row_prepare_cue_edit_front_layer);
        listContainerView.setDivider(
                new ColorDrawable(getResources().getColor(R.drawable.prepare_cue_list_divider)));
        listContainerView.setDividerHeight(getResources()
                .getDimensionPixelSize(R.dimen.prepare_cue_list_divider_height));
        listContainerView.setDrawSelectorOnTop(false);
        // A transparent selector and no fading edges mean cue rows show no highlight or fade when
        // pressed or scrolled.
        listContainerView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listContainerView.setFadingEdgeLength(0);
        listContainerView.setVerticalFadingEdgeEnabled(false);
        listContainerView.setHorizontalFadingEdgeEnabled(false);
        // setOverScrollMode exists only from API 9, so older devices skip it.
        if (SystemUtils.isGingerbreadOrLater()) {
            listContainerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        listContainerView.setSwipeMode(3);
        listContainerView.setSwipeActionLeft(0);
        // A long press does not open a row by swipe. It is left to the item long-click listener
        // set below.
        listContainerView.setSwipeOpenOnLongPress(false);
        listContainerView.setOnItemLongClickListener(new CueItemLongClickListener(this));
        listContainerView.setSwipeListViewListener(new CueSwipeListener(this));
        // The adapter is set last, after every list option and listener is in place.
        cueAdapter = new CueListAdapter(this);
        listContainerView.setAdapter(cueAdapter);
    }

    @Override
    protected void applyConfiguration(Configuration config) {
        // Player callbacks are switched off for the whole rebuild and switched back on only at the
        // end, so the player cannot call into views while they are being replaced. Any early
        // return added in between would leave callbacks off.
        final int orientation = config.orientation;
        final TrackInfoPanel beatInfo = this.beatInfo;
        if (beatInfo != null && beatInfo.isShown()) {
            this.beatInfo.showTrack(orientation);
        }
        BaseListFragment listScreen = deviceState;
        if (listScreen != null) {
            listScreen.onOrientationChanged(orientation);
        }
        // With no player IO, only the layout is rebuilt. Wave widths, time mode and auto-next are
        // then not pushed to the player.
        RbmPlayerIo io = playerIo;
        if (io != null) {
            io.SetCallback(false);
            // The mode reset below is applied without animation. The flag stays false after this
            // method returns.
            animateTransitions = false;
            applyModeState(-1);
            // Touches that started on the old layout are cancelled, and the touch view is cleared,
            // before the views are laid out again. This way no pointer carries over into the new
            // geometry.
            cancelAllTouches();
            MultiTouchView touchView = beatPanel;
            if (touchView != null) {
                touchView.clearAll();
            }
            rebuildLayout(orientation);
            CueSlots slots = layoutSpec;
            if (slots != null) {
                // the main waveform leaves a 40 pixel margin
                playerIo.setWaveWidth(
                        slots.loudWaveBounds.layout.width - 40,
                        layoutSpec.zoomWaveBounds.layout.width
                );
            }
            onMessage(0);
            // Time mode is read again from the app on every configuration change and pushed to the
            // wave view. The view was created with the value held at that time.
            dialogShown = app.isTimeModeRemain();
            autoNext = app.getPreparePlayMode();
            WaveformView wave = waveView;
            if (wave != null) {
                wave.setTimeModeRemain(dialogShown);
            }
            // Only auto-next mode 0 turns auto-next on in the player. Any other value turns it
            // off.
            playerIo.setAutoNext(autoNext == 0);
            playerIo.SetCallback(true);
        } else {
            rebuildLayout(orientation);
        }
    }

    @Override
    protected boolean handleKey(int keyCode, KeyEvent event) {
        if (!serviceConnected) {
            return true;
        }
        switch (keyCode) {
            // Menu key (KeyEvent.KEYCODE_MENU). It is passed on only when the info panel is hidden
            // and the list screen is open. In every other case it is consumed.
            case 82:
                TrackInfoPanel beatInfo = this.beatInfo;
                if (beatInfo == null || !beatInfo.isShown()) {
                    BaseListFragment beatState = deviceState;
                    if (beatState != null && beatState.isVisible()) {
                        return false;
                    }
                }
                return true;
            // Back key (KeyEvent.KEYCODE_BACK). It closes one layer per press, in order: first the
            // info panel, then the list screen, and only then the beat edit.
            case 4:
                beatInfo = this.beatInfo;
                if (beatInfo != null && beatInfo.isShown()) {
                    this.beatInfo.dismiss();
                } else {
                    BaseListFragment deviceState = this.deviceState;
                    if (deviceState != null && deviceState.isVisible()) {
                        // The same as the list's menu-bar button back to the player.
                        new HybridListListener(this).onIndexSelected(3);
                    } else if (this.serviceBound && this.nativeIoBox != null && this.playerIo != null
                            && this.dbServerIo != null && this.dbClient != null) {
                        this.finishBeatEdit();
                    }
                }
                return true;
            default:
                return false;
        }
    }

	/**
	 * Handle player touch when the pointer is released.
	 */
	@Override
	public boolean onPointerUp(View v, float[] x, float[] y, MotionEvent event) {
		// A release with no target view is reported as not consumed.
		if (v == null) {
			return false;
		}
		// Views are matched by identity, so each branch handles exactly one view or one pair. Most
		// actions fire only when the first pointer is released inside the view's bounds, so
		// sliding off a button before lifting cancels it. Only x[0] and y[0] are read, so the
		// arrays must hold at least one pointer.
		if (v == this.waveformView.playerStateView) {
			if (isPointInsideView(v, x[0], y[0])) {
				finishBeatEdit();
			}
		} else if (v == bpmDisplay) {
			if (isPointInsideView(v, x[0], y[0])) {
				// Player states 0, 1 and 2 are each set together with animateTransitions, so the
				// following state change can animate.
				playerIo.setPlayerState(0);
				animateTransitions = true;
			}
		} else if (v == beatDisplay) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.setPlayerState(1);
				animateTransitions = true;
			}
		} else if (v == waveView) {
			// The first pointer's x is truncated and shifted by 20 before reaching the player: a
			// release at 120.9 sends 100. This branch returns true without calling the view's own
			// onTouchEvent.
			playerIo.waveUp(((int) x[0]) - 20);
			return true;
		} else if (v == zoomView) {
			// Every pointer is passed, not just the first. Each coordinate is truncated toward
			// zero, so 12.7 becomes 12.
			int[] ix = new int[x.length];
			for (int i = 0; i < x.length; i++) {
				ix[i] = (int) x[i];
			}
			playerIo.zoomUp(ix);
			return true;
		} else if (v == memoryButton) { // hot cue 1
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueButtonUp(0);
			}
		} else if (v == cueOpenButton) { // hot cue 1 delete
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueDelButtonUp(0);
			}
		} else if (v == callLeftButton) { // hot cue 2
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueButtonUp(1);
			}
		} else if (v == callRightButton) { // hot cue 2 delete
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueDelButtonUp(1);
			}
		} else if (v == barBackground) { // hot cue 3
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueButtonUp(2);
			}
		} else if (v == trackNextButton) { // hot cue 3 delete
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueDelButtonUp(2);
			}
		} else if (v == trackPrevButton) { // hot cue 4
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueButtonUp(3);
			}
		} else if (v == playButton2) { // hot cue 4 delete
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueDelButtonUp(3);
			}
		} else if (v == cueButton2) { // hot cue 5
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueButtonUp(4);
			}
		} else if (v == beatFrame) { // hot cue 5 delete
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueDelButtonUp(4);
			}
		} else if (v == bottomSelectorF) { // hot cue 6
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueButtonUp(5);
			}
		} else if (v == beatShiftLeftButton2) { // hot cue 6 delete
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueDelButtonUp(5);
			}
		} else if (v == beatShiftPosButton) { // hot cue 7
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueButtonUp(6);
			}
		} else if (v == beatShiftRightButton) { // hot cue 7 delete
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueDelButtonUp(6);
			}
		} else if (v == beatBpmEditButton) { // hot cue 8
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueButtonUp(7);
			}
		} else if (v == beatBpmEditText) { // hot cue 8 delete
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.hotCueDelButtonUp(7);
			}
		} else if (v == beatExpandButton) {
			if (isPointInsideView(v, x[0], y[0])) {
				// Expand and narrow light as a pair, with exactly one lit. Both are set before
				// switchCueLayout, which then sees the new selection.
				beatExpandButton.setLightState(true);
				beatNarrowButton.setLightState(false);
				switchCueLayout();
			}
		} else if (v == beatNarrowButton) {
			if (isPointInsideView(v, x[0], y[0])) {
				beatExpandButton.setLightState(false);
				beatNarrowButton.setLightState(true);
				switchCueLayout();
			}
		} else if (v == beatUndoButton || v == cueEditController) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.memCueRecButtonUp();
			}
		} else if (v == beatVolumeView) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.setPlayerState(2);
				animateTransitions = true;
			}
		} else if (v == beatBarBackground || v == cueSlotLabelJ) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.memCueLeftButtonUp();
			}
		} else if (v == beatTrackNextButton || v == cueSlotLabelK) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.memCueRightButtonUp();
			}
		} else if (v == beatCueButton) {
			if (isPointInsideView(v, x[0], y[0])) {
				// When the player answers false, the selection resets to index 0 and beat editing
				// ends. The same rule repeats in each prev and next branch below.
				if (!playerIo.prevButtonUp()) {
					selectedIndex = 0;
					finishBeatEdit();
				}
			}
		} else if (v == beatNextButton) {
			if (isPointInsideView(v, x[0], y[0])) {
				if (!playerIo.nextButtonUp()) {
					selectedIndex = 0;
					finishBeatEdit();
				}
			}
		} else if (v == beatSetLeftButton) {
			if (isPointInsideView(v, x[0], y[0])) {
				if (!playerIo.nextButtonUp()) {
					selectedIndex = 0;
					finishBeatEdit();
				}
			}
		} else if (v == cueSlotLabelL) {
			if (isPointInsideView(v, x[0], y[0])) {
				if (!playerIo.nextButtonUp()) {
					selectedIndex = 0;
					finishBeatEdit();
				}
			}
		} else if (v == beatSetRightButton) {
			if (isPointInsideView(v, x[0], y[0])) {
				if (!playerIo.prevButtonUp()) {
					selectedIndex = 0;
					finishBeatEdit();
				}
			}
		} else if (v == cueSlotLabelM) {
			if (isPointInsideView(v, x[0], y[0])) {
				if (!playerIo.prevButtonUp()) {
					selectedIndex = 0;
					finishBeatEdit();
				}
			}
		} else if (v == playButton) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.playButtonUp();
			}
		} else if (v == beatTouchPadA) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.playButtonUp();
			}
		} else if (v == cueBarI) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.playButtonUp();
			}
		} else if (v == beatMemoryButton) {
			// Here there is no bounds check, so the player always receives the release, even when
			// the finger slid off the view. The same holds for the other cueButtonUp branches and
			// for the two beat-shift branches.
			playerIo.cueButtonUp();
		} else if (v == beatTouchPadB) {
			playerIo.cueButtonUp();
		} else if (v == cueBarJ) {
			playerIo.cueButtonUp();
		} else if (v == autobeat4Button) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.quantizeButtonUp();
			}
		} else if (v == autobeat8Button) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.loopInButtonUp();
			}
		} else if (v == autobeat16Button) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.loopOutButtonUp();
			}
		} else if (v == autobeat32Button) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.reLoopButtonUp();
			}
		} else if (v == beatDoubleButton) { // auto loop 1/4
			if (isPointInsideView(v, x[0], y[0])) {
				// The value passed is the loop divisor from the trailing comment, so 4 stands for
				// 1/4.
				playerIo.autoLoopButtonUp(4);
			}
		} else if (v == beatHalfButton) { // auto loop 1/8
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.autoLoopButtonUp(8);
			}
		} else if (v == beatResetButton) { // auto loop 1/16
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.autoLoopButtonUp(16);
			}
		} else if (v == beatSetButton) { // auto loop 1/32
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.autoLoopButtonUp(32);
			}
		} else if (v == beatUnitSetButton) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.beatUnitSetButtonUp();
			}
		} else if (v == beatShiftLeftButton) {
			playerIo.beatShiftLeftButtonUp();
		} else if (v == beatShiftRightButton2) {
			playerIo.beatShiftRightButtonUp();
		} else if (v == beatShiftPosButton2) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.beatShiftPosButtonUp();
			}
		} else if (v == beatBpmIncButton) {
			// While the beat is dynamic, BPM increment and decrement releases are dropped. They
			// are also sent without a bounds check.
			if (!playerIo.isBeatDynamic()) {
				playerIo.beatBpmIncButtonUp();
			}
		} else if (v == beatBpmDecButton) {
			if (!playerIo.isBeatDynamic()) {
				playerIo.beatBpmDecButtonUp();
			}
		} else if (v == beatBpmDoubleButton) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.beatBpmDoubleButtonUp();
			}
		} else if (v == beatBpmHalfButton) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.beatBpmHalfButtonUp();
			}
		} else if (v == beatIndexResetButton) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.beatIndexResetButtonUp();
			}
		} else if (v == beatIndexSetButton) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.beatIndexSetButtonUp();
			}
		} else if (v == beatUndoButton2) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.beatUndoButtonUp();
			}
		} else if (v == soundVolumeButton) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.soundVolumeButtonUp();
			}
			// The press state is cleared however the release ended, so the button never stays
			// drawn as pressed.
			soundVolumeButton.setPressState(false);
		} else if (v == beatShiftTouch) {
			if (isPointInsideView(v, x[0], y[0])) {
				showBpmEditDialog();
			}
			// The press state cleared here belongs to bottomPlayButton, not to the view that was
			// touched. It is cleared whether or not the dialog opens.
			bottomPlayButton.setPressState(false);
		} else if (v == browsePanelE) {
			if (isPointInsideView(v, x[0], y[0])) {
				playerIo.setPlayerState(0);
				animateTransitions = true;
			}
		} else if (v == listContainerView) {
			// The whole event goes to the container's dispatchTouchEvent so its children can
			// handle it, and that result is returned instead of falling through.
			return listContainerView.dispatchTouchEvent(event);
		}
		// Any release not returned above still reaches the view's own onTouchEvent, so the view
		// can update its pressed state. The view's result becomes the return value.
		return v.onTouchEvent(event);
	}

	/**
	 * First-pointer handler. Returning false refuses the touch, and the rules are checked in this
	 * order: null, not visible, disabled. Controls that take a single finger refuse any event that
	 * carries more than one pointer.
	 */
	@Override
	public boolean onPointerDown(View target, float[] x, float[] y, MotionEvent event) {
        boolean ret;

        if(target == null)
            return false;

        if(target.getVisibility() != View.VISIBLE) {
            return false;
        }

        if(!target.isEnabled()) {
            return false;
        }

        // These three are single-touch only; a single pointer still goes to the view's own
        // onTouchEvent at the end.
        if(target == waveformView.playerStateView) {
            if(x.length > 1 || y.length > 1)
                return false;
        } else if(target == bpmDisplay) {
            if(x.length > 1 || y.length > 1)
                return false;
        } else if(target == beatDisplay) {
            if(x.length > 1 || y.length > 1)
                return false;
        } else if(target == waveView) {
            if(x.length > 1 || y.length > 1)
                return false;
            // Waveform positions are sent 20 pixels left of the view x, truncated to int: a touch
            // at x = 120.7 sends 100. A touch with x under 20 sends a negative value.
            playerIo.waveDown((int)x[0] - 20);
            return true;
        } else if(target == zoomView) {
            // The zoom view takes every pointer, so pinches reach the player. For x = {35.9,
            // 210.2} the player gets {35, 210}.
            int[] pos = new int[x.length];
            for(int i = 0; i < x.length; i++) {
                pos[i] = (int)x[i];
            }
            playerIo.zoomDown(pos);
            return true;
        } else if(target == memoryButton) {
            // Hot cue controls come in pairs for slots 0 to 7: the first of each pair calls
            // hotCueButtonDown(n), the second calls hotCueDelButtonDown(n). The player is called
            // only if the view accepted the touch, so a refused press changes no cue.
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueButtonDown(0);
            }
            return ret;
        } else if(target == cueOpenButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueDelButtonDown(0);
            }
            return ret;
        } else if(target == callLeftButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueButtonDown(1);
            }
            return ret;
        } else if(target == callRightButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueDelButtonDown(1);
            }
            return ret;
        } else if(target == barBackground) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueButtonDown(2);
            }
            return ret;
        } else if(target == trackNextButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueDelButtonDown(2);
            }
            return ret;
        } else if(target == trackPrevButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueButtonDown(3);
            }
            return ret;
        } else if(target == playButton2) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueDelButtonDown(3);
            }
            return ret;
        } else if(target == cueButton2) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueButtonDown(4);
            }
            return ret;
        } else if(target == beatFrame) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueDelButtonDown(4);
            }
            return ret;
        } else if(target == bottomSelectorF) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueButtonDown(5);
            }
            return ret;
        } else if(target == beatShiftLeftButton2) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueDelButtonDown(5);
            }
            return ret;
        } else if(target == beatShiftPosButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueButtonDown(6);
            }
            return ret;
        } else if(target == beatShiftRightButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueDelButtonDown(6);
            }
            return ret;
        } else if(target == beatBpmEditButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueButtonDown(7);
            }
            return ret;
        } else if(target == beatBpmEditText) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.hotCueDelButtonDown(7);
            }
            return ret;
        } else if(target == beatExpandButton) {
            // These two only update their own view state here; no player call is made on press.
            return target.onTouchEvent(event);
        } else if(target == beatNarrowButton) {
            return target.onTouchEvent(event);
        } else if(target == beatUndoButton
                  || target == cueEditController) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.memCueRecButtonDown();
            }
            return ret;
        } else if(target == beatVolumeView) {
            // passed on to the view below
        } else if(target == beatBarBackground
                  || target == cueSlotLabelJ) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.memCueLeftButtonDown();
            }
            return ret;
        } else if(target == beatTrackNextButton
                  || target == cueSlotLabelK) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.memCueRightButtonDown();
            }
            return ret;
        } else if(target == autobeat4Button) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.quantizeButtonDown();
            }
            return ret;
        } else if(target == beatDoubleButton) {
            // Loop lengths sent are 4, 8, 16 and 32 for autobeat8Button, autobeat16Button,
            // autobeat32Button and beatDoubleButton. autobeat4Button calls quantizeButtonDown
            // instead.
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.autoLoopButtonDown(4);
            }
            return ret;
        } else if(target == beatHalfButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.autoLoopButtonDown(8);
            }
            return ret;
        } else if(target == beatResetButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.autoLoopButtonDown(16);
            }
            return ret;
        } else if(target == beatSetButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.autoLoopButtonDown(32);
            }
            return ret;
        } else if(target == beatMemoryButton
                  || target == beatTouchPadB
                  || target == cueBarJ) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.cueButtonDown();
            }
            return ret;
        } else if(target == autobeat8Button) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.loopInButtonDown();
            }
            return ret;
        } else if(target == autobeat16Button) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.loopOutButtonDown();
            }
            return ret;
        } else if(target == autobeat32Button) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.reLoopButtonDown();
            }
            return ret;
        } else if(target == beatShiftTouch) {
            // This touch area only shows bottomPlayButton as pressed; onPointerCancel clears it
            // again.
            ret = target.onTouchEvent(event);
            if(ret) {
                bottomPlayButton.setPressState(true);
            }
            return ret;
        } else if(target == soundVolumeButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.soundVolumeButtonDown();
                soundVolumeButton.setPressState(true);
            }
            return ret;
        } else if(target == beatUndoButton2) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.beatUndoButtonDown();
            }
            return ret;
        } else if(target == beatUnitSetButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.beatUnitSetButtonDown();
            }
            return ret;
        } else if(target == beatShiftLeftButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.beatShiftLeftButtonDown();
            }
            return ret;
        } else if(target == beatShiftRightButton2) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.beatShiftRightButtonDown();
            }
            return ret;
        } else if(target == beatShiftPosButton2) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.beatShiftPosButtonDown();
            }
            return ret;
        } else if(target == beatBpmIncButton) {
            // With a fixed beat grid the press goes straight to the player, and onPointerCancel
            // sends the matching Up call.
            if(!playerIo.isBeatDynamic()) {
                ret = target.onTouchEvent(event);
                if(ret) {
                    playerIo.beatBpmIncButtonDown();
                }
                return ret;
            }
            // With a dynamic grid only a single finger may open the confirmation dialog.
            if(x.length > 1 || y.length > 1) {
                return false;
            }
            // a dynamic beat grid asks for confirmation first
            AlertDialogFragment.AlertListener listener = new BpmIncListener(this);
            showDialogWithListener("comfirm_edit_bpm_inc", listener);
            // Returning false keeps the view from taking the press. No Down is sent, and
            // onPointerCancel sends no Up for a dynamic grid either, so the two stay paired.
            return false;
        } else if(target == beatBpmDecButton) {
            if(!playerIo.isBeatDynamic()) {
                ret = target.onTouchEvent(event);
                if(ret) {
                    playerIo.beatBpmDecButtonDown();
                }
                return ret;
            }
            if(x.length > 1 || y.length > 1) {
                return false;
            }
            AlertDialogFragment.AlertListener listener = new BpmDecListener(this);
            showDialogWithListener("comfirm_edit_bpm_dec", listener);
            return false;
        } else if(target == beatBpmDoubleButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.beatBpmDoubleButtonDown();
            }
            return ret;
        } else if(target == beatBpmHalfButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.beatBpmHalfButtonDown();
            }
            return ret;
        } else if(target == beatIndexResetButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.beatIndexResetButtonDown();
            }
            return ret;
        } else if(target == beatIndexSetButton) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.beatIndexSetButtonDown();
            }
            return ret;
        } else if(target == beatNextButton
                  || target == beatSetLeftButton
                  || target == cueSlotLabelL) {
            ret = target.onTouchEvent(event);
            // nextButtonDown and prevButtonDown return false when there is no track in that
            // direction. In that case beat editing is finished with selectedIndex reset to 0.
            if(ret && !playerIo.nextButtonDown()) {
                // no next track
                selectedIndex = 0;
                finishBeatEdit();
            }
            return ret;
        } else if(target == beatCueButton
                  || target == beatSetRightButton
                  || target == cueSlotLabelM) {
            ret = target.onTouchEvent(event);
            if(ret && !playerIo.prevButtonDown()) {
                // no previous track
                selectedIndex = 0;
                finishBeatEdit();
            }
            return ret;
        } else if(target == playButton
                  || target == beatTouchPadA
                  || target == cueBarI) {
            ret = target.onTouchEvent(event);
            if(ret) {
                playerIo.playButtonDown();
            }
            return ret;
        } else if(target == browsePanelE) {
        } else if(target == listContainerView) {
            // The list gets dispatchTouchEvent rather than onTouchEvent, so its child rows can
            // receive the touch.
            return listContainerView.dispatchTouchEvent(event);
        } else {
            // Any view not listed above is single-touch only.
            if(x.length > 1 || y.length > 1) {
                return false;
            }
        }

        // beatVolumeView and browsePanelE reach this line with no pointer-count check, so they
        // also accept multi-pointer events.
        return target.onTouchEvent(event);
    }

	/**
	 * Move events skip the visibility and enabled checks made on press. Branches that return true
	 * keep the move from the view; empty branches pass it to the view's onTouchEvent below.
	 */
	@Override
	public boolean onPointerMove(View target, float[] x, float[] y, MotionEvent event) {
		if(target == null)
		    return false;

        if(target == waveformView.playerStateView) {
            // passed on to the view below
        } else if(target == bpmDisplay) {
        } else if(target == beatDisplay) {
        } else if(target == waveView) {
            // Same 20-pixel offset as waveDown, so press and drag positions agree.
            playerIo.waveMove((int)x[0] - 20);
            return true;
        } else if(target == zoomView) {
            int[] pos = new int[x.length];
            for(int i = 0; i < x.length; i++) {
                pos[i] = (int)x[i];
            }
            playerIo.zoomMove(pos);
            return true;
        } else if(target == memoryButton
                 || target == cueOpenButton
                 || target == callLeftButton
                 || target == callRightButton
                 || target == barBackground
                 || target == trackNextButton
                 || target == trackPrevButton
                 || target == playButton2
                 || target == cueButton2
                 || target == beatFrame
                 || target == bottomSelectorF
                 || target == beatShiftLeftButton2
                 || target == beatShiftPosButton
                 || target == beatShiftRightButton
                 || target == beatBpmEditButton
                 || target == beatBpmEditText
                 || target == beatExpandButton
                 || target == beatNarrowButton) {
        } else if(target == beatUndoButton
                 || target == cueEditController
                 || target == beatVolumeView) {
        } else if(target == beatBarBackground
                 || target == cueSlotLabelJ
                 || target == beatTrackNextButton
                 || target == cueSlotLabelK) {
        } else if(target == autobeat4Button
                 || target == beatDoubleButton
                 || target == beatHalfButton
                 || target == beatResetButton
                 || target == beatSetButton) {
        } else if(target == beatMemoryButton
                 || target == beatTouchPadB
                 || target == cueBarJ) {
            // Moves are consumed here so the view does not act on them while the cue button is
            // held.
            return true;
        } else if(target == autobeat8Button
                 || target == autobeat16Button
                 || target == autobeat32Button
                 || target == beatShiftTouch) {
        } else if(target == soundVolumeButton) {
            // Dragging off the volume button releases it: its pointers are dropped from
            // beatPanel, a pending long press is cancelled and the pressed look is cleared.
            // The move is still passed to the view below.
            if(!isPointInsideView(target, x[0], y[0])) {
                beatPanel.removePointersFor(soundVolumeButton);
                soundVolumeButton.cancelLongPress();
                soundVolumeButton.setPressState(false);
            }
        } else if(target == beatUndoButton2
                  || target == beatUnitSetButton) {
        } else if(target == beatShiftLeftButton) {
            // Held shift buttons consume moves; the matching Up is sent from onPointerCancel.
            return true;
        } else if(target == beatShiftRightButton2) {
            return true;
        } else if(target == beatShiftPosButton2) {
        } else if(target == beatBpmIncButton) {
            return true;
        } else if(target == beatBpmDecButton) {
            return true;
        } else if(target == beatBpmDoubleButton
                 || target == beatBpmHalfButton
                 || target == beatIndexResetButton
                 || target == beatIndexSetButton
                 || target == beatNextButton
                 || target == beatSetLeftButton
                 || target == cueSlotLabelL
                 || target == beatCueButton
                 || target == beatSetRightButton
                 || target == cueSlotLabelM
                 || target == playButton
                 || target == beatTouchPadA
                 || target == cueBarI) {
        } else if(target == browsePanelE) {
        } else if(target == listContainerView) {
            return listContainerView.dispatchTouchEvent(event);
        }

        // Unlike the press handler, this has no fallback branch, so every other target receives
        // the move.
        return target.onTouchEvent(event);
	}

	/**
	 * Cancel handler. Every field and playerIo is null-checked here, unlike in the press and move
	 * handlers. If playerIo is null, waveView and zoomView fall through to their own onTouchEvent.
	 */
	@Override
	public boolean onPointerCancel(View target, float[] x, float[] y, MotionEvent event) {
        // Once the activity is finishing, cancels are reported as handled and nothing else is
        // touched.
        if(isFinishing()) {
            return true;
        }

		if(target == null)
		    return false;

        // The title bar is read once into a local so the null check and the comparison use the
        // same reference.
        BaseTitleBarView titleBarView = waveformView;
        if(titleBarView != null && target == titleBarView.playerStateView) {
            // passed on to the view below
        } else if(target == bpmDisplay) {
        } else if(target == beatDisplay) {
        } else if(target == waveView) {
            if(playerIo != null) {
                // A cancelled waveform drag is ended with position 0; a cancelled zoom is ended
                // with a null pointer array.
                playerIo.waveUp(0);
                return true;
            }
        } else if(target == zoomView) {
            if(playerIo != null) {
                playerIo.zoomUp(null);
                return true;
            }
        } else if(target == memoryButton
                 || target == cueOpenButton
                 || target == callLeftButton
                 || target == callRightButton
                 || target == barBackground
                 || target == trackNextButton
                 || target == trackPrevButton
                 || target == playButton2
                 || target == cueButton2
                 || target == beatFrame
                 || target == bottomSelectorF
                 || target == beatShiftLeftButton2
                 || target == beatShiftPosButton
                 || target == beatShiftRightButton
                 || target == beatBpmEditButton
                 || target == beatBpmEditText
                 || target == beatExpandButton
                 || target == beatNarrowButton) {
        } else if(target == beatUndoButton
                 || target == cueEditController
                 || target == beatVolumeView) {
        } else if(target == beatBarBackground
                 || target == cueSlotLabelJ
                 || target == beatTrackNextButton
                 || target == cueSlotLabelK) {
        } else if(target == autobeat4Button
                 || target == beatDoubleButton
                 || target == beatHalfButton
                 || target == beatResetButton
                 || target == beatSetButton) {
        } else if(target == beatMemoryButton
                 || target == beatTouchPadB
                 || target == cueBarJ) {
            // The cue buttons send their Up only here. Hot cue, loop and the other button groups
            // get no player call on cancel.
            if(playerIo != null) {
                playerIo.cueButtonUp();
            }
        } else if(target == autobeat8Button
                 || target == autobeat16Button
                 || target == autobeat32Button) {
        } else if(target == beatShiftTouch) {
            if(bottomPlayButton != null) {
                bottomPlayButton.setPressState(false);
            }
        } else if(target == soundVolumeButton) {
            if(soundVolumeButton != null) {
                soundVolumeButton.setPressState(false);
            }
        } else if(target == beatUndoButton2
                  || target == beatUnitSetButton) {
        } else if(target == beatShiftLeftButton) {
            if(playerIo != null) {
                playerIo.beatShiftLeftButtonUp();
            }
        } else if(target == beatShiftRightButton2) {
            if(playerIo != null) {
                playerIo.beatShiftRightButtonUp();
            }
        } else if(target == beatShiftPosButton2) {
        } else if(target == beatBpmIncButton) {
            // The Up is sent only for a fixed grid, matching the press path, which sends no Down
            // for a dynamic grid.
            if(playerIo != null && !playerIo.isBeatDynamic()) {
                playerIo.beatBpmIncButtonUp();
            }
        } else if(target == beatBpmDecButton) {
            if(playerIo != null && !playerIo.isBeatDynamic()) {
                playerIo.beatBpmDecButtonUp();
            }
        } else if(target == beatBpmDoubleButton
                 || target == beatBpmHalfButton
                 || target == beatIndexResetButton
                 || target == beatIndexSetButton
                 || target == beatNextButton
                 || target == beatSetLeftButton
                 || target == cueSlotLabelL
                 || target == beatCueButton
                 || target == beatSetRightButton
                 || target == cueSlotLabelM
                 || target == playButton
                 || target == beatTouchPadA
                 || target == cueBarI) {
        } else if(target == browsePanelE) {
        } else if(target == listContainerView) {
            return listContainerView.dispatchTouchEvent(event);
        }

        return target.onTouchEvent(event);
    }

	/**
	 * Orientation, play mode, dialog state and autoNext are set before the views are built.
	 * Multi-touch is switched on before the content view is attached, and the session service is
	 * started last.
	 */
	@Override
	protected void initLayout() {
		applyOrientation(2, true);
		app.setActivityId(1);
		dialogShown = app.isTimeModeRemain();
        autoNext = app.getPreparePlayMode();
		initAnimations();
		createViews();
		rebuildLayout(getResources().getConfiguration().orientation);
		// -1 is passed as the mode here.
		applyModeState(-1);
		contentView.setMultiTouchEnabled(true);
		setContentView(contentView);
		startSessionService();
	}

	@Override
	protected void releaseResources() {
	}

    @Override
    protected void onUserLeave() {
        if(beatInfo != null && beatInfo.isShown())
            beatInfo.onShown();
    }

	/**
	 * Pausing always ends this activity. The timer is stopped, then the player callback and
	 * listener are detached so the player stops calling back into this activity.
	 */
	@Override
	protected void onPausing() {
		stopPositionTimer();

        if(playerIo != null) {
            playerIo.SetCallback(false);
            playerIo.setOnRBMPlayerListener(null);
        }

        // Touches are cancelled before finish() is called. Any cancel that arrives after finish()
        // is ignored by the isFinishing check in onPointerCancel.
        cancelAllTouches();

        finish();
	}

	@Override
	protected void onResuming() {
	    // Pairs with stopPositionTimer in onPausing.
	    startPositionTimer();
	}

	
	@Override
	protected void onServiceReady() {
		dbServerIo = nativeIoBox.getDbServerIo();
		dbClient = nativeIoBox.getDbClientIo();
		playerIo = nativeIoBox.getRbmPlayerIo();
		// Only activity 0 opens the devices.
		if (activityId == 0) {
			openDevices();
		}
		deviceState = new TrackListScreen2(this, preferences, dbServerIo, dbClient, 0);
		deviceState.setPlayerListener(new HybridListListener(this));
		playerIo.setOnRBMPlayerListener(this);
		
		
		// Wave widths can only be taken once the slot layout exists.
		if(layoutSpec!=null)
		{
		    playerIo.setWaveWidth(layoutSpec.loudWaveBounds.layout.width-40, layoutSpec.zoomWaveBounds.layout.width);
		}
		if (waveView != null) {
			waveView.setTimeModeRemain(dialogShown);
			waveView.setDbClientIo(dbClient);
		}
		// An autoNext value of 0 means auto-next is on.
		playerIo.setAutoNext(0 == autoNext ? true : false);
		playerIo.SetCallback(true);
		setBeatSoundLevel(app.getMetronome());
		// Activity 4 with a source id loads that source and returns, skipping finishBeatEdit.
		// Activity 4 without one reaches finishBeatEdit. Any other nonzero id skips it while the
		// source state is 1.
		if (activityId != 0) {
			switch (activityId) {
				case 4:
						int exportyid = getIntent().getIntExtra("RBM_SINGLE_IMPORTY", -1);
						if (exportyid != -1) {
							playerIo.setSource(exportyid, -1);
							app.setLastActivityStatus(1);
							return;
						} else {
							break;
						}
			}
			
			if (activityId != 4 && 1 == app.getLastActivityStatus()) return;
		}
		finishBeatEdit();
	}

	@Override
	protected void onStopping() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is the one handled by case 0 in onOptionsItemSelected.
		MenuItem miSearch = menu.add(Menu.NONE, 0, Menu.NONE, R.string.rbms_search_button_label);
		miSearch.setIcon(android.R.drawable.ic_menu_search);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		SystemUtils.Logger.debug("onOptionsItemSelected Called. ID:" + item.getItemId());
		int id = item.getItemId();
		switch (id) {
			case 0:
				// && binds tighter than ||. The search bar opens only when no beat info panel is
				// showing and the device list exists and is visible. Otherwise the item falls
				// through to super.
				if (this.beatInfo != null && this.beatInfo.isShown() ||
				this.deviceState == null ||
				!this.deviceState.isVisible()) break;
				this.deviceState.setSearchBarVisible(true);
				return true;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}



	// ---------- RbmPlayerIo.OnRBMPlayerListener

	@Override
	public void onMessage(int state) {
		runOnUiThread(new DisplayStateRunnable(this, state));
	}

	@Override
	public void onPlayer(int state, int bookmark, int sourceSlot) {
		runOnUiThread(new ApplyModeRunnable(this, state));
	}

	
	@Override
	public void onLoud(int id, int bufIndex, int posIndex, int[] buf_channel1, int[] buf_channel2, int[] buf_channel3,
			int length, boolean is_playing, int playPositionMs, int remain) {
		if (null != waveView) {
			waveView.drawWaveform(id, bufIndex, posIndex, buf_channel1, buf_channel2, buf_channel3,
					length, is_playing, playPositionMs, remain);
		}
	}

	@Override
	public void onLoudPlayPos(int bufIndex, int posIndex, boolean is_playing, int playPositionMs, int remain) {
		if (null != waveView) {waveView.drawTimeline(bufIndex, posIndex, is_playing, playPositionMs, remain);}
	}
	

	@Override
	public void onLoudPos(int[] posArray, int posLength, boolean is_playing, int playPositionMs, int remain) {
		if (null != waveView) {
			this.waveView.drawIcons(posArray, posLength, is_playing, playPositionMs, remain);
		}
	}

	
	@Override
	public void onSongAssigned(int slot) {
		// selectedIndex is written on the calling thread before the UI runnable is posted.
		this.selectedIndex = slot;
		runOnUiThread(new TitleRefreshRunnable(this));
	}
	
	@Override
	public void onBankAssigned(int slot, int registeredSlot, int bpm_10, int depth, int delay_10000) {
	}

	
	@Override
    public void onButton(int[] buttons)
    {
        // The runnable runs later on the UI thread, so it gets its own copy instead of holding the
        // caller's array.
        int[] buf = new int[buttons.length];
        for (int i = 0; i < buttons.length; ++i) {
            buf[i] = buttons[i];
        }
		runOnUiThread(new ApplyControlStatesTask(this, new Object[]{buf}));
    }
	
	@Override
	public void onPosition(int sampleRate, int totalSamples, int playSamples, int bpm100, int bar) {
	    
        String cueTimeS = "--:--.---", loopTimeS, barTimeS;
        // Bar values outside 0..256 show a placeholder.
        if (bar<0 || bar>256){
            barTimeS = "Bars --.-";
        }else{
            // Bar numbers arrive 1-based and are shown as four-beat groups plus a beat. For
            // example, bar 9 becomes 8, which shows "Bars 02.1". Bar 0 shows "Bars 00.0".
            bar = bar-1; 
            barTimeS = new StringBuilder().append("Bars ").append((bar/4)/10).append((bar/4)%10).append(".").append(bar%4+1).toString();
        }
        if (sampleRate > 0 && totalSamples > 0) {
            // positions arrive in samples and are shown as mm:ss.mmm
            long playMs = playSamples * 1000L / sampleRate;
            long totalMs = totalSamples * 1000L / sampleRate;
            if (dialogShown) {
                // When dialogShown is set, the cue time shows time remaining rather than time
                // elapsed. This matches the waveform's remain mode set in onServiceReady.
                playMs = totalMs - playMs;
            }
            long playSec = playMs / 1000L;
            long playMin = playSec / 60L;
            long playSecRest = playSec % 60L;
            long playMilli = playMs % 1000L;
            long totalSec = totalMs / 1000L;
            long totalMin = totalSec / 60L;
            long totalSecRest = totalSec % 60L;
            long totalMilli = totalMs % 1000L;
            cueTimeS = new StringBuilder().append(playMin / 10).append(playMin % 10).append(":")
                    .append(playSecRest / 10).append(playSecRest % 10).append(".")
                    .append(playMilli / 100).append(playMilli / 10 % 10).append(playMilli % 10).toString();
            loopTimeS = new StringBuilder().append(totalMin / 10).append(totalMin % 10).append(":")
                    .append(totalSecRest / 10).append(totalSecRest % 10).append(".")
                    .append(totalMilli / 100).append(totalMilli / 10 % 10).append(totalMilli % 10).toString();
        } else {
            loopTimeS = "--:--.---";
        }
        
                 
        String bpmS ;
        if (0 == bpm100) {
            bpmS = "---.--";
        }else {
            // bpm100 is the tempo times 100. For example, 12850 splits into 128 and 50 and shows
            // "128.50". The integer part is always printed as three digits.
            int index1 = bpm100/100;
            int index_d = bpm100 -index1*100;
            bpmS = new StringBuilder().append(index1 / 100).append((index1 % 100) / 10).append(index1 % 10).append(
                    ".").append(index_d / 10).append(index_d % 10).toString();
        }
        cueButton.setText(cueTimeS);
        loopButton.setText(loopTimeS);
        barsText.setText(barTimeS);
        waveformView.setTitle(bpmS + " BPM");
        bottomPlayButton.setText(bpmS);
		
	}

	
	
	@Override
	public void onDots(int id, int bufIndex, int[] buf_channel1, int[] buf_channel2, int length, boolean is_playing, int playPositionMs, int remain) {
	}

	@Override
	public void onDotsPos(int[] posArray, int length, boolean isPlaying, int playerPos, int playPosition) {
	}

	@Override
	public void onDotsPlayPos(int ch3Position, int ch3Flag, boolean isPlaying, int playerPos, int playPosition) {
	}
	
	
	
	@Override
	public void onZoom(int channelMask, int[] buf_channel1, int[] buf_channel2,
			int[] buf_channel3, int[] buf_channel4, int barWidth) {
		if(null!=zoomView)zoomView.drawLevelBars(channelMask, buf_channel1, buf_channel2, buf_channel3, buf_channel4, barWidth);
	}



	@Override
	public void onZoom(int channelMask, int[] buf_faded1, int[] buf_faded2,
			int[] buf_faded3, int[] buf_faded4, int[] buf_channel1,
			int[] buf_channel2, int[] buf_channel3, int[] buf_channel4, int[] buf_channel5,
			int barWidth) {
		// The view draws eight arrays; the ninth, buf_channel5, is not drawn.
		if(null!=zoomView)zoomView.drawAmplitudeBars(channelMask, buf_faded1, buf_faded2, buf_faded3, buf_faded4,
				buf_channel1, buf_channel2, buf_channel3, buf_channel4, barWidth);
	}

	@Override
	public void onZoomPos(int[] posArray, int posLength) {
		if(null!=zoomView) zoomView.drawMarkers(posArray, posLength);
	}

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

		ViewRecycler.recycle(this.waveformContainer);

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

		if (this.bottomSelectorF != null) {
			this.bottomSelectorF.reset();
			this.bottomSelectorF = null;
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

		if (this.browsePanelE != null) {
			this.browsePanelE.reset();
			this.browsePanelE = null;
		}

		if (this.cueSlotLabelJ != null) {
			this.cueSlotLabelJ.reset();
			this.cueSlotLabelJ = null;
		}

		if (this.cueSlotLabelK != null) {
			this.cueSlotLabelK.reset();
			this.cueSlotLabelK = null;
		}

		if (this.cueTitleLabel != null) {
			this.cueTitleLabel.reset();
			this.cueTitleLabel = null;
		}

		if (this.cueSlotLabelL != null) {
			this.cueSlotLabelL.reset();
			this.cueSlotLabelL = null;
		}

		if (this.cueSlotLabelM != null) {
			this.cueSlotLabelM.reset();
			this.cueSlotLabelM = null;
		}

		if (this.cueBarI != null) {
			this.cueBarI.reset();
			this.cueBarI = null;
		}

		if (this.cueBarJ != null) {
			this.cueBarJ.reset();
			this.cueBarJ = null;
		}

		// backgroundView is a plain View, so it goes through ViewRecycler with no type-specific
		// release call.
		ViewRecycler.recycle(this.backgroundView);

		ViewRecycler.recycle(this.listContainerView);

		// The TrackListScreen2 is released last, after every view above has been cleared. Moving
		// it earlier changes that order.
		if (this.deviceState != null) {
			this.deviceState.releaseResources();
			this.deviceState = null;
		}
	}


	/**
	 * Static nested class, so an instance keeps no hidden reference to the enclosing activity. It
	 * holds the bounds and drawables of the prepare screen's views (player, beat and cue list
	 * screens), all null until the layout method of the orientation assigns them; construction
	 * only hands the config to OrientationLayout.
	 */
	static final class CueSlots extends OrientationLayout {
		private ViewBounds screenBounds = null;
		private ViewBounds backgroundBounds = null;
		private ViewBounds mainLayerBounds = null;
		private ViewBounds overlayLayerBounds = null;
		/**
		 * headerBounds through headerContentBounds are public, unlike the rest, so code outside this class can
		 * set or read them directly. The private slots are reachable only from inside CueSlots and
		 * HybridPlayerActivity.
		 */
		public ViewBounds headerBounds = null;
		public ViewBounds loudWaveAreaBounds = null;
		public ViewBounds zoomWaveAreaBounds = null;
		public ViewBounds headerContentBounds = null;
		private ViewBounds loudWaveBounds = null;
		private ViewBounds loudWaveTextBounds = null;
		private ViewBounds zoomWaveBounds = null;
		private ViewBounds zoomWaveLeftTextBounds = null;
		private ViewBounds zoomWaveRightTextBounds = null;
		private ViewBounds zoomWaveBottomTextBounds = null;
		private ViewBounds openBeatBounds = null;
		private ViewBounds closeBeatBounds = null;
		private ViewBounds basePanelBounds = null;
		private ViewBounds beatPanelBounds = null;
		private ViewBounds cuePanelBounds = null;
		private ViewBounds baseFrameBounds = null;
		private ViewBounds baseFrameLandBounds = null;
		private ViewBounds baseFrameHotcue4Bounds = null;
		private ViewBounds baseFrameHotcue8Bounds = null;
		private ViewBounds quantizeBounds = null;
		private ViewBounds loopInBounds = null;
		private ViewBounds loopOutBounds = null;
		private ViewBounds reloopExitBounds = null;
		private ViewBounds hotcueABounds = null;
		private ViewBounds delHotcueABounds = null;
		private ViewBounds hotcueBBounds = null;
		private ViewBounds delHotcueBBounds = null;
		private ViewBounds hotcueCBounds = null;
		private ViewBounds delHotcueCBounds = null;
		private ViewBounds hotcue4ABounds = null;
		private ViewBounds delHotcue4ABounds = null;
		private ViewBounds hotcue4BBounds = null;
		private ViewBounds delHotcue4BBounds = null;
		private ViewBounds hotcue4CBounds = null;
		private ViewBounds delHotcue4CBounds = null;
		private ViewBounds hotcue4DBounds = null;
		private ViewBounds delHotcue4DBounds = null;
		private ViewBounds hotcue8ABounds = null;
		private ViewBounds delHotcue8ABounds = null;
		private ViewBounds hotcue8BBounds = null;
		private ViewBounds delHotcue8BBounds = null;
		private ViewBounds hotcue8CBounds = null;
		private ViewBounds delHotcue8CBounds = null;
		private ViewBounds hotcue8DBounds = null;
		private ViewBounds delHotcue8DBounds = null;
		private ViewBounds hotcue8EBounds = null;
		private ViewBounds delHotcue8EBounds = null;
		private ViewBounds hotcue8FBounds = null;
		private ViewBounds delHotcue8FBounds = null;
		private ViewBounds hotcue8GBounds = null;
		private ViewBounds delHotcue8GBounds = null;
		private ViewBounds hotcue8HBounds = null;
		private ViewBounds delHotcue8HBounds = null;
		private ViewBounds hotcueBankLeftBounds = null;
		private ViewBounds hotcueBankRightBounds = null;
		private ViewBounds autobeat4Bounds = null;

		private ViewBounds autobeat8Bounds = null;
		public ViewBounds autobeat16Bounds = null;
		public ViewBounds autobeat32Bounds = null;
		private ViewBounds memoryBounds = null;
		private ViewBounds cueOpenBounds = null;
		private ViewBounds callLeftBounds = null;
		private ViewBounds callRightBounds = null;
		private ViewBounds barBounds = null;
		private ViewBounds trackNextBounds = null;
		private ViewBounds trackPrevBounds = null;
		private ViewBounds playBounds = null;
		private ViewBounds cueBounds = null;
		private ViewBounds beatFrameBounds = null;
		private ViewBounds beatUnitSetBounds = null;
		private ViewBounds beatShiftLeftBounds = null;
		private ViewBounds beatShiftPosBounds = null;
		private ViewBounds beatShiftRightBounds = null;
		private ViewBounds bpmEditBounds = null;
		private ViewBounds bpmEditTextBounds = null;
		private ViewBounds beatExpandBounds = null;
		private ViewBounds beatNarrowBounds = null;
		private ViewBounds beatDoubleBounds = null;
		private ViewBounds beatHalfBounds = null;
		private ViewBounds beatResetBounds = null;
		private ViewBounds beatSetBounds = null;
		private ViewBounds beatUndoBounds = null;
		private ViewBounds beatVolumeBounds = null;
		private ViewBounds beatBarBounds = null;
		private ViewBounds beatTrackNextBounds = null;
		private ViewBounds beatTrackPrevBounds = null;
		private ViewBounds beatPlayBounds = null;
		private ViewBounds beatCueBounds = null;
		private ViewBounds cueListFrameBounds = null;
		private ViewBounds cueListMemoryBounds = null;
		private ViewBounds cueCloseBounds = null;
		private ViewBounds cueListCallLeftBounds = null;
		private ViewBounds cueListCallRightBounds = null;
		private ViewBounds cueListBarBounds = null;
		private ViewBounds cueListTrackNextBounds = null;
		private ViewBounds cueListTrackPrevBounds = null;
		private ViewBounds cueListPlayBounds = null;
		private ViewBounds cueListCueBounds = null;
		private ViewBounds cueListBackgroundBounds = null;
		ViewBounds cueListBounds = null;


		public CueSlots(LayoutConfig config) {
			super(config);
		}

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
			mainLayerBounds = secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL,
					LayoutParamsFactory.FILL);
			overlayLayerBounds = secondaryBounds.build(null, 0, 0,
					LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
			headerBounds = secondaryBounds.build(null, 0, 0, 1136, 88);
			loudWaveAreaBounds = secondaryBounds.build(null, 0, 88, 1136, 67);
			zoomWaveAreaBounds = secondaryBounds.build(null, 0, 155, 1136, 202);
			headerContentBounds = secondaryBounds.build(null, 0, 0, 1136,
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
			loudWaveTextBounds = secondaryBounds.build(null, 0, 0, 1136, 67, 40.0F);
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
			zoomWaveLeftTextBounds = secondaryBounds.build(null, 13, 5, 135, 30, 24.0F);
			zoomWaveRightTextBounds = secondaryBounds.build(null, 988, 5, 135, 30, 24.0F);
			zoomWaveBottomTextBounds = secondaryBounds.build(null, 13, 166, 135, 30, 24.0F);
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
			basePanelBounds = secondaryBounds.build(null, 0, 357,
					LayoutParamsFactory.FILL, 243);
			beatPanelBounds = secondaryBounds.build(null, 0, 357,
					LayoutParamsFactory.FILL, 243);
			// Covers the zoom wave and the lower panel together: 155 + 445 = 600.
			cuePanelBounds = secondaryBounds.build(null, 0, 155,
					LayoutParamsFactory.FILL, 445);
			// baseFrameHotcue4Bounds repeats this image and rectangle exactly.
			baseFrameBounds = secondaryBounds.build(new int[] { R.drawable.prepare_base_frame_land_568h }, 8, 1,
					550, 20);
			baseFrameLandBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_frame2_land },
							989, 39, 14, 10);
			baseFrameHotcue4Bounds = secondaryBounds.build(new int[] { R.drawable.prepare_base_frame_land_568h }, 8, 1,
					550, 20);
			baseFrameHotcue8Bounds = secondaryBounds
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
			delHotcueABounds = secondaryBounds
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
			delHotcueBBounds = secondaryBounds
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
			delHotcueCBounds = secondaryBounds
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
			delHotcue4ABounds = secondaryBounds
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
			delHotcue4BBounds = secondaryBounds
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
			delHotcue4CBounds = secondaryBounds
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
			delHotcue4DBounds = secondaryBounds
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
			delHotcue8ABounds = secondaryBounds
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
			delHotcue8BBounds = secondaryBounds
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
			delHotcue8CBounds = secondaryBounds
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
			delHotcue8DBounds = secondaryBounds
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
			delHotcue8EBounds = secondaryBounds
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
			delHotcue8FBounds = secondaryBounds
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
			delHotcue8GBounds = secondaryBounds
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
			delHotcue8HBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_del_hotcue8_unpressed_land_568h,
							R.drawable.prepare_base_del_hotcue8_pressed_land_568h }, 386, 103, 116,
							58);
			// Both bank buttons sit at x 512, to the right of the eight-pad rows (386 + 116 =
			// 502). The upper one lines up with the pad row at y 23 and the lower one with the
			// delete row. The pressed pair repeats the unpressed pair, so pressing shows no
			// separate image.
			hotcueBankLeftBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_hotcue_bank_unlighted,
							R.drawable.prepare_base_hotcue_bank_lighted,
							R.drawable.prepare_base_hotcue_bank_unlighted,
							R.drawable.prepare_base_hotcue_bank_lighted }, 512, 23, 46, 46);
			hotcueBankRightBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_hotcue_bank_unlighted,
							R.drawable.prepare_base_hotcue_bank_lighted,
							R.drawable.prepare_base_hotcue_bank_unlighted,
							R.drawable.prepare_base_hotcue_bank_lighted }, 512, 115, 46, 46);
			// The auto-beat buttons tile 582–720–856–992–1128 with no gaps; the 4-beat button is
			// 138 wide and the others 136. They line up with the call-left, call-right, memory and
			// open columns in the row below.
			autobeat4Bounds = secondaryBounds
					.build(new int[] {
							R.drawable.prepare_base_autobeat_4_unpressed_unlighted_land_568h,
							R.drawable.prepare_base_autobeat_4_unpressed_lighted_land_568h,
							R.drawable.prepare_base_autobeat_4_pressed_unlighted_land_568h,
							R.drawable.prepare_base_autobeat_4_pressed_lighted_land_568h }, 582, 93,
							138, 62);
			autobeat8Bounds = secondaryBounds
					.build(new int[] {
							R.drawable.prepare_base_autobeat_8_unpressed_unlighted_land_568h,
							R.drawable.prepare_base_autobeat_8_unpressed_lighted_land_568h,
							R.drawable.prepare_base_autobeat_8_pressed_unlighted_land_568h,
							R.drawable.prepare_base_autobeat_8_pressed_lighted_land_568h }, 720, 93,
							136, 62);
			autobeat16Bounds = secondaryBounds
					.build(new int[] {
							R.drawable.prepare_base_autobeat_16_unpressed_unlighted_land_568h,
							R.drawable.prepare_base_autobeat_16_unpressed_lighted_land_568h,
							R.drawable.prepare_base_autobeat_16_pressed_unlighted_land_568h,
							R.drawable.prepare_base_autobeat_16_pressed_lighted_land_568h }, 856, 93,
							136, 62);
			autobeat32Bounds = secondaryBounds
					.build(new int[] {
							R.drawable.prepare_base_autobeat_32_unpressed_unlighted_land_568h,
							R.drawable.prepare_base_autobeat_32_unpressed_lighted_land_568h,
							R.drawable.prepare_base_autobeat_32_pressed_unlighted_land_568h,
							R.drawable.prepare_base_autobeat_32_pressed_lighted_land_568h }, 992, 93,
							136, 62);
			// Six images, memory, active set and active reset, each given as unpressed then
			// pressed. This button fills 856–992 in the row at y 173, after call left (582–720)
			// and call right (720–856).
			memoryBounds = secondaryBounds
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
			// cueListFrameBounds.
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
			cueListFrameBounds = secondaryBounds
					.build(new int[] { R.drawable.prepare_base_frame_land_568h }, 0, 0, 0, 0);
			// The cue-list controls repeat the main lower row shifted down by 202 px (173 → 375,
			// 175 → 377), which equals the zoom wave height.
			cueListMemoryBounds = secondaryBounds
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
            mainLayerBounds         = secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            overlayLayerBounds          = secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);

            // Header 0..88, loud wave strip 88..155, zoom area 155..474. Each y is the previous y
            // plus its height.
            headerBounds            = secondaryBounds.build(null, 0, 0, 640, 88);
            loudWaveAreaBounds      = secondaryBounds.build(null, 0, 88, 640, 67);
            // The zoom area ends at 155 + 319 = 474, which is where basePanelBounds begins.
            zoomWaveAreaBounds      = secondaryBounds.build(null, 0, 155, 640, 319);
            headerContentBounds        = secondaryBounds.build(null, 0, 0, 640, LayoutParamsFactory.FILL);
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
            zoomWaveLeftTextBounds      = secondaryBounds.build(null, 13, 0, 135, 39, 24.0f);
            zoomWaveRightTextBounds     = secondaryBounds.build(null, 496, 0, 135, 39, 24.0f);
            // This label spans 275..314, so it lies over the last rows of the zoom waveform
            // (39..319) rather than below it.
            zoomWaveBottomTextBounds   = secondaryBounds.build(null, 13, 275, 135, 39, 24.0f);

            // Three-image buttons in this method list disabled, unpressed, pressed in that order.
            openBeatBounds    = secondaryBounds.build(new int[] {R.drawable.prepare_open_beat_disabled,
                                                               R.drawable.prepare_open_beat_unpressed,
                                                               R.drawable.prepare_open_beat_pressed}, 550, 261, 80, 46);
            // Same rectangle as openBeatBounds, so the open and close buttons occupy exactly
            // the same spot.
            closeBeatBounds   = secondaryBounds.build(new int[] {R.drawable.prepare_close_beat_disabled,
                                                               R.drawable.prepare_close_beat_unpressed,
                                                               R.drawable.prepare_close_beat_pressed}, 550, 261, 80, 46);

            // 474 + 622 = 1096, so the panel runs to the bottom of the screen. Most y values
            // further down stay within this 622 height.
            basePanelBounds       = secondaryBounds.build(null, 0, 474, LayoutParamsFactory.FILL, 622);

            // The beat and cue panels reuse the player panel's rectangle, so all three panels sit
            // in the same place.
            beatPanelBounds             = secondaryBounds.build(null, 0, 474, LayoutParamsFactory.FILL, 622);
            cuePanelBounds              = secondaryBounds.build(null, 0, 474, LayoutParamsFactory.FILL, 622);
            int[]   baseFrameImages     = new int[] {R.drawable.prepare_base_frame_port_568h};
            // Starting at y 2 with height 620 ends at 622, the panel's full height.
            baseFrameBounds             = secondaryBounds.build(baseFrameImages,0,2,640,620);

            // All four numbers are zero; the field is still given a value in portrait.
            baseFrameLandBounds    = secondaryBounds.build(new int[] {R.drawable.prepare_base_frame2_land},0,0,0,0);
            // The hot cue 4 and hot cue 8 frames use the base frame's rectangle and differ only in
            // image.
            baseFrameHotcue4Bounds          = secondaryBounds.build(new int[] {R.drawable.prepare_base_frame_hotcue4_port_568h},0,2,640,620);

            baseFrameHotcue8Bounds          = secondaryBounds.build(new int[] {R.drawable.prepare_base_frame_hotcue8_port_568h},0,2,640,620);
            int[]   quantizeImages      = new int[] {
                    R.drawable.prepare_base_quantize_unpressed_unlighted_port_568h,
                    R.drawable.prepare_base_quantize_unpressed_lighted_port_568h,
                    R.drawable.prepare_base_quantize_pressed_unlighted_port_568h,
                    R.drawable.prepare_base_quantize_pressed_lighted_port_568h };
            // Four-image buttons in this method list unpressed-unlit, unpressed-lit,
            // pressed-unlit, pressed-lit in that order.
            quantizeBounds        = secondaryBounds.build(quantizeImages,10,22,176,72);

            int[]   loopInImages        = new int[] {
                    R.drawable.prepare_base_loop_in_unpressed_unlighted_port,
                    R.drawable.prepare_base_loop_in_unpressed_lighted_port,
                    R.drawable.prepare_base_loop_in_pressed_unlighted_port,
                    R.drawable.prepare_base_loop_in_pressed_lighted_port };
            // Loop in and loop out are both 124 square at y 40. Reloop/exit is 108 square at y 49,
            // so the centres line up within a pixel: 40 + 62 = 102 and 49 + 54 = 103.
            loopInBounds          = secondaryBounds.build(loopInImages,197,40,124,124);

            int[]   loopOutImages       = new int[] {
                    R.drawable.prepare_base_loop_out_unpressed_unlighted_port,
                    R.drawable.prepare_base_loop_out_unpressed_lighted_port,
                    R.drawable.prepare_base_loop_out_pressed_unlighted_port,
                    R.drawable.prepare_base_loop_out_pressed_lighted_port };
            loopOutBounds         = secondaryBounds.build(loopOutImages,319,40,124,124);

            int[]   reloopExitImages    = new int[] {
                    R.drawable.prepare_base_reloop_exit_unpressed_unlighted_port,
                    R.drawable.prepare_base_reloop_exit_unpressed_lighted_port,
                    R.drawable.prepare_base_reloop_exit_pressed_unlighted_port,
                    R.drawable.prepare_base_reloop_exit_pressed_lighted_port };
            reloopExitBounds      = secondaryBounds.build(reloopExitImages,491,49,108,108);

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
            hotcueABounds         = secondaryBounds.build(hotCueAImages,10,128,108,86);

            int[]   deleteHotCueAImages = new int[] {
                    R.drawable.prepare_base_del_hotcue_unpressed_port_568h,
                    R.drawable.prepare_base_del_hotcue_pressed_port_568h };
            // Delete buttons take two images, unpressed then pressed.
            delHotcueABounds   = secondaryBounds.build(deleteHotCueAImages,118,128,68,86);

            int[]   hotCueBImages       = new int[] {
                    R.drawable.prepare_base_hotcue_b_black_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue_b_black_pressed_port_568h,
                    R.drawable.prepare_base_hotcue_b_green_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue_b_green_pressed_port_568h,
                    R.drawable.prepare_base_hotcue_b_orange_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue_b_orange_pressed_port_568h };
            hotcueBBounds         = secondaryBounds.build(hotCueBImages,10,218,108,86);

            int[]   deleteHotCueBImages = new int[] {
                    R.drawable.prepare_base_del_hotcue_unpressed_port_568h,
                    R.drawable.prepare_base_del_hotcue_pressed_port_568h };
            delHotcueBBounds   = secondaryBounds.build(deleteHotCueBImages,118,218,68,86);

            int[]   hotCueCImages       = new int[] {
                    R.drawable.prepare_base_hotcue_c_black_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue_c_black_pressed_port_568h,
                    R.drawable.prepare_base_hotcue_c_green_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue_c_green_pressed_port_568h,
                    R.drawable.prepare_base_hotcue_c_orange_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue_c_orange_pressed_port_568h };
            hotcueCBounds         = secondaryBounds.build(hotCueCImages,10,308,108,86);

            int[]   deleteHotCueCImages = new int[] {
                    R.drawable.prepare_base_del_hotcue_unpressed_port_568h,
                    R.drawable.prepare_base_del_hotcue_pressed_port_568h };
            delHotcueCBounds   = secondaryBounds.build(deleteHotCueCImages,118,308,68,86);

            // The four-cue layout uses rows at y 130, 220, 310 and 400, still a step of 90 but 82
            // high. The delete column starts at 12 + 104 = 116.
            int[]   hotCue4AImages      = new int[] {
                    R.drawable.prepare_base_hotcue4_a_black_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue4_a_black_pressed_port_568h,
                    R.drawable.prepare_base_hotcue4_a_green_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue4_a_green_pressed_port_568h,
                    R.drawable.prepare_base_hotcue4_a_orange_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue4_a_orange_pressed_port_568h };
            hotcue4ABounds        = secondaryBounds.build(hotCue4AImages,12,130,104,82);

            int[]   deleteHotCue4AImages = new int[] {
                    R.drawable.prepare_base_del_hotcue4_unpressed_port_568h,
                    R.drawable.prepare_base_del_hotcue4_pressed_port_568h };
            delHotcue4ABounds  = secondaryBounds.build(deleteHotCue4AImages,116,130,66,82);

            int[]   hotCue4BImages      = new int[] {
                    R.drawable.prepare_base_hotcue4_b_black_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue4_b_black_pressed_port_568h,
                    R.drawable.prepare_base_hotcue4_b_green_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue4_b_green_pressed_port_568h,
                    R.drawable.prepare_base_hotcue4_b_orange_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue4_b_orange_pressed_port_568h };
            hotcue4BBounds        = secondaryBounds.build(hotCue4BImages,12,220,104,82);

            int[]   deleteHotCue4BImages = new int[] {
                    R.drawable.prepare_base_del_hotcue4_unpressed_port_568h,
                    R.drawable.prepare_base_del_hotcue4_pressed_port_568h };
            delHotcue4BBounds  = secondaryBounds.build(deleteHotCue4BImages,116,220,66,82);


            int[]   hotCue4CImages      = new int[] {
                    R.drawable.prepare_base_hotcue4_c_black_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue4_c_black_pressed_port_568h,
                    R.drawable.prepare_base_hotcue4_c_green_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue4_c_green_pressed_port_568h,
                    R.drawable.prepare_base_hotcue4_c_orange_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue4_c_orange_pressed_port_568h };
            hotcue4CBounds        = secondaryBounds.build(hotCue4CImages,12,310,104,82);


            int[]   deleteHotCue4CImages = new int[] {
                    R.drawable.prepare_base_del_hotcue4_unpressed_port_568h,
                    R.drawable.prepare_base_del_hotcue4_pressed_port_568h };
            delHotcue4CBounds  = secondaryBounds.build(deleteHotCue4CImages,116,310,66,82);

            int[]   hotCue4DImages      = new int[] {
                    R.drawable.prepare_base_hotcue4_d_black_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue4_d_black_pressed_port_568h,
                    R.drawable.prepare_base_hotcue4_d_green_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue4_d_green_pressed_port_568h,
                    R.drawable.prepare_base_hotcue4_d_orange_unpressed_port_568h,
                    R.drawable.prepare_base_hotcue4_d_orange_pressed_port_568h };
            hotcue4DBounds        = secondaryBounds.build(hotCue4DImages,12,400,104,82);

            int[]   deleteHotCue4DImages = new int[] {
                    R.drawable.prepare_base_del_hotcue4_unpressed_port_568h,
                    R.drawable.prepare_base_del_hotcue4_pressed_port_568h };
            delHotcue4DBounds  = secondaryBounds.build(deleteHotCue4DImages,116,400,66,82);


            // The eight-cue layout packs rows tighter: y 136, 210, 284 and 358, a step of 74 with
            // 66-high buttons. The last row ends at 424.
            int[]   hotCue8AImages      = new int[] {
                    R.drawable.prepare_base_hotcue8_a_black_unpressed_port,
                    R.drawable.prepare_base_hotcue8_a_black_pressed_port,
                    R.drawable.prepare_base_hotcue8_a_green_unpressed_port,
                    R.drawable.prepare_base_hotcue8_a_green_pressed_port,
                    R.drawable.prepare_base_hotcue8_a_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue8_a_orange_pressed_port };
            hotcue8ABounds        = secondaryBounds.build(hotCue8AImages,12,136,104,66);

            int[]   deleteHotCue8AImages = new int[] {
                    R.drawable.prepare_base_del_hotcue8_unpressed_port,
                    R.drawable.prepare_base_del_hotcue8_pressed_port };
            delHotcue8ABounds  = secondaryBounds.build(deleteHotCue8AImages,116,136,66,66);


            int[]   hotCue8BImages      = new int[] {
                    R.drawable.prepare_base_hotcue8_b_black_unpressed_port,
                    R.drawable.prepare_base_hotcue8_b_black_pressed_port,
                    R.drawable.prepare_base_hotcue8_b_green_unpressed_port,
                    R.drawable.prepare_base_hotcue8_b_green_pressed_port,
                    R.drawable.prepare_base_hotcue8_b_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue8_b_orange_pressed_port };
            hotcue8BBounds        = secondaryBounds.build(hotCue8BImages,12,210,104,66);

            int[]   deleteHotCue8BImages = new int[] {
                    R.drawable.prepare_base_del_hotcue8_unpressed_port,
                    R.drawable.prepare_base_del_hotcue8_pressed_port };
            delHotcue8BBounds  = secondaryBounds.build(deleteHotCue8BImages,116,210,66,66);

            int[]   hotCue8CImages      = new int[] {
                    R.drawable.prepare_base_hotcue8_c_black_unpressed_port,
                    R.drawable.prepare_base_hotcue8_c_black_pressed_port,
                    R.drawable.prepare_base_hotcue8_c_green_unpressed_port,
                    R.drawable.prepare_base_hotcue8_c_green_pressed_port,
                    R.drawable.prepare_base_hotcue8_c_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue8_c_orange_pressed_port };
            hotcue8CBounds        = secondaryBounds.build(hotCue8CImages,12,284,104,66);

            int[]   deleteHotCue8CImages = new int[] {
                    R.drawable.prepare_base_del_hotcue8_unpressed_port,
                    R.drawable.prepare_base_del_hotcue8_pressed_port };
            delHotcue8CBounds  = secondaryBounds.build(deleteHotCue8CImages,116,284,66,66);

            int[]   hotCue8DImages      = new int[] {
                    R.drawable.prepare_base_hotcue8_d_black_unpressed_port,
                    R.drawable.prepare_base_hotcue8_d_black_pressed_port,
                    R.drawable.prepare_base_hotcue8_d_green_unpressed_port,
                    R.drawable.prepare_base_hotcue8_d_green_pressed_port,
                    R.drawable.prepare_base_hotcue8_d_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue8_d_orange_pressed_port };
            hotcue8DBounds        = secondaryBounds.build(hotCue8DImages,12,358,104,66);

            int[]   deleteHotCue8DImages = new int[] {
                    R.drawable.prepare_base_del_hotcue8_unpressed_port,
                    R.drawable.prepare_base_del_hotcue8_pressed_port };
            delHotcue8DBounds  = secondaryBounds.build(deleteHotCue8DImages,116,358,66,66);

            // Cues E to H reuse the rectangles of A to D exactly (136, 210, 284, 358), so the two
            // groups of four land on the same spots.
            int[]   hotCue8EImages      = new int[] {
                    R.drawable.prepare_base_hotcue8_e_black_unpressed_port,
                    R.drawable.prepare_base_hotcue8_e_black_pressed_port,
                    R.drawable.prepare_base_hotcue8_e_green_unpressed_port,
                    R.drawable.prepare_base_hotcue8_e_green_pressed_port,
                    R.drawable.prepare_base_hotcue8_e_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue8_e_orange_pressed_port };
            hotcue8EBounds        = secondaryBounds.build(hotCue8EImages,12,136,104,66);

            int[]   deleteHotCue8EImages = new int[] {
                    R.drawable.prepare_base_del_hotcue8_unpressed_port,
                    R.drawable.prepare_base_del_hotcue8_pressed_port };
            delHotcue8EBounds  = secondaryBounds.build(deleteHotCue8EImages,116,136,66,66);

            int[]   hotCue8FImages      = new int[] {
                    R.drawable.prepare_base_hotcue8_f_black_unpressed_port,
                    R.drawable.prepare_base_hotcue8_f_black_pressed_port,
                    R.drawable.prepare_base_hotcue8_f_green_unpressed_port,
                    R.drawable.prepare_base_hotcue8_f_green_pressed_port,
                    R.drawable.prepare_base_hotcue8_f_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue8_f_orange_pressed_port };
            hotcue8FBounds        = secondaryBounds.build(hotCue8FImages,12,210,104,66);

            int[]   deleteHotCue8FImages = new int[] {
                    R.drawable.prepare_base_del_hotcue8_unpressed_port,
                    R.drawable.prepare_base_del_hotcue8_pressed_port };
            delHotcue8FBounds  = secondaryBounds.build(deleteHotCue8FImages,116,210,66,66);

            int[]   hotCue8GImages      = new int[] {
                    R.drawable.prepare_base_hotcue8_g_black_unpressed_port,
                    R.drawable.prepare_base_hotcue8_g_black_pressed_port,
                    R.drawable.prepare_base_hotcue8_g_green_unpressed_port,
                    R.drawable.prepare_base_hotcue8_g_green_pressed_port,
                    R.drawable.prepare_base_hotcue8_g_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue8_g_orange_pressed_port };
            hotcue8GBounds        = secondaryBounds.build(hotCue8GImages,12,284,104,66);

            int[]   deleteHotCue8GImages = new int[] {
                    R.drawable.prepare_base_del_hotcue8_unpressed_port,
                    R.drawable.prepare_base_del_hotcue8_pressed_port };
            delHotcue8GBounds  = secondaryBounds.build(deleteHotCue8GImages,116,284,66,66);

            int[]   hotCue8HImages      = new int[] {
                    R.drawable.prepare_base_hotcue8_h_black_unpressed_port,
                    R.drawable.prepare_base_hotcue8_h_black_pressed_port,
                    R.drawable.prepare_base_hotcue8_h_green_unpressed_port,
                    R.drawable.prepare_base_hotcue8_h_green_pressed_port,
                    R.drawable.prepare_base_hotcue8_h_orange_unpressed_port,
                    R.drawable.prepare_base_hotcue8_h_orange_pressed_port };
            hotcue8HBounds        = secondaryBounds.build(hotCue8HImages,12,358,104,66);

            int[]   deleteHotCue8HImages = new int[] {
                    R.drawable.prepare_base_del_hotcue8_unpressed_port,
                    R.drawable.prepare_base_del_hotcue8_pressed_port };
            delHotcue8HBounds  = secondaryBounds.build(deleteHotCue8HImages,116,358,66,66);

            // Images repeat unlit, lit, unlit, lit. In the four-image order used above, the
            // pressed images are therefore the same as the unpressed ones.
            int[]   hotCueBankLeftImages = new int[] {
                    R.drawable.prepare_base_hotcue_bank_unlighted,
                    R.drawable.prepare_base_hotcue_bank_lighted,
                    R.drawable.prepare_base_hotcue_bank_unlighted,
                    R.drawable.prepare_base_hotcue_bank_lighted };
            // Left and right bank buttons are 46 square at y 446, at x 12 and 138. The right one
            // ends at 184.
            hotcueBankLeftBounds        = secondaryBounds.build( hotCueBankLeftImages,12,446,46,46 );

            int[]   hotCueBankRightImages = new int[] {
                    R.drawable.prepare_base_hotcue_bank_unlighted,
                    R.drawable.prepare_base_hotcue_bank_lighted,
                    R.drawable.prepare_base_hotcue_bank_unlighted,
                    R.drawable.prepare_base_hotcue_bank_lighted };
            hotcueBankRightBounds       = secondaryBounds.build( hotCueBankRightImages,138,446,46,46 );

            // The autobeat buttons form a 2 by 2 grid. The columns start at x 457 and 548, and the
            // rows at y 170 (108 high) and 285 (107 high).
            int[]   autoBeat4Images     = new int[] {
                    R.drawable.prepare_base_autobeat_4_unpressed_unlighted_port_568h,
                    R.drawable.prepare_base_autobeat_4_unpressed_lighted_port_568h,
                    R.drawable.prepare_base_autobeat_4_pressed_unlighted_port_568h,
                    R.drawable.prepare_base_autobeat_4_pressed_lighted_port_568h };
            autobeat4Bounds       = secondaryBounds.build(autoBeat4Images,457,170,85,108);

            int[]   autoBeat8Images     = new int[] {
                    R.drawable.prepare_base_autobeat_8_unpressed_unlighted_port_568h,
                    R.drawable.prepare_base_autobeat_8_unpressed_lighted_port_568h,
                    R.drawable.prepare_base_autobeat_8_pressed_unlighted_port_568h,
                    R.drawable.prepare_base_autobeat_8_pressed_lighted_port_568h };
            autobeat8Bounds       = secondaryBounds.build(autoBeat8Images,548,170,86,108);

            int[]   autoBeat16Images    = new int[] {
                    R.drawable.prepare_base_autobeat_16_unpressed_unlighted_port_568h,
                    R.drawable.prepare_base_autobeat_16_unpressed_lighted_port_568h,
                    R.drawable.prepare_base_autobeat_16_pressed_unlighted_port_568h,
                    R.drawable.prepare_base_autobeat_16_pressed_lighted_port_568h };
            autobeat16Bounds      = secondaryBounds.build(autoBeat16Images,457,285,85,107);

            int[]   autoBeat32Images    = new int[] {
                    R.drawable.prepare_base_autobeat_32_unpressed_unlighted_port_568h,
                    R.drawable.prepare_base_autobeat_32_unpressed_lighted_port_568h,
                    R.drawable.prepare_base_autobeat_32_pressed_unlighted_port_568h,
                    R.drawable.prepare_base_autobeat_32_pressed_lighted_port_568h };
            autobeat32Bounds      = secondaryBounds.build(autoBeat32Images,548,285,86,107);

            // Six images as unpressed/pressed pairs: memory, active set, active reset. The cue
            // list screen repeats this list in cueListMemoryBounds.
            int[]   memoryImages        = new int[] {
                    R.drawable.prepare_base_memory_unpressed_port,
                    R.drawable.prepare_base_memory_pressed_port,
                    R.drawable.prepare_base_active_set_unpressed_port,
                    R.drawable.prepare_base_active_set_pressed_port,
                    R.drawable.prepare_base_active_reset_unpressed_port,
                    R.drawable.prepare_base_active_reset_pressed_port };
            // Memory spans x 407..545 and the cue open button starts at 545, so the two sit edge
            // to edge.
            memoryBounds          = secondaryBounds.build(memoryImages,407,401,138,100);

            // This follows the three-image pattern of the beat buttons, but the first slot holds
            // the pressed image where those hold a disabled one.
            int[]   cueOpenImages       = new int[] {
                    R.drawable.prepare_cue_open_pressed_port,
                    R.drawable.prepare_cue_open_unpressed_port,
                    R.drawable.prepare_cue_open_pressed_port };
            cueOpenBounds         = secondaryBounds.build(cueOpenImages,545,409,84,84);

            int[]   callLeftImages      = new int[] {
                    R.drawable.prepare_base_call_left_unpressed_port,
                    R.drawable.prepare_base_call_left_pressed_port };
            // Call left spans 3..117 and call right 117..232, so the pair is contiguous.
            callLeftBounds        = secondaryBounds.build(callLeftImages,3,401,114,100);

            int[]   callRightImages     = new int[] {
                    R.drawable.prepare_base_call_right_unpressed_port,
                    R.drawable.prepare_base_call_right_pressed_port };
            callRightBounds       = secondaryBounds.build(callRightImages,117,401,115,100);


            int[]   bottomBarImages     = new int[] { R.drawable.general_bar_640x96};
            // 526 + 96 = 622, so the bar sits flush with the bottom of the panel.
            barBounds             = secondaryBounds.build(bottomBarImages,0,526,640,96);

            int[]   trackNextImages     = new int[] {
                    R.drawable.prepare_track_next_unpressed_port,
                    R.drawable.prepare_track_next_pressed_port };
            // 456 + 184 = 640, so track next ends at the right edge. Track prev mirrors it at
            // 0..184.
            trackNextBounds       = secondaryBounds.build(trackNextImages,456,526,184,96);

            int[]   trackPrevImages     = new int[] {
                    R.drawable.prepare_track_prev_unpressed_port,
                    R.drawable.prepare_track_prev_pressed_port };
            trackPrevBounds       = secondaryBounds.build(trackPrevImages,0,526,184,96);

            int[]   playImages          = new int[] {
                    R.drawable.prepare_play_unpressed_unlighted_port,
                    R.drawable.prepare_play_unpressed_lighted_port,
                    R.drawable.prepare_play_pressed_unlighted_port,
                    R.drawable.prepare_play_pressed_lighted_port };
            // 408 + 214 = 622, so play reaches the panel bottom and overlaps the bar's height. It
            // sits between the track buttons: 210..424 lies inside the gap from 184 to 456.
            playBounds            = secondaryBounds.build(playImages,210,408,214,214);

            int[]   cueImages           = new int[] {
                    R.drawable.prepare_cue_unpressed_unlighted_port,
                    R.drawable.prepare_cue_unpressed_lighted_port,
                    R.drawable.prepare_cue_pressed_unlighted_port,
                    R.drawable.prepare_cue_pressed_lighted_port };
            // The cue button spans 184..398, leaving a 10-pixel gap above play at 408.
            cueBounds             = secondaryBounds.build(cueImages,210,184,214,214);

            int[]   beatFrameImages     = new int[] {R.drawable.prepare_beat_frame_port_568h};
            // A narrow 42-wide frame at x 551..593, spanning y 10..242.
            beatFrameBounds             = secondaryBounds.build(beatFrameImages,551,10,42,232);

            int[]   beatUnitSetImages   = new int[] {
                    R.drawable.prepare_beat_unit_set_disabled_port,
                    R.drawable.prepare_beat_unit_set_unpressed_port,
                    R.drawable.prepare_beat_unit_set_pressed_port };
            // The beat top row runs left to right: unit set 8..135, shift left 131..256, shift
            // position 256..384, shift right 384..505, BPM edit 506..633.
            beatUnitSetBounds     = secondaryBounds.build(beatUnitSetImages,8,34,127,82);

            int[]   beatShiftLeftImages = new int[] {
                    R.drawable.prepare_beat_shift_left_disabled,
                    R.drawable.prepare_beat_shift_left_unpressed,
                    R.drawable.prepare_beat_shift_left_pressed };
            beatShiftLeftBounds   = secondaryBounds.build(beatShiftLeftImages,131,20,125,113);

            int[]   beatShiftPosImages  = new int[] {
                    R.drawable.prepare_beat_shift_pos_disabled,
                    R.drawable.prepare_beat_shift_pos_unpressed,
                    R.drawable.prepare_beat_shift_pos_pressed };
            beatShiftPosBounds    = secondaryBounds.build(beatShiftPosImages,256,23,128,106);

            int[]   beatShiftRightImages = new int[] {
                    R.drawable.prepare_beat_shift_right_disabled,
                    R.drawable.prepare_beat_shift_right_unpressed,
                    R.drawable.prepare_beat_shift_right_pressed };
            beatShiftRightBounds  = secondaryBounds.build(beatShiftRightImages,384,20,121,113);

            int[]   bpmEditImages       = new int[] {
                    R.drawable.prepare_beat_bpm_edit_unpressed,
                    R.drawable.prepare_beat_bpm_edit_pressed };
            bpmEditBounds         = secondaryBounds.build(bpmEditImages,506,34,127,82);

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
            beatExpandBounds   = secondaryBounds.build(beatExpandImages,9,154,154,70);

            int[]   beatNarrowImages = new int[] {
                    R.drawable.prepare_beat_narrow_disabled_port,
                    R.drawable.prepare_beat_narrow_unpressed_port,
                    R.drawable.prepare_beat_narrow_pressed_port };
            beatNarrowBounds   = secondaryBounds.build(beatNarrowImages,9,244,154,70);

            int[]   beatDoubleImages = new int[] {
                    R.drawable.prepare_beat_double_disabled_port,
                    R.drawable.prepare_beat_double_unpressed_port,
                    R.drawable.prepare_beat_double_pressed_port };
            // The right beat column mirrors it at x 477..631 with double, half and set on the same
            // rows.
            beatDoubleBounds   = secondaryBounds.build(beatDoubleImages,477,154,154,70);

            int[]   beatHalfImages   = new int[] {
                    R.drawable.prepare_beat_half_disabled_port,
                    R.drawable.prepare_beat_half_unpressed_port,
                    R.drawable.prepare_beat_half_pressed_port };
            beatHalfBounds     = secondaryBounds.build(beatHalfImages,477,244,154,70);

            int[]   beatResetImages  = new int[] {
                    R.drawable.prepare_beat_reset_disabled_port,
                    R.drawable.prepare_beat_reset_unpressed_port,
                    R.drawable.prepare_beat_reset_pressed_port };
            beatResetBounds    = secondaryBounds.build(beatResetImages,9,334,154,70);

            int[]   beatSetImages    = new int[] {
                    R.drawable.prepare_beat_set_disabled_port,
                    R.drawable.prepare_beat_set_unpressed_port,
                    R.drawable.prepare_beat_set_pressed_port };
            beatSetBounds      = secondaryBounds.build(beatSetImages,477,334,154,70);

            int[]   beatUndoImages         = new int[] {
                    R.drawable.prepare_beat_undo_disabled_port,
                    R.drawable.prepare_beat_undo_unpressed_port,
                    R.drawable.prepare_beat_undo_pressed_port };
            // Undo and volume share y 427 and height 90, ending at 517, just above the bottom bar
            // at 526.
            beatUndoBounds           = secondaryBounds.build(beatUndoImages,8,427,157,90);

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
            beatVolumeBounds         = secondaryBounds.build(beatVolumeImages,476,427,157,90);

            int[]   beatBottomBarImages = new int[] { R.drawable.general_bar_640x96};
            // The beat screen's bottom bar, track buttons, play and cue reuse the player panel's
            // rectangles and images. Changing one set without the others puts the same control in
            // different places on different screens.
            beatBarBounds         = secondaryBounds.build(beatBottomBarImages,0,526,640,96);

            int[]   beatTrackNextImages = new int[] {
                    R.drawable.prepare_track_next_unpressed_port,
                    R.drawable.prepare_track_next_pressed_port };
            beatTrackNextBounds   = secondaryBounds.build(beatTrackNextImages,456,526,184,96);

            int[]   beatTrackPrevImages = new int[] {
                    R.drawable.prepare_track_prev_unpressed_port,
                    R.drawable.prepare_track_prev_pressed_port };
            beatTrackPrevBounds   = secondaryBounds.build(beatTrackPrevImages,0,526,184,96);

            int[]   beatPlayImages      = new int[] {
                    R.drawable.prepare_play_unpressed_unlighted_port,
                    R.drawable.prepare_play_unpressed_lighted_port,
                    R.drawable.prepare_play_pressed_unlighted_port,
                    R.drawable.prepare_play_pressed_lighted_port };
            beatPlayBounds        = secondaryBounds.build(beatPlayImages,210,408,214,214);

            int[]   beatCueImages       = new int[] {
                    R.drawable.prepare_cue_unpressed_unlighted_port,
                    R.drawable.prepare_cue_unpressed_lighted_port,
                    R.drawable.prepare_cue_pressed_unlighted_port,
                    R.drawable.prepare_cue_pressed_lighted_port };
            beatCueBounds         = secondaryBounds.build(beatCueImages,210,184,214,214);

            int[]   cueBaseFrameImages  = new int[] {R.drawable.prepare_base_frame_port_568h};
            // Same image and rectangle as baseFrameBounds.
            cueListFrameBounds          = secondaryBounds.build(cueBaseFrameImages,0,2,640,620);

            int[]   cueMemoryImages     = new int[] {
                    R.drawable.prepare_base_memory_unpressed_port,
                    R.drawable.prepare_base_memory_pressed_port,
                    R.drawable.prepare_base_active_set_unpressed_port,
                    R.drawable.prepare_base_active_set_pressed_port,
                    R.drawable.prepare_base_active_reset_unpressed_port,
                    R.drawable.prepare_base_active_reset_pressed_port };
            // This matches memoryBounds in both images and rectangle.
            cueListMemoryBounds     = secondaryBounds.build(cueMemoryImages,407,401,138,100);

            int[]   cueCloseImages   = new int[] {
                    R.drawable.prepare_cue_close_pressed_port,
                    R.drawable.prepare_cue_close_unpressed_port,
                    R.drawable.prepare_cue_close_pressed_port };
            // Same rectangle and the same pressed-first image pattern as the cue open button, so
            // close replaces open at 545, 409 on the cue list screen.
            cueCloseBounds     = secondaryBounds.build(cueCloseImages,545,409,84,84);

            int[]   cueCallLeftImages = new int[] {
                    R.drawable.prepare_base_call_left_unpressed_port,
                    R.drawable.prepare_base_call_left_pressed_port };
            cueListCallLeftBounds  = secondaryBounds.build(cueCallLeftImages,3,401,114,100);

            int[]   cueCallRightImages = new int[] {
                    R.drawable.prepare_base_call_right_unpressed_port,
                    R.drawable.prepare_base_call_right_pressed_port };
            cueListCallRightBounds = secondaryBounds.build(cueCallRightImages,117,401,115,100);

            int[]   cueBottomBarImages = new int[] { R.drawable.general_bar_640x96};
            // The cue screen's bottom bar, track buttons and play button repeat the player panel's
            // values, like the beat screen's.
            cueListBarBounds       = secondaryBounds.build(cueBottomBarImages,0,526,640,96);

            int[]   cueTrackNextImages = new int[] {
                    R.drawable.prepare_track_next_unpressed_port,
                    R.drawable.prepare_track_next_pressed_port };
            cueListTrackNextBounds = secondaryBounds.build(cueTrackNextImages,456,526,184,96);

            int[]   cueTrackPrevImages = new int[] {
                    R.drawable.prepare_track_prev_unpressed_port,
                    R.drawable.prepare_track_prev_pressed_port };
            cueListTrackPrevBounds = secondaryBounds.build(cueTrackPrevImages,0,526,184,96);

            int[]   cuePlayImages    = new int[] {
                    R.drawable.prepare_play_unpressed_unlighted_port,
                    R.drawable.prepare_play_unpressed_lighted_port,
                    R.drawable.prepare_play_pressed_unlighted_port,
                    R.drawable.prepare_play_pressed_lighted_port };
            cueListPlayBounds      = secondaryBounds.build(cuePlayImages,210,408,214,214);

            int[]   cueListCueImages = new int[] {
                    R.drawable.prepare_cue_unpressed_unlighted_port,
                    R.drawable.prepare_cue_unpressed_lighted_port,
                    R.drawable.prepare_cue_pressed_unlighted_port,
                    R.drawable.prepare_cue_pressed_lighted_port };
            // All four numbers are zero; the field is still given a value in portrait.
            cueListCueBounds   = secondaryBounds.build(cueListCueImages,0,0,0,0);

            int[]   cueListBackgroundImages = new int[] {R.drawable.prepare_cue_list_background};
            // The background spans 8..632 by 8..402.
            cueListBackgroundBounds  = secondaryBounds.build(cueListBackgroundImages,8,8,624,394);

            // The list is inset 4 pixels on every side of its background: 12..628 by 12..398.
            cueListBounds            = secondaryBounds.build(null, 12, 12, 616, 386);
        }

        @Override
        protected void layoutLandscapeSecond() {
            // Everything below is laid out on a 960 by 600 canvas. screenBounds has that size, every
            // full-width box is 960 wide, and the vertical bands add up to 600.
            screenBounds = primaryBounds.build(null, 0, 0, 960, 600);

            // backgroundBounds is the only full-size box with a drawable, the landscape background. The
            // next two full-size boxes have none.
            backgroundBounds = secondaryBounds.build(new int[]{R.drawable.prepare_background_land}, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            mainLayerBounds = secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            overlayLayerBounds = secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);


            // The vertical bands are headerBounds at 0–88, the loud wave at 88–155 (88 + 67) and
            // zoomWaveAreaBounds at 155–357 (155 + 202). basePanelBounds then fills 357 + 243 = 600. Changing
            // one band's height means moving the y of every band below it.
            headerBounds = secondaryBounds.build(null, 0, 0, 960, 88);
            loudWaveAreaBounds = secondaryBounds.build(null, 0, 88, 960, 67);
            zoomWaveAreaBounds = secondaryBounds.build(null, 0, 155, 960, 202);
            headerContentBounds = secondaryBounds.build(null, 0, 0, 960, LayoutParamsFactory.FILL);
            // The point-marker run (bars, cue, memory cues 0–8, hot cues A–H) appears in the same
            // order here and in zoomWaveBounds. Here it follows five wave entries; in zoomWaveBounds it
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
            loudWaveTextBounds = secondaryBounds.build(null, 0, 0, 960, 67, 40.0F);
            zoomWaveBounds = secondaryBounds.build(new int[]{R.drawable.prepare_zoom_wave_background_land,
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
            // zoomWaveLeftTextBounds and zoomWaveRightTextBounds mirror each other. One starts 13 px from the left edge,
            // and the other ends at 812 + 135 = 947, 13 px from the right. zoomWaveBottomTextBounds keeps the
            // left inset at y = 166, still inside a 202 px band.
            zoomWaveLeftTextBounds = secondaryBounds.build(null, 13, 5, 135, 30, 24.0F);
            zoomWaveRightTextBounds = secondaryBounds.build(null, 812, 5, 135, 30, 24.0F);
            zoomWaveBottomTextBounds = secondaryBounds.build(null, 13, 166, 135, 30, 24.0F);
            // The open and close boxes share one rect (870, 143, 80 by 46), so they occupy the
            // same place. Both lists are ordered disabled, unpressed, pressed.
            openBeatBounds = secondaryBounds.build(new int[]{R.drawable.prepare_open_beat_disabled, R.drawable.prepare_open_beat_unpressed, R.drawable.prepare_open_beat_pressed}, 870, 143, 80, 46);
            closeBeatBounds = secondaryBounds.build(new int[]{R.drawable.prepare_close_beat_disabled, R.drawable.prepare_close_beat_unpressed, R.drawable.prepare_close_beat_pressed}, 870, 143, 80, 46);

            // basePanelBounds and beatPanelBounds are identical boxes. cuePanelBounds starts at the top
            // of zoomWaveAreaBounds (155) and runs to 155 + 445 = 600, covering that band and the bottom
            // area together.
            basePanelBounds = secondaryBounds.build(null, 0, 357, LayoutParamsFactory.FILL, 243);
            beatPanelBounds = secondaryBounds.build(null, 0, 357, LayoutParamsFactory.FILL, 243);
            cuePanelBounds = secondaryBounds.build(null, 0, 155, LayoutParamsFactory.FILL, 445);
            baseFrameBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_frame_land}, 6, 1, 462, 20);
            baseFrameLandBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_frame2_land}, 830, 39, 14, 10);
            baseFrameHotcue4Bounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_frame_land}, 6, 1, 462, 20);
            // The hotcue8 frame runs from y = 1 to 1 + 160 = 161. That is exactly where the delete
            // keys end (103 + 58), so keep the two in step if pad or key heights change.
            baseFrameHotcue8Bounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_frame_hotcue8_land}, 6, 1, 468, 160);
            // The top row sits at y 14–16. Quantize covers 486–588, loop in 605–717, loop out
            // 717–831 and reloop/exit 845–951. Each four-entry list goes unpressed-unlighted,
            // unpressed-lighted, pressed-unlighted, pressed-lighted.
            quantizeBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_quantize_unpressed_unlighted_land, R.drawable.prepare_base_quantize_unpressed_lighted_land, R.drawable.prepare_base_quantize_pressed_unlighted_land, R.drawable.prepare_base_quantize_pressed_lighted_land}, 486, 16, 102, 58);
            loopInBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_loop_in_unpressed_unlighted_land, R.drawable.prepare_base_loop_in_unpressed_lighted_land, R.drawable.prepare_base_loop_in_pressed_unlighted_land, R.drawable.prepare_base_loop_in_pressed_lighted_land}, 605, 14, 112, 62);
            loopOutBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_loop_out_unpressed_unlighted_land, R.drawable.prepare_base_loop_out_unpressed_lighted_land, R.drawable.prepare_base_loop_out_pressed_unlighted_land, R.drawable.prepare_base_loop_out_pressed_lighted_land}, 717, 14, 114, 62);
            reloopExitBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_reloop_exit_unpressed_unlighted_land, R.drawable.prepare_base_reloop_exit_unpressed_lighted_land, R.drawable.prepare_base_reloop_exit_pressed_unlighted_land, R.drawable.prepare_base_reloop_exit_pressed_lighted_land}, 845, 14, 106, 62);
            // In the three-pad set, pads are 146 px wide on a 158 px pitch at x = 6, 164, 322, and
            // the last one ends at 322 + 146 = 468. The six drawables are black, green and orange,
            // each as unpressed then pressed.
            hotcueABounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue_a_black_unpressed_land, R.drawable.prepare_base_hotcue_a_black_pressed_land, R.drawable.prepare_base_hotcue_a_green_unpressed_land, R.drawable.prepare_base_hotcue_a_green_pressed_land, R.drawable.prepare_base_hotcue_a_orange_unpressed_land, R.drawable.prepare_base_hotcue_a_orange_pressed_land}, 6, 23, 146, 80);
            delHotcueABounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue_unpressed_land, R.drawable.prepare_base_del_hotcue_pressed_land}, 6, 103, 146, 58);
            hotcueBBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue_b_black_unpressed_land, R.drawable.prepare_base_hotcue_b_black_pressed_land, R.drawable.prepare_base_hotcue_b_green_unpressed_land, R.drawable.prepare_base_hotcue_b_green_pressed_land, R.drawable.prepare_base_hotcue_b_orange_unpressed_land, R.drawable.prepare_base_hotcue_b_orange_pressed_land}, 164, 23, 146, 80);
            delHotcueBBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue_unpressed_land, R.drawable.prepare_base_del_hotcue_pressed_land}, 164, 103, 146, 58);
            hotcueCBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue_c_black_unpressed_land, R.drawable.prepare_base_hotcue_c_black_pressed_land, R.drawable.prepare_base_hotcue_c_green_unpressed_land, R.drawable.prepare_base_hotcue_c_green_pressed_land, R.drawable.prepare_base_hotcue_c_orange_unpressed_land, R.drawable.prepare_base_hotcue_c_orange_pressed_land}, 322, 23, 146, 80);
            delHotcueCBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue_unpressed_land, R.drawable.prepare_base_del_hotcue_pressed_land}, 322, 103, 146, 58);
            // In the four-pad set, pads are 108 px wide on a 118 px pitch at x = 6, 124, 242, 360.
            // The last one ends at 360 + 108 = 468, the same right edge as the three-pad set.
            hotcue4ABounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue4_a_black_unpressed_land, R.drawable.prepare_base_hotcue4_a_black_pressed_land, R.drawable.prepare_base_hotcue4_a_green_unpressed_land, R.drawable.prepare_base_hotcue4_a_green_pressed_land, R.drawable.prepare_base_hotcue4_a_orange_unpressed_land, R.drawable.prepare_base_hotcue4_a_orange_pressed_land}, 6, 23, 108, 80);
            delHotcue4ABounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue4_unpressed_land, R.drawable.prepare_base_del_hotcue4_pressed_land}, 6, 103, 108, 58);
            hotcue4BBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue4_b_black_unpressed_land, R.drawable.prepare_base_hotcue4_b_black_pressed_land, R.drawable.prepare_base_hotcue4_b_green_unpressed_land, R.drawable.prepare_base_hotcue4_b_green_pressed_land, R.drawable.prepare_base_hotcue4_b_orange_unpressed_land, R.drawable.prepare_base_hotcue4_b_orange_pressed_land}, 124, 23, 108, 80);
            delHotcue4BBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue4_unpressed_land, R.drawable.prepare_base_del_hotcue4_pressed_land}, 124, 103, 108, 58);
            hotcue4CBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue4_c_black_unpressed_land, R.drawable.prepare_base_hotcue4_c_black_pressed_land, R.drawable.prepare_base_hotcue4_c_green_unpressed_land, R.drawable.prepare_base_hotcue4_c_green_pressed_land, R.drawable.prepare_base_hotcue4_c_orange_unpressed_land, R.drawable.prepare_base_hotcue4_c_orange_pressed_land}, 242, 23, 108, 80);
            delHotcue4CBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue4_unpressed_land, R.drawable.prepare_base_del_hotcue4_pressed_land}, 242, 103, 108, 58);
            hotcue4DBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue4_d_black_unpressed_land, R.drawable.prepare_base_hotcue4_d_black_pressed_land, R.drawable.prepare_base_hotcue4_d_green_unpressed_land, R.drawable.prepare_base_hotcue4_d_green_pressed_land, R.drawable.prepare_base_hotcue4_d_orange_unpressed_land, R.drawable.prepare_base_hotcue4_d_orange_pressed_land}, 360, 23, 108, 80);
            delHotcue4DBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue4_unpressed_land, R.drawable.prepare_base_del_hotcue4_pressed_land}, 360, 103, 108, 58);
            // In the eight-pad grid, pads are 92 px wide on a 102 px pitch (92 + 10 gap). Each
            // pad's delete key starts right below it, at 23 + 80 = 103.
            hotcue8ABounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue8_a_black_unpressed_land, R.drawable.prepare_base_hotcue8_a_black_pressed_land, R.drawable.prepare_base_hotcue8_a_green_unpressed_land, R.drawable.prepare_base_hotcue8_a_green_pressed_land, R.drawable.prepare_base_hotcue8_a_orange_unpressed_land, R.drawable.prepare_base_hotcue8_a_orange_pressed_land}, 6, 23, 92, 80);
            delHotcue8ABounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue8_unpressed_land, R.drawable.prepare_base_del_hotcue8_pressed_land}, 6, 103, 92, 58);
            hotcue8BBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue8_b_black_unpressed_land, R.drawable.prepare_base_hotcue8_b_black_pressed_land, R.drawable.prepare_base_hotcue8_b_green_unpressed_land, R.drawable.prepare_base_hotcue8_b_green_pressed_land, R.drawable.prepare_base_hotcue8_b_orange_unpressed_land, R.drawable.prepare_base_hotcue8_b_orange_pressed_land}, 108, 23, 92, 80);
            delHotcue8BBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue8_unpressed_land, R.drawable.prepare_base_del_hotcue8_pressed_land}, 108, 103, 92, 58);
            hotcue8CBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue8_c_black_unpressed_land, R.drawable.prepare_base_hotcue8_c_black_pressed_land, R.drawable.prepare_base_hotcue8_c_green_unpressed_land, R.drawable.prepare_base_hotcue8_c_green_pressed_land, R.drawable.prepare_base_hotcue8_c_orange_unpressed_land, R.drawable.prepare_base_hotcue8_c_orange_pressed_land}, 210, 23, 92, 80);
            delHotcue8CBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue8_unpressed_land, R.drawable.prepare_base_del_hotcue8_pressed_land}, 210, 103, 92, 58);
            hotcue8DBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue8_d_black_unpressed_land, R.drawable.prepare_base_hotcue8_d_black_pressed_land, R.drawable.prepare_base_hotcue8_d_green_unpressed_land, R.drawable.prepare_base_hotcue8_d_green_pressed_land, R.drawable.prepare_base_hotcue8_d_orange_unpressed_land, R.drawable.prepare_base_hotcue8_d_orange_pressed_land}, 312, 23, 92, 80);
            delHotcue8DBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue8_unpressed_land, R.drawable.prepare_base_del_hotcue8_pressed_land}, 312, 103, 92, 58);
            // Pads E to H reuse the x positions of A to D (6, 108, 210, 312). Both banks of four
            // share the same spots and would overlap if shown together.
            hotcue8EBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue8_e_black_unpressed_land, R.drawable.prepare_base_hotcue8_e_black_pressed_land, R.drawable.prepare_base_hotcue8_e_green_unpressed_land, R.drawable.prepare_base_hotcue8_e_green_pressed_land, R.drawable.prepare_base_hotcue8_e_orange_unpressed_land, R.drawable.prepare_base_hotcue8_e_orange_pressed_land}, 6, 23, 92, 80);
            delHotcue8EBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue8_unpressed_land, R.drawable.prepare_base_del_hotcue8_pressed_land}, 6, 103, 92, 58);
            hotcue8FBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue8_f_black_unpressed_land, R.drawable.prepare_base_hotcue8_f_black_pressed_land, R.drawable.prepare_base_hotcue8_f_green_unpressed_land, R.drawable.prepare_base_hotcue8_f_green_pressed_land, R.drawable.prepare_base_hotcue8_f_orange_unpressed_land, R.drawable.prepare_base_hotcue8_f_orange_pressed_land}, 108, 23, 92, 80);
            delHotcue8FBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue8_unpressed_land, R.drawable.prepare_base_del_hotcue8_pressed_land}, 108, 103, 92, 58);
            hotcue8GBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue8_g_black_unpressed_land, R.drawable.prepare_base_hotcue8_g_black_pressed_land, R.drawable.prepare_base_hotcue8_g_green_unpressed_land, R.drawable.prepare_base_hotcue8_g_green_pressed_land, R.drawable.prepare_base_hotcue8_g_orange_unpressed_land, R.drawable.prepare_base_hotcue8_g_orange_pressed_land}, 210, 23, 92, 80);
            delHotcue8GBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue8_unpressed_land, R.drawable.prepare_base_del_hotcue8_pressed_land}, 210, 103, 92, 58);
            hotcue8HBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue8_h_black_unpressed_land, R.drawable.prepare_base_hotcue8_h_black_pressed_land, R.drawable.prepare_base_hotcue8_h_green_unpressed_land, R.drawable.prepare_base_hotcue8_h_green_pressed_land, R.drawable.prepare_base_hotcue8_h_orange_unpressed_land, R.drawable.prepare_base_hotcue8_h_orange_pressed_land}, 312, 23, 92, 80);
            delHotcue8HBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_del_hotcue8_unpressed_land, R.drawable.prepare_base_del_hotcue8_pressed_land}, 312, 103, 92, 58);
            // The bank selectors sit right of the eight-pad grid. The last pad ends at 312 + 92 =
            // 404, a 12 px gap gives 416, and 416 + 46 = 462 stays inside the 468-wide frame. The
            // other four-entry lists name unpressed/pressed by unlighted/lighted. This list
            // repeats unlighted and lighted, so pressing does not change the look; only the light
            // state does.
            hotcueBankLeftBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue_bank_unlighted, R.drawable.prepare_base_hotcue_bank_lighted, R.drawable.prepare_base_hotcue_bank_unlighted, R.drawable.prepare_base_hotcue_bank_lighted}, 416, 23, 46, 46);
            hotcueBankRightBounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_hotcue_bank_unlighted, R.drawable.prepare_base_hotcue_bank_lighted, R.drawable.prepare_base_hotcue_bank_unlighted, R.drawable.prepare_base_hotcue_bank_lighted}, 416, 115, 46, 46);
            // The autobeat row at y = 94 is edge to edge: 485 + 118 = 603, 603 + 116 = 719, 719 +
            // 116 = 835, 835 + 116 = 951.
            autobeat4Bounds = secondaryBounds.build(new int[]{R.drawable.prepare_base_autobeat_4_unpressed_unlighted_land, R.drawable.prepare_base_autobeat_4_unpressed_lighted_land, R.drawable.prepare_base_autobeat_4_pressed_unlighted_land, R.drawable.prepare_base_autobeat_4_pressed_lighted_land}, 485, 94, 118, 62);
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
            // zoomWaveAreaBounds. Row y 174 becomes 376 and button y 176 becomes 378, with x and sizes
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
            cueListBounds = secondaryBounds.build(null, 12, 8, 936, 357);
        }

        @Override
        protected void layoutPortraitSecond() {

            // The root is built from primaryBounds, and every other rectangle below from
            // secondaryBounds. The 920 px height is header 88 + loud wave 67 + zoom wave 202 +
            // panel 563.
            screenBounds = primaryBounds.build(null, 0, 0, 640, 920);

            backgroundBounds = secondaryBounds.build(new int[]{R.drawable.prepare_background_port}, 0, 0,
                    LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            // The main and overlay layers both fill the root, so they cover the same area.
            mainLayerBounds = secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            overlayLayerBounds = secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            headerBounds = secondaryBounds.build(null, 0, 0, 640, 88);
            // The loud wave frame starts at 88, where the header ends. It ends at 88 + 67 = 155,
            // the zoom frame's start. The zoom frame ends at 155 + 202 = 357, the panels' start.
            loudWaveAreaBounds = secondaryBounds.build(null, 0, 88, 640, 67);
            zoomWaveAreaBounds = secondaryBounds.build(null, 0, 155, 640, 202);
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
}
