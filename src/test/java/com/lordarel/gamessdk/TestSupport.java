package com.lordarel.gamessdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.lordarel.gamessdk.activity.SDKLoginActivity;
import com.lordarel.gamessdk.floatview.FloatView;
import com.lordarel.gamessdk.utils.util.ResourceMan;
import com.selvalin.sdk.common.util.SdkInfo;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.StandInServer;

/** Shared by the tests: the stand-in server, waiting for answers, the game activity, the login screen. */
public final class TestSupport {

    private static StandInServer server;

    /** Login results; CallbackManager keeps the first login callback of the process, so always this one. */
    public static final Recorder LOGIN = new Recorder();

    private TestSupport() {
    }

    /** The stand-in server of stubs/, started once per test JVM, with gamessdk.server pointing at it. */
    public static StandInServer server() throws Exception {
        if (server == null) {
            SdkInfo.getInstance().load(RuntimeEnvironment.getApplication());
            server = StandInServer.start(0, SdkInfo.getInstance().getPaySign());
        }
        System.setProperty("gamessdk.server", server.url());
        return server;
    }

    /** An address where nothing listens, as if the server were stopped. */
    public static String closedPortUrl() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    /** The reports that the stand-in server received with report.get(key) equal to value. */
    public static List<Map<String, String>> reports(String key, String value) throws Exception {
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (server().reports()) {
            for (Map<String, String> report : server().reports()) {
                if (value.equals(report.get(key))) {
                    found.add(report);
                }
            }
        }
        return found;
    }

    /** Runs the main looper until the condition holds (answers arrive from worker threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Storage granted, so that sdkInit asks for no permission (a started activity of its own). */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A game activity on which sdkInit has run. */
    public static Activity initedGame() {
        grantStorage();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GamesSDK.getInstance().sdkInit(game, new Recorder());
        return game;
    }

    /** sdkLogin from the game, then the controller of the login screen it started. */
    public static ActivityController<SDKLoginActivity> startLogin(Activity game) {
        GamesSDK.getInstance().sdkLogin(game, LOGIN);
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(SDKLoginActivity.class, intent).setup();
    }

    /** sdkLogin from the game, then the login screen it started. */
    public static SDKLoginActivity openLogin(Activity game) {
        SDKLoginActivity login = startLogin(game).get();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /** The float view on the activity's window, or null. */
    public static FloatView floatViewOf(Activity activity) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getWindowManager());
        for (View view : windowManager.getViews()) {
            if (view instanceof FloatView && view.getContext() == activity) {
                return (FloatView) view;
            }
        }
        return null;
    }

    public static <T extends View> T view(Activity activity, String id) {
        return activity.findViewById(ResourceMan.getResourceId(activity, id));
    }

    public static <T extends View> T view(View parent, String id) {
        return parent.findViewById(ResourceMan.getResourceId(parent.getContext(), id));
    }

    public static void click(Activity activity, String id) {
        TestSupport.<View>view(activity, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String latestToast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    public static class Recorder implements SDKCallback {
        public volatile Integer code;
        public volatile Bundle bundle;
        public volatile String message;

        @Override
        public void onSuccess(int code, Bundle bundle) {
            this.bundle = bundle;
            this.code = code;
        }

        @Override
        public void onFailure(int code, String message) {
            this.message = message;
            this.code = code;
        }

        public void reset() {
            code = null;
            bundle = null;
            message = null;
        }
    }
}
