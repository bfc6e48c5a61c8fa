/*
 * Runnable that forwards a selection at index to the list fragment. If a dialog is showing, it
 * only closes the dialogs instead.
 */
package jp.selvedex.prosv.android.rbm.link;

class ToggleTask implements Runnable {
    final RbmLinkActivity activity;
    final int index;
    ToggleTask(RbmLinkActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        if (activity.isAnyDialogShowing()) {
            activity.dismissAllDialogs();
            return;
        }

        // The second onHidSelect argument is the inverse of isReady, and scroll state is saved
        // before either call.
        if (activity.listFragment.isReady()) {
            activity.listFragment.saveScrollState();
            activity.listFragment.onHidSelect(index, false);
        } else {
            activity.listFragment.saveScrollState();
            activity.listFragment.onHidSelect(index, true);
        }
    }
}
