/*
 * Android helpers: API-level checks against Build.VERSION.SDK_INT, storage size queries, a logging
 * wrapper that prefixes every tag, string lookup by resource id, clipboard copy and reads of the
 * app's own package info. The storage and clipboard code choose which platform API to call through
 * the level checks. Failed storage and package lookups are written to the log through Logger and
 * are not thrown.
 */
package app.system;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;

public class SystemUtils {
	
	/**
	 * Reports the total and usable space, in bytes, of the file system that holds a path.
	 */
	public static class StorageUtils {
		@TargetApi(9)
		public static long getTotalSpace2(String path) {
			// File.getTotalSpace needs API level 9, so older levels compute the total from StatFs.
			if (SystemUtils.isGingerbreadOrLater()) {
		        return new File(path).getTotalSpace();
			} else {
				long total = 0;
				try {
			        StatFs stat = new StatFs(path);
			        // Casting to long before multiplying avoids int overflow: 4096-byte blocks
			        // times 1,000,000 blocks give 4,096,000,000 bytes, which is beyond int range.
			        total = ((long)stat.getBlockSize())*stat.getBlockCount();
				} catch (IllegalArgumentException e) {
                    // When StatFs rejects the path, the error is logged and the method returns 0
                    // instead of throwing.
                    Logger.error("getTotalSpace failed. Exception was thrown. path:" + path);
                    Logger.logException(e);
				}
		        return total;
			}
		}

		@TargetApi(9)
		public static long getUsableSpace2(String path) {
			if (SystemUtils.isGingerbreadOrLater()) {
		        return new File(path).getUsableSpace();
			} else {
				long usable = 0;
				try {
			        StatFs stat = new StatFs(path);
			        // Counts only the blocks available to the app, in line with
			        // File.getUsableSpace on newer levels.
			        usable = ((long)stat.getBlockSize())*stat.getAvailableBlocks();
				} catch (IllegalArgumentException e) {
                    Logger.error("getUsableSpace failed. Exception was thrown. path:" + path);
                    Logger.logException(e);
				}
		        return usable;
			}
		}
	}

    @SuppressLint("SimpleDateFormat")
    public static class Logger {

        private static final SimpleDateFormat logTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");

        public static void logException(Throwable th) {
            if (th != null) {
                errorWithStack("rekordbox", th);
            }

        }

        /**
         * Logs the full stack trace text as an error; a null throwable logs nothing.
         */
        public static void errorWithStack(String tag, Throwable th) {
            if (th != null) {
                error("rekordbox:" + tag, Log.getStackTraceString(th));
            }
        }

        public static void error(String msq) {
            error("rekordbox", msq);
        }

        public static void error(String tag, String msg) {
            String TAG = "rekordbox:" + tag;
            Log.e(TAG, msg);
        }

        public static void warn(String msg) {
            warn("rekordbox", msg);
        }

        public static void warn(String tag, String msg) {
            String TAG = "rekordbox:" + tag;
            Log.w(TAG, msg);
        }

        public static void info(String tag, String msg) {
            String TAG = "rekordbox:" + tag;
            Log.i(TAG, msg);
        }

        public static void debug(String msg) {
            debug("rekordbox", msg);
        }

        /**
         * Same as debug(String).
         */
        public static void log(String msg) {
            debug(msg);
        }

        public static void debug(String tag, String msg) {
            String TAG = "rekordbox:" + tag;
            Log.d(TAG, msg);
        }

        /**
         * Accepts its arguments and does nothing with them.
         */
        public static void noOp(String tag, String id, String msg) {

        }
        private static final SimpleDateFormat fileTimeFormat = new SimpleDateFormat("yyyy_MM_dd_HHmm_ssSSS");
        private static String currentTag = null;
    }

	/**
	 * Returns null, not an empty array, when ctx or resources is null or resources is empty;
	 * otherwise results[i] is the string for resources[i].
	 */
	public static String[] getStrings(Context ctx, int[] resources) {
        String[] results = null;
		if((ctx != null) && (resources != null) && (resources.length > 0)) {
            int size = resources.length;
            results = new String[size];
            for(int i = 0; i < results.length; i++) {
                results[i] = ctx.getString(resources[i]);
            }
		}
        return results;
    }

	/**
	 * Each check compares SDK_INT with a fixed API level, for example 14 here and 21 in
	 * isLollipopOrLater.
	 */
	public static boolean isIceCreamSandwichOrLater() {
		int sdkVersion = Build.VERSION.SDK_INT;
		return (sdkVersion >= 14);
	}

	public static boolean isHoneycombOrLater() {
		int sdkVersion = Build.VERSION.SDK_INT;
		return (sdkVersion >= 11);
	}

	public static boolean isKitKatOrLater() {
		int sdkVersion = Build.VERSION.SDK_INT;
		return (sdkVersion >= 19);
	}

	public static boolean isJellyBeanOrLater() {
		int sdkVersion = Build.VERSION.SDK_INT;
		return (sdkVersion >= 16);
	}

	public static boolean isFroyoOrLater() {
		int sdkVersion = Build.VERSION.SDK_INT;
		return (sdkVersion >= 8);
	}

	public static boolean isGingerbreadOrLater() {
		int sdkVersion = Build.VERSION.SDK_INT;
		return (sdkVersion >= 9);
	}

 	public static boolean isLollipopOrLater() {
 		int sdkVersion = Build.VERSION.SDK_INT;
 		return (sdkVersion >= 21);
 	}

    public static boolean isMarshmallowOrLater() {
        int sdkVersion = Build.VERSION.SDK_INT;
        return (sdkVersion >= 23);
    }

    /**
     * Returns the PackageInfo of the context's own package, including its meta-data.
     * @param ctx Context
     * @return PackageInfo or null.
     */
    public static PackageInfo getPackageInfo2(Context ctx) {
        PackageInfo packageInfo = null;
        if (ctx != null) {
            try {
                final String packageName = ctx.getPackageName();
                // GET_META_DATA makes the returned info carry the application's meta-data. If the
                // package is not found, the exception is logged and the result stays null.
                packageInfo = ctx.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.logException(e);
            }
        }
        return packageInfo;
    }

    @TargetApi(11)
	@SuppressWarnings("deprecation")
	public static void copyToClipboard(Context ctx, String txt) {
		// Does nothing for a null context or for null or empty text.
		if((ctx != null) && (txt != null) && (txt.length() > 0)) {
			int sdkVersion = Build.VERSION.SDK_INT;
			// API level 11 and later use the content ClipboardManager with a plain-text ClipData;
			// older levels use the deprecated text ClipboardManager.
			if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
				ClipData.Item item = new ClipData.Item(txt);
				String[] mimeTypes = new String[] { ClipDescription.MIMETYPE_TEXT_PLAIN };
				ClipDescription description = new ClipDescription("text_data", mimeTypes);
				ClipData clipData = new ClipData(description, item);
				ClipboardManager clipboardMgr = (ClipboardManager)ctx.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardMgr.setPrimaryClip(clipData);
			} else {
				android.text.ClipboardManager clipboardMgr = (android.text.ClipboardManager)ctx.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardMgr.setText(txt);
			}
		}
	}

	/**
	 * Uses defaultVersionName only when the package info cannot be read; a null versionName in the
	 * info is returned unchanged.
	 */
	public static String getVersionName(Context ctx, String defaultVersionName) {
		String versionName = defaultVersionName;
		PackageInfo packageInfo = SystemUtils.getPackageInfo2(ctx);
		if(packageInfo != null) {
			versionName = packageInfo.versionName;
		}
		return versionName;
	}
	
}
