/*
 * Declares the login-screen actions: guest login, showing the account, phone or main page, and
 * opening a web page.
 */
package com.lordarel.gamessdk.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.lordarel.gamessdk.SDKCallback;

/**
 * 登录页面的跳转与登录动作
 */
public interface LoginPresenter {

    /**
     * LoginPresenterImpl ignores the callback argument here and in the page methods.
     */
    void guestLogin(Activity activity, Bundle bundle, SDKCallback callback);

    /**
     * 显示普通(账号)登录页，bundle 中的 "phoneNum" 带到页面参数里
     */
    void normalLogin(Activity activity, Bundle bundle, SDKCallback callback);

    /**
     * 显示手机登录页，bundle 中的 "phoneNum" 带到页面参数里
     */
    void phoneLogin(Activity activity, Bundle bundle, SDKCallback callback);

    void toMainView(Activity activity);

    void startWebView(Activity activity, String url, String title, Bundle bundle);
}
