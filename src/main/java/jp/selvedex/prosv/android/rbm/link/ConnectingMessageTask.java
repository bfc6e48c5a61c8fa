/*
 * Makes the activity handle the "connecting" state message. DeviceEventListener posts it to the UI
 * thread.
 */
package jp.selvedex.prosv.android.rbm.link;

class ConnectingMessageTask implements Runnable {
    final DeviceEventListener owner;

    ConnectingMessageTask(DeviceEventListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.handleStateMessage("connecting", null);
    }
}
