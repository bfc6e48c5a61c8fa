package jp.selvedex.prosv.android.rbm.list;

import android.view.View;

/**
 * Forwards clicks to {@link BaseListFragment#notifySecondary()} while the title bar button is enabled.
 */
final class SearchClickListener implements View.OnClickListener {

    private final BaseListFragment screen;

    SearchClickListener(BaseListFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while the secondary button is disabled. bottomBar must be set before
        // any click arrives.
        if (screen.bottomBar.secondaryButton.isEnabled()) {
            screen.notifyClear();
        }
    }
}
