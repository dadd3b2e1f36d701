/*
 * Asks the SDK server to send a verification code by SMS to a phone number, passing the image code
 * along, and reports the outcome with a toast and the SDKCallback. The request goes through
 * DoRequestUtils with the three-argument RequestModel constructor, so the loading dialog is shown,
 * and the reply counts as success only when its JSON code is 1.
 */
package com.lordarel.gamessdk.manager;

import android.app.Activity;
import android.os.Bundle;

import com.lordarel.gamessdk.callback.DataCallback;
import com.lordarel.gamessdk.model.HttpRequestEntity;
import com.lordarel.gamessdk.model.RequestModel;
import com.lordarel.gamessdk.net.DoRequestUtils;
import com.lordarel.gamessdk.utils.util.Logger;
import com.lordarel.gamessdk.utils.util.ResourceMan;
import com.lordarel.gamessdk.utils.util.SDKUtil;

import org.json.JSONObject;

/**
 * 短信验证码
 */
public class CodeManager {

    private static volatile CodeManager instance;

    public static CodeManager getInstance() {
        if (instance == null) {
            synchronized (CodeManager.class) {
                if (instance == null) {
                    instance = new CodeManager();
                }
            }
        }
        return instance;
    }

    private CodeManager() {
    }

    /**
     * 请求向手机发送验证码，服务器确认发送后才回调 onFinished
     */
    public void getSMSCode(final Activity activity, String imgCode, String phone, final SDKCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("phone_account", phone);
        bundle.putString("img_code", imgCode);
        bundle.putString("callback", "");
        DoRequestUtils.doRequest(activity, new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject result) {
                Logger.i("getSMSCode code:" + result.optInt("code"));
                // Only code 1 counts as sent; any other code, including a missing one that optInt
                // reads as 0, takes the failure branch.
                if (result.optInt("code") == 1) {
                    SDKUtil.showToastByName(activity, "sdk_get_verify_code_success");
                    // onFinished gets the server's msg, or "" when the reply has none.
                    callback.onFinished(result.optString("msg"));
                } else {
                    // The server's msg is shown when present; otherwise the
                    // sdk_get_verify_code_fail string, looked up by resource name.
                    String defaultMsg = activity.getString(ResourceMan.getStringId(activity, "sdk_get_verify_code_fail"));
                    SDKUtil.showToastByData(activity, result.optString("msg", defaultMsg));
                    callback.onFailure();
                }
            }

            @Override
            public void callbackError(String error) {
                // A request error shows its text as the toast and ends in onFailure, the same call
                // the caller gets for a server rejection.
                SDKUtil.showToastByData(activity, error);
                callback.onFailure();
            }
        }, new RequestModel("https://sdk.example/index.php?c=api-sms&a=send_code", activity, new HttpRequestEntity(bundle, false)));
    }
}
