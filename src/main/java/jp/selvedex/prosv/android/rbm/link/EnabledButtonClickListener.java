package jp.selvedex.prosv.android.rbm.link;

import android.view.View;

/**
 * Forwards clicks on the header's PLAYERS button to hideMenu only while the button is enabled.
 */
class EnabledButtonClickListener implements View.OnClickListener {
    final RbmLinkActivity activity;
    EnabledButtonClickListener(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.devicePanel.remoteButton.isEnabled()) {
            return;
        }

        activity.hideMenu();
    }
}
