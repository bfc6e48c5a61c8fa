package jp.selvedex.prosv.android.rbm.list;

import android.content.DialogInterface;
import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class HistoryRemoveCallback implements AlertDialogFragment.AlertListener {
	final BaseListFragment screen;
	
	HistoryRemoveCallback(BaseListFragment screen) {
		this.screen = screen;
	}
	
	/**
	 * Callback with cancel
	 * @param tag String to discriminate dialogues
	 * @param extras Data for callback
	 */
	@Override public void onCancelled(String tag, Bundle extras) {
	}
	
	/**
	 * Callback with click
	 * @param tag String to discriminate dialogues
	 * @param extras Data for callback
	 * @param which which button clicked
	 * @param button the button in checkbox
	 */
	@Override public void onClick(String tag, Bundle extras, int which, boolean button) {
		// Only the positive button deletes; any other button does nothing.
		if (DialogInterface.BUTTON_POSITIVE != which) {
			return;
		}
		
		// Both ids must be present; there is no default.
		if (!extras.containsKey("history_id") || !extras.containsKey("content_id"))
			return;
		
		int historyId = extras.getInt("history_id");
		int contentId = extras.getInt("content_id");
		
		// The delete runs on a new thread so the native call does not block the dialog callback.
		new Thread(new HistoryTrackDeleter(this, historyId, contentId)).start();
	}
}
