package jp.selvedex.prosv.android.rbm.list;

import android.view.View;

/**
 * Forwards clicks on the title bar's REMOTE button to {@link BaseListFragment#notifyEnd(int)}, which opens
 * the remote panel as the track menu's Remote Control does, while the button is enabled.
 */
final class SearchClickListener implements View.OnClickListener {

    private final BaseListFragment screen;

    SearchClickListener(BaseListFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while the button is disabled.
        if (v.isEnabled()) {
            screen.notifyEnd(-1);
        }
    }
}
