/*
 * Handles the four-entry menu that ListController.showTrackMenu builds, mapping which 0 to 3 onto
 * owner actions for the stored row index. Larger values do nothing.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

/**
 * リスト表示時にトラックの選択項目のメニュー表示を行うコールバッククラス。
 */
class TrackMenuCallback implements AlertDialogFragment.AlertListener {
	
	private final ListController owner;
	
	TrackMenuCallback(ListController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(String id, Bundle args, int which, boolean checked) {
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
			
		case 2:{
			// tagged holds the item's selected flag from when the menu was built; absent means
			// false.
			boolean tagged = args.containsKey("tagged") ? args.getBoolean("tagged") : false;
			owner.startLoadThread(index, tagged);
		}	break;
			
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
			
		default: break;
		}
	}

	@Override
	public void onCancelled(String id, Bundle args) {
		// Do something
	}
}
