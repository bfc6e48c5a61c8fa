/*
 * Runs on the UI thread for ConnectDeviceRunnable: unless hubVisible is set, it builds the device
 * views, applies the connection, then raises "connecting_to_cdj".
 */
package jp.selvedex.prosv.android.rbm.link;

class ConnectToCdjRunnable implements Runnable {

    final ConnectDeviceRunnable task;

    ConnectToCdjRunnable(ConnectDeviceRunnable cdr) {
        task = cdr;
    }

    @Override
    public void run() {
        if (task.activity.hubVisible) {
            return;
        }
        task.activity.initDeviceViews();
        task.activity.applyDeviceConnection();
        task.activity.handleStateMessage("connecting_to_cdj", null);
    }
}
