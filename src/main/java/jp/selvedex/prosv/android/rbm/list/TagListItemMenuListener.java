package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

/**
 * Entry indices must match the ten entries built in showTagListItemMenu.
 */
class TagListItemMenuListener implements AlertDialogFragment.AlertListener {

	final ListPlayerMenu owner;

	TagListItemMenuListener(ListPlayerMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onCancelled(String tag, Bundle payload) {
	}

	@Override
	public void onClick(String tag, Bundle payload, int which, boolean checked) {
		// A payload without an index is ignored.
		if (!payload.containsKey("index"))
			return;

		int index = payload.getInt("index");
		switch (which) {
		case 0:	// Load to Player
			owner.playTrack(index);
			break;
		case 1:	// Playing Info
			owner.notifyStart(index);
			break;
		case 2:	// Remote Control
			owner.notifyEnd(index);
			break;
		case 3:	// Remove from Tag List
			// Every entry in a tag list is treated as tagged, so this always removes.
			owner.startLoadThread(index, true);
			break;
		case 4:	// Remove from/Add to History
			// A missing played flag counts as false, which takes the add branch.
			boolean played4 = false;
			if (payload.containsKey("played"))
				played4 = payload.getBoolean("played");
			if (played4)
				owner.showDeleteTrackFromHistoryDialog(index);
			else owner.loadAlbumInBackground(index);
			break;
		case 5: // Analize Track
			owner.loadInBackground(index);
			break;
		case 6: // Detect Key
			owner.refreshInBackground(index);
			break;
		case 7:	// Remove from RBM
			owner.showRemoveTrackDialog(index);
			break;
		case 8:	// Save as Playlist
			owner.showSavePlaylistDialog(index);
			break;
		case 9:	// Clear Tag List
			owner.showClearAllDialog(index);
			break;
		}
	}

}
