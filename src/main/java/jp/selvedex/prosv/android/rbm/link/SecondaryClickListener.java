package jp.selvedex.prosv.android.rbm.link;

import android.view.View;

class SecondaryClickListener implements View.OnClickListener {
    final RbmLinkActivity activity;
    SecondaryClickListener(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the secondary button is disabled.
        if (!activity.devicePanel.secondaryButton.isEnabled()) {
            return;
        }

        activity.hideMenu();
    }
}
