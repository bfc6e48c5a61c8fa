package jp.selvedex.prosv.android.rbm.link;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import jp.selvedex.prosv.android.rbm.colorpicker.RatingStarView;
import jp.selvedex.prosv.android.rbm.list.BaseListFragment;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.BitmapImageView;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.network.NetworkStatusObserver;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayout;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;
import jp.selvedex.prosv.android.rbm.link.button.StateImageView;
import jp.selvedex.prosv.android.rbm.link.button.VisibleStateView;
import jp.selvedex.prosv.android.rbm.link.button.WaveformView;
import jp.selvedex.prosv.android.rbm.link.indicator.TrackInfoView;
import jp.selvedex.prosv.android.rbm.link.panel.LinkController;
import jp.selvedex.prosv.android.rbm.menubar.MenuToolBar;
import jp.selvedex.prosv.android.rbm.touch.ButtonGroupLayout;
import jp.selvedex.prosv.android.rbm.touch.MultiTouchFrame;
import jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView;
import jp.selvedex.prosv.android.rbm.nativeio.BeatAnalyzerIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;
import jp.selvedex.prosv.android.rbm.nativeio.RbmWiredLinkIo;

/**
 * The ClickableViewAccessibility lint check is suppressed because this activity is a
 * View.OnTouchListener. That check flags touch handling on views that do not also call
 * performClick().
 */
@SuppressLint({"ClickableViewAccessibility"})
public class RbmLinkActivity extends BaseActivity implements RbmLinkIo.OnLinkApiCallbackListener, NetworkStatusObserver.StatusListener, View.OnTouchListener, RbmWiredLinkIo.OnWiredLinkCallbackListener, DbServerIo.OnDBServerListener, DbClientIo.OnDBClientErrorHandler, BeatAnalyzerIo.OnWaveProgressListener {
    // Values are held through WeakReference, so a cached entry does not by itself keep its object
    // alive. get() on an entry can return null once the object has been collected.
    HashMap<String, WeakReference<android.support.v4.app.j>> fragmentCache;
    RbmLinkType.DeviceType deviceType = RbmLinkType.DeviceType.ANDROID;
    RbmLinkIo linkIo = null;
    RbmWiredLinkIo wiredLinkIo = null;
    DbServerIo dbServerIo = null;
    DbClientIo dbClientIo = null;
    DbClientIo dbClientAlt = null;
    BeatAnalyzerIo beatAnalyzerIo = null;
    NetworkStatusObserver linkApiClient = null;
    private String bssid = null;
    private int ipAddress = 0;
    private int deviceIndex = 0;
    private int connectTimeout = 40;
    LinkPlayerStatus linkState = null;
    int playerId = 0;
    BaseListFragment listFragment = null;
    int currentMode = 1;
    TrackInfo trackInfo = null;
    boolean connected = false;
    private boolean hasPendingUpdate = false;
    private LayoutRects layoutRects = null;
    private FrameLayout overlayLayout = null;
    BaseTitleBarView devicePanel = null;
    private FrameLayout overlayFrame = null;
    private BitmapImageView aeroIcon = null;
    private AutoResizeTextView buttonA = null;
    private WaveformView waveformView = null;
    private BitmapImageView artistIconView = null;
    private AutoResizeTextView artistText = null;
    private BitmapImageView albumIconView = null;
    private AutoResizeTextView albumText = null;
    private AutoResizeTextView bpmLabelView = null;
    private AutoResizeTextView bpmText = null;
    private AutoResizeTextView bpmUnitView = null;
    private RatingStarView[] centerArtwork = null;
    private AutoResizeTextView buttonG = null;
    private AutoResizeTextView bottomPanel = null;
    private ImageView artworkView = null;
    private ImageView colorArtView = null;
    private AutoResizeTextView buttonI = null;
    private AutoResizeTextView buttonJ = null;
    private AutoResizeTextView buttonK = null;
    private ScrollView scrollView = null;
    private TextView messageText = null;
    private jp.selvedex.prosv.android.rbm.editlist.StateImageView autoLoadCheckBox = null;
    private BitmapImageView bottomPanel2 = null;
    private FrameLayout contentContainer = null;
    private BitmapImageView deviceIconView = null;
    ProgressBar[] channelBars = null;
    StateImageView[] aeroPadButtons = null;
    VisibleStateView[] aeroPadIndicators = null;
    ProgressBar[] deviceProgressBars = null;
    StateImageView[] cdjPadButtons = null;
    VisibleStateView[] cdjPadIndicators = null;
    private BitmapImageView bottomBar = null;
    ProgressBar[] channelBarsC = null;
    StateImageView[] altRowItems = null;
    VisibleStateView[] channelLabelsC = null;
    private BitmapImageView panelG = null;
    ProgressBar[] altProgressBars = null;
    StateImageView[] bottomGauges = null;
    VisibleStateView[] bottomPadOverlays = null;
    BitmapImageView[] bannerViews = null;
    MasterIndicatorView[] channelItems = null;
    BitmapImageView[] bannerViews2 = null;
    AutoResizeTextView[] bottomHints = null;
    private FrameLayout blackOverlay = null;
    private TrackInfoView[] bottomIcons = null;
    LinkController connectionManager = null;
    private MenuToolBar analyzerController = null;
    private FrameLayout deviceSelectLayout = null;
    ButtonGroupLayout cdjConnectView = null;
    ButtonGroupLayout dataStore = null;
    AutoResizeButton connectionInfoView = null;
    private AutoResizeTextView buttonL = null;
    private ImageView dragImage = null;

    // Holds one ScaledLayoutParams field, or array of them, for view fields of the same name in
    // the outer class. Some fields here, such as fadeRects and arrowRects, have no view field of
    // that name in the activity.
    private static final class LayoutRects extends ScaledLayout {
        public ScaledLayoutParams overlayLayout = null;
        public ScaledLayoutParams devicePanel = null;
        public ScaledLayoutParams overlayFrame = null;
        public ScaledLayoutParams aeroIcon = null;
        public ScaledLayoutParams buttonA = null;
        public ScaledLayoutParams waveformView = null;
        public ScaledLayoutParams artistIconView = null;
        public ScaledLayoutParams artistText = null;
        public ScaledLayoutParams albumIconView = null;
        public ScaledLayoutParams albumText = null;
        public ScaledLayoutParams bpmLabelView = null;
        public ScaledLayoutParams bpmText = null;
        public ScaledLayoutParams bpmUnitView = null;
        public ScaledLayoutParams[] centerArtwork = null;
        public ScaledLayoutParams buttonG = null;
        public ScaledLayoutParams bottomPanel = null;
        public ScaledLayoutParams artworkView = null;
        public ScaledLayoutParams colorArtView = null;
        public ScaledLayoutParams buttonI = null;
        public ScaledLayoutParams buttonJ = null;
        public ScaledLayoutParams buttonK = null;
        public ScaledLayoutParams scrollView = null;
        public ScaledLayoutParams autoLoadCheckBox = null;
        public ScaledLayoutParams bottomPanel2 = null;
        public ScaledLayoutParams contentContainer = null;
        public ScaledLayoutParams deviceIconView = null;
        public ScaledLayoutParams[] channelBars = null;
        public ScaledLayoutParams[] aeroPadButtons = null;
        public ScaledLayoutParams[] aeroPadIndicators = null;
        public ScaledLayoutParams[] deviceProgressBars = null;
        public ScaledLayoutParams[] cdjPadButtons = null;
        public ScaledLayoutParams[] cdjPadIndicators = null;
        public ScaledLayoutParams[] channelBarsC = null;
        public ScaledLayoutParams[] altRowItems = null;
        public ScaledLayoutParams[] channelLabelsC = null;
        public ScaledLayoutParams[] fadeRects = null;
        public ScaledLayoutParams[] arrowRects = null;
        public ScaledLayoutParams[] fadeRectsC = null;
        public ScaledLayoutParams[] arrowRectsC = null;
        public ScaledLayoutParams[] fadeRectsG = null;
        public ScaledLayoutParams[] arrowRectsG = null;
        public ScaledLayoutParams[] cellViewsA = null;
        public ScaledLayoutParams[] keyViewsA = null;
        public ScaledLayoutParams[] cellViewsC = null;
        public ScaledLayoutParams[] keyViewsC = null;
        public ScaledLayoutParams[] cellViewsB = null;
        public ScaledLayoutParams[] thumbViewsG = null;
        public ScaledLayoutParams[] textViewsG = null;
        public ScaledLayoutParams[] cellViewsG = null;
        public ScaledLayoutParams[] stateViewsB = null;
        public ScaledLayoutParams[] iconViewsB = null;
        public ScaledLayoutParams[] nameViewsA = null;
        public ScaledLayoutParams[] numberViewsB = null;
        public ScaledLayoutParams[] colorIconsG = null;
        public ScaledLayoutParams[] dateViewsG = null;
        public ScaledLayoutParams[] labelColorCur = null;
        public ScaledLayoutParams[] labelColorNext = null;
        public ScaledLayoutParams[] verticalImages = null;
        public ScaledLayoutParams[] horizontalImages = null;
        public ScaledLayoutParams panelG = null;
        public ScaledLayoutParams[] altProgressBars = null;
        public ScaledLayoutParams[] bottomGauges = null;
        public ScaledLayoutParams[] bottomPadOverlays = null;
        public ScaledLayoutParams[] bannerViews = null;
        public ScaledLayoutParams[] channelItems = null;
        public ScaledLayoutParams[] bannerViews2 = null;
        public ScaledLayoutParams[] bottomHints = null;
        public ScaledLayoutParams blackOverlay = null;
        public ScaledLayoutParams[] bottomIcons = null;
        public ScaledLayoutParams[] labelViews = null;
        public ScaledLayoutParams[] upperImages = null;
        public ScaledLayoutParams[] lowerImages = null;
        public ScaledLayoutParams[] alphaLabels = null;
        public ScaledLayoutParams[] cdjGroupsH = null;
        public ScaledLayoutParams[] cdjGroupsD = null;
        public ScaledLayoutParams[] bpmIconViews = null;
        public ScaledLayoutParams[] axisIconImages = null;
        public ScaledLayoutParams deviceSelectLayout = null;
        public ScaledLayoutParams connectionInfoView = null;
        public ScaledLayoutParams buttonL = null;
        public ScaledLayoutParams dragImage = null;
        private ScaledLayoutParams colorPickerFrame = null;
    }

    // Tears down every view and helper object this activity holds. Each field is handled in one of
    // two ways. Some are released and then set to null. The rest are passed through a ViewUtils
    // helper, and its result is stored back in the same field. The null checks on the released
    // objects mean a second call skips anything already released.
    @Override // jp.selvedex.prosv.android.rbm.editlist.BaseActivity
    protected void onDestroyCleanup() {
        // Runs first, before any field below is cleared.
        removeOverlay();
        this.dragImage = ViewUtils.clearImageView(this.dragImage);
        // trackInfo is released and set to null, so a repeat cleanup never calls release() on it
        // twice.
        if (this.trackInfo != null) {
            this.trackInfo.release();
            this.trackInfo = null;
        }
        // contentView is inherited from BaseActivity, and the helper's result is cast back to
        // MultiTouchFrame. A null result passes the cast, but a returned FrameLayout that is not a
        // MultiTouchFrame would throw ClassCastException here.
        this.contentView = (MultiTouchFrame) ViewUtils.clearFrameLayout(this.contentView);
        this.overlayLayout = ViewUtils.clearFrameLayout(this.overlayLayout);
        // devicePanel needs its own release() rather than a ViewUtils helper, and it is set to
        // null afterwards so the check guards against a second release.
        if (this.devicePanel != null) {
            this.devicePanel.release();
            this.devicePanel = null;
        }
        this.overlayFrame = ViewUtils.clearFrameLayout(this.overlayFrame);
        this.aeroIcon = ViewUtils.clearBitmapImageView(this.aeroIcon);
        this.buttonA = ViewUtils.clearAutoResizeTextView(this.buttonA);
        if (this.waveformView != null) {
            this.waveformView.release();
            this.waveformView = null;
        }
        this.artistIconView = ViewUtils.clearBitmapImageView(this.artistIconView);
        this.artistText = ViewUtils.clearAutoResizeTextView(this.artistText);
        this.albumIconView = ViewUtils.clearBitmapImageView(this.albumIconView);
        this.albumText = ViewUtils.clearAutoResizeTextView(this.albumText);
        this.bpmLabelView = ViewUtils.clearAutoResizeTextView(this.bpmLabelView);
        this.bpmText = ViewUtils.clearAutoResizeTextView(this.bpmText);
        this.bpmUnitView = ViewUtils.clearAutoResizeTextView(this.bpmUnitView);
        // Each slot is replaced by the helper's result, and then the whole array is dropped. This
        // while loop visits indices 0 to length - 1, the same as the for loops below. The outer
        // null check makes a repeat call a no-op for this group.
        if (this.centerArtwork != null) {
            int i = 0;
            while (true) {
                if (i >= this.centerArtwork.length) {
                    break;
                }
                this.centerArtwork[i] = ViewUtils.clearRatingStarView(this.centerArtwork[i]);
                i++;
            }
            this.centerArtwork = null;
        }
        this.buttonG = ViewUtils.clearAutoResizeTextView(this.buttonG);
        this.bottomPanel = ViewUtils.clearAutoResizeTextView(this.bottomPanel);
        this.artworkView = ViewUtils.clearImageView(this.artworkView);
        this.colorArtView = ViewUtils.clearImageView(this.colorArtView);
        this.buttonI = ViewUtils.clearAutoResizeTextView(this.buttonI);
        this.buttonJ = ViewUtils.clearAutoResizeTextView(this.buttonJ);
        this.buttonK = ViewUtils.clearAutoResizeTextView(this.buttonK);
        this.scrollView = ViewUtils.clearScrollView(this.scrollView);
        this.messageText = ViewUtils.clearTextView(this.messageText);
        this.autoLoadCheckBox = ViewUtils.clearStateImageView(this.autoLoadCheckBox);
        this.bottomPanel2 = ViewUtils.clearBitmapImageView(this.bottomPanel2);
        this.contentContainer = ViewUtils.clearFrameLayout(this.contentContainer);
        this.deviceIconView = ViewUtils.clearBitmapImageView(this.deviceIconView);
        // This and the loops below follow the same pattern. Each element is passed through its
        // matching ViewUtils helper and stored back, then the array is set to null. A later call
        // finds null and skips the group.
        if (this.channelBars != null) {
            for (int i2 = 0; i2 < this.channelBars.length; i2++) {
                this.channelBars[i2] = ViewUtils.clearProgressBar(this.channelBars[i2]);
            }
            this.channelBars = null;
        }
        if (this.aeroPadButtons != null) {
            for (int i3 = 0; i3 < this.aeroPadButtons.length; i3++) {
                this.aeroPadButtons[i3] = ViewUtils.clearStateImageView(this.aeroPadButtons[i3]);
            }
            this.aeroPadButtons = null;
        }
        if (this.aeroPadIndicators != null) {
            for (int i4 = 0; i4 < this.aeroPadIndicators.length; i4++) {
                this.aeroPadIndicators[i4] = ViewUtils.clearVisibleStateView(this.aeroPadIndicators[i4]);
            }
            this.aeroPadIndicators = null;
        }
        if (this.deviceProgressBars != null) {
            for (int i5 = 0; i5 < this.deviceProgressBars.length; i5++) {
                this.deviceProgressBars[i5] = ViewUtils.clearProgressBar(this.deviceProgressBars[i5]);
            }
            this.deviceProgressBars = null;
        }
        if (this.cdjPadButtons != null) {
            for (int i6 = 0; i6 < this.cdjPadButtons.length; i6++) {
                this.cdjPadButtons[i6] = ViewUtils.clearStateImageView(this.cdjPadButtons[i6]);
            }
            this.cdjPadButtons = null;
        }
        if (this.cdjPadIndicators != null) {
            for (int i7 = 0; i7 < this.cdjPadIndicators.length; i7++) {
                this.cdjPadIndicators[i7] = ViewUtils.clearVisibleStateView(this.cdjPadIndicators[i7]);
            }
            this.cdjPadIndicators = null;
        }
        this.bottomBar = ViewUtils.clearBitmapImageView(this.bottomBar);
        if (this.channelBarsC != null) {
            for (int i8 = 0; i8 < this.channelBarsC.length; i8++) {
                this.channelBarsC[i8] = ViewUtils.clearProgressBar(this.channelBarsC[i8]);
            }
            this.channelBarsC = null;
        }
        if (this.altRowItems != null) {
            for (int i9 = 0; i9 < this.altRowItems.length; i9++) {
                this.altRowItems[i9] = ViewUtils.clearStateImageView(this.altRowItems[i9]);
            }
            this.altRowItems = null;
        }
        if (this.channelLabelsC != null) {
            for (int i10 = 0; i10 < this.channelLabelsC.length; i10++) {
                this.channelLabelsC[i10] = ViewUtils.clearVisibleStateView(this.channelLabelsC[i10]);
            }
            this.channelLabelsC = null;
        }
        this.panelG = ViewUtils.clearBitmapImageView(this.panelG);
        if (this.altProgressBars != null) {
            for (int i11 = 0; i11 < this.altProgressBars.length; i11++) {
                this.altProgressBars[i11] = ViewUtils.clearProgressBar(this.altProgressBars[i11]);
            }
            this.altProgressBars = null;
        }
        if (this.bottomGauges != null) {
            for (int i12 = 0; i12 < this.bottomGauges.length; i12++) {
                this.bottomGauges[i12] = ViewUtils.clearStateImageView(this.bottomGauges[i12]);
            }
            this.bottomGauges = null;
        }
        if (this.bottomPadOverlays != null) {
            for (int i13 = 0; i13 < this.bottomPadOverlays.length; i13++) {
                this.bottomPadOverlays[i13] = ViewUtils.clearVisibleStateView(this.bottomPadOverlays[i13]);
            }
            this.bottomPadOverlays = null;
        }
        if (this.bannerViews != null) {
            for (int i14 = 0; i14 < this.bannerViews.length; i14++) {
                this.bannerViews[i14] = ViewUtils.clearBitmapImageView(this.bannerViews[i14]);
            }
            this.bannerViews = null;
        }
        if (this.channelItems != null) {
            for (int i15 = 0; i15 < this.channelItems.length; i15++) {
                this.channelItems[i15] = ViewUtils.clearMasterIndicatorView(this.channelItems[i15]);
            }
            this.channelItems = null;
        }
        if (this.bannerViews2 != null) {
            for (int i16 = 0; i16 < this.bannerViews2.length; i16++) {
                this.bannerViews2[i16] = ViewUtils.clearBitmapImageView(this.bannerViews2[i16]);
            }
            this.bannerViews2 = null;
        }
        if (this.bottomHints != null) {
            for (int i17 = 0; i17 < this.bottomHints.length; i17++) {
                this.bottomHints[i17] = ViewUtils.clearAutoResizeTextView(this.bottomHints[i17]);
            }
            this.bottomHints = null;
        }
        this.blackOverlay = ViewUtils.clearFrameLayout(this.blackOverlay);
        if (this.bottomIcons != null) {
            for (int i18 = 0; i18 < this.bottomIcons.length; i18++) {
                this.bottomIcons[i18] = ViewUtils.clearTrackInfoView(this.bottomIcons[i18]);
            }
            this.bottomIcons = null;
        }
        // connectionManager, analyzerController, cdjConnectView and dataStore are each released
        // through their own release(). Setting each to null afterwards keeps a repeat cleanup from
        // releasing them again.
        if (this.connectionManager != null) {
            this.connectionManager.release();
            this.connectionManager = null;
        }
        if (this.analyzerController != null) {
            this.analyzerController.release();
            this.analyzerController = null;
        }
        this.deviceSelectLayout = ViewUtils.clearFrameLayout(this.deviceSelectLayout);
        if (this.cdjConnectView != null) {
            this.cdjConnectView.release();
            this.cdjConnectView = null;
        }
        if (this.dataStore != null) {
            this.dataStore.release();
            this.dataStore = null;
        }
        this.connectionInfoView = ViewUtils.clearAutoResizeButton(this.connectionInfoView);
        this.buttonL = ViewUtils.clearAutoResizeTextView(this.buttonL);
        // listFragment is released before fragmentCache is emptied below.
        if (this.listFragment != null) {
            this.listFragment.release();
            this.listFragment = null;
        }
        // The map is emptied but the field itself is kept, so it stays non-null after cleanup.
        // Because the values are weak references, clearing only drops the keys and references, not
        // the objects they point to.
        if (this.fragmentCache != null) {
            this.fragmentCache.clear();
        }
        // Runs last, after every view field above has been cleared or released.
        recycleBitmaps();
    }
}
