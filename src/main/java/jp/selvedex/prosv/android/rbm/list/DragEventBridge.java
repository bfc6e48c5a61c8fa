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
    public void onDragStart() {
        screen.handleDragStart();
    }

    @Override
    public void onDragEnd() {
        screen.handleDragEnd();
    }

    /**
     * The screen answers this on every call, so drag permission follows its current state and is
     * never cached here.
     */
    @Override
    public boolean canStartDrag() {
        return screen.canStartDrag();
    }

    @Override
    public boolean canDrop() {
        return screen.canDrop();
    }

    @Override
    public void onDragCancel() {
        screen.handleDragCancel();
    }
}
