/*
 * Click handler that forwards every click on its view to the screen's addPlaylist; the clicked
 * view itself is never read.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.view.View;

/**
 * Forwards clicks to {@link BaseListFragment#addPlaylist()}.
 */
final class CollapseClickListener implements View.OnClickListener {

    private final BaseListFragment screen;

    CollapseClickListener(BaseListFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.addPlaylist();
    }
}
