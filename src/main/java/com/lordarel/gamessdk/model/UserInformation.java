/*
 * Holds one process-wide UserInformation with app settings read from manifest meta-data, a set of
 * device and package identifiers, and session flags. Callers get the object through getInstance()
 * and must run initCellPhoneInfo(Context) before reading the data_ values, which stay null until
 * then. The boolean flags start false. The third-party login flags change only inside
 * initCellPhoneInfo. Every other field can be overwritten afterwards through its setter, and
 * because there is a single instance, each change is seen by all callers.
 */
package com.lordarel.gamessdk.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lordarel.gamessdk.StatusCode;
import com.lordarel.gamessdk.callback.CallbackManager;
import com.lordarel.gamessdk.callback.CallbackType;
import com.lordarel.gamessdk.net.NetworkUtils;
import com.lordarel.gamessdk.utils.util.ApplicationPrefUtils;
import com.lordarel.gamessdk.utils.util.CommonUtils;
import com.lordarel.gamessdk.utils.util.DeviceUUIDFactory;
import com.lordarel.gamessdk.utils.util.Installation;
import com.lordarel.gamessdk.utils.util.MacAddressUtil;
import com.lordarel.gamessdk.utils.util.SDKUtil;

import java.util.Properties;

/**
 * 程序的用户的信息,包含用户基本信息和用户的手机信息
 */
public class UserInformation {

    /**
     * 用户的基本信息
     */
    private UserInfo mUser;

    private String data_apps;//我们产生的一个uuid

    private String data_deviceplate;//设备型号

    private String data_imei;

    private String data_package_name;//apk包名

    private String data_androidid;

    private String data_ueandroidid;

    private String data_language;

    private String data_mac;

    private String data_nettype;

    private String data_os_version;

    private String data_package_version;

    private String data_publish_platform;

    private String data_sdk_version;

    private String data_phone_model;

    private String data_game_id;

    private String data_is_first;

    private String data_isdblink;

    private String data_deep_link_url;//deep link

    private String appid;//LSSDK.appid

    private String data_device_code;

    private String data_activation_code;//设备激活码

    private String data_activation_time;//设备激活安装时间
    
    private String data_screenresol;//屏幕分辨率

    private boolean isDisplayCode = false;//是否绘制二维码

    private boolean isInit = false;//是否初始化

    private boolean isLogin = false;//是否登陆

    private boolean isOpenThirdPartLogin = false;//是否开启第三方登录

    private boolean isOpenWXLogin = false;//是否开启微信登陆

    private boolean isOpenQQLogin = false;//是否开启qq登陆

    private boolean isOpenWBLogin = false;//是否开启微博登陆
    
    private Properties adConfigProperties;

    /**
     * A zero-length array used only as the monitor for getInstance; any non-null object would
     * serve.
     */
    private static byte lock[] = new byte[0];

    private UserInformation() {
    }

    /**
     * Stays null until the first getInstance call, which creates it.
     */
    private static UserInformation instance = null;

    /**
     * The outer null check skips locking once the instance exists. The inner check, made while
     * holding lock, stops two threads that both saw null from each building an instance.
     */
    public static UserInformation getInstance() {
        if (instance == null) {// 第一次检查
            synchronized (lock) {// 同步代码块，保证线程的安全性
                if (instance == null) {
                    instance = new UserInformation();
                }
            }
        }
        return instance;
    }

    /**
     * Never returns null: the first call creates an empty UserInfo. After setmUser(null), the next
     * call creates a fresh one.
     */
    public UserInfo getmUser() {
        if (mUser == null)
            mUser = new UserInfo();
        return mUser;
    }

    public void setmUser(UserInfo mUser) {
        this.mUser = mUser;
    }

    /**
     * 初始化手机信息
     *
     * @param context
     */
    public void initCellPhoneInfo(Context context) {
        // Reads manifest meta-data for the app id and login switches, then collects device values
        // below.
        try {
            //获取包名+appId+渠道
            String packageName = context.getPackageName();
            // GET_META_DATA is needed for appInfo.metaData to be filled. An unknown package name
            // throws here and goes to the catch below.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // The app id is mandatory. When it is missing, the toast is shown and the throw jumps
            // straight to the catch, so the optional keys below are not read and appid keeps its
            // previous value, which is null on a first call.
            if (bundle != null && bundle.containsKey("LSSDK.appid")) {
                appid = String.valueOf(bundle.get("LSSDK.appid"));
            } else {
                CommonUtils.showToast(context, "请在 AndroidManifest.xml 中配置[LSSDK.appid]");
                throw new IllegalArgumentException("请在AndroidManifest.xml中的[meta-data]配置[LSSDK.appid]参数");
            }
            //判空
            if (bundle != null) {
                // The channel and version keys are optional; a missing key only logs a warning.
                if (bundle.containsKey("LSSDK.channelId")) {
                    String channelId = String.valueOf(bundle.get("LSSDK.channelId"));
                } else {
                    Log.w("63SDK", "[LSSDK.channelId] 参数未配置");
                }
                if (bundle.containsKey("LSSDK.sdkVersion")) {
                    String sdkVersion = String.valueOf(bundle.get("LSSDK.sdkVersion"));
                } else {
                    Log.w("63SDK", "[LSSDK.sdkVersion] 参数未配置");
                }
                if (bundle.containsKey("LSSDK.isOpenThirdPartLogin")) {
                    // Each flag is assigned only when its key exists, so on a repeated call an
                    // absent key leaves the earlier value in place. Bundle.getBoolean returns
                    // false when the stored value is not a boolean.
                    isOpenThirdPartLogin = bundle.getBoolean("LSSDK.isOpenThirdPartLogin");
                }
                if (bundle.containsKey("LSSDK.isOpenQQLogin")) {
                    isOpenQQLogin = bundle.getBoolean("LSSDK.isOpenQQLogin");
                }
                if (bundle.containsKey("LSSDK.isOpenWXLogin")) {
                    isOpenWXLogin = bundle.getBoolean("LSSDK.isOpenWXLogin");
                }
                if (bundle.containsKey("LSSDK.isOpenWBLogin")) {
                    isOpenWBLogin = bundle.getBoolean("LSSDK.isOpenWBLogin");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure in this block reaches the init callback with INIT_FAIL, including a
            // missing appid and a package lookup failure. The method then carries on instead of
            // returning.
            CallbackManager.getInstance().getCallback(CallbackType.INIT).onFailure(StatusCode.INIT_FAIL, e.getMessage());
        }

        // This part runs whether or not the block above failed, so device fields are filled even
        // when appid is missing.
        data_apps = Installation.id(context);//我们产生的一个uuid
        data_deviceplate = CommonUtils.getDevicePlate();
        data_imei = CommonUtils.getDeviceId(context);
        data_package_name = CommonUtils.getPackageName(context);
        data_ueandroidid = CommonUtils.getAndroidID(context);
        // Depends on the line above: data_androidid is computed from the raw value just stored in
        // data_ueandroidid, so the two lines must keep this order.
        data_androidid = CommonUtils.getMd5EncryptionStr(data_ueandroidid);
        data_language = CommonUtils.getSystemLanguage();
        data_mac = MacAddressUtil.getMacAddress(context);
        data_nettype = NetworkUtils.getNetWorkType(context);
        data_os_version = CommonUtils.getOSVersion();
        data_package_version = CommonUtils.getVersionCode(context);
        // Removes every space from the model, so "Pixel 7" becomes "Pixel7". A null or empty
        // Build.MODEL gives "".
        data_phone_model = TextUtils.isEmpty(android.os.Build.MODEL) ? "" : android.os.Build.MODEL.replaceAll(" ", "");
        // Set to a fixed string here, not taken from the sdkVersion meta-data key read above.
        data_sdk_version = "1.0.0";
        // Copies appid as it stands after the try block, so it is null when the app id was never
        // found.
        data_game_id = appid;
        data_is_first = "";
        data_activation_code = DeviceUUIDFactory.getInstance(context).getDeviceUUID();
        data_device_code = CommonUtils.getUnionDeviceId(context);
        // Read from preferences under first_launch_time, with "" when nothing is stored. This
        // method only reads the value and never writes it.
        data_activation_time = ApplicationPrefUtils.getString(context, "first_launch_time", "");
        data_screenresol = CommonUtils.getScreenResolution(context);
        // When channel.cfg cannot be loaded (null), the platform is "h5_test". When the file loads
        // but has no REFERER entry, getProperty also falls back to "h5_test".
        adConfigProperties = SDKUtil.readPropertites(context, "channel.cfg");
        if(adConfigProperties == null){
            data_publish_platform = "h5_test";
        }else {
            data_publish_platform = adConfigProperties.getProperty("REFERER", "h5_test");
        }
    }

    public String getData_apps() {
        return data_apps;
    }

    public void setData_apps(String data_apps) {
        this.data_apps = data_apps;
    }

    public String getData_deviceplate() {
        return data_deviceplate;
    }

    public void setData_deviceplate(String data_deviceplate) {
        this.data_deviceplate = data_deviceplate;
    }

    public String getData_imei() {
        return data_imei;
    }

    public void setData_imei(String data_imei) {
        this.data_imei = data_imei;
    }

    public String getData_package_name() {
        return data_package_name;
    }

    public void setData_package_name(String data_package_name) {
        this.data_package_name = data_package_name;
    }

    public String getData_androidid() {
        return data_androidid;
    }

    public void setData_androidid(String data_androidid) {
        this.data_androidid = data_androidid;
    }

    public String getData_ueandroidid() {
        return data_ueandroidid;
    }

    public void setData_ueandroidid(String data_ueandroidid) {
        this.data_ueandroidid = data_ueandroidid;
    }

    public String getData_language() {
        return data_language;
    }

    public void setData_language(String data_language) {
        this.data_language = data_language;
    }

    public String getData_mac() {
        return data_mac;
    }

    public void setData_mac(String data_mac) {
        this.data_mac = data_mac;
    }

    public String getData_nettype() {
        return data_nettype;
    }

    public void setData_nettype(String data_nettype) {
        this.data_nettype = data_nettype;
    }

    public String getData_os_version() {
        return data_os_version;
    }

    public void setData_os_version(String data_os_version) {
        this.data_os_version = data_os_version;
    }

    public String getData_package_version() {
        return data_package_version;
    }

    public void setData_package_version(String data_package_version) {
        this.data_package_version = data_package_version;
    }

    public String getData_phone_model() {
        return data_phone_model;
    }

    public void setData_phone_model(String data_phone_model) {
        this.data_phone_model = data_phone_model;
    }

    public String getData_publish_platform() {
        return data_publish_platform;
    }

    public void setData_publish_platform(String data_publish_platform) {
        this.data_publish_platform = data_publish_platform;
    }

    public String getData_sdk_version() {
        return data_sdk_version;
    }

    public void setData_sdk_version(String data_sdk_version) {
        this.data_sdk_version = data_sdk_version;
    }

    public String getData_game_id() {
        return data_game_id;
    }

    public void setData_game_id(String data_game_id) {
        this.data_game_id = data_game_id;
    }

    public String getData_is_first() {
        return data_is_first;
    }

    public void setData_is_first(String data_is_first) {
        this.data_is_first = data_is_first;
    }

    public String getData_isdblink() {
        return data_isdblink;
    }

    public void setData_isdblink(String data_isdblink) {
        this.data_isdblink = data_isdblink;
    }

    public String getData_deep_link_url() {
        return data_deep_link_url;
    }

    public void setData_deep_link_url(String data_deep_link_url) {
        this.data_deep_link_url = data_deep_link_url;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * Not changed by initCellPhoneInfo; only setInit sets it.
     */
    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    /**
     * The login switches have no setters, so they can change only when initCellPhoneInfo reads the
     * matching manifest keys.
     */
    public boolean isOpenWXLogin() {
        return isOpenWXLogin;
    }

    public boolean isOpenQQLogin() {
        return isOpenQQLogin;
    }

    public boolean isOpenWBLogin() {
        return isOpenWBLogin;
    }

    public boolean isOpenThirdPartLogin() {
        return isOpenThirdPartLogin;
    }

    public boolean isDisplayCode() {
        return isDisplayCode;
    }

    public void setDisplayCode(boolean displayCode) {
        isDisplayCode = displayCode;
    }

    public String getData_device_code() {
        return data_device_code;
    }

    public void setData_device_code(String data_device_code) {
        this.data_device_code = data_device_code;
    }

    public String getData_activation_code() {
        return data_activation_code;
    }

    public void setData_activation_code(String data_activation_code) {
        this.data_activation_code = data_activation_code;
    }

    public String getData_activation_time() {
        return data_activation_time;
    }

    public void setData_activation_time(String data_activation_time) {
        this.data_activation_time = data_activation_time;
    }

    public String getData_screenresol() {
        return data_screenresol;
    }

    public void setData_screenresol(String data_screenresol) {
        this.data_screenresol = data_screenresol;
    }

    /**
     * Returns the same Properties object that is held here, not a copy, so any edit made by a
     * caller changes the shared configuration.
     */
    public Properties getAdConfigProperties() {
        return adConfigProperties;
    }

    public void setAdConfigProperties(Properties adConfigProperties) {
        this.adConfigProperties = adConfigProperties;
    }

}
