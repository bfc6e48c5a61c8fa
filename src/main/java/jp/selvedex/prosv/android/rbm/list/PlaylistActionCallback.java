/*
 * Maps which values 0 to 8 from a PlayListScreen menu onto owner actions for the row index stored
 * in the dialog arguments. Out-of-range values do nothing.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

/**
 * タグリストメイン使用のアラートコールバッククラス。
 */
class PlaylistActionCallback implements AlertDialogFragment.AlertListener {
	
	private final PlayListScreen owner;
	
	PlaylistActionCallback(PlayListScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(String id, Bundle args, int which, boolean checked) {
		// Every branch uses the index, so a Bundle lacking it is ignored for every which value.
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
			// 背面読込
			owner.loadInBackground(index);
			break;
		
		case 5:
			// 背面リロード
			owner.refreshInBackground(index);
			break;
			
		case 6:
			// 項目削除
			owner.showRemoveTrackDialog(index);
			break;
			
		case 7:
			// 再生リストの作成
			owner.showSavePlaylistDialog(index);
			break;
			
		case 8:
			// 再生リストの消去
			owner.showClearAllDialog(index);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onCancelled(String id, Bundle args) {
		// Do Something
	}
}
