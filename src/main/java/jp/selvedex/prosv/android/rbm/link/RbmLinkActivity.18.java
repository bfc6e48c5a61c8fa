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
import jp.selvedex.prosv.android.rbm.editlist.CheckImageView;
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
 * The activity itself receives the link, wired link, DB server, DB client, wave progress, network
 * status and touch callbacks. The lint warning for handling onTouch without performClick is
 * suppressed.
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

    public static final int contentLayoutId = TrackInfoPanel.grayColor;

    // 背景色 RGB(32, 32, 32)
    private static final int backgroundColor = Color.argb(255, 32, 32, 32);
    // アクセントカラー RGB(55, 214, 254) - シアン
    public static final int accentColor = Color.argb(255, 55, 214, 254);

    // --- 接続タイプ ---
    RbmLinkType.ConnectionType connectionType = RbmLinkType.ConnectionType.NONE;

    // --- デバイスタイプ ---
    RbmLinkType.DeviceType deviceType = RbmLinkType.DeviceType.ANDROID;

    // --- Native レイヤーIO ---
    RbmLinkIo linkIo = null;
    RbmWiredLinkIo wiredLinkIo = null;
    DbServerIo dbServerIo = null;
    DbClientIo dbClientIo = null;
    DbClientIo dbClientAlt = null;  // もう一つのDB クライアント
    BeatAnalyzerIo beatAnalyzerIo = null;

    // --- ネットワーク状態監視 ---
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

    private BitmapImageView deviceIconView = null;

    private AutoResizeTextView deviceText = null;

    private WaveformView waveformView = null;

    private BitmapImageView artistIconView = null;

    private AutoResizeTextView artistText = null;

    private BitmapImageView albumIconView = null;

    private AutoResizeTextView albumText = null;

    private AutoResizeTextView bpmLabelView = null;

    private AutoResizeTextView bpmText = null;

    private AutoResizeTextView bpmUnitView = null;

    private RatingStarView[] centerArtwork = null;

    private AutoResizeTextView subInfoText = null;

    private AutoResizeTextView bottomPanel = null;

    private ImageView artworkView = null;

    private ImageView colorArtView = null;

    private AutoResizeTextView firstDetailText = null;
    private AutoResizeTextView secondDetailText = null;
    private AutoResizeTextView thirdDetailText = null;
    private ScrollView scrollView = null;
    private TextView messageText = null;
    private CheckImageView autoLoadCheckBox = null;

    private BitmapImageView bottomPanel2 = null;

    private FrameLayout contentContainer = null;

    private BitmapImageView aeroIcon = null;

    StateImageView[] aeroPadButtons = null;
    VisibleStateView[] aeroPadIndicators = null;
    ProgressBar[] deviceProgressBars = null;

    StateImageView[] cdjPadButtons = null;
    VisibleStateView[] cdjPadIndicators = null;

    private BitmapImageView bottomBar = null;

    ProgressBar[] cdjProgressBars = null;

    StateImageView[] altRowItems = null;

    VisibleStateView[] altRowIndicators = null;

    private BitmapImageView altIcon = null;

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

    private AutoResizeTextView dragLabelText = null;

    private ImageView dragImage = null;

    private WindowManager.LayoutParams windowParams = null;

    private Point screenSize = null;

    private Bitmap[] artworkBitmaps = null;

    private Thread workerThread = null;

    boolean hubVisible = false;

    // 640x920 基準の画面レイアウト矩形
    private static final class LayoutRects extends ScaledLayout {

        public ScaledLayoutParams background = null;
        public ScaledLayoutParams headerRect = null;

        /**
         * Fills every rect in 640x920 grid units. Apart from background and headerRect, the fields
         * assigned here are declared in ScaledLayout.
         */
        @Override
        protected void layoutLandscapeWideAlt() {
            // Base grid: 640x920
            background = baseScaler.rect(0, 0, 640, 920);
            headerRect = scaler.rect(0, 0, 640, 88);
            // The header (y 0 to 88), this area (88 to 824, since 88+736=824) and bottomBarRect
            // (824 to 920, since 824+96=920) stack to the full 920 height. If one of them changes
            // height, the others must shift with it.
            leftButton = scaler.rect(0, 88, 640, 736);
            // The title is inset 20 on each side of the 640 width (20+600=620).
            titleRect = scaler.rect(20, 5, 600, 64);

            // Each row puts a 36-square icon at x=42 and its text at x=86, 8 units past the icon.
            // In the 44-high rows the icon top is 4 below the text top, which centres it
            // ((44-36)/2).
            rightButton = scaler.rect(42, 79, 36, 36);
            firstRowText = scaler.rect(86, 75, 320, 48);
            secondRowIcon = scaler.rect(42, 122, 36, 36);
            secondRowText = scaler.rect(86, 118, 320, 44);
            centerButton = scaler.rect(42, 165, 36, 36);
            thirdRowText = scaler.rect(86, 161, 320, 44);

            // The three cells are separated by 1-unit gaps (43+70=113, 114+117=231, 232+174=406).
            // They end at 406, where the row texts end (86+320). The artwork column starts 10
            // units later, at 416.
            infoCellLeft = scaler.rect(43, 211, 70, 38);
            infoCellMiddle = scaler.rect(114, 211, 117, 38);
            infoCellRight = scaler.rect(232, 211, 174, 38);
            subInfoLabel = scaler.rect(42, 259, 73, 38);
            subInfoValue = scaler.rect(116, 259, 100, 38);
            fourthRowIcon = scaler.rect(42, 304, 36, 36);
            fourthRowText = scaler.rect(86, 300, 250, 44);
            smallIcon = scaler.rect(42, 353, 32, 32);
            smallLabel = scaler.rect(86, 357, 220, 24);
            messageArea = scaler.rect(41, 395, 570, 135);

            // The artwork column runs from 416 to 608. The label (120) plus the side label (72)
            // equal the 192-wide artwork.
            artworkLabel = scaler.rect(416, 75, 120, 38);
            artworkLabelSide = scaler.rect(536, 75, 72, 38);
            artworkRect = scaler.rect(416, 115, 192, 192);
            ratingStarRects = new ScaledLayoutParams[5];
            for (int i = 0; i < ratingStarRects.length; i++)
                ratingStarRects[i] = scaler.rect(i * 40 + 416, 324, 35, 35);

            // devicePanelRect covers y 0 to 776, leaving the last 144 units of the 920 grid below
            // it.
            devicePanelRect = scaler.rect(0, 0, 640, 776);
            deviceGroupRect = scaler.rect(140, 536, 360, 200);
            // The pair frames are 150 wide at x=140 and x=350, so together they fill
            // deviceGroupRect (140 to 500). The icons sit 25 in ((150-100)/2).
            pairIconRects = new ScaledLayoutParams[2];
            for (int di = 0; di < pairIconRects.length; di++)
                pairIconRects[di] = scaler.rect(di * 210 + 165, 566, 100, 100);
            pairFrameRects = new ScaledLayoutParams[2];
            for (int ei = 0; ei < pairFrameRects.length; ei++)
                pairFrameRects[ei] = scaler.rect(ei * 210 + 140, 536, 150, 200);
            // The badges step by 304 instead of 210, giving x=144 and x=448.
            pairBadgeRects = new ScaledLayoutParams[2];
            for (int fi = 0; fi < pairBadgeRects.length; fi++)
                pairBadgeRects[fi] = scaler.rect(fi * 304 + 144, 651, 56, 56);
            pairTopRects = new ScaledLayoutParams[2];
            for (int gi = 0; gi < pairTopRects.length; gi++)
                pairTopRects[gi] = scaler.rect(gi * 210 + 140, 406, 140, 126);
            pairTopInnerRects = new ScaledLayoutParams[2];
            for (int hi = 0; hi < pairTopInnerRects.length; hi++)
                pairTopInnerRects[hi] = scaler.rect(hi * 210 + 154, 430, 112, 56);
            // Every single, wide, triple and quad card takes its positions from its frame x. The
            // icon is at +20, which centres it ((140-100)/2). The badge is at +2, the label at +8
            // and the sub-label at +66. The top rect is at +0, and the inner top rect is at +14,
            // which centres it ((140-112)/2). Keep these offsets when a frame moves.
            singleIconRects = new ScaledLayoutParams[1];
            // The multiplier is 0 and the array holds one entry, so only x=270 is produced. The
            // other single arrays work the same way.
            for (int ii = 0; ii < singleIconRects.length; ii++)
                singleIconRects[ii] = scaler.rect(ii * 0 + 270, 572, 100, 100);
            singleFrameRects = new ScaledLayoutParams[1];
            // The frame runs from 250 to 390, which centres it on 320, half of 640.
            for (int ji = 0; ji < singleFrameRects.length; ji++)
                singleFrameRects[ji] = scaler.rect(ji * 0 + 250, 536, 140, 200);
            singleBadgeRects = new ScaledLayoutParams[1];
            for (int ki = 0; ki < singleBadgeRects.length; ki++)
                singleBadgeRects[ki] = scaler.rect(ki * 0 + 252, 651, 56, 56);
            singleLabelRects = new ScaledLayoutParams[1];
            for (int li = 0; li < singleLabelRects.length; li++)
                singleLabelRects[li] = scaler.rect(li * 0 + 258, 518, 44, 18);
            singleSubLabelRects = new ScaledLayoutParams[1];
            for (int mi = 0; mi < singleSubLabelRects.length; mi++)
                singleSubLabelRects[mi] = scaler.rect(mi * 0 + 250 + 66, 518, 66, 18);
            singleTopRects = new ScaledLayoutParams[1];
            for (int ni = 0; ni < singleTopRects.length; ni++)
                singleTopRects[ni] = scaler.rect(ni * 0 + 250, 406, 140, 126);
            singleTopInnerRects = new ScaledLayoutParams[1];
            for (int oi = 0; oi < singleTopInnerRects.length; oi++)
                singleTopInnerRects[oi] = scaler.rect(oi * 0 + 264, 430, 112, 56);
            // Wide layout: a step of 260 puts the frames at 120 and 380. This leaves 120 on both
            // sides (380+140=520, and 640-520=120).
            wideIconRects = new ScaledLayoutParams[2];
            for (int pi = 0; pi < wideIconRects.length; pi++)
                wideIconRects[pi] = scaler.rect(pi * 260 + 140, 572, 100, 100);
            wideFrameRects = new ScaledLayoutParams[2];
            for (int qi = 0; qi < wideFrameRects.length; qi++)
                wideFrameRects[qi] = scaler.rect(qi * 260 + 120, 536, 140, 200);
            wideBadgeRects = new ScaledLayoutParams[2];
            for (int ri = 0; ri < wideBadgeRects.length; ri++)
                wideBadgeRects[ri] = scaler.rect(ri * 260 + 122, 651, 56, 56);
            wideLabelRects = new ScaledLayoutParams[2];
            for (int si = 0; si < wideLabelRects.length; si++)
                wideLabelRects[si] = scaler.rect(si * 260 + 128, 518, 44, 18);
            wideSubLabelRects = new ScaledLayoutParams[2];
            for (int ti = 0; ti < wideSubLabelRects.length; ti++)
                wideSubLabelRects[ti] = scaler.rect(ti * 260 + 120 + 66, 518, 66, 18);
            wideTopRects = new ScaledLayoutParams[2];
            for (int ui = 0; ui < wideTopRects.length; ui++)
                wideTopRects[ui] = scaler.rect(ui * 260 + 120, 406, 140, 126);
            wideTopInnerRects = new ScaledLayoutParams[2];
            for (int vi = 0; vi < wideTopInnerRects.length; vi++)
                wideTopInnerRects[vi] = scaler.rect(vi * 260 + 134, 430, 112, 56);
            // Triple layout: a step of 195 puts the frames at 55, 250 and 445. The middle frame
            // matches the single frame, and 445+140=585 leaves 55 on the right.
            tripleIconRects = new ScaledLayoutParams[3];
            for (int wi = 0; wi < tripleIconRects.length; wi++)
                tripleIconRects[wi] = scaler.rect(wi * 195 + 75, 572, 100, 100);
            tripleFrameRects = new ScaledLayoutParams[3];
            for (int xi = 0; xi < tripleFrameRects.length; xi++)
                tripleFrameRects[xi] = scaler.rect(xi * 195 + 55, 536, 140, 200);
            tripleBadgeRects = new ScaledLayoutParams[3];
            for (int yi = 0; yi < tripleBadgeRects.length; yi++)
                tripleBadgeRects[yi] = scaler.rect(yi * 195 + 57, 651, 56, 56);
            tripleLabelRects = new ScaledLayoutParams[3];
            for (int zi = 0; zi < tripleLabelRects.length; zi++)
                tripleLabelRects[zi] = scaler.rect(zi * 195 + 63, 518, 44, 18);
            tripleSubLabelRects = new ScaledLayoutParams[3];
            for (int aai = 0; aai < tripleSubLabelRects.length; aai++)
                tripleSubLabelRects[aai] = scaler.rect(aai * 195 + 55 + 66, 518, 66, 18);
            tripleTopRects = new ScaledLayoutParams[3];
            for (int bai = 0; bai < tripleTopRects.length; bai++)
                tripleTopRects[bai] = scaler.rect(bai * 195 + 55, 406, 140, 126);
            tripleTopInnerRects = new ScaledLayoutParams[3];
            for (int cai = 0; cai < tripleTopInnerRects.length; cai++)
                tripleTopInnerRects[cai] = scaler.rect(cai * 195 + 69, 430, 112, 56);
            // Quad layout: a step of 156 puts the frames at 16, 172, 328 and 484. 484+140=624
            // leaves 16 on the right, matching the left margin.
            quadIconRects = new ScaledLayoutParams[4];
            for (int dai = 0; dai < quadIconRects.length; dai++)
                quadIconRects[dai] = scaler.rect(dai * 156 + 36, 572, 100, 100);
            quadFrameRects = new ScaledLayoutParams[4];
            for (int eai = 0; eai < quadFrameRects.length; eai++)
                quadFrameRects[eai] = scaler.rect(eai * 156 + 16, 536, 140, 200);
            quadBadgeRects = new ScaledLayoutParams[4];
            for (int fai = 0; fai < quadBadgeRects.length; fai++)
                quadBadgeRects[fai] = scaler.rect(fai * 156 + 18, 651, 56, 56);
            quadLabelRects = new ScaledLayoutParams[4];
            for (int gai = 0; gai < quadLabelRects.length; gai++)
                quadLabelRects[gai] = scaler.rect(gai * 156 + 24, 518, 44, 18);
            quadSubLabelRects = new ScaledLayoutParams[4];
            for (int hai = 0; hai < quadSubLabelRects.length; hai++)
                quadSubLabelRects[hai] = scaler.rect(hai * 156 + 16 + 66, 518, 66, 18);
            quadTopRects = new ScaledLayoutParams[4];
            for (int iai = 0; iai < quadTopRects.length; iai++)
                quadTopRects[iai] = scaler.rect(iai * 156 + 16, 406, 140, 126);
            quadTopInnerRects = new ScaledLayoutParams[4];
            for (int jai = 0; jai < quadTopInnerRects.length; jai++)
                quadTopInnerRects[jai] = scaler.rect(jai * 156 + 30, 430, 112, 56);
            // All seven arrays start with four null slots. The lines below fill slots 1 and 2 (the
            // inner pair inside quadGroupRect) and then slots 0 and 3. Any slot that is never
            // assigned stays null.
            quadGroupIconRects = new ScaledLayoutParams[4];
            quadGroupFrameRects = new ScaledLayoutParams[4];
            quadGroupBadgeRects = new ScaledLayoutParams[4];
            quadGroupLabelRects = new ScaledLayoutParams[4];
            quadGroupSubLabelRects = new ScaledLayoutParams[4];
            quadGroupTopRects = new ScaledLayoutParams[4];
            quadGroupTopInnerRects = new ScaledLayoutParams[4];

            quadGroupRect = scaler.rect(154, 518, 334, 210);
            quadGroupIconRects[1] = scaler.rect(170, 558, 100, 100);
            quadGroupIconRects[2] = scaler.rect(370, 558, 100, 100);
            quadGroupFrameRects[1] = scaler.rect(154, 518, 120, 210);
            quadGroupFrameRects[2] = scaler.rect(366, 518, 120, 210);
            quadGroupBadgeRects[1] = scaler.rect(161, 651, 56, 56);
            quadGroupBadgeRects[2] = scaler.rect(430, 651, 56, 56);
            quadGroupLabelRects[1] = scaler.rect(159, 518, 44, 18);
            quadGroupLabelRects[2] = scaler.rect(371, 518, 44, 18);
            quadGroupSubLabelRects[1] = scaler.rect(205, 518, 66, 18);
            quadGroupSubLabelRects[2] = scaler.rect(417, 518, 66, 18);
            quadGroupTopRects[1] = scaler.rect(144, 406, 140, 126);
            quadGroupTopRects[2] = scaler.rect(356, 406, 140, 126);
            quadGroupTopInnerRects[1] = scaler.rect(158, 430, 112, 56);
            quadGroupTopInnerRects[2] = scaler.rect(370, 430, 112, 56);
            // Slots 0 and 3 repeat quad slots 0 and 3 exactly (frames at x=16 and x=484). This
            // puts the outer cards where quadFrameRects[0] and [3] put them.
            quadGroupIconRects[0] = scaler.rect(36, 572, 100, 100);
            quadGroupIconRects[3] = scaler.rect(504, 572, 100, 100);
            quadGroupFrameRects[0] = scaler.rect(16, 536, 140, 200);
            quadGroupFrameRects[3] = scaler.rect(484, 536, 140, 200);
            quadGroupBadgeRects[0] = scaler.rect(18, 651, 56, 56);
            quadGroupBadgeRects[3] = scaler.rect(486, 651, 56, 56);
            quadGroupLabelRects[0] = scaler.rect(24, 518, 44, 18);
            quadGroupLabelRects[3] = scaler.rect(492, 518, 44, 18);
            quadGroupSubLabelRects[0] = scaler.rect(82, 518, 66, 18);
            quadGroupSubLabelRects[3] = scaler.rect(550, 518, 66, 18);
            quadGroupTopRects[0] = scaler.rect(16, 406, 140, 126);
            quadGroupTopRects[3] = scaler.rect(484, 406, 140, 126);
            quadGroupTopInnerRects[0] = scaler.rect(30, 430, 112, 56);
            quadGroupTopInnerRects[3] = scaler.rect(498, 430, 112, 56);
            // The pair group sits 14 lower than quadGroupRect (532 against 518), with frames at
            // the same x as quad slots 1 and 2. Frames and icons move down 14, labels and
            // sub-labels move down 24, and badges move down 19. The top rects keep y=406.
            pairGroupRect = scaler.rect(154, 532, 334, 210);
            pairGroupIconRects = new ScaledLayoutParams[2];
            pairGroupIconRects[0] = scaler.rect(170, 572, 100, 100);
            pairGroupIconRects[1] = scaler.rect(370, 572, 100, 100);
            pairGroupFrameRects = new ScaledLayoutParams[2];
            pairGroupFrameRects[0] = scaler.rect(154, 532, 120, 210);
            pairGroupFrameRects[1] = scaler.rect(366, 532, 120, 210);
            pairGroupBadgeRects = new ScaledLayoutParams[2];
            pairGroupBadgeRects[0] = scaler.rect(139, 670, 56, 56);
            pairGroupBadgeRects[1] = scaler.rect(454, 670, 56, 56);
            pairGroupLabelRects = new ScaledLayoutParams[2];
            pairGroupLabelRects[0] = scaler.rect(164, 542, 44, 18);
            pairGroupLabelRects[1] = scaler.rect(371, 542, 44, 18);
            pairGroupSubLabelRects = new ScaledLayoutParams[2];
            pairGroupSubLabelRects[0] = scaler.rect(210, 542, 66, 18);
            pairGroupSubLabelRects[1] = scaler.rect(417, 542, 66, 18);
            pairGroupTopRects = new ScaledLayoutParams[2];
            pairGroupTopRects[0] = scaler.rect(144, 406, 140, 126);
            pairGroupTopRects[1] = scaler.rect(356, 406, 140, 126);
            pairGroupTopInnerRects = new ScaledLayoutParams[2];
            pairGroupTopInnerRects[0] = scaler.rect(158, 430, 112, 56);
            pairGroupTopInnerRects[1] = scaler.rect(370, 430, 112, 56);
            // Two rows of 368 and four rows of 184 both add up to 736, the height of leftButton.
            // Their y starts at 0, not 88.
            halfRowRects = new ScaledLayoutParams[2];
            for (int bi = 0; bi < halfRowRects.length; bi++)
                halfRowRects[bi] = scaler.rect(0, bi * 368 + 0, 640, 368);
            halfRowIconRect = scaler.rect(10, 12, 160, 160);
            quarterRowRects = new ScaledLayoutParams[4];
            for (int ci = 0; ci < quarterRowRects.length; ci++)
                quarterRowRects[ci] = scaler.rect(0, ci * 184 + 0, 640, 184);
            quarterRowIconRect = scaler.rect(11, 10, 120, 120);
            bottomBarRect = scaler.rect(0, 824, 640, 96);
            fullContentRect = scaler.rect(0, 88, 640, 832);
            // The first card spans y 84 to 274 and ringTop spans 324 to 514, leaving a 50-unit gap
            // between them.
            firstCardRect = scaler.rect(18, 84, 604, 190);
            // ringBottom and ringCenter repeat ringLeft and ringRight value for value. These start
            // at 0,0, while the cards start at x=18.
            ringLeft = scaler.rect(0, 0, 604, 190);
            ringRight = scaler.rect(80, 20, 80, 150);
            ringTop = scaler.rect(18, 324, 604, 190);
            ringBottom = scaler.rect(0, 0, 604, 190);
            ringCenter = scaler.rect(80, 20, 80, 150);
            labelView = scaler.rect(18, 654, 604, 92);
            // valueView (x 247 to 607, y 680 to 720) lies inside labelView (x 18 to 622, y 654 to
            // 746).
            valueView = scaler.rect(247, 680, 360, 40);
            // From here on the values are assigned as plain numbers, not through scaler.rect.
            stateIndex = 170;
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
