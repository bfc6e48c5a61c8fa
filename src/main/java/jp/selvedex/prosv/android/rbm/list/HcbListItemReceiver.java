package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;
import jp.selvedex.prosv.android.rbm.cache.CacheItem;

/**
 * Deletes a Hot Cue bank list item when the alert dialog reports a click on Delete.
 */
class HcbListItemReceiver implements AlertDialogFragment.AlertListener {

    final BaseListFragment screen;

    HcbListItemReceiver(BaseListFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onCancelled(String tag, Bundle data) {
        // intentionally ignored
    }

    @Override
    public void onClick(String tag, Bundle data, int whichButton, boolean checked) {
        // Only the Delete button (-1) continues; Cancel does nothing.
        if (-1 != whichButton)
            return;

        // Both keys are required, and the item must unpack as non-null. Only the index is passed
        // on; the item serves only as a presence check.
        if (!data.containsKey("index") || !data.containsKey("list_item"))
            return;

        CacheItem item = (CacheItem) data.getParcelable("list_item");
        final int index = data.getInt("index");

        if (item == null) {
            return;
        }

        // The delete runs on its own thread.
        Thread recorder = new Thread(new HcbDeleteTask(this, index));
        recorder.start();
    }
}
