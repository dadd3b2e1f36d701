/*
 * Checks how the SDK opens web pages and serves them. Pay and user-centre calls must build the
 * right URL and start WebViewActivity, and the page's WebViewClient must route each URL kind.
 * Bridge functions are called through the object registered on the DWebView, as page script would
 * call them. File requests from the page go through the image popup and answer the page's
 * ValueCallback. Starts and results are read from Robolectric shadows of the game and page
 * activities, so nothing leaves the JVM. setUp gives each test a fresh game activity on which
 * sdkInit has run.
 */
package com.lordarel.gamessdk;

import static com.lordarel.gamessdk.TestSupport.initedGame;
import static com.lordarel.gamessdk.TestSupport.latestToast;
import static com.lordarel.gamessdk.TestSupport.view;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.lordarel.gamessdk.activity.WebViewActivity;
import com.lordarel.gamessdk.utils.util.ApplicationPrefUtils;
import com.lordarel.gamessdk.utils.util.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import wendu.dsbridge.DWebView;

/** Pay and user-centre pages, WebViewActivity's URL rules, the JS bridge, picked files. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    private Activity game;

    @Before
    public void setUp() {
        game = initedGame();
    }

    /**
     * Builds WebViewActivity through its full lifecycle with the URL as the "url" extra, as the
     * SDK's own starts pass it.
     */
    private WebViewActivity openPage(String url) {
        return Robolectric.buildActivity(WebViewActivity.class,
                new Intent(game, WebViewActivity.class).putExtra("url", url)).setup().get();
    }

    private static DWebView webView(Activity page) {
        return view(page, "sdk_webview");
    }

    /**
     * Fetches the JavaScript interface registered under BRIDGE_NAME and calls a function by name
     * with a JSON argument string, returning the bridge's string result.
     */
    private static String callFromPage(Activity page, String function, String json) throws Exception {
        DWebView.Bridge bridge = (DWebView.Bridge) shadowOf(webView(page)).getJavascriptInterface(DWebView.BRIDGE_NAME);
        return bridge.call(function, json);
    }

    @Test
    public void payOpensThePayPageAndDropsARepeatWithin800ms() {
        ApplicationPrefUtils.setString(game, "app_pst", "pst-secret");
        // lastClickTime is static. Resetting it keeps a click from an earlier test from making
        // this first pay look like a repeat.
        GamesSDK.lastClickTime = 0;
        GamesSDK.getInstance().sdkGamePay(game, "PAYDATA", new TestSupport.Recorder());
        Intent pay = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
        // The URL joins payData, the configured game ids and the saved app_pst passport, then the
        // fixed style parameters.
        assertEquals("https://sdk.example/index.php?c=order&payData=PAYDATA&game_id=1001&c_game_id=android.game.1001"
                + "&passport=pst-secret&appstyle=4&pagestyle=1", pay.getStringExtra("url"));
        assertEquals("客户端充值", pay.getStringExtra("title"));
        // No log line may contain the raw passport. At least one must show it masked as
        // passport=***.
        boolean masked = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg.contains("pst-secret"));
            masked |= item.msg.contains("passport=***");
        }
        assertTrue(masked);

        // This call comes well within 800 ms of the first, so it is dropped and no activity
        // starts.
        GamesSDK.getInstance().sdkGamePay(game, "PAYDATA", new TestSupport.Recorder());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void userCenterPagesNeedAPassportAndLoadUrlNeedsAUrl() {
        // With no saved passport, the user centre shows a toast and starts nothing.
        GamesSDK.getInstance().openUserCenter(game, IGameSDK.USER_CENTER_TYPE_USER);
        assertEquals("请先登录", latestToast());
        assertNull(shadowOf(game).getNextStartedActivity());

        ApplicationPrefUtils.setString(game, "app_pst", "pst-1");
        String[] pages = {"c=user-center&a=index", "c=user-gift&a=list", "c=user-service&a=index"};
        // Type n opens pages[n - 1]. For example, type 2 goes to c=user-gift&a=list, with the
        // passport added as a query parameter.
        for (int type = 1; type <= 3; type++) {
            GamesSDK.getInstance().openUserCenter(game, type);
            Uri url = Uri.parse(shadowOf(game).getNextStartedActivity().getStringExtra("url"));
            assertTrue(url.toString().startsWith("https://portal.example/index.php?" + pages[type - 1]));
            assertEquals("pst-1", url.getQueryParameter("passport"));
        }

        GamesSDK.getInstance().lsLoadUrl(game, "https://portal.example/news", "公告", null);
        Intent news = shadowOf(game).getNextStartedActivity();
        assertEquals("https://portal.example/news", news.getStringExtra("url"));
        assertEquals("公告", news.getStringExtra("title"));
        // An empty URL starts nothing, even when a bundle is given.
        GamesSDK.getInstance().lsLoadUrl(game, "", "空", new Bundle());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void pageFollowsItsUrlRules() {
        WebViewActivity page = openPage("https://portal.example/home");
        DWebView web = webView(page);
        assertEquals("https://portal.example/home", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A plain link on the site returns true and loads in the same web view.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://portal.example/next"));
        assertEquals("https://portal.example/next", shadowOf(web).getLastLoadedUrl());

        // sq_new=1 opens a new WebViewActivity, started from the game rather than the page, with
        // pagestyle passed as an int extra.
        client.shouldOverrideUrlLoading(web, "https://portal.example/a?sq_new=1&pagestyle=1");
        Intent inner = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), inner.getComponent().getClassName());
        assertEquals(1, inner.getIntExtra("pagestyle", -1));

        // sq_out=1 hands the URL to the system as ACTION_VIEW with that parameter stripped. The
        // expected data keeps the trailing '?'.
        client.shouldOverrideUrlLoading(web, "https://portal.example/out?sq_out=1");
        Intent out = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://portal.example/out?", out.getDataString());

        // Non-http schemes are passed to the system unchanged as the intent's data.
        client.shouldOverrideUrlLoading(web, "alipays://platformapi/startapp");
        assertEquals("alipays://platformapi/startapp", shadowOf(page).getNextStartedActivity().getDataString());
        client.shouldOverrideUrlLoading(web, "mailto:kefu@example.com");
        assertEquals("mailto:kefu@example.com", shadowOf(page).getNextStartedActivity().getDataString());

        // checkActivities(true) makes startActivity throw when nothing can handle the intent. This
        // drives the not-installed branch: a toast, then the page finishes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1");
        assertEquals("请先安装微信", latestToast());
        assertTrue(page.isFinishing());

        WebViewActivity other = openPage("https://portal.example/home");
        // Back with no page history finishes the activity.
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void payPagesLoadWithTheReferer() throws Exception {
        WebViewActivity pay = openPage("https://pay.studio.example/cashier");
        // Pages on the pay host load with configReferer as the Referer header. After
        // sdkSetReferer, the next navigation must carry the referer the page set.
        assertEquals(WebViewActivity.configReferer, shadowOf(webView(pay)).getLastAdditionalHttpHeaders().get("Referer"));
        callFromPage(pay, "sdkSetReferer", "{\"referer\":\"https://shop.example\"}");
        shadowOf(webView(pay)).getWebViewClient().shouldOverrideUrlLoading(webView(pay), "https://pay.studio.example/step2");
        assertEquals("https://shop.example", shadowOf(webView(pay)).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void pageScriptReachesEachBridgeFunction() throws Exception {
        WebViewActivity page = openPage("https://portal.example/home");

        callFromPage(page, "sdkToast", "{\"msg\":\"你好\"}");
        assertEquals("你好", latestToast());
        // sdkCopy trims the surrounding spaces before putting the text on the clipboard.
        callFromPage(page, "sdkCopy", "{\"msg\":\" CODE-1 \"}");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-1", clipboard.getText().toString());
        assertEquals("已复制到剪贴板", latestToast());

        callFromPage(page, "sdkSyncToken", "{\"token\":\"t2\"}");
        assertEquals("t2", ApplicationPrefUtils.getString(game, "app_pst", ""));
        // sdkSyncAccount saves the token and the shown account, and stores the password on the
        // first entry of the saved accounts list.
        callFromPage(page, "sdkSyncAccount", "{\"token\":\"t3\",\"account\":\"amy\",\"pwd\":\"pw1234\"}");
        assertEquals("t3", ApplicationPrefUtils.getString(game, "app_pst", ""));
        assertEquals("amy", ApplicationPrefUtils.getString(game, "show_account", ""));
        assertEquals("pw1234", ApplicationPrefUtils.getAccountsList(game).get(0).getPwd());

        JSONObject appInfo = new JSONObject(callFromPage(page, "sdkGetAppInfo", "{}"));
        assertEquals("1001", appInfo.getString("GAME_ID"));
        assertEquals("c63", appInfo.getString("REFERER"));
        // The device info comes back Base64 encoded with NO_WRAP and must be decoded with the same
        // flag before the prefix check.
        String device = new String(Base64.decode(callFromPage(page, "sdkGetDeviceInfo", "{}"), Base64.NO_WRAP));
        assertTrue(device, device.startsWith("IC=1|DF=android|"));

        // open 0 hides every line. open 1 with level 5 keeps the error line but drops the info
        // line. The last call sets open 1 with level 2, so Logger is not left muted.
        callFromPage(page, "sdkLogSetting", "{\"open\":0,\"level\":2}");
        Logger.i("hidden-line");
        callFromPage(page, "sdkLogSetting", "{\"open\":1,\"level\":5}");
        Logger.i("below-level");
        Logger.e("shown-line");
        callFromPage(page, "sdkLogSetting", "{\"open\":1,\"level\":2}");
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Logger.TAG)) {
            logged.add(item.msg);
        }
        assertFalse(logged.contains("hidden-line"));
        assertFalse(logged.contains("below-level"));
        assertTrue(logged.contains("shown-line"));

        callFromPage(page, "sdkOpenView", "{\"url\":\"https://portal.example/gift\"}");
        assertEquals("https://portal.example/gift", shadowOf(game).getNextStartedActivity().getStringExtra("url"));
        // Uses this app's own package, so the launch intent resolves in the test.
        callFromPage(page, "sdkOpenApp", "{\"app\":\"" + game.getPackageName() + "\"}");
        assertEquals(game.getPackageName(), shadowOf(game).getNextStartedActivity().getComponent().getPackageName());

        callFromPage(page, "sdkClearWeb", "{}");
        assertTrue(shadowOf(webView(page)).wasClearCacheCalled());
        callFromPage(page, "sdkReload", "{}");
        // sdkReload must reload exactly once. sdkCloseBox finishes the page.
        assertEquals(1, shadowOf(webView(page)).getReloadInvocations());
        callFromPage(page, "sdkCloseBox", "{}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageFileRequestPicksTakesOrCancelsThroughTheImageDialog() throws Exception {
        WebViewActivity page = openPage("https://portal.example/upload");
        DWebView web = webView(page);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        List<Object> answers = new ArrayList<>();

        // Returning true tells the web view the chooser is handled. The image popup then opens as
        // the latest PopupWindow.
        assertTrue(chrome.onShowFileChooser(web, value -> answers.add(value), null));
        View dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestSupport.<View>view(dialog, "btn_pick_photo").performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/1");
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The onShowFileChooser path answers with a Uri array holding the picked content URI.
        assertArrayEquals(new Uri[]{picked}, (Uri[]) answers.get(0));

        // The older openFileChooser path takes a single-Uri callback and is reached by reflection.
        Method openFileChooser = chrome.getClass().getMethod("openFileChooser", ValueCallback.class, String.class, String.class);
        openFileChooser.setAccessible(true);
        openFileChooser.invoke(chrome, (ValueCallback<Uri>) value -> answers.add(value), "image/*", "");
        dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestSupport.<View>view(dialog, "btn_take_photo").performClick();
        Intent take = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        Uri photo = take.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(photo.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        // The camera returns no data, so the callback gets the EXTRA_OUTPUT URI made before the
        // capture.
        shadowOf(page).receiveResult(take, Activity.RESULT_OK, null);
        assertEquals(photo, answers.get(1));

        chrome.onShowFileChooser(web, value -> answers.add(value), null);
        TestSupport.<View>view(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                "btn_pick_photo").performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick must still answer the callback, with null.
        assertNull(answers.get(2));

        chrome.onShowFileChooser(web, value -> answers.add(value), null);
        PopupWindow cancel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestSupport.<View>view(cancel.getContentView(), "btn_cancel").performClick();
        // The cancel button closes the popup and answers null without starting anything.
        assertFalse(cancel.isShowing());
        assertNull(answers.get(3));

        chrome.onShowFileChooser(web, value -> answers.add(value), null);
        PopupWindow outside = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = outside.getContentView();
        // The content is laid out at 480x800 so that a touch-up at (10, 10) reaches it. That touch
        // must dismiss the popup and answer null.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, 800);
        long now = SystemClock.uptimeMillis();
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(outside.isShowing());
        // Five chooser requests give exactly five answers, one each, and the outside touch starts
        // no activity.
        assertEquals(5, answers.size());
        assertNull(answers.get(4));
        assertNull(shadowOf(page).getNextStartedActivityForResult());
    }
}
