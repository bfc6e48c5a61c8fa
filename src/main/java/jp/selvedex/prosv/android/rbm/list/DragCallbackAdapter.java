/*
 * Adapts drag events from the list view to the track-list screen it was built with. Each drag
 * callback makes exactly one call on that screen and, where the callback returns a boolean,
 * returns that call's result unchanged.
 */
package jp.selvedex.prosv.android.rbm.list;

import app.dialog.DragListView;

class DragCallbackAdapter implements DragListView.DragListener {
	final TrackListScreen2 owner;
	
	DragCallbackAdapter(TrackListScreen2 owner) {
		this.owner = owner;
	}
	
	@Override public void onDragStarted() {
		owner.onPause();
	}
	
	@Override public void onDragDropped() {
		owner.startMoveTask();
	}
	
	@Override public boolean canDragLeft() {
		return owner.goToPrevList();
	}
	
	@Override public boolean canDragRight() {
		return owner.handleCancel();
	}
	
	@Override public void onDragMoved() {
		owner.onIndexUpdated();
	}
}
