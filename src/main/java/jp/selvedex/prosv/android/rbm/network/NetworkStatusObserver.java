/*
 * Tracks network state through ConnectivityManager, WifiManager and TelephonyManager.
 * getConnectionType reduces that state to 0 (no active network, or neither link found), 1 (Wi-Fi)
 * or 2 (mobile), while getBssid and getIpAddress read the current access point and DHCP address.
 * The constructor records these three readings as a baseline in package-visible fields.
 * startObserving runs a StatusPollTask every 500 ms on a Timer thread; the task compares fresh
 * readings with the baseline, writes back changes and notifies the StatusListener on that thread.
 * release stops the timer and drops the listener and the system services.
 */
package jp.selvedex.prosv.android.rbm.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Timer;
import java.util.TimerTask;

public class NetworkStatusObserver {
    private ConnectivityManager connectivityManager = null;
    private TelephonyManager telephonyManager = null;
    private WifiManager wifiManager = null;
    /**
     * Package-visible, like connectionType, bssid and ipAddress, so that StatusPollTask can read
     * the listener and update the last-seen values.
     */
    StatusListener listener = null;
    private NetworkInfo networkInfo = null;
    /**
     * Caches that the update methods refresh just before each query reads them; each one keeps its
     * old value when its owning service is null.
     */
    private NetworkInfo wifiNetworkInfo = null;
    private NetworkInfo mobileNetworkInfo = null;
    private WifiInfo wifiInfo = null;
    private DhcpInfo dhcpInfo = null;
    private Timer timer = null;
    int connectionType = 0;
    String bssid = "";
    int ipAddress = 0;

    /**
     * Callbacks arrive on the observer's timer thread. onStatusPolled receives the connection type
     * on every poll; the other three fire only when a value differs from the last one seen.
     */
    public interface StatusListener {
        void onBssidChanged(String str);

        void onIpAddressChanged(int i);

        void onStatusPolled(int i);

        void onStatusChanged(int i);
    }

    public NetworkStatusObserver(Context applicationContext, TelephonyManager telephonyManager) {
        this.connectivityManager = (ConnectivityManager) applicationContext.getApplicationContext().getSystemService("connectivity");
        this.telephonyManager = telephonyManager;
        this.wifiManager = (WifiManager) applicationContext.getApplicationContext().getSystemService("wifi");
        // The managers must be assigned before these calls, because each getter returns its
        // default (0 or "") when its service is null.
        this.connectionType = getConnectionType();
        this.bssid = getBssid();
        this.ipAddress = getIpAddress();
    }

    private void updateDhcpInfo() {
        if (this.wifiManager != null) {
            this.dhcpInfo = this.wifiManager.getDhcpInfo();
        }
    }

    private void updateWifiNetworkInfo() {
        if (this.connectivityManager != null) {
            // From API 21 on, takes the first network with TRANSPORT_WIFI (1). If none is found,
            // the field is cleared. Older releases use the legacy TYPE_WIFI (1).
            if (Build.VERSION.SDK_INT >= 21) {
                Network[] networks = this.connectivityManager.getAllNetworks();
                int length = networks.length;
                for (int i = 0; i < length; i++) {
                    Network network = networks[i];
                    if (network != null) {
                        NetworkCapabilities nc = this.connectivityManager.getNetworkCapabilities(network);
                        if (nc != null && nc.hasTransport(1)) {
                            this.wifiNetworkInfo = this.connectivityManager.getNetworkInfo(network);
                            return;
                        }
                    }
                }
                this.wifiNetworkInfo = null;
                return;
            }
            this.wifiNetworkInfo = this.connectivityManager.getNetworkInfo(1);
        }
    }

    private void updateMobileNetworkInfo() {
        if (this.connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                Network[] networks = this.connectivityManager.getAllNetworks();
                int length = networks.length;
                for (int i = 0; i < length; i++) {
                    Network network = networks[i];
                    if (network != null) {
                        NetworkCapabilities nc = this.connectivityManager.getNetworkCapabilities(network);
                        if (nc != null && nc.hasTransport(0)) {
                            this.mobileNetworkInfo = this.connectivityManager.getNetworkInfo(network);
                            return;
                        }
                    }
                }
                this.mobileNetworkInfo = null;
                return;
            }
            this.mobileNetworkInfo = this.connectivityManager.getNetworkInfo(0);
        }
    }

    private void updateWifiInfo() {
        if (this.wifiManager != null) {
            this.wifiInfo = this.wifiManager.getConnectionInfo();
        }
    }

    /**
     * Re-reads WifiInfo on each call. getBSSID can be null when the device is not associated;
     * StatusPollTask skips a null value.
     */
    public String getBssid() {
        if (this.wifiManager != null) {
            updateWifiInfo();
            if (this.wifiInfo != null) {
                return this.wifiInfo.getBSSID();
            }
        }
        return "";
    }

    /**
     * Overwrites the baseline the poll task compares against. For example, setting 0 while the
     * address is non-zero makes the next poll fire onIpAddressChanged.
     */
    public void setIpAddress(int value) {
        this.ipAddress = value;
    }

    public void setBssid(String value) {
        this.bssid = value;
    }

    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    public int getIpAddress() {
        if (this.wifiManager != null) {
            updateDhcpInfo();
            if (this.dhcpInfo != null) {
                return this.dhcpInfo.ipAddress;
            }
        }
        return 0;
    }

    public int getConnectionType() {
        int connectionType = 0;
        // An active network must exist first. Wi-Fi is checked before mobile, so when both are up
        // the result is 1.
        if (!(this.connectivityManager == null || this.connectivityManager.getActiveNetworkInfo() == null)) {
            if (hasWifiConnection()) {
                connectionType = 1;
            } else if (isMobileConnected()) {
                connectionType = 2;
            }
        }
        return connectionType;
    }

    public String getSsid() {
        if (this.wifiManager != null) {
            updateWifiInfo();
            if (this.wifiInfo != null) {
                return this.wifiInfo.getSSID();
            }
        }
        return "";
    }

    /**
     * Unlike hasWifiConnection, the first check also requires DetailedState.CONNECTED. The
     * WifiInfo fallback below is the same in both methods.
     */
    public boolean isWifiConnected() {
        boolean result = false;
        if (this.connectivityManager != null) {
            updateWifiNetworkInfo();
            if (this.wifiNetworkInfo != null && this.wifiNetworkInfo.isConnected()) {
                NetworkInfo.DetailedState state = this.wifiNetworkInfo.getDetailedState();
                result = (state == null || !state.equals(NetworkInfo.DetailedState.CONNECTED)) ? false : true;
            }
            if (!result && this.wifiManager != null && this.wifiManager.isWifiEnabled()) {
                updateWifiInfo();
                if (this.wifiInfo != null && this.wifiInfo.getNetworkId() != -1) {
                    return true;
                }
            }
        }
        return result;
    }

    public boolean hasWifiConnection() {
        boolean result = false;
        updateWifiNetworkInfo();
        if (this.wifiNetworkInfo != null) {
            result = this.wifiNetworkInfo.isConnected();
        }
        // Fallback when ConnectivityManager shows no connected Wi-Fi network: with Wi-Fi enabled,
        // a WifiInfo network id other than -1 (associated with a configured network) still counts
        // as connected.
        if (result || this.wifiManager == null || !this.wifiManager.isWifiEnabled()) {
            return result;
        }
        updateWifiInfo();
        if (this.wifiInfo == null || this.wifiInfo.getNetworkId() == -1) {
            return result;
        }
        return true;
    }

    public boolean isWifiEnabled() {
        if (this.wifiManager != null) {
            return this.wifiManager.isWifiEnabled();
        }
        return false;
    }

    public boolean isMobileConnected() {
        boolean result = false;
        updateMobileNetworkInfo();
        if (this.mobileNetworkInfo != null) {
            result = this.mobileNetworkInfo.isConnected();
        }
        // Without a connected mobile network, the SIM state decides, and only 5 (SIM_STATE_READY)
        // returns true. So a ready SIM with no data link still counts as mobile, and
        // getConnectionType then gives 2 whenever some active network exists and no Wi-Fi is
        // found.
        if (result || this.telephonyManager == null) {
            return result;
        }
        switch (this.telephonyManager.getSimState()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return false;
            case 5:
                return true;
            default:
                return false;
        }
    }

    /**
     * Stops the timer first, so no poll is scheduled after the listener and services are cleared.
     * Afterwards getConnectionType returns 0, getBssid returns "" and getIpAddress returns 0.
     */
    public void release() {
        stopObserving();
        setListener(null);
        this.connectivityManager = null;
        this.telephonyManager = null;
        this.wifiManager = null;
    }

    /**
     * The first poll runs at once, then each later one 500 ms after the previous run started
     * (fixed-delay). The field holds only one timer, so call stopObserving before starting again.
     */
    public void startObserving() {
        this.timer = new Timer("NetworkStatusObserver");
        TimerTask task = new StatusPollTask(this);
        this.timer.schedule(task, 0, 500);
    }

    /**
     * cancel drops scheduled runs without interrupting one already in progress, and purge clears
     * the cancelled task from the queue. Nulling the field makes a second call do nothing.
     */
    public void stopObserving() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
    }
}
