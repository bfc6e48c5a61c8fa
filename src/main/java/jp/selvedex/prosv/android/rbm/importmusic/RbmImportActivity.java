/*
 * Drives the music import screen. Once the session service is ready it builds an ImportMusicView,
 * runs imports on a worker thread behind a progress dialog, and shows space and error dialogs by
 * fragment tag. Order matters: initLayout sets the root path and starts the service, and
 * onServiceReady fetches the native IO objects and only then creates the importer, so importer
 * stays null until then. The space and error dialog methods check foreground state, finishing and
 * an existing fragment with their tag before showing, so repeated calls do not stack copies.
 * onImportFinished closes every tag and moves to the screen chosen by activityId.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;

import java.io.File;
import java.util.ArrayList;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rekordbox.RbmApplication;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.link.RbmLinkActivity;
import jp.selvedex.prosv.android.rbm.nativeio.BeatAnalyzerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmWiredLinkIo;
import jp.selvedex.prosv.android.rbm.prepare.HybridPlayerActivity;
import app.system.SystemUtils;
import app.dialog.AlertDialogFragment;
import app.dialog.ProgressDialogFragment;

public class RbmImportActivity extends BaseActivity {
    BeatAnalyzerIo beatAnalyzerIo = null;
    RbmLinkIo rbmLinkIo = null;
    RbmWiredLinkIo rbmWiredLinkIo = null;
    /**
     * Read from the RBM_IMPORT_TYPE extra in initLayout, default 0. It is passed to the importer,
     * and a value of 1 adds a cancel button to the progress dialog.
     */
    int importType = 0;
    ImportMusicView importer = null;
    /**
     * Cleared at the start of each import in startImport.
     */
    boolean importing = false;
    /**
     * Starts at -1; launchNextScreen forwards its current value as the RBM_SINGLE_IMPORTY extra.
     */
    int singleImportIndex = -1;

    /**
     * Called from onServiceReady, so preferences and native IO are already set. Both callbacks are
     * registered before the first show(0).
     */
    private void setUpImporter() {
        this.importer = new ImportMusicView(this, null, true, this.importType, this.preferences);
        this.importer.setDismissListener(new DismissCallback(this));
        this.importer.setSelectionListener(new SelectionCallback(this));
        this.importer.show(0);
    }

    /**
     * Does nothing when the app is in the background or the activity is finishing. Otherwise it
     * closes the progress dialog first so the non-cancelable alert replaces it, and it adds the
     * alert only if none with its tag is attached.
     */
    final void showOutOfSpaceDialog() {
        if (!RbmApplication.isInForeground()) {
            return;
        }
        if (!isFinishing()) {
            dismissFragment("import_progress");
            if (getSupportFragmentManager().findFragmentByTag("out_of_disk_space") == null) {
                AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
                builder.setMessageResId(R.string.rbms_not_enough_available_space);
                builder.setPositiveTextResId(R.string.rbms_ok_button_label);
                builder.setCancelable(false);
                builder.show(new ImportCancelCallback(this), getSupportFragmentManager()).show(getSupportFragmentManager(), "out_of_disk_space");
            }
        }
    }

    /**
     * Shows the number of failed tracks with OK and detail buttons; the list itself goes into the
     * dialog's params bundle under error_list. A null or empty list shows nothing.
     */
    void showMultiErrorDialog(ArrayList<ImportResult> errorList) {
        if (!RbmApplication.isInForeground()) {
            return;
        }
        if (!isFinishing()) {
            if (getSupportFragmentManager().findFragmentByTag("import_error_multi") == null && errorList != null && errorList.size() > 0) {
                AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
                // replaceAll treats the placeholder string as a regular expression; with 3 errors
                // every match becomes "3".
                builder.setMessage(getString(R.string.rbms_tracks_are_not_imported).replaceAll(getString(R.string.rbm_dynamic_string_xxx), Integer.toString(errorList.size())));
                builder.setPositiveTextResId(R.string.rbms_ok_button_label);
                builder.setNegativeTextResId(R.string.rbms_show_detail);
                builder.setCancelable(false);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("error_list", errorList);
                builder.setParams(bundle);
                builder.show(new ErrorListCallback(this), getSupportFragmentManager()).show(getSupportFragmentManager(), "import_error_multi");
            }
        }
    }

    /**
     * Only the first result is shown. A null first entry or a null or empty list shows nothing.
     */
    void showSingleErrorDialog(ArrayList<ImportResult> resultList) {
        if (!RbmApplication.isInForeground()) {
            return;
        }
        if (!isFinishing()) {
            if (getSupportFragmentManager().findFragmentByTag("import_error_single") == null && resultList != null && resultList.size() > 0) {
                ImportResult result = resultList.get(0);
                if (result != null) {
                    ImportResultDialog.newInstance(this.preferences, result).show(getSupportFragmentManager(), "import_error_single");
                }
            }
        }
    }

    /**
     * Resets importing and creates the progress dialog only when no fragment with the
     * import_progress tag exists. It then sets the dialog determinate at 0 and starts
     * ImportTrackWorker on a new thread with the same ids. The max equals the id count, so 5 ids
     * give a scale of 0 to 5. Only importType 1 gets a cancel button, and PlayerStateListener is
     * passed as the dialog's callback.
     */
    void startImport(ArrayList<Integer> progressIds) {
        this.importing = false;
        if (getProgressFragment() == null) {
            ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
            builder.setMessageId(R.string.rbms_inpoting_label);
            builder.setStyle(1);
            builder.setMax(progressIds.size());
            if (1 == this.importType) {
                builder.setNegativeTextId(R.string.rbms_cancel_button_label);
            }
            builder.setCancelable(false);
            builder.build(new PlayerStateListener(this), getSupportFragmentManager()).show(getSupportFragmentManager(), "import_progress");
        }
        ProgressDialogFragment progress = getProgressFragment();
        // Fragment transactions commit asynchronously, so a dialog shown just above may not be
        // found or added yet. In that case this reset only applies to a dialog left from an
        // earlier import.
        if (progress != null && progress.isAdded()) {
            progress.setIndeterminate(false);
            progress.setProgress(0);
        }
        // The import runs off the UI thread, and the worker receives this activity and the
        // selected ids.
        new Thread(new ImportTrackWorker(this, progressIds)).start();
    }

    /**
     * Returns null when no fragment has the tag or the fragment is of another type.
     */
    final ProgressDialogFragment getProgressFragment() {
        android.support.v4.app.Fragment prev = getSupportFragmentManager().findFragmentByTag("import_progress");
        if (prev == null || !(prev instanceof ProgressDialogFragment)) {
            return null;
        }
        return (ProgressDialogFragment) prev;
    }

    /**
     * Dismisses all five import dialogs. Then activityId 1 opens HybridPlayerActivity and 2 opens
     * RbmLinkActivity; any other value returns through gotoRootActivity(4) and skips
     * launchNextScreen.
     */
    final void onImportFinished() {
        Intent intent;
        dismissDialogs();
        switch (this.activityId) {
            case 1:
                intent = new Intent(this, HybridPlayerActivity.class);
                break;
            case 2:
                intent = new Intent(this, RbmLinkActivity.class);
                break;
            default:
                gotoRootActivity(4);
                return;
        }
        launchNextScreen(intent);
    }

    private void dismissDialogs() {
        dismissFragment("import_progress");
        dismissFragment("out_of_disk_space");
        dismissFragment("import_error_single");
        dismissFragment("import_error_multi");
        dismissFragment("import_error_list");
    }

    /**
     * Sets the VIEW action, marks the origin as activity id 4, passes singleImportIndex and then
     * applies the close animations.
     */
    private void launchNextScreen(Intent toAdd) {
        toAdd.setAction("android.intent.action.VIEW");
        toAdd.putExtra("RBM_ACTIVITY_ID", 4);
        toAdd.putExtra("RBM_SINGLE_IMPORTY", this.singleImportIndex);
        startActivity(toAdd);
        overridePendingTransition(R.anim.activity_close_enter_portrait, R.anim.activity_close_exit_portrait);
    }

    /**
     * Uses the same guards as the other error dialogs, then shows the whole list in
     * ImportErrorDialog.
     */
    void showErrorListDialog(ArrayList<ImportResult> errorList) {
        if (!RbmApplication.isInForeground()) {
            return;
        }
        if (!isFinishing()) {
            if (getSupportFragmentManager().findFragmentByTag("import_error_list") == null && errorList != null && errorList.size() > 0) {
                ImportErrorDialog.newInstance(this.preferences, errorList).show(getSupportFragmentManager(), "import_error_list");
            }
        }
    }

    @Override // jp.selvedex.prosv.android.rbm.editlist.BaseActivity
    protected void initLayout() {
        applyOrientation(2, true);
        getWindow().setSoftInputMode(3);
        getWindow().setSoftInputMode(32);
        // The import type is read here, before the service starts, because setUpImporter passes it
        // on. The switch then maps activityId 1 and 2 to app ids 9 and 10 and every other value to
        // 4.
        this.importType = getIntent().getIntExtra("RBM_IMPORT_TYPE", 0);
        switch (this.activityId) {
            case 1:
                this.app.setActivityId(9);
                break;
            case 2:
                this.app.setActivityId(10);
                break;
            default:
                this.app.setActivityId(4);
                break;
        }
        // The media import root comes from the database root, the same path hasEnoughSpace
        // measures, and it is set before the session service starts.
        MediaImportUtils.setRootPath(getDbRootPath());
        startSessionService();
    }

    @Override // jp.selvedex.prosv.android.rbm.editlist.BaseActivity
    protected void onServiceReady() {
        // The native IO objects are taken from the box only now, and the importer is built after
        // them.
        this.beatAnalyzerIo = this.nativeIoBox.getBeatAnalyzerIo();
        this.rbmLinkIo = this.nativeIoBox.getRbmLinkIo();
        this.rbmWiredLinkIo = this.nativeIoBox.getRbmWiredLinkIo();
        setUpImporter();
    }

    @Override // jp.selvedex.prosv.android.rbm.editlist.BaseActivity
    protected void onPausing() {
        // Any pause ends the activity, so this screen is never resumed after being paused.
        finish();
    }

    @Override // jp.selvedex.prosv.android.rbm.editlist.BaseActivity
    protected void onStopping() {
    }

    @Override // jp.selvedex.prosv.android.rbm.editlist.BaseActivity
    protected void releaseResources() {
    }

    @Override // jp.selvedex.prosv.android.rbm.editlist.BaseActivity
    protected void onDestroyCleanup() {
        // Releases the importer once and nulls it, so the later null checks in applyConfiguration
        // and handleKey skip it.
        if (this.importer != null) {
            this.importer.release();
            this.importer = null;
        }
    }

    @Override // jp.selvedex.prosv.android.rbm.editlist.BaseActivity
    protected void onResuming() {
    }

    @Override // jp.selvedex.prosv.android.rbm.editlist.BaseActivity
    protected void onUserLeave() {
    }

    @Override // jp.selvedex.prosv.android.rbm.editlist.BaseActivity
    protected void applyConfiguration(Configuration newConfig) {
        int orientation = newConfig.orientation;
        // Rebuilds the importer for the new orientation; this is skipped before the service is
        // ready.
        if (this.importer != null) {
            this.importer.init(orientation);
        }
    }

    @Override // jp.selvedex.prosv.android.rbm.editlist.BaseActivity
    protected boolean handleKey(int keyCode, KeyEvent event) {
        // Until the service connects every key is consumed, so back cannot leave the screen early.
        if (!this.serviceConnected) {
            return true;
        }
        // Only the back key (4) is handled here; all other keys return false.
        if (keyCode != 4) {
            return false;
        }
        // Back goes to the importer and is always consumed, even when the importer is null.
        if (this.importer != null) {
            this.importer.onBackPressed();
        }
        return true;
    }

    /**
     * Sums the sizes of the selected MediaStore audio files plus a 10 MB margin and compares the
     * total with the usable space at the database root. Each id is queried in turn: the previous
     * cursor is closed before the next query and the last one after the loop. An id without a row,
     * without a _data path, or whose path is not a regular file adds nothing. For example, files
     * of 3,000,000 and 5,000,000 bytes give 18,485,760, so 18,000,000 free bytes returns false.
     */
    boolean hasEnoughSpace(ArrayList<Integer> progressIds) {
        long sdCardRemain = SystemUtils.StorageUtils.getUsableSpace2(getDbRootPath());
        Uri queryUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // total of the selected files plus a 10 MB margin
        long size = 10485760;
        Cursor cursor = null;
        for (Integer next : progressIds) {
            if (cursor != null) {
                cursor.close();
            }
            cursor = getContentResolver().query(ContentUris.withAppendedId(queryUri, (long) next.intValue()), null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex;
                try {
                    columnIndex = cursor.getColumnIndexOrThrow("_data");
                    if (columnIndex == -1) {
                        continue;
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    continue;
                }
                String path = cursor.getString(columnIndex);
                if (path == null) {
                    continue;
                }
                File f = new File(path);
                if (!f.isFile()) {
                    continue;
                }
                size += f.length();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // A total equal to the free space still counts as enough, and an empty list only needs the
        // margin.
        if (size > sdCardRemain) {
            return false;
        }
        return true;
    }

    /**
     * Returns null without a context; otherwise returns the string resource picked by
     * getFormatStringRes.
     */
    public static String getFormatName(Context context, int formatType) {
        if (context != null) {
            return context.getString(getFormatStringRes(formatType));
        }
        return null;
    }

    /**
     * Maps a format code to its description: 1 gives Apple Lossless, 6 and 7 give WAV with
     * compressed data, and 10 or more give DRM. Every other code, including 0, 2 to 5, 8, 9 and
     * negatives, gives the unknown-format text. For example, 12 gives DRM and 8 gives unknown.
     */
    public static int getFormatStringRes(int format) {
        switch (format) {
            case 0:
                return R.string.rbms_unknown_format_file;
            case 1:
                return R.string.rbms_apple_lossless_file;
            case 6:
            case 7:
                return R.string.rbms_wav_containing_comp_data;
            default:
                if (format >= 10) {
                    return R.string.rbms_file_protected_by_drm;
                }
                return R.string.rbms_unknown_format_file;
        }
    }

    public static String getImportFailureText(Context context, int format) {
        if (context != null) {
            return context.getString(getImportFailureStringRes(format));
        }
        return null;
    }

    /**
     * Uses the same code ranges as getFormatStringRes, mapped to the matching cannot-import
     * messages; the two switches have to change together.
     */
    public static int getImportFailureStringRes(int format) {
        switch (format) {
            case 0:
                return R.string.rbms_cannot_import_unknown;
            case 1:
                return R.string.rbms_cannot_import_applelossless;
            case 6:
            case 7:
                return R.string.rbms_cannot_import_wav;
            default:
                if (format >= 10) {
                    return R.string.rbms_cannot_import_drm;
                }
                return R.string.rbms_cannot_import_unknown;
        }
    }

    /**
     * Builds one CRLF-terminated line per non-null result in the form "n title : format", taking
     * the format code from result.index. Numbers come from the list position, so a null entry at
     * position 2 makes the lines jump from 1 to 3. errorList must not be null, because it is read
     * directly.
     */
    public static String buildErrorSummary(Context context, ArrayList<ImportResult> errorList) {
        StringBuilder summary = new StringBuilder();
        for (int i = 0; i < errorList.size(); i++) {
            ImportResult result = errorList.get(i);
            if (result != null) {
                summary.append(Integer.toString(i + 1)).append(" ");
                summary.append(result.title).append(" : ");
                summary.append(getFormatName(context, result.index)).append("\r\n");
            }
        }
        return summary.toString();
    }
}
