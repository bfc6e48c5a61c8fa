/*
 * Reads one record from a binary file (a UTF-16LE path ended by a byte-level closing tag, then
 * little-endian offset and size fields between fixed-length gaps, then size bytes of payload) and
 * writes that payload into a destination file. parseFile fills the public fields, and writeFile
 * and allocateFile read them, so parseFile must succeed first. writeFile places data at offset
 * inside the target file, and allocateFile sets that file's length to size; both create missing
 * parent directories. All three report failure by returning false.
 */
package jp.selvedex.prosv.android.rbm.link.fetch;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import app.system.SystemUtils;

public class FetchFile {
	// "</path>" in ASCII
	private static final byte[] CLOSE_PATH_TAG = { 0x3C, 0x2F, 0x70, 0x61, 0x74, 0x68, 0x3E };

	/**
	 * Plain concatenation of the destination directory and the parsed relative path; reset sets it
	 * to "" rather than null.
	 */
	public String path = null;
	public int offset = 0;
	public int size = 0;
	/**
	 * Payload read by parseFile, allocated with exactly size bytes; null until a parse gets that
	 * far.
	 */
	public byte[] data = null;

	public FetchFile() {
		this.reset();
	}

	/**
	 * Returns true only when every field was read; on false, fields may already hold partial
	 * values, since path and offset are assigned before later reads can fail.
	 */
	public boolean parseFile(String destDirPath, String srcFilePath) {
		SystemUtils.Logger.debug("rekordbox", "FetchFileWrite.analyze start");

		File file = new File(srcFilePath);
		BufferedInputStream bis = null;

		try {
			bis = new BufferedInputStream(new FileInputStream(file));

			// The fixed header before the path is skipped; a file shorter than that fails.
			if( bis.skip(33) < 33 ) {
				bis.close();
				return false;
			}

			// collect the path bytes up to the closing tag
			byte[] tmp = null;
			List<Byte> pathByte = new ArrayList<Byte>();
			// Scans byte by byte: a byte equal to the tag's first byte triggers a six-byte
			// look-ahead, and on a full match the loop ends with the tag consumed, otherwise only
			// that first byte is kept as path data. End of stream before the tag returns false.
			while( true ) {
				tmp = new byte[1];
				if( bis.read(tmp) < 1 ) {
					bis.close();
					return false;
				}
				if( tmp[0] == CLOSE_PATH_TAG[0] ) {
					boolean findTag = true;
					bis.mark(6);
					tmp = new byte[6];
					if( bis.read(tmp) < 6 ) {
						bis.close();
						return false;
					}
					for( int i=0; i<tmp.length; i++ ) {
						if( tmp[i] != CLOSE_PATH_TAG[i+1] ) {
							findTag = false;
							break;
						}
					}
					if( findTag )
						break;
					// Rewinding lets the six peeked bytes be scanned again, since one of them may
					// begin the real tag; the mark limit of 6 keeps this reset valid.
					bis.reset();
					pathByte.add(new Byte(CLOSE_PATH_TAG[0]));
				} else {
					pathByte.add(new Byte(tmp[0]));
				}
			}

			byte[] pathByteArray = new byte[pathByte.size()];
			for( int i=0; i<pathByte.size(); i++) {
				pathByteArray[i] = pathByte.get(i);
			}
			// Decodes as UTF-16 little-endian without a byte-order mark, turns backslashes into
			// slashes and drops the first two characters, e.g. "ab\dir\f" becomes "ab/dir/f" and
			// then "/dir/f"; a string of two characters or fewer is kept whole.
			String pathStr = new String(pathByteArray, "UnicodeLittleUnmarked");
			pathStr = pathStr.replaceAll("\\\\", "/");
			if( pathStr.length() > 2 )
				pathStr = pathStr.substring(2, pathStr.length());

			// A ".." segment makes the parse fail before path is set.
			if( hasParentSegment(pathStr) ) {
				bis.close();
				return false;
			}

			// With destDirPath "/out" and "/dir/f" the result is "/out/dir/f"; no separator is
			// added.
			this.path = destDirPath + pathStr;

			if( bis.skip(5) < 5 ) {
				bis.close();
				return false;
			}

			tmp = new byte[4];
			if( bis.read(tmp) < 4 ) {
				bis.close();
				return false;
			}

			// Offset and size are both 4-byte little-endian signed ints.
			ByteBuffer bb = ByteBuffer.wrap(tmp);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			this.offset = bb.getInt();

			if( bis.skip(12) < 12 ) {
				bis.close();
				return false;
			}

			tmp = new byte[4];
			if( bis.read(tmp) < 4 ) {
				bis.close();
				return false;
			}

			bb = ByteBuffer.wrap(tmp);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			this.size = bb.getInt();

			if( bis.skip(13) < 13 ) {
				bis.close();
				return false;
			}

			// Fewer than size bytes left in the file fails the parse.
			this.data = new byte[this.size];
			if( bis.read(this.data) < this.size ) {
				bis.close();
				return false;
			}

			bis.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			SystemUtils.Logger.error("rekordbox", "FetchFileWrite.analyze FileNotFoundException");

			if( bis != null ) {
				try {
					bis.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

			return false;

		} catch (IOException e) {
			e.printStackTrace();
			SystemUtils.Logger.error("rekordbox", "FetchFileWrite.analyze IOException");

			if( bis != null ) {
				try {
					bis.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

			return false;
		}

		SystemUtils.Logger.debug("rekordbox", "FetchFileWrite.analyze end");
		SystemUtils.Logger.debug("rekordbox", "path:" + this.path);
		SystemUtils.Logger.debug("rekordbox", "offset:" + String.valueOf(this.offset));
		SystemUtils.Logger.debug("rekordbox", "size:" + String.valueOf(this.size));

		return true;
	}

	/**
	 * Splits on "/" and checks each segment, so "a/../b" gives true while "a..b" or "..." give
	 * false.
	 */
	private static boolean hasParentSegment(String p) {
		for( String segment : p.split("/") ) {
			if( segment.equals("..") )
				return true;
		}
		return false;
	}

	public void reset() {
		this.path = "";
		this.offset = 0;
		this.size = 0;
		this.data = null;
	}

	/**
	 * Opens the file read-write without truncating, so bytes outside offset to offset +
	 * data.length keep their content. A path with no parent, such as the "" left by reset, returns
	 * false.
	 */
	public boolean writeFile() {
		SystemUtils.Logger.debug("rekordbox", "FetchFileWrite.write start path:" + this.path);

		File file = new File(this.path);
		if( file.getParentFile() == null ) {
			return false;
		}
		if( !file.getParentFile().exists() )
			file.getParentFile().mkdirs();

		RandomAccessFile raf = null;

		try {
			raf = new RandomAccessFile(file, "rw");
			raf.seek(this.offset);
			raf.write(this.data);
			raf.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			SystemUtils.Logger.error("rekordbox", "FetchFileWrite.write FileNotFoundException");

			if( raf != null ) {
				try {
					raf.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

			return false;

		} catch (IOException e) {
			e.printStackTrace();
			SystemUtils.Logger.error("rekordbox", "FetchFileWrite.write IOException");

			if( raf != null ) {
				try {
					raf.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

			return false;
		}

		SystemUtils.Logger.debug("rekordbox", "FetchFileWrite.write end");

		return true;
	}

	/**
	 * Sets the file length to size, extending or truncating it; close happens in finally, and a
	 * failed close turns the result into false.
	 */
	public boolean allocateFile() {
		SystemUtils.Logger.debug("rekordbox", "FetchFileWrite.elastic start path:" + this.path + " size:" + String.valueOf(this.size));

		File file = new File(this.path);
		if( file.getParentFile() == null ) {
			return false;
		}
		if( !file.getParentFile().exists() )
			file.getParentFile().mkdirs();

		RandomAccessFile raf = null;

		try {
			raf = new RandomAccessFile(file, "rw");
			raf.setLength(this.size);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			SystemUtils.Logger.error("rekordbox", "FetchFileWrite.elastic FileNotFoundException");

			return false;

		} catch (IOException e) {
			e.printStackTrace();
			SystemUtils.Logger.error("rekordbox", "FetchFileWrite.elastic IOException");

			return false;

		} finally {
			if( raf != null ) {
				try {
					raf.close();
				} catch (IOException e1) {
					e1.printStackTrace();
					return false;
				}
			}
		}

		SystemUtils.Logger.debug("rekordbox", "FetchFileWrite.elastic end");

		return true;
	}
}
