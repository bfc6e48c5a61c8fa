/*
 * Handles the one-entry menu that showTagListClearMenu builds: choice 0 opens the clear-all dialog
 * for the row index stored in the payload.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class ClearTagListMenuListener implements AlertDialogFragment.AlertListener {

	final ListPlayerMenu owner;

	ClearTagListMenuListener(ListPlayerMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onCancelled(String tag, Bundle payload) {
	}

	@Override
	public void onClick(String tag, Bundle payload, int which, boolean checked) {
		// A payload without an index is ignored.
		if (!payload.containsKey("index"))
			return;

		int index = payload.getInt("index");
		switch (which) {
		case 0:	// Clear Tag List
			owner.showClearAllDialog(index);
			break;
		}
	}

}
