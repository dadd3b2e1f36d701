/*
 * Runs the phone-number login screen: the user types a number, asks for an SMS code through the
 * count-down view, then submits number and code. Each view is found by resource name from
 * mContentView in initView, so init and initView must have run before any click handler. Both the
 * code request and the login strip spaces from the number and need exactly 11 characters. A
 * successful SMS request starts the countdown and a successful login finishes the host activity.
 * The back link pops the shared SDKFragmentManager stack, and a second link, hidden in guest mode,
 * hands the typed number to goNormalView.
 */
package com.lordarel.gamessdk.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordarel.gamessdk.GamesSDK;
import com.lordarel.gamessdk.manager.CodeManager;
import com.lordarel.gamessdk.manager.LoginManager;
import com.lordarel.gamessdk.manager.SDKCallback;
import com.lordarel.gamessdk.presenter.LoginPresenter;
import com.lordarel.gamessdk.presenter.LoginPresenterImpl;
import com.lordarel.gamessdk.utils.util.CommonUtils;
import com.lordarel.gamessdk.utils.util.LogHelper;
import com.lordarel.gamessdk.utils.util.ResourceMan;
import com.lordarel.gamessdk.utils.util.SDKUtil;
import com.lordarel.gamessdk.utils.util.StringVerifyUtil;
import com.lordarel.gamessdk.utils.util.TextUtils;
import com.lordarel.gamessdk.view.CountDownView;

public class PhoneFragment extends BaseFragment  {
	
	public static final String TAG = "PhoneFragment";
	private EditText et_register_phone;
	private EditText et_register_verify_code;
	private TextView tv_go_back;
	private TextView tv_go_normal;
	private CountDownView count_down_view;
	private Button btn_register;
	private LoginPresenter loginPresenter;
	@Override
	public void init() {
		super.init();
		loginPresenter=new LoginPresenterImpl();
	}
	@Override
	public void initView() {
		super.initView();
		LogHelper.i(TAG, "initView");
		
		tv_go_back=(TextView)mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_go_back"));
		tv_go_back.setClickable(true);
		tv_go_back.setOnClickListener(this);
		
		
		btn_register=(Button)mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "btn_register"));
		btn_register.setOnClickListener(this);
		
		
		et_register_phone=(EditText)mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "et_register_phone"));
		TextUtils.addPhoneNumberTextWatcher(et_register_phone,null);
		
		// Fills in the number passed in the "phoneNum" argument; onResume fills it again and then
		// removes the key.
		String strphoneNum = getArguments().getString("phoneNum");
		if (!StringVerifyUtil.isEmpty(strphoneNum)) {			
			et_register_phone.setText(strphoneNum);
		}
		
		
		et_register_verify_code=(EditText)mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "et_register_verify_code"));
		// The fragment itself is the watcher, so the TextWatcher callbacks it inherits from
		// BaseFragment see every edit of the code field.
		et_register_verify_code.addTextChangedListener(this);
		
		count_down_view=(CountDownView)mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "count_down_view"));
		count_down_view.setOnClickListener(this);
		
		EditText et_login_phone=(EditText)mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "et_login_phone"));
		tv_go_normal=(TextView)mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_go_normal"));
		// Visibility is set once here from guest mode; a later change of that mode does not update
		// the link.
		tv_go_normal.setVisibility(GamesSDK.getInstance().isGuestModel()?View.GONE:View.VISIBLE);
		tv_go_normal.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				String strAccount = et_register_phone.getText().toString().trim();
				goNormalView(1, strAccount);
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		
		// A carried number fills the field once and is then taken from the arguments, so a later
		// resume keeps what the user typed.
		String strphoneNum = getArguments().getString("phoneNum");
		if (!StringVerifyUtil.isEmpty(strphoneNum)) {			
			et_register_phone.setText(strphoneNum);
			getArguments().remove("phoneNum");
		}
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Views are matched by reference; super.onClick has already run for every view, including
		// any not matched here.
		if(v.equals(tv_go_back))
		{
			SDKFragmentManager.getInstance().goBack(getActivity());
			// The stack is popped before toMainView runs; when the popped screen was the only one,
			// goBack finishes the activity first.
			loginPresenter.toMainView(getActivity());
		}
		else if(v.equals(count_down_view))
		{
			getVerifyCode();
		}
		else if(v.equals(btn_register))
		{
			execute();
		}

	}
	/**
	 * Checks in order and shows a toast for the first failure only: empty number, then a length
	 * other than 11, then an empty code. For example "1380013800" (10 digits) gets the length
	 * message even when the code is also empty.
	 */
	private boolean checkInfo(String phone,String verify_code)
	{
		boolean result=false;
		if (StringVerifyUtil.isEmpty(phone)) {
			SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(), "sdk_phone_empty"));
		}else if(phone.length()!=11){
			SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(), "sdk_phone_error"));
		}else if(StringVerifyUtil.isEmpty(verify_code)){
			SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(), "sdk_code_empty"));
		}else{
			result=true;
		}
		return result;
	}
	
	
	private void execute()
	{
		// Spaces are removed before validation, so "138 0013 8000" becomes the 11-character
		// "13800138000" and passes the length check.
		String phone = et_register_phone.getText().toString();
		if(!android.text.TextUtils.isEmpty(phone)){
			phone=phone.replace(" ","");
		}else{
			CommonUtils.showToast(getActivity(), "请输入手机号");
			return;
		}
		
		String verify_code = et_register_verify_code.getText().toString();
		if(checkInfo(phone,verify_code))
		{
			LoginManager.getInstance().phoneLogin(getActivity(), phone, verify_code, new SDKCallback() {
				
				@Override
				public void onFinished(String info) {
					// Only success closes the activity; on failure the screen stays open with its
					// input as typed.
					getActivity().finish();
				}
				
				@Override
				public void onFailure() {
					
				}
			});
		}
		
	}
	
	private void getVerifyCode()
	{
		// Clicks while the count-down view is disabled are dropped without any message.
		if (!count_down_view.isEnabled()) {
			return;
		}
		
		sendSMSRequest();
	}
	
	
	private void sendSMSRequest()
	{
		
		String phone = et_register_phone.getText().toString().replace(" ", "");
		if (StringVerifyUtil.isEmpty(phone)) {
			SDKUtil.showToastByName(getActivity(), "sdk_phone_empty");
			return;
		}
		
		if(phone != null && phone.length()!=11){
			SDKUtil.showToastByName(getActivity(), "sdk_phone_error");
			return;
		}
		
		// Sends the number with spaces removed; the countdown starts only in onFinished, so
		// nothing changes on the view when the request fails.
		CodeManager.getInstance().getSMSCode(getActivity(), "", phone, new SDKCallback() {
			
			@Override
			public void onFinished(String info) {
				startCountDown();
			}
			
			@Override
			public void onFailure() {
				
			}
		});
	}
	
	private void startCountDown() {
		// Called only from the SMS success callback, after CodeManager reports that the code was
		// sent.
		count_down_view.prepareCountDownTime();
		count_down_view.startCountDownTime();
	}
	
}
