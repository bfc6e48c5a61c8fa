package jp.selvedex.prosv.android.rbm.list;

import app.dialog.DragListView;

/**
 * Forwards every drag callback to the menu, which decides which drag directions are allowed.
 */
class DragHandler implements DragListView.DragListener {

	final ListPlayerMenu menu;

	DragHandler(ListPlayerMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onDragStarted() {
		menu.onDragStarted();
	}

	@Override
	public void onDragDropped() {
		menu.onDragDropped();
	}

	@Override
	public boolean canDragLeft() {
		return menu.canDragLeft();
	}

	@Override
	public boolean canDragRight() {
		return menu.canDragRight();
	}

	@Override
	public void onDragMoved() {
		menu.onDragMoved();
	}

}
