/*
 * Reads the five flag bytes back from a settings file written by SettingsWriter. load first checks
 * that the path names an existing regular file. It then skips the 100-byte header, the 4-byte
 * options header and the two fixed arrays at the start of the options data. Next it reads 15 bytes
 * and keeps the first five as ints in the array returned by getValues. A missing file, short skip,
 * short read or I/O error gives false and leaves values unchanged.
 */
package jp.selvedex.prosv.android.rbm.settings.storage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import app.system.SystemUtils;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;

public class SettingsLoader {

	private static final String tag = "b";

	/**
	 * Fifteen slots, of which load fills only indices 0 to 4; the rest stay 0.
	 */
	private int[] values = null;

	public SettingsLoader() {
		this.values = new int[15];
	}

	public boolean load(String filePath) {
		SystemUtils.Logger.debug(tag, "load: path:" + filePath);
		if (filePath == null)
			return false;
		File fileInfo = new File(filePath);
		if (!fileInfo.exists() || !fileInfo.isFile())
			return false;
		BufferedInputStream bufInStm = null;
		try {
			bufInStm = new BufferedInputStream(new FileInputStream(fileInfo));
			// skip the header block and the fixed part of the options block
			long skipSize = bufInStm.skip(4);
			if (skipSize < 4)
				return false;
			skipSize = bufInStm.skip(32);
			if (skipSize < 32)
				return false;
			skipSize = bufInStm.skip(32);
			if (skipSize < 32)
				return false;
			skipSize = bufInStm.skip(32);
			if (skipSize < 32)
				return false;
			skipSize = bufInStm.skip(4);
			if (skipSize < 4)
				return false;
			skipSize = bufInStm.skip(RbmLinkType.magicNumberAlt.length);
			if (skipSize < RbmLinkType.magicNumberAlt.length)
				return false;
			skipSize = bufInStm.skip(RbmLinkType.valueOne.length);
			if (skipSize < RbmLinkType.valueOne.length)
				return false;
			byte[] valueBytes = new byte[15];
			// A single read must deliver all 15 bytes; a short read, or -1 at end of file, fails.
			int readSize = bufInStm.read(valueBytes);
			if (readSize < 15) {
				bufInStm.close();
				return false;
			}
			bufInStm.close();
			bufInStm = null;
			if (valueBytes.length >= 15) {
				// Bytes are signed, so a stored 0xFF comes back as -1 rather than 255.
				this.values[0] = valueBytes[0];
				this.values[1] = valueBytes[1];
				this.values[2] = valueBytes[2];
				this.values[3] = valueBytes[3];
				this.values[4] = valueBytes[4];
			}
			return true;
		} catch (FileNotFoundException fileNotFoundEx) {
			SystemUtils.Logger.errorWithStack(tag, fileNotFoundEx);
			return false;
		} catch (IOException ioEx) {
			SystemUtils.Logger.errorWithStack(tag, ioEx);
			return false;
		} finally {
			// The stream is still open here only on early-return or exception paths; a failure
			// while closing it makes the result false.
			if (bufInStm != null) {
				try {
					bufInStm.close();
				} catch (IOException e) {
					SystemUtils.Logger.errorWithStack(tag, e);
					return false;
				}
			}
		}
	}

	public int[] getValues() {
		return this.values;
	}
}
