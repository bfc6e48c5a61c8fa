/*
 * Click handler that forwards every click to the screen's reloadPlaylistIfNonEmpty; the clicked
 * view is ignored.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    private final BaseListFragment screen;

    RefreshClickListener(BaseListFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(final View button) {
        screen.reloadPlaylistIfNonEmpty();
    }
}
