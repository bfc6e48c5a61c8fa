/*
 * Reads the device's Wi-Fi addressing from WifiManager and returns it as int arrays: the DHCP IPv4
 * address and netmask as four values of 0..255, and the MAC address as six. refresh() stores
 * DhcpInfo and WifiInfo snapshots in fields, and every getter converts from those. So refresh must
 * run before the first getter, and again whenever newer values are wanted.
 */
package jp.selvedex.prosv.android.rbm.network;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.system.SystemUtils;

public class NetworkAddressInfo {
    private WifiManager wifiManager = null;
    /**
     * Null until the first refresh; each refresh replaces both snapshots.
     */
    private DhcpInfo dhcpInfo = null;
    private WifiInfo wifiInfo = null;

    public NetworkAddressInfo(Context applicationContext) {
        this.wifiManager = (WifiManager) applicationContext.getApplicationContext().getSystemService("wifi");
    }

    // Splits the int into its four bytes, lowest byte first.
    private int[] toByteArray(int value) {
        // Example: 0x0101A8C0 gives {192, 168, 1, 1}. Masking with 255 after each shift keeps a
        // single byte and drops the sign bits that >> copies in when the top byte is 128 or more.
        int[] b = new int[4];
        b[3] = (value >> 24) & 255;
        b[2] = (value >> 16) & 255;
        b[1] = (value >> 8) & 255;
        b[0] = value & 255;
        return b;
    }

    /**
     * Example: "02:00:5e:10:00:01" gives {2, 0, 94, 16, 0, 1}. A null string, or any part that is
     * not hex, yields six zeros. A string with fewer than six parts leaves the remaining entries
     * 0.
     */
    private int[] macToBytes(String mac) {
        int[] ret = new int[6];
        if (mac != null) {
            try {
                String[] temps = mac.split(":");
                if (temps != null) {
                    for (int i = 0; i < temps.length; i++) {
                        ret[i] = Integer.parseInt(temps[i], 16);
                    }
                } else {
                    SystemUtils.Logger.error("rekordbox", "InterfaceAddressAlternative.macAddressToArray : Illegal MAC Address. MAC Address couldn't been splited.");
                    ret = zeroMacBytes();
                }
            } catch (NumberFormatException e) {
                SystemUtils.Logger.error("rekordbox", "InterfaceAddressAlternative.macAddressToArray : Illegal MAC Address. NumberFormatException.");
                e.printStackTrace();
                ret = zeroMacBytes();
            }
        } else {
            SystemUtils.Logger.error("rekordbox", "InterfaceAddressAlternative.macAddressToArray : Illegal MAC Address. MAC Address is null.");
            ret = zeroMacBytes();
        }
        return ret;
    }

    private int[] zeroMacBytes() {
        return new int[]{0, 0, 0, 0, 0, 0};
    }

    public void refresh() {
        this.dhcpInfo = this.wifiManager.getDhcpInfo();
        this.wifiInfo = this.wifiManager.getConnectionInfo();
    }

    /**
     * Only the DHCP value is returned; the WifiInfo address is just logged beside it. bytes[0] is
     * printed first, matching dotted order.
     */
    public int[] getIpAddressBytes() {
        int ipAddress = this.dhcpInfo.ipAddress;
        SystemUtils.Logger.debug("rekordbox", "DHCP Info IP Address:" + String.valueOf(ipAddress));
        SystemUtils.Logger.debug("rekordbox", "WiFi Info IP Address:" + String.valueOf(this.wifiInfo.getIpAddress()));
        int[] bytes = toByteArray(ipAddress);
        if (bytes != null) {
            SystemUtils.Logger.debug("rekordbox", "DHCP Info IP Address Byte:" + String.valueOf(bytes[0]) + "." + String.valueOf(bytes[1]) + "." + String.valueOf(bytes[2]) + "." + String.valueOf(bytes[3]));
        }
        return bytes;
    }

    /**
     * Gives six zeros when WifiInfo reports no MAC or one that fails to parse.
     */
    public int[] getMacAddressBytes() {
        String macAddress = this.wifiInfo.getMacAddress();
        SystemUtils.Logger.debug("rekordbox", "WiFi Info MacAddress:" + macAddress);
        int[] bytes = macToBytes(macAddress);
        if (bytes != null) {
            SystemUtils.Logger.debug("rekordbox", "WiFi Info MacAddress Byte:" + Integer.toHexString(bytes[0]) + ":" + Integer.toHexString(bytes[1]) + ":" + Integer.toHexString(bytes[2]) + ":" + Integer.toHexString(bytes[3]) + ":" + Integer.toHexString(bytes[4]) + ":" + Integer.toHexString(bytes[5]));
        }
        return bytes;
    }

    /**
     * Same layout as the IP address; for example, a /24 mask comes out as {255, 255, 255, 0}.
     */
    public int[] getNetmaskBytes() {
        int netmask = this.dhcpInfo.netmask;
        SystemUtils.Logger.debug("rekordbox", "DHCP Info Netmask:" + String.valueOf(netmask));
        int[] bytes = toByteArray(netmask);
        if (bytes != null) {
            SystemUtils.Logger.debug("rekordbox", "DHCP Info Netmask Byte:" + String.valueOf(bytes[0]) + "." + String.valueOf(bytes[1]) + "." + String.valueOf(bytes[2]) + "." + String.valueOf(bytes[3]));
        }
        return bytes;
    }
}
