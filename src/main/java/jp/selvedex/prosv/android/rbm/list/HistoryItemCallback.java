/*
 * Handles a one-entry history menu: choice 0 opens the delete-history dialog for the position in
 * "index"; any other choice, or arguments lacking "index", do nothing.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class HistoryItemCallback implements AlertDialogFragment.AlertListener {

	final TrackListScreen screen;
	
	HistoryItemCallback(TrackListScreen s) {
		screen = s;
	}
	
	public void onClick(String tag, Bundle params, int id, boolean isChecked) {
		if (params.containsKey("index") == false) {
			return;
		}
		
		final int index = params.getInt("index");
		
		switch (id) {

		case 0:
			screen.showDeleteHistoryDialog(index);
			break;

		default:
			break;
		}
	}
	
	public void onCancelled(String tag, Bundle params) {
		// do nothing
	}
}
