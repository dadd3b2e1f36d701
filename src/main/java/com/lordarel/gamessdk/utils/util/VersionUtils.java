/*
 * Compares the running API level with a given one, true when it is equal or higher.
 */
package com.lordarel.gamessdk.utils.util;

import android.os.Build;

public class VersionUtils {

    /**
     * 当前系统API级别是否不低于 version
     */
    public static boolean isUpOrEqualVersion(int version) {
        return Build.VERSION.SDK_INT >= version;
    }
}
