/*
 * Static helpers that load UTF-8 properties from assets, show short toasts from any thread, check
 * that an Activity is still alive and launch another app by package name. The toast methods chain:
 * by name looks up a string id through ResourceMan, by id loads the text, and by data posts the
 * toast.
 */
package com.lordarel.gamessdk.utils.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * SDK通用工具：读取assets配置、在UI线程提示、打开其他应用
 */
public class SDKUtil {

    /**
     * 读取assets下的配置文件，读取失败时返回null
     */
    public static Properties readPropertites(Context context, String fileName) {
        // try-with-resources closes the asset stream even when load throws.
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            // Loading through a UTF-8 reader keeps non-ASCII values intact; Properties.load on a
            // raw stream would decode ISO-8859-1.
            properties.load(new InputStreamReader(in, "UTF-8"));
            return properties;
        } catch (Exception e) {
            Logger.e("read " + fileName + " failed: " + e.getMessage());
            return null;
        }
    }

    public static void showToastByData(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        // Posting to the main looper lets background threads ask for a toast; it appears later,
        // not before this method returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToastById(Context context, int resId) {
        if (context != null) {
            // An id of 0, which showToastByName passes for an unknown name, makes getString throw.
            showToastByData(context, context.getString(resId));
        }
    }

    public static void showToastByName(Context context, String name) {
        if (context != null) {
            showToastById(context, ResourceMan.getStringId(context, name));
        }
    }

    public static boolean isValidActivity(Activity activity) {
        // isDestroyed needs API level 17 or higher.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * 按包名打开应用
     */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A null intent means the package is not installed or has no launcher entry; nothing is
        // started.
        if (intent == null) {
            Logger.e("app not installed: " + packageName);
            return;
        }
        // NEW_TASK is needed when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
