/*
 * Alert listener for the "cannot_use_quantize_sync" dialog. Cancelling removes that fixed key from
 * fragmentCache. A click first dismisses all dialogs, and only a positive click on an XDJ_AERO
 * device goes further. In that case it marks trackInfo online if a deck has state 2 or the list
 * fragment is visible, and otherwise shows the content through setupContent(false).
 */
package jp.selvedex.prosv.android.rbm.link;

import android.content.DialogInterface;
import android.os.Bundle;

import app.dialog.AlertDialogFragment;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;

class QuantizeSyncListener implements AlertDialogFragment.AlertListener {
    final RbmLinkActivity activity;
    QuantizeSyncListener(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled(String dialogTag, Bundle paramBundle) {
        if (activity.fragmentCache != null) {
            activity.fragmentCache.remove("cannot_use_quantize_sync");
        }
    }

    @Override
    public void onClick(String dialogTag, Bundle paramBundle, int which, boolean isChecked) {
        activity.dismissAllDialogs();

        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // A positive click on any other device type stops here, after the dismissal.
                if (!RbmLinkType.DeviceType.XDJ_AERO.equals(activity.deviceType)) {
                    return;
                }

                boolean isXdjSyncActive = false;
                if (activity.linkState != null) {
                    // The scan stops at the first deck whose state is 2. A null linkState leaves
                    // the flag false.
                    for (int i = 0; i < activity.linkState.xdjs.length; i++) {
                        if (activity.linkState.xdjs[i].state == 2) {
                            isXdjSyncActive = true;
                            break;
                        }
                    }
                }

                // Return early and mark trackInfo online if any deck is playing, or if the list
                // fragment exists and is visible. Otherwise show the list.
                if (isXdjSyncActive
                        || (activity.listFragment != null
                            && (activity.listFragment == null || activity.listFragment.isVisible()))) {
                    // If trackInfo is null, the early return still happens, but nothing is marked.
                    if (activity.trackInfo != null) {
                        activity.trackInfo.online = true;
                    }
                    return;
                }

                activity.setupContent(false);
                break;

            case DialogInterface.BUTTON_NEGATIVE:
            case DialogInterface.BUTTON_NEUTRAL:
            default:
                break;
        }
    }
}
