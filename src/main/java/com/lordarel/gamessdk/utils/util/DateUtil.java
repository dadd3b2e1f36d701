/*
 * Converts a millisecond count to seconds, rounding any remainder up.
 */
package com.lordarel.gamessdk.utils.util;

public class DateUtil {

    /**
     * 毫秒换算为秒，不足一秒按一秒计，如 59001 -> 60
     */
    public static long getSecond(long millis) {
        return (millis + 999) / 1000;
    }
}
