package jp.selvedex.prosv.android.rbm.link;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import app.system.SystemUtils.Logger;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.BitmapImageView;
import jp.selvedex.prosv.android.rbm.network.NetworkAddressInfo;
import jp.selvedex.prosv.android.rbm.network.NetworkStatusObserver;
import jp.selvedex.prosv.android.rbm.link.button.StateImageView;
import jp.selvedex.prosv.android.rbm.link.button.VisibleStateView;
import jp.selvedex.prosv.android.rbm.link.button.WaveformView;
import jp.selvedex.prosv.android.rbm.link.indicator.TrackInfoView;
import jp.selvedex.prosv.android.rbm.link.panel.LinkController;
import jp.selvedex.prosv.android.rbm.list.BaseListFragment;
import jp.selvedex.prosv.android.rbm.list.ListKind;
import jp.selvedex.prosv.android.rbm.nativeio.BeatAnalyzerIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType.ConnectionType;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType.DeviceType;
import jp.selvedex.prosv.android.rbm.nativeio.RbmWiredLinkIo;
import jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView;

/**
 * Link screen for a connected player over Wi-Fi (Link API) or wired link. It receives callbacks
 * from the native link, database server and client, beat analyzer and network observer. The lint
 * check for touch listeners that don't call performClick is suppressed for the whole class.
 */
@SuppressLint("ClickableViewAccessibility")
public class RbmLinkActivity extends BaseActivity
    implements View.OnTouchListener,
        RbmLinkIo.OnLinkApiCallbackListener,
        RbmWiredLinkIo.OnWiredLinkCallbackListener,
        DbServerIo.OnDBServerListener,
        DbClientIo.OnDBClientErrorHandler,
        NetworkStatusObserver.StatusListener,
        BeatAnalyzerIo.OnWaveProgressListener {

    private static final int backgroundColor = Color.argb(255, 32, 32, 32);

    ConnectionType connectionType = ConnectionType.NONE;
    DeviceType deviceType = DeviceType.ANDROID;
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
    /**
     * Number of consecutive status reports other than 1 that onNetworkStatusChanged accepts before
     * it raises the unexpected-error runnable.
     */
    private int connectTimeout = 40;

    LinkPlayerStatus linkState = null;
    int playerId = 0;
    BaseListFragment listFragment = null;
    /**
     * Screen mode picked from device and connection type in onServiceReady. Device types not
     * listed there keep whatever value this field already holds.
     */
    int currentMode = 1;
    TrackInfo trackInfo = null;
    BaseTitleBarView devicePanel = null;
    private WaveformView waveformView = null;
    private BitmapImageView albumIconView = null;
    private ImageView artworkView = null;
    private AutoResizeTextView buttonK = null;
    private ScrollView scrollView = null;
    StateImageView[] aeroPadButtons = null;
    ProgressBar[] deviceProgressBars = null;
    VisibleStateView[] cdjPadIndicators = null;
    VisibleStateView[] channelLabelsC = null;
    VisibleStateView[] bottomPadOverlays = null;
    MasterIndicatorView[] channelItems = null;
    BitmapImageView[] bannerViews2 = null;
    AutoResizeTextView[] bottomHints = null;
    private FrameLayout blackOverlay = null;
    private TrackInfoView[] bottomIcons = null;
    LinkController connectionManager = null;
    private FrameLayout deviceSelectLayout = null;
    private Bitmap[] artworkBitmaps = null;
    boolean hubVisible = false;
    HashMap<String, WeakReference<android.support.v4.app.j>> fragmentCache;
    int connectedCount = 0;
    boolean isDbReady = false;

    @Override
    public void onStatusChanged(int paramInt) {}

    @Override
    public void onNetworkStatusChanged(int status) {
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
        linkApiClient = new NetworkStatusObserver(this, app.getNetworkConfig());
        connectionType = ConnectionType.NONE;
        deviceType = DeviceType.ANDROID;
        trackInfo = null;
        linkState = new LinkPlayerStatus();
        deviceIndex = 0;
        hubVisible = false;
        fragmentCache = new HashMap<>();
        selectScreen(2, true);
        app.setCurrentScreen(2);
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
    protected void initPreferences() {
    }

    @Override
    protected void initPaths() {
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
        if(app.isLinkDisabled()) {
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
            linkApiClient = new NetworkStatusObserver(this, app.getNetworkConfig());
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
                int state = app.getLinkViewState();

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
                            handleXdjUsbConnected();
                        }
                        // XDJ_AERO switches to mode 4 only in remote-control mode with a saved
                        // view state of 4, 6 or 8.
                        if (isRemoteControlMode()
                                && (state == 6 || state == 4 || state == 8)) {
                            currentMode = 4;
                        }
                        if (connectionManager != null) {
                            connectionManager.setRemoteStatus(linkIo.getRemoteStatus());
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
                    nativeIoBox.restartServerAndClient(playerId, app.getDatabaseInfo());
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
                        loadContent(contentID, -1, -1, -1, false);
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
                refreshScreen();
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
                // observer is released. From then on, onNetworkStatusChanged stops counting.
                if(linkIo != null) {
                    linkIo.setOnLinkApiCallbackListener(null);
                    linkIo.stop(true);
                }
                if(linkApiClient != null) {
                    linkApiClient.release();
                    linkApiClient = null;
                }
                int state = app.getLinkViewState();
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
                        loadContent(contentID, -1, -1, -1, false);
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
                refreshScreen();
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
        handleLinkEvent();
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
}
