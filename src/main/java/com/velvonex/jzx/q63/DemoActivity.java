/*
 * Runs a C63ChannelAPI from a screen of five buttons: login, user-data upload, logout, purchase
 * and exit. The channel is created and attached once per process but initialized on every onCreate
 * with the current activity. Every lifecycle callback and activity result is forwarded to it.
 * Results arrive in dispatcherCb, which logs and toasts the code and JSON; logout notices arrive
 * in accountActionListener. The layout and button ids are looked up by name through ResourceMan.
 */
package com.velvonex.jzx.q63;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lordarel.gamessdk.utils.util.ResourceMan;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.c63.C63ChannelAPI;
import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.SingleSDKChannelAPI;

/**
 * 示例：代替渠道分发程序和游戏调用 C63ChannelAPI
 */
public class DemoActivity extends Activity implements View.OnClickListener {

    public static final String TAG = "DemoActivity";
    /**
     * Resource names of the buttons; onCreate registers this activity as click listener on each,
     * and onClick compares ids against the same names.
     */
    private static final String[] BUTTONS = {"login", "upload_user_data", "logout", "buy", "exit"};

    /**
     * 分发程序在整个进程中只加载一个渠道实例
     */
    private static C63ChannelAPI channelAPI;

    /**
     * Shared result callback for init, resume, logout, buy and exit, and the final step of login;
     * it toasts with this activity as context.
     */
    private final IDispatcherCb dispatcherCb = new IDispatcherCb() {
        @Override
        public void onFinished(int retCode, JSONObject data) {
            Log.i(TAG, "code=" + retCode + " json=" + data);
            Toast.makeText(DemoActivity.this, "code=" + retCode + " json=" + data, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Handed to login together with the login callback; on logout it shows a prompt to log in
     * again.
     */
    private final IAccountActionListener accountActionListener = new IAccountActionListener() {
        @Override
        public void onAccountLogout() {
            Log.i(TAG, "onAccountLogout");
            Toast.makeText(DemoActivity.this, "已退出账号，请重新登录", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceMan.getLayoutId(this, "demo_activity"));
        for (String name : BUTTONS) {
            // A name missing from the layout makes findViewById return null and this line throw,
            // so the layout must hold all five ids.
            findViewById(ResourceMan.getResourceId(this, name)).setOnClickListener(this);
        }
        // The static field survives activity recreation, so attach runs once per process while
        // init below runs each time with the new activity.
        if (channelAPI == null) {
            channelAPI = new C63ChannelAPI();
            SingleSDKChannelAPI.attach(this, channelAPI);
        }
        channelAPI.init(this, true, dispatcherCb);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceMan.getResourceId(this, "login")) {
            channelAPI.login(this, new IDispatcherCb() {
                @Override
                public void onFinished(int retCode, JSONObject data) {
                    // 分发程序把登录成功的结果交回渠道
                    if (retCode == 0) {
                        // Only code 0 passes the JSON string back to the channel; every code still
                        // reaches the shared callback.
                        channelAPI.onLoginRsp(data.toString());
                    }
                    dispatcherCb.onFinished(retCode, data);
                }
            }, accountActionListener);
        } else if (id == ResourceMan.getResourceId(this, "upload_user_data")) {
            try {
                // Fixed sample role data; these keys and value types are what uploadUserData
                // receives.
                JSONObject userData = new JSONObject()
                        .put("action", 1)
                        .put("serverID", "1")
                        .put("serverName", "一区")
                        .put("roleID", "10001")
                        .put("roleName", "勇者")
                        .put("roleLevel", 1)
                        .put("balance", 0)
                        .put("vipLevel", 0);
                channelAPI.uploadUserData(this, userData);
            } catch (JSONException e) {
                // Nothing is uploaded when building the JSON fails; the error is only printed.
                e.printStackTrace();
            }
        } else if (id == ResourceMan.getResourceId(this, "logout")) {
            channelAPI.logout(this, dispatcherCb);
        } else if (id == ResourceMan.getResourceId(this, "buy")) {
            // The millisecond timestamp gives each purchase its own order id.
            String orderId = "demo" + System.currentTimeMillis();
            // All arguments after the order id are fixed sample values.
            channelAPI.buy(this, orderId, "10001", "勇者", "1", "60钻石", "p60", "60钻石",
                    1, 600, "", dispatcherCb);
        } else if (id == ResourceMan.getResourceId(this, "exit")) {
            channelAPI.exit(this, dispatcherCb);
        }
    }

    /**
     * Each lifecycle override calls super first and then forwards to the channel with this
     * activity; onResume also hands over dispatcherCb.
     */
    @Override
    protected void onStart() {
        super.onStart();
        channelAPI.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        channelAPI.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        channelAPI.onResume(this, dispatcherCb);
    }

    @Override
    protected void onPause() {
        super.onPause();
        channelAPI.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        channelAPI.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        channelAPI.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results of activities started for the channel, after the platform has handled
        // them.
        channelAPI.onActivityResult(this, requestCode, resultCode, data);
    }
}
