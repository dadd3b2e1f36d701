/*
 * Adapts the GamesSDK channel library to the SingleSDKChannelAPI.SingleSDK contract, turning each
 * SDK callback into an integer result code and optional JSON for the game's IDispatcherCb. init
 * registers the SDK callbacks and stores the activity that onLoginRsp later reuses, so init has to
 * run first. login packs the SDK's session fields into a Base64 session ID. buy posts a signed
 * order to the server to get pay_data, then hands that to sdkGamePay. uploadUserData and
 * onLoginRsp report role milestones, and the lifecycle hooks forward to GamesSDK after the base
 * class.
 */
package prj.chameleon.c63;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import asynchttp.JsonHttpResponseHandler;
import asynchttp.RequestParams;

import com.lordarel.gamessdk.GamesSDK;
import com.lordarel.gamessdk.SDKCallback;
import com.selvalin.sdk.common.util.Log;
import com.selvalin.sdk.common.util.PostParamUtil;
import com.selvalin.sdk.common.util.SdkInfo;
import com.selvalin.sdk.common.util.Security;
import com.selvalin.sdk.common.util.TimeUtil;
import com.selvalin.sdk.common.util.UrlInfo;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.AsyncHttpClientInstance;
import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.JsonMaker;
import prj.chameleon.channelapi.SingleSDKChannelAPI;
import prj.chameleon.channelapi.UserInfo;

public class C63ChannelAPI extends SingleSDKChannelAPI.SingleSDK {
    /**
     * Set only by init; onLoginRsp reports with this activity rather than one passed to it.
     */
    private Activity activity;
    private IDispatcherCb loginCb;

    @Override
    public void init(Activity activity, final boolean isDebug, final IDispatcherCb cb) {
        Log.d("c63 init");
        this.activity = activity;
        // The init callback reports 0 on success and 4 on failure; the SDK's own code and message
        // are only logged.
        GamesSDK.getInstance().sdkInit(activity, new SDKCallback() {
            @Override
            public void onSuccess(int code, Bundle bundle) {
                Log.d("63 init success, code = " + code);
                cb.onFinished(0, null);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d("63 init fail, code = " + code + ", msg = " + msg);
                cb.onFinished(4, null);
            }
        });

        // When the SDK returns from its login view, the inherited accountActionListener is told
        // the account logged out; a failure here is only logged.
        GamesSDK.getInstance().sdkBackLoginViewListener(new SDKCallback() {

            @Override
            public void onSuccess(int code, Bundle arg) {
                Log.d("63 sdkBackLoginViewListener onSuccess, code = " + code);
                accountActionListener.onAccountLogout();
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d("63 sdkBackLoginViewListener onFailure, code = " + code + ", msg = " + msg);
            }
        });
    }

    @Override
    public void login(Activity activity, final IDispatcherCb cb, IAccountActionListener accountActionListener) {
        Log.d("63 login");
        // Calling the base login passes it the listener and callback before the SDK login starts,
        // so the base class has them even if the SDK answers at once.
        this.loginCb = cb;
        super.login(activity, cb, accountActionListener);
        GamesSDK.getInstance().sdkLogin(activity, new SDKCallback() {

            @Override
            public void onSuccess(int code, Bundle bundle) {
                //渠道登陆成功了。
                //cb.onFinished表示将结果和信息传递给游戏。
                Log.d("63 login onSuccess, code = " + code);
                // uid and name are the literal strings "uid" and "name"; only sessionID carries
                // data from the SDK.
                UserInfo userInfo = new UserInfo();
                userInfo.uid = "uid";
                userInfo.name = "name";
                // Joins three bundle values with '#', e.g. "a", "b" and "c" become "a#b#c"; a
                // missing key is appended as the text "null".
                String sessionId = bundle.getString("clientid") + "#" + bundle.getString("app_pst") + "#" + bundle.getString("expire_time");
                // URL_SAFE uses '-' and '_' instead of '+' and '/', and NO_WRAP leaves out line
                // breaks, so the ID stays one line that can go in a URL.
                userInfo.sessionID = Base64.encodeToString(sessionId.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
                // The last two arguments are always false and an empty string here.
                JSONObject loginResponse = JsonMaker.makeLoginResponse(userInfo.uid, userInfo.name, userInfo.sessionID, mChannelId, false, "");
                cb.onFinished(0, loginResponse);
                Log.d("userInfo = " + userInfo);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d("63 login onFailure, code = " + code + ", msg = " + msg);
                cb.onFinished(4, null);
            }
        });
    }

    @Override
    public void logout(Activity activity, final IDispatcherCb cb) {
        Log.d("63 logout");
        // Logout maps SDK success to 22 and failure to 23, passing no JSON in either case.
        GamesSDK.getInstance().sdkLogout(activity, new SDKCallback() {

            @Override
            public void onSuccess(int code, Bundle bundle) {
                Log.d("63 logout onSuccess, code = " + code);
                //cb.onFinished表示将结果和信息传递给游戏。
                cb.onFinished(22, null);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d("63 logout onFailure, code = " + code + ", msg = " + msg);
                //cb.onFinished表示将结果和信息传递给游戏。
                cb.onFinished(23, null);
            }
        });
    }

    @Override
    public void charge(Activity activity, String orderId, String roleId, String roleName,
                       String serverId, String currencyName, String payInfo,
                       int rate, int realPayMoney, boolean allowUserChange,
                       String notifyUrl, IDispatcherCb cb) {

    }

    /**
     * Runs in two steps: a signed POST to the extra-info URL returns pay_data, and only when ret
     * is 1 does sdkGamePay start with it. cb is called exactly once per path: 11 for a failed or
     * malformed server reply, then 0 or 4 from the SDK pay callback.
     */
    @Override
    public void buy(final Activity activity, String orderId, String roleId, String roleName,
                    String serverId, String productName, String productID, String payInfo,
                    int productCount, int realPayMoney, String notifyUrl, final IDispatcherCb cb) {
        Log.d("63 buy");
        // Indeterminate and not cancelable, so it stays up until one of the HTTP handlers
        // dismisses it.
        final ProgressDialog progressDialog = ProgressDialog.show(activity,null,"请稍候……", true, false);
        // The same timestamp goes into the signed string, extra_info and the time parameter, so
        // the server sees one consistent value.
        String time = String.valueOf(TimeUtil.unixTime());
        // Keys appear in alphabetical order. pay_sign is part of the signed text but is not sent
        // as a parameter, so the server has to supply the same value to check the signature.
        String unSignString = "channel_id=" + mChannelId +
                "&game_channel_id=" + mGameChannelId +
                "&game_id=" + SdkInfo.getInstance().getGameId() +
                "&order_sn=" + orderId +
                "&pay_sign=" + SdkInfo.getInstance().getPaySign() +
                "&time=" + time;
        // The MD5 covers only the fields in unSignString; extra_info and the other parameters are
        // not part of it.
        String sign = Security.generateMD5String(unSignString);
        HashMap<String, Object> extraInfoMap = new HashMap<String, Object>();
        // userInfo is the inherited field, so this reads the uid of the account that is currently
        // logged in.
        extraInfoMap.put("user_id", userInfo.uid);
        extraInfoMap.put("sid", serverId);
        extraInfoMap.put("actor_id", roleId);
        extraInfoMap.put("product_id", productID);
        extraInfoMap.put("subject", payInfo);
        // Integer division turns the amount into whole units and drops the remainder, e.g. 650
        // becomes 6 and 99 becomes 0.
        extraInfoMap.put("money", realPayMoney / 100);
        extraInfoMap.put("time", time);
        extraInfoMap.put("ext", orderId);

        RequestParams requestParams = new RequestParams();
        requestParams.put("game_id", SdkInfo.getInstance().getGameId());
        requestParams.put("channel_id", mChannelId);
        requestParams.put("game_channel_id", mGameChannelId);
        requestParams.put("order_sn", orderId);
        requestParams.put("time", time);
        // The whole map goes out as one field, encoded by PostParamUtil.mapJsonURLEncodeString.
        requestParams.put("extra_info", PostParamUtil.mapJsonURLEncodeString(extraInfoMap));
        requestParams.put("sign", sign);

        Log.d("params:\n" + requestParams);
        AsyncHttpClientInstance.post(UrlInfo.getExtraInfoUrl(), requestParams, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The dialog is dismissed before any branch, so it closes whether the reply is
                // accepted, rejected or fails to parse.
                super.onSuccess(statusCode, headers, response);
                progressDialog.dismiss();
                try {
                    // Any ret other than 1, including a missing content object or pay_data after
                    // ret is 1, ends with result 11 through the JSONException catch.
                    if (response.getInt("ret") != 1) {
                        Log.e("getExtraInfo fail. response json=" + response);
                        cb.onFinished(11, null);
                    } else {
                        Log.e("getExtraInfo success. response json=" + response);
                        String pay_data = response.getJSONObject("content").getString("pay_data");

                        // pay_data is passed to the SDK as the server returned it; this class does
                        // not read or change it.
                        GamesSDK.getInstance().sdkGamePay(activity, pay_data, new SDKCallback() {

                            @Override
                            public void onSuccess(int code, Bundle bundle) {
                                Log.d("63 pay onSuccess, code = " + code);
                                cb.onFinished(0, null);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                Log.d("63 pay onFailure, code = " + code + ", msg = " + msg);
                                cb.onFinished(4, null);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    cb.onFinished(11, null);
                }
            }

            // Only the String-body failure overload is overridden here. It also closes the dialog
            // and reports 11, the same code as a rejected reply.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable
                    throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Log.e("getExtraInfo fail. response String=" + responseString + "\nthrowable=" + throwable.getMessage());
                cb.onFinished(11, null);
            }
        });
    }

    /**
     * Calls no GamesSDK method and reports 26 to the game right away.
     */
    @Override
    public void exit(Activity activity, final IDispatcherCb cb) {
        Log.d("63 exit");
        //无退出。
        cb.onFinished(26, null);
    }

    /**
     * Each lifecycle hook below calls the base class first and then forwards the same activity to
     * the matching GamesSDK method.
     */
    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        GamesSDK.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        GamesSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity, IDispatcherCb cb) {
        super.onResume(activity, cb);
        GamesSDK.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        GamesSDK.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        GamesSDK.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        GamesSDK.getInstance().onDestroy(activity);
    }

    /**
     * Request and result codes go to GamesSDK unchanged after the base class has seen them.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        GamesSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void uploadUserData(Activity context, JSONObject userData) {
        // The base class gets the data first, so it still runs when the JSON below is incomplete
        // and nothing is reported to GamesSDK.
        super.uploadUserData(context, userData);

        try {
            // Action 1 is sent as DATA_TYPE_PRE_CREATE_ROLE and action 2 as DATA_TYPE_CREATE_ROLE.
            // Other actions send nothing. A missing or mistyped key throws before
            // sdkReportRoleInfo, so nothing is sent for that call.
            int action = userData.getInt("action");
            if(action == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("serverId", userData.getString("serverID"));
                bundle.putString("serverName", userData.getString("serverName"));
                bundle.putString("roleId", userData.getString("roleID"));
                bundle.putString("roleName", userData.getString("roleName"));
                // Numeric fields are read as ints and sent as strings, e.g. a roleLevel of 12 is
                // sent as "12".
                bundle.putString("roleLevel", userData.getInt("roleLevel") + "");
                bundle.putString("balance", userData.getInt("balance") + "");
                bundle.putString("vipLevel", userData.getInt("vipLevel") + "");
                bundle.putInt("dataType", GamesSDK.DATA_TYPE_PRE_CREATE_ROLE);
                GamesSDK.getInstance().sdkReportRoleInfo(context, bundle);
            }else if(action == 2) {
                // Same bundle as action 1 except for dataType.
                Bundle bundle = new Bundle();
                bundle.putString("serverId", userData.getString("serverID"));
                bundle.putString("serverName", userData.getString("serverName"));
                bundle.putString("roleId", userData.getString("roleID"));
                bundle.putString("roleName", userData.getString("roleName"));
                bundle.putString("roleLevel", userData.getInt("roleLevel") + "");
                bundle.putString("balance", userData.getInt("balance") + "");
                bundle.putString("vipLevel", userData.getInt("vipLevel") + "");
                bundle.putInt("dataType", GamesSDK.DATA_TYPE_CREATE_ROLE);
                GamesSDK.getInstance().sdkReportRoleInfo(context, bundle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports through the activity stored by init, not a caller-supplied one, so it depends on
     * init having run first.
     */
    @Override
    public boolean onLoginRsp(String loginRsp) {
        Bundle bundle = new Bundle();
        // Reports DATA_TYPE_PRE_ENTER_GAME with no role fields. This happens before the base class handles
        // the response.
        bundle.putInt("dataType", GamesSDK.DATA_TYPE_PRE_ENTER_GAME);
        GamesSDK.getInstance().sdkReportRoleInfo(activity, bundle);
        // Returns the base class's result unchanged; the report above does not change what it
        // returns.
        return super.onLoginRsp(loginRsp);
    }

}
