/*
 * Reads device and package facts from the UserInformation singleton into an ordered map when
 * constructed, and can flatten that map into one Base64 string. The constructor fills every key
 * once, in a fixed order. getDeviceInfo walks that same order to build "KEY=value" pairs joined by
 * "|". HttpRequestEntity builds a fresh instance each time it needs the encoded string, so the
 * values reflect the singleton at that moment.
 */
package com.lordarel.gamessdk.model;

import android.util.Base64;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extends LinkedHashMap so that iteration follows insertion order, which fixes the order of the
 * pairs in the encoded output.
 */
public class DeviceInfo extends LinkedHashMap<String, Object> implements
		Serializable {

	public static final long serialVersionUID = 1L;

	// 是否为客户端(1客户端 0游戏中心)
	public static final String KEY_IS_CLIENT = "IC";
	// 浏览器版本
	public static final String KEY_BROWSER = "BW";
	// 设备型号
	public static final String KEY_PHONE_MODEL = "PM";
	// 设备代码
	public static final String KEY_DEVICE_CODE = "DC";
	// 机器码
	public static final String KEY_ACTIVATION_CODE = "AC";
	// 激活时间
	public static final String KEY_ACTIVATION_TIME = "AT";
	// Android/IOS
	public static final String KEY_DEVICEFORM = "DF";
	// 操作系统版本号
	public static final String KEY_OS_VERSION = "OS";
	// 分辨率
	public static final String KEY_RESOLUTION = "RL";
	// 包名称
	public static final String KEY_PACKAGE_NAME = "PN";
	// 包版本号
	public static final String KEY_PACKAGE_VERSION = "PV";
	// sdk版本号
	public static final String KEY_SDK_VERSION = "SDKV";
	// idfa
	public static final String KEY_IDFA = "IDFA";
	// android ID
	public static final String KEY_ANDROIDID = "ADID";
	// android单独产生的ID
	public static final String KEY_UEANDROIDID = "UEADID";
	//imei号
	public static final String KEY_IMEI = "IMEI";

	/**
	 * Reads each value from UserInformation at construction time, so later changes to the
	 * singleton are not seen by this instance. KEY_BROWSER and KEY_IDFA are always set to empty
	 * strings, and KEY_IS_CLIENT and KEY_DEVICEFORM are set to constant literals.
	 */
	public DeviceInfo() {
		this.put(KEY_IS_CLIENT, "1");
		this.put(KEY_DEVICEFORM, "android");
		this.put(KEY_OS_VERSION, UserInformation.getInstance()
				.getData_os_version());
		this.put(KEY_ACTIVATION_TIME, UserInformation.getInstance()
				.getData_activation_time());
		this.put(KEY_DEVICE_CODE, UserInformation.getInstance()
				.getData_device_code());
		this.put(KEY_PHONE_MODEL, UserInformation.getInstance()
				.getData_phone_model());
		this.put(KEY_BROWSER, "");
		this.put(KEY_ACTIVATION_CODE, UserInformation.getInstance()
				.getData_activation_code());
		this.put(KEY_RESOLUTION, UserInformation.getInstance()
				.getData_screenresol());
		this.put(KEY_PACKAGE_NAME, UserInformation.getInstance()
				.getData_package_name());
		this.put(KEY_PACKAGE_VERSION, UserInformation.getInstance()
				.getData_package_version());
		this.put(KEY_SDK_VERSION, UserInformation.getInstance()
				.getData_sdk_version());
		this.put(KEY_IDFA, "");
		this.put(KEY_ANDROIDID, UserInformation.getInstance()
				.getData_androidid());
		this.put(KEY_UEANDROIDID, UserInformation.getInstance()
				.getData_ueandroidid());
		this.put(KEY_IMEI, UserInformation.getInstance()
				.getData_imei());
	}

	/**
	 * Builds "KEY=value|KEY=value…" in map order, removes the trailing separator, and
	 * Base64-encodes the bytes of the result.
	 */
	public String getDeviceInfo() {
		StringBuilder sb = new StringBuilder();

		for (Map.Entry<String, Object> entry : this.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			// A null value still emits its key, as "KEY=", so every key appears and the pair count
			// stays the same.
			if (value == null)
				value = "";
			sb.append(key).append("=").append(value).append("|");

		}

		// Removes the "|" added after the last pair; for example "IC=1|DF=android|" becomes
		// "IC=1|DF=android". The string is never empty here because the constructor always adds
		// entries.
		String deviceInfoByBase64 = sb.toString().substring(0,
				sb.toString().length() - 1);
		// NO_WRAP keeps the Base64 output on one line without newlines, so it can be embedded in a
		// single parameter value such as TJ_DVIO.
		return Base64.encodeToString(deviceInfoByBase64.getBytes(), Base64.NO_WRAP);
	}

}
