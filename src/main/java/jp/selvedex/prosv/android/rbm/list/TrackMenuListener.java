/*
 * Carries out a choice from the four-entry menu built by TrackListScreen.showTrackMenu, using the
 * bundled row index; a missing index or unknown choice does nothing.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class TrackMenuListener implements AlertDialogFragment.AlertListener {

	final TrackListScreen trackList;

	TrackMenuListener(TrackListScreen owner) {
		trackList = owner;
	}

	@Override
	public void onCancelled(String tag, Bundle bundle) {

	}

	@Override
	public void onClick(String tag, Bundle bundle, int which, boolean checked) {
		if (!bundle.containsKey("index")) {
			return;
		}
		int index = bundle.getInt("index");
		switch (which) {
		case 0:		
			trackList.playTrack(index);
			break;
		case 1:
			trackList.notifyStart(index);
			break;
		case 2:
			boolean tagged = bundle.containsKey("tagged") ? bundle.getBoolean("tagged") : false;
			trackList.startLoadThread(index, tagged);
			break;
		case 3:
			// Choice 3 offers removal from history when the row was played, and otherwise runs
			// loadAlbumInBackground. A missing "played" counts as not played.
			boolean removable = bundle.containsKey("played") ? bundle.getBoolean("played") : false;
			if (removable) {
				trackList.showDeleteTrackFromHistoryDialog(index);
			} else {
				trackList.loadAlbumInBackground(index);
			}
			break;
		default:
		}
	}
}
