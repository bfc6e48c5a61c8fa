/*
 * Serializes playlist and folder changes into a tagged command file. The two convenience methods
 * each build a single PlayListFolderEntry and hand it to savePlayList: one deletes a playlist or
 * folder, the other creates a playlist from the tag list under a given name. savePlayList writes a
 * header of version, playlist command marker and entry count, then six tagged fields per entry.
 * Results come back as booleans, and savePlayList prints I/O failures rather than logging them
 * through Logger, returning false.
 */
package jp.selvedex.prosv.android.rbm.link.fetch;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.system.SystemUtils.Logger;
import jp.selvedex.prosv.android.rbm.nativeio.RbmWiredLinkType;

public class PlayListWriter {    

	/**
	 * プレイリスト、フォルダ削除 
	 * 
	 * @param filepath ファイルパス 
	 * @param playlistid プレイリストID 
	 * @param parentid 親ID 
	 * @param folder true： フォルダ削除, false： プレイリスト削除
	 */
	public static boolean deletePlayListFolder(String filepath, int playlistid, int parentid, boolean folder) {

		Logger.debug("rekordbox", "NotifyPlayList.deletePlayListFolder path:" + filepath 
				+ " playlistid:" + String.valueOf(playlistid) + " parentid:" + String.valueOf(parentid) + " folder:" + String.valueOf(folder));

		// A null or empty path returns false without touching any file, though the debug line
		// above has already run.
		if (filepath == null || filepath.length() <= 0 || filepath.equalsIgnoreCase("")) {
			return false;
		}
		
		ArrayList<PlayListFolderEntry> plElist = new ArrayList<PlayListFolderEntry>();
        PlayListFolderEntry tagplElist = new PlayListFolderEntry();
	    // With an empty name and null contentIds, savePlayList writes empty Name and Data pairs,
	    // so only mode, attribute, ID and parent ID carry values.
	    tagplElist.action = 2;	// 2 =  delete
	    tagplElist.folderFlag = folder ? 1 :0;	// 0： プレイリスト、 1： フォルダ
	    tagplElist.playListId = playlistid;
	    tagplElist.parentId = parentid;
	    tagplElist.name = "";
	    tagplElist.contentIds = null;
	    plElist.add(tagplElist);

		return savePlayList(filepath, plElist);
	}
	
	/**
	 * タグリスト保存 
	 * 
	 * @param filepath ファイルパス 
	 * @param tagplaylistname タグリスト名 
	 */
	public static boolean saveTagListAsPlayList(String filepath, String tagplaylistname) {
		
		Logger.debug("rekordbox", "NotifyPlayList.saveTagListAsPlayList path:" + filepath + " name:" + tagplaylistname);
		
		if (filepath == null || filepath.length() <= 0 || filepath.equalsIgnoreCase("")) {
			return false;
		}
		// A null or empty name is refused here, so a saved playlist never reaches savePlayList
		// with an empty Name pair.
		if (tagplaylistname == null || tagplaylistname.length() <= 0 || tagplaylistname.equalsIgnoreCase("")) {
			return false;
		}

        ArrayList<PlayListFolderEntry> plElist = new ArrayList<PlayListFolderEntry>();
        PlayListFolderEntry tagplElist = new PlayListFolderEntry();
	    tagplElist.action = 1;
	    tagplElist.folderFlag = 0;	// 0： プレイリスト、 1： フォルダ
	    // The -1 IDs make savePlayList emit ID and ParentID as bare tag pairs. For example, the
	    // name "Set" yields Mode 1, Attribute 0, empty ID and ParentID, the encoded name, and an
	    // empty Data pair.
	    tagplElist.playListId = -1;
	    tagplElist.parentId = -1;
	    tagplElist.name = tagplaylistname;
	    tagplElist.contentIds = null;
	    plElist.add(tagplElist);

	    return savePlayList(filepath, plElist);
	}

	
	/**
	 * filepath is not checked here, so a null path throws NullPointerException from new File. A
	 * null or empty list returns false before the file is opened.
	 */
	public static boolean savePlayList(String filepath, ArrayList<PlayListFolderEntry> PlayListFolderEntrylist) {

		if (PlayListFolderEntrylist == null || PlayListFolderEntrylist.size() <= 0) {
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
			
			// PlayList 
			bos.write(RbmWiredLinkType.FileFormat.Command.openTag);
			bos.write(RbmWiredLinkType.FileFormat.NotifyPlayList.marker);
			bos.write(RbmWiredLinkType.FileFormat.Command.closeTag);

			// リスト数 
			bos.write(RbmWiredLinkType.FileFormat.Total.openTag);
			// The count is the list size, and the loop below writes one block per element, so the
			// two always match.
			bos.write(RbmWiredLinkType.intToByteArray(PlayListFolderEntrylist.size(), false));
			bos.write(RbmWiredLinkType.FileFormat.Total.closeTag);

			for (int i = 0; i < PlayListFolderEntrylist.size(); i++) {
                PlayListFolderEntry pl = PlayListFolderEntrylist.get(i);

        		// モード 
                bos.write(RbmWiredLinkType.FileFormat.Mode.openTag);
                // -1 in action, folderFlag, playListId or parentId writes only the marker pair, so
                // -1 itself can never be sent as a value.
                if (pl.action != -1) {
	                bos.write(RbmWiredLinkType.intToByteArray(pl.action, false));
                }
                bos.write(RbmWiredLinkType.FileFormat.Mode.closeTag);
                
        		// アトリビュート 
                bos.write(RbmWiredLinkType.FileFormat.Attribute.openTag);
                if (pl.folderFlag != -1) {
                	bos.write(RbmWiredLinkType.intToByteArray(pl.folderFlag, false));
                }
                bos.write(RbmWiredLinkType.FileFormat.Attribute.closeTag);
                
        		// ID 
                bos.write(RbmWiredLinkType.FileFormat.ID.openTag);
                if (pl.playListId != -1) {
	                bos.write(RbmWiredLinkType.intToByteArray(pl.playListId, false));
                }
                bos.write(RbmWiredLinkType.FileFormat.ID.closeTag);
                
        		// 親ID  
                bos.write(RbmWiredLinkType.FileFormat.ParentID.openTag);
                if (pl.parentId != -1) {
	                bos.write(RbmWiredLinkType.intToByteArray(pl.parentId, false));
                }
                bos.write(RbmWiredLinkType.FileFormat.ParentID.closeTag);
                
        		// プレイリスト名 
                bos.write(RbmWiredLinkType.FileFormat.Name.openTag);
                // A null or empty name leaves the Name pair empty. Otherwise the name is encoded
                // as UTF-16 little-endian without a byte order mark, two bytes per BMP character,
                // so "Set" becomes six bytes.
                if (pl.name != null && pl.name.length() > 0 && !pl.name.equalsIgnoreCase("")) {
	                bos.write(pl.name.getBytes("UnicodeLittleUnmarked"));
                }
                bos.write(RbmWiredLinkType.FileFormat.Name.closeTag);
                
        		// 楽曲ID  
                bos.write(RbmWiredLinkType.FileFormat.Data.openTag);
                // Content IDs are written back to back, with no count or separator inside Data. A
                // null element in contentIds throws NullPointerException, which is not caught
                // here.
                if (pl.contentIds != null && pl.contentIds.size() > 0) {
	                for (int j = 0; j < pl.contentIds.size(); j++){
	                	bos.write(RbmWiredLinkType.intToByteArray(pl.contentIds.get(j).intValue(), false));
	                }
                }
                bos.write(RbmWiredLinkType.FileFormat.Data.closeTag);

			}
			
			// 作成したデータを出力
			bos.flush();
			bos.close();

			return true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// This closes the stream when a write fails; on success it runs after the explicit
			// close above.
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
