/*
 * Runnable that passes the "xdj_usb_disconnected" state message, with no extra data, to the
 * activity's handleStateMessage.
 */
package jp.selvedex.prosv.android.rbm.link;

class UsbDisconnectedTask implements Runnable {
    final RbmLinkActivity activity;
    UsbDisconnectedTask(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handleStateMessage("xdj_usb_disconnected", null);
    }
}
