/*
 * Handles the "xdj_usb_disconnected" alert. Cancelling removes that fragmentCache entry. Button -1
 * adjusts the screen when currentMode passes ListKind.isKind4 and then refreshes the toolbar. No
 * dialogs are dismissed here, and other buttons do nothing.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;
import jp.selvedex.prosv.android.rbm.list.ListKind;

class UsbDisconnectListener implements AlertDialogFragment.AlertListener {

    final RbmLinkActivity activity;

    UsbDisconnectListener(RbmLinkActivity a) {
        activity = a;
    }

    @Override
    public void onCancelled(String s, Bundle b) {
        if (activity.fragmentCache != null) {
            activity.fragmentCache.remove("xdj_usb_disconnected");
        }
    }

    @Override
    public void onClick(String s, Bundle b, int w, boolean flag) {
        switch (w) {
        case -1:
            if (ListKind.isKind4(activity.currentMode)) {
                // With the list fragment visible, setScreenCallback(4) is called. Otherwise
                // currentMode becomes 3, and content is rebuilt only if getLastActivityStatus()
                // returns 2.
                if (activity.listFragment != null && activity.listFragment.isVisible()) {
                    activity.setScreenCallback(4);
                } else {
                    activity.currentMode = 3;
                    if (activity.app.getLastActivityStatus() == 2) {
                        activity.setupContent(false);
                    }
                }
            }
            activity.updateToolBarButtons();
            break;
        }
    }
}
