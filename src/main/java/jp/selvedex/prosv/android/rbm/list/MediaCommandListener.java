/*
 * Turns a choice in an alert dialog into an action on MenuListScreen, reading the target index
 * from the dialog's arguments. The which value picks the action; values outside 0 to 6 and
 * argument bundles without an index do nothing.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class MediaCommandListener implements AlertDialogFragment.AlertListener {
    final MenuListScreen screen;

    MediaCommandListener(MenuListScreen menuListScreen) {
        this.screen = menuListScreen;
    }

    @Override
    public void onClick(String tag, Bundle args, int which, boolean checked) {
        if (!args.containsKey("index")) {
            return;
        }
        int index = args.getInt("index");

        switch (which) {
            case 0:
                this.screen.playTrack(index);
                break;
            case 1:
                this.screen.notifyStart(index);
                break;
            case 2:
                // A missing tagged flag is treated as false.
                this.screen.startLoadThread(index, args.containsKey("tagged") ? args.getBoolean("tagged") : false);
                break;
            case 3:
                // The played state is flipped
                if (args.containsKey("played") ? args.getBoolean("played") : false) {
                    this.screen.showDeleteTrackFromHistoryDialog(index);
                    break;
                } else {
                    this.screen.loadAlbumInBackground(index);
                    break;
                }
            case 4:
                this.screen.loadInBackground(index);
                break;
            case 5:
                this.screen.refreshInBackground(index);
                break;
            case 6:
                this.screen.showRemoveTrackDialog(index);
                break;
        }
    }

    @Override
    public void onCancelled(String tag, Bundle args) {
    }
}
