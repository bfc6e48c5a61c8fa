/*
 * Writes a device's settings to a file as one stream: the device-info marks, the buffer's header
 * and data, then a header block rebuilt from that same data. save checks every part it needs
 * before touching the disk, creates missing parent folders, and overwrites any existing file. It
 * returns true only when the whole write, flush and close succeed. Checked I/O errors are logged
 * and give false, while other throwables are rethrown after the stream is closed.
 */
package jp.selvedex.prosv.android.rbm.settings.storage2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.system.SystemUtils.Logger;

public class ProfileHeaderWriter {
    private static final String logTag = "f";

    public static boolean save(String filePath, DeviceSettings deviceSettings) {
        // Any missing piece stops the save before the file is created or truncated.
        if (filePath == null || deviceSettings == null || deviceSettings.getInfo() == null || deviceSettings.getBuffer() == null || deviceSettings.getHeader() == null) {
            return false;
        }
        File targetFile = new File(filePath);
        File parentDir = targetFile.getParentFile();
        BufferedOutputStream os = null;
        // exists is checked first so mkdirs runs only when the folder is absent; if creating it
        // fails, save returns false without opening the file.
        if (parentDir.exists() || parentDir.mkdirs()) {
            try {
                // Passing false for append truncates an existing file so it is fully replaced.
                os = new BufferedOutputStream(new FileOutputStream(targetFile, false));
                // The size header comes first, then the maker, product and version marks, as
                // DeviceInfo lays them out and ProfileHeaderReader skips them.
                os.write(deviceSettings.getInfo().getHeader());
                os.write(deviceSettings.getInfo().getMaker());
                os.write(deviceSettings.getInfo().getProduct());
                os.write(deviceSettings.getInfo().getVersion());
                os.write(deviceSettings.getBuffer().getHeader());
                os.write(deviceSettings.getBuffer().getData());
                // The header is loaded from the data just written before its bytes are taken, so
                // the trailing block matches this save's data; swapping these lines would write
                // whatever the header held before.
                deviceSettings.getHeader().load(deviceSettings.getBuffer().getData());
                os.write(deviceSettings.getHeader().getBytes());
                os.flush();
                try {
                    os.close();
                    // Success is reported only once close, which flushes and releases the file,
                    // completes.
                    return true;
                } catch (IOException e) {
                    Logger.errorWithStack(logTag, e);
                    return false;
                }
            } catch (FileNotFoundException e2) {
                Logger.errorWithStack(logTag, e2);
                // os is still null when the FileOutputStream could not be opened, so only an
                // opened stream is closed.
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException closeException) {
                        Logger.errorWithStack(logTag, closeException);
                        return false;
                    }
                }
                return false;
            } catch (IOException e3) {
                Logger.errorWithStack(logTag, e3);
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException closeException) {
                        Logger.errorWithStack(logTag, closeException);
                        return false;
                    }
                }
                return false;
            } catch (Throwable th) {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException closeException) {
                        Logger.errorWithStack(logTag, closeException);
                        return false;
                    }
                }
                // Unchecked errors are not swallowed: the stream is closed, then the original
                // throwable reaches the caller, unless close itself fails, in which case false is
                // returned instead.
                throw th;
            }
        } else {
            return false;
        }
    }
}
