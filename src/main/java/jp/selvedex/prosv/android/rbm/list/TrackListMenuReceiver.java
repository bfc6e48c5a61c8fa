/*
 * Context menu listener that needs an index in the Bundle. Entry 0 opens the save-playlist dialog
 * and entry 1 the clear-all dialog for that index. Any other entry, or a Bundle without index, is
 * ignored.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

/**
 * Handles the save to playlist / clear all menu actions.
 */
class TrackListMenuReceiver implements AlertDialogFragment.AlertListener {

    private final ListController presenter;

    TrackListMenuReceiver(ListController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCancelled(String tag, Bundle data) {
        // intentionally ignored
    }

    @Override
    public void onClick(String tag, Bundle data, int whichButton, boolean checked) {
        if (!data.containsKey("index"))
            return;

        // The index comes from the Bundle the menu was opened with, not from whichButton.
        int itemIndex = data.getInt("index");
        switch (whichButton) {
            default:
                break;

            case 0:
                presenter.showSavePlaylistDialog(itemIndex);
                break;

            case 1:
                presenter.showClearAllDialog(itemIndex);
                break;
        }
    }
}
