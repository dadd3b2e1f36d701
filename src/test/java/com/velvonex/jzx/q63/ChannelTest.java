/*
 * Robolectric tests that press DemoActivity's buttons and fill in the login screen it opens, then
 * check how the channel answers. Each answer shows up as a log line under DemoActivity.TAG that
 * starts with "code=", and the tests read these by index. Other checks go through the
 * StandInServer: orders() holds the order requests it received, and TestSupport.reports holds the
 * reports it received. The UserInformation and FloatViewManager singletons and the gamessdk.server
 * property outlive each test, so setUp resets the singletons before it builds the activity, and
 * tearDown points the property back at the server.
 */
package com.velvonex.jzx.q63;

import static com.lordarel.gamessdk.TestSupport.click;
import static com.lordarel.gamessdk.TestSupport.floatViewOf;
import static com.lordarel.gamessdk.TestSupport.reports;
import static com.lordarel.gamessdk.TestSupport.view;
import static com.lordarel.gamessdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lordarel.gamessdk.TestSupport;
import com.lordarel.gamessdk.activity.SDKLoginActivity;
import com.lordarel.gamessdk.activity.WebViewActivity;
import com.lordarel.gamessdk.floatview.FloatViewManager;
import com.lordarel.gamessdk.model.UserInformation;
import com.lordarel.gamessdk.utils.util.ApplicationPrefUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import prj.chameleon.c63.C63ChannelAPI;
import standin.StandInServer;
import wendu.dsbridge.DWebView;

/** The channel adapter driven from DemoActivity's buttons, as the dispatcher and the game drive it. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    /**
     * The tests note orders().size() before acting and then read the entry at that index, so an
     * order left from an earlier test is never mistaken for a new one.
     */
    private StandInServer server;
    private ActivityController<DemoActivity> controller;
    private DemoActivity demo;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.grantStorage();
        // each test starts logged out, with no float view left from the one before
        UserInformation.getInstance().setLogin(false);
        // Without this, a float view left from an earlier test would break the first null check in
        // resumeShowsFloatViewAfterLoginAndPauseHidesIt.
        FloatViewManager.getInstance().destroyFloatView();
        // setup() runs the activity through create, start and resume, so init's answer is already
        // logged when a test begins; initAnswersZeroAndFourWithoutAppid relies on this.
        controller = Robolectric.buildActivity(DemoActivity.class).setup();
        demo = controller.get();
    }

    @After
    public void tearDown() {
        // buyAnswersElevenOnBadSignOrStoppedServer points gamessdk.server at another server and at
        // a closed port; putting it back keeps later tests from posting orders there.
        System.setProperty("gamessdk.server", server.url());
    }

    /** What the demo's dispatcher callback got, in order: "code=… json=…". */
    private static List<String> results() {
        List<String> results = new ArrayList<>();
        // Only "code=" lines are kept, so other lines under the tag, such as "onAccountLogout",
        // don't shift the indices that tests compare.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(DemoActivity.TAG)) {
            if (item.msg.startsWith("code=")) {
                results.add(item.msg);
            }
        }
        return results;
    }

    /**
     * Returns the first answer logged after a count taken earlier: with before = 3 it waits until
     * four answers exist and returns the one at index 3.
     */
    private static String nextResult(int before) throws Exception {
        waitFor(() -> results().size() > before);
        return results().get(before);
    }

    /** The login button, then the Normal page of the login screen it opened. */
    private SDKLoginActivity openNormalPage() {
        click(demo, "login");
        // Robolectric records the started intent but does not launch it, so the login activity is
        // built by hand from that intent.
        Intent intent = shadowOf(demo).getNextStartedActivity();
        SDKLoginActivity login = Robolectric.buildActivity(SDKLoginActivity.class, intent).setup().get();
        click(login, "tv_normal_login");
        return login;
    }

    /** Login button → the Normal page → a new account; returns the dispatcher's answer. */
    private String loginThroughDemo() throws Exception {
        int before = results().size();
        SDKLoginActivity login = openNormalPage();
        click(login, "view_normal_register");
        // The nanoTime suffix gives each call a new account name, so registering never runs into
        // an account that already exists.
        TestSupport.<EditText>view(login, "et_register_account").setText("c63" + System.nanoTime());
        TestSupport.<EditText>view(login, "et_register_pwd").setText("secret1");
        TestSupport.<CheckBox>view(login, "ckb_user_agreement").setChecked(true);
        click(login, "btn_register");
        // before was counted ahead of opening the page, so this is the register flow's own answer.
        return nextResult(before);
    }

    @Test
    public void initAnswersZeroAndFourWithoutAppid() throws Exception {
        // setUp's DemoActivity has already logged this answer.
        assertTrue(results().contains("code=0 json=null"));

        // Takes LSSDK.appid out of the package meta-data, so a second DemoActivity is expected to
        // answer 4 first and then 0, in that order.
        shadowOf(demo.getPackageManager()).getInternalMutablePackageInfo(demo.getPackageName())
                .applicationInfo.metaData.remove("LSSDK.appid");
        int before = results().size();
        Robolectric.buildActivity(DemoActivity.class).setup();
        waitFor(() -> results().size() >= before + 2);
        assertEquals("code=4 json=null", results().get(before));
        assertEquals("code=0 json=null", results().get(before + 1));
    }

    @Test
    public void loginAnswersSessionOfClientPassportAndExpiry() throws Exception {
        String answer = loginThroughDemo();
        assertTrue(answer, answer.startsWith("code=0 json="));
        JSONObject json = new JSONObject(answer.substring("code=0 json=".length()));
        // session_id decodes from URL-safe Base64 to three '#'-joined parts: activation code,
        // stored passport and an expiry in seconds, which must lie after the current time in
        // seconds.
        String session = new String(Base64.decode(json.getString("session_id"), Base64.URL_SAFE), StandardCharsets.UTF_8);
        String[] parts = session.split("#");
        assertEquals(UserInformation.getInstance().getData_activation_code(), parts[0]);
        assertEquals(ApplicationPrefUtils.getString(demo, "app_pst", ""), parts[1]);
        assertTrue(Long.parseLong(parts[2]) > System.currentTimeMillis() / 1000);
        assertEquals("63", json.getString("channel"));
    }

    @Test
    public void failedLoginAnswersFour() throws Exception {
        int before = results().size();
        SDKLoginActivity login = openNormalPage();
        click(login, "view_normal_login");
        TestSupport.<EditText>view(login, "et_login_account").setText("nobody" + System.nanoTime());
        TestSupport.<EditText>view(login, "et_login_pwd").setText("secret1");
        // The login page's submit is clicked through the btn_register id. The account name is new,
        // so it cannot exist and the login must answer 4.
        click(login, "btn_register");
        assertEquals("code=4 json=null", nextResult(before));
    }

    @Test
    public void onLoginRspReportsEnterGameAndKeepsTheUser() throws Exception {
        int reportsBefore = reports("dataType", "1000").size();
        loginThroughDemo();
        // the SDK reports 1000 on login; onLoginRsp reports it once more
        waitFor(() -> reports("dataType", "1000").size() == reportsBefore + 2);

        // the user that onLoginRsp keeps signs the next order
        int ordersBefore = server.orders().size();
        click(demo, "buy");
        waitFor(() -> server.orders().size() > ordersBefore);
        Map<String, String> order = server.orders().get(ordersBefore);
        // extra_info arrives URL-encoded, so it is decoded before being read as JSON. user_id must
        // equal "uid", the user that onLoginRsp kept.
        JSONObject extra = new JSONObject(Uri.decode(order.get("extra_info")));
        assertEquals("uid", extra.getString("user_id"));
    }

    @Test
    public void logoutAnswersTwentyTwoThenTwentyThree() throws Exception {
        loginThroughDemo();
        int before = results().size();
        click(demo, "logout");
        // Logout asks for confirmation first. The first confirmed logout, while logged in, answers
        // 22. The second, now logged out, answers 23 and is read at before + 1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("code=22 json=null", nextResult(before));
        click(demo, "logout");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("code=23 json=null", nextResult(before + 1));
    }

    @Test
    public void buyOpensThePayPageWithTheServersPayData() throws Exception {
        loginThroughDemo();
        int ordersBefore = server.orders().size();
        click(demo, "buy");
        // The pay page starts only after the server answers. peek waits without taking the intent,
        // and the next line takes it.
        waitFor(() -> shadowOf(demo).peekNextStartedActivity() != null);
        Intent pay = shadowOf(demo).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
        Map<String, String> order = server.orders().get(ordersBefore);
        String url = pay.getStringExtra("url");
        String payData = Uri.parse(url).getQueryParameter("payData");
        // payData is URL-safe Base64 of the order JSON. Its order_sn must match the one the server
        // recorded.
        JSONObject payOrder = new JSONObject(new String(Base64.decode(payData, Base64.URL_SAFE), StandardCharsets.UTF_8));
        assertEquals(order.get("order_sn"), payOrder.getString("order_sn"));
        assertTrue(payOrder.getString("order_sn").startsWith("demo"));
        // toString lets the check pass whether money is stored as a number or as a string.
        assertEquals("6", payOrder.getJSONObject("extra_info").get("money").toString());
    }

    @Test
    public void buyAnswersElevenOnBadSignOrStoppedServer() throws Exception {
        loginThroughDemo();
        // An order server built with a different key, so the order answer fails the sign check and
        // the buy answers 11.
        StandInServer otherKey = StandInServer.start(0, "another-key");
        int before = results().size();
        try {
            System.setProperty("gamessdk.server", otherKey.url());
            click(demo, "buy");
            assertEquals("code=11 json=null", nextResult(before));
        } finally {
            // Stopped in finally so a failed assertion doesn't leave the second server running.
            otherKey.stop();
        }
        // Nothing listens at this URL, so the request fails to connect; that failure must answer
        // 11 as well.
        System.setProperty("gamessdk.server", TestSupport.closedPortUrl());
        click(demo, "buy");
        assertEquals("code=11 json=null", nextResult(before + 1));
        // Neither failure may open the pay page.
        assertEquals(null, shadowOf(demo).getNextStartedActivity());
    }

    @Test
    public void exitAnswersTwentySix() throws Exception {
        int before = results().size();
        click(demo, "exit");
        assertEquals("code=26 json=null", nextResult(before));
    }

    @Test
    public void uploadUserDataReportsRolesForActionsOneAndTwoOnly() throws Exception {
        // The demo's upload button sends role 10001 with action 1, reported as dataType 1001.
        click(demo, "upload_user_data");
        waitFor(() -> reports("report", "role_info").size() == 1);
        Map<String, String> first = reports("report", "role_info").get(0);
        assertEquals("1001", first.get("dataType"));
        assertEquals("10001", first.get("roleId"));

        // Called directly: action 3, and action 2 without serverID, must send no report. Only
        // action 2 with serverID is reported, as 1002. Each case gets its own JSONObject copy, so
        // put and remove don't change data.
        C63ChannelAPI api = new C63ChannelAPI();
        JSONObject data = new JSONObject("{\"serverID\":\"2\",\"serverName\":\"二区\",\"roleID\":\"r2\","
                + "\"roleName\":\"法师\",\"roleLevel\":3,\"balance\":5,\"vipLevel\":2}");
        api.uploadUserData(demo, new JSONObject(data.toString()).put("action", 3));
        JSONObject noServer = new JSONObject(data.toString()).put("action", 2);
        noServer.remove("serverID");
        api.uploadUserData(demo, noServer);
        api.uploadUserData(demo, data.put("action", 2));
        waitFor(() -> reports("report", "role_info").size() == 2);
        // After the count reaches 2, a short wait lets a wrong third report arrive before the
        // count is checked again.
        Thread.sleep(200);
        assertEquals(2, reports("report", "role_info").size());
        assertEquals("1002", reports("report", "role_info").get(1).get("dataType"));
        // The numbers roleLevel 3 and vipLevel 2 are reported as the strings "3" and "2".
        assertEquals("3", reports("report", "role_info").get(1).get("roleLevel"));
        assertEquals("2", reports("report", "role_info").get(1).get("vipLevel"));
    }

    @Test
    public void changeAccountFromThePageTellsTheGame() throws Exception {
        loginThroughDemo();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(demo, WebViewActivity.class).putExtra("url", "https://portal.example/index.php?c=user-center&a=index"))
                .setup().get();
        DWebView webView = view(page, "sdk_webview");
        // The page's JavaScript bridge is called directly, the way the page's script would call
        // it.
        DWebView.Bridge bridge = (DWebView.Bridge) shadowOf(webView).getJavascriptInterface(DWebView.BRIDGE_NAME);
        bridge.call("sdkChangeAccount", "{}");
        // Runs the work posted to the main thread, so the log, the login state and finish() can
        // all be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag(DemoActivity.TAG).stream().filter(i -> i.msg.equals("onAccountLogout")).count());
        assertFalse(UserInformation.getInstance().isLogin());
        assertTrue(page.isFinishing());
    }

    @Test
    public void resumeShowsFloatViewAfterLoginAndPauseHidesIt() throws Exception {
        // Before login, pause and resume create no float view.
        controller.pause().resume();
        assertEquals(null, floatViewOf(demo));
        loginThroughDemo();
        controller.pause();
        controller.resume();
        assertEquals(View.VISIBLE, floatViewOf(demo).getVisibility());
        controller.pause();
        // Pause hides the float view (GONE) instead of removing it, so floatViewOf still finds it.
        assertEquals(View.GONE, floatViewOf(demo).getVisibility());
    }
}
