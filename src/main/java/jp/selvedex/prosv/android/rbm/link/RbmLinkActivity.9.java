package jp.selvedex.prosv.android.rbm.link;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.system.SystemUtils;
import app.dialog.AlertDialogFragment;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.colorpicker.RatingStarView;
import jp.selvedex.prosv.android.rbm.colorpicker.TrackInfoPanel;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.BitmapImageView;
import jp.selvedex.prosv.android.rbm.editlist.CheckBoxImageView;
import jp.selvedex.prosv.android.rbm.network.NetworkStatusObserver;
import jp.selvedex.prosv.android.rbm.link.button.StateImageView;
import jp.selvedex.prosv.android.rbm.link.button.WaveformView;
import jp.selvedex.prosv.android.rbm.link.panel.LinkController;
import jp.selvedex.prosv.android.rbm.list.BaseListFragment;
import jp.selvedex.prosv.android.rbm.list.ListKind;
import jp.selvedex.prosv.android.rbm.menubar.MenuToolBar;
import jp.selvedex.prosv.android.rbm.nativeio.BeatAnalyzerIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;
import jp.selvedex.prosv.android.rbm.nativeio.RbmWiredLinkIo;
import jp.selvedex.prosv.android.rbm.nativeio.quad.MusicDragdropData;
import jp.selvedex.prosv.android.rbm.touch.ButtonGroupLayout;

/**
 * Activity for the link screen; it receives callbacks from the wireless and wired link, network
 * status, DB server and client, and waveform progress sources.
 */
@SuppressLint("ClickableViewAccessibility")
public class RbmLinkActivity extends BaseActivity implements RbmLinkIo.OnLinkApiCallbackListener,
		NetworkStatusObserver.StatusListener, View.OnTouchListener,
		RbmWiredLinkIo.OnWiredLinkCallbackListener, DbServerIo.OnDBServerListener,
		DbClientIo.OnDBClientErrorHandler, BeatAnalyzerIo.OnWaveProgressListener {

	/**
	 * Holds a color taken from TrackInfoPanel.grayColor and is used below as a text color, not as
	 * a layout id.
	 */
	public static final int contentLayoutId;

	RbmLinkType.ConnectionType connectionType = RbmLinkType.ConnectionType.NONE;
	
	RbmLinkType.DeviceType deviceType = RbmLinkType.DeviceType.ANDROID;

	RbmLinkIo linkIo = null;
	RbmWiredLinkIo wiredLinkIo = null;
	DbClientIo dbClientIo = null;
	DbClientIo dbClientAlt = null;
	NetworkStatusObserver linkApiClient = null;
	private String bssid = null;
	private int ipAddress = 0;
	
	private int deviceIndex = 0;
	private int connectTimeout = 40;
	LinkPlayerStatus linkState = null;
	BaseListFragment listFragment = null;
	int currentMode = 1;
	TrackInfo trackInfo = null;
	boolean connected = false;
	private boolean hasPendingUpdate = false;
	private LayoutRects layoutRects = null;
	private FrameLayout overlayLayout = null;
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
	private AutoResizeTextView timeLabel = null;
	private AutoResizeTextView bottomPanel = null;
	private ImageView artworkView = null;
	private ImageView colorArtView = null;
	private AutoResizeTextView extraText = null;
	private AutoResizeTextView primaryLeftText = null;
	private AutoResizeTextView secondaryLeftText = null;
	private ScrollView scrollView = null;
	private TextView messageText = null;
	private CheckBoxImageView autoLoadCheckBox = null;
	private BitmapImageView autoLoadHotCueView = null;
	private FrameLayout contentContainer = null;
	private BitmapImageView aeroIcon = null;
	StateImageView[] aeroPadButtons = null;
	ProgressBar[] deviceProgressBars = null;
	StateImageView[] altRowItems = null;
	ProgressBar[] altProgressBars = null;
	LinkController connectionManager = null;
	private MenuToolBar analyzerController = null;
	ButtonGroupLayout dataStore = null;
	AutoResizeButton connectionInfoView = null;
	private Thread workerThread = null;
	boolean hubVisible = false;

	boolean dialogShown = false;

	static {
		contentLayoutId = TrackInfoPanel.grayColor;
	}
	
	/**
	 * Maps a dialog tag to a weak reference to its fragment, so a dismissed dialog can be
	 * collected and its tag shown again.
	 */
	HashMap<String, WeakReference<android.support.v4.app.j>> fragmentCache;
	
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
		if (this.app.isLoadLocked()) {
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
			if (ListKind.isAltClientKind(this.currentMode)) {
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
				if (ListKind.isAltClientKind(this.currentMode)) {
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
		android.support.v4.app.f dialogFragment;
		// Collection is requested first so a dialog fragment no longer strongly held is more
		// likely to have cleared its weak reference; while the reference still resolves, the
		// dialog is not shown again.
		System.gc();
		WeakReference<android.support.v4.app.j> weakReference = fragmentCache.get("xdj_aero_need_updated");
		if (weakReference == null || weakReference.get() == null) {
			AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
			builder.setMessageResId(R.string.rbms_update_fw_for_XDJ_AERO);
			builder.setPositiveTextResId(R.string.rbms_ok_button_label);
			// Not cancelable, so OK is the only way out.
			builder.setCancelable(false);
			dialogFragment = builder.build(new FirmwareUpdateListener(this), c());
			fragmentCache.put("xdj_aero_need_updated",
					new WeakReference<>(dialogFragment));
			dialogFragment.a(c(),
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
			if (this.app.isLoadLocked()) {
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
		android.support.v4.app.f dialogFragment;
		System.gc();
		WeakReference<android.support.v4.app.j> weakReference = fragmentCache.get("xdj_usb_disconnected");
		if (weakReference == null || weakReference.get() == null) {
			AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
			builder.setMessageResId(R.string.rbms_disconnect_sdp_device_label);
			builder.setPositiveTextResId(R.string.rbms_ok_button_label);
			builder.setCancelable(false);
			dialogFragment = builder.build(new UsbDisconnectListener(this), c());
			fragmentCache.put("xdj_usb_disconnected",
					new WeakReference<>(dialogFragment));
			dialogFragment.a(c(),
					"xdj_usb_disconnected");
		}
	}

	private void createViews() {
		this.overlayFrame = new FrameLayout(this);
		// Opaque black (0xFF000000).
		this.overlayFrame.setBackgroundColor(-16777216);
		int[] iarray = new int[] { R.drawable.link_trackinfo_title_icon,
								   R.drawable.link_trackinfo_title_icon };
		this.deviceIconView = new BitmapImageView(this, iarray, this.preferences.getDisplayScale(getResources()
			.getConfiguration().orientation));
		this.titleText = new AutoResizeTextView(this);

		iarray = new int[] { R.drawable.link_trackinfo_artist_icon,
							 R.drawable.link_trackinfo_artist_icon };
		this.artistIconView = new BitmapImageView(this, iarray, this.preferences.getDisplayScale(getResources()
			.getConfiguration().orientation));
		this.artistText = new AutoResizeTextView(this);

		iarray = new int[] { R.drawable.link_trackinfo_album_icon,
							R.drawable.link_trackinfo_album_icon };
		this.albumIconView = new BitmapImageView(this, iarray, this.preferences.getDisplayScale(getResources()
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
			this.centerArtwork[i] = new RatingStarView(this, this.preferences.getDisplayScale(getResources()
				.getConfiguration().orientation));
		}
		this.timeLabel = new AutoResizeTextView(this);
		// 17 is Gravity.CENTER.
		this.timeLabel.setGravity(17);
		this.timeLabel.setText(R.string.rbms_track_info_time_label);
		this.timeLabel.setTextColor(contentLayoutId);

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

		this.extraText = new AutoResizeTextView(this);
		this.primaryLeftText = new AutoResizeTextView(this);
		// 19 is Gravity.CENTER_VERTICAL | Gravity.LEFT.
		this.primaryLeftText.setGravity(19);
		this.primaryLeftText.setTextColor(contentLayoutId);
		this.secondaryLeftText = new AutoResizeTextView(this);
		this.secondaryLeftText.setGravity(19);
		this.secondaryLeftText.setTextColor(contentLayoutId);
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
		this.autoLoadCheckBox = new CheckBoxImageView(this, checkboxImages,
			this.preferences.getDisplayScale(getResources().getConfiguration().orientation));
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
		this.autoLoadHotCueView = new BitmapImageView(this, iarray, this.preferences.getDisplayScale(getResources()
			.getConfiguration().orientation));
		this.autoLoadHotCueView.setScaleType(ImageView.ScaleType.FIT_XY);
		this.autoLoadHotCueView.setVisibility(View.GONE);
		updateButtonStates();
		this.contentContainer = new FrameLayout(this);
		// Touch on the content container is enabled only when the app exists and allows it.
		if (this.app != null && this.app.isContentTouchEnabled()) {
			this.contentContainer.setClickable(true);
			this.contentContainer.setFocusable(true);
			this.contentContainer.setOnTouchListener(this);
		}
	}

	final void setScreenCallback(int screen) {
		BaseListFragment listFragment;
		BaseListFragment.RefreshListener listListener;
		// Screen 4 hides the list with a connection fail callback, screen 3 with a server stop
		// callback. Both act only when the list is visible and set dialogShown first; other
		// screens are ignored.
		switch (screen) {
			case 4:
				if (this.listFragment != null && this.listFragment.isVisible()) {
					this.dialogShown = true;
					listFragment = this.listFragment;
					listListener = new ConnectionFailListener(this);
					listFragment.hideWithCallback(listListener);
					break;
				} else {
					return;
				}
			case 3:
				if (this.listFragment != null && this.listFragment.isVisible()) {
					this.dialogShown = true;
					listFragment = this.listFragment;
					listListener = new ServerStopListener(this);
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
		if (this.linkApiClient != null && this.linkApiClient.isMobileConnected() && this.app.shouldRecommendAirplaneMode()) {
			data = new Bundle();
			data.putSerializable("link_type", RbmLinkType.ConnectionType.WIRED);
			handleStateMessage("recommend_airplane_mode", data);
			return;
		}
		this.connectionType = RbmLinkType.ConnectionType.WIRED;
		// The thread object is created once and kept in workerThread.
		if (this.workerThread == null) {
			this.workerThread = new Thread(new ConnectDeviceRunnable(this), "START_WIRED_LINK_THREAD");
		}
		this.workerThread.start();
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
			if (ListKind.isRemoteKind(this.currentMode)) {
				return;
			}
			if (ListKind.isAltClientKind(this.currentMode)) {
				return;
			}
			if (ListKind.isExternalKind(this.currentMode)) {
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
			if (ListKind.isRemoteKind(this.currentMode)) {
				return;
			}
			if (ListKind.isAltClientKind(this.currentMode)) {
				return;
			}
			if (ListKind.isExternalKind(this.currentMode)) {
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
			this.listFragment.setOrientation(orientation);
		}
		if (this.connectionManager != null) {
			this.connectionManager.setDisplayMode(orientation);
		}
		refreshPlayerView(orientation);
		layoutMainViews();
		attachContentLayout();
		updateOrientation();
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
					this.listFragment.onBackKey();
				} else {
					handleBack();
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

}
