/*
 * Runnable that either closes the open dialogs or tries a drag-and-drop of the track at index,
 * never both. While a dialog is showing, the drop is skipped.
 */
package jp.selvedex.prosv.android.rbm.link;

class SlotSelectTask implements Runnable {
    final RbmLinkActivity activity;
    final int index;
    SlotSelectTask(RbmLinkActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        if (activity.isAnyDialogShowing()) {
            activity.dismissAllDialogs();
        } else {
            activity.tryDragDropMusic(index);
        }
    }
}
