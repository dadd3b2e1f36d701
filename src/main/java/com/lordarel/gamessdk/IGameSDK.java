package com.lordarel.gamessdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 游戏SDK需要提供的接口，包含但不限于以下接口。
 */
public interface IGameSDK {

    final String CONFIG_CHANNEL_NAME = "channel.cfg";
    /**
     * GamesSDK reads the "hasGuest" key from this file to set guest mode.
     */
    final String CONFIG_GAME_NAME = "game.cfg";
    /**
     * 打开用户中心界面
     */
    final int USER_CENTER_TYPE_USER = 1;
    /**
     * 打开礼包界面
     */
    final int USER_CENTER_TYPE_GIFT = 2;
    /**
     * 打开客服界面
     */
    final int USER_CENTER_TYPE_SERVICE = 3;

    /**
     * GamesSDKImpl forwards only these four values. The type must be stored with putInt, because
     * it is read with getInt and anything else reads as 0.
     */
    public static final int DATA_TYPE_PRE_ENTER_GAME = 1000;   //游戏未加载前 | 进入游戏前
    /**
     * 1001 and 1002 share one report path; 1000 and 1003 share another.
     */
    public static final int DATA_TYPE_PRE_CREATE_ROLE = 1001;   //预  建立角色
    public static final int DATA_TYPE_CREATE_ROLE = 1002;   //建立角色
    public static final int DATA_TYPE_ENTER_GAME = 1003;   //进入游戏
    /**
     * 初始化SDK，在第一个游戏Activity的onCreate方法中调用
     *
     * @param activity
     * @param callback
     */
    void sdkInit(Activity activity, SDKCallback callback);

    /**
     * 游戏登录接口
     *
     * @param activity
     * @param callback
     */
    void sdkLogin(Activity activity, SDKCallback callback);

    /**
     * 报告游戏数据接口
     *
     * @param activity
     * @param bundle   GamesSDK.DATATYPE参数为游戏数据类型。取值为：
     * DATA_TYPE_PRE_ENTER_GAME | DATA_TYPE_PRE_CREATE_ROLE | DATA_TYPE_CREATE_ROLE | DATA_TYPE_ENTER_GAME
     * 各数据类型上报时，以下为对应上报参数：
     * DATA_TYPE_PRE_ENTER_GAME：<integer>GamesSDK.DATATYPE   <string>GamesSDK.GAME_ID
     * DATA_TYPE_PRE_CREATE_ROLE || DATA_TYPE_CREATE_ROLE：<integer>GamesSDK.DATATYPE <string>GamesSDK.GAME_ID <string>GamesSDK.LOGIN_ACCOUNT  <string>GamesSDK.SERVERNAME
     * <string>GamesSDK.SERVERID <string>GamesSDK.ROLEID   <string>GamesSDK.ROLENAME  <string>GamesSDK.ROLELEVEL
     * DATA_TYPE_ENTER_GAME：<integer>GamesSDK.DATATYPE  <string>GamesSDK.GAME_ID  <string>GamesSDK.LOGIN_ACCOUNT  <string>GamesSDK.SERVERNAME
     * <string>GamesSDK.SERVERID  <string>GamesSDK.ROLEID <string>GamesSDK.ROLENAME     <string>GamesSDK.ROLELEVEL
     * <string>GamesSDK.VIPLEVEL   <string>GamesSDK.BALANCE
     */
    void sdkReportRoleInfo(Activity activity, Bundle bundle);

    /**
     * 游戏充值接口
     *
     * @param activity 当前调用页面实例
     * @param callback 回调函数接口
     */
    void sdkGamePay(Activity activity, String paydata, SDKCallback callback);

    /**
     * 退出登录接口
     *
     * @param activity
     * @param callback
     */
    void sdkLogout(Activity activity, SDKCallback callback);

    /**
     * 退出登录后返回登陆页重新登录的接口
     *
     * @param callback
     */
    void sdkBackLoginViewListener(SDKCallback callback);

    /**
     * 打开悬浮球对应界面
     *
     * @param activity 当前调用页面实例
     * @param type     用户中心类型  取值: {@link #USER_CENTER_TYPE_USER} 用户中心页面(默认); {@link #USER_CENTER_TYPE_GIFT}礼包页面; {@link #USER_CENTER_TYPE_SERVICE}客服页面
     */
    void openUserCenter(Activity activity, int type);


    /**
     * 在游戏走完onCreate生命周期时调用此方法
     *
     * @param activity
     */
    void onCreate(Activity activity);

    /**
     * 游戏走完OnStart生命周期时调用此方法
     *
     * @param activity
     */
    void onStart(Activity activity);

    /**
     * In GamesSDK, onStart, onRestart, onActivityResult and onNewIntent only write a log line.
     */
    void onRestart(Activity activity);

    /**
     * GamesSDK allows and shows the float view here. onPause, onStop and onDestroy block it again.
     */
    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
