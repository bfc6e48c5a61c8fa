package jp.selvedex.prosv.android.rbm.link;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import app.bitmap.BitmapUtils;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.BitmapImageView;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.network.NetworkStatusObserver;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;
import jp.selvedex.prosv.android.rbm.link.button.StateImageView;
import jp.selvedex.prosv.android.rbm.link.button.VisibleStateView;
import jp.selvedex.prosv.android.rbm.link.panel.LinkController;
import jp.selvedex.prosv.android.rbm.nativeio.BeatAnalyzerIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;
import jp.selvedex.prosv.android.rbm.nativeio.RbmWiredLinkIo;
import jp.selvedex.prosv.android.rbm.nativeio.quad.MusicId;
import jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView;

@SuppressLint("ClickableViewAccessibility")
public class RbmLinkActivity extends BaseActivity
								implements RbmLinkIo.OnLinkApiCallbackListener, NetworkStatusObserver.StatusListener,
												View.OnTouchListener, RbmWiredLinkIo.OnWiredLinkCallbackListener,
												DbServerIo.OnDBServerListener, DbClientIo.OnDBClientErrorHandler,
												BeatAnalyzerIo.OnWaveProgressListener
{
	RbmLinkType.ConnectionType connectionType = RbmLinkType.ConnectionType.NONE;
	RbmLinkType.DeviceType deviceType = RbmLinkType.DeviceType.ANDROID;

	DbClientIo dbClientIo = null;
	DbClientIo dbClientAlt = null;
	NetworkStatusObserver linkApiClient = null;

	private String bssid = null;
	LinkPlayerStatus linkState = null;

	int playerId = 0;
	int currentMode = 1;
	TrackInfo trackInfo = null;
	boolean connected = false;

	private LayoutRects layoutRects = null;

	BaseTitleBarView devicePanel = null;
	private FrameLayout overlayFrame = null;
	private ImageView artworkView = null;
	private FrameLayout contentContainer = null;
	ProgressBar[] deviceProgressBars = null;
	StateImageView[] cdjPadButtons = null;
	VisibleStateView[] cdjPadIndicators = null;
	BitmapImageView[] bannerViews = null;
	MasterIndicatorView[] channelItems = null;
	BitmapImageView[] bannerViews2 = null;
	AutoResizeTextView[] bottomHints = null;
	private FrameLayout blackOverlay = null;

	LinkController connectionManager = null;
	private FrameLayout deviceSelectLayout = null;
	/**
	 * -1 until set. Compared with deck player numbers when deciding a zoom reset.
	 */
	private int pendingDeviceId = -1;

	/**
	 * Set by startDisconnect so the disconnect runs only once.
	 */
	boolean hubVisible = false;

	// Compares a freshly built player status with the stored one and posts a UI update for every change.
	final void applyStatusDiff()
	{
		LinkPlayerStatus fresh = buildPlayerStatus();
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
				hideAllPanels();
			}
			else if (blackOverlay == null || blackOverlay.getVisibility() != View.VISIBLE)
			{
				if (deviceSelectLayout != null && deviceSelectLayout.getVisibility() == View.VISIBLE)
				{
					sendStartCommand();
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
			result = BitmapUtils.scaleBitmap(result, scaleX, scaleY);
		}
		return result;
	}

	/**
	 * Joins with dots, so {1, 2, 3} gives "1.2.3". Null or empty input gives "".
	 */
	private String formatDottedInts(int[] values)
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
			int orientationValue = DeckUpdateTask.orientationValue(this.getResources().getConfiguration().orientation);
			// The hint's layout is applied before it is added to the container.
			bottomHints[index].applyLayout(layoutRects.radius, orientationValue);
			contentContainer.addView(bottomHints[index], LayoutParamsFactory.createFrameParamsFrom(selectedPanel));
		}
	}
}
