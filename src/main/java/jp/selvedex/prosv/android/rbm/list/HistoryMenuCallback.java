package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class HistoryMenuCallback implements AlertDialogFragment.AlertListener {
	final ListPlayerMenu owner;
	
	HistoryMenuCallback(ListPlayerMenu owner) {
		this.owner = owner;
	}
	
	/**
	 * Callback with click
	 * @param tag String to discriminate dialogues
	 * @param extras Data for callback
	 * @param which which button clicked
	 * @param button the button in checkbox
	 */
	@Override public void onClick(String tag, Bundle extras, int which, boolean button) {
		// Without an index the target row is unknown, so the tap is ignored.
		if (!extras.containsKey("index")) return;
		
		int index = extras.getInt("index");
		
		// which is the tapped row's position in an eight-entry menu, 0 to 7.
		switch (which) {
			case 0:
				owner.playTrack(index);
				break;
			case 1:
				owner.notifyStart(index);
			    break;
			case 2:
				owner.notifyEnd(index);
			    break;
			case 3: { // add to or remove from tag list
				boolean isTagged = false;
				if (extras.containsKey("tagged")) {
					 isTagged = extras.getBoolean("tagged");
				}
				
				owner.startLoadThread(index, isTagged);
			    break;
			}
			case 4: {// remove from history
				// Missing ids become -1.
				int contentId = extras.containsKey("content_id") ? extras.getInt("content_id") : -1;
				
				int historyId = extras.containsKey("history_id") ? extras.getInt("history_id") : -1;
				
				int historyIdCurrent = -1;
				if (extras.containsKey("history_id_current")) {
					historyIdCurrent = extras.getInt("history_id_current");
				}
				
				// The index-based dialog opens only when a positive current id equals the item's
				// history id. For example, current 5 and history 5 open it, while -1 or a mismatch
				// opens the id-based dialog.
				if (historyIdCurrent > 0 && historyIdCurrent == historyId) {
					owner.showDeleteTrackFromHistoryDialog(index);
				} else {
					owner.showDeleteHistoryDialog(historyId, contentId);
				}
				break;
			}
			case 5: // analyze track
				owner.loadInBackground(index);
				break;
			case 6: // detect key
				owner.refreshInBackground(index);
				break;
			case 7: { // remove from rbm
				owner.showRemoveTrackDialog(index);
				break;
			}
		}
	}
	
	/**
	 * Callback with cancel
	 * @param tag String to discriminate dialogues
	 * @param extras Data for callback
	 */
	@Override public void onCancelled(String tag, Bundle extras) {
	}
}
