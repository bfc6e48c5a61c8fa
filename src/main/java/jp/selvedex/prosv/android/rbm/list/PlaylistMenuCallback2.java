/*
 * Handles a two-choice playlist dialog for TrackListScreen2: choice 0 opens the save-playlist
 * dialog and choice 1 the clear-all dialog, both for the bundled index.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class PlaylistMenuCallback2 implements AlertDialogFragment.AlertListener {

	final TrackListScreen2 playlistPanel;

	PlaylistMenuCallback2(TrackListScreen2 panel) {
		playlistPanel = panel;
	}

	@Override
	public void onCancelled(String tag, Bundle bundle) {

	}

	@Override
	public void onClick(String tag, Bundle bundle, int which, boolean checked) {
		// Without a stored index there is nothing to act on, so any choice is ignored.
		if (!bundle.containsKey("index")) {
			return;
		}
		int index = bundle.getInt("index");
		switch (which) {
		case 0:
			playlistPanel.showSavePlaylistDialog(index);
			break;
		case 1:
			playlistPanel.showClearAllDialog(index);
			break;
		default:
		}
	}
}
