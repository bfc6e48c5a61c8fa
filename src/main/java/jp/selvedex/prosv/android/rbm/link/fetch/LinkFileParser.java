/*
 * Reads a binary link-status file into a LinkPlayerStatus at fixed little-endian offsets. It reads
 * a header holding a ready flag, the wired player number and a master code. Then come up to four
 * player records, each opened by MODE_TAG, and an optional name section between PRODUCT_TAG and
 * PRODUCT_END_TAG that can replace deviceType. A PushbackInputStream lets the record loop peek at
 * a tag and return it so the name section can read it again. A short read ends parsing early, and
 * players are placed into the result only after the stream is closed.
 */
package jp.selvedex.prosv.android.rbm.link.fetch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import app.system.SystemUtils;

import jp.selvedex.prosv.android.rbm.link.LinkPlayerStatus;
import jp.selvedex.prosv.android.rbm.link.PlayerStatus;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType.DeviceType;

public class LinkFileParser
{
	private static final byte[] MODE_TAG = { 0x3c, 0x6d, 0x6f, 0x64, 0x65, 0x3e };

	private static final byte[] PRODUCT_TAG = { 0x3c, 0x70, 0x72, 0x6f, 0x64, 0x75, 0x63, 0x74, 0x3e };

	private static final byte[] PRODUCT_END_TAG = { 0x3c, 0x2f, 0x70, 0x72, 0x6f, 0x64, 0x75, 0x63, 0x74, 0x3e };

	private static final boolean isModeTag(byte[] tag) {
		return arraysEqual(tag, MODE_TAG);
	}

	private static final boolean isProductTag(byte[] tag) {
		return arraysEqual(tag, PRODUCT_TAG);
	}

	/**
	 * Two nulls are equal and one null is not. Arrays of different length never match, so a 9-byte
	 * peek can never equal the 6-byte MODE_TAG.
	 */
	private static final boolean arraysEqual(byte[] arr1, byte[] arr2) {
		if(arr1 == null && arr2 == null) return true;
		if(arr1 == null && arr2 != null) return false;
		if(arr1 != null && arr2 == null) return false;
		if(arr1.length != arr2.length) return false;
		for(int n = 0; n < arr1.length; ++n) {
			if(arr1[n] != arr2[n]) return false;
		}
		return true;
	}

	/**
	 * Folds raw codes: 0x04, 0x07, 0x08 and 0x09 become 0x03, and 0x0e becomes 0x0a. Every other
	 * value, including unlisted ones, comes back unchanged. Example: 0x08 gives 0x03 and 0x05
	 * gives 0x05.
	 */
	public static int normalizeDeviceCode(int deviceType) {
		int code;
		if(deviceType == 0) {
			code = 0;
		} else if(deviceType == 0x02) {
			code = 0x02;
		} else if(deviceType != 0x03 && deviceType != 0x04 && deviceType != 0x09 && deviceType != 0x08 && deviceType != 0x07) {
			if(deviceType == 0x05) {
				code = 0x05;
			} else if(deviceType == 0x06) {
				code = 0x06;
			} else if(deviceType == 0x0a || deviceType == 0x0e) {
				code = 0x0a;
			} else if(deviceType == 0x11) {
				code = 0x11;
			} else if(deviceType == 0x10) {
				code = 0x10;
			} else {
				code = deviceType;
			}
		} else {
			code = 0x03;
		}
		return code;
	}

	/**
	 * Never returns null: on a short file or an I/O error it returns the object with only the
	 * fields read so far filled in.
	 */
	public static LinkPlayerStatus parseLinkFile(String path) {
		SystemUtils.Logger.debug("rekordbox", "FetchLinkEvent.analyze start. path:" + path);

		LinkPlayerStatus retObj = new LinkPlayerStatus();
		PlayerStatus player = null;

		ArrayList<PlayerStatus> players = new ArrayList<PlayerStatus>();
		ArrayList<Byte> strTmp = new ArrayList<Byte>();
		PushbackInputStream bis = null;

		File file = new File(path);
		long size = file.length();
		// A small file only logs a warning; the reads below still run and stop at the first short
		// read.
		if(size < 44) {
			SystemUtils.Logger.warn("rekordbox", "FetchLinkEvent file size is too small:" + size);
		} else {
			SystemUtils.Logger.debug("rekordbox", "FetchLinkEvent file size:" + size);
		}

		try {
			bis = new PushbackInputStream(new FileInputStream(file), 1024);
			
			//**********************************************************************************************
			//* PlayerStatusの取得
			//**********************************************************************************************
			// Ready判定
			if(bis.skip(34) < 34) {
				bis.close();
				return retObj;
			}
			byte[] readyBuf = new byte[4];
			if(bis.read(readyBuf) < 4) {
				bis.close();
				return retObj;
			}
			ByteBuffer readyByteBuf = ByteBuffer.wrap(readyBuf);
			readyByteBuf.order(ByteOrder.LITTLE_ENDIAN);
			int part = readyByteBuf.getInt();
			if(part == 1) {
				retObj.ready = true;
			} else {
				retObj.ready = false;
			}
			// 有線接続のデバイス番号
			if(bis.skip(14) < 14) {
				bis.close();
				return retObj;
			}
			byte[] buf = new byte[4];
			if(bis.read(buf) < 4) {
				bis.close();				
				return retObj;
			}
			ByteBuffer byte_buf = ByteBuffer.wrap(buf);
			byte_buf.order(ByteOrder.LITTLE_ENDIAN);
			retObj.wiredPlayerNo = byte_buf.getInt();
			// Wired numbers 1–4 and 11–12 pick an initial deviceType; the name section further
			// down may still overwrite it.
			if(retObj.wiredPlayerNo == 1 || retObj.wiredPlayerNo == 2 || retObj.wiredPlayerNo == 3 || retObj.wiredPlayerNo == 4) {
				retObj.deviceType = DeviceType.CDJ_2000NXS;
			} else if(retObj.wiredPlayerNo == 11 || retObj.wiredPlayerNo == 12) {
				retObj.deviceType = DeviceType.XDJ_RX;
			}
			// スレーブ・マスター判定
			if(bis.skip(15) < 15) {
				bis.close();
				return retObj;
			}
			byte[] typeBuf = new byte[2];
			if(bis.read(typeBuf) < 2) {
				bis.close();
				return retObj;
			}
			ByteBuffer typeByteBuf = ByteBuffer.wrap(typeBuf);
			typeByteBuf.order(ByteOrder.LITTLE_ENDIAN);
			char type = typeByteBuf.getChar();
			byte[] flgBuf = new byte[2];
			if(bis.read(flgBuf) < 2) {
				bis.close();
				return retObj;
			}
			ByteBuffer flgByteBuf = ByteBuffer.wrap(flgBuf);
			flgByteBuf.order(ByteOrder.LITTLE_ENDIAN);
			char flgFlow = flgByteBuf.getChar();
			// Code 0 maps to 2 and code 1 maps to 1; any other code leaves 0, so no record is
			// marked master.
			int master = 0;
			if(flgFlow == 0) {
				master = 2;
			} else if(flgFlow == 1) {
				master = 1;
			}
			// PlayerStatusの取得
			if(bis.skip(9) < 9) {
				bis.close();
				return retObj;
			}
			int count = 0;
			// Four records by default. Only wired numbers 11 or 12 can set one of these types this
			// early, which limits the loop to two records.
			int numPlayer = 4;
			if(
				DeviceType.XDJ_RX.equals(retObj.deviceType) ||
				DeviceType.XDJ_RX2.equals(retObj.deviceType) ||
				DeviceType.XDJ_RR.equals(retObj.deviceType)
			) {
				numPlayer = 2;
			}
			// Each record is 89 bytes: 6 tag, 4 device type, 14 skipped, 4 player number, 13
			// skipped, 4 music-id bytes, 4 track id, 12 skipped, 4 lock, 13 skipped, 4 sync and 7
			// trailing. A short read before the add drops the record.
			while(true) {
				byte[] playerStatusTitle = new byte[9];
				if(bis.read(playerStatusTitle) < 9) {
					break;
				}
				// Both branches push the 9 bytes back, so this is only a peek. On the product tag
				// the stream stays positioned for the name section to read it.
				if(isProductTag(playerStatusTitle)) {
					bis.unread(playerStatusTitle);
					break;
				} else {
					bis.unread(playerStatusTitle);
				}

				byte[] playerStatusSeparator = new byte[6];
				if(bis.read(playerStatusSeparator) < 6) {
					break;
				}
				// A non-marker ends the loop, and the six bytes are pushed back so the name
				// section reads from the same place.
				if(!isModeTag(playerStatusSeparator)) {
					bis.unread(playerStatusSeparator);
					break;
				}

				player = new PlayerStatus(-1);
				// デバイス種別
				byte[] deviceTypeBuf = new byte[4];
				if(bis.read(deviceTypeBuf) < 4) {
					break;
				}
				ByteBuffer deviceTypeByteBuf = ByteBuffer.wrap(deviceTypeBuf);
				deviceTypeByteBuf.order(ByteOrder.LITTLE_ENDIAN);
				int deviceType = deviceTypeByteBuf.getInt();
				deviceType = normalizeDeviceCode(deviceType);
				player.state = deviceType;

				// プレイヤー番号
				if(bis.skip(14) < 14) {
					break;
				}
				byte[] playerNoBuf = new byte[4];
				if(bis.read(playerNoBuf) < 4) {
					break;
				}
				ByteBuffer playerNoByteBuf = ByteBuffer.wrap(playerNoBuf);
				playerNoByteBuf.order(ByteOrder.LITTLE_ENDIAN);
				player.playerNo = playerNoByteBuf.getInt();
				// Only the record whose number equals the header's player number gets the master
				// code; all others get 0. Example: header player 2 with code 1 gives player 2
				// master 1.
				if(player.playerNo == type) {
					player.master = master;
				} else {
					player.master = 0;
				}

				// 曲ID
				if(bis.skip(13) < 13) {
					break;
				}
				byte[] musicidBuf = new byte[4];
				if(bis.read(musicidBuf) < 4) {
					break;
				}
				// The first four music-id bytes are kept as separate bytes. The next four form the
				// little-endian track id.
				player.musicId.deviceId = musicidBuf[0];
				player.musicId.slotId = musicidBuf[1];
				player.musicId.trackType = musicidBuf[2];
				player.musicId.rsv = musicidBuf[3];
				byte[] musicidBuf2 = new byte[4];
				if(bis.read(musicidBuf2) < 4) {
					break;
				}
				ByteBuffer musicidByteBuf2 = ByteBuffer.wrap(musicidBuf2);
				musicidByteBuf2.order(ByteOrder.LITTLE_ENDIAN);
				player.musicId.trackId = musicidByteBuf2.getInt();
				
				// ロックフラグ
				if(bis.skip(12) < 12) {
					break;
				}
				byte[] lockBuf = new byte[4];
				if(bis.read(lockBuf) < 4) {
					break;
				}
				ByteBuffer lockByteBuf = ByteBuffer.wrap(lockBuf);
				lockByteBuf.order(ByteOrder.LITTLE_ENDIAN);
				if(lockByteBuf.getInt() == 0) {
					player.loadLock = false;
				} else {
					player.loadLock = true;
				}
				// シンクフラグ
				if(bis.skip(13) < 13) {
					break;
				}
				byte[] syncBuf = new byte[4];
				if(bis.read(syncBuf) < 4) {
					break;
				}
				ByteBuffer syncByteBuf = ByteBuffer.wrap(syncBuf);
				syncByteBuf.order(ByteOrder.LITTLE_ENDIAN);
				if(syncByteBuf.getInt() == 0) {
					player.sync = false;
				} else {
					player.sync = true;
				}
				// 接続フラグ
				player.connected = true;
				
				// The record is kept before the trailing 7-byte skip, so a file ending inside that
				// padding still keeps it.
				players.add(player);
				if(bis.skip(7) < 7) {
					break;
				}
				if(++count >= numPlayer) {
					break;
				}
			}
					
			//**********************************************************************************************
			//* ProductDataの取得
			//**********************************************************************************************
			byte[] productDataTitle = new byte[9];
			// Fewer than 9 bytes or a different tag skip name matching and go straight to
			// placement. The labelled break does the same when the file ends inside the name.
			productSection: if(bis.read(productDataTitle) == 9) {
				if (isProductTag(productDataTitle)) {
					while (true) {
						byte[] buffer = new byte[1];
						if (bis.read(buffer) < 1) {
							// If the file ends before the end tag, the name is never matched, but
							// the players collected so far are still placed.
							bis.close();
							break productSection;
						}
						// On the end tag's first byte, the next nine bytes are compared with the
						// rest of the tag. On a mismatch they are added to the name bytes and
						// scanning continues.
						if (LinkFileParser.PRODUCT_END_TAG[0] == buffer[0]) {
							buffer = new byte[9];
							if (bis.read(buffer) < 9) {
								bis.close();
								break productSection;
							}

							boolean isProductEndTag = true;
							for (int i = 0; i < buffer.length; i++) {
								if (buffer[i] != LinkFileParser.PRODUCT_END_TAG[i + 1]) {
									isProductEndTag = false;
									break;
								}
							}
							if (isProductEndTag) {
								break;
							}
							for (int i = 0; i < buffer.length; i++) {
								strTmp.add(buffer[i]);
							}
						} else {
							strTmp.add(buffer[0]);
						}
					}
			
					byte[] strBuf = new byte[strTmp.size()];
					for (int i = 0; i < strTmp.size(); i++) {
						strBuf[i] = strTmp.get(i);
					}
					String strDeviceName = null;
					try {
						// Case is ignored. A name matching none of the three literals, or an
						// exception, keeps the deviceType chosen from the wired number.
						strDeviceName = new String(strBuf, "ASCII");
						if ("XDJ-RX2".equalsIgnoreCase(strDeviceName)) {
							retObj.deviceType = DeviceType.XDJ_RX2;
						} else if ("XDJ-RR".equalsIgnoreCase(strDeviceName)) {
							retObj.deviceType = DeviceType.XDJ_RR;
						} else if ("XDJ-XZ".equalsIgnoreCase(strDeviceName)) {
							retObj.deviceType = DeviceType.XDJ_XZ;
						}
					} catch (Exception e) {
					}
				}
			}
		} catch(FileNotFoundException e) {
			e.printStackTrace();
			SystemUtils.Logger.error("rekordbox", "FetchLinkEvent.analyze FileNotFoundException");
			SystemUtils.Logger.errorWithStack("rekordbox", e);
			// Returning here skips placement, so players parsed before the error are not copied
			// into retObj.
			return retObj;
		} catch(IOException e) {
			SystemUtils.Logger.error("rekordbox", "FetchLinkEvent.analyze IOException");
			SystemUtils.Logger.errorWithStack("rekordbox", e);
			return retObj;
		} finally {
			if(bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					SystemUtils.Logger.errorWithStack("rekordbox", e);
				}
			}
		}
		
		// Placement uses the final deviceType, so a name from the product section decides between
		// xdjs slots and setCdj.
		if(players.size() > 0) {
			for(int i = 0; i < players.size(); i++) {
				player = players.get(i);
				// For these three types, player numbers 11 and 12 fill xdjs[0] and xdjs[1].
				// Records with other numbers fill no slot but are still counted.
				if(DeviceType.XDJ_RX.equals(retObj.deviceType) || DeviceType.XDJ_RX2.equals(retObj.deviceType) || DeviceType.XDJ_RR.equals(retObj.deviceType)) {
					if(player.playerNo == 0x0b) {
						retObj.xdjs[0] = player;
					} else if(player.playerNo == 0x0c) {
						retObj.xdjs[1] = player;
					}
				} else {
					retObj.setCdj(player);
				}
				if(player.connected) {
					++retObj.playerNum;
				}
				SystemUtils.Logger.debug("rekordbox",
					"FetchLinkEvent.analyze playerno:" + player.playerNo +
					" state:" + player.state +
					" sync:" + player.sync + " master:" + player.master);
			}
		}
		SystemUtils.Logger.debug("rekordbox",
			"FetchLinkEvent.analyze end. playerNum:" + retObj.playerNum +
			" wiredPlayerNo:" + retObj.wiredPlayerNo + " ready:" + retObj.ready);
		return retObj;
	}
}
