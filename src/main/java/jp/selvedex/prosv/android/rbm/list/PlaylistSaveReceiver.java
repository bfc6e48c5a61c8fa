/*
 * Input dialog listener for saving a history list as a playlist. On the positive button with a
 * non-empty name, it reads index and history_id from the dialog Bundle. It then runs
 * HistoryDeleteFromPlaylistTask on a new thread, which copies that history list into the named
 * playlist and then deletes it.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.app.AlertDialog;
import android.os.Bundle;

import app.dialog.InputDialogFragment;

/**
 * Saves the current list as a playlist from a history entry and cleans up the original items.
 */
final class PlaylistSaveReceiver implements InputDialogFragment.InputListener {

    final BaseListFragment screen;

    PlaylistSaveReceiver(BaseListFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onInputCancelled(String tag, Bundle data) {
        // intentionally ignored
    }

    @Override
    public void onInputConfirmed(String tag, Bundle data, int whichButton, String input) {
        if (AlertDialog.BUTTON_POSITIVE != whichButton) {
            return;
        }
        if (input == null || input.length() <= 0) {
            return;
        }
        // Both keys must be present; otherwise the confirmed name is dropped and no task starts.
        if (data.containsKey("index") && data.containsKey("history_id")) {
            final int index = data.getInt("index");
            final int history_id = data.getInt("history_id");

            final Thread saver = new Thread(new HistoryDeleteFromPlaylistTask(this, input, index, history_id));
            saver.start();
        }
    }
}
