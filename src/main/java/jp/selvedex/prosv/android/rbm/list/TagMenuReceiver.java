/*
 * Context menu listener that maps the chosen entry, passed as whichButton, to a presenter action
 * on the item at index. Entry 0 plays the track, 1 calls notifyStart, and 2 starts the load thread
 * with the tagged flag. Other entries, and a Bundle without index, do nothing.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

/**
 * Processes tag menu actions.
 */
class TagMenuReceiver implements AlertDialogFragment.AlertListener {

    private final ListController presenter;

    TagMenuReceiver(ListController presenter) {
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
                presenter.playTrack(itemIndex);
                break;

            case 1:
                presenter.notifyStart(itemIndex);
                break;

            case 2:
                // A missing tagged key counts as false.
                boolean selected = data.containsKey("tagged") ? data.getBoolean("tagged") : false;
                presenter.startLoadThread(itemIndex, selected);
                break;
        }
    }
}
