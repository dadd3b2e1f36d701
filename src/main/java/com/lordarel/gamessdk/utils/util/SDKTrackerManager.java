/*
 * Records the first launch time once. onCreate writes the current seconds only while the stored
 * key is still empty.
 */
package com.lordarel.gamessdk.utils.util;

import android.app.Activity;

/**
 * 启动统计：记录首次启动时间(秒)，之后不再改写
 */
public class SDKTrackerManager {

    private final Activity activity;

    public SDKTrackerManager(Activity activity) {
        this.activity = activity;
    }

    public void onCreate() {
        if (StringVerifyUtil.isEmpty(ApplicationPrefUtils.getString(activity, "first_launch_time", ""))) {
            ApplicationPrefUtils.setString(activity, "first_launch_time", CommonUtils.getSystemTimeSeconds());
        }
    }
}
