/*
 * Handles a one-choice dialog for TrackListScreen2: choice 0 opens the clear-all dialog for the
 * bundled index. A missing index, or any other choice, is ignored.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class SimpleMenuCallback implements AlertDialogFragment.AlertListener {

	final TrackListScreen2 playlistPanel;

	SimpleMenuCallback(TrackListScreen2 panel) {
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
			playlistPanel.showClearAllDialog(index);
			break;
		default:
		}
	}
}
