/*
 * Deletes one track from a history on a background thread, started by HistoryRemoveCallback. A
 * native result of 0 counts as success. Any other result is only logged. On success, the owning
 * screen buffers its visible items, then tells its item listener, if one is set, what changed.
 */
package jp.selvedex.prosv.android.rbm.list;

import app.system.SystemUtils;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;

class HistoryTrackDeleter implements Runnable {
	final HistoryRemoveCallback owner;
	final int historyId;
	final int contentId;
	
	HistoryTrackDeleter(HistoryRemoveCallback owner, int historyId, int contentId) {
		this.owner = owner;
		this.historyId = historyId;
		this.contentId = contentId;
	}
	
	@Override public void run() {
		boolean requestPopup = false;
		// Blocking native call, so this must stay off the UI thread.
		int result = DbServerIo.dsqlDelHistoryTrack(historyId, contentId);
		if (result != 0) {
			requestPopup = false;
			SystemUtils.Logger.warn(BaseListFragment.TAG, "onContextRemoveTrackFromHistory delete failed.");
		}
		else {
			requestPopup = true;
		}
		
		if (requestPopup) {
			owner.screen.bufferVisibleItems();
			if (owner.screen.itemListener != null) {
				// When the screen allows deleting or shows menus, the listener gets both ids.
				// Otherwise it receives the fixed check event below.
				if (owner.screen.canDelete() || owner.screen.canShowMenu()) {
					owner.screen.itemListener.onItemChanged(historyId, contentId);
				} else {
					owner.screen.itemListener.onItemChecked(16, false, false);
				}
			}
		}
	}
}
