/*
 * Builds small tagged command files that ask for history changes. One method deletes a whole
 * history and the other removes one track from a history. Each opens the target path in overwrite
 * mode and writes a fixed sequence of open tag, value and close tag: version, command marker, mode
 * and history ID, with the track variant adding a content ID. Each reports success as a boolean
 * and logs failures rather than throwing them.
 */
package jp.selvedex.prosv.android.rbm.link.fetch;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.system.SystemUtils.Logger;
import jp.selvedex.prosv.android.rbm.nativeio.RbmWiredLinkType;

public class HistoryWriter {

	/**
	 * Returns true only after every field, the flush and the close succeed. An IOException at any
	 * step logs and returns false, leaving whatever bytes were already written, because opening
	 * the file truncated it.
	 */
	public static boolean deleteHistory(String filepath, int historyID) {

		File file = new File(filepath);
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file, false));	// false = 上書き/true = 追記

			// バージョン情報 
			bos.write(RbmWiredLinkType.FileFormat.Version.openTag);
			bos.write(RbmWiredLinkType.FileFormat.Version.version100);
			bos.write(RbmWiredLinkType.FileFormat.Version.closeTag);
			
			// History 
			bos.write(RbmWiredLinkType.FileFormat.Command.openTag);
			bos.write(RbmWiredLinkType.FileFormat.NotifyHistory.marker);
			bos.write(RbmWiredLinkType.FileFormat.Command.closeTag);

			// モード 
			bos.write(RbmWiredLinkType.FileFormat.Mode.openTag);
			// A delete-whole-history request is marked by the fixed mode value 2, converted the
			// same way as the ID fields.
			bos.write(RbmWiredLinkType.intToByteArray(2, false));
			bos.write(RbmWiredLinkType.FileFormat.Mode.closeTag);

			// ヒストリID 
			bos.write(RbmWiredLinkType.FileFormat.HistoryID.openTag);
			bos.write(RbmWiredLinkType.intToByteArray(historyID, false));
			bos.write(RbmWiredLinkType.FileFormat.HistoryID.closeTag);
			
			// 作成したデータを出力
			bos.flush();
			bos.close();

			return true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Logger.error("rekordbox", "NotifyHistory.delHistory FileNotFoundException");
		} catch (IOException e) {
			e.printStackTrace();
			Logger.error("rekordbox", "NotifyHistory.delHistory IOException");
		} finally {
			// This runs on every path: it closes the stream after a failed write, and runs again
			// after the explicit close on success.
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

	public static boolean deleteTrackFromHistory(String filepath, int playerNo ,int historyID ,int musicID) {

		File file = new File(filepath);
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file, false));	// false = 上書き/true = 追記

			// バージョン情報 
			bos.write(RbmWiredLinkType.FileFormat.Version.openTag);
			bos.write(RbmWiredLinkType.FileFormat.Version.version100);
			bos.write(RbmWiredLinkType.FileFormat.Version.closeTag);
			
			// History 
			bos.write(RbmWiredLinkType.FileFormat.Command.openTag);
			bos.write(RbmWiredLinkType.FileFormat.NotifyHistory.marker);
			bos.write(RbmWiredLinkType.FileFormat.Command.closeTag);

			// モード 
			bos.write(RbmWiredLinkType.FileFormat.Mode.openTag);
			// Here the Mode field is filled from playerNo instead of the constant 2 that
			// deleteHistory writes.
			bos.write(RbmWiredLinkType.intToByteArray(playerNo, false));
			bos.write(RbmWiredLinkType.FileFormat.Mode.closeTag);

			// ヒストリID 
			bos.write(RbmWiredLinkType.FileFormat.HistoryID.openTag);
			bos.write(RbmWiredLinkType.intToByteArray(historyID, false));
			bos.write(RbmWiredLinkType.FileFormat.HistoryID.closeTag);

			// コンテンツID
			bos.write(RbmWiredLinkType.FileFormat.ContentsID.openTag);
			// The content ID is the only field this method adds beyond deleteHistory's layout, and
			// it comes after the history ID.
			bos.write(RbmWiredLinkType.intToByteArray(musicID, false));
			bos.write(RbmWiredLinkType.FileFormat.ContentsID.closeTag);

			// 作成したデータを出力
			bos.flush();
			bos.close();

			return true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Logger.error("rekordbox", "NotifyHistory.delTrackFromHistory FileNotFoundException");
		} catch (IOException e) {
			e.printStackTrace();
			Logger.error("rekordbox", "NotifyHistory.delTrackFromHistory IOException");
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
