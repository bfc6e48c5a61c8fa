/*
 * Chooses a directory on external storage for the app, trying these in order: the primary external
 * root (API 23+), the app's files directory on each volume UUID under /storage/ and /sdcard/ (API
 * 23+), a storage path taken from environment variables, the EXTERNAL_STORAGE variable, and
 * finally the primary root without any check. Each candidate must pass isWritableDirectory or
 * plainer File checks. getVolumePaths and getVolumeUuids read the volume list through reflection
 * on StorageManager and StorageVolume; they log any reflective failure and return whatever they
 * had gathered.
 */
package jp.selvedex.prosv.android.rbm.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import app.system.SystemUtils;
import app.util.WritableFile;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StorageHelper {
    @SuppressLint({"DefaultLocale", "SdCardPath"})
    public static String getExternalStoragePath(Context context) {
        if (SystemUtils.isKitKatOrLater() && context != null) {
            // Results unused; the calls make the app-specific external directories exist.
            context.getExternalFilesDir(null);
            context.getExternalCacheDir();
        }
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // On API 23 and later, a writable primary root ends the search at once.
        if (SystemUtils.isMarshmallowOrLater() && isWritableDirectory(path)) {
            return path;
        }
        if (SystemUtils.isMarshmallowOrLater()) {
            List<String> commonPaths = new ArrayList();
            commonPaths.add("/storage/");
            commonPaths.add("/sdcard/");
            // An empty UUID list leaves path as the unwritable primary root, so this step finds
            // nothing.
            List<String> tempUuids = getVolumeUuids(context);
            // All UUIDs are tried under /storage/ before any under /sdcard/. The first writable
            // directory ends both loops.
            for (String temp : commonPaths) {
                for (String tempUuid : tempUuids) {
                    // For example, UUID "1234-ABCD" gives
                    // /storage/1234-ABCD/Android/data/jp.selvedex.prosv.android.rbm/files. The path
                    // is nulled after each failed try, so a non-null path after the loop means a
                    // hit.
                    path = temp + tempUuid + "/Android/data/jp.selvedex.prosv.android.rbm/files";
                    if (isWritableDirectory(path)) {
                        break;
                    }
                    path = null;
                }
                if (isWritableDirectory(path)) {
                    break;
                }
            }
            if (path != null && isWritableDirectory(path)) {
                return path;
            }
        }
        Map<String, String> envs = System.getenv();
        Map<String, String> exts = new HashMap();
        for (Map.Entry<String, String> env : envs.entrySet()) {
            String key = ((String) env.getKey()).toUpperCase();
            // Keeps variables whose name contains STORAGE. It leaves out EXTERNAL_STORAGE, which
            // is tried later on its own, and any variable whose name or value contains USB. For
            // example, SECONDARY_STORAGE is kept while USBHOST_STORAGE is dropped.
            if (key.indexOf("STORAGE") >= 0 && key.indexOf("USB") < 0 && !key.equalsIgnoreCase("EXTERNAL_STORAGE") && ((String) env.getValue()).toUpperCase().indexOf("USB") < 0) {
                exts.put(env.getKey(), env.getValue());
            }
        }
        // With no qualifying variable, neither branch runs and path keeps its value from above:
        // the primary root, or null after a failed UUID search. A single variable is used only if
        // it is a readable, writable directory outside /emulated/legacy.
        if (exts.size() == 1) {
            Iterator it = exts.entrySet().iterator();
            if (it.hasNext()) {
                path = (String) ((Map.Entry) it.next()).getValue();
                if (path != null) {
                    File file = new File(path);
                    if (!(file.exists() && file.isDirectory() && file.canRead() && file.canWrite())) {
                        path = null;
                    }
                    if (path != null && path.toUpperCase().indexOf("/EMULATED/LEGACY") >= 0) {
                        path = null;
                    }
                }
            }
        } else if (exts.size() > 1) {
            // Keywords are tried in this order and matched as substrings of the variable name. So
            // for keys PHONE_STORAGE and SECONDARY_STORAGE, only SECONDARY_STORAGE can match,
            // through "SECONDARY". The first usable match wins; an unusable one is skipped and the
            // search goes on.
            String[] candidates = new String[]{"ALT", "PRIMARY", "SECONDARY", "FIRST", "SECOND", "THIRD", "0", "1", "2", "3"};
            int j = 0;
            while (j < candidates.length) {
                for (Map.Entry<String, String> candidate : exts.entrySet()) {
                    if (((String) candidate.getKey()).toUpperCase().indexOf(candidates[j]) >= 0) {
                        path = (String) candidate.getValue();
                        if (path != null) {
                            File file = new File(path);
                            if (!(file.exists() && file.isDirectory() && file.canRead() && file.canWrite())) {
                                path = null;
                            }
                            if (path != null && path.toUpperCase().indexOf("/EMULATED/LEGACY") >= 0) {
                                path = null;
                            }
                        }
                        if (path != null) {
                            break;
                        }
                    }
                }
                if (path != null) {
                    break;
                }
                j++;
            }
        }
        // On API 19+, a root that fails the full check is replaced by the app's files directory
        // beneath it, which the next step checks.
        if (SystemUtils.isKitKatOrLater() && path != null && !isWritableDirectory(path)) {
            path = path + "/Android/data/jp.selvedex.prosv.android.rbm/files";
        }
        // If nothing writable has been found yet, the EXTERNAL_STORAGE variable is tried with the
        // same directory and /emulated/legacy checks.
        if (path == null || !isWritableDirectory(path)) {
            path = System.getenv("EXTERNAL_STORAGE");
            if (path != null) {
                File file = new File(path);
                if (!(file.exists() && file.isDirectory() && file.canRead() && file.canWrite())) {
                    path = null;
                }
                if (path != null && path.toUpperCase().indexOf("/EMULATED/LEGACY") >= 0) {
                    path = null;
                }
            }
        }
        // Same files-directory retry, applied to the EXTERNAL_STORAGE value.
        if (SystemUtils.isKitKatOrLater() && path != null && !isWritableDirectory(path)) {
            path = path + "/Android/data/jp.selvedex.prosv.android.rbm/files";
        }
        if (path == null || !isWritableDirectory(path)) {
            // Last resort: the primary root is returned without a writability check.
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return path;
    }

    /**
     * Null gives false. Otherwise the path must also pass WritableFile's isWritable on top of the
     * File-style checks.
     */
    public static boolean isWritableDirectory(String rekordboxDirectory) {
        if (rekordboxDirectory != null) {
            WritableFile file = new WritableFile(rekordboxDirectory);
            if (file.exists() && file.isDirectory() && file.canRead() && file.canWrite() && file.isWritable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns mount paths with any trailing separator removed; for example, "/storage/1234-ABCD/"
     * becomes "/storage/1234-ABCD". The primary volume is inserted at index 0. Other volumes are
     * appended in list order, but only if they report a UUID. A reflective failure is logged, and
     * the paths collected so far are returned, possibly none.
     */
    public static final List<String> getVolumePaths(Context context) {
        List<String> volumes = new ArrayList();
        StorageManager sm = (StorageManager) context.getSystemService("storage");
        try {
            Class<?> class_volume = Class.forName("android.os.storage.StorageVolume");
            Method native_getVolumeList = sm.getClass().getMethod("getVolumeList", new Class[0]);
            Method native_isPrimary = class_volume.getMethod("isPrimary", new Class[0]);
            Method native_getUuid = class_volume.getMethod("getUuid", new Class[0]);
            Method native_getPath = class_volume.getMethod("getPath", new Class[0]);
            Object volumeList = native_getVolumeList.invoke(sm, new Object[0]);
            int iLength = Array.getLength(volumeList);
            for (int i = 0; i < iLength; i++) {
                Object resultVolume = Array.get(volumeList, i);
                if (((Boolean) native_isPrimary.invoke(resultVolume, new Object[0])).booleanValue()) {
                    String rr = (String) native_getPath.invoke(resultVolume, new Object[0]);
                    if (rr.endsWith(File.separator)) {
                        rr = rr.substring(0, rr.length() - 1);
                    }
                    volumes.add(0, rr);
                } else if (((String) native_getUuid.invoke(resultVolume, new Object[0])) != null) {
                    String rr2 = (String) native_getPath.invoke(resultVolume, new Object[0]);
                    if (rr2.endsWith(File.separator)) {
                        rr2 = rr2.substring(0, rr2.length() - 1);
                    }
                    volumes.add(rr2);
                }
            }
        } catch (ClassNotFoundException e) {
            SystemUtils.Logger.logException(e);
        } catch (NoSuchMethodException e2) {
            SystemUtils.Logger.logException(e2);
        } catch (IllegalAccessException e3) {
            SystemUtils.Logger.logException(e3);
        } catch (IllegalArgumentException e4) {
            SystemUtils.Logger.logException(e4);
        } catch (InvocationTargetException e5) {
            SystemUtils.Logger.logException(e5);
        }
        return volumes;
    }

    /**
     * Returns the non-null UUIDs of the listed volumes in list order. After a logged reflective
     * failure, the list may be empty or partial.
     */
    private static final List<String> getVolumeUuids(Context context) {
        List<String> volumes = new ArrayList();
        StorageManager sm = (StorageManager) context.getSystemService("storage");
        try {
            Class<?> class_volume = Class.forName("android.os.storage.StorageVolume");
            Method native_getVolumeList = sm.getClass().getMethod("getVolumeList", new Class[0]);
            Method native_getUuid = class_volume.getMethod("getUuid", new Class[0]);
            Object volumeList = native_getVolumeList.invoke(sm, new Object[0]);
            int iLength = Array.getLength(volumeList);
            for (int i = 0; i < iLength; i++) {
                String rr = (String) native_getUuid.invoke(Array.get(volumeList, i), new Object[0]);
                if (rr != null) {
                    volumes.add(rr);
                }
            }
        } catch (ClassNotFoundException e) {
            SystemUtils.Logger.logException(e);
        } catch (NoSuchMethodException e2) {
            SystemUtils.Logger.logException(e2);
        } catch (IllegalAccessException e3) {
            SystemUtils.Logger.logException(e3);
        } catch (IllegalArgumentException e4) {
            SystemUtils.Logger.logException(e4);
        } catch (InvocationTargetException e5) {
            SystemUtils.Logger.logException(e5);
        }
        return volumes;
    }
}
