package com.lordarel.gamessdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.lordarel.gamessdk.activity.SDKLoginActivity;
import com.lordarel.gamessdk.utils.util.ResourceMan;
import com.selvalin.sdk.common.util.SdkInfo;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    /** A game activity on which sdkInit has run. */
    public static Activity initedGame() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GamesSDK.getInstance().sdkInit(game, new Recorder());
        return game;
    }

    /** sdkLogin from the game, then the login screen it started. */
    public static SDKLoginActivity openLogin(Activity game) {
        GamesSDK.getInstance().sdkLogin(game, LOGIN);
        Intent intent = shadowOf(game).getNextStartedActivity();
        SDKLoginActivity login = Robolectric.buildActivity(SDKLoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    public static <T extends View> T view(Activity activity, String id) {
        return activity.findViewById(ResourceMan.getResourceId(activity, id));
    }

    public static <T extends View> T view(View parent, String id) {
        return parent.findViewById(ResourceMan.getResourceId(parent.getContext(), id));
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
