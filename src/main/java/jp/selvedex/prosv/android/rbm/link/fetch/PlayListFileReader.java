package jp.selvedex.prosv.android.rbm.link.fetch;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import app.system.SystemUtils.Logger;
import jp.selvedex.prosv.android.rbm.nativeio.RbmWiredLinkType.FileFormat;

/**
 * Reads a playlist command file in the layout PlayListWriter writes: version, command, total, then
 * per entry Mode, Attribute, ID, ParentID, Name and Data fields. An empty field reads as -1.
 */
public class PlayListFileReader {
	private ArrayList<PlayListFolderEntry> entries = null;
	private byte[] buffer = null;
	private int position = 0;

	public boolean read(String filepath) {
		Logger.debug("rekordbox", "PlayListFileReader.read path:" + filepath);
		entries = new ArrayList<PlayListFolderEntry>();
		File file = new File(filepath);
		buffer = new byte[(int) file.length()];
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			if (in.read(buffer) < buffer.length) {
				return false;
			}
		} catch (IOException e) {
			Logger.error("rekordbox", "PlayListFileReader.read IOException");
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		position = 0;
		if (field(FileFormat.Version.openTag, FileFormat.Version.closeTag, 1) == null) {
			return false;
		}
		byte[] command = field(FileFormat.Command.openTag, FileFormat.Command.closeTag, 1);
		if (command == null || command.length != 1 || command[0] != FileFormat.NotifyPlayList.marker[0]) {
			return false;
		}
		int total = intField(FileFormat.Total.openTag, FileFormat.Total.closeTag);
		for (int i = 0; i < total; i++) {
			PlayListFolderEntry entry = new PlayListFolderEntry();
			entry.action = intField(FileFormat.Mode.openTag, FileFormat.Mode.closeTag);
			entry.folderFlag = intField(FileFormat.Attribute.openTag, FileFormat.Attribute.closeTag);
			entry.playListId = intField(FileFormat.ID.openTag, FileFormat.ID.closeTag);
			entry.parentId = intField(FileFormat.ParentID.openTag, FileFormat.ParentID.closeTag);
			byte[] name = field(FileFormat.Name.openTag, FileFormat.Name.closeTag, 2);
			byte[] data = field(FileFormat.Data.openTag, FileFormat.Data.closeTag, 4);
			if (name == null || data == null) {
				return false;
			}
			try {
				entry.name = new String(name, "UnicodeLittleUnmarked");
			} catch (IOException e) {
				return false;
			}
			ByteBuffer ids = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
			entry.contentIds = new ArrayList<Integer>();
			while (ids.remaining() >= 4) {
				entry.contentIds.add(ids.getInt());
			}
			entries.add(entry);
		}
		return true;
	}

	public ArrayList<PlayListFolderEntry> getEntries() {
		return entries;
	}

	/**
	 * Reads a 4-byte little-endian field; a missing or empty field gives -1.
	 */
	private int intField(byte[] openTag, byte[] closeTag) {
		byte[] value = field(openTag, closeTag, 4);
		if (value == null || value.length < 4) {
			return -1;
		}
		return ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN).getInt();
	}

	/**
	 * Returns the bytes between openTag at the current position and the first closeTag found at a
	 * multiple of step after it, and moves past the field; null when the tags are not there.
	 */
	private byte[] field(byte[] openTag, byte[] closeTag, int step) {
		if (!matches(position, openTag)) {
			return null;
		}
		int start = position + openTag.length;
		for (int end = start; end + closeTag.length <= buffer.length; end += step) {
			if (matches(end, closeTag)) {
				byte[] value = new byte[end - start];
				System.arraycopy(buffer, start, value, 0, value.length);
				position = end + closeTag.length;
				return value;
			}
		}
		return null;
	}

	private boolean matches(int offset, byte[] tag) {
		if (offset + tag.length > buffer.length) {
			return false;
		}
		for (int i = 0; i < tag.length; i++) {
			if (buffer[offset + i] != tag[i]) {
				return false;
			}
		}
		return true;
	}
}
