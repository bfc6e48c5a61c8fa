/*
 * Context menu listener in which only entry 0 acts: it opens the delete-history dialog for the
 * item at the Bundle's index. Other entries, and a Bundle without index, are ignored.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

/**
 * Opens the delete history dialog when the first menu entry is chosen.
 */
class TrackSelectionReceiver implements AlertDialogFragment.AlertListener {

    private final ListController presenter;

    TrackSelectionReceiver(ListController presenter) {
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

        int itemIndex = data.getInt("index");
        switch (whichButton) {
            default:
                break;

            case 0:
                presenter.showDeleteHistoryDialog(itemIndex);
                break;
        }
    }
}
