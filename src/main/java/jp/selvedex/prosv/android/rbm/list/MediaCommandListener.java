package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

/**
 * Maps the dialog row picked (which) to one command on the screen. Rows 0 to 6 each name one
 * command; any other value does nothing.
 */
class MediaCommandListener implements AlertDialogFragment.AlertListener {
    final MenuListScreen screen;

    MediaCommandListener(MenuListScreen menuListScreen) {
        this.screen = menuListScreen;
    }

    @Override
    public void onClick(String tag, Bundle args, int which, boolean checked) {
        // Without an index there is no item to act on, so the click is dropped.
        if (!args.containsKey("index")) {
            return;
        }
        int index = args.getInt("index");

        switch (which) {
            case 0:
                this.screen.openMedia(index);
                break;
            case 1:
                this.screen.addMediaToList(index);
                break;
            case 2:
                // A missing tagged flag is passed as false.
                this.screen.toggleTag(index, args.containsKey("tagged") ? args.getBoolean("tagged") : false);
                break;
            // A missing played flag is read as false, so that item gets marked played.
            case 3:
                // The played state is flipped
                if (args.containsKey("played") ? args.getBoolean("played") : false) {
                    this.screen.markUnplayed(index);
                    break;
                } else {
                    this.screen.markPlayed(index);
                    break;
                }
            case 4:
                this.screen.showMediaInfo(index);
                break;
            case 5:
                this.screen.editMedia(index);
                break;
            case 6:
                this.screen.removeMedia(index);
                break;
        }
    }

    @Override
    public void onCancelled(String tag, Bundle args) {
    }
}
