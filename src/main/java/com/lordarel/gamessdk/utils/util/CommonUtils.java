/*
 * Static helpers for the SDK: toasts, the web address of the floating-ball pages, device and app
 * details, and MD5 hashing. getFloatViewURL combines the passport from ApplicationPrefUtils with
 * the app id and activation code from UserInformation, and getUnionDeviceId falls back from IMEI
 * to ANDROID_ID to the UUID from DeviceUUIDFactory.
 */
package com.lordarel.gamessdk.utils.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.lordarel.gamessdk.IGameSDK;
import com.lordarel.gamessdk.model.UserInformation;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * 常用工具：提示、悬浮球页面地址、设备信息、MD5
 */
public class CommonUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 悬浮球对应页面的地址
     *
     * @param type 1 帐号(用户中心)，2 礼包，3 客服；其他值按用户中心处理
     */
    public static String getFloatViewURL(Context context, int type) {
        String page;
        if (type == IGameSDK.USER_CENTER_TYPE_GIFT) {
            page = "c=user-gift&a=list";
        } else if (type == IGameSDK.USER_CENTER_TYPE_SERVICE) {
            page = "c=user-service&a=index";
        } else {
            page = "c=user-center&a=index";
        }
        String gameId = UserInformation.getInstance().getAppid();
        // Orientation is read at call time, so pagestyle is 2 in landscape and 1 for any other
        // orientation.
        boolean isLandScreen = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // appendQueryParameter encodes each value, so passport and ids need no escaping; c_game_id
        // is the app id with a fixed android.game. prefix.
        return Uri.parse("https://portal.example/index.php?" + page).buildUpon()
                .appendQueryParameter("passport", ApplicationPrefUtils.getString(context, "app_pst", ""))
                .appendQueryParameter("clientid", UserInformation.getInstance().getData_activation_code())
                .appendQueryParameter("game_id", gameId)
                .appendQueryParameter("c_game_id", "android.game." + gameId)
                .appendQueryParameter("appstyle", "4")
                .appendQueryParameter("pagestyle", isLandScreen ? "2" : "1")
                .toString();
    }

    /**
     * 设备唯一标识：IMEI可用时用IMEI，否则用ANDROID_ID，都不可用时用本机安装生成的UUID
     */
    public static String getUnionDeviceId(Context context) {
        String id = getDeviceId(context);
        // The earlier sources return "" rather than null when unavailable, and an empty result
        // moves on to the next one.
        if (StringVerifyUtil.isEmpty(id)) {
            id = getAndroidID(context);
        }
        if (StringVerifyUtil.isEmpty(id)) {
            id = DeviceUUIDFactory.getInstance(context).getDeviceUUID();
        }
        return id;
    }

    public static String getSystemTimeSeconds() {
        // Whole seconds since the epoch, truncated by integer division, as a decimal string.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 32位小写MD5，null按空串处理
     */
    public static String getMd5EncryptionStr(String str) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The UTF-8 bytes are hashed; each of the 16 digest bytes is masked to 0-255 and
            // printed as two hex digits, giving 32 characters.
            byte[] bytes = md5.digest((str == null ? "" : str).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the result is "" instead of a hash.
            return "";
        }
    }

    /**
     * 密码不以明文上传
     */
    public static String encryptPwd(String pwd) {
        // Same 32-character lowercase hex as getMd5EncryptionStr, so a null pwd hashes as the
        // empty string.
        return getMd5EncryptionStr(pwd);
    }

    public static String getDevicePlate() {
        return "android";
    }

    /**
     * IMEI，没有权限或系统不允许时返回""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        try {
            // Without READ_PHONE_STATE the result is "" at once; any exception from the telephony
            // call also gives "".
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes "", so getUnionDeviceId moves on to its UUID fallback.
        return id == null ? "" : id;
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersionCode(Context context) {
        try {
            // The integer versionCode as text, not the version name; an unknown package gives "".
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 分辨率，如 1080x1920
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width comes first and follows the current orientation, so the same device gives
        // 1080x1920 in portrait and 1920x1080 in landscape.
        return dm.widthPixels + "x" + dm.heightPixels;
    }
}
