/*
 * Parses a 440-byte tag-list notification into a LinkState. It checks the version, command and
 * data tags at fixed byte offsets against patterns from RbmWiredLinkType. It then collects the
 * positive tag ids stored between the data open and close tags. A LinkState is returned on every
 * path, with active set to true only when every check passes. tagIds is filled only when at least
 * one positive id is found.
 */
package jp.selvedex.prosv.android.rbm.link.fetch;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import app.system.SystemUtils.Logger;
import jp.selvedex.prosv.android.rbm.nativeio.RbmWiredLinkType;

public class TagListReader {

	public static LinkState analyze(String pathToFile) {
		Logger.debug("rekordbox", "FetchTagList.analyze start. path:" + pathToFile);
		
		LinkState result = new LinkState();
		ArrayList<Integer> tmpIntList = new ArrayList<Integer>();

		File file = new File(pathToFile);
		// A missing file has length 0 and is rejected here along with any file under 440 bytes.
		// Longer files pass this check, but only their first 440 bytes are examined.
		if ( file.length() < 440 ) {
			Logger.error("FetchTagList.analyze file size too small:" + String.valueOf(file.length()));
			return result;
		}
		byte[] readBuff = new byte[440];

		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(new FileInputStream(file));
			// A single read that returns fewer than 440 bytes also rejects the file, and the
			// finally block still closes the stream on that early return.
			int readResult = (int)bis.read(readBuff);
			if ( readResult < readBuff.length ) {
				Logger.error("FetchTagList.analyze read length is too short:" + String.valueOf(readResult));
				return result;
			}
			bis.close();

			// the file has a fixed layout, every tag is checked at its byte offset
			for (int i=0; i < RbmWiredLinkType.FileFormat.Version.openTag.length; ++i) {
				if ( readBuff[i] != RbmWiredLinkType.FileFormat.Version.openTag[i] ) {
					return result;
				}
			}

			boolean has100 = true;
			boolean has101 = true;
			// Both version patterns are compared starting at offset 5, and the file passes when
			// either one matches.
			for (int i=0; i < RbmWiredLinkType.FileFormat.Version.version100.length; ++i) {
				if ( readBuff[i + 5] != RbmWiredLinkType.FileFormat.Version.version100[i] ) {
					has100 = false;
					break;
				}
			}

			for (int i=0; i < RbmWiredLinkType.FileFormat.Version.version101.length; ++i) {
				if ( readBuff[i + 5] != RbmWiredLinkType.FileFormat.Version.version101[i] ) {
					has101 = false;
					break;
				}
			}

			if ( ! has100 && ! has101 ) {
				return result;
			}

			for (int i=0; i < RbmWiredLinkType.FileFormat.Version.closeTag.length; ++i) {
				if ( readBuff[i + 9] != RbmWiredLinkType.FileFormat.Version.closeTag[i] ) {
					return result;
				}
			}

			for (int i=0; i < RbmWiredLinkType.FileFormat.Command.openTag.length; ++i) {
				if ( readBuff[i + 15] != RbmWiredLinkType.FileFormat.Command.openTag[i] ) {
					return result;
				}
			}

			// Only the first byte of the NotifyTagList marker is compared, at offset 20.
			if ( readBuff[20] != RbmWiredLinkType.FileFormat.NotifyTagList.marker[0] ) {
				return result;
			}

			for (int i=0; i < RbmWiredLinkType.FileFormat.Command.closeTag.length; ++i) {
				if ( readBuff[i + 21] != RbmWiredLinkType.FileFormat.Command.closeTag[i] ) {
					return result;
				}
			}

			for (int i=0; i < RbmWiredLinkType.FileFormat.Data.openTag.length; ++i) {
				if ( readBuff[i + 27] != RbmWiredLinkType.FileFormat.Data.openTag[i] ) {
					return result;
				}
			}

			// The value follows from 33 + 100 * 4 = 433, so the data close tag starts right after
			// the last id slot.
			int lastIndex = 433;

			for (int i=0; i < RbmWiredLinkType.FileFormat.Data.closeTag.length; ++i) {
				if ( readBuff[i + lastIndex ] != RbmWiredLinkType.FileFormat.Data.closeTag[i] ) {
					return result;
				}
			}

			// up to 100 little-endian tag ids follow the data open tag
			int max = 100;
			for (int i=0; i<max; ++i) {
				byte[] readBuff2 = new byte[4];
				for (int j=0; j<readBuff2.length; ++j) {
					// Slot i covers bytes 33+4i through 36+4i, so slot 2, for example, is bytes 41
					// to 44.
					readBuff2[j] = readBuff[ j + 33 + 4 * i];
				}

				ByteBuffer bb = ByteBuffer.wrap(readBuff2);
				bb.order(ByteOrder.LITTLE_ENDIAN);
				int id = bb.getInt();
				// Zero and negative values are skipped as empty slots, while file order is kept
				// and duplicates are not removed.
				if ( id > 0 ) {
					tmpIntList.add(id);
				}
			}

			// When no ids are found, tagIds is not assigned, yet the file still counts as active.
			if ( tmpIntList.size() > 0 ) {
				result.tagIds = new int[tmpIntList.size()];
				for (int i=0; i<result.tagIds.length; ++i) {
					result.tagIds[i] = tmpIntList.get(i);
					Logger.debug("rekordbox", "FetchTagList.analyze id:" + String.valueOf(result.tagIds[i]));
				}
			} else {
				Logger.debug("rekordbox", "FetchTagList.analyze end. no id.");
			}
			result.active = true;
		} catch(FileNotFoundException ex) {
			ex.printStackTrace();
			Logger.error("rekordbox", "FetchTagList.analyze FileNotFoundException");
			if ( bis != null ) {
				try {
					bis.close();
				} catch ( IOException e ) {
					e.printStackTrace();
				}
			}
			return result;
		} catch(IOException ex) {
			Logger.error("rekordbox", "FetchTagList.analyze IOException");
			if ( bis != null ) {
				try {
					bis.close();
				} catch ( IOException e ) {
					e.printStackTrace();
				}
			}
			return result;
		} finally {
			if ( bis != null ) {
				try {
					bis.close();
				} catch ( IOException e ) {
					e.printStackTrace();
					// A close failure returns result from finally, with active possibly already
					// true.
					return result;
				}
			}
		}

		return result;
	}

}
