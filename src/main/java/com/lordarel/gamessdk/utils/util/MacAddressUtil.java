/*
 * Walks the network interfaces for the one named wlan0 and formats its hardware address as
 * colon-separated uppercase hex.
 */
package com.lordarel.gamessdk.utils.util;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacAddressUtil {

    /**
     * wlan0 的MAC地址，取不到时返回""
     */
    public static String getMacAddress(Context context) {
        try {
            // A failure or null result from getNetworkInterfaces lands in the catch, and the
            // method then returns "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two hex digits plus a colon, negative bytes included, e.g.
                    // 6 bytes give 18 characters before the last colon is cut.
                    sb.append(String.format("%02X:", b));
                }
                // An empty address returns "" at once, without trying any later interface.
                return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
