/*
 * Runs the settings screen: it connects a SettingsPresenter to the wired and network link layers
 * and drives database-path changes, removal of unnecessary files and disconnects through tagged
 * dialog fragments. initLayout reads the settings type and an optional database path from the
 * intent and starts the session service. onServiceReady then fetches linkIo and wiredLinkIo,
 * registers this activity for their callbacks and builds the presenter. Native callbacks refresh
 * the link, device-setting or my-setting views by posting runnables to the UI thread. A path
 * change is validated, sets the global root, runs a finalize step on a worker thread,
 * reinitializes native IO in onFinalizeFinished, and then keeps or restores the root in
 * onInitializeFinished.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import java.io.IOException;
import java.util.ArrayList;

import app.dialog.AlertDialogFragment.Builder;
import app.dialog.InputDialogFragment;
import app.dialog.ProgressDialogFragment;
import app.system.SystemUtils;
import app.util.WritableFile;
import jp.selvedex.prosv.android.rekordbox.DatabaseInstaller;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rekordbox.RbmApplication;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.FileUtils;
import jp.selvedex.prosv.android.rbm.editlist.InitializingDialogFragment;
import jp.selvedex.prosv.android.rbm.link.LinkPlayerStatus;
import jp.selvedex.prosv.android.rbm.link.PlayerStatus;
import jp.selvedex.prosv.android.rbm.link.panel.ChannelState;
import jp.selvedex.prosv.android.rbm.manual.RbmHelpViewerActivity;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmNativeIoBox;
import jp.selvedex.prosv.android.rbm.nativeio.RbmWiredLinkIo;
import jp.selvedex.prosv.android.rbm.storage.StorageHelper;

public class RbmSettingsActivity extends BaseActivity implements RbmLinkIo.OnLinkApiCallbackListener, RbmWiredLinkIo.OnWiredLinkCallbackListener, RbmNativeIoBox.OnFinalizeFinishListener, RbmNativeIoBox.OnInitializeFinishListener {
    /**
     * Network link layer; null until onServiceReady gets it from nativeIoBox, and read by
     * buildLinkPlayerInfo and collectLinkPlayers.
     */
    RbmLinkIo linkIo = null;
    /**
     * Wired link layer; null until onServiceReady. It supplies player status for the wired
     * settings types and gates restartBeatAnalyzerIfIdle.
     */
    RbmWiredLinkIo wiredLinkIo = null;
    private SettingsState settingsInfo = null;
    /**
     * Comes from the intent extra RBM_SETTINGS_TYPE (default 0). It chooses the wired or network
     * player source, the help page, the presenter's first view and the wording of the
     * unexpected-disconnect message.
     */
    int settingsType = 0;
    SettingsPresenter settingsPage = null;
    /**
     * Number substituted into the removal progress and cancelled messages;
     * showRemoveUnnecessaryFilesDialog resets it to 0 each time it opens the dialog.
     */
    int unnecessaryFileCount = 0;
    boolean removeRunning = false;
    /**
     * Normalized candidate path built by changeDbPath; the cannot-write and invalid-path dialogs
     * put it at the top of their message.
     */
    private String dbPath = null;
    /**
     * Path passed in the intent; initSettingsPage applies it once and then clears it.
     */
    private String initialDbPath = null;
    /**
     * Set by the first startDisconnect and never reset in this class, so a disconnect is started
     * at most once per activity instance.
     */
    private boolean disconnectStarted = false;

    /**
     * Builds one player's status from linkIo getters; one-element arrays act as out-parameters for
     * getMasterAndSyncInfo. Needs linkIo to be non-null, which collectLinkPlayers checks before
     * calling.
     */
    private PlayerStatus buildLinkPlayerInfo(int playerNumber) {
        int[] masterInfo = new int[]{0};
        int[] syncInfo = new int[]{0};
        PlayerStatus playerStatus = new PlayerStatus(playerNumber);
        playerStatus.connected = this.linkIo.getMemberConnected(playerNumber);
        playerStatus.state = this.linkIo.getPlayState(playerNumber);
        playerStatus.musicId = this.linkIo.getMusicID(playerNumber);
        // If the master/sync query fails, master falls back to 0 and sync to false, so every
        // returned status has defined values.
        if (this.linkIo.getMasterAndSyncInfo(playerNumber, masterInfo, syncInfo)) {
            playerStatus.master = masterInfo[0];
            int syncState = syncInfo[0];
            // Sync values 16 and 48 count as synced.
            playerStatus.sync = syncState != 0 && (syncState == 16 || syncState != 32 && syncState == 48);
        } else {
            playerStatus.master = 0;
            playerStatus.sync = false;
        }
        return playerStatus;
    }

    /**
     * Chooses the player source from settingsType. Types 3, 8, 9 and 11 read the wired layer. Any
     * other type polls players 1 to 4 over the network link. If the chosen layer is null, an empty
     * LinkPlayerStatus is returned.
     */
    private LinkPlayerStatus collectLinkPlayers() {
        LinkPlayerStatus linkPlayerStatus = new LinkPlayerStatus();
        int i = this.settingsType;
        if (i == 3 || i == 8 || i == 9 || i == 11) {
            if (this.wiredLinkIo != null) {
                linkPlayerStatus = this.wiredLinkIo.getLinkPlayerStatus();
            }
        } else if (this.linkIo != null) {
            linkPlayerStatus.setCdj(buildLinkPlayerInfo(1));
            linkPlayerStatus.setCdj(buildLinkPlayerInfo(2));
            linkPlayerStatus.setCdj(buildLinkPlayerInfo(3));
            linkPlayerStatus.setCdj(buildLinkPlayerInfo(4));
            // playerNum is rebuilt as the count of connected players; for example, if players 1
            // and 3 are connected it ends at 2.
            linkPlayerStatus.playerNum = 0;
            i = this.settingsType;
            // Type 10 visits players through app.getDefaultCdjIndex, the other types through
            // app.getCdjIndex; only the visiting order differs, since every player is counted if
            // connected.
            if (i == 10 || i == 11) {
                for (int i2 = 0; i2 < linkPlayerStatus.getCdjCount(); i2++) {
                    if (linkPlayerStatus.getCdj(app.getDefaultCdjIndex(i2)).connected) {
                        linkPlayerStatus.playerNum++;
                    }
                }
            } else {
                for (int i3 = 0; i3 < linkPlayerStatus.getCdjCount(); i3++) {
                    if (linkPlayerStatus.getCdj(app.getCdjIndex(i3)).connected) {
                        linkPlayerStatus.playerNum++;
                    }
                }
            }
        }
        return linkPlayerStatus;
    }

    /**
     * Central entry for showing dialogs by tag; it does nothing while the activity is finishing,
     * and an unknown tag shows nothing.
     */
    final void dispatchDialog(String tag, Bundle bundle) {
        if (!isFinishing()) {
            if ("confirm_default_values".equals(tag)) {
                showConfirmDefaultValuesDialog();
            } else if ("cannot_apply_myst_to_device".equals(tag)) {
                showCannotApplyMystDialog();
            } else if ("remove_unnecessary_files".equals(tag)) {
                showRemoveUnnecessaryFilesDialog();
            } else if ("remove_unnecessary_files_nofile".equals(tag)) {
                showRemoveNoFileDialog();
            } else if ("remove_unnecessary_files_cancelled".equals(tag)) {
                showRemoveCancelledDialog();
            } else if ("db_path_cannot_write".equals(tag)) {
                showDbPathCannotWriteDialog();
            } else if ("db_path_invalid_path".equals(tag)) {
                showDbPathInvalidDialog();
            } else if ("db_path_initializing".equals(tag)) {
                showDbInitializingDialog();
            } else if ("db_path_out_of_disk_space".equals(tag)) {
                showDbOutOfDiskSpaceDialog();
            } else if ("db_path_initialize_fail".equals(tag)) {
                showDbInitializeFailDialog();
            } else if ("edit_device_name".equals(tag)) {
                showEditDeviceNameDialog();
            } else if ("disconnected".equals(tag)) {
                showDisconnectedDialog();
            } else if ("unexpected_disconnect_error".equals(tag)) {
                showUnexpectedDisconnectDialog();
            } else if ("disconnecting".equals(tag)) {
                showDisconnectingDialog();
            }
        }
    }

    /**
     * Removes any of these tagged fragments that are present; the disconnect dialogs call it first
     * so their dialog replaces whatever was open.
     */
    final void dismissDialogs() {
        dismissFragment("confirm_default_values");
        dismissFragment("cannot_apply_myst_to_device");
        dismissFragment("remove_unnecessary_files");
        dismissFragment("remove_unnecessary_files_nofile");
        dismissFragment("remove_unnecessary_files_cancelled");
        dismissFragment("db_path_cannot_write");
        dismissFragment("db_path_invalid_path");
        dismissFragment("db_path_initializing");
        dismissFragment("db_path_out_of_disk_space");
        dismissFragment("db_path_initialize_fail");
        dismissFragment("edit_device_name");
        dismissFragment("edit_color_comment");
        dismissFragment("disconnected");
        dismissFragment("unexpected_disconnect_error");
        dismissFragment("disconnecting");
    }

    // Free space is checked on the given path.
    private boolean hasEnoughDiskSpace(String path) {
        // The comparison is strict, so a free-space result of exactly 10485760 counts as not
        // enough.
        return SystemUtils.StorageUtils.getUsableSpace2(path) > 10485760L;
    }

    /**
     * Must run after linkIo and wiredLinkIo are set, because refreshLinkStatus below reads them.
     * The presenter gets four listener objects that call back into this activity.
     */
    private void initSettingsPage() {
        this.settingsPage = new SettingsPresenter(this, null, this.settingsInfo, this.settingsType, this.preferences);
        this.settingsPage.setOnDismissListener(new ActivityDismissListener(this));
        this.settingsPage.setSettingsStore(new SettingsBridge(this));
        this.settingsPage.setNameListener(new MessageDisplayer(this));
        this.settingsPage.setActionCallback(new RefreshListener(this));
        refreshLinkStatus();
        // Without an intent path the presenter opens the view for settingsType; with one, the path
        // is applied through changeDbPath unless it is the current root object, and view 113 is
        // shown.
        if (this.initialDbPath == null) {
            this.settingsPage.transitionTo(this.settingsType);
        } else {
            if (this.initialDbPath != BaseActivity.getDbRootPath()) {
                changeDbPath(this.initialDbPath);
            }
            this.settingsPage.transitionTo(113);
        }
        // Cleared so that a later initSettingsPage call opens the type's own view instead of
        // reapplying the path.
        this.initialDbPath = null;
    }

    /**
     * Each refresh posts work with runOnUiThread, so native callbacks may call it from any thread;
     * on the UI thread the runnable runs at once.
     */
    private void refreshDeviceSettings() {
        runOnUiThread(new NotifyConnectedRunnable(this));
    }

    /**
     * Player status is gathered on the calling thread, and only the resulting snapshot is handed
     * to the UI-thread runnable.
     */
    private void refreshLinkStatus() {
        final LinkPlayerStatus collectLinkPlayers = collectLinkPlayers();
        runOnUiThread(new LinkResultNotifier(this, collectLinkPlayers));
    }

    private void refreshMySettings() {
        runOnUiThread(new NotifyDefaultRunnable(this));
    }

    /**
     * Information-only dialog: cancelable, with no result listener.
     */
    private void showCannotApplyMystDialog() {
        if (getSupportFragmentManager().findFragmentByTag("cannot_apply_myst_to_device") == null) {
            Builder builder = new Builder();
            builder.setMessageResId(R.string.myst_not_setting_cdj);
            builder.setPositiveTextResId(R.string.rbms_ok_button_label);
            builder.setCancelable(true);
            builder.show(null, null).show(getSupportFragmentManager(), "cannot_apply_myst_to_device");
        }
    }

    /**
     * Not cancelable; the OK or Cancel choice reaches LinkEventListener.
     */
    private void showConfirmDefaultValuesDialog() {
        if (getSupportFragmentManager().findFragmentByTag("confirm_default_values") == null) {
            Builder builder = new Builder();
            builder.setMessageResId(R.string.st_reset_check);
            builder.setPositiveTextResId(R.string.rbms_ok_button_label);
            builder.setNegativeTextResId(R.string.rbms_cancel_button_label);
            builder.setCancelable(false);
            builder.show(new LinkEventListener(this), getSupportFragmentManager()).show(getSupportFragmentManager(), "confirm_default_values");
        }
    }

    /**
     * Not cancelable; OK goes to SettingsCloseListener. The message adds the app name from
     * resources to the restart prompt.
     */
    private void showDbInitializeFailDialog() {
        if (getSupportFragmentManager().findFragmentByTag("db_path_initialize_fail") == null) {
            Builder builder = new Builder();
            builder.setTitle("Oops...");
            String firstLine = "Failed to initialize.\r\n";
            builder.setMessage(firstLine + "Please restart " + getString(R.string.app_name) + ".");
            builder.setPositiveTextResId(R.string.rbms_ok_button_label);
            builder.setCancelable(false);
            builder.show(new SettingsCloseListener(this), getSupportFragmentManager()).show(getSupportFragmentManager(), "db_path_initialize_fail");
        }
    }

    private void showDbInitializingDialog() {
        if (getSupportFragmentManager().findFragmentByTag("db_path_initializing") == null) {
            new InitializingDialogFragment().show(getSupportFragmentManager(), "db_path_initializing");
        }
    }

    /**
     * dbPath is set by changeDbPath just before this tag is dispatched, so the message shows the
     * path that failed the write check.
     */
    private void showDbPathCannotWriteDialog() {
        if (getSupportFragmentManager().findFragmentByTag("db_path_cannot_write") == null) {
            Builder builder = new Builder();
            builder.setTitleResId(R.string.st_the_db_path);
            String header = this.dbPath + "\n\n";
            builder.setMessage(header + getString(R.string.sc_the_db_path_cannot_write));
            builder.setPositiveTextResId(R.string.rbms_ok_button_label);
            builder.setCancelable(false);
            builder.show(new LinkCompletionListener(this), getSupportFragmentManager()).show(getSupportFragmentManager(), "db_path_cannot_write");
        }
    }

    private void showDbPathInvalidDialog() {
        if (getSupportFragmentManager().findFragmentByTag("db_path_invalid_path") == null) {
            Builder builder = new Builder();
            builder.setTitleResId(R.string.st_the_db_path);
            String header = this.dbPath + "\n\n";
            builder.setMessage(header + getString(R.string.sc_the_db_path_invalid_path));
            builder.setPositiveTextResId(R.string.rbms_ok_button_label);
            builder.setCancelable(false);
            builder.show(new RefreshOnResultListener(this), getSupportFragmentManager()).show(getSupportFragmentManager(), "db_path_invalid_path");
        }
    }

    /**
     * resolveDbPath and changeDbPath both dispatch this tag when hasEnoughDiskSpace fails; OK goes
     * to RefreshOnCallListener.
     */
    private void showDbOutOfDiskSpaceDialog() {
        if (getSupportFragmentManager().findFragmentByTag("db_path_out_of_disk_space") == null) {
            Builder builder = new Builder();
            builder.setTitleResId(R.string.st_the_db_path);
            builder.setMessageResId(R.string.rbms_not_enough_available_space);
            builder.setPositiveTextResId(R.string.rbms_ok_button_label);
            builder.setCancelable(false);
            builder.show(new RefreshOnCallListener(this), getSupportFragmentManager()).show(getSupportFragmentManager(), "db_path_out_of_disk_space");
        }
    }

    /**
     * Clears any other dialog first, then shows a non-cancelable notice whose OK goes to
     * ActionResultListener.
     */
    private void showDisconnectedDialog() {
        if (!hasFragment("disconnected")) {
            dismissDialogs();
            Builder builder = new Builder();
            builder.setMessageResId(R.string.rbms_disconnect);
            builder.setPositiveTextResId(R.string.rbms_ok_button_label);
            builder.setCancelable(false);
            builder.show(new ActionResultListener(this), getSupportFragmentManager()).show(getSupportFragmentManager(), "disconnected");
        }
    }

    /**
     * Indeterminate-style progress with no buttons or listener; it stays until dismissDialogs or a
     * fragment-manager change removes it.
     */
    private void showDisconnectingDialog() {
        if (!hasFragment("disconnecting")) {
            dismissDialogs();
            ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
            builder.setMessageId(R.string.rbms_disconnecting_label);
            builder.setStyle(0);
            builder.setCancelable(false);
            builder.build(null, null).show(getSupportFragmentManager(), "disconnecting");
        }
    }

    /**
     * Prefilled with the current device name from DbServerIo.DevGetPropertyInfo; input is capped
     * at 128 characters, and the result goes to DevNameListener.
     */
    private void showEditDeviceNameDialog() {
        if (getSupportFragmentManager().findFragmentByTag("edit_device_name") == null) {
            InputDialogFragment.InputDialogBuilder inputDialogBuilder = new InputDialogFragment.InputDialogBuilder();
            inputDialogBuilder.setMessageId(R.string.st_enter_device_name);
            inputDialogBuilder.setDefaultText(DbServerIo.DevGetPropertyInfo());
            inputDialogBuilder.setPositiveId(R.string.rbms_ok_button_label);
            inputDialogBuilder.setNegativeId(R.string.rbms_cancel_button_label);
            inputDialogBuilder.setMaxLength(128);
            inputDialogBuilder.setCancelable(true);
            inputDialogBuilder.build(new DevNameListener(this), getSupportFragmentManager()).show(getSupportFragmentManager(), "edit_device_name");
        }
    }

    /**
     * Closes the progress dialog first, then reports how many files were removed. replaceAll
     * treats the placeholder string as a regular expression; with a count of 7, each match becomes
     * "7".
     */
    private void showRemoveCancelledDialog() {
        dismissFragment("remove_unnecessary_files");
        if (getSupportFragmentManager().findFragmentByTag("remove_unnecessary_files_cancelled") == null) {
            Builder builder = new Builder();
            builder.setIcon(R.drawable.list_delete_icon);
            builder.setTitleResId(R.string.st_remove_unnecessary_files);
            String canceledText = getString(R.string.sc_remove_unnecessary_files_canceled) + "\n\n";
            String progressText = getString(R.string.sc_remove_unnecessary_files_progress);
            String placeholder = getString(R.string.rbm_dynamic_string_xxx);
            builder.setMessage(canceledText + progressText.replaceAll(placeholder, String.valueOf(this.unnecessaryFileCount)));
            builder.setPositiveTextResId(R.string.rbms_ok_button_label);
            builder.setCancelable(true);
            builder.show(null, null).show(getSupportFragmentManager(), "remove_unnecessary_files_cancelled");
        }
    }

    /**
     * Also closes the progress dialog, so only the no-file notice is left.
     */
    private void showRemoveNoFileDialog() {
        dismissFragment("remove_unnecessary_files");
        if (getSupportFragmentManager().findFragmentByTag("remove_unnecessary_files_nofile") == null) {
            Builder builder = new Builder();
            builder.setIcon(R.drawable.list_delete_icon);
            builder.setTitleResId(R.string.st_remove_unnecessary_files);
            builder.setMessageResId(R.string.sc_remove_unnecessary_files_no_file);
            builder.setPositiveTextResId(R.string.rbms_ok_button_label);
            builder.setCancelable(true);
            builder.show(null, null).show(getSupportFragmentManager(), "remove_unnecessary_files_nofile");
        }
    }

    /**
     * Starts a removal run only if no progress dialog with this tag exists. The counter and
     * removeRunning are reset before the dialog is built, so its first message shows 0.
     */
    private void showRemoveUnnecessaryFilesDialog() {
        if (findRemoveFilesDialog() == null) {
            this.unnecessaryFileCount = 0;
            this.removeRunning = false;
            ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
            builder.setIcon(R.drawable.list_delete_icon);
            builder.setTitleId(R.string.st_remove_unnecessary_files);
            String progressText = getString(R.string.sc_remove_unnecessary_files_progress);
            String placeholder = getString(R.string.rbm_dynamic_string_xxx);
            builder.setMessage(progressText.replaceAll(placeholder, String.valueOf(this.unnecessaryFileCount)));
            builder.setStyle(1);
            builder.setNegativeTextId(R.string.rbms_cancel_button_label);
            builder.setCancelable(false);
            builder.build(new SettingsCallbackListener(this), getSupportFragmentManager()).show(getSupportFragmentManager(), "remove_unnecessary_files");
            // DialogFragment.show only commits a transaction, so the dialog may not be found or
            // showing yet; the checks skip the indeterminate switch in that case.
            ProgressDialogFragment removeFilesDialog = findRemoveFilesDialog();
            if (removeFilesDialog != null && removeFilesDialog.isShowing()) {
                removeFilesDialog.setIndeterminate(true);
            }
            // Cleanup starts after the dialog is set up; progress and results arrive through
            // CheckEventListener, and Cancel goes to SettingsCallbackListener.
            CacheCleaner.start2(new CheckEventListener(this));
        }
    }

    private void showUnexpectedDisconnectDialog() {
        if (!hasFragment("unexpected_disconnect_error")) {
            dismissDialogs();
            Builder builder = new Builder();
            String message = getString(R.string.rbms_rb_disconnect_error_label);
            String placeholder = getString(R.string.rbm_dynamic_string_xxx);
            // The device-name substitution runs only when both strings resolve. Types 12 and 13
            // insert the CDJ label and any other type the XDJ label.
            if (!(message == null || placeholder == null)) {
                int type = this.settingsType;
                message = message.replaceAll(placeholder, getString(12 == type || 13 == type ? R.string.myst_cdj : R.string.rbms_submenu_xdj_label));
            }
            builder.setMessage(message);
            builder.setPositiveTextResId(R.string.rbms_ok_button_label);
            builder.setCancelable(false);
            builder.show(new CloseResultListener(this), getSupportFragmentManager()).show(getSupportFragmentManager(), "unexpected_disconnect_error");
        }
    }

    /**
     * The global root is set before native IO is rebuilt; onInitializeFinished either keeps it or
     * restores it from the app's stored path. The initializing dialog is shown first so it covers
     * the background work.
     */
    private void startDbInitialize(String path) {
        dispatchDialog("db_path_initializing", null);
        BaseActivity.setDbRootPath(path);
        new Thread(new FinalizeRunnable(this)).start();
    }

    /**
     * Picks the first writable candidate: the StorageHelper external path, then BaseActivity's
     * external path, then the document directory, which is used without a writability check.
     * Returns null if the result is already the root or there is too little space; otherwise it
     * starts initialization and returns the path.
     */
    final String resolveDbPath() {
        String externalStoragePath = StorageHelper.getExternalStoragePath(this);
        if (!StorageHelper.isWritableDirectory(externalStoragePath)) {
            externalStoragePath = BaseActivity.getExternalStoragePath();
        }
        if (!StorageHelper.isWritableDirectory(externalStoragePath)) {
            externalStoragePath = BaseActivity.getDocumentDirectoryPath();
        }
        if (BaseActivity.getDbRootPath().equals(externalStoragePath)) {
            return null;
        }
        if (!hasEnoughDiskSpace(externalStoragePath)) {
            dispatchDialog("db_path_out_of_disk_space", null);
            return null;
        }
        startDbInitialize(externalStoragePath);
        return externalStoragePath;
    }

    final void openHelpViewer() {
        Intent helpViewerIntent = new Intent(this, RbmHelpViewerActivity.class);

        // Types 1 to 11 map to help id type + 10 (for example, type 3 gives 13); any other type
        // keeps 5.
        int helpType = 5;
        switch (settingsType) {
            case 1:
                helpType = 11;
                break;
            case 2:
                helpType = 12;
                break;
            case 3:
                helpType = 13;
                break;
            case 4:
                helpType = 14;
                break;
            case 5:
                helpType = 15;
                break;
            case 6:
                helpType = 16;
                break;
            case 7:
                helpType = 17;
                break;
            case 8:
                helpType = 18;
                break;
            case 9:
                helpType = 19;
                break;
            case 10:
                helpType = 20;
                break;
            case 11:
                helpType = 21;
                break;
        }
        helpViewerIntent.putExtra("RBM_ACTIVITY_ID", helpType);
        helpViewerIntent.putExtra("RBM_HELP_HOME_URL_TYPE_KEY", 6);
        this.startActivity(helpViewerIntent);
        this.overridePendingTransition(R.anim.activity_open_enter_portrait, R.anim.activity_open_exit_portrait);
    }

    /**
     * Restarts the beat analyzer with the app's track-analysis settings unless the wired link is
     * starting; a null wiredLinkIo counts as idle.
     */
    final void restartBeatAnalyzerIfIdle(){
        boolean isAnalyzerIdle = this.wiredLinkIo == null || !this.wiredLinkIo.isStarting();
        if (isAnalyzerIdle) {
            this.nativeIoBox.restartBeatAnalyzer(app.getTrackAnalysisMode(), app.isTrackAnalysisKey(), app.isTrackAnalysis());
        }
    }
    /**
     * The disconnecting dialog is shown before the worker thread starts, so it is up while
     * FinalizeLinkRunnable runs.
     */
    final void startDisconnect() {
        if (!this.disconnectStarted) {
            this.disconnectStarted = true;
            this.dispatchDialog("disconnecting", null);
            new Thread(new FinalizeLinkRunnable(this)).start();
        }
    }
    /**
     * Normalizes the path, then checks in order: same as current root, existing but unwritable
     * directory, not a writable directory, too little space, symbolic link. The first failure
     * shows its dialog and stops; if all pass, initialization starts.
     */
    final void changeDbPath(String path) {
        if (path == null) {
            this.dispatchDialog("db_path_invalid_path", null);
            return;
        }
        String[] pathSegments = path.split("/");
        if (pathSegments == null) {
            this.dispatchDialog("db_path_invalid_path", null);
            return;
        }
        // Empty segments are dropped and each kept segment is prefixed with "/", so
        // "//sdcard//rb/" becomes "/sdcard/rb" and can match getDbRootPath.
        this.dbPath = new String("");
        int i = 0;
        for (i = 0; i < pathSegments.length; ++i) {
            if (pathSegments[i].length() <= 0 || pathSegments[i].equals("/")) continue;
            this.dbPath = this.dbPath + "/" + pathSegments[i];
        }
        // Choosing the current root changes nothing; the presenter only resets its displayed path.
        if (BaseActivity.getDbRootPath().equals(this.dbPath)) {
            if (this.settingsPage != null) {
                this.settingsPage.resetPath();
            }
            return;
        }
        WritableFile writableFile = new WritableFile(this.dbPath);
        boolean isSymbolicLink = false;
        // If the symlink check throws, the path is treated as not a link and the remaining checks
        // decide.
        try {
            isSymbolicLink = FileUtils.isSymbolicLink(writableFile);
        }
        catch (IOException e) {
        }
        // Only an existing directory can produce the cannot-write dialog; a missing path falls
        // through to the invalid-path check below.
        if (writableFile.exists() && writableFile.isDirectory() && (!writableFile.canWrite() || !writableFile.isWritable())) {
            this.dispatchDialog("db_path_cannot_write", null);
            return;
        }
        if (!StorageHelper.isWritableDirectory(this.dbPath)) {
            this.dispatchDialog("db_path_invalid_path", null);
            return;
        }
        if (!this.hasEnoughDiskSpace(this.dbPath)) {
            this.dispatchDialog("db_path_out_of_disk_space", null);
            return;
        }
        if (isSymbolicLink) {
            this.dispatchDialog("db_path_invalid_path", null);
            return;
        }
        this.startDbInitialize(this.dbPath);
    }

    /**
     * Returns null if the tag is absent or the fragment there is not a ProgressDialogFragment.
     */
    final ProgressDialogFragment findRemoveFilesDialog() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("remove_unnecessary_files");
        if (fragment != null && fragment instanceof ProgressDialogFragment) {
            return (ProgressDialogFragment) fragment;
        }
        return null;
    }

    @Override
    protected void applyConfiguration(Configuration configuration) {
        if (this.settingsPage != null) {
            this.settingsPage.applyConfiguration(configuration);
        }
    }

    @Override
    protected boolean handleKey(int keyCode, KeyEvent keyEvent) {
        boolean handled = false;
        if (!this.serviceConnected) {
            return true;
        }
        if (keyCode == 4) {
            if (this.settingsPage != null) {
                this.settingsPage.handleBack();
            }
            handled = true;
        }
        return handled;
    }

    @Override
    protected void initLayout() {
        // The settings snapshot and intent extras are read here, and startSessionService leads on
        // to onServiceReady, where the presenter is built.
        this.applyOrientation(2, true);
        this.settingsInfo = app.getSettings();
        // In WindowManager.LayoutParams, 3 is the always-hidden state and 32 the adjust-pan flag;
        // each call sets the whole soft-input mode, so the window keeps the later value.
        this.getWindow().setSoftInputMode(3);
        this.getWindow().setSoftInputMode(32);
        Intent intent = this.getIntent();
        this.settingsType = intent.getIntExtra("RBM_SETTINGS_TYPE", 0);
        this.initialDbPath = intent.getStringExtra("RBM_SETTINGS_DB_PATH");
        this.startSessionService();
    }

    @Override
    protected void onDestroyCleanup() {
        if (this.settingsPage != null) {
            this.settingsPage.clearViews();
            this.settingsPage = null;
        }
    }

    /**
     * Callbacks are detached before finish() so the link layers stop calling into this activity;
     * pausing always closes this screen.
     */
    @Override
    protected void onPausing() {
        if (this.linkIo != null) {
            this.linkIo.setOnLinkApiCallbackListener(null);
        }
        if (this.wiredLinkIo != null) {
            this.wiredLinkIo.setOnWiredLinkCallbackListener(null);
        }
        this.finish();
    }

    @Override
    protected void onResuming() {
    }

    @Override
    protected void onServiceReady() {
        // nativeIoBox may be null, and then both layers stay null and collectLinkPlayers returns
        // an empty status.
        if (this.nativeIoBox != null) {
            this.linkIo = this.nativeIoBox.getRbmLinkIo();
            this.wiredLinkIo = this.nativeIoBox.getRbmWiredLinkIo();
        }
        if (this.linkIo != null) {
            this.linkIo.setOnLinkApiCallbackListener(this);
        }
        if (this.wiredLinkIo != null) {
            this.wiredLinkIo.setOnWiredLinkCallbackListener(this);
        }
        // Called last so the presenter's first refreshLinkStatus sees the layers just fetched.
        this.initSettingsPage();
    }

    @Override
    protected void onStopping() {
    }

    @Override
    protected void onUserLeave() {
    }

    @Override
    protected void releaseResources() {
    }

    /**
     * Playlist, history, tag and rating callbacks take no action on this screen.
     */
    @Override
    public void onAddPlayListFolder(String name, int parentId, boolean isFolder, ArrayList<Integer> ids) {
    }

    @Override
    public void onAddTrackToHistory(int historyId, int trackId, String name) {
    }

    @Override
    public void onAddTrackToPlayList(int playlistId, int trackId) {
    }

    @Override
    public void onDelAllHistory() {
    }

    @Override
    public void onDelAllPlayListFolder() {
    }

    @Override
    public void onDelHistory(int historyId) {
    }

    @Override
    public void onDelPlayListFolder(int folderId, boolean isFolder) {
    }

    @Override
    public void onDelTrackFromHistory(int historyId, int trackId) {
    }

    @Override
    public void onDisconnect(boolean isError) {
        // The isError flag is passed to the runnable, which runs on the UI thread.
        this.runOnUiThread(new ErrorDisconnectRunnable(this, isError));
    }

    /**
     * Second step of a path change: native IO is rebuilt (created if absent) with the app's
     * track-analysis mode and flags, and completion comes back in onInitializeFinished.
     */
    @Override
    public void onFinalizeFinished() {
        if (this.nativeIoBox == null) {
            this.nativeIoBox = new RbmNativeIoBox();
        }
        this.nativeIoBox.setOnInitializeFinishListener(this);
        this.nativeIoBox.initializeNativeIo(this.app, this.app.getTrackAnalysisMode(), this.app.isTrackAnalysisKey(), this.app.isTrackAnalysis());
    }

    /**
     * On success, filePath holds the app's previously stored root, logged as inactive. The app
     * then takes the new global root and the old database is deactivated. The history name is set
     * only if the database is initialized, and app state is reloaded. On failure, the global root
     * is restored from the app's stored path. In both cases the UI runnable is posted only while
     * the app is in the foreground.
     */
    @Override
    public void onInitializeFinished(boolean success) {
        Runnable runnable;
        if (success) {
            this.app.loadDbRootPath();
            String filePath = this.app.getDbRootPath();
            this.app.setDbRootPath(BaseActivity.getDbRootPath());
            SystemUtils.Logger.warn("SettingsActivity onInitializeFinished InactiveDBPath:" + filePath);
            SystemUtils.Logger.warn("SettingsActivity onInitializeFinished activeDBPath:" + BaseActivity.getDbRootPath());
            DatabaseInstaller.inactivateDb(filePath, this);
            if (this.nativeIoBox.getIsDbInitialized()) {
                DbServerIo.DevSetHistoryName(this.getString(R.string.rbms_history_label));
            }
            this.app.loadDbBroken();
            this.app.loadSettings();
            this.app.loadDbBackupBroken();
            if (!RbmApplication.isInForeground()) {
                return;
            }
            runnable = new CloseRunnable(this);
        } else {
            this.app.loadDbRootPath();
            BaseActivity.setDbRootPath(this.app.getDbRootPath());
            if (!RbmApplication.isInForeground()) {
                return;
            }
            runnable = new DbInitFailRunnable(this);
        }
        this.runOnUiThread(runnable);
    }

    @Override
    public void onLinkEvent() {
        SystemUtils.Logger.debug("rekordbox", "RbmSettingsActivity.onLinkEvent");
        this.refreshLinkStatus();
    }

    @Override
    public void onRatingChanged(int trackId, int rating) {
    }

    @Override
    public void onUpdateMySetting() {
        SystemUtils.Logger.debug("rekordbox", "RbmSettingsActivity.onUpdateMySetting");
        this.refreshMySettings();
    }

    @Override
    public void onUpdateTagList(int[] tagIds) {
    }

    @Override
    public void rcvBeatSyncDisplayInfo(int playerNumber, int state, int value) {
        SystemUtils.Logger.debug("rekordbox", "RbmSettingsActivity.rcvBeatSyncDisplayInfo");
        this.refreshLinkStatus();
    }

    @Override
    public void rcvDevicePropReq(int playerNumber, int requestId) {
    }

    @Override
    public void rcvDeviceSearchReq(int playerNumber, int requestId, int start, int count) {
    }

    @Override
    public void rcvDevsettingReadreq(int playerNumber, int requestId) {
    }

    @Override
    public void rcvDevsettingWritereq(int playerNumber, int requestId, int count, int[] values) {
        SystemUtils.Logger.debug("rekordbox", "RbmSettingsActivity.rcvDevsettingWritereq");
        this.refreshDeviceSettings();
    }

    @Override
    public void rcvDisplayRenew(int playerNumber) {
    }

    @Override
    public void rcvFileTransferStatus(int status) {
    }

    @Override
    public void rcvGetCueInfoReq(String request) {
    }

    @Override
    public void rcvGetnamereq(int playerNumber, int requestId, int type, int start, int count) {
    }

    @Override
    public void rcvHidBackStatus(int playerNumber, int status) {
    }

    @Override
    public void rcvHidLongPushVal(int playerNumber, int value) {
    }

    @Override
    public void rcvHidRotarySelectorVal(int playerNumber, int value) {
    }

    @Override
    public void rcvHidRotaryStatus(int playerNumber, int status) {
    }

    @Override
    public void rcvHotcuebankRes(int playerNumber, int result) {
    }

    /**
     * Link failures take no action here; only a disconnected my-system status or onDisconnect
     * leads to the disconnect dialogs.
     */
    @Override
    public void rcvLinkFail(int reason, boolean fatal) {
    }

    @Override
    public void rcvLinkMemberStatus(int playerNumber, int status, boolean connected) {
        SystemUtils.Logger.debug("rekordbox", "RbmSettingsActivity.rcvLinkMemberStatus");
        this.refreshLinkStatus();
    }

    @Override
    public void rcvMusicDragdropRes(int playerNumber, int result) {
        SystemUtils.Logger.debug("rekordbox", "RbmSettingsActivity.rcvMusicDragdropRes");
        this.refreshLinkStatus();
    }

    /**
     * Only a disconnected status acts; active and connected updates are ignored.
     */
    @Override
    public void rcvMySystemStatus(int playerNumber, boolean connected, boolean active) {
        if (!connected) {
            this.runOnUiThread(new DisconnectedRunnable(this));
        }
    }

    @Override
    public void rcvMysettingReadreq(int playerNumber, int requestId) {
    }

    /**
     * Any my-setting write request redraws the my-settings view; the values are not read here, so
     * the runnable reloads them itself.
     */
    @Override
    public void rcvMysettingWritereq(int playerNumber, int requestId, int count, int[] values, boolean[] flags, int[] extraValues, boolean[] extraFlags) {
        SystemUtils.Logger.debug("rekordbox", "RbmSettingsActivity.rcvMysettingWritereq");
        this.refreshMySettings();
    }

    @Override
    public void rcvPlayMusicChg(int playerNumber, int musicId, int state) {
        SystemUtils.Logger.debug("rekordbox", "RbmSettingsActivity.rcvPlayMusicChg");
        this.refreshLinkStatus();
    }

    @Override
    public void rcvPlayState(int playerNumber, int state) {
        SystemUtils.Logger.debug("rekordbox", "RbmSettingsActivity.rcvPlayState");
        this.refreshLinkStatus();
    }

    @Override
    public void rcvRBMAuthentication() {
    }

    @Override
    public void rcvRekordboxConnected(boolean connected, int result) {
    }

    @Override
    public void rcvRekordboxConnecting(String name, boolean connecting) {
    }

    @Override
    public void rcvRemoteRes(int playerNumber, int command, int result) {
    }

    /**
     * Remote-control, search and USB callbacks take no action on this screen.
     */
    @Override
    public void rcvRemoteStatus(int playerNumber, int command, int status, ChannelState channelState) {
    }

    @Override
    public void rcvSreachResult(int result) {
    }

    @Override
    public void rcvUsbConnectStatus(boolean connected) {
    }

}
