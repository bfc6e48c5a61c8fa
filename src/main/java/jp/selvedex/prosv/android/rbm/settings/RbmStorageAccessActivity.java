/*
 * Lets the user pick a storage folder and returns the result to RbmSettingsActivity. Each onResume
 * calls requestStorageAccess. Below API 21 that goes straight back to settings; otherwise it opens
 * the document-tree picker, and on API 23+ it first asks for write-storage permission when that is
 * missing. A picked tree URI becomes a file-system path by splitting its document id into a volume
 * id and a relative part, then looking up the volume's mount path through reflection. Pick,
 * cancel, denial and back all start RbmSettingsActivity with the same extras and finish this
 * activity.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;

@SuppressLint("InlinedApi")
public class RbmStorageAccessActivity extends android.support.v4.app.FragmentActivity {

    /**
     * Joins the volume mount path (trailing separator trimmed) with the relative part of the
     * document id. For example, id primary:Music/rb with volume path /mnt/vol/ gives
     * /mnt/vol/Music/rb. Returns null for a null URI or when no volume matches, and
     * launchSettingsWithUri passes that null on as the DB path extra.
     */
    private String getFullPath(Uri treeUri) {
        if (treeUri == null) {
            return null;
        }
        String volumeId = getVolumeId(treeUri);
        String resolvedPath = findVolumePath(volumeId);
        if (resolvedPath == null) {
            return null;
        }
        if (resolvedPath.endsWith(File.separator)) {
            resolvedPath = resolvedPath.substring(0, resolvedPath.length() - File.separator.length());
        }
        String relativePath = getRelativePath(treeUri);
        // An id such as primary: has no relative part, so getRelativePath returns a lone
        // separator; trimming it leaves an empty string, and the volume path is returned alone.
        if (relativePath.endsWith(File.separator)) {
            relativePath = relativePath.substring(0, relativePath.length() - File.separator.length());
        }
        if (relativePath.length() > 0) {
            String separator;
            // Keeps the separator from being doubled when the relative part already starts with
            // one.
            if (relativePath.startsWith(File.separator)) {
                separator = "";
            } else {
                separator = File.separator;
            }
            resolvedPath = resolvedPath + separator + relativePath;
        }
        return resolvedPath;
    }

    /**
     * Returns to settings without a new pick and passes the current BaseActivity root path, so the
     * settings screen keeps its DB path. finish() takes this activity off the back stack.
     */
    private void returnToSettings() {
        Intent intent;
        intent = new Intent(this, RbmSettingsActivity.class);
        intent.setAction("android.intent.action.VIEW");
        intent.putExtra("RBM_ACTIVITY_ID", 5);
        intent.putExtra("RBM_SETTINGS_TYPE", 0);
        intent.putExtra("RBM_SETTINGS_DB_PATH", BaseActivity.getDbRootPath());
        startActivity(intent);
        overridePendingTransition(R.anim.activity_close_enter_landscape,
                R.anim.activity_close_exit_landscape);
        finish();
    }

    /**
     * Takes a persistable read/write grant on the picked tree so access lasts beyond this
     * activity, then opens settings with the resolved path. takePersistableUriPermission throws
     * SecurityException when no persistable grant was offered, so settings opens only after the
     * grant is held.
     */
    private void launchSettingsWithUri(Uri treeUri) {
        ContentResolver resolver = getContentResolver();
        int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        resolver.takePersistableUriPermission(treeUri, flags);

        Intent intent;
        intent = new Intent(this, RbmSettingsActivity.class);
        intent.setAction("android.intent.action.VIEW");
        intent.putExtra("RBM_ACTIVITY_ID", 5);
        intent.putExtra("RBM_SETTINGS_TYPE", 0);
        intent.putExtra("RBM_SETTINGS_DB_PATH", getFullPath(treeUri));
        startActivity(intent);
        overridePendingTransition(R.anim.activity_close_enter_landscape,
                R.anim.activity_close_exit_landscape);
        finish();
    }

    // Request code 2 opens the document tree picker, request code 1 asks for storage permission.
    private void requestStorageAccess() {
        Intent intent;
        // ACTION_OPEN_DOCUMENT_TREE needs API 21, so older devices go straight back to settings.
        // On API 21 and 22 there are no runtime permissions, and the picker opens directly.
        if (Build.VERSION.SDK_INT < 21) {
            returnToSettings();
        } else if (Build.VERSION.SDK_INT < 23) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            startActivityForResult(intent, 2);
        } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != -1) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            startActivityForResult(intent, 2);
        } else {
            // A denial is handled in onRequestPermissionsResult. After a grant, the next onResume
            // runs this method again and reaches the picker branch.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Takes the segment before the first colon of the tree document id, such as primary or a
     * volume UUID, as the volume id; when split yields no segments, a lone separator is returned
     * instead.
     */
    private String getVolumeId(Uri treeUri) {
        String documentId = DocumentsContract.getTreeDocumentId(treeUri);
        String[] segments = documentId.split(":");
        if (segments.length > 0 && segments[0] != null) {
            return segments[0];
        }
        return File.separator;
    }

    /**
     * Takes the second colon-separated segment; anything after a further colon is dropped. With no
     * second segment, as for primary:, it returns a lone separator, which getFullPath trims away.
     */
    private String getRelativePath(Uri treeUri) {
        String documentId = DocumentsContract.getTreeDocumentId(treeUri);
        String[] segments = documentId.split(":");
        if (segments.length > 1 && segments[1] != null) {
            return segments[1];
        }
        return File.separator;
    }

    // The storage volume list is not public API, so it is read through reflection.
    private String findVolumePath(String volumeId) {
        // Returns the path of the first volume that is primary while volumeId is primary, or whose
        // UUID equals volumeId. A primary volume still falls through to the UUID check when
        // volumeId is something else.
        String result = null;
        try {
            StorageManager storageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
            Class<?> volumeClass = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
            Method isPrimary = volumeClass.getMethod("isPrimary");
            Method getUuid = volumeClass.getMethod("getUuid");
            Method getPath = volumeClass.getMethod("getPath");

            Object value = getVolumeList.invoke(storageManager);
            int length = Array.getLength(value);
            for (int index = 0; index < length; ++index) {
                Object volumeObject = Array.get(value, index);
                boolean isPrimaryVolume = (Boolean) isPrimary.invoke(volumeObject);
                if (isPrimaryVolume && "primary".equals(volumeId)) {
                    result = (String) getPath.invoke(volumeObject);
                    break;
                }

                String uuid = (String) getUuid.invoke(volumeObject);
                if (uuid != null && uuid.equals(volumeId)) {
                    result = (String) getPath.invoke(volumeObject);
                    break;
                }
            }
        } catch (Exception ex) {
            // Any reflection or cast failure gives null, and getFullPath passes that on as a null
            // path.
            result = null;
        }

        return result;
    }

    /**
     * Handles only request code 2, the tree picker. -1 is RESULT_OK: the picked URI goes to
     * launchSettingsWithUri, and a cancel returns to settings with the existing path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
        Log.d(appName, RbmStorageAccessActivity.class.getSimpleName() + ".onActivityResult()");
        switch (requestCode) {
            case 2:
                if (resultCode == -1) {
                    launchSettingsWithUri(data.getData());
                } else {
                    returnToSettings();
                }
            default:
                break;
        }
    }

    /**
     * super.onBackPressed is not called, so back always goes to RbmSettingsActivity with the
     * current DB path.
     */
    @Override
    public void onBackPressed() {
        String appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
        Log.d(appName, RbmStorageAccessActivity.class.getSimpleName() + ".onBackPressed()");

        returnToSettings();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        String appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
        Log.d(appName, RbmStorageAccessActivity.class.getSimpleName() + ".onConfigurationChanged()");
    }

    /**
     * No layout is set; the activity only runs the permission and picker flow.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
        Log.d(appName, RbmStorageAccessActivity.class.getSimpleName() + ".onCreate()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        String appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
        Log.d(appName, RbmStorageAccessActivity.class.getSimpleName() + ".onDestroy()");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        String appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
        Log.d(appName, RbmStorageAccessActivity.class.getSimpleName() + ".onLowMemory()");
    }

    @Override
    protected void onPause() {
        super.onPause();

        String appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
        Log.d(appName, RbmStorageAccessActivity.class.getSimpleName() + ".onPause()");
    }

    /**
     * Rechecks the permission itself instead of reading grantResults. Only a denial is acted on
     * here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
        Log.d(appName, RbmStorageAccessActivity.class.getSimpleName() + ".onRequestPermissionsResult()");
        if (requestCode == 1) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1) {
                returnToSettings();
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

        String appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
        Log.d(appName, RbmStorageAccessActivity.class.getSimpleName() + ".onRestart()");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        String appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
        Log.d(appName, RbmStorageAccessActivity.class.getSimpleName() + ".onRestoreInstanceState()");
    }

    /**
     * Runs on every resume, so the permission or picker flow starts each time the activity comes
     * to the foreground until it finishes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        String appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
        Log.d(appName, RbmStorageAccessActivity.class.getSimpleName() + ".onResume()");

        requestStorageAccess();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        String appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
        Log.d(appName, RbmStorageAccessActivity.class.getSimpleName() + ".onSaveInstanceState()");
    }

    @Override
    public void onStart() {
        super.onStart();

        String appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
        Log.d(appName, RbmStorageAccessActivity.class.getSimpleName() + ".onStart()");
    }

    @Override
    public void onStop() {
        super.onStop();

        String appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
        Log.d(appName, RbmStorageAccessActivity.class.getSimpleName() + ".onStop()");
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();

        String appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
        Log.d(appName, RbmStorageAccessActivity.class.getSimpleName() + ".onUserLeaveHint()");
    }
}
