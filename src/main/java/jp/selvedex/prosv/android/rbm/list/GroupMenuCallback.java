/*
 * Maps the eight choices of a TrackListScreen2 context dialog to panel actions on the row index
 * stored in the dialog bundle. A bundle without "index", or any other choice number, does nothing.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class GroupMenuCallback implements AlertDialogFragment.AlertListener {

	final TrackListScreen2 playlistPanel;

	GroupMenuCallback(TrackListScreen2 panel) {
		playlistPanel = panel;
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
			playlistPanel.playTrack(index);
			break;
		case 1:
			playlistPanel.onPlayRequest(index);
			break;
		case 2:
			// An absent "tagged" flag counts as untagged, so the load thread then starts with
			// false.
			boolean tagged = bundle.containsKey("tagged") ? bundle.getBoolean("tagged") : false;
			playlistPanel.startLoadThread(index, tagged);
			break;
		case 3:
			playlistPanel.loadInBackground(index);
			break;
		case 4:
			playlistPanel.refreshInBackground(index);
			break;
		case 5:
			playlistPanel.showRemoveTrackDialog(index);
			break;
		case 6:
			playlistPanel.showSavePlaylistDialog(index);
			break;
		case 7:
			playlistPanel.showClearAllDialog(index);
			break;
		default:
		}
	}
}
