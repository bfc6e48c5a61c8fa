/*
 * Forwards LinkController events to linkIo. On start, it sends remote-control request (9, 1) when
 * getXdjAeroSupportRemoteControl() is true, and otherwise raises "xdj_aero_need_updated". Each
 * status change is sent with its channel index and ChannelState when linkIo is non-null; onStop
 * does nothing.
 */
package jp.selvedex.prosv.android.rbm.link;

import jp.selvedex.prosv.android.rbm.link.panel.ChannelState;
import jp.selvedex.prosv.android.rbm.link.panel.LinkController;

class RemoteControlListener implements LinkController.ControllerListener {

    final RbmLinkActivity activity;

    RemoteControlListener(RbmLinkActivity act) {
        activity = act;
    }

    @Override
    public void onStart() {
        if (activity.linkIo.getXdjAeroSupportRemoteControl()) {
            activity.linkIo.sndRemoteControlReq(9, 1);
        } else {
            activity.handleStateMessage("xdj_aero_need_updated", null);
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onStatusChanged(int i, ChannelState channelState) {
        if (activity.linkIo != null) {
            activity.linkIo.sndRemoteControl(i, channelState);
        }
    }
}
