package com.lordarel.gamessdk.callback;

/**
 * Callback类型,请调用者尽量与此项保持同步
 * 
 * 
 */

public final class CallbackType {
	/** 初始化回调 */
	public static final int INIT = 1;
	/** 登录回调 */
	public static final int LOGIN = 2;
	/** 切换登录 */
	public static final int SWITCH = 3;
	/** 注销回调 */
	public static final int LOGOUT = 4;
	/** 支付回调 */
	public static final int PAY = 5;
	/** 退出回调 */
	public static final int BACK = 6;
}
