/*
 * Writes a settings object to a file. The info header and the maker, product and version fields
 * come first, then the buffer's size prefix and 40-byte data block, then the trailer. The file is
 * truncated, and missing parent directories are created first. Any failure is logged and returns
 * false.
 */
package jp.selvedex.prosv.android.rbm.settings.storage2;

import app.system.SystemUtils;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SettingsWriter {

	private static final String LOG_TAG = "d";

	public static boolean save(String path, Myst2Settings settings) {

		if (path == null
				|| settings == null
				|| settings.getInfo() == null
				|| settings.getBuffer() == null
				|| settings.getHeader() == null) {
			return false;
		}

		File file = new File(path);
		// If mkdirs fails, the save stops before any file is opened.
		if (!file.getParentFile().exists()) {
			if (!file.getParentFile().mkdirs()) {
				return false;
			}
		}

		BufferedOutputStream stream = null;
		try {
			stream = new BufferedOutputStream(new FileOutputStream(file, false));
			stream.write(settings.getInfo().getHeader());
			stream.write(settings.getInfo().getMaker());
			stream.write(settings.getInfo().getProduct());
			stream.write(settings.getInfo().getVersion());
			stream.write(settings.getBuffer().getHeader());
			stream.write(settings.getBuffer().getData());
			// The trailer is recomputed right after the data block is written, so it follows the
			// block's final contents.
			settings.getHeader().load(settings.getBuffer().getData());
			stream.write(settings.getHeader().getBytes());

			// Flushing here lets a write failure reach the IOException handler rather than
			// surfacing only at close.
			stream.flush();
		} catch (FileNotFoundException e) {
			SystemUtils.Logger.errorWithStack(LOG_TAG, e);
			return false;
		} catch (IOException e) {
			SystemUtils.Logger.errorWithStack(LOG_TAG, e);
			return false;
		} finally {
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (IOException e) {
				SystemUtils.Logger.errorWithStack(LOG_TAG, e);
				return false;
			}
		}

		return true;
	}

}
