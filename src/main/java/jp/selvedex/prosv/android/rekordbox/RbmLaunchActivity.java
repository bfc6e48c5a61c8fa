/*
 * Launch screen that opens the right activity once startup is done. initLayout first sends the
 * user to the storage permission screen if that permission is missing and stops there. Otherwise
 * it runs the startup setup and reads the launch target, and when no scale ratios are stored it
 * shows a black view so setupWindow can wait for a layout pass through LaunchLayoutListener.
 * checkLaunchState proceeds only when scale ratios are stored and onServiceReady has set resumed.
 * It then opens the screen picked by launchTarget, or the root activity with its startup movie
 * when native I/O is missing or failed to initialize. The activity finishes itself whenever it
 * pauses.
 */
package jp.selvedex.prosv.android.rekordbox;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;

import app.system.SystemUtils;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.importmusic.RbmImportActivity;
import jp.selvedex.prosv.android.rbm.layout.ScreenBreakpoints;
import jp.selvedex.prosv.android.rbm.layout.ViewRecycler;
import jp.selvedex.prosv.android.rbm.link.RbmLinkActivity;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmNativeIoBox;
import jp.selvedex.prosv.android.rbm.prepare.HybridPlayerActivity;
import jp.selvedex.prosv.android.rbm.rekordbox.RbmRekordboxActivity;
import jp.selvedex.prosv.android.rbm.root.RbmRootActivity;

public class RbmLaunchActivity extends BaseActivity {
    /**
     * Created only when no scale ratios were stored at startup; otherwise it stays null.
     */
    View letterBoxView = null;
    /**
     * Set once the session service is ready; until then checkLaunchState does nothing.
     */
    private boolean resumed = false;
    /**
     * Activity id read in initLayout; values with no case in checkLaunchState, 0 included, open
     * the root activity.
     */
    private int launchTarget = 0;

    /**
     * Used for launch target 9: activity id 1 and import type 0. The other two import openers
     * differ only in these two extras.
     */
    private void openImportActivity() {
        Intent intent = new Intent(RbmLaunchActivity.this, RbmImportActivity.class);
        intent.putExtra("RBM_ACTIVITY_ID", 1);
        intent.putExtra("RBM_IMPORT_TYPE", 0);
        startViewIntent(intent);
    }

    private void openLinkActivity() {
        Intent intent = new Intent(RbmLaunchActivity.this, RbmLinkActivity.class);
        startRootIntent(intent);
    }

    private void openHybridPlayer() {
        Intent intent = new Intent(this, HybridPlayerActivity.class);
        startRootIntent(intent);
    }

    private void openRekordboxActivity() {
        Intent intent = new Intent(this, RbmRekordboxActivity.class);
        startRootIntent(intent);
    }

    /**
     * The activity id already in the intent is kept, unlike startRootIntent; both disable the
     * transition animation.
     */
    private void startViewIntent(Intent intent) {
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    private void startRootIntent(Intent intent) {
        intent.setAction(Intent.ACTION_VIEW);
        // Overwrites any activity id with -1 for every screen opened this way.
        intent.putExtra("RBM_ACTIVITY_ID", -1);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    private void startRootActivity(boolean splash) {
        Intent intent = new Intent(this, RbmRootActivity.class);
        // true only from checkLaunchState's branch where native I/O is missing or failed to
        // initialize.
        intent.putExtra("ROOT_PLAY_STARTUP_MOVIE", splash);
        startRootIntent(intent);
    }

    /**
     * True when the size matches the orientation. Landscape needs sw >= sh and any other
     * orientation needs sh >= sw, so a square screen fits both; e.g. 1080x1920 fits portrait but
     * not landscape.
     */
    static final boolean isFitOrientation(int sw, int sh, int orientation) {
        boolean result = true;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (sh < sw) {
                result = false;
            }
        } else {
            if (sw < sh) {
                result = false;
            }
        }
        return result;
    }

    private void checkLaunchState() {
        // Called from both setupWindow and onServiceReady, and it acts only when both conditions
        // hold at that call.
        if (preferences.hasScaleRatios() && resumed) {
            RbmNativeIoBox nativeIoBox = this.nativeIoBox;
            if (nativeIoBox != null && nativeIoBox.isInitializeSucceeded()) {
                if (this.nativeIoBox.getIsDbInitialized()) {
                    // The history label is set only after the database is initialized.
                    DbServerIo.DevSetHistoryName(getString(R.string.rbms_history_label));
                }
                // Targets 1, 2, 3, 4, 9 and 10 open their own screens; any other value opens the
                // root activity without the startup movie.
                switch (launchTarget) {
                    case 1:
                    {
                        // load hybrid player
                        openHybridPlayer();
                        break;
                    }
                    case 2:
                    {
                        openLinkActivity();
                        break;
                    }
                    case 3:
                    {
                        // load rekordbox
                        openRekordboxActivity();
                        break;
                    }
                    case 9: {
                        openImportActivity();
                        break;
                    }
                    case 10: {
                        openImportType2();
                        break;
                    }
                    case 4: {
                        openImportType1();
                        break;
                    }
                    default:
                    {
                        startRootActivity(false);
                        break;
                    }
                }
            } else {
                startRootActivity(true);
            }
        }
    }

    @Override
    protected void applyConfiguration(Configuration config) {
        setupWindow();
    }

    @Override
    protected boolean handleKey(int keyCode, KeyEvent keyEvent) {
        // Consumes every key event.
        return true;
    }

    /**
     * Scales the frame from ScreenBreakpoints to fit inside the screen and centres it. E.g. a
     * 720x1280 frame on a 1080x2000 screen: r1 = 1.5, r2 = 1.5625, scale 1.5, letter box
     * 1080x1920, maskLeft 0, maskTop (2000-1920)/2 = 40.
     */
    public final void layoutLetterBox(int sw, int sh, int orientation) {
        // 画面比率から端末種別を判断
        float aspect = (float) sh / (float) sw;
        preferences.setLayoutType(ScreenBreakpoints.densityBucket(aspect), orientation);

        // 画面表示サイズ設定
        int framingWidth = ScreenBreakpoints.widthBreakpoint(preferences.getLayoutTypeFor(orientation), orientation);
        int framingHeight = ScreenBreakpoints.heightBreakpoint(preferences.getLayoutTypeFor(orientation), orientation);

        // 拡縮用比率算出
        float r1 = (float) sw / (float) framingWidth;
        float r2 = (float) sh / (float) framingHeight;
        // The smaller ratio keeps the scaled frame inside the screen on both axes.
        preferences.setScaleRatio((r2 > r1) ? r1 : r2, orientation);

        // 拡縮後のサイズ算出
        int w = (int) ((float) framingWidth * preferences.getScaleRatio(orientation));
        int h = (int) ((float) framingHeight * preferences.getScaleRatio(orientation));

        // マスク座標設定
        preferences.setMaskLeft(Math.abs(sw - w) / 2, orientation);
        preferences.setMaskTop(Math.abs(sh - h) / 2, orientation);

        SystemUtils.Logger.debug("letterBoxFraming orientation:" + orientation + " ------------------------------");
        SystemUtils.Logger.debug("contentWidth:" + sw + " contentHeight:" + sh + " contentRatio:" + aspect);
        SystemUtils.Logger.debug("letterBoxWidth:" + w + " letterBoxHeight:" + h);
        SystemUtils.Logger.debug("LayoutType:" + preferences.getLayoutTypeFor(orientation) + " scaleRatio:" + preferences.getScaleRatio(orientation));
        SystemUtils.Logger.debug("maskLeft:" + preferences.getMaskLeft(orientation) + " maskTop:" + preferences.getMaskTop(orientation));
    }

    @Override
    protected void initLayout() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // On API 23 and later without write-storage permission, the permission screen opens and
        // setup, the activity id and the session service are skipped; opening it pauses this
        // activity, which then finishes in onPausing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                 && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, RbmStoragePermissionActivity.class));
            return;
        }

        StartupSetup.initCore();
        StartupSetup.initStorage();
        StartupSetup.initDatabase();
        StartupSetup.initPlayer();
        StartupSetup.initLink();
        StartupSetup.initWired();
        // Read after the setup steps, and used only later when checkLaunchState runs.
        launchTarget = app.getActivityId();

        // Screen Framing
        if (!preferences.hasScaleRatios()) {
            letterBoxView = new View(this);
            letterBoxView.setBackgroundColor(0xFF000000);
            setupWindow();
            setContentView(letterBoxView);
        }

        initPaths();
        startSessionService();
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void onUserLeave() {
    }

    @Override
    protected void onPausing() {
        // Finishing on pause takes the launch screen off the back stack as soon as the next
        // activity covers it.
        finish();
    }

    @Override
    protected void onResuming() {
    }

    @Override
    protected void onServiceReady() {
        // Marks the service as ready, then tries to launch; without stored ratios nothing happens
        // yet.
        resumed = true;
        checkLaunchState();
    }

    @Override
    protected void onStopping() {
    }

    @Override
    protected void onDestroyCleanup() {
        ViewRecycler.recycle(letterBoxView);
    }

    /**
     * With ratios stored, they are saved to the "letterbox" shared preferences before launching.
     * Otherwise letterBoxView must already exist, which initLayout ensures in that case, and a
     * listener waits for its layout.
     */
    public void setupWindow() {
        if (preferences.hasScaleRatios()) {
            // LetterBox set
            preferences.saveTo(getSharedPreferences("letterbox", Context.MODE_PRIVATE));
            checkLaunchState();
        } else {
            // Screen Layout
            ViewTreeObserver vto = letterBoxView.getViewTreeObserver();
            OnGlobalLayoutListener listener = new LaunchLayoutListener(this);
            vto.addOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Used for launch target 4: activity id 0 and import type 1.
     */
    private void openImportType1() {
        Intent intent = new Intent(this, RbmImportActivity.class);
        intent.putExtra("RBM_ACTIVITY_ID", 0);
        intent.putExtra("RBM_IMPORT_TYPE", 1);
        startViewIntent(intent);
    }

    /**
     * Used for launch target 10: activity id 2 and import type 0.
     */
    private void openImportType2() {
        Intent intent = new Intent(this, RbmImportActivity.class);
        intent.putExtra("RBM_ACTIVITY_ID", 2);
        intent.putExtra("RBM_IMPORT_TYPE", 0);
        startViewIntent(intent);
    }
}
