/*
 * Bridges Java and a native module. Static native setters pass directory paths and set up the VM,
 * and artworkReplace rewrites artwork JPEGs to 80x80. A single static listener answers key queries
 * and receives path and database change notices. While no listener is set, the key queries return
 * false and the notice methods do nothing. setOnKernelListener replaces any earlier listener.
 */
package jp.selvedex.prosv.android.rbm.nativeio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;

import app.system.SystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public class KernelStaticIo {
	public static void appendDebugText(String file_name, String str,
			String path) {
		// Passes all three arguments to SystemUtils.Logger.noOp and does nothing else itself.
		SystemUtils.Logger.noOp(file_name, str, path);
	}

	public static native void setMountDirectory(String path);

	public static native void setDocumentDirectory(String path);

	public static native void setKernelVM();

	// Rescales an artwork JPEG (other than the _l/_m variants) to 80x80 in place
	public static void artworkReplace(String path) {
		// Only paths containing this artwork directory are processed; any other path returns with
		// the file untouched.
		if (path.indexOf("/PIONEER/Artwork/") < 0)
			return;

		// Suffixes are compared in lower case under Locale.ENGLISH, so a name like COVER.JPG
		// matches and the outcome does not depend on the device locale.
		if (!path.toLowerCase(Locale.ENGLISH).endsWith("_l.jpg") && !path.toLowerCase(Locale.ENGLISH).endsWith("_l.jpeg") &&
				!path.toLowerCase(Locale.ENGLISH).endsWith("_m.jpg") && !path.toLowerCase(Locale.ENGLISH).endsWith("_m.jpeg")) {
			if (!path.toLowerCase(Locale.ENGLISH).endsWith(".jpg") && !path.toLowerCase(Locale.ENGLISH).endsWith(".jpeg")) {
				return;
			}

			Bitmap src = BitmapFactory.decodeFile(path);
			if (src == null)
				return;

			// An image that is already 80x80 is left alone, which skips a needless lossy JPEG
			// re-encode.
			if (src.getWidth() == 80 && src.getHeight() == 80)
				return;

			Matrix matrix = new Matrix();
			// Width and height scale separately, so the aspect ratio is not kept: a 160x120 image
			// gets factors 0.5 and about 0.667, and both sides map to 80.
			float scaleWidth = 80f / src.getWidth();
			float scaleHeight = 80f / src.getHeight();
			matrix.setScale(scaleWidth, scaleHeight);
			Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
			if (dst == null)
				return;

			// The file is deleted and created again before the new bytes are written; a failure at
			// any of these steps returns without writing.
			File file = new File(path);
			if (!file.isFile())
				return;
			if (file.delete() == false)
				return;
			try {
				if (!file.createNewFile())
					return;
			} catch (Exception e) {
				return;
			}
			if (!file.isFile())
				return;
			// The two-argument setReadable and setWritable exist only from API level 9; passing
			// false for ownerOnly applies the permission to every user.
			if (Build.VERSION.SDK_INT >= 9) {
				file.setReadable(true, false);
				file.setWritable(true, false);
			}

			// The scaled bitmap is encoded at JPEG quality 100 into memory and then written in one
			// call. Exceptions are ignored. baos is set to null once closed, so the finally block
			// closes only what is still open.
			ByteArrayOutputStream baos = null;
			FileOutputStream fos = null;
			try {
				baos = new ByteArrayOutputStream();
				dst.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] data = baos.toByteArray();

				fos = new FileOutputStream(file);
				fos.write(data, 0, data.length);
				baos.close();
				baos = null;
				fos.close();
			} catch (Exception e) {
			} finally {
				try {
					if (baos != null) {
						baos.close();
					}
					if (fos != null) {
						fos.close();
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * The one listener shared by every static method below; registering again replaces it.
	 */
	public static OnKernelListener listener = null;

	public static abstract interface OnKernelListener {
		public boolean isOriginalKey();

		public boolean isNormalKey();

		public boolean isSimpleKey();

		public void onMtpUpdatePath(String path);

		public void onMtpDeletePath(String path);

		public void onMtpUpdateDB();
	}

	public static void setOnKernelListener(OnKernelListener listener) {
		KernelStaticIo.listener = listener;
	}

	public static boolean isOriginalKey() {
		if (listener != null) {
			return listener.isOriginalKey();
		}
		return false;
	}

	public static boolean isNormalKey() {
		if (listener != null) {
			return listener.isNormalKey();
		}
		return false;
	}

	public static boolean isSimpleKey() {
		if (listener != null) {
			return listener.isSimpleKey();
		}
		return false;
	}

	public static void mtpUpdatePath(String path) {
		if (listener != null) {
			listener.onMtpUpdatePath(path);
		}
	}

	public static void mtpDeletePath(String path) {
		if (listener != null) {
			listener.onMtpDeletePath(path);
		}
	}

	public static void mtpUpdateDB() {
		if (listener != null) {
			listener.onMtpUpdateDB();
		}
	}

}
