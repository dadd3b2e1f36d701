/*
 * Hosts the login flow's fragments in a screen with a close icon. onCreate sets the layout, wires
 * the icon, then picks a fragment from the launching Intent: a welcome fragment carrying userName
 * when hasLogin is true, otherwise the main fragment, both created and shown through the
 * SDKFragmentManager singleton. hideCloseIcon and showCloseIcon let other code toggle the icon,
 * and the singleton is cleared only when the screen really finishes.
 */
package com.lordarel.gamessdk.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.lordarel.gamessdk.fragment.BaseFragment;
import com.lordarel.gamessdk.fragment.SDKFragmentManager;
import com.lordarel.gamessdk.utils.util.LogHelper;
import com.lordarel.gamessdk.utils.util.ResourceMan;

public class SDKLoginActivity extends FragmentActivity implements View.OnClickListener {

    public static final String PHONE_FRAGMENT_LAYOUT_NAME = "sdk_phone_fragment_layout";
    public static final String WELCOME_FRAGMENT_LAYOUT_NAME = "sdk_welcome_fragment_layout";
    public static final String NORMAL_FRAGMENT_LAYOUT_NAME = "sdk_normal_fragment_layout";
    public static final String MAIN_FRAGMENT_LAYOUT_NAME = "sdk_main_fragment_layout";

    private SDKFragmentManager sdkFragmentManager;
    private BaseFragment mMainFragment;
    public static final String TAG = "SDKLoginActivity";
    private ImageView iv_close_icon;
    private BaseFragment mWelcomeFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogHelper.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(ResourceMan.getLayoutId(this, "sdk_main_activity_layout"));
        initView();
        showFragment();
    }


    private void initView() {
        iv_close_icon = (ImageView) findViewById(ResourceMan.getResourceId(this, "iv_close_icon"));
        iv_close_icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(iv_close_icon)) {
            finish();
        }
    }

    /**
     * Back does nothing here, so the close icon is the only way to leave this screen.
     */
    @Override
    public void onBackPressed() {
    }

    private void showFragment() {
        // A missing hasLogin extra defaults to false, so a plain launch shows the main fragment.
        boolean hasLogin = getIntent().getBooleanExtra("hasLogin", false);
        if (hasLogin) {
            String userName = getIntent().getStringExtra("userName");
            toWelcomeFragment(userName);
        } else {
            toMainFragment();
        }
    }

    private void toMainFragment(){
        // The singleton is fetched lazily and kept in the field for the rest of the screen's life.
        if (sdkFragmentManager == null) {
            sdkFragmentManager = SDKFragmentManager.getInstance();
        }
        mMainFragment = sdkFragmentManager.createFragment(this, 1, MAIN_FRAGMENT_LAYOUT_NAME);
        sdkFragmentManager.showFragment(this, mMainFragment);
    }

    private void toWelcomeFragment(String userName) {
        if (sdkFragmentManager == null) {
            sdkFragmentManager = SDKFragmentManager.getInstance();
        }
        mWelcomeFragment = sdkFragmentManager.createFragment(this, 3, WELCOME_FRAGMENT_LAYOUT_NAME);
        // Relies on createFragment having given the fragment an arguments Bundle; userName is null
        // when the extra was absent.
        mWelcomeFragment.getArguments().putString("userName", userName);
        sdkFragmentManager.showFragment(this, mWelcomeFragment);
    }

    public void hideCloseIcon(){
        // Both toggles null-check the icon, so calls before initView do nothing, and they only
        // touch visibility when it differs from the wanted state.
        if(iv_close_icon != null && iv_close_icon.getVisibility() == View.VISIBLE){
            iv_close_icon.setVisibility(View.GONE);
        }
    }

    public void showCloseIcon(){
        if(iv_close_icon!=null && iv_close_icon.getVisibility() != View.VISIBLE){
            iv_close_icon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed login screen leaves its pages to no later one.
        if (isFinishing()) {
            SDKFragmentManager.getInstance().clear();
        }
    }
}
