/*
 * An abstract base for the app's activities that fixes the window setup, shared storage paths,
 * preferences, the root view and the session-service binding, and turns lifecycle callbacks into
 * abstract hooks. onCreate loads the database state from RbmApplication, fills the static paths if
 * any is unset, reads the caller's activity id, builds the preferences and a black
 * MultiTouchFrame, and only then calls initLayout. Pause and user-leave clear the application's
 * foreground flag and resume sets it. startSessionService starts and binds RbmSessionService;
 * RbmServiceConnection then fills sessionBinder and nativeIoBox and calls onServiceReady, and
 * onDestroy unbinds after the subclass cleanup hooks.
 */
package jp.selvedex.prosv.android.rbm.editlist;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import app.system.SystemUtils;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rekordbox.RbmApplication;
import jp.selvedex.prosv.android.rekordbox.RbmSessionService;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.nativeio.RbmNativeIoBox;
import jp.selvedex.prosv.android.rbm.root.RbmRootActivity;
import jp.selvedex.prosv.android.rbm.storage.StorageHelper;
import jp.selvedex.prosv.android.rbm.touch.MultiTouchFrame;

public abstract class BaseActivity extends android.support.v4.app.FragmentActivity {

    /**
     * Static, so every subclass instance shares the same three paths; setDefaultPaths fills them,
     * and onCreate calls it only while one of them is still null.
     */
    private static String documentDirectoryPath = null;
    private static String externalStoragePath = null;
    private static String dbRootPath = null;

    public LayoutConfig preferences = null;
    public MultiTouchFrame contentView = null;
    public RbmNativeIoBox nativeIoBox = null;

    /**
     * Set by RbmServiceConnection once the service connects; it stays null until then.
     */
    protected RbmSessionService.LocalBinder sessionBinder = null;
    protected ServiceConnection serviceConnection = null;
    /**
     * Becomes true only after onServiceReady has returned, so it is still false while that hook
     * runs.
     */
    protected boolean serviceConnected = false;
    protected Intent serviceIntent = null;
    /**
     * Holds what bindService returned; onDestroy unbinds only when it is true and then clears it,
     * so unbinding is not attempted twice.
     */
    protected boolean serviceBound = false;

    public RbmApplication app = null;

    /**
     * Taken from the "RBM_ACTIVITY_ID" intent extra in onCreate, 0 when the extra is absent.
     */
    public int activityId = 0;

    public static void setDbRootPath(String path) {
        dbRootPath = path;
    }
    public static void setDocumentDirectoryPath(String path) {
        documentDirectoryPath = path;
    }
    public static void setExternalStoragePath(String path) {
        externalStoragePath = path;
    }

    public static String getDbRootPath() {
        return dbRootPath;
    }
    public static String getDocumentDirectoryPath() { return documentDirectoryPath; }
    public static String getExternalStoragePath() { return externalStoragePath; }

    /**
     * The window must have no title; Android refuses requestWindowFeature once content has been
     * added, so this has to run before any content view is set.
     */
    private void setupWindow() {
        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    // 1: portrait, 0: landscape, 2: user-chosen orientation
    protected void applyOrientation(int orientation, boolean isX9) {
        setupWindow();

        if (orientation == 1) {
            lockPortrait(isX9);
        } else if (orientation == 0) {
            lockLandscape(isX9);
        } else if (orientation == 2) {
            setReverseLandscape();
        }
    }

    protected abstract void applyConfiguration(Configuration config);

    @TargetApi(9)
    protected void lockLandscape(boolean isX9) {
        int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (SystemUtils.isGingerbreadOrLater() && isX9)
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        setRequestedOrientation(orientation);
    }

    protected abstract boolean handleKey(int keyCode, KeyEvent event);

    @TargetApi(9)
    protected void lockPortrait(boolean isX9) {
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (SystemUtils.isGingerbreadOrLater() && isX9)
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        setRequestedOrientation(orientation);
    }

    /**
     * Looks the fragment up by tag in the support fragment manager.
     */
    public boolean hasFragment(String name) {
        return (getSupportFragmentManager().findFragmentByTag(name) != null);
    }

    /**
     * Acts only on a DialogFragment under that tag, handing its current dialog to onDismiss; a
     * missing tag or a non-dialog fragment does nothing.
     */
    public void dismissFragment(String name) {
        android.support.v4.app.Fragment fragment = getSupportFragmentManager().findFragmentByTag(name);
        if (fragment != null && fragment instanceof android.support.v4.app.DialogFragment) {
            android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment) fragment;
            dialog.onDismiss(dialog.getDialog());
        }
    }

    /**
     * Opens RbmRootActivity with the given id as its RBM_ACTIVITY_ID extra; this activity is not
     * finished here.
     */
    public void gotoRootActivity(int actId) {
        SystemUtils.Logger.warn("RbmBaseActivity gotoRootActivity Called actId:" + actId);
        Intent intent = new Intent(this, RbmRootActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("RBM_ACTIVITY_ID", actId);
        startActivity(intent);
        // The transition override has to follow startActivity to apply to it.
        overridePendingTransition(R.anim.activity_close_enter_landscape, R.anim.activity_close_exit_landscape);
    }

    protected void initServiceConnection() {
        // Cleared so a value from an earlier binding does not carry over to the new connection.
        serviceConnected = false;
        serviceConnection = new RbmServiceConnection(this);
    }

    protected abstract void initLayout();

    protected abstract void releaseResources();

    protected abstract void onUserLeave();

    protected abstract void onPausing();

    protected abstract void onResuming();

    protected abstract void onServiceReady();

    protected abstract void onStopping();

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        // Runs after the framework has applied the change; the subclass then reacts to the new
        // configuration.
        applyConfiguration(config);

        SystemUtils.Logger.debug("rekordbox", getClass().getSimpleName() + " onConfigurationChanged() Called. orientation [" + String.valueOf(config.orientation) + "]");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The database state must be loaded before setDefaultPaths, which reads
        // app.getDbRootPath().
        app = (RbmApplication)getApplication();
        app.loadDbRootPath();
        app.loadDbBroken();
        app.loadDbBackupBroken();

        if (BaseActivity.getDocumentDirectoryPath() == null
                || BaseActivity.getExternalStoragePath() == null
                || BaseActivity.getDbRootPath() == null) {
            setDefaultPaths();
        }

        Intent intent = getIntent();
        activityId = intent.getIntExtra("RBM_ACTIVITY_ID", 0);

        // Preferences and contentView are created before initLayout so the subclass layout can use
        // both fields.
        initPreferences();

        contentView = new MultiTouchFrame(this);
        contentView.setBackgroundColor(Color.BLACK);

        initLayout();

        SystemUtils.Logger.debug("rekordbox", getClass().getSimpleName() + " onCreate() Called. prevActivityId:" + String.valueOf(activityId));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Subclass teardown runs before the service is unbound, so it can still use the binder and
        // nativeIoBox.
        onDestroyCleanup();

        releaseResources();

        if (serviceBound) {
            SystemUtils.Logger.debug("rekordbox", getClass().getSimpleName() + " unbindService Call");
            unbindService(serviceConnection);
            serviceBound = false;
        }

        SystemUtils.Logger.debug("rekordbox", getClass().getSimpleName() + " onDestroy() Called.");

        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The subclass sees each key first; only keys it does not consume reach the framework.
        if (handleKey(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onPausing();
        // Cleared after the subclass pause hook has run.
        RbmApplication.clearForeground();
        SystemUtils.Logger.debug("rekordbox", getClass().getSimpleName() + " onPause() Called.");
    }

    @Override
    public void onResume() {
        super.onResume();
        onResuming();
        // Set after the subclass resume hook has run.
        RbmApplication.setForeground();
        SystemUtils.Logger.debug("rekordbox", getClass().getSimpleName() + " onResume() Called.");
    }

    @Override
    public void onStop() {
        super.onStop();
        onStopping();
        SystemUtils.Logger.debug("rekordbox", getClass().getSimpleName() + " onStop() Called.");
    }

    @Override
    public void onUserLeaveHint() {
        onUserLeave();
        RbmApplication.clearForeground();
        SystemUtils.Logger.debug("rekordbox", getClass().getSimpleName() + " onUserLeaveHint() Called.");
    }

    protected final void initPreferences() {
        // Backed by the private shared-preferences file "letterbox".
        preferences = new LayoutConfig(getSharedPreferences("letterbox", Context.MODE_PRIVATE));
    }

    // The configured path is used if valid, else external storage, else the files directory.
    protected void setDefaultPaths() {
        // The document and external paths are reset on each call; only the database root goes
        // through the fallback.
        BaseActivity.setDocumentDirectoryPath(getFilesDir().getAbsolutePath());
        BaseActivity.setExternalStoragePath(StorageHelper.getExternalStoragePath(this));
        String dbRootPath = app.getDbRootPath();
        // Example: configured path not writable but external storage writable gives dbRootPath =
        // external storage path; if that is not writable either, the files directory is used.
        if (!StorageHelper.isWritableDirectory(dbRootPath)) {
            dbRootPath = BaseActivity.getExternalStoragePath();
        }
        if(!StorageHelper.isWritableDirectory(dbRootPath)) {
            BaseActivity.setDbRootPath(BaseActivity.getDocumentDirectoryPath());
        } else {
            BaseActivity.setDbRootPath(dbRootPath);
        }

        SystemUtils.Logger.debug("rekordbox", "documentDirectoryPath:" + BaseActivity.getDocumentDirectoryPath());
        SystemUtils.Logger.debug("rekordbox",  "externalStoragePath:" + BaseActivity.getExternalStoragePath());
        SystemUtils.Logger.debug("rekordbox", "dbRootPath:" + BaseActivity.getDbRootPath());
    }

    /**
     * Sets the three shared paths again from the application's configured database root.
     */
    protected void initPaths() {
        // Unlike onCreate, this resets all three paths even when they are already set.
        setDefaultPaths();
    }

    protected void startSessionService() {
        // A fresh connection is created on each start, so serviceConnected is false until the new
        // binding reports in.
        initServiceConnection();
        serviceIntent = new Intent(getApplicationContext(), RbmSessionService.class);
        // Started before binding because bindService is called with flags 0, which does not create
        // the service; the explicit start keeps it running independently of the binding.
        startService(serviceIntent);
        serviceBound = bindService(serviceIntent, serviceConnection, 0);
    }

    protected abstract void onDestroyCleanup();

    protected void setReverseLandscape() {
        // Requests SCREEN_ORIENTATION_USER, the orientation chosen by the user.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }
}
