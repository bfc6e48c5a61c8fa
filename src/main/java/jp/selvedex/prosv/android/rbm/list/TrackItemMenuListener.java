/*
 * Maps a click in the eight-entry menu from showTrackItemMenu back to a ListPlayerMenu action. It
 * reads the row index and the tagged and played flags that the menu stored. The positions must
 * follow that menu's string order.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class TrackItemMenuListener implements AlertDialogFragment.AlertListener {

	final ListPlayerMenu owner;

	TrackItemMenuListener(ListPlayerMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onCancelled(String tag, Bundle payload) {
	}

	@Override
	public void onClick(String tag, Bundle payload, int which, boolean checked) {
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
		// The tagged flag is passed straight through and defaults to false if missing. The label
		// shown came from the same flag, so true means the menu offered removal.
		case 3:	// Remove from/Add to Tag List
			boolean tagged = false;
			if (payload.containsKey("tagged"))
				tagged = payload.getBoolean("tagged");
			owner.startLoadThread(index, tagged);
			break;
		// When played is true, the delete-from-history dialog opens. When it is false or missing,
		// loadAlbumInBackground is called instead, matching the add label the menu showed.
		case 4:	// Remove from/Add to History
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
		}
	}

}
