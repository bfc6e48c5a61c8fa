/*
 * Click handler that makes the CDJ connect view unclickable and disabled and removes its listener
 * before starting the wired link. Further clicks on that view therefore cannot start it again.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.view.View;

class DisableClickListener implements View.OnClickListener {
    final RbmLinkActivity activity;

    DisableClickListener(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.cdjConnectView.setClickable(false);
        this.activity.cdjConnectView.setEnabled(false);
        this.activity.cdjConnectView.setOnClickListener(null);
        this.activity.startWiredLink();
    }
}
