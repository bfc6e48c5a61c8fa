/*
 * Click handler that forwards every click on its view to the screen's addHotCueBankList; the
 * clicked view itself is never read.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.view.View;

/**
 * Forwards clicks to {@link BaseListFragment#addHotCueBankList()}.
 */
final class ShuffleClickListener implements View.OnClickListener {

    private final BaseListFragment screen;

    ShuffleClickListener(BaseListFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.addHotCueBankList();
    }
}
