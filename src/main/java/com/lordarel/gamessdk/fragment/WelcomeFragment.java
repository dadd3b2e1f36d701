/*
 * Shows a looping loading animation and the user's name while an automatic login runs, starting
 * that login 500 ms after the view is built. A successful login finishes the host activity; a
 * failed one switches to the main login screen through the shared SDKFragmentManager.
 */
package com.lordarel.gamessdk.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordarel.gamessdk.activity.SDKLoginActivity;
import com.lordarel.gamessdk.manager.LoginManager;
import com.lordarel.gamessdk.manager.SDKCallback;
import com.lordarel.gamessdk.utils.util.ResourceMan;
import com.lordarel.gamessdk.utils.util.StringVerifyUtil;

public class WelcomeFragment extends BaseFragment {
	private TextView tv_welcome_user;
	private ImageView iv_loading;
	private AnimationDrawable anim;

	@Override
	public void init() {
		super.init();
	}

	@Override
	public void initView() {
		super.initView();
		// The cast requires the host to be SDKLoginActivity, whose close icon is hidden here.
		SDKLoginActivity activity=(SDKLoginActivity)this.getActivity();
		activity.hideCloseIcon();
		iv_loading=(ImageView)mContentView.findViewById(ResourceMan.getResourceId(activity, "iv_loading"));
		// The loading view's background must be an AnimationDrawable for this cast to succeed.
		anim =(AnimationDrawable)iv_loading.getBackground(); 
		anim.setOneShot(false); //动画是否只播放一次
		anim.start(); 
		
		tv_welcome_user=(TextView)mContentView.findViewById(ResourceMan.getResourceId(activity, "tv_welcome_user"));
		String userName=this.getArguments().getString("userName");
		if(StringVerifyUtil.isNotEmpty(userName))
		{
			tv_welcome_user.setText(" "+userName);
		}
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				autoLogin();
			}
		}, 500);
	}

	private void autoLogin() {
		LoginManager.getInstance().autoLogin(getActivity(), new SDKCallback() {
			
			@Override
			public void onFinished(String info) {
				// A result that arrives after this screen has left its activity has nothing to finish.
				if (getActivity() != null) {
					getActivity().finish();
				}
			}

			@Override
			public void onFailure() {
				if (getActivity() == null) {
					return;
				}
				SDKFragmentManager sdkFragmentManager = SDKFragmentManager.getInstance();
				// The layout name is also the tag, so a main screen the activity still holds is
				// reused instead of rebuilt.
				BaseFragment mMainFragment = sdkFragmentManager.createFragment(getActivity(), SDKFragmentManager.MAIN, "sdk_main_fragment_layout");
				sdkFragmentManager.showFragment(getActivity(), mMainFragment);
			}
		});
	}
	

}
