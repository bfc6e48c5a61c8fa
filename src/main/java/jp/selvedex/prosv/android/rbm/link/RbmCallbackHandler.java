/*
 * Relays LinkController state changes to the activity: onPlay shows the wired-link screen, and
 * onPause re-resolves content through resolveContentState.
 */
package jp.selvedex.prosv.android.rbm.link;

import jp.selvedex.prosv.android.rbm.link.panel.LinkController;

class RbmCallbackHandler implements LinkController.StateListener {

    final RbmLinkActivity activity;

    RbmCallbackHandler(RbmLinkActivity a) {
        activity = a;
    }

    @Override
    public void onPlay() {
        activity.showWiredLinkScreen();
    }

    @Override
    public void onPause() {
        activity.resolveContentState();
    }
}
