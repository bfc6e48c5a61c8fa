/*
 * Deletes a batch of list tracks by ID, then refreshes the fragment and posts dialog work to the
 * UI thread. When the fragment cannot remove all, IDs found in keepIds are skipped; if keepIds is
 * non-empty, a cannot-remove dialog is posted after the progress task. Otherwise every ID is
 * deleted. After each deletion the thread yields and sleeps 10 ms. The fragment's buffered items
 * are refreshed only if at least one deletion reported success.
 */
package jp.selvedex.prosv.android.rbm.list;

import java.util.ArrayList;

class TrackDeleteRunnable implements java.lang.Runnable {

    final BaseListFragment fragment;
    /**
     * Raw list holding IDs to leave in place; only read when canRemoveAll is false.
     */
    final ArrayList keepIds;
    final int[] deleteIds;

    TrackDeleteRunnable(BaseListFragment owner, ArrayList ids, int[] indices) {
        fragment = owner;
        keepIds = ids;
        deleteIds = indices;
    }

    @Override
    public void run() {
        // Priority 10 is Android's background thread priority, keeping this loop behind UI work.
        android.os.Process.setThreadPriority(10);

        // Example: deleteIds {5, 7, 9} with keepIds [7] deletes 5 and 9, skips 7, then posts the
        // progress task and the cannot-remove dialog.
        if (!fragment.canRemoveAll()) {
            boolean removed = false;
            if (keepIds.size() > 0) {
                for (int i = 0; i < deleteIds.length; i++) {
                    // deleteIds[i] is boxed to Integer for contains, so a match needs keepIds to
                    // hold Integer values equal to the ID.
                    if (keepIds.contains(deleteIds[i])) {
                        continue;
                    }

                    if (fragment.dbClient.delListTrackFromID(deleteIds[i], true)) {
                        removed = true;
                    }
                    // Yielding and a 10 ms pause between deletions spread the db work out; an
                    // interrupt only cuts the pause short and the loop goes on.
                    Thread.yield();
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException localInterruptedException) {
                    }
                }
            } else {
                for (int i = 0; i < deleteIds.length; i++) {
                    if (fragment.dbClient.delListTrackFromID(deleteIds[i], true)) {
                        removed = true;
                    }
                    Thread.yield();
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException localInterruptedException) {
                    }
                }

            }
            // removed is true if any single delete succeeded, so one success among many failures
            // still refreshes the buffer and notifies.
            if (removed) {
                fragment.bufferVisibleItems();

                if (fragment.itemListener != null) {
                    fragment.itemListener.onItemChecked(63, true, true);
                }

            }

            if ((fragment.activity != null) && (!fragment.activity.isFinishing())) {
                fragment.activity.runOnUiThread(new RemoveProgressTask(this));
                // A non-empty keepIds means some tracks may have been skipped, so the
                // cannot-remove dialog follows the progress task in UI queue order.
                if (keepIds.size() > 0) {
                    if ((fragment.activity != null) && (!fragment.activity.isFinishing())) {
                        fragment.activity.runOnUiThread(new RefreshListRunnable(this));
                    }
                }
            }
        } else {
            // When everything may be removed, keepIds is ignored and each ID is tried.
            boolean removed = false;
            for (int i = 0; i < deleteIds.length; i++) {
                if (fragment.dbClient.delListTrackFromID(deleteIds[i], true)) {
                    removed = true;
                }
                Thread.yield();
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException localInterruptedException1) {
                }
            }
            if (removed) {
                fragment.bufferVisibleItems();

                if (fragment.itemListener != null) {
                    fragment.itemListener.onItemChecked(63, true, true);
                }

            }

            if ((fragment.activity != null) && (!fragment.activity.isFinishing())) {
                fragment.activity.runOnUiThread(new RemoveProgressRunnable(this));
            }
        }
    }
}
