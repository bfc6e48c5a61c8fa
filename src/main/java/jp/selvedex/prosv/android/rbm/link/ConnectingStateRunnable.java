/*
 * Dismisses the "connecting" fragment, then drops its fragmentCache entry, skipping that step when
 * fragmentCache is null.
 */
package jp.selvedex.prosv.android.rbm.link;

class ConnectingStateRunnable implements Runnable {

    final RbmLinkActivity activity;

    ConnectingStateRunnable(RbmLinkActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.dismissFragment("connecting");
        if (activity.fragmentCache != null) {
            activity.fragmentCache.remove("connecting");
        }
    }
}
