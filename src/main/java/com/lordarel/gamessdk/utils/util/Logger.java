/*
 * Wraps android.util.Log behind a global on/off switch and a minimum priority. Every public
 * logging method funnels into print, which drops the message when logging is off or its priority
 * is below the level.
 */
package com.lordarel.gamessdk.utils.util;

import android.util.Log;

/**
 * SDK日志：可由网页(JsApi.sdkLogSetting)打开/关闭并设置输出级别
 */
public class Logger {

    public static final String TAG = "GamesSDK";

    /**
     * Starts enabled, so everything from VERBOSE up is printed until setDebug or setDebugLevel
     * changes it.
     */
    private static boolean isDebug = true;

    /**
     * 最低输出级别，取值同 android.util.Log 的 VERBOSE(2) ~ ERROR(6)，低于该级别的日志不输出
     */
    private static int debugLevel = Log.VERBOSE;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void setDebugLevel(int level) {
        debugLevel = level;
    }

    public static void d(String msg) {
        print(Log.DEBUG, TAG, msg);
    }

    public static void i(String msg) {
        print(Log.INFO, TAG, msg);
    }

    public static void e(String msg) {
        print(Log.ERROR, TAG, msg);
    }

    /**
     * Package-private so LogHelper can pass its own tag.
     */
    static void print(int priority, String tag, String msg) {
        if (isDebug && priority >= debugLevel) {
            // String.valueOf prints a null message as "null" rather than passing null on.
            Log.println(priority, tag, String.valueOf(msg));
        }
    }
}
