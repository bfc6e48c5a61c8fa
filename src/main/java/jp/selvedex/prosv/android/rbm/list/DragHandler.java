/*
 * Routes drag events from the list view to ListPlayerMenu. A started drag pauses the menu, a drop
 * starts the move task, and each move updates the index. The left and right checks return
 * goToPrevList and handleCancel.
 */
package jp.selvedex.prosv.android.rbm.list;

import app.dialog.DragListView;

class DragHandler implements DragListView.DragListener {

	final ListPlayerMenu menu;

	DragHandler(ListPlayerMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onDragStarted() {
		menu.onPause();
	}

	@Override
	public void onDragDropped() {
		menu.startMoveTask();
	}

	@Override
	public boolean canDragLeft() {
		return menu.goToPrevList();
	}

	@Override
	public boolean canDragRight() {
		return menu.handleCancel();
	}

	@Override
	public void onDragMoved() {
		menu.onIndexUpdated();
	}

}
