/*
 * Reads a profile file's header to get a version number and 32 one-byte entries, each split into a
 * flag and a level. load skips a fixed run of leading fields and reads the version as a
 * little-endian int. It then decodes the entries into two parallel 32-slot arrays, which the
 * getters return and isVersionSupported checks against. The fields change only after a read that
 * fully succeeds, so a failed load leaves the earlier values, or the zero defaults, in place.
 */
package jp.selvedex.prosv.android.rbm.settings.storage2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.system.SystemUtils.Logger;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;

public class ProfileHeaderReader {
    private static final String logTag = "e";
    /**
     * Parallel with levels: slot i of each comes from the same entry byte i.
     */
    private boolean[] flagBits = null;

    private int[] levels = null;
    private int version = 0;

    public ProfileHeaderReader() {
        this.flagBits = new boolean[32];
        this.levels = new int[32];
    }

    // The low seven bits of each entry hold the level.
    private int extractLevel(byte flagAndLevel) {
        // Masking with 127 keeps bits 0 to 6, so the result is always 0 to 127; for the byte 0x85
        // it gives 5.
        return 255 & (byte) (flagAndLevel & Byte.MAX_VALUE);
    }

    // The high bit of each entry holds the flag.
    private boolean isFlagSet(byte flagAndLevel) {
        // Masking with -128 leaves either 0 or -128, so only a set top bit matches Byte.MIN_VALUE;
        // 0x85 gives true and 0x05 gives false.
        return (flagAndLevel & -128) == Byte.MIN_VALUE;
    }

    public int[] getLevels() {
        // Returns the same array that load fills, so a later load shows through to callers holding
        // it.
        return this.levels;
    }

    public boolean[] getFlags() {
        return this.flagBits;
    }

    public boolean load(String filePath) {
        Logger.debug(logTag, "load: path:" + filePath);
        if (filePath == null) {
            return false;
        }
        File targetFile = new File(filePath);
        if (!targetFile.exists() || !targetFile.isFile()) {
            return false;
        }
        BufferedInputStream bis = null;
        byte[] versionBytes;
        byte[] flagsBuff;
        try {
            bis = new BufferedInputStream(new FileInputStream(targetFile));
            // Skip the header fields that precede the version.
            if (bis.skip((long) 4) < ((long) 4)) {
                return false;
            } else if (bis.skip((long) 32) < ((long) 32)) {
                return false;
            } else if (bis.skip((long) 32) < ((long) 32)) {
                return false;
            } else if (bis.skip((long) 32) < ((long) 32)) {
                return false;
            } else if (bis.skip((long) 4) < ((long) 4)) {
                return false;
            } else if (((long) bis.skip((long) RbmLinkType.magicNumber.length)) < ((long) RbmLinkType.magicNumber.length)) {
                return false;
            }
            versionBytes = new byte[RbmLinkType.valueThree.length];
            // A short read, including -1 at end of file, returns false before any field is
            // touched.
            if (((long) bis.read(versionBytes)) < ((long) RbmLinkType.valueThree.length)) {
                return false;
            }
            flagsBuff = new byte[32];
            if (((long) bis.read(flagsBuff)) < 32) {
                return false;
            }
        } catch (FileNotFoundException e) {
            Logger.errorWithStack(logTag, e);
            return false;
        } catch (IOException e2) {
            Logger.errorWithStack(logTag, e2);
            return false;
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException closeException) {
                    Logger.errorWithStack(logTag, closeException);
                    // A failed close turns even a complete read into false, and the fields stay
                    // unchanged.
                    return false;
                }
            }
        }
        if (versionBytes.length >= RbmLinkType.valueThree.length) {
            // Little-endian order means the bytes 03 00 00 00 give version 3.
            this.version = ByteBuffer.wrap(versionBytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
        }
        if (flagsBuff.length >= 32) {
            for (int i = 0; i < 32; i++) {
                this.flagBits[i] = isFlagSet(flagsBuff[i]);
                this.levels[i] = extractLevel(flagsBuff[i]);
            }
        }
        return true;
    }

    public boolean isVersionSupported() {
        // Stays false until a load succeeds, since version starts at 0.
        return this.version >= 3;
    }
}
