/*
 * Drives the SDK's login screen end to end under Robolectric against a local HTTP test server.
 * Each test opens the login activity from a game activity on which sdkInit has run, clicks views
 * by resource name, then calls waitFor, which pumps the main looper until the static LOGIN or
 * LOGOUT recorder holds a code. setUp points the gamessdk.server property at the server, builds a
 * fresh game activity and clears both recorders, so a result from an earlier test cannot satisfy a
 * wait. Accounts registered on the server stay there for the whole JVM, so tests make unique
 * names. The last tests call DoRequestUtils directly to check its error text and its progress
 * dialogs.
 */
package com.lordarel.gamessdk;

import static com.lordarel.gamessdk.TestSupport.LOGIN;
import static com.lordarel.gamessdk.TestSupport.click;
import static com.lordarel.gamessdk.TestSupport.floatViewOf;
import static com.lordarel.gamessdk.TestSupport.initedGame;
import static com.lordarel.gamessdk.TestSupport.latestToast;
import static com.lordarel.gamessdk.TestSupport.openLogin;
import static com.lordarel.gamessdk.TestSupport.startLogin;
import static com.lordarel.gamessdk.TestSupport.reports;
import static com.lordarel.gamessdk.TestSupport.view;
import static com.lordarel.gamessdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lordarel.gamessdk.activity.SDKLoginActivity;
import com.lordarel.gamessdk.callback.DataCallback;
import com.lordarel.gamessdk.manager.LoginManager;
import com.lordarel.gamessdk.model.HttpRequestEntity;
import com.lordarel.gamessdk.model.RequestModel;
import com.lordarel.gamessdk.model.UserInformation;
import com.lordarel.gamessdk.net.DoRequestUtils;
import com.lordarel.gamessdk.utils.util.ApplicationPrefUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Logins, logout and reports against the stand-in sign-in server, and the channel's logout. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** CallbackManager keeps the first logout callback of the process. */
    private static final TestSupport.Recorder LOGOUT = new TestSupport.Recorder();

    /**
     * Comes from TestSupport.server(), which starts the server once per JVM and hands the same
     * instance to every test.
     */
    private StandInServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // server() also sets gamessdk.server again. The transport-failure test changes that
        // property and restores it from this field.
        server = TestSupport.server();
        // initedGame grants storage before sdkInit, so the next activity that startLogin reads
        // from the game is the login screen.
        game = initedGame();
        // The recorders are static. Without this reset, a code left by the previous test would
        // make waitFor(LOGIN.code != null) return at once.
        LOGIN.reset();
        LOGOUT.reset();
    }

    /**
     * tv_normal_login switches the login screen to its account-and-password page. The register and
     * login helpers expect that page.
     */
    private SDKLoginActivity openNormalPage() {
        SDKLoginActivity login = openLogin(game);
        click(login, "tv_normal_login");
        return login;
    }

    /**
     * Fills the register tab and ticks the agreement box, then submits. LOGIN is reset just before
     * the click, so the wait ends on this request's answer and not on an earlier one.
     */
    private void register(SDKLoginActivity login, String name, String pwd) throws Exception {
        click(login, "view_normal_register");
        TestSupport.<EditText>view(login, "et_register_account").setText(name);
        TestSupport.<EditText>view(login, "et_register_pwd").setText(pwd);
        TestSupport.<CheckBox>view(login, "ckb_user_agreement").setChecked(true);
        LOGIN.reset();
        click(login, "btn_register");
        waitFor(() -> LOGIN.code != null);
    }

    /**
     * On the login tab the submit button has the same btn_register id. Only the password is typed,
     * because the account field is expected to be prefilled with the last saved account.
     */
    private void loginOnLoginTab(SDKLoginActivity login, String pwd) throws Exception {
        TestSupport.<EditText>view(login, "et_login_pwd").setText(pwd);
        LOGIN.reset();
        click(login, "btn_register");
        waitFor(() -> LOGIN.code != null);
    }

    @Test
    public void registerLogsInSavesAccountAndShowsFloatView() throws Exception {
        // onResume is called on the game before login. The test later expects the float view to be
        // visible on the login activity's window.
        GamesSDK.getInstance().onResume(game);
        // The nanoTime suffix gives a name the server has not seen. A taken name would fail
        // registration, as the next test shows.
        String name = "reg" + System.nanoTime();
        SDKLoginActivity login = openNormalPage();
        register(login, name, "secret1");

        assertEquals(StatusCode.SUCCESS, (int) LOGIN.code);
        Bundle result = LOGIN.bundle;
        assertEquals(1, result.getInt("loginType"));
        assertEquals(name, result.getString("show_account"));
        assertFalse(result.getString("user_id").isEmpty());
        assertFalse(result.getString("expire_time").isEmpty());
        // clientid must match the activation code that UserInformation holds after sdkInit.
        assertEquals(UserInformation.getInstance().getData_activation_code(), result.getString("clientid"));
        // The passport in the result is the same one saved under app_pst. The welcome screen reads
        // that key for auto-login.
        assertEquals(result.getString("app_pst"), ApplicationPrefUtils.getString(game, "app_pst", ""));
        assertEquals(name, ApplicationPrefUtils.getString(game, "show_account", ""));
        // The newly registered account is expected first in the saved accounts list, at index 0.
        assertEquals(name, ApplicationPrefUtils.getAccountsList(game).get(0).getName());
        assertTrue(UserInformation.getInstance().isLogin());
        // floatViewOf searches the window manager's views for a FloatView whose context is this
        // login activity.
        assertEquals(View.VISIBLE, floatViewOf(login).getVisibility());
        // A successful login finishes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordAndTakenNameFailWithServerMessage() throws Exception {
        String name = "acc" + System.nanoTime();
        register(openNormalPage(), name, "secret1");
        // Logs out with a throwaway recorder, which leaves LOGIN alone, so the next screen opens
        // on the main page with no saved session.
        LoginManager.getInstance().logout(game, new TestSupport.Recorder());

        SDKLoginActivity login = openNormalPage();
        // After logout, the account field is prefilled from the saved account.
        assertEquals(name, TestSupport.<EditText>view(login, "et_login_account").getText().toString());
        loginOnLoginTab(login, "wrong-pw");
        assertEquals(StatusCode.LOGIN_FAIL, (int) LOGIN.code);
        // The server's failure message reaches the callback and is also shown as a toast. The
        // screen stays open so the user can retry.
        assertEquals("账号或密码错误", LOGIN.message);
        assertEquals("账号或密码错误", latestToast());
        assertFalse(login.isFinishing());
        loginOnLoginTab(login, "secret1");
        assertEquals(StatusCode.SUCCESS, (int) LOGIN.code);
        LoginManager.getInstance().logout(game, new TestSupport.Recorder());

        // Registering the same name again must fail with the server's taken-name message, not
        // silently log in.
        register(openNormalPage(), name, "another1");
        assertEquals(StatusCode.LOGIN_FAIL, (int) LOGIN.code);
        assertEquals("该账号已被注册", LOGIN.message);
    }

    @Test
    public void phoneLoginUsesTheCodeTheServerSent() throws Exception {
        String phone = "13800000001";
        SDKLoginActivity login = openLogin(game);
        click(login, "tv_phone_login");
        TestSupport.<EditText>view(login, "et_register_phone").setText(phone);
        View countDown = view(login, "count_down_view");
        // Clicking the countdown requests a code. The view is still enabled right after the click
        // because the request runs on a worker thread. It turns disabled once the answer is
        // handled on the main looper.
        countDown.performClick();
        assertTrue(countDown.isEnabled());
        waitFor(() -> !countDown.isEnabled());
        // Reads the code the server generated for this phone, so the test never hard-codes it.
        String code = server.lastCode(phone);

        EditText codeField = view(login, "et_register_verify_code");
        // Guarantees a wrong code: if the server sent 111111, 222222 is typed, and otherwise
        // 111111.
        codeField.setText(code.equals("111111") ? "222222" : "111111");
        click(login, "btn_register");
        waitFor(() -> LOGIN.code != null);
        assertEquals(StatusCode.LOGIN_FAIL, (int) LOGIN.code);
        assertEquals("验证码错误", LOGIN.message);

        // The same field gets the real code. LOGIN is cleared before the retry so the wait sees
        // the new answer.
        codeField.setText(code);
        LOGIN.reset();
        click(login, "btn_register");
        waitFor(() -> LOGIN.code != null);
        assertEquals(StatusCode.SUCCESS, (int) LOGIN.code);
        assertEquals(phone, LOGIN.bundle.getString("show_account"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void guestEntryLogsInAsTheDevicesGuest() throws Exception {
        SDKLoginActivity login = openLogin(game);
        click(login, "tv_guest_login");
        waitFor(() -> LOGIN.code != null);
        assertEquals(StatusCode.SUCCESS, (int) LOGIN.code);
        String guest = LOGIN.bundle.getString("show_account");
        assertTrue(login.isFinishing());
        LoginManager.getInstance().logout(game, new TestSupport.Recorder());

        LOGIN.reset();
        click(openLogin(game), "tv_guest_login");
        waitFor(() -> LOGIN.code != null);
        // A second guest login gives the same show_account, so the guest identity follows the
        // device rather than being new each time.
        assertEquals(guest, LOGIN.bundle.getString("show_account"));
    }

    @Test
    public void welcomeAutoLoginsWithSavedPassportOrFallsBackToMain() throws Exception {
        // A guest login saves a passport, so the next time the login screen opens it takes the
        // welcome path.
        click(openLogin(game), "tv_guest_login");
        waitFor(() -> LOGIN.code != null);
        LOGIN.reset();

        SDKLoginActivity welcome = openLogin(game);
        // With a saved passport the screen shows the iv_loading welcome view instead of the login
        // choices.
        assertTrue(view(welcome, "iv_loading").isShown());
        // The auto-login is scheduled on the main looper. Advancing the clock by 500 ms lets it
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> LOGIN.code != null);
        assertEquals(StatusCode.SUCCESS, (int) LOGIN.code);
        assertTrue(welcome.isFinishing());

        LOGIN.reset();
        ActivityController<SDKLoginActivity> gone = startLogin(game);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The activity is destroyed before the answer arrives. The game callback must still get
        // success.
        gone.pause().stop().destroy();
        waitFor(() -> LOGIN.code != null);
        assertEquals(StatusCode.SUCCESS, (int) LOGIN.code);

        // A passport the server does not know makes auto-login fail. The screen must fall back to
        // the main page, with tv_normal_login present and iv_loading removed, and show the
        // expired-login toast.
        ApplicationPrefUtils.setString(game, "app_pst", "unknown-passport");
        SDKLoginActivity fallback = openLogin(game);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> view(fallback, "tv_normal_login") != null);
        assertNull(view(fallback, "iv_loading"));
        assertEquals("登录已失效，请重新登录", latestToast());
    }

    @Test
    public void logoutClearsLoginOrReportsNotLoggedIn() throws Exception {
        click(openLogin(game), "tv_guest_login");
        waitFor(() -> LOGIN.code != null);

        // sdkLogout first shows a confirmation dialog. Logout happens only after its positive
        // button is clicked and the looper runs.
        GamesSDK.getInstance().sdkLogout(game, LOGOUT);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StatusCode.SUCCESS, (int) LOGOUT.code);
        // Logout empties the saved passport and clears the login flag in UserInformation.
        assertEquals("", ApplicationPrefUtils.getString(game, "app_pst", ""));
        assertFalse(UserInformation.getInstance().isLogin());

        LOGOUT.reset();
        // A second logout with nobody logged in must still show the dialog and then report
        // NOT_LOGIN with its message.
        GamesSDK.getInstance().sdkLogout(game, LOGOUT);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StatusCode.NOT_LOGIN, (int) LOGOUT.code);
        assertEquals("您还没有登录", LOGOUT.message);
    }

    @Test
    public void roleReportsReachTheServerByType() throws Exception {
        // A null bundle is passed first. The call must return without throwing.
        GamesSDK.getInstance().sdkReportRoleInfo(game, null);
        // Five types are sent but four reports are expected for serverId s1, so one of these types
        // must not reach the server.
        int[] types = {0, 1000, 1001, 1002, 1003};
        for (int type : types) {
            Bundle bundle = new Bundle();
            bundle.putInt(GamesSDK.DATATYPE, type);
            bundle.putString(GamesSDK.ROLEID, "role-" + type);
            bundle.putString(GamesSDK.SERVERID, "s1");
            GamesSDK.getInstance().sdkReportRoleInfo(game, bundle);
        }
        waitFor(() -> reports("serverId", "s1").size() == 4);
        // After four reports arrive, the test waits 200 ms more and recounts, to catch a fifth
        // report that arrives late.
        Thread.sleep(200);
        List<Map<String, String>> reports = reports("serverId", "s1");
        assertEquals(4, reports.size());
        for (Map<String, String> report : reports) {
            String type = report.get("dataType");
            assertEquals("role-" + type, report.get("roleId"));
            assertEquals("s1", report.get("serverId"));
            // Types 1001 and 1002 are expected under the role_info report and every other sent
            // type under enter_game. Each roleId must carry its own type.
            assertEquals(type.equals("1001") || type.equals("1002") ? "role_info" : "enter_game", report.get("report"));
        }
    }

    @Test
    public void transportFailureAndNonJsonAnswerGiveTheNetworkErrorText() throws Exception {
        List<String> errors = new ArrayList<>();
        // The host in this URL is not contacted. Requests go to whatever gamessdk.server names,
        // which this test switches between addresses.
        RequestModel request = new RequestModel("https://sdk.example/index.php?c=api-login&a=act_login",
                game, new HttpRequestEntity(new Bundle(), false), false);
        // Binds port 0, so the OS picks a free port. The server answers 200 with an HTML body,
        // which is not JSON.
        HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        html.createContext("/", exchange -> {
            byte[] body = "<html>busy</html>".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        html.start();
        try {
            // A closed port makes all three request kinds fail at the transport level. Each must
            // still call callbackError once.
            System.setProperty("gamessdk.server", TestSupport.closedPortUrl());
            DoRequestUtils.doRequest(game, SignInTest.<JSONObject>into(errors), request);
            DoRequestUtils.doGetRequest(game, SignInTest.<JSONObject>into(errors), request);
            DoRequestUtils.doRequestCallbackStream(game, SignInTest.<InputStream>into(errors), request);
            waitFor(() -> errors.size() == 3);
            System.setProperty("gamessdk.server", "http://127.0.0.1:" + html.getAddress().getPort());
            // A 200 answer with a non-JSON body must give the same error text as a transport
            // failure.
            DoRequestUtils.doRequest(game, SignInTest.<JSONObject>into(errors), request);
            waitFor(() -> errors.size() == 4);
        } finally {
            // Runs even when an assertion fails, so later tests still reach the main server.
            html.stop(0);
            System.setProperty("gamessdk.server", server.url());
        }
        for (String error : errors) {
            assertEquals("网络异常，请稍后重试", error);
        }
    }

    @Test
    public void overlappingRequestsEachCloseTheirOwnDialog() throws Exception {
        List<String> results = new ArrayList<>();
        // Built without the trailing false argument used in the previous test. Here each request
        // shows a progress dialog.
        RequestModel request = new RequestModel("https://sdk.example/index.php?c=api-login&a=act_login",
                game, new HttpRequestEntity(new Bundle(), false));
        DoRequestUtils.doRequest(game, SignInTest.<JSONObject>into(results), request);
        DoRequestUtils.doGetRequest(game, SignInTest.<JSONObject>into(results), request);
        shadowOf(Looper.getMainLooper()).idle();
        // Two overlapping requests must show two separate dialogs, not share one.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        waitFor(() -> results.size() == 2);
        // After both answers, every shown dialog must be dismissed. One request finishing must not
        // leave the other's dialog open, or close the wrong one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    /** Records the error text, or "success". */
    private static <T> DataCallback<T> into(List<String> results) {
        // Appends "success" or the error text to the given list, so a test can count answers and
        // check their text together.
        return new DataCallback<T>() {
            @Override
            public void callbackSuccess(T arg) {
                results.add("success");
            }

            @Override
            public void callbackError(String arg) {
                results.add(arg);
            }
        };
    }
}
