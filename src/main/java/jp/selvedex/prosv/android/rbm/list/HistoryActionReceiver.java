/*
 * Dialog listener for the positive button only. It reads index, history_id and content_id from the
 * dialog Bundle and passes them to a DeleteHistoryTask running on a new thread. Cancel and the
 * other buttons do nothing.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.app.AlertDialog;
import android.os.Bundle;

import app.dialog.AlertDialogFragment;

/**
 * Deletes a history track once the confirmation dialog is accepted.
 */
final class HistoryActionReceiver implements AlertDialogFragment.AlertListener {

    final BaseListFragment screen;

    HistoryActionReceiver(BaseListFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onCancelled(String tag, Bundle data) {
        // intentionally ignored
    }

    @Override
    public void onClick(String tag, Bundle data, int whichButton, boolean checked) {
        if (AlertDialog.BUTTON_POSITIVE != whichButton) {
            return;
        }
        // All three keys must be present. If any is missing, the click is dropped rather than
        // deleting with getInt's default of 0.
        if (data.containsKey("index") && data.containsKey("history_id") && data.containsKey("content_id")) {
            int index = data.getInt("index");
            int historyId = data.getInt("history_id");
            int contentId = data.getInt("content_id");

            final Thread thread = new Thread(new DeleteHistoryTask(this, index, historyId, contentId));
            thread.start();
        }
    }
}
