package jp.selvedex.prosv.android.rbm.editlist;

/**
 * Paths shown to the user.
 */
public class PathUtils {

	/**
	 * The folder imported tracks are copied to (Contents in the library folder), relative to the
	 * external storage when it lies there; for example "/rekordbox/Contents".
	 */
	public static String getCopyDestinationPath() {
		String path = BaseActivity.getDbRootPath() + "/Contents";
		String storage = BaseActivity.getExternalStoragePath();
		if (storage != null && path.startsWith(storage)) {
			path = path.substring(storage.length());
		}
		return path;
	}
}
