package jp.selvedex.prosv.android.rbm.link;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import common.android.app.core.base.Logging;
import app.dialog.AlertDialogFragment;
import app.dialog.ProgressDialogFragment;
import common.android.app.core.base.graphics.BitmapLoader;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.BitmapImageView;
import jp.selvedex.prosv.android.rbm.activity.StateImageView;
import jp.selvedex.prosv.android.rbm.network.NetworkStatusObserver;
import jp.selvedex.prosv.android.rbm.config.layout.LayoutIds;
import jp.selvedex.prosv.android.rbm.list.BaseListFragment;
import jp.selvedex.prosv.android.rbm.data.ModeUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsUtil;
import jp.selvedex.prosv.android.rbm.layout.LayoutRect;
import jp.selvedex.prosv.android.rbm.link.indicator.TrackInfoView;
import jp.selvedex.prosv.android.rbm.link.items.RowItemView;
import jp.selvedex.prosv.android.rbm.link.panel.LinkController;
import jp.selvedex.prosv.android.rbm.nativeio.BeatAnalyzerIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;
import jp.selvedex.prosv.android.rbm.nativeio.RbmWiredLinkIo;
import jp.selvedex.prosv.android.rbm.menubar.MenuToolBar;
import jp.selvedex.prosv.android.rbm.touch.ButtonGroupLayout;
import jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView;

/**
 * Activity that hosts the link screens and receives callbacks from the link, wired link, DB
 * server/client, beat analyzer and network status components.
 */
@SuppressLint("ClickableViewAccessibility")
public class RbmLinkActivity extends BaseActivity
    implements RbmLinkIo.OnLinkApiCallbackListener, NetworkStatusObserver.StatusListener, View.OnTouchListener, RbmWiredLinkIo.OnWiredLinkCallbackListener, DbServerIo.OnDBServerListener, DbClientIo.OnDBClientErrorHandler, BeatAnalyzerIo.OnWaveProgressListener {
    public static final int contentLayoutId = LayoutIds.CONTENT;
    public static final int accentColor = Color.argb(255, 55, 214, 254);   // color 0xFF37D6FE
    /**
     * Weak values, so the cache never keeps a dismissed dialog alive; a cleared entry counts as
     * "not showing".
     */
    HashMap<String, WeakReference<Fragment>> fragmentCache;
    RbmLinkType.ConnectionType connectionType = RbmLinkType.ConnectionType.NONE;
    RbmLinkType.DeviceType deviceType = RbmLinkType.DeviceType.ANDROID;
    RbmLinkIo linkIo = null;
    RbmWiredLinkIo wiredLinkIo = null;
    DbServerIo dbServerIo = null;
    DbClientIo dbClientIo = null;
    BeatAnalyzerIo beatAnalyzerIo = null;
    NetworkStatusObserver linkApiClient = null;
    private String bssid = null;
    private int ipAddress = 0;
    private int deviceIndex = 0;
    private int connectTimeout = 40;
    BaseListFragment listFragment = null;
    int currentMode = 1;
    TrackInfo trackInfo = null;
    boolean connected = false;
    private LayoutRects layoutRects = null;
    private FrameLayout overlayLayout = null;
    BaseTitleBarView devicePanel = null;
    private FrameLayout overlayFrame = null;
    private AutoResizeTextView buttonG = null;
    private AutoResizeTextView bottomPanel = null;
    private ImageView artworkView = null;
    private ImageView colorArtView = null;
    private AutoResizeTextView buttonI = null;
    private AutoResizeTextView buttonJ = null;
    private AutoResizeTextView buttonK = null;
    private ScrollView scrollView = null;
    private TextView messageText = null;
    private StateImageView autoLoadCheckBox = null;
    private BitmapImageView bottomPanel2 = null;
    private FrameLayout contentContainer = null;
    RowItemView[] altRowItems = null;
    private FrameLayout blackOverlay = null;
    private TrackInfoView[] bottomIcons = null;
    LinkController connectionManager = null;
    private MenuToolBar analyzerController = null;
    private FrameLayout deviceSelectLayout = null;
    ButtonGroupLayout cdjConnectView = null;
    ButtonGroupLayout wifiConnectView = null;
    AutoResizeButton autoResizeButton = null;
    private AutoResizeTextView buttonL = null;
    private Bitmap[] artworkBitmaps = null;
    /**
     * Pending device id; -1 means none.
     */
    private int pendingDeviceId = -1;

    private void showDisconnectedDialog() {
        System.gc();
        // Every show*Dialog keys fragmentCache and the FragmentManager tag with the same string. A
        // live entry means that dialog is still up, so a repeat call shows nothing. System.gc()
        // runs first so a dismissed but uncollected dialog can clear its weak reference and not
        // block a new one. It is only a hint, so that is not guaranteed.
        WeakReference<Fragment> reference = this.fragmentCache.get("disconnected");
        if (reference == null || reference.get() == null) {
            clearNoticeStates();
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
            builder.setMessageRes(R.string.rbms_disconnect);
            builder.setPositiveButtonRes(R.string.rbms_ok_button_label);
            builder.setCancelable(false);
            // Not cancelable: the user must press OK, which goes to DisconnectedDialogListener.
            DialogFragment dialog = builder.build(new DisconnectedDialogListener(this), getSupportFragmentManager());
            this.fragmentCache.put("disconnected", new WeakReference<Fragment>(dialog));
            dialog.show(getSupportFragmentManager(), "disconnected");
        }
    }

    private void layoutButtons(int mode)    {
        if (blackOverlay != null && bottomIcons != null)    {
            // Clear all views
            blackOverlay.removeAllViews();

            int i = 0;
            // More than 2 icons use manyIconRects, otherwise fewIconRects. Either array needs at
            // least bottomIcons.length entries. Null icons are skipped but keep their index, so
            // the rects stay matched by slot.
            if (bottomIcons.length > 2) {
                for (i = 0; i < bottomIcons.length; i++) {
                    if (bottomIcons[i] != null) {
                        bottomIcons[i].setMode(mode);
                        blackOverlay.addView(bottomIcons[i], LayoutParamsUtil.toParams(layoutRects.manyIconRects[i]));
                    }
                }
            }
            else {
                for (i = 0; i < bottomIcons.length; i++) {
                    if (bottomIcons[i] != null) {
                      bottomIcons[i].setMode(mode);
                      blackOverlay.addView(bottomIcons[i], LayoutParamsUtil.toParams(layoutRects.fewIconRects[i]));
                    }
                }
            }
        }
    }

    private void showDisconnectingDialog() {
        System.gc();
        WeakReference<Fragment> reference = this.fragmentCache.get("disconnecting");
        if (reference == null || reference.get() == null) {
            clearNoticeStates();
            ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
            builder.setMessageRes(R.string.rbms_disconnecting_label);
            builder.setStyle(0);
            builder.setCancelable(false);
            // Progress dialog that cannot be cancelled. It closes only from code, through the
            // cache entry under "disconnecting".
            DialogFragment dialog = builder.build(new DisconnectingDialogListener(this), getSupportFragmentManager());
            this.fragmentCache.put("disconnecting", new WeakReference<Fragment>(dialog));
            dialog.show(getSupportFragmentManager(), "disconnecting");
        }
    }

    private void layoutDeviceSelectButtons(int mode)    {
        if (deviceSelectLayout != null) {
            // Both button groups and both labels are re-added on every call. Clearing first keeps
            // addView from failing on views already attached here.
            deviceSelectLayout.removeAllViews();

            int[][] array;

            array = new int[][] {{R.drawable.selector_load_device_select_wired_button}, {R.drawable.selector_load_device_select_wired_icon}};
            cdjConnectView.setup(mode, array,
                             new LayoutRect[] {layoutRects.ringLeft, layoutRects.ringRight});

            // buttons[0] is read right after setup(), so setup must run before the text size and
            // label layout are applied.
            cdjConnectView.buttons[0].setTextSizeInPX(layoutRects.wiredTextSize * Preferences.getScale(mode));

            cdjConnectView.buttons[0].setLabelLayout(layoutRects.buttonLabelRect, 0, 10, 0, Preferences.getScale(mode));

            deviceSelectLayout.addView(cdjConnectView, LayoutParamsUtil.toParams(layoutRects.wiredGroupRect));

            array = new int[][] {{R.drawable.selector_load_device_select_wifi_button}, {R.drawable.selector_load_device_select_wifi_icon}};

            wifiConnectView.setup(mode, array,
                             new LayoutRect[] {layoutRects.ringBottom, layoutRects.ringCenter});
            wifiConnectView.buttons[0].setTextSizeInPX(layoutRects.wifiTextSize * Preferences.getScale(mode));

            wifiConnectView.buttons[0].setLabelLayout(layoutRects.buttonLabelRect, 0, 10, 0, Preferences.getScale(mode));

            deviceSelectLayout.addView(wifiConnectView, LayoutParamsUtil.toParams(layoutRects.ringTop));

            autoResizeButton.setup(layoutRects.height, Preferences.getScale(mode));
            deviceSelectLayout.addView(autoResizeButton, LayoutParamsUtil.toParams(layoutRects.labelView));

            buttonL.setup(layoutRects.depth, Preferences.getScale(mode));
            deviceSelectLayout.addView(buttonL, LayoutParamsUtil.toParams(layoutRects.valueView));
        }
    }

    /**
     * Back to the main screen: title shown, both title buttons enabled, device select and black
     * overlay hidden. Link state 2 and connected = false mark the link as down.
     */
    final void showMainScreen() {
        devicePanel.setTitleVisibility(View.VISIBLE);
        devicePanel.leftButton.setEnabled(true);
        devicePanel.rightButton.setEnabled(true);

        analyzerController.setVisibility(View.VISIBLE);
        deviceSelectLayout.setVisibility(View.GONE);
        overlayFrame.setVisibility(View.VISIBLE);
        blackOverlay.setVisibility(View.GONE);

        app.setLinkState(2);
        connected = false;
        // -1 means no device is pending; every screen switch resets it.
        pendingDeviceId = -1;
        // Swaps back from the controller's content view set in showRemoteController.
        setContentView(rootView);
        if (listFragment != null && listFragment.isOpened()) {
            listFragment.closeList();
        }
        // The controller is stopped only if running, so repeat calls do nothing.
        if (connectionManager != null && connectionManager.isRunning()) {
            connectionManager.stop();
        }
    }

    private void refreshPlayerView(int mode) {
        // Does nothing until the toolbar exists. Mode is applied before the buttons are refreshed,
        // so they reflect the new mode.
        if (analyzerController != null) {
            analyzerController.applyMode(mode);
            updateToolBarButtons();
        }
    }

    private void showLoadLockOnPlayerDialog() {
        System.gc();
        WeakReference<Fragment> reference = this.fragmentCache.get("load_lock_on_player");
        if (reference == null || reference.get() == null) {
            clearNoticeStates();
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
            // The four XDJ models get the XDJ wording. Every other type, including the default
            // ANDROID, gets the CDJ wording.
            switch (this.deviceType) {
                case XDJ_RX2:
                    builder.setMessageRes(R.string.rbms_xdj_loadlock_setting);
                    break;
                case XDJ_AERO:
                    builder.setMessageRes(R.string.rbms_xdj_loadlock_setting);
                    break;
                case XDJ_RX:
                    builder.setMessageRes(R.string.rbms_xdj_loadlock_setting);
                    break;
                case XDJ_RR:
                    builder.setMessageRes(R.string.rbms_xdj_loadlock_setting);
                    break;
                default:
                    builder.setMessageRes(R.string.rbms_cdj_loadlock_setting);
                    break;
            }
            builder.setPositiveButtonRes(R.string.rbms_ok_button_label);
            // Unlike the disconnect dialogs, this notice can be cancelled.
            builder.setCancelable(true);
            DialogFragment dialog = builder.build(new LoadLockOnPlayerDialogListener(this), getSupportFragmentManager());
            this.fragmentCache.put("load_lock_on_player", new WeakReference<Fragment>(dialog));
            dialog.show(getSupportFragmentManager(), "load_lock_on_player");
        }
    }

    private void loadBitmaps(int mode)  {
        // Allocate bitmap array
        artworkBitmaps = new Bitmap[8];

        for (int i = 0; i < artworkBitmaps.length; i++) {
            float radius = layoutRects.artworkRect.width / 2.0F / 18.0F;
            // Takes 8 drawables by adding i to the id of rbm_artwork_list_empty, so those 8
            // resources must have consecutive ids in R. Radius is width / 2 / 18: an artworkRect
            // 360 px wide gives 360 / 2 / 18 = 10.
            artworkBitmaps[i] = BitmapLoader.decodeScaled(getResources(),
                                                     R.drawable.rbm_artwork_list_empty + i, radius);
        }
    }

    private void showLoadLockOnRbmDialog() {
        System.gc();
        WeakReference<Fragment> reference = this.fragmentCache.get("load_lock_on_rbm");
        if (reference == null || reference.get() == null) {
            clearNoticeStates();
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
            // The two strings are joined with no separator between them.
            builder.setMessageText(getString(R.string.rbms_rbm_loadlock_setting) +
                    getString(R.string.rbms_loadlock_off));
            builder.setPositiveButtonRes(R.string.rbms_ok_button_label);
            builder.setCancelable(true);
            DialogFragment dialog = builder.build(new LoadLockOnRbmDialogListener(this), getSupportFragmentManager());
            this.fragmentCache.put("load_lock_on_rbm", new WeakReference<Fragment>(dialog));
            dialog.show(getSupportFragmentManager(), "load_lock_on_rbm");
        }
    }

    /**
     * Event codes shared by the handle*Event methods: 1 asks to confirm disconnect; 2 goes back in
     * the list only when it is open; 6 opens import; 7 settings; 8 help with -1. Unlisted codes
     * are ignored.
     */
    final void handleLinkEvent(int mode) {
        switch (mode) {
            case 1:
                handleStateMessage("confirm_disconnect", null);
                return;
            case 2:
                if (this.listFragment != null) {
                    if (this.listFragment.isOpened()) {
                        this.listFragment.navigateBack(true);
                        return;
                    }
                    return;
                }
                return;
            case 6:
                openImportScreen();
                return;
            case 7:
                openSettingsScreen();
                return;
            case 8:
                openHelp(-1);
                return;
            default:
                return;
        }
    }

    private void showNoWifiDialog() {
        System.gc();
        WeakReference<Fragment> reference = this.fragmentCache.get("no_wifi_detected");
        if (reference == null || reference.get() == null) {
            clearNoticeStates();
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
            builder.setMessageRes(R.string.rbms_wifi_not_connection_label);
            builder.setPositiveButtonRes(R.string.rbms_ok_button_label);
            builder.setNegativeButtonRes(R.string.rbms_setup_button_label);
            builder.setCancelable(false);
            DialogFragment dialog = builder.build(new NoWifiDialogListener(this), getSupportFragmentManager());
            this.fragmentCache.put("no_wifi_detected", new WeakReference<Fragment>(dialog));
            dialog.show(getSupportFragmentManager(), "no_wifi_detected");
        }
    }

    /**
     * Same as handleLinkEvent without code 6, so import is not reachable from this mode.
     */
    final void handleRemoteEvent(int mode) {
        switch (mode) {
            case 1:
                handleStateMessage("confirm_disconnect", null);
                return;
            case 2:
                if (this.listFragment != null) {
                    if (this.listFragment.isOpened()) {
                        this.listFragment.navigateBack(true);
                        return;
                    }
                    return;
                }
                return;
            case 7:
                openSettingsScreen();
                return;
            case 8:
                openHelp(-1);
                return;
            default:
                return;
        }
    }

    final void showWiredLinkScreen() {
        devicePanel.setTitleVisibility(View.GONE);
        devicePanel.leftButton.setEnabled(true);
        devicePanel.rightButton.setEnabled(false);
        analyzerController.setVisibility(View.VISIBLE);
        deviceSelectLayout.setVisibility(View.GONE);
        overlayFrame.setVisibility(View.GONE);
        blackOverlay.setVisibility(View.VISIBLE);
        // Remote mode records link state 4, any other mode 3. The right title button stays
        // disabled on this screen.
        app.setLinkState(ModeUtils.isRemoteMode(currentMode) ? 4 : 3);
        pendingDeviceId = -1;
        setContentView(rootView);

        if (listFragment != null && listFragment.isOpened()) {
            listFragment.closeList();
        }
        if (connectionManager != null && connectionManager.isRunning()) {
            connectionManager.stop();
        }
    }

    /**
     * Adds code 5, which switches through setScreenCallback(3).
     */
    final void handleWiredEvent(int mode) {
        switch (mode) {
            case 1:
                handleStateMessage("confirm_disconnect", null);
                return;
            case 2:
                if (this.listFragment != null) {
                    if (this.listFragment.isOpened()) {
                        this.listFragment.navigateBack(true);
                        return;
                    }
                    return;
                }
                return;
            case 5:
                setScreenCallback(3);
                return;
            case 6:
                openImportScreen();
                return;
            case 7:
                openSettingsScreen();
                return;
            case 8:
                openHelp(-1);
                return;
            default:
                return;
        }
    }

    final void showRemoteController() {
        Logging.Trace.log("rekordbox", "showRemoteController");

        // Remote mode records link state 8, any other mode 7. prepare() runs before
        // getContentView() so the view is set up before it is shown. Unlike the other screens, the
        // controller is left running.
        app.setLinkState(ModeUtils.isRemoteMode(currentMode) ? 8 : 7);
        pendingDeviceId = -1;

        if (connectionManager != null)
        {
            connectionManager.prepare();
            setContentView(connectionManager.getContentView());
        }

        if (listFragment != null && listFragment.isOpened())    {
            listFragment.closeList();
        }
    }

    /**
     * Adds code 4, which switches through setScreenCallback(4); no import here.
     */
    final void handleWifiEvent(int mode) {
        switch (mode) {
            case 1:
                handleStateMessage("confirm_disconnect", null);
                return;
            case 2:
                if (this.listFragment != null) {
                    if (this.listFragment.isOpened()) {
                        this.listFragment.navigateBack(true);
                        return;
                    }
                    return;
                }
                return;
            case 4:
                setScreenCallback(4);
                return;
            case 7:
                openSettingsScreen();
                return;
            case 8:
                openHelp(-1);
                return;
            default:
                return;
        }
    }

    private void showSearchingDialog() {
        System.gc();
        WeakReference<Fragment> reference = this.fragmentCache.get("searching");
        if (reference == null || reference.get() == null) {
            clearNoticeStates();
            ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
            builder.setTitleRes(R.string.rbms_searching_label);

            String SSID = this.getString(R.string.rbms_wifi_label);
            SSID += " ";

            // The network name is shown only when Wi-Fi is both enabled and connected. Otherwise,
            // or with no linkApiClient, the disconnect label follows "<wifi label> ".
            if (linkApiClient != null && linkApiClient.isWifiEnabled() && linkApiClient.isWifiConnected())
                SSID += linkApiClient.getSsid();
            else
                SSID += this.getString(R.string.rbms_disconnect_label);

            builder.setMessageText(SSID);
            builder.setCancelButtonRes(R.string.rbms_cancel_button_label);
            builder.setStyle(0);
            builder.setCancelable(false);
            // The cancel button is the only way out; back is disabled by setCancelable(false).
            DialogFragment dialog = builder.build(new SearchingDialogListener(this), getSupportFragmentManager());
            this.fragmentCache.put("searching", new WeakReference<Fragment>(dialog));
            dialog.show(getSupportFragmentManager(), "searching");
        }
    }

    final void handleCommonEvent(int mode) {
        switch (mode) {
            case 1:
                handleStateMessage("confirm_disconnect", null);
                return;
            case 2:
                if (this.listFragment != null) {
                    if (this.listFragment.isOpened()) {
                        this.listFragment.navigateBack(true);
                        return;
                    }
                    return;
                }
                return;
            case 6:
                openImportScreen();
                return;
            case 7:
                openSettingsScreen();
                return;
            case 8:
                openHelp(-1);
                return;
            default:
                return;
        }
    }

    private void showUnexpectedDisconnectDialog() {
        System.gc();
        WeakReference<Fragment> reference = this.fragmentCache.get("unexpected_disconnect_error");
        if (reference == null || reference.get() == null) {
            clearNoticeStates();
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
            String dstr = getString(R.string.rbms_rb_disconnect_error_label);
            String onlyDeviceType = getString(R.string.rbm_dynamic_string_xxx);

            if (dstr != null && onlyDeviceType != null) {
                String actualDeviceName;
                // XDJ models fill the placeholder with the XDJ label; every other type uses the
                // CDJ label.
                switch (this.deviceType) {
                    case XDJ_AERO:
                        actualDeviceName = getString(R.string.rbms_submenu_xdj_label);
                        break;
                    case XDJ_RX:
                        actualDeviceName = getString(R.string.rbms_submenu_xdj_label);
                        break;
                    case XDJ_RX2:
                        actualDeviceName = getString(R.string.rbms_submenu_xdj_label);
                        break;
                    case XDJ_RR:
                        actualDeviceName = getString(R.string.rbms_submenu_xdj_label);
                        break;
                    default:
                        actualDeviceName = getString(R.string.myst_cdj);
                        break;
                }
                // replaceAll reads the placeholder as a regular expression and the device name as
                // a replacement pattern, so regex metacharacters in either string are interpreted,
                // not copied. Every occurrence is replaced.
                dstr = dstr.replaceAll(onlyDeviceType, actualDeviceName);
            }
            builder.setMessageText(dstr);
            builder.setPositiveButtonRes(R.string.rbms_ok_button_label);
            builder.setCancelable(false);
            DialogFragment dialog = builder.build(new UnexpectedDisconnectDialogListener(this), getSupportFragmentManager());
            this.fragmentCache.put("unexpected_disconnect_error", new WeakReference<Fragment>(dialog));
            dialog.show(getSupportFragmentManager(), "unexpected_disconnect_error");
        }
    }

    /**
     * Only codes 1, 2, 7 and 8 do anything.
     */
    final void handleSimpleEvent(int mode) {
        switch (mode) {
            case 1:
                handleStateMessage("confirm_disconnect", null);
                return;
            case 2:
                if (this.listFragment != null) {
                    if (this.listFragment.isOpened()) {
                        this.listFragment.navigateBack(true);
                        return;
                    }
                    return;
                }
                return;
            case 7:
                openSettingsScreen();
                return;
            case 8:
                openHelp(-1);
                return;
            default:
                return;
        }
    }

    private void showWaitingAuthenticationDialog() {
        System.gc();
        WeakReference<Fragment> reference = this.fragmentCache.get("waiting_authentication");
        // Nothing is shown once the link already reports authentication. linkIo must be non-null
        // here or this throws.
        if ((reference == null || reference.get() == null) && !this.linkIo.getRBMAuthenticated()) {
            clearNoticeStates();
            ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();

            // The "\r\n" puts the device property info on its own line under the label.
            String dstr = this.getString(R.string.rbms_smartphone_device_select_label) + "\r\n";
            builder.setMessageText(dstr + DbServerIo.DevGetPropertyInfo());
            builder.setCancelButtonRes(R.string.rbms_cancel_button_label);
            builder.setStyle(0);
            builder.setCancelable(false);
            DialogFragment dialog = builder.build(new WaitingAuthenticationDialogListener(this), getSupportFragmentManager());
            this.fragmentCache.put("waiting_authentication", new WeakReference<Fragment>(dialog));
            dialog.show(getSupportFragmentManager(), "waiting_authentication");
            this.getSupportFragmentManager().b();
        }
    }

    private boolean checkTrackAndConnect(int parseMode) {
        if (this.trackInfo != null) {
            if (ModeUtils.isRemoteMode(currentMode)) {
                // In remote mode only the reported fileType is checked, and it must be non-null.
                // An empty type counts as an unknown format.
                if (trackInfo.fileType.equalsIgnoreCase("")) {
                    handleStateMessage("error_file_unknown_format", null);
                    return false;
                }
            } else {
                // Locally, existence is checked before format, so a missing file reports not found
                // rather than unknown format.
                if (!DbServerIo.IsTrackExistFile(this.trackInfo.filePath)) {
                    handleStateMessage("error_file_not_found", null);
                    return false;
                } else if (!DbServerIo.IsTrackKnownFormat(this.trackInfo.filePath)) {
                    handleStateMessage("error_file_unknown_format", null);
                    return false;
                }
            }
        }
        // The checks above run only when trackInfo is set; with no track the drop is tried
        // directly. WIRED.equals(...) also accepts a null connectionType, which goes to
        // tryDragDropMusic.
        return RbmLinkType.ConnectionType.WIRED.equals(this.connectionType) ? tryWiredMusicDrop(parseMode) : tryDragDropMusic(parseMode);
    }

    private void showMidiModeDialog() {
        System.gc();
        WeakReference<Fragment> reference = this.fragmentCache.get("xdj_aero_entered_midi_mode");
        if (reference == null || reference.get() == null) {
            // Unlike the other dialogs this one does not call clearNoticeStates, so notice states
            // set earlier remain.
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
            builder.setMessageRes(R.string.rbms_remote_control_unavailable);
            builder.setPositiveButtonRes(R.string.rbms_ok_button_label);
            builder.setCancelable(false);
            DialogFragment dialog = builder.build(new MidiModeDialogListener(this), getSupportFragmentManager());
            this.fragmentCache.put("xdj_aero_entered_midi_mode", new WeakReference<Fragment>(dialog));
            dialog.show(getSupportFragmentManager(), "xdj_aero_entered_midi_mode");
        }
    }

    /**
     * Builds the view tree in this order. Methods that lay out or toggle these views need them to
     * exist first; the layout methods skip null views.
     */
    private void setupViews()   {
        createContentFrame();
        initPlayerPanel();
        createViews();
        initBlackOverlay();
        createToolBar();
        initWifiViews();
    }
}
