/*
 * Runs the SDK's account flows: guest, password, automatic and phone-code login, registration, and
 * logout. Each login method builds a Bundle of form fields, posts it through
 * DoRequestUtils.doRequest, and handles the JSON reply in an anonymous DataCallback. A reply with
 * code 1 goes to loginSuccessCallback. That method stores the passport and login type in
 * preferences, marks UserInformation as logged in and reports success to the LOGIN callback held
 * by CallbackManager. The stored passport is what autoLogin and guestLogin send back later, and
 * logout removes it along with the in-memory user.
 */
package com.lordarel.gamessdk.manager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lordarel.gamessdk.GamesSDK;
import com.lordarel.gamessdk.LoginType;
import com.lordarel.gamessdk.StatusCode;
import com.lordarel.gamessdk.callback.CallbackManager;
import com.lordarel.gamessdk.callback.CallbackType;
import com.lordarel.gamessdk.callback.DataCallback;
import com.lordarel.gamessdk.model.Account;
import com.lordarel.gamessdk.model.HttpRequestEntity;
import com.lordarel.gamessdk.model.RequestModel;
import com.lordarel.gamessdk.model.UserInfo;
import com.lordarel.gamessdk.model.UserInformation;
import com.lordarel.gamessdk.net.DoRequestUtils;
import com.lordarel.gamessdk.utils.util.ApplicationPrefUtils;
import com.lordarel.gamessdk.utils.util.CommonUtils;
import com.lordarel.gamessdk.utils.util.LogHelper;
import com.lordarel.gamessdk.utils.util.Logger;
import com.lordarel.gamessdk.utils.util.ResourceMan;
import com.lordarel.gamessdk.utils.util.SDKUtil;
import com.lordarel.gamessdk.utils.util.StringVerifyUtil;

import java.util.Iterator;

import org.json.JSONObject;

public class LoginManager {

    public static final String TAG = "LoginManager";

    private static LoginManager instance;

    /**
     * Creates the single instance on first use; the second null check under the class lock lets a
     * thread that waited on the lock reuse the instance built by the thread ahead of it.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    private LoginManager() {
        // Private constructor to prevent instantiation
    }

    /**
     * Removes the stored login type and passport, so a later autoLogin sends an empty passport and
     * its login type falls back to LSPLAT. It then drops the in-memory user, clears the report
     * GUID and reports success with an empty Bundle; no request is sent.
     */
    public void logout(
        Activity activity,
        final com.lordarel.gamessdk.SDKCallback callback) {

        
        ApplicationPrefUtils.remove(activity,"loginType");
        ApplicationPrefUtils.remove(activity,"app_pst");

        
        UserInformation.getInstance().setmUser(null);
        UserInformation.getInstance().setLogin(false);

        DataReportManager.getInstance().GUID = "";
        callback.onSuccess(StatusCode.SUCCESS, new Bundle());
    }
    
    
    /**
     * Asks the server for a guest login tied to this device. The reply is split three ways by code
     * and data.safe_true, and only code 1 logs the user in.
     */
    public void guestLogin(Activity activity, final SDKCallback callback) {
        DataCallback<JSONObject> dataCallback = new DataCallback<JSONObject>() {

            @Override
            public void callbackSuccess(final JSONObject result) {
                try {
                    Logger.i("guestLogin code:" + result.optInt("code"));
                    int code = result.optInt("code");
                    JSONObject data = result.optJSONObject("data");
                    String defaultMsg = activity
                            .getString(ResourceMan.getStringId(activity, "sdk_login_fail"));
                    String msg = result.optString("msg", defaultMsg);
                    // Code 1 is a login: loginSuccessCallback notifies the LOGIN callback, then
                    // the activity is closed instead of calling the caller's onFinished.
                    if (code == 1) {
                        SDKUtil.showToastByData(activity, "登录成功");
                        loginSuccessCallback(activity, LoginType.LSPLAT, result);
                        if (activity != null) {
                            activity.finish();
                        }
                    } else if (data != null && data.optInt("safe_true") == 1) {
                        String message = result.optString("msg");
                        if (StringVerifyUtil.isNotEmpty(message)) {
                            SDKUtil.showToastByData(activity, message);
                        }
                        callback.onFinished(null);
                    } else {
                        callback.onFailure();
                        SDKUtil.showToastByData(activity, msg);
                        UserInformation.getInstance().setLogin(false);
                        CallbackManager.getInstance().getCallback(CallbackType.LOGIN)
                                .onFailure(StatusCode.LOGIN_FAIL, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void callbackError(String error) {
                // A null or empty error is ignored, so the LOGIN callback hears only of errors
                // that carry text.
                if (StringVerifyUtil.isNotEmpty(error)) {
                    SDKUtil.showToastByData(activity, error);
                    CallbackManager.getInstance().getCallback(CallbackType.LOGIN)
                            .onFailure(StatusCode.LOGIN_FAIL, error);
                }
            }

        };
        String deviceId = CommonUtils.getUnionDeviceId(activity);
        String timeStamp = CommonUtils.getSystemTimeSeconds();
        String secretKey = "YOUR_DEVICE_TOKEN_SECRET";
        // The three parts are joined in this order with no separators: for time T and device D the
        // hashed string is T + D + key. The device_id and device_time fields below carry the same
        // D and T.
        String originData = timeStamp + deviceId + secretKey;
        String deviceToken = CommonUtils.getMd5EncryptionStr(originData);
        Bundle bundle = new Bundle();
        bundle.putString("appid", UserInformation.getInstance().getAppid());
        bundle.putString("device_id", deviceId);
        bundle.putString("device_time", timeStamp);
        bundle.putString("callback", "");
        // Sends the passport saved by the last successful login, or an empty string when none is
        // stored, as after logout.
        bundle.putString("app_pst", ApplicationPrefUtils.getString(activity, "app_pst", ""));
        bundle.putString("referer", UserInformation.getInstance().getData_publish_platform());

        bundle.putString("device_token", deviceToken);
        // TJ_WAY differs per flow (11 password, 12 auto, 13 phone, 14 guest), while TJ_FROM is 400
        // in each of them; register sends neither.
        bundle.putString("TJ_WAY", "14");
        bundle.putString("TJ_FROM", "400");
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(bundle, false);
        DoRequestUtils.doRequest(activity, dataCallback, new RequestModel("https://sdk.example/index.php?c=api-youke&a=act_try", activity, httpRequestEntity));

    }

    /**
     * 普通登录
     */
    public void normalLogin(final Activity activity, String account, String pwd, String code,
            final SDKCallback callback) {
        // When verifyPassword rejects the password it has already shown a toast; nothing is sent
        // and neither callback runs.
        if (verifyPassword(activity, pwd)) {
            DataCallback<JSONObject> dataCallback = new DataCallback<JSONObject>() {
                @Override
                public void callbackSuccess(final JSONObject result) {
                    try {
                        Logger.i("normalLogin code:" + result.optInt("code"));
                        int code = result.optInt("code");
                        JSONObject data = result.optJSONObject("data");
                        String defaultMsg = activity
                                .getString(ResourceMan.getStringId(activity, "sdk_login_fail"));
                        String msg = result.optString("msg", defaultMsg);
                        // Same three-way split as guestLogin. The only difference is that the
                        // account pair passed in is saved to preferences once the server accepts
                        // it, before loginSuccessCallback runs.
                        if (code == 1) {
                            SDKUtil.showToastByData(activity, "登录成功");
                            ApplicationPrefUtils.addAccount(activity, new Account(account, pwd));
                            loginSuccessCallback(activity, LoginType.LSPLAT, result);
                            if (activity != null) {
                                activity.finish();
                            }
                        } else if (data != null && data.optInt("safe_true") == 1) {
                            String message = result.optString("msg");
                            if (StringVerifyUtil.isNotEmpty(message)) {
                                SDKUtil.showToastByData(activity, message);
                            }
                            callback.onFinished(null);
                        } else {
                            callback.onFailure();
                            SDKUtil.showToastByData(activity, msg);
                            UserInformation.getInstance().setLogin(false);
                            CallbackManager.getInstance().getCallback(CallbackType.LOGIN)
                                    .onFailure(StatusCode.LOGIN_FAIL, msg);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void callbackError(String error) {
                    if (StringVerifyUtil.isNotEmpty(error)) {
                        SDKUtil.showToastByData(activity, error);
                        CallbackManager.getInstance().getCallback(CallbackType.LOGIN)
                                .onFailure(StatusCode.LOGIN_FAIL, error);
                    }
                }
            };
            Bundle map = new Bundle();
            map.putString("login_account", account);
            // Only the password goes through encryptPwd; the account is sent as given.
            map.putString("password", CommonUtils.encryptPwd(pwd));
            map.putString("s", "1");
            map.putString("callback", "");
            map.putString("TJ_WAY", "11");
            map.putString("TJ_FROM", "400");
            HttpRequestEntity httpRequestEntity = new HttpRequestEntity(map, false);
            DoRequestUtils.doRequest(activity, dataCallback,
                    new RequestModel("https://sdk.example/index.php?c=api-login&a=act_login", activity, httpRequestEntity));

        }
    }

    /**
     * 自动登录
     */
    public void autoLogin(final Activity activity, final SDKCallback callback) {
        // This handler has no try block, and its failures reach only the caller's onFailure, never
        // the LOGIN callback. There is also no safe_true branch.
        DataCallback<JSONObject> dataCallback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(final JSONObject result) {
                LogHelper.i("LoginManager", "autoLogin code:" + result.optInt("code"));
                int code = result.optInt("code");
                String defaultMsg = activity
                        .getString(ResourceMan.getStringId(activity, "sdk_login_fail"));
                String msg = result.optString("msg", defaultMsg);
                if (code == 1) {
                    SDKUtil.showToastByData(activity, "登录成功");
                    // Reuses the login type stored by the previous loginSuccessCallback,
                    // defaulting to LSPLAT, and stores it again. The activity is left open and
                    // onFinished(null) runs afterwards.
                    loginSuccessCallback(activity,
                            ApplicationPrefUtils.getInt(activity, "loginType", LoginType.LSPLAT),
                            result);
                    callback.onFinished(null);
                } else {
                    SDKUtil.showToastByData(activity, msg);
                    callback.onFailure();
                }
            }

            @Override
            public void callbackError(String error) {
                if (StringVerifyUtil.isNotEmpty(error)) {
                    SDKUtil.showToastByData(activity, error);
                    callback.onFailure();
                }
            }

        };
        Bundle map = new Bundle();
        // The passport is the app_pst value saved at the last successful login, so this only
        // succeeds on the server side if that value is still accepted.
        map.putString("passport", ApplicationPrefUtils.getString(activity, "app_pst", ""));
        map.putString("callback", "");
        map.putString("TJ_WAY", "12");
        map.putString("TJ_FROM", "400");
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(map, false);
        DoRequestUtils.doRequest(activity, dataCallback,
                new RequestModel("https://sdk.example/index.php?c=api-login&a=auto_login", activity, httpRequestEntity, false));
    }

    /**
     * 验证密码
     *
     * @param activity
     * @param password 密码
     * @return 密码验证通过返回true
     */
    private boolean verifyPassword(Activity activity, String password) {
        // Returns true unless the password is empty or shorter than 6 characters. Emptiness is
        // checked first because TextUtils.isEmpty accepts null, so length() is never called on
        // null. For example, "abc12" (5 characters) fails the second check and "abc123" passes.
        boolean isVerify = true;
        if (TextUtils.isEmpty(password)) {
            isVerify = false;
            CommonUtils.showToast(activity, "密码不能为空");
        } else if (password.length() < 6) {
            isVerify = false;
            CommonUtils.showToast(activity, "密码不能少于6位数");
        }
        return isVerify;
    }

    /**
     * 手机登录
     *
     * @param activity
     */
    public void phoneLogin(Activity activity, String phone, String smsCode, final SDKCallback callback) {
        // Logs in with a phone number and SMS code. No password check is done locally.
        DataCallback<JSONObject> dataCallback = new DataCallback<JSONObject>() {

            @Override
            public void callbackSuccess(final JSONObject result) {
                try {
                    Logger.i("phoneLogin code:" + result.optInt("code"));
                    int code = result.optInt("code");
                    // The fallback message here is sdk_register_fail, not sdk_login_fail.
                    String defaultMsg = activity.getString(ResourceMan.getStringId(activity, "sdk_register_fail"));
                    String msg = result.optString("msg", defaultMsg);
                    if (code == 1) {
                        SDKUtil.showToastByData(activity, "登录成功");
                        loginSuccessCallback(activity, LoginType.LSPLAT, result);
                        callback.onFinished(null);
                    } else {
                        SDKUtil.showToastByData(activity, msg);
                        UserInformation.getInstance().setLogin(false);
                        CallbackManager.getInstance().getCallback(CallbackType.LOGIN).onFailure(StatusCode.LOGIN_FAIL, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void callbackError(String error) {
                if (StringVerifyUtil.isNotEmpty(error)) {
                    SDKUtil.showToastByData(activity, error);
                    UserInformation.getInstance().setLogin(false);
                    CallbackManager.getInstance().getCallback(CallbackType.LOGIN).onFailure(StatusCode.LOGIN_FAIL, error);
                }
            }

        };
        Bundle bundle = new Bundle();
        // The phone number is sent as both login_account and phone_account.
        bundle.putString("login_account", phone);
        bundle.putString("phone_account", phone);
        bundle.putString("phone_code", smsCode);
        bundle.putString("s", "1");

        bundle.putString("appid", UserInformation.getInstance().getAppid());
        bundle.putString("referer", UserInformation.getInstance().getData_publish_platform());
        bundle.putString("save_state", "1");
        bundle.putString("callback", "");
        bundle.putString("TJ_WAY", "13");
        bundle.putString("TJ_FROM", "400");
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(bundle, false);
        DoRequestUtils.doRequest(activity, dataCallback,
                new RequestModel("https://sdk.example/index.php?c=api-login&a=act_phone_login", activity, httpRequestEntity));
    }

    /**
     * Checks the password locally, then registers. A code 1 reply logs the user in directly from
     * the registration reply and saves the account pair, without a separate login request.
     */
    public void register(Activity activity, String login_account, String phone, String imgCode, String smsCode, String password, SDKCallback callback) {
        if (verifyPassword(activity, password)) {
            DataCallback<JSONObject> dataCallback = new DataCallback<JSONObject>() {

                @Override
                public void callbackSuccess(final JSONObject result) {
                    try {
                        Logger.i("register code:" + result.optInt("code"));
                        int code = result.optInt("code");
                        String defaultMsg = activity.getString(ResourceMan.getStringId(activity, "sdk_register_fail"));
                        String msg = result.optString("msg", defaultMsg);
                        if (code == 1) {
                            SDKUtil.showToastByData(activity, "注册成功");
                            ApplicationPrefUtils.addAccount(activity, new Account(login_account, password));
                            loginSuccessCallback(activity, LoginType.LSPLAT, result);
                            callback.onFinished(null);
                        } else {
                            SDKUtil.showToastByData(activity, msg);
                            UserInformation.getInstance().setLogin(false);
                            CallbackManager.getInstance().getCallback(CallbackType.LOGIN).onFailure(StatusCode.LOGIN_FAIL, msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void callbackError(String error) {
                    if (StringVerifyUtil.isNotEmpty(error)) {
                        SDKUtil.showToastByData(activity, error);
                        UserInformation.getInstance().setLogin(false);
                        CallbackManager.getInstance().getCallback(CallbackType.LOGIN).onFailure(StatusCode.LOGIN_FAIL, error);
                    }
                }

            };
            Bundle bundle = new Bundle();
            bundle.putString("login_account", login_account);
            bundle.putString("phone_account", phone);
            bundle.putString("img_code", imgCode);
            bundle.putString("phone_code", smsCode);
            // As in normalLogin, only the password is encrypted; the phone, image code and SMS
            // code go as given.
            bundle.putString("password", CommonUtils.encryptPwd(password));
            bundle.putString("s", "1");
            bundle.putString("appid", UserInformation.getInstance().getAppid());
            bundle.putString("referer", UserInformation.getInstance().getData_publish_platform());
            bundle.putString("save_state", "1");
            bundle.putString("callback", "");
            HttpRequestEntity httpRequestEntity = new HttpRequestEntity(bundle, false);
            DoRequestUtils.doRequest(activity, dataCallback,
                    new RequestModel("https://sdk.example/index.php?c=api-register&a=act_register", activity, httpRequestEntity));
        }
    }

    /**
     * 登录成功回调
     *
     * @param loginType
     * @param jsonObject
     */
    private void loginSuccessCallback(Activity activity, int loginType, final JSONObject jsonObject) {
        Logger.d("loginSuccessCallback code:" + jsonObject.optInt("code"));
        Bundle bundle = new Bundle();
        bundle.putInt("loginType", loginType);
        ApplicationPrefUtils.setInt(activity, "loginType", loginType);
        bundle.putString("apps", UserInformation.getInstance().getData_apps());
        // This passport is what autoLogin and guestLogin send on later calls until logout removes
        // it.
        String app_pst = jsonObject.optJSONObject("data").optString("passport");
        bundle.putString("app_pst", app_pst);
        ApplicationPrefUtils.setString(activity, "app_pst", app_pst);

        String strClientId = UserInformation.getInstance().getData_activation_code();
        bundle.putString("clientid", strClientId);

        UserInformation.getInstance().setLogin(true);

        GamesSDK.getInstance().displayFloatView(activity);

        // expire_time is read from the top level of the reply, not from data.
        bundle.putString("expire_time", jsonObject.optString("expire_time"));
        String defaultMsg = activity
                .getString(ResourceMan.getStringId(activity, "sdk_login_success"));
        bundle.putString("msg", defaultMsg);
        JSONObject data = jsonObject.optJSONObject("data");

        // show_account becomes both the saved preference and the user's login account, while
        // user_id becomes the uid.
        JSONObject userInfo = data.optJSONObject("userinfo");
        String loginAccount = userInfo.optString("show_account");
        String uid = userInfo.optString("user_id");
        Logger.i("loginSuccess uid:" + uid);
        ApplicationPrefUtils.setString(activity, "show_account",
                loginAccount);
        // Copy every user info field into the result bundle
        Iterator<String> it = userInfo.keys();
        while (it.hasNext()) {
            String key = it.next();
            bundle.putString(key, userInfo.optString(key));
        }
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setLogin_account(loginAccount);
        UserInformation.getInstance().setmUser(user);

        CallbackManager.getInstance().getCallback(CallbackType.LOGIN)
                .onSuccess(StatusCode.SUCCESS, bundle);
        // Reporting runs after the LOGIN callback and its exceptions are swallowed, so a failed
        // report leaves the login in place.
        try {
            Bundle mBundle = new Bundle();
            DataReportManager.getInstance().reportEnterGameData(activity, mBundle,
                    1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
