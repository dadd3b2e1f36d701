/*
 * Implements LoginPresenter by delegating: guest login goes to LoginManager, web pages to
 * GamesSDK.lsLoadUrl, and the three page methods go through showFragment, which creates a fragment
 * with SDKFragmentManager and shows it in the given activity. The SDKCallback arguments that
 * callers pass in are not used.
 */
package com.lordarel.gamessdk.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lordarel.gamessdk.GamesSDK;
import com.lordarel.gamessdk.SDKCallback;
import com.lordarel.gamessdk.activity.SDKLoginActivity;
import com.lordarel.gamessdk.fragment.BaseFragment;
import com.lordarel.gamessdk.fragment.SDKFragmentManager;
import com.lordarel.gamessdk.manager.LoginManager;
import com.lordarel.gamessdk.utils.util.LogHelper;

public class LoginPresenterImpl implements LoginPresenter {

    public static final String TAG = "LoginPresenterImpl";

    /**
     * 登录结果经 CallbackManager 的登录回调(2)通知游戏，这里只记录日志
     */
    @Override
    public void guestLogin(Activity activity, Bundle bundle, SDKCallback callback) {
        // The callback given to LoginManager only logs, so the caller's callback is never invoked
        // from here.
        LoginManager.getInstance().guestLogin(activity, new com.lordarel.gamessdk.manager.SDKCallback() {
            @Override
            public void onFinished(String str) {
                LogHelper.i(TAG, "guestLogin finished");
            }

            @Override
            public void onFailure() {
                LogHelper.i(TAG, "guestLogin failed");
            }
        });
    }

    @Override
    public void normalLogin(Activity activity, Bundle bundle, SDKCallback callback) {
        // bundle may be null, in which case showFragment copies no phoneNum.
        showFragment(activity, SDKFragmentManager.NORMAL, SDKLoginActivity.NORMAL_FRAGMENT_LAYOUT_NAME, bundle);
    }

    @Override
    public void phoneLogin(Activity activity, Bundle bundle, SDKCallback callback) {
        showFragment(activity, SDKFragmentManager.PHONE, SDKLoginActivity.PHONE_FRAGMENT_LAYOUT_NAME, bundle);
    }

    @Override
    public void toMainView(Activity activity) {
        // With a null bundle the main page gets no phoneNum argument.
        showFragment(activity, SDKFragmentManager.MAIN, SDKLoginActivity.MAIN_FRAGMENT_LAYOUT_NAME, null);
    }

    @Override
    public void startWebView(Activity activity, String url, String title, Bundle bundle) {
        GamesSDK.getInstance().lsLoadUrl(activity, url, title, bundle);
    }

    private void showFragment(Activity activity, int type, String layoutName, Bundle bundle) {
        // activity must be a FragmentActivity; any other type throws ClassCastException here.
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        SDKFragmentManager manager = SDKFragmentManager.getInstance();
        BaseFragment fragment = manager.createFragment(fragmentActivity, type, layoutName);
        if (bundle != null) {
            // Only phoneNum is copied, and it is null when the bundle lacks it; createFragment
            // must return a fragment whose arguments are set, or this line throws.
            fragment.getArguments().putString("phoneNum", bundle.getString("phoneNum"));
        }
        manager.showFragment(fragmentActivity, fragment);
    }
}
