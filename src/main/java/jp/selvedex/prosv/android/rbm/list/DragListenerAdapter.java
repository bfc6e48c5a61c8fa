/*
 * Relays each drag event from a DragListView to the PlayListScreen it wraps, so the screen decides
 * what happens on each event; whether a drag may go left or right is whatever goToPrevList and
 * handleCancel return.
 */
package jp.selvedex.prosv.android.rbm.list;

import app.dialog.DragListView;

class DragListenerAdapter implements DragListView.DragListener {

	final PlayListScreen screen;
	
	DragListenerAdapter(PlayListScreen s) {
		screen = s;
	}

	public void onDragStarted() {
		screen.onPause();
	}

	public void onDragDropped() {
		screen.startMoveTask();
	}

	public boolean canDragLeft() {
		return screen.goToPrevList();
	}

	public boolean canDragRight() {
		return screen.handleCancel();
	}

	public void onDragMoved() {
		screen.onIndexUpdated();
	}
}
