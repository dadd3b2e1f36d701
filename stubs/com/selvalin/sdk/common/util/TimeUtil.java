/*
 * Stand-in for the channel dispatcher's utility library (com.selvalin.sdk.common.util), which
 * can't be had here.
 */
package com.selvalin.sdk.common.util;

public class TimeUtil {

    /** Seconds since the epoch. */
    public static long unixTime() {
        return System.currentTimeMillis() / 1000;
    }
}
