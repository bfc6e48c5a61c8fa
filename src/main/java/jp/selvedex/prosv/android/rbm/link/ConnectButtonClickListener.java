/*
 * On a click, makes the dataStore view unclickable, disables it and detaches its listener before
 * starting the Wi-Fi link, so later taps do not start it again.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.view.View;

class ConnectButtonClickListener implements View.OnClickListener {

    final RbmLinkActivity activity;

    ConnectButtonClickListener(RbmLinkActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.dataStore.setClickable(false);
        activity.dataStore.setEnabled(false);
        activity.dataStore.setOnClickListener(null);
        activity.startWifiLink();
    }
}
