/*
 * Gives one device identifier per process through a lazily built singleton. The first instance
 * reads the saved value from app preferences. If none is saved, it derives one from the Android
 * ID, or makes a random one when that ID is empty, and saves it. Every later call and launch then
 * reads the same string back.
 */
package com.lordarel.gamessdk.utils.util;

import android.content.Context;

import java.util.UUID;

/**
 * 设备UUID：首次由ANDROID_ID生成(取不到时随机)，保存后在本次安装内保持不变
 */
public class DeviceUUIDFactory {

    private static final String PREF_DEVICE_ID = "device_uuid";
    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DeviceUUIDFactory instance;
    private final String uuid;

    public static DeviceUUIDFactory getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceUUIDFactory.class) {
                if (instance == null) {
                    // Only the first Context passed in is used; later calls ignore their argument.
                    instance = new DeviceUUIDFactory(context);
                }
            }
        }
        return instance;
    }

    private DeviceUUIDFactory(Context context) {
        String saved = ApplicationPrefUtils.getString(context, PREF_DEVICE_ID, "");
        if (StringVerifyUtil.isEmpty(saved)) {
            String androidId = CommonUtils.getAndroidID(context);
            // A name-based UUID maps the same Android ID to the same string every time; getBytes
            // uses the platform default charset.
            saved = StringVerifyUtil.isEmpty(androidId)
                    ? UUID.randomUUID().toString()
                    : UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            ApplicationPrefUtils.setString(context, PREF_DEVICE_ID, saved);
        }
        uuid = saved;
    }

    public String getDeviceUUID() {
        return uuid;
    }
}
