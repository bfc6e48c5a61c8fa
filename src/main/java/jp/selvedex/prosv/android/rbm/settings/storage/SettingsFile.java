/*
 * Holds the in-memory image of a settings file as three fixed blocks. The header is built from the
 * constant tag arrays. The options block's data carries five one-byte flags. The four-byte version
 * block receives a CRC of the options data. The outer flag setters record each value and write it
 * through to the options data, so the stored int and the saved byte stay in step. SettingsWriter
 * serializes the blocks in the order header, options, version, and SettingsLoader reads the flag
 * bytes back by skipping the blocks ahead of them.
 */
package jp.selvedex.prosv.android.rbm.settings.storage;

import app.util.Crc16;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;

public class SettingsFile {

	/**
	 * Each constant is copied into the front of a zero-filled block, so the rest of that block
	 * stays zero padding.
	 */
	public static final byte[] flagBytes = {0x60, 0x00, 0x00, 0x00};
	public static final byte[] vendorTag = {'P', 'I', 'O', 'N', 'E', 'E', 'R'};
	public static final byte[] productTag = {'r', 'e', 'k', 'o', 'r', 'd', 'b', 'o', 'x'};
	public static final byte[] versionTag = {'4', '.', '1', '0', '1'};
	public static final byte[] optionsBytes = {0x20, 0x00, 0x00, 0x00};

	private Header header = null;
	private Options options = null;
	private Version version = null;

    /**
     * Flag values mirrored into the options data; they start at 1 to match the bytes the Options
     * constructor sets.
     */
    private int flagOne = 1;
    private int flagTwo = 1;
    private int flagThree = 1;
    private int flagFour = 1;
    private int flagFive = 1;

	/**
	 * The four arrays are 4, 32, 32 and 32 bytes long and are written in getter order, making a
	 * 100-byte header. Each constant is copied from index 0 and the tail is left zero, so a
	 * seven-byte tag leaves 25 zero bytes after it.
	 */
	public static class Header {

		private byte[] versionBytes = null;
		private byte[] flagBytes = null;
		private byte[] vendorBytes = null;
		private byte[] productBytes = null;

		public Header() {
			this.versionBytes = new byte[4];
			this.versionBytes = zeroBytes(this.versionBytes);
			for (int i = 0; i < SettingsFile.flagBytes.length; i++)
				this.versionBytes[i] = SettingsFile.flagBytes[i];

			this.flagBytes = new byte[32];
			this.flagBytes = zeroBytes(this.flagBytes);
			for (int i = 0; i < vendorTag.length; i++)
				this.flagBytes[i] = vendorTag[i];

			this.vendorBytes = new byte[32];
			this.vendorBytes = zeroBytes(this.vendorBytes);
			for (int i = 0; i < productTag.length; i++)
				this.vendorBytes[i] = productTag[i];

			this.productBytes = new byte[32];
			this.productBytes = zeroBytes(this.productBytes);
			for (int i = 0; i < versionTag.length; i++)
				this.productBytes[i] = versionTag[i];

		}

		/**
		 * The getters return the arrays themselves, so a caller that edits one changes what the
		 * writer later saves.
		 */
		public byte[] getVersionBytes() {
			return this.versionBytes;
		}

		public byte[] getFlagBytes() {
			return this.flagBytes;
		}

		public byte[] getVendorBytes() {
			return this.vendorBytes;
		}

		public byte[] getProductBytes() {
			return this.productBytes;
		}
	}

	/**
	 * A four-byte options header followed by a 32-byte data block. The data holds
	 * RbmLinkType.magicNumberAlt from offset 0, RbmLinkType.valueOne from offset 4 and the flags
	 * at offsets 8 to 12. The flags are written after both arrays.
	 */
	public static class Options {

		private byte[] headerBytes = null;
		private byte[] dataBytes = null;

		public Options() {
			this.headerBytes = new byte[4];
			this.headerBytes = zeroBytes(this.headerBytes);
			for (int i = 0; i < optionsBytes.length; i++)
				this.headerBytes[i] = optionsBytes[i];

			this.dataBytes = new byte[32];
			this.dataBytes = zeroBytes(this.dataBytes);
			for (int i = 0; i < RbmLinkType.magicNumberAlt.length; i++)
				this.dataBytes[0 + i] = RbmLinkType.magicNumberAlt[i];
			for (int i = 0; i < RbmLinkType.valueOne.length; i++)
				this.dataBytes[4 + i] = RbmLinkType.valueOne[i];
			// flag bytes, all enabled by default
			this.dataBytes[8] = (byte)0x01;
			this.dataBytes[9] = (byte)0x01;
			this.dataBytes[10] = (byte)0x01;
			this.dataBytes[11] = (byte)0x01;
            this.dataBytes[12] = (byte)0x01;
		}

		public byte[] getHeader() {
			return this.headerBytes;
		}

		public byte[] getData() {
			return this.dataBytes;
		}

        /**
         * Each flag setter keeps only the low eight bits, so 257 is stored as 0x01 and -1 as 0xFF.
         */
        public void setFlagOne(int flagOne) {
            this.dataBytes[8] = (byte)flagOne;
        }

        public void setFlagTwo(int flagTwo) {
            this.dataBytes[9] = (byte)flagTwo;
        }

        public void setFlagThree(int flagThree) {
            this.dataBytes[10] = (byte)flagThree;
        }

        public void setFlagFour(int flagFour) { this.dataBytes[11] = (byte)flagFour; }

        public void setFlagFive(int flagFive) {
            this.dataBytes[12] = (byte)flagFive;
        }
	}

	/**
	 * Four zeroed bytes; only the first two are ever set, by setBytes, so the last two stay zero.
	 */
	public static class Version {

		private byte[] bytes = null;

		public Version() {
			this.bytes = new byte[4];
			this.bytes = zeroBytes(this.bytes);
		}

		public byte[] getBytes() {
			return this.bytes;
		}

		// stores the first two CRC bytes of the given data
		public void setBytes(byte[] data) {
			// If the CRC result is null or shorter than two bytes, the previous contents are kept,
			// which are zeros until a first successful call.
			byte[] rc16 = Crc16.crc16(data);
			if (rc16 != null && rc16.length >= 2) {
				this.bytes[0] = rc16[0];
				this.bytes[1] = rc16[1];
			}
		}

	}

	public SettingsFile() {
		this.header = new Header();
		this.options = new Options();
		this.version = new Version();
        this.flagOne = 1;
        this.flagTwo = 1;
        this.flagThree = 1;
        this.flagFour = 1;
        this.flagFive = 1;
	}

	public Header getHeader() {
		return this.header;
	}

	public Options getOptions() {
		return this.options;
	}

	public Version getVersion() {
		return this.version;
	}

	/**
	 * Clears the array in place and returns the same reference; null is returned unchanged.
	 */
	public static byte[] zeroBytes(byte[] inBytes) {
		if (inBytes != null)
			for (int i = 0; i < inBytes.length; i++)
				inBytes[i] = 0;
		return inBytes;
	}

    /**
     * The null check cannot fail after construction, since options is assigned in the constructor
     * and never reset. getFlagOne returns the full int, while the saved byte holds only its low
     * eight bits.
     */
    public void setFlagOne(int flagOne) {
        this.flagOne = flagOne;
        if (this.options != null)
            this.options.setFlagOne(this.flagOne);
    }

    public int getFlagOne() {
        return flagOne;
    }

    public void setFlagTwo(int flagTwo) {
        this.flagTwo = flagTwo;
        if (this.options != null)
            this.options.setFlagTwo(this.flagTwo);
    }

    public int getFlagTwo() {
        return flagTwo;
    }

    public void setFlagThree(int flagThree) {
        this.flagThree = flagThree;
        if (this.options != null)
            this.options.setFlagThree(this.flagThree);
    }

    public int getFlagThree() {
        return flagThree;
    }

    public void setFlagFour(int flagFour) {
        this.flagFour = flagFour;
        if (this.options != null)
            this.options.setFlagFour(this.flagFour);
    }

    public int getFlagFour() {
        return flagFour;
    }

    public void setFlagFive(int flagFive) {
        this.flagFive = flagFive;
        if (this.options != null)
            this.options.setFlagFive(this.flagFive);
    }

    public int getFlagFive() {
        return flagFive;
    }
}
