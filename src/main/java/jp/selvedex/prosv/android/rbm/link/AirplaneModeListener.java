/*
 * Reacts to the airplane-mode recommendation alert. Cancelling removes its
 * "recommend_airplane_mode" entry from fragmentCache. A button press first closes the activity's
 * dialogs, then goes to screen 100 for button -2, or for button -1 clears the recommendation flag
 * and starts the link named in the bundle.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;

class AirplaneModeListener implements AlertDialogFragment.AlertListener {

    final RbmLinkActivity activity;

    AirplaneModeListener(RbmLinkActivity a) {
        activity = a;
    }

    @Override
    public void onCancelled(String s, Bundle b) {
        if (activity.fragmentCache != null) {
            activity.fragmentCache.remove("recommend_airplane_mode");
        }
    }

    @Override
    public void onClick(String s, Bundle b, int w, boolean flag) {
        activity.dismissAllDialogs();
        switch (w) {
        case -2:
            activity.showScreen100();
            break;
        case -1:
            activity.app.setRecommendAirplaneMode(false);
            // A null bundle, or a "link_type" that is neither WIFI nor WIRED, still clears the
            // flag but starts no link.
            if (b != null) {
                RbmLinkType.ConnectionType type = (RbmLinkType.ConnectionType) b.getSerializable("link_type");
                if (RbmLinkType.ConnectionType.WIFI.equals(type)) {
                    activity.startWifiLink();
                } else if (RbmLinkType.ConnectionType.WIRED.equals(type)) {
                    activity.startWiredLink();
                }
            }
            break;
        }
    }
}
