package jp.selvedex.prosv.android.rbm.link;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import app.system.SystemUtils;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.colorpicker.RatingStarView;
import jp.selvedex.prosv.android.rbm.common.view.ViewConstants;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.BitmapImageView;
import jp.selvedex.prosv.android.rbm.editlist.StateImageView;
import jp.selvedex.prosv.android.rbm.network.NetworkAddressInfo;
import jp.selvedex.prosv.android.rbm.network.NetworkStatusObserver;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;
import jp.selvedex.prosv.android.rbm.link.button.PadButtonView;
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
import jp.selvedex.prosv.android.rbm.settings.SettingsConstants;
import jp.selvedex.prosv.android.rbm.touch.ButtonGroupLayout;
import jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView;
import jp.selvedex.prosv.android.rbm.titlebar.SimpleTitleBarView;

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

    public static final int contentLayoutId = ViewConstants.CONTENT_LAYOUT_ID;
    /**
     * Opaque dark grey used behind the device selection layout.
     */
    private static final int backgroundColor = Color.argb(255, 32, 32, 32);
    /**
     * Public so other link views can share the same accent, as the Wi-Fi status text does.
     */
    public static final int accentColor = Color.argb(255, 55, 214, 254);
    /**
     * Fragments are held through weak references, so a cached entry can be cleared by the
     * collector and must be checked before use.
     */
    HashMap<String, WeakReference<android.support.v4.app.j>> fragmentCache;
    /**
     * Starts with no connection. startWifiLink switches it to WIFI.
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
    private RbmLinkActivity.LayoutRects layoutRects = null;
    private FrameLayout overlayLayout = null;
    BaseTitleBarView devicePanel = null;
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
    private AutoResizeTextView genreLabelView = null;
    private AutoResizeTextView bottomPanel = null;
    private ImageView artworkView = null;
    private ImageView colorArtView = null;
    private AutoResizeTextView uriText = null;
    private AutoResizeTextView fileNameText = null;
    private AutoResizeTextView folderText = null;
    private ScrollView scrollView = null;
    private TextView messageText = null;
    private StateImageView autoLoadCheckBox = null;
    private BitmapImageView autoLoadIconView = null;
    private FrameLayout contentContainer = null;
    private BitmapImageView aeroIcon = null;
    ProgressBar[] channelBars = null;
    PadButtonView[] aeroPadButtons = null;
    VisibleStateView[] aeroPadIndicators = null;
    ProgressBar[] deviceProgressBars = null;
    PadButtonView[] cdjPadButtons = null;
    VisibleStateView[] cdjPadIndicators = null;
    private BitmapImageView bottomBar = null;
    ProgressBar[] altDeviceProgressBars = null;
    PadButtonView[] altRowItems = null;
    VisibleStateView[] altRowIndicators = null;
    private BitmapImageView rxFrameImage = null;
    ProgressBar[] altProgressBars = null;
    PadButtonView[] bottomGauges = null;
    VisibleStateView[] bottomPadOverlays = null;
    BitmapImageView[] bannerViews = null;
    MasterIndicatorView[] channelItems = null;
    BitmapImageView[] iconViews = null;
    AutoResizeTextView[] bottomHints = null;
    private FrameLayout blackOverlay = null;
    private TrackInfoView[] bottomIcons = null;
    LinkController connectionManager = null;
    private MenuToolBar analyzerController = null;
    private FrameLayout deviceSelectLayout = null;
    ButtonGroupLayout cdjConnectView = null;
    ButtonGroupLayout dataStore = null;
    AutoResizeButton connectionInfoView = null;
    private AutoResizeTextView wifiStatusText = null;
    private ImageView dragImage = null;
    private WindowManager.LayoutParams windowParams = null;
    private Point screenSize = null;
    private Bitmap[] artworkBitmaps = null;
    private int pendingDeviceId = -1;
    private Thread workerThread = null;
    boolean hubVisible = false;
    boolean dialogShown = false;
    int connectedCount = 0;
    boolean isDbReady = false;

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
            String ipStr = this.ipToString(this.linkIo.getIp(9));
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
            if(this.linkApiClient != null && this.linkApiClient.isMobileConnected() && this.app.isAirplaneModeRecommended()) {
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
        if(this.autoLoadCheckBox != null && this.autoLoadIconView != null) {
            // Modes 1 and 5 show an enabled, touchable checkbox. Modes 2 and 6 show it greyed out
            // with no touch listener. Every other mode hides both views. Nothing changes unless
            // both views exist.
            switch(this.currentMode) {
            case 1:
            case 5:
                this.autoLoadCheckBox.setVisibility(0);
                this.autoLoadCheckBox.setOnTouchListener(this);
                this.autoLoadCheckBox.setEnableState(true);
                this.autoLoadIconView.setVisibility(0);
                break;
            case 2:
            case 6:
                this.autoLoadCheckBox.setVisibility(0);
                this.autoLoadCheckBox.setOnTouchListener(null);
                this.autoLoadCheckBox.setEnableState(false);
                this.autoLoadIconView.setVisibility(0);
                // The tint marks the icon as disabled to match the checkbox state.
                this.autoLoadIconView.setColorFilter(StateImageView.DISABLED_COLOR, PorterDuff.Mode.SRC_ATOP);
                break;
            default:
                this.autoLoadCheckBox.setVisibility(8);
                this.autoLoadCheckBox.setOnTouchListener(null);
                this.autoLoadCheckBox.setEnableState(true);
                this.autoLoadIconView.setVisibility(8);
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
                        if(this.linkState.getCdj(this.getDeviceStatus(row)).active) {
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
                                    this.placeDevice(row, viewRect1, viewRect2, viewRect3, viewRect4, viewRect5, viewRect6, viewRect7);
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
                                    this.placeDevice(row, viewRect1, viewRect2, viewRect3, viewRect4, viewRect5, viewRect6, viewRect7);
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
                                    this.placeDevice(row, viewRect1, viewRect2, viewRect3, viewRect4, viewRect5, viewRect6, viewRect7);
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
                                    this.placeDevice(row, viewRect1, viewRect2, viewRect3, viewRect4, viewRect5, viewRect6, viewRect7);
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
                        if(column == 1 || column == 2 || this.linkState.getCdj(column).active) {
                            this.placeDeviceAlt(row, this.layoutRects.xzPadRects[row], this.layoutRects.xzIndicatorRects[row], this.layoutRects.xzProgressRects[row], this.layoutRects.xzBannerRects[row], this.layoutRects.xzMasterRects[row], this.layoutRects.xzIconRects[row], this.layoutRects.xzHintRects[row]);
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

                            if(this.iconViews != null) {
                                this.contentContainer.addView(this.iconViews[row], LayoutParamsFactory.createFrameParamsFrom(this.layoutRects.aeroIconRects[row]));
                            }

                            if(this.bottomHints != null) {
                                // The hint's scale is applied before it is added, using the
                                // current orientation's scale, so a rotation is picked up on the
                                // next rebuild.
                                this.bottomHints[row].applyScale(this.layoutRects.radius, this.preferences.getScale(this.getResources().getConfiguration().orientation));
                                this.contentContainer.addView(this.bottomHints[row], LayoutParamsFactory.createFrameParamsFrom(this.layoutRects.aeroHintRects[row]));
                            }
                        }
                    }
                    break;
                case XDJ_RX:
                case XDJ_RX2:
                case XDJ_RR:
                    if(this.linkState.playerNum > 0) {
                        if(this.rxFrameImage != null) {
                            this.contentContainer.addView(this.rxFrameImage, LayoutParamsFactory.createFrameParamsFrom(this.layoutRects.rxFrameRect));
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

                            if(this.iconViews != null) {
                                this.contentContainer.addView(this.iconViews[row], LayoutParamsFactory.createFrameParamsFrom(this.layoutRects.rxIconRects[row]));
                            }

                            if(this.bottomHints != null) {
                                this.bottomHints[row].applyScale(this.layoutRects.radius, this.preferences.getScale(this.getResources().getConfiguration().orientation));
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
        this.connectionInfoView.setOnClickListener(new WifiConnectClickListener(this));
        this.wifiStatusText = new AutoResizeTextView(this);
        this.wifiStatusText.setFocusable(false);
        this.wifiStatusText.setClickable(false);
        // Gravity 21 is CENTER_VERTICAL | RIGHT, which right-aligns the status text in accent
        // colour.
        this.wifiStatusText.setGravity(21);
        this.wifiStatusText.setTextColor(accentColor);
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
                this.centerArtwork[star].applyScale(this.trackInfo.colorId, this.preferences.getScale(this.getResources().getConfiguration().orientation));
                if(star < this.trackInfo.rating) {
                    this.centerArtwork[star].setFilling(true);
                } else {
                    this.centerArtwork[star].setFilling(false);
                }
            }

            this.bottomPanel.setText(this.trackInfo.genre);
            this.artworkView.setImageBitmap(this.trackInfo.artwork);
            // colorId is 1-based against artworkBitmaps, so colorId 3 shows artworkBitmaps[2]. An
            // id that fails the validity check hides the view rather than indexing the array.
            if(SettingsConstants.isValidColorId(this.trackInfo.colorId)) {
                this.colorArtView.setImageBitmap(this.artworkBitmaps[this.trackInfo.colorId - 1]);
                this.colorArtView.setVisibility(0);
            } else {
                this.colorArtView.setVisibility(8);
            }

            this.uriText.setText(this.trackInfo.uri);
            this.fileNameText.setText(this.trackInfo.fileName);
            this.folderText.setText(this.trackInfo.folder);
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
}
