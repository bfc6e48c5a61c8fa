/*
 * Supplies helpers and byte constants for a wired-link file format. Two methods build numbered
 * .DAT file names, and intToByteArray packs an int into four bytes in either byte order.
 * FileFormat holds byte sequences: most of its classes pair an openTag with a closeTag, while the
 * Notify classes hold a one-byte marker. The remaining nested classes are empty.
 */
package jp.selvedex.prosv.android.rbm.nativeio;

public class RbmWiredLinkType {
	/**
	 * Accepts only 0 to 0xFFFF and returns null otherwise. %05d pads to five digits, which 65535
	 * just fills, so 42 gives "/FW00042.DAT", while -1 or 65536 gives null.
	 */
	public static String getFwFileName(int handlePlayIndex) {
		String fileName = null;
		if (handlePlayIndex >= 0 && handlePlayIndex <= 0xFFFF) {
			fileName = "/FW" + String.format("%1$05d", handlePlayIndex)
					+ ".DAT";
		}
		return fileName;
	}

	/**
	 * Same range check and padding as getFwFileName with an MD prefix: 7 gives "/MD00007.DAT".
	 */
	public static String getMdFileName(int playIndex) {
		String fileName = null;
		if (playIndex >= 0 && playIndex <= 0xFFFF) {
			fileName = "/MD" + String.format("%1$05d", playIndex)
					+ ".DAT";
		}
		return fileName;
	}

	public static final class FileName {
	}

	public static final class FileLimit {
	}

	public static final class HistoryMode {
	}

	public static final class PlayListMode {
	}

	public static final class PlayStateType {
	}

	// bigEndian: most significant byte first
	public static byte[] intToByteArray(int n, boolean bigEndian) {
		// Each byte is the shifted value masked to its low eight bits. 258 gives {0, 0, 1, 2} when
		// bigEndian is true and {2, 1, 0, 0} otherwise. -1 gives four bytes of -1, since the cast
		// keeps only those eight bits.
		byte[] ret = new byte[4];
		if (bigEndian) {
			ret[0] = (byte) (n >> 24 & 0xFF);
			ret[1] = (byte) (n >> 16 & 0xFF);
			ret[2] = (byte) (n >> 8 & 0xFF);
			ret[3] = (byte) (n & 0xFF);
		} else {
			ret[3] = (byte) (n >> 24 & 0xFF);
			ret[2] = (byte) (n >> 16 & 0xFF);
			ret[1] = (byte) (n >> 8 & 0xFF);
			ret[0] = (byte) (n & 0xFF);
		}
		return ret;
	}

	/**
	 * In every openTag and closeTag pair below, the closeTag is one byte longer, from four and
	 * five bytes for ID up to seven and eight for the longest pairs.
	 */
	public static final class FileFormat {
		/**
		 * Besides its tag pair, holds two four-byte values, version100 and version101, of equal
		 * length.
		 */
		public static final class Version {
			public static final byte[] openTag = { 0x3C, 0x76, 0x65, 0x72, 0x3E };
			public static final byte[] version100 = { 0x31, 0x2E, 0x30, 0x30 };
			public static final byte[] version101 = { 0x31, 0x2E, 0x30, 0x31 };
			public static final byte[] closeTag = { 0x3C, 0x2F, 0x76, 0x65,
					0x72, 0x3E };
		}

		public static final class Command {
			public static final byte[] openTag = { 0x3C, 0x63, 0x6D, 0x64, 0x3E };
			public static final byte[] closeTag = { 0x3C, 0x2F, 0x63, 0x6D,
					0x64, 0x3E };
		}

		public static final class RbmVersion {
			public static final byte[] openTag = { 0x3C, 0x72, 0x62, 0x6D, 0x3E };
			public static final byte[] closeTag = { 0x3C, 0x2F, 0x72, 0x62,
					0x6D, 0x3E };
		}

		/**
		 * A single byte rather than a tag pair; the other Notify classes follow this form with
		 * their own byte values.
		 */
		public static final class NotifyMusicDrop {
			public static final byte[] marker = { 0x21 };
		}

		public static final class PlayerNo {
			public static final byte[] openTag = { 0x3C, 0x70, 0x6C, 0x6E, 0x75,
					0x6D, 0x3E };
			public static final byte[] closeTag = { 0x3C, 0x2F, 0x70, 0x6C,
					0x6E, 0x75, 0x6D, 0x3E };
		}

		public static final class MusicId {
			public static final byte[] openTag = { 0x3C, 0x6D, 0x69, 0x64, 0x3E };
			public static final byte[] closeTag = { 0x3C, 0x2F, 0x6D, 0x69,
					0x64, 0x3E };
		}

		/**
		 * The only Notify class with a second value, a one-byte separator kept beside its marker.
		 */
		public static final class NotifyTagList {
			public static final byte[] marker = { 0x23 };
			public static final byte[] separator = { 0x2C };
		}

		public static final class Data {
			public static final byte[] openTag = { 0x3C, 0x64, 0x61, 0x74, 0x61,
					0x3E };
			public static final byte[] closeTag = { 0x3C, 0x2F, 0x64, 0x61,
					0x74, 0x61, 0x3E };
		}

		public static final class NotifyHistory {
			public static final byte[] marker = { 0x24 };
		}

		public static final class Mode {
			public static final byte[] openTag = { 0x3C, 0x6D, 0x6F, 0x64, 0x65,
					0x3E };
			public static final byte[] closeTag = { 0x3C, 0x2F, 0x6D, 0x6F,
					0x64, 0x65, 0x3E };
		}

		public static final class HistoryID {
			public static final byte[] openTag = { 0x3C, 0x68, 0x69, 0x73, 0x69,
					0x64, 0x3E };
			public static final byte[] closeTag = { 0x3C, 0x2F, 0x68, 0x69,
					0x73, 0x69, 0x64, 0x3E };
		}

		public static final class ContentsID {
			public static final byte[] openTag = { 0x3C, 0x63, 0x6E, 0x74, 0x69,
					0x64, 0x3E };
			public static final byte[] closeTag = { 0x3C, 0x2F, 0x63, 0x6E,
					0x74, 0x69, 0x64, 0x3E };
		}

		public static final class Name {
			public static final byte[] openTag = { 0x3C, 0x6E, 0x61, 0x6D, 0x65,
					0x3E };
			public static final byte[] closeTag = { 0x3C, 0x2F, 0x6E, 0x61,
					0x6D, 0x65, 0x3E };
		}

		public static final class NotifyMySetting {
			public static final byte[] marker = { 0x25 };
		}

		public static final class NotifyPlayList {
			public static final byte[] marker = { 0x26 };
		}

		public static final class Total {
			public static final byte[] openTag = { 0x3C, 0x74, 0x6F, 0x74, 0x61,
					0x6C, 0x3E };
			public static final byte[] closeTag = { 0x3C, 0x2F, 0x74, 0x6F,
					0x74, 0x61, 0x6C, 0x3E };
		}

		public static final class Attribute {
			public static final byte[] openTag = { 0x3C, 0x61, 0x74, 0x74, 0x72,
					0x3E };
			public static final byte[] closeTag = { 0x3C, 0x2F, 0x61, 0x74,
					0x74, 0x72, 0x3E };
		}

		public static final class ID {
			public static final byte[] openTag = { 0x3C, 0x69, 0x64, 0x3E };
			public static final byte[] closeTag = { 0x3C, 0x2F, 0x69, 0x64, 0x3E };
		}

		public static final class ParentID {
			public static final byte[] openTag = { 0x3C, 0x70, 0x69, 0x64, 0x3E };
			public static final byte[] closeTag = { 0x3C, 0x2F, 0x70, 0x69,
					0x64, 0x3E };
		}
	}
}
