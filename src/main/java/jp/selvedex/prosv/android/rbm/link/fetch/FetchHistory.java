/*
 * Parses a fixed-layout binary record into four public fields: little-endian mode, history id and
 * content id separated by fixed gaps, then a UTF-16LE name ended by a closing tag from
 * RbmWiredLinkType. Fields start at -1 and "" and are overwritten in file order, so after any
 * return they show how far parsing got. A file that ends before the history id is read yields
 * false; one that ends later yields true with the remaining fields at their defaults. Each exit
 * logs all four fields.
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
import java.util.List;

import app.system.SystemUtils;
import jp.selvedex.prosv.android.rbm.nativeio.RbmWiredLinkType;

public class FetchHistory {
	/**
	 * Each int field stays -1 and name stays "" until parseHistory reads it.
	 */
	public int mode;
	public int historyId;
	public int contentId;
	public String name;

	public FetchHistory() {
		this.mode = -1;
		this.historyId = -1;
		this.contentId = -1;
		this.name = "";
	}

	/**
	 * Fields are not reset first, so a second call on the same instance keeps earlier values for
	 * fields it does not reach.
	 */
	public boolean parseHistory(String srcFilePath) {
		SystemUtils.Logger.debug("rekordbox", "FetchHistory.analyze start. path:" + srcFilePath);

		File file = new File(srcFilePath);
		BufferedInputStream bis = null;

		try {
			bis = new BufferedInputStream(new FileInputStream(file));

			// Skips the header before mode; a short skip or read up to historyId returns false.
			if( bis.skip(33) < 33 ) {
				bis.close();
				SystemUtils.Logger.debug("rekordbox", "FetchHistory.analyze end. mode:" + String.valueOf(this.mode) + " historyId:" + String.valueOf(this.historyId) + " contentId:" + String.valueOf(this.contentId) + " name:" + this.name);
				return false;
			}

			byte[] tmp = new byte[4];
			if( bis.read(tmp) < 4 ) {
				bis.close();
				SystemUtils.Logger.debug("rekordbox", "FetchHistory.analyze end. mode:" + String.valueOf(this.mode) + " historyId:" + String.valueOf(this.historyId) + " contentId:" + String.valueOf(this.contentId) + " name:" + this.name);
				return false;
			}

			ByteBuffer bb = ByteBuffer.wrap(tmp);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			this.mode = bb.getInt();

			// Gaps between fields are skipped by fixed byte counts.
			if( bis.skip(14) < 14 ) {
				bis.close();
				SystemUtils.Logger.debug("rekordbox", "FetchHistory.analyze end. mode:" + String.valueOf(this.mode) + " historyId:" + String.valueOf(this.historyId) + " contentId:" + String.valueOf(this.contentId) + " name:" + this.name);
				return false;
			}

			tmp = new byte[4];
			if( bis.read(tmp) < 4 ) {
				bis.close();
				SystemUtils.Logger.debug("rekordbox", "FetchHistory.analyze end. mode:" + String.valueOf(this.mode) + " historyId:" + String.valueOf(this.historyId) + " contentId:" + String.valueOf(this.contentId) + " name:" + this.name);
				return false;
			}

			bb = ByteBuffer.wrap(tmp);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			this.historyId = bb.getInt();

			// from here on a truncated file still counts as parsed
			if( bis.skip(15) < 15 ) {
				bis.close();
				SystemUtils.Logger.debug("rekordbox", "FetchHistory.analyze end. mode:" + String.valueOf(this.mode) + " historyId:" + String.valueOf(this.historyId) + " contentId:" + String.valueOf(this.contentId) + " name:" + this.name);
				return true;
			}

			tmp = new byte[4];
			if( bis.read(tmp) < 4 ) {
				bis.close();
				SystemUtils.Logger.debug("rekordbox", "FetchHistory.analyze end. mode:" + String.valueOf(this.mode) + " historyId:" + String.valueOf(this.historyId) + " contentId:" + String.valueOf(this.contentId) + " name:" + this.name);
				return true;
			}

			bb = ByteBuffer.wrap(tmp);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			// contentId is only set when the file reaches this far; otherwise it stays -1 and the
			// method still returns true.
			this.contentId = bb.getInt();

			if( bis.skip(14) < 14 ) {
				bis.close();
				SystemUtils.Logger.debug("rekordbox", "FetchHistory.analyze end. mode:" + String.valueOf(this.mode) + " historyId:" + String.valueOf(this.historyId) + " contentId:" + String.valueOf(this.contentId) + " name:" + this.name);
				return true;
			}

			// collect the name bytes up to the closing tag
			List<Byte> nameByte = new ArrayList<Byte>();
			// Same look-ahead scan as the path loop in FetchFile.parseFile: a byte equal to
			// closeTag[0] triggers a six-byte peek, and a match ends the loop with the tag
			// consumed. closeTag must hold at least seven bytes, since indices 1 to 6 are
			// compared.
			while( true ) {
				tmp = new byte[1];
				// End of stream before the tag returns true with name left unchanged, dropping the
				// bytes collected so far.
				if( bis.read(tmp) < 1 ) {
					bis.close();
					SystemUtils.Logger.debug("rekordbox", "FetchHistory.analyze end. mode:" + String.valueOf(this.mode) + " historyId:" + String.valueOf(this.historyId) + " contentId:" + String.valueOf(this.contentId) + " name:" + this.name);
					return true;
				}
				if( tmp[0] == RbmWiredLinkType.FileFormat.Name.closeTag[0] ) {
					boolean findTag = true;
					bis.mark(6);
					tmp = new byte[6];
					if( bis.read(tmp) < 6 ) {
						bis.close();
						SystemUtils.Logger.debug("rekordbox", "FetchHistory.analyze end. mode:" + String.valueOf(this.mode) + " historyId:" + String.valueOf(this.historyId) + " contentId:" + String.valueOf(this.contentId) + " name:" + this.name);
						return true;
					}
					for( int i=0; i<tmp.length; i++ ) {
						if( tmp[i] != RbmWiredLinkType.FileFormat.Name.closeTag[i+1] ) {
							findTag = false;
							break;
						}
					}
					if( findTag )
						break;
					// Rewind so the peeked bytes are rescanned; the mark limit of 6 matches the
					// peek length.
					bis.reset();
					nameByte.add(new Byte(RbmWiredLinkType.FileFormat.Name.closeTag[0]));
				} else {
					nameByte.add(new Byte(tmp[0]));
				}
			}

			// A tag right after the gap gives an empty name; otherwise the bytes decode as
			// UTF-16LE without byte-order mark, two bytes per char, so 6 bytes give 3 characters.
			if( nameByte.size() > 0 ) {
				byte[] nameByteArray = new byte[nameByte.size()];
				for( int i=0; i<nameByte.size(); i++) {
					nameByteArray[i] = nameByte.get(i);
				}
				this.name = new String(nameByteArray, "UnicodeLittleUnmarked");
			} else {
				this.name = "";
			}

			bis.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			SystemUtils.Logger.error("rekordbox", "FetchHistory.analyze FileNotFoundException");

			if( bis != null ) {
				try {
					bis.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

			SystemUtils.Logger.debug("rekordbox", "FetchHistory.analyze end. mode:" + String.valueOf(this.mode) + " historyId:" + String.valueOf(this.historyId) + " contentId:" + String.valueOf(this.contentId) + " name:" + this.name);
			return false;

		} catch (IOException e) {
			// Logs without a stack trace, closes the stream and returns false.
			SystemUtils.Logger.error("rekordbox", "FetchHistory.analyze IOException");

			if( bis != null ) {
				try {
					bis.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

			SystemUtils.Logger.debug("rekordbox", "FetchHistory.analyze end. mode:" + String.valueOf(this.mode) + " historyId:" + String.valueOf(this.historyId) + " contentId:" + String.valueOf(this.contentId) + " name:" + this.name);
			return false;

		} catch (Throwable e) {
			if( bis != null ) {
				try {
					bis.close();
				} catch (IOException e1) {
					e1.printStackTrace();
					return false;
				}
			}

			SystemUtils.Logger.debug("rekordbox", "FetchHistory.analyze end. mode:" + String.valueOf(this.mode) + " historyId:" + String.valueOf(this.historyId) + " contentId:" + String.valueOf(this.contentId) + " name:" + this.name);
			throw e;
		}

		// Reached only after the name's closing tag was found.
		SystemUtils.Logger.debug("rekordbox", "FetchHistory.analyze end. mode:" + String.valueOf(this.mode) + " historyId:" + String.valueOf(this.historyId) + " contentId:" + String.valueOf(this.contentId) + " name:" + this.name);
		return true;
	}
}
