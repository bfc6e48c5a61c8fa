/*
 * Handles a three-entry track menu: choice 0 plays, 1 calls notifyStart, and 2 starts the load
 * thread with the "tagged" flag, all for the position in "index".
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class TagTrackMenuCallback implements AlertDialogFragment.AlertListener {

	final TrackListScreen screen;
	
	TagTrackMenuCallback(TrackListScreen s) {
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
			// A missing "tagged" key counts as false.
			boolean tagged = false;
			if (params.containsKey("tagged")) {
				tagged = params.getBoolean("tagged");
			}
			screen.startLoadThread(index, tagged);
			break;

		default:
			break;
		}
	}
	
	public void onCancelled(String tag, Bundle params) {
		// do nothing
	}
}
