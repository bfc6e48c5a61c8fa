package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

/**
 * Handles taps in the per-track context menu. which is the row position in the six-entry list
 * built by TrackListScreen2.showSearchItemMenu, so the two orders must change together.
 */
class TrackMenuCallback2 implements AlertDialogFragment.AlertListener {
	final TrackListScreen2 owner;
	
	TrackMenuCallback2(TrackListScreen2 owner) {
		this.owner = owner;
	}
	
	/**
	 * Callback with click
	 * @param tag String to discriminate dialogues
	 * @param extras Data for callback
	 * @param which which button clicked
	 * @param button the button in checkbox
	 */
	@Override
	public void onClick(String tag, Bundle extras, int which, boolean button) {
		// Without an index the target row is unknown, so the tap is ignored.
		if (!extras.containsKey("index")) {
			return;
		}
		
		int index = extras.getInt("index");
		
		switch(which) {
		case 0: // analyze and play
			owner.playTrack(index);
			break;
		case 1: // info
			owner.onPlayRequest(index);
		    break;
		case 2: // add to or remove from tag list
			boolean isTagged = false;
			// A missing "tagged" key is treated as untagged.
			if (extras.containsKey("tagged")) {
				 isTagged = extras.getBoolean("tagged");
			}
			
			owner.startLoadThread(index, isTagged);
		    break;
		case 3: // analyze track
			owner.loadInBackground(index);
			break;
		case 4: // detect key
			owner.refreshInBackground(index);
			break;
		case 5: { // remove from rbm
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
	@Override
	public void onCancelled(String tag, Bundle extras) {
		
	}
}
