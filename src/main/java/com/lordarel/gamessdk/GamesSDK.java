/*
 * Single entry point the game calls: a lazily created singleton that hands init, login, pay, role
 * reporting, logout, user-center and web-page requests to one GamesSDKImpl kept in a static field.
 * sdkInit first reads guest mode from the game config file and then delegates. sdkInit, sdkLogin
 * and sdkGamePay store the activity they receive, which getContext returns. Pay requests are
 * debounced by a static timestamp shared by every caller. The lifecycle hooks switch
 * FloatViewManager's show permission and show or hide the float ball.
 */
package com.lordarel.gamessdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lordarel.gamessdk.floatview.FloatViewManager;
import com.lordarel.gamessdk.utils.util.Logger;
import com.lordarel.gamessdk.utils.util.SDKUtil;

import java.util.Properties;

/**
 * SDK集成类（直接集成到游戏客户端项目中使用）
 */

public class GamesSDK implements IGameSDK {
    public static final String TAG = GamesSDK.class.getSimpleName();
    public static final String SDK_VERSION = "1.0.0";


    /*============================================数据上报参数KEY常量=======================================*/
    public static final String DATATYPE = "dataType";//数据上报参数
    public static final String MONEY = "money"; //游戏充值订单金额，单位人民币分，接口充值必传(传0时不显示在弹框上)
    public static final String GAME_ID = "game_id"; //游戏ID
    public static final String LOGIN_ACCOUNT = "login_account";           //sdk登录账号
    public static final String SERVERNAME = "serverName";              //服务器名称
    public static final String SERVERID = "serverId";                // 服务器ID  进入服务器必传
    public static final String ROLEID = "roleId";                  //角色ID   所有4种类型都需上报
    public static final String ROLENAME = "roleName";                //角色名称  角色建立及以上 必传
    public static final String ROLELEVEL = "roleLevel";               // 角色等级 角色建立及以上必传
    public static final String VIPLEVEL = "vipLevel";                 // 玩家VIP等级， 进入服务器必传
    public static final String BALANCE = "balance";                  //余额， 进入服务器必传
    public static final String ORDER_NO = "order_no";              //  订单号   订单支付结果通知使用
    public static final String TIME = "time";

    /*============================================ 登录结果参数KEY常量 =======================================*/

    public static final String ACTOR_ID = "actor_id";                // sdk登录uid
    public static final String TOKEN = "token";                    //sdkToken
    public static final String SID = "sid";
    public static final String SIGN = "sign";
    /*============================================订单SUBJECT常量=======================================*/
    public static final String SUBJECT = "subject";//传入角色名，等级

    /**
     * Created on the first getInstance call; the private constructor also creates the shared impl,
     * so the impl exists only after getInstance has run.
     */
    private static GamesSDK instance = null; //调用入口

    /**
     * Last activity passed to sdkInit, sdkLogin or sdkGamePay, held as a Context for getContext;
     * it is null until one of them runs.
     */
    private Context context;
    /**
     * Stays false until sdkInit reads the game config or setGuestModel is called.
     */
    private boolean isGuestSDK = false;

    private static GamesSDKImpl h5gamessdkImpl;

    public static GamesSDK getInstance() {
        if (instance == null) {
            synchronized (GamesSDK.class) {
                if (instance == null) {
                    instance = new GamesSDK();
                }
            }
        }
        return instance;
    }

    private GamesSDK() {
        h5gamessdkImpl = new GamesSDKImpl();
    }

    /**
     * Time in milliseconds of the last pay request that was passed on; it starts at 0, so the
     * first request passes the 800 ms check.
     */
    public static long lastClickTime = 0;

    public void sdkInit(Activity activity, SDKCallback callback) {
        context = activity;

        // A failure while reading the config is logged and swallowed, so init still continues and
        // isGuestSDK keeps its earlier value.
        try {
            initSDKModel(context);
        } catch (Exception e) {
            Logger.e("initSDKModel failed, please check!");
            e.printStackTrace();
        }

        h5gamessdkImpl.sdkInit(activity, callback);
    }

    /**
     * 初始化SDK模式，是否游客
     * @param ctx
     */
    private void initSDKModel(Context ctx) {
        Properties props = SDKUtil.readPropertites(ctx, CONFIG_GAME_NAME);
        String hasGuestConfig = props.getProperty("hasGuest", "0");
        Logger.i("hasGuestConfig:" + hasGuestConfig);
        // Any non-empty value other than "0" turns on guest mode: "1" gives true, while "0" or a
        // missing key (which defaults to "0") gives false.
        isGuestSDK = !TextUtils.isEmpty(hasGuestConfig) && !"0".equals(hasGuestConfig);
    }

    public void sdkLogin(Activity activity, SDKCallback callback) {
        context = activity;
        h5gamessdkImpl.sdkLogin(activity, callback);

    }

    /**
     * Neither debounced nor stored as context; the impl routes the request by the bundle's data
     * type.
     */
    public void sdkReportRoleInfo(Activity activity, Bundle bundle) {
        h5gamessdkImpl.sdkReportRoleInfo(activity, bundle);
    }

    public void sdkGamePay(Activity activity, String payData, SDKCallback callback) {
        // This runs before the debounce check, so even a dropped pay call updates the context.
        context = activity;
        final long curClickTime = System.currentTimeMillis();
        Logger.d("sdkGamePay :" + curClickTime);
        // A call within 800 ms of the last accepted request is dropped, and its callback is
        // neither registered nor invoked; dropped calls leave lastClickTime unchanged, so requests
        // at t, t+500 and t+900 give accept, drop, accept.
        if (curClickTime - lastClickTime <= 800) {
            Logger.d("sdkGamePay <= 800ms，屏蔽点击");
        } else {
            lastClickTime = curClickTime;

            h5gamessdkImpl.sdkGamePay(activity, payData, callback);

        }
    }

    /**
     * Only registers the callback for a later return to the login page.
     */
    public void sdkBackLoginViewListener(SDKCallback callback) {
        h5gamessdkImpl.sdkBackLoginViewListener(callback);
    }

    public void sdkLogout(Activity activity, SDKCallback callback) {
        h5gamessdkImpl.sdkLogout(activity, callback);
    }

    /**
     * 打开悬浮球对应界面
     *
     * @param type 用户中心类型  取值: {@link #USER_CENTER_TYPE_USER} 用户中心页面(默认); {@link #USER_CENTER_TYPE_GIFT}礼包页面; {@link #USER_CENTER_TYPE_SERVICE}客服页面
     */
    public void openUserCenter(Activity activity, int type) {
        // type is one of the USER_CENTER_TYPE_* values from IGameSDK (1 user center, 2 gift, 3
        // service); the impl shows a toast instead when no login token is stored.
        h5gamessdkImpl.openUserCenter(activity, type);
    }

    public void lsLoadUrl(Activity activity, String url, String title, Bundle bundle) {
        h5gamessdkImpl.startWebView(activity, url, title, bundle);
    }

    @Override
    public void onCreate(Activity activity) {
        h5gamessdkImpl.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        // Like onRestart, onActivityResult and onNewIntent, this hook only logs.
        Logger.i("sdk onStart ~");
    }

    @Override
    public void onRestart(Activity activity) {
        Logger.i("sdk onRestart ~");
    }

    @Override
    public void onResume(Activity activity) {
        Logger.i("sdk onResume ~");
        // Permission to show the float ball is turned on before the impl is asked to display it;
        // pause, stop and destroy turn it off again.
        FloatViewManager.getInstance().setCanShowFloat(true);
        h5gamessdkImpl.displayFloatView(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Logger.i("sdk onPause ~");
        FloatViewManager.getInstance().setCanShowFloat(false);
        // Only pause hides the ball directly; stop and destroy just clear the show flag.
        h5gamessdkImpl.hideFloatView(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Logger.i("sdk onStop ~");
        FloatViewManager.getInstance().setCanShowFloat(false);

        h5gamessdkImpl.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        FloatViewManager.getInstance().setCanShowFloat(false);
        Logger.i("sdk onDestroy ~");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.i("sdk onActivityResult ~");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger.i("sdk onNewIntent ~");
    }

    public void displayFloatView(Activity activity) {
        h5gamessdkImpl.displayFloatView(activity);
    }

    public void hideFloatView(Activity activity) {
        h5gamessdkImpl.hideFloatView(activity);
    }

    public Context getContext() {
        return context;
    }

    public boolean isGuestModel(){
        Logger.i("SDK is Guest model: " + isGuestSDK);
        return isGuestSDK;
    }

    public void setGuestModel(boolean hasGuest){
        Logger.i("set SDK model,has guest: " + hasGuest);
        // Overrides the configured mode until the next sdkInit, which re-reads the config and
        // replaces this value unless reading fails.
        isGuestSDK = hasGuest;
    }
}
