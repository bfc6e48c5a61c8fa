/*
 * Reads a settings file in this order: it skips 37 bytes, reads a header and then a 32-byte player
 * block, plus a 40-byte extra block when the header count is 3 or more. After a successful parse,
 * each decoded byte is split into a flag (the high bit) and a number (the low seven bits) and
 * stored in the public parallel arrays. Callers run parseMySettingFile and read the public fields
 * only when it returns true. A false return leaves the arrays with their earlier contents, though
 * playerCount may already hold the new header value.
 */
package jp.selvedex.prosv.android.rbm.link.fetch;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.system.SystemUtils;

import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;

public class MySettingParser {
	//ファイルヘッダー
	private byte[] headerBytes = null;
	//プレイヤーフラグ
	private byte[] playerFlagBytes = null;
	//エクストラフラグ
	private byte[] extraFlagBytes = null;

	//プレイヤーのMYフラグ数
	public int playerCount = 0;

	//プレイヤーのフラグ
	public boolean[] playerFlags = null;
	//プレイヤーナンバー
	public int[] playerNos = null;
	//エクストラプレイヤーフラグ
	public boolean[] extraFlags = null;
	//エクストラプレイヤーナンバー
	public int[] extraNos = null;

	//エクストラ部の有無(MYフラグ数で判定)
	public boolean hasExtendedData() {
		return playerCount >= 3;
	}

	/**
	 * The arrays are allocated once at full size and later written in place. Entries a parse does
	 * not decode keep values from the constructor or an earlier parse.
	 */
	public MySettingParser() {
		headerBytes = new byte[RbmLinkType.valueThree.length];
		playerFlagBytes = new byte[32];
		extraFlagBytes = new byte[40];

		playerFlags = new boolean[32];
		playerNos = new int[32];
		
		extraFlags = new boolean[40];
		extraNos = new int[40];
	}

	//先頭1ビットが1の場合プレイヤーナンバーを後ろ7ビットで表す
	private int toPlayerNo(byte b) {
		// Keeps the low seven bits, giving 0–127. Example: 0x85 gives number 5 with the flag set,
		// and 0x05 gives number 5 with the flag clear.
		return (byte)(b & 0x7f) & 0xff;
	}

	//MYプレイヤーリスト判定
	private boolean isPlayerFlagSet(byte b) {
		// True for byte values 0x80–0xff, which are the negative Java bytes.
		return (byte)(b & 0x80) == (byte)0x80 ? true : false;
	}

	//MYエクストラ判定
	private boolean isExtraFlagSet(byte b) {
		// The same high-bit test, applied to bytes of the extra block.
		return (byte)(b & 0x80) == (byte)0x80 ? true : false;
	}

	//ファイル読み込み
	public boolean parseMySettingFile(String fileName) {
		SystemUtils.Logger.debug("rekordbox", "FetchMySetting.analyze start. path:" + fileName);

		File file = new File(fileName);
		BufferedInputStream bis = null;
		try{
			bis = new BufferedInputStream(new FileInputStream(file));

			//ファイルヘッダ分飛ばす
			if(bis.skip(37) < 37) {
				bis.close();
				return false;
			}
			//ファイルヘッダ読み込み
			headerBytes = new byte[RbmLinkType.valueThree.length];
			if(bis.read(headerBytes) < headerBytes.length) {
				bis.close();
				return false;
			}

			ByteBuffer buf = ByteBuffer.wrap(headerBytes);
			buf.order(ByteOrder.LITTLE_ENDIAN);
			playerCount = buf.getInt();

			//プレイヤーフラグ部分読み込み
			playerFlagBytes = new byte[32];
			if(bis.read(playerFlagBytes) < 32) {
				bis.close();
				return false;
			}

			//エクストラが有る場合読み込み
			if(hasExtendedData()) {
				extraFlagBytes = new byte[40];
				if(bis.read(extraFlagBytes) < 40) {
					bis.close();
					return false;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			SystemUtils.Logger.error("rekordbox", "FetchMySetting.analyze FileNotFoundException");
			return false;
		} catch(IOException e) {
			SystemUtils.Logger.error("rekordbox", "FetchMySetting.analyze IOException");
			return false;
		} finally {
			// A return in finally replaces the try's result, so a failed close reports false even
			// after a complete read.
			if(bis != null) {
				try {
					bis.close();
				} catch(IOException e) {
					e.printStackTrace();
					return false;
				}
			}
		}

		//プレイヤーリスト解析
		if(playerFlagBytes.length >= 32) {
			playerFlags[0] = isPlayerFlagSet(playerFlagBytes[0]);
			playerNos[0] = toPlayerNo(playerFlagBytes[0]);
			playerFlags[1] = isPlayerFlagSet(playerFlagBytes[1]);
			playerNos[1] = toPlayerNo(playerFlagBytes[1]);
			playerFlags[2] = isPlayerFlagSet(playerFlagBytes[2]);
			playerNos[2] = toPlayerNo(playerFlagBytes[2]);
			playerFlags[3] = isPlayerFlagSet(playerFlagBytes[3]);
			playerNos[3] = toPlayerNo(playerFlagBytes[3]);
			playerFlags[4] = isPlayerFlagSet(playerFlagBytes[4]);
			playerNos[4] = toPlayerNo(playerFlagBytes[4]);
			playerFlags[5] = isPlayerFlagSet(playerFlagBytes[5]);
			playerNos[5] = toPlayerNo(playerFlagBytes[5]);
			playerFlags[6] = isPlayerFlagSet(playerFlagBytes[6]);
			playerNos[6] = toPlayerNo(playerFlagBytes[6]);
			playerFlags[7] = isPlayerFlagSet(playerFlagBytes[7]);
			playerNos[7] = toPlayerNo(playerFlagBytes[7]);
			playerFlags[8] = isPlayerFlagSet(playerFlagBytes[8]);
			playerNos[8] = toPlayerNo(playerFlagBytes[8]);
			playerFlags[9] = isPlayerFlagSet(playerFlagBytes[9]);
			playerNos[9] = toPlayerNo(playerFlagBytes[9]);
			playerFlags[10] = isPlayerFlagSet(playerFlagBytes[10]);
			playerNos[10] = toPlayerNo(playerFlagBytes[10]);
			playerFlags[11] = isPlayerFlagSet(playerFlagBytes[11]);
			playerNos[11] = toPlayerNo(playerFlagBytes[11]);
			playerFlags[12] = isPlayerFlagSet(playerFlagBytes[12]);
			playerNos[12] = toPlayerNo(playerFlagBytes[12]);
			playerFlags[13] = isPlayerFlagSet(playerFlagBytes[13]);
			playerNos[13] = toPlayerNo(playerFlagBytes[13]);
			playerFlags[14] = isPlayerFlagSet(playerFlagBytes[14]);
			playerNos[14] = toPlayerNo(playerFlagBytes[14]);
			playerFlags[15] = isPlayerFlagSet(playerFlagBytes[15]);
			playerNos[15] = toPlayerNo(playerFlagBytes[15]);
			playerFlags[16] = isPlayerFlagSet(playerFlagBytes[16]);
			playerNos[16] = toPlayerNo(playerFlagBytes[16]);
			playerFlags[17] = isPlayerFlagSet(playerFlagBytes[17]);
			playerNos[17] = toPlayerNo(playerFlagBytes[17]);
			playerFlags[18] = isPlayerFlagSet(playerFlagBytes[18]);
			playerNos[18] = toPlayerNo(playerFlagBytes[18]);
			playerFlags[19] = isPlayerFlagSet(playerFlagBytes[19]);
			playerNos[19] = toPlayerNo(playerFlagBytes[19]);
			playerFlags[20] = isPlayerFlagSet(playerFlagBytes[20]);
			playerNos[20] = toPlayerNo(playerFlagBytes[20]);
			playerFlags[21] = isPlayerFlagSet(playerFlagBytes[21]);
			playerNos[21] = toPlayerNo(playerFlagBytes[21]);
			playerFlags[22] = isPlayerFlagSet(playerFlagBytes[22]);
			playerNos[22] = toPlayerNo(playerFlagBytes[22]);
			playerFlags[23] = isPlayerFlagSet(playerFlagBytes[23]);
			playerNos[23] = toPlayerNo(playerFlagBytes[23]);
			playerFlags[24] = isPlayerFlagSet(playerFlagBytes[24]);
			playerNos[24] = toPlayerNo(playerFlagBytes[24]);
			playerFlags[25] = isPlayerFlagSet(playerFlagBytes[25]);
			playerNos[25] = toPlayerNo(playerFlagBytes[25]);
			playerFlags[26] = isPlayerFlagSet(playerFlagBytes[26]);
			playerNos[26] = toPlayerNo(playerFlagBytes[26]);
			playerFlags[27] = isPlayerFlagSet(playerFlagBytes[27]);
			playerNos[27] = toPlayerNo(playerFlagBytes[27]);
			playerFlags[28] = isPlayerFlagSet(playerFlagBytes[28]);
			playerNos[28] = toPlayerNo(playerFlagBytes[28]);
			playerFlags[29] = isPlayerFlagSet(playerFlagBytes[29]);
			playerNos[29] = toPlayerNo(playerFlagBytes[29]);
		}

		//エクストラリスト解析
		if(hasExtendedData() && extraFlagBytes.length >= 40) {
			extraFlags[0] = isExtraFlagSet(extraFlagBytes[0]);
			extraNos[0] = toPlayerNo(extraFlagBytes[0]);

			extraFlags[1] = isExtraFlagSet(extraFlagBytes[1]);
			extraNos[1] = toPlayerNo(extraFlagBytes[1]);

			extraFlags[2] = isExtraFlagSet(extraFlagBytes[2]);
			extraNos[2] = toPlayerNo(extraFlagBytes[2]);

			extraFlags[3] = isExtraFlagSet(extraFlagBytes[3]);
			extraNos[3] = toPlayerNo(extraFlagBytes[3]);
		}

		SystemUtils.Logger.debug("rekordbox", "FetchMySetting.analyze end.");
		return true;
	}
}
