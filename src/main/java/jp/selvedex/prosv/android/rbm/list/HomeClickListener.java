/*
 * Click handler that forwards every click on its view to the screen's refreshEditMode; the clicked
 * view itself is never read.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.view.View;

/**
 * Forwards clicks to {@link BaseListFragment#refreshEditMode()}.
 */
final class HomeClickListener implements View.OnClickListener {

    private final BaseListFragment screen;

    HomeClickListener(BaseListFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View button) {
        screen.refreshEditMode();
    }
}
