/*
 * Writes a tag list to a file as one fixed-layout record: a version section, a command section
 * holding the tag-list marker, and a data section, each wrapped in its open and close tags from
 * FileFormat. The data section always carries exactly 100 ints, each turned into bytes by
 * RbmWiredLinkType.intToByteArray. It returns true once the record is flushed and closed, and
 * false after logging a missing file or any other I/O error.
 */
package jp.selvedex.prosv.android.rbm.link.fetch;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.system.SystemUtils;
import jp.selvedex.prosv.android.rbm.nativeio.RbmWiredLinkType;
import jp.selvedex.prosv.android.rbm.nativeio.RbmWiredLinkType.FileFormat;

public class TagListFileWriter {
	public static boolean writeTagList(String filePath, int[] tagList) {
		BufferedOutputStream outStream = null;
		// The file always holds 100 tag slots; unused slots are written as zero.
		int[] tag = new int[100];

		for (int i = 0; i < tag.length; i++) {
			tag[i] = 0x00;
		}
		if (tagList != null && tagList.length > 0) {
			// Entries past the 100th are dropped, and a null or empty list leaves all slots zero;
			// a list of 3 tags fills slots 0 to 2 and leaves 97 zeros.
			for (int i = 0; i < tagList.length && i < tag.length; i++) {
				tag[i] = tagList[i];
			}
		}

		File file = new File(filePath);
		try {
			// Passing false opens the file for overwriting, so a previous tag file is replaced
			// rather than appended to.
			outStream = new BufferedOutputStream(new FileOutputStream(file, false)); 
			outStream.write(FileFormat.Version.openTag);
			outStream.write(FileFormat.Version.version101);
			outStream.write(FileFormat.Version.closeTag);
			outStream.write(FileFormat.Command.openTag);
			outStream.write(FileFormat.NotifyTagList.marker);
			outStream.write(FileFormat.Command.closeTag);
			outStream.write(FileFormat.Data.openTag);
			for (int i = 0; i < tag.length; i++) {
				outStream.write(RbmWiredLinkType.intToByteArray(tag[i], false));
			}
			outStream.write(FileFormat.Data.closeTag);
			outStream.flush();
			outStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			SystemUtils.Logger.error("rekordbox", "NotifyTagList.updateTagList FileNotFoundException");
			// The stream is still null here if the FileOutputStream could not be opened, so close
			// is only tried on a stream that exists.
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			SystemUtils.Logger.error("rekordbox", "NotifyTagList.updateTagList IOException");
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
			return false;
		} finally {
			// The finally block runs on every path, including exceptions not caught above, so the
			// stream is also closed there.
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
		return true;
	}

}
