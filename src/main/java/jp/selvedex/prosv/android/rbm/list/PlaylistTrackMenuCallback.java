/*
 * Turns a choice in a four-entry track menu into a TrackListScreen call for the position in
 * "index", and does nothing when that key is absent.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class PlaylistTrackMenuCallback implements AlertDialogFragment.AlertListener {

	final TrackListScreen screen;
	
	PlaylistTrackMenuCallback(TrackListScreen s) {
		screen = s;
	}

	public void onClick(String tag, Bundle params, int id, boolean isChecked) {
		if (params.containsKey("index") == false) {
			return;
		}
		
		final int index = params.getInt("index");

		switch (id) {

		case 0:
			screen.playTrack(index);
			break;

		case 1:
			screen.notifyStart(index);
			break;

		case 2:
			// Choice 2 passes the stored tag state, which counts as false when "tagged" is
			// missing.
			boolean tagged = false;
			if (params.containsKey("tagged")) {
				tagged = params.getBoolean("tagged");
			}
			screen.startLoadThread(index, tagged);
			break;

		case 3:
			// Choice 3 uses "played": true shows the delete-from-history dialog, while false or a
			// missing key loads the album in the background.
			boolean played = false;
			if (params.containsKey("played")) {
				played = params.getBoolean("played");
			}
			if (played) {
				screen.showDeleteTrackFromHistoryDialog(index);
			} else {
				screen.loadAlbumInBackground(index);
			}
			break;
			
		default:
			break;
		}
	}
	
	public void onCancelled(String tag, Bundle params) {
		// do nothing
	}
}
