/*
 * Maps the seven track menu choices of TrackListScreen2 to actions on the bundled row index. A
 * bundle without "index", or an unknown choice, does nothing.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class TrackOperationMenuCallback implements AlertDialogFragment.AlertListener {

	final TrackListScreen2 listPanel;

	TrackOperationMenuCallback(TrackListScreen2 panel) {
		listPanel = panel;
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
			listPanel.playTrack(index);
			break;
		case 1:
			listPanel.onPlayRequest(index);
			break;
		case 2:
			// A missing "tagged" counts as false when starting the load thread.
			boolean tagged = bundle.containsKey("tagged") ? bundle.getBoolean("tagged") : false;
			listPanel.startLoadThread(index, tagged);
			break;
		case 3:
			// Choice 3 acts on the stored history and content IDs rather than the index; a missing
			// key becomes -1 and is passed on unchanged.
			int content_id = bundle.containsKey("content_id") ? bundle.getInt("content_id") : -1;
			int history_id = bundle.containsKey("history_id") ? bundle.getInt("history_id") : -1;
			listPanel.showDeleteHistoryDialog(history_id, content_id);
			break;
		case 4:
			listPanel.loadInBackground(index);
			break;
		case 5:
			listPanel.refreshInBackground(index);
			break;
		case 6:
			listPanel.showRemoveTrackDialog(index);
			break;
		default:
		}
	}
}
