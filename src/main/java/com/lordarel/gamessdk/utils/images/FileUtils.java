/*
 * Checks the external-storage write permission and asks the user for it when missing.
 */
package com.lordarel.gamessdk.utils.images;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lordarel.gamessdk.StatusCode;

/**
 * 文件相关：存储权限
 */
public class FileUtils {

    /**
     * 检查存储权限，没有时向用户申请
     *
     * @return 已有权限返回true
     */
    public static boolean hasPemission(Activity activity) {
        // Below API 23 permissions are granted at install, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous: false means not granted yet, and the user's answer arrives
        // in the activity's onRequestPermissionsResult with StatusCode.ACTIVITY_REQUEST_CODE.
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, StatusCode.ACTIVITY_REQUEST_CODE);
        return false;
    }
}
