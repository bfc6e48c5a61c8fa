/*
 * Builds the in-memory image of a settings file. DeviceInfo holds fixed identity blocks,
 * SettingsBuffer holds a size prefix and a 40-byte data block of encoded values, and HeaderBlock
 * holds a four-byte trailer derived from that block. The constructor creates all three once, and
 * getters return the live objects. Each public setter stores the plain value in a field and also
 * writes one encoded byte into the buffer. HeaderBlock.load has to run after the last setter, or
 * the trailer will not match the final data bytes.
 */
package jp.selvedex.prosv.android.rbm.settings.storage2;

import app.util.Crc16;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;

public class DeviceSettings {

	// 設定ファイルに書き込む固定値
	public static final byte[] HEADER_BYTES = { 0x60, 0x00, 0x00, 0x00 };
	/**
	 * These ASCII marks are copied to the start of 32-byte fields by DeviceInfo. The bytes after
	 * each mark stay zero, so the marks must not exceed 32 bytes.
	 */
	public static final byte[] MAKER_MARK =
			{ 'P', 'I', 'O', 'N', 'E', 'E', 'R' };
	public static final byte[] PRODUCT_MARK =
			{ 'r', 'e', 'k', 'o', 'r', 'd', 'b', 'o', 'x' };
	public static final byte[] VERSION_BYTES = { '0', '.', '0', '0', '1' };
	/**
	 * 0x28 is 40, the same as the length of the data array that SettingsBuffer builds.
	 */
	public static final byte[] SIZE_BYTES = { 0x28, 0x00, 0x00, 0x00 };

	/**
	 * All three are set in the constructor, so the null checks in the setters only matter if a
	 * subclass or reflection clears them.
	 */
	private DeviceInfo info = null;
	private SettingsBuffer buffer = null;
	private HeaderBlock header = null;

	/**
	 * These mirror fields are only returned by the getters. They are never read back from the
	 * buffer bytes.
	 */
	private boolean enabled = true;
	private int retryCount = 3;
	private boolean verbose = true;
	private int level = 4;
	private int channel = 1;
	private boolean autoSave = true;
	private int slot = 2;
	private boolean showTips = true;
	private boolean locked = true;
	private int revision = 1;
	private int lastIndex = 1;
	private int lastCount = 1;
	private int width = 2;
	private boolean sharing = false;
	private boolean debug = false;
	private int offset = 0;
	private int delay = 0;
	private int depth = 2;
	private boolean active = false;
	private int pending = 0;
	private int counter = 0;
	private int mode = 1;
	private int cursor = 0;
	private int reserved = 0;
	private int scale = 1;
	private int gain = 0;
	private boolean highlight = false;
	private boolean muted = false;
	private int priority = 1;
	private int index = 0;
	private int spare = 0;
	private int spareCount = 0;

	public DeviceSettings() {
		this.info = new DeviceInfo();
		this.buffer = new SettingsBuffer();
		this.header = new HeaderBlock();

		// These assignments skip the setters, so the buffer keeps its constructor bytes rather
		// than the encoded forms of these defaults until each setter is called.
		this.enabled = true;
		this.retryCount = 3;
		this.verbose = true;
		this.level = 4;
		this.channel = 1;
		this.autoSave = true;
		this.slot = 2;
		this.showTips = true;
		this.locked = true;
		this.revision = 1;
		this.lastIndex = 1;
		this.lastCount = 1;
		this.width = 2;
		this.sharing = false;
		this.debug = false;
		this.offset = 0;
		this.delay = 0;
		this.depth = 2;
		this.active = false;
		this.pending = 0;
		this.counter = 0;
		this.mode = 1;
		this.cursor = 0;
		this.reserved = 0;
		this.scale = 1;
		this.gain = 0;
		this.highlight = false;
		this.muted = false;
		this.priority = 1;
		this.index = 0;
		this.spare = 0;
		this.spareCount = 0;
	}

	/**
	 * Holds the 4-byte size prefix and the 40-byte data block. Each setter owns one fixed offset
	 * in data, and SettingsLoader hands back byte i of the same block as its values[i] and
	 * flags[i].
	 */
	public static class SettingsBuffer {
		private byte[] header = null;
		private byte[] data = null;

		public SettingsBuffer() {
			// The prefix is a copy of SIZE_BYTES, so changing the shared constant after
			// construction does not alter this buffer.
			this.header = new byte[DeviceSettings.SIZE_BYTES.length];
			DeviceSettings.zeroFill(this.header);
			for (int i = 0; i < DeviceSettings.SIZE_BYTES.length; ++i) {
				header[i] = DeviceSettings.SIZE_BYTES[i];
			}

			// Offsets 0 and 4 take RbmLinkType's arrays, whose lengths are set there. The array
			// placed at offset 4 must end before offset 8, or setEnabled and the setters after it
			// overwrite its tail.
			this.data = new byte[40];
			DeviceSettings.zeroFill(this.data);
			for (int i = 0; i < RbmLinkType.magicNumber.length; ++i) {
				data[0 + i] = RbmLinkType.magicNumber[i];
			}
			for (int i = 0; i < RbmLinkType.valueThree.length; ++i) {
				data[4 + i] = RbmLinkType.valueThree[i];
			}
			// These bytes hold a plain 0x01 without the high bit, so SettingsLoader reports them
			// as flag false with value 1.
			data[13] = 0x01;
			data[17] = 0x01;
			data[18] = 0x01;
			data[19] = 0x01;
		}

		/**
		 * Returns the array itself, so a caller's edits change the bytes that are later written.
		 */
		public byte[] getHeader() {
			return header;
		}

		public byte[] getData() {
			return data;
		}

		// 各値は最上位ビットを立てて格納する
		public void setEnabled(boolean value) {
			// true is stored as 0x81 and false as 0x80, so clearing the high bit yields 1 or 0.
			data[8] = value ? (byte) 0x81 : (byte) 0x80;
		}

		public void setRetryCount(int value) {
			// The int is cut to its low 8 bits and then the high bit is forced. For example, 3
			// becomes 0x83, but 200 becomes 0xC8, which reads back as 72. Only 0 to 127 survive a
			// round trip.
			data[9] = (byte) ((byte) value | 0x80);
		}

		public void setVerbose(boolean value) {
			data[10] = value ? (byte) 0x81 : (byte) 0x80;
		}

		public void setLevel(int value) {
			data[11] = (byte) ((byte) value | 0x80);
		}

		public void setChannel(int value) {
			data[12] = (byte) ((byte) value | 0x80);
		}

		public void setSlot(int value) {
			// Offset 13 is skipped here; it keeps the fixed 0x01.
			data[14] = (byte) ((byte) value | 0x80);
		}

		public void setShowTips(boolean value) {
			data[15] = value ? (byte) 0x81 : (byte) 0x80;
		}

		public void setLocked(boolean value) {
			data[16] = value ? (byte) 0x81 : (byte) 0x80;
		}

		/**
		 * Offsets 17 to 19 have no setter and stay at 0x01.
		 */
		public void setWidth(int value) {
			data[20] = (byte) ((byte) value | 0x80);
		}

		public void setSharing(boolean value) {
			data[21] = value ? (byte) 0x81 : (byte) 0x80;
		}

		public void setDebug(boolean value) {
			data[22] = value ? (byte) 0x81 : (byte) 0x80;
		}

		public void setOffset(int value) {
			data[23] = (byte) ((byte) value | 0x80);
		}

		public void setDelay(int value) {
			data[24] = (byte) ((byte) value | 0x80);
		}

		public void setDepth(int value) {
			data[25] = (byte) ((byte) value | 0x80);
		}

		public void setActive(boolean value) {
			data[26] = value ? (byte) 0x81 : (byte) 0x80;
		}

		/**
		 * No setter writes offsets 27, 28, 30 or 31, so they keep whatever the constructor left
		 * there.
		 */
		public void setMode(int value) {
			data[29] = (byte) ((byte) value | 0x80);
		}

		public void setScale(int value) {
			data[32] = (byte) ((byte) value | 0x80);
		}

		public void setGain(int value) {
			data[33] = (byte) ((byte) value | 0x80);
		}

		public void setHighlight(boolean value) {
			data[34] = value ? (byte) 0x81 : (byte) 0x80;
		}

		public void setMuted(boolean value) {
			data[35] = value ? (byte) 0x81 : (byte) 0x80;
		}

		public void setPriority(int value) {
			data[36] = (byte) ((byte) value | 0x80);
		}

		public void setIndex(int value) {
			// Offset 37 is the last one written by any setter; offsets 38 and 39 keep their
			// constructor value.
			data[37] = (byte) ((byte) value | 0x80);
		}
	}

	/**
	 * Each of the three 32-byte fields is a short mark followed by zero padding. The getters hand
	 * out the arrays themselves rather than copies.
	 */
	public static class DeviceInfo {
		private byte[] header = null;
		private byte[] maker = null;
		private byte[] product = null;
		private byte[] version = null;

		public DeviceInfo() {
			this.header = new byte[DeviceSettings.HEADER_BYTES.length];
			DeviceSettings.zeroFill(this.header);
			for (int i = 0; i < DeviceSettings.HEADER_BYTES.length; ++i) {
				header[i] = DeviceSettings.HEADER_BYTES[i];
			}

			// A mark longer than the 32-byte field would throw ArrayIndexOutOfBoundsException
			// here. The marks shown are 7, 9 and 5 bytes long.
			this.maker = new byte[32];
			DeviceSettings.zeroFill(this.maker);
			for (int i = 0; i < DeviceSettings.MAKER_MARK.length; ++i) {
				maker[i] = DeviceSettings.MAKER_MARK[i];
			}

			this.product = new byte[32];
			DeviceSettings.zeroFill(this.product);
			for (int i = 0; i < DeviceSettings.PRODUCT_MARK.length; ++i) {
				product[i] = DeviceSettings.PRODUCT_MARK[i];
			}

			this.version = new byte[32];
			DeviceSettings.zeroFill(this.version);
			for (int i = 0; i < DeviceSettings.VERSION_BYTES.length; ++i) {
				version[i] = DeviceSettings.VERSION_BYTES[i];
			}
		}

		public byte[] getProduct() {
			return product;
		}

		public byte[] getHeader() {
			return header;
		}

		public byte[] getMaker() {
			return maker;
		}

		public byte[] getVersion() {
			return version;
		}
	}

	/**
	 * A four-byte trailer: load fills only bytes 0 and 1, so bytes 2 and 3 stay zero.
	 */
	public static class HeaderBlock {
		private byte[] bytes = null;

		public HeaderBlock() {
			this.bytes = new byte[4];
			DeviceSettings.zeroFill(this.bytes);
		}

		/**
		 * Takes a snapshot of the result at call time, so later setter calls leave it out of date.
		 * If the result is null or shorter than two bytes, the previous trailer bytes stay in
		 * place.
		 */
		public void load(byte[] data) {
			byte[] values = Crc16.crc16(data);
			if (values != null && values.length >= 2) {
				this.bytes[0] = values[0];
				this.bytes[1] = values[1];
			}
		}

		public byte[] getBytes() {
			return bytes;
		}
	}

	/**
	 * Clears the array in place and returns it. A null array is returned unchanged.
	 */
	public static byte[] zeroFill(byte[] bytes) {
		if (bytes != null) {
			for (int i = 0; i < bytes.length; ++i) {
				bytes[i] = (byte) 0x00;
			}
		}
		return bytes;
	}

	public DeviceInfo getInfo() {
		return info;
	}

	public SettingsBuffer getBuffer() {
		return buffer;
	}

	public HeaderBlock getHeader() {
		return header;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public boolean isVerbose() {
		return verbose;
	}

	public int getChannel() {
		return channel;
	}

	public int getSlot() {
		return slot;
	}

	public boolean isShowTips() {
		return showTips;
	}

	public boolean isLocked() {
		return locked;
	}

	public int getWidth() {
		return width;
	}

	public boolean isSharing() {
		return sharing;
	}

	public boolean isDebug() {
		return debug;
	}

	public int getOffset() {
		return offset;
	}

	public int getDelay() {
		return delay;
	}

	public int getDepth() {
		return depth;
	}

	public boolean isActive() {
		return active;
	}

	public int getLevel() {
		return level;
	}

	public int getMode() {
		return mode;
	}

	public int getScale() {
		return scale;
	}

	public int getGain() {
		return gain;
	}

	public boolean isHighlight() {
		return highlight;
	}

	public boolean isMuted() {
		return muted;
	}

	public int getPriority() {
		return priority;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Each setter below updates its mirror field and, while the buffer exists, the matching
	 * encoded byte.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (this.buffer != null) {
			this.buffer.setEnabled(enabled);
		}
	}

	/**
	 * The field keeps the full int while the buffer keeps only 7 bits, so this getter can report a
	 * value the data block cannot hold.
	 */
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
		if (this.buffer != null) {
			this.buffer.setRetryCount(retryCount);
		}
	}

	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
		if (this.buffer != null) {
			this.buffer.setVerbose(verbose);
		}
	}

	public void setLevel(int level) {
		this.level = level;
		if (this.buffer != null) {
			this.buffer.setLevel(level);
		}
	}

	public void setChannel(int channel) {
		this.channel = channel;
		if (this.buffer != null) {
			this.buffer.setChannel(channel);
		}
	}

	public void setSlot(int slot) {
		this.slot = slot;
		if (this.buffer != null) {
			this.buffer.setSlot(slot);
		}
	}

	public void setShowTips(boolean showTips) {
		this.showTips = showTips;
		if (this.buffer != null) {
			this.buffer.setShowTips(showTips);
		}
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
		if (this.buffer != null) {
			this.buffer.setLocked(locked);
		}
	}

	public void setWidth(int width) {
		this.width = width;
		if (this.buffer != null) {
			this.buffer.setWidth(width);
		}
	}

	public void setSharing(boolean sharing) {
		this.sharing = sharing;
		if (this.buffer != null) {
			this.buffer.setSharing(sharing);
		}
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
		if (this.buffer != null) {
			this.buffer.setDebug(debug);
		}
	}

	public void setOffset(int offset) {
		this.offset = offset;
		if (this.buffer != null) {
			this.buffer.setOffset(offset);
		}
	}

	public void setDelay(int delay) {
		this.delay = delay;
		if (this.buffer != null) {
			this.buffer.setDelay(delay);
		}
	}

	public void setDepth(int depth) {
		this.depth = depth;
		if (this.buffer != null) {
			this.buffer.setDepth(depth);
		}
	}

	public void setActive(boolean active) {
		this.active = active;
		if (this.buffer != null) {
			this.buffer.setActive(active);
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
		if (this.buffer != null) {
			this.buffer.setMode(mode);
		}
	}

	public void setScale(int scale) {
		this.scale = scale;
		if (this.buffer != null) {
			this.buffer.setScale(scale);
		}
	}

	public void setGain(int gain) {
		this.gain = gain;
		if (this.buffer != null) {
			this.buffer.setGain(gain);
		}
	}

	public void setHighlight(boolean highlight) {
		this.highlight = highlight;
		if (this.buffer != null) {
			this.buffer.setHighlight(highlight);
		}
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
		if (this.buffer != null) {
			this.buffer.setMuted(muted);
		}
	}

	public void setPriority(int priority) {
		this.priority = priority;
		if (this.buffer != null) {
			this.buffer.setPriority(priority);
		}
	}

	/**
	 * Writes offset 37 of the data block.
	 */
	public void setIndex(int index) {
		this.index = index;
		if (this.buffer != null) {
			this.buffer.setIndex(index);
		}
	}
}
