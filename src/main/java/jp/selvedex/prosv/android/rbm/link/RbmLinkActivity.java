package jp.selvedex.prosv.android.rbm.link;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import app.bitmap.BitmapUtils;
import app.dialog.AlertDialogFragment;
import app.dialog.ProgressDialogFragment;
import app.system.SystemUtils.Logger;
import app.system.SystemUtils;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import jp.selvedex.prosv.android.rbm.colorpicker.RatingStarView;
import jp.selvedex.prosv.android.rbm.colorpicker.TrackInfoPanel;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.BitmapImageView;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.importmusic.RbmImportActivity;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayout;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;
import jp.selvedex.prosv.android.rbm.link.button.StateImageView;
import jp.selvedex.prosv.android.rbm.link.button.VisibleStateView;
import jp.selvedex.prosv.android.rbm.link.button.WaveformView;
import jp.selvedex.prosv.android.rbm.link.indicator.TrackInfoView;
import jp.selvedex.prosv.android.rbm.link.panel.ChannelState;
import jp.selvedex.prosv.android.rbm.link.panel.LinkController;
import jp.selvedex.prosv.android.rbm.list.BaseListFragment;
import jp.selvedex.prosv.android.rbm.list.ListController;
import jp.selvedex.prosv.android.rbm.list.ListKind;
import jp.selvedex.prosv.android.rbm.list.ListPlayerMenu;
import jp.selvedex.prosv.android.rbm.list.MenuListScreen;
import jp.selvedex.prosv.android.rbm.list.PlayListScreen;
import jp.selvedex.prosv.android.rbm.list.PlayerListScreen;
import jp.selvedex.prosv.android.rbm.list.TrackListScreen;
import jp.selvedex.prosv.android.rbm.manual.RbmHelpViewerActivity;
import jp.selvedex.prosv.android.rbm.menubar.MenuToolBar;
import jp.selvedex.prosv.android.rbm.nativeio.BeatAnalyzerIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType.ConnectionType;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType.DeviceType;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;
import jp.selvedex.prosv.android.rbm.nativeio.RbmWiredLinkIo;
import jp.selvedex.prosv.android.rbm.nativeio.quad.DevicePropData;
import jp.selvedex.prosv.android.rbm.nativeio.quad.MusicDragdropData;
import jp.selvedex.prosv.android.rbm.nativeio.quad.MusicId;
import jp.selvedex.prosv.android.rbm.network.NetworkAddressInfo;
import jp.selvedex.prosv.android.rbm.network.NetworkStatusObserver;
import jp.selvedex.prosv.android.rbm.settings.RbmSettingsActivity;
import jp.selvedex.prosv.android.rbm.settings.SettingsConstants;
import jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView;
import jp.selvedex.prosv.android.rbm.titlebar.SimpleTitleBarView;
import jp.selvedex.prosv.android.rbm.touch.ButtonGroupLayout;
import jp.selvedex.prosv.android.rbm.touch.MultiTouchFrame;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rekordbox.RbmApplication;


/**
 * Touch handling is done through onTouch listeners registered on several views, and the lint check
 * about performClick is suppressed for this class.
 */
@SuppressLint("ClickableViewAccessibility")
public class RbmLinkActivity extends BaseActivity implements
        RbmLinkIo.OnLinkApiCallbackListener,
        NetworkStatusObserver.StatusListener,
        View.OnTouchListener,
        RbmWiredLinkIo.OnWiredLinkCallbackListener,
        DbServerIo.OnDBServerListener,
        DbClientIo.OnDBClientErrorHandler,
        BeatAnalyzerIo.OnWaveProgressListener {
    /**
     * Holds a color taken from TrackInfoPanel.grayColor and is used below as a text color, not as
     * a layout id.
     */
    // Takes its value from TrackInfoPanel.grayColor, so changing that constant also changes this
    // one.
    /**
     * This takes its value from TrackInfoPanel.grayColor, so the two stay equal.
     */
    public static final int contentLayoutId;
    /**
     * Opaque dark grey used behind the device selection layout.
     */
    /**
     * Opaque dark grey: argb(255, 32, 32, 32) is 0xFF202020.
     */
    /**
     * Fully opaque dark gray with equal red, green and blue of 32.
     */
    // Opaque dark grey, 0xFF202020.
    // Dark background color
    // 背景色 RGB(32, 32, 32)
    private static final int backgroundColor = Color.argb(255, 32, 32, 32);
    /**
     * Public so other link views can share the same accent, as the Wi-Fi status text does.
     */
    // Opaque, 0xFF37D6FE. It is public, so other classes can read the same tint.
    // Accent color
    // アクセントカラー RGB(55, 214, 254) - シアン
    public static final int accentColor = Color.argb(255, 55, 214, 254);
    /**
     * Fragments are held through weak references, so a cached entry can be cleared by the
     * collector and must be checked before use.
     */
    /** 表示中のダイアログを格納するMap */
    /**
     * Panels are keyed by the PANEL_ tags and held weakly. A cleared reference counts as no panel.
     */
    // color 0xFF37D6FE
    /**
     * Weak values, so the cache never keeps a dismissed dialog alive; a cleared entry counts as
     * "not showing".
     */
    /**
     * Maps a dialog tag to a weak reference to its fragment, so a dismissed dialog can be
     * collected and its tag shown again.
     */
    // Values are held through WeakReference, so a cached entry does not by itself keep its object
    // alive. get() on an entry can return null once the object has been collected.
    HashMap<String, WeakReference<android.support.v4.app.Fragment>> fragmentCache;
    /**
     * Starts with no connection. startWifiLink switches it to WIFI.
     */
    /** 接続種別. */
    /**
     * Stays NONE until a connection is made.
     */
    // Defaults in place before any connection state is assigned.
    // Current connection type to a remote device
    // --- 接続タイプ ---
    RbmLinkType.ConnectionType connectionType = RbmLinkType.ConnectionType.NONE;
    /** 接続中のデバイスタイプ. */
    /**
     * RekordboxPMDeviceType
     */
    /** Deviceタイプ */
    // Device type of this app
    // --- デバイスタイプ ---
    RbmLinkType.DeviceType deviceType = RbmLinkType.DeviceType.ANDROID;
    /**
     * Link IO
     */
    /** Link Api接続インターフェース */
    // These handles stay null until they are assigned, so any use has to allow for null.
    // Core native link objects and network status helper
    // --- Native レイヤーIO ---
    RbmLinkIo linkIo = null;
    /** Wired Link通信を行うネイティブAPIのオブジェクト. */
    /** 有線Link接続インターフェース */
    RbmWiredLinkIo wiredLinkIo = null;
    /** DBサーバのネイティブAPIのオブジェクト. */
    /** DBServer接続インターフェース */
    DbServerIo dbServerIo = null;
    /** DBクライアントのネイティブAPIのオブジェクト. */
    /**
     * dbClient
     */
    /** DBClient接続インターフェース */
    /** DBクライアントクラス */
    DbClientIo dbClientIo = null;
    /** DBClient接続インターフェース(XDJ USB用) */
    /** DBクライアントクラス */
    DbClientIo dbClientAlt = null;
    /** 波形取得インターフェース */
    // もう一つのDB クライアント
    BeatAnalyzerIo beatAnalyzerIo = null;
    /** Link Api接続オブジェクト */
    // --- ネットワーク状態監視 ---
    NetworkStatusObserver linkApiClient = null;
    private String bssid = null;
    private int ipAddress = 0;
    private int deviceIndex = 0;
    /**
     * Number of consecutive status reports other than 1 that onStatusPolled accepts before
     * it raises the unexpected-error runnable.
     */
    private int connectTimeout = 40;
    /** デバイスの接続状態. */
    /** Deviceステータス */
    LinkPlayerStatus linkState = null;
    int playerId = 0;
    /** コンテンツリストフラグメント. */
    /** リスト */
    BaseListFragment listFragment = null;
    /** リスト種別 */
    /**
     * Screen mode picked from device and connection type in onServiceReady. Device types not
     * listed there keep whatever value this field already holds.
     */
    /**
     * Starts at 1, the same mode used for XDJ_XZ and CDJ_2000NXS.
     */
    // State models and layout scaling helpers
    int currentMode = 1;
    TrackInfo trackInfo = null;
    boolean connected = false;
    private boolean hasPendingUpdate = false;
    /** 画面位置 */
    // Null until a layout table is created for the activity.
    private RbmLinkActivity.LayoutRects layoutRects = null;
    /** パネルレイアウトView */
    // Views of the link screen
    private FrameLayout overlayLayout = null;
    /** ヘッダービュー */
    BaseTitleBarView devicePanel = null;
    /** タッチ遮断用Frame */
    private FrameLayout overlayFrame = null;
    private BitmapImageView deviceIconView = null;
    private AutoResizeTextView titleText = null;
    private WaveformView waveformView = null;
    private BitmapImageView artistIconView = null;
    private AutoResizeTextView artistText = null;
    private BitmapImageView albumIconView = null;
    private AutoResizeTextView albumText = null;
    private AutoResizeTextView bpmLabelView = null;
    private AutoResizeTextView bpmText = null;
    private AutoResizeTextView bpmUnitView = null;
    private RatingStarView[] centerArtwork = null;
    private AutoResizeTextView bottomPanel = null;
    private ImageView artworkView = null;
    private ImageView colorArtView = null;
    private ScrollView scrollView = null;
    private TextView messageText = null;
    private jp.selvedex.prosv.android.rbm.editlist.StateImageView autoLoadCheckBox = null;
    private FrameLayout contentContainer = null;
    /**
     * 本体画像：XDJ-AERO
     */
    private BitmapImageView aeroIcon = null;
    /**
     * ProgressBar：XDJ-AERO
     */
    /**
     * Indexed 0..1 like aeroPadButtons. A pad at index i responds only while channelBars[i] is GONE.
     */
    ProgressBar[] channelBars = null;
    /**
     * プレイ・キューボタン状態画像：XDJ-AERO
     */
    /** XDJ-AEROのボタン */
    /** プレイヤーを選択するための見た目用のボタン */
    // Pad controls and related indicators
    StateImageView[] aeroPadButtons = null;
    /**
     * 再生状態用スタンプ画像：XDJ-AERO
     */
    /**
     * Indexed in step with aeroPadButtons; both are reset at the same index.
     */
    /** プレイヤーを選択するための見た目用のインジケータ */
    VisibleStateView[] aeroPadIndicators = null;
    /**
     * ProgressBar：CDJ
     */
    /**
     * Indexed 0..3 like cdjPadButtons. A pad at index i responds only while deviceProgressBars[i] is
     * GONE.
     */
    ProgressBar[] deviceProgressBars = null;
    /**
     * 再生状態ボタン画像：CDJ
     */
    /** CDJのボタン */
    /** プレイヤーを選択するための見た目用のボタン */
    StateImageView[] cdjPadButtons = null;
    /**
     * 再生状態スタンプ画像：CDJ
     */
    /**
     * Indexed in step with cdjPadButtons.
     */
    /** プレイヤーを選択するための見た目用のインジケータ */
    VisibleStateView[] cdjPadIndicators = null;
    /**
     * 本体画像：XDJ-XZ
     */
    private BitmapImageView bottomBar = null;
    /**
     * 再生状態ボタン画像：XDJ-XZ
     */
    /** XDJ-XZのボタン */
    /** プレイヤーを選択するための見た目用のボタン */
    StateImageView[] altRowItems = null;
    /**
     * ProgressBar：XDJ-RX/RX2/RR
     */
    /**
     * Indexed 0..1 like bottomGauges. A pad at index i responds only while altProgressBars[i] is
     * GONE.
     */
    ProgressBar[] altProgressBars = null;
    /**
     * プレイ・キューボタン状態画像：XDJ-RX/RX2/RR
     */
    /** XDJ-RX/XDJ-RX2/XDJ-RRのボタン */
    /** プレイヤーを選択するための見た目用のボタン */
    StateImageView[] bottomGauges = null;
    /**
     * 再生状態スタンプ画像：XDJ-RX/RX2/RR
     */
    /**
     * Indexed in step with bottomGauges.
     */
    /** プレイヤーを選択するための見た目用のインジケータ */
    VisibleStateView[] bottomPadOverlays = null;
    /**
     * バナー画像(SYNC情報)
     */
    BitmapImageView[] bannerViews = null;
    /**
     * マスター情報表示
     */
    MasterIndicatorView[] channelItems = null;
    /**
     * ヒントテキスト
     */
    /**
     * Hidden together with bannerViews2 in hideHints.
     */
    AutoResizeTextView[] bottomHints = null;
    /**
     * These three, along with devicePanel and overlayFrame, must all exist before
     * buildPanelLayout places anything.
     */
    private FrameLayout blackOverlay = null;
    private TrackInfoView[] bottomIcons = null;
    /**
     * コネクションパネル
     */
    LinkController connectionManager = null;
    private MenuToolBar analyzerController = null;
    private FrameLayout deviceSelectLayout = null;
    ButtonGroupLayout cdjConnectView = null;
    ButtonGroupLayout dataStore = null;
    AutoResizeButton connectionInfoView = null;
    /** ドラッグ中イメージ */
    // Drag image state and worker thread
    private ImageView dragImage = null;
    /** ドラッグ中イメージ位置情報 */
    private WindowManager.LayoutParams windowParams = null;
    /** スクリーンのサイズ */
    private Point screenSize = null;
    private Bitmap[] artworkBitmaps = null;
    /**
     * -1 until set. Compared with deck player numbers when deciding a zoom reset.
     */
    /**
     * -1 means no device is waiting to connect.
     */
    /**
     * Pending device id; -1 means none.
     */
    /** タッチ解除時に選択した番号 */
    private int pendingDeviceId = -1;
    private Thread workerThread = null;
    /**
     * Set by startDisconnect so the disconnect runs only once.
     */
    /**
     * While true, rcvBeatSyncDisplayInfo skips refreshing the beat display.
     */
    boolean hubVisible = false;
    boolean dialogShown = false;
    /**
     * The XDJ USB listFragment is offered only while this is 0.
     */
    int connectedCount = 0;
    boolean isDbReady = false;
    private AutoResizeTextView buttonG = null;
    private AutoResizeTextView buttonI = null;
    private AutoResizeTextView buttonJ = null;
    private AutoResizeTextView buttonK = null;
    private BitmapImageView bottomPanel2 = null;
    /**
     * ProgressBar：XDJ-XZ
     */
    /**
     * Indexed 0..3 like altRowItems. A pad at index i responds only while channelBarsC[i] is GONE.
     */
    ProgressBar[] channelBarsC = null;
    /**
     * 再生状態スタンプ画像：XDJ-XZ
     */
    /**
     * Indexed in step with altRowItems.
     */
    /** プレイヤーを選択するための見た目用のインジケータ */
    VisibleStateView[] channelLabelsC = null;
    /**
     * 本体画像：XDJ-RX/RX2/RR
     */
    private BitmapImageView panelG = null;
    /**
     * ロードヒント背景画像
     */
    /** ヒント表示 */
    BitmapImageView[] bannerViews2 = null;
    private AutoResizeTextView buttonL = null;
    /** 有線接続Player番号 */
    int wiredPlayerNo = 0;
    /**
     * These tags double as the state message strings matched in handleStateMessage.
     */
    private static final String PANEL_AIRPLANE_MODE = "recommend_airplane_mode";
    private static final String PANEL_CDJ_CONNECTING = "connecting_to_cdj";
    private static final String PANEL_CONFIRM_DISCONNECT = "confirm_disconnect";
    private static final String PANEL_CONNECTING = "connecting";
    private static final String PANEL_CONNECTION_FAIL = "connection_fail";
    private static final String PANEL_CONNECTION_MAX = "connection_max";
    private static final String PANEL_DISCONNECTED = "disconnected";
    private static final String PANEL_DISCONNECTING = "disconnecting";
    private static final String PANEL_ENTERED_MIDI_MODE = "xdj_aero_entered_midi_mode";
    private static final String PANEL_ERROR_FILE_NOT_FOUND = "error_file_not_found";
    private static final String PANEL_ERROR_FILE_UNKNOWN_FORMAT = "error_file_unknown_format";
    private static final String PANEL_LOAD_LOCK_ON_PLAYER = "load_lock_on_player";
    private static final String PANEL_LOAD_LOCK_ON_RBM = "load_lock_on_rbm";
    private static final String PANEL_NEED_UPDATE_XDJ_AERO = "xdj_aero_need_updated";
    private static final String PANEL_NO_PRODUCTS_DETECTED = "no_pioneer_products_detected";
    private static final String PANEL_NO_WIFI_DETECTED = "no_wifi_detected";
    private static final String PANEL_QUANTIZE_UNAVAILABLE = "cannot_use_quantize_sync";
    private static final String PANEL_SEARCH = "searching";
    private static final String PANEL_UNEXPECTED_DISCONNECT = "unexpected_disconnect_error";
    private static final String PANEL_WAITING_AUTHENTICATION = "waiting_authentication";
    private static final String PANEL_XDJ_CONNECTING = "connecting_to_xdj";
    private static final String PANEL_XDJ_USB_DISCONNECTED = "xdj_usb_disconnected";
    private static final int HELP_ID = 2;

    /**
     * Holds one ScaledLayoutParams per view plus animation and geometry values. Every params field
     * starts null, so readers must handle null.
     */
    private static final class LayoutRects extends ScaledLayout {
        public ScaledLayoutParams rootRect = null;
        public ScaledLayoutParams headerRect = null;
        public ScaledLayoutParams viewG = null;
        public ScaledLayoutParams rightButton = null;
        public ScaledLayoutParams centerButton = null;
        /**
         * Being private does not hide these from RbmLinkActivity, because Java lets an enclosing
         * class read a nested class's private members.
         */
        private ScaledLayoutParams ringLeft = null;
        private ScaledLayoutParams ringRight = null;
        private ScaledLayoutParams ringTop = null;
        private ScaledLayoutParams ringBottom = null;
        private ScaledLayoutParams ringCenter = null;
        public ScaledLayoutParams labelView = null;
        public ScaledLayoutParams valueView = null;

        public int buttonLabelRect = 0;

        public float startX = 0.0f;
        public float startY = 0.0f;
        public float endX = 0.0f;
        public float endY = 0.0f;
        public float offsetX = 0.0f;
        public float offsetY = 0.0f;
        public float scaleX = 0.0f;
        public float scaleY = 0.0f;
        public float alpha = 0.0f;

        public float angle = 0.0f;
        public float speed = 0.0f;
        public float velocity = 0.0f;
        public float radius = 0.0f;
        public float wiredTextSize = 0.0f;

        public float wifiTextSize = 0.0f;
        public float height = 0.0f;
        public float depth = 0;

        public ScaledLayoutParams mainRect = null;
        public ScaledLayoutParams viewI = null;
        public ScaledLayoutParams viewJ = null;
        public ScaledLayoutParams viewK = null;
        public ScaledLayoutParams viewM = null;
        public ScaledLayoutParams viewN = null;
        public ScaledLayoutParams viewO = null;
        public ScaledLayoutParams viewP = null;
        public ScaledLayoutParams viewR = null;
        public ScaledLayoutParams viewS = null;
        public ScaledLayoutParams[] viewQ = null;
        public ScaledLayoutParams viewU = null;
        public ScaledLayoutParams viewV = null;
        public ScaledLayoutParams viewZ = null;
        public ScaledLayoutParams viewUpperA = null;
        public ScaledLayoutParams viewW = null;
        public ScaledLayoutParams viewX = null;
        public ScaledLayoutParams viewT = null;
        public ScaledLayoutParams viewY = null;
        public ScaledLayoutParams viewUpperB = null;
        public ScaledLayoutParams aeroFrameRect = null;
        public ScaledLayoutParams[] aeroPadRects = null;
        public ScaledLayoutParams[] aeroIndicatorRects = null;
        public ScaledLayoutParams[] aeroProgressRects = null;
        public ScaledLayoutParams[] aeroIconRects = null;
        public ScaledLayoutParams[] aeroHintRects = null;
        public ScaledLayoutParams[] oneDeckPadRects = null;
        public ScaledLayoutParams[] oneDeckIndicatorRects = null;
        public ScaledLayoutParams[] oneDeckProgressRects = null;
        public ScaledLayoutParams[] oneDeckBannerRects = null;
        public ScaledLayoutParams[] oneDeckMasterRects = null;
        public ScaledLayoutParams[] oneDeckIconRects = null;
        public ScaledLayoutParams[] oneDeckHintRects = null;
        public ScaledLayoutParams[] twoDeckPadRects = null;
        public ScaledLayoutParams[] twoDeckIndicatorRects = null;
        public ScaledLayoutParams[] twoDeckProgressRects = null;
        public ScaledLayoutParams[] twoDeckBannerRects = null;
        public ScaledLayoutParams[] twoDeckMasterRects = null;
        public ScaledLayoutParams[] twoDeckIconRects = null;
        public ScaledLayoutParams[] twoDeckHintRects = null;
        public ScaledLayoutParams[] threeDeckPadRects = null;
        public ScaledLayoutParams[] threeDeckIndicatorRects = null;
        public ScaledLayoutParams[] threeDeckProgressRects = null;
        public ScaledLayoutParams[] threeDeckBannerRects = null;
        public ScaledLayoutParams[] threeDeckMasterRects = null;
        public ScaledLayoutParams[] threeDeckIconRects = null;
        public ScaledLayoutParams[] threeDeckHintRects = null;
        public ScaledLayoutParams[] fourDeckPadRects = null;
        public ScaledLayoutParams[] fourDeckIndicatorRects = null;
        public ScaledLayoutParams[] fourDeckProgressRects = null;
        public ScaledLayoutParams[] fourDeckBannerRects = null;
        public ScaledLayoutParams[] fourDeckMasterRects = null;
        public ScaledLayoutParams[] fourDeckIconRects = null;
        public ScaledLayoutParams[] fourDeckHintRects = null;
        public ScaledLayoutParams[] xzPadRects = null;
        public ScaledLayoutParams[] xzIndicatorRects = null;
        public ScaledLayoutParams[] xzProgressRects = null;
        public ScaledLayoutParams[] xzBannerRects = null;
        public ScaledLayoutParams[] xzMasterRects = null;
        public ScaledLayoutParams[] xzIconRects = null;
        public ScaledLayoutParams[] xzHintRects = null;
        public ScaledLayoutParams xzFrameRect = null;
        public ScaledLayoutParams rxFrameRect = null;
        public ScaledLayoutParams[] rxPadRects = null;
        public ScaledLayoutParams[] rxIndicatorRects = null;
        public ScaledLayoutParams[] rxProgressRects = null;
        public ScaledLayoutParams[] rxBannerRects = null;
        public ScaledLayoutParams[] rxMasterRects = null;
        public ScaledLayoutParams[] rxIconRects = null;
        public ScaledLayoutParams[] rxHintRects = null;
        public ScaledLayoutParams[] viewArrayAA = null;
        public ScaledLayoutParams trackCellRect = null;
        public ScaledLayoutParams[] viewArrayBA = null;
        public ScaledLayoutParams upperTrackCellRect = null;
        public ScaledLayoutParams analyzerRect = null;
        public ScaledLayoutParams deviceSelectRect = null;
        public ScaledLayoutParams wiredGroupRect = null;

        public LayoutRects(LayoutConfig layoutConfig) {
            super(layoutConfig);
        }

        /**
         * These portrait overrides assign nothing, so every field keeps its initial null or zero.
         */
        @Override
        protected void layoutPortraitNormal() {
        }

        @Override
        protected void layoutPortraitAlt() {
        }

        @Override
        protected void layoutPortraitWide() {
        }

        @Override
        protected void layoutPortraitWideAlt() {
        }

	/**
	 * Holds every rect for the landscape screen in a 1136 x 600 design space; each rect is given
	 * as x, y, width, height and mapped through a scaler. Only background and headerRect are
	 * declared here.
	 */
		@Override
		protected void layoutLandscapeNormal()
		{
			// Only this rect uses screenScaler; every other rect here goes through scaler.
			rootRect = primaryBounds.build(0, 0, 1136, 600);

			// Header 0 to 88, body 88 to 504 and footer 504 to 600 tile the 600-high design space
			// with no overlap.
			headerRect = secondaryBounds.build(0, 0, 1136, 88);
			mainRect = secondaryBounds.build(0, 88, 1136, 416);
			// A width of 1096 starting at 20 leaves a 20 margin on both sides of the 1136 width.
			viewG = secondaryBounds.build(20, 2, 1096, 48);

			// Icons sit in a column at x 36 and texts at x 80, leaving 8 between a 36-wide icon
			// and its text; the rows step down by 43.
			rightButton = secondaryBounds.build(36, 60, 36, 36);
			viewI = secondaryBounds.build(80, 56, 360, 48);
			viewJ = secondaryBounds.build(36, 103, 36, 36);
			viewK = secondaryBounds.build(80, 99, 360, 44);
			centerButton = secondaryBounds.build(36, 146, 36, 36);
			viewM = secondaryBounds.build(80, 142, 360, 44);

			viewN = secondaryBounds.build(450, 66, 51, 38);
			viewO = secondaryBounds.build(502, 66, 140, 38);
			viewP = secondaryBounds.build(450, 105, 225, 38);
			viewR = secondaryBounds.build(450, 148, 65, 38);
			viewS = secondaryBounds.build(516, 148, 75, 38);

			// ビートインジケーター: 5個均等配置、各40px間隔
			viewQ = new ScaledLayoutParams[5];
			for (int bi = 0; bi < viewQ.length; bi++)
			{
				// The first indicator starts at 675, the same x as trackTime and waveDisplay; with
				// a 35 width on a 40 step, neighbours are 5 apart and the fifth ends at 870.
				viewQ[bi] = secondaryBounds.build(bi * 40 + 520 + 155, 60, 35, 35);
			}

			viewU = secondaryBounds.build(675, 103, 36, 36);
			viewV = secondaryBounds.build(712, 99, 235, 44);

			viewZ = secondaryBounds.build(675, 150, 32, 32);
			viewUpperA = secondaryBounds.build(719, 154, 192, 24);

			viewW = secondaryBounds.build(952, 56, 90, 21);
			viewX = secondaryBounds.build(1043, 56, 60, 21);

			viewT = secondaryBounds.build(970, 78, 108, 108);

			viewY = secondaryBounds.build(36, 186, 1064, 38);

			viewUpperB = secondaryBounds.build(0, 0, 1136, 456);

			aeroFrameRect = secondaryBounds.build(388, 243, 360, 200);

			aeroPadRects = new ScaledLayoutParams[2];
			for (int index = 0; index < aeroPadRects.length; index++)
			{
				// Pair cards are 150 wide, so the icon offset here is 25 rather than 20, because
				// (150 - 100) / 2 = 25.
				aeroPadRects[index] = secondaryBounds.build(index * 210 + 413, 273, 100, 100);
			}
			aeroIndicatorRects = new ScaledLayoutParams[2];
			for (int index = 0; index < aeroIndicatorRects.length; index++)
			{
				// The second card starts at 388 + 210 = 598 and ends at 748, the same right edge
				// as contentArea (388 + 360).
				aeroIndicatorRects[index] = secondaryBounds.build(index * 210 + 388, 243, 150, 200);
			}
			aeroProgressRects = new ScaledLayoutParams[2];
			for (int index = 0; index < aeroProgressRects.length; index++)
			{
				aeroProgressRects[index] = secondaryBounds.build(index * 304 + 392, 358, 56, 56);
			}
			aeroIconRects = new ScaledLayoutParams[2];
			for (int index = 0; index < aeroIconRects.length; index++)
			{
				aeroIconRects[index] = secondaryBounds.build(index * 210 + 388, 117, 140, 126);
			}
			aeroHintRects = new ScaledLayoutParams[2];
			for (int index = 0; index < aeroHintRects.length; index++)
			{
				aeroHintRects[index] = secondaryBounds.build(index * 210 + 402, 141, 112, 56);
			}

			// One card: gap around the card and distance between card starts
			int oneGap = RbmLinkActivity.computeSpacing(1136, 140, 1);
			// Cards are 140 wide, so adding the gap to the width gives the step from one card's
			// left edge to the next; the per-element offsets below all rely on that width.
			int onePitch = oneGap + 140;
			oneDeckPadRects = new ScaledLayoutParams[1];
			for (int index = 0; index < oneDeckPadRects.length; index++)
			{
				// The offset of 20 centres the 100-wide icon in the 140-wide card, because (140 -
				// 100) / 2 = 20.
				oneDeckPadRects[index] = secondaryBounds.build(oneGap + onePitch * index + 20, 279, 100, 100);
			}
			oneDeckIndicatorRects = new ScaledLayoutParams[1];
			for (int index = 0; index < oneDeckIndicatorRects.length; index++)
			{
				oneDeckIndicatorRects[index] = secondaryBounds.build(onePitch * index + oneGap, 243, 140, 200);
			}
			oneDeckProgressRects = new ScaledLayoutParams[1];
			for (int index = 0; index < oneDeckProgressRects.length; index++)
			{
				oneDeckProgressRects[index] = secondaryBounds.build(onePitch * index + oneGap + 2, 358, 56, 56);
			}
			oneDeckBannerRects = new ScaledLayoutParams[1];
			for (int index = 0; index < oneDeckBannerRects.length; index++)
			{
				// The id label spans card offsets 8 to 52 and the name label spans 66 to 132,
				// leaving 8 at each outer edge; at y 225 with height 18 both end at 243, the
				// card's top.
				oneDeckBannerRects[index] = secondaryBounds.build(onePitch * index + oneGap + 8, 225, 44, 18);
			}
			oneDeckMasterRects = new ScaledLayoutParams[1];
			for (int index = 0; index < oneDeckMasterRects.length; index++)
			{
				oneDeckMasterRects[index] = secondaryBounds.build(onePitch * index + oneGap + 66, 225, 66, 18);
			}
			oneDeckIconRects = new ScaledLayoutParams[1];
			for (int index = 0; index < oneDeckIconRects.length; index++)
			{
				// A header at y 117 with height 126 ends at 243, exactly where the card starts, so
				// header and card stack with no gap.
				oneDeckIconRects[index] = secondaryBounds.build(onePitch * index + oneGap, 117, 140, 126);
			}
			oneDeckHintRects = new ScaledLayoutParams[1];
			for (int index = 0; index < oneDeckHintRects.length; index++)
			{
				// The offset of 14 centres the 112-wide header text in the 140-wide header,
				// because (140 - 112) / 2 = 14.
				oneDeckHintRects[index] = secondaryBounds.build(onePitch * index + oneGap + 14, 141, 112, 56);
			}

			// The two-, three- and four-card blocks repeat the one-card offsets; only the gap and
			// pitch change with the count, so an offset edited in one block must be edited in all
			// four.
			int twoGap = RbmLinkActivity.computeSpacing(1136, 140, 2);
			int twoPitch = twoGap + 140;
			twoDeckPadRects = new ScaledLayoutParams[2];
			for (int index = 0; index < twoDeckPadRects.length; index++)
			{
				twoDeckPadRects[index] = secondaryBounds.build(twoPitch * index + twoGap + 20, 279, 100, 100);
			}
			twoDeckIndicatorRects = new ScaledLayoutParams[2];
			for (int index = 0; index < twoDeckIndicatorRects.length; index++)
			{
				twoDeckIndicatorRects[index] = secondaryBounds.build(twoPitch * index + twoGap, 243, 140, 200);
			}
			twoDeckProgressRects = new ScaledLayoutParams[2];
			for (int index = 0; index < twoDeckProgressRects.length; index++)
			{
				twoDeckProgressRects[index] = secondaryBounds.build(twoPitch * index + twoGap + 2, 358, 56, 56);
			}
			twoDeckBannerRects = new ScaledLayoutParams[2];
			for (int index = 0; index < twoDeckBannerRects.length; index++)
			{
				twoDeckBannerRects[index] = secondaryBounds.build(twoPitch * index + twoGap + 8, 225, 44, 18);
			}
			twoDeckMasterRects = new ScaledLayoutParams[2];
			for (int index = 0; index < twoDeckMasterRects.length; index++)
			{
				twoDeckMasterRects[index] = secondaryBounds.build(twoPitch * index + twoGap + 66, 225, 66, 18);
			}
			twoDeckIconRects = new ScaledLayoutParams[2];
			for (int index = 0; index < twoDeckIconRects.length; index++)
			{
				twoDeckIconRects[index] = secondaryBounds.build(twoPitch * index + twoGap, 117, 140, 126);
			}
			twoDeckHintRects = new ScaledLayoutParams[2];
			for (int index = 0; index < twoDeckHintRects.length; index++)
			{
				twoDeckHintRects[index] = secondaryBounds.build(twoPitch * index + twoGap + 14, 141, 112, 56);
			}

			int threeGap = RbmLinkActivity.computeSpacing(1136, 140, 3);
			int threePitch = threeGap + 140;
			threeDeckPadRects = new ScaledLayoutParams[3];
			for (int index = 0; index < threeDeckPadRects.length; index++)
			{
				threeDeckPadRects[index] = secondaryBounds.build(threePitch * index + threeGap + 20, 279, 100, 100);
			}
			threeDeckIndicatorRects = new ScaledLayoutParams[3];
			for (int index = 0; index < threeDeckIndicatorRects.length; index++)
			{
				threeDeckIndicatorRects[index] = secondaryBounds.build(threePitch * index + threeGap, 243, 140, 200);
			}
			threeDeckProgressRects = new ScaledLayoutParams[3];
			for (int index = 0; index < threeDeckProgressRects.length; index++)
			{
				threeDeckProgressRects[index] = secondaryBounds.build(threePitch * index + threeGap + 2, 358, 56, 56);
			}
			threeDeckBannerRects = new ScaledLayoutParams[3];
			for (int index = 0; index < threeDeckBannerRects.length; index++)
			{
				threeDeckBannerRects[index] = secondaryBounds.build(threePitch * index + threeGap + 8, 225, 44, 18);
			}
			threeDeckMasterRects = new ScaledLayoutParams[3];
			for (int index = 0; index < threeDeckMasterRects.length; index++)
			{
				threeDeckMasterRects[index] = secondaryBounds.build(threePitch * index + threeGap + 66, 225, 66, 18);
			}
			threeDeckIconRects = new ScaledLayoutParams[3];
			for (int index = 0; index < threeDeckIconRects.length; index++)
			{
				threeDeckIconRects[index] = secondaryBounds.build(threePitch * index + threeGap, 117, 140, 126);
			}
			threeDeckHintRects = new ScaledLayoutParams[3];
			for (int index = 0; index < threeDeckHintRects.length; index++)
			{
				threeDeckHintRects[index] = secondaryBounds.build(threePitch * index + threeGap + 14, 141, 112, 56);
			}

			int fourGap = RbmLinkActivity.computeSpacing(1136, 140, 4);
			int fourPitch = fourGap + 140;
			fourDeckPadRects = new ScaledLayoutParams[4];
			for (int index = 0; index < fourDeckPadRects.length; index++)
			{
				fourDeckPadRects[index] = secondaryBounds.build(fourPitch * index + fourGap + 20, 279, 100, 100);
			}
			fourDeckIndicatorRects = new ScaledLayoutParams[4];
			for (int index = 0; index < fourDeckIndicatorRects.length; index++)
			{
				fourDeckIndicatorRects[index] = secondaryBounds.build(fourPitch * index + fourGap, 243, 140, 200);
			}
			fourDeckProgressRects = new ScaledLayoutParams[4];
			for (int index = 0; index < fourDeckProgressRects.length; index++)
			{
				fourDeckProgressRects[index] = secondaryBounds.build(fourPitch * index + fourGap + 2, 358, 56, 56);
			}
			fourDeckBannerRects = new ScaledLayoutParams[4];
			for (int index = 0; index < fourDeckBannerRects.length; index++)
			{
				fourDeckBannerRects[index] = secondaryBounds.build(fourPitch * index + fourGap + 8, 225, 44, 18);
			}
			fourDeckMasterRects = new ScaledLayoutParams[4];
			for (int index = 0; index < fourDeckMasterRects.length; index++)
			{
				fourDeckMasterRects[index] = secondaryBounds.build(fourPitch * index + fourGap + 66, 225, 66, 18);
			}
			fourDeckIconRects = new ScaledLayoutParams[4];
			for (int index = 0; index < fourDeckIconRects.length; index++)
			{
				fourDeckIconRects[index] = secondaryBounds.build(fourPitch * index + fourGap, 117, 140, 126);
			}
			fourDeckHintRects = new ScaledLayoutParams[4];
			for (int index = 0; index < fourDeckHintRects.length; index++)
			{
				fourDeckHintRects[index] = secondaryBounds.build(fourPitch * index + fourGap + 14, 141, 112, 56);
			}

			// Four cards: the middle two sit in a framed block, the outer two at the sides
			xzPadRects = new ScaledLayoutParams[4];
			xzIndicatorRects = new ScaledLayoutParams[4];
			xzProgressRects = new ScaledLayoutParams[4];
			xzBannerRects = new ScaledLayoutParams[4];
			xzMasterRects = new ScaledLayoutParams[4];
			xzIconRects = new ScaledLayoutParams[4];
			xzHintRects = new ScaledLayoutParams[4];
			// The framed block runs from x 402 to 736 and y 225 to 435; cards 1 and 2 lie inside
			// it, with card 1 flush to its left edge.
			xzFrameRect = secondaryBounds.build(402, 225, 334, 210);
			xzPadRects[1] = secondaryBounds.build(418, 265, 100, 100);
			xzPadRects[2] = secondaryBounds.build(618, 265, 100, 100);
			xzIndicatorRects[1] = secondaryBounds.build(402, 225, 120, 210);
			xzIndicatorRects[2] = secondaryBounds.build(614, 225, 120, 210);
			xzProgressRects[1] = secondaryBounds.build(409, 358, 56, 56);
			xzProgressRects[2] = secondaryBounds.build(678, 358, 56, 56);
			xzBannerRects[1] = secondaryBounds.build(407, 225, 44, 18);
			xzBannerRects[2] = secondaryBounds.build(619, 225, 44, 18);
			xzMasterRects[1] = secondaryBounds.build(453, 225, 66, 18);
			xzMasterRects[2] = secondaryBounds.build(665, 225, 66, 18);
			xzIconRects[1] = secondaryBounds.build(392, 113, 140, 126);
			xzIconRects[2] = secondaryBounds.build(604, 113, 140, 126);
			xzHintRects[1] = secondaryBounds.build(406, 137, 112, 56);
			xzHintRects[2] = secondaryBounds.build(618, 137, 112, 56);
			// The outer cards keep the standard 140 x 200 card size and the y values of the evenly
			// spaced rows; only the middle two are narrower and taller.
			xzPadRects[0] = secondaryBounds.build(136, 279, 100, 100);
			xzPadRects[3] = secondaryBounds.build(904, 279, 100, 100);
			xzIndicatorRects[0] = secondaryBounds.build(116, 243, 140, 200);
			xzIndicatorRects[3] = secondaryBounds.build(884, 243, 140, 200);
			xzProgressRects[0] = secondaryBounds.build(118, 358, 56, 56);
			xzProgressRects[3] = secondaryBounds.build(886, 358, 56, 56);
			xzBannerRects[0] = secondaryBounds.build(124, 225, 44, 18);
			xzBannerRects[3] = secondaryBounds.build(892, 225, 44, 18);
			xzMasterRects[0] = secondaryBounds.build(182, 225, 66, 18);
			xzMasterRects[3] = secondaryBounds.build(950, 225, 66, 18);
			xzIconRects[0] = secondaryBounds.build(116, 117, 140, 126);
			xzIconRects[3] = secondaryBounds.build(884, 117, 140, 126);
			xzHintRects[0] = secondaryBounds.build(130, 141, 112, 56);
			xzHintRects[3] = secondaryBounds.build(898, 141, 112, 56);

			// The frame spans x 434 to 702; the two 96-wide cards sit inside it at 436 and 604.
			rxFrameRect = secondaryBounds.build(434, 272, 268, 168);
			rxPadRects = new ScaledLayoutParams[2];
			rxPadRects[0] = secondaryBounds.build(448, 306, 80, 80);
			rxPadRects[1] = secondaryBounds.build(608, 306, 80, 80);
			rxIndicatorRects = new ScaledLayoutParams[2];
			rxIndicatorRects[0] = secondaryBounds.build(436, 272, 96, 168);
			rxIndicatorRects[1] = secondaryBounds.build(604, 272, 96, 168);
			rxProgressRects = new ScaledLayoutParams[2];
			rxProgressRects[0] = secondaryBounds.build(422, 372, 44, 44);
			rxProgressRects[1] = secondaryBounds.build(670, 372, 44, 44);
			rxBannerRects = new ScaledLayoutParams[2];
			rxBannerRects[0] = secondaryBounds.build(442, 282, 35, 14);
			rxBannerRects[1] = secondaryBounds.build(609, 282, 35, 14);
			rxMasterRects = new ScaledLayoutParams[2];
			rxMasterRects[0] = secondaryBounds.build(478, 282, 52, 14);
			rxMasterRects[1] = secondaryBounds.build(645, 282, 52, 14);
			rxIconRects = new ScaledLayoutParams[2];
			rxIconRects[0] = secondaryBounds.build(426, 172, 112, 100);
			rxIconRects[1] = secondaryBounds.build(598, 172, 112, 100);
			rxHintRects = new ScaledLayoutParams[2];
			rxHintRects[0] = secondaryBounds.build(432, 188, 100, 44);
			rxHintRects[1] = secondaryBounds.build(604, 188, 100, 44);

			viewArrayAA = new ScaledLayoutParams[2];
			for (int index = 0; index < viewArrayAA.length; index++)
			{
				// Two halves of 568 fill the full 1136 width, and the height of 416 equals
				// bodyRect's height.
				viewArrayAA[index] = secondaryBounds.build(index * 568 + 0, 0, 568, 416);
			}
			trackCellRect = secondaryBounds.build(10, 22, 160, 160);

			// Two columns of two rows each
			viewArrayBA = new ScaledLayoutParams[4];
			// Indices run down a column first: 0 and 1 are the left column top and bottom, 2 and 3
			// the right column, each 208 high so two rows fill the 416-high body.
			for (int index = 0; index < viewArrayBA.length; index++)
			{
				if (index < 2)
				{
					viewArrayBA[index] = secondaryBounds.build(0, index * 208 + 0, 568, 208);
				}
				else
				{
					viewArrayBA[index] = secondaryBounds.build(568, (index - 2) * 208 + 0, 568, 208);
				}
			}
			upperTrackCellRect = secondaryBounds.build(10, 10, 95, 95);

			analyzerRect = secondaryBounds.build(0, 504, 1136, 96);
			// Starts where the header ends and runs to the bottom, covering body and footer
			// together (416 + 96 = 512).
			deviceSelectRect = secondaryBounds.build(0, 88, 1136, 512);

			// The two wave rows and the analyzer bar are stacked with 10-unit gaps: 10 to 200, 210
			// to 400, then 410 to 502.
			wiredGroupRect = secondaryBounds.build(18, 10, 1100, 190);
			// Starts at 0, 0 with the header's size, so it fills its header rather than being
			// placed on the screen.
			ringLeft = secondaryBounds.build(0, 0, 1100, 190);
			ringRight = secondaryBounds.build(80, 20, 80, 150);
			ringTop = secondaryBounds.build(18, 210, 1100, 190);
			ringBottom = secondaryBounds.build(0, 0, 1100, 190);
			ringCenter = secondaryBounds.build(80, 20, 80, 150);
			labelView = secondaryBounds.build(18, 410, 1100, 92);
			// Lies inside the analyzer bar, from x 247 to 1097 and y 436 to 476.
			valueView = secondaryBounds.build(247, 436, 850, 40);

			buttonLabelRect = 170;
			startX = 35.0F;
			startY = 31.0F;
			endX = 31.0F;
			endY = 18.0F;
			offsetX = 18.0F;
			offsetY = 18.0F;
			alpha = 15.0F;
			angle = 15.0F;
			speed = 25.0F;
			scaleX = 18.0F;
			scaleY = 18.0F;
			velocity = 18.0F;
			radius = 15.0F;
			wiredTextSize = 30.0F;
			wifiTextSize = 30.0F;
			height = 30.0F;
			depth = 25.0F;
		}

    // Layout table for the link screen that fills the inherited rectangle fields on a 960x600
    // grid. Most slot groups share the same rows: panels at y 117, inner panels at 141, labels and
    // values at 225, frames at 243, icons at 279 and badges at 358.
        // Rectangles are given on a 960x600 base grid and scaled by the bounds helpers.
        @Override
        protected void layoutLandscapeAlt() {
            // Only the background goes through primaryBounds; every other rectangle goes through
            // secondaryBounds, so changing one helper leaves the other set in place. Vertical
            // bands: header 0-88, body 88-504, bottom bar 504-600.
            rootRect = primaryBounds.build(0, 0, 960, 600);
            headerRect = secondaryBounds.build(0, 0, 960, 88);
            mainRect = secondaryBounds.build(0, 88, 960, 416);
            // 20 + 920 + 20 = 960, which leaves an equal 20-unit margin on each side.
            viewG = secondaryBounds.build(20, 2, 920, 48);
            rightButton = secondaryBounds.build(36, 60, 36, 36);
            viewI = secondaryBounds.build(80, 56, 260, 48);
            viewJ = secondaryBounds.build(36, 103, 36, 36);
            viewK = secondaryBounds.build(80, 99, 260, 44);
            centerButton = secondaryBounds.build(36, 146, 36, 36);
            viewM = secondaryBounds.build(80, 142, 260, 44);
            viewN = secondaryBounds.build(350, 66, 51, 38);
            viewO = secondaryBounds.build(402, 66, 85, 38);
            viewP = secondaryBounds.build(350, 105, 170, 38);
            viewR = secondaryBounds.build(350, 148, 65, 38);
            viewS = secondaryBounds.build(416, 148, 75, 38);
            viewQ = new ScaledLayoutParams[5];
            for (int i = 0; i < viewQ.length; i++) {
                // Each star is 35 wide with a 5 gap, a step of 40: x = 520, 560, 600, 640, 680,
                // and the last one ends at 715.
                viewQ[i] = secondaryBounds.build(520 + i * (35 + 5), 60, 35, 35);
            }
            viewU = secondaryBounds.build(520, 103, 36, 36);
            viewV = secondaryBounds.build(557, 99, 235, 44);
            viewZ = secondaryBounds.build(520, 150, 32, 32);
            viewUpperA = secondaryBounds.build(564, 154, 192, 24);
            viewW = secondaryBounds.build(797, 56, 90, 21);
            viewX = secondaryBounds.build(888, 56, 60, 21);
            viewT = secondaryBounds.build(815, 78, 108, 108);
            viewY = secondaryBounds.build(36, 186, 888, 38);
            viewUpperB = secondaryBounds.build(0, 0, 960, 456);
            aeroFrameRect = secondaryBounds.build(300, 243, 360, 200);
            aeroPadRects = new ScaledLayoutParams[2];
            for (int i = 0; i < aeroPadRects.length; i++) {
                // Each icon is centred in its frame. Frame 300-450 and icon 325-425 both centre at
                // 375; the second slot shifts by 210 and centres at 585.
                aeroPadRects[i] = secondaryBounds.build(325 + i * 210, 273, 100, 100);
            }
            aeroIndicatorRects = new ScaledLayoutParams[2];
            for (int i = 0; i < aeroIndicatorRects.length; i++) {
                aeroIndicatorRects[i] = secondaryBounds.build(300 + i * 210, 243, 150, 200);
            }
            aeroProgressRects = new ScaledLayoutParams[2];
            for (int i = 0; i < aeroProgressRects.length; i++) {
                aeroProgressRects[i] = secondaryBounds.build(304 + i * 304, 358, 56, 56);
            }
            aeroIconRects = new ScaledLayoutParams[2];
            for (int i = 0; i < aeroIconRects.length; i++) {
                aeroIconRects[i] = secondaryBounds.build(300 + i * 210, 117, 140, 126);
            }
            aeroHintRects = new ScaledLayoutParams[2];
            for (int i = 0; i < aeroHintRects.length; i++) {
                aeroHintRects[i] = secondaryBounds.build(314 + i * 210, 141, 112, 56);
            }
            oneDeckPadRects = new ScaledLayoutParams[1];
            for (int i = 0; i < oneDeckPadRects.length; i++) {
                oneDeckPadRects[i] = secondaryBounds.build(430 + i * 0, 279, 100, 100);
            }
            oneDeckIndicatorRects = new ScaledLayoutParams[1];
            for (int i = 0; i < oneDeckIndicatorRects.length; i++) {
                // The single frame runs from 410 to 550 and is centred at 480, the middle of the
                // 960 grid; the icon at 430-530 has the same centre. The i * 0 term puts every
                // index at the same x, and with length 1 only index 0 exists.
                oneDeckIndicatorRects[i] = secondaryBounds.build(410 + i * 0, 243, 140, 200);
            }
            oneDeckProgressRects = new ScaledLayoutParams[1];
            for (int i = 0; i < oneDeckProgressRects.length; i++) {
                oneDeckProgressRects[i] = secondaryBounds.build(412 + i * 0, 358, 56, 56);
            }
            oneDeckBannerRects = new ScaledLayoutParams[1];
            for (int i = 0; i < oneDeckBannerRects.length; i++) {
                oneDeckBannerRects[i] = secondaryBounds.build(418 + i * 0, 225, 44, 18);
            }
            oneDeckMasterRects = new ScaledLayoutParams[1];
            for (int i = 0; i < oneDeckMasterRects.length; i++) {
                // Values start 66 to the right of the frame's left edge: the label spans 418-462
                // and the value spans 476-542.
                oneDeckMasterRects[i] = secondaryBounds.build(410 + i * 0 + 66, 225, 66, 18);
            }
            oneDeckIconRects = new ScaledLayoutParams[1];
            for (int i = 0; i < oneDeckIconRects.length; i++) {
                oneDeckIconRects[i] = secondaryBounds.build(410 + i * 0, 117, 140, 126);
            }
            oneDeckHintRects = new ScaledLayoutParams[1];
            for (int i = 0; i < oneDeckHintRects.length; i++) {
                oneDeckHintRects[i] = secondaryBounds.build(424 + i * 0, 141, 112, 56);
            }
            twoDeckPadRects = new ScaledLayoutParams[2];
            for (int i = 0; i < twoDeckPadRects.length; i++) {
                twoDeckPadRects[i] = secondaryBounds.build(260 + i * 340, 279, 100, 100);
            }
            twoDeckIndicatorRects = new ScaledLayoutParams[2];
            for (int i = 0; i < twoDeckIndicatorRects.length; i++) {
                // Dual frames sit at 240-380 and 580-720. Their centres, 310 and 650, add up to
                // 960, so the pair mirrors around the grid centre.
                twoDeckIndicatorRects[i] = secondaryBounds.build(240 + i * 340, 243, 140, 200);
            }
            twoDeckProgressRects = new ScaledLayoutParams[2];
            for (int i = 0; i < twoDeckProgressRects.length; i++) {
                twoDeckProgressRects[i] = secondaryBounds.build(242 + i * 340, 358, 56, 56);
            }
            twoDeckBannerRects = new ScaledLayoutParams[2];
            for (int i = 0; i < twoDeckBannerRects.length; i++) {
                twoDeckBannerRects[i] = secondaryBounds.build(248 + i * 340, 225, 44, 18);
            }
            twoDeckMasterRects = new ScaledLayoutParams[2];
            for (int i = 0; i < twoDeckMasterRects.length; i++) {
                twoDeckMasterRects[i] = secondaryBounds.build(240 + i * 340 + 66, 225, 66, 18);
            }
            twoDeckIconRects = new ScaledLayoutParams[2];
            for (int i = 0; i < twoDeckIconRects.length; i++) {
                twoDeckIconRects[i] = secondaryBounds.build(240 + i * 340, 117, 140, 126);
            }
            twoDeckHintRects = new ScaledLayoutParams[2];
            for (int i = 0; i < twoDeckHintRects.length; i++) {
                twoDeckHintRects[i] = secondaryBounds.build(254 + i * 340, 141, 112, 56);
            }
            threeDeckPadRects = new ScaledLayoutParams[3];
            for (int i = 0; i < threeDeckPadRects.length; i++) {
                threeDeckPadRects[i] = secondaryBounds.build(160 + i * 270, 279, 100, 100);
            }
            threeDeckIndicatorRects = new ScaledLayoutParams[3];
            for (int i = 0; i < threeDeckIndicatorRects.length; i++) {
                // Triple frames start at 140, 410 and 680. The middle one matches the single
                // layout at 410-550, and the outer centres, 210 and 750, mirror around 480.
                threeDeckIndicatorRects[i] = secondaryBounds.build(140 + i * 270, 243, 140, 200);
            }
            threeDeckProgressRects = new ScaledLayoutParams[3];
            for (int i = 0; i < threeDeckProgressRects.length; i++) {
                threeDeckProgressRects[i] = secondaryBounds.build(142 + i * 270, 358, 56, 56);
            }
            threeDeckBannerRects = new ScaledLayoutParams[3];
            for (int i = 0; i < threeDeckBannerRects.length; i++) {
                threeDeckBannerRects[i] = secondaryBounds.build(148 + i * 270, 225, 44, 18);
            }
            threeDeckMasterRects = new ScaledLayoutParams[3];
            for (int i = 0; i < threeDeckMasterRects.length; i++) {
                threeDeckMasterRects[i] = secondaryBounds.build(140 + i * 270 + 66, 225, 66, 18);
            }
            threeDeckIconRects = new ScaledLayoutParams[3];
            for (int i = 0; i < threeDeckIconRects.length; i++) {
                threeDeckIconRects[i] = secondaryBounds.build(140 + i * 270, 117, 140, 126);
            }
            threeDeckHintRects = new ScaledLayoutParams[3];
            for (int i = 0; i < threeDeckHintRects.length; i++) {
                threeDeckHintRects[i] = secondaryBounds.build(154 + i * 270, 141, 112, 56);
            }
            fourDeckPadRects = new ScaledLayoutParams[4];
            for (int i = 0; i < fourDeckPadRects.length; i++) {
                fourDeckPadRects[i] = secondaryBounds.build(136 + i * 196, 279, 100, 100);
            }
            fourDeckIndicatorRects = new ScaledLayoutParams[4];
            for (int i = 0; i < fourDeckIndicatorRects.length; i++) {
                // Quad frames start at 116, 312, 508 and 704 and are 140 wide. The last ends at
                // 844, leaving 116 on each side of the 960 grid.
                fourDeckIndicatorRects[i] = secondaryBounds.build(116 + i * 196, 243, 140, 200);
            }
            fourDeckProgressRects = new ScaledLayoutParams[4];
            for (int i = 0; i < fourDeckProgressRects.length; i++) {
                fourDeckProgressRects[i] = secondaryBounds.build(118 + i * 196, 358, 56, 56);
            }
            fourDeckBannerRects = new ScaledLayoutParams[4];
            for (int i = 0; i < fourDeckBannerRects.length; i++) {
                fourDeckBannerRects[i] = secondaryBounds.build(124 + i * 196, 225, 44, 18);
            }
            fourDeckMasterRects = new ScaledLayoutParams[4];
            for (int i = 0; i < fourDeckMasterRects.length; i++) {
                fourDeckMasterRects[i] = secondaryBounds.build(116 + i * 196 + 66, 225, 66, 18);
            }
            fourDeckIconRects = new ScaledLayoutParams[4];
            for (int i = 0; i < fourDeckIconRects.length; i++) {
                fourDeckIconRects[i] = secondaryBounds.build(116 + i * 196, 117, 140, 126);
            }
            fourDeckHintRects = new ScaledLayoutParams[4];
            for (int i = 0; i < fourDeckHintRects.length; i++) {
                fourDeckHintRects[i] = secondaryBounds.build(130 + i * 196, 141, 112, 56);
            }
            // All four spread slots are assigned below, slots 1 and 2 first. Slots 0 and 3 repeat
            // the quad group's outer positions, with frames at 116 and 704. The inner pair is
            // narrower (120 wide) at 314 and 526, inside spreadArea, which runs from 314 to 648.
            xzPadRects = new ScaledLayoutParams[4];
            xzIndicatorRects = new ScaledLayoutParams[4];
            xzProgressRects = new ScaledLayoutParams[4];
            xzBannerRects = new ScaledLayoutParams[4];
            xzMasterRects = new ScaledLayoutParams[4];
            xzIconRects = new ScaledLayoutParams[4];
            xzHintRects = new ScaledLayoutParams[4];
            xzFrameRect = secondaryBounds.build(314, 225, 334, 210);
            xzPadRects[1] = secondaryBounds.build(330, 265, 100, 100);
            xzPadRects[2] = secondaryBounds.build(530, 265, 100, 100);
            xzIndicatorRects[1] = secondaryBounds.build(314, 225, 120, 210);
            xzIndicatorRects[2] = secondaryBounds.build(526, 225, 120, 210);
            xzProgressRects[1] = secondaryBounds.build(321, 358, 56, 56);
            xzProgressRects[2] = secondaryBounds.build(590, 358, 56, 56);
            xzBannerRects[1] = secondaryBounds.build(319, 225, 44, 18);
            xzBannerRects[2] = secondaryBounds.build(531, 225, 44, 18);
            xzMasterRects[1] = secondaryBounds.build(365, 225, 66, 18);
            xzMasterRects[2] = secondaryBounds.build(577, 225, 66, 18);
            xzIconRects[1] = secondaryBounds.build(304, 113, 140, 126);
            xzIconRects[2] = secondaryBounds.build(516, 113, 140, 126);
            xzHintRects[1] = secondaryBounds.build(318, 137, 112, 56);
            xzHintRects[2] = secondaryBounds.build(530, 137, 112, 56);
            xzPadRects[0] = secondaryBounds.build(136, 279, 100, 100);
            xzPadRects[3] = secondaryBounds.build(724, 279, 100, 100);
            xzIndicatorRects[0] = secondaryBounds.build(116, 243, 140, 200);
            xzIndicatorRects[3] = secondaryBounds.build(704, 243, 140, 200);
            xzProgressRects[0] = secondaryBounds.build(118, 358, 56, 56);
            xzProgressRects[3] = secondaryBounds.build(706, 358, 56, 56);
            xzBannerRects[0] = secondaryBounds.build(124, 225, 44, 18);
            xzBannerRects[3] = secondaryBounds.build(712, 225, 44, 18);
            xzMasterRects[0] = secondaryBounds.build(182, 225, 66, 18);
            xzMasterRects[3] = secondaryBounds.build(770, 225, 66, 18);
            xzIconRects[0] = secondaryBounds.build(116, 117, 140, 126);
            xzIconRects[3] = secondaryBounds.build(704, 117, 140, 126);
            xzHintRects[0] = secondaryBounds.build(130, 141, 112, 56);
            xzHintRects[3] = secondaryBounds.build(718, 141, 112, 56);
            // Both link frames, 348-444 and 514-610, lie inside linkArea, which spans 346 to 614.
            rxFrameRect = secondaryBounds.build(346, 272, 268, 168);
            rxPadRects = new ScaledLayoutParams[2];
            rxPadRects[0] = secondaryBounds.build(360, 306, 80, 80);
            rxPadRects[1] = secondaryBounds.build(518, 306, 80, 80);
            rxIndicatorRects = new ScaledLayoutParams[2];
            rxIndicatorRects[0] = secondaryBounds.build(348, 272, 96, 168);
            rxIndicatorRects[1] = secondaryBounds.build(514, 272, 96, 168);
            rxProgressRects = new ScaledLayoutParams[2];
            rxProgressRects[0] = secondaryBounds.build(334, 372, 44, 44);
            rxProgressRects[1] = secondaryBounds.build(580, 372, 44, 44);
            rxBannerRects = new ScaledLayoutParams[2];
            rxBannerRects[0] = secondaryBounds.build(354, 282, 35, 14);
            rxBannerRects[1] = secondaryBounds.build(519, 282, 35, 14);
            rxMasterRects = new ScaledLayoutParams[2];
            rxMasterRects[0] = secondaryBounds.build(390, 282, 52, 14);
            rxMasterRects[1] = secondaryBounds.build(555, 282, 52, 14);
            rxIconRects = new ScaledLayoutParams[2];
            rxIconRects[0] = secondaryBounds.build(338, 172, 112, 100);
            rxIconRects[1] = secondaryBounds.build(508, 172, 112, 100);
            rxHintRects = new ScaledLayoutParams[2];
            rxHintRects[0] = secondaryBounds.build(344, 188, 100, 44);
            rxHintRects[1] = secondaryBounds.build(514, 188, 100, 44);
            viewArrayAA = new ScaledLayoutParams[2];
            for (int i = 0; i < viewArrayAA.length; i++) {
                // Two side-by-side panes, 480 wide each, that are 416 high to match the body band.
                viewArrayAA[i] = secondaryBounds.build(0 + i * 480, 0, 480, 416);
            }
            trackCellRect = secondaryBounds.build(10, 22, 160, 160);
            viewArrayBA = new ScaledLayoutParams[4];
            // Quarter panes fill column by column: index 0 is top-left, 1 bottom-left, 2 top-right
            // and 3 bottom-right. Two rows of 208 add up to the 416-high body band, so any code
            // that picks a pane by index depends on this order.
            for (int i = 0; i < viewArrayBA.length; i++) {
                if (i < 2) {
                    viewArrayBA[i] = secondaryBounds.build(0, 0 + i * 208, 480, 208);
                } else {
                    viewArrayBA[i] = secondaryBounds.build(480, 0 + (i - 2) * 208, 480, 208);
                }
            }
            upperTrackCellRect = secondaryBounds.build(10, 10, 95, 95);
            analyzerRect = secondaryBounds.build(0, 504, 960, 96);
            // Starts at 88 and is 512 high, ending at 600, so it covers both the body and the
            // bottom bar.
            deviceSelectRect = secondaryBounds.build(0, 88, 960, 512);
            // Cards stack vertically with 10-unit gaps: topCard at 10-200, ringTop at 210-400, and
            // labelView at 410-502.
            wiredGroupRect = secondaryBounds.build(18, 10, 924, 190);
            ringLeft = secondaryBounds.build(0, 0, 924, 190);
            ringRight = secondaryBounds.build(80, 20, 80, 150);
            ringTop = secondaryBounds.build(18, 210, 924, 190);
            ringBottom = secondaryBounds.build(0, 0, 924, 190);
            ringCenter = secondaryBounds.build(80, 20, 80, 150);
            labelView = secondaryBounds.build(18, 410, 924, 92);
            valueView = secondaryBounds.build(247, 436, 680, 40);
            buttonLabelRect = 170;
            startX = 35.0F;
            startY = 31.0F;
            endX = 31.0F;
            endY = 18.0F;
            offsetX = 18.0F;
            offsetY = 18.0F;
            alpha = 15.0F;
            angle = 15.0F;
            speed = 25.0F;
            scaleX = 18.0F;
            scaleY = 18.0F;
            velocity = 18.0F;
            radius = 15.0F;
            wiredTextSize = 30.0F;
            wifiTextSize = 30.0F;
            height = 30.0F;
            depth = 25.0F;
        }

    /**
     * Scaled layout rectangles and text sizes for the link screen's views.
     */
        // Root background and header regions
        @Override
        protected void layoutLandscapeWide() {
            // All rects below use a 640-wide design space. The full background is 640x1096 and is
            // scaled by fullScaler, while every other rect uses contentScaler.
            rootRect = primaryBounds.build(0, 0, 640, 1096);
            headerRect = secondaryBounds.build(0, 0, 640, 88);
            // The three regions stack to exactly 1096: the header covers y 0..88, this region
            // covers 88..1000 (912 tall), and footerRect starts at 1000 and adds 96. bodyRect
            // covers 88..1096 in one piece.
            mainRect = secondaryBounds.build(0, 88, 640, 912);

            // The title leaves 20 on each side (20 + 600 + 20 = 640) and sits within the 88-tall
            // header.
            viewG = secondaryBounds.build(20, 5, 600, 64);
            rightButton = secondaryBounds.build(42, 79, 36, 36);
            // Each row has a 36x36 icon at x 42 and text at x 86, which is 8 past the icon's right
            // edge. In the 44-tall rows the icon's y is 4 below the text's y, so their centers
            // line up.
            viewI = secondaryBounds.build(86, 75, 320, 48);
            viewJ = secondaryBounds.build(42, 122, 36, 36);
            viewK = secondaryBounds.build(86, 118, 320, 44);
            centerButton = secondaryBounds.build(42, 165, 36, 36);
            viewM = secondaryBounds.build(86, 161, 320, 44);
            // The three info cells sit side by side with 1 px gaps: 43..113, 114..231 and
            // 232..406.
            viewN = secondaryBounds.build(43, 211, 70, 38);
            viewO = secondaryBounds.build(114, 211, 117, 38);
            viewP = secondaryBounds.build(232, 211, 174, 38);
            viewR = secondaryBounds.build(42, 259, 73, 38);
            viewS = secondaryBounds.build(116, 259, 100, 38);
            viewU = secondaryBounds.build(42, 304, 36, 36);
            viewV = secondaryBounds.build(86, 300, 250, 44);
            // The 32-tall icon at y 353 and the 24-tall label at y 357 share a center line at 369.
            viewZ = secondaryBounds.build(42, 353, 32, 32);
            viewUpperA = secondaryBounds.build(86, 357, 220, 24);

            viewY = secondaryBounds.build(41, 395, 570, 280);
            // The label (416..536) and the value (536..608) together fill the 192 width of
            // artworkRect below them. The left column's text ends at 406 (86 + 320), leaving a 10
            // px gap before this column.
            viewW = secondaryBounds.build(416, 75, 120, 38);
            viewX = secondaryBounds.build(536, 75, 72, 38);
            viewT = secondaryBounds.build(416, 115, 192, 192);
            viewQ = new ScaledLayoutParams[5];
            for (int j = 0; j < viewQ.length; j++) {
                // Five 35-wide stars on a step of 40 leave 5 px gaps. They start at 416 and end at
                // 611.
                viewQ[j] = secondaryBounds.build(416 + j * 40, 324, 35, 35);
            }

            viewUpperB = secondaryBounds.build(0, 0, 640, 952);

            // dualPadArea spans x 140..500, covering both dual frames (140..290 and 350..500).
            aeroFrameRect = secondaryBounds.build(140, 715, 360, 200);
            aeroPadRects = new ScaledLayoutParams[2];
            for (int j = 0; j < aeroPadRects.length; j++)
            {
                // Dual frames are 150 wide, so the button offset is 25 rather than 20 to stay
                // centered. The buttons sit at 165 and 375 for frames at 140 and 350.
                aeroPadRects[j] = secondaryBounds.build(165 + j * 210, 745, 100, 100);
            }
            aeroIndicatorRects = new ScaledLayoutParams[2];
            for (int j = 0; j < aeroIndicatorRects.length; j++) {
                aeroIndicatorRects[j] = secondaryBounds.build(140 + j * 210, 715, 150, 200);
            }
            aeroProgressRects = new ScaledLayoutParams[2];
            for (int j = 0; j < aeroProgressRects.length; j++) {
                // Badges here use a step of 304 rather than 210, which gives x 144 and 448.
                aeroProgressRects[j] = secondaryBounds.build(144 + j * 304, 830, 56, 56);
            }
            aeroIconRects = new ScaledLayoutParams[2];
            for (int j = 0; j < aeroIconRects.length; j++) {
                aeroIconRects[j] = secondaryBounds.build(140 + j * 210, 585, 140, 126);
            }
            aeroHintRects = new ScaledLayoutParams[2];
            for (int j = 0; j < aeroHintRects.length; j++) {
                aeroHintRects[j] = secondaryBounds.build(154 + j * 210, 609, 112, 56);
            }
            oneDeckPadRects = new ScaledLayoutParams[1];
            for (int j = 0; j < oneDeckPadRects.length; j++) {
                // The j * 0 terms keep the single-pad loops in the same form as the others. Each
                // loop runs once at a fixed x.
                oneDeckPadRects[j] = secondaryBounds.build(270 + j * 0, 751, 100, 100);
            }
            oneDeckIndicatorRects = new ScaledLayoutParams[1];
            for (int j = 0; j < oneDeckIndicatorRects.length; j++) {
                oneDeckIndicatorRects[j] = secondaryBounds.build(250 + j * 0, 715, 140, 200);
            }
            oneDeckProgressRects = new ScaledLayoutParams[1];
            for (int j = 0; j < oneDeckProgressRects.length; j++) {
                oneDeckProgressRects[j] = secondaryBounds.build(252 + j * 0, 830, 56, 56);
            }
            oneDeckBannerRects = new ScaledLayoutParams[1];
            for (int j = 0; j < oneDeckBannerRects.length; j++) {
                oneDeckBannerRects[j] = secondaryBounds.build(258 + j * 0, 697, 44, 18);
            }
            oneDeckMasterRects = new ScaledLayoutParams[1];
            for (int j = 0; j < oneDeckMasterRects.length; j++) {
                // The right tag's x is the frame's x plus 66: 250 + 66 = 316, so the tag reaches
                // 382, inside the frame's right edge at 390.
                oneDeckMasterRects[j] = secondaryBounds.build(250 + j * 0 + 66, 697, 66, 18);
            }
            oneDeckIconRects = new ScaledLayoutParams[1];
            for (int j = 0; j < oneDeckIconRects.length; j++) {
                oneDeckIconRects[j] = secondaryBounds.build(250 + j * 0, 585, 140, 126);
            }
            oneDeckHintRects = new ScaledLayoutParams[1];
            for (int j = 0; j < oneDeckHintRects.length; j++) {
                oneDeckHintRects[j] = secondaryBounds.build(264 + j * 0, 609, 112, 56);
            }
            twoDeckPadRects = new ScaledLayoutParams[2];
            for (int j = 0; j < twoDeckPadRects.length; j++) {
                twoDeckPadRects[j] = secondaryBounds.build(140 + j * 260, 751, 100, 100);
            }
            twoDeckIndicatorRects = new ScaledLayoutParams[2];
            for (int j = 0; j < twoDeckIndicatorRects.length; j++) {
                twoDeckIndicatorRects[j] = secondaryBounds.build(120 + j * 260, 715, 140, 200);
            }
            twoDeckProgressRects = new ScaledLayoutParams[2];
            for (int j = 0; j < twoDeckProgressRects.length; j++) {
                twoDeckProgressRects[j] = secondaryBounds.build(122 + j * 260, 830, 56, 56);
            }
            twoDeckBannerRects = new ScaledLayoutParams[2];
            for (int j = 0; j < twoDeckBannerRects.length; j++) {
                twoDeckBannerRects[j] = secondaryBounds.build(128 + j * 260, 697, 44, 18);
            }
            twoDeckMasterRects = new ScaledLayoutParams[2];
            for (int j = 0; j < twoDeckMasterRects.length; j++) {
                twoDeckMasterRects[j] = secondaryBounds.build(120 + j * 260 + 66, 697, 66, 18);
            }
            twoDeckIconRects = new ScaledLayoutParams[2];
            for (int j = 0; j < twoDeckIconRects.length; j++) {
                twoDeckIconRects[j] = secondaryBounds.build(120 + j * 260, 585, 140, 126);
            }
            twoDeckHintRects = new ScaledLayoutParams[2];
            for (int j = 0; j < twoDeckHintRects.length; j++) {
                twoDeckHintRects[j] = secondaryBounds.build(134 + j * 260, 609, 112, 56);
            }
            threeDeckPadRects = new ScaledLayoutParams[3];
            for (int j = 0; j < threeDeckPadRects.length; j++) {
                // Every multi-pad row is centered on x 320. Here the frames sit at 55, 250 and
                // 445, so the row spans 55..585. The pair row (120..520) and the quad row
                // (16..624) follow the same rule.
                threeDeckPadRects[j] = secondaryBounds.build(75 + j * 195, 751, 100, 100);
            }
            threeDeckIndicatorRects = new ScaledLayoutParams[3];
            for (int j = 0; j < threeDeckIndicatorRects.length; j++) {
                threeDeckIndicatorRects[j] = secondaryBounds.build(55 + j * 195, 715, 140, 200);
            }
            threeDeckProgressRects = new ScaledLayoutParams[3];
            for (int j = 0; j < threeDeckProgressRects.length; j++) {
                threeDeckProgressRects[j] = secondaryBounds.build(57 + j * 195, 830, 56, 56);
            }
            threeDeckBannerRects = new ScaledLayoutParams[3];
            for (int j = 0; j < threeDeckBannerRects.length; j++) {
                threeDeckBannerRects[j] = secondaryBounds.build(63 + j * 195, 697, 44, 18);
            }
            threeDeckMasterRects = new ScaledLayoutParams[3];
            for (int j = 0; j < threeDeckMasterRects.length; j++) {
                threeDeckMasterRects[j] = secondaryBounds.build(55 + j * 195 + 66, 697, 66, 18);
            }
            threeDeckIconRects = new ScaledLayoutParams[3];
            for (int j = 0; j < threeDeckIconRects.length; j++) {
                threeDeckIconRects[j] = secondaryBounds.build(55 + j * 195, 585, 140, 126);
            }
            threeDeckHintRects = new ScaledLayoutParams[3];
            for (int j = 0; j < threeDeckHintRects.length; j++) {
                threeDeckHintRects[j] = secondaryBounds.build(69 + j * 195, 609, 112, 56);
            }
            // Within each 140-wide frame, every part sits at a fixed offset from the frame's x:
            // the button at +20 (100 wide, centered), the badge at +2, the left tag at +8, the
            // right tag at +66, the popup at +0 and the popup bar at +14 (112 wide, centered in
            // the 140-wide popup). Changing a step means changing it in all seven loops of the
            // group.
            fourDeckPadRects = new ScaledLayoutParams[4];
            for (int j = 0; j < fourDeckPadRects.length; j++) {
                fourDeckPadRects[j] = secondaryBounds.build(36 + j * 156, 751, 100, 100);
            }
            fourDeckIndicatorRects = new ScaledLayoutParams[4];
            for (int j = 0; j < fourDeckIndicatorRects.length; j++) {
                // A step of 156 with 140-wide frames leaves a 16 gap between frames. The frames
                // sit at 16, 172, 328 and 484 and end at 624, giving a 16 margin on each side.
                fourDeckIndicatorRects[j] = secondaryBounds.build(16 + j * 156, 715, 140, 200);
            }
            fourDeckProgressRects = new ScaledLayoutParams[4];
            for (int j = 0; j < fourDeckProgressRects.length; j++) {
                fourDeckProgressRects[j] = secondaryBounds.build(18 + j * 156, 830, 56, 56);
            }
            fourDeckBannerRects = new ScaledLayoutParams[4];
            for (int j = 0; j < fourDeckBannerRects.length; j++) {
                fourDeckBannerRects[j] = secondaryBounds.build(24 + j * 156, 697, 44, 18);
            }
            fourDeckMasterRects = new ScaledLayoutParams[4];
            for (int j = 0; j < fourDeckMasterRects.length; j++) {
                fourDeckMasterRects[j] = secondaryBounds.build(16 + j * 156 + 66, 697, 66, 18);
            }
            fourDeckIconRects = new ScaledLayoutParams[4];
            for (int j = 0; j < fourDeckIconRects.length; j++) {
                fourDeckIconRects[j] = secondaryBounds.build(16 + j * 156, 585, 140, 126);
            }
            fourDeckHintRects = new ScaledLayoutParams[4];
            for (int j = 0; j < fourDeckHintRects.length; j++) {
                fourDeckHintRects[j] = secondaryBounds.build(30 + j * 156, 609, 112, 56);
            }
            // Slots 1 and 2 are the inner pair, placed higher at y 518 in 120-wide frames. Slots 0
            // and 3 sit lower at y 536 and reuse the quad row's outer x positions, 16 and 484.
            // These arrays are filled by index, not in a loop, so any index left unassigned would
            // stay null.
            xzPadRects = new ScaledLayoutParams[4];
            xzIndicatorRects = new ScaledLayoutParams[4];
            xzProgressRects = new ScaledLayoutParams[4];
            xzBannerRects = new ScaledLayoutParams[4];
            xzMasterRects = new ScaledLayoutParams[4];
            xzIconRects = new ScaledLayoutParams[4];
            xzHintRects = new ScaledLayoutParams[4];
            xzFrameRect = secondaryBounds.build(154, 518, 334, 210);
            xzPadRects[1] = secondaryBounds.build(170, 558, 100, 100);
            xzPadRects[2] = secondaryBounds.build(370, 558, 100, 100);
            xzIndicatorRects[1] = secondaryBounds.build(154, 518, 120, 210);
            xzIndicatorRects[2] = secondaryBounds.build(366, 518, 120, 210);
            xzProgressRects[1] = secondaryBounds.build(161, 651, 56, 56);
            xzProgressRects[2] = secondaryBounds.build(430, 651, 56, 56);
            xzBannerRects[1] = secondaryBounds.build(159, 518, 44, 18);
            xzBannerRects[2] = secondaryBounds.build(371, 518, 44, 18);
            xzMasterRects[1] = secondaryBounds.build(205, 518, 66, 18);
            xzMasterRects[2] = secondaryBounds.build(417, 518, 66, 18);
            xzIconRects[1] = secondaryBounds.build(144, 406, 140, 126);
            xzIconRects[2] = secondaryBounds.build(356, 406, 140, 126);
            xzHintRects[1] = secondaryBounds.build(158, 430, 112, 56);
            xzHintRects[2] = secondaryBounds.build(370, 430, 112, 56);
            xzPadRects[0] = secondaryBounds.build(36, 572, 100, 100);
            xzPadRects[3] = secondaryBounds.build(504, 572, 100, 100);
            xzIndicatorRects[0] = secondaryBounds.build(16, 536, 140, 200);
            xzIndicatorRects[3] = secondaryBounds.build(484, 536, 140, 200);
            xzProgressRects[0] = secondaryBounds.build(18, 651, 56, 56);
            xzProgressRects[3] = secondaryBounds.build(486, 651, 56, 56);
            xzBannerRects[0] = secondaryBounds.build(24, 518, 44, 18);
            xzBannerRects[3] = secondaryBounds.build(492, 518, 44, 18);
            xzMasterRects[0] = secondaryBounds.build(82, 518, 66, 18);
            xzMasterRects[3] = secondaryBounds.build(550, 518, 66, 18);
            xzIconRects[0] = secondaryBounds.build(16, 406, 140, 126);
            xzIconRects[3] = secondaryBounds.build(484, 406, 140, 126);
            xzHintRects[0] = secondaryBounds.build(30, 430, 112, 56);
            xzHintRects[3] = secondaryBounds.build(498, 430, 112, 56);
            // The pair grid reuses the quad grid's inner frame x positions (154 and 366) one band
            // lower, at y 708 instead of 518.
            rxFrameRect = secondaryBounds.build(154, 708, 334, 210);
            rxPadRects = new ScaledLayoutParams[2];
            rxPadRects[0] = secondaryBounds.build(170, 748, 100, 100);
            rxPadRects[1] = secondaryBounds.build(370, 748, 100, 100);
            rxIndicatorRects = new ScaledLayoutParams[2];
            rxIndicatorRects[0] = secondaryBounds.build(154, 708, 120, 210);
            rxIndicatorRects[1] = secondaryBounds.build(366, 708, 120, 210);
            rxProgressRects = new ScaledLayoutParams[2];
            rxProgressRects[0] = secondaryBounds.build(139, 846, 56, 56);
            rxProgressRects[1] = secondaryBounds.build(454, 846, 56, 56);
            rxBannerRects = new ScaledLayoutParams[2];
            rxBannerRects[0] = secondaryBounds.build(164, 718, 44, 18);
            rxBannerRects[1] = secondaryBounds.build(371, 718, 44, 18);
            rxMasterRects = new ScaledLayoutParams[2];
            rxMasterRects[0] = secondaryBounds.build(210, 718, 66, 18);
            rxMasterRects[1] = secondaryBounds.build(417, 718, 66, 18);
            rxIconRects = new ScaledLayoutParams[2];
            rxIconRects[0] = secondaryBounds.build(144, 582, 140, 126);
            rxIconRects[1] = secondaryBounds.build(356, 582, 140, 126);
            rxHintRects = new ScaledLayoutParams[2];
            rxHintRects[0] = secondaryBounds.build(158, 606, 112, 56);
            rxHintRects[1] = secondaryBounds.build(370, 606, 112, 56);
            viewArrayAA = new ScaledLayoutParams[2];
            for (int j = 0; j < viewArrayAA.length; j++) {
                // Two 456-tall panels at y 0 and 456 add up to 912, the height of leftButton, so
                // these y values read as offsets inside that region. halfPanelIcon is likewise
                // relative to one panel.
                viewArrayAA[j] = secondaryBounds.build(0, 456 * j + 0, 640, 456);
            }
            trackCellRect = secondaryBounds.build(10, 12, 160, 160);
            viewArrayBA = new ScaledLayoutParams[4];
            for (int j = 0; j < viewArrayBA.length; j++) {
                // Four 228-tall panels also add up to 912. Keep 4 * 228 equal to the parent height
                // if either value changes.
                viewArrayBA[j] = secondaryBounds.build(0, 228 * j + 0, 640, 228);
            }
            upperTrackCellRect = secondaryBounds.build(11, 10, 120, 120);
            analyzerRect = secondaryBounds.build(0, 1000, 640, 96);
            deviceSelectRect = secondaryBounds.build(0, 88, 640, 1008);
            // The card is 604 wide at x 18, leaving 18 on both sides. ringLeft and ringBottom have
            // the card's size at 0,0, so they read as card-relative.
            wiredGroupRect = secondaryBounds.build(18, 172, 604, 190);
            ringLeft = secondaryBounds.build(0, 0, 604, 190);
            ringRight = secondaryBounds.build(80, 20, 80, 150);
            // The second card starts at 412, which leaves a 50 gap after the first card ends at
            // 172 + 190 = 362.
            ringTop = secondaryBounds.build(18, 412, 604, 190);
            ringBottom = secondaryBounds.build(0, 0, 604, 190);
            ringCenter = secondaryBounds.build(80, 20, 80, 150);
            labelView = secondaryBounds.build(18, 830, 604, 92);
            // valueView spans x 247..607, inside labelView's 18..622 band.
            valueView = secondaryBounds.build(247, 856, 360, 40);
            buttonLabelRect = 160;
            startX = 35.0f;
            startY = 31.0f;
            endX = 31.0f;
            endY = 25.0f;
            offsetX = 25.0f;
            offsetY = 22.0f;
            alpha = 15.0f;
            angle = 15.0f;
            speed = 25.0f;
            scaleX = 22.0f;
            scaleY = 22.0f;
            velocity = 25.0f;
            radius = 15.0f;
            wiredTextSize = 30.0f;
            wifiTextSize = 30.0f;
            height = 30.0f;
            depth = 25.0f;
        }

    // 640x920 基準の画面レイアウト矩形
        /**
         * Fills every rect in 640x920 grid units. Apart from background and headerRect, the fields
         * assigned here are declared in ScaledLayout.
         */
        @Override
        protected void layoutLandscapeWideAlt() {
            // Base grid: 640x920
            rootRect = primaryBounds.build(0, 0, 640, 920);
            headerRect = secondaryBounds.build(0, 0, 640, 88);
            // The header (y 0 to 88), this area (88 to 824, since 88+736=824) and bottomBarRect
            // (824 to 920, since 824+96=920) stack to the full 920 height. If one of them changes
            // height, the others must shift with it.
            mainRect = secondaryBounds.build(0, 88, 640, 736);
            // The title is inset 20 on each side of the 640 width (20+600=620).
            viewG = secondaryBounds.build(20, 5, 600, 64);

            // Each row puts a 36-square icon at x=42 and its text at x=86, 8 units past the icon.
            // In the 44-high rows the icon top is 4 below the text top, which centres it
            // ((44-36)/2).
            rightButton = secondaryBounds.build(42, 79, 36, 36);
            viewI = secondaryBounds.build(86, 75, 320, 48);
            viewJ = secondaryBounds.build(42, 122, 36, 36);
            viewK = secondaryBounds.build(86, 118, 320, 44);
            centerButton = secondaryBounds.build(42, 165, 36, 36);
            viewM = secondaryBounds.build(86, 161, 320, 44);

            // The three cells are separated by 1-unit gaps (43+70=113, 114+117=231, 232+174=406).
            // They end at 406, where the row texts end (86+320). The artwork column starts 10
            // units later, at 416.
            viewN = secondaryBounds.build(43, 211, 70, 38);
            viewO = secondaryBounds.build(114, 211, 117, 38);
            viewP = secondaryBounds.build(232, 211, 174, 38);
            viewR = secondaryBounds.build(42, 259, 73, 38);
            viewS = secondaryBounds.build(116, 259, 100, 38);
            viewU = secondaryBounds.build(42, 304, 36, 36);
            viewV = secondaryBounds.build(86, 300, 250, 44);
            viewZ = secondaryBounds.build(42, 353, 32, 32);
            viewUpperA = secondaryBounds.build(86, 357, 220, 24);
            viewY = secondaryBounds.build(41, 395, 570, 135);

            // The artwork column runs from 416 to 608. The label (120) plus the side label (72)
            // equal the 192-wide artwork.
            viewW = secondaryBounds.build(416, 75, 120, 38);
            viewX = secondaryBounds.build(536, 75, 72, 38);
            viewT = secondaryBounds.build(416, 115, 192, 192);
            viewQ = new ScaledLayoutParams[5];
            for (int i = 0; i < viewQ.length; i++)
                viewQ[i] = secondaryBounds.build(i * 40 + 416, 324, 35, 35);

            // devicePanelRect covers y 0 to 776, leaving the last 144 units of the 920 grid below
            // it.
            viewUpperB = secondaryBounds.build(0, 0, 640, 776);
            aeroFrameRect = secondaryBounds.build(140, 536, 360, 200);
            // The pair frames are 150 wide at x=140 and x=350, so together they fill
            // deviceGroupRect (140 to 500). The icons sit 25 in ((150-100)/2).
            aeroPadRects = new ScaledLayoutParams[2];
            for (int di = 0; di < aeroPadRects.length; di++)
                aeroPadRects[di] = secondaryBounds.build(di * 210 + 165, 566, 100, 100);
            aeroIndicatorRects = new ScaledLayoutParams[2];
            for (int ei = 0; ei < aeroIndicatorRects.length; ei++)
                aeroIndicatorRects[ei] = secondaryBounds.build(ei * 210 + 140, 536, 150, 200);
            // The badges step by 304 instead of 210, giving x=144 and x=448.
            aeroProgressRects = new ScaledLayoutParams[2];
            for (int fi = 0; fi < aeroProgressRects.length; fi++)
                aeroProgressRects[fi] = secondaryBounds.build(fi * 304 + 144, 651, 56, 56);
            aeroIconRects = new ScaledLayoutParams[2];
            for (int gi = 0; gi < aeroIconRects.length; gi++)
                aeroIconRects[gi] = secondaryBounds.build(gi * 210 + 140, 406, 140, 126);
            aeroHintRects = new ScaledLayoutParams[2];
            for (int hi = 0; hi < aeroHintRects.length; hi++)
                aeroHintRects[hi] = secondaryBounds.build(hi * 210 + 154, 430, 112, 56);
            // Every single, wide, triple and quad card takes its positions from its frame x. The
            // icon is at +20, which centres it ((140-100)/2). The badge is at +2, the label at +8
            // and the sub-label at +66. The top rect is at +0, and the inner top rect is at +14,
            // which centres it ((140-112)/2). Keep these offsets when a frame moves.
            oneDeckPadRects = new ScaledLayoutParams[1];
            // The multiplier is 0 and the array holds one entry, so only x=270 is produced. The
            // other single arrays work the same way.
            for (int ii = 0; ii < oneDeckPadRects.length; ii++)
                oneDeckPadRects[ii] = secondaryBounds.build(ii * 0 + 270, 572, 100, 100);
            oneDeckIndicatorRects = new ScaledLayoutParams[1];
            // The frame runs from 250 to 390, which centres it on 320, half of 640.
            for (int ji = 0; ji < oneDeckIndicatorRects.length; ji++)
                oneDeckIndicatorRects[ji] = secondaryBounds.build(ji * 0 + 250, 536, 140, 200);
            oneDeckProgressRects = new ScaledLayoutParams[1];
            for (int ki = 0; ki < oneDeckProgressRects.length; ki++)
                oneDeckProgressRects[ki] = secondaryBounds.build(ki * 0 + 252, 651, 56, 56);
            oneDeckBannerRects = new ScaledLayoutParams[1];
            for (int li = 0; li < oneDeckBannerRects.length; li++)
                oneDeckBannerRects[li] = secondaryBounds.build(li * 0 + 258, 518, 44, 18);
            oneDeckMasterRects = new ScaledLayoutParams[1];
            for (int mi = 0; mi < oneDeckMasterRects.length; mi++)
                oneDeckMasterRects[mi] = secondaryBounds.build(mi * 0 + 250 + 66, 518, 66, 18);
            oneDeckIconRects = new ScaledLayoutParams[1];
            for (int ni = 0; ni < oneDeckIconRects.length; ni++)
                oneDeckIconRects[ni] = secondaryBounds.build(ni * 0 + 250, 406, 140, 126);
            oneDeckHintRects = new ScaledLayoutParams[1];
            for (int oi = 0; oi < oneDeckHintRects.length; oi++)
                oneDeckHintRects[oi] = secondaryBounds.build(oi * 0 + 264, 430, 112, 56);
            // Wide layout: a step of 260 puts the frames at 120 and 380. This leaves 120 on both
            // sides (380+140=520, and 640-520=120).
            twoDeckPadRects = new ScaledLayoutParams[2];
            for (int pi = 0; pi < twoDeckPadRects.length; pi++)
                twoDeckPadRects[pi] = secondaryBounds.build(pi * 260 + 140, 572, 100, 100);
            twoDeckIndicatorRects = new ScaledLayoutParams[2];
            for (int qi = 0; qi < twoDeckIndicatorRects.length; qi++)
                twoDeckIndicatorRects[qi] = secondaryBounds.build(qi * 260 + 120, 536, 140, 200);
            twoDeckProgressRects = new ScaledLayoutParams[2];
            for (int ri = 0; ri < twoDeckProgressRects.length; ri++)
                twoDeckProgressRects[ri] = secondaryBounds.build(ri * 260 + 122, 651, 56, 56);
            twoDeckBannerRects = new ScaledLayoutParams[2];
            for (int si = 0; si < twoDeckBannerRects.length; si++)
                twoDeckBannerRects[si] = secondaryBounds.build(si * 260 + 128, 518, 44, 18);
            twoDeckMasterRects = new ScaledLayoutParams[2];
            for (int ti = 0; ti < twoDeckMasterRects.length; ti++)
                twoDeckMasterRects[ti] = secondaryBounds.build(ti * 260 + 120 + 66, 518, 66, 18);
            twoDeckIconRects = new ScaledLayoutParams[2];
            for (int ui = 0; ui < twoDeckIconRects.length; ui++)
                twoDeckIconRects[ui] = secondaryBounds.build(ui * 260 + 120, 406, 140, 126);
            twoDeckHintRects = new ScaledLayoutParams[2];
            for (int vi = 0; vi < twoDeckHintRects.length; vi++)
                twoDeckHintRects[vi] = secondaryBounds.build(vi * 260 + 134, 430, 112, 56);
            // Triple layout: a step of 195 puts the frames at 55, 250 and 445. The middle frame
            // matches the single frame, and 445+140=585 leaves 55 on the right.
            threeDeckPadRects = new ScaledLayoutParams[3];
            for (int wi = 0; wi < threeDeckPadRects.length; wi++)
                threeDeckPadRects[wi] = secondaryBounds.build(wi * 195 + 75, 572, 100, 100);
            threeDeckIndicatorRects = new ScaledLayoutParams[3];
            for (int xi = 0; xi < threeDeckIndicatorRects.length; xi++)
                threeDeckIndicatorRects[xi] = secondaryBounds.build(xi * 195 + 55, 536, 140, 200);
            threeDeckProgressRects = new ScaledLayoutParams[3];
            for (int yi = 0; yi < threeDeckProgressRects.length; yi++)
                threeDeckProgressRects[yi] = secondaryBounds.build(yi * 195 + 57, 651, 56, 56);
            threeDeckBannerRects = new ScaledLayoutParams[3];
            for (int zi = 0; zi < threeDeckBannerRects.length; zi++)
                threeDeckBannerRects[zi] = secondaryBounds.build(zi * 195 + 63, 518, 44, 18);
            threeDeckMasterRects = new ScaledLayoutParams[3];
            for (int aai = 0; aai < threeDeckMasterRects.length; aai++)
                threeDeckMasterRects[aai] = secondaryBounds.build(aai * 195 + 55 + 66, 518, 66, 18);
            threeDeckIconRects = new ScaledLayoutParams[3];
            for (int bai = 0; bai < threeDeckIconRects.length; bai++)
                threeDeckIconRects[bai] = secondaryBounds.build(bai * 195 + 55, 406, 140, 126);
            threeDeckHintRects = new ScaledLayoutParams[3];
            for (int cai = 0; cai < threeDeckHintRects.length; cai++)
                threeDeckHintRects[cai] = secondaryBounds.build(cai * 195 + 69, 430, 112, 56);
            // Quad layout: a step of 156 puts the frames at 16, 172, 328 and 484. 484+140=624
            // leaves 16 on the right, matching the left margin.
            fourDeckPadRects = new ScaledLayoutParams[4];
            for (int dai = 0; dai < fourDeckPadRects.length; dai++)
                fourDeckPadRects[dai] = secondaryBounds.build(dai * 156 + 36, 572, 100, 100);
            fourDeckIndicatorRects = new ScaledLayoutParams[4];
            for (int eai = 0; eai < fourDeckIndicatorRects.length; eai++)
                fourDeckIndicatorRects[eai] = secondaryBounds.build(eai * 156 + 16, 536, 140, 200);
            fourDeckProgressRects = new ScaledLayoutParams[4];
            for (int fai = 0; fai < fourDeckProgressRects.length; fai++)
                fourDeckProgressRects[fai] = secondaryBounds.build(fai * 156 + 18, 651, 56, 56);
            fourDeckBannerRects = new ScaledLayoutParams[4];
            for (int gai = 0; gai < fourDeckBannerRects.length; gai++)
                fourDeckBannerRects[gai] = secondaryBounds.build(gai * 156 + 24, 518, 44, 18);
            fourDeckMasterRects = new ScaledLayoutParams[4];
            for (int hai = 0; hai < fourDeckMasterRects.length; hai++)
                fourDeckMasterRects[hai] = secondaryBounds.build(hai * 156 + 16 + 66, 518, 66, 18);
            fourDeckIconRects = new ScaledLayoutParams[4];
            for (int iai = 0; iai < fourDeckIconRects.length; iai++)
                fourDeckIconRects[iai] = secondaryBounds.build(iai * 156 + 16, 406, 140, 126);
            fourDeckHintRects = new ScaledLayoutParams[4];
            for (int jai = 0; jai < fourDeckHintRects.length; jai++)
                fourDeckHintRects[jai] = secondaryBounds.build(jai * 156 + 30, 430, 112, 56);
            // All seven arrays start with four null slots. The lines below fill slots 1 and 2 (the
            // inner pair inside quadGroupRect) and then slots 0 and 3. Any slot that is never
            // assigned stays null.
            xzPadRects = new ScaledLayoutParams[4];
            xzIndicatorRects = new ScaledLayoutParams[4];
            xzProgressRects = new ScaledLayoutParams[4];
            xzBannerRects = new ScaledLayoutParams[4];
            xzMasterRects = new ScaledLayoutParams[4];
            xzIconRects = new ScaledLayoutParams[4];
            xzHintRects = new ScaledLayoutParams[4];

            xzFrameRect = secondaryBounds.build(154, 518, 334, 210);
            xzPadRects[1] = secondaryBounds.build(170, 558, 100, 100);
            xzPadRects[2] = secondaryBounds.build(370, 558, 100, 100);
            xzIndicatorRects[1] = secondaryBounds.build(154, 518, 120, 210);
            xzIndicatorRects[2] = secondaryBounds.build(366, 518, 120, 210);
            xzProgressRects[1] = secondaryBounds.build(161, 651, 56, 56);
            xzProgressRects[2] = secondaryBounds.build(430, 651, 56, 56);
            xzBannerRects[1] = secondaryBounds.build(159, 518, 44, 18);
            xzBannerRects[2] = secondaryBounds.build(371, 518, 44, 18);
            xzMasterRects[1] = secondaryBounds.build(205, 518, 66, 18);
            xzMasterRects[2] = secondaryBounds.build(417, 518, 66, 18);
            xzIconRects[1] = secondaryBounds.build(144, 406, 140, 126);
            xzIconRects[2] = secondaryBounds.build(356, 406, 140, 126);
            xzHintRects[1] = secondaryBounds.build(158, 430, 112, 56);
            xzHintRects[2] = secondaryBounds.build(370, 430, 112, 56);
            // Slots 0 and 3 repeat quad slots 0 and 3 exactly (frames at x=16 and x=484). This
            // puts the outer cards where quadFrameRects[0] and [3] put them.
            xzPadRects[0] = secondaryBounds.build(36, 572, 100, 100);
            xzPadRects[3] = secondaryBounds.build(504, 572, 100, 100);
            xzIndicatorRects[0] = secondaryBounds.build(16, 536, 140, 200);
            xzIndicatorRects[3] = secondaryBounds.build(484, 536, 140, 200);
            xzProgressRects[0] = secondaryBounds.build(18, 651, 56, 56);
            xzProgressRects[3] = secondaryBounds.build(486, 651, 56, 56);
            xzBannerRects[0] = secondaryBounds.build(24, 518, 44, 18);
            xzBannerRects[3] = secondaryBounds.build(492, 518, 44, 18);
            xzMasterRects[0] = secondaryBounds.build(82, 518, 66, 18);
            xzMasterRects[3] = secondaryBounds.build(550, 518, 66, 18);
            xzIconRects[0] = secondaryBounds.build(16, 406, 140, 126);
            xzIconRects[3] = secondaryBounds.build(484, 406, 140, 126);
            xzHintRects[0] = secondaryBounds.build(30, 430, 112, 56);
            xzHintRects[3] = secondaryBounds.build(498, 430, 112, 56);
            // The pair group sits 14 lower than quadGroupRect (532 against 518), with frames at
            // the same x as quad slots 1 and 2. Frames and icons move down 14, labels and
            // sub-labels move down 24, and badges move down 19. The top rects keep y=406.
            rxFrameRect = secondaryBounds.build(154, 532, 334, 210);
            rxPadRects = new ScaledLayoutParams[2];
            rxPadRects[0] = secondaryBounds.build(170, 572, 100, 100);
            rxPadRects[1] = secondaryBounds.build(370, 572, 100, 100);
            rxIndicatorRects = new ScaledLayoutParams[2];
            rxIndicatorRects[0] = secondaryBounds.build(154, 532, 120, 210);
            rxIndicatorRects[1] = secondaryBounds.build(366, 532, 120, 210);
            rxProgressRects = new ScaledLayoutParams[2];
            rxProgressRects[0] = secondaryBounds.build(139, 670, 56, 56);
            rxProgressRects[1] = secondaryBounds.build(454, 670, 56, 56);
            rxBannerRects = new ScaledLayoutParams[2];
            rxBannerRects[0] = secondaryBounds.build(164, 542, 44, 18);
            rxBannerRects[1] = secondaryBounds.build(371, 542, 44, 18);
            rxMasterRects = new ScaledLayoutParams[2];
            rxMasterRects[0] = secondaryBounds.build(210, 542, 66, 18);
            rxMasterRects[1] = secondaryBounds.build(417, 542, 66, 18);
            rxIconRects = new ScaledLayoutParams[2];
            rxIconRects[0] = secondaryBounds.build(144, 406, 140, 126);
            rxIconRects[1] = secondaryBounds.build(356, 406, 140, 126);
            rxHintRects = new ScaledLayoutParams[2];
            rxHintRects[0] = secondaryBounds.build(158, 430, 112, 56);
            rxHintRects[1] = secondaryBounds.build(370, 430, 112, 56);
            // Two rows of 368 and four rows of 184 both add up to 736, the height of leftButton.
            // Their y starts at 0, not 88.
            viewArrayAA = new ScaledLayoutParams[2];
            for (int bi = 0; bi < viewArrayAA.length; bi++)
                viewArrayAA[bi] = secondaryBounds.build(0, bi * 368 + 0, 640, 368);
            trackCellRect = secondaryBounds.build(10, 12, 160, 160);
            viewArrayBA = new ScaledLayoutParams[4];
            for (int ci = 0; ci < viewArrayBA.length; ci++)
                viewArrayBA[ci] = secondaryBounds.build(0, ci * 184 + 0, 640, 184);
            upperTrackCellRect = secondaryBounds.build(11, 10, 120, 120);
            analyzerRect = secondaryBounds.build(0, 824, 640, 96);
            deviceSelectRect = secondaryBounds.build(0, 88, 640, 832);
            // The first card spans y 84 to 274 and ringTop spans 324 to 514, leaving a 50-unit gap
            // between them.
            wiredGroupRect = secondaryBounds.build(18, 84, 604, 190);
            // ringBottom and ringCenter repeat ringLeft and ringRight value for value. These start
            // at 0,0, while the cards start at x=18.
            ringLeft = secondaryBounds.build(0, 0, 604, 190);
            ringRight = secondaryBounds.build(80, 20, 80, 150);
            ringTop = secondaryBounds.build(18, 324, 604, 190);
            ringBottom = secondaryBounds.build(0, 0, 604, 190);
            ringCenter = secondaryBounds.build(80, 20, 80, 150);
            labelView = secondaryBounds.build(18, 654, 604, 92);
            // valueView (x 247 to 607, y 680 to 720) lies inside labelView (x 18 to 622, y 654 to
            // 746).
            valueView = secondaryBounds.build(247, 680, 360, 40);
            // From here on the values are assigned as plain numbers, not through scaler.rect.
            buttonLabelRect = 170;
            startX = 35.0f;
            startY = 31.0f;
            endX = 31.0f;
            endY = 25.0f;
            offsetX = 25.0f;
            offsetY = 22.0f;
            alpha = 15.0f;
            angle = 15.0f;
            speed = 25.0f;
            scaleX = 22.0f;
            scaleY = 22.0f;
            velocity = 25.0f;
            radius = 15.0f;
            wiredTextSize = 30.0f;
            wifiTextSize = 30.0f;
            height = 30.0f;
            depth = 25.0f;
        }
    }



    private void createNetworkClient() {
        SystemUtils.Logger.debug("createNetworkClient call");
        // Safe to call repeatedly: a client that already reports isCreated() is left as is, so a
        // second call neither reopens the network nor posts another refresh.
        if(this.dbClientAlt != null && this.dbClientAlt.isCreated()) {
            SystemUtils.Logger.debug("networkClientIo has already been created");
        } else {
            if(this.dbClientAlt == null) {
                this.dbClientAlt = new DbClientIo();
            }

            this.dbClientAlt.createClient();
            String ipStr = this.formatDottedInts(this.linkIo.getIp(9));
            byte[] bIp = null;

            try {
                bIp = ipStr.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Server player ID 9 is fixed here and matches the getIp(9) lookup above, so the
            // client always opens against the same player slot whatever device is connected.
            if(this.dbClientAlt.networkOpen(this.playerId, 9, bIp)) {
                SystemUtils.Logger.debug("rekordbox", "DBClient NetworkOpen succeeded. ClientPlayerID:" + String.valueOf(this.playerId) + " ServerPlayerID:" + String.valueOf(9) + " ip:" + ipStr);
                this.dbClientAlt.setOnDBClientErrorHandler(this);
                this.dbClientAlt.setErrorHandler(true);
                this.dbClientAlt.setRootList();
            } else {
                this.dbClientAlt.close();
                this.dbClientAlt.destroyClient();
                SystemUtils.Logger.debug("rekordbox", "DBClient NetworkOpen failed. ClientPlayerID:" + String.valueOf(this.playerId) + " ServerPlayerID:" + String.valueOf(9) + " ip:" + ipStr);
            }

            // Runs after both success and failure, so the UI refresh always happens once the
            // client has actually been created.
            this.runOnUiThread(new RefreshTask(this));
        }
    }


    /**
     * Does nothing while hubVisible is set. If mobile data is up and airplane mode is recommended,
     * it only raises the recommendation, with WIFI as the link type, and starts no link.
     */
    final void startWifiLink() {
        if(!this.hubVisible) {
            if(this.linkApiClient != null && this.linkApiClient.isMobileConnected() && this.app.isRecommendAirplaneMode()) {
                Bundle linkInfo = new Bundle();
                linkInfo.putSerializable("link_type", RbmLinkType.ConnectionType.WIFI);
                this.handleStateMessage("recommend_airplane_mode", linkInfo);
            } else {
                this.connectionType = RbmLinkType.ConnectionType.WIFI;
                this.runOnUiThread(new ConnectingRunnable(this));
                // Listeners are cleared before each stop so that callbacks fired while stopping
                // never reach this activity.
                if(this.wiredLinkIo != null) {
                    this.wiredLinkIo.setOnWiredLinkCallbackListener(null);
                    this.wiredLinkIo.stop();
                }

                if(this.linkIo != null) {
                    this.linkIo.setOnLinkApiCallbackListener(null);
                    this.linkIo.stop(false);
                }

                // linkIo is dereferenced unconditionally from here on, so it must already exist.
                // It is stopped above and then restarted with fresh interface addresses.
                NetworkAddressInfo addressInfo = new NetworkAddressInfo(this);
                addressInfo.refresh();
                int[] ipAddress = addressInfo.getIpAddressBytes();
                int[] maskAddress = addressInfo.getNetmaskBytes();
                int[] macAddress = addressInfo.getMacAddressBytes();
                this.linkIo.setIfaddrInfo(ipAddress, maskAddress, macAddress);
                this.linkIo.setNfsExportPath(BaseActivity.getDbRootPath());
                this.linkIo.setOnLinkApiCallbackListener(this);
                if(this.linkApiClient != null) {
                    String bssid = this.linkApiClient.getBssid();
                    int ipAddress1 = this.linkApiClient.getIpAddress();
                    // The link only starts when the network observer exists. The BSSID and IP that
                    // the link API actually started with are copied back into the observer,
                    // replacing the values passed in.
                    if(this.linkIo.start(0, bssid, ipAddress1)) {
                        this.bssid = this.linkIo.getBSSIDWhenLinkAPIStart();
                        this.linkApiClient.setBssid(this.bssid);
                        this.ipAddress = this.linkIo.getIPAddressWhenLinkAPIStart();
                        this.linkApiClient.setIpAddress(this.ipAddress);
                    } else {
                        // Failure is reported on the UI thread because this method can run off it.
                        this.runOnUiThread(new ConnectionFailRunnable(this));
                    }
                }

            }
        }
    }


    private void initBlackOverlay() {
        this.blackOverlay = new FrameLayout(this);
        // -16777216 is 0xFF000000, fully opaque black. Visibility 8 is View.GONE, so the overlay
        // starts hidden and takes no space.
        this.blackOverlay.setBackgroundColor(-16777216);
        this.blackOverlay.setVisibility(8);
    }


    final void updateButtonStates() {
        if(this.autoLoadCheckBox != null && this.bottomPanel2 != null) {
            // Modes 1 and 5 show an enabled, touchable checkbox. Modes 2 and 6 show it greyed out
            // with no touch listener. Every other mode hides both views. Nothing changes unless
            // both views exist.
            switch(this.currentMode) {
            case 1:
            case 5:
                this.autoLoadCheckBox.setVisibility(0);
                this.autoLoadCheckBox.setOnTouchListener(this);
                this.autoLoadCheckBox.setEnableState(true);
                this.bottomPanel2.setVisibility(0);
                this.bottomPanel2.clearColorFilter();
                break;
            case 2:
            case 6:
                this.autoLoadCheckBox.setVisibility(0);
                this.autoLoadCheckBox.setOnTouchListener(null);
                this.autoLoadCheckBox.setEnableState(false);
                this.bottomPanel2.setVisibility(0);
                // The tint marks the icon as disabled to match the checkbox state.
                this.bottomPanel2.setColorFilter(jp.selvedex.prosv.android.rbm.editlist.StateImageView.DISABLED_COLOR, PorterDuff.Mode.SRC_ATOP);
                break;
            default:
                this.autoLoadCheckBox.setVisibility(8);
                this.autoLoadCheckBox.setOnTouchListener(null);
                this.autoLoadCheckBox.setEnableState(true);
                this.bottomPanel2.setVisibility(8);
            }

        }
    }


    private void initConnectionPanel() {
        // The controller reports state changes through RbmCallbackHandler and remote-control
        // actions through RemoteControlListener, and both call back into this activity.
        this.connectionManager = new LinkController(this, this.preferences);
        this.connectionManager.setStateListener(new RbmCallbackHandler(this));
        this.connectionManager.setController(new RemoteControlListener(this));
    }


    // Lays out the per-player views for the connected device model.
    final void rebuildDeviceViews() {
        if(this.contentContainer != null) {
            // Every rebuild starts from an empty container. The same view instances are added
            // again below, and an Android view that still has a parent cannot be added a second
            // time.
            this.contentContainer.removeAllViews();
            if(this.linkState != null) {
                int row = 0;
                int column;
                RbmLinkActivity.LayoutRects rects;
                ScaledLayoutParams[] viewArray;
                ScaledLayoutParams viewRect2;
                ScaledLayoutParams viewRect3;
                ScaledLayoutParams viewRect4;
                ScaledLayoutParams viewRect5;
                ScaledLayoutParams viewRect6;
                ScaledLayoutParams viewRect7;
                ScaledLayoutParams viewRect1;
                switch(this.deviceType) {
                case CDJ_2000NXS:
                    column = 0;

                    // column counts only active players, while row is the slot index passed to
                    // placeDevice. With playerNum 2 and three active players, the first two get
                    // column 0 and 1. The third reaches column 2, which no case accepts, so it is
                    // skipped and the loop ends.
                    for(row = 0; row < this.linkState.getCdjCount(); ++row) {
                        if(this.linkState.getCdj(this.getDeviceStatus(row)).connected) {
                            // playerNum picks which set of layout arrays is used. Each array must
                            // hold at least playerNum entries. A playerNum outside 1 to 4 places
                            // nothing, but the active players are still counted.
                            switch(this.linkState.playerNum) {
                            case 1:
                                if(column == 0) {
                                    rects = this.layoutRects;
                                    viewArray = rects.oneDeckPadRects;
                                    viewRect1 = viewArray[column];
                                    viewArray = rects.oneDeckIndicatorRects;
                                    viewRect2 = viewArray[column];
                                    viewArray = rects.oneDeckProgressRects;
                                    viewRect3 = viewArray[column];
                                    viewArray = rects.oneDeckBannerRects;
                                    viewRect4 = viewArray[column];
                                    viewArray = rects.oneDeckMasterRects;
                                    viewRect5 = viewArray[column];
                                    viewArray = rects.oneDeckIconRects;
                                    viewRect6 = viewArray[column];
                                    viewArray = rects.oneDeckHintRects;
                                    viewRect7 = viewArray[column];
                                    this.layoutViews(row, viewRect1, viewRect2, viewRect3, viewRect4, viewRect5, viewRect6, viewRect7);
                                }
                                break;
                            case 2:
                                if(column >= 0 && column <= 1) {
                                    rects = this.layoutRects;
                                    viewArray = rects.twoDeckPadRects;
                                    viewRect1 = viewArray[column];
                                    viewArray = rects.twoDeckIndicatorRects;
                                    viewRect2 = viewArray[column];
                                    viewArray = rects.twoDeckProgressRects;
                                    viewRect3 = viewArray[column];
                                    viewArray = rects.twoDeckBannerRects;
                                    viewRect4 = viewArray[column];
                                    viewArray = rects.twoDeckMasterRects;
                                    viewRect5 = viewArray[column];
                                    viewArray = rects.twoDeckIconRects;
                                    viewRect6 = viewArray[column];
                                    viewArray = rects.twoDeckHintRects;
                                    viewRect7 = viewArray[column];
                                    this.layoutViews(row, viewRect1, viewRect2, viewRect3, viewRect4, viewRect5, viewRect6, viewRect7);
                                }
                                break;
                            case 3:
                                if(column >= 0 && column <= 2) {
                                    rects = this.layoutRects;
                                    viewArray = rects.threeDeckPadRects;
                                    viewRect1 = viewArray[column];
                                    viewArray = rects.threeDeckIndicatorRects;
                                    viewRect2 = viewArray[column];
                                    viewArray = rects.threeDeckProgressRects;
                                    viewRect3 = viewArray[column];
                                    viewArray = rects.threeDeckBannerRects;
                                    viewRect4 = viewArray[column];
                                    viewArray = rects.threeDeckMasterRects;
                                    viewRect5 = viewArray[column];
                                    viewArray = rects.threeDeckIconRects;
                                    viewRect6 = viewArray[column];
                                    viewArray = rects.threeDeckHintRects;
                                    viewRect7 = viewArray[column];
                                    this.layoutViews(row, viewRect1, viewRect2, viewRect3, viewRect4, viewRect5, viewRect6, viewRect7);
                                }
                                break;
                            case 4:
                                if(column >= 0 && column <= 3) {
                                    rects = this.layoutRects;
                                    viewArray = rects.fourDeckPadRects;
                                    viewRect1 = viewArray[column];
                                    viewArray = rects.fourDeckIndicatorRects;
                                    viewRect2 = viewArray[column];
                                    viewArray = rects.fourDeckProgressRects;
                                    viewRect3 = viewArray[column];
                                    viewArray = rects.fourDeckBannerRects;
                                    viewRect4 = viewArray[column];
                                    viewArray = rects.fourDeckMasterRects;
                                    viewRect5 = viewArray[column];
                                    viewArray = rects.fourDeckIconRects;
                                    viewRect6 = viewArray[column];
                                    viewArray = rects.fourDeckHintRects;
                                    viewRect7 = viewArray[column];
                                    this.layoutViews(row, viewRect1, viewRect2, viewRect3, viewRect4, viewRect5, viewRect6, viewRect7);
                                }
                            }

                            ++column;
                        }

                        // Checked after every slot, active or not, so the scan stops as soon as
                        // more active players have been seen than there are deck positions.
                        if(column > this.linkState.playerNum) {
                            break;
                        }
                    }
                    break;
                case XDJ_XZ:
                    // The frame image is added before the per-slot views because a FrameLayout
                    // draws later children on top, so the frame stays underneath.
                    if(this.linkState.playerNum > 0 && this.bottomBar != null) {
                        this.contentContainer.addView(this.bottomBar, LayoutParamsFactory.createFrameParamsFrom(this.layoutRects.xzFrameRect));
                    }

                    for(row = 0; row < this.linkState.getCdjCount(); ++row) {
                        column = this.getDeviceStatus(row);
                        // Slots whose status is 1 or 2 are always laid out, even when inactive.
                        // Any other slot appears only while its player is active. The xz rect
                        // arrays are indexed by row and so need getCdjCount() entries.
                        if(column == 1 || column == 2 || this.linkState.getCdj(column).connected) {
                            this.addLayoutViews(row, this.layoutRects.xzPadRects[row], this.layoutRects.xzIndicatorRects[row], this.layoutRects.xzProgressRects[row], this.layoutRects.xzBannerRects[row], this.layoutRects.xzMasterRects[row], this.layoutRects.xzIconRects[row], this.layoutRects.xzHintRects[row]);
                        }
                    }
                    break;
                case XDJ_AERO:
                    if(this.linkState.playerNum > 0) {
                        if(this.aeroIcon != null) {
                            this.contentContainer.addView(this.aeroIcon, LayoutParamsFactory.createFrameParamsFrom(this.layoutRects.aeroFrameRect));
                        }

                        // These models always use exactly two rows. Each view array is checked for
                        // null, but once present it must hold at least two entries.
                        for(row = 0; row < 2; ++row) {
                            if(this.aeroPadButtons != null) {
                                this.contentContainer.addView(this.aeroPadButtons[row], LayoutParamsFactory.createFrameParamsFrom(this.layoutRects.aeroPadRects[row]));
                            }

                            if(this.aeroPadIndicators != null) {
                                this.contentContainer.addView(this.aeroPadIndicators[row], LayoutParamsFactory.createFrameParamsFrom(this.layoutRects.aeroIndicatorRects[row]));
                            }

                            if(this.channelBars != null) {
                                this.contentContainer.addView(this.channelBars[row], LayoutParamsFactory.createFrameParamsFrom(this.layoutRects.aeroProgressRects[row]));
                            }

                            if(this.bannerViews2 != null) {
                                this.contentContainer.addView(this.bannerViews2[row], LayoutParamsFactory.createFrameParamsFrom(this.layoutRects.aeroIconRects[row]));
                            }

                            if(this.bottomHints != null) {
                                // The hint's scale is applied before it is added, using the
                                // current orientation's scale, so a rotation is picked up on the
                                // next rebuild.
                                this.bottomHints[row].setScaledTextSize(this.layoutRects.radius, this.preferences.getScaleRatio(this.getResources().getConfiguration().orientation));
                                this.contentContainer.addView(this.bottomHints[row], LayoutParamsFactory.createFrameParamsFrom(this.layoutRects.aeroHintRects[row]));
                            }
                        }
                    }
                    break;
                case XDJ_RX:
                case XDJ_RX2:
                case XDJ_RR:
                    if(this.linkState.playerNum > 0) {
                        if(this.panelG != null) {
                            this.contentContainer.addView(this.panelG, LayoutParamsFactory.createFrameParamsFrom(this.layoutRects.rxFrameRect));
                        }

                        for(row = 0; row < 2; ++row) {
                            if(this.bottomGauges != null) {
                                this.contentContainer.addView(this.bottomGauges[row], LayoutParamsFactory.createFrameParamsFrom(this.layoutRects.rxPadRects[row]));
                            }

                            if(this.bottomPadOverlays != null) {
                                this.contentContainer.addView(this.bottomPadOverlays[row], LayoutParamsFactory.createFrameParamsFrom(this.layoutRects.rxIndicatorRects[row]));
                            }

                            if(this.bannerViews != null) {
                                this.contentContainer.addView(this.bannerViews[row], LayoutParamsFactory.createFrameParamsFrom(this.layoutRects.rxBannerRects[row]));
                            }

                            if(this.channelItems != null) {
                                this.contentContainer.addView(this.channelItems[row], LayoutParamsFactory.createFrameParamsFrom(this.layoutRects.rxMasterRects[row]));
                            }

                            if(this.altProgressBars != null) {
                                this.contentContainer.addView(this.altProgressBars[row], LayoutParamsFactory.createFrameParamsFrom(this.layoutRects.rxProgressRects[row]));
                            }

                            if(this.bannerViews2 != null) {
                                this.contentContainer.addView(this.bannerViews2[row], LayoutParamsFactory.createFrameParamsFrom(this.layoutRects.rxIconRects[row]));
                            }

                            if(this.bottomHints != null) {
                                this.bottomHints[row].setScaledTextSize(this.layoutRects.radius, this.preferences.getScaleRatio(this.getResources().getConfiguration().orientation));
                                this.contentContainer.addView(this.bottomHints[row], LayoutParamsFactory.createFrameParamsFrom(this.layoutRects.rxHintRects[row]));
                            }
                        }
                    }
                    break;
                default:
                    break;
                }

            }
        }
    }


    private void initWifiViews() {
        this.deviceSelectLayout = new FrameLayout(this);
        this.deviceSelectLayout.setBackgroundColor(backgroundColor);
        // Two-button group. Only button 0 is made bold and allowed to wrap onto several lines.
        this.cdjConnectView = new ButtonGroupLayout(this, 2);
        this.cdjConnectView.buttons[0].setTypeface(Typeface.DEFAULT_BOLD);
        this.cdjConnectView.buttons[0].setSingleLine(false);
        // Clicks on the CDJ group go to DisableClickListener, while the data-store group gets no
        // click listener here.
        this.cdjConnectView.setOnClickListener(new DisableClickListener(this));
        this.dataStore = new ButtonGroupLayout(this, 2);
        this.dataStore.buttons[0].setTypeface(Typeface.DEFAULT_BOLD);
        this.dataStore.buttons[0].setSingleLine(false);
        this.connectionInfoView = new AutoResizeButton(this, R.drawable.selector_general_framed_button_924x92);
        this.connectionInfoView.setTypeface(Typeface.DEFAULT_BOLD);
        // Gravity 19 is CENTER_VERTICAL | LEFT. The three leading spaces in the label keep the
        // text off the left edge.
        this.connectionInfoView.setGravity(19);
        this.connectionInfoView.setText("   " + this.getString(R.string.rbms_wifi_label));
        this.connectionInfoView.setOnClickListener(new ConnectButtonClickListener2(this));
        this.buttonL = new AutoResizeTextView(this);
        this.buttonL.setFocusable(false);
        this.buttonL.setClickable(false);
        // Gravity 21 is CENTER_VERTICAL | RIGHT, which right-aligns the status text in accent
        // colour.
        this.buttonL.setGravity(21);
        this.buttonL.setTextColor(accentColor);
    }


    private void refreshTrackInfo() {
        // A null trackInfo leaves every view unchanged. Otherwise all the views used below must
        // already be created, except autoLoadCheckBox, which may be absent.
        if(this.trackInfo != null) {
            this.refreshWaveform();
            this.devicePanel.setTitleText(this.trackInfo.title);
            this.titleText.setText(this.trackInfo.title);
            this.artistText.setText(this.trackInfo.artist);
            this.albumText.setText(this.trackInfo.album);
            this.bpmText.setText(this.trackInfo.label);
            this.bpmUnitView.setText(this.getString(R.string.rbms_track_info_key_label) + " " + this.trackInfo.key);

            int star;
            // Star i is filled when i < rating. A rating of 3 fills stars 0 to 2, 0 fills none,
            // and 5 or more fills all five. centerArtwork must hold five entries.
            for(star = 0; star < 5; ++star) {
                this.centerArtwork[star].setColor(this.trackInfo.trackId, this.preferences.getScaleRatio(this.getResources().getConfiguration().orientation));
                if(star < this.trackInfo.length) {
                    this.centerArtwork[star].setFilling(true);
                } else {
                    this.centerArtwork[star].setFilling(false);
                }
            }

            this.bottomPanel.setText(this.trackInfo.genre);
            this.artworkView.setImageBitmap(this.trackInfo.artwork);
            // colorId is 1-based against artworkBitmaps, so colorId 3 shows artworkBitmaps[2]. An
            // id that fails the validity check hides the view rather than indexing the array.
            if(SettingsConstants.isInOneToEightRange(this.trackInfo.trackId)) {
                this.colorArtView.setImageBitmap(this.artworkBitmaps[this.trackInfo.trackId - 1]);
                this.colorArtView.setVisibility(0);
            } else {
                this.colorArtView.setVisibility(8);
            }

            this.buttonI.setText(this.trackInfo.uri);
            this.buttonJ.setText(this.trackInfo.fileName);
            this.buttonK.setText(this.trackInfo.folder);
            this.messageText.setText(this.trackInfo.filePath);
            if(this.autoLoadCheckBox != null) {
                this.autoLoadCheckBox.setCheckState(this.trackInfo.analyzed);
            }

        }
    }


    private void initPlayerPanel() {
        // The panel starts as a plain Android-device bar with no connection and the title "Load".
        // Track titles replace it later in refreshTrackInfo.
        this.devicePanel = new SimpleTitleBarView(this, this.preferences, false, RbmLinkType.DeviceType.ANDROID, RbmLinkType.ConnectionType.NONE);
        this.devicePanel.setOnTouchListener(this);
        this.devicePanel.barView.setOnClickListener(new ActionClickListener(this));
        this.devicePanel.setTitleText("Load");
        this.devicePanel.remoteButton.setOnClickListener(new EnabledButtonClickListener(this));
    }


	private void refreshWaveform() {
		// The listener is detached and the content ID reset to 0 first, so the previous track
		// stops reporting progress here even when this method returns early.
		if (beatAnalyzerIo != null) {
			beatAnalyzerIo.setOnWaveProgressListener(null);
			beatAnalyzerIo.setContentID(0);
			waveformView.clearWaveform();

			// With no track, or with the track marked selected, the waveform stays cleared and no
			// progress listener remains attached.
			if (trackInfo == null || trackInfo.selected) {
				return;
			}

			if (trackInfo.loaded) {
				if (isXdjUsbListAvailable()) {
					final int[] wave = new int[400];
					final int[] peak = new int[400];
					// The waveform is drawn only when exactly 400 samples come back and the
					// analyzer accepts them. Any other count leaves the view empty.
					if (dbClientAlt.getLoudWaveFromContentID(trackInfo.slotNumber, wave, peak) == 400
							&& beatAnalyzerIo.updateContentLoud(trackInfo.slotNumber, wave, peak)) {
						onLoud(trackInfo.slotNumber, 0, 400, wave, peak);
					}
				}
			} else {
				if (beatAnalyzerIo.isContentAnalyzed(trackInfo.slotNumber)) {
					if (dbClientIo != null) {
						final int[] wave = new int[400];
						final int[] peak = new int[400];
						if (dbClientIo.getLoudWaveFromContentID(trackInfo.slotNumber, wave, peak) == 400
								&& beatAnalyzerIo.updateContentLoud(trackInfo.slotNumber, wave, peak)) {
							onLoud(trackInfo.slotNumber, 0, 400, wave, peak);
						}
					}
				} else {
					// The track has no analysis yet, so this activity listens for progress on its
					// slot number instead of drawing now.
					beatAnalyzerIo.setOnWaveProgressListener(this);
					beatAnalyzerIo.setContentID(trackInfo.slotNumber);
				}
			}
		}
	}


	final void applyDeviceConnection() {
		switch (deviceType) {
			case CDJ_2000NXS:
				if (ConnectionType.WIRED.equals(connectionType)) {
					devicePanel.setDeviceConnectionType(DeviceType.CDJ_2000NXS, ConnectionType.WIRED, true);
					return;
				} else {
					devicePanel.setDeviceConnectionType(DeviceType.CDJ_2000NXS, ConnectionType.WIFI, true);
					return;
				}
			case XDJ_XZ:
				if (ConnectionType.WIRED.equals(connectionType)) {
					devicePanel.setDeviceConnectionType(DeviceType.XDJ_XZ, ConnectionType.WIRED, true);
					return;
				} else {
					devicePanel.setDeviceConnectionType(DeviceType.XDJ_XZ, ConnectionType.WIFI, true);
					return;
				}
			// AERO is always shown as Wi-Fi regardless of connectionType, and only AERO gets the
			// extra click listener on the Wi-Fi view.
			case XDJ_AERO:
				devicePanel.setDeviceConnectionType(DeviceType.XDJ_AERO, ConnectionType.WIFI, true);
				devicePanel.wifiView.setOnClickListener(new SecondaryClickListener(this));
				return;
			case XDJ_RX:
			case XDJ_RX2:
			case XDJ_RR:
				// RX系はすべてXDJ_RXとして表示する
				if (ConnectionType.WIRED.equals(connectionType)) {
					devicePanel.setDeviceConnectionType(DeviceType.XDJ_RX, ConnectionType.WIRED, true);
					return;
				} else {
					devicePanel.setDeviceConnectionType(DeviceType.XDJ_RX, ConnectionType.WIFI, true);
					return;
				}
			// Other device types leave the panel unchanged.
			default:
				return;
		}
	}


	/**
	 * デバイスとの接続状態によりプレイヤー表示を作り直す.
	 */
	final void rebuildDeviceViews2() {
		if (blackOverlay == null) {
			return;
		}
		// Old views are removed and released before the linkState check, so a null linkState
		// leaves the overlay empty.
		blackOverlay.removeAllViews();
		if (bottomIcons != null) {
			for (int i = 0; i < bottomIcons.length; i++) {
				if (bottomIcons[i] != null) {
					bottomIcons[i].release();
					bottomIcons[i] = null;
				}
			}
			bottomIcons = null;
		}
		if (linkState == null) {
			return;
		}
		switch (deviceType) {
			case CDJ_2000NXS:
			case XDJ_XZ:
				int i2 = linkState.playerNum;
				// More than two players uses the four-slot layout. getCdjCount() must not exceed 4
				// here, or the array index overflows.
				if (i2 > 2) {
					bottomIcons = new TrackInfoView[4];
					for (int i3 = 0; i3 < linkState.getCdjCount(); i3++) {
						bottomIcons[i3] = new TrackInfoView(this, linkState.getCdj(getDeviceStatus(i3)), 4, preferences);
						blackOverlay.addView(bottomIcons[i3],
								LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewArrayBA[i3]));
					}
					return;
				} else if (i2 == 2) {
					bottomIcons = new TrackInfoView[2];
					// Only connected players get a slot, packed from slot 0. If the players at
					// indexes 1 and 3 are connected, they fill slots 0 and 1.
					int emptyIndex = 0;
					for (int i4 = 0; i4 < linkState.getCdjCount(); i4++) {
						if (linkState.getCdj(getDeviceStatus(i4)).connected) {
							bottomIcons[emptyIndex] = new TrackInfoView(this, linkState.getCdj(getDeviceStatus(i4)), 2,
									preferences);
							blackOverlay.addView(bottomIcons[emptyIndex],
									LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewArrayAA[emptyIndex]));
							emptyIndex++;
							if (emptyIndex >= 2) {
								return;
							}
						}
					}
					return;
				} else if (i2 == 1) {
					// 接続中のプレイヤーを先頭に、空き枠をその次に置く
					int emptyIndex2 = 0;
					bottomIcons = new TrackInfoView[2];
					int i5 = 0;
					while (true) {
						if (i5 >= linkState.getCdjCount()) {
							break;
						} else if (linkState.getCdj(getDeviceStatus(i5)).connected) {
							bottomIcons[0] = new TrackInfoView(this, linkState.getCdj(getDeviceStatus(i5)), 2,
									preferences);
							blackOverlay.addView(bottomIcons[0],
									LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewArrayAA[0]));
							emptyIndex2 = 1;
							break;
						} else {
							i5++;
						}
					}
					// The slot after the connected player gets an empty placeholder. If no player
					// is connected, the placeholder takes slot 0 and slot 1 stays null.
					bottomIcons[emptyIndex2] = new TrackInfoView(this, new PlayerStatus(-1), 2, preferences);
					blackOverlay.addView(bottomIcons[emptyIndex2],
							LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewArrayAA[emptyIndex2]));
					return;
				} else {
					// A playerNum of 0 or less leaves bottomIcons null and the overlay empty.
					return;
				}
			case XDJ_AERO:
			case XDJ_RX:
			case XDJ_RR:
			case XDJ_RX2:
				bottomIcons = new TrackInfoView[2];
				// xdjs must hold at most 2 entries to fit the two-slot array.
				for (int i6 = 0; i6 < linkState.xdjs.length; i6++) {
					bottomIcons[i6] = new TrackInfoView(this, linkState.xdjs[i6], 2, preferences);
					blackOverlay.addView(bottomIcons[i6],
							LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewArrayAA[i6]));
				}
				return;
			default:
				return;
		}
	}


	/**
	 * ツールバーを作成する.
	 */
	private void createToolBar() {
		analyzerController = new MenuToolBar(this, preferences);
		analyzerController.setOnRbmListToolBarClickListener(new PlaybackEventListener(this));
		// This is applied right away so a new toolbar reflects currentMode.
		updateToolBarButtons();
	}


	/**
	 * ツールバーのボタン状態を更新する.
	 */
	final void updateToolBarButtons() {
		// This does nothing when called before createToolBar has run.
		if (analyzerController == null) {
			return;
		}
		switch (currentMode) {
			case 1:
				analyzerController.setLinkToolBarButtons(1);
				return;
			case 2:
				analyzerController.setLinkToolBarButtons(2);
				return;
			case 3:
				analyzerController.setLinkToolBarButtons(3);
				// Only mode 3 changes the disabled state of button 1. Other modes leave it as it
				// was.
				if (isXdjUsbListAvailable()) {
					analyzerController.setButtonDisabled(1, false);
					return;
				} else {
					analyzerController.setButtonDisabled(1, true);
					return;
				}
			case 4:
				analyzerController.setLinkToolBarButtons(4);
				return;
			case 5:
				analyzerController.setLinkToolBarButtons(5);
				return;
			case 6:
				analyzerController.setLinkToolBarButtons(6);
				return;
			default:
				return;
		}
	}

    

    /**
     * view部品初期化
     */
    final void initDeviceViews() {

        // デバイス種別ごとの初期化を行う
        // 本体画像、活動表示、マスター表示の順
        int i, k;
        // viewCount stays 0 for any device type the switch does not list. The sync, master and
        // hint arrays below are then created empty and their loops do nothing.
        int viewCount = 0;
        // Each case creates only its own device's arrays. The arrays for other device types keep
        // what they already held, which is null until a case assigns them.
        switch (deviceType) {
            // Only XDJ_AERO builds the connection panel here, after its player views.
            // connectionManager is used right after initConnectionPanel, and linkIo must already
            // be non-null because its remote status is read.
            case XDJ_AERO:
                viewCount = 2;
                // Both entries of the base image array are the same image.
                aeroIcon = new BitmapImageView(this, new int[]{R.drawable.link_player_sdp_player_base, R.drawable.link_player_sdp_player_base}, preferences.getScaleRatio(getResources().getConfiguration().orientation));

                channelBars = new ProgressBar[viewCount];
                aeroPadButtons = new StateImageView[viewCount];
                aeroPadIndicators = new VisibleStateView[viewCount];

                // Every value in the button table moves by i * 6 per player. Player 0 starts at
                // 2131034246, 2131034242, 2131034244 and player 1 at 2131034252, 2131034248,
                // 2131034250. Each second-row value is one above the first-row value in the same
                // column, for example 2131034246 and 2131034247.
                for (i = 0; i < viewCount; i++)
                {
                    // Progress bars start hidden (GONE), so they take no layout space until shown.
                    channelBars[i] = new ProgressBar(this, null, android.R.attr.progressBarStyle);
                    channelBars[i].setVisibility(View.GONE);

                    //リソースを配列にセット
                    aeroPadButtons[i] = new StateImageView(this, new int[][]
                            {
                                    //index1..3
                                    {
                                        2131034246 + i * 6,
                                        2131034242 + i * 6,
                                        2131034244 + i * 6,
                                    },
                                    //index4..6
                                    {
                                        2131034247 + i * 6,
                                        2131034243 + i * 6,
                                        2131034245 + i * 6,
                                    }

                            }, preferences.getScaleRatio(getResources().getConfiguration().orientation));

                    //タッチイベントリスナをセット
                    aeroPadButtons[i].setOnTouchListener(this);

                    // Every player uses the same indicator table. Row 0 holds the normal images
                    // and row 1 the pressed images, both in play, pause, cue, end order, so the
                    // columns must stay aligned between the rows.
                    aeroPadIndicators[i] = new VisibleStateView(this, new int[][]
                            {
                                    //index1..4
                                    {
                                            R.drawable.link_player_playstate_play_normal,
                                            R.drawable.link_player_playstate_pause_normal,
                                            R.drawable.link_player_playstate_cue_normal,
                                            R.drawable.link_player_playstate_end_normal,
                                    },
                                    //index5..8
                                    {
                                            R.drawable.link_player_playstate_play_pressed,
                                            R.drawable.link_player_playstate_pause_pressed,
                                            R.drawable.link_player_playstate_cue_pressed,
                                            R.drawable.link_player_playstate_end_pressed,
                                    }

                            }, preferences.getScaleRatio(getResources().getConfiguration().orientation));
                    // Buttons and indicators all send touches to this activity, so onTouch has to
                    // tell them apart by the view it receives.
                    aeroPadIndicators[i].setOnTouchListener(this);
                }

                // コネクションパネルの生成
                initConnectionPanel();
                // 画面の向きに合わせて表示を設定
                connectionManager.setDisplayMode(getResources().getConfiguration().orientation);
                // リモート状態を反映
                connectionManager.updateStatus(linkIo.getRemoteStatus());
                break;

            // XDJ_RX has its own button table. Here each second-row value is one below the
            // first-row value, for example 2131034420 and 2131034419, and player 1 is again
            // shifted by 6.
            case XDJ_RX:
                viewCount = 2;
                panelG = new BitmapImageView(this, new int[]{R.drawable.load_player_xdj_rx_player_base, R.drawable.load_player_xdj_rx_player_base}, preferences.getScaleRatio(getResources().getConfiguration().orientation));

                altProgressBars = new ProgressBar[viewCount];
                bottomGauges = new StateImageView[viewCount];
                bottomPadOverlays = new VisibleStateView[viewCount];

                for (i = 0; i < viewCount; i++)
                {
                    // Progress bars start hidden, as in the other cases.
                    altProgressBars[i] = new ProgressBar(this, null, android.R.attr.progressBarStyle);
                    altProgressBars[i].setVisibility(View.GONE);

                    //リソースを配列にセット
                    bottomGauges[i] = new StateImageView(this, new int[][]
                            {
                                    //index1..3
                                    {
                                            2131034420 + i * 6,
                                            2131034416 + i * 6,
                                            2131034418 + i * 6,
                                    },
                                    //index4..6
                                    {
                                            2131034419 + i * 6,
                                            2131034415 + i * 6,
                                            2131034417 + i * 6,
                                    }

                            }, preferences.getScaleRatio(getResources().getConfiguration().orientation));

                    //タッチイベントリスナをセット
                    bottomGauges[i].setOnTouchListener(this);

                    bottomPadOverlays[i] = new VisibleStateView(this, new int[][]
                            {
                                    //index1..4
                                    {
                                            R.drawable.link_player_playstate_play_normal,
                                            R.drawable.link_player_playstate_pause_normal,
                                            R.drawable.link_player_playstate_cue_normal,
                                            R.drawable.link_player_playstate_end_normal,
                                    },
                                    //index5..8
                                    {
                                            R.drawable.link_player_playstate_play_pressed,
                                            R.drawable.link_player_playstate_pause_pressed,
                                            R.drawable.link_player_playstate_cue_pressed,
                                            R.drawable.link_player_playstate_end_pressed,
                                    }

                            }, preferences.getScaleRatio(getResources().getConfiguration().orientation));
                    bottomPadOverlays[i].setOnTouchListener(this);
                }
                break;

            // XDJ_RR and XDJ_RX2 share the base image and the same arrays. Only these two types
            // reach this case, so one of the inner branches always assigns bottomGauges[i] before
            // its touch listener is set.
            case XDJ_RR:
            case XDJ_RX2:
                viewCount = 2;
                panelG = new BitmapImageView(this, new int[]{R.drawable.load_player_xdj_rx2_player_base, R.drawable.load_player_xdj_rx2_player_base}, preferences.getScaleRatio(getResources().getConfiguration().orientation));

                altProgressBars = new ProgressBar[viewCount];
                bottomGauges = new StateImageView[viewCount];
                bottomPadOverlays = new VisibleStateView[viewCount];

                for (i = 0; i < viewCount; i++) {
                    altProgressBars[i] = new ProgressBar(this, null, android.R.attr.progressBarStyle);
                    altProgressBars[i].setVisibility(View.GONE);

                    //リソースを配列にセット
                    //RX2/RR用
                    if (this.deviceType == RbmLinkType.DeviceType.XDJ_RX2) {
                        // XDJ_RX2 table. Player 0 starts at 2131034407 and player 1 at 2131034413.
                        bottomGauges[i] = new StateImageView(this, new int[][]
                                {
                                        //index1..3
                                        {
                                                2131034407 + i * 6,
                                                2131034403 + i * 6,
                                                2131034405 + i * 6,
                                        },
                                        //index4..6
                                        {
                                                2131034406 + i * 6,
                                                2131034402 + i * 6,
                                                2131034404 + i * 6,
                                        }

                                }, preferences.getScaleRatio(getResources().getConfiguration().orientation));
                    } else if (this.deviceType == RbmLinkType.DeviceType.XDJ_RR) {
                        // XDJ_RR table. Player 0 starts at 2131034393 and player 1 at 2131034399.
                        bottomGauges[i] = new StateImageView(this, new int[][]
                                {
                                        //index1..3
                                        {
                                                2131034393 + i * 6,
                                                2131034389 + i * 6,
                                                2131034391 + i * 6,
                                        },
                                        //index4..6
                                        {
                                                2131034392 + i * 6,
                                                2131034388 + i * 6,
                                                2131034390 + i * 6,
                                        }

                                }, preferences.getScaleRatio(getResources().getConfiguration().orientation));
                    }


                    //タッチイベントリスナをセット
                    bottomGauges[i].setOnTouchListener(this);

                    // The indicator table is the same for every device type. Only the array it
                    // goes into differs.
                    bottomPadOverlays[i] = new VisibleStateView(this, new int[][]
                            {
                                    //index1..4
                                    {R.drawable.link_player_playstate_play_normal,
                                            R.drawable.link_player_playstate_pause_normal,
                                            R.drawable.link_player_playstate_cue_normal,
                                            R.drawable.link_player_playstate_end_normal,
                                    },
                                    //index5..8
                                    {R.drawable.link_player_playstate_play_pressed,
                                            R.drawable.link_player_playstate_pause_pressed,
                                            R.drawable.link_player_playstate_cue_pressed,
                                            R.drawable.link_player_playstate_end_pressed,
                                    }

                            }, preferences.getScaleRatio(getResources().getConfiguration().orientation));
                    bottomPadOverlays[i].setOnTouchListener(this);
                }

                break;
                
            // XDJ_XZ shows four slots, and the sync, master and hint loops below also run four
            // times.
            case XDJ_XZ:
                viewCount = 4;
                bottomBar = new BitmapImageView(this, new int[]{R.drawable.load_player_xdj_rr_player_base_4ch, R.drawable.load_player_xdj_rr_player_base_4ch}, preferences.getScaleRatio(getResources().getConfiguration().orientation));

                channelBarsC = new ProgressBar[viewCount];
                altRowItems = new StateImageView[viewCount];
                channelLabelsC = new VisibleStateView[viewCount];


                for (i = 0; i < viewCount; i++) {
                    // The button table and its offset come from k, the value getDeviceStatus
                    // returns for the slot, not from the slot index i.
                    k = getDeviceStatus(i);

                    channelBarsC[i] = new ProgressBar(this, null, android.R.attr.progressBarStyle);
                    channelBarsC[i].setVisibility(View.GONE);

                    int[][] btnImgArray;

                    // A k of 1 or 2 uses the same table as XDJ_RX2, shifted by (k - 1) * 6, so k =
                    // 2 starts at 2131034413. Any other k uses the CDJ table, where k = 3 adds 12
                    // and k = 4 adds 18.
                    if(0 < k && k < 3)
                    {
                        btnImgArray = new int[][]
                                {
                                        //index1..3
                                        {
                                                2131034407 + (k - 1) * 6,
                                                2131034403 + (k - 1) * 6,
                                                2131034405 + (k - 1) * 6,
                                        },
                                        //index4..6
                                        {
                                                2131034406 + (k - 1) * 6,
                                                2131034402 + (k - 1) * 6,
                                                2131034404 + (k - 1) * 6,
                                        }

                                };
                    }
                    else
                    {
                        btnImgArray = new int[][]
                                {
                                        //index1..3
                                        {
                                                2131034214 + (k - 1) * 6,
                                                2131034210 + (k - 1) * 6,
                                                2131034212 + (k - 1) * 6,
                                        },
                                        //index4..6
                                        {
                                                2131034215 + (k - 1) * 6,
                                                2131034211 + (k - 1) * 6,
                                                2131034213 + (k - 1) * 6,
                                        }

                                };
                    }

                    // The table chosen above is applied here, so both branches must fill every row
                    // and column that StateImageView expects.
                    altRowItems[i] = new StateImageView(this, btnImgArray, preferences.getScaleRatio(getResources().getConfiguration().orientation));

                    //タッチイベントリスナをセット
                    altRowItems[i].setOnTouchListener(this);

                    channelLabelsC[i] = new VisibleStateView(this, new int[][]
                            {
                                    //index1..4
                                    {R.drawable.link_player_playstate_play_normal,
                                            R.drawable.link_player_playstate_pause_normal,
                                            R.drawable.link_player_playstate_cue_normal,
                                            R.drawable.link_player_playstate_end_normal,
                                    },
                                    //index5..8
                                    {R.drawable.link_player_playstate_play_pressed,
                                            R.drawable.link_player_playstate_pause_pressed,
                                            R.drawable.link_player_playstate_cue_pressed,
                                            R.drawable.link_player_playstate_end_pressed,
                                    }

                            }, preferences.getScaleRatio(getResources().getConfiguration().orientation));
                    channelLabelsC[i].setOnTouchListener(this);
                }

                break;

            // CDJ_2000NXS has no base image of its own in this method. It only gets four progress
            // bars, buttons and indicators.
            case CDJ_2000NXS:
                viewCount = 4;
                deviceProgressBars = new ProgressBar[viewCount];
            
                cdjPadButtons = new StateImageView[viewCount];
                cdjPadIndicators = new VisibleStateView[viewCount];

                for (i = 0; i < viewCount; i++) {
                    // As with XDJ_XZ, k picks the offset. k = 1 uses the table as written,
                    // starting at 2131034214, and k = 2 starts at 2131034220.
                    k = getDeviceStatus(i);

                    deviceProgressBars[i] = new ProgressBar(this, null, android.R.attr.progressBarStyle);
                    deviceProgressBars[i].setVisibility(View.GONE);

                    cdjPadButtons[i] = new StateImageView(this, new int[][]
                            {
                                    //index1..3
                                    {
                                        2131034214 + (k - 1) * 6,
                                        2131034210 + (k - 1) * 6,
                                        2131034212 + (k - 1) * 6,
                                    },
                                    //index4..6
                                    {
                                        2131034215 + (k - 1) * 6,
                                        2131034211 + (k - 1) * 6,
                                        2131034213 + (k - 1) * 6,
                                    }

                            }, preferences.getScaleRatio(getResources().getConfiguration().orientation));

                    //タッチイベントリスナをセット
                    cdjPadButtons[i].setOnTouchListener(this);
                                    
                    cdjPadIndicators[i] = new VisibleStateView(this, new int[][]
                            {
                                    //index1..4
                                    { R.drawable.link_player_playstate_play_normal, 
                                      R.drawable.link_player_playstate_pause_normal,
                                      R.drawable.link_player_playstate_cue_normal, 
                                      R.drawable.link_player_playstate_end_normal },
                                    //index5..8
                                    { R.drawable.link_player_playstate_play_pressed, 
                                      R.drawable.link_player_playstate_pause_pressed,
                                      R.drawable.link_player_playstate_cue_pressed, 
                                      R.drawable.link_player_playstate_end_pressed  }

                            }, preferences.getScaleRatio(getResources().getConfiguration().orientation));
                    cdjPadIndicators[i].setOnTouchListener(this);
                }

                break;


            // Unlisted types create no player views and leave viewCount at 0.
            default:
                break;
        }

        // SYNC表示・マスター表示の初期化（XDJ-AERO以外）
        if (deviceType == RbmLinkType.DeviceType.CDJ_2000NXS || this.deviceType == RbmLinkType.DeviceType.XDJ_XZ
            || this.deviceType == RbmLinkType.DeviceType.XDJ_RX || this.deviceType == RbmLinkType.DeviceType.XDJ_RX2
            || this.deviceType == RbmLinkType.DeviceType.XDJ_RR)
        {
            // Sync banners and master indicators are built only for the five non-AERO types, with
            // 2 or 4 slots. XDJ_AERO leaves bannerViews and channelItems untouched.
            // updateButtonStates runs only after these arrays are filled, and only for these
            // types.
            bannerViews = new BitmapImageView[viewCount];
            channelItems = new MasterIndicatorView[viewCount];
            for (int ii = 0; ii < viewCount; ii++) {
                //リソースを配列にセット
                bannerViews[ii] = new BitmapImageView(this, new int[]{R.drawable.link_sync_label, R.drawable.link_sync_label}, preferences.getScaleRatio(getResources().getConfiguration().orientation));
                // The banner is made clickable and focusable as well as getting a touch listener,
                // but it starts hidden (GONE).
                bannerViews[ii].setClickable(true);
                bannerViews[ii].setFocusable(true);
                //タッチイベントリスナをセット
                bannerViews[ii].setOnTouchListener(this);
                bannerViews[ii].setVisibility(View.GONE);

                // Both rows of the master indicator table hold the same two images, analyzed first
                // and not analyzed second.
                channelItems[ii] = new MasterIndicatorView(this, new int[][]
                        {
                                //index 1
                                {
                                        R.drawable.link_master_analyzed,
                                        R.drawable.link_master_not_analyzed,
                                }
                                ,
                                //index 2
                                {
                                        R.drawable.link_master_analyzed,
                                        R.drawable.link_master_not_analyzed,
                                }

                        }, preferences.getScaleRatio(getResources().getConfiguration().orientation));

                //タッチイベントリスナをセット
                channelItems[ii].setOnTouchListener(this);
                // Master indicators also start hidden.
                channelItems[ii].setVisibility(View.GONE);
            }

            //status更新
            updateButtonStates();
        }
        
        // viewCount個のLoading-Hintを作成
        bannerViews2 = new BitmapImageView[viewCount];
        // Hint arrays are built for every device type, including XDJ_AERO, and always hold
        // viewCount entries whatever the hint setting is.
        bottomHints = new AutoResizeTextView[viewCount];
        for (int ii = 0; ii < viewCount; ii++)
        {
            //リソースを配列にセット
            bannerViews2[ii] = new BitmapImageView(this, new int[]{ R.drawable.load_load_hint_pop_window, R.drawable.load_load_hint_pop_window }, preferences.getScaleRatio(getResources().getConfiguration().orientation));

            bottomHints[ii] = new AutoResizeTextView(this);

            // If app is null or load hints are disabled, the hint views are still created but
            // hidden, and they get no touch listener. Code that indexes these arrays can rely on
            // the entries existing, but not on them being visible or receiving touches.
            if (app != null && app.isShowHintPopWindow())
            {
                bannerViews2[ii].setClickable(true);
                bannerViews2[ii].setFocusable(true);
                bannerViews2[ii].setOnTouchListener(this);

                bottomHints[ii].setClickable(true);
                bottomHints[ii].setFocusable(true);
                // Centered multi-line white text lets the tap hint wrap inside the resized text
                // view rather than being cut to one line.
                bottomHints[ii].setGravity(Gravity.CENTER);
                bottomHints[ii].setSingleLine(false);
                bottomHints[ii].setTextColor(Color.WHITE);
                bottomHints[ii].setText(R.string.rbms_load_tap);
                bottomHints[ii].setOnTouchListener(this);

            } else {
                bannerViews2[ii].setVisibility(View.GONE);
                bottomHints[ii].setVisibility(View.GONE);
            }
        }
    }


    /**
     * XDJ USBリストの項目状態更新処理<br>
     * 項目5の有効/無効を切り替え、画面を更新する<br>
     */
    final void updateUsbMenuState() {
        // Touch is unblocked before the item state changes, whatever the outcome.
        contentView.setInterceptTouchEvent(false);
        BaseListFragment target;
        boolean enabled;
        // Item 5 of listFragment type 3 is disabled while the XDJ USB listFragment is available and enabled
        // otherwise. Any other listFragment type is left alone, but the screen is still refreshed.
        if (isXdjUsbListAvailable()) {
            BaseListFragment current = listFragment;
            if (null != current && current.getListType() == 3) {
                target = listFragment;
                enabled = false;
                target.setIndicator(5, !enabled);
            }
        } else {
            BaseListFragment current = listFragment;
            if (null != current && current.getListType() == 3) {
                target = listFragment;
                enabled = true;
                target.setIndicator(5, !enabled);
            }
        }
        updateToolBarButtons();
    }


    /**
     * ドラッグイメージ消去処理<br>
     */
    private void removeDragImage() {
        // removeView is called only when a drag image was added to the window.
        if (null != dragImage) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(dragImage);
        }

        // Fields are cleared even when there was no image, so calling this twice is harmless.
        dragImage = null;
        windowParams = null;
        screenSize = null;
    }


    /**
     * ボタンを非押下状態に戻す処理<br>
     */
    private void resetPressStates() {
        // CDJ_2000NXS and XDJ_XZ have four player buttons; AERO and the RX family have two. Arrays
        // and their entries may be null and are skipped. Other device types are left unchanged.
        switch (deviceType) {
            case CDJ_2000NXS:
                for (int i = 0; i < 4; i++) {
                    StateImageView[] buttons = cdjPadButtons;
                    if (null != buttons && null != buttons[i]) {
                        buttons[i].setPressState(false);
                    }
                    VisibleStateView[] views = cdjPadIndicators;
                    if (null != views && null != views[i]) {
                        views[i].setPressState(false);
                    }
                }
                break;

            case XDJ_XZ:
                for (int i = 0; i < 4; i++) {
                    StateImageView[] buttons = altRowItems;
                    if (null != buttons && null != buttons[i]) {
                        buttons[i].setPressState(false);
                    }
                    VisibleStateView[] views = channelLabelsC;
                    if (null != views && null != views[i]) {
                        views[i].setPressState(false);
                    }
                }
                break;

            case XDJ_AERO:
                for (int i = 0; i < 2; i++) {
                    StateImageView[] buttons = aeroPadButtons;
                    if (null != buttons && null != buttons[i]) {
                        buttons[i].setPressState(false);
                    }
                    VisibleStateView[] views = aeroPadIndicators;
                    if (null != views && null != views[i]) {
                        views[i].setPressState(false);
                    }
                }
                break;

            case XDJ_RX:
            case XDJ_RX2:
            case XDJ_RR:
                for (int i = 0; i < 2; i++) {
                    StateImageView[] buttons = bottomGauges;
                    if (null != buttons && null != buttons[i]) {
                        buttons[i].setPressState(false);
                    }
                    VisibleStateView[] views = bottomPadOverlays;
                    if (null != views && null != views[i]) {
                        views[i].setPressState(false);
                    }
                }
                break;

            default:
                break;
        }
    }


    final void showDefaultScreen() {
        startDisconnect(0, -1);
    }


    /**
     * プレイヤーステータス取得処理<br>
     *
     * @return プレイヤーステータス
     */
    final LinkPlayerStatus getPlayerStatus() {
        // Starts from an empty status, so with no usable interface the caller still gets a
        // non-null object.
        LinkPlayerStatus playerStatus = new LinkPlayerStatus();
        // 接続種別取得
        if (RbmLinkType.ConnectionType.WIRED.equals(connectionType)) {
            RbmWiredLinkIo io = wiredLinkIo;
            if (null != io) {
                // The wired path also overwrites deviceType and wiredPlayerNo as a side effect, so
                // later calls branch on the device the cable reported.
                playerStatus = io.getLinkPlayerStatus();
                deviceType = playerStatus.deviceType;
                wiredPlayerNo = playerStatus.wiredPlayerNo;
            }

        } else if (null != linkIo) {
            // One counter is shared by all branches. Only one branch runs per call, so it always
            // starts at 0.
            int i = 0;
            // Deviceタイプ毎分岐
            switch (deviceType) {
                case CDJ_2000NXS:
                case XDJ_XZ:
                    // CDJ-class devices use player numbers 1 to 4.
                    playerStatus.setCdj(buildPlayerInfo(1));
                    playerStatus.setCdj(buildPlayerInfo(2));
                    playerStatus.setCdj(buildPlayerInfo(3));
                    playerStatus.setCdj(buildPlayerInfo(4));
                    // 接続デバイス数算出
                    playerStatus.playerNum = 0;
                    // playerNum counts only entries marked connected, e.g. players 1 and 3 up
                    // gives 2.
                    for (; i < playerStatus.getCdjCount(); i++) {
                        if (playerStatus.getCdj(getDeviceStatus(i)).connected) {
                            playerStatus.playerNum++;
                        }
                    }
                    break;

                case XDJ_AERO:
                    // XDJ-AERO uses player numbers 9 and 10. The two-slot xdjs array is filled at
                    // indexes 0 and 1.
                    playerStatus.xdjs[0] = buildPlayerInfo(9);
                    playerStatus.xdjs[1] = buildPlayerInfo(10);
                    // 接続デバイス数算出
                    playerStatus.playerNum = 0;
                    for (; i < playerStatus.xdjs.length; i++) {
                        if (playerStatus.xdjs[i].connected) {
                            playerStatus.playerNum++;
                        }
                    }
                    break;

                case XDJ_RX:
                case XDJ_RX2:
                case XDJ_RR:
                    // XDJ-RX, RX2 and RR use player numbers 11 and 12.
                    playerStatus.xdjs[0] = buildPlayerInfo(11);
                    playerStatus.xdjs[1] = buildPlayerInfo(12);
                    // 接続デバイス数算出
                    playerStatus.playerNum = 0;
                    for (; i < playerStatus.xdjs.length; i++) {
                        if (playerStatus.xdjs[i].connected) {
                            playerStatus.playerNum++;
                        }
                    }
                    break;

                default:
                    break;
            }
        }
        return playerStatus;
    }


    final void showScreen100() {
        startDisconnect(100, -1);
    }


    /**
     * インポート画面起動処理<br>
     */
    final void startImportActivity() {
        Intent intent = new Intent(this, RbmImportActivity.class);
        intent.setAction("android.intent.action.VIEW");
        intent.putExtra("RBM_ACTIVITY_ID", 2);
        intent.putExtra("RBM_IMPORT_TYPE", 0);
        startActivity(intent);
        // The transition override has to come right after startActivity to affect this launch.
        overridePendingTransition(jp.selvedex.prosv.android.rekordbox.R.anim.activity_open_enter_portrait,
                jp.selvedex.prosv.android.rekordbox.R.anim.activity_open_exit_portrait);
    }


    /**
     * 設定画面起動処理<br>
     * 接続デバイス・接続種別により設定種別を決める<br>
     */
    final void startSettingsActivity() {
        Intent intent = new Intent(this, RbmSettingsActivity.class);
        intent.setAction("android.intent.action.VIEW");
        // Any device type not listed keeps this 2 but gets no RBM_SETTINGS_TYPE extra.
        int settingsType = 2;
        intent.putExtra("RBM_ACTIVITY_ID", 2);
        switch (deviceType) {
            case CDJ_2000NXS:
                if (RbmLinkType.ConnectionType.WIRED.equals(connectionType)) {
                    // CDJ_2000NXS gets 3 when wired and 2 otherwise.
                    settingsType = 3;
                }
                intent.putExtra("RBM_SETTINGS_TYPE", settingsType);
                break;

            case XDJ_XZ:
                // XDJ_XZ gets 11 when wired and 10 otherwise.
                settingsType = RbmLinkType.ConnectionType.WIRED.equals(connectionType) ? 11 : 10;
                intent.putExtra("RBM_SETTINGS_TYPE", settingsType);
                break;

            case XDJ_AERO:
                // XDJ_AERO depends on the current listFragment mode, not on the connection type.
                settingsType = ListKind.isKind4(currentMode) ? 5 : 4;
                intent.putExtra("RBM_SETTINGS_TYPE", settingsType);
                break;

            case XDJ_RX:
                settingsType = RbmLinkType.ConnectionType.WIRED.equals(connectionType) ? 7 : 6;
                intent.putExtra("RBM_SETTINGS_TYPE", settingsType);
                break;

            case XDJ_RX2:
                // XDJ_RX2 and XDJ_RR use fixed types whatever the connection type.
                settingsType = 8;
                intent.putExtra("RBM_SETTINGS_TYPE", settingsType);
                break;

            case XDJ_RR:
                settingsType = 9;
                intent.putExtra("RBM_SETTINGS_TYPE", settingsType);
                break;

            default:
                break;
        }
        startActivity(intent);
        overridePendingTransition(jp.selvedex.prosv.android.rekordbox.R.anim.activity_open_enter_portrait,
                jp.selvedex.prosv.android.rekordbox.R.anim.activity_open_exit_portrait);
    }


    final void showScreen99() {
        startDisconnect(99, -1);
    }


    /**
     * ヒント非表示処理<br>
     * ヒントを隠し、背景のタッチ遮断を解除する<br>
     */
    final void hideHints() {
        // The application-wide flag is cleared even if the hint arrays were never built.
        RbmApplication app = this.app;
        if (null != app) {
            app.setShowHintPopWindow(false);
        }
        if (null != bannerViews2) {
            for (int i = 0; i < bannerViews2.length; i++) {
                if (null != bannerViews2[i]) {
                    bannerViews2[i].setVisibility(View.GONE);
                }
            }
        }
        if (null != bottomHints) {
            for (int i = 0; i < bottomHints.length; i++) {
                if (null != bottomHints[i]) {
                    bottomHints[i].setVisibility(View.GONE);
                }
            }
        }
        // Releasing click, focus and the touch listener lets touches reach the views behind the
        // frame again.
        FrameLayout frame = overlayFrame;
        if (null != frame) {
            frame.setClickable(false);
            overlayFrame.setFocusable(false);
            overlayFrame.setOnTouchListener(null);
        }
    }


    /**
     * XDJ USBリスト使用可否<br>
     *
     * @return 使用可能 true
     */
    private boolean isXdjUsbListAvailable() {
        // True only when the USB client exists and is created, the link reports an XDJ USB
        // connection, and connectedCount is 0.
        DbClientIo io = dbClientAlt;
        if (null != io && io.isCreated()) {
            RbmLinkIo link = linkIo;
            if (null != link && link.getXdjUsbConnected() && 0 == connectedCount) {
                return true;
            }
        }
        return false;
    }


    /**
     * ダイアログ表示確認処理<br>
     *
     * @return いずれかのダイアログ表示中 true
     */
    final boolean isAnyDialogShowing() {
        // The keys must match dismissAllDialogs. A new dialog tag has to be added to both lists.
        return hasFragment("no_wifi_detected") || hasFragment("searching")
                || hasFragment("recommend_airplane_mode") || hasFragment("no_pioneer_products_detected")
                || hasFragment("connection_max") || hasFragment("connection_fail")
                || hasFragment("disconnected") || hasFragment("confirm_disconnect")
                || hasFragment("unexpected_disconnect_error") || hasFragment("load_lock_on_rbm")
                || hasFragment("load_lock_on_player") || hasFragment("disconnecting")
                || hasFragment("cannot_use_quantize_sync") || hasFragment("connecting")
                || hasFragment("connecting_to_cdj") || hasFragment("connecting_to_xdj")
                || hasFragment("waiting_authentication")
                || hasFragment("xdj_usb_disconnected")
                || hasFragment("error_file_not_found") || hasFragment("error_file_unknown_format")
                || hasFragment("xdj_aero_need_updated") || hasFragment("xdj_aero_entered_midi_mode");
    }


    /**
     * パネルレイアウト構築処理<br>
     */
    private void buildPanelLayout() {
        // Builds only when all six views exist; otherwise the panel is left as it was. Children
        // are cleared first so a rebuild never adds a view that still has this parent. Add order
        // sets stacking: views added later draw on top.
        FrameLayout panel = overlayLayout;
        if (null != panel && null != devicePanel && null != overlayFrame && null != blackOverlay
                && null != analyzerController && null != deviceSelectLayout) {
            panel.removeAllViews();
            // layoutRects is read without a null check, so it must be set before this method runs.
            overlayLayout.addView(devicePanel, LayoutParamsFactory.createFrameParamsFrom(layoutRects.headerRect));
            overlayLayout.addView(blackOverlay, LayoutParamsFactory.createFrameParamsFrom(layoutRects.mainRect));
            // Shares mainRect with blackOverlay and is added after it, so it sits above the dimmed
            // layer.
            overlayLayout.addView(overlayFrame, LayoutParamsFactory.createFrameParamsFrom(layoutRects.mainRect));
            overlayLayout.addView(analyzerController, LayoutParamsFactory.createFrameParamsFrom(layoutRects.analyzerRect));
            overlayLayout.addView(deviceSelectLayout, LayoutParamsFactory.createFrameParamsFrom(layoutRects.deviceSelectRect));
        }
    }


    /**
     * パネルレイアウトをルートに配置する処理<br>
     */
    private void attachPanelLayout() {
        FrameLayout root = contentView;
        if (null != root && null != overlayLayout) {
            root.removeAllViews();
            // Same precondition: layoutRects must be set before the panel is placed in the root.
            contentView.addView(overlayLayout, LayoutParamsFactory.createFrameParamsFrom(layoutRects.rootRect));
        }
    }


    /**
     * ヘッダーに画面の向きを反映する処理<br>
     */
    private void updateHeaderOrientation() {
        BaseTitleBarView titleBar = devicePanel;
        if (null != titleBar) {
            titleBar.relayout(getResources().getConfiguration().orientation, null);
        }
    }


    /**
     * リスト生成処理<br>
     * リスト種別に応じたリストを生成する<br>
     */
    private void createList() {
        BaseListFragment current = listFragment;
        // If the current listFragment already has this mode, the listFragment is kept as is. This also keeps it
        // from collecting a second set of listeners.
        if (null != current && current.getListType() == currentMode) {
            return;
        }

        int mode = currentMode;
        switch (mode) {
            case 1:
                listFragment = new PlayListScreen(this, preferences, dbServerIo, dbClientIo, mode);
                break;

            case 2:
                listFragment = new TrackListScreen(this, preferences, dbServerIo, dbClientIo, mode);
                break;

            case 3:
                listFragment = new ListPlayerMenu(this, preferences, dbServerIo, dbClientIo, mode);
                break;

            case 4:
                // Mode 4 reads from the XDJ USB client instead of dbClientIo.
                listFragment = new PlayerListScreen(this, preferences, dbServerIo, dbClientAlt, mode);
                break;

            case 5:
                listFragment = new MenuListScreen(this, preferences, dbServerIo, dbClientIo, mode);
                break;

            case 6:
                listFragment = new ListController(this, preferences, dbServerIo, dbClientIo, mode);
                break;

            // A mode outside 1 to 6 leaves listFragment unchanged, so listFragment must already be non-null when
            // this happens.
            default:
                break;
        }

        // Each newly made listFragment gets its own pair of listeners.
        listFragment.setPlayerListener(new PlayerEventHandler(this));
        listFragment.setItemListener(new DeviceEventListener(this));
    }


    /**
     * 全ダイアログ消去処理<br>
     */
    final void dismissAllDialogs() {
        // Same tag listFragment as isAnyDialogShowing, in the same order.
        dismissFragment("no_wifi_detected");
        dismissFragment("searching");
        dismissFragment("recommend_airplane_mode");
        dismissFragment("no_pioneer_products_detected");
        dismissFragment("connection_max");
        dismissFragment("connection_fail");
        dismissFragment("disconnected");
        dismissFragment("confirm_disconnect");
        dismissFragment("unexpected_disconnect_error");
        dismissFragment("load_lock_on_rbm");
        dismissFragment("load_lock_on_player");
        dismissFragment("disconnecting");
        dismissFragment("cannot_use_quantize_sync");
        dismissFragment("connecting");
        dismissFragment("connecting_to_cdj");
        dismissFragment("connecting_to_xdj");
        dismissFragment("waiting_authentication");
        dismissFragment("xdj_usb_disconnected");
        dismissFragment("error_file_not_found");
        dismissFragment("error_file_unknown_format");
        dismissFragment("xdj_aero_need_updated");
        dismissFragment("xdj_aero_entered_midi_mode");

        // Cached references are dropped only after every tagged dialog has been dismissed.
        HashMap<String, WeakReference<android.support.v4.app.Fragment>> cache = fragmentCache;
        if (null != cache) {
            cache.clear();
        }
    }


	// Compares a freshly built player status with the stored one and posts a UI update for every change.
	final void applyStatusDiff()
	{
		LinkPlayerStatus fresh = getPlayerStatus();
		boolean changed = false;

		int deviceCount = 0;
		switch (deviceType)
		{
		case CDJ_2000NXS:
		case XDJ_XZ:
			deviceCount = 4;
			for (int i = 0; i < deviceCount; i++)
			{
				if (linkState.getCdj(getDeviceStatus(i)).connected != fresh.getCdj(getDeviceStatus(i)).connected)
				{
					linkState.getCdj(getDeviceStatus(i)).connected = fresh.getCdj(getDeviceStatus(i)).connected;
					changed = true;
				}
			}
			break;
		case XDJ_AERO:
			deviceCount = 2;
			for (int i = 0; i < deviceCount; i++)
			{
				if (linkState.xdjs[i].connected != fresh.xdjs[i].connected)
				{
					linkState.xdjs[i].connected = fresh.xdjs[i].connected;
					changed = true;
				}
			}
			break;
		case XDJ_RX:
		case XDJ_RX2:
		case XDJ_RR:
			deviceCount = 2;
			for (int i = 0; i < deviceCount; i++)
			{
				if (linkState.xdjs[i].connected != fresh.xdjs[i].connected)
				{
					linkState.xdjs[i].connected = fresh.xdjs[i].connected;
					changed = true;
				}
			}
			break;
		default:
			break;
		}

		switch (deviceType)
		{
		case CDJ_2000NXS:
		case XDJ_XZ:
			linkState.playerNum = 0;
			for (int i = 0; i < linkState.getCdjCount(); i++)
			{
				if (linkState.getCdj(getDeviceStatus(i)).connected)
				{
					++linkState.playerNum;
				}
			}
			break;
		case XDJ_AERO:
			linkState.playerNum = 0;
			for (int i = 0; i < linkState.xdjs.length; i++)
			{
				if (linkState.xdjs[i].connected)
				{
					++linkState.playerNum;
				}
			}
			break;
		case XDJ_RX:
		case XDJ_RX2:
		case XDJ_RR:
			linkState.playerNum = 0;
			for (int i = 0; i < linkState.xdjs.length; i++)
			{
				if (linkState.xdjs[i].connected)
				{
					++linkState.playerNum;
				}
			}
			break;
		default:
			break;
		}

		// The player count is recounted from the stored flags just copied from the fresh status. A
		// mismatch with the fresh count also forces a full refresh.
		if (linkState.playerNum != fresh.playerNum)
		{
			changed = true;
		}

		if (changed)
		{
			runOnUiThread(new RefreshViewsTask(this));
		}

		switch (deviceType)
		{
		case CDJ_2000NXS:
		case XDJ_XZ:
			deviceCount = 4;
			for (int i = 0; i < deviceCount; i++)
			{
				if (changed || linkState.getCdj(getDeviceStatus(i)).state != fresh.getCdj(getDeviceStatus(i)).state)
				{
					linkState.getCdj(getDeviceStatus(i)).state = fresh.getCdj(getDeviceStatus(i)).state;
					// The display number comes from the stored status, which is replaced only at
					// the end of this method.
					int displayNum = linkState.getCdj(getDeviceStatus(i)).playerNo;
					runOnUiThread(new DeckUpdateTask(this, i, displayNum));
				}
			}
			break;
		case XDJ_AERO:
			deviceCount = 2;
			for (int i = 0; i < deviceCount; i++)
			{
				if (changed || linkState.xdjs[i].state != fresh.xdjs[i].state)
				{
					boolean resetZoom = false;
					// Reset only when this deck's player number equals pendingDeviceId and its
					// state leaves 2 (stored 2, fresh not 2). This reads the stored state, so it
					// must run before the next line overwrites it. trackInfo is read only after
					// the player number matches, and must then be non-null.
					if (fresh.xdjs[i].playerNo == pendingDeviceId && trackInfo.online && fresh.xdjs[i].state != 2 && linkState.xdjs[i].state == 2)
					{
						resetZoom = true;
					}
					linkState.xdjs[i].state = fresh.xdjs[i].state;
					int displayNum = linkState.xdjs[i].playerNo;
					runOnUiThread(new DeckUpdateResetTask(this, i, displayNum, resetZoom));
				}
			}
			break;
		case XDJ_RX:
		case XDJ_RX2:
		case XDJ_RR:
			deviceCount = 2;
			for (int i = 0; i < deviceCount; i++)
			{
				if (changed || linkState.xdjs[i].state != fresh.xdjs[i].state)
				{
					linkState.xdjs[i].state = fresh.xdjs[i].state;
					int displayNum = linkState.xdjs[i].playerNo;
					runOnUiThread(new DeckRefreshTask(this, i, displayNum));
				}
			}
			break;
		default:
			break;
		}

		switch (deviceType)
		{
		case CDJ_2000NXS:
		case XDJ_XZ:
			deviceCount = 4;
			for (int i = 0; i < deviceCount; i++)
			{
				if (linkState.getCdj(getDeviceStatus(i)).musicId.trackId != fresh.getCdj(getDeviceStatus(i)).musicId.trackId
					|| linkState.getCdj(getDeviceStatus(i)).musicId.deviceId != fresh.getCdj(getDeviceStatus(i)).musicId.deviceId
					|| linkState.getCdj(getDeviceStatus(i)).musicId.slotId != fresh.getCdj(getDeviceStatus(i)).musicId.slotId
					|| linkState.getCdj(getDeviceStatus(i)).musicId.trackType != fresh.getCdj(getDeviceStatus(i)).musicId.trackType || changed)
				{
					linkState.getCdj(getDeviceStatus(i)).musicId = fresh.getCdj(getDeviceStatus(i)).musicId;
					int displayNum = linkState.getCdj(getDeviceStatus(i)).playerNo;
					MusicId musicId = linkState.getCdj(getDeviceStatus(i)).musicId;
					runOnUiThread(new LinkTrackTask(this, displayNum, musicId));
				}
				else
				{
					linkState.getCdj(getDeviceStatus(i)).musicId = fresh.getCdj(getDeviceStatus(i)).musicId;
				}
			}
			break;
		case XDJ_AERO:
			deviceCount = 2;
			for (int i = 0; i < deviceCount; i++)
			{
				if (linkState.xdjs[i].musicId.trackId != fresh.xdjs[i].musicId.trackId || linkState.xdjs[i].musicId.deviceId != fresh.xdjs[i].musicId.deviceId
					|| linkState.xdjs[i].musicId.slotId != fresh.xdjs[i].musicId.slotId || linkState.xdjs[i].musicId.trackType != fresh.xdjs[i].musicId.trackType || changed)
				{
					linkState.xdjs[i].musicId = fresh.xdjs[i].musicId;
					int displayNum = linkState.xdjs[i].playerNo;
					MusicId musicId = linkState.xdjs[i].musicId;
					runOnUiThread(new TrackSelectTask(this, displayNum, musicId));
				}
				else
				{
					linkState.xdjs[i].musicId = fresh.xdjs[i].musicId;
				}
			}
			break;
		case XDJ_RX:
		case XDJ_RX2:
		case XDJ_RR:
			deviceCount = 2;
			for (int i = 0; i < deviceCount; i++)
			{
				if (linkState.xdjs[i].musicId.trackId != fresh.xdjs[i].musicId.trackId || linkState.xdjs[i].musicId.deviceId != fresh.xdjs[i].musicId.deviceId
					|| linkState.xdjs[i].musicId.slotId != fresh.xdjs[i].musicId.slotId || linkState.xdjs[i].musicId.trackType != fresh.xdjs[i].musicId.trackType || changed)
				{
					linkState.xdjs[i].musicId = fresh.xdjs[i].musicId;
					int displayNum = linkState.xdjs[i].playerNo;
					MusicId musicId = linkState.xdjs[i].musicId;
					runOnUiThread(new TrackUpdateTask(this, displayNum, musicId));
				}
				else
				{
					linkState.xdjs[i].musicId = fresh.xdjs[i].musicId;
				}
			}
			break;
		default:
			break;
		}

		// The player count is unchanged since the first check, so this repeats that result.
		if (linkState.playerNum != fresh.playerNum)
		{
			changed = true;
		}

		// XDJ_AERO has no sync or master pass here.
		switch (deviceType)
		{
		case CDJ_2000NXS:
		case XDJ_XZ:
			deviceCount = 4;
			for (int i = 0; i < deviceCount; i++)
			{
				if (changed || linkState.getCdj(getDeviceStatus(i)).sync != fresh.getCdj(getDeviceStatus(i)).sync)
				{
					linkState.getCdj(getDeviceStatus(i)).sync = fresh.getCdj(getDeviceStatus(i)).sync;
					int displayNum = linkState.getCdj(getDeviceStatus(i)).playerNo;
					boolean state = linkState.getCdj(getDeviceStatus(i)).sync;
					runOnUiThread(new DualStateRunnable(this, i, state, displayNum));
				}
			}
			break;
		case XDJ_RX:
		case XDJ_RX2:
		case XDJ_RR:
			deviceCount = 2;
			for (int i = 0; i < deviceCount; i++)
			{
				if (changed || linkState.xdjs[i].sync != fresh.xdjs[i].sync)
				{
					linkState.xdjs[i].sync = fresh.xdjs[i].sync;
					int displayNum = linkState.xdjs[i].playerNo;
					boolean state = linkState.xdjs[i].sync;
					runOnUiThread(new SecondDualStateRunnable(this, i, state, displayNum));
				}
			}
			break;
		default:
			break;
		}

		switch (deviceType)
		{
		case CDJ_2000NXS:
		case XDJ_XZ:
			deviceCount = 4;
			for (int i = 0; i < deviceCount; i++)
			{
				if (changed || linkState.getCdj(getDeviceStatus(i)).master != fresh.getCdj(getDeviceStatus(i)).master)
				{
					linkState.getCdj(getDeviceStatus(i)).master = fresh.getCdj(getDeviceStatus(i)).master;
					int displayNum = linkState.getCdj(getDeviceStatus(i)).playerNo;
					int state = linkState.getCdj(getDeviceStatus(i)).master;
					runOnUiThread(new TripleStateRunnable(this, i, state, displayNum));
				}
			}
			break;
		case XDJ_RX:
		case XDJ_RX2:
		case XDJ_RR:
			deviceCount = 2;
			for (int i = 0; i < deviceCount; i++)
			{
				if (changed || linkState.xdjs[i].master != fresh.xdjs[i].master)
				{
					linkState.xdjs[i].master = fresh.xdjs[i].master;
					int displayNum = linkState.xdjs[i].playerNo;
					int state = linkState.xdjs[i].master;
					runOnUiThread(new SecondTripleStateRunnable(this, i, state, displayNum));
				}
			}
			break;
		default:
			break;
		}

		switch (deviceType)
		{
		case CDJ_2000NXS:
		case XDJ_XZ:
		case XDJ_RX:
		case XDJ_RX2:
		case XDJ_RR:
			// Readiness is tracked only on a wired link. The UI is refreshed only when it turns
			// true, not when it turns false.
			if (RbmLinkType.ConnectionType.WIRED.equals(connectionType))
			{
				if (linkState.ready != fresh.ready)
				{
					linkState.ready = fresh.ready;
					if (linkState.ready)
					{
						runOnUiThread(new RefreshUiRunnable(this));
					}
				}
			}
			break;
		default:
			break;
		}
		// Replaces every field, so the per-field copies above only feed the values posted to the
		// UI during this pass.
		linkState = fresh;
	}


	/**
	 * Picks the screen for the current link state. With no running manager, a visible overlay
	 * frame is hidden and content is then rebuilt. With the black overlay hidden, only the
	 * device-select start command may be sent. Any path that is not connected but has a track
	 * shows the main screen instead.
	 */
	final void resolveContentState()
	{
		if (connectionManager == null || !connectionManager.isRunning())
		{
			if (overlayFrame != null && overlayFrame.getVisibility() == View.VISIBLE)
			{
				hideHints();
			}
			else if (blackOverlay == null || blackOverlay.getVisibility() != View.VISIBLE)
			{
				if (deviceSelectLayout != null && deviceSelectLayout.getVisibility() == View.VISIBLE)
				{
					showDefaultScreen();
				}
				return;
			}
			else if (!connected && trackInfo != null)
			{
				showMainScreen();
				return;
			}
		}
		else if (!connected && trackInfo != null)
		{
			showMainScreen();
			return;
		}
		setupContent(false);
	}


	/**
	 * Equal gaps before, between and after the children. For example, total 100, childSize 20,
	 * count 3 gives (100 - 60) / 4 = 10. Integer division truncates, the result is negative when
	 * the children overflow, and count -1 divides by zero.
	 */
	public static int computeSpacing(int total, int childSize, int count)
	{
		return (total - childSize * count) / (count + 1);
	}


	private Bitmap loadTrackArtwork(DbClientIo dbClient, int contentId, ScaledLayoutParams sizeParams)
	{
		Bitmap result = null;
		// A one-element array lets the native call hand back the image bytes.
		byte[][] imageData = {null};
		// A result of zero or less, or no bytes, falls back to the placeholder image.
		if (dbClient.getImageDataFromImageID(contentId, imageData) <= 0 || imageData[0] == null)
		{
			result = BitmapUtils.decodeResourceWithConfig(this.getResources(), R.drawable.list_album_no_image, false);
		}
		else
		{
			result = BitmapFactory.decodeByteArray(imageData[0], 0, imageData[0].length);
		}
		// Undecodable bytes leave result null, so null is returned unscaled.
		if (result != null)
		{
			// Width and height are scaled separately, so aspect is not kept. For example, 300x300
			// into 150x100 gives factors 0.5 and 0.333.
			float scaleX = sizeParams.width / (float)result.getWidth();
			float scaleY = sizeParams.height / (float)result.getHeight();
			result = BitmapUtils.scaleBitmapXY(result, scaleX, scaleY);
		}
		return result;
	}


	/**
	 * Joins with dots, so {1, 2, 3} gives "1.2.3". Null or empty input gives "".
	 */
	String formatDottedInts(int[] values)
	{
		String result = "";
		if (values != null)
		{
			for (int i = 0; i < values.length; i++)
			{
				result += String.valueOf(values[i]);
				if (i < values.length - 1)
				{
					result += ".";
				}
			}
		}
		return result;
	}


	/**
	 * Fills a TrackInfo from two queries, one of 15 display slots and one of 6 playing slots, each
	 * keyed by its type code. Empty texts become "---".
	 */
	private TrackInfo buildTrackInfo(DbClientIo dbClient, int contentId, boolean networkConnected, ScaledLayoutParams sizeParams)
	{
		TrackInfo info = new TrackInfo(contentId);
		int displayCount = 15;
		int[] artworkId = {0};
		int[] displayTypes = new int[displayCount];
		int[] displayValues = new int[displayCount];
		String[] displayTexts = new String[displayCount];
		// artworkId[0] stays 0 if the call does not set it.
		dbClient.getTrackAllDisplayInfoFromContentID(contentId, networkConnected, displayValues, displayTypes, displayTexts, artworkId);
		String hintValue = "";
		int bitrate = -1;

		for (int i = 0; i < displayCount; i++)
		{
			switch (displayTypes[i])
			{
			case 2:
				info.album = displayTexts[i];
				if (info.album == null || info.album.equals(""))
				{
					info.album = "---";
				}
				break;
			case 4:
				info.title = displayTexts[i];
				if (info.title == null || info.title.equals(""))
				{
					info.title = "---";
				}
				break;
			case 7:
				info.artist = displayTexts[i];
				if (info.artist == null || info.artist.equals(""))
				{
					info.artist = "---";
				}
				break;
			case 10:
				info.length = displayValues[i];
				break;
			case 11:
				info.genre = ViewUtils.formatTime(displayValues[i]);
				if (info.genre == null || info.genre.equals(""))
				{
					info.genre = "---";
				}
				break;
			case 13:
				info.label = ViewUtils.formatRatio(displayValues[i]);
				if (info.label == null || info.label.equals(""))
				{
					info.label = "---";
				}
				break;
			case 15:
				info.key = displayTexts[i];
				if (info.key == null || info.key.equals(""))
				{
					info.key = "---";
				}
				break;
			// A bitrate from the display slots is only taken while the client reports a network
			// connection.
			case 16:
				if (dbClient.isNetworkConnect())
				{
					bitrate = displayValues[i];
				}
				break;
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
				// Types 19 to 34 all write the same fields, so the last such slot wins.
				info.trackId = displayValues[i];
				info.uri = displayTexts[i];
				break;
			case 35:
				info.filePath = displayTexts[i];
				break;
			default:
				break;
			}
		}

		info.artwork = loadTrackArtwork(dbClient, artworkId[0], sizeParams);

		displayCount = 6;
		displayTypes = new int[displayCount];
		displayValues = new int[displayCount];
		dbClient.getTrackAllPlayingInfoFromContentID(contentId, networkConnected, displayValues, displayTypes, new String[displayCount]);
		int fileId = 0;

		for (int i = 0; i < displayCount; i++)
		{
			switch (displayTypes[i])
			{
			case 4:
				fileId = displayValues[i];
				break;
			// A type 11 slot here overwrites the value set by the first query.
			case 11:
				info.genre = ViewUtils.formatTime(displayValues[i]);
				if (info.genre == null || info.genre.equals(""))
				{
					info.genre = "---";
				}
				break;
			case 47:
				if (displayValues[i] != 0)
				{
					info.analyzed = true;
				}
				else
				{
					info.analyzed = false;
				}
				break;
			default:
				break;
			}
		}

		// fileId picks the format label. Unlisted codes give "".
		switch (fileId)
		{
		case 1:
			hintValue = "MP3";
			info.fileName = hintValue;
			break;
		case 2:
			hintValue = "AAC";
			info.fileName = hintValue;
			break;
		case 3:
			hintValue = "MP4";
			info.fileName = hintValue;
			break;
		case 4:
			hintValue = "M4A";
			info.fileName = hintValue;
			break;
		case 11:
			hintValue = "WAV";
			info.fileName = hintValue;
			break;
		case 12:
			hintValue = "AIFF";
			info.fileName = hintValue;
			break;
		default:
			hintValue = "";
			info.fileName = hintValue;
			break;
		}

		// Without a network connection the bitrate comes from the server side instead. It stays -1
		// if neither source set it.
		if (!dbClient.isNetworkConnect())
		{
			bitrate = DbServerIo.DevGetBitrate(contentId);
		}
		info.folder = ViewUtils.formatBitrate(bitrate, fileId);
		return info;
	}


	private void startDisconnect(int disconnectCode, int groupCount)
	{
		// hubVisible is set before the thread starts, so later calls return at once. Nothing here
		// clears it.
		if (hubVisible)
		{
			return;
		}
		hubVisible = true;
		handleStateMessage("disconnecting", null);
		new Thread(new FinalizeLinkTask(this, disconnectCode, groupCount)).start();
	}


	/**
	 * Releases the previous track before building the next one. layoutRects must already be set.
	 */
	final void loadTrack(int contentId, int playState, int role, int mode, boolean ready)
	{
		if (trackInfo != null)
		{
			trackInfo.release();
		}
		DbClientIo targetClient = null;
		// Mode 4 reads from the alternate client, and trackInfo.loaded records that choice.
		boolean useAlt = (currentMode == 4);
		if (useAlt)
		{
			targetClient = dbClientAlt;
		}
		else
		{
			targetClient = dbClientIo;
		}
		trackInfo = buildTrackInfo(targetClient, contentId, ready, layoutRects.viewT);
		if (trackInfo != null)
		{
			trackInfo.loaded = useAlt;
			trackInfo.trackNumber = playState;
			trackInfo.playlistNumber = role;
			trackInfo.selected = ready;
			refreshTrackInfo();
		}
	}


	/**
	 * Each view is added only when its array exists, and index must be in range for every array
	 * that does. Views added later draw above earlier ones in the FrameLayout.
	 */
	private void layoutViews(int index, ScaledLayoutParams checkBox, ScaledLayoutParams meter, ScaledLayoutParams vels, ScaledLayoutParams p1, ScaledLayoutParams p2, ScaledLayoutParams p3, ScaledLayoutParams selectedPanel)
	{
		if (cdjPadButtons != null)
		{
			contentContainer.addView(cdjPadButtons[index], LayoutParamsFactory.createFrameParamsFrom(checkBox));
		}
		if (cdjPadIndicators != null)
		{
			contentContainer.addView(cdjPadIndicators[index], LayoutParamsFactory.createFrameParamsFrom(meter));
		}
		if (deviceProgressBars != null)
		{
			contentContainer.addView(deviceProgressBars[index], LayoutParamsFactory.createFrameParamsFrom(vels));
		}
		if (bannerViews != null)
		{
			contentContainer.addView(bannerViews[index], LayoutParamsFactory.createFrameParamsFrom(p1));
		}
		if (channelItems != null)
		{
			contentContainer.addView(channelItems[index], LayoutParamsFactory.createFrameParamsFrom(p2));
		}
		if (bannerViews2 != null)
		{
			contentContainer.addView(bannerViews2[index], LayoutParamsFactory.createFrameParamsFrom(p3));
		}
		if (bottomHints != null)
		{
			float orientationValue = preferences.getScaleRatio(this.getResources().getConfiguration().orientation);
			// The hint's layout is applied before it is added to the container.
			bottomHints[index].setScaledTextSize(layoutRects.radius, orientationValue);
			contentContainer.addView(bottomHints[index], LayoutParamsFactory.createFrameParamsFrom(selectedPanel));
		}
	}


	/**
	 * musicId must be non-null because it is read for logging before any check. The switch
	 * compares musicId.deviceId with playerId, while the cell lookup uses the playerNo argument.
	 */
	void updateTrackInfo(int playerNo, MusicId musicId) {
		SystemUtils.Logger.debug("rekordbox", "updatePlayStateTrackInfo musicid.playerNo:" + String.valueOf(musicId.deviceId)
			+ " rbmPlayerId:" + String.valueOf(playerId)
			+ " contentsId:" + musicId.trackId + " browseKind:" + musicId.trackType
			+ " deviceKind:" + musicId.slotId + " rsv:" + musicId.rsv);

		// bottomIconsがnullの場合は処理を抜ける
		if (bottomIcons == null) {
			return;
		}

		// Bottom-row cells (cell type 2) keep this layout. The first matching cell with any other
		// type switches to the upper layout.
		ScaledLayoutParams upperC = layoutRects.trackCellRect;

		// 下段以外のセルに表示する場合は上段用のレイアウトを使用する
		for (int i = 0; i < bottomIcons.length; i++) {
			if ((bottomIcons[i] != null) && (bottomIcons[i].getPlayerNo() == playerNo)) {
				if (bottomIcons[i].getCellType() != 2) {
					upperC = layoutRects.upperTrackCellRect;
					break;
				}
			}
		}

		// Device types outside the switch keep this bare TrackInfo built only from contentsId.
		TrackInfo track = new TrackInfo(musicId.trackId);

		switch (deviceType) {
			case CDJ_2000NXS:
			case XDJ_XZ:
			case XDJ_RX:
			case XDJ_RX2:
			case XDJ_RR: {
				if (musicId.deviceId == playerId) {
					track = buildTrackInfo(dbClientIo, musicId.trackId, false, upperC);

					track.loaded = false;
					track.selected = false;
				} else {
					// For another player's track the cell receives null, which clears it.
					track.release();
					track = null;
				}
				break;
			}

			case XDJ_AERO: {
				if (musicId.deviceId == playerId) {
					track = buildTrackInfo(dbClientIo, musicId.trackId, false, upperC);

					track.loaded = false;
					track.selected = false;
				} else {
					// Another player's track is shown only for player 9 with deviceKind 3 and link
					// support. It is read through dbClientAlt instead of dbClientIo.
					if (musicId.deviceId != 9 || musicId.slotId != 3
						|| !isXdjUsbListAvailable()) {
						track.release();
						track = null;
						break;
					}

					track = buildTrackInfo(dbClientAlt, musicId.trackId, musicId.trackType == 2, upperC);

					track.loaded = true;
					// Such a track counts as loaded, and as selected only when browseKind is 2.
					track.selected = musicId.trackType == 2;
				}
				break;
			}

			default: break;
		}

		// Only the first cell bound to playerNo is updated.
		for (int i = 0; i < bottomIcons.length; i++) {
			if ((bottomIcons[i] != null) && (bottomIcons[i].getPlayerNo() == playerNo)) {
				bottomIcons[i].setTrackInfo(track);
				break;
			}
		}
	}


	private void showAirplaneModeDialog(Bundle info) {
		// This is only a hint. A dismissed panel held just by its weak reference may then be
		// cleared, so the check below can pass again.
		System.gc();
		WeakReference<android.support.v4.app.Fragment> oldPanel = fragmentCache.get(PANEL_AIRPLANE_MODE);
		// A new panel is built only when none is cached or the old one has been collected.
		// Repeated airplane-mode messages therefore don't stack dialogs.
		if ((oldPanel == null) || (oldPanel.get() == null)) {
			showWiredConnectPanel(false);
			dismissAllDialogs();

			AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
			builder.setMessageResId(R.string.rbms_playing_airplane_mode_label);
			builder.setPositiveTextResId(R.string.rbms_ok_button_label);
			builder.setNegativeTextResId(R.string.rbms_setup_button_label);
			// Not cancelable, so the user must pick OK or setup.
			builder.setCancelable(false);
			builder.setParams(info);
			android.support.v4.app.DialogFragment panel = builder.show(new AirplaneModeListener(this), getSupportFragmentManager());
			// A weak reference, so the cache never keeps a dismissed panel alive.
			fragmentCache.put(PANEL_AIRPLANE_MODE, new WeakReference<>(panel));
			panel.show(getSupportFragmentManager(), PANEL_AIRPLANE_MODE);
		}
	}


	private void moveDragView(MotionEvent inEvent) {
		// A no-op unless startDragView has set up the drag image, window params and offset.
		if ((dragImage == null) || (windowParams == null) || (screenSize == null)) {
			return;
		}
		windowParams.x = screenSize.x + (int) inEvent.getX();
		windowParams.y = screenSize.y + (int) inEvent.getY();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(dragImage, windowParams);
	}


	void handleStateMessage(String stateMsg, Bundle wifiInfo) {
		// No dialog is started once the activity is finishing.
		if (isFinishing()) {
			return;
		}
		// A null or unknown message matches no constant and is ignored. Listeners are released
		// only for states that end the link, not for progress, lock or notice states.
		if (PANEL_NO_WIFI_DETECTED.equals(stateMsg)) {
			releaseListeners();
			showNoWifiDialog();
		} else if (PANEL_SEARCH.equals(stateMsg)) {
			showSearchingDialog();
		} else if (PANEL_AIRPLANE_MODE.equals(stateMsg)) {
			showAirplaneModeDialog(wifiInfo);
		} else if (PANEL_NO_PRODUCTS_DETECTED.equals(stateMsg)) {
			String wifiTitle = getString(R.string.rbms_disconnect_label);
			// The SSID is used as the title only while Wi-Fi is enabled and connected. Otherwise
			// the disconnect label stays.
			if ((linkApiClient != null) && linkApiClient.isWifiEnabled() && linkApiClient.isWifiConnected()) {
				wifiTitle = linkApiClient.getSsid();
			}
			releaseListeners();
			showNoProductsDialog(wifiTitle);
		} else if (PANEL_CONNECTION_MAX.equals(stateMsg)) {
			releaseListeners();
			showConnectionMaxDialog();
		} else if (PANEL_CONNECTION_FAIL.equals(stateMsg)) {
			releaseListeners();
			showConnectionFailDialog();
		} else if (PANEL_DISCONNECTED.equals(stateMsg)) {
			releaseListeners();
			showDisconnectedDialog();
		} else if (PANEL_CONFIRM_DISCONNECT.equals(stateMsg)) {
			showConfirmDisconnectDialog();
		} else if (PANEL_UNEXPECTED_DISCONNECT.equals(stateMsg)) {
			releaseListeners();
			showUnexpectedDisconnectDialog();
		} else if (PANEL_LOAD_LOCK_ON_PLAYER.equals(stateMsg)) {
			showLoadLockOnPlayerDialog();
		} else if (PANEL_LOAD_LOCK_ON_RBM.equals(stateMsg)) {
			showLoadLockOnRbmDialog();
		} else if (PANEL_DISCONNECTING.equals(stateMsg)) {
			releaseListeners();
			showDisconnectingDialog();
		} else if (PANEL_QUANTIZE_UNAVAILABLE.equals(stateMsg)) {
			showQuantizeUnavailableDialog();
		} else if (PANEL_CONNECTING.equals(stateMsg)) {
			showConnectingProgress();
		} else if (PANEL_CDJ_CONNECTING.equals(stateMsg) || PANEL_XDJ_CONNECTING.equals(stateMsg)) {
			showConnectingDialog(stateMsg);
		} else if (PANEL_WAITING_AUTHENTICATION.equals(stateMsg)) {
			showWaitingAuthenticationDialog();
		} else if (PANEL_XDJ_USB_DISCONNECTED.equals(stateMsg)) {
			showXdjUsbDisconnectedDialog();
		} else if (PANEL_ERROR_FILE_NOT_FOUND.equals(stateMsg) || PANEL_ERROR_FILE_UNKNOWN_FORMAT.equals(stateMsg)) {
			showErrorDialog(stateMsg);
		} else if (PANEL_NEED_UPDATE_XDJ_AERO.equals(stateMsg)) {
			showXdjAeroUpdateDialog();
		} else if (PANEL_ENTERED_MIDI_MODE.equals(stateMsg)) {
			showMidiModeDialog();
		}
	}


	/**
	 * Both edges are inclusive, so a point on the right or bottom border counts as inside. A null
	 * view or event always gives false.
	 */
	private static boolean isPointInView(View inView, MotionEvent inEvent) {
		boolean isInside = false;

		if ((inView != null) && (inEvent != null)) {
			int[] location = {0, 0};
			inView.getLocationOnScreen(location);
			int width = inView.getWidth();
			int height = inView.getHeight();
			float x = inEvent.getX();
			float y = inEvent.getY();
			if ((location[0] <= x) && (x <= (location[0] + width))) {
				if ((location[1] <= y) && (y <= (location[1] + height))) {
					isInside = true;
				}
			}
		}

		return isInside;
	}


	/**
	 * Acts only while the overlay is visible. Otherwise the current screen is left as it is.
	 */
	final void hideMenu() {
		if ((overlayFrame != null) && (overlayFrame.getVisibility() == View.VISIBLE)) {
			hideHints();
			showWiredLinkScreen();
		}
	}


	/**
	 * Posted through runOnUiThread so link callbacks may call this from any thread. On the UI
	 * thread it runs at once.
	 */
	void postPlayerValue(int playerNo, int i) {
		runOnUiThread(new MasterSetTask(this, playerNo, i));
	}


	/**
	 * Each array is optional, but when non-null it must have an entry at i. Views added later draw
	 * above earlier ones, so the add order sets the z-order.
	 */
	private void addLayoutViews(int i, ScaledLayoutParams slp, ScaledLayoutParams cc, ScaledLayoutParams artwork,
		ScaledLayoutParams eventView, ScaledLayoutParams progressBar, ScaledLayoutParams eventText, ScaledLayoutParams labelPlayCase) {
		if (altRowItems != null) {
			contentContainer.addView(altRowItems[i], LayoutParamsFactory.createFrameParamsFrom(slp));
		}
		if (channelLabelsC != null) {
			contentContainer.addView(channelLabelsC[i], LayoutParamsFactory.createFrameParamsFrom(cc));
		}
		if (channelBarsC != null) {
			contentContainer.addView(channelBarsC[i], LayoutParamsFactory.createFrameParamsFrom(artwork));
		}
		if (bannerViews != null) {
			contentContainer.addView(bannerViews[i], LayoutParamsFactory.createFrameParamsFrom(eventView));
		}
		if (channelItems != null) {
			contentContainer.addView(channelItems[i], LayoutParamsFactory.createFrameParamsFrom(progressBar));
		}
		if (bannerViews2 != null) {
			contentContainer.addView(bannerViews2[i], LayoutParamsFactory.createFrameParamsFrom(eventText));
		}
		if (bottomHints != null) {
			// The hint is configured for the current orientation before it is added.
			bottomHints[i].setScaledTextSize(layoutRects.radius, preferences.getScaleRatio(getResources().getConfiguration().orientation));
			contentContainer.addView(bottomHints[i], LayoutParamsFactory.createFrameParamsFrom(labelPlayCase));
		}
	}


	void postPlayerFlag(int i, boolean flag) {
		runOnUiThread(new ViewVisibilityTask(this, i, flag));
	}


	private void handleTouchPress(MotionEvent mEvent) {
		int action = mEvent.getAction();

		// The touch coordinates are shifted by artworkView's screen origin. isPointInView compares
		// raw x/y against on-screen bounds, so both must be in the same space.
		int[] location = {0, 0};
		artworkView.getLocationOnScreen(location);
		MotionEvent event = MotionEvent.obtain(
				mEvent.getDownTime(), mEvent.getEventTime(),
				action, mEvent.getX() + location[0], mEvent.getY() + location[1],
				mEvent.getMetaState());

		// Masking drops the pointer-index bits. Secondary-pointer actions therefore fall to
		// default and are ignored.
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP: {
				switch (deviceType) {
					case CDJ_2000NXS: {
						for (int i = 0; i < 4; i++) {
							if ((deviceProgressBars != null) && isPointInView(cdjPadButtons[i], event)) {
								// A pad starts a connection only while its progress bar is GONE.
								// If several pads contain the point, the last accepted one wins
								// pendingDeviceId.
								if (deviceProgressBars[i].getVisibility() == View.GONE) {
									int playerNo = getDeviceStatus(i);
									if (checkTrackAndConnect(playerNo)) {
										pendingDeviceId = playerNo;
									}
								}
							}
						}
						break;
					}

					case XDJ_XZ: {
						for (int i = 0; i < 4; i++) {
							if ((channelBarsC != null) && isPointInView(altRowItems[i], event)) {
								if (channelBarsC[i].getVisibility() == View.GONE) {
									int playerNo = getDeviceStatus(i);
									if (checkTrackAndConnect(playerNo)) {
										pendingDeviceId = playerNo;
									}
								}
							}
						}
						break;
					}

					case XDJ_AERO: {
						resetPressStates();

						for (int i = 0; i < 2; i++) {
							if ((aeroPadButtons != null) && isPointInView(aeroPadButtons[i], event)) {
								if ((channelBars != null) && (channelBars[i].getVisibility() == View.GONE)) {
									// The two XDJ_AERO pads map to player numbers 9 and 10.
									int playerNo = i + 9;
									if (checkTrackAndConnect(playerNo)) {
										pendingDeviceId = playerNo;
									}
								}
							}
						}
						break;
					}

					case XDJ_RX:
					case XDJ_RX2:
					case XDJ_RR: {
						for (int i = 0; i < 2; i++) {
							if ((bottomGauges != null) && isPointInView(bottomGauges[i], event)) {
								if ((altProgressBars != null) && (altProgressBars[i].getVisibility() == View.GONE)) {
									// The two XDJ_RX pads map to player numbers 11 and 12.
									int playerNo = i + 11;
									if (checkTrackAndConnect(playerNo)) {
										pendingDeviceId = playerNo;
									}
								}
							}
						}
						break;
					}

					default: break;
				}
				resetPressStates();
				if (event != null) {
					event.recycle();
				}
				break;
			}

			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE: {
				switch (deviceType) {
					case CDJ_2000NXS: {
						if (cdjPadButtons != null) {
							for (int i = 0; i < 4; i++) {
								boolean isPressed = isPointInView(cdjPadButtons[i], event);
								if ((cdjPadButtons != null) && (cdjPadButtons[i] != null)) {
									cdjPadButtons[i].setPressState(isPressed);
								}
								if ((cdjPadIndicators != null) && (cdjPadIndicators[i] != null)) {
									cdjPadIndicators[i].setPressState(isPressed);
								}
							}
						}
						break;
					}

					case XDJ_XZ: {
						if (altRowItems != null) {
							for (int i = 0; i < 4; i++) {
								boolean isPressed = isPointInView(altRowItems[i], event);
								if ((altRowItems != null) && (altRowItems[i] != null)) {
									altRowItems[i].setPressState(isPressed);
								}
								if ((channelLabelsC != null) && (channelLabelsC[i] != null)) {
									channelLabelsC[i].setPressState(isPressed);
								}
							}
						}
						break;
					}

					case XDJ_AERO: {
						if (aeroPadButtons != null) {
							for (int i = 0; i < 2; i++) {
								boolean isPressed = isPointInView(aeroPadButtons[i], event);
								if ((aeroPadButtons != null) && (aeroPadButtons[i] != null)) {
									aeroPadButtons[i].setPressState(isPressed);
								}
								if ((aeroPadIndicators != null) && (aeroPadIndicators[i] != null)) {
									aeroPadIndicators[i].setPressState(isPressed);
								}
							}
						}
						break;
					}

					case XDJ_RX:
					case XDJ_RX2:
					case XDJ_RR: {
						if (bottomGauges != null) {
							for (int i = 0; i < 2; i++) {
								boolean isPressed = isPointInView(bottomGauges[i], event);
								if ((bottomGauges != null) && (bottomGauges[i] != null)) {
									bottomGauges[i].setPressState(isPressed);
								}
								if ((bottomPadOverlays != null) && (bottomPadOverlays[i] != null)) {
									bottomPadOverlays[i].setPressState(isPressed);
								}
							}
						}
						break;
					}

					default: break;
				}
				break;
			}

			case MotionEvent.ACTION_CANCEL: {
				resetPressStates();
				break;
			}

			default: break;
		}
	}


	final void showScreenButtons() {
		// Switches to the remote controller only when a manager exists and is inactive.
		if ((connectionManager != null) && !connectionManager.isRunning()) {
			hideHints();
			showRemoteController();
		}
	}


	void postPlayerState(int playerNo, int i) {
		runOnUiThread(new PlayStateRunnable(this, playerNo, i));
	}


	void setPlayerFlag(int playerNo, boolean isVisible) {
		// bottomIconsがnullの場合は処理を抜ける
		if (bottomIcons == null) {
			return;
		}

		for (int i = 0; i < bottomIcons.length; i++) {
			if ((bottomIcons[i] != null) && (bottomIcons[i].getPlayerNo() == playerNo)) {
				bottomIcons[i].setSyncVisible(isVisible);
				break;
			}
		}
	}


	private void startDragView(MotionEvent inEvent) {
		removeDragImage();

		// ドラッグイメージの作成
		if ((artworkView != null) && (artworkView.getVisibility() == View.VISIBLE)) {
			// Bitmap.createBitmap rejects a zero width or height, so the artwork must already be
			// laid out.
			Bitmap bm = Bitmap.createBitmap(artworkView.getWidth(), artworkView.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas();
			canvas.setBitmap(bm);
			artworkView.draw(canvas);

			// 再生アートワークが表示されている左上の座標を取得
			int[] location = {0, 0};
			artworkView.getLocationOnScreen(location);

			// ドラッグビューの矩形位置(左上の座標)を取得
			Rect localRect = new Rect();
			artworkView.getWindowVisibleDisplayFrame(localRect);

			// ドラッグイメージのビューを作成
			dragImage = new ImageView(this);
			dragImage.setBackgroundColor(Color.TRANSPARENT);
			dragImage.setImageBitmap(bm);
			// 204 of 255 draws the drag image at about 80% opacity.
			dragImage.setAlpha(204);
			//パラメータの設定
			windowParams = new WindowManager.LayoutParams();
			windowParams.gravity = Gravity.TOP | Gravity.LEFT;
			windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			// Without FLAG_NOT_TOUCHABLE the drag window would take the touches that move it.
			// LAYOUT_NO_LIMITS lets the image run past the screen edge.
			windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			windowParams.format = PixelFormat.TRANSLUCENT;
			windowParams.windowAnimations = 0;
			windowParams.x = 0;
			windowParams.y = 0;

			// ドラッグするオブジェクトの左上座標とタッチ位置の差分
			screenSize = new Point();
			// The offset is the artwork's top-left corner in window coordinates minus the touch
			// point. With the artwork at (100, 300) on screen, a touch at (40, 20) and a visible
			// frame at (0, 50), the offset is (60, 230), so the window starts at (100, 250).
			// moveDragView adds each new touch to the same offset, so the grabbed point stays
			// under the finger.
			screenSize.x = location[0] - (int) inEvent.getX() - localRect.left;
			screenSize.y = location[1] - (int) inEvent.getY() - localRect.top;

			windowParams.x = screenSize.x + (int) inEvent.getX();
			windowParams.y = screenSize.y + (int) inEvent.getY();

			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).addView(dragImage, windowParams);
		}
	}

	
	void setupContent(boolean includeWifi)
	{
		createList();
		
		listFragment.isSelectedRow(new UsbConnectStatusListener(this));
		
		if (ListKind.isKind4(listFragment.getListType()))
		{
			updateToolBarButtons();
		}
		
		setContentView(listFragment.showPanel(includeWifi));
		
		// Screen id 6 is used for secondary mode and 5 otherwise.
		if (ListKind.isKind4(currentMode))
		{
			app.setLastActivityStatus(6);
		}
		else
		{
			app.setLastActivityStatus(5);
		}
		
		// Entering the list content always drops any connection in progress and stops a running
		// connection manager.
		connected = false;
		pendingDeviceId = -1;
		
		if (connectionManager != null && connectionManager.isRunning())
		{
			connectionManager.stop();
		}
	}

	
	private void recycleBitmaps()
	{
		// The field takes the returned array, not the old one, after the bitmaps are recycled.
		artworkBitmaps = ViewUtils.recycleBitmaps(artworkBitmaps);
	}

	
	final void setPlayerValue(int playerNo, int value)
	{
		if (bottomIcons == null)
		{
			return;
		}
		
		int idx = 0;
		
		// Linear search for the first icon whose player number matches; null slots are skipped.
		// With no match, or with no icons, the call does nothing.
		while (idx < bottomIcons.length)
		{
			if (bottomIcons[idx] != null && bottomIcons[idx].getPlayerNo() == playerNo)
			{
				break;
			}
			
			idx++;
		}
		
		if (idx >= bottomIcons.length)
		{
			return;
		}
		
		bottomIcons[idx].setMaster(value);
	}

	
	void showWiredConnectPanel(boolean visible)
	{
		// The analyzer bar is hidden and the device selection layer shown in both branches; only
		// the connect buttons depend on visible.
		analyzerController.setVisibility(View.GONE);
		
		deviceSelectLayout.setVisibility(View.VISIBLE);
		
		if (visible == true)
		{
			cdjConnectView.setVisibility(View.VISIBLE);
			dataStore.setVisibility(View.VISIBLE);
			connectionInfoView.setVisibility(View.VISIBLE);
			buttonL.setVisibility(View.VISIBLE);
			
			cdjConnectView.buttons[0].setText(R.string.rbms_wired_connect_cdj_label);
			dataStore.buttons[0].setText(R.string.rbms_wifi_connect_cdj_label);
			
			dataStore.setOnClickListener(new ConnectButtonClickListener(this));
			
			buttonL.setText(linkApiClient.getSsid());
			
			// Wired connection monitoring starts only when the panel is shown; hiding it does not
			// stop monitoring here.
			wiredLinkIo.startWiredConnectObserve();
		}
		else
		{
			cdjConnectView.setVisibility(View.GONE);
			dataStore.setVisibility(View.GONE);
			connectionInfoView.setVisibility(View.GONE);
			buttonL.setVisibility(View.GONE);
		}
		
		overlayFrame.setVisibility(View.GONE);
		blackOverlay.setVisibility(View.GONE);
		// Every call clears the connected flag and the pending device id, whichever branch ran.
		connected = false;
		pendingDeviceId = -1;
	}

	
	private void releaseNetworkClient()
	{
		Logger.debug("releaseNetworkClient call");
		
		// Cleanup is posted to the UI thread, so it may run after this method returns and after
		// the listeners below are detached.
		this.runOnUiThread(new DisconnectCleanupTask(this));
	}

	
	int getDeviceStatus(int portId)
	{
		int result = 0;

		// XDJ_XZ reads its device state through a separate query; every other device type uses
		// getDeviceState.
		if (RbmLinkType.DeviceType.XDJ_XZ.equals(deviceType))
		{
			result = app.getDefaultCdjIndex(portId);
		}
		else
		{
			result = app.getCdjIndex(portId);
		}
		
		return result;
	}


	final void setPlayerOption(int playerIndex, int playState)
	{
		if (bottomIcons == null)
		{
			return;
		}
		
		int idx = 0;
		
		// Same lookup as setPlayerValue, except the match receives a play state instead of a
		// master value.
		while (idx < bottomIcons.length)
		{
			if (bottomIcons[idx] != null && bottomIcons[idx].getPlayerNo() == playerIndex)
			{
				break;
			}
			
			idx++;
		}
		
		if (idx >= bottomIcons.length)
		{
			return;
		}
		
		bottomIcons[idx].setPlayState(playState);
	}


	final void startBackgroundTask()
	{
		// Runs on a new background thread, so the task must not touch views directly.
		new Thread(new RestartStateTask(this)).start();
	}

	
	private PlayerStatus buildPlayerInfo(int deviceId)
	{
		PlayerStatus playerStatus = new PlayerStatus(deviceId);
		
		playerStatus.connected = linkIo.getMemberConnected(deviceId);
		playerStatus.state = linkIo.getPlayState(deviceId);
		playerStatus.musicId = linkIo.getMusicID(deviceId);
		
		// Single-element arrays act as out-parameters for getMasterAndSyncInfo, which writes
		// master and sync into slot 0.
		int[] master = { 0 };
		int[] sync = { 0 };
		
		if (linkIo.getMasterAndSyncInfo(deviceId, master, sync) == true)
		{
			playerStatus.master = master[0];
			
			// Only sync codes 0x10 and 0x30 count as synced; 0x00, 0x01, 0x02, 0x20 and any
			// unlisted code leave sync false.
			switch (sync[0])
			{
			case 0x01:
			case 0x02:
			case 0x00:
				playerStatus.sync = false;
				break;
			case 0x10:
				playerStatus.sync = true;
				break;
			case 0x20:
				playerStatus.sync = false;
				break;
			case 0x30:
				playerStatus.sync = true;
				break;
			default:
				playerStatus.sync = false;
				break;
			}
		}
		else
		{
			playerStatus.master = 0;
			playerStatus.sync = false;
		}
		
		return playerStatus;
	}

	
	private void releaseListeners()
	{
		releaseNetworkClient();
		
		if (linkApiClient != null)
		{
			linkApiClient.release();
			linkApiClient = null;
		}
		
		// Listeners are detached so that callbacks from the IO objects stop reaching this
		// activity; the IO objects themselves are kept.
		if (dbServerIo != null)
		{
			dbServerIo.setOnDBServerListener(null);
		}
		
		if (wiredLinkIo != null)
		{
			wiredLinkIo.setOnWiredLinkCallbackListener(null);
		}
		
		if (linkIo != null)
		{
			linkIo.setOnLinkApiCallbackListener(null);
		}
		
		if (beatAnalyzerIo != null)
		{
			beatAnalyzerIo.setOnWaveProgressListener(null);
			// The analyzer's content id is reset to 0 along with detaching its listener.
			beatAnalyzerIo.setContentID(0);
		}			
	}

	
	/**
	 * Show "Connecting" dialog
	 */
	private void showConnectingDialog(String dialogType)
	{
		// Asks for a collection so that weak references to dialogs no longer held elsewhere are
		// likely cleared, and a dismissed dialog does not block showing a new one under the same
		// tag.
		System.gc();
		
		WeakReference<android.support.v4.app.Fragment> weakRef = fragmentCache.get(dialogType);
		
		// A dialog is built only when none is cached for this tag or the cached one has been
		// collected. This keeps two copies of the same dialog from stacking.
		if (weakRef == null || weakRef.get() == null)
		{
			dismissAllDialogs();
			
			ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
			int messageResId = -1;
			
			// Only these two tags have a message, so any other tag passes -1 as the message id.
			if ("connecting_to_cdj".equals(dialogType))
			{
				messageResId = R.string.rbms_connect_cdj_label;
			}
			else if ("connecting_to_xdj".equals(dialogType))
			{
				messageResId = R.string.rbms_connect_sdp_label;
			}
			
			builder.setMessageId(messageResId);
			builder.setStyle(0);
			builder.setCancelable(false);
			
			android.support.v4.app.DialogFragment dlg = builder.build(new BundleRemoveListener(this), getSupportFragmentManager());
			
			fragmentCache.put(dialogType, new WeakReference<>(dlg));
			// The cache entry is keyed by the same string used as the fragment tag, which is what
			// the lookup above relies on.
			dlg.show(getSupportFragmentManager(), dialogType);
		}
	}

	
	int[] getMasterSyncInfo(int state)
	{
		// One slot per player, and -1 marks a player without a match, so a player count above four
		// would overrun this array.
		int[] masterDeviceIds = {-1, -1, -1, -1};
		
		if (linkState == null)
		{
			return masterDeviceIds;
		}
		
		int idxOffset = 0;
		
		// CDJ-style devices are read through getCdj with 1-based numbers, while the XDJ family
		// reads the 0-based xdjs array directly; both fill slot idxOffset.
		switch (deviceType)
		{
		case CDJ_2000NXS:
		case XDJ_XZ:
			while (idxOffset < linkState.getCdjCount())
			{
				if (linkState.getCdj(idxOffset + 1).connected && linkState.getCdj(idxOffset + 1).musicId.deviceId == state)
				{
					masterDeviceIds[idxOffset] = linkState.getCdj(idxOffset + 1).musicId.trackId;
				}
				
				idxOffset++;
			}
			break;
		case XDJ_AERO:
		case XDJ_RX:
		case XDJ_RX2:
		case XDJ_RR:
			while (idxOffset < linkState.xdjs.length)
			{
				// Players whose loaded track sits in slot 0x05 are left at -1 even when the id
				// matches.
				if (linkState.xdjs[idxOffset].connected && linkState.xdjs[idxOffset].musicId.deviceId == state
					&& linkState.xdjs[idxOffset].musicId.slotId != 0x05)
				{
					masterDeviceIds[idxOffset] = linkState.xdjs[idxOffset].musicId.trackId;
				}
				
				idxOffset++;
			}
			break;
		default:
			break;
		}
		
		return masterDeviceIds;
	}

	
	private void showQuantizeUnavailableDialog()
	{
		System.gc();
		
		String alertTag = "cannot_use_quantize_sync";
		WeakReference<android.support.v4.app.Fragment> weakRef = fragmentCache.get(alertTag);
		
		if (weakRef != null && weakRef.get() != null)
		{
			return;
		}
		
		dismissAllDialogs();
		
		AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
		int messageResId;

		switch (deviceType)
		{
		case XDJ_RX:
		case XDJ_AERO:
		case XDJ_RX2:
		case XDJ_RR:
			messageResId = R.string.rbms_quantiz_unused;
			break;
		default:
			messageResId = R.string.rbms_wave_dip_unused;
			break;
		}

		builder.setMessageResId(messageResId);
			
		builder.setPositiveTextResId(R.string.rbms_ok_button_label);
		builder.setCancelable(true);
		
		android.support.v4.app.DialogFragment dlg = builder.show(new QuantizeSyncListener(this), getSupportFragmentManager());
		fragmentCache.put(alertTag, new WeakReference<>(dlg));
		dlg.show(getSupportFragmentManager(), alertTag);
	}

	

	
	private void showErrorDialog(String string)
	{
		System.gc();
		
		WeakReference<android.support.v4.app.Fragment> weakRef = fragmentCache.get(string);
		
		if (weakRef != null && weakRef.get() != null)
		{
			return;
		}

		dismissAllDialogs();
		
		AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
		int messageResId = -1;

		// Tags other than these two leave the message id at -1. The same tag string also keys the
		// duplicate check and the fragment tag.
		if ("error_file_not_found".equals(string))
		{
			messageResId = R.string.rbms_track_playing_error_missing_label;
		}
		else if ("error_file_unknown_format".equals(string))
		{
			messageResId = R.string.rbms_track_playing_error_format_label;
		}

		builder.setMessageResId(messageResId);
			
		builder.setPositiveTextResId(R.string.rbms_ok_button_label);
		builder.setCancelable(false);
		
		android.support.v4.app.DialogFragment dlg = builder.show(new ClearKeyListener(this), getSupportFragmentManager());
		fragmentCache.put(string, new WeakReference<>(dlg));
		dlg.show(getSupportFragmentManager(), string);
	}


	private void showConfirmDisconnectDialog()
	{
		System.gc();
		
		WeakReference<android.support.v4.app.Fragment> weakRef = fragmentCache.get("confirm_disconnect");
		
		if (weakRef != null && weakRef.get() != null)
		{
			// Do nothing
			return;
		}
		
		dismissAllDialogs();

		AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
		
		// The XDJ family uses a single message, while other devices build the text from two
		// strings joined together.
		switch (deviceType)
		{
		case XDJ_RX:
		case XDJ_AERO:
		case XDJ_RX2:
		case XDJ_RR:
			builder.setMessageResId(R.string.rbms_sdp_connection_cancel_label);
			break;
		default:
			String mesage = getString(R.string.rbms_connecting_cdj_label) + getString(R.string.rbms_connect_release_label);	// Prepare the string
			builder.setMessage(mesage);
			break;
		}
		
		builder.setPositiveTextResId(R.string.rbms_disconnect_button_label);
		builder.setNegativeTextResId(R.string.rbms_cancel_button_label);
		builder.setCancelable(true);
		
		android.support.v4.app.DialogFragment dlg = builder.show(new DisconnectListener(this), getSupportFragmentManager());
		fragmentCache.put("confirm_disconnect", new WeakReference<>(dlg));
		dlg.show(getSupportFragmentManager(), "confirm_disconnect");
	}

	
	void openHelp(int helpType)
	{
		Intent intent = new Intent(this, RbmHelpViewerActivity.class);
		
		intent.putExtra("RBM_ACTIVITY_ID", HELP_ID);
		
		int helpHomeUrlType = helpType;
		
		// Help types 0xB and 0xC pass through unchanged. Any other type is replaced by the
		// device's home type, 7 for CDJ_2000NXS and XDJ_XZ and 8 for the XDJ family. Other devices
		// get no home-type extra at all.
		if (helpType != 0xB && helpType != 0xC)
		{
			// Other help types are replaced by the device's home page type
			switch (deviceType)
			{
			case CDJ_2000NXS:
			case XDJ_XZ:
				helpHomeUrlType = 7;
				intent.putExtra("RBM_HELP_HOME_URL_TYPE_KEY", helpHomeUrlType);
				break;
			case XDJ_RX:
			case XDJ_AERO:
			case XDJ_RX2:
			case XDJ_RR:
				helpHomeUrlType = 8;
				intent.putExtra("RBM_HELP_HOME_URL_TYPE_KEY", helpHomeUrlType);
				break;
			default:
				break;
			}
		}
		else
		{
			intent.putExtra("RBM_HELP_HOME_URL_TYPE_KEY", helpHomeUrlType);
		}
		
		startActivity(intent);
		
		this.overridePendingTransition(R.anim.activity_open_enter_portrait, R.anim.activity_open_exit_portrait);
	}

	
	private void showNoProductsDialog(String keyName)
	{
		System.gc();
		
		WeakReference<android.support.v4.app.Fragment> weakRef = fragmentCache.get("no_pioneer_products_detected");
		
		if (weakRef != null && weakRef.get() != null)
		{
			// Do nothing
			return;
		}
		
		// The wired connect controls are hidden before this dialog appears, and connection state
		// is reset as part of that.
		showWiredConnectPanel(false);
		
		dismissAllDialogs();
		
		// Build and show dialog
		android.support.v4.app.DialogFragment dlg = DeviceNotFoundFragment.newInstance(preferences, keyName, new ConnectStateCallback(this), getSupportFragmentManager());
		fragmentCache.put("no_pioneer_products_detected", new WeakReference<>(dlg));
		dlg.show(getSupportFragmentManager(), "no_pioneer_products_detected");
		// Records that the dialog was shown, so other code can check the flag.
		app.setNoPioneerProductsDetected(true);
	}

	
	private void showConnectingProgress()
	{
		System.gc();
		
		String alertTag = "connecting";
		WeakReference<android.support.v4.app.Fragment> weakRef = fragmentCache.get(alertTag);
		
		if (weakRef != null && weakRef.get() != null)
		{
			// Do nothing
			return;
		}

		dismissAllDialogs();
		
		android.support.v4.app.DialogFragment dlg = new ProgressDialogFragment.Builder().build(null, getSupportFragmentManager());
		dlg.setCancelable(false);
		
		fragmentCache.put(alertTag, new WeakReference<>(dlg));
		dlg.show(getSupportFragmentManager(), alertTag);
	}

	
	private int[] splitIntoBytes(int ipAddress)
	{
		int[] bytes = new int[4];
		
		// Big-endian split with the most significant byte first: 0xC0A80001 gives {192, 168, 0,
		// 1}. The 0xFF mask drops the sign bits that >> copies in for values with the top bit set.
		bytes[0] = (ipAddress >> 24) & 0xFF;
		bytes[1] = (ipAddress >> 16) & 0xFF;
		bytes[2] = (ipAddress >> 8) & 0xFF;
		bytes[3] = ipAddress & 0xFF;
		
		return bytes;
	}


	private void showConnectionFailDialog()
	{
		System.gc();
		
		String alertTag = "connection_fail";
		WeakReference<android.support.v4.app.Fragment> weakRef = fragmentCache.get(alertTag);
		
		if (weakRef != null && weakRef.get() != null)
		{
			// Do nothing
			return;
		}
		
		dismissAllDialogs();

		AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
		int msgResId = R.string.rbms_connect_failed;
		
		builder.setMessageResId(msgResId);
			
		builder.setPositiveTextResId(R.string.rbms_ok_button_label);
		builder.setCancelable(false);

		android.support.v4.app.DialogFragment dlg = builder.show(new ConnectionFailListener2(this), getSupportFragmentManager());
		fragmentCache.put(alertTag, new WeakReference<>(dlg));
		dlg.show(getSupportFragmentManager(), alertTag);
	}

	
	private String formatAddress(int ipAddress)
	{
		// The result lists the bytes in splitIntoBytes order, most significant first.
		int[] byteValues = splitIntoBytes(ipAddress);
		
		return formatDottedInts(byteValues);
	}


	private void showConnectionMaxDialog()
	{
		System.gc();
		
		String alertTag = "connection_max";
		WeakReference<android.support.v4.app.Fragment> weakRef = fragmentCache.get(alertTag);

		if (weakRef != null && weakRef.get() != null)
		{
			// Do nothing
			return;
		}

		dismissAllDialogs();
		
		AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
		int msgResId;
		
		// XDJ_AERO has its own message, separate from the other XDJ models.
		switch (deviceType)
		{
		case XDJ_AERO:
			msgResId = R.string.rbms_too_many_devices_label_sdp;
			break;
		case XDJ_RX:
		case XDJ_RX2:
		case XDJ_RR:
			msgResId = R.string.rbms_too_many_devices_label_rx;
			break;
		default:
			msgResId = R.string.rbms_too_many_devices_label_cdj;
			break;
		}
		
		builder.setMessageResId(msgResId);
			
		builder.setPositiveTextResId(R.string.rbms_ok_button_label);
		builder.setCancelable(false);

		android.support.v4.app.DialogFragment dlg = builder.show(new ConnectionMaxListener(this), getSupportFragmentManager());
		fragmentCache.put(alertTag, new WeakReference<>(dlg));
		dlg.show(getSupportFragmentManager(), alertTag);
	}


	private void rebuildViews(int density)
	{
		// No-op until the overlay frame exists.
		if (overlayFrame == null)
		{
			return;
		}
		
		// All children are removed first, because adding a view that already has a parent throws
		// IllegalStateException. Views added later are drawn above earlier ones.
		overlayFrame.removeAllViews();

		deviceIconView.loadBitmap(density, preferences.getScaleRatio(density));
		overlayFrame.addView(deviceIconView, LayoutParamsFactory.createFrameParamsFrom(layoutRects.rightButton));
		
		titleText.setScaledTextSize(layoutRects.startX, preferences.getScaleRatio(density));
		overlayFrame.addView(titleText, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewI));
		
		// waveForm
		if (waveformView != null)
		{
			waveformView.release();
			waveformView = null;
		}
		
		waveformView = new WaveformView(this, layoutRects.viewG.width, layoutRects.viewG.height, dbClientIo);
		waveformView.markDirty();
		overlayFrame.addView(waveformView, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewG));
		
		// The header bar is built once in setupViews and placed by buildPanelLayout; a new one
		// here would never be shown.
		if (devicePanel == null) {
			initPlayerPanel();
		}
		
        artistIconView.loadBitmap(density, preferences.getScaleRatio(density));
        overlayFrame.addView(artistIconView, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewJ));
        artistText.setScaledTextSize(layoutRects.startY, preferences.getScaleRatio(density));
        overlayFrame.addView(artistText, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewK));
        
        albumIconView.loadBitmap(density, preferences.getScaleRatio(density));
        overlayFrame.addView(albumIconView, LayoutParamsFactory.createFrameParamsFrom(layoutRects.centerButton));
        albumText.setScaledTextSize(layoutRects.endX, preferences.getScaleRatio(density));
        overlayFrame.addView(albumText, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewM));
        
        bpmLabelView.setScaledTextSize(layoutRects.endY, preferences.getScaleRatio(density));
        overlayFrame.addView(bpmLabelView, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewN));
        bpmText.setScaledTextSize(layoutRects.offsetX, preferences.getScaleRatio(density));
        overlayFrame.addView(bpmText, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewO));
        bpmUnitView.setScaledTextSize(layoutRects.offsetY, preferences.getScaleRatio(density));
        overlayFrame.addView(bpmUnitView, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewP));
        
        // Assumes centerArtwork and layoutRects.viewQ each hold at least five entries.
        for (int idx = 0; idx < 5; idx++)
        {
        	centerArtwork[idx].rebuild(density, preferences.getScaleRatio(density));
        	overlayFrame.addView(centerArtwork[idx], LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewQ[idx]));
        }
        
        buttonG.setScaledTextSize(layoutRects.alpha, preferences.getScaleRatio(density));
        overlayFrame.addView(buttonG, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewR));
        
        bottomPanel.setScaledTextSize(layoutRects.angle, preferences.getScaleRatio(density));
        overlayFrame.addView(bottomPanel, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewS));
        
        overlayFrame.addView(artworkView, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewT));
        overlayFrame.addView(colorArtView, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewU));
        
        buttonI.setScaledTextSize(layoutRects.speed, preferences.getScaleRatio(density));
        overlayFrame.addView(buttonI, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewV));
        buttonJ.setScaledTextSize(layoutRects.scaleX, preferences.getScaleRatio(density));
        overlayFrame.addView(buttonJ, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewW));
        buttonK.setScaledTextSize(layoutRects.scaleY, preferences.getScaleRatio(density));
        overlayFrame.addView(buttonK, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewX));

        // The size is in pixels, scaled by the same density factor as the other text views.
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutRects.velocity * preferences.getScaleRatio(density));
        
        overlayFrame.addView(scrollView, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewY));
		
		// The auto-load checkbox and bottomPanel2 are optional, and are added only when they were
		// created.
		if (autoLoadCheckBox != null)
		{
			overlayFrame.addView(autoLoadCheckBox, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewZ));
		}
		
		if (bottomPanel2 != null)
		{
			overlayFrame.addView(bottomPanel2, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewUpperA));
		}
		
		overlayFrame.addView(contentContainer, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewUpperB));
		
		rebuildDeviceViews();
	}


    private void showDisconnectedDialog() {
        System.gc();
        // Every show*Dialog keys fragmentCache and the FragmentManager tag with the same string. A
        // live entry means that dialog is still up, so a repeat call shows nothing. System.gc()
        // runs first so a dismissed but uncollected dialog can clear its weak reference and not
        // block a new one. It is only a hint, so that is not guaranteed.
        WeakReference<Fragment> reference = this.fragmentCache.get("disconnected");
        if (reference == null || reference.get() == null) {
            dismissAllDialogs();
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
            builder.setMessageRes(R.string.rbms_disconnect);
            builder.setPositiveButtonRes(R.string.rbms_ok_button_label);
            builder.setCancelable(false);
            // Not cancelable: the user must press OK, which goes to DisconnectedListener.
            DialogFragment dialog = builder.build(new DisconnectedListener(this), getSupportFragmentManager());
            this.fragmentCache.put("disconnected", new WeakReference<Fragment>(dialog));
            dialog.show(getSupportFragmentManager(), "disconnected");
        }
    }


    private void layoutButtons(int mode)    {
        if (blackOverlay != null && bottomIcons != null)    {
            // Clear all views
            blackOverlay.removeAllViews();

            int i = 0;
            // More than 2 icons use manyIconRects, otherwise fewIconRects. Either array needs at
            // least bottomIcons.length entries. Null icons are skipped but keep their index, so
            // the rects stay matched by slot.
            if (bottomIcons.length > 2) {
                for (i = 0; i < bottomIcons.length; i++) {
                    if (bottomIcons[i] != null) {
                        bottomIcons[i].applyOrientation(mode);
                        blackOverlay.addView(bottomIcons[i], LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewArrayBA[i]));
                    }
                }
            }
            else {
                for (i = 0; i < bottomIcons.length; i++) {
                    if (bottomIcons[i] != null) {
                      bottomIcons[i].applyOrientation(mode);
                      blackOverlay.addView(bottomIcons[i], LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewArrayAA[i]));
                    }
                }
            }
        }
    }


    private void showDisconnectingDialog() {
        System.gc();
        WeakReference<Fragment> reference = this.fragmentCache.get("disconnecting");
        if (reference == null || reference.get() == null) {
            dismissAllDialogs();
            ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
            builder.setMessageRes(R.string.rbms_disconnecting_label);
            builder.setStyle(0);
            builder.setCancelable(false);
            // Progress dialog that cannot be cancelled. It closes only from code, through the
            // cache entry under "disconnecting".
            DialogFragment dialog = builder.build(new DisconnectingListener(this), getSupportFragmentManager());
            this.fragmentCache.put("disconnecting", new WeakReference<Fragment>(dialog));
            dialog.show(getSupportFragmentManager(), "disconnecting");
        }
    }


    private void layoutDeviceSelectButtons(int mode)    {
        if (deviceSelectLayout != null) {
            // Both button groups and both labels are re-added on every call. Clearing first keeps
            // addView from failing on views already attached here.
            deviceSelectLayout.removeAllViews();

            int[][] array;

            array = new int[][] {{R.drawable.selector_load_device_select_wired_button}, {R.drawable.selector_load_device_select_wired_icon}};
            cdjConnectView.setup(mode, array,
                             new ScaledLayoutParams[] {layoutRects.ringLeft, layoutRects.ringRight});

            // buttons[0] is read right after setup(), so setup must run before the text size and
            // label layout are applied.
            cdjConnectView.buttons[0].setTextSizeInPX(layoutRects.wiredTextSize * preferences.getScaleRatio(mode));

            cdjConnectView.buttons[0].setLabelLayout(layoutRects.buttonLabelRect, 0, 10, 0, preferences.getScaleRatio(mode));

            deviceSelectLayout.addView(cdjConnectView, LayoutParamsFactory.createFrameParamsFrom(layoutRects.wiredGroupRect));

            array = new int[][] {{R.drawable.selector_load_device_select_wifi_button}, {R.drawable.selector_load_device_select_wifi_icon}};

            dataStore.setup(mode, array,
                             new ScaledLayoutParams[] {layoutRects.ringBottom, layoutRects.ringCenter});
            dataStore.buttons[0].setTextSizeInPX(layoutRects.wifiTextSize * preferences.getScaleRatio(mode));

            dataStore.buttons[0].setLabelLayout(layoutRects.buttonLabelRect, 0, 10, 0, preferences.getScaleRatio(mode));

            deviceSelectLayout.addView(dataStore, LayoutParamsFactory.createFrameParamsFrom(layoutRects.ringTop));

            connectionInfoView.setScaledTextSize(layoutRects.height, preferences.getScaleRatio(mode));
            deviceSelectLayout.addView(connectionInfoView, LayoutParamsFactory.createFrameParamsFrom(layoutRects.labelView));

            buttonL.setScaledTextSize(layoutRects.depth, preferences.getScaleRatio(mode));
            deviceSelectLayout.addView(buttonL, LayoutParamsFactory.createFrameParamsFrom(layoutRects.valueView));
        }
    }


    /**
     * Back to the main screen: title shown, both title buttons enabled, device select and black
     * overlay hidden. Link state 2 and connected = false mark the link as down.
     */
    final void showMainScreen() {
        devicePanel.setTitleVisibility(View.VISIBLE);
        devicePanel.barView.setEnabled(true);
        devicePanel.remoteButton.setEnabled(true);

        analyzerController.setVisibility(View.VISIBLE);
        deviceSelectLayout.setVisibility(View.GONE);
        overlayFrame.setVisibility(View.VISIBLE);
        blackOverlay.setVisibility(View.GONE);

        app.setLastActivityStatus(2);
        connected = false;
        // -1 means no device is pending; every screen switch resets it.
        pendingDeviceId = -1;
        // Swaps back from the controller's content view set in showRemoteController.
        setContentView(contentView);
        if (listFragment != null && listFragment.isVisible()) {
            listFragment.playHideAnimation();
            listFragment.onHidden();
        }
        // The controller is stopped only if running, so repeat calls do nothing.
        if (connectionManager != null && connectionManager.isRunning()) {
            connectionManager.stop();
        }
    }


    private void refreshPlayerView(int mode) {
        // Does nothing until the toolbar exists. Mode is applied before the buttons are refreshed,
        // so they reflect the new mode.
        if (analyzerController != null) {
            analyzerController.applyStyle(mode);
            updateToolBarButtons();
        }
    }


    private void showLoadLockOnPlayerDialog() {
        System.gc();
        WeakReference<Fragment> reference = this.fragmentCache.get("load_lock_on_player");
        if (reference == null || reference.get() == null) {
            dismissAllDialogs();
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
            // The four XDJ models get the XDJ wording. Every other type, including the default
            // ANDROID, gets the CDJ wording.
            switch (this.deviceType) {
                case XDJ_RX2:
                    builder.setMessageRes(R.string.rbms_xdj_loadlock_setting);
                    break;
                case XDJ_AERO:
                    builder.setMessageRes(R.string.rbms_xdj_loadlock_setting);
                    break;
                case XDJ_RX:
                    builder.setMessageRes(R.string.rbms_xdj_loadlock_setting);
                    break;
                case XDJ_RR:
                    builder.setMessageRes(R.string.rbms_xdj_loadlock_setting);
                    break;
                default:
                    builder.setMessageRes(R.string.rbms_cdj_loadlock_setting);
                    break;
            }
            builder.setPositiveButtonRes(R.string.rbms_ok_button_label);
            // Unlike the disconnect dialogs, this notice can be cancelled.
            builder.setCancelable(true);
            DialogFragment dialog = builder.build(new PlayerLoadLockListener(this), getSupportFragmentManager());
            this.fragmentCache.put("load_lock_on_player", new WeakReference<Fragment>(dialog));
            dialog.show(getSupportFragmentManager(), "load_lock_on_player");
        }
    }


    private void loadBitmaps(int mode)  {
        // Allocate bitmap array
        artworkBitmaps = new Bitmap[8];

        for (int i = 0; i < artworkBitmaps.length; i++) {
            float radius = layoutRects.viewT.width / 2.0F / 18.0F;
            // Takes 8 drawables by adding i to the id of rbm_artwork_list_empty, so those 8
            // resources must have consecutive ids in R. Radius is width / 2 / 18: an artworkRect
            // 360 px wide gives 360 / 2 / 18 = 10.
            artworkBitmaps[i] = BitmapUtils.decodeResourceScaled(getResources(),
                                                     R.drawable.rbm_artwork_list_empty + i, radius);
        }
    }


    private void showLoadLockOnRbmDialog() {
        System.gc();
        WeakReference<Fragment> reference = this.fragmentCache.get("load_lock_on_rbm");
        if (reference == null || reference.get() == null) {
            dismissAllDialogs();
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
            // The two strings are joined with no separator between them.
            builder.setMessageText(getString(R.string.rbms_rbm_loadlock_setting) +
                    getString(R.string.rbms_loadlock_off));
            builder.setPositiveButtonRes(R.string.rbms_ok_button_label);
            builder.setCancelable(true);
            DialogFragment dialog = builder.build(new RbmLoadLockListener(this), getSupportFragmentManager());
            this.fragmentCache.put("load_lock_on_rbm", new WeakReference<Fragment>(dialog));
            dialog.show(getSupportFragmentManager(), "load_lock_on_rbm");
        }
    }


    /**
     * Event codes shared by the handle*Event methods: 1 asks to confirm disconnect; 2 goes back in
     * the list only when it is open; 6 opens import; 7 settings; 8 help with -1. Unlisted codes
     * are ignored.
     */
    final void handleLinkEvent(int mode) {
        switch (mode) {
            case 1:
                handleStateMessage("confirm_disconnect", null);
                return;
            case 2:
                if (this.listFragment != null) {
                    if (this.listFragment.isVisible()) {
                        this.listFragment.handleBackPress();
                        return;
                    }
                    return;
                }
                return;
            case 6:
                startImportActivity();
                return;
            case 7:
                startSettingsActivity();
                return;
            case 8:
                openHelp(-1);
                return;
            default:
                return;
        }
    }


    private void showNoWifiDialog() {
        System.gc();
        WeakReference<Fragment> reference = this.fragmentCache.get("no_wifi_detected");
        if (reference == null || reference.get() == null) {
            dismissAllDialogs();
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
            builder.setMessageRes(R.string.rbms_wifi_not_connection_label);
            builder.setPositiveButtonRes(R.string.rbms_ok_button_label);
            builder.setNegativeButtonRes(R.string.rbms_setup_button_label);
            builder.setCancelable(false);
            DialogFragment dialog = builder.build(new NoWifiListener(this), getSupportFragmentManager());
            this.fragmentCache.put("no_wifi_detected", new WeakReference<Fragment>(dialog));
            dialog.show(getSupportFragmentManager(), "no_wifi_detected");
        }
    }


    /**
     * Same as handleLinkEvent without code 6, so import is not reachable from this mode.
     */
    final void handleRemoteEvent(int mode) {
        switch (mode) {
            case 1:
                handleStateMessage("confirm_disconnect", null);
                return;
            case 2:
                if (this.listFragment != null) {
                    if (this.listFragment.isVisible()) {
                        this.listFragment.handleBackPress();
                        return;
                    }
                    return;
                }
                return;
            case 7:
                startSettingsActivity();
                return;
            case 8:
                openHelp(-1);
                return;
            default:
                return;
        }
    }


    final void showWiredLinkScreen() {
        devicePanel.setTitleVisibility(View.GONE);
        devicePanel.barView.setEnabled(true);
        devicePanel.remoteButton.setEnabled(false);
        analyzerController.setVisibility(View.VISIBLE);
        deviceSelectLayout.setVisibility(View.GONE);
        overlayFrame.setVisibility(View.GONE);
        blackOverlay.setVisibility(View.VISIBLE);
        // Remote mode records link state 4, any other mode 3. The right title button stays
        // disabled on this screen.
        app.setLastActivityStatus(ListKind.isKind4(currentMode) ? 4 : 3);
        pendingDeviceId = -1;
        setContentView(contentView);

        if (listFragment != null && listFragment.isVisible()) {
            listFragment.playHideAnimation();
        }
        if (connectionManager != null && connectionManager.isRunning()) {
            connectionManager.stop();
        }
    }


    /**
     * Adds code 5, which switches through setScreenCallback(3).
     */
    final void handleWiredEvent(int mode) {
        switch (mode) {
            case 1:
                handleStateMessage("confirm_disconnect", null);
                return;
            case 2:
                if (this.listFragment != null) {
                    if (this.listFragment.isVisible()) {
                        this.listFragment.handleBackPress();
                        return;
                    }
                    return;
                }
                return;
            case 5:
                setScreenCallback(3);
                return;
            case 6:
                startImportActivity();
                return;
            case 7:
                startSettingsActivity();
                return;
            case 8:
                openHelp(-1);
                return;
            default:
                return;
        }
    }


    final void showRemoteController() {
        SystemUtils.Logger.debug("rekordbox", "showRemoteController");

        // Remote mode records link state 8, any other mode 7. prepare() runs before
        // getContentView() so the view is set up before it is shown. Unlike the other screens, the
        // controller is left running.
        app.setLastActivityStatus(ListKind.isKind4(currentMode) ? 8 : 7);
        pendingDeviceId = -1;

        if (connectionManager != null)
        {
            connectionManager.start();
            setContentView(connectionManager.getView());
        }

        if (listFragment != null && listFragment.isVisible())    {
            listFragment.playHideAnimation();
            listFragment.onHidden();
        }
    }


    /**
     * Adds code 4, which switches through setScreenCallback(4); no import here.
     */
    final void handleWifiEvent(int mode) {
        switch (mode) {
            case 1:
                handleStateMessage("confirm_disconnect", null);
                return;
            case 2:
                if (this.listFragment != null) {
                    if (this.listFragment.isVisible()) {
                        this.listFragment.handleBackPress();
                        return;
                    }
                    return;
                }
                return;
            case 4:
                setScreenCallback(4);
                return;
            case 7:
                startSettingsActivity();
                return;
            case 8:
                openHelp(-1);
                return;
            default:
                return;
        }
    }


    private void showSearchingDialog() {
        System.gc();
        WeakReference<Fragment> reference = this.fragmentCache.get("searching");
        if (reference == null || reference.get() == null) {
            dismissAllDialogs();
            ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
            builder.setTitleRes(R.string.rbms_searching_label);

            String SSID = this.getString(R.string.rbms_wifi_label);
            SSID += " ";

            // The network name is shown only when Wi-Fi is both enabled and connected. Otherwise,
            // or with no linkApiClient, the disconnect label follows "<wifi label> ".
            if (linkApiClient != null && linkApiClient.isWifiEnabled() && linkApiClient.isWifiConnected())
                SSID += linkApiClient.getSsid();
            else
                SSID += this.getString(R.string.rbms_disconnect_label);

            builder.setMessageText(SSID);
            builder.setCancelButtonRes(R.string.rbms_cancel_button_label);
            builder.setStyle(0);
            builder.setCancelable(false);
            // The cancel button is the only way out; back is disabled by setCancelable(false).
            DialogFragment dialog = builder.build(new SearchingListener(this), getSupportFragmentManager());
            this.fragmentCache.put("searching", new WeakReference<Fragment>(dialog));
            dialog.show(getSupportFragmentManager(), "searching");
        }
    }




    private void showUnexpectedDisconnectDialog() {
        System.gc();
        WeakReference<Fragment> reference = this.fragmentCache.get("unexpected_disconnect_error");
        if (reference == null || reference.get() == null) {
            dismissAllDialogs();
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
            String dstr = getString(R.string.rbms_rb_disconnect_error_label);
            String onlyDeviceType = getString(R.string.rbm_dynamic_string_xxx);

            if (dstr != null && onlyDeviceType != null) {
                String actualDeviceName;
                // XDJ models fill the placeholder with the XDJ label; every other type uses the
                // CDJ label.
                switch (this.deviceType) {
                    case XDJ_AERO:
                        actualDeviceName = getString(R.string.rbms_submenu_xdj_label);
                        break;
                    case XDJ_RX:
                        actualDeviceName = getString(R.string.rbms_submenu_xdj_label);
                        break;
                    case XDJ_RX2:
                        actualDeviceName = getString(R.string.rbms_submenu_xdj_label);
                        break;
                    case XDJ_RR:
                        actualDeviceName = getString(R.string.rbms_submenu_xdj_label);
                        break;
                    default:
                        actualDeviceName = getString(R.string.myst_cdj);
                        break;
                }
                // replaceAll reads the placeholder as a regular expression and the device name as
                // a replacement pattern, so regex metacharacters in either string are interpreted,
                // not copied. Every occurrence is replaced.
                dstr = dstr.replaceAll(onlyDeviceType, actualDeviceName);
            }
            builder.setMessageText(dstr);
            builder.setPositiveButtonRes(R.string.rbms_ok_button_label);
            builder.setCancelable(false);
            DialogFragment dialog = builder.build(new UnexpectedDisconnectListener(this), getSupportFragmentManager());
            this.fragmentCache.put("unexpected_disconnect_error", new WeakReference<Fragment>(dialog));
            dialog.show(getSupportFragmentManager(), "unexpected_disconnect_error");
        }
    }




    private void showWaitingAuthenticationDialog() {
        System.gc();
        WeakReference<Fragment> reference = this.fragmentCache.get("waiting_authentication");
        // Nothing is shown once the link already reports authentication. linkIo must be non-null
        // here or this throws.
        if ((reference == null || reference.get() == null) && !this.linkIo.getRBMAuthenticated()) {
            dismissAllDialogs();
            ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();

            // The "\r\n" puts the device property info on its own line under the label.
            String dstr = this.getString(R.string.rbms_smartphone_device_select_label) + "\r\n";
            builder.setMessageText(dstr + DbServerIo.DevGetPropertyInfo());
            builder.setCancelButtonRes(R.string.rbms_cancel_button_label);
            builder.setStyle(0);
            builder.setCancelable(false);
            DialogFragment dialog = builder.build(new AuthenticationListener(this), getSupportFragmentManager());
            this.fragmentCache.put("waiting_authentication", new WeakReference<Fragment>(dialog));
            dialog.show(getSupportFragmentManager(), "waiting_authentication");
            this.getSupportFragmentManager().executePendingTransactions();
        }
    }


    private boolean checkTrackAndConnect(int parseMode) {
        if (this.trackInfo != null) {
            if (ListKind.isKind4(currentMode)) {
                // In remote mode only the reported fileType is checked, and it must be non-null.
                // An empty type counts as an unknown format.
                if (trackInfo.fileName.equalsIgnoreCase("")) {
                    handleStateMessage("error_file_unknown_format", null);
                    return false;
                }
            } else {
                // Locally, existence is checked before format, so a missing file reports not found
                // rather than unknown format.
                if (!DbServerIo.IsTrackExistFile(this.trackInfo.slotNumber)) {
                    handleStateMessage("error_file_not_found", null);
                    return false;
                } else if (!DbServerIo.IsTrackKnownFormat(this.trackInfo.slotNumber)) {
                    handleStateMessage("error_file_unknown_format", null);
                    return false;
                }
            }
        }
        // The checks above run only when trackInfo is set; with no track the drop is tried
        // directly. WIRED.equals(...) also accepts a null connectionType, which goes to
        // tryDragDropMusic.
        return RbmLinkType.ConnectionType.WIRED.equals(this.connectionType) ? tryWiredMusicDrop(parseMode) : tryDragDropMusic(parseMode);
    }


    private void showMidiModeDialog() {
        System.gc();
        WeakReference<Fragment> reference = this.fragmentCache.get("xdj_aero_entered_midi_mode");
        if (reference == null || reference.get() == null) {
            // Unlike the other dialogs this one does not call clearNoticeStates, so notice states
            // set earlier remain.
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
            builder.setMessageRes(R.string.rbms_remote_control_unavailable);
            builder.setPositiveButtonRes(R.string.rbms_ok_button_label);
            builder.setCancelable(false);
            DialogFragment dialog = builder.build(new MidiModeListener(this), getSupportFragmentManager());
            this.fragmentCache.put("xdj_aero_entered_midi_mode", new WeakReference<Fragment>(dialog));
            dialog.show(getSupportFragmentManager(), "xdj_aero_entered_midi_mode");
        }
    }


    /**
     * Builds the view tree in this order. Methods that lay out or toggle these views need them to
     * exist first; the layout methods skip null views.
     */
    private void setupViews()   {
        createContentFrame();
        initPlayerPanel();
        createViews();
        initBlackOverlay();
        createToolBar();
        initWifiViews();
    }


	static {
		contentLayoutId = TrackInfoPanel.grayColor;
	}

	
	final boolean tryDragDropMusic(int deckNo) {
		boolean rc = false;
		boolean needMessage = false;
		// Derived drop type: primary client playlist gives 1, other primary lists 0; alt client
		// folder list gives 4, alt client playlist keeps 3, other alt lists 2. Only a playlist
		// fills mdd, with 5 and the current list title id.
		int droptp = 3;
		MusicDragdropData mdd;
		// The player state check runs only while the app load lock is on; with it off, a drop is
		// sent whatever the player is doing.
		if (this.app.isLoadLock()) {
			// A drop is refused while the target player is in state 2 or 3
			switch (this.deviceType) {
			case CDJ_2000NXS:
			case XDJ_XZ:
				for (int ii=0;ii < this.linkState.getCdjCount();ii++) {
					// The loop stops at the first player whose playerNo matches, even when that
					// player is not in a refused state.
					if (this.linkState.getCdj(getDeviceStatus(ii)).playerNo == deckNo) {
						if ((this.linkState.getCdj(getDeviceStatus(ii)).state == 0x0003) || (this.linkState.getCdj(getDeviceStatus(ii)).state == 0x0002)) {
							needMessage = true;
						}
						break;
					}
				}
				break;

			case XDJ_RX:
			case XDJ_RX2:
			case XDJ_RR:
			case XDJ_AERO:
				for (int ii=0;ii < this.linkState.xdjs.length;ii++) {
					if (this.linkState.xdjs[ii].playerNo == deckNo) {
						if ((this.linkState.xdjs[ii].state == 0x0003) || (this.linkState.xdjs[ii].state == 0x0002)) {
							needMessage = true;
						}
						break;
					}
				}
				break;

			default:
				break;
			}
			if (needMessage) {
				handleStateMessage("load_lock_on_rbm", null);
				return rc;
			}
		}
		// With no current track nothing is sent and false is returned without a message.
		if (this.trackInfo != null) {
			mdd = new MusicDragdropData();
			if (ListKind.isKind4(this.currentMode)) {
				if (this.dbClientAlt.isFolderList()) {
					droptp = 4;
				} else if (this.dbClientAlt.isPlayList()) {
					mdd.first = 5;
					mdd.second = this.dbClientAlt.getCurrentListTitleID();
				} else {
					droptp = 2;
				}
			} else {
				if (this.dbClientIo.isPlayList()) {
					droptp = 1;
					mdd.first = 5;
					mdd.second = this.dbClientIo.getCurrentListTitleID();
				} else {
					droptp = 0;
				}
			}
			rc = this.linkIo.sndMusicDragdropReq(deckNo, this.trackInfo.slotNumber, this.trackInfo.playlistNumber, droptp, mdd);
			// On success the track is marked online unless quantize and sync cannot apply: an alt
			// client folder drop, or a primary drop of an unanalyzed slot.
			if (rc) {
				this.trackInfo.online = true;
				if (ListKind.isKind4(this.currentMode)) {
					if (droptp == 4) {
						this.trackInfo.online = false;
						handleStateMessage("cannot_use_quantize_sync", null);
					}
				} else {
					if (!DbServerIo.IsTrackAnalyzed(this.trackInfo.slotNumber)) {
						this.trackInfo.online = false;
						handleStateMessage("cannot_use_quantize_sync", null);
					}
				}
			}
		}
		return rc;
	}


	private void showXdjAeroUpdateDialog() {
		android.support.v4.app.DialogFragment dialogFragment;
		// Collection is requested first so a dialog fragment no longer strongly held is more
		// likely to have cleared its weak reference; while the reference still resolves, the
		// dialog is not shown again.
		System.gc();
		WeakReference<android.support.v4.app.Fragment> weakReference = fragmentCache.get("xdj_aero_need_updated");
		if (weakReference == null || weakReference.get() == null) {
			AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
			builder.setMessageResId(R.string.rbms_update_fw_for_XDJ_AERO);
			builder.setPositiveTextResId(R.string.rbms_ok_button_label);
			// Not cancelable, so OK is the only way out.
			builder.setCancelable(false);
			dialogFragment = builder.build(new FirmwareUpdateListener(this), getSupportFragmentManager());
			fragmentCache.put("xdj_aero_need_updated",
					new WeakReference<>(dialogFragment));
			dialogFragment.show(getSupportFragmentManager(),
					"xdj_aero_need_updated");
		}
	}


	private void createContentFrame() {
		this.overlayLayout = new FrameLayout(this);
	}


	private boolean tryWiredMusicDrop(int deckNo) {
		boolean loaded = false;
		boolean loadLocked = false;
		boolean needMessage = false;
		// A drop is refused while the target player is in state 3 or 16 and a load lock is set
		switch (this.deviceType) {
			case CDJ_2000NXS:
            case XDJ_XZ:
				for (int i = 0; i < this.linkState.getCdjCount(); i++) {
					if (this.linkState.getCdj(getDeviceStatus(i)).playerNo == deckNo) {
						if ((this.linkState.getCdj(getDeviceStatus(i)).state == 0x0003) || (this.linkState.getCdj(getDeviceStatus(i)).state == 0x0010)) {
							// Only CDJ types read the player's loadLock; for XDJ types it stays
							// false, so only the app lock can refuse them.
							loadLocked = this.linkState.getCdj(getDeviceStatus(i)).loadLock;
							needMessage = true;
						}
						break;
					}
				}
				break;

			case XDJ_RX:
            case XDJ_RX2:
            case XDJ_RR:
            case XDJ_AERO: {
				for (int i = 0; i < this.linkState.xdjs.length; i++) {
					if (this.linkState.xdjs[i].playerNo == deckNo) {
						if ((this.linkState.xdjs[i].state == 0x0003) || (this.linkState.xdjs[i].state == 0x0010)) {
							needMessage = true;
						}
						break;
					}
				}
				break;
			}

			default:
				break;
		}
		if (needMessage) {
			if (this.app.isLoadLock()) {
				handleStateMessage("load_lock_on_rbm", null);
				return false;
			}
			if (loadLocked) {
				handleStateMessage("load_lock_on_player", null);
				return false;
			}
		}
		// A missing wired link or track returns false without any message.
		if (this.wiredLinkIo != null && this.trackInfo != null) {
			loaded = this.wiredLinkIo.notifyMusicDrop(deckNo, this.trackInfo.slotNumber);
		}
		if (loaded) {
			this.trackInfo.online = true;
			if (!DbServerIo.IsTrackAnalyzed(this.trackInfo.slotNumber)) {
				this.trackInfo.online = false;
				handleStateMessage("cannot_use_quantize_sync", null);
			}
		}
		return loaded;
	}


	private void showXdjUsbDisconnectedDialog() {
		android.support.v4.app.DialogFragment dialogFragment;
		System.gc();
		WeakReference<android.support.v4.app.Fragment> weakReference = fragmentCache.get("xdj_usb_disconnected");
		if (weakReference == null || weakReference.get() == null) {
			AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
			builder.setMessageResId(R.string.rbms_disconnect_sdp_device_label);
			builder.setPositiveTextResId(R.string.rbms_ok_button_label);
			builder.setCancelable(false);
			dialogFragment = builder.build(new UsbDisconnectListener(this), getSupportFragmentManager());
			fragmentCache.put("xdj_usb_disconnected",
					new WeakReference<>(dialogFragment));
			dialogFragment.show(getSupportFragmentManager(),
					"xdj_usb_disconnected");
		}
	}


	private void createViews() {
		this.overlayFrame = new FrameLayout(this);
		// Opaque black (0xFF000000).
		this.overlayFrame.setBackgroundColor(-16777216);
		int[] iarray = new int[] { R.drawable.link_trackinfo_title_icon,
								   R.drawable.link_trackinfo_title_icon };
		this.deviceIconView = new BitmapImageView(this, iarray, this.preferences.getScaleRatio(getResources()
			.getConfiguration().orientation));
		this.titleText = new AutoResizeTextView(this);

		iarray = new int[] { R.drawable.link_trackinfo_artist_icon,
							 R.drawable.link_trackinfo_artist_icon };
		this.artistIconView = new BitmapImageView(this, iarray, this.preferences.getScaleRatio(getResources()
			.getConfiguration().orientation));
		this.artistText = new AutoResizeTextView(this);

		iarray = new int[] { R.drawable.link_trackinfo_album_icon,
							R.drawable.link_trackinfo_album_icon };
		this.albumIconView = new BitmapImageView(this, iarray, this.preferences.getScaleRatio(getResources()
			.getConfiguration().orientation));
		this.albumText = new AutoResizeTextView(this);

		this.bpmLabelView = new AutoResizeTextView(this);
		this.bpmLabelView.setTextColor(contentLayoutId);
		this.bpmLabelView.setTypeface(Typeface.DEFAULT_BOLD);
		this.bpmLabelView.setText(R.string.rbms_track_info_bpm_label);

		this.bpmText = new AutoResizeTextView(this);
		this.bpmText.setTextColor(contentLayoutId);
		this.bpmUnitView = new AutoResizeTextView(this);
		this.bpmUnitView.setTextColor(contentLayoutId);

		this.centerArtwork = new RatingStarView[5];
		for (int i = 0; i < this.centerArtwork.length; i++) {
			this.centerArtwork[i] = new RatingStarView(this, this.preferences.getScaleRatio(getResources()
				.getConfiguration().orientation));
		}
		this.buttonG = new AutoResizeTextView(this);
		// 17 is Gravity.CENTER.
		this.buttonG.setGravity(17);
		this.buttonG.setText(R.string.rbms_track_info_time_label);
		this.buttonG.setTextColor(contentLayoutId);

		this.bottomPanel = new AutoResizeTextView(this);
		this.bottomPanel.setGravity(17);
		this.bottomPanel.setTextColor(contentLayoutId);

		this.artworkView = new ImageView(this);
		this.artworkView.setScaleType(ImageView.ScaleType.FIT_XY);
		this.artworkView.setClickable(true);
		this.artworkView.setFocusable(true);
		this.artworkView.setOnTouchListener(this);

		this.colorArtView = new ImageView(this);
		this.colorArtView.setScaleType(ImageView.ScaleType.FIT_XY);

		this.buttonI = new AutoResizeTextView(this);
		this.buttonJ = new AutoResizeTextView(this);
		// 19 is Gravity.CENTER_VERTICAL | Gravity.LEFT.
		this.buttonJ.setGravity(19);
		this.buttonJ.setTextColor(contentLayoutId);
		this.buttonK = new AutoResizeTextView(this);
		this.buttonK.setGravity(19);
		this.buttonK.setTextColor(contentLayoutId);
		this.messageText = new TextView(this);
		this.messageText.setSingleLine(false);
		this.messageText.setTextColor(Color.argb(0xFF, 0xC8, 0xC8, 0xC8));

		this.scrollView = new ScrollView(this);
		// -1 is MATCH_PARENT for both width and height.
		this.scrollView.addView(this.messageText, new ViewGroup.LayoutParams(-1, -1));

		int[][][] checkboxImages = new int[][][] { { { R.drawable.general_checkbox_off_unpressed,
									R.drawable.general_checkbox_off_unpressed }, { R.drawable.general_checkbox_on_unpressed,
									R.drawable.general_checkbox_on_unpressed } },
									{ { R.drawable.general_checkbox_off_unpressed,
										R.drawable.general_checkbox_off_unpressed }, { R.drawable.general_checkbox_on_unpressed,
										R.drawable.general_checkbox_on_unpressed } } };
		this.autoLoadCheckBox = new jp.selvedex.prosv.android.rbm.editlist.StateImageView(this, checkboxImages,
			this.preferences.getScaleRatio(getResources().getConfiguration().orientation));
		// The checkbox starts hidden and without a touch listener.
		this.autoLoadCheckBox.setOnTouchListener(null);
		this.autoLoadCheckBox.setVisibility(View.GONE);

        int autoRes = 0;
        // Language numbers not listed, such as 1, 5 or 8, fall to the English image; default being
        // listed first does not change that.
        switch (RbmLinkIo.getLangNo(getString(R.string.language_no))) {
            default:
                autoRes = R.drawable.musicinfo_auto_load_hotcue_text_en;
                break;
            case 2:
                autoRes = R.drawable.musicinfo_auto_load_hotcue_text_fr;
                break;
            case 3:
                autoRes = R.drawable.musicinfo_auto_load_hotcue_text_de;
                break;
            case 4:
                autoRes = R.drawable.musicinfo_auto_load_hotcue_text_it;
                break;
            case 6:
                autoRes = R.drawable.musicinfo_auto_load_hotcue_text_es;
                break;
            case 7:
                autoRes = R.drawable.musicinfo_auto_load_hotcue_text_ru;
                break;
            case 9:
                autoRes = R.drawable.musicinfo_auto_load_hotcue_text_zh_cn;
                break;
            case 10:
                autoRes = R.drawable.musicinfo_auto_load_hotcue_text_zh_tw;
                break;
            case 11:
                autoRes = R.drawable.musicinfo_auto_load_hotcue_text_ja;
                break;
            case 12:
                autoRes = R.drawable.musicinfo_auto_load_hotcue_text_pt_pt;
                break;
        }

		iarray = new int[] { autoRes, autoRes };
		this.bottomPanel2 = new BitmapImageView(this, iarray, this.preferences.getScaleRatio(getResources()
			.getConfiguration().orientation));
		this.bottomPanel2.setScaleType(ImageView.ScaleType.FIT_XY);
		this.bottomPanel2.setVisibility(View.GONE);
		updateButtonStates();
		this.contentContainer = new FrameLayout(this);
		// Touch on the content container is enabled only when the app exists and allows it.
		if (this.app != null && this.app.isShowHintPopWindow()) {
			this.contentContainer.setClickable(true);
			this.contentContainer.setFocusable(true);
			this.contentContainer.setOnTouchListener(this);
		}
	}


	final void setScreenCallback(int screen) {
		BaseListFragment listFragment;
		BaseListFragment.RefreshListener listListener;
		// Screen 4 (the library button of the USB list, or its stick gone) hides the list and goes
		// back to the library (mode 3); screen 3 (the USB button of the library list) goes to the
		// USB list (mode 4). Both act only when the list is visible and set dialogShown first;
		// other screens are ignored.
		switch (screen) {
			case 4:
				if (this.listFragment != null && this.listFragment.isVisible()) {
					this.dialogShown = true;
					listFragment = this.listFragment;
					listListener = new ServerStopListener(this);
					listFragment.hideWithCallback(listListener);
					break;
				} else {
					return;
				}
			case 3:
				if (this.listFragment != null && this.listFragment.isVisible()) {
					this.dialogShown = true;
					listFragment = this.listFragment;
					listListener = new ConnectionFailListener(this);
					listFragment.hideWithCallback(listListener);
					return;
				} else {
					return;
				}
			default:
				return;
		}
	}

	
	final void startWiredLink() {
		Bundle data;
		// Nothing starts while the hub is visible.
		if (this.hubVisible) {
			return;
		}
		// With mobile data on and airplane mode recommended, the recommendation is shown instead
		// of connecting; the bundle records that the wired link was requested.
		if (this.linkApiClient != null && this.linkApiClient.isMobileConnected() && this.app.isRecommendAirplaneMode()) {
			data = new Bundle();
			data.putSerializable("link_type", RbmLinkType.ConnectionType.WIRED);
			handleStateMessage("recommend_airplane_mode", data);
			return;
		}
		this.connectionType = RbmLinkType.ConnectionType.WIRED;
		// A new thread object is created and started whenever no earlier one is still running.
		if (this.workerThread == null || !this.workerThread.isAlive()) {
			this.workerThread = new Thread(new ConnectDeviceRunnable(this), "START_WIRED_LINK_THREAD");
			this.workerThread.start();
		}
	}


	@Override
	public void ReceiveUpdateEvent(int eventCategory, int eventId) {
		SystemUtils.Logger.debug("rekordbox", "RbmLinkActivity.ReceiveUpdateEvent eventCategory:"
			+ String.valueOf(eventCategory) + " ID:" + String.valueOf(eventId));
		switch (eventCategory) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			// Categories 0 to 4 reach the list only when it is visible and the mode is not remote,
			// alt client or external.
			if ((this.listFragment == null) || !this.listFragment.isVisible()) {
				return;
			}
			if (ListKind.isKind3(this.currentMode)) {
				return;
			}
			if (ListKind.isKind4(this.currentMode)) {
				return;
			}
			if (ListKind.isKind6(this.currentMode)) {
				return;
			}
			this.listFragment.showAlbumMenu(eventCategory, eventId);
			break;

		case 5:
			// For category 5 the track panel refresh for a matching slot happens before, and apart
			// from, the list visibility and mode checks. runOnUiThread keeps the view update on
			// the UI thread whichever thread delivers the event.
			if (this.trackInfo != null && this.trackInfo.slotNumber == eventId) {
				this.runOnUiThread(new SecondApplyTargetRunnable(this));
			}
			if ((this.listFragment == null) || !this.listFragment.isVisible()) {
				return;
			}
			if (ListKind.isKind3(this.currentMode)) {
				return;
			}
			if (ListKind.isKind4(this.currentMode)) {
				return;
			}
			if (ListKind.isKind6(this.currentMode)) {
				return;
			}
			this.listFragment.showAlbumMenu(eventCategory, eventId);
			return;

		default:
			SystemUtils.Logger.warn("rekordbox", "RbmLinkActivity.ReceiveUpdateEvent unknown eventCategory:"
				+ String.valueOf(eventCategory) + " ID:" + String.valueOf(eventId));
			return;
		}
	}


	@Override
	public void onIpAddressChanged(int currentAddress) {
		// Any difference from the recorded address, including from the initial 0, raises the
		// disconnect error.
		if (this.ipAddress != currentAddress) {
			SystemUtils.Logger.warn("rekordbox", "OnNetworkStatusChangeListener.onIPAddressChanged last:" + String.valueOf(this.ipAddress) + " current:" + String.valueOf(currentAddress));
			runOnUiThread(new DisconnectErrorTask(this));
		}
	}


	@Override
	protected void applyConfiguration(Configuration configuration) {
		int orientation = configuration.orientation;
		// A fresh LayoutRects is built from preferences on every configuration change and given
		// the orientation before the list, the controller and the views are relaid.
		this.layoutRects = new LayoutRects(this.preferences);
		this.layoutRects.applyOrientation(orientation);
		if (this.listFragment != null) {
			this.listFragment.onOrientationChanged(orientation);
		}
		if (this.connectionManager != null) {
			this.connectionManager.setDisplayMode(orientation);
		}
		refreshPlayerView(orientation);
		buildPanelLayout();
		attachPanelLayout();
		updateHeaderOrientation();
		loadBitmaps(orientation);
		rebuildViews(orientation);
		layoutDeviceSelectButtons(orientation);
		layoutButtons(orientation);
	}


	@Override
	public void onBssidChanged(String currentBssid) {
		// No stored BSSID means no check. With one stored, a null current BSSID also counts as a
		// change, since equals(null) is false.
		if (this.bssid != null && !this.bssid.equals(currentBssid)) {
			SystemUtils.Logger.warn("rekordbox", "OnNetworkStatusChangeListener.onBSSIDChanged last:" + this.bssid + " current:" + currentBssid);
			runOnUiThread(new UnexpectedDisconnectTask(this));
		}
	}


	@Override
	protected boolean handleKey(int keyCode, KeyEvent event) {
		// Until the service is connected every key is consumed and ignored.
		if (!this.serviceConnected) {
			return true;
		}
		switch (keyCode) {
			// 4 is KEYCODE_BACK; a visible list handles it, otherwise the activity's back handling
			// runs.
			case 4:
				if ((this.listFragment != null) && this.listFragment.isVisible()) {
					this.listFragment.handleBackPress();
				} else {
					resolveContentState();
				}
				return true;

			// 82 is KEYCODE_MENU; it is passed on only while the list is visible, otherwise
			// consumed.
			case 82:
				if ((this.listFragment != null) && this.listFragment.isVisible()) {
					return false;
				}
				return true;

			default:
				break;
		}
		return false;
	}


    @Override
    public void onStatusChanged(int paramInt) {}


    @Override
    public void onStatusPolled(int status) {
        // Count consecutive non-connected reports; once the limit is reached, report an error.
        if(status != 1) {
            // deviceIndex holds the run length here, not a device position. For example, 40
            // reports in a row other than 1 reach connectTimeout.
            deviceIndex++;
            Logger.warn(
                    "rekordbox",
                    (new StringBuilder())
                            .append("OnNetworkStatusChangeListener.onStatusChanged")
                            .append(" status:")
                            .append(String.valueOf(status))
                            .append(" count:")
                            .append(String.valueOf(deviceIndex))
                            .toString());
        } else {
            deviceIndex = 0;
        }
        // The count is not cleared when the limit is hit. Every further report other than 1 posts
        // another error runnable until a status of 1 resets it.
        if(deviceIndex >= connectTimeout) {
            runOnUiThread(new UnexpectedErrorRunnable(this));
        }
    }


    @Override
    protected void initLayout() {
        linkApiClient = new NetworkStatusObserver(this, app.getTelephonyManager());
        connectionType = ConnectionType.NONE;
        deviceType = DeviceType.ANDROID;
        trackInfo = null;
        linkState = new LinkPlayerStatus();
        deviceIndex = 0;
        hubVisible = false;
        fragmentCache = new HashMap<>();
        applyOrientation(2, true);
        app.setActivityId(2);
        getWindow().setSoftInputMode(3);
        // This second call replaces the mode set by the first, because setSoftInputMode sets the
        // whole value.
        getWindow().setSoftInputMode(32);

        setupViews();

        applyConfiguration(this.getResources().getConfiguration());
        // Touches stay intercepted until onServiceReady finishes. Every early return in
        // onServiceReady leaves interception on.
        contentView.setInterceptTouchEvent(true);
        setContentView(contentView);
        startSessionService();
    }


    @Override
    protected void releaseResources() {
    }


    @Override
    protected void onResuming() {
    }


    @Override
    protected void onUserLeave() {
        // Listeners are dropped before finish() so that no native callback reaches a finishing
        // activity.
        releaseListeners();
        finish();
    }


    @Override
    protected void onPausing() {
    }


    @Override
    protected void onServiceReady() {
        // The native IO objects are never fetched on this path, so they keep their previous
        // values.
        if(app.isNoPioneerProductsDetected()) {
            handleStateMessage("no_pioneer_products_detected", null);
            return;
        }

        if(nativeIoBox != null) {
            linkIo = nativeIoBox.getRbmLinkIo();
            wiredLinkIo = nativeIoBox.getRbmWiredLinkIo();
            dbServerIo = nativeIoBox.getDbServerIo();
            dbClientIo = nativeIoBox.getDbClientIo();
            beatAnalyzerIo = nativeIoBox.getBeatAnalyzerIo();
        }

        // Each native interface must be present. The first one missing shows "connection_fail",
        // logs which one it was, and stops setup.
        if(nativeIoBox == null) {
            handleStateMessage("connection_fail", null);
            Logger.error("rekordbox", "RbmLinkActivity fatal error : nativeIo is null.");
            return;
        } else if(linkIo == null) {
            handleStateMessage("connection_fail", null);
            Logger.error("rekordbox", "RbmLinkActivity fatal error : linkIo is null.");
            return;
        } else if(wiredLinkIo == null) {
            handleStateMessage("connection_fail", null);
            Logger.error("rekordbox", "RbmLinkActivity fatal error : wiredIo is null.");
            return;
        } else if(dbServerIo == null) {
            handleStateMessage("connection_fail", null);
            Logger.error("rekordbox", "RbmLinkActivity fatal error : serverIo is null.");
            return;
        } else if(dbClientIo == null) {
            handleStateMessage("connection_fail", null);
            Logger.error("rekordbox", "RbmLinkActivity fatal error : localClientIo is null.");
            return;
        } else if(beatAnalyzerIo == null) {
            handleStateMessage("connection_fail", null);
            Logger.error("rekordbox", "RbmLinkActivity fatal error : analyzerIo is null.");
            return;
        }
        if(wiredLinkIo != null) {
            wiredLinkIo.setOnWiredLinkCallbackListener(this);
        }
        if(linkIo != null) {
            linkIo.setOnLinkApiCallbackListener(this);
        }
        if(dbServerIo != null) {
            dbServerIo.setOnDBServerListener(this);
        }
        // The wired branch below releases and nulls the observer, so a later call to this method
        // has to build a new one.
        if(linkApiClient == null) {
            linkApiClient = new NetworkStatusObserver(this, app.getTelephonyManager());
        }

        linkApiClient.setListener(this);
        linkApiClient.startObserving();

        // If activityId is -1 or either link is already running, the existing session is resumed.
        // Otherwise a new Wi-Fi or wired link is started in the final else branch.
        if(activityId == -1
                || linkIo.isStarting()
                || wiredLinkIo.isStarting()) {

            if (linkIo.isStarting()
                    && !linkIo.isConnectedWithProDJLink()
                    && !wiredLinkIo.isStarting()) {
                // Link API is running without a connected device: stop it and start over.
                dbServerIo.setOnDBServerListener(null);
                // All three listeners are detached before stop(true) so the stop delivers no
                // callbacks here. They are reattached when this method runs again.
                linkIo.setOnLinkApiCallbackListener(null);
                wiredLinkIo.setOnWiredLinkCallbackListener(null);
                linkIo.stop(true);
                // Setting activityId to 0 removes the first condition of the outer check. The
                // re-entry reaches the fresh-start branch only if stop(true) leaves isStarting()
                // false.
                activityId = 0;
                onServiceReady();
            } else if (linkIo.isStarting()
                    && linkIo.isConnectedWithProDJLink()) {
                connectionType = ConnectionType.WIFI;
                deviceType = linkIo.getDeviceType();
                playerId = linkIo.getRBMPlayerID();
                initDeviceViews();
                applyDeviceConnection();
                int state = app.getLastActivityStatus();

                switch (deviceType) {
                    case CDJ_2000NXS:
                    case XDJ_XZ:
                        // Wi-Fi modes: CDJ_2000NXS and XDJ_XZ use 1, XDJ_AERO uses 3, and the
                        // XDJ_RX family uses 5. The wired branch uses 2 and 6 for the same groups.
                        currentMode = 1;
                        break;
                    case XDJ_AERO:
                        currentMode = 3;
                        if (linkIo.getXdjUsbConnected()) {
                            updateUsbMenuState();
                        }
                        // XDJ_AERO switches to mode 4 only in remote-control mode with a saved
                        // view state of 4, 6 or 8.
                        if (isXdjUsbListAvailable()
                                && (state == 6 || state == 4 || state == 8)) {
                            currentMode = 4;
                        }
                        if (connectionManager != null) {
                            connectionManager.updateStatus(linkIo.getRemoteStatus());
                        }
                        break;
                    case XDJ_RX:
                    case XDJ_RX2:
                    case XDJ_RR:
                        currentMode = 5;
                        break;
                    default:
                        break;
                }
                // The flag lives on linkIo, so server and client are restarted once per Link API
                // session and not on every resume.
                if (!linkIo.getServerClientRestarted()) {
                    nativeIoBox.restartServerAndClient(playerId, app.getBrowseRecentDay());
                    dbClientIo.setRootList();
                    linkIo.setServerClientRestarted();
                }
                if (activityId == 4) {
                    // A content ID in the intent opens that track straight on the main screen. The
                    // default of -1 means none was passed, and the saved view state then decides
                    // the screen.
                    int contentID = getIntent().getIntExtra("RBM_SINGLE_IMPORTY", -1);
                    if (contentID == -1) {
                        if (state == 3 || state == 4) {
                            showWiredLinkScreen();
                        } else if (state == 7 || state == 8) {
                            showRemoteController();
                        } else {
                            setupContent(false);
                        }
                    } else {
                        loadTrack(contentID, -1, -1, -1, false);
                        showMainScreen();
                    }
                } else if (state == 3 || state == 4) {
                    showWiredLinkScreen();
                } else if (state == 2 && trackInfo != null) {
                    refreshTrackInfo();
                    showMainScreen();
                } else if (state == 7 || state == 8) {
                    showRemoteController();
                } else {
                    setupContent(false);
                }
                // Player status is rebuilt for each resume. Only the XDJ_RX family gets the two
                // fixed player numbers on its xdjs entries.
                linkState = new LinkPlayerStatus();
                switch (deviceType) {
                    case XDJ_RX:
                    case XDJ_RX2:
                    case XDJ_RR:
                        linkState.xdjs[0].playerNo = 11;
                        linkState.xdjs[1].playerNo = 12;
                        break;
                    default:
                        break;
                }
                updateToolBarButtons();
                updateButtonStates();
                // The observer gets the BSSID and IP address recorded when the Link API started,
                // not the current ones.
                bssid = linkIo.getBSSIDWhenLinkAPIStart();
                linkApiClient.setBssid(bssid);
                ipAddress = linkIo.getIPAddressWhenLinkAPIStart();
                linkApiClient.setIpAddress(ipAddress);

                // Of the device types here, only CDJ_2000NXS is checked for authentication.
                if (DeviceType.CDJ_2000NXS
                        .equals(deviceType)
                        && !linkIo.getRBMAuthenticated()) {
                    handleStateMessage("waiting_authentication", null);
                }
            } else if (wiredLinkIo.isStarting()) {
                connectionType = ConnectionType.WIRED;
                deviceType = wiredLinkIo.getConnectedDeviceType();
                playerId = wiredLinkIo.getConnectedPlayerNo();

                switch (deviceType) {
                    case CDJ_2000NXS:
                    case XDJ_XZ:
                        currentMode = 2;
                        break;
                    case XDJ_RX:
                    case XDJ_RX2:
                    case XDJ_RR:
                        currentMode = 6;
                        break;
                    default:
                        break;
                }

                initDeviceViews();
                applyDeviceConnection();
                // Once the wired link is running, the Wi-Fi Link API is stopped and the network
                // observer is released. From then on, onStatusPolled stops counting.
                if(linkIo != null) {
                    linkIo.setOnLinkApiCallbackListener(null);
                    linkIo.stop(true);
                }
                if(linkApiClient != null) {
                    linkApiClient.release();
                    linkApiClient = null;
                }
                int state = app.getLastActivityStatus();
                if (activityId == 4) {
                    int contentID = getIntent().getIntExtra("RBM_SINGLE_IMPORTY", -1);
                    if (contentID == -1) {
                        if (state == 3 || state == 4) {
                            showWiredLinkScreen();
                        } else if (state == 7 || state == 8) {
                            showRemoteController();
                        } else {
                            setupContent(false);
                        }
                    } else {
                        loadTrack(contentID, -1, -1, -1, false);
                        showMainScreen();
                    }
                } else if (state == 3 || state == 4) {
                    showWiredLinkScreen();
                } else if (state == 2 && trackInfo != null) {
                    refreshTrackInfo();
                    showMainScreen();
                } else if (state == 7 || state == 8) {
                    showRemoteController();
                } else {
                    setupContent(false);
                }
                linkState = new LinkPlayerStatus();
                switch (deviceType) {
                    case XDJ_RX:
                    case XDJ_RX2:
                    case XDJ_RR:
                        linkState.xdjs[0].playerNo = 11;
                        linkState.xdjs[1].playerNo = 12;
                        break;
                    default:
                        break;
                }
                updateToolBarButtons();
                updateButtonStates();
            } else {
                String statusText = null;

                // Neither link reports a device although one was started. activityId -1 reports a
                // plain "disconnected"; any other value reports an unexpected disconnect.
                if (activityId == -1) {
                    Logger.warn("rekordbox", "Link disconnected in background");
                    statusText = "disconnected";
                    showWiredConnectPanel(false);
                } else {
                    Logger.warn(
                            "rekordbox",
                            "LinkAPI or WiredLinkIO is starting but no device connected. restart LinkAPI and WiredLinkIO");
                    showWiredConnectPanel(false);
                    statusText = "unexpected_disconnect_error";
                }

                handleStateMessage(statusText, null);
            }
        } else {
            showWiredConnectPanel(false);
            if(linkApiClient.hasWifiConnection()) {
                handleStateMessage("searching", null);
                NetworkAddressInfo network = new NetworkAddressInfo(this);
                network.refresh();
                int[] info = network.getIpAddressBytes();
                int[] netmask = network.getNetmaskBytes();
                int[] mac = network.getMacAddressBytes();
                // The native link is given this interface's IP, netmask and MAC bytes, plus the
                // database root as its NFS export path, before start.
                linkIo.setIfaddrInfo(info, netmask, mac);
                linkIo.setNfsExportPath(BaseActivity.getDbRootPath());
                String currentBssid = linkApiClient.getBssid();
                int currentIpAddress = linkApiClient.getIpAddress();
                if(linkIo.start(4, currentBssid, currentIpAddress)) {
                    bssid = linkIo.getBSSIDWhenLinkAPIStart();
                    linkApiClient.setBssid(bssid);
                    ipAddress = linkIo.getIPAddressWhenLinkAPIStart();
                    linkApiClient.setIpAddress(ipAddress);
                } else {
                    // When the Wi-Fi start fails, the wired link is tried only if it already sees
                    // a Pro DJ Link device and the API level is 11 or higher.
                    Logger.warn("rekordbox", "RbmLinkActivity LinkAPI start failed.");
                    if(wiredLinkIo.isConnectedWithProDJLink() && Build.VERSION.SDK_INT >= 11) {
                        startWiredLink();
                    } else {
                        handleStateMessage("connection_fail", null);
                    }
                }
            } else if(wiredLinkIo.isConnectedWithProDJLink() && Build.VERSION.SDK_INT >= 11) {
                handleStateMessage("searching", null);
                startWiredLink();
            } else {
                handleStateMessage("no_pioneer_products_detected", null);
            }
        }

        // This runs after every branch that returns normally, including the recursive restart, so
        // setDbClientIo can be called twice.
        if(waveformView != null) {
            waveformView.setDbClientIo(dbClientIo);
        }

        contentView.setInterceptTouchEvent(false);
    }


    @Override
    protected void onStopping() {
    }


    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        Logger.log("onPrepareOptionsMenu Called.");
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        Logger.log("onCreateOptionsMenu Called.");
        menu.add(0,
                0,
                0,
                jp.selvedex.prosv.android.rekordbox.R.string.rbms_search_button_label).
                setIcon(android.R.drawable.ic_menu_search);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        Logger.log("onOptionsItemSelected Called. ID:" + item.getItemId());
        // Item ID 0 is the search entry added in onCreateOptionsMenu. It opens the search bar only
        // while the list fragment is visible.
        if(0 != item.getItemId()) {
            return super.onOptionsItemSelected(item);
        }
        if(listFragment != null && listFragment.isVisible()) {
            listFragment.setSearchBarVisible(true);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onLinkEvent() {
        applyStatusDiff();
    }


    @Override
    public void onAddPlayListFolder(String s, int listTitleID, boolean flag, ArrayList<Integer> arrayList) {
        // Playlist and history callbacks act only on a wired connection with the list on screen.
        // The visible list reloads only when it shows the changed data.
        if ( ConnectionType.WIRED.equals(connectionType)
                && null != listFragment
                && listFragment.isVisible()
                && dbClientIo.isPlayList()
                && dbClientIo.getCurrentListTitleID() == listTitleID) {
            listFragment.startLoading();
        }
    }


    @Override
    public void onDelPlayListFolder(final int listTitleID, boolean playlist) {
        if (!ConnectionType.WIRED.equals(connectionType)
                || null == listFragment) {
            return;
        }
        if (listFragment.isVisible()) {
            // Below the playlist root, a deleted playlist refreshes an open playlist, and a
            // deleted folder that is the current list goes back one level. Either way the method
            // returns. A deleted playlist while no playlist is open causes no reload. At the root,
            // the list always reloads.
            if (! dbClientIo.isPlayListRoot()) {
                if(playlist){
                    if (dbClientIo.isPlayList()) {
                        runOnUiThread(new RefreshRunnable(this));
                    }
                    return;
                } else {
                    if (listTitleID == dbClientIo.getCurrentListTitleID()) {
                        runOnUiThread(new PrevListRunnable(this));
                        return;
                    }
                }
            }
            listFragment.startLoading();
        }
    }


    @Override
    public void onDelAllPlayListFolder() {
        if (!ConnectionType.WIRED.equals(connectionType)
                || null == listFragment) {
            return;
        }
        if (listFragment.isVisible()) {
            // At the playlist root the list reloads directly. Inside a playlist it is refreshed
            // through a runnable. Any other list is left as is.
            if (dbClientIo.isPlayListRoot()) {
                listFragment.startLoading();
                return;
            }
            if (dbClientIo.isPlayList()) {
                runOnUiThread(new RefreshRunnableB(this));
            }
        }
    }


    @Override
    public void onAddTrackToPlayList(int listTitleID, int trackID) {
        if (!ConnectionType.WIRED.equals(connectionType)
                || null == listFragment) {
            return;
        }
        if (listFragment.isVisible()) {
            if (dbClientIo.isPlayList()
                    && dbClientIo.getCurrentListTitleID() == listTitleID) {
                listFragment.startLoading();
            }
        }
    }


    @Override
    public void onAddTrackToHistory(int historyID, int trackID, String s) {
        Logger.debug("rekordbox", "RbmLinkActivity.onAddTrackToHistory historyid:" + String.valueOf(historyID) + " contentsid:" + String.valueOf(trackID) + " name:" + s);
        if (!ConnectionType.WIRED.equals(connectionType)
                || null == listFragment) {
            return;
        }
        if (listFragment.isVisible()) {
            if ((dbClientIo.isHistory()
                    || dbClientIo.isTrackList()
                    || dbClientIo.isSearchRoot())) {
                listFragment.startLoading();
            }
        }
    }


    @Override
    public void onDelHistory(int historyID) {
        Logger.debug("rekordbox", "RbmLinkActivity.onDelHistory historyid:" + String.valueOf(historyID));
        if (!ConnectionType.WIRED.equals(connectionType)
                || null == listFragment) {
            return;
        }
        if (listFragment.isVisible()) {
            // At the history root the list reloads. If the history being shown was the one
            // deleted, the list is reset instead.
            if (dbClientIo.isHistory()
                    && dbClientIo.isHistoryRoot()) {
                listFragment.startLoading();
                return;
            }
            if (dbClientIo.isHistory()
                    && dbClientIo.getCurrentListTitleID() == historyID) {
                runOnUiThread(new ResetListRunnable(this));
            }
        }
    }


    @Override
    public void onDelAllHistory() {
        Logger.debug("rekordbox", "RbmLinkActivity.onDelAllHistory Called.");
        if (!ConnectionType.WIRED.equals(connectionType)
                || null == listFragment) {
            return;
        }
        if (listFragment.isVisible()) {
            if (dbClientIo.isHistory()) {
                // Below the history root, clearing all histories goes back and resets the list
                // rather than reloading a list that no longer exists.
                if (dbClientIo.isHistoryRoot()) {
                    listFragment.startLoading();
                } else {
                    runOnUiThread(new PrevListResetRunnable(this));
                }
            }
        }
    }


    @Override
    public void onDelTrackFromHistory(int historyID, int trackID) {
        Logger.debug("rekordbox", "RbmLinkActivity.onDelTrackFromHistory historyid:" + String.valueOf(historyID) + " contentsid:" + String.valueOf(trackID));
        if (!ConnectionType.WIRED.equals(connectionType)
                || null == listFragment) {
            return;
        }
        if (listFragment.isVisible()) {
            if ((dbClientIo.isTrackList()
                    || dbClientIo.isSearchRoot())) {
                listFragment.startLoading();
            }
        }
    }


    @Override
    public void onRatingChanged(int slot, int rating) {
        // The rating value is not used. The current track's info is reapplied when its slot
        // matches, and a visible rating list reloads.
        if (ConnectionType.WIRED.equals(connectionType)) {
            if (null != trackInfo
                    && trackInfo.slotNumber == slot) {
                runOnUiThread(new ApplyTargetRunnable(this));
            }
            if (null != listFragment
                    && listFragment.isVisible()
                    && (dbClientIo.isRating()
                    || dbClientIo.isRatingRoot())) {
                listFragment.startLoading();
            }
        }
    }


    @Override
    public void onLoud(int slot, int left, int right, int[] leftData, int[] rightData) {
        // Waveform data for any slot other than the current track's is dropped.
        if(trackInfo != null && waveformView != null && slot == trackInfo.slotNumber) {
            waveformView.drawWaveform(slot, left, right, leftData, rightData);
        }
    }


    @Override
    public void onDots(int slot, int left, int right, int[] leftData) {
    }


    @Override
    public void onProgress(int slot, int left) {
        // Progress from 0 to 100 is ignored. A value outside that range for the current track's
        // slot detaches this listener and clears the analyzer's content ID.
        if (trackInfo != null && beatAnalyzerIo != null && slot == trackInfo.slotNumber && (left < 0 || left > 100)) {
            beatAnalyzerIo.setOnWaveProgressListener(null);
            beatAnalyzerIo.setContentID(0);
        }
    }


    @Override
    public void onDisconnect(boolean deviceExist) {
        // The disconnect is handled on the UI thread through a runnable.
        runOnUiThread(new DisconnectNotifyRunnable(this, deviceExist));
    }


    @Override
    public void onErrorHandle(int status, int error) {
        Logger.warn("rekordbox", "OnDBClientErrorHandler.onErrorHandle serverID:" + String.valueOf(status) + " errorID:" + String.valueOf(error));
        // Only status 9 with error 1 is handled, and only while the alternate client exists and is
        // created. All other reports are just logged.
        if(status != 9 || error != 1 || dbClientAlt == null) {
            return;
        } else if(!dbClientAlt.isCreated()) {
            return;
        }

        if(hubVisible) {
            return;
        }

        // isDbReady is computed before connectedCount is set. It can be true only on the first
        // such error, while the count is still 0 and a visible list is in a kind-4 mode.
        isDbReady = (connectedCount == 0 && listFragment != null && listFragment.isVisible() && ListKind.isKind4(currentMode));
        // Nothing shown here resets connectedCount to 0, so later errors always leave isDbReady
        // false.
        connectedCount = 1;
        Logger.warn("rekordbox", (new StringBuilder()).append("restartState:").append(String.valueOf(connectedCount)).toString());
        runOnUiThread(new ConnectCheckTask(this));
    }


  /**
   * Each pad is a button and an indicator at the same array index. Touching either one drives the
   * pressed look of both. The cdjPad branches are tested before the altRow, aeroPad and bottom
   * ones, so the first match wins.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    final int action = event.getAction();
    // Every touch event on any view hides all panels first, including events this method later
    // ignores and returns false for.
    hideHints();

    if (cdjPadButtons != null && cdjPadIndicators != null
        && (v == cdjPadButtons[0] || v == cdjPadIndicators[0])) {
      // Returning true on ACTION_DOWN makes Android deliver the following MOVE and UP events of
      // this gesture to this listener.
      if (action == MotionEvent.ACTION_DOWN) {
        cdjPadButtons[0].setPressState(true);
        cdjPadIndicators[0].setPressState(true);
        return true;
      } else if (action == MotionEvent.ACTION_UP) {
        // The pressed look is cleared before anything else. A release outside the view then just
        // ends the press and picks nothing.
        cdjPadButtons[0].setPressState(false);
        cdjPadIndicators[0].setPressState(false);
        if (ViewUtils.isTouchInside(v, event)) {
          // A pad acts only when its progress bar is GONE. While the bar shows, or the bar array
          // is null, the release is swallowed and no device is picked. The same rule holds for
          // every pad below, each checked against its own bar array at the same index.
          if (deviceProgressBars == null
              || deviceProgressBars[0].getVisibility() != View.GONE) {
            return true;
          }
          final int deviceStatus = getDeviceStatus(0);
          if (!checkTrackAndConnect(deviceStatus)) {
            return true;
          }
          // The value from getDeviceStatus is stored as the picked number only after
          // checkTrackAndConnect accepts it. On refusal, pendingDeviceId keeps its old value (-1
          // if nothing was picked yet).
          pendingDeviceId = deviceStatus;
        }
        return true;
      } else if (action == MotionEvent.ACTION_MOVE) {
        // While the finger moves, the pressed look follows whether it is still inside the view, so
        // sliding off and back on restores it.
        if (ViewUtils.isTouchInside(v, event) == false) {
          cdjPadButtons[0].setPressState(false);
          cdjPadIndicators[0].setPressState(false);
          return true;
        }
        cdjPadButtons[0].setPressState(true);
        cdjPadIndicators[0].setPressState(true);
        return true;
      }
    } else if (cdjPadButtons != null && cdjPadIndicators != null
        && (v == cdjPadButtons[1] || v == cdjPadIndicators[1])) {
      if (action == MotionEvent.ACTION_DOWN) {
        cdjPadButtons[1].setPressState(true);
        cdjPadIndicators[1].setPressState(true);
        return true;
      } else if (action == MotionEvent.ACTION_UP) {
        cdjPadButtons[1].setPressState(false);
        cdjPadIndicators[1].setPressState(false);
        if (ViewUtils.isTouchInside(v, event)) {
          if (deviceProgressBars == null
              || deviceProgressBars[1].getVisibility() != View.GONE) {
            return true;
          }
          final int deviceStatus = getDeviceStatus(1);
          if (!checkTrackAndConnect(deviceStatus)) {
            return true;
          }
          pendingDeviceId = deviceStatus;
        }
        return true;
      } else if (action == MotionEvent.ACTION_MOVE) {
        if (ViewUtils.isTouchInside(v, event) == false) {
          cdjPadButtons[1].setPressState(false);
          cdjPadIndicators[1].setPressState(false);
          return true;
        }
        cdjPadButtons[1].setPressState(true);
        cdjPadIndicators[1].setPressState(true);
        return true;
      }
    } else if (cdjPadButtons != null && cdjPadIndicators != null
        && (v == cdjPadButtons[2] || v == cdjPadIndicators[2])) {
      if (action == MotionEvent.ACTION_DOWN) {
        cdjPadButtons[2].setPressState(true);
        cdjPadIndicators[2].setPressState(true);
        return true;
      } else if (action == MotionEvent.ACTION_UP) {
        cdjPadButtons[2].setPressState(false);
        cdjPadIndicators[2].setPressState(false);
        if (ViewUtils.isTouchInside(v, event)) {
          if (deviceProgressBars == null
              || deviceProgressBars[2].getVisibility() != View.GONE) {
            return true;
          }
          final int deviceStatus = getDeviceStatus(2);
          if (!checkTrackAndConnect(deviceStatus)) {
            return true;
          }
          pendingDeviceId = deviceStatus;
        }
        return true;
      } else if (action == MotionEvent.ACTION_MOVE) {
        if (ViewUtils.isTouchInside(v, event) == false) {
          cdjPadButtons[2].setPressState(false);
          cdjPadIndicators[2].setPressState(false);
          return true;
        }
        cdjPadButtons[2].setPressState(true);
        cdjPadIndicators[2].setPressState(true);
        return true;
      }
    } else if (cdjPadButtons != null && cdjPadIndicators != null
        && (v == cdjPadButtons[3] || v == cdjPadIndicators[3])) {
      if (action == MotionEvent.ACTION_DOWN) {
        cdjPadButtons[3].setPressState(true);
        cdjPadIndicators[3].setPressState(true);
        return true;
      } else if (action == MotionEvent.ACTION_UP) {
        cdjPadButtons[3].setPressState(false);
        cdjPadIndicators[3].setPressState(false);
        if (ViewUtils.isTouchInside(v, event)) {
          if (deviceProgressBars == null
              || deviceProgressBars[3].getVisibility() != View.GONE) {
            return true;
          }
          final int deviceStatus = getDeviceStatus(3);
          if (!checkTrackAndConnect(deviceStatus)) {
            return true;
          }
          pendingDeviceId = deviceStatus;
        }
        return true;
      } else if (action == MotionEvent.ACTION_MOVE) {
        if (ViewUtils.isTouchInside(v, event) == false) {
          cdjPadButtons[3].setPressState(false);
          cdjPadIndicators[3].setPressState(false);
          return true;
        }
        cdjPadButtons[3].setPressState(true);
        cdjPadIndicators[3].setPressState(true);
        return true;
      }
    } else if (altRowItems != null && channelLabelsC != null
        && (v == altRowItems[0] || v == channelLabelsC[0])) {
      if (action == MotionEvent.ACTION_DOWN) {
        altRowItems[0].setPressState(true);
        channelLabelsC[0].setPressState(true);
        return true;
      } else if (action == MotionEvent.ACTION_UP) {
        altRowItems[0].setPressState(false);
        channelLabelsC[0].setPressState(false);
        if (ViewUtils.isTouchInside(v, event)) {
          if (channelBarsC == null
              || channelBarsC[0].getVisibility() != View.GONE) {
            return true;
          }
          // This row reads getDeviceStatus with the same indices 0..3 as the cdjPad row, but it is
          // gated by channelBarsC instead of deviceProgressBars.
          final int deviceStatus = getDeviceStatus(0);
          if (!checkTrackAndConnect(deviceStatus)) {
            return true;
          }
          pendingDeviceId = deviceStatus;
        }
        return true;
      } else if (action == MotionEvent.ACTION_MOVE) {
        if (ViewUtils.isTouchInside(v, event) == false) {
          altRowItems[0].setPressState(false);
          channelLabelsC[0].setPressState(false);
          return true;
        }
        altRowItems[0].setPressState(true);
        channelLabelsC[0].setPressState(true);
        return true;
      }
    } else if (altRowItems != null && channelLabelsC != null
        && (v == altRowItems[1] || v == channelLabelsC[1])) {
      if (action == MotionEvent.ACTION_DOWN) {
        altRowItems[1].setPressState(true);
        channelLabelsC[1].setPressState(true);
        return true;
      } else if (action == MotionEvent.ACTION_UP) {
        altRowItems[1].setPressState(false);
        channelLabelsC[1].setPressState(false);
        if (ViewUtils.isTouchInside(v, event)) {
          if (channelBarsC == null
              || channelBarsC[1].getVisibility() != View.GONE) {
            return true;
          }
          final int deviceStatus = getDeviceStatus(1);
          if (!checkTrackAndConnect(deviceStatus)) {
            return true;
          }
          pendingDeviceId = deviceStatus;
        }
        return true;
      } else if (action == MotionEvent.ACTION_MOVE) {
        if (ViewUtils.isTouchInside(v, event) == false) {
          altRowItems[1].setPressState(false);
          channelLabelsC[1].setPressState(false);
          return true;
        }
        altRowItems[1].setPressState(true);
        channelLabelsC[1].setPressState(true);
        return true;
      }
    } else if (altRowItems != null && channelLabelsC != null
        && (v == altRowItems[2] || v == channelLabelsC[2])) {
      if (action == MotionEvent.ACTION_DOWN) {
        altRowItems[2].setPressState(true);
        channelLabelsC[2].setPressState(true);
        return true;
      } else if (action == MotionEvent.ACTION_UP) {
        altRowItems[2].setPressState(false);
        channelLabelsC[2].setPressState(false);
        if (ViewUtils.isTouchInside(v, event)) {
          if (channelBarsC == null
              || channelBarsC[2].getVisibility() != View.GONE) {
            return true;
          }
          final int deviceStatus = getDeviceStatus(2);
          if (!checkTrackAndConnect(deviceStatus)) {
            return true;
          }
          pendingDeviceId = deviceStatus;
        }
        return true;
      } else if (action == MotionEvent.ACTION_MOVE) {
        if (ViewUtils.isTouchInside(v, event) == false) {
          altRowItems[2].setPressState(false);
          channelLabelsC[2].setPressState(false);
          return true;
        }
        altRowItems[2].setPressState(true);
        channelLabelsC[2].setPressState(true);
        return true;
      }
    } else if (altRowItems != null && channelLabelsC != null
        && (v == altRowItems[3] || v == channelLabelsC[3])) {
      if (action == MotionEvent.ACTION_DOWN) {
        altRowItems[3].setPressState(true);
        channelLabelsC[3].setPressState(true);
        return true;
      } else if (action == MotionEvent.ACTION_UP) {
        altRowItems[3].setPressState(false);
        channelLabelsC[3].setPressState(false);
        if (ViewUtils.isTouchInside(v, event)) {
          if (channelBarsC == null
              || channelBarsC[3].getVisibility() != View.GONE) {
            return true;
          }
          final int deviceStatus = getDeviceStatus(3);
          if (!checkTrackAndConnect(deviceStatus)) {
            return true;
          }
          pendingDeviceId = deviceStatus;
        }
        return true;
      } else if (action == MotionEvent.ACTION_MOVE) {
        if (ViewUtils.isTouchInside(v, event) == false) {
          altRowItems[3].setPressState(false);
          channelLabelsC[3].setPressState(false);
          return true;
        }
        altRowItems[3].setPressState(true);
        channelLabelsC[3].setPressState(true);
        return true;
      }
    } else if (aeroPadButtons != null && aeroPadIndicators != null
        && (v == aeroPadButtons[0] || v == aeroPadIndicators[0])) {
      if (action == MotionEvent.ACTION_DOWN) {
        aeroPadButtons[0].setPressState(true);
        aeroPadIndicators[0].setPressState(true);
        return true;
      } else if (action == MotionEvent.ACTION_UP) {
        aeroPadButtons[0].setPressState(false);
        aeroPadIndicators[0].setPressState(false);
        if (ViewUtils.isTouchInside(v, event)) {
          if (channelBars == null
              || channelBars[0].getVisibility() != View.GONE) {
            return true;
          }
          // These two pads use fixed numbers (9 and 10) instead of getDeviceStatus, and they are
          // gated by channelBars.
          final int deviceStatus = 9;
          if (!checkTrackAndConnect(deviceStatus)) {
            return true;
          }
          pendingDeviceId = deviceStatus;
        }
        return true;
      } else if (action == MotionEvent.ACTION_MOVE) {
        if (ViewUtils.isTouchInside(v, event) == false) {
          aeroPadButtons[0].setPressState(false);
          aeroPadIndicators[0].setPressState(false);
          return true;
        }
        aeroPadButtons[0].setPressState(true);
        aeroPadIndicators[0].setPressState(true);
        return true;
      }
    } else if (aeroPadButtons != null && aeroPadIndicators != null
        && (v == aeroPadButtons[1] || v == aeroPadIndicators[1])) {
      if (action == MotionEvent.ACTION_DOWN) {
        aeroPadButtons[1].setPressState(true);
        aeroPadIndicators[1].setPressState(true);
        return true;
      } else if (action == MotionEvent.ACTION_UP) {
        aeroPadButtons[1].setPressState(false);
        aeroPadIndicators[1].setPressState(false);
        if (ViewUtils.isTouchInside(v, event)) {
          if (channelBars[1].getVisibility() != View.GONE) {
            return true;
          }
          final int deviceStatus = 10;
          if (!checkTrackAndConnect(deviceStatus)) {
            return true;
          }
          pendingDeviceId = deviceStatus;
        }
        return true;
      } else if (action == MotionEvent.ACTION_MOVE) {
        if (ViewUtils.isTouchInside(v, event) == false) {
          aeroPadButtons[1].setPressState(false);
          aeroPadIndicators[1].setPressState(false);
          return true;
        }
        aeroPadButtons[1].setPressState(true);
        aeroPadIndicators[1].setPressState(true);
        return true;
      }
    } else if (bottomGauges != null && bottomPadOverlays != null
        && (v == bottomGauges[0] || v == bottomPadOverlays[0])) {
      if (action == MotionEvent.ACTION_DOWN) {
        bottomGauges[0].setPressState(true);
        bottomPadOverlays[0].setPressState(true);
        return true;
      } else if (action == MotionEvent.ACTION_UP) {
        bottomGauges[0].setPressState(false);
        bottomPadOverlays[0].setPressState(false);
        if (ViewUtils.isTouchInside(v, event)) {
          if (altProgressBars == null
              || altProgressBars[0].getVisibility() != View.GONE) {
            return true;
          }
          // These two pads use fixed numbers (11 and 12) and are gated by altProgressBars.
          final int deviceStatus = 11;
          if (!checkTrackAndConnect(deviceStatus)) {
            return true;
          }
          pendingDeviceId = deviceStatus;
        }
        return true;
      } else if (action == MotionEvent.ACTION_MOVE) {
        if (ViewUtils.isTouchInside(v, event) == false) {
          bottomGauges[0].setPressState(false);
          bottomPadOverlays[0].setPressState(false);
          return true;
        }
        bottomGauges[0].setPressState(true);
        bottomPadOverlays[0].setPressState(true);
        return true;
      }
    } else if (bottomGauges != null && bottomPadOverlays != null
        && (v == bottomGauges[1] || v == bottomPadOverlays[1])) {
      if (action == MotionEvent.ACTION_DOWN) {
        bottomGauges[1].setPressState(true);
        bottomPadOverlays[1].setPressState(true);
        return true;
      } else if (action == MotionEvent.ACTION_UP) {
        bottomGauges[1].setPressState(false);
        bottomPadOverlays[1].setPressState(false);
        if (ViewUtils.isTouchInside(v, event)) {
          if (altProgressBars == null
              || altProgressBars[1].getVisibility() != View.GONE) {
            return true;
          }
          final int deviceStatus = 12;
          if (!checkTrackAndConnect(deviceStatus)) {
            return true;
          }
          pendingDeviceId = deviceStatus;
        }
        return true;
      } else if (action == MotionEvent.ACTION_MOVE) {
        if (ViewUtils.isTouchInside(v, event) == false) {
          bottomGauges[1].setPressState(false);
          bottomPadOverlays[1].setPressState(false);
          return true;
        }
        bottomGauges[1].setPressState(true);
        bottomPadOverlays[1].setPressState(true);
        return true;
      }
    } else if (autoLoadCheckBox != null && v == autoLoadCheckBox) {
      // The box shows pressed on DOWN. The setting changes only on UP inside the box, and only
      // when a track is shown.
      if (action == MotionEvent.ACTION_DOWN) {
        autoLoadCheckBox.setPressState(true);
        return true;
      } else if (action == MotionEvent.ACTION_UP) {
        autoLoadCheckBox.setPressState(false);
        // With no trackInfo, a release inside the box does nothing but clear the pressed look.
        if (ViewUtils.isTouchInside(v, event) && trackInfo != null) {
          // 自動ロード設定を反転して反映する
          final boolean autoLoad = !trackInfo.analyzed;
          // The database write is tried first. Only when it reports success are trackInfo and the
          // check mark flipped, so on failure both keep the old value.
          if (dbClientIo.setTrackAutoLoadFromContentID(trackInfo.slotNumber, autoLoad)) {
            trackInfo.analyzed = autoLoad;
            autoLoadCheckBox.setCheckState(trackInfo.analyzed);
            return true;
          }
          // The logged on/off value is the one the track still has, since the write did not take.
          SystemUtils.Logger.error("rekordbox",
              "setTrackAutoLoadFromContentID failed. contentsId:"
                  + String.valueOf(trackInfo.slotNumber)
                  + " on/off:" + String.valueOf(!autoLoad));
        }
        return true;
      } else if (action == MotionEvent.ACTION_MOVE) {
        if (ViewUtils.isTouchInside(v, event)) {
          autoLoadCheckBox.setPressState(true);
          return true;
        }
        autoLoadCheckBox.setPressState(false);
        return true;
      }
    } else if (v == artworkView) {
      // Every handled action also goes to dispatchArtworkGesture after its own press, drag or
      // release step.
      if (action == MotionEvent.ACTION_DOWN) {
        startDragView(event);
      } else if (action == MotionEvent.ACTION_UP) {
        removeDragImage();
      } else if (action == MotionEvent.ACTION_MOVE) {
        moveDragView(event);
      } else if (action == MotionEvent.ACTION_CANCEL) {
        // A cancelled gesture is ended the same way as a lift, so the artwork never stays in a
        // pressed state.
        removeDragImage();
      } else {
        // Actions other than these four are neither handled nor dispatched, and return false.
        return false;
      }
      handleTouchPress(event);
      return true;
    }
    // Views that match no branch, and pad actions other than DOWN, UP and MOVE, reach here and are
    // not consumed.
    return false;
  }


  @Override
  public void onUpdateMySetting() {
  }


  @Override
  public void onUpdateTagList(int[] path) {
    SystemUtils.Logger.debug("rekordbox",
        "RbmLinkActivity.onUpdateTagList Called.");

    // Only a wired link reacts to tag list updates. Writing WIRED.equals keeps a null
    // connectionType from throwing.
    if (ConnectionType.WIRED.equals(connectionType)) {
      // The connecting state is posted to the UI thread. The reload check below runs on the
      // calling thread without waiting for it.
      runOnUiThread(new ConnectingStateRunnable(RbmLinkActivity.this));
      // The list is reloaded only when its fragment is on screen and the client is in a track list
      // or at the search root.
      if (listFragment != null && listFragment.isVisible()
          && (dbClientIo.isTrackList() || dbClientIo.isSearchRoot())) {
        listFragment.startLoading();
      }
    }
  }


  @Override
  public void rcvBeatSyncDisplayInfo(final int playerid, int mode, int status) {
    SystemUtils.Logger.debug(
        "rekordbox",
        "rcvBeatSyncDisplayInfo playerid:" + String.valueOf(playerid)
            + " mode:" + String.valueOf(mode) + " status:"
            + String.valueOf(status));
    // While the hub is shown, beat sync updates are dropped. The player id, mode and status are
    // only logged and do not reach refreshBeatDisplay.
    if (hubVisible) {
      return;
    }
    applyStatusDiff();
  }

	
	
	@Override
	public void rcvDevicePropReq( final int bgro, final int changePlayerNo) {
		SystemUtils.Logger.debug("rekordbox","rcvDevicePropReq playerno:" + bgro + " srcip:" + formatAddress(changePlayerNo));
		
		
		if (hubVisible)
			return;
		
		// Track and playlist counts come from DbServerIo. The other DevicePropData fields are
		// fixed values.
		String pObserver = DbServerIo.DevGetPropertyInfo();
		int problemVersion = DbServerIo.DevGetNumberOfTracks();
		int pProblemMsg = DbServerIo.DevGetNumberOfPlaylists();

		
		DevicePropData data = new DevicePropData(bgro, changePlayerNo,
				pObserver,
				 new short[]{1,2,3,4,5},
				 new short[]{6,7,8,9,0},
				problemVersion,0,0,1,1,pProblemMsg,0,789,0,0) ;

		linkIo.sndDevicePropRes(data);
	}

	
	
	@Override
	public void rcvDeviceSearchReq( final int a, final int b, final int c, final int d) {
		
		
	}

	@Override
	public void rcvDevsettingReadreq( final int a, final int b) {
		
		
	}

	@Override
	public void rcvDevsettingWritereq( final int a, final int b, final int c, final int[] d) {
		
		
	}

	
	@Override
	public void rcvDisplayRenew( final int invertRenderFlag) {
		SystemUtils.Logger.debug("rekordbox","rcvDisplayRenew renewid:" + invertRenderFlag);
		
		if (hubVisible) {
			return;
		}
		
		// The field is copied to a local so the null check, the visibility check and the use all
		// see the same reference.
		BaseListFragment fragment = listFragment;
		if ((fragment!=null) && (fragment.isVisible()) && (ListKind.isKind4(currentMode))) {

		    // The track list is refreshed on a new background thread, and only while the list is
		    // visible in a kind-4 mode.
		    new Thread(new RefreshTrackListRunnable(this)).start();
			
		}
	}

	
	@Override
	public void rcvFileTransferStatus( final int state) {
		
		
	}

	@Override
	public void rcvGetCueInfoReq( final String a) {
		
		
	}

	@Override
	public void rcvGetnamereq( final int changePlayerNo, final int client, final int setting, final int bgro, final int problemVersion) {
		SystemUtils.Logger.debug("rekordbox","rcvGetnamereq srcid:" + changePlayerNo + " srcip:" + client + "." + setting + "." + bgro +"." + problemVersion);		
		
		if (hubVisible)
			return;
		
		// The four address parts are passed in the order they arrived.
		int[] adapter = {client,setting,bgro,problemVersion};
		String pObserver = DbServerIo.DevGetPropertyInfo();
		
		// The language number comes from the language_no string resource, so it follows the
		// current locale's resources.
		int fn = RbmLinkIo.getLangNo(getString(R.string.language_no));
		
		linkIo.sndGetNameRes(changePlayerNo,adapter, pObserver,fn);
		
	}

	@Override
	public void rcvHidBackStatus( final int bgro, final int button) {
		SystemUtils.Logger.debug("rekordbox","rcvHidBackStatus playerid:" + bgro + " val:" + button);
		
		
		if (hubVisible)
			return;
		
		// Only player ids 9 and 10 are handled. Every other id is ignored.
		final boolean isPadSub = ((bgro==9)||(bgro==10));

		if (isPadSub) {
			if (button==1) {
				this.runOnUiThread(new ConnectionCheckTask(this));

			} else if (button==0) {
				// Set by rcvHidLongPushVal on press and cleared on release, so a back release that
				// ends a long push does nothing.
				if (!hasPendingUpdate) {
					BaseListFragment fColorPicker = this.listFragment;
					// With no visible list the session is reset. Otherwise the devices are
					// refreshed.
					if ((fColorPicker==null) || (!fColorPicker.isVisible()))
						this.runOnUiThread(new ResetSessionTask(this));
					
					else
						this.runOnUiThread(new RefreshDevicesTask(this));
					
				}
			}//	end if button
		}//	end if
		
		
	}



	@Override
	public void rcvHidLongPushVal( final int bgro, final int button) {
		SystemUtils.Logger.debug("rekordbox","rcvHidLongPushVal playerid:" + bgro + " val:" + button);
		
		
		if (hubVisible) return;
		
		final boolean isPadSub = ((bgro==9)||(bgro==10));

		if (isPadSub) {
			if (button==1) {
				// While this flag is true, a back release (button 0) in rcvHidBackStatus is
				// ignored.
				hasPendingUpdate = true;
			
				if (listFragment!=null)
				   this.runOnUiThread(new SessionCheckTask(this));
			    
				
			} else {
				hasPendingUpdate = false;
			
			}//	end if button
		}//	end if
	}

	
	@Override
	public void rcvHidRotarySelectorVal( final int bgro, final int button) {
		SystemUtils.Logger.debug("rekordbox","rcvHidRotarySelectorVal playerid:" + bgro + " val:" + button);
		
		
		if (hubVisible)
			return;

	    final boolean isPadSub = ((bgro==9)||(bgro==10));

		if (isPadSub) {
            // A selector value of 0 is ignored. Any other value is passed to SelectSlotTask
            // unchanged.
            if (button==0)
                return;
			
			BaseListFragment fColorPicker = this.listFragment;
			if ((fColorPicker==null) || (!fColorPicker.isVisible()))
				return;
			
			this.runOnUiThread(new SelectSlotTask(this,button));
			
        }//	end if
		
	}
//	end method
	@Override
	public void rcvHidRotaryStatus( final int a, final int b) {
		SystemUtils.Logger.debug("rekordbox","rcvHidRotaryStatus playerid:" + a + " val:" + b);
		
		if (hubVisible)
			return;

		final int bgro = a;
		final boolean isPadSub = ((bgro==9)||(bgro==10));
		
		if (isPadSub) {
		
			// Only value 1 acts. Other values are ignored.
			if (b==1) {
			
				Runnable runnable = null;
				
				BaseListFragment fragment = listFragment;
				// With no visible list, slot selection requires the overlay frame to be visible.
				// With a visible list, the status toggles instead.
				if ((fragment==null) || (fragment.isVisible()==false)) {

					FrameLayout fr = overlayFrame;
					if ((fr==null) || (fr.getVisibility()!=View.VISIBLE))
						return;
					
					runnable = new SlotSelectTask(this,bgro);
					
				} else
					runnable = new ToggleTask(this,bgro);
					
				this.runOnUiThread(	runnable );

				
			}//	end if
			
		}//	end if
		
	}

	 
	@Override
	public void rcvHotcuebankRes( final int a, final int b) {
		
		
	}

	
	@Override
	public void rcvLinkFail( final int reasonCode, final boolean res) {
		
        SystemUtils.Logger.debug("rekordbox","rcvLinkFail reasonCode:" + reasonCode + " isCdjLink:" + res);
		
		
		if (hubVisible)
			return;
		
		// Only reason codes 0 and 1 are handled. The isCdjLink flag is logged but never affects
		// the outcome.
		switch (reasonCode) {
			case 0:
				
				this.runOnUiThread(new ConnectionMaxRunnable(this));
				break;
				
			case 1:
                this.runOnUiThread(new NoProductsCheckTask(this));
				break;

			default:
				break;
		
		}//	end switch
	}

	
	
	@Override
	public void rcvLinkMemberStatus( final int progress, final int max, final boolean b) {
		SystemUtils.Logger.debug("rekordbox","rcvLinkMemberStatus memid:" + progress + " systemManager:" + max + " connection:" + b);
		
		
		if (hubVisible) return;
		
		
		if ( b) {
			
			
			if ( (progress == 1) || (progress == 2) ) {
				// deviceType is only re-read from linkIo when the current type is CDJ_2000NXS and
				// the member id is 1 or 2.
				if ( RbmLinkType.DeviceType.CDJ_2000NXS.equals(deviceType) ) {
					
					if ( linkIo != null ) {
						
						deviceType = linkIo.getDeviceType();
						
						this.runOnUiThread(new ReleaseResourcesRunnable(this));
						
					}//	end if
					
				}//	end if
				
			}//	end if progress
			
		} else {
            // The disconnect runs on its own thread named "SERVER_DISCONNECT", not on the UI
            // thread.
            new Thread(new DisconnectRunnable(this,progress),"SERVER_DISCONNECT").start();
			
		}//	end if
		
		// Runs for both connect and disconnect member events.
		this.applyStatusDiff();
		
	}

	
	@Override
	public void rcvMusicDragdropRes( final int bgro, final int description) {
		SystemUtils.Logger.debug("rekordbox","rcvMusicDragdropRes playerno:" + bgro + " loadStatus:" + description);
		
		
		if (hubVisible)
			return;

       // refreshStatus runs for every result. The lock task runs only when loadStatus is 0.
       this.applyStatusDiff();
		
		if (description==0) {
			this.runOnUiThread(new LoadLockOnPlayerTask(this));
			
		}//	end if
		
	}

			
	@Override
	public void rcvMySystemStatus( final int pDirectory, final boolean netCon, final boolean isNetwork) {
		SystemUtils.Logger.debug("rekordbox","rcvMySystemStatus srcid:" + pDirectory + " connection:" + netCon + " isCdjNetwork:" + isNetwork);
		
		
		if (hubVisible)
			return;
		
		Runnable runnable = null;
		if (netCon) {
			
			// Requires linkIo and dbClientIo to be set when the connection comes up.
			playerId = linkIo.getRBMPlayerID();
		
            // Picks currentMode from the device type. Types not listed keep the previous mode.
            switch (deviceType) {
                case XDJ_AERO:
                    currentMode=3;
                    
                    break;
                    
                case XDJ_RX:
                case XDJ_RX2:
                case XDJ_RR:
                    currentMode=5;
                    break;

                    
                case XDJ_XZ:
                case CDJ_2000NXS:
                    currentMode=1;
                    
                    break;
                    
                default:
                    break;
            
            }//	end switch

			// The server and client are restarted first. The root list and the restarted flag are
			// set only after that.
			nativeIoBox.restartServerAndClient(playerId,app.getBrowseRecentDay());
			
			
			dbClientIo.setRootList();
			linkIo.setServerClientRestarted();
			
			runnable = new ConnectedRunnable(this);
			
		} else {
            runnable = new DisconnectedRunnable(this);
        }
		
		this.runOnUiThread(runnable);
		
		
	}

	
	@Override
	public void rcvMysettingReadreq( final int a, final int b) {
		
		
	}

	@Override
	public void rcvMysettingWritereq( final int a, final int b, final int c, final int[] d, final boolean[] e, final int[] f, final boolean[] g) {
		
		
	}

	
	@Override
	public void rcvPlayMusicChg( final int a, final int b, final int c) {
      	SystemUtils.Logger.debug("rekordbox","rcvPlayMusicChg srcplayer:" + a + " contentsplayer:" + b + " contentsid:" + c);
		
		if (hubVisible) return;
		
       this.applyStatusDiff();
	
	    
	}
//	end method
	
	@Override
	public void rcvPlayState( final int bgro, final int description) {
	   SystemUtils.Logger.debug("rekordbox","rcvPlayState playerno:" + bgro + " playState:" + description);
		
		if (hubVisible)
			return;

	   this.applyStatusDiff();
	    
	}

	
	@Override
	public void rcvRBMAuthentication() {
		SystemUtils.Logger.debug("rekordbox","rcvRBMAuthentication");
		
		if (hubVisible) return;

		
		// Notice states are cleared only when linkIo reports the RBM as not authenticated.
		if (linkIo.getRBMAuthenticated()==false) {
			
			this.dismissAllDialogs();
			 
		}//	end if
		
	}
//	end m
	
	@Override
	public void rcvRekordboxConnected( final boolean progress, final int max) {
		
		
	}

	
	@Override
	public void rcvRekordboxConnecting( final String isCompliant, final boolean isDownloaded) {
		
		
	}

	
	@Override
	public void rcvRemoteRes( final int a, final int description, final int problemVersion) {
		
		
		SystemUtils.Logger.debug("rekordbox","rcvRemoteRes - srcid:" + a + " type:"  + description  + " code:" + problemVersion);
		
	       	// Unlike the other callbacks, this one has no hubVisible check. Type 1 clears, type 0
	       	// with code 1 checks, and any other pair posts nothing.
	       	Runnable runnable  = null;

	  		if (1 == description) {
				runnable  = new MidiModeClearRunnable(this);
				
			} else if ( 0 == description) {
	 			
	 		 if ( 1 == problemVersion) {
	 			runnable  = new MidiModeCheckRunnable(this);
					
	 		}//	end if
	 			
			}//	end if
			
			if (runnable!=null)
				this.runOnUiThread( runnable );
				
	}

	
	@Override
	public void rcvRemoteStatus( final int a, final int b, final int c, final ChannelState d) {
		
		
		if (hubVisible) return;

		
		this.runOnUiThread(new DeviceStatusRunnable(this,d));
			
	}

	
	@Override
	public void rcvSreachResult( final int description) {
		
		SystemUtils.Logger.debug("rekordbox","rcvSreachResult result:" + description);
		
		if (hubVisible) return;
		
		
		boolean isNetwork = false;
           // isNetwork can only become true on SDK 11 or later. Below that, results 0 to 2 always
           // call startWifiLink and result 3 always notifies that no products were found.
           if (android.os.Build.VERSION.SDK_INT  >=11)
   	      isNetwork = wiredLinkIo.isConnectedWithProDJLink();
		
		deviceType = linkIo.getDeviceType();
		
		Runnable runnable = null;
		switch (description) {
			case 0:

		  		if (isNetwork) {
		  			runnable = new RetryConnectRunnable(this);
		  			
		  		} else {

		  			// Called directly in the callback, not posted to the UI thread. The same holds
		  			// for the other startWifiLink calls in this switch.
		  			startWifiLink();
				  			
				}//	end
				break;

			case 1:
				
				if (isNetwork) {
		            runnable = new ReconnectAfterResetRunnable(this);
				
				} else {
					
		  			startWifiLink();
					
				}//	end if
				
				
				break;

			case 2:
				
				
				if (isNetwork) {
					
					runnable  = new ReinitLinkRunnable(this);
					
				} else {
					
		  			startWifiLink();
					
				}//	end if
				
				
				break;

			case 3:
				
                if (isNetwork)
                    runnable = new StartupTask(this);
				            
                else
                    runnable = new NoProductsNotifyTask(this);
				
				
				break;

			default:
				
				break;
			}//	end switch
			
        
			
		// Unknown result codes and the startWifiLink branches leave runnable null, so nothing is
		// posted.
		if (runnable!=null)
			this.runOnUiThread(runnable);
			
	}

	
	@Override
	public void rcvUsbConnectStatus( final boolean isConnected) {
		 SystemUtils.Logger.debug("rekordbox","rcvUsbConnectStatus isConnected:" + isConnected);
		 SystemUtils.Logger.warn("rekordbox","isSwitchingClient:" + dialogShown);
		
		 if (hubVisible) return;

		if (isConnected) {
        	
			createNetworkClient();
	    	
			
		} else {

            // The client is released on USB disconnect only while dialogShown is false. The
            // disconnect task is also posted only when currentMode is a kind-4 list.
            if (dialogShown==false) {
                
    			releaseNetworkClient();
               
                if (ListKind.isKind4(currentMode)) {

                    this.runOnUiThread(new UsbDisconnectedTask(this));

                }//	end if
                
            }//	end if
	        
		}//	end if
	
	}


    // Tears down every view and helper object this activity holds. Each field is handled in one of
    // two ways. Some are released and then set to null. The rest are passed through a ViewUtils
    // helper, and its result is stored back in the same field. The null checks on the released
    // objects mean a second call skips anything already released.
    @Override // jp.selvedex.prosv.android.rbm.editlist.BaseActivity
    protected void onDestroyCleanup() {
        // Runs first, before any field below is cleared.
        removeDragImage();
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
        this.titleText = ViewUtils.clearAutoResizeTextView(this.titleText);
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
            this.listFragment.releaseResources();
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
