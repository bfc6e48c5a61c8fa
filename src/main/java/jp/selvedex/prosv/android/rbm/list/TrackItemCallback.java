/*
 * Handles a one-entry menu on any BaseListFragment: choice 0 opens the artist removal dialog for
 * the position in "index"; other choices and arguments without "index" do nothing.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class TrackItemCallback implements AlertDialogFragment.AlertListener {

	final BaseListFragment screen;
	
	TrackItemCallback(BaseListFragment s) {
		screen = s;
	}

	public void onClick(String tag, Bundle params, int id, boolean isChecked) {
		if (params.containsKey("index") == false) {
			return;
		}
		
		final int index = params.getInt("index");

		switch (id) {

		case 0:
			screen.showRemoveArtistDialog(index);
			break;

		default:
			break;
		}
	}

	public void onCancelled(String tag, Bundle params) {
		// do nothing
	}
}
