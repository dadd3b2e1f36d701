/*
 * Logs under a caller-chosen tag instead of the fixed one, routing through Logger.print so the
 * same switch and minimum level apply.
 */
package com.lordarel.gamessdk.utils.util;

import android.util.Log;

/**
 * 带TAG的日志，与 Logger 共用开关和级别
 */
public class LogHelper {

    public static void d(String tag, String msg) {
        Logger.print(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.print(Log.INFO, tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.print(Log.ERROR, tag, msg);
    }
}
