/*
 * Reads the 40-byte data block back from a settings file. It skips a 104-byte prefix (4 + 32 + 32
 * + 32 + 4) and splits each data byte into a high-bit flag and a 7-bit value. Entry i of flags and
 * values matches byte i of the block, and any trailing bytes are neither read nor checked. The
 * arrays are filled only after all reads succeed, so a false result leaves the earlier contents.
 */
package jp.selvedex.prosv.android.rbm.settings.storage2;

import app.system.SystemUtils;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SettingsLoader {

	private static final String LOG_TAG = "c";

	private boolean[] flags = null;
	private int[] values = null;

	public SettingsLoader() {
		this.flags = new boolean[40];
		this.values = new int[40];
	}

	/**
	 * Drops the high bit. For example, 0x83 gives 3, and 0x80 gives 0.
	 */
	private int toValue(byte value) {
		return (byte) (value & 0x7F) & 0xFF;
	}

	private boolean hasHighBit(byte value) {
		return (value & 0x80) == 0x80;
	}

	/**
	 * Returns false for a null path, a missing file or a directory, fewer bytes than the layout
	 * needs, or any I/O error.
	 */
	public boolean load(String path) {
		SystemUtils.Logger.debug(LOG_TAG, "load: path:"+path);
		if (path == null) {
			return false;
		}

		File file = new File(path);
		if (!file.exists() || !file.isFile()) {
			return false;
		}

		BufferedInputStream stream = null;
		try {
			stream = new BufferedInputStream(new FileInputStream(file));

			// ヘッダ・メーカー・製品・バージョン・バッファヘッダを読み飛ばす
			if (stream.skip(4) < 4) {
				return false;
			}

			if (stream.skip(32) < 32) {
				return false;
			}

			if (stream.skip(32) < 32) {
				return false;
			}

			if (stream.skip(32) < 32) {
				return false;
			}

			if (stream.skip(4) < 4) {
				return false;
			}

			byte[] values = new byte[40];
			int count = stream.read(values);
			// A count below 40, including -1 at end of file, counts as failure.
			if (count < values.length) {
				return false;
			}

			stream.close();

			if (values.length >= 40) {
				for (int i = 0; i < 40; ++i) {
					// A flag of false marks a byte that none of the SettingsBuffer setters
					// encoded, such as the fixed 0x01 bytes.
					this.flags[i] = hasHighBit(values[i]);
					this.values[i] = toValue(values[i]);
				}
			}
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

	public int[] getValues() {
		return values;
	}

	public boolean[] getFlags() {
		return flags;
	}
}
