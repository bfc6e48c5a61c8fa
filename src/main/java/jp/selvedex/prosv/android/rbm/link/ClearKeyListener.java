/*
 * Handles an alert whose tag arrives as s. Cancelling removes that tag from fragmentCache, and
 * button -1 rebuilds content with setupContent(false) after the dialogs are closed.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class ClearKeyListener implements AlertDialogFragment.AlertListener {

    final RbmLinkActivity activity;

    /**
     * コンストラクタ
     */
    ClearKeyListener(RbmLinkActivity a) {
        activity = a;
    }

    @Override
    public void onCancelled(String s, Bundle b) {
        if (activity.fragmentCache != null) {
            // The key is the callback's own tag rather than a fixed string, so the entry removed
            // follows whatever tag the alert was shown under.
            activity.fragmentCache.remove(s);
        }
    }

    @Override
    public void onClick(String s, Bundle b, int w, boolean flag) {
        activity.dismissAllDialogs();
        if (w == -1) {
            activity.setupContent(false);
        }
    }

}
