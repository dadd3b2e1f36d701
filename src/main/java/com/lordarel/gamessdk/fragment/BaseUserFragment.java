/*
 * Shared logic for the account forms. It loads saved accounts from preferences, prefills the login
 * fields with the newest one, and lists them in a drop-down popup under the account field. The
 * popup and its adapter are built on the first showAccountList call. The adapter's delete
 * callback, onItemClick and the height calculation all work on accountInfo. Subclasses must assign
 * et_login and et_login_pwd before initAccountData or the popup runs, and override showPage to
 * switch their forms.
 */
package com.lordarel.gamessdk.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordarel.gamessdk.model.Account;
import com.lordarel.gamessdk.presenter.LoginPresenter;
import com.lordarel.gamessdk.presenter.LoginPresenterImpl;
import com.lordarel.gamessdk.utils.util.ApplicationPrefUtils;
import com.lordarel.gamessdk.utils.util.DisplayUtil;
import com.lordarel.gamessdk.utils.util.Logger;
import com.lordarel.gamessdk.utils.util.ResourceMan;
import com.lordarel.gamessdk.utils.util.SoftKeyBordUtils;
import com.lordarel.gamessdk.view.AccountListAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class BaseUserFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    protected LoginPresenter loginPresenter;
    /**
     * Page the subclass is showing: 0 is the register form and 1 is the login form.
     */
    protected int showPage = 0;

    protected EditText et_login;
    protected EditText et_login_pwd;
    /**
     * Requested page, with -1 meaning none. Being static, it outlives any one fragment;
     * NormalFragment.initView reads it.
     */
    public static int requestedPage = -1;
    protected TextView tv_go_back;
    protected Button btn_register;
    protected ImageView iv_account_list;
    protected PopupWindow accountListPopup;
    protected ArrayList<Account> accountInfo = new ArrayList<Account>();
    protected int ACCOUNT_LISTITEM_HEIGHT = 41;//dp


    @Override
    public void init() {
        super.init();
        loginPresenter = new LoginPresenterImpl();
    }

    @Override
    public void initView() {
        super.initView();
        tv_go_back = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(),
                "tv_go_back"));
        tv_go_back.setClickable(true);
        tv_go_back.setOnClickListener(this);
        iv_account_list = (ImageView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(),
                "iv_account_list"));
        iv_account_list.setOnClickListener(this);
    }


    protected void showAccountList(final EditText etView){
        // The first call builds the popup, which takes its width from et_login at that moment.
        if(accountListPopup == null){
            initPopWindow();
        }
        // The list opens only when there are two or more accounts. Any other call closes it,
        // including a call made while it is already open, so a second tap on the icon hides it.
        if(etView != null && !accountListPopup.isShowing() && accountInfo.size()>=2){
            SoftKeyBordUtils.closeKeybord(etView, getActivity());
            // The keyboard is closed first, and the drop-down is posted on the field 100 ms later.
            etView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    accountListPopup.showAsDropDown(etView);
                }


            }, 100);
        }else{
            accountListPopup.dismiss();
        }
    }

    protected void initAccountData(){
        accountInfo = ApplicationPrefUtils.getAccountsList(getActivity());
        // Reversed so that index 0 is the last stored account: for a stored list [a, b, c] the
        // fields get c.
        Collections.reverse(accountInfo);
        int accountSize = accountInfo.size();
        // With saved accounts, the login page opens with the first entry filled in and the cursor
        // after its name; the list icon shows only when there is more than one. With none, the
        // register page opens.
        if(accountSize > 0){
            showPage(1);
            et_login.setText(accountInfo.get(0).getName());
            et_login_pwd.setText(accountInfo.get(0).getPwd());
            et_login.setSelection(accountInfo.get(0).getName().length());
            if(accountSize <= 1){
                iv_account_list.setVisibility(View.GONE);
            }else{
                iv_account_list.setVisibility(View.VISIBLE);
            }
        }else{
            showPage(0);
        }
    }

    protected void showPage(int page){

    }

    protected void initPopWindow(){
        View view = LayoutInflater.from(getActivity()).inflate(ResourceMan.getLayoutId(getActivity(), "sdk_pop_account_list"),null);
        ListView lvAccountList = (ListView)view.findViewById(ResourceMan.getResourceId(getActivity(), "lvAccountList"));
        lvAccountList.setAdapter(new AccountListAdapter(getActivity(),accountInfo,new AccountListAdapter.Callback() {
            @Override
            public void empty() {
                et_login.setText("");
                et_login_pwd.setText("");
                accountListPopup.dismiss();
            }

            @Override
            public void delete(int position) {
                if(accountInfo != null
                        && accountInfo.size() > 0){
                    Logger.d("del account:"+ accountInfo.get(position).getName());
                    // The account is removed from preferences before the in-memory list, so the
                    // position still points at the same entry for both calls.
                    ApplicationPrefUtils.removeAccount(getContext(),accountInfo.get(position));
                    accountInfo.remove(position);

                    if(accountListPopup != null){
                        updatePopupWindowHeight();
                    }
                    // With one account or fewer there is nothing else to pick, so the popup closes
                    // and the icon hides.
                    if(accountInfo.size() <= 1){
                        if(accountListPopup != null)
                            accountListPopup.dismiss();
                        iv_account_list.setVisibility(View.GONE);
                    }else{
                        iv_account_list.setVisibility(View.VISIBLE);
                    }
                }

            }
        }));

        lvAccountList.setOnItemClickListener(this);

        // updatePopupWindowHeight, called below, replaces the height given here.
        accountListPopup = new PopupWindow(lvAccountList,et_login.getWidth(), ACCOUNT_LISTITEM_HEIGHT,true);
        accountListPopup.setContentView(view);
        accountListPopup.setTouchable(true);
        accountListPopup.setBackgroundDrawable(new BitmapDrawable());
        updatePopupWindowHeight();

    }

    protected void updatePopupWindowHeight(){
        int listItemHeight = 0;
        int accountHeight = ACCOUNT_LISTITEM_HEIGHT;

        if(accountListPopup != null){
            if(accountInfo == null){
                accountHeight = ACCOUNT_LISTITEM_HEIGHT;
            }else if(accountInfo.size() >= 5){
                accountHeight = ACCOUNT_LISTITEM_HEIGHT*5;
            }else{
                accountHeight = ACCOUNT_LISTITEM_HEIGHT*accountInfo.size();
            }

            listItemHeight = DisplayUtil.dip2px(getContext(), accountHeight);
            Logger.i("popwindow accountHeight:"+listItemHeight+",size:"+accountInfo.size());
            accountListPopup.setHeight(listItemHeight);
            accountListPopup.setFocusable(true);
            // A popup already on screen is resized in place, keeping the field's current width.
            if (accountListPopup.isShowing()) {
                accountListPopup.update(et_login.getWidth(),listItemHeight);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        accountListPopup.dismiss();
        et_login.setText(accountInfo.get(position).getName());
        et_login_pwd.setText(accountInfo.get(position).getPwd());
    }
}
