/*
 * Refreshes the list fragment from dbClientAlt only when it exists and isCreated(). A history list
 * buffers its visible items; otherwise, if tracks exist, their ids are refreshed.
 */
package jp.selvedex.prosv.android.rbm.link;

class RefreshTrackListRunnable implements Runnable {

    final RbmLinkActivity activity;

    RefreshTrackListRunnable(RbmLinkActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        if (activity.dbClientAlt != null && activity.dbClientAlt.isCreated()) {
            // The history check comes first, so a history list never reaches refreshTrackIds.
            if (activity.dbClientAlt.isHistory()) {
                activity.listFragment.bufferVisibleItems();
            } else if (activity.dbClientAlt.isTrackExist()) {
                activity.listFragment.refreshTrackIds();
            }
        }
    }
}
