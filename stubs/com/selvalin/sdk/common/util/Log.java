/*
 * Stand-in for the channel dispatcher's utility library (com.selvalin.sdk.common.util), which
 * can't be had here: log lines under one tag.
 */
package com.selvalin.sdk.common.util;

public class Log {

    public static final String TAG = "ChannelSDK";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
