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
import jp.selvedex.prosv.android.rbm.editlist.StateImageView;
import jp.selvedex.prosv.android.rbm.network.NetworkStatusObserver;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayout;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;
import jp.selvedex.prosv.android.rbm.link.button.PadImageView;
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
 * Receives callbacks through every interface it implements: link, wired link, DB server, DB client
 * errors, network status, wave progress and touch. The lint suppression is for the touch listener,
 * since Android lint flags touch handlers that do not also go through performClick.
 */
@SuppressLint({"ClickableViewAccessibility"})
public class RbmLinkActivity extends BaseActivity implements RbmLinkIo.OnLinkApiCallbackListener, NetworkStatusObserver.StatusListener, View.OnTouchListener, RbmWiredLinkIo.OnWiredLinkCallbackListener, DbServerIo.OnDBServerListener, DbClientIo.OnDBClientErrorHandler, BeatAnalyzerIo.OnWaveProgressListener {

    // Takes its value from TrackInfoPanel.grayColor, so changing that constant also changes this
    // one.
    public static final int contentLayoutId = TrackInfoPanel.grayColor;
    // Opaque dark grey, 0xFF202020.
    private static final int backgroundColor = Color.argb( 255, 32, 32, 32 );
    // Opaque, 0xFF37D6FE. It is public, so other classes can read the same tint.
    public static final int accentColor = Color.argb( 255, 55, 214, 254 );

    // Defaults in place before any connection state is assigned.
    RbmLinkType.ConnectionType connectionType = RbmLinkType.ConnectionType.NONE;
    RbmLinkType.DeviceType deviceType = RbmLinkType.DeviceType.ANDROID;

    // These handles stay null until they are assigned, so any use has to allow for null.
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

    // Layout table for the link screen that fills the inherited rectangle fields on a 960x600
    // grid. Most slot groups share the same rows: panels at y 117, inner panels at 141, labels and
    // values at 225, frames at 243, icons at 279 and badges at 358.
    private static final class LayoutRects extends ScaledLayout {
        public ScaledLayoutParams background = null;
        public ScaledLayoutParams headerRect = null;

        // Rectangles are given on a 960x600 base grid and scaled by the bounds helpers.
        @Override
        protected void layoutLandscapeAlt() {
            // Only the background goes through primaryBounds; every other rectangle goes through
            // secondaryBounds, so changing one helper leaves the other set in place. Vertical
            // bands: header 0-88, body 88-504, bottom bar 504-600.
            background = primaryBounds.makeParams(0, 0, 960, 600);
            headerRect = secondaryBounds.makeParams(0, 0, 960, 88);
            bodyRect = secondaryBounds.makeParams(0, 88, 960, 416);
            // 20 + 920 + 20 = 960, which leaves an equal 20-unit margin on each side.
            leftButton = secondaryBounds.makeParams(20, 2, 920, 48);
            rightButton = secondaryBounds.makeParams(36, 60, 36, 36);
            topRowText = secondaryBounds.makeParams(80, 56, 260, 48);
            middleRowIcon = secondaryBounds.makeParams(36, 103, 36, 36);
            middleRowText = secondaryBounds.makeParams(80, 99, 260, 44);
            centerButton = secondaryBounds.makeParams(36, 146, 36, 36);
            bottomRowText = secondaryBounds.makeParams(80, 142, 260, 44);
            infoLabel = secondaryBounds.makeParams(350, 66, 51, 38);
            infoValue = secondaryBounds.makeParams(402, 66, 85, 38);
            infoWide = secondaryBounds.makeParams(350, 105, 170, 38);
            infoSubLabel = secondaryBounds.makeParams(350, 148, 65, 38);
            infoSubValue = secondaryBounds.makeParams(416, 148, 75, 38);
            ratingStars = new ScaledLayoutParams[5];
            for (int i = 0; i < ratingStars.length; i++) {
                // Each star is 35 wide with a 5 gap, a step of 40: x = 520, 560, 600, 640, 680,
                // and the last one ends at 715.
                ratingStars[i] = secondaryBounds.makeParams(520 + i * (35 + 5), 60, 35, 35);
            }
            rightRowIcon = secondaryBounds.makeParams(520, 103, 36, 36);
            rightRowText = secondaryBounds.makeParams(557, 99, 235, 44);
            rightSubIcon = secondaryBounds.makeParams(520, 150, 32, 32);
            rightSubText = secondaryBounds.makeParams(564, 154, 192, 24);
            artworkLabel = secondaryBounds.makeParams(797, 56, 90, 21);
            artworkValue = secondaryBounds.makeParams(888, 56, 60, 21);
            artworkRect = secondaryBounds.makeParams(815, 78, 108, 108);
            footerLine = secondaryBounds.makeParams(36, 186, 888, 38);
            overlayArea = secondaryBounds.makeParams(0, 0, 960, 456);
            dialogArea = secondaryBounds.makeParams(300, 243, 360, 200);
            pairIcons = new ScaledLayoutParams[2];
            for (int i = 0; i < pairIcons.length; i++) {
                // Each icon is centred in its frame. Frame 300-450 and icon 325-425 both centre at
                // 375; the second slot shifts by 210 and centres at 585.
                pairIcons[i] = secondaryBounds.makeParams(325 + i * 210, 273, 100, 100);
            }
            pairFrames = new ScaledLayoutParams[2];
            for (int i = 0; i < pairFrames.length; i++) {
                pairFrames[i] = secondaryBounds.makeParams(300 + i * 210, 243, 150, 200);
            }
            pairBadges = new ScaledLayoutParams[2];
            for (int i = 0; i < pairBadges.length; i++) {
                pairBadges[i] = secondaryBounds.makeParams(304 + i * 304, 358, 56, 56);
            }
            pairPanels = new ScaledLayoutParams[2];
            for (int i = 0; i < pairPanels.length; i++) {
                pairPanels[i] = secondaryBounds.makeParams(300 + i * 210, 117, 140, 126);
            }
            pairPanelInners = new ScaledLayoutParams[2];
            for (int i = 0; i < pairPanelInners.length; i++) {
                pairPanelInners[i] = secondaryBounds.makeParams(314 + i * 210, 141, 112, 56);
            }
            singleIcons = new ScaledLayoutParams[1];
            for (int i = 0; i < singleIcons.length; i++) {
                singleIcons[i] = secondaryBounds.makeParams(430 + i * 0, 279, 100, 100);
            }
            singleFrames = new ScaledLayoutParams[1];
            for (int i = 0; i < singleFrames.length; i++) {
                // The single frame runs from 410 to 550 and is centred at 480, the middle of the
                // 960 grid; the icon at 430-530 has the same centre. The i * 0 term puts every
                // index at the same x, and with length 1 only index 0 exists.
                singleFrames[i] = secondaryBounds.makeParams(410 + i * 0, 243, 140, 200);
            }
            singleBadges = new ScaledLayoutParams[1];
            for (int i = 0; i < singleBadges.length; i++) {
                singleBadges[i] = secondaryBounds.makeParams(412 + i * 0, 358, 56, 56);
            }
            singleLabels = new ScaledLayoutParams[1];
            for (int i = 0; i < singleLabels.length; i++) {
                singleLabels[i] = secondaryBounds.makeParams(418 + i * 0, 225, 44, 18);
            }
            singleValues = new ScaledLayoutParams[1];
            for (int i = 0; i < singleValues.length; i++) {
                // Values start 66 to the right of the frame's left edge: the label spans 418-462
                // and the value spans 476-542.
                singleValues[i] = secondaryBounds.makeParams(410 + i * 0 + 66, 225, 66, 18);
            }
            singlePanels = new ScaledLayoutParams[1];
            for (int i = 0; i < singlePanels.length; i++) {
                singlePanels[i] = secondaryBounds.makeParams(410 + i * 0, 117, 140, 126);
            }
            singlePanelInners = new ScaledLayoutParams[1];
            for (int i = 0; i < singlePanelInners.length; i++) {
                singlePanelInners[i] = secondaryBounds.makeParams(424 + i * 0, 141, 112, 56);
            }
            dualIcons = new ScaledLayoutParams[2];
            for (int i = 0; i < dualIcons.length; i++) {
                dualIcons[i] = secondaryBounds.makeParams(260 + i * 340, 279, 100, 100);
            }
            dualFrames = new ScaledLayoutParams[2];
            for (int i = 0; i < dualFrames.length; i++) {
                // Dual frames sit at 240-380 and 580-720. Their centres, 310 and 650, add up to
                // 960, so the pair mirrors around the grid centre.
                dualFrames[i] = secondaryBounds.makeParams(240 + i * 340, 243, 140, 200);
            }
            dualBadges = new ScaledLayoutParams[2];
            for (int i = 0; i < dualBadges.length; i++) {
                dualBadges[i] = secondaryBounds.makeParams(242 + i * 340, 358, 56, 56);
            }
            dualLabels = new ScaledLayoutParams[2];
            for (int i = 0; i < dualLabels.length; i++) {
                dualLabels[i] = secondaryBounds.makeParams(248 + i * 340, 225, 44, 18);
            }
            dualValues = new ScaledLayoutParams[2];
            for (int i = 0; i < dualValues.length; i++) {
                dualValues[i] = secondaryBounds.makeParams(240 + i * 340 + 66, 225, 66, 18);
            }
            dualPanels = new ScaledLayoutParams[2];
            for (int i = 0; i < dualPanels.length; i++) {
                dualPanels[i] = secondaryBounds.makeParams(240 + i * 340, 117, 140, 126);
            }
            dualPanelInners = new ScaledLayoutParams[2];
            for (int i = 0; i < dualPanelInners.length; i++) {
                dualPanelInners[i] = secondaryBounds.makeParams(254 + i * 340, 141, 112, 56);
            }
            tripleIcons = new ScaledLayoutParams[3];
            for (int i = 0; i < tripleIcons.length; i++) {
                tripleIcons[i] = secondaryBounds.makeParams(160 + i * 270, 279, 100, 100);
            }
            tripleFrames = new ScaledLayoutParams[3];
            for (int i = 0; i < tripleFrames.length; i++) {
                // Triple frames start at 140, 410 and 680. The middle one matches the single
                // layout at 410-550, and the outer centres, 210 and 750, mirror around 480.
                tripleFrames[i] = secondaryBounds.makeParams(140 + i * 270, 243, 140, 200);
            }
            tripleBadges = new ScaledLayoutParams[3];
            for (int i = 0; i < tripleBadges.length; i++) {
                tripleBadges[i] = secondaryBounds.makeParams(142 + i * 270, 358, 56, 56);
            }
            tripleLabels = new ScaledLayoutParams[3];
            for (int i = 0; i < tripleLabels.length; i++) {
                tripleLabels[i] = secondaryBounds.makeParams(148 + i * 270, 225, 44, 18);
            }
            tripleValues = new ScaledLayoutParams[3];
            for (int i = 0; i < tripleValues.length; i++) {
                tripleValues[i] = secondaryBounds.makeParams(140 + i * 270 + 66, 225, 66, 18);
            }
            triplePanels = new ScaledLayoutParams[3];
            for (int i = 0; i < triplePanels.length; i++) {
                triplePanels[i] = secondaryBounds.makeParams(140 + i * 270, 117, 140, 126);
            }
            triplePanelInners = new ScaledLayoutParams[3];
            for (int i = 0; i < triplePanelInners.length; i++) {
                triplePanelInners[i] = secondaryBounds.makeParams(154 + i * 270, 141, 112, 56);
            }
            quadIcons = new ScaledLayoutParams[4];
            for (int i = 0; i < quadIcons.length; i++) {
                quadIcons[i] = secondaryBounds.makeParams(136 + i * 196, 279, 100, 100);
            }
            quadFrames = new ScaledLayoutParams[4];
            for (int i = 0; i < quadFrames.length; i++) {
                // Quad frames start at 116, 312, 508 and 704 and are 140 wide. The last ends at
                // 844, leaving 116 on each side of the 960 grid.
                quadFrames[i] = secondaryBounds.makeParams(116 + i * 196, 243, 140, 200);
            }
            quadBadges = new ScaledLayoutParams[4];
            for (int i = 0; i < quadBadges.length; i++) {
                quadBadges[i] = secondaryBounds.makeParams(118 + i * 196, 358, 56, 56);
            }
            quadLabels = new ScaledLayoutParams[4];
            for (int i = 0; i < quadLabels.length; i++) {
                quadLabels[i] = secondaryBounds.makeParams(124 + i * 196, 225, 44, 18);
            }
            quadValues = new ScaledLayoutParams[4];
            for (int i = 0; i < quadValues.length; i++) {
                quadValues[i] = secondaryBounds.makeParams(116 + i * 196 + 66, 225, 66, 18);
            }
            quadPanels = new ScaledLayoutParams[4];
            for (int i = 0; i < quadPanels.length; i++) {
                quadPanels[i] = secondaryBounds.makeParams(116 + i * 196, 117, 140, 126);
            }
            quadPanelInners = new ScaledLayoutParams[4];
            for (int i = 0; i < quadPanelInners.length; i++) {
                quadPanelInners[i] = secondaryBounds.makeParams(130 + i * 196, 141, 112, 56);
            }
            // All four spread slots are assigned below, slots 1 and 2 first. Slots 0 and 3 repeat
            // the quad group's outer positions, with frames at 116 and 704. The inner pair is
            // narrower (120 wide) at 314 and 526, inside spreadArea, which runs from 314 to 648.
            spreadIcons = new ScaledLayoutParams[4];
            spreadFrames = new ScaledLayoutParams[4];
            spreadBadges = new ScaledLayoutParams[4];
            spreadLabels = new ScaledLayoutParams[4];
            spreadValues = new ScaledLayoutParams[4];
            spreadPanels = new ScaledLayoutParams[4];
            spreadPanelInners = new ScaledLayoutParams[4];
            spreadArea = secondaryBounds.makeParams(314, 225, 334, 210);
            spreadIcons[1] = secondaryBounds.makeParams(330, 265, 100, 100);
            spreadIcons[2] = secondaryBounds.makeParams(530, 265, 100, 100);
            spreadFrames[1] = secondaryBounds.makeParams(314, 225, 120, 210);
            spreadFrames[2] = secondaryBounds.makeParams(526, 225, 120, 210);
            spreadBadges[1] = secondaryBounds.makeParams(321, 358, 56, 56);
            spreadBadges[2] = secondaryBounds.makeParams(590, 358, 56, 56);
            spreadLabels[1] = secondaryBounds.makeParams(319, 225, 44, 18);
            spreadLabels[2] = secondaryBounds.makeParams(531, 225, 44, 18);
            spreadValues[1] = secondaryBounds.makeParams(365, 225, 66, 18);
            spreadValues[2] = secondaryBounds.makeParams(577, 225, 66, 18);
            spreadPanels[1] = secondaryBounds.makeParams(304, 113, 140, 126);
            spreadPanels[2] = secondaryBounds.makeParams(516, 113, 140, 126);
            spreadPanelInners[1] = secondaryBounds.makeParams(318, 137, 112, 56);
            spreadPanelInners[2] = secondaryBounds.makeParams(530, 137, 112, 56);
            spreadIcons[0] = secondaryBounds.makeParams(136, 279, 100, 100);
            spreadIcons[3] = secondaryBounds.makeParams(724, 279, 100, 100);
            spreadFrames[0] = secondaryBounds.makeParams(116, 243, 140, 200);
            spreadFrames[3] = secondaryBounds.makeParams(704, 243, 140, 200);
            spreadBadges[0] = secondaryBounds.makeParams(118, 358, 56, 56);
            spreadBadges[3] = secondaryBounds.makeParams(706, 358, 56, 56);
            spreadLabels[0] = secondaryBounds.makeParams(124, 225, 44, 18);
            spreadLabels[3] = secondaryBounds.makeParams(712, 225, 44, 18);
            spreadValues[0] = secondaryBounds.makeParams(182, 225, 66, 18);
            spreadValues[3] = secondaryBounds.makeParams(770, 225, 66, 18);
            spreadPanels[0] = secondaryBounds.makeParams(116, 117, 140, 126);
            spreadPanels[3] = secondaryBounds.makeParams(704, 117, 140, 126);
            spreadPanelInners[0] = secondaryBounds.makeParams(130, 141, 112, 56);
            spreadPanelInners[3] = secondaryBounds.makeParams(718, 141, 112, 56);
            // Both link frames, 348-444 and 514-610, lie inside linkArea, which spans 346 to 614.
            linkArea = secondaryBounds.makeParams(346, 272, 268, 168);
            linkIcons = new ScaledLayoutParams[2];
            linkIcons[0] = secondaryBounds.makeParams(360, 306, 80, 80);
            linkIcons[1] = secondaryBounds.makeParams(518, 306, 80, 80);
            linkFrames = new ScaledLayoutParams[2];
            linkFrames[0] = secondaryBounds.makeParams(348, 272, 96, 168);
            linkFrames[1] = secondaryBounds.makeParams(514, 272, 96, 168);
            linkBadges = new ScaledLayoutParams[2];
            linkBadges[0] = secondaryBounds.makeParams(334, 372, 44, 44);
            linkBadges[1] = secondaryBounds.makeParams(580, 372, 44, 44);
            linkLabels = new ScaledLayoutParams[2];
            linkLabels[0] = secondaryBounds.makeParams(354, 282, 35, 14);
            linkLabels[1] = secondaryBounds.makeParams(519, 282, 35, 14);
            linkValues = new ScaledLayoutParams[2];
            linkValues[0] = secondaryBounds.makeParams(390, 282, 52, 14);
            linkValues[1] = secondaryBounds.makeParams(555, 282, 52, 14);
            linkPanels = new ScaledLayoutParams[2];
            linkPanels[0] = secondaryBounds.makeParams(338, 172, 112, 100);
            linkPanels[1] = secondaryBounds.makeParams(508, 172, 112, 100);
            linkPanelInners = new ScaledLayoutParams[2];
            linkPanelInners[0] = secondaryBounds.makeParams(344, 188, 100, 44);
            linkPanelInners[1] = secondaryBounds.makeParams(514, 188, 100, 44);
            halfPanes = new ScaledLayoutParams[2];
            for (int i = 0; i < halfPanes.length; i++) {
                // Two side-by-side panes, 480 wide each, that are 416 high to match the body band.
                halfPanes[i] = secondaryBounds.makeParams(0 + i * 480, 0, 480, 416);
            }
            halfPaneIcon = secondaryBounds.makeParams(10, 22, 160, 160);
            quarterPanes = new ScaledLayoutParams[4];
            // Quarter panes fill column by column: index 0 is top-left, 1 bottom-left, 2 top-right
            // and 3 bottom-right. Two rows of 208 add up to the 416-high body band, so any code
            // that picks a pane by index depends on this order.
            for (int i = 0; i < quarterPanes.length; i++) {
                if (i < 2) {
                    quarterPanes[i] = secondaryBounds.makeParams(0, 0 + i * 208, 480, 208);
                } else {
                    quarterPanes[i] = secondaryBounds.makeParams(480, 0 + (i - 2) * 208, 480, 208);
                }
            }
            quarterPaneIcon = secondaryBounds.makeParams(10, 10, 95, 95);
            bottomBar = secondaryBounds.makeParams(0, 504, 960, 96);
            // Starts at 88 and is 512 high, ending at 600, so it covers both the body and the
            // bottom bar.
            fullBody = secondaryBounds.makeParams(0, 88, 960, 512);
            // Cards stack vertically with 10-unit gaps: topCard at 10-200, ringTop at 210-400, and
            // labelView at 410-502.
            topCard = secondaryBounds.makeParams(18, 10, 924, 190);
            ringLeft = secondaryBounds.makeParams(0, 0, 924, 190);
            ringRight = secondaryBounds.makeParams(80, 20, 80, 150);
            ringTop = secondaryBounds.makeParams(18, 210, 924, 190);
            ringBottom = secondaryBounds.makeParams(0, 0, 924, 190);
            ringCenter = secondaryBounds.makeParams(80, 20, 80, 150);
            labelView = secondaryBounds.makeParams(18, 410, 924, 92);
            valueView = secondaryBounds.makeParams(247, 436, 680, 40);
            stateIndex = 170;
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
            progress = 30.0F;
            width = 30.0F;
            height = 30.0F;
            depth = 25.0F;
        }
    }

    // Null until a layout table is created for the activity.
    private LayoutRects layoutRects = null;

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
    private AutoResizeTextView ratingText = null;
    private AutoResizeTextView bottomPanel = null;
    private ImageView artworkView = null;
    private ImageView colorArtView = null;
    private AutoResizeTextView detailLabelText = null;
    private AutoResizeTextView detailValueText = null;
    private AutoResizeTextView detailNoteText = null;
    private ScrollView scrollView = null;
    private TextView messageText = null;
    private StateImageView autoLoadCheckBox = null;
    private BitmapImageView footerIconView = null;
    private FrameLayout contentContainer = null;
    private BitmapImageView aeroIcon = null;
    PadImageView[] aeroPadButtons = null;
    VisibleStateView[] aeroPadIndicators = null;
    ProgressBar[] deviceProgressBars = null;
    PadImageView[] cdjPadButtons = null;
    VisibleStateView[] cdjPadIndicators = null;
    private BitmapImageView cdjConnectView = null;
    ProgressBar[] cdjProgressBars = null;
    PadImageView[] altRowItems = null;
    VisibleStateView[] mixerPadIndicators = null;
    private BitmapImageView mixerIconView = null;
    ProgressBar[] altProgressBars = null;
    PadImageView[] bottomGauges = null;
    VisibleStateView[] bottomPadOverlays = null;
    BitmapImageView[] bannerViews = null;
    MasterIndicatorView[] channelItems = null;
    BitmapImageView[] bannerBackViews = null;
    AutoResizeTextView[] bottomHints = null;
    private FrameLayout blackOverlay = null;
    private TrackInfoView[] bottomIcons = null;
    LinkController connectionManager = null;
    private MenuToolBar menuToolBar = null;
    private FrameLayout deviceSelectLayout = null;
    ButtonGroupLayout cdjConnectViewLayout = null;
    ButtonGroupLayout dataStore = null;
    AutoResizeButton connectionInfoView = null;
    private AutoResizeTextView statusText = null;
    private ImageView dragImage = null;
    private WindowManager.LayoutParams windowParams = null;
    private Point screenSize = null;
    private Bitmap[] artworkBitmaps = null;
    private Thread workerThread = null;

    boolean hubVisible = false;

}
