package jp.selvedex.prosv.android.rbm.link;

import android.view.View;

class SecondaryClickListener implements View.OnClickListener {
    final RbmLinkActivity activity;
    SecondaryClickListener(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks on the header's REMOTE button are ignored while it is disabled.
        if (!activity.devicePanel.wifiView.isEnabled()) {
            return;
        }

        activity.showScreenButtons();
    }
}
