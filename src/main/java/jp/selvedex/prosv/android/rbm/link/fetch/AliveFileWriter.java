/*
 * Creates a file of zero length, or truncates an existing one, after making any missing parent
 * directories. It reports success as a boolean, and failures are logged and printed instead of
 * thrown.
 */
package jp.selvedex.prosv.android.rbm.link.fetch;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.system.SystemUtils.Logger;

public class AliveFileWriter {

	/**
	 * Write AliveFile
	 */
	public static boolean createEmptyFile( String file ) {
		File filepath = new File( file );
		// The path must have a directory part, because getParentFile() is null for a bare name. If
		// mkdirs fails, opening the stream below throws FileNotFoundException and the method
		// returns false.
		if ( ! filepath.getParentFile().exists() ) {
			filepath.getParentFile().mkdirs();
		}

		BufferedOutputStream bos = null;
		try {
			// Opening with append=false truncates any existing content, so nothing needs to be
			// written to leave an empty file.
			bos = new BufferedOutputStream(new FileOutputStream(filepath, false));
			bos.flush();
			bos.close();
		} catch ( FileNotFoundException e ) {
			e.printStackTrace();
			Logger.error("rekordbox", "NotifyAlive.update FileNotFoundException");
			if ( bos != null ) {
				try {
					bos.close();
				} catch ( IOException e2 ) {
					e2.printStackTrace();
				}
			}
			return false;
		} catch ( IOException e ) {
			e.printStackTrace();
			Logger.error("rekordbox", "NotifyAlive.update IOException");
			if ( bos != null ) {
				try {
					bos.close();
				} catch ( IOException e2 ) {
					e2.printStackTrace();
				}
			}
			return false;
		} finally {
			// This runs on every path, including the early returns, and a close failure here is
			// only printed without changing the returned value.
			if ( bos != null ) {
				try {
					bos.close();
				} catch ( IOException e ) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
}
