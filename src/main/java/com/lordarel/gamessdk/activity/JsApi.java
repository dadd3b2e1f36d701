/*
 * Native methods that pages in a DWebView call through the bridge, each taking the page's
 * JSONObject argument. They act on the Activity and WebView given to the constructor: closing the
 * screen, showing toasts, copying text, saving token and account values to preferences, reloading
 * or clearing the page cache, tuning Logger, or opening another app or a new WebViewActivity.
 * Three methods return strings to the page: SDK request parameters, and device info under two
 * names. Where a method wraps its work in try, exceptions are printed and swallowed, so a bad
 * argument only ends that call.
 */
package com.lordarel.gamessdk.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.lordarel.gamessdk.GamesSDK;
import com.lordarel.gamessdk.SDKCallback;
import com.lordarel.gamessdk.callback.CallbackManager;
import com.lordarel.gamessdk.callback.CallbackType;
import com.lordarel.gamessdk.manager.LoginManager;
import com.lordarel.gamessdk.model.Account;
import com.lordarel.gamessdk.model.DeviceInfo;
import com.lordarel.gamessdk.model.HttpRequestEntity;
import com.lordarel.gamessdk.utils.util.ApplicationPrefUtils;
import com.lordarel.gamessdk.utils.util.CommonUtils;
import com.lordarel.gamessdk.utils.util.LogHelper;
import com.lordarel.gamessdk.utils.util.Logger;
import com.lordarel.gamessdk.utils.util.SDKUtil;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class JsApi {

    /**
     * Host screen, finished by sdkCloseBox and sdkChangeAccount and used as the Context for
     * toasts, clipboard and preferences.
     */
    private Activity mActivity;
    /**
     * The WebView whose cache sdkClearWeb clears and which sdkReload reloads.
     */
    private DWebView mWebView;
    public static final String TAG = "JsApi";

    /**
     * Javascript接口
     *
     * @param activity
     */
    public JsApi(Activity activity, DWebView webView) {
        // WebViewActivity passes itself and its own DWebView, and both references are kept for
        // this object's lifetime.
        mActivity = activity;
        mWebView = webView;
    }

    /********************************
     * js调用group begin
     ******************************/
    @JavascriptInterface
    public void sdkCloseBox(JSONObject jsonObject) throws JSONException {
        LogHelper.i(TAG, "----js call native function:" + "sdkCloseBox");
        // The argument is ignored; finishing the Activity closes the web screen, and the null
        // check skips it when no Activity was given.
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @JavascriptInterface
    public void sdkToast(JSONObject json) throws JSONException {
        LogHelper.i(TAG, "----js call native function:" + "sdkToast");
        try {
            // A missing msg gives an empty string, which the check below turns into no toast; a
            // null json throws here and lands in the catch.
            final String toastInfo = json.optString("msg");
            if (!TextUtils.isEmpty(toastInfo)) {
                // @JavascriptInterface calls arrive on a background thread, so the toast is posted
                // to the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast(mActivity, "" + toastInfo);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void sdkSetReferer(JSONObject json) throws JSONException {
        LogHelper.i(TAG, "----js call native function:" + "sdkSetReferer");
        try {
            String referer = json.optString("referer");
            if (!TextUtils.isEmpty(referer)) {
                // configReferer is static, so the value holds for every later WebViewActivity in
                // the process and is sent as the Referer header on pay pages; an empty or missing
                // referer keeps the current value.
                WebViewActivity.configReferer = referer;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 系统复制
     *
     * @param json
     * @throws JSONException
     */
    @JavascriptInterface
    public void sdkCopy(JSONObject json) throws JSONException {
        LogHelper.i(TAG, "----js call native function:" + "sdkCopy");
        try {
            final String copyInfo = json.optString("msg");
            // Nothing is copied when msg is empty or there is no Activity; the text is trimmed
            // first, so "  abc " is copied as "abc".
            if (mActivity != null && !TextUtils.isEmpty(copyInfo)) {
                ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    cmb.setText(copyInfo.trim());
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showToast(mActivity, "已复制到剪贴板");
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void sdkChangeAccount(JSONObject jsonObject) throws JSONException {
        LogHelper.i(TAG, "----js call native function:" + "sdkChangeAccount");
        // Logout is handed whatever callback is registered under CallbackType.BACK, and the screen
        // is finished only after that call returns.
        SDKCallback sdkCallback = CallbackManager.getInstance().getCallback(CallbackType.BACK);
        LoginManager.getInstance().logout(mActivity, sdkCallback);
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @JavascriptInterface
    public String sdkGetAppInfo(JSONObject json) throws JSONException {
        LogHelper.i(TAG, "----js call native function:" + "sdkGetAppInfo");
        // Starts empty so that a failure while building the entity returns an empty string to the
        // page.
        String sdkData = "";
        try {
            // No extra data is supplied; the page receives whatever HttpRequestEntity.toString
            // produces.
            Bundle extendData = new Bundle();
            HttpRequestEntity requestEntity = new HttpRequestEntity(extendData, true);
            sdkData = requestEntity.toString();
            Logger.i("sdkGetAppInfo => " + sdkData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "" + sdkData;
    }


    @JavascriptInterface
    public String getDeviceInfo(JSONObject json) throws JSONException {
        // getDeviceInfo and sdkGetDeviceInfo return the same DeviceInfo string under two names,
        // and unlike most methods here neither catches a failure.
        String deviceInfoParams = new DeviceInfo().getDeviceInfo();
        LogHelper.d(TAG, "----js call native function:" + "getDeviceInfo:\n" + deviceInfoParams);
        return deviceInfoParams;
    }

    @JavascriptInterface
    public String sdkGetDeviceInfo(JSONObject json) throws JSONException {
        String deviceInfoParams = new DeviceInfo().getDeviceInfo();
        LogHelper.d(TAG, "----js call native function:" + "getDeviceInfo:\n" + deviceInfoParams);
        return deviceInfoParams;
    }

    @JavascriptInterface
    public void sdkSyncToken(JSONObject json) throws JSONException {
        if (json != null) {
            try {
                LogHelper.i(TAG, "----js call native function:" + "sdkSyncToken");
                // Unlike sdkSyncAccount, the token is written even when empty, so a call without a
                // token key stores an empty string under app_pst.
                String newToken = json.optString("token");
                ApplicationPrefUtils.setString(mActivity, "app_pst", newToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void sdkSyncAccount(JSONObject json) throws JSONException {
        if (json != null) {
            try {
                LogHelper.i(TAG, "----js call native function:" + "sdkSyncAccount");
                String newToken = json.optString("token");
                String account = json.optString("account");
                String pwd = json.optString("pwd");
                // Each value is saved only when present; a missing pwd still records the account,
                // with an empty password, because optString returns an empty string.
                if (!TextUtils.isEmpty(newToken)) {
                    ApplicationPrefUtils.setString(mActivity, "app_pst", newToken);
                }
                if (!TextUtils.isEmpty(account)) {
                    // show_account gets the latest account name, and addAccount also gets an
                    // Account built from that name and the password.
                    ApplicationPrefUtils.setString(mActivity, "show_account", account);
                    ApplicationPrefUtils.addAccount(mActivity, new Account(account, pwd));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void sdkOpenApp(JSONObject json) throws JSONException {
        if (json != null) {
            try {
                LogHelper.i(TAG, "----js call native function:" + "sdkOpenApp:" + json.toString());
                String appPackageName = json.optString("app");
                Logger.i("sdkOpenApp :" + appPackageName);
                // Uses the SDK's global Context rather than mActivity; a missing app key passes an
                // empty package name to SDKUtil.openApp.
                SDKUtil.openApp(GamesSDK.getInstance().getContext(), appPackageName);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void sdkClearWeb(JSONObject json) throws JSONException {
        // The argument is never read, yet a null json still skips the clear.
        if (json != null) {
            try {
                LogHelper.i(TAG, "----js call native function:" + "sdkClearWeb:" + json.toString());
                // clearCache(true) removes cached disk files as well as memory.
                if (mWebView != null) {
                    Logger.i("start clear web cache!");
                    mWebView.clearCache(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void sdkReload(JSONObject json) throws JSONException {
        if (json != null) {
            try {
                LogHelper.i(TAG, "----js call native function:" + "sdkReload:" + json.toString());
                if (mWebView != null) {
                    Logger.i("start sdkReload web !");
                    // Stopping a load in progress first makes reload restart the current page
                    // instead of competing with that load.
                    mWebView.stopLoading();
                    mWebView.reload();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void sdkLogSetting(JSONObject json) {
        if (json != null) {
            Logger.i("----js call native function:" + "sdkLogSetting:" + json.toString());
            try {
                // optInt gives 0 for a missing or non-numeric value, so only open == 1 turns debug
                // logging on, and a missing level sets level 0.
                int openOption = json.optInt("open");
                int levelOption = json.optInt("level");

                Logger.i("sdkLogSetting =>  openOption:" + openOption + ",levelOption:" + levelOption);
                Logger.setDebug(openOption == 1);
                Logger.setDebugLevel(levelOption);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开启webview
     *
     * @param json
     * @throws JSONException
     */
    @JavascriptInterface
    public void sdkOpenView(JSONObject json) throws JSONException {
        if (json != null) {
            try {
                LogHelper.i(TAG, "----js call native function:" + "sdkOpenView:" + json.toString());
                String strUrl = json.optString("url");
                boolean ishidden = json.optBoolean("ishidden");
                json.optString("color", "0");
                json.optString("ProtocolHead", "http");

                if (!TextUtils.isEmpty(strUrl)) {
                    // These schemes go through ACTION_VIEW to whichever installed app handles
                    // them; every other URL, including http, https, mailto and mqqwpa, opens in a
                    // new WebViewActivity.
                    if (strUrl.startsWith(IWebUrl.SCHEME_WEIXIN)
                            || strUrl.startsWith(IWebUrl.SCHEME_ALIPAY)
                            || strUrl.startsWith(IWebUrl.SCHEME_ALIPAYS)
                            || strUrl.startsWith(IWebUrl.SCHEME_TEL)
                            || strUrl.startsWith(IWebUrl.SCHEME_QQ_GROUP)) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(strUrl);
                        intent.setData(content_url);
                        // Started from the SDK's global Context; if no app handles the scheme,
                        // startActivity throws and the catch below only prints it.
                        GamesSDK.getInstance().getContext().startActivity(intent);
                    } else {
                        Bundle bundle = new Bundle();
                        // The URL travels both as the url extra that WebViewActivity.onCreate
                        // reads and as data in the bundle, with ishidden stored as isHidden.
                        bundle.putString("data", strUrl);
                        bundle.putBoolean("isHidden", ishidden);
                        Intent intent = new Intent(GamesSDK.getInstance().getContext(), WebViewActivity.class);
                        intent.putExtra("url", strUrl);
                        if (bundle != null)
                            intent.putExtras(bundle);
                        GamesSDK.getInstance().getContext().startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
