package jp.selvedex.prosv.android.rbm.link;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import jp.selvedex.prosv.android.rbm.colorpicker.RatingStarView;
import jp.selvedex.prosv.android.rbm.colorpicker.TrackInfoPanel;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.BitmapImageView;
import jp.selvedex.prosv.android.rbm.editlist.CheckBoxView;
import jp.selvedex.prosv.android.rbm.network.NetworkStatusObserver;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayout;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;
import jp.selvedex.prosv.android.rbm.link.button.StateImageView;
import jp.selvedex.prosv.android.rbm.link.button.VisibleStateView;
import jp.selvedex.prosv.android.rbm.link.button.WaveformView;
import jp.selvedex.prosv.android.rbm.link.indicator.TrackInfoView;
import jp.selvedex.prosv.android.rbm.link.panel.LinkController;
import jp.selvedex.prosv.android.rbm.list.BaseListFragment;
import jp.selvedex.prosv.android.rbm.menubar.MenuToolBar;
import jp.selvedex.prosv.android.rbm.nativeio.BeatAnalyzerIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;
import jp.selvedex.prosv.android.rbm.nativeio.RbmWiredLinkIo;
import jp.selvedex.prosv.android.rbm.touch.ButtonGroupLayout;
import jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView;

/**
 * The class handles raw touches as a View.OnTouchListener, and this annotation turns off the
 * accessibility lint check for those handlers across the whole class.
 */
@SuppressLint("ClickableViewAccessibility")
public class RbmLinkActivity extends BaseActivity implements RbmLinkIo.OnLinkApiCallbackListener, NetworkStatusObserver.StatusListener, View.OnTouchListener, RbmWiredLinkIo.OnWiredLinkCallbackListener, DbServerIo.OnDBServerListener, DbClientIo.OnDBClientErrorHandler, BeatAnalyzerIo.OnWaveProgressListener {
    /**
     * This takes its value from TrackInfoPanel.grayColor, so the two stay equal.
     */
    public static final int contentLayoutId = TrackInfoPanel.grayColor;
    // Dark background color
    private static final int darkBackgroundColor = Color.argb(255, 32, 32, 32);
    // Accent color
    public static final int accentColor = Color.argb(255, 55, 214, 254);

    // Current connection type to a remote device
    RbmLinkType.ConnectionType connectionType = RbmLinkType.ConnectionType.NONE;

    // Device type of this app
    RbmLinkType.DeviceType deviceType = RbmLinkType.DeviceType.ANDROID;

    // Core native link objects and network status helper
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

    // State models and layout scaling helpers
    int currentMode = 1;
    TrackInfo trackInfo = null;
    boolean connected = false;
    private boolean hasPendingUpdate = false;
    private LayoutRects layoutRects = null;

    // Views of the link screen
    private FrameLayout overlayLayout = null;
    BaseTitleBarView devicePanel = null;
    private FrameLayout overlayFrame = null;
    private BitmapImageView deviceIconView = null;
    private AutoResizeTextView deviceNameText = null;
    private WaveformView waveformView = null;
    private BitmapImageView artistIconView = null;
    private AutoResizeTextView artistText = null;
    private BitmapImageView albumIconView = null;
    private AutoResizeTextView albumText = null;
    private AutoResizeTextView bpmLabelView = null;
    private AutoResizeTextView bpmText = null;
    private AutoResizeTextView bpmUnitView = null;
    private RatingStarView[] centerArtwork = null;
    private AutoResizeTextView infoLabelText = null;
    private AutoResizeTextView bottomPanel = null;
    private ImageView artworkView = null;
    private ImageView colorArtView = null;
    private AutoResizeTextView artworkCaptionText = null;
    private AutoResizeTextView artworkDetailText = null;
    private AutoResizeTextView statusText = null;
    private ScrollView scrollView = null;
    private TextView messageText = null;
    private CheckBoxView autoLoadCheckBox = null;
    private BitmapImageView footerImage = null;
    private FrameLayout contentContainer = null;
    private BitmapImageView aeroIcon = null;

    // Pad controls and related indicators
    StateImageView[] aeroPadButtons = null;
    VisibleStateView[] aeroPadIndicators = null;
    ProgressBar[] deviceProgressBars = null;
    StateImageView[] cdjPadButtons = null;
    VisibleStateView[] cdjPadIndicators = null;

    private BitmapImageView bottomBar = null;
    ProgressBar[] cdjProgressBars = null;
    StateImageView[] altRowItems = null;
    VisibleStateView[] altRowIndicators = null;
    private BitmapImageView lowerPanelImage = null;
    ProgressBar[] altProgressBars = null;
    StateImageView[] bottomGauges = null;

    VisibleStateView[] bottomPadOverlays = null;
    BitmapImageView[] bannerViews = null;
    MasterIndicatorView[] channelItems = null;
    BitmapImageView[] markerImages = null;
    AutoResizeTextView[] bottomHints = null;

    private FrameLayout blackOverlay = null;
    private TrackInfoView[] bottomIcons = null;
    LinkController connectionManager = null;
    private MenuToolBar analyzerController = null;
    private FrameLayout deviceSelectLayout = null;
    ButtonGroupLayout cdjConnectView = null;
    ButtonGroupLayout dataStore = null;
    AutoResizeButton connectionInfoView = null;
    private AutoResizeTextView connectionStatusText = null;

    // Drag image state and worker thread
    private ImageView dragImage = null;
    private WindowManager.LayoutParams windowParams = null;
    private Point screenSize = null;
    private Bitmap[] artworkBitmaps = null;
    private Thread workerThread = null;
    boolean hubVisible = false;

    /**
     * Scaled layout rectangles and text sizes for the link screen's views.
     */
    private static final class LayoutRects extends ScaledLayout {
        // Root background and header regions
        public ScaledLayoutParams background = null;
        public ScaledLayoutParams headerRect = null;

        @Override
        protected void layoutLandscapeWide() {
            // All rects below use a 640-wide design space. The full background is 640x1096 and is
            // scaled by fullScaler, while every other rect uses contentScaler.
            background = fullScaler.createParams(0, 0, 640, 1096);
            headerRect = contentScaler.createParams(0, 0, 640, 88);
            // The three regions stack to exactly 1096: the header covers y 0..88, this region
            // covers 88..1000 (912 tall), and footerRect starts at 1000 and adds 96. bodyRect
            // covers 88..1096 in one piece.
            leftButton = contentScaler.createParams(0, 88, 640, 912);

            // The title leaves 20 on each side (20 + 600 + 20 = 640) and sits within the 88-tall
            // header.
            titleRect = contentScaler.createParams(20, 5, 600, 64);
            rightButton = contentScaler.createParams(42, 79, 36, 36);
            // Each row has a 36x36 icon at x 42 and text at x 86, which is 8 past the icon's right
            // edge. In the 44-tall rows the icon's y is 4 below the text's y, so their centers
            // line up.
            firstRowText = contentScaler.createParams(86, 75, 320, 48);
            secondRowIcon = contentScaler.createParams(42, 122, 36, 36);
            secondRowText = contentScaler.createParams(86, 118, 320, 44);
            centerButton = contentScaler.createParams(42, 165, 36, 36);
            thirdRowText = contentScaler.createParams(86, 161, 320, 44);
            // The three info cells sit side by side with 1 px gaps: 43..113, 114..231 and
            // 232..406.
            infoLeftCell = contentScaler.createParams(43, 211, 70, 38);
            infoMiddleCell = contentScaler.createParams(114, 211, 117, 38);
            infoRightCell = contentScaler.createParams(232, 211, 174, 38);
            subInfoLabel = contentScaler.createParams(42, 259, 73, 38);
            subInfoValue = contentScaler.createParams(116, 259, 100, 38);
            fourthRowIcon = contentScaler.createParams(42, 304, 36, 36);
            fourthRowText = contentScaler.createParams(86, 300, 250, 44);
            // The 32-tall icon at y 353 and the 24-tall label at y 357 share a center line at 369.
            checkBoxIcon = contentScaler.createParams(42, 353, 32, 32);
            checkBoxLabel = contentScaler.createParams(86, 357, 220, 24);

            messageArea = contentScaler.createParams(41, 395, 570, 280);
            // The label (416..536) and the value (536..608) together fill the 192 width of
            // artworkRect below them. The left column's text ends at 406 (86 + 320), leaving a 10
            // px gap before this column.
            artworkLabel = contentScaler.createParams(416, 75, 120, 38);
            artworkValue = contentScaler.createParams(536, 75, 72, 38);
            artworkRect = contentScaler.createParams(416, 115, 192, 192);
            ratingIcons = new ScaledLayoutParams[5];
            for (int j = 0; j < ratingIcons.length; j++) {
                // Five 35-wide stars on a step of 40 leave 5 px gaps. They start at 416 and end at
                // 611.
                ratingIcons[j] = contentScaler.createParams(416 + j * 40, 324, 35, 35);
            }

            padPanelRect = contentScaler.createParams(0, 0, 640, 952);

            // dualPadArea spans x 140..500, covering both dual frames (140..290 and 350..500).
            dualPadArea = contentScaler.createParams(140, 715, 360, 200);
            dualButtons = new ScaledLayoutParams[2];
            for (int j = 0; j < dualButtons.length; j++)
            {
                // Dual frames are 150 wide, so the button offset is 25 rather than 20 to stay
                // centered. The buttons sit at 165 and 375 for frames at 140 and 350.
                dualButtons[j] = contentScaler.createParams(165 + j * 210, 745, 100, 100);
            }
            dualFrames = new ScaledLayoutParams[2];
            for (int j = 0; j < dualFrames.length; j++) {
                dualFrames[j] = contentScaler.createParams(140 + j * 210, 715, 150, 200);
            }
            dualBadges = new ScaledLayoutParams[2];
            for (int j = 0; j < dualBadges.length; j++) {
                // Badges here use a step of 304 rather than 210, which gives x 144 and 448.
                dualBadges[j] = contentScaler.createParams(144 + j * 304, 830, 56, 56);
            }
            dualPopups = new ScaledLayoutParams[2];
            for (int j = 0; j < dualPopups.length; j++) {
                dualPopups[j] = contentScaler.createParams(140 + j * 210, 585, 140, 126);
            }
            dualPopupBars = new ScaledLayoutParams[2];
            for (int j = 0; j < dualPopupBars.length; j++) {
                dualPopupBars[j] = contentScaler.createParams(154 + j * 210, 609, 112, 56);
            }
            singleButtons = new ScaledLayoutParams[1];
            for (int j = 0; j < singleButtons.length; j++) {
                // The j * 0 terms keep the single-pad loops in the same form as the others. Each
                // loop runs once at a fixed x.
                singleButtons[j] = contentScaler.createParams(270 + j * 0, 751, 100, 100);
            }
            singleFrames = new ScaledLayoutParams[1];
            for (int j = 0; j < singleFrames.length; j++) {
                singleFrames[j] = contentScaler.createParams(250 + j * 0, 715, 140, 200);
            }
            singleBadges = new ScaledLayoutParams[1];
            for (int j = 0; j < singleBadges.length; j++) {
                singleBadges[j] = contentScaler.createParams(252 + j * 0, 830, 56, 56);
            }
            singleLeftTags = new ScaledLayoutParams[1];
            for (int j = 0; j < singleLeftTags.length; j++) {
                singleLeftTags[j] = contentScaler.createParams(258 + j * 0, 697, 44, 18);
            }
            singleRightTags = new ScaledLayoutParams[1];
            for (int j = 0; j < singleRightTags.length; j++) {
                // The right tag's x is the frame's x plus 66: 250 + 66 = 316, so the tag reaches
                // 382, inside the frame's right edge at 390.
                singleRightTags[j] = contentScaler.createParams(250 + j * 0 + 66, 697, 66, 18);
            }
            singlePopups = new ScaledLayoutParams[1];
            for (int j = 0; j < singlePopups.length; j++) {
                singlePopups[j] = contentScaler.createParams(250 + j * 0, 585, 140, 126);
            }
            singlePopupBars = new ScaledLayoutParams[1];
            for (int j = 0; j < singlePopupBars.length; j++) {
                singlePopupBars[j] = contentScaler.createParams(264 + j * 0, 609, 112, 56);
            }
            pairButtons = new ScaledLayoutParams[2];
            for (int j = 0; j < pairButtons.length; j++) {
                pairButtons[j] = contentScaler.createParams(140 + j * 260, 751, 100, 100);
            }
            pairFrames = new ScaledLayoutParams[2];
            for (int j = 0; j < pairFrames.length; j++) {
                pairFrames[j] = contentScaler.createParams(120 + j * 260, 715, 140, 200);
            }
            pairBadges = new ScaledLayoutParams[2];
            for (int j = 0; j < pairBadges.length; j++) {
                pairBadges[j] = contentScaler.createParams(122 + j * 260, 830, 56, 56);
            }
            pairLeftTags = new ScaledLayoutParams[2];
            for (int j = 0; j < pairLeftTags.length; j++) {
                pairLeftTags[j] = contentScaler.createParams(128 + j * 260, 697, 44, 18);
            }
            pairRightTags = new ScaledLayoutParams[2];
            for (int j = 0; j < pairRightTags.length; j++) {
                pairRightTags[j] = contentScaler.createParams(120 + j * 260 + 66, 697, 66, 18);
            }
            pairPopups = new ScaledLayoutParams[2];
            for (int j = 0; j < pairPopups.length; j++) {
                pairPopups[j] = contentScaler.createParams(120 + j * 260, 585, 140, 126);
            }
            pairPopupBars = new ScaledLayoutParams[2];
            for (int j = 0; j < pairPopupBars.length; j++) {
                pairPopupBars[j] = contentScaler.createParams(134 + j * 260, 609, 112, 56);
            }
            tripleButtons = new ScaledLayoutParams[3];
            for (int j = 0; j < tripleButtons.length; j++) {
                // Every multi-pad row is centered on x 320. Here the frames sit at 55, 250 and
                // 445, so the row spans 55..585. The pair row (120..520) and the quad row
                // (16..624) follow the same rule.
                tripleButtons[j] = contentScaler.createParams(75 + j * 195, 751, 100, 100);
            }
            tripleFrames = new ScaledLayoutParams[3];
            for (int j = 0; j < tripleFrames.length; j++) {
                tripleFrames[j] = contentScaler.createParams(55 + j * 195, 715, 140, 200);
            }
            tripleBadges = new ScaledLayoutParams[3];
            for (int j = 0; j < tripleBadges.length; j++) {
                tripleBadges[j] = contentScaler.createParams(57 + j * 195, 830, 56, 56);
            }
            tripleLeftTags = new ScaledLayoutParams[3];
            for (int j = 0; j < tripleLeftTags.length; j++) {
                tripleLeftTags[j] = contentScaler.createParams(63 + j * 195, 697, 44, 18);
            }
            tripleRightTags = new ScaledLayoutParams[3];
            for (int j = 0; j < tripleRightTags.length; j++) {
                tripleRightTags[j] = contentScaler.createParams(55 + j * 195 + 66, 697, 66, 18);
            }
            triplePopups = new ScaledLayoutParams[3];
            for (int j = 0; j < triplePopups.length; j++) {
                triplePopups[j] = contentScaler.createParams(55 + j * 195, 585, 140, 126);
            }
            triplePopupBars = new ScaledLayoutParams[3];
            for (int j = 0; j < triplePopupBars.length; j++) {
                triplePopupBars[j] = contentScaler.createParams(69 + j * 195, 609, 112, 56);
            }
            // Within each 140-wide frame, every part sits at a fixed offset from the frame's x:
            // the button at +20 (100 wide, centered), the badge at +2, the left tag at +8, the
            // right tag at +66, the popup at +0 and the popup bar at +14 (112 wide, centered in
            // the 140-wide popup). Changing a step means changing it in all seven loops of the
            // group.
            quadButtons = new ScaledLayoutParams[4];
            for (int j = 0; j < quadButtons.length; j++) {
                quadButtons[j] = contentScaler.createParams(36 + j * 156, 751, 100, 100);
            }
            quadFrames = new ScaledLayoutParams[4];
            for (int j = 0; j < quadFrames.length; j++) {
                // A step of 156 with 140-wide frames leaves a 16 gap between frames. The frames
                // sit at 16, 172, 328 and 484 and end at 624, giving a 16 margin on each side.
                quadFrames[j] = contentScaler.createParams(16 + j * 156, 715, 140, 200);
            }
            quadBadges = new ScaledLayoutParams[4];
            for (int j = 0; j < quadBadges.length; j++) {
                quadBadges[j] = contentScaler.createParams(18 + j * 156, 830, 56, 56);
            }
            quadLeftTags = new ScaledLayoutParams[4];
            for (int j = 0; j < quadLeftTags.length; j++) {
                quadLeftTags[j] = contentScaler.createParams(24 + j * 156, 697, 44, 18);
            }
            quadRightTags = new ScaledLayoutParams[4];
            for (int j = 0; j < quadRightTags.length; j++) {
                quadRightTags[j] = contentScaler.createParams(16 + j * 156 + 66, 697, 66, 18);
            }
            quadPopups = new ScaledLayoutParams[4];
            for (int j = 0; j < quadPopups.length; j++) {
                quadPopups[j] = contentScaler.createParams(16 + j * 156, 585, 140, 126);
            }
            quadPopupBars = new ScaledLayoutParams[4];
            for (int j = 0; j < quadPopupBars.length; j++) {
                quadPopupBars[j] = contentScaler.createParams(30 + j * 156, 609, 112, 56);
            }
            // Slots 1 and 2 are the inner pair, placed higher at y 518 in 120-wide frames. Slots 0
            // and 3 sit lower at y 536 and reuse the quad row's outer x positions, 16 and 484.
            // These arrays are filled by index, not in a loop, so any index left unassigned would
            // stay null.
            quadGridButtons = new ScaledLayoutParams[4];
            quadGridFrames = new ScaledLayoutParams[4];
            quadGridBadges = new ScaledLayoutParams[4];
            quadGridLeftTags = new ScaledLayoutParams[4];
            quadGridRightTags = new ScaledLayoutParams[4];
            quadGridPopups = new ScaledLayoutParams[4];
            quadGridPopupBars = new ScaledLayoutParams[4];
            quadGridArea = contentScaler.createParams(154, 518, 334, 210);
            quadGridButtons[1] = contentScaler.createParams(170, 558, 100, 100);
            quadGridButtons[2] = contentScaler.createParams(370, 558, 100, 100);
            quadGridFrames[1] = contentScaler.createParams(154, 518, 120, 210);
            quadGridFrames[2] = contentScaler.createParams(366, 518, 120, 210);
            quadGridBadges[1] = contentScaler.createParams(161, 651, 56, 56);
            quadGridBadges[2] = contentScaler.createParams(430, 651, 56, 56);
            quadGridLeftTags[1] = contentScaler.createParams(159, 518, 44, 18);
            quadGridLeftTags[2] = contentScaler.createParams(371, 518, 44, 18);
            quadGridRightTags[1] = contentScaler.createParams(205, 518, 66, 18);
            quadGridRightTags[2] = contentScaler.createParams(417, 518, 66, 18);
            quadGridPopups[1] = contentScaler.createParams(144, 406, 140, 126);
            quadGridPopups[2] = contentScaler.createParams(356, 406, 140, 126);
            quadGridPopupBars[1] = contentScaler.createParams(158, 430, 112, 56);
            quadGridPopupBars[2] = contentScaler.createParams(370, 430, 112, 56);
            quadGridButtons[0] = contentScaler.createParams(36, 572, 100, 100);
            quadGridButtons[3] = contentScaler.createParams(504, 572, 100, 100);
            quadGridFrames[0] = contentScaler.createParams(16, 536, 140, 200);
            quadGridFrames[3] = contentScaler.createParams(484, 536, 140, 200);
            quadGridBadges[0] = contentScaler.createParams(18, 651, 56, 56);
            quadGridBadges[3] = contentScaler.createParams(486, 651, 56, 56);
            quadGridLeftTags[0] = contentScaler.createParams(24, 518, 44, 18);
            quadGridLeftTags[3] = contentScaler.createParams(492, 518, 44, 18);
            quadGridRightTags[0] = contentScaler.createParams(82, 518, 66, 18);
            quadGridRightTags[3] = contentScaler.createParams(550, 518, 66, 18);
            quadGridPopups[0] = contentScaler.createParams(16, 406, 140, 126);
            quadGridPopups[3] = contentScaler.createParams(484, 406, 140, 126);
            quadGridPopupBars[0] = contentScaler.createParams(30, 430, 112, 56);
            quadGridPopupBars[3] = contentScaler.createParams(498, 430, 112, 56);
            // The pair grid reuses the quad grid's inner frame x positions (154 and 366) one band
            // lower, at y 708 instead of 518.
            pairGridArea = contentScaler.createParams(154, 708, 334, 210);
            pairGridButtons = new ScaledLayoutParams[2];
            pairGridButtons[0] = contentScaler.createParams(170, 748, 100, 100);
            pairGridButtons[1] = contentScaler.createParams(370, 748, 100, 100);
            pairGridFrames = new ScaledLayoutParams[2];
            pairGridFrames[0] = contentScaler.createParams(154, 708, 120, 210);
            pairGridFrames[1] = contentScaler.createParams(366, 708, 120, 210);
            pairGridBadges = new ScaledLayoutParams[2];
            pairGridBadges[0] = contentScaler.createParams(139, 846, 56, 56);
            pairGridBadges[1] = contentScaler.createParams(454, 846, 56, 56);
            pairGridLeftTags = new ScaledLayoutParams[2];
            pairGridLeftTags[0] = contentScaler.createParams(164, 718, 44, 18);
            pairGridLeftTags[1] = contentScaler.createParams(371, 718, 44, 18);
            pairGridRightTags = new ScaledLayoutParams[2];
            pairGridRightTags[0] = contentScaler.createParams(210, 718, 66, 18);
            pairGridRightTags[1] = contentScaler.createParams(417, 718, 66, 18);
            pairGridPopups = new ScaledLayoutParams[2];
            pairGridPopups[0] = contentScaler.createParams(144, 582, 140, 126);
            pairGridPopups[1] = contentScaler.createParams(356, 582, 140, 126);
            pairGridPopupBars = new ScaledLayoutParams[2];
            pairGridPopupBars[0] = contentScaler.createParams(158, 606, 112, 56);
            pairGridPopupBars[1] = contentScaler.createParams(370, 606, 112, 56);
            halfPanels = new ScaledLayoutParams[2];
            for (int j = 0; j < halfPanels.length; j++) {
                // Two 456-tall panels at y 0 and 456 add up to 912, the height of leftButton, so
                // these y values read as offsets inside that region. halfPanelIcon is likewise
                // relative to one panel.
                halfPanels[j] = contentScaler.createParams(0, 456 * j + 0, 640, 456);
            }
            halfPanelIcon = contentScaler.createParams(10, 12, 160, 160);
            quarterPanels = new ScaledLayoutParams[4];
            for (int j = 0; j < quarterPanels.length; j++) {
                // Four 228-tall panels also add up to 912. Keep 4 * 228 equal to the parent height
                // if either value changes.
                quarterPanels[j] = contentScaler.createParams(0, 228 * j + 0, 640, 228);
            }
            quarterPanelIcon = contentScaler.createParams(11, 10, 120, 120);
            footerRect = contentScaler.createParams(0, 1000, 640, 96);
            bodyRect = contentScaler.createParams(0, 88, 640, 1008);
            // The card is 604 wide at x 18, leaving 18 on both sides. ringLeft and ringBottom have
            // the card's size at 0,0, so they read as card-relative.
            cardRect = contentScaler.createParams(18, 172, 604, 190);
            ringLeft = contentScaler.createParams(0, 0, 604, 190);
            ringRight = contentScaler.createParams(80, 20, 80, 150);
            // The second card starts at 412, which leaves a 50 gap after the first card ends at
            // 172 + 190 = 362.
            ringTop = contentScaler.createParams(18, 412, 604, 190);
            ringBottom = contentScaler.createParams(0, 0, 604, 190);
            ringCenter = contentScaler.createParams(80, 20, 80, 150);
            labelView = contentScaler.createParams(18, 830, 604, 92);
            // valueView spans x 247..607, inside labelView's 18..622 band.
            valueView = contentScaler.createParams(247, 856, 360, 40);
            stateIndex = 160;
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
            progress = 30.0f;
            width = 30.0f;
            height = 30.0f;
            depth = 25.0f;
        }
    }

}
