/*
 * Performs one poll of a NetworkStatusObserver on its timer. It reads the connection type, BSSID
 * and IP address. Each value that differs from the observer's last-seen field is stored first and
 * then reported to the listener, so a listener sees each change once. The listener is re-checked
 * for null before every callback.
 */
package jp.selvedex.prosv.android.rbm.network;

import java.util.TimerTask;

class StatusPollTask extends TimerTask {
    final NetworkStatusObserver observer;

    StatusPollTask(NetworkStatusObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        // onStatusPolled fires on every tick, before any change callback.
        int currentConnectionType = this.observer.getConnectionType();
        if (this.observer.listener != null) {
            this.observer.listener.onStatusPolled(currentConnectionType);
        }
        if (currentConnectionType != this.observer.connectionType) {
            this.observer.connectionType = currentConnectionType;
            if (this.observer.listener != null) {
                this.observer.listener.onStatusChanged(this.observer.connectionType);
            }
        }
        String bssid = this.observer.getBssid();
        // A null BSSID is skipped, leaving the stored value unchanged.
        if (bssid != null && !bssid.equals(this.observer.bssid)) {
            this.observer.bssid = bssid;
            if (this.observer.listener != null) {
                this.observer.listener.onBssidChanged(this.observer.bssid);
            }
        }
        int ipAddress = this.observer.getIpAddress();
        // Compared as raw ints; the value is 0 when DHCP info is unavailable.
        if (ipAddress != this.observer.ipAddress) {
            this.observer.ipAddress = ipAddress;
            if (this.observer.listener != null) {
                this.observer.listener.onIpAddressChanged(this.observer.ipAddress);
            }
        }
    }
}
