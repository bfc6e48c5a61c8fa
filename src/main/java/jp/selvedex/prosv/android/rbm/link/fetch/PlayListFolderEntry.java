package jp.selvedex.prosv.android.rbm.link.fetch;

import java.util.ArrayList;

/**
 * One entry of a playlist command file: what is done (1 add, 2 delete) to which playlist or
 * folder, with its name and, for a playlist, its track ids. -1 marks a value left out.
 */
public class PlayListFolderEntry {
	public int action;
	public int folderFlag;
	public int playListId;
	public int parentId;
	public String name;
	public ArrayList<Integer> contentIds;

	public PlayListFolderEntry() {
		action = -1;
		folderFlag = -1;
		playListId = -1;
		parentId = -1;
		name = "";
		contentIds = null;
	}
}
