/*
 * Serializes a SettingsFile to a path in a fixed order: the four header arrays, the options header
 * and data, then the version bytes. The version CRC is recomputed from the options data right
 * before it is written, so flag changes made since construction are covered. The target file is
 * truncated and rewritten on every save, and any missing input or failed step gives false.
 */
package jp.selvedex.prosv.android.rbm.settings.storage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.system.SystemUtils;

public class SettingsWriter {

    private static final String tag = "c";

    /**
     * Returns false on any null argument or block; missing parent directories are created before
     * writing.
     */
    public static boolean save(String filePath, SettingsFile settingsFile) {
        if (filePath == null || settingsFile == null ||
                settingsFile.getHeader() == null || settingsFile.getOptions() == null || settingsFile.getVersion() == null)
            return false;
        File fileInfo = new File(filePath);
        if (!fileInfo.getParentFile().exists()) {
            if (!fileInfo.getParentFile().mkdirs())
                return false;
        }
        BufferedOutputStream bufOutStm = null;
        try{
            // With append false an existing file is truncated, so each save replaces the whole
            // content, 140 bytes with the current block sizes (100 + 4 + 32 + 4).
            bufOutStm = new BufferedOutputStream(new FileOutputStream(fileInfo, false));
            bufOutStm.write(settingsFile.getHeader().getVersionBytes());
            bufOutStm.write(settingsFile.getHeader().getFlagBytes());
            bufOutStm.write(settingsFile.getHeader().getVendorBytes());
            bufOutStm.write(settingsFile.getHeader().getProductBytes());

            bufOutStm.write(settingsFile.getOptions().getHeader());
            bufOutStm.write(settingsFile.getOptions().getData());

            // checksum over the option data
            settingsFile.getVersion().setBytes(settingsFile.getOptions().getData());
            // Only the first two version bytes carry the CRC; the last two are written as zeros.
            bufOutStm.write(settingsFile.getVersion().getBytes());

            bufOutStm.flush();
            bufOutStm.close();
            bufOutStm = null;
            return true;
        } catch (FileNotFoundException fileNotFoundEx) {
            SystemUtils.Logger.errorWithStack(tag, fileNotFoundEx);
            return false;
        } catch (IOException ioEx) {
            SystemUtils.Logger.errorWithStack(tag, ioEx);
            return false;
        } finally {
            // The stream is still open here only when a write or flush failed; a failure closing
            // it is logged and reported as false.
            if (bufOutStm != null) {
                try {
                    bufOutStm.close();
                } catch (IOException e) {
                    SystemUtils.Logger.errorWithStack(tag, e);
                    return false;
                }
            }
        }
    }

}
