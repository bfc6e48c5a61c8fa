package jp.selvedex.prosv.android.rbm.prepare;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import app.system.SystemUtils;
import com.fortysevendeg.swipelistview.SwipeListView;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.colorpicker.TrackInfoPanel;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.MultiTouchView;
import jp.selvedex.prosv.android.rbm.editlist.TextSurfaceView;
import jp.selvedex.prosv.android.rbm.list.BaseListFragment;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;
import jp.selvedex.prosv.android.rbm.nativeio.RbmPlayerIo;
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

/*
 * View creation for the prepare screen, plus the configuration-change and back-key handling.
 */
public class HybridPlayerActivity extends BaseActivity
        implements MultiTouchView.MultiTouchListener, RbmPlayerIo.OnRBMPlayerListener {
    static final String TAG;
    private boolean dialogShown = false;

    CueSlots layoutSpec = null;
    private FrameLayout bpmPanel = null;
    private ActionImageButton bpmLabelView = null;
    private FrameLayout panelFrame = null;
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
        panelFrame = new FrameLayout(this);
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
        beatSetLabel = new ActionImageButton(this, preferences);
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
        soundVolumeButton.setOnLongClickListener(new VolumeLongClickListener(this));
        cueEditLabel = new ActionImageButton(this, preferences);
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
        listContainerView = new SwipeListView(this,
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
            listScreen.applyOrientation(orientation);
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
                        slots.waveSlot.bounds.width - 40,
                        layoutSpec.zoomWaveSlot.bounds.width
                );
            }
            onMessage(0);
            // Time mode is read again from the app on every configuration change and pushed to the
            // wave view. The view was created with the value held at that time.
            dialogShown = app.isTimeModeRemain();
            autoNext = app.getAutoNextMode();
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
                    if (beatState != null && beatState.isOpen()) {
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
                    if (deviceState != null && deviceState.isOpen()) {
                        this.deviceState.hide();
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

}
