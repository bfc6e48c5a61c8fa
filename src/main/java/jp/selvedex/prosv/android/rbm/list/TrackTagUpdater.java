/*
 * Toggles the tag on the track at index and rebuffers the visible items only when a change went
 * through.
 */
package jp.selvedex.prosv.android.rbm.list;

class TrackTagUpdater implements Runnable {

	final BaseListFragment screen;
	
	final int index;
	final boolean tagged;

	TrackTagUpdater(BaseListFragment s, int i, boolean t) {
		screen = s;
		index = i;
		tagged = t;
	}
	
	public void run() {
		boolean tagUpdated = false;

		// When the screen allows delete or menu, the toggle goes through itemListener. Adding a
		// tag stops once the tag list limit is reached, and without a listener nothing changes.
		if (screen.canDelete() || screen.canShowMenu()) {
			// will be add tag.
			if (tagged == false &&
					screen.isTagListLimitReached()) {
				return;
			}
			if (screen.itemListener != null) {
				screen.itemListener.onItemToggled(index, false);
			} else {
				return;
			}
			tagUpdated = true;
		} else {
			// Otherwise the database client updates the tag directly, and on success itemListener,
			// if set, is told with onItemChecked(8, false, false).
			tagUpdated = screen.dbClient.updateCurrentListTrackTagFromIndex(index);
			if (tagUpdated == true) {
				if (screen.itemListener != null) {
					screen.itemListener.onItemChecked(8, false, false);
				}
			} else {
				if (tagged == false &&
						screen.isTagListLimitReached()) {
					return;
				}
			}
		}

		if (tagUpdated == true) {
			screen.bufferVisibleItems();
		}
	}
}
