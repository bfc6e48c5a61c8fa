/*
 * Context menu listener for track menus that maps entries 0 to 3 to presenter calls on the item at
 * index. Entries 0 to 2 behave as in TagMenuReceiver, and higher entries are ignored.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

/**
 * Handles a track context menu action.
 */
class TrackMenuActionReceiver implements AlertDialogFragment.AlertListener {

    private final ListController presenter;

    TrackMenuActionReceiver(ListController presenter) {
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
                // A missing tagged key counts as false, so the load thread is started as for an
                // untagged item.
                boolean selected = data.containsKey("tagged") ? data.getBoolean("tagged") : false;
                presenter.startLoadThread(itemIndex, selected);
                break;

            case 3:
                // A missing played key counts as false. A played item opens the
                // delete-from-history dialog; otherwise loadAlbumInBackground runs for the index.
                boolean locked = data.containsKey("played") ? data.getBoolean("played") : false;
                if (locked) {
                    presenter.showDeleteTrackFromHistoryDialog(itemIndex);
                } else {
                    presenter.loadAlbumInBackground(itemIndex);
                }
                break;
        }
    }
}
