package jp.selvedex.prosv.android.rbm.list;

import android.view.View;

import jp.selvedex.prosv.android.rbm.cache.CacheItem;
import jp.selvedex.prosv.android.rbm.touch.GestureView;

/**
 * Toggles the mark on one visible list row in response to a gesture. It marks the row by showing
 * its divider and storing the row's item as the screen's selected item, or unmarks it by hiding
 * the divider and clearing the selection. Then it refreshes the list. The gesture is refused,
 * returning false, during drag or edit mode, when not connected locally, in the playlist
 * track-select list, or for rows that are off screen or have no item, view or view holder. It
 * returns true only when a toggle happened.
 */
class TagToggleListener implements GestureView.OnGestureListener {
	final BaseListFragment screen;
	
	TagToggleListener(BaseListFragment screen) {
		this.screen = screen;
	}
	
	/**
	 * Toggles the mark of the visible item at the given index and refreshes the list.
	 */
	@Override public boolean onItemGesture(int index) {
		if (screen.listView == null) return false;
		if (screen.listView.isDragging()) return false;
		if (screen.listView.isEditMode()) return false;
		if (!screen.dbClient.isLocalConnect()) return false;
		if (screen.dbClient.isPlayListTrackSelectList()) return false;
		
		int firstVisiblePosition = screen.listView.getFirstVisiblePosition();
		int lastVisiblePosition = screen.listView.getLastVisiblePosition();
		
		// Row views exist only for visible positions. For example, with rows 10 to 20 on screen,
		// index 25 is refused here.
		if (!(firstVisiblePosition <= index && lastVisiblePosition >= index)) {
			return false;
		}
		
		CacheItem item = screen.adapter.getItemRecord(index);
		if (item == null) {
			return false;
		}
		
		// In delete or menu mode inside a playlist folder, only items whose position field is 8
		// may be toggled.
		if (screen.canDelete() || screen.canShowMenu()) {
			if (screen.dbClient.isPlayListFolder() && item.position != 8)
				return false;
		}
		
		boolean isTagListScreen = screen.dbClient.isTagList();
		boolean isPlayListFolderTrackScreen = screen.dbClient.isPlayListFolder();
		boolean isHistoryTrackScreen = screen.dbClient.isHCBListFolder();
		boolean isAlbumTrackScreen = screen.isHistoryActive();
		
		// The toggle applies only on tag-list, playlist-folder, HCB-folder or history-active
		// screens.
		if (!isTagListScreen && !isPlayListFolderTrackScreen
				&& !isHistoryTrackScreen && !isAlbumTrackScreen) {
			return false;
		}
		
		View view = screen.listView.getViewForPosition(index);
		if (view == null) {
			return false;
		}
		
		BaseListFragment.ItemViews holder = (BaseListFragment.ItemViews)view.getTag();
		if (holder == null) {
			return false;
		}
		
		// The divider's visibility itself holds the toggle state, so a second gesture on the same
		// row undoes the first.
		if (holder.divider.getVisibility() != View.VISIBLE) {
			holder.divider.setVisibility(View.VISIBLE);
			screen.selectedItem = item;
		}
		else {
			holder.divider.setVisibility(View.GONE);
			screen.selectedItem = null;
		}
		
		screen.refreshList();
		
		return true;
	}
}
