/*
 * Start page of the login flow. It offers guest, normal and phone login and hands each choice to
 * its own presenter, together with the login callback currently registered in CallbackManager. The
 * guest option shows only when the SDK is in guest model.
 */
package com.lordarel.gamessdk.fragment;

import android.view.View;
import android.widget.TextView;

import com.lordarel.gamessdk.GamesSDK;
import com.lordarel.gamessdk.SDKCallback;
import com.lordarel.gamessdk.callback.CallbackManager;
import com.lordarel.gamessdk.callback.CallbackType;
import com.lordarel.gamessdk.presenter.LoginPresenter;
import com.lordarel.gamessdk.presenter.LoginPresenterImpl;
import com.lordarel.gamessdk.utils.util.LogHelper;
import com.lordarel.gamessdk.utils.util.ResourceMan;

public class MainFragment  extends BaseFragment {
    public static final String TAG = "MainFragment";
    /**
     * 游客登录
     */
    private TextView tv_guest_login;
    private TextView tv_login_tips;
    private TextView tv_phone_login;
    /**
     * 普通登录
     */
    private TextView tv_normal_login;

    /**
     * This presenter is separate from the base class's private one. It is created in init, which
     * BaseFragment.onCreate calls before any view exists, so it is ready when clicks arrive.
     */
    private LoginPresenter loginPresenter;


    @Override
    public void init() {
        LogHelper.i("MainFragment", "init");

        super.init();
        loginPresenter = new LoginPresenterImpl();
    }

    @Override
    public void initView() {
        LogHelper.i("MainFragment", "initView");

        super.initView();

        tv_guest_login = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(),
                "tv_guest_login"));
        tv_guest_login.setClickable(true);
        tv_guest_login.setOnClickListener(this);
        tv_guest_login.setVisibility(GamesSDK.getInstance().isGuestModel() ? View.VISIBLE : View.GONE);

        //手机注册/登录
        tv_phone_login = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_phone_login"));
        tv_phone_login.setClickable(true);
        tv_phone_login.setOnClickListener(this);

        tv_normal_login = (TextView)mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_normal_login"));
        tv_normal_login.setClickable(true);
        tv_normal_login.setOnClickListener(this);

        tv_login_tips = (TextView)mContentView.findViewById(ResourceMan.getResourceId(getActivity(),
                "tv_login_tips"));
    }

    @Override
    public void onClick(View v) {
        // The callback is fetched on each click, so whichever callback is registered at that
        // moment is passed on.
        SDKCallback loginCallback = CallbackManager.getInstance().getCallback(CallbackType.LOGIN);
        // Views are matched by identity; a click on any other view starts no login.
        if (v.equals(tv_guest_login)) {
            loginPresenter.guestLogin(getActivity(),null,loginCallback);
        }else if(v.equals(tv_normal_login)){
            loginPresenter.normalLogin(getActivity(),null,loginCallback);
        }else if (v.equals(tv_phone_login)){
            loginPresenter.phoneLogin(getActivity(),null,loginCallback);
        }

    }


}
