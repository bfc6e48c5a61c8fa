package jp.selvedex.prosv.android.rbm.link;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import jp.selvedex.prosv.android.rekordbox.RbmApplication;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.common.HintPanel;
import jp.selvedex.prosv.android.rbm.common.HintView;
import jp.selvedex.prosv.android.rbm.network.NetworkStatusObserver;
import jp.selvedex.prosv.android.rbm.importmusic.RbmImportActivity;
import jp.selvedex.prosv.android.rbm.layout.LayoutUtil;
import jp.selvedex.prosv.android.rbm.link.button.PlayerButton;
import jp.selvedex.prosv.android.rbm.link.button.PlayerButtonView;
import jp.selvedex.prosv.android.rbm.list.BaseListFragment;
import jp.selvedex.prosv.android.rbm.list.ListController;
import jp.selvedex.prosv.android.rbm.list.ListPlayerMenu;
import jp.selvedex.prosv.android.rbm.list.ListTypeUtil;
import jp.selvedex.prosv.android.rbm.list.MenuListScreen;
import jp.selvedex.prosv.android.rbm.list.PlayListScreen;
import jp.selvedex.prosv.android.rbm.list.PlayerListScreen;
import jp.selvedex.prosv.android.rbm.list.TrackListScreen;
import jp.selvedex.prosv.android.rbm.nativeio.BeatAnalyzerIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;
import jp.selvedex.prosv.android.rbm.nativeio.RbmWiredLinkIo;
import jp.selvedex.prosv.android.rbm.settings.RbmSettingsActivity;
import jp.selvedex.prosv.android.rbm.waveform.BeatSearchBar;
import jp.selvedex.prosv.android.rbm.widget.titlebar.TitleBarView;

/**
 * Link画面表示クラス<br>
 * 機能：Link画面機能を実装
 */
@SuppressLint("ClickableViewAccessibility")
public class RbmLinkActivity extends BaseActivity
    implements RbmLinkIo.OnLinkApiCallbackListener, NetworkStatusObserver.StatusListener, View.OnTouchListener,
        RbmWiredLinkIo.OnWiredLinkCallbackListener, DbServerIo.OnDBServerListener, DbClientIo.OnDBClientErrorHandler,
        BeatAnalyzerIo.OnWaveProgressListener {

    /** 表示中のダイアログを格納するMap */
    HashMap<String, WeakReference<android.support.v4.app.j>> fragmentCache;

    /** 接続種別 */
    RbmLinkType.ConnectionType connectionType = RbmLinkType.ConnectionType.NONE;
    /** Deviceタイプ */
    RbmLinkType.DeviceType deviceType = RbmLinkType.DeviceType.ANDROID;

    /** Link Api接続インターフェース */
    RbmLinkIo linkIo = null;
    /** 有線Link接続インターフェース */
    RbmWiredLinkIo wiredLinkIo = null;
    /** DBServer接続インターフェース */
    DbServerIo dbServerIo = null;
    /** DBClient接続インターフェース */
    DbClientIo dbClientIo = null;
    /** DBClient接続インターフェース(XDJ USB用) */
    DbClientIo dbClientAlt = null;
    /** 波形取得インターフェース */
    BeatAnalyzerIo beatAnalyzerIo = null;

    /** Link Api接続オブジェクト */
    NetworkStatusObserver linkApiClient = null;

    private String bssid = null;
    private int ipAddress = 0;
    private int deviceIndex = 0;
    private int connectTimeout = 40;

    /** Deviceステータス */
    LinkPlayerStatus linkState = null;
    /** 有線接続Player番号 */
    int wiredPlayerNo = 0;

    /** リスト */
    BaseListFragment list = null;
    /** リスト種別 */
    int currentMode = 1;

    TrackInfo nowPlayingTrack = null;

    boolean isCompleteWaveDetail = false;
    private boolean connected = false;

    /** 画面位置 */
    private RbmLinkActivity.LayoutRects layoutRects = null;

    /** パネルレイアウトView */
    private FrameLayout overlayLayout = null;
    /** ヘッダービュー */
    TitleBarView header = null;
    private FrameLayout overlayLayoutFrame = null;
    /** タッチ遮断用Frame */
    private FrameLayout overlayFrame = null;

    /** XDJ-AEROのボタン */
    PlayerButton[] aeroButtons = null;
    /**
     * Indexed in step with aeroButtons; both are reset at the same index.
     */
    PlayerButtonView[] aeroButtonViews = null;
    /** CDJのボタン */
    PlayerButton[] cdjButtons = null;
    /**
     * Indexed in step with cdjButtons.
     */
    PlayerButtonView[] cdjButtonViews = null;
    /** XDJ-XZのボタン */
    PlayerButton[] xzButtons = null;
    /**
     * Indexed in step with xzButtons.
     */
    PlayerButtonView[] xzButtonViews = null;
    /** XDJ-RX/XDJ-RX2/XDJ-RRのボタン */
    PlayerButton[] rxButtons = null;
    /**
     * Indexed in step with rxButtons.
     */
    PlayerButtonView[] rxButtonViews = null;

    /** ヒント表示 */
    HintView[] hintViews = null;
    /**
     * Hidden together with hintViews in hideHints.
     */
    HintPanel[] hintPanels = null;

    /**
     * These three, along with header and overlayLayoutFrame, must all exist before
     * buildPanelLayout places anything.
     */
    private FrameLayout blackOverlay = null;
    private BeatSearchBar analyzerController = null;
    private FrameLayout deviceSelectLayout = null;

    /** ドラッグ中イメージ */
    private ImageView dragImage = null;
    /** ドラッグ中イメージ位置情報 */
    private WindowManager.LayoutParams windowParams = null;
    /** スクリーンのサイズ */
    private Point screenSize = null;

    /**
     * The XDJ USB list is offered only while this is 0.
     */
    int connectedCount = 0;

    /**
     * XDJ USBリストの項目状態更新処理<br>
     * 項目5の有効/無効を切り替え、画面を更新する<br>
     */
    final void updateUsbMenuState() {
        // Touch is unblocked before the item state changes, whatever the outcome.
        unblockTouch();
        BaseListFragment target;
        boolean enabled;
        // Item 5 of list type 3 is disabled while the XDJ USB list is available and enabled
        // otherwise. Any other list type is left alone, but the screen is still refreshed.
        if (isXdjUsbListAvailable()) {
            BaseListFragment current = list;
            if (null != current && current.getListType() == 3) {
                target = list;
                enabled = false;
                target.setItemEnabled(5, enabled);
            }
        } else {
            BaseListFragment current = list;
            if (null != current && current.getListType() == 3) {
                target = list;
                enabled = true;
                target.setItemEnabled(5, enabled);
            }
        }
        updateScreen();
    }

    /**
     * ドラッグイメージ消去処理<br>
     */
    private void removeDragImage() {
        // removeView is called only when a drag image was added to the window.
        if (null != dragImage) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(dragImage);
        }

        // Fields are cleared even when there was no image, so calling this twice is harmless.
        dragImage = null;
        windowParams = null;
        screenSize = null;
    }

    /**
     * ボタンを非押下状態に戻す処理<br>
     */
    private void resetPressStates() {
        // CDJ_2000NXS and XDJ_XZ have four player buttons; AERO and the RX family have two. Arrays
        // and their entries may be null and are skipped. Other device types are left unchanged.
        switch (deviceType) {
            case CDJ_2000NXS:
                for (int i = 0; i < 4; i++) {
                    PlayerButton[] buttons = cdjButtons;
                    if (null != buttons && null != buttons[i]) {
                        buttons[i].setPressState(false);
                    }
                    PlayerButtonView[] views = cdjButtonViews;
                    if (null != views && null != views[i]) {
                        views[i].setPressState(false);
                    }
                }
                break;

            case XDJ_XZ:
                for (int i = 0; i < 4; i++) {
                    PlayerButton[] buttons = xzButtons;
                    if (null != buttons && null != buttons[i]) {
                        buttons[i].setPressState(false);
                    }
                    PlayerButtonView[] views = xzButtonViews;
                    if (null != views && null != views[i]) {
                        views[i].setPressState(false);
                    }
                }
                break;

            case XDJ_AERO:
                for (int i = 0; i < 2; i++) {
                    PlayerButton[] buttons = aeroButtons;
                    if (null != buttons && null != buttons[i]) {
                        buttons[i].setPressState(false);
                    }
                    PlayerButtonView[] views = aeroButtonViews;
                    if (null != views && null != views[i]) {
                        views[i].setPressState(false);
                    }
                }
                break;

            case XDJ_RX:
            case XDJ_RX2:
            case XDJ_RR:
                for (int i = 0; i < 2; i++) {
                    PlayerButton[] buttons = rxButtons;
                    if (null != buttons && null != buttons[i]) {
                        buttons[i].setPressState(false);
                    }
                    PlayerButtonView[] views = rxButtonViews;
                    if (null != views && null != views[i]) {
                        views[i].setPressState(false);
                    }
                }
                break;

            default:
                break;
        }
    }

    final void showDefaultScreen() {
        changeScreen(0, -1);
    }

    /**
     * プレイヤーステータス取得処理<br>
     *
     * @return プレイヤーステータス
     */
    final LinkPlayerStatus getPlayerStatus() {
        // Starts from an empty status, so with no usable interface the caller still gets a
        // non-null object.
        LinkPlayerStatus playerStatus = new LinkPlayerStatus();
        // 接続種別取得
        if (RbmLinkType.ConnectionType.WIRED.equals(connectionType)) {
            RbmWiredLinkIo io = wiredLinkIo;
            if (null != io) {
                // The wired path also overwrites deviceType and wiredPlayerNo as a side effect, so
                // later calls branch on the device the cable reported.
                playerStatus = io.getLinkPlayerStatus();
                deviceType = playerStatus.deviceType;
                wiredPlayerNo = playerStatus.wiredPlayerNo;
            }

        } else if (null != linkIo) {
            // One counter is shared by all branches. Only one branch runs per call, so it always
            // starts at 0.
            int i = 0;
            // Deviceタイプ毎分岐
            switch (deviceType) {
                case CDJ_2000NXS:
                case XDJ_XZ:
                    // CDJ-class devices use player numbers 1 to 4.
                    playerStatus.setCdj(buildPlayerInfo(1));
                    playerStatus.setCdj(buildPlayerInfo(2));
                    playerStatus.setCdj(buildPlayerInfo(3));
                    playerStatus.setCdj(buildPlayerInfo(4));
                    // 接続デバイス数算出
                    playerStatus.playerNum = 0;
                    // playerNum counts only entries marked connected, e.g. players 1 and 3 up
                    // gives 2.
                    for (; i < playerStatus.getCdjCount(); i++) {
                        if (playerStatus.getCdj(getDeviceStatus(i)).connected) {
                            playerStatus.playerNum++;
                        }
                    }
                    break;

                case XDJ_AERO:
                    // XDJ-AERO uses player numbers 9 and 10. The two-slot xdjs array is filled at
                    // indexes 0 and 1.
                    playerStatus.xdjs[0] = buildPlayerInfo(9);
                    playerStatus.xdjs[1] = buildPlayerInfo(10);
                    // 接続デバイス数算出
                    playerStatus.playerNum = 0;
                    for (; i < playerStatus.xdjs.length; i++) {
                        if (playerStatus.xdjs[i].connected) {
                            playerStatus.playerNum++;
                        }
                    }
                    break;

                case XDJ_RX:
                case XDJ_RX2:
                case XDJ_RR:
                    // XDJ-RX, RX2 and RR use player numbers 11 and 12.
                    playerStatus.xdjs[0] = buildPlayerInfo(11);
                    playerStatus.xdjs[1] = buildPlayerInfo(12);
                    // 接続デバイス数算出
                    playerStatus.playerNum = 0;
                    for (; i < playerStatus.xdjs.length; i++) {
                        if (playerStatus.xdjs[i].connected) {
                            playerStatus.playerNum++;
                        }
                    }
                    break;

                default:
                    break;
            }
        }
        return playerStatus;
    }

    final void showScreen100() {
        changeScreen(100, -1);
    }

    /**
     * インポート画面起動処理<br>
     */
    final void startImportActivity() {
        Intent intent = new Intent(this, RbmImportActivity.class);
        intent.setAction("android.intent.action.VIEW");
        intent.putExtra("RBM_ACTIVITY_ID", 2);
        intent.putExtra("RBM_IMPORT_TYPE", 0);
        startActivity(intent);
        // The transition override has to come right after startActivity to affect this launch.
        overridePendingTransition(jp.selvedex.prosv.android.rekordbox.R.anim.activity_open_enter_portrait,
                jp.selvedex.prosv.android.rekordbox.R.anim.activity_open_exit_portrait);
    }

    /**
     * 設定画面起動処理<br>
     * 接続デバイス・接続種別により設定種別を決める<br>
     */
    final void startSettingsActivity() {
        Intent intent = new Intent(this, RbmSettingsActivity.class);
        intent.setAction("android.intent.action.VIEW");
        // Any device type not listed keeps this 2 but gets no RBM_SETTINGS_TYPE extra.
        int settingsType = 2;
        intent.putExtra("RBM_ACTIVITY_ID", 2);
        switch (deviceType) {
            case CDJ_2000NXS:
                if (RbmLinkType.ConnectionType.WIRED.equals(connectionType)) {
                    // CDJ_2000NXS gets 3 when wired and 2 otherwise.
                    settingsType = 3;
                }
                intent.putExtra("RBM_SETTINGS_TYPE", settingsType);
                break;

            case XDJ_XZ:
                // XDJ_XZ gets 11 when wired and 10 otherwise.
                settingsType = RbmLinkType.ConnectionType.WIRED.equals(connectionType) ? 11 : 10;
                intent.putExtra("RBM_SETTINGS_TYPE", settingsType);
                break;

            case XDJ_AERO:
                // XDJ_AERO depends on the current list mode, not on the connection type.
                settingsType = ListTypeUtil.usesAltSettings(currentMode) ? 5 : 4;
                intent.putExtra("RBM_SETTINGS_TYPE", settingsType);
                break;

            case XDJ_RX:
                settingsType = RbmLinkType.ConnectionType.WIRED.equals(connectionType) ? 7 : 6;
                intent.putExtra("RBM_SETTINGS_TYPE", settingsType);
                break;

            case XDJ_RX2:
                // XDJ_RX2 and XDJ_RR use fixed types whatever the connection type.
                settingsType = 8;
                intent.putExtra("RBM_SETTINGS_TYPE", settingsType);
                break;

            case XDJ_RR:
                settingsType = 9;
                intent.putExtra("RBM_SETTINGS_TYPE", settingsType);
                break;

            default:
                break;
        }
        startActivity(intent);
        overridePendingTransition(jp.selvedex.prosv.android.rekordbox.R.anim.activity_open_enter_portrait,
                jp.selvedex.prosv.android.rekordbox.R.anim.activity_open_exit_portrait);
    }

    final void showScreen99() {
        changeScreen(99, -1);
    }

    /**
     * ヒント非表示処理<br>
     * ヒントを隠し、背景のタッチ遮断を解除する<br>
     */
    final void hideHints() {
        // The application-wide flag is cleared even if the hint arrays were never built.
        RbmApplication app = application;
        if (null != app) {
            app.setHintShown(false);
        }
        if (null != hintViews) {
            for (int i = 0; i < hintViews.length; i++) {
                if (null != hintViews[i]) {
                    hintViews[i].setVisibility(View.GONE);
                }
            }
        }
        if (null != hintPanels) {
            for (int i = 0; i < hintPanels.length; i++) {
                if (null != hintPanels[i]) {
                    hintPanels[i].setVisibility(View.GONE);
                }
            }
        }
        // Releasing click, focus and the touch listener lets touches reach the views behind the
        // frame again.
        FrameLayout frame = overlayFrame;
        if (null != frame) {
            frame.setClickable(false);
            overlayFrame.setFocusable(false);
            overlayFrame.setOnTouchListener(null);
        }
    }

    /**
     * XDJ USBリスト使用可否<br>
     *
     * @return 使用可能 true
     */
    private boolean isXdjUsbListAvailable() {
        // True only when the USB client exists and is created, the link reports an XDJ USB
        // connection, and connectedCount is 0.
        DbClientIo io = dbClientAlt;
        if (null != io && io.isCreated()) {
            RbmLinkIo link = linkIo;
            if (null != link && link.getXdjUsbConnected() && 0 == connectedCount) {
                return true;
            }
        }
        return false;
    }

    /**
     * ダイアログ表示確認処理<br>
     *
     * @return いずれかのダイアログ表示中 true
     */
    final boolean isAnyDialogShowing() {
        // The keys must match dismissAllDialogs. A new dialog tag has to be added to both lists.
        return isDialogShowing("no_wifi_detected") || isDialogShowing("searching")
                || isDialogShowing("recommend_airplane_mode") || isDialogShowing("no_pioneer_products_detected")
                || isDialogShowing("connection_max") || isDialogShowing("connection_fail")
                || isDialogShowing("disconnected") || isDialogShowing("confirm_disconnect")
                || isDialogShowing("unexpected_disconnect_error") || isDialogShowing("load_lock_on_rbm")
                || isDialogShowing("load_lock_on_player") || isDialogShowing("disconnecting")
                || isDialogShowing("cannot_use_quantize_sync") || isDialogShowing("connecting")
                || isDialogShowing("connecting_to_cdj") || isDialogShowing("connecting_to_xdj")
                || isDialogShowing("waiting_authentication")
                || isDialogShowing("xdj_usb_disconnected")
                || isDialogShowing("error_file_not_found") || isDialogShowing("error_file_unknown_format")
                || isDialogShowing("xdj_aero_need_updated") || isDialogShowing("xdj_aero_entered_midi_mode");
    }

    /**
     * パネルレイアウト構築処理<br>
     */
    private void buildPanelLayout() {
        // Builds only when all six views exist; otherwise the panel is left as it was. Children
        // are cleared first so a rebuild never adds a view that still has this parent. Add order
        // sets stacking: views added later draw on top.
        FrameLayout panel = overlayLayout;
        if (null != panel && null != header && null != overlayLayoutFrame && null != blackOverlay
                && null != analyzerController && null != deviceSelectLayout) {
            panel.removeAllViews();
            // layoutRects is read without a null check, so it must be set before this method runs.
            overlayLayout.addView(header, LayoutUtil.toLayoutParams(layoutRects.headerRect));
            overlayLayout.addView(blackOverlay, LayoutUtil.toLayoutParams(layoutRects.mainRect));
            // Shares mainRect with blackOverlay and is added after it, so it sits above the dimmed
            // layer.
            overlayLayout.addView(overlayLayoutFrame, LayoutUtil.toLayoutParams(layoutRects.mainRect));
            overlayLayout.addView(analyzerController, LayoutUtil.toLayoutParams(layoutRects.analyzerRect));
            overlayLayout.addView(deviceSelectLayout, LayoutUtil.toLayoutParams(layoutRects.deviceSelectRect));
        }
    }

    /**
     * パネルレイアウトをルートに配置する処理<br>
     */
    private void attachPanelLayout() {
        FrameLayout root = rootLayout;
        if (null != root && null != overlayLayout) {
            root.removeAllViews();
            // Same precondition: layoutRects must be set before the panel is placed in the root.
            rootLayout.addView(overlayLayout, LayoutUtil.toLayoutParams(layoutRects.rootRect));
        }
    }

    /**
     * ヘッダーに画面の向きを反映する処理<br>
     */
    private void updateHeaderOrientation() {
        TitleBarView titleBar = header;
        if (null != titleBar) {
            titleBar.updateOrientation(getResources().getConfiguration().orientation, null);
        }
    }

    /**
     * リスト生成処理<br>
     * リスト種別に応じたリストを生成する<br>
     */
    private void createList() {
        BaseListFragment current = list;
        // If the current list already has this mode, the list is kept as is. This also keeps it
        // from collecting a second set of listeners.
        if (null != current && current.getListType() == currentMode) {
            return;
        }

        int mode = currentMode;
        switch (mode) {
            case 1:
                list = new PlayListScreen(this, preferences, dbServerIo, dbClientIo, mode);
                break;

            case 2:
                list = new TrackListScreen(this, preferences, dbServerIo, dbClientIo, mode);
                break;

            case 3:
                list = new ListPlayerMenu(this, preferences, dbServerIo, dbClientIo, mode);
                break;

            case 4:
                // Mode 4 reads from the XDJ USB client instead of dbClientIo.
                list = new PlayerListScreen(this, preferences, dbServerIo, dbClientAlt, mode);
                break;

            case 5:
                list = new MenuListScreen(this, preferences, dbServerIo, dbClientIo, mode);
                break;

            case 6:
                list = new ListController(this, preferences, dbServerIo, dbClientIo, mode);
                break;

            // A mode outside 1 to 6 leaves list unchanged, so list must already be non-null when
            // this happens.
            default:
                break;
        }

        // Each newly made list gets its own pair of listeners.
        list.addListener(new PlayerEventHandler(this));
        list.addListener(new DeviceEventListener(this));
    }

    /**
     * 全ダイアログ消去処理<br>
     */
    final void dismissAllDialogs() {
        // Same tag list as isAnyDialogShowing, in the same order.
        dismissDialog("no_wifi_detected");
        dismissDialog("searching");
        dismissDialog("recommend_airplane_mode");
        dismissDialog("no_pioneer_products_detected");
        dismissDialog("connection_max");
        dismissDialog("connection_fail");
        dismissDialog("disconnected");
        dismissDialog("confirm_disconnect");
        dismissDialog("unexpected_disconnect_error");
        dismissDialog("load_lock_on_rbm");
        dismissDialog("load_lock_on_player");
        dismissDialog("disconnecting");
        dismissDialog("cannot_use_quantize_sync");
        dismissDialog("connecting");
        dismissDialog("connecting_to_cdj");
        dismissDialog("connecting_to_xdj");
        dismissDialog("waiting_authentication");
        dismissDialog("xdj_usb_disconnected");
        dismissDialog("error_file_not_found");
        dismissDialog("error_file_unknown_format");
        dismissDialog("xdj_aero_need_updated");
        dismissDialog("xdj_aero_entered_midi_mode");

        // Cached references are dropped only after every tagged dialog has been dismissed.
        HashMap<String, WeakReference<android.support.v4.app.j>> cache = fragmentCache;
        if (null != cache) {
            cache.clear();
        }
    }
}
