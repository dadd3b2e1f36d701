package com.lordarel.gamessdk;

/**
 * 状态码相关:成功or失败等
 */
public final class StatusCode {

    /**
     * [回调：activity跳转状态码]
     */
    public static final int ACTIVITY_RESULT_CODE = 11234;

    /**
     * [回调：activity跳转状态码]
     */
    public static final int ACTIVITY_REQUEST_CODE = 23432;

    /**
     * [回调：成功状态(S)]
     */
    public static final int SUCCESS = 10000;

    /**
     * [回调：成功状态(R)]
     */
    public static final int RETSUCC = 1;

    /**
     * [网络请求失败]
     */
    public static final int NETWORK_ERROR = -10001;

    /**
     * [SDK初始化失败]
     */
    public static final int INIT_FAIL = -10002;

    /**
     * [没有登录]
     */
    public static final int NOT_LOGIN = -10003;

    /**
     * [登录失败]
     */
    public static final int LOGIN_FAIL = -10004;

    /**
     * [注销失败]
     */
    public static final int LOGOUT_FAIL = -10005;
    /**
     * [支付失败]
     */
    public static final int PAY_FAIL = -10006;

}
