/*
 * Maps which values 0 to 5 from the six-entry menu built by ListController.showTagListMenu onto
 * owner actions for the stored row index. The cases follow that menu's label order.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

/**
 * リスト表示時にタグリストメインの選択項目のメニュー表示を行うコールバッククラス。
 */
class TagListMenuCallback implements AlertDialogFragment.AlertListener {
	
	private final ListController owner;
	
	TagListMenuCallback(ListController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(String id, Bundle args, int which, boolean checked) {
		// A Bundle without an index is ignored.
		if (!args.containsKey("index"))
			return;
		
		int index = args.getInt("index");
		switch (which) {
		case 0:
			// LOAD INFO TAG/REMOVE
			owner.playTrack(index);
			break;
			
		case 1:
			// ITEM READ
			owner.notifyStart(index);
			break;
			
		case 2:
			// タグリスト内の項目は常にタグ付き
			owner.startLoadThread(index, true);
			break;
			
		case 3:{
			// ADD/REMOVE FROM HISTORY
			boolean played = args.containsKey("played") ? args.getBoolean("played") : false;
			if (played) {
				// HISTORY REMOVE
				owner.showDeleteTrackFromHistoryDialog(index);
			} else {
				// HISTORY ADD
				owner.loadAlbumInBackground(index);
			}
		}	break;
		
		case 4:
			// PLAYLISTとして保存
			owner.showSavePlaylistDialog(index);
			break;
		
		case 5:
			// TAG Listの消去
			owner.showClearAllDialog(index);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onCancelled(String id, Bundle args) {
		
	}
}
