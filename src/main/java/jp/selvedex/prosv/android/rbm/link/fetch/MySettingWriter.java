/*
 * Writes a command file carrying a player's settings blob: the version, the my-setting command
 * marker, the player number, then the raw settings bytes inside the Data tags. The target file is
 * overwritten. Success or failure comes back as a boolean, with failures logged.
 */
package jp.selvedex.prosv.android.rbm.link.fetch;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.system.SystemUtils.Logger;
import jp.selvedex.prosv.android.rbm.nativeio.RbmWiredLinkType;

public class MySettingWriter {

	public static boolean updateMySetting(String filepath, int playerNo, byte[] mysetting) {
		
		// A null blob returns false before the file is opened, so an existing file at filepath
		// stays untouched. An empty array passes this check and yields Data tags with nothing
		// between them.
		if (mysetting == null) {
			return false;
		}
		
		File file = new File(filepath);
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file, false));	// false = 上書き/true = 追記

			// バージョン情報 
			bos.write(RbmWiredLinkType.FileFormat.Version.openTag);
			bos.write(RbmWiredLinkType.FileFormat.Version.version100);
			bos.write(RbmWiredLinkType.FileFormat.Version.closeTag);
			
			// MySetting情報 
			bos.write(RbmWiredLinkType.FileFormat.Command.openTag);
			bos.write(RbmWiredLinkType.FileFormat.NotifyMySetting.marker);
			bos.write(RbmWiredLinkType.FileFormat.Command.closeTag);

			// プレーヤー番号
			bos.write(RbmWiredLinkType.FileFormat.PlayerNo.openTag);
			bos.write(RbmWiredLinkType.intToByteArray(playerNo, false));
			bos.write(RbmWiredLinkType.FileFormat.PlayerNo.closeTag);
			
			// データ 
			bos.write(RbmWiredLinkType.FileFormat.Data.openTag);
			// The blob is copied verbatim with no length prefix, so the Data close tag is the only
			// end marker written for it.
			bos.write(mysetting);	// MySettingのbyteArray
			bos.write(RbmWiredLinkType.FileFormat.Data.closeTag);
			
			// 作成したデータを出力
			bos.flush();
			bos.close();

			return true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Logger.error("rekordbox", "NotifyMySetting.updataMySetting FileNotFoundException");
		} catch (IOException e) {
			e.printStackTrace();
			Logger.error("rekordbox", "NotifyMySetting.updataMySetting IOException");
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
