/*
 * Writes a one-shot command file that requests a track drop onto a player. The fields are the
 * version, the music-drop command marker, the target player number and the track ID, each wrapped
 * in its open and close tags in that order. The file at filepath is overwritten. The method
 * returns true once all bytes are flushed and closed, and logs and returns false if opening or
 * writing throws an IOException.
 */
package jp.selvedex.prosv.android.rbm.link.fetch;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.system.SystemUtils.Logger;
import jp.selvedex.prosv.android.rbm.nativeio.RbmWiredLinkType;

public class MusicDropWriter {
	
	public static boolean dropMusic(String filepath, int playerNo, int musicID) {

		File file = new File(filepath);
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file, false));	// false = 上書き/true = 追記

			// バージョン情報 
			bos.write(RbmWiredLinkType.FileFormat.Version.openTag);
			bos.write(RbmWiredLinkType.FileFormat.Version.version100);
			bos.write(RbmWiredLinkType.FileFormat.Version.closeTag);
			
			// MusicDrop 
			bos.write(RbmWiredLinkType.FileFormat.Command.openTag);
			bos.write(RbmWiredLinkType.FileFormat.NotifyMusicDrop.marker);
			bos.write(RbmWiredLinkType.FileFormat.Command.closeTag);
			
			// 出力先プレーヤ番号 
			bos.write(RbmWiredLinkType.FileFormat.PlayerNo.openTag);
			// playerNo and musicID are passed on unchecked, so no range check happens anywhere in
			// this method.
			bos.write(RbmWiredLinkType.intToByteArray(playerNo, false));
			bos.write(RbmWiredLinkType.FileFormat.PlayerNo.closeTag);
			
			// 出力する楽曲ID 
			bos.write(RbmWiredLinkType.FileFormat.MusicId.openTag);
			bos.write(RbmWiredLinkType.intToByteArray(musicID, false));
			bos.write(RbmWiredLinkType.FileFormat.MusicId.closeTag);
			
			// 作成したデータを出力
			bos.flush();
			bos.close();

			return true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Logger.error("rekordbox", "NotifyMusicDrop.drop FileNotFoundException");
		} catch (IOException e) {
			e.printStackTrace();
			Logger.error("rekordbox", "NotifyMusicDrop.drop IOException");
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return false;
	}
}
