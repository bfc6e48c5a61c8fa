/*
 * Maps which values 0 to 6 from a PlayListScreen menu onto owner actions for the stored row index.
 * Optional tagged, content and history values are read from the arguments with fallbacks.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

/**
 * プレイリストメイン使用のアラートコールバッククラス。
 */
class PlaylistItemCallback implements AlertDialogFragment.AlertListener {
	
	private final PlayListScreen owner;
	
	PlaylistItemCallback(PlayListScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(String id, Bundle args, int which, boolean checked) {
		if (!args.containsKey("index"))
			return;
		
		int index = args.getInt("index");
		switch (which) {
		case 0:
			owner.playTrack(index);
			break;

		case 1:
			owner.notifyStart(index);
			break;
			
		case 2:{
			// A missing tagged key is passed as false.
			boolean tagged = args.containsKey("tagged") ? args.getBoolean("tagged") : false;
			owner.startLoadThread(index, tagged);
		}	break;
			
		case 3:{
			int musicId = args.containsKey("content_id") ? args.getInt("content_id") : -1;
			// Missing content and history ids default to -1.
			int historyId = args.containsKey("history_id") ? args.getInt("history_id") : -1;
			
			// カレント項目の履歴ID
			int currentId = args.containsKey("history_id_current") ? args.getInt("history_id_current") : -1;
			// Example: history 12 with current 12 takes the first branch. History 12 with current
			// 0 or 7 calls showDeleteHistoryDialog(12, musicId).
			if (currentId > 0 && currentId == historyId) {
				// 読込済みの履歴を削除
				owner.showDeleteTrackFromHistoryDialog(index);
			} else {
				// 履歴削除
				owner.showDeleteHistoryDialog(historyId, musicId);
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
			
		default:
			break;
		}
	}
	
	@Override
	public void onCancelled(String id, Bundle args) {
		// Do something
	}
}
