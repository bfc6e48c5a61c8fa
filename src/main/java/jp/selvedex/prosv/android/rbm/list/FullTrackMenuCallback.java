/*
 * Maps a choice in a track context menu to a TrackListScreen action for the list position stored
 * under "index" in the dialog's arguments. A menu whose arguments lack that key does nothing, and
 * unknown choices are ignored.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class FullTrackMenuCallback implements AlertDialogFragment.AlertListener {

	final TrackListScreen screen;
	
	FullTrackMenuCallback(TrackListScreen s) {
		screen = s;
	}

	public void onClick(String tag, Bundle params, int id, boolean isChecked) {
		if (params.containsKey("index") == false) {
			return;
		}
		
		final int index = params.getInt("index");

		boolean played;
		
		switch (id) {
		case 0:
			screen.playTrack(index);
			break;

		case 1:
			screen.notifyStart(index);
			break;

		// Choice 2 always passes true as the tag flag instead of reading it from the arguments.
		case 2:
			screen.startLoadThread(index, true);
			break;

		// For choice 3 the optional "played" flag picks the action: true shows the
		// delete-from-history dialog, while false or a missing key loads the album in the
		// background.
		case 3:
			played = false;
			if (params.containsKey("played")) {
				played = params.getBoolean("played");
			}
			if (played) {
				screen.showDeleteTrackFromHistoryDialog(index);
			} else {
				screen.loadAlbumInBackground(index);
			}
			break;

		case 4:
			screen.showSavePlaylistDialog(index);
			break;

		case 5:
			screen.showClearAllDialog(index);
			break;

		default:
			break;
		}
	}

	public void onCancelled(String tag, Bundle params) {
		// do nothing
	}
}
