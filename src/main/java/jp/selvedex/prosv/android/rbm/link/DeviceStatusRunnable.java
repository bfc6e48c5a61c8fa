/*
 * Holds a ChannelState captured at construction and passes it to connectionManager.updateStatus
 * when run; a null connectionManager at that point skips the call.
 */
package jp.selvedex.prosv.android.rbm.link;

import jp.selvedex.prosv.android.rbm.link.panel.ChannelState;

class DeviceStatusRunnable implements Runnable {

    final ChannelState state;

    final RbmLinkActivity activity;

    DeviceStatusRunnable(RbmLinkActivity act, ChannelState cs) {
        activity = act;
        state = cs;
    }

    @Override
    public void run() {
        if (activity.connectionManager != null) {
            activity.connectionManager.updateStatus(state);
        }
    }
}
