/*
 * Writes a connect file. It starts with a fixed 256-byte block holding a device name as UTF-16
 * little-endian bytes with no byte-order mark, cut short or zero-padded to fit. A five-character
 * code wrapped in the RbmVersion open and close tags may follow that block. When no display name
 * is given, the device model from SettingsConstants is used. Each call replaces the file, and the
 * result is true only when the whole write and close succeed.
 */
package jp.selvedex.prosv.android.rbm.link.fetch;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import jp.selvedex.prosv.android.rbm.nativeio.RbmWiredLinkType;
import jp.selvedex.prosv.android.rbm.settings.SettingsConstants;
import app.system.SystemUtils.Logger;

public class ConnectFileWriter {

	public static boolean writeConnectFile( String filelpath, String dispName, String code ) {
        String deviceName;
        if ( dispName != null ) {
        	deviceName = dispName;
        } else {
            deviceName = SettingsConstants.DeviceInfo.model;
        }
        byte[] bInfo = null;
        try {
            // UnicodeLittleUnmarked gives two bytes per UTF-16 unit with no byte-order mark, so
            // "AB" becomes 41 00 42 00. If the charset is unsupported, bInfo stays null and the
            // name block is written as 256 zero bytes.
            bInfo =  deviceName.getBytes("UnicodeLittleUnmarked");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] writeBuff = new byte[256];
        // At most 256 bytes are copied, so only the first 128 UTF-16 units of the name are kept,
        // and shorter names are padded with zero bytes.
        for (int i=0; i<writeBuff.length; ++i) {
            if ( bInfo != null && i < bInfo.length ) {
                writeBuff[i] = bInfo[i];
            } else {
                writeBuff[i] = 0;
            }
        }

        byte[] codeBuff = null;
        // A null code, or one shorter than five characters, writes no code section at all, and
        // only the first five characters of a longer code are used. Each char is narrowed to its
        // low byte, so '1' becomes 0x31.
        if ( code != null && code.length() >= 5 ) {
            codeBuff = new byte[5];
            for (int i=0; i<codeBuff.length; ++i) {
                codeBuff[i] = (byte)code.charAt(i);
            }
        }

		File filepath = new File( filelpath );
		if ( ! filepath.getParentFile().exists() ) {
			filepath.getParentFile().mkdirs();
		}

		BufferedOutputStream bos = null;
		try {
			// With append=false, any previous content of the file is replaced.
			bos = new BufferedOutputStream(new FileOutputStream(filepath, false));
            bos.write(writeBuff);
            // The resulting layout is 256 name bytes, then openTag, five code bytes and closeTag,
            // with the tag lengths taken from RbmWiredLinkType.
            if ( codeBuff != null ) {
                bos.write(RbmWiredLinkType.FileFormat.RbmVersion.openTag);
                bos.write(codeBuff);
                bos.write(RbmWiredLinkType.FileFormat.RbmVersion.closeTag);
            }
			bos.flush();
			bos.close();
		} catch ( FileNotFoundException e ) {
			e.printStackTrace();
			Logger.error("rekordbox", "NotifyConncet.update FileNotFoundException");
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
			Logger.error("rekordbox", "NotifyConncet.update IOException");
			if ( bos != null ) {
				try {
					bos.close();
				} catch ( IOException e2 ) {
					e2.printStackTrace();
				}
			}
			return false;
		} finally {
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
