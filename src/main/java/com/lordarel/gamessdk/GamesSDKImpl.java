/*
 * Carries out each SDK operation behind GamesSDK. The init, login, back-to-login, pay and logout
 * methods first store the caller's callback in CallbackManager under an operation-specific type,
 * then open an activity or hand off to a manager. The "app_pst" string in ApplicationPrefUtils
 * serves as the login token: login, pay and the user center all read it, and an empty value means
 * no login. Pay and the user center both end in startWebView, which launches WebViewActivity with
 * url and title extras, while float-ball display and hiding go to FloatViewManager.
 */
package com.lordarel.gamessdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.lordarel.gamessdk.activity.SDKLoginActivity;
import com.lordarel.gamessdk.activity.WebViewActivity;
import com.lordarel.gamessdk.callback.CallbackManager;
import com.lordarel.gamessdk.callback.CallbackType;
import com.lordarel.gamessdk.floatview.FloatViewManager;
import com.lordarel.gamessdk.manager.DataReportManager;
import com.lordarel.gamessdk.manager.LoginManager;
import com.lordarel.gamessdk.model.UserInformation;
import com.lordarel.gamessdk.utils.images.FileUtils;
import com.lordarel.gamessdk.utils.util.ApplicationPrefUtils;
import com.lordarel.gamessdk.utils.util.CommonUtils;
import com.lordarel.gamessdk.utils.util.LogHelper;
import com.lordarel.gamessdk.utils.util.Logger;
import com.lordarel.gamessdk.utils.util.ResourceMan;
import com.lordarel.gamessdk.utils.util.SDKTrackerManager;
import com.lordarel.gamessdk.utils.util.StringVerifyUtil;
import com.lordarel.gamessdk.view.LogoutDialog;

public class GamesSDKImpl {
    public static final String TAG = GamesSDKImpl.class.getSimpleName();

    /**
     * SDK初始化接口
     *
     * @param activity
     * @param callback
     */
    public void sdkInit(Activity activity, SDKCallback callback) {
        // The callback must be non-null because it is called directly below.
        CallbackManager.getInstance().setCallback(CallbackType.INIT, callback);

        //获取手机信息
        UserInformation.getInstance().initCellPhoneInfo(activity);

        // A new tracker is created on every sdkInit call, and its onCreate runs before success is
        // reported.
        SDKTrackerManager manager = new SDKTrackerManager(activity);
        manager.onCreate();

        //初始化成功
        callback.onSuccess(StatusCode.SUCCESS, new Bundle());

        // Runs after the INIT callback has already received SUCCESS, so whatever this check finds
        // does not change the reported result.
        FileUtils.hasPemission(activity);
    }

    /**
     * SDK账号登录接口
     *
     * @param activity
     * @param callback
     */
    public void sdkLogin(Activity activity, SDKCallback callback) {
        // The LOGIN callback is only stored here; this method never calls it.
        CallbackManager.getInstance().setCallback(CallbackType.LOGIN, callback);

        String app_pst = ApplicationPrefUtils.getString(activity, "app_pst", "");
        // The stored app_pst token decides the mode: an empty token opens a plain login screen;
        // otherwise the screen gets hasLogin=true and the saved show_account name (an empty string
        // if none).
        if (StringVerifyUtil.isEmpty(app_pst)) {
            Intent intent = new Intent(activity, SDKLoginActivity.class);
            activity.startActivity(intent);
        } else {
            String loginAccount = ApplicationPrefUtils.getString(activity, "show_account", "");

            Intent intent = new Intent(activity, SDKLoginActivity.class);
            intent.putExtra("hasLogin", true);
            intent.putExtra("userName", loginAccount);
            activity.startActivity(intent);
        }
    }

    /**
     * 返回登陆页重新登录的接口
     *
     * @param callback
     */
    public void sdkBackLoginViewListener(SDKCallback callback) {
        // Stores the BACK callback only; nothing in this class invokes it.
        CallbackManager.getInstance().setCallback(CallbackType.BACK, callback);
    }

    /**
     * 游戏充值接口
     *
     * @param activity      当前调用页面实例
     * @param callback      回调函数接口
     */
    public void sdkGamePay(Activity activity, String paydata, SDKCallback callback) {
        CallbackManager.getInstance().setCallback(CallbackType.PAY, callback);

        LogHelper.i(TAG, "---------sdkGamePay------------");
        // Landscape maps to pagestyle 2; portrait and any other orientation map to 1.
        boolean isLandScreen = activity.getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        String gameId = UserInformation.getInstance().getAppid();
        // The game id from UserInformation and the stored app_pst token go into the URL; with no
        // token the passport parameter is empty, but the page still opens.
        String token = ApplicationPrefUtils.getString(activity.getApplicationContext(), "app_pst", "");

        StringBuilder payURLBuilder = new StringBuilder();
        payURLBuilder.append("https://sdk.example/index.php?c=order");

        payURLBuilder.append("&payData=").append(paydata);
        payURLBuilder.append("&game_id=").append(gameId);
        // For game id 123, c_game_id becomes android.game.123.
        payURLBuilder.append("&c_game_id=").append("android.game." + gameId);
        payURLBuilder.append("&passport=").append(token);
        payURLBuilder.append("&appstyle=").append("4");
        payURLBuilder.append("&pagestyle=").append(isLandScreen ? "2" : "1");

        String paymentURL = payURLBuilder.toString();

        // 日志中隐藏登录凭证
        Logger.i(paymentURL.replaceAll("passport=[^&]*", "passport=***"));

        // The PAY callback is only registered; this method opens the web view with the pay title
        // and no extra bundle.
        startWebView(activity, paymentURL, "客户端充值", null);
    }

    /**
     * 报告游戏数据接口
     *
     * @param activity
     * @param bundle
     *          bundle.putInt(GamesSDK.DATATYPE             , dataType);             //1000：进入游戏前 | 游戏未加载前，1001: 预 建立角色 ，1002建立角色，1003进入游戏
     *          bundle.putString(GamesSDK.GAME_ID,               gameId);            //游戏ID
     *          bundle.putString(GamesSDK.LOGIN_ACCOUNT,         Name)               ;            //SDK登录用户名称
     *          bundle.putString(GamesSDK.SERVERNAME,            serverName)         ;           //服务器名称
     *          bundle.putString(GamesSDK.SERVERID,              serverId)           ;           // 服务器ID  进入服务器必传
     *          bundle.putString(GamesSDK.ROLEID,                roleId)             ;           //角色ID   所有4种类型都需上报
     *          bundle.putString(GamesSDK.ROLENAME,              roleName)           ;           //角色名称  角色建立及以上 必传
     *          bundle.putString(GamesSDK.ROLELEVEL,             roleLevel)          ;           // 角色等级 角色建立及以上必传
     *          bundle.putString(GamesSDK.VIPLEVEL,              vipLevel)           ;           // 玩家VIP等级， 进入服务器必传
     *          bundle.putLong  (GamesSDK.BALANCE,               balance)            ;           //余额， 进入服务器必传
     *
     */
    public void sdkReportRoleInfo(Activity activity, Bundle bundle) {
        // A null bundle is ignored. A bundle without dataType reads as 0, which matches no branch,
        // so nothing is reported.
        if(bundle != null) {
            final int dType = bundle.getInt(GamesSDK.DATATYPE);
            // Types 1001 and 1002 go to reportEnterGameServerData and types 1000 and 1003 go to
            // reportEnterGameData, each with the type passed along; any other value is dropped.
            if (dType == IGameSDK.DATA_TYPE_PRE_CREATE_ROLE || dType == IGameSDK.DATA_TYPE_CREATE_ROLE) {
                DataReportManager.getInstance().reportEnterGameServerData(activity, bundle, dType);
            } else if (dType == IGameSDK.DATA_TYPE_ENTER_GAME || dType == IGameSDK.DATA_TYPE_PRE_ENTER_GAME) {
               DataReportManager.getInstance().reportEnterGameData(activity, bundle, dType);
            }
        }
    }


    /**
     * SDK注销接口
     *
     * @param activity
     * @param callback
     */
    public void sdkLogout(Activity activity, final SDKCallback callback) {
        CallbackManager.getInstance().setCallback(CallbackType.LOGOUT, callback);

        // Only the confirm path is handled here; this class never calls the callback for any other
        // outcome of the dialog.
        LogoutDialog dialog = new LogoutDialog(activity, new LogoutDialog.Callback() {
            @Override
            public void onConfirm() {
                Logger.i("sdkLogout , onConfirm ~");
                // The float ball is destroyed on confirm before the login check, so it is gone
                // even when logout then fails with NOT_LOGIN. When the user is logged in, the
                // login flag is cleared before LoginManager.logout runs, and the caller's callback
                // is passed straight to LoginManager.
                FloatViewManager.getInstance().destroyFloatView();
                //判断是否已登录
                if (!UserInformation.getInstance().isLogin()) {
                    //没有登录成功时不能退出
                    callback.onFailure(StatusCode.NOT_LOGIN, activity.getString(ResourceMan.getStringId(activity, "sdk_not_login")));
                } else {
                    //标记为未登录
                    UserInformation.getInstance().setLogin(false);

                    //请求玩家退出
                    LoginManager.getInstance().logout(activity, callback);
                }
            }
        });
        dialog.show();
    }

    /**
     * 游戏走完OnStop生命周期时调用此方法
     *
     * @param activity
     */
    public void onStop(Activity activity) {
    }

    /**
     * 新接口，打开客服、用户中心、礼包等界面
     *
     * @param activity
     * @param type
     */
    public void openUserCenter(Activity activity, int type) {
        String token = ApplicationPrefUtils.getString(activity, "app_pst", "");
        // An empty app_pst token means no login, so a toast is shown and no page opens.
        if (TextUtils.isEmpty(token)) {
            CommonUtils.showToast(activity, "请先登录");
        } else {
            // The type selects the page URL through CommonUtils; the web view gets an empty title
            // and an empty Bundle.
            String url = CommonUtils.getFloatViewURL(activity, type);
            startWebView(activity, url, "", new Bundle());
        }
    }

    /**
     * 调用WebViewActivity展示网页
     *
     * @param activity
     * @param url
     * @param title
     * @param bundle
     */
    public void startWebView(Activity activity, String url, String title, Bundle bundle) {
        // A null activity or an empty URL makes this a silent no-op, with no log and no activity
        // started.
        if (activity != null && !StringVerifyUtil.isEmpty(url)) {
            // Masks the passport value before logging, the same way sdkGamePay does.
            LogHelper.i(TAG, "new startWebView url=" + url.replaceAll("passport=[^&]*", "passport=***"));
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            // Bundle extras are merged after url and title, so a bundle key named url or title
            // replaces those values.
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            activity.startActivity(intent);
        }
    }

    /**
     * 游戏走完onCreate生命周期时调用此方法
     *
     * @param activity
     */
    public void onCreate(Activity activity) {

    }

    /**
     * 在游戏走完OnResume生命周期时调用此方法
     *
     * @param activity
     */
    public synchronized void displayFloatView(Activity activity) {
        // Synchronized with hideFloatView on the same impl instance, so a show and a hide through
        // it never run at once.
        FloatViewManager.getInstance().applyOrShowFloatWindow(activity);
    }

    /**
     * 在游戏走完OnPause生命周期时调用此方法
     *
     * @param activity
     */
    public synchronized void hideFloatView(Activity activity) {
        FloatViewManager.getInstance().hideFloatView();
    }

    /**
     * 游戏走完OnStart生命周期时调用此方法
     *
     * @param activity
     */
    public void onStart(Activity activity) {
    }

    /**
     * 游戏走完OnRestart生命周期时调用此方法
     *
     * @param activity
     */
    public void onRestart(Activity activity) {
    }

    /**
     * 游戏走完OnResume生命周期时调用此方法
     *
     * @param activity
     */
    public void onResume(Activity activity) {
        // GamesSDK.onResume does not call this method; it calls displayFloatView instead, so this
        // method only logs when invoked directly.
        Logger.i("sdk onResume ~");
    }

    /**
     * 游戏走完OnPause生命周期时调用此方法
     *
     * @param activity
     */
    public void onPause(Activity activity) {
        // GamesSDK.onPause calls hideFloatView rather than this method.
        Logger.i("sdk onPause ~");
    }

    /**
     * 游戏程序走完OnDestroy接口时调用此方法
     *
     * @param activity
     */
    public void onDestroy(Activity activity) {

    }

    /**
     * 在游戏界面跳转第三方界面返回时调用此方法
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

}
