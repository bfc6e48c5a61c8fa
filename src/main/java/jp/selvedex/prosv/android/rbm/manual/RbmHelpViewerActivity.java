/*
 * Shows the help manual in a full-screen WebView with a navigation toolbar below it, and leaves to
 * another screen on request. On creation, initLayout picks the start page from an intent extra,
 * builds a container, the WebView and the toolbar, then lays them out from the current
 * configuration. Each later configuration change rebuilds the orientation bounds and re-attaches
 * the same views. Toolbar and back-key actions step through the WebView history, reload a page or
 * call openTargetActivity, which picks the next screen and its extras from activityId. Page
 * changes feed updateNavigationState, which sets the toolbar's button states.
 */
package jp.selvedex.prosv.android.rbm.manual;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.system.SystemUtils;
import app.dialog.AlertDialogFragment;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.importmusic.RbmImportActivity;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayout;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;
import jp.selvedex.prosv.android.rbm.layout.ViewRecycler;
import jp.selvedex.prosv.android.rbm.link.RbmLinkActivity;
import jp.selvedex.prosv.android.rbm.prepare.HybridPlayerActivity;
import jp.selvedex.prosv.android.rbm.settings.RbmSettingsActivity;

public class RbmHelpViewerActivity extends BaseActivity {
    /**
     * Replaced on every applyConfiguration call; its three bounds place the container, the WebView
     * and the toolbar.
     */
    private OrientationLayout orientationLayout = null;
    private FrameLayout container = null;
    WebView webView = null;
    HelpViewerToolBar toolBar = null;
    /**
     * Start page set by resolveHomeUrl; reloadUrl and updateNavigationState compare it with
     * helpPagePaths[13] to tell the full-URL case from a manual page.
     */
    String homeUrl = null;
    /**
     * Always the localized manual root plus helpPagePaths[0]; it serves as the home page whenever
     * homeUrl is not the type-13 URL.
     */
    private String fallbackUrl = null;

    @SuppressLint({"SetJavaScriptEnabled"})
    @TargetApi(11)
    private void initWebView() {
        // A new view with cache, form data and history cleared starts with no back stack, so
        // canGoBack is false on the first page.
        webView = new WebView(this);
        webView.setBackgroundColor(Color.BLACK);
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        // Software layer rendering and hiding the on-screen zoom buttons need API 11; pinch zoom
        // stays on through setBuiltInZoomControls below.
        if (SystemUtils.isHoneycombOrLater()) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webView.getSettings().setDisplayZoomControls(false);
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setAppCacheEnabled(false);
        settings.setAppCacheMaxSize(0);
        // Pages come from the cache when present, otherwise from the network.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // The user agent becomes the bare language code of the current locale, such as "en", not a
        // browser identification string.
        settings.setUserAgentString(getResources().getConfiguration().locale.getLanguage());
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // These allow pages loaded from file URLs, such as those under android_asset, to read
        // other files and content from any origin.
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        webView.setWebChromeClient(new HelpViewerChromeClient(this));
        webView.setWebViewClient(new HelpWebViewClient(this));
        // homeUrl must already be set, which is why initLayout calls resolveHomeUrl before
        // setupViews.
        webView.loadUrl(this.homeUrl);
    }

    private void resolveHomeUrl() {
        this.homeUrl = ("file:///android_asset/manual/manual_rekordbox_mobile/smart/" + getResources().getString(R.string.language));
        SystemUtils.Logger.debug("rekordbox", "getHomeUrlAssets homeUrl phase1:" + this.homeUrl);
        // A missing extra defaults to 0, the first manual page.
        int i = getIntent().getIntExtra("RBM_HELP_HOME_URL_TYPE_KEY", 0);
        // Type 13 is used as a complete URL; the other types are appended to the localized manual path.
        if (i == 13) {
            this.homeUrl = HelpConstants.helpPagePaths[i];
        } else if ((i < 0) || (i >= HelpConstants.helpPagePaths.length)) {
            this.homeUrl += HelpConstants.helpPagePaths[0];
        } else {
            this.homeUrl += HelpConstants.helpPagePaths[i];
        }
        this.fallbackUrl = ("file:///android_asset/manual/manual_rekordbox_mobile/smart/" + getResources().getString(R.string.language) + HelpConstants.helpPagePaths[0]);
        SystemUtils.Logger.debug("rekordbox", "getHomeUrlAssets homeUrl phase2:" + this.homeUrl);
    }

    /**
     * Chooses the destination screen from activityId, adds extras describing the caller, and
     * starts it with a closing animation; ids with no case, such as 3 or 7, go to the help root.
     */
    final void openTargetActivity() {
        Intent intent;
        switch (this.activityId) {
            case 1:
                intent = new Intent(this, HybridPlayerActivity.class);
                break;
            case 2:
                intent = new Intent(this, RbmLinkActivity.class);
                break;
            case 6:
                intent = new Intent(this, RbmHelpRootActivity.class);
                break;
            case 4:
            case 9:
            case 10:
                intent = new Intent(this, RbmImportActivity.class);
                break;
            case 5:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                intent = new Intent(this, RbmSettingsActivity.class);
                break;
            default:
                intent = new Intent(this, RbmHelpRootActivity.class);
                break;
        }
        // For 12 through 21 the settings type is activityId minus 10, e.g. 14 sends
        // RBM_ACTIVITY_ID 2 and RBM_SETTINGS_TYPE 4, while 11 sends 1 and 1. Ids with no branch
        // here, including 1, 2, 5 and 6, send RBM_ACTIVITY_ID 7.
        if (this.activityId == 9) {
            intent.putExtra("RBM_ACTIVITY_ID", 1);
        } else if (this.activityId == 10) {
            intent.putExtra("RBM_ACTIVITY_ID", 2);
        } else if (this.activityId == 11) {
            intent.putExtra("RBM_ACTIVITY_ID", 1);
            intent.putExtra("RBM_SETTINGS_TYPE", 1);
        } else if (this.activityId == 12) {
            intent.putExtra("RBM_ACTIVITY_ID", 2);
            intent.putExtra("RBM_SETTINGS_TYPE", 2);
        } else if (this.activityId == 13) {
            intent.putExtra("RBM_ACTIVITY_ID", 2);
            intent.putExtra("RBM_SETTINGS_TYPE", 3);
        } else if (this.activityId == 14) {
            intent.putExtra("RBM_ACTIVITY_ID", 2);
            intent.putExtra("RBM_SETTINGS_TYPE", 4);
        } else if (this.activityId == 15) {
            intent.putExtra("RBM_ACTIVITY_ID", 2);
            intent.putExtra("RBM_SETTINGS_TYPE", 5);
        } else if (this.activityId == 16) {
            intent.putExtra("RBM_ACTIVITY_ID", 2);
            intent.putExtra("RBM_SETTINGS_TYPE", 6);
        } else if (this.activityId == 17) {
            intent.putExtra("RBM_ACTIVITY_ID", 2);
            intent.putExtra("RBM_SETTINGS_TYPE", 7);
        } else if (this.activityId == 18) {
            intent.putExtra("RBM_ACTIVITY_ID", 2);
            intent.putExtra("RBM_SETTINGS_TYPE", 8);
        } else if (this.activityId == 19) {
            intent.putExtra("RBM_ACTIVITY_ID", 2);
            intent.putExtra("RBM_SETTINGS_TYPE", 9);
        } else if (this.activityId == 20) {
            intent.putExtra("RBM_ACTIVITY_ID", 2);
            intent.putExtra("RBM_SETTINGS_TYPE", 10);
        } else if (this.activityId == 21) {
            intent.putExtra("RBM_ACTIVITY_ID", 2);
            intent.putExtra("RBM_SETTINGS_TYPE", 11);
        } else {
            intent.putExtra("RBM_ACTIVITY_ID", 7);
        }
        intent.setAction("android.intent.action.VIEW");
        // Only id 6 uses the landscape close animation; createToolBar makes the same split for the
        // toolbar style.
        if (this.activityId == 6) {
            startActivity(intent);
            overridePendingTransition(R.anim.activity_close_enter_landscape, R.anim.activity_close_exit_landscape);
        } else {
            startActivity(intent);
            overridePendingTransition(R.anim.activity_close_enter_portrait, R.anim.activity_close_exit_portrait);
        }
    }

    final void openWifiSettings() {
        // The flags are FLAG_ACTIVITY_NO_HISTORY and FLAG_ACTIVITY_CLEAR_TOP, so the Wi-Fi
        // settings screen is not kept in the back stack.
        Intent localIntent = new Intent("android.settings.WIFI_SETTINGS");
        localIntent.addFlags(1073741824);
        localIntent.addFlags(67108864);
        startActivity(localIntent);
    }

    /**
     * Does nothing until both contentView and container exist; otherwise replaces all content with
     * the container sized to mainBounds. It reads orientationLayout, so it may only run after
     * applyConfiguration creates one.
     */
    private void attachContainer() {
        if ((this.contentView == null) || (this.container == null)) {
            return;
        }
        this.contentView.removeAllViews();
        this.contentView.addView(this.container, LayoutParamsFactory.createFrameParamsFrom(this.orientationLayout.mainBounds));
    }

    /**
     * The WebView is added before the toolbar, so a FrameLayout draws the toolbar on top; in the
     * shown layouts the toolbar starts where the content ends.
     */
    private void attachWebViews() {
        if ((this.container == null) || (this.webView == null) || (this.toolBar == null)) {
            return;
        }
        this.container.removeAllViews();
        this.container.addView(this.webView, LayoutParamsFactory.createFrameParamsFrom(this.orientationLayout.contentBounds));
        this.container.addView(this.toolBar, LayoutParamsFactory.createFrameParamsFrom(this.orientationLayout.toolBarBounds));
    }

    /**
     * No-op once onDestroyCleanup has cleared the view or when there is no history.
     */
    final void goBackInWeb() {
        if ((this.webView != null) && (this.webView.canGoBack())) {
            this.webView.goBack();
        }
    }

    final void onHomeClicked() {
        openTargetActivity();
    }

    final void requestInternetDialog() {
        // Uses the "internet_connection" tag, the same one showInternetDialog checks.
        dismissFragment("internet_connection");
    }

    final void handleInternetConnection() {
        // Routes through onDialogResult, which shows the retry dialog for this tag.
        onDialogResult("internet_connection", null);
    }

    final void goForwardInWeb() {
        if ((this.webView != null) && (this.webView.canGoForward())) {
            this.webView.goForward();
        }
    }

    final void reloadUrl() {
        if (this.webView != null) {
            // helpPagePaths must hold at least 14 entries, since index 13 is read on every call.
            // In the manual case this loads fallbackUrl, the first page, rather than the page now
            // shown.
            if (this.homeUrl.equalsIgnoreCase(HelpConstants.helpPagePaths[13])) {
                this.webView.loadUrl(this.homeUrl);
            } else {
                this.webView.loadUrl(this.fallbackUrl);
            }
        }
    }

    private void showInternetDialog() {
        // The tag lookup keeps a second dialog from stacking when this runs while one is showing.
        // It is not cancelable, so the user must pick OK or the setup button, whose result goes to
        // HelpViewerCallback.
        if (getSupportFragmentManager().findFragmentByTag("internet_connection") == null) {
            AlertDialogFragment.Builder infoBuilder = new AlertDialogFragment.Builder();
            infoBuilder.setMessageResId(R.string.rbms_internet_connect_retry);
            infoBuilder.setPositiveTextResId(R.string.rbms_ok_button_label);
            infoBuilder.setNegativeTextResId(R.string.rbms_setup_button_label);
            infoBuilder.setCancelable(false);
            infoBuilder.show(new HelpViewerCallback(this), getSupportFragmentManager()).show(getSupportFragmentManager(), "internet_connection");
        }
    }

    private void onDialogResult(String tag, Bundle bundle) {
        // Other tags are ignored.
        if ("internet_connection".equals(tag)) {
            showInternetDialog();
        }
    }

    private void updateToolBar(int orientation) {
        if (this.toolBar != null) {
            this.toolBar.applyStyle(orientation);
        }
    }

    final void updateNavigationState(String url) {
        boolean isBackHome;
        // isBackHome is true whenever the shown page is not the home page. Example: with homeUrl
        // on a manual page, loading fallbackUrl gives false and any other page gives true; case is
        // ignored.
        if (this.homeUrl.equalsIgnoreCase(HelpConstants.helpPagePaths[13])) {
            isBackHome = !url.equalsIgnoreCase(this.homeUrl);
        } else {
            isBackHome = !url.equalsIgnoreCase(this.fallbackUrl);
        }
        boolean isBackEnable = (this.webView != null) && (this.webView.canGoBack());
        boolean isForwardEnable = (this.webView != null) && (this.webView.canGoForward());
        // The toolbar update is posted to the UI thread, so this may be called off it.
        runOnUiThread(new UpdateToolBarRunnable(this, isBackHome, isBackEnable, isForwardEnable));
    }

    private void setupViews() {
        createContainer();
        initWebView();
        createToolBar();
    }

    private void createToolBar() {
        // Style 0 for id 6 and 1 for every other id, matching the animation split in
        // openTargetActivity.
        int type = this.activityId == 6 ? 0 : 1;
        this.toolBar = new HelpViewerToolBar(this, type, this.preferences);
        this.toolBar.setOnRbmHelpViewerToolBarClickListener(new ToolBarListenerAdapter(this));
    }

    private void createContainer() {
        this.container = new FrameLayout(this);
        this.container.setBackgroundColor(Color.BLACK);
    }

    @Override
    protected void applyConfiguration(Configuration config) {
        int orientation = config.orientation;
        // A new layout each time, so bounds from the previous orientation are never reused.
        this.orientationLayout = new OrientationLayout(this.preferences);
        this.orientationLayout.applyOrientation(orientation);

        // Both attach steps read the bounds set just above; the container goes into contentView
        // before the WebView and toolbar go into the container.
        attachContainer();
        attachWebViews();
        updateToolBar(orientation);
    }

    @Override
    protected boolean handleKey(int keyCode, KeyEvent event) {
        // 4 is KEYCODE_BACK: back walks the WebView history first and leaves the screen only from
        // the first page. The key is consumed in both cases; other keys return false.
        if (keyCode == 4) {
            if ((this.webView != null) && (this.webView.canGoBack())) {
                this.webView.goBack();
            } else {
                openTargetActivity();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void initLayout() {
        // resolveHomeUrl must precede setupViews because initWebView loads homeUrl, and setupViews
        // must precede applyConfiguration because the attach steps skip null views.
        applyOrientation(2, true);
        resolveHomeUrl();
        setupViews();
        applyConfiguration(getResources().getConfiguration());
        setContentView(this.contentView);
    }

    @Override
    protected void onUserLeave() {
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void onPausing() {
        // Any pause finishes the activity, so coming back opens a fresh instance instead of
        // resuming this page.
        finish();
    }

    @Override
    protected void onStopping() {
    }

    @Override
    protected void onServiceReady() {
    }

    @Override
    protected void onResuming() {
    }

    @Override
    @TargetApi(11)
    protected void onDestroyCleanup() {
        // The container lets go of the WebView and toolbar before either is torn down; the field
        // then takes whatever ViewRecycler.recycle returns.
        if (this.container != null) {
            this.container.removeAllViews();
            this.container = ViewRecycler.recycle(this.container);
        }

        if (this.webView != null) {
            if (SystemUtils.isHoneycombOrLater()) {
                this.webView.getSettings().setDisplayZoomControls(false);
            }
            this.webView.setVisibility(View.GONE);
            this.webView.getSettings().setAppCacheEnabled(false);
            this.webView.getSettings().setAppCacheMaxSize(0);
            this.webView.getSettings().setBuiltInZoomControls(false);
            this.webView.getSettings().setSupportZoom(false);
            this.webView.setBackgroundDrawable(null);
            this.webView.stopLoading();
            this.webView.clearCache(true);
            this.webView.clearFormData();
            this.webView.clearHistory();
            // Both clients are detached before destroy, and the field is set null afterward so the
            // navigation methods skip it.
            this.webView.setWebChromeClient(null);
            this.webView.setWebViewClient(null);
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }
        if (this.toolBar != null) {
            this.toolBar.release();
            this.toolBar = null;
        }
    }

    /**
     * Only the four landscape variants set bounds; the portrait ones leave all three null. Each
     * variant stacks a 96-high toolbar under the content.
     */
    private static final class OrientationLayout extends ScaledLayout {
        private ScaledLayoutParams mainBounds = null;
        private ScaledLayoutParams contentBounds = null;
        private ScaledLayoutParams toolBarBounds = null;

        public OrientationLayout(LayoutConfig prefs) {
            super(prefs);
        }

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
            // Content height plus toolbar height fills the main height: 504 + 96 = 600, with the
            // toolbar starting at y 504.
            this.mainBounds = FullScreenRectFactory.create(0, 0, 1136, 600);
            this.contentBounds = RectFactory.create(0, 0, 1136, 504);
            this.toolBarBounds = RectFactory.create(0, 504, 1136, 96);
        }

        @Override
        protected void layoutLandscapeAlt() {
            this.mainBounds = FullScreenRectFactory.create(0, 0, 960, 600);
            this.contentBounds = RectFactory.create(0, 0, 960, 504);
            this.toolBarBounds = RectFactory.create(0, 504, 960, 96);
        }

        @Override
        protected void layoutLandscapeWide() {
            // These variants are taller than wide: 1000 + 96 = 1096 here, and 824 + 96 = 920 in
            // the alt variant.
            this.mainBounds = FullScreenRectFactory.create(0, 0, 640, 1096);
            this.contentBounds = RectFactory.create(0, 0, 640, 1000);
            this.toolBarBounds = RectFactory.create(0, 1000, 640, 96);
        }

        @Override
        protected void layoutLandscapeWideAlt() {
            this.mainBounds = FullScreenRectFactory.create(0, 0, 640, 920);
            this.contentBounds = RectFactory.create(0, 0, 640, 824);
            this.toolBarBounds = RectFactory.create(0, 824, 640, 96);
        }
    }
}
