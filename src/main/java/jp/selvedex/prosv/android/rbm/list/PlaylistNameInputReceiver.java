/*
 * Input dialog listener. On the positive button with a non-empty name, it starts a PlaylistAddTask
 * on a new thread; the dialog's tag and Bundle are not read.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.app.AlertDialog;
import android.os.Bundle;

import app.dialog.InputDialogFragment;

/**
 * Saves the tag list as a playlist under the entered name.
 */
final class PlaylistNameInputReceiver implements InputDialogFragment.InputListener {

    final BaseListFragment screen;

    PlaylistNameInputReceiver(BaseListFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onInputCancelled(String tag, Bundle data) {
        // intentionally ignored
    }

    @Override
    public void onInputConfirmed(String tag, Bundle data, int whichButton, String input) {
        if (AlertDialog.BUTTON_POSITIVE != whichButton)
            return;

        // Null or empty input is rejected here, so PlaylistAddTask always receives a name of at
        // least one character.
        if (input == null || input.length() <= 0)
            return;

        final Thread task = new Thread(new PlaylistAddTask(this, input));
        task.start();
    }
}
