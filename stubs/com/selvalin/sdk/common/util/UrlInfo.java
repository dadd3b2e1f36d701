/*
 * Stand-in for the channel dispatcher's utility library (com.selvalin.sdk.common.util), which
 * can't be had here: the channel's order server. The Java system property gamessdk.server
 * (e.g. http://127.0.0.1:8080), when set, replaces its scheme and host.
 */
package com.selvalin.sdk.common.util;

public class UrlInfo {

    public static final String EXTRA_INFO_PATH = "/channel/order/extra_info";

    public static String getExtraInfoUrl() {
        String server = System.getProperty("gamessdk.server");
        return (server == null || server.isEmpty() ? "https://api.channel.example" : server) + EXTRA_INFO_PATH;
    }
}
