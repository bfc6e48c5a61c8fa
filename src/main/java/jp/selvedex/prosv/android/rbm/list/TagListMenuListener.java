/*
 * Handles the two-entry menu that showTagListPlayListMenu builds. Choice 0 opens the
 * save-as-playlist dialog and choice 1 opens the clear-all dialog, both for the payload's row
 * index. These positions must match that menu's string order.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class TagListMenuListener implements AlertDialogFragment.AlertListener {

	final ListPlayerMenu owner;

	TagListMenuListener(ListPlayerMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onCancelled(String tag, Bundle payload) {
	}

	@Override
	public void onClick(String tag, Bundle payload, int which, boolean checked) {
		if (!payload.containsKey("index"))
			return;

		int index = payload.getInt("index");
		switch (which) {
		case 0:	// Save as Playlist
			owner.showSavePlaylistDialog(index);
			break;
		case 1:	// Clear Tag List
			owner.showClearAllDialog(index);
			break;
		}
	}

}
