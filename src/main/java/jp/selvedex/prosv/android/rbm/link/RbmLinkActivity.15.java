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
import jp.selvedex.prosv.android.rbm.app.AppButton;
import jp.selvedex.prosv.android.rbm.app.AppIndicator;
import jp.selvedex.prosv.android.rbm.app.AppLabel;
import jp.selvedex.prosv.android.rbm.app.AppOverlay;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.network.NetworkStatusObserver;
import jp.selvedex.prosv.android.rbm.colorpicker.palette.PaletteColor;
import jp.selvedex.prosv.android.rbm.colorpicker.TrackInfoPanel;
import jp.selvedex.prosv.android.rbm.list.BaseListFragment;
import jp.selvedex.prosv.android.rbm.graphics.WaveView;
import jp.selvedex.prosv.android.rbm.graphics.render.RenderSurface;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayout;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;
import jp.selvedex.prosv.android.rbm.link.browse.BrowseItemView;
import jp.selvedex.prosv.android.rbm.link.button.DeckButton;
import jp.selvedex.prosv.android.rbm.link.button.DeckLabel;
import jp.selvedex.prosv.android.rbm.link.button.WaveformView;
import jp.selvedex.prosv.android.rbm.link.control.ControlPanel;
import jp.selvedex.prosv.android.rbm.media.PlaybackHelper;
import jp.selvedex.prosv.android.rbm.nativeio.BeatAnalyzerIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;
import jp.selvedex.prosv.android.rbm.nativeio.RbmWiredLinkIo;

/**
 * The activity handles raw touches through View.OnTouchListener, which this lint check flags.
 */
@SuppressLint("ClickableViewAccessibility")
public class RbmLinkActivity extends BaseActivity
        implements RbmLinkIo.OnLinkApiCallbackListener,
        NetworkStatusObserver.StatusListener,
        View.OnTouchListener,
        RbmWiredLinkIo.OnWiredLinkCallbackListener,
        DbServerIo.OnDBServerListener,
        DbClientIo.OnDBClientErrorHandler,
        BeatAnalyzerIo.OnWaveProgressListener
{
	public static final int contentLayoutId = TrackInfoPanel.grayColor;

	/**
	 * Fully opaque dark gray with equal red, green and blue of 32.
	 */
	private static final int backgroundColor = Color.argb(255, 32, 32, 32);

	public static final int accentColor = Color.argb(255, 55, 214, 254);

	/**
	 * Stays NONE until a connection is made.
	 */
	RbmLinkType.ConnectionType connectionType = RbmLinkType.ConnectionType.NONE;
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
	private FrameLayout rootFrame = null;
	RenderSurface waveSurface = null;
	private FrameLayout contentFrame = null;
	private AppButton menuButton = null;
	private AppLabel titleLabel = null;
	private WaveformView waveformView = null;
	private AppButton connectButton = null;
	private AppLabel connectLabel = null;
	private AppButton analyzerButton = null;
	private AppLabel analyzerLabel = null;
	private AppLabel statusLabel = null;
	private AppLabel modeLabel = null;
	private AppLabel deviceLabel = null;
	private PaletteColor[] paletteColors = null;
	private AppLabel masterValueLabel = null;
	private AppLabel cueValueLabel = null;
	private ImageView artworkImage = null;
	private ImageView linkStatusImage = null;
	private AppLabel bpmLabel = null;
	private AppLabel keyLabel = null;
	private AppLabel timeLabel = null;
	private ScrollView logScrollView = null;
	private TextView logTextView = null;
	private AppIndicator busyIndicator = null;
	private AppButton closeButton = null;
	private FrameLayout deviceFrame = null;
	private AppButton backButton = null;
	DeckButton[] deckButtons = null;
	DeckLabel[] deckLabels = null;
	ProgressBar[] deckProgressBars = null;
	DeckButton[] pairDeckButtons = null;
	DeckLabel[] pairDeckLabels = null;
	private AppButton pairActionButton = null;
	ProgressBar[] pairProgressBars = null;
	DeckButton[] compactDeckButtons = null;
	DeckLabel[] compactDeckLabels = null;
	private AppButton compactActionButton = null;
	ProgressBar[] compactProgressBars = null;
	DeckButton[] wideDeckButtons = null;
	DeckLabel[] wideDeckLabels = null;
	AppButton[] panelButtons = null;
	DeckIndicator[] deckIndicators = null;
	AppButton[] tabButtons = null;
	AppLabel[] tabLabels = null;
	private FrameLayout browseFrame = null;
	private BrowseItemView[] browseItems = null;
	ControlPanel controlPanel = null;
	private PlaybackHelper playbackHelper = null;
	private FrameLayout analyzerFrame = null;
	WaveView upperWaveView = null;
	WaveView lowerWaveView = null;
	AppOverlay overlay = null;
	private AppLabel dragLabel = null;
	private ImageView dragImage = null;
	private WindowManager.LayoutParams dragLayoutParams = null;
	private Point dragPoint = null;
	private Bitmap[] dragBitmaps = null;
	private Thread workerThread = null;
	boolean stopRequested = false;

	/**
	 * Holds every rect for the landscape screen in a 1136 x 600 design space; each rect is given
	 * as x, y, width, height and mapped through a scaler. Only background and headerRect are
	 * declared here.
	 */
	private static final class LayoutRects extends ScaledLayout
	{
		public ScaledLayoutParams background = null;
		public ScaledLayoutParams headerRect = null;

		@Override
		protected void layoutLandscapeNormal()
		{
			// Only this rect uses screenScaler; every other rect here goes through scaler.
			background = screenScaler.rect(0, 0, 1136, 600);

			// Header 0 to 88, body 88 to 504 and footer 504 to 600 tile the 600-high design space
			// with no overlap.
			headerRect = scaler.rect(0, 0, 1136, 88);
			bodyRect = scaler.rect(0, 88, 1136, 416);
			// A width of 1096 starting at 20 leaves a 20 margin on both sides of the 1136 width.
			titleRect = scaler.rect(20, 2, 1096, 48);

			// Icons sit in a column at x 36 and texts at x 80, leaving 8 between a 36-wide icon
			// and its text; the rows step down by 43.
			connectIcon = scaler.rect(36, 60, 36, 36);
			connectText = scaler.rect(80, 56, 360, 48);
			analyzerIcon = scaler.rect(36, 103, 36, 36);
			analyzerText = scaler.rect(80, 99, 360, 44);
			bpmUnit = scaler.rect(36, 146, 36, 36);
			bpmValue = scaler.rect(80, 142, 360, 44);

			playerIcon = scaler.rect(450, 66, 51, 38);
			playerText = scaler.rect(502, 66, 140, 38);
			playerState = scaler.rect(450, 105, 225, 38);
			playerNumber = scaler.rect(450, 148, 65, 38);
			playerName = scaler.rect(516, 148, 75, 38);

			// ビートインジケーター: 5個均等配置、各40px間隔
			beatLevels = new ScaledLayoutParams[5];
			for (int bi = 0; bi < beatLevels.length; bi++)
			{
				// The first indicator starts at 675, the same x as trackTime and waveDisplay; with
				// a 35 width on a 40 step, neighbours are 5 apart and the fifth ends at 870.
				beatLevels[bi] = scaler.rect(bi * 40 + 520 + 155, 60, 35, 35);
			}

			trackTime = scaler.rect(675, 103, 36, 36);
			trackTitle = scaler.rect(712, 99, 235, 44);

			waveDisplay = scaler.rect(675, 150, 32, 32);
			waveMeta = scaler.rect(719, 154, 192, 24);

			masterLabel = scaler.rect(952, 56, 90, 21);
			cueLabels = scaler.rect(1043, 56, 60, 21);

			connectStatus = scaler.rect(970, 78, 108, 108);

			deviceIndicatorLabel = scaler.rect(36, 186, 1064, 38);

			mainContent = scaler.rect(0, 0, 1136, 456);

			contentArea = scaler.rect(388, 243, 360, 200);

			pairIcons = new ScaledLayoutParams[2];
			for (int index = 0; index < pairIcons.length; index++)
			{
				// Pair cards are 150 wide, so the icon offset here is 25 rather than 20, because
				// (150 - 100) / 2 = 25.
				pairIcons[index] = scaler.rect(index * 210 + 413, 273, 100, 100);
			}
			pairCards = new ScaledLayoutParams[2];
			for (int index = 0; index < pairCards.length; index++)
			{
				// The second card starts at 388 + 210 = 598 and ends at 748, the same right edge
				// as contentArea (388 + 360).
				pairCards[index] = scaler.rect(index * 210 + 388, 243, 150, 200);
			}
			pairButtons = new ScaledLayoutParams[2];
			for (int index = 0; index < pairButtons.length; index++)
			{
				pairButtons[index] = scaler.rect(index * 304 + 392, 358, 56, 56);
			}
			pairHeaders = new ScaledLayoutParams[2];
			for (int index = 0; index < pairHeaders.length; index++)
			{
				pairHeaders[index] = scaler.rect(index * 210 + 388, 117, 140, 126);
			}
			pairHeaderTexts = new ScaledLayoutParams[2];
			for (int index = 0; index < pairHeaderTexts.length; index++)
			{
				pairHeaderTexts[index] = scaler.rect(index * 210 + 402, 141, 112, 56);
			}

			// One card: gap around the card and distance between card starts
			int oneGap = RbmLinkActivity.evenGap(1136, 140, 1);
			// Cards are 140 wide, so adding the gap to the width gives the step from one card's
			// left edge to the next; the per-element offsets below all rely on that width.
			int onePitch = oneGap + 140;
			oneDeviceIcons = new ScaledLayoutParams[1];
			for (int index = 0; index < oneDeviceIcons.length; index++)
			{
				// The offset of 20 centres the 100-wide icon in the 140-wide card, because (140 -
				// 100) / 2 = 20.
				oneDeviceIcons[index] = scaler.rect(oneGap + onePitch * index + 20, 279, 100, 100);
			}
			oneDeviceCards = new ScaledLayoutParams[1];
			for (int index = 0; index < oneDeviceCards.length; index++)
			{
				oneDeviceCards[index] = scaler.rect(onePitch * index + oneGap, 243, 140, 200);
			}
			oneDeviceButtons = new ScaledLayoutParams[1];
			for (int index = 0; index < oneDeviceButtons.length; index++)
			{
				oneDeviceButtons[index] = scaler.rect(onePitch * index + oneGap + 2, 358, 56, 56);
			}
			oneDeviceIdLabels = new ScaledLayoutParams[1];
			for (int index = 0; index < oneDeviceIdLabels.length; index++)
			{
				// The id label spans card offsets 8 to 52 and the name label spans 66 to 132,
				// leaving 8 at each outer edge; at y 225 with height 18 both end at 243, the
				// card's top.
				oneDeviceIdLabels[index] = scaler.rect(onePitch * index + oneGap + 8, 225, 44, 18);
			}
			oneDeviceNameLabels = new ScaledLayoutParams[1];
			for (int index = 0; index < oneDeviceNameLabels.length; index++)
			{
				oneDeviceNameLabels[index] = scaler.rect(onePitch * index + oneGap + 66, 225, 66, 18);
			}
			oneDeviceHeaders = new ScaledLayoutParams[1];
			for (int index = 0; index < oneDeviceHeaders.length; index++)
			{
				// A header at y 117 with height 126 ends at 243, exactly where the card starts, so
				// header and card stack with no gap.
				oneDeviceHeaders[index] = scaler.rect(onePitch * index + oneGap, 117, 140, 126);
			}
			oneDeviceHeaderTexts = new ScaledLayoutParams[1];
			for (int index = 0; index < oneDeviceHeaderTexts.length; index++)
			{
				// The offset of 14 centres the 112-wide header text in the 140-wide header,
				// because (140 - 112) / 2 = 14.
				oneDeviceHeaderTexts[index] = scaler.rect(onePitch * index + oneGap + 14, 141, 112, 56);
			}

			// The two-, three- and four-card blocks repeat the one-card offsets; only the gap and
			// pitch change with the count, so an offset edited in one block must be edited in all
			// four.
			int twoGap = RbmLinkActivity.evenGap(1136, 140, 2);
			int twoPitch = twoGap + 140;
			twoDeviceIcons = new ScaledLayoutParams[2];
			for (int index = 0; index < twoDeviceIcons.length; index++)
			{
				twoDeviceIcons[index] = scaler.rect(twoPitch * index + twoGap + 20, 279, 100, 100);
			}
			twoDeviceCards = new ScaledLayoutParams[2];
			for (int index = 0; index < twoDeviceCards.length; index++)
			{
				twoDeviceCards[index] = scaler.rect(twoPitch * index + twoGap, 243, 140, 200);
			}
			twoDeviceButtons = new ScaledLayoutParams[2];
			for (int index = 0; index < twoDeviceButtons.length; index++)
			{
				twoDeviceButtons[index] = scaler.rect(twoPitch * index + twoGap + 2, 358, 56, 56);
			}
			twoDeviceIdLabels = new ScaledLayoutParams[2];
			for (int index = 0; index < twoDeviceIdLabels.length; index++)
			{
				twoDeviceIdLabels[index] = scaler.rect(twoPitch * index + twoGap + 8, 225, 44, 18);
			}
			twoDeviceNameLabels = new ScaledLayoutParams[2];
			for (int index = 0; index < twoDeviceNameLabels.length; index++)
			{
				twoDeviceNameLabels[index] = scaler.rect(twoPitch * index + twoGap + 66, 225, 66, 18);
			}
			twoDeviceHeaders = new ScaledLayoutParams[2];
			for (int index = 0; index < twoDeviceHeaders.length; index++)
			{
				twoDeviceHeaders[index] = scaler.rect(twoPitch * index + twoGap, 117, 140, 126);
			}
			twoDeviceHeaderTexts = new ScaledLayoutParams[2];
			for (int index = 0; index < twoDeviceHeaderTexts.length; index++)
			{
				twoDeviceHeaderTexts[index] = scaler.rect(twoPitch * index + twoGap + 14, 141, 112, 56);
			}

			int threeGap = RbmLinkActivity.evenGap(1136, 140, 3);
			int threePitch = threeGap + 140;
			threeDeviceIcons = new ScaledLayoutParams[3];
			for (int index = 0; index < threeDeviceIcons.length; index++)
			{
				threeDeviceIcons[index] = scaler.rect(threePitch * index + threeGap + 20, 279, 100, 100);
			}
			threeDeviceCards = new ScaledLayoutParams[3];
			for (int index = 0; index < threeDeviceCards.length; index++)
			{
				threeDeviceCards[index] = scaler.rect(threePitch * index + threeGap, 243, 140, 200);
			}
			threeDeviceButtons = new ScaledLayoutParams[3];
			for (int index = 0; index < threeDeviceButtons.length; index++)
			{
				threeDeviceButtons[index] = scaler.rect(threePitch * index + threeGap + 2, 358, 56, 56);
			}
			threeDeviceIdLabels = new ScaledLayoutParams[3];
			for (int index = 0; index < threeDeviceIdLabels.length; index++)
			{
				threeDeviceIdLabels[index] = scaler.rect(threePitch * index + threeGap + 8, 225, 44, 18);
			}
			threeDeviceNameLabels = new ScaledLayoutParams[3];
			for (int index = 0; index < threeDeviceNameLabels.length; index++)
			{
				threeDeviceNameLabels[index] = scaler.rect(threePitch * index + threeGap + 66, 225, 66, 18);
			}
			threeDeviceHeaders = new ScaledLayoutParams[3];
			for (int index = 0; index < threeDeviceHeaders.length; index++)
			{
				threeDeviceHeaders[index] = scaler.rect(threePitch * index + threeGap, 117, 140, 126);
			}
			threeDeviceHeaderTexts = new ScaledLayoutParams[3];
			for (int index = 0; index < threeDeviceHeaderTexts.length; index++)
			{
				threeDeviceHeaderTexts[index] = scaler.rect(threePitch * index + threeGap + 14, 141, 112, 56);
			}

			int fourGap = RbmLinkActivity.evenGap(1136, 140, 4);
			int fourPitch = fourGap + 140;
			fourDeviceIcons = new ScaledLayoutParams[4];
			for (int index = 0; index < fourDeviceIcons.length; index++)
			{
				fourDeviceIcons[index] = scaler.rect(fourPitch * index + fourGap + 20, 279, 100, 100);
			}
			fourDeviceCards = new ScaledLayoutParams[4];
			for (int index = 0; index < fourDeviceCards.length; index++)
			{
				fourDeviceCards[index] = scaler.rect(fourPitch * index + fourGap, 243, 140, 200);
			}
			fourDeviceButtons = new ScaledLayoutParams[4];
			for (int index = 0; index < fourDeviceButtons.length; index++)
			{
				fourDeviceButtons[index] = scaler.rect(fourPitch * index + fourGap + 2, 358, 56, 56);
			}
			fourDeviceIdLabels = new ScaledLayoutParams[4];
			for (int index = 0; index < fourDeviceIdLabels.length; index++)
			{
				fourDeviceIdLabels[index] = scaler.rect(fourPitch * index + fourGap + 8, 225, 44, 18);
			}
			fourDeviceNameLabels = new ScaledLayoutParams[4];
			for (int index = 0; index < fourDeviceNameLabels.length; index++)
			{
				fourDeviceNameLabels[index] = scaler.rect(fourPitch * index + fourGap + 66, 225, 66, 18);
			}
			fourDeviceHeaders = new ScaledLayoutParams[4];
			for (int index = 0; index < fourDeviceHeaders.length; index++)
			{
				fourDeviceHeaders[index] = scaler.rect(fourPitch * index + fourGap, 117, 140, 126);
			}
			fourDeviceHeaderTexts = new ScaledLayoutParams[4];
			for (int index = 0; index < fourDeviceHeaderTexts.length; index++)
			{
				fourDeviceHeaderTexts[index] = scaler.rect(fourPitch * index + fourGap + 14, 141, 112, 56);
			}

			// Four cards: the middle two sit in a framed block, the outer two at the sides
			spreadIcons = new ScaledLayoutParams[4];
			spreadCards = new ScaledLayoutParams[4];
			spreadButtons = new ScaledLayoutParams[4];
			spreadIdLabels = new ScaledLayoutParams[4];
			spreadNameLabels = new ScaledLayoutParams[4];
			spreadHeaders = new ScaledLayoutParams[4];
			spreadHeaderTexts = new ScaledLayoutParams[4];
			// The framed block runs from x 402 to 736 and y 225 to 435; cards 1 and 2 lie inside
			// it, with card 1 flush to its left edge.
			spreadCenterFrame = scaler.rect(402, 225, 334, 210);
			spreadIcons[1] = scaler.rect(418, 265, 100, 100);
			spreadIcons[2] = scaler.rect(618, 265, 100, 100);
			spreadCards[1] = scaler.rect(402, 225, 120, 210);
			spreadCards[2] = scaler.rect(614, 225, 120, 210);
			spreadButtons[1] = scaler.rect(409, 358, 56, 56);
			spreadButtons[2] = scaler.rect(678, 358, 56, 56);
			spreadIdLabels[1] = scaler.rect(407, 225, 44, 18);
			spreadIdLabels[2] = scaler.rect(619, 225, 44, 18);
			spreadNameLabels[1] = scaler.rect(453, 225, 66, 18);
			spreadNameLabels[2] = scaler.rect(665, 225, 66, 18);
			spreadHeaders[1] = scaler.rect(392, 113, 140, 126);
			spreadHeaders[2] = scaler.rect(604, 113, 140, 126);
			spreadHeaderTexts[1] = scaler.rect(406, 137, 112, 56);
			spreadHeaderTexts[2] = scaler.rect(618, 137, 112, 56);
			// The outer cards keep the standard 140 x 200 card size and the y values of the evenly
			// spaced rows; only the middle two are narrower and taller.
			spreadIcons[0] = scaler.rect(136, 279, 100, 100);
			spreadIcons[3] = scaler.rect(904, 279, 100, 100);
			spreadCards[0] = scaler.rect(116, 243, 140, 200);
			spreadCards[3] = scaler.rect(884, 243, 140, 200);
			spreadButtons[0] = scaler.rect(118, 358, 56, 56);
			spreadButtons[3] = scaler.rect(886, 358, 56, 56);
			spreadIdLabels[0] = scaler.rect(124, 225, 44, 18);
			spreadIdLabels[3] = scaler.rect(892, 225, 44, 18);
			spreadNameLabels[0] = scaler.rect(182, 225, 66, 18);
			spreadNameLabels[3] = scaler.rect(950, 225, 66, 18);
			spreadHeaders[0] = scaler.rect(116, 117, 140, 126);
			spreadHeaders[3] = scaler.rect(884, 117, 140, 126);
			spreadHeaderTexts[0] = scaler.rect(130, 141, 112, 56);
			spreadHeaderTexts[3] = scaler.rect(898, 141, 112, 56);

			// The frame spans x 434 to 702; the two 96-wide cards sit inside it at 436 and 604.
			compactFrame = scaler.rect(434, 272, 268, 168);
			compactIcons = new ScaledLayoutParams[2];
			compactIcons[0] = scaler.rect(448, 306, 80, 80);
			compactIcons[1] = scaler.rect(608, 306, 80, 80);
			compactCards = new ScaledLayoutParams[2];
			compactCards[0] = scaler.rect(436, 272, 96, 168);
			compactCards[1] = scaler.rect(604, 272, 96, 168);
			compactButtons = new ScaledLayoutParams[2];
			compactButtons[0] = scaler.rect(422, 372, 44, 44);
			compactButtons[1] = scaler.rect(670, 372, 44, 44);
			compactIdLabels = new ScaledLayoutParams[2];
			compactIdLabels[0] = scaler.rect(442, 282, 35, 14);
			compactIdLabels[1] = scaler.rect(609, 282, 35, 14);
			compactNameLabels = new ScaledLayoutParams[2];
			compactNameLabels[0] = scaler.rect(478, 282, 52, 14);
			compactNameLabels[1] = scaler.rect(645, 282, 52, 14);
			compactHeaders = new ScaledLayoutParams[2];
			compactHeaders[0] = scaler.rect(426, 172, 112, 100);
			compactHeaders[1] = scaler.rect(598, 172, 112, 100);
			compactHeaderTexts = new ScaledLayoutParams[2];
			compactHeaderTexts[0] = scaler.rect(432, 188, 100, 44);
			compactHeaderTexts[1] = scaler.rect(604, 188, 100, 44);

			halfPanels = new ScaledLayoutParams[2];
			for (int index = 0; index < halfPanels.length; index++)
			{
				// Two halves of 568 fill the full 1136 width, and the height of 416 equals
				// bodyRect's height.
				halfPanels[index] = scaler.rect(index * 568 + 0, 0, 568, 416);
			}
			halfPanelArtwork = scaler.rect(10, 22, 160, 160);

			// Two columns of two rows each
			quarterPanels = new ScaledLayoutParams[4];
			// Indices run down a column first: 0 and 1 are the left column top and bottom, 2 and 3
			// the right column, each 208 high so two rows fill the 416-high body.
			for (int index = 0; index < quarterPanels.length; index++)
			{
				if (index < 2)
				{
					quarterPanels[index] = scaler.rect(0, index * 208 + 0, 568, 208);
				}
				else
				{
					quarterPanels[index] = scaler.rect(568, (index - 2) * 208 + 0, 568, 208);
				}
			}
			quarterPanelArtwork = scaler.rect(10, 10, 95, 95);

			footerRect = scaler.rect(0, 504, 1136, 96);
			// Starts where the header ends and runs to the bottom, covering body and footer
			// together (416 + 96 = 512).
			lowerArea = scaler.rect(0, 88, 1136, 512);

			// The two wave rows and the analyzer bar are stacked with 10-unit gaps: 10 to 200, 210
			// to 400, then 410 to 502.
			waveHeader = scaler.rect(18, 10, 1100, 190);
			// Starts at 0, 0 with the header's size, so it fills its header rather than being
			// placed on the screen.
			upperWaveContent = scaler.rect(0, 0, 1100, 190);
			upperWaveMarker = scaler.rect(80, 20, 80, 150);
			lowerWaveHeader = scaler.rect(18, 210, 1100, 190);
			lowerWaveContent = scaler.rect(0, 0, 1100, 190);
			lowerWaveMarker = scaler.rect(80, 20, 80, 150);
			analyzerBar = scaler.rect(18, 410, 1100, 92);
			// Lies inside the analyzer bar, from x 247 to 1097 and y 436 to 476.
			analyzerProgress = scaler.rect(247, 436, 850, 40);

			labelIndent = 170;
			titleTextSize = 35.0F;
			menuTextSize = 31.0F;
			menuSubTextSize = 31.0F;
			playerTextSize = 18.0F;
			playerStateTextSize = 18.0F;
			trackTextSize = 18.0F;
			masterTextSize = 15.0F;
			cueTextSize = 15.0F;
			statusTextSize = 25.0F;
			idLabelTextSize = 18.0F;
			nameLabelTextSize = 18.0F;
			compactIdTextSize = 18.0F;
			compactNameTextSize = 15.0F;
			panelTitleTextSize = 30.0F;
			panelArtistTextSize = 30.0F;
			panelTempoTextSize = 30.0F;
			analyzerTextSize = 25.0F;
		}
	}
}
