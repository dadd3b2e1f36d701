/*
 * Keeps at most one FloatView attached to a game Activity's window, and shows it only while
 * canShowFloat is true and UserInformation reports a login. Every public view operation goes
 * through runOnMain, so floatView and floatActivity are only read and written on the main thread.
 * applyOrShowFloatWindow creates or reuses the view, hideFloatView only sets it GONE,
 * destroyFloatView detaches it and clears both fields, and updateWindow applies new layout params
 * to it. Showing on a different Activity first destroys the old view, so a new one is built for
 * the new window.
 */
package com.lordarel.gamessdk.floatview;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lordarel.gamessdk.model.UserInformation;
import com.lordarel.gamessdk.utils.util.Logger;

/**
 * 悬浮球管理：在当前游戏Activity的窗口上放一个 FloatView。
 * 视图操作都在主线程执行(FloatView 的看门狗线程也会调用 hideFloatView)。
 */
public class FloatViewManager {

    private static volatile FloatViewManager instance;

    /**
     * 屏幕宽度(px)，悬浮球按它决定停靠左边还是右边
     */
    public static int screenWidth;

    /**
     * onResume 到 onPause/onStop/onDestroy 之间为true
     */
    private volatile boolean canShowFloat = false;

    private FloatView floatView;
    /**
     * Removal and layout updates must use the same WindowManager the view was added to, so this
     * activity is set and cleared together with floatView.
     */
    private Activity floatActivity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Double-checked locking on the volatile instance, so a thread that sees a non-null instance
     * also sees it fully constructed.
     */
    public static FloatViewManager getInstance() {
        if (instance == null) {
            synchronized (FloatViewManager.class) {
                if (instance == null) {
                    instance = new FloatViewManager();
                }
            }
        }
        return instance;
    }

    private FloatViewManager() {
    }

    public boolean isCanShowFloat() {
        return canShowFloat;
    }

    /**
     * Only the flag changes; a view already on screen stays until hideFloatView or
     * destroyFloatView is called.
     */
    public void setCanShowFloat(boolean canShowFloat) {
        this.canShowFloat = canShowFloat;
    }

    /**
     * 已登录且允许显示时，在 activity 的窗口上显示悬浮球(每个窗口只放一个)
     */
    public void applyOrShowFloatWindow(final Activity activity) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The guard is checked when the runnable runs, not when the method is called, so a
                // posted request uses the flag and login state of that moment.
                if (!canShowFloat || !UserInformation.getInstance().isLogin() || activity == null || activity.isFinishing()) {
                    return;
                }
                if (floatView != null && floatActivity != activity) {
                    // This runnable is already on the main thread, so destroyFloatView runs inline
                    // and floatView is null by the next check, which builds a fresh view for the
                    // new window.
                    destroyFloatView();
                }
                if (floatView == null) {
                    // Refreshed whenever a view is created, so edge docking uses the width of the
                    // activity now showing it.
                    screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    // TYPE_APPLICATION attaches to the activity's own window; NOT_FOCUSABLE with
                    // NOT_TOUCH_MODAL lets key input and touches outside the ball reach the game.
                    params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                    params.format = PixelFormat.RGBA_8888;
                    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                    params.gravity = Gravity.LEFT | Gravity.TOP;
                    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.x = 0;
                    // With LEFT|TOP gravity, x and y are offsets from the top-left corner; on a
                    // 1920px-high display the ball starts at y 1920 / 3 = 640.
                    params.y = activity.getResources().getDisplayMetrics().heightPixels / 3;
                    floatView = new FloatView(activity);
                    floatView.setParams(params);
                    floatActivity = activity;
                    activity.getWindowManager().addView(floatView, params);
                    Logger.i("float view added");
                }
                // Reached for a new view and for an existing one on the same activity, so this
                // also reshows a view hidden by hideFloatView.
                floatView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hideFloatView() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (floatView != null) {
                    // The view stays attached, so a later applyOrShowFloatWindow on the same
                    // activity only makes it visible again.
                    floatView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 从窗口移除悬浮球并结束它的看门狗线程
     */
    public void destroyFloatView() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (floatView != null) {
                    floatView.stopWatchDog();
                    try {
                        // If removal throws, the error is printed and both fields are still
                        // cleared, so the manager never keeps a view it has given up.
                        floatActivity.getWindowManager().removeViewImmediate(floatView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    floatView = null;
                    floatActivity = null;
                }
            }
        });
    }

    public void updateWindow(final WindowManager.LayoutParams params) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (floatView != null) {
                    floatActivity.getWindowManager().updateViewLayout(floatView, params);
                }
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs synchronously, so the caller sees its effect on
        // return; other threads see it only after the posted runnable runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
