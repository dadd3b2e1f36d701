/*
 * Holds static app ids and a redirect address for the WeChat, QQ and Sina Weibo logins, plus an
 * SDK version string.
 */
package com.lordarel.gamessdk;

/**
 * SDK模块SDK依赖配置 包含：微信，QQ 微博
 */
public final class SDKConfig {

    public static final String TAG = SDKConfig.class.getSimpleName();

    /**
     * Not final, so unlike the other fields it can be reassigned at runtime.
     */
    public static String SDK_VERSION = "1.0.1";

    /**
     * [微信]
     */
    public static final String WX_APPID = "YOUR_WX_APPID";
    /**
     * [QQ appid]
     */
    public static final String QQ_APPID = "YOUR_QQ_APPID";
    /**
     * [新浪微博appid]
     */
    public static final String SINA_WEIBO_APPID = "YOUR_SINA_WEIBO_APPID";
    /**
     * [新浪微博授权登录回调地址]
     */
    public static final String SINA_WEIBO_REDIRECT_URL = "http://sns.whalecloud.com";
}
