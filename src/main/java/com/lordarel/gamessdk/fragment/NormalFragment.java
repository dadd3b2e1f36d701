/*
 * Combined register and login screen: two panels share one layout, and the underline tabs switch
 * between them through showPage. One submit button's label and action follow the showPage field.
 * execute reads the current page's fields, checkInfo validates them, and the request goes to
 * LoginManager. Saved accounts prefill the login panel, and a phone number from the arguments
 * fills an empty login account. Links open password recovery and the user agreement in a web view.
 * tv_go_phone passes the typed account to the phone flow when it is a mobile number.
 */
package com.lordarel.gamessdk.fragment;

import android.content.res.Configuration;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordarel.gamessdk.GamesSDK;
import com.lordarel.gamessdk.manager.LoginManager;
import com.lordarel.gamessdk.manager.SDKCallback;
import com.lordarel.gamessdk.model.UserInformation;
import com.lordarel.gamessdk.utils.util.ApplicationPrefUtils;
import com.lordarel.gamessdk.utils.util.LogHelper;
import com.lordarel.gamessdk.utils.util.Logger;
import com.lordarel.gamessdk.utils.util.ResourceMan;
import com.lordarel.gamessdk.utils.util.SDKUtil;
import com.lordarel.gamessdk.utils.util.StringVerifyUtil;
import com.lordarel.gamessdk.view.UnderlineView;

public class NormalFragment extends BaseUserFragment implements AdapterView.OnItemClickListener{

    public static final String TAG = "NormalFragment";

    /**
     * Register-page inputs; the login page uses the inherited et_login and et_login_pwd.
     */
    private EditText et_register_account;
    private EditText et_register_pwd;
    protected LinearLayout ll_normal_login;
    /**
     * Show-password boxes for the login and register password fields; both use the listener cb.
     */
    private CheckBox ckb_display_password;
    private CheckBox ckb_reg_displaypsw;
    /**
     * Must be checked before a registration is accepted; checkInfo ignores it on the login page.
     */
    private CheckBox ckb_user_agreement;


    protected TextView tv_go_phone;
    private TextView tv_forget_pwd;
    private TextView tv_register_service;
    private LinearLayout ll_normal_register;
    /**
     * Tab views; the selected one marks the page that is showing.
     */
    private UnderlineView view_normal_register;
    protected UnderlineView view_normal_login;

    @Override
    public void init() {
        super.init();
        LogHelper.i(TAG,"init");
    }

    @Override
    public void initView() {
        // super.initView finds tv_go_back and iv_account_list and wires their clicks, which
        // onClick below handles.
        super.initView();
        LogHelper.i(TAG,"initView");
        view_normal_register = (UnderlineView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(),
                "view_normal_register"));
        view_normal_register.setClickable(true);
        view_normal_register.setOnClickListener(this);
        view_normal_register.setSelected(true);

        ll_normal_register = (LinearLayout) mContentView.findViewById(ResourceMan.getResourceId(getActivity(),
                "ll_normal_register"));
        et_register_account = (EditText) mContentView.findViewById(ResourceMan.getResourceId(getActivity(),
                "et_register_account"));
        et_register_account.addTextChangedListener(this);
        et_register_pwd = (EditText) mContentView.findViewById(ResourceMan.getResourceId(getActivity(),
                "et_register_pwd"));
        et_register_pwd.addTextChangedListener(this);
        ckb_user_agreement = (CheckBox) mContentView.findViewById(ResourceMan.getResourceId(getActivity(),
                "ckb_user_agreement"));
        ckb_display_password = (CheckBox) mContentView.findViewById(ResourceMan.getResourceId(getActivity(),
                "ckb_displaypassword"));
        ckb_display_password.setOnCheckedChangeListener(cb);

        ckb_reg_displaypsw = (CheckBox) mContentView.findViewById(ResourceMan.getResourceId(getActivity(),
                "ckb_reg_displaypsw"));
        ckb_reg_displaypsw.setOnCheckedChangeListener(cb);

        tv_register_service = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(),
                "tv_register_service"));
        tv_register_service.setClickable(true);
        tv_register_service.setOnClickListener(this);

        tv_forget_pwd = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(),
                "tv_forget_pwd"));
        tv_forget_pwd.setClickable(true);
        tv_forget_pwd.setOnClickListener(this);
        btn_register = (Button) mContentView.findViewById(ResourceMan.getResourceId(getActivity(),
                "btn_register"));
        btn_register.setOnClickListener(this);

        ll_normal_login = (LinearLayout) mContentView.findViewById(ResourceMan.getResourceId(getActivity(),
                "ll_normal_login"));
        view_normal_login = (UnderlineView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(),
                "view_normal_login"));
        view_normal_login.setClickable(true);
        view_normal_login.setOnClickListener(this);
        view_normal_login.setSelected(false);

        // et_login and et_login_pwd must be set before initAccountData runs. It fills them and,
        // through showPage, uses every panel view found above.
        et_login = (EditText) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "et_login_account"));
        et_login.addTextChangedListener(this);
        et_login_pwd = (EditText) mContentView.findViewById(ResourceMan.getResourceId(getActivity(),
                "et_login_pwd"));
        et_login_pwd.addTextChangedListener(this);
        tv_go_phone = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(),
                "tv_go_phone"));
        tv_go_phone.setVisibility(GamesSDK.getInstance().isGuestModel() ? View.GONE : View.VISIBLE);

        // Picks the default page: login when accounts are saved, register when there are none.
        initAccountData();

        // A page set through requestedPage overrides that default. The static value is not reset
        // here, so later instances see it too.
        if(requestedPage == 0 || requestedPage == 1){
            showPage(requestedPage);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.equals(tv_go_back)) {
            // Pops this fragment first, then asks the presenter to show the main page.
            SDKFragmentManager.getInstance().goBack(getActivity());
            loginPresenter.toMainView(getActivity());

        } else if (v.equals(btn_register)) {
            // Submits whichever form showPage marks as current.
            execute();
        } else if (v.equals(view_normal_login)) {
            showPage(1);
        } else if (v.equals(view_normal_register)) {
            showPage(0);

        } else if(v.equals(tv_forget_pwd)){
            Uri.Builder urlBuilder = Uri.parse("https://portal.example/index.php?c=user-forget_pwd&a=list").buildUpon();
            // The account and token come from preferences and fall back to empty strings when
            // unset.
            String loginAccount = ApplicationPrefUtils.getString(getActivity(),"show_account","");
            String token =  ApplicationPrefUtils.getString(getActivity(),"app_pst","");
            String gameId = UserInformation.getInstance().getAppid();
            // Landscape sends pagestyle 2; any other orientation sends 1.
            boolean isLandScreen =  getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            urlBuilder.appendQueryParameter("platform", "63");
            urlBuilder.appendQueryParameter("clientid", UserInformation.getInstance().getData_activation_code());
            urlBuilder.appendQueryParameter("pagestyle",isLandScreen?"2":"1");
            urlBuilder.appendQueryParameter("user_token",token);
            urlBuilder.appendQueryParameter("login_account",loginAccount);
            urlBuilder.appendQueryParameter("game_id", gameId);

            // The game id is sent twice, once as is and once with a fixed prefix.
            urlBuilder.appendQueryParameter("c_game_id", "android.game." + gameId);
            urlBuilder.appendQueryParameter("appstyle", "4");
            urlBuilder.appendQueryParameter("version_name","1.0.0");

            String strTitle = getString(ResourceMan.getStringId(getActivity(),"sdk_getback_pwd"));
            // The page title comes from string resources, and no callback is passed.
            loginPresenter.startWebView(getActivity(),urlBuilder.toString(),strTitle,null);


        }else if(v.equals(tv_register_service)){
            String text = getString(ResourceMan.getStringId(getActivity(), "sdk_register_service_text"));
            loginPresenter.startWebView(getActivity(),"https://portal.example/index.php?c=index&a=user_agreement",text,null);

        }else if(v.equals(iv_account_list)){
            // Opens or closes the saved-account list under the login account field.
            showAccountList(et_login);
        }

    }

    @Override
    public void showPage(int mShowPage) {

        LogHelper.i(TAG,"showPage page= "+mShowPage);
        // 0 shows the register panel; any other value shows login, so showPage(5) acts like
        // showPage(1). Both branches set the showPage field that execute, checkInfo and the
        // tv_go_phone listener read.
        if(mShowPage == 0){

            ll_normal_register.setVisibility(View.VISIBLE);
            ll_normal_login.setVisibility(View.GONE);
            view_normal_register.setSelected(true);
            view_normal_login.setSelected(false);
            // The one button changes its label with the page, but its click always goes to
            // execute.
            btn_register.setText(ResourceMan.getStringId(getActivity(), "sdk_register"));
            showPage = 0;
            ll_normal_register.setVisibility(View.VISIBLE);
            et_register_account.setFocusable(true);
            tv_go_phone.setText("手机注册 >>");
        }else{
            ll_normal_login.setVisibility(View.VISIBLE);
            ll_normal_register.setVisibility(View.GONE);
            view_normal_register.setSelected(false);
            view_normal_login.setSelected(true);
            btn_register.setText(ResourceMan.getStringId(getActivity(),"sdk_login"));
            showPage = 1;
            et_login.setFocusable(true);
            // Requires arguments. A phone number from them fills the account field only while it
            // is empty, so an account prefilled from saved data is kept.
            String strphoneNum = getArguments().getString("phoneNum");
            String  strAccount = et_login.getText().toString();
            if(!StringVerifyUtil.isEmpty(strphoneNum) && StringVerifyUtil.isEmpty(strAccount)){
                et_login.setText(strphoneNum);
            }


            tv_go_phone.setText("手机登录 >>");
        }
        // The listener is replaced on each page switch. It reads the account field of the page
        // that is showing.
        tv_go_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field of the page that is showing when clicked, not when the listener
                // was set.
                String strAccount = (showPage == 0 ? et_register_account : et_login).getText().toString().trim();
                boolean bMobileNum = StringVerifyUtil.isMobileNum(strAccount);
                // Only text that passes isMobileNum is carried over; anything else opens the phone
                // page with an empty number.
                if(bMobileNum){

                    goPhoneView(showPage,strAccount);
                }else{
                    goPhoneView(showPage,"");
                }
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();

        // Same prefill as the login branch of showPage, applied on every resume whichever page is
        // showing.
        String strphoneNum = getArguments().getString("phoneNum");
        String  strAccount = et_login.getText().toString();
        if(!StringVerifyUtil.isEmpty(strphoneNum) && StringVerifyUtil.isEmpty(strAccount)){
            et_login.setText(strphoneNum);
        }
    }

    /**
     * One listener serves both show-password boxes and tells them apart by identity.
     */
    private CompoundButton.OnCheckedChangeListener cb = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
            Logger.i("onCheckedChanged: " + isChecked);
            if (isChecked) {
                if(buttonView.equals(ckb_display_password)){
                    // The text is masked while checked.
                    et_login_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }else if(buttonView.equals(ckb_reg_displaypsw)){
                    et_register_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

            } else {
                if(buttonView.equals(ckb_display_password)){
                    // The visible-password variation alone, so the text shows while unchecked.
                    et_login_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else if(buttonView.equals(ckb_reg_displaypsw)){
                    et_register_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        }
    };

    /**
     * 检查用户输入信息
     */
    private boolean  checkInfo(int showPage, String account, String pwd) {
        // Checks run in order and only the first failure is shown: with both account and password
        // empty, only the empty-account toast appears.
        boolean result = false;
        if (StringVerifyUtil.isEmpty(account)) {
            SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(), "sdk_account_empty"));
        } else if (StringVerifyUtil.isEmpty(pwd)) {
            SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(), "sdk_pwd_empty"));
        } else if (showPage == 0 && !ckb_user_agreement.isChecked()) {
            SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(), "sdk_not_read_user_agreement"));
        } else {
            result = true;
        }
        return result;
    }

    private void isShowLoginPanel(boolean isShow){
        // Does nothing while ll_normal_login has not been found.
        if(ll_normal_login != null && isShow){
            ll_normal_login.setVisibility(View.VISIBLE);
        }else if(ll_normal_login != null && !isShow){
            ll_normal_login.setVisibility(View.GONE);
        }
    }

    private void excuteRegRequest(String account, String pwd) {
        // Only account and password carry user input; the other three string parameters are passed
        // as empty strings.
        LoginManager.getInstance().register(getActivity(),account,"","",
                "",pwd,new SDKCallback(){
                    @Override
                    public void onFinished(String info) {
                       // A finished registration closes the whole host activity; on failure the
                       // form stays as it is.
                       getActivity().finish();
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    private void excuteLoginRequest(String account, String pwd) {

        LoginManager.getInstance().normalLogin(getActivity(),account,pwd,"",new SDKCallback(){
            @Override
            public void onFinished(String info) {
                // A finished login only hides the login panel; the activity is not closed here.
                isShowLoginPanel(false);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void execute() {

        String account;
        String pwd;
        // The register page reads the register fields and any other page reads the login fields.
        // The text is passed untrimmed.
        if (showPage == 0) {
            account = et_register_account.getText().toString();
            pwd = et_register_pwd.getText().toString();
        } else {
            account = et_login.getText().toString();
            pwd = et_login_pwd.getText().toString();
        }
        // Nothing is sent when validation fails; checkInfo has already shown a toast.
        if (checkInfo(showPage, account, pwd)) {
            if (showPage == 0) {
                excuteRegRequest(account, pwd);
            } else {
                excuteLoginRequest(account, pwd);
            }
        }
    }


}
