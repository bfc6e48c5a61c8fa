/*
 * Runs the Android screen that links the device to rekordbox over Wi-Fi. A NetworkStatusObserver,
 * started in initLayout, reports Wi-Fi changes, and RbmLinkIo, obtained in onServiceReady,
 * delivers link callbacks. Both routes end in dispatchState, which picks one modal dialog per
 * state and drops the others. onServiceReady either resumes a link that is already running or
 * starts a new one through startLinkApi. That method records the BSSID and IP address the link
 * started on, and the observer callbacks compare later values against them. When the observer
 * reports a changed address or network, or too many failed polls, the screen moves to the
 * disconnect error state, and disconnectAsync restarts the database on a worker thread.
 */
package jp.selvedex.prosv.android.rbm.rekordbox;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import java.util.regex.Matcher;

import app.system.SystemUtils;
import app.dialog.AlertDialogFragment;
import app.dialog.ProgressDialogFragment;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.FileUtils;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.network.NetworkAddressInfo;
import jp.selvedex.prosv.android.rbm.network.NetworkStatusObserver;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayout;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;
import jp.selvedex.prosv.android.rbm.link.panel.ChannelState;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkIo;
import jp.selvedex.prosv.android.rbm.settings.SettingsConstants;

public class RbmRekordboxActivity extends BaseActivity implements RbmLinkIo.OnLinkApiCallbackListener, NetworkStatusObserver.StatusListener {
    /**
     * Link API bridge, taken from nativeIoBox in onServiceReady; it stays null until then, so
     * callbacks and helpers that use it must run after that point.
     */
    RbmLinkIo linkIo = null;

    private DbServerIo dbServerIo = null;

    /**
     * Wi-Fi observer created in initLayout; releaseLinkManager sets it to null, so later code must
     * not assume it is still there.
     */
    NetworkStatusObserver linkManager = null;

    private NetworkAddressInfo networkInfo = null;

    /**
     * Address, mask and MAC arrays are filled by logNetworkInfo from NetworkAddressInfo and passed
     * to linkIo.setIfaddrInfo.
     */
    private int[] ipAddress = null;

    private int[] subnetMask = null;

    private int[] macAddress = null;

    /**
     * Four octets of the last device search request, in the same order they arrived in
     * rcvDeviceSearchReq.
     */
    private int[] searchIp = null;

    /**
     * BSSID the link was started or resumed on; while it is null, onBssidChanged ignores every
     * report.
     */
    private String bssid = null;

    /**
     * IP address the link was started or resumed on, held as a single int. It stays 0 until
     * onServiceReady or startLinkApi sets it, and onIpAddressChanged compares against whatever
     * value it holds at the time.
     */
    private int connectedIpAddress = 0;

    /**
     * Count of consecutive polls whose status was not 1; onStatusPolled resets it to 0 on a status
     * of 1.
     */
    private int failCount = 0;

    /**
     * Once failCount reaches this value (40), onStatusPolled posts the disconnect error.
     */
    private int maxFailCount = 40;

    /**
     * Name announced to the link; onServiceReady replaces it from the database layer and falls
     * back to this model string when that gives null.
     */
    private String deviceName = SettingsConstants.DeviceInfo.model;

    /**
     * Name of the connecting computer, set by rcvRekordboxConnecting and put into the disconnect
     * error message; it keeps "rekordbox" if no name was reported.
     */
    private String computerName = "rekordbox";

    private ImageView topBar = null;

    private ImageView bottomBar = null;


    @Override
    public void rcvBeatSyncDisplayInfo(int playerId, int beatPosition, int beatPattern) {
        SystemUtils.Logger.debug("rekordbox", "rcvBeatSyncDisplayInfo playerid:" + String.valueOf(playerId) + " mode:" + String.valueOf(beatPosition) + " status:" + String.valueOf(beatPattern));
    }

    @Override
    public void rcvDevicePropReq(int playerId, int sourcePlayerId) {
    }

    @Override
    public void rcvDeviceSearchReq(int p1, int p2, int p3, int p4) {
        // Copies the four address parts into searchIp, then answers the request with the current
        // deviceName.
        this.searchIp = new int[4];
        this.searchIp[0] = p1;
        this.searchIp[1] = p2;
        this.searchIp[2] = p3;
        this.searchIp[3] = p4;
        SystemUtils.Logger.debug("rekordbox", "rcvDeviceSearchReq dstip:" + String.valueOf(this.searchIp[0]) + "." + String.valueOf(this.searchIp[1]) + "." + String.valueOf(this.searchIp[2]) + "." + String.valueOf(this.searchIp[3]));
        boolean result = this.linkIo.sndDeviceSearchRes(this.searchIp, this.deviceName, 1, 1);
        if (result) {
            SystemUtils.Logger.debug("rekordbox", "LinkIO sendDeviceSearchResponse succeeded.");
        } else {
            SystemUtils.Logger.error("rekordbox", "LinkIO sendDeviceSearchResponse failed.");
        }
    }

    @Override
    public void rcvDevsettingReadreq(int dstId, int srcId) {
    }

    @Override
    public void rcvDevsettingWritereq(int dstId, int srcId, int devType, int[] funcParam) {
    }

    @Override
    public void rcvDisplayRenew(int renewId) {
        SystemUtils.Logger.debug("rekordbox", "rcvDisplayRenew renewid:" + String.valueOf(renewId));
    }

    @Override
    public void rcvFileTransferStatus(int status) {
        SystemUtils.Logger.debug("rekordbox", "rcvFileTransferStatus fileTransStatus:" + String.valueOf(status));
        // Link callbacks arrive off the UI thread, so dialog changes are posted with
        // runOnUiThread. Status 0 shows the import progress. Status 1 first refreshes the storage
        // figures sent to the link, then shows the connected state. Any other status only logs.
        switch (status) {
            case 0:
                runOnUiThread(new FileReceivingRunnable(RbmRekordboxActivity.this));
                break;

            case 1:
                sendMemoryInfo();
                runOnUiThread(new RekordboxConnectedRunnable(RbmRekordboxActivity.this));
                break;
        }
    }

    @Override
    public void rcvGetCueInfoReq(String requestedPath) {
        SystemUtils.Logger.debug("rekordbox", "rcvGetCueInfoReq path:" + String.valueOf(requestedPath));
    }

    @Override
    public void rcvGetnamereq(int srcId, int srcIp1, int srcIp2, int srcIp3, int srcIp4) {
        SystemUtils.Logger.debug("rekordbox", "rcvGetnamereq srcid:" + String.valueOf(srcId) + " srcip:" + String.valueOf(srcIp1) + "." + String.valueOf(srcIp2) + "." + String.valueOf(srcIp3) + "." + String.valueOf(srcIp4));
    }

    @Override
    public void rcvHidBackStatus(int playerId, int value) {
        SystemUtils.Logger.debug("rekordbox", "rcvHidBackStatus playerid:" + String.valueOf(playerId) + " val:" + String.valueOf(value));
    }

    @Override
    public void rcvHidLongPushVal(int playerId, int value) {
        SystemUtils.Logger.debug("rekordbox", "rcvHidLongPushVal playerid:" + String.valueOf(playerId) + " val:" + String.valueOf(value));
    }

    @Override
    public void rcvHidRotarySelectorVal(int playerId, int value) {
        SystemUtils.Logger.debug("rekordbox", "rcvHidRotarySelectorVal low:" + String.valueOf(playerId) + " val:" + String.valueOf(value));
    }

    @Override
    public void rcvHidRotaryStatus(int playerId, int value) {
        SystemUtils.Logger.debug("rekordbox", "rcvHidRotaryStatus playerid:" + String.valueOf(playerId) + " val:" + String.valueOf(value));
    }

    @Override
    public void rcvHotcuebankRes(int dstId, int srcId) {
    }

    @Override
    public void rcvLinkFail(int playerId, boolean isIncrement) {
    }

    @Override
    public void rcvLinkMemberStatus(int playerId, int leaderId, boolean isIncrement) {
    }

    @Override
    public void rcvMusicDragdropRes(int dstId, int srcId) {
    }

    @Override
    public void rcvMySystemStatus(int isOn, boolean isLeader, boolean isLinkFailed) {
    }

    @Override
    public void rcvMysettingReadreq(int dstId, int srcId) {
        SystemUtils.Logger.debug("rekordbox", "rcvMysettingReadreq srcid:" + String.valueOf(dstId) + " devtype" + String.valueOf(srcId));
    }

    @Override
    public void rcvMysettingWritereq(int SettingData1, int dstId, int srcId, int[] currentPreset, boolean[] useVinyl, int[] brakeSpeed, boolean[] useCdj) {
    }

    @Override
    public void rcvPlayMusicChg(int iParam1, int iParam2, int iParam3) {
    }

    @Override
    public void rcvPlayState(int playerId, int playMode) {
    }

    @Override
    public void rcvRBMAuthentication() {
        SystemUtils.Logger.debug("rekordbox", "rcvRBMAuthentication in Java Called.");
    }

    @Override
    public void rcvRekordboxConnected(boolean isConnected, int errorCode) {
        SystemUtils.Logger.debug("rekordbox", "rcvRekordboxConnected connect:" + String.valueOf(isConnected) + " disconnectReason:" + String.valueOf(errorCode));
        runOnUiThread(new ConnectOutcomeRunnable(RbmRekordboxActivity.this, isConnected, errorCode));
    }

    @Override
    public void rcvRekordboxConnecting(String computerName, boolean isNew) {
        //接続したPCの名前を取得
        SystemUtils.Logger.debug("rekordbox", "rcvRekordboxConnecting computername:" + computerName + " newentry:" + String.valueOf(isNew));
        // A null name keeps the previous value, so the error dialog can still fill in its
        // placeholder.
        if (computerName != null)
            this.computerName = computerName;
        // Only a computer marked as new asks the user for permission; a known computer gets no
        // dialog from this callback.
        if (isNew) {
            runOnUiThread(new PermitConnectRunnable(RbmRekordboxActivity.this));
        }
    }

    @Override
    public void rcvRemoteRes(int dstId, int srcId, int value) {

    }

    @Override
    public void rcvRemoteStatus(int playerId, int isNeedUpdate, int currentState, ChannelState state) {

    }

    @Override
    public void rcvSreachResult(int result) {
        SystemUtils.Logger.debug("rekordbox", "rcvSreachResult result:" + String.valueOf(result));
    }

    @Override
    public void rcvUsbConnectStatus(boolean arg0) {
        SystemUtils.Logger.debug("rekordbox", "rcvUsbConnectStatus isConnected:" + String.valueOf(arg0));
    }

    @Override
    protected void initLayout() {
        // The observer is created and started before startSessionService, because onServiceReady
        // calls linkManager.hasWifiConnection and other linkManager methods without a null check.
        this.linkManager = new NetworkStatusObserver(this, app.getTelephonyManager());
        this.linkManager.setListener(this);
        this.linkManager.startObserving();
        applyOrientation(2, true);
        app.setActivityId(3);
        this.failCount = 0;
        // Builds the bar views and layout before the session service starts, so the screen already
        // has content while the link is brought up.
        initLayout2();
        startSessionService();
    }

    private void initLayout2() {

        // The orientation is read from the current resources so the first layout matches the
        // device as it is held now.
        int orientation = ViewUtils.getOrientation(getResources());

        this.barLayout = new BarLayout(this.preferences);
        this.barLayout.applyOrientation(orientation);

        // Bars are created after barLayout exists, because rebuildBarLayout returns early while
        // barLayout is null.
        createBars();

        setContentView(this.contentView);
    }


    void dispatchState(String stateId, Bundle params) {//投げられたstateIdに該当するメソッドに飛ばす
        // States that arrive after finish() are dropped, so late callbacks never open dialogs on a
        // closing activity.
        if (isFinishing()) {
            return;
        }

        // The no-Wi-Fi, disconnect error and disconnecting states also release the observer and
        // detach the link listener, so no further network or link events reach this screen. An
        // unknown id matches no branch and does nothing.
        if (StateId.NO_WIFI_DETECTED.equals(stateId)) {
            releaseLinkManager();
            showNoWifiDialog();
        } else if (StateId.WAITING_FOR_REKORDBOX_CONNECT.equals(stateId)) {
            showWaitingDialog();
        } else if (StateId.PERMIT_REKORDBOX_TO_CONNECT.equals(stateId)) {
            showPermitDialog();
        } else if (StateId.REKORDBOX_CONNECTED.equals(stateId)) {
            showConnectedDialog();
        } else if (StateId.FILE_RECEIVING.equals(stateId)) {
            showFileReceiving();
        } else if (StateId.DISCONNECT_ERROR.equals(stateId)) {
            releaseLinkManager();
            showDisconnectError();
        } else if (StateId.DISCONNECTING.equals(stateId)) {
            releaseLinkManager();
            showDisconnecting();
        }
    }

    /**
     * Can be called any number of times: the observer is released only once and then set to null.
     * Clearing the link listener also stops later link callbacks from reaching this activity.
     */
    private void releaseLinkManager() {
        if (this.linkManager != null) {
            this.linkManager.release();
            this.linkManager = null;
        }
        if (this.linkIo != null) {
            this.linkIo.setOnLinkApiCallbackListener(null);
        }
    }

    /**
     * State ids also serve as the fragment tags of their dialogs, so hasFragment and
     * dismissFragment find a dialog by the state that opened it. onServiceReady passes the same
     * values as string literals, which must stay equal to these constants.
     */
    private static final class StateId {

        public static final String NO_WIFI_DETECTED = "no_wifi_detected";

        public static final String WAITING_FOR_REKORDBOX_CONNECT = "waiting_for_rekordbox_connect";

        public static final String PERMIT_REKORDBOX_TO_CONNECT = "permit_rekordbox_to_connect";

        public static final String REKORDBOX_CONNECTED = "rekordbox_connected";

        public static final String FILE_RECEIVING = "file_receiving";

        public static final String DISCONNECT_ERROR = "disconnect_error";

        public static final String DISCONNECTING = "disconnecting";

    }

    /**
     * Works out the placement of the top and bottom bar for each screen class; the coordinates go
     * through paramsFactory, which scales them to the display.
     */
    private static final class BarLayout extends ScaledLayout {

        public ScaledLayoutParams topBar = null;

        public ScaledLayoutParams bottomBar = null;


        public BarLayout(LayoutConfig config) {
            super(config);
        }


        /**
         * The portrait variants assign nothing, so both fields stay null in portrait.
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


        @Override
        protected void layoutLandscapeNormal() {
            // The top bar spans the full 1136-unit width at 88 high; the bottom bar starts at 504,
            // and 504 + 96 ends at 600.
            this.topBar = paramsFactory.createScaledParams(0, 0, 1136, 88);
            this.bottomBar = paramsFactory.createScaledParams(0, 504, 1136, 96);
        }


        @Override
        protected void layoutLandscapeAlt() {
            this.topBar = paramsFactory.createScaledParams(0, 0, 960, 88);
            this.bottomBar = paramsFactory.createScaledParams(0, 504, 960, 96);
        }


        @Override
        protected void layoutLandscapeWide() {
            // In this variant the bottom bar starts at 1000, so with 96 high it ends at 1096 on a
            // 640-wide layout.
            this.topBar = paramsFactory.createScaledParams(0, 0, 640, 88);
            this.bottomBar = paramsFactory.createScaledParams(0, 1000, 640, 96);
        }


        @Override
        protected void layoutLandscapeWideAlt() {
            // Here the bottom bar starts at 824 and ends at 824 + 96 = 920.
            this.topBar = paramsFactory.createScaledParams(0, 0, 640, 88);
            this.bottomBar = paramsFactory.createScaledParams(0, 824, 640, 96);
        }

    }

    /**
     * Current bar layout, rebuilt on each configuration change; it stays null until initLayout2
     * runs.
     */
    private BarLayout barLayout = null;

    @Override
    protected void applyConfiguration(Configuration newConfig) {
        int orientation = newConfig.orientation;
        // A fresh BarLayout is built for the new orientation, and the same two ImageViews are then
        // added again with the new parameters.
        this.barLayout = new BarLayout(this.preferences);
        this.barLayout.applyOrientation(orientation);
        rebuildBarLayout();
    }

    private void createBars() {
        this.topBar = new ImageView(this);
        // Both images are stretched with FIT_XY, so the fixed-size drawables fill whatever
        // rectangle the layout gives them.
        this.topBar.setImageResource(R.drawable.general_bar_640x88);
        this.topBar.setScaleType(ImageView.ScaleType.FIT_XY);
        this.bottomBar = new ImageView(this);
        this.bottomBar.setImageResource(R.drawable.general_bar_640x96);
        this.bottomBar.setScaleType(ImageView.ScaleType.FIT_XY);
        rebuildBarLayout();
    }

    private void rebuildBarLayout() {
        // Returns without doing anything until both the content view and the bar layout exist.
        if ((this.contentView == null) || (this.barLayout == null)) {
            return;
        }
        // Removing all children first keeps the bars from being added twice when the layout is
        // rebuilt.
        this.contentView.removeAllViews();
        this.contentView.addView(this.topBar, LayoutParamsFactory.createFrameParamsFrom(this.barLayout.topBar));
        this.contentView.addView(this.bottomBar, LayoutParamsFactory.createFrameParamsFrom(this.barLayout.bottomBar));
    }

    @Override
    protected void onServiceReady() {
        // Link and database bridges are fetched only when the box exists; the checks below turn
        // each missing piece into the disconnect error state.
        if (this.nativeIoBox != null) {
            this.linkIo = this.nativeIoBox.getRbmLinkIo();
            this.dbServerIo = this.nativeIoBox.getDbServerIo();
        }

        String errMsg;

        // The one-pass loop lets each failed check break out to the single error log at the end.
        // Paths that finish normally return before reaching that log.
        do {
            if (this.nativeIoBox == null) {
                dispatchState("disconnect_error", null);
                errMsg = "RbmRekordboxActivity fatal error : nativeIo is null.";
                break;
            }

            if (this.linkIo == null) {
                dispatchState("disconnect_error", null);
                errMsg = "RbmRekordboxActivity fatal error : linkIo is null.";
                break;
            }

            if (this.dbServerIo == null) {
                dispatchState("disconnect_error", null);
                errMsg = "RbmRekordboxActivity fatal error : serverIo is null.";
                break;
            }

            // The listener is registered before any state is chosen, so link callbacks can arrive
            // from here on.
            this.linkIo.setOnLinkApiCallbackListener(this);

            // The name comes from the static property lookup once the database is initialized, and
            // from the server bridge otherwise. In both cases a null falls back to the model
            // string, and the result is passed back to dbServerIo.
            if (this.nativeIoBox.getIsDbInitialized()) {
                this.deviceName = DbServerIo.DevGetPropertyInfo();
            } else {
                this.deviceName = this.dbServerIo.getDeviceName();
            }
            if (this.deviceName == null) {
                this.deviceName = SettingsConstants.DeviceInfo.model;
            }

            this.dbServerIo.setDeviceName(this.deviceName);


            // Taken when activityId is -1 or the link reports that it is starting. In that case
            // the link state saved by linkIo is reused instead of starting fresh, and without
            // Wi-Fi this path goes to the disconnect error rather than the no-Wi-Fi dialog.
            if ((this.activityId == -1) || (this.linkIo.isStarting())) {
                if (!this.linkManager.hasWifiConnection()) {//wifiに接続されていない場合
                    SystemUtils.Logger.error("RekordboxActivity Wi-Fi OFF");
                    dispatchState("disconnect_error", null);
                    return;
                }
                int lastLinkState = this.linkIo.getRbModeState();
                SystemUtils.Logger.error("RekordboxActivity linkState:" + String.valueOf(lastLinkState));
                String lastBssid = this.linkIo.getBSSIDWhenLinkAPIStart();
                int lastIp = this.linkIo.getIPAddressWhenLinkAPIStart();
                String currentBssid = this.linkManager.getBssid();
                int currentIp = this.linkManager.getIpAddress();
                // The same BSSID and IP address as when the link started means the same network,
                // so the saved values are adopted and the saved link state maps straight to a
                // dialog. State 2 asks for permission only when linkIo reports a new computer. An
                // unknown state returns without showing anything, and this path never calls
                // startLinkApi again.
                if ((currentBssid.equals(lastBssid)) && (currentIp == lastIp)) {//wifiが2度張りされていない場合
                    this.bssid = lastBssid;
                    this.linkManager.setBssid(this.bssid);
                    this.connectedIpAddress = lastIp;
                    this.linkManager.setIpAddress(this.connectedIpAddress);
                    String stateId;
                    switch (lastLinkState) {
                        case 0:
                            stateId = "disconnect_error";
                            break;
                        case 1:
                            stateId = "waiting_for_rekordbox_connect";
                            break;
                        case 2:
                            if (!this.linkIo.getNewRekordbox()) {
                                stateId = "waiting_for_rekordbox_connect";
                            } else {
                                stateId = "permit_rekordbox_to_connect";
                            }
                            break;
                        case 3:
                            stateId = "rekordbox_connected";
                            break;
                        case 4:
                            stateId = "file_receiving";
                            break;
                        case 5:
                            stateId = "disconnect_error";
                            break;
                        default:
                            return;
                    }

                    dispatchState(stateId, null);
                    return;
                }

                // On a different network, only saved state 1 goes on: the waiting dialog is shown,
                // the old link is stopped with true, and execution falls through to startLinkApi.
                // States 0 and 2 to 5 end in the disconnect error; any other state returns
                // quietly.
                switch (lastLinkState) {
                    case 0:
                        dispatchState("disconnect_error", null);
                        return;
                    case 1:
                        dispatchState("waiting_for_rekordbox_connect", null);
                        this.linkIo.stop(true);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        dispatchState("disconnect_error", null);
                        return;
                    default:
                        return;
                }


            } else if (!this.linkManager.hasWifiConnection()) {//wifiに接続されていない場合
                dispatchState("no_wifi_detected", null);
                return;
            } else {
                dispatchState("waiting_for_rekordbox_connect", null);
            }


            startLinkApi();
            return;
        } while (false);

        SystemUtils.Logger.error("rekordbox", errMsg);
    }

    private void startLinkApi() {
        // The database and its users are stopped before the link starts; disconnectAsync later
        // restarts the database through RestartDbRunnable.
        this.nativeIoBox.stopDbAndDbUser();

        logNetworkInfo();

        // Documents path, device info, interface addresses and storage figures are all handed to
        // linkIo before start, so they are set when the link begins.
        this.linkIo.setDocumentsPath(BaseActivity.getDbRootPath());
        this.linkIo.setDeviceInfo(this.deviceName, 1, 1);
        sendMemoryInfo();
        String currentBssid = this.linkManager.getBssid();
        int currentIp = this.linkManager.getIpAddress();
        // On success, the BSSID and IP address read back from linkIo become the reference values
        // for onBssidChanged and onIpAddressChanged, and the observer is given the same values. On
        // failure, the screen goes to the disconnect error state.
        boolean started = this.linkIo.start(2, currentBssid, currentIp);
        if (started) {
            this.bssid = this.linkIo.getBSSIDWhenLinkAPIStart();
            this.linkManager.setBssid(this.bssid);
            this.connectedIpAddress = this.linkIo.getIPAddressWhenLinkAPIStart();
            this.linkManager.setIpAddress(this.connectedIpAddress);
            createRekordboxListFile();
        } else {
            SystemUtils.Logger.debug("rekordbox", "RBM rekordbox Mode StartLinkAPI Failed.");
            dispatchState("disconnect_error", null);
        }
    }

    private void logNetworkInfo() {//IPアドレス等をログに出し、linkIoに設定する
        this.networkInfo = new NetworkAddressInfo(this);
        this.networkInfo.refresh();
        this.ipAddress = this.networkInfo.getIpAddressBytes();
        this.subnetMask = this.networkInfo.getNetmaskBytes();
        this.macAddress = this.networkInfo.getMacAddressBytes();

        String ip = " IP Address：";
        if ((this.ipAddress != null) && (this.ipAddress.length == 4))
            ip = ip + String.valueOf(this.ipAddress[0]) + "." + String.valueOf(this.ipAddress[1]) + "." + String.valueOf(this.ipAddress[2]) + "." + String.valueOf(this.ipAddress[3]);
        else if (this.ipAddress == null) {
            ip = ip + "null";
        } else {
            for (int i = 0; i < this.ipAddress.length - 1; i++) {
                ip = ip + String.valueOf(this.ipAddress[i]) + ".";
            }
            ip = ip + String.valueOf(this.ipAddress[(this.ipAddress.length - 1)]);
        }

        String mask = " Subnet Mask：";
        if ((this.subnetMask != null) && (this.subnetMask.length == 4))
            mask = mask + String.valueOf(this.subnetMask[0]) + "." + String.valueOf(this.subnetMask[1]) + "." + String.valueOf(this.subnetMask[2]) + "." + String.valueOf(this.subnetMask[3]);
        else if (this.subnetMask == null) {
            mask = mask + "null";
        } else {
            for (int i = 0; i < this.subnetMask.length - 1; i++) {
                mask = mask + String.valueOf(this.subnetMask[i]) + ".";
            }
            mask = mask + String.valueOf(this.subnetMask[(this.subnetMask.length - 1)]);
        }

        String mac = " MAC Address：";
        // Six MAC bytes are printed in unpadded hex with colons, so 0 and 26 become "0" and "1a".
        // Any other length is printed in decimal with colons.
        if ((this.macAddress != null) && (this.macAddress.length == 6)) {
            mac = mac + Integer.toHexString(this.macAddress[0]) + ":";
            mac = mac + Integer.toHexString(this.macAddress[1]) + ":";
            mac = mac + Integer.toHexString(this.macAddress[2]) + ":";
            mac = mac + Integer.toHexString(this.macAddress[3]) + ":";
            mac = mac + Integer.toHexString(this.macAddress[4]) + ":";
            mac = mac + Integer.toHexString(this.macAddress[5]);
        } else if (this.macAddress == null) {
            mac = mac + "null";
        } else {
            for (int i = 0; i < this.macAddress.length - 1; i++) {
                mac = mac + String.valueOf(this.macAddress[i]) + ":";
            }
            mac = mac + String.valueOf(this.macAddress[(this.macAddress.length - 1)]);
        }


        SystemUtils.Logger.debug("rekordbox", RbmRekordboxActivity.class.getSimpleName() + ip);
        SystemUtils.Logger.debug("rekordbox", RbmRekordboxActivity.class.getSimpleName() + mask);
        SystemUtils.Logger.debug("rekordbox", RbmRekordboxActivity.class.getSimpleName() + mac);


        // The arrays go to the link exactly as read, including null ones.
        this.linkIo.setIfaddrInfo(this.ipAddress, this.subnetMask, this.macAddress);
    }

    private void createRekordboxListFile() {
        // The list file is created under the documents directory only when it is not already
        // there. A failure is only logged and does not stop the link.
        String path = BaseActivity.getDocumentDirectoryPath() + "/LINK/rekordboxlist.dat";
        if (!FileUtils.isFile2(path)) {
            if (FileUtils.createFile(path))
                SystemUtils.Logger.debug("rekordbox", "create rekordboxlist succeeded. path:" + path);
            else
                SystemUtils.Logger.debug("rekordbox", "create rekordboxlist failed. path:" + path);
        } else {
            SystemUtils.Logger.debug("rekordbox", "rekordboxlist already existed. path:" + path);
        }
    }

    /**
     * Sends total and usable space of the storage holding the database root. It runs before start
     * and again after a transfer finishes, so the link sees the space left after an import.
     */
    private void sendMemoryInfo() {
        long total = SystemUtils.StorageUtils.getTotalSpace2(BaseActivity.getDbRootPath());
        long usable = SystemUtils.StorageUtils.getUsableSpace2(BaseActivity.getDbRootPath());
        this.linkIo.setMemoryInfo(total, usable);
    }

    private void showNoWifiDialog() {
        // Each dialog method returns at once if its own tag is already showing, so the same state
        // repeated does not stack dialogs. Otherwise it dismisses all the other state dialogs
        // first.
        if (hasFragment("no_wifi_detected"))
            return;
        clearDialogs();
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setMessageResId(R.string.rbms_wifi_not_connection_label);
        builder.setPositiveTextResId(R.string.rbms_ok_button_label);
        builder.setNegativeTextResId(R.string.rbms_setup_button_label);
        builder.setCancelable(false);
        builder.show(new DisconnectPromptListener(this), getSupportFragmentManager()).show(getSupportFragmentManager(), "no_wifi_detected");
    }

    private void showWaitingDialog() {
        if (hasFragment("waiting_for_rekordbox_connect"))
            return;
        clearDialogs();
        ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
        String text = getString(R.string.rbms_connecting_to_rekordbox_label) + "\r\n\r\n";
        text = text + getString(R.string.rbms_wifi_label) + " ";
        String ssid;
        // The SSID is shown only while the observer exists and Wi-Fi is both enabled and
        // connected; in every other case the disconnected label takes its place.
        if ((this.linkManager != null) && (this.linkManager.isWifiEnabled()) && (this.linkManager.isWifiConnected())) {
            ssid = this.linkManager.getSsid();
        } else {
            ssid = getString(R.string.rbms_disconnect_label);
        }
        builder.setMessage(text + ssid);
        builder.setNegativeTextId(R.string.rbms_cancel_button_label);
        builder.setCancelable(false);
        builder.build(new ErrorPromptListener(this), getSupportFragmentManager()).show(getSupportFragmentManager(), "waiting_for_rekordbox_connect");
    }

    private void showPermitDialog() {
        if (hasFragment("permit_rekordbox_to_connect"))
            return;
        clearDialogs();
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setTitleResId(R.string.rbms_new_connection_label);
        builder.setMessageResId(R.string.rbms_connection_permission_label);
        builder.setPositiveTextResId(R.string.rbms_yes_button_label);
        builder.setNegativeTextResId(R.string.rbms_no_button_label);
        builder.setCancelable(false);
        builder.show(new WaitingPromptListener(this), getSupportFragmentManager()).show(getSupportFragmentManager(), "permit_rekordbox_to_connect");
    }

    private void showConnectedDialog() {
        if (hasFragment("rekordbox_connected"))
            return;
        clearDialogs();
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setMessageResId(R.string.rbms_connected_to_rekordbox_label);
        builder.setCancelable(false);
        // The connected and importing dialogs get no listener and cannot be cancelled, so only a
        // later state change removes them.
        builder.show(null, null).show(getSupportFragmentManager(), "rekordbox_connected");
    }

    private void showFileReceiving() {
        if (hasFragment("file_receiving"))
            return;
        clearDialogs();
        ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
        builder.setStyle(0);
        builder.setMessageId(R.string.rbms_importing_from_rekordbox_label);
        builder.setCancelable(false);
        builder.build(null, null).show(getSupportFragmentManager(), "file_receiving");
    }

    private void showDisconnectError() {
        if (hasFragment("disconnect_error"))
            return;
        clearDialogs();
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        String message = getString(R.string.rbms_rb_disconnect_error_label);
        String dynamicStr = getString(R.string.rbm_dynamic_string_xxx);
        // The placeholder text from rbm_dynamic_string_xxx is used as a regular expression and
        // replaced by the computer name. quoteReplacement keeps any "$" or "\" in that name
        // literal. If any of the three strings is null, the message keeps its placeholder.
        if ((message != null) && (dynamicStr != null) && (this.computerName != null)) {
            message = message.replaceAll(dynamicStr, Matcher.quoteReplacement(this.computerName));
        }
        builder.setMessage(message);
        builder.setPositiveTextResId(R.string.rbms_ok_button_label);
        builder.setCancelable(false);
        builder.show(new ReconnectPromptListener(this), getSupportFragmentManager()).show(getSupportFragmentManager(), "disconnect_error");
    }

    /**
     * Unlike the other dialogs, this one does not call clearDialogs, so any dialog already on
     * screen stays under the progress dialog.
     */
    private void showDisconnecting() {
        if (hasFragment("disconnecting"))
            return;
        ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
        builder.setMessageId(R.string.rbms_disconnecting_label);
        builder.setStyle(0);
        builder.setCancelable(false);
        builder.build(null, null).show(getSupportFragmentManager(), "disconnecting");
    }

    /**
     * Dismisses every dialog tag listed in StateId; the show methods call it so only one state
     * dialog is visible at a time.
     */
    final void clearDialogs() {
        dismissFragment("no_wifi_detected");
        dismissFragment("waiting_for_rekordbox_connect");
        dismissFragment("permit_rekordbox_to_connect");
        dismissFragment("rekordbox_connected");
        dismissFragment("file_receiving");
        dismissFragment("disconnect_error");
        dismissFragment("disconnecting");
    }

    final void disconnectNow() {
        // disconnectNow and disconnectLater differ only in the result code, 0 or 99, that they
        // pass on to RestartDbRunnable.
        disconnectAsync(0);
    }

    final void disconnectLater() {
        disconnectAsync(99);
    }

    private void disconnectAsync(int resultCode) {
        // The disconnecting state is set first, which also releases the observer. The database
        // restart then runs on a new thread so it does not block the UI thread.
        dispatchState("disconnecting", null);
        new Thread(new RestartDbRunnable(RbmRekordboxActivity.this, resultCode)).start();
    }

    boolean sendConnectResponse(boolean allow) {
        // The response points the link at export.pdb under the database root and carries the allow
        // flag. Without a linkIo, nothing is sent and the method returns false.
        if (this.linkIo != null)
            return this.linkIo.sndDeviceConnectRes(BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/export.pdb", allow, 1000, 1000, 1000, 1000, 1);
        return false;
    }

    @Override
    protected void onDestroyCleanup() {
        // The clear helper's return values are stored back, so the fields end up holding whatever
        // ViewUtils.clearImageView returns.
        this.topBar = ViewUtils.clearImageView(this.topBar);
        this.bottomBar = ViewUtils.clearImageView(this.bottomBar);
    }

    @Override
    protected void onResuming() {
    }

    @Override
    protected void onPausing() {
        // The screen does not survive a pause: it stops network monitoring, detaches from the link
        // and finishes.
        releaseLinkManager();
        finish();
    }

    @Override
    protected void onUserLeave() {
    }

    @Override
    protected void onStopping() {
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    public void onStatusChanged(int status) {
    }

    @Override
    public void onIpAddressChanged(int ip) {
        // Any reported address different from the stored one posts an error. Since
        // connectedIpAddress is 0 until the link starts or resumes, any non-zero address reported
        // before then also triggers it.
        if (this.connectedIpAddress != ip) {
            SystemUtils.Logger.warn("rekordbox", "OnNetworkStatusChangeListener.onIPAddressChanged last:" + String.valueOf(this.connectedIpAddress) + " current:" + String.valueOf(ip));
            runOnUiThread(new DisconnectErrorSecondRunnable(RbmRekordboxActivity.this));
        }
    }


    @Override
    public void onBssidChanged(String bssid) {
        // A change is acted on only after a BSSID has been recorded, and any different value,
        // including null, then posts an error.
        if ((this.bssid != null) && (!this.bssid.equals(bssid))) {
            SystemUtils.Logger.warn("rekordbox","OnNetworkStatusChangeListener.onBSSIDChanged last:" + this.bssid + " current:" + bssid);
            runOnUiThread(new DisconnectErrorAltRunnable(RbmRekordboxActivity.this));
        }
    }

    @Override
    public void onStatusPolled(int status) {
        // Only consecutive failures count. For example, 39 failed polls followed by a status of 1
        // start again from 0. Once the count reaches 40, every further failed poll posts the error
        // again, because the count is not reset at that point.
        if (status != 1) {
            this.failCount += 1;
            SystemUtils.Logger.warn("rekordbox", "OnNetworkStatusChangeListener.onStatusChanged status:" + String.valueOf(status) + " count:" + String.valueOf(this.failCount));
        } else {
            this.failCount = 0;
        }
        if (this.failCount >= this.maxFailCount) {
            runOnUiThread(new DisconnectErrorRunnable(RbmRekordboxActivity.this));
        }
    }

    @Override
    protected boolean handleKey(int keyCode, KeyEvent event) {
        // Until the service connection is up, every key returns true. After that, only key code 4,
        // Android's KEYCODE_BACK, returns false.
        if (!this.serviceConnected) {
            return true;
        }
        if (keyCode == 4) {
            return false;
        }
        return true;
    }
}
