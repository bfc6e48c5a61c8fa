/*
 * Handles a two-choice playlist dialog for TrackListScreen2: choice 0 opens the save dialog with
 * the bundled name, and choice 1 the delete-history dialog.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class PlaylistNameMenuCallback implements AlertDialogFragment.AlertListener {

	final TrackListScreen2 playlistPanel;

	PlaylistNameMenuCallback(TrackListScreen2 panel) {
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
			// A missing "playlist_name" becomes an empty string rather than null, so the save
			// dialog is always given a name string.
			String name = bundle.containsKey("playlist_name") ? bundle.getString("playlist_name") : "";
			playlistPanel.showSavePlaylistDialog(index, name);
			break;
		case 1:
			playlistPanel.showDeleteHistoryDialog(index);
			break;
		default:
		}
	}
}
