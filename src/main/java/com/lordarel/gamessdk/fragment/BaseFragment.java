/*
 * Base for the SDK login fragments. onCreate runs the init hook and then creates a presenter.
 * onCreateView inflates the layout named by the LAYOUT_NAME argument and runs the initView hook,
 * which subclasses extend to find their views. The class is also a no-op click and text listener
 * that subclasses override. goPhoneView and goNormalView pass a phone number in a Bundle to the
 * presenter's phone or normal login flow.
 */
package com.lordarel.gamessdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordarel.gamessdk.activity.SDKLoginActivity;
import com.lordarel.gamessdk.presenter.LoginPresenter;
import com.lordarel.gamessdk.presenter.LoginPresenterImpl;
import com.lordarel.gamessdk.utils.util.ResourceMan;

public class BaseFragment extends Fragment implements TextWatcher, View.OnClickListener{
    protected View mContentView;
    public static final String LAYOUT_NAME = "LAYOUT_NAME";
    public static final int MAIN = 1;//主页面
    public static final int PHONE =2;//手机注册或登录页面
    public static final int WELCOME =3;//欢迎页面
    public static final int NORMAL =4;//普通注册或登录页面

    private LoginPresenter loginBasePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before loginBasePresenter is assigned, so an overriding init cannot use that
        // presenter.
        init();
        loginBasePresenter = new LoginPresenterImpl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once per instance and reused when the view is recreated, but
        // initView still runs on every call. getArguments() must hold LAYOUT_NAME.
        if(mContentView == null) {
            mContentView =
                    inflater.inflate(ResourceMan.getLayoutId(getActivity(),getArguments().getString(LAYOUT_NAME)), container, false);
        }
        initView();
        return mContentView;
    }

    public void init(){

    }

    public void initView() {

        // The host activity must be an SDKLoginActivity, or this cast throws.
        SDKLoginActivity activity = (SDKLoginActivity) getActivity();
        activity.hideCloseIcon();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    //跳转phone页面的方法
    public void goPhoneView(int page,String phtonNum){

        Bundle bundle = new Bundle();
        bundle.putString("phoneNum",phtonNum);
        loginBasePresenter.phoneLogin(getActivity(),bundle,null);

    }

    public void goNormalView(int page,String phtonNum){
        // The page goes into a static field that NormalFragment.initView reads to choose the
        // register (0) or login (1) page.
        NormalFragment.requestedPage = page;
        Bundle bundle = new Bundle();
        bundle.putString("phoneNum",phtonNum);
        loginBasePresenter.normalLogin(getActivity(),bundle,null);
    }


}
