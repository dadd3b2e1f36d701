package com.lordarel.gamessdk;

/**
 * 常见登录方式，用于三方第三方账号登录
 */
public final class LoginType {

    /**
     * [平台账号登录]
     */
    public static final int LSPLAT = 0x0001;

    /**
     * [微信登录]
     */
    public static final int WECHAT = 0x0002;

    /**
     * [QQ登录]
     */
    public static final int QQ = 0x0003;

    /**
     * [新浪微博登录]
     */
    public static final int SINA_WEIBO = 0x0004;

}
