/*
 * MenuListScreen.onAdapterReady installs this adapter on playlist lists. It maps each DragListView
 * callback onto one screen method. A drag start pauses the screen, a drop starts the move task,
 * and each drag move calls onIndexUpdated. Left and right drag permission is whatever goToPrevList
 * and handleCancel return.
 */
package jp.selvedex.prosv.android.rbm.list;

import app.dialog.DragListView;

/**
 * Forwards drag events of the list view to the owning screen.
 */
class DragEventBridge implements DragListView.DragListener {

    final MenuListScreen screen;

    DragEventBridge(MenuListScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDragStarted() {
        screen.onPause();
    }

    @Override
    public void onDragDropped() {
        screen.startMoveTask();
    }

    @Override
    public boolean canDragLeft() {
        return screen.goToPrevList();
    }

    @Override
    public boolean canDragRight() {
        return screen.handleCancel();
    }

    @Override
    public void onDragMoved() {
        screen.onIndexUpdated();
    }
}
