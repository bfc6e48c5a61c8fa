/*
 * Reads a content id and a rating, each a little-endian 32-bit integer, from fixed offsets in a
 * binary file. A caller builds an instance, calls analyze with a path, then reads the values
 * through the getters. Both values stay -1 until analyze reads them. A read that stops early can
 * leave the id set while the rating is still -1.
 */
package jp.selvedex.prosv.android.rbm.link.fetch;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.system.SystemUtils.Logger;

public class ContentInfoReader {
	private static final String logTag = "f";

	public ContentInfoReader() {
		// -1 marks a value that has not been read. analyze never resets these fields, so a reused
		// instance keeps values from an earlier call when a later read stops early.
		contentId = -1;
		rating = -1;
	}

	public int getContentId() {
		return contentId;
	}

	public boolean analyze(String filepath) {
		Logger.debug(logTag, "analyze - start path:" + filepath);
		File file = new File(filepath);
		BufferedInputStream bis = null;
		// set only when every field of the file could be read
		boolean completed = false;
		try {
			bis = new BufferedInputStream(new FileInputStream(file));
			long skipSize;
			// The do/while(false) loop makes a single pass that any short skip or read leaves by
			// break, with completed still false. The id sits at byte 34 (15+12+7), and the rating
			// at byte 52 (34+4+8+6).
			do {
				skipSize = 15;
				// Any skip that returns fewer bytes than requested is treated as the end of the
				// data.
				if (bis.skip(skipSize) < skipSize) {
					break;
				}

				skipSize = 12;
				if (bis.skip(skipSize) < skipSize) {
					break;
				}

				skipSize = 7;
				if (bis.skip(skipSize) < skipSize) {
					break;
				}

				int readResult;
				byte[] readIdBuff = new byte[4];
				// A return value below 4, including -1 at end of file, ends the pass before the id
				// is set.
				readResult = bis.read(readIdBuff);
				if (readResult < readIdBuff.length) {
					break;
				}

				ByteBuffer idBB = ByteBuffer.wrap(readIdBuff);
				// For example, the bytes 01 02 00 00 give 0x0201, which is 513.
				idBB.order(ByteOrder.LITTLE_ENDIAN);
				contentId = idBB.getInt();

				skipSize = 8;
				if (bis.skip(skipSize) < skipSize) {
					break;
				}

				skipSize = 6;
				if (bis.skip(skipSize) < skipSize) {
					break;
				}

				byte[] readRatingBuff = new byte[4];
				readResult = bis.read(readRatingBuff);
				if (readResult < readRatingBuff.length) {
					break;
				}

				ByteBuffer ratingBB = ByteBuffer.wrap(readRatingBuff);
				ratingBB.order(ByteOrder.LITTLE_ENDIAN);
				rating = ratingBB.getInt();

				// These trailing 7 bytes are not used but must exist. A file shorter than 63 bytes
				// (52+4+7) therefore returns false even though both values were set.
				skipSize = 7;
				if (bis.skip(skipSize) < skipSize) {
					break;
				}
				completed = true;
			} while(false);

			bis.close();
		} catch(FileNotFoundException ex) {
			Logger.errorWithStack(logTag, ex);
			if ( bis != null ) {
				try {
					bis.close();
				} catch ( IOException e ) {
					e.printStackTrace();
				}
			}
			return false;
		} catch(IOException ex) {
			Logger.errorWithStack(logTag, ex);
			if ( bis != null ) {
				try {
					bis.close();
				} catch ( IOException e ) {
					e.printStackTrace();
				}
			}
			return false;
		} finally {
			// A close failure here returns false from finally, overriding any earlier result and
			// skipping the debug log below.
			if ( bis != null ) {
				try {
					bis.close();
				} catch ( IOException e ) {
					Logger.errorWithStack(logTag, e);
					return false;
				}
			}
			Logger.debug(logTag, "analyze - end. contentid:" + contentId + " rating:" + rating);
		}

		// This is true only when every skip and read in the pass succeeded.
		return completed;
	}

	public int getRating() {
		return rating;
	}

	private int contentId;
	private int rating;
}
