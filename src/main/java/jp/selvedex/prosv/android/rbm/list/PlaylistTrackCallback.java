/*
 * Maps which values 0 to 6 from a PlayListScreen track menu onto owner actions for the stored row
 * index. The optional tagged and played flags choose between paired actions.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

/**
 * トラックリスト表示時に使用するコールバック。
 */
class PlaylistTrackCallback implements AlertDialogFragment.AlertListener {
	
	private final PlayListScreen owner;
	
	PlaylistTrackCallback(PlayListScreen owner) {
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
			// A missing tagged key counts as false.
			boolean tagged = args.containsKey("tagged") ? args.getBoolean("tagged") : false;
			owner.startLoadThread(index, tagged);
		}	break;
			
		case 3:{
			// True chooses removal. False or absent takes the add path, so a menu that stores no
			// played flag always adds.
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
			
		default:
			break;
		}
	}
	
	@Override
	public void onCancelled(String id, Bundle args) {
		// Do Something
	}
}
