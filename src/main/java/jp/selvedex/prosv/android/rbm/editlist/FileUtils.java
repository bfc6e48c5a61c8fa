package jp.selvedex.prosv.android.rbm.editlist;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.system.SystemUtils;

/**
 * File helpers on plain paths. They log failures and report them by their result.
 */
public class FileUtils {

	/**
	 * Copies src over dst; false if src can't be read or dst can't be written.
	 */
	public static boolean copyFile(String src, String dst) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst, false);
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
			return true;
		} catch (IOException e) {
			SystemUtils.Logger.errorWithStack("FileUtils", e);
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				SystemUtils.Logger.errorWithStack("FileUtils", e);
			}
		}
	}

	/**
	 * Creates an empty file, and its missing parent folders; false if it can't be created or
	 * already exists.
	 */
	public static boolean createFile(String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists() && !parent.mkdirs()) {
			return false;
		}
		try {
			return file.createNewFile();
		} catch (IOException e) {
			SystemUtils.Logger.errorWithStack("FileUtils", e);
			return false;
		}
	}

	/**
	 * Deletes the file, or the folder with everything in it. True when nothing is left at the
	 * path, including when nothing was there.
	 */
	public static boolean deleteRecursively(String path) {
		File file = new File(path);
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child.getPath());
			}
		}
		file.delete();
		return !file.exists();
	}

	/**
	 * The text after the last dot of the name, without the dot; "" when there is none.
	 */
	public static String getExtension(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return (dot < 0) ? "" : name.substring(dot + 1);
	}

	/**
	 * The name without its extension.
	 */
	public static String removeExtension(String name) {
		int dot = name.lastIndexOf('.');
		return (dot < 0) ? name : name.substring(0, dot);
	}

	/** True for an existing regular file. */
	public static boolean isFile2(String path) {
		return (path != null) && new File(path).isFile();
	}

	/** True for an existing regular file that can be read and is not empty. */
	public static boolean isValidFile(String path) {
		File file = new File(path);
		return file.isFile() && file.canRead() && file.length() > 0;
	}

	/**
	 * True when the file itself (not a folder above it) is a symbolic link.
	 */
	public static boolean isSymbolicLink(File file) throws IOException {
		File parent = file.getParentFile();
		File inCanonicalFolder = (parent == null) ? file : new File(parent.getCanonicalFile(), file.getName());
		return !inCanonicalFolder.getCanonicalFile().equals(inCanonicalFolder.getAbsoluteFile());
	}

	/**
	 * The paths of every file under the folder, at any depth; null if it is not a folder.
	 */
	public static String[] listFilesRecursive(String folder) {
		File dir = new File(folder);
		if (!dir.isDirectory()) {
			return null;
		}
		ArrayList<String> paths = new ArrayList<String>();
		addFiles(dir, paths);
		return paths.toArray(new String[paths.size()]);
	}

	private static void addFiles(File dir, ArrayList<String> paths) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					addFiles(child, paths);
				} else {
					paths.add(child.getPath());
				}
			}
		}
	}

	/**
	 * Renames src to dst, replacing an existing dst; false if src is missing or the rename fails.
	 */
	public static boolean renameFile(String src, String dst) {
		File from = new File(src);
		File to = new File(dst);
		if (!from.exists()) {
			return false;
		}
		if (to.exists() && !to.delete()) {
			return false;
		}
		return from.renameTo(to);
	}
}
