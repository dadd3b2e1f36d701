/*
 * Keeps one process-wide stack of login screens and swaps them inside a container view whose
 * resource name can be changed. createFragment reuses a fragment the activity already holds under
 * the layout-name tag or builds one from a type code. showFragment detaches the current top, then
 * adds and pushes the new one. goBack pops back to the previous screen or finishes the activity
 * once none is left. Because the stack lives in the singleton, it outlives a single activity until
 * clear replaces it.
 */
package com.lordarel.gamessdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lordarel.gamessdk.model.SDKStack;
import com.lordarel.gamessdk.utils.util.LogHelper;
import com.lordarel.gamessdk.utils.util.ResourceMan;
import com.lordarel.gamessdk.utils.util.SDKUtil;
import com.lordarel.gamessdk.utils.util.StringVerifyUtil;

public class SDKFragmentManager {

	/**
	 * Type codes read by newFragment: MAIN builds MainFragment, PHONE builds PhoneFragment, GUEST
	 * builds WelcomeFragment and NORMAL builds NormalFragment.
	 */
	public static final int MAIN = 1;
	public static final int PHONE =2;
	public static final int GUEST = 3;
	public static final int NORMAL = 4;
	public static final String TAG = SDKFragmentManager.class.getSimpleName();
	
	private SDKStack<BaseFragment> fragmentSDKStack = new SDKStack<BaseFragment>();

	private static SDKFragmentManager instance = null;

	/**
	 * Resolved to an id through ResourceMan at every transaction, so setContain_layout affects
	 * only later ones.
	 */
	private static String contain_layout = "fl_activity_content";
	
    public static SDKFragmentManager getInstance() {
		if(instance == null) {
			synchronized (SDKFragmentManager.class) {
				if (instance == null) {
					instance = new SDKFragmentManager();
				}
			}
		}
		return instance;
	}

	/**
	 * @return the contain_layout
	 */
	public static String getContain_layout() {
		return contain_layout;
	}

	/**
	 * @param contain_layout the contain_layout to set
	 */
	public static void setContain_layout(String contain_layout) {
		SDKFragmentManager.contain_layout = contain_layout;
	}

	public void goBack(FragmentActivity activity) {
		BaseFragment mCurrentFragment = null;
		if(!fragmentSDKStack.empty()){			
			mCurrentFragment = fragmentSDKStack.pop();
		}

		// A popped screen is replaced only when another one remains below it; with one entry or
		// none, the activity is finished instead. Example: a stack holding main under phone
		// detaches phone and reattaches main.
		if(mCurrentFragment != null && !fragmentSDKStack.empty()) {
			FragmentManager fragmentManager = activity.getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			if(mCurrentFragment != null) {
				ft.detach(mCurrentFragment);
			}

			Fragment fragment = fragmentSDKStack.getFirst();
			Fragment f = fragmentManager.findFragmentByTag(fragment.getTag());
			// A fragment the FragmentManager no longer knows under its tag is added back into the
			// container before being attached.
			if(f == null) {
				ft.add(ResourceMan.getResourceId(activity, contain_layout), fragment, fragment.getTag());
			}
			
			ft.attach(fragment);
			// Allowing state loss lets the switch commit even after the activity has saved its
			// state.
			ft.commitAllowingStateLoss();
		} else {
			if(activity != null) {
				if(SDKUtil.isValidActivity(activity)) {					
					activity.finish();
				}
			}
		}
	}

	private BaseFragment newFragment(int type, String layout_name) {
		LogHelper.i(TAG, "newFragment type=" + type + " layout_name="+layout_name);
		if(StringVerifyUtil.isEmpty(layout_name))
		{
			throw new RuntimeException("layout is null!");
		}
		BaseFragment mFragment= null;
		switch(type) {
		case MAIN:
			mFragment = new MainFragment();
			break;
		case PHONE:
			mFragment = new PhoneFragment();
			break;
		case GUEST:
			mFragment= new WelcomeFragment();
			break;
		case NORMAL:
			mFragment= new NormalFragment();
			break;
		}

		// The layout name travels in the arguments so showFragment can use it as the tag that
		// createFragment later looks up.
		Bundle arg = new Bundle();
		arg.putString("LAYOUT_NAME", layout_name);
		mFragment.setArguments(arg);
		return mFragment;
	}
	
	
	    
	public void showFragment(FragmentActivity activity, BaseFragment fragment) 
	{
		if(fragment != null) {
			FragmentManager fragmentManager = activity.getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			BaseFragment mCurrentFragment = fragmentSDKStack.getFirst();
			// Showing the screen already on top does nothing, so it is not pushed twice.
			if (mCurrentFragment != null && mCurrentFragment.equals(fragment)){
				return;
			}
			
			if(mCurrentFragment != null) {
				ft.detach(mCurrentFragment);
			}
			
			ft.add(ResourceMan.getResourceId(activity, contain_layout),
					fragment, fragment.getArguments().getString("LAYOUT_NAME"));

			ft.attach(fragment);
			ft.commitAllowingStateLoss();
			// The new screen becomes the entry that later goBack and showFragment calls treat as
			// current.
			fragmentSDKStack.push(fragment);
		}		
	}
	
	
	public BaseFragment createFragment(FragmentActivity activity,int type,String layout_name)
	{
		Fragment fragmentByTag = getFragmentByTag(activity, layout_name);
		
		if (fragmentByTag == null) {
			fragmentByTag = newFragment(type, layout_name);
			// Only newly built fragments are marked as retained, so they survive configuration
			// changes of the activity.
			fragmentByTag.setRetainInstance(true);
		} 
		
		return (BaseFragment)fragmentByTag;
	}
	
	
	/**
	 * Empties the stack when its login activity closes.
	 */
	public void clear() {
		fragmentSDKStack = new SDKStack<BaseFragment>();
	}

	private Fragment getFragmentByTag(FragmentActivity activity, String tag) {
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();

		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		ft.commitAllowingStateLoss();
		
		return fragment;
	}

	
}
