package jp.selvedex.prosv.android.rbm.settings.storage2;

/**
 * The settings of MYSETTING2.DAT, laid out as SettingsWriter writes them: the DeviceInfo identity
 * block, the 4-byte length (40) and 40 data bytes, then the checksum block. Data bytes 0 to 3 hold
 * vinyl speed adjust, jog display mode, pad button brightness and jog LCD brightness with the high
 * bit set, the positions SettingsLoader reads them back from; the other bytes stay 0.
 */
public class Myst2Settings {

	private final DeviceSettings.DeviceInfo info = new DeviceSettings.DeviceInfo();
	private final Buffer buffer = new Buffer();
	private final DeviceSettings.HeaderBlock header = new DeviceSettings.HeaderBlock();

	/** The length field and the 40 data bytes. */
	public static class Buffer {
		private final byte[] header = DeviceSettings.SIZE_BYTES.clone();
		private final byte[] data = new byte[40];

		public byte[] getHeader() {
			return header;
		}

		public byte[] getData() {
			return data;
		}
	}

	public DeviceSettings.DeviceInfo getInfo() {
		return info;
	}

	public Buffer getBuffer() {
		return buffer;
	}

	public DeviceSettings.HeaderBlock getHeader() {
		return header;
	}

	public void setVinylSpeedAdjust(int value) {
		buffer.data[0] = (byte) (value | 0x80);
	}

	public void setJogDisplayMode(int value) {
		buffer.data[1] = (byte) (value | 0x80);
	}

	public void setPadButtonBrightness(int value) {
		buffer.data[2] = (byte) (value | 0x80);
	}

	public void setLcdBrightness(int value) {
		buffer.data[3] = (byte) (value | 0x80);
	}

	public int getVinylSpeedAdjust() {
		return buffer.data[0] & 0x7F;
	}

	public int getJogDisplayMode() {
		return buffer.data[1] & 0x7F;
	}

	public int getPadButtonBrightness() {
		return buffer.data[2] & 0x7F;
	}

	public int getJogLcdBrightness() {
		return buffer.data[3] & 0x7F;
	}
}
