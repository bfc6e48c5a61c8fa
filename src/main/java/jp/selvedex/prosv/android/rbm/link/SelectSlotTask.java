/*
 * Runnable that closes any open dialogs, saves the list's scroll state and then moves the list
 * selection to index. listFragment must be non-null when it runs.
 */
package jp.selvedex.prosv.android.rbm.link;

class SelectSlotTask implements Runnable {
    final RbmLinkActivity activity;
    final int index;
    SelectSlotTask(RbmLinkActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        if (activity.isAnyDialogShowing()) {
            activity.dismissAllDialogs();
        }

        activity.listFragment.saveScrollState();
        activity.listFragment.moveSelection(index);
    }
}
