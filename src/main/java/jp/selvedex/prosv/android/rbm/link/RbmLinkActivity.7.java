package jp.selvedex.prosv.android.rbm.link;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.dialog.AlertDialogFragment;
import app.core.common.base.lib.dialog.ProgressDialogFragment;
import app.system.Logger;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.BitmapImageView;
import jp.selvedex.prosv.android.rbm.editlist.ConnectingDialogFragment;
import jp.selvedex.prosv.android.rbm.editlist.StateImageView;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.editlist.monitor.StateMonitor;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.link.button.CdjPadButton;
import jp.selvedex.prosv.android.rbm.link.button.VisibleStateView;
import jp.selvedex.prosv.android.rbm.link.button.WaveformView;
import jp.selvedex.prosv.android.rbm.link.indicator.TrackInfoView;
import jp.selvedex.prosv.android.rbm.link.panel.LinkController;
import jp.selvedex.prosv.android.rbm.list.BaseListFragment;
import jp.selvedex.prosv.android.rbm.list.ListKind;
import jp.selvedex.prosv.android.rbm.manual.RbmHelpViewerActivity;
import jp.selvedex.prosv.android.rbm.menubar.MenuToolBar;
import jp.selvedex.prosv.android.rbm.nativeio.BeatAnalyzerIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;
import jp.selvedex.prosv.android.rbm.nativeio.RbmWiredLinkIo;
import jp.selvedex.prosv.android.rbm.touch.ButtonGroupLayout;
import jp.selvedex.prosv.android.rbm.colorpicker.RatingStarView;
import jp.selvedex.prosv.android.rbm.ui.colorpicker.TrackListItem;

@SuppressLint("ClickableViewAccessibility")
public class RbmLinkActivity extends BaseActivity
	implements RbmLinkIo.OnLinkApiCallbackListener, StateMonitor.StateChangeListener, View.OnTouchListener, RbmWiredLinkIo.OnWiredLinkCallbackListener, DbServerIo.OnDBServerListener, DbClientIo.OnDBClientErrorHandler, BeatAnalyzerIo.OnWaveProgressListener
{
	public static final int		contentLayoutId = TrackListItem.grayColor;
	
	private static final int backgroundColor = Color.argb(255, 32, 32, 32);
	
	private static final int HELP_ID = 2;
	
	RbmLinkType.DeviceType	deviceType = RbmLinkType.DeviceType.ANDROID;
	RbmLinkIo				linkIo = null;
	RbmWiredLinkIo			wiredLinkIo = null;
	DbServerIo				dbServerIo = null;
	DbClientIo				dbClientIo = null;
	BeatAnalyzerIo			beatAnalyzerIo = null;
	StateMonitor			linkApiClient = null;
	LinkPlayerStatus				linkState = null;
	
	BaseListFragment		listFragment = null;
	int					currentMode = 1;
	boolean					connected = false;
	HashMap<String, WeakReference<android.support.v4.app.j>> fragmentCache;
	
	private boolean				hasPendingUpdate = false;
	
	
	private LayoutRects							layoutRects = null;
	
	
	
	private FrameLayout 							overlayLayout = null;
	
	private FrameLayout								overlayFrame = null;
	private BitmapImageView							deviceIconView = null;
	private AutoResizeTextView								buttonA = null;
	private WaveformView								waveformView = null;
	private BitmapImageView		artistIconView = null;
	private AutoResizeTextView							artistText = null;
	private BitmapImageView		albumIconView = null;
	private AutoResizeTextView							albumText = null;
	private AutoResizeTextView								bpmLabelView = null;
	private AutoResizeTextView								bpmText = null;
	private AutoResizeTextView								bpmUnitView = null;
	private RatingStarView[]						centerArtwork = null;
	private AutoResizeTextView								buttonG = null;
	private AutoResizeTextView								bottomPanel = null;
	private ImageView								artworkView = null;
	private ImageView								colorArtView = null;
	private AutoResizeTextView								buttonI = null;
	private AutoResizeTextView							buttonJ = null;
	private AutoResizeTextView								buttonK = null;
	
	private ScrollView scrollView = null;
	private TextView messageText = null;
	
	private StateImageView						autoLoadCheckBox = null;
	
	private BitmapImageView							bottomPanel2 = null;
	private FrameLayout							contentContainer = null;
	
	CdjPadButton							cdjPadButtons[] = null;

	private BitmapImageView							bottomBar = null;
	
	VisibleStateView						channelLabelsC[] = null;
	
	private FrameLayout								blackOverlay = null;
	
	private TrackInfoView							bottomIcons[] = null;
	
	LinkController							connectionManager = null;
	private MenuToolBar								analyzerController = null;

	private FrameLayout 								deviceSelectLayout = null;
	
	ButtonGroupLayout 									cdjConnectView = null;
	ButtonGroupLayout 									dataStore = null;
	AutoResizeButton 								connectionInfoView = null;
	private AutoResizeTextView 								buttonL = null;
	
	private WindowManager.LayoutParams				windowParams = null;
	
	private Bitmap[] artworkBitmaps = null;
	private int pendingDeviceId = -1;
	
	private void setupContent(boolean includeWifi)
	{
		createScreenController();
		
		listFragment.setItemListener(new UsbConnectStatusListener(this));
		
		if (ListKind.isRefreshType(listFragment.getListType()))
		{
			refreshScreen();
		}
		
		setContentView(listFragment.showPanel(includeWifi));
		
		// Screen id 6 is used for secondary mode and 5 otherwise.
		if (ListKind.isSecondaryMode(currentMode))
		{
			app.setScreenId(6);
		}
		else
		{
			app.setScreenId(5);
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
	
	private void showWiredConnectPanel(boolean visible)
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
	
	private int getDeviceStatus(int portId)
	{
		int result = 0;

		// XDJ_XZ reads its device state through a separate query; every other device type uses
		// getDeviceState.
		if (RbmLinkType.DeviceType.XDJ_XZ.equals(deviceType))
		{
			result = app.getXdjXzDeviceState(portId);
		}
		else
		{
			result = app.getDeviceState(portId);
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
		
		WeakReference<android.support.v4.app.j> weakRef = fragmentCache.get(dialogType);
		
		// A dialog is built only when none is cached for this tag or the cached one has been
		// collected. This keeps two copies of the same dialog from stacking.
		if (weakRef == null || weakRef.get() == null)
		{
			clearNoticeStates();
			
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
			
			android.support.v4.app.f dlg = builder.build(new BundleRemoveListener(this), c());
			
			fragmentCache.put(dialogType, new WeakReference<>(dlg));
			// The cache entry is keyed by the same string used as the fragment tag, which is what
			// the lookup above relies on.
			dlg.a(c(), dialogType);
		}
	}
	
	private int[] getMasterSyncInfo(int state)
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
				if (linkState.getCdj(idxOffset + 1).connected && linkState.getCdj(idxOffset + 1).musicId.id == state)
				{
					masterDeviceIds[idxOffset] = linkState.getCdj(idxOffset + 1).musicId.trackNo;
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
				if (linkState.xdjs[idxOffset].connected && linkState.xdjs[idxOffset].musicId.id == state
					&& linkState.xdjs[idxOffset].musicId.slot != 0x05)
				{
					masterDeviceIds[idxOffset] = linkState.xdjs[idxOffset].musicId.trackNo;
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
		WeakReference<android.support.v4.app.j> weakRef = fragmentCache.get(alertTag);
		
		if (weakRef != null && weakRef.get() != null)
		{
			return;
		}
		
		clearNoticeStates();
		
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
		
		android.support.v4.app.f dlg = builder.show(new QuantizeSyncListener(this), c());
		fragmentCache.put(alertTag, new WeakReference<>(dlg));
		dlg.a(c(), alertTag);
	}
	
	private void notifyStateChange(int state)
	{
		// The state is sent through the handler instead of being applied here, so it is processed
		// later by the handler.
		sendHandlerMessage(7, state);
	}
	
	private void showErrorDialog(String string)
	{
		System.gc();
		
		WeakReference<android.support.v4.app.j> weakRef = fragmentCache.get(string);
		
		if (weakRef != null && weakRef.get() != null)
		{
			return;
		}

		clearNoticeStates();
		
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
		
		android.support.v4.app.f dlg = builder.show(new ClearKeyListener(this), c());
		fragmentCache.put(string, new WeakReference<>(dlg));
		dlg.a(c(), string);
	}

	private void showConfirmDisconnectDialog()
	{
		System.gc();
		
		WeakReference<android.support.v4.app.j> weakRef = fragmentCache.get("confirm_disconnect");
		
		if (weakRef != null && weakRef.get() != null)
		{
			// Do nothing
			return;
		}
		
		clearNoticeStates();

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
		
		android.support.v4.app.f dlg = builder.show(new DisconnectListener(this), c());
		fragmentCache.put("confirm_disconnect", new WeakReference<>(dlg));
		dlg.a(c(), "confirm_disconnect");
	}
	
	private void openHelp(int helpType)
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
		
		WeakReference<android.support.v4.app.j> weakRef = fragmentCache.get("no_pioneer_products_detected");
		
		if (weakRef != null && weakRef.get() != null)
		{
			// Do nothing
			return;
		}
		
		// The wired connect controls are hidden before this dialog appears, and connection state
		// is reset as part of that.
		showWiredConnectPanel(false);
		
		clearNoticeStates();
		
		// Build and show dialog
		android.support.v4.app.f dlg = DeviceNotFoundFragment.newInstance(preferences, keyName, new ConnectStateCallback(this), c());
		fragmentCache.put("no_pioneer_products_detected", new WeakReference<>(dlg));
		dlg.a(c(), "no_pioneer_products_detected");
		// Records that the dialog was shown, so other code can check the flag.
		app.setNoProductsDialogShown(true);
	}
	
	private void showConnectingProgress()
	{
		System.gc();
		
		String alertTag = "connecting";
		WeakReference<android.support.v4.app.j> weakRef = fragmentCache.get(alertTag);
		
		if (weakRef != null && weakRef.get() != null)
		{
			// Do nothing
			return;
		}

		clearNoticeStates();
		
		android.support.v4.app.f dlg = new ConnectingDialogFragment();
		dlg.i(false);
		
		fragmentCache.put(alertTag, new WeakReference<>(dlg));
		dlg.a(c(), alertTag);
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
		WeakReference<android.support.v4.app.j> weakRef = fragmentCache.get(alertTag);
		
		if (weakRef != null && weakRef.get() != null)
		{
			// Do nothing
			return;
		}
		
		clearNoticeStates();

		AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
		int msgResId = R.string.rbms_connect_failed;
		
		builder.setMessageResId(msgResId);
			
		builder.setPositiveTextResId(R.string.rbms_ok_button_label);
		builder.setCancelable(false);

		android.support.v4.app.f dlg = builder.show(new ConnectionFailListener2(this), c());
		fragmentCache.put(alertTag, new WeakReference<>(dlg));
		dlg.a(c(), alertTag);
	}
	
	private String formatAddress(int ipAddress)
	{
		// The result lists the bytes in splitIntoBytes order, most significant first.
		int[] byteValues = splitIntoBytes(ipAddress);
		
		return joinAddressBytes(byteValues);
	}

	private void showConnectionMaxDialog()
	{
		System.gc();
		
		String alertTag = "connection_max";
		WeakReference<android.support.v4.app.j> weakRef = fragmentCache.get(alertTag);

		if (weakRef != null && weakRef.get() != null)
		{
			// Do nothing
			return;
		}

		clearNoticeStates();
		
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

		android.support.v4.app.f dlg = builder.show(new ConnectionMaxListener(this), c());
		fragmentCache.put(alertTag, new WeakReference<>(dlg));
		dlg.a(c(), alertTag);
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

		deviceIconView.loadBitmap(density, preferences.getScale(density));
		overlayFrame.addView(deviceIconView, LayoutParamsFactory.createFrameParamsFrom(layoutRects.rightButton));
		
		buttonA.setScaledTextSize(layoutRects.startX, preferences.getScale(density));
		overlayFrame.addView(buttonA, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewI));
		
		// waveForm
		if (waveformView != null)
		{
			waveformView.release();
			waveformView = null;
		}
		
		waveformView = new WaveformView(this, layoutRects.viewG.width, layoutRects.viewG.height, dbClientIo);
		waveformView.start();
		overlayFrame.addView(waveformView, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewG));
		
		initPlayerPanel();
		
        artistIconView.loadBitmap(density, preferences.getScale(density));
        overlayFrame.addView(artistIconView, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewJ));
        artistText.setScaledTextSize(layoutRects.startY, preferences.getScale(density));
        overlayFrame.addView(artistText, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewK));
        
        albumIconView.loadBitmap(density, preferences.getScale(density));
        overlayFrame.addView(albumIconView, LayoutParamsFactory.createFrameParamsFrom(layoutRects.centerButton));
        albumText.setScaledTextSize(layoutRects.endX, preferences.getScale(density));
        overlayFrame.addView(albumText, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewM));
        
        bpmLabelView.setScaledTextSize(layoutRects.endY, preferences.getScale(density));
        overlayFrame.addView(bpmLabelView, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewN));
        bpmText.setScaledTextSize(layoutRects.offsetX, preferences.getScale(density));
        overlayFrame.addView(bpmText, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewO));
        bpmUnitView.setScaledTextSize(layoutRects.offsetY, preferences.getScale(density));
        overlayFrame.addView(bpmUnitView, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewP));
        
        // Assumes centerArtwork and layoutRects.viewQ each hold at least five entries.
        for (int idx = 0; idx < 5; idx++)
        {
        	centerArtwork[idx].loadStars(density, preferences.getScale(density));
        	overlayFrame.addView(centerArtwork[idx], LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewQ[idx]));
        }
        
        buttonG.setScaledTextSize(layoutRects.alpha, preferences.getScale(density));
        overlayFrame.addView(buttonG, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewR));
        
        bottomPanel.setScaledTextSize(layoutRects.angle, preferences.getScale(density));
        overlayFrame.addView(bottomPanel, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewS));
        
        overlayFrame.addView(artworkView, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewT));
        overlayFrame.addView(colorArtView, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewU));
        
        buttonI.setScaledTextSize(layoutRects.speed, preferences.getScale(density));
        overlayFrame.addView(buttonI, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewV));
        buttonJ.setScaledTextSize(layoutRects.scaleX, preferences.getScale(density));
        overlayFrame.addView(buttonJ, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewW));
        buttonK.setScaledTextSize(layoutRects.scaleY, preferences.getScale(density));
        overlayFrame.addView(buttonK, LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewX));

        // The size is in pixels, scaled by the same density factor as the other text views.
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutRects.velocity * preferences.getScale(density));
        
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
}
