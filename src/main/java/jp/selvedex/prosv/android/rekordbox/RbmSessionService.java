/*
 * Runs as a foreground service that owns the RbmNativeIoBox and answers its requests for device
 * and player settings. onCreate registers a broadcast receiver for screen and power events, posts
 * the ongoing notification, then creates the box and registers this service as all three of its
 * listeners; onDestroy undoes these steps. Read requests are answered from byte and mask arrays
 * held by RbmApplication. Write requests store the received values in the application, reply with
 * status 0 (or 1 if any required array is null), and then start the matching save tasks. Bound
 * clients reach the box through LocalBinder, and the other open and start methods launch
 * activities in a new task.
 */
package jp.selvedex.prosv.android.rekordbox;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import app.system.SystemUtils;
import jp.selvedex.prosv.android.rbm.editlist.MtpUpdater;
import jp.selvedex.prosv.android.rbm.importmusic.RbmImportActivity;
import jp.selvedex.prosv.android.rbm.link.RbmLinkActivity;
import jp.selvedex.prosv.android.rbm.link.fetch.MySettingParser;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmNativeIoBox;
import jp.selvedex.prosv.android.rbm.prepare.HybridPlayerActivity;
import jp.selvedex.prosv.android.rbm.rekordbox.RbmRekordboxActivity;
import jp.selvedex.prosv.android.rbm.root.RbmRootActivity;

public class RbmSessionService extends Service implements
        RbmNativeIoBox.OnRbmNativeIoCallbackListener, RbmNativeIoBox.OnMySettingListener, RbmNativeIoBox.OnDevSettingListener {

    /**
     * Created once per service, so every onBind call hands out this same instance.
     */
    private final RbmSessionService.LocalBinder binder = new RbmSessionService.LocalBinder();
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
     * because unregistering a receiver that was never registered throws.
     */
    private final BroadcastReceiver stateReceiver = new SessionEventReceiver(this);
    /**
     * Null until initializeService runs in onCreate. The rcv request handlers dereference it
     * directly, so they rely on onCreate having completed first.
     */
    RbmNativeIoBox nativeIoBox = null;

    /**
     * All three listeners are detached before finalizeNativeIo, so the box no longer refers to
     * this service. The null guard covers the case where initializeService never ran. The field
     * itself is not cleared afterwards.
     */
    private void finalizeService() {
        SystemUtils.Logger.debug("rekordbox", "rekordbox mobile finalizeService Called.");
        if (this.nativeIoBox != null) {
            this.nativeIoBox.setOnRbmNativeIoCallbackListener(null);
            this.nativeIoBox.setOnDevSettingListener(null);
            this.nativeIoBox.setOnMySettingListener(null);
            this.nativeIoBox.finalizeNativeIo();
        }

    }

    final void openHybridPlayerActivity() {
        this.startActivityFromIntent(new Intent(this, HybridPlayerActivity.class));
    }

    /**
     * Device import uses activity ID 1 and import type 0. It goes through startViewActivity, which
     * keeps this ID rather than overwriting it with -1.
     */
    final void openImportFromDevice() {
        Intent intent = new Intent(this, RbmImportActivity.class);
        intent.putExtra("RBM_ACTIVITY_ID", 1);
        intent.putExtra("RBM_IMPORT_TYPE", 0);
        this.startViewActivity(intent);
    }

    /**
     * Identical to openImportFromDevice except that the activity ID is 2.
     */
    final void openImportFromSource() {
        Intent intent = new Intent(this, RbmImportActivity.class);
        intent.putExtra("RBM_ACTIVITY_ID", 2);
        intent.putExtra("RBM_IMPORT_TYPE", 0);
        this.startViewActivity(intent);
    }

    /**
     * Music import uses activity ID 0 and import type 1; it is the only import entry that uses
     * type 1.
     */
    final void openImportMusic() {
        Intent intent = new Intent(this, RbmImportActivity.class);
        intent.putExtra("RBM_ACTIVITY_ID", 0);
        intent.putExtra("RBM_IMPORT_TYPE", 1);
        this.startViewActivity(intent);
    }

    final void openLaunchActivity() {
        this.startActivityFromIntent(new Intent(this, RbmLaunchActivity.class));
    }

    final void openLinkActivity() {
        this.startActivityFromIntent(new Intent(this, RbmLinkActivity.class));
    }

    final void openRekordboxActivity() {
        this.startActivityFromIntent(new Intent(this, RbmRekordboxActivity.class));
    }

    /**
     * Replaces any previous box and registers this service for all three callback kinds.
     * finalizeService detaches exactly the same three listeners.
     */
    private void initializeService() {
        SystemUtils.Logger.debug("rekordbox", "rekordbox mobile initializeService Called.");
        this.nativeIoBox = new RbmNativeIoBox();
        this.nativeIoBox.setOnRbmNativeIoCallbackListener(this);
        this.nativeIoBox.setOnMySettingListener(this);
        this.nativeIoBox.setOnDevSettingListener(this);
    }

    /**
     * Builds the ongoing notification that keeps the service in the foreground. Tapping it opens
     * RbmLaunchActivity through a PendingIntent with request code 0 and FLAG_UPDATE_CURRENT.
     */
    @SuppressLint("InlinedApi")
    private void showForegroundNotification() {
        Intent intent = new Intent(this.getApplicationContext(), RbmLaunchActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder;
        // Below Android O the builder needs no channel. From O on, a notification without a valid
        // channel is not shown, so a channel is created first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            mBuilder = new NotificationCompat.Builder(this.getApplicationContext());
        } else {
            // The channel ID is the app_name string. If the NotificationManager lookup returns
            // null, the builder still uses this ID even though no channel was created.
            String CHANNEL_ID = this.getString(R.string.app_name);
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Service.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, this.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                channel.setVibrationPattern(new long[]{0L});
                channel.enableVibration(true);
                notificationManager.createNotificationChannel(channel);
            }
            mBuilder = new NotificationCompat.Builder(this.getApplicationContext(), CHANNEL_ID);
            // 2 is NotificationCompat.PRIORITY_MAX. The single-zero vibrate pattern on both the
            // channel and the builder gives no perceptible vibration.
            mBuilder.setPriority(2);
            mBuilder.setVibrate(new long[]{0L});
        }

        mBuilder.setContentIntent(pendingIntent);
        // The notification category API exists only from Lollipop on, so older releases skip it.
        if (SystemUtils.isLollipopOrLater()) {
            mBuilder.setCategory("service");
        }

        mBuilder.setSmallIcon(R.drawable.menu_prepare_icon);
        mBuilder.setContentTitle(this.getString(R.string.app_name));
        mBuilder.setContentText(this.getString(R.string.app_name) + " is running.");
        mBuilder.setShowWhen(false);
        mBuilder.setAutoCancel(false);
        mBuilder.setOngoing(true);
        // R.drawable.ic_launcher serves as the notification ID. stopForeground(true) in onDestroy
        // removes this notification.
        this.startForeground(R.drawable.ic_launcher, mBuilder.build());
    }

    /**
     * Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK. Here
     * RBM_ACTIVITY_ID is always overwritten with -1, so callers that need a specific ID use
     * startViewActivity.
     */
    private void startActivityFromIntent(Intent intent) {
        intent.setAction("android.intent.action.VIEW");
        intent.putExtra("RBM_ACTIVITY_ID", -1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    /**
     * The boolean is passed through as the ROOT_PLAY_STARTUP_MOVIE extra; it inherits the VIEW
     * action, the -1 activity ID and the new-task flag.
     */
    void startRootActivity(boolean playStartupMovie) {
        Intent intent = new Intent(this, RbmRootActivity.class);
        intent.putExtra("ROOT_PLAY_STARTUP_MOVIE", playStartupMovie);
        this.startActivityFromIntent(intent);
    }

    /**
     * Same as startActivityFromIntent, except that any RBM_ACTIVITY_ID already placed on the
     * intent is kept.
     */
    private void startViewActivity(Intent intent) {
        intent.setAction("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    /**
     * These three checks read the same flag: 1 means normal, 0 means original, 2 means simple. Any
     * other value makes all three return false.
     */
    public boolean isNormalKey() {
        return ((RbmApplication) this.getApplication()).getFlagFive() == 1;
    }

    public boolean isOriginalKey() {
        return ((RbmApplication) this.getApplication()).getFlagFive() == 0;
    }

    public boolean isSimpleKey() {
        return ((RbmApplication) this.getApplication()).getFlagFive() == 2;
    }

    public IBinder onBind(Intent intent) {
        SystemUtils.Logger.info("rekordbox", "RbmSessionService onBind Called.");
        return this.binder;
    }

    /**
     * The receiver and the notification are set up before the native box exists, so a broadcast
     * arriving this early finds nativeIoBox still null.
     */
    public void onCreate() {
        super.onCreate();
        SystemUtils.Logger.info("rekordbox", "RbmSessionService onCreate Called.");
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.USER_PRESENT");
        filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
        this.registerReceiver(this.stateReceiver, filter);
        this.showForegroundNotification();
        this.initializeService();
    }

    /**
     * Steps run in reverse order of onCreate, and super.onDestroy is called last.
     */
    public void onDestroy() {
        SystemUtils.Logger.info("rekordbox", "RbmSessionService onDestroy Called.");
        this.unregisterReceiver(this.stateReceiver);
        this.stopForeground(true);
        this.finalizeService();
        super.onDestroy();
    }

    /**
     * These callbacks forward the path and flag unchanged to MtpUpdater, using this service's
     * ContentResolver.
     */
    public void onMTPFileRemoved(String path) {
        MtpUpdater.removeFile(this.getContentResolver(), path);
    }

    public void onMTPFileUpdated(String path, boolean flag) {
        MtpUpdater.updateFile(this.getContentResolver(), path, flag);
    }

    /**
     * The scan runs with this service as the Context; completion is reported to the given
     * listener.
     */
    public void onMediaScan(String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener listener) {
        MediaScannerConnection.scanFile(this, paths, mimeTypes, listener);
    }

    public void onRebind(Intent intent) {
        SystemUtils.Logger.info("rekordbox", "RbmSessionService onRebind Called.");
        super.onRebind(intent);
    }

    /**
     * A null setting is ignored entirely, with nothing applied and nothing saved. The extended
     * flags are applied only when hasExtendedData() is true.
     */
    public void onSave(MySettingParser setting) {
        SystemUtils.Logger.debug("rekordbox", "RbmSessionService.onSave");
        RbmApplication application = (RbmApplication) this.getApplication();
        if (setting != null) {
            application.applyMystFlags(setting.playerFlags, setting.playerNos);
            if (setting.hasExtendedData()) {
                application.applyFlags(setting.extraFlags, setting.extraNos);
            }
            // Both MYSETTING files are saved even when only the player flags changed.
            application.startMySettingSaveTask();
            application.startMySetting2SaveTask();
        }

    }

    /**
     * Returning START_NOT_STICKY means the system does not recreate the service after killing its
     * process unless a new start request arrives.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        SystemUtils.Logger.info("rekordbox", "RbmSessionService onStartCommand Called.");
        super.onStartCommand(intent, flags, startId);
        // START_NOT_STICKY
        return 2;
    }

    /**
     * Returning true makes the system call onRebind, not onBind, when a client binds again.
     */
    public boolean onUnbind(Intent intent) {
        SystemUtils.Logger.info("rekordbox", "RbmSessionService onUnbind Called.");
        super.onUnbind(intent);
        return true;
    }

    /**
     * The reply carries the application's settings file bytes. Success or failure is only logged;
     * there is no retry and no error back to the caller.
     */
    public void rcvDevsettingReadreq(int srcId, int devType) {
        SystemUtils.Logger.debug("rekordbox", "RbmSessionService.rcvDevsettingReadreq srcid:" + srcId + " devtype:" + devType);
        RbmApplication application = (RbmApplication) this.getApplication();
        if (this.nativeIoBox.getRbmLinkIo().sndDevsettingReadres(srcId, 305419896, 1, application.getSettingsFileBytes(), 0)) {
            SystemUtils.Logger.debug("rekordbox", "sndDevsettingReadres succeeded. srcid:" + srcId);
        } else {
            SystemUtils.Logger.warn("rekordbox", "sndDevsettingReadres failed. srcid:" + srcId);
        }

    }

    /**
     * Answers a device setting write. If settings is null, it replies with status 1 and changes
     * nothing.
     */
    public void rcvDevsettingWritereq(int srcId, int endianChunk, int utlPacVersion, int[] settings) {
        SystemUtils.Logger.debug("rekordbox", "RbmSessionService.rcvDevsettingWritereq srcid:" + srcId + " endianChunk:" + endianChunk + " utlPacVersion:" + utlPacVersion);
        RbmLinkIo linkIo = this.nativeIoBox.getRbmLinkIo();
        RbmApplication application = (RbmApplication) this.getApplication();
        // The values are applied and acknowledged with status 0 before the save task starts, so
        // the reply cannot report whether writing DEVSETTING.DAT succeeds.
        if (settings != null) {
            application.applyDevSettings(settings);
            linkIo.sndDevsettingWriteres(srcId, 0);
            application.startDevSettingSaveTask();
        } else {
            linkIo.sndDevsettingWriteres(srcId, 1);
        }

    }

    /**
     * Sends two blocks, each as a mask array followed by a value array: first the 32-entry block
     * and its mask, then the player setting bytes and their mask. The outcome is only logged.
     */
    public void rcvMysettingReadreq(int srcId, int devType) {
        SystemUtils.Logger.debug("rekordbox", "RbmSessionService.rcvMysettingReadreq srcid:" + srcId + " devtype:" + devType);
        RbmApplication application = (RbmApplication) this.getApplication();
        RbmLinkIo linkIo = this.nativeIoBox.getRbmLinkIo();
        byte[] values = application.getSettingsBlock32();
        boolean[] flags = application.getSettingsBlock32Mask();
        byte[] values2 = application.getMystSettingsBytes();
        if (linkIo.sndMysettingReadres(srcId, 305419896, 3, flags, values, application.getMystSettingsMask(), values2, 0)) {
            SystemUtils.Logger.debug("rekordbox", "sndMysettingReadres succeeded. srcid:" + srcId);
        } else {
            SystemUtils.Logger.warn("rekordbox", "sndMysettingReadres failed. srcid:" + srcId);
        }

    }

    /**
     * All four arrays must be non-null; if any one is null, the reply is status 1 and nothing is
     * applied.
     */
    public void rcvMysettingWritereq(int srcId, int endianChunk, int utlPacVersion, int[] values, boolean[] flags, int[] values2, boolean[] flags2) {
        SystemUtils.Logger.debug("rekordbox", "RbmSessionService.rcvMysettingWritereq srcid:" + srcId + " endianChunk:" + endianChunk + " utlPacVersion:" + utlPacVersion);
        RbmLinkIo linkIo = this.nativeIoBox.getRbmLinkIo();
        RbmApplication application = (RbmApplication) this.getApplication();
        if (values != null && flags != null && values2 != null && flags2 != null) {
            application.applyMystFlags(flags, values);
            // The second block is applied only for utlPacVersion 3 or higher. For example, a
            // version 2 request applies only flags and values, yet both MYSETTING files are still
            // saved.
            if (utlPacVersion >= 3) {
                application.applyFlags(flags2, values2);
            }

            linkIo.sndMysettingWriteres(srcId, 0);
            application.startMySettingSaveTask();
            application.startMySetting2SaveTask();
        } else {
            linkIo.sndMysettingWriteres(srcId, 1);
        }

    }

    /**
     * Reads the service's field at the time of each call, so a client sees the box that exists
     * then. After onDestroy it still gets the finalized box.
     */
    public class LocalBinder extends Binder {
        public LocalBinder() {
        }

        public RbmNativeIoBox getNativeIoBox() {
            return RbmSessionService.this.nativeIoBox;
        }
    }

    static {
        // Runs once when the class is initialized, before any instance exists. If a library is
        // missing, System.loadLibrary throws UnsatisfiedLinkError and the service cannot be
        // created.
        System.loadLibrary("RBMNativeIO_AT");
        System.loadLibrary("mpg123");
    }
}
