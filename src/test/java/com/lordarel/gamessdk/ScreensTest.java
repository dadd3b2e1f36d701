/*
 * Robolectric tests of the login activity without a server. They cover moving between the main,
 * phone and normal pages, the welcome page for a saved passport, and input checks reported by
 * toast. They also cover the register and login tabs, password masking, the saved account list,
 * links to web pages, phone numbers carried between pages, and the verification-code countdown.
 * Screens are opened through TestSupport helpers, and views are found and clicked by resource
 * name.
 */
package com.lordarel.gamessdk;

import static com.lordarel.gamessdk.TestSupport.click;
import static com.lordarel.gamessdk.TestSupport.initedGame;
import static com.lordarel.gamessdk.TestSupport.latestToast;
import static com.lordarel.gamessdk.TestSupport.openLogin;
import static com.lordarel.gamessdk.TestSupport.startLogin;
import static com.lordarel.gamessdk.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordarel.gamessdk.activity.SDKLoginActivity;
import com.lordarel.gamessdk.activity.WebViewActivity;
import com.lordarel.gamessdk.fragment.BaseUserFragment;
import com.lordarel.gamessdk.model.Account;
import com.lordarel.gamessdk.utils.util.ApplicationPrefUtils;
import com.lordarel.gamessdk.view.CountDownView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The login screens without the server, and the views they hold. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private Activity game;

    @Before
    public void setUp() {
        game = initedGame();
        // requestedPage is static and lives across tests in one process; -1 clears any page an
        // earlier test requested.
        BaseUserFragment.requestedPage = -1;
    }

    @Test
    public void mainPageOpensPhoneAndNormalPagesAndBackReturns() {
        SDKLoginActivity login = openLogin(game);
        // The guest entry shows on the main page while guest mode is on.
        assertTrue(view(login, "tv_guest_login").isShown());

        click(login, "tv_phone_login");
        assertTrue(view(login, "et_register_phone").isShown());
        click(login, "tv_go_back");
        // Going back removes the phone page, so its field is no longer found at all.
        assertNull(view(login, "et_register_phone"));
        assertTrue(view(login, "tv_normal_login").isShown());

        click(login, "tv_normal_login");
        assertTrue(view(login, "ll_normal_register").isShown());
        assertEquals("注册", ((TextView) view(login, "btn_register")).getText().toString());
        click(login, "tv_go_back");
        assertTrue(view(login, "tv_phone_login").isShown());

        // Guest mode is process-wide, so it is turned off for one screen and restored for the
        // tests that follow.
        GamesSDK.getInstance().setGuestModel(false);
        SDKLoginActivity noGuest = openLogin(game);
        assertFalse(view(noGuest, "tv_guest_login").isShown());
        GamesSDK.getInstance().setGuestModel(true);

        // A closed login screen leaves none of its pages to the next one.
        ActivityController<SDKLoginActivity> closed = startLogin(game);
        click(closed.get(), "tv_normal_login");
        Fragment oldNormal = closed.get().getSupportFragmentManager().findFragmentByTag("sdk_normal_fragment_layout");
        // Closing by the icon and then running pause, stop and destroy ends the first screen
        // before the next one opens.
        click(closed.get(), "iv_close_icon");
        closed.pause().stop().destroy();
        SDKLoginActivity next = openLogin(game);
        assertTrue(view(next, "tv_phone_login").isShown());
        // getActivity is null once the old normal page is detached from its closed activity.
        assertNull(oldNormal.getActivity());
    }

    @Test
    public void savedPassportOpensWelcomeWithNameAndAnimation() {
        // A saved passport and display name send the login screen straight to the welcome page.
        ApplicationPrefUtils.setString(game, "app_pst", "passport-1");
        ApplicationPrefUtils.setString(game, "show_account", "tom");
        SDKLoginActivity login = openLogin(game);
        // The name is shown with a leading space.
        assertEquals(" tom", ((TextView) view(login, "tv_welcome_user")).getText().toString());
        assertTrue(((AnimationDrawable) view(login, "iv_loading").getBackground()).isRunning());
    }

    @Test
    public void normalPageChecksInputAndSwitchesTabsAndPasswordDisplay() {
        SDKLoginActivity login = openLogin(game);
        click(login, "tv_normal_login");
        // The tabs are compound views; the label and underline are found inside the register tab.
        TextView register = view(TestSupport.<View>view(login, "view_normal_register"), "tv_content");
        View registerLine = view(TestSupport.<View>view(login, "view_normal_register"), "view_underline");
        assertEquals("账号注册", register.getText().toString());
        // The active tab's label uses the sdk_orange colour and shows its underline.
        assertEquals(login.getResources().getColor(com.lordarel.gamessdk.utils.util.ResourceMan.getColorId(login, "sdk_orange")),
                register.getCurrentTextColor());
        assertEquals(View.VISIBLE, registerLine.getVisibility());

        // Checks run in a fixed order and stop at the first failure: empty account, empty
        // password, agreement unticked, then a password under six characters. Each step fills one
        // more field before clicking again.
        click(login, "btn_register");
        assertEquals("账号不能为空", latestToast());
        ((EditText) view(login, "et_register_account")).setText("player1");
        click(login, "btn_register");
        assertEquals("密码不能为空", latestToast());
        ((EditText) view(login, "et_register_pwd")).setText("123");
        click(login, "btn_register");
        assertEquals("请先阅读并同意用户协议", latestToast());
        ((CheckBox) view(login, "ckb_user_agreement")).setChecked(true);
        click(login, "btn_register");
        assertEquals("密码不能少于6位数", latestToast());

        assertPasswordBoxHides(login, "ckb_reg_displaypsw", "et_register_pwd");

        // The login tab reuses the same button with a new label, and the register underline
        // becomes INVISIBLE rather than GONE.
        click(login, "view_normal_login");
        assertTrue(view(login, "ll_normal_login").isShown());
        assertFalse(view(login, "ll_normal_register").isShown());
        assertEquals("登录", ((TextView) view(login, "btn_register")).getText().toString());
        assertEquals(View.INVISIBLE, registerLine.getVisibility());
        // The login password box behaves the same as the register one.
        assertPasswordBoxHides(login, "ckb_displaypassword", "et_login_pwd");
        click(login, "view_normal_register");
        assertTrue(view(login, "ll_normal_register").isShown());
    }

    /** A fresh box is ticked and labelled hidden with its field masked; unticking shows the text. */
    private static void assertPasswordBoxHides(Activity login, String box, String field) {
        CheckBox checkBox = view(login, box);
        EditText password = view(login, field);
        assertEquals("隐藏", checkBox.getText().toString());
        assertTrue(checkBox.isChecked());
        // 129 is TYPE_CLASS_TEXT 1 plus TYPE_TEXT_VARIATION_PASSWORD 128, a masked field;
        // unticking must give 144, TYPE_TEXT_VARIATION_VISIBLE_PASSWORD with no class bit set.
        assertEquals(129, password.getInputType());
        checkBox.setChecked(false);
        assertEquals(144, password.getInputType());
        checkBox.setChecked(true);
        assertEquals(129, password.getInputType());
    }

    @Test
    public void normalPageListsSavedAccountsToPickAndDelete() {
        // Accounts are added oldest first; the normal page prefills the one added last, password
        // included.
        ApplicationPrefUtils.addAccount(game, new Account("older", "111111"));
        ApplicationPrefUtils.addAccount(game, new Account("newest", "222222"));
        SDKLoginActivity login = openLogin(game);
        click(login, "tv_normal_login");
        EditText account = view(login, "et_login_account");
        EditText pwd = view(login, "et_login_pwd");
        assertTrue(account.isShown());
        assertEquals("newest", account.getText().toString());
        assertEquals("222222", pwd.getText().toString());

        click(login, "iv_account_list");
        // The list opens in a PopupWindow; the looper is advanced so any posted showing has run
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = view(popup.getContentView(), "lvAccountList");
        // Position 1 holds the older account, so the list shows newest first; picking it fills
        // both fields and closes the popup.
        list.performItemClick(null, 1, 1);
        assertEquals("older", account.getText().toString());
        assertEquals("111111", pwd.getText().toString());
        assertFalse(popup.isShowing());

        // Row 0 is built through the adapter and its delete icon clicked, removing the newest
        // account; with one account left, the dropdown icon is hidden.
        View row = list.getAdapter().getView(0, null, list);
        TestSupport.<View>view(row, "ivDelete").performClick();
        assertEquals(1, ApplicationPrefUtils.getAccountsList(game).size());
        assertEquals("older", ApplicationPrefUtils.getAccountsList(game).get(0).getName());
        assertEquals(View.GONE, view(login, "iv_account_list").getVisibility());
    }

    @Test
    public void normalPageLinksOpenForgetPasswordAndAgreementPages() {
        SDKLoginActivity login = openLogin(game);
        click(login, "tv_normal_login");
        click(login, "tv_register_service");
        Intent agreement = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement link opens WebViewActivity with this exact URL and title.
        assertEquals("https://portal.example/index.php?c=index&a=user_agreement", agreement.getStringExtra("url"));
        assertEquals("用户协议", agreement.getStringExtra("title"));

        click(login, "view_normal_login");
        // The forgot-password link sits on the login tab, so the tab is switched first; only the
        // URL's prefix is fixed.
        click(login, "tv_forget_pwd");
        Intent forget = shadowOf(login).getNextStartedActivity();
        assertTrue(forget.getStringExtra("url").startsWith("https://portal.example/index.php?c=user-forget_pwd&a=list"));
        assertEquals("找回密码", forget.getStringExtra("title"));
    }

    @Test
    public void phonePageFormatsNumberChecksInputAndLinksToNormal() {
        GamesSDK.getInstance().setGuestModel(false);
        // A controller keeps the screen so the test can pause and resume it later; guest mode is
        // off for this screen only.
        ActivityController<SDKLoginActivity> screen = startLogin(game);
        SDKLoginActivity login = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        click(login, "tv_phone_login");
        EditText phone = view(login, "et_register_phone");

        click(login, "btn_register");
        assertEquals("请输入手机号", latestToast());
        // The phone checks run in order: empty, not 11 digits, then a missing verification code.
        // The grouped number with spaces passes the length check.
        phone.setText("12345");
        click(login, "btn_register");
        assertEquals("请输入11位手机号", latestToast());
        phone.setText("13812345678");
        // The field regroups the digits 3-4-4 as soon as the text is set.
        assertEquals("138 1234 5678", phone.getText().toString());
        click(login, "btn_register");
        assertEquals("验证码不能为空", latestToast());

        // Moving to the normal page carries the grouped number, spaces included, into the account
        // field.
        click(login, "tv_go_normal");
        EditText account = view(login, "et_login_account");
        assertTrue(account.isShown());
        assertEquals("138 1234 5678", account.getText().toString());

        // A number carried back from the register tab replaces what the reused phone page held;
        // a number typed there stays when the screen only pauses and resumes.
        click(login, "view_normal_register");
        TestSupport.<EditText>view(login, "et_register_account").setText("13800138000");
        click(login, "tv_go_phone");
        phone = view(login, "et_register_phone");
        assertEquals("138 0013 8000", phone.getText().toString());
        phone.setText("13911112222");
        screen.pause().resume();
        assertEquals("139 1111 2222", phone.getText().toString());
        GamesSDK.getInstance().setGuestModel(true);
    }

    @Test
    public void countDownRunsFromSixtyAndEnablesAgain() {
        SDKLoginActivity login = openLogin(game);
        click(login, "tv_phone_login");
        CountDownView countDown = view(login, "count_down_view");
        TextView label = (TextView) countDown.getChildAt(0);
        // prepare then start; idling runs the first update, so the view is disabled and the label
        // shows 60.
        countDown.prepareCountDownTime();
        countDown.startCountDownTime();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(countDown.isEnabled());
        assertEquals("获取验证码(60)", label.getText().toString());
        // Advancing 61 s of looper time passes the end of a countdown that started at 60, which
        // re-enables the view and restores the plain label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(countDown.isEnabled());
        assertEquals("获取验证码", label.getText().toString());
    }
}
