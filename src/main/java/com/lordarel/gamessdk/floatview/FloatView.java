/*
 * A draggable floating widget that switches between a small logo and a side menu whose entries
 * open web pages or log out. Its window placement lives in layout params handed in through
 * setParams and pushed through FloatViewManager.updateWindow. initView inflates the layout, wires
 * listeners, starts a background watchdog thread and then builds a main-looper Handler. The
 * watchdog polls every 500 ms; after 5 s without movement it posts MSG_STATIC_ALPHA_HIDE, and the
 * Handler fades the logo and slides it half past its edge. Touches drag the window, snap it to the
 * nearer edge on release, or open the menu on that side when the finger barely moved.
 */
package com.lordarel.gamessdk.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordarel.gamessdk.GamesSDK;
import com.lordarel.gamessdk.SDKCallback;
import com.lordarel.gamessdk.activity.WebViewActivity;
import com.lordarel.gamessdk.callback.CallbackManager;
import com.lordarel.gamessdk.callback.CallbackType;
import com.lordarel.gamessdk.utils.util.CommonUtils;
import com.lordarel.gamessdk.utils.util.Logger;
import com.lordarel.gamessdk.utils.util.ResourceMan;
import com.lordarel.gamessdk.utils.util.StringVerifyUtil;
import com.lordarel.gamessdk.utils.util.VersionUtils;

import java.lang.reflect.Field;

public class FloatView extends LinearLayout {

  /**
   * Window params shared with FloatViewManager; setParams must be called before the first touch,
   * because drag and click handling write into them.
   */
  private WindowManager.LayoutParams mParams;
  private Context context;
  View menuFloatLayout, smallFloatLayout;

  /**
   * True while the logo may be auto-faded; cleared once the fade message is sent and set again
   * after a move or a show/menu switch.
   */
  private boolean isFloatViewStatic = true;
  private long FLOAT_STATE_CHECK_THRESHOLD = 500L;
  private long ALPHA_HIDE_TIME_THRESHOLD = 5000L; // 5seconds
  /**
   * Compared with the current time by the watchdog to measure idle time.
   */
  private long mFloatViewLastMoveTime = System.currentTimeMillis();
  /**
   * Static, so every instance shares which edge the float is docked on; the fade animation reads
   * it to choose its slide direction.
   */
  private static boolean isLeftShow = true; // 是否显示在左边
  private Handler mHander;

  public static final int MSG_STATIC_ALPHA_HIDE = 1000;
  public static final int MSG_STATIC_FLOAT_CLICK = 1001;

  private Thread mWatchDogThread;
  /**
   * Static stop flag polled by the watchdog loop; shared by all instances.
   */
  public static boolean isExit = false;

  ImageView smallFloatImg, menuFloatLeftLogoImg, menuFloatRightLogoImg;
  View menuFloatLeftLogoLayout, menuFloatRightLogoLayout;
  View menuLeftBlock, menuRightBlock;
  View menuUserCenterLayout, menuLogoutLayout, menuGiftCenterLayout, menuKefuCenterLayout;

  public FloatView(Context context) {
    super(context);
    initView(context);
  }

  public FloatView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public FloatView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView(context);
  }

  public void initView(final Context context) {
    this.context = context;
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflates into this layout, which is why the findView lookups below can find the child views.
    inflater.inflate(ResourceMan.getLayoutId(context, "sdk_float_menu"), this);

    Logger.i("init float view");
    smallFloatLayout = findView("sdk_float_layout_small");
    menuFloatLayout = findView("sdk_float_layout_menu");

    menuUserCenterLayout = findView("sdk_float_layout_user_center");
    menuLogoutLayout = findView("sdk_float_layout_logout");
    menuGiftCenterLayout = findView("sdk_float_layout_gift_center");
    menuKefuCenterLayout = findView("sdk_float_layout_kefu_center");

    menuUserCenterLayout.setOnClickListener(userCenterClickListener);
    menuLogoutLayout.setOnClickListener(logoutClickListener);
    menuGiftCenterLayout.setOnClickListener(giftCenterClickListener);
    menuKefuCenterLayout.setOnClickListener(kefuCenterClickListener);

    smallFloatImg = (ImageView) findView("sdk_float_img_small_logo");
    smallFloatImg.setOnTouchListener(new TouchListener());

    menuFloatLeftLogoImg = (ImageView) findView("sdk_float_img_menu_logo_left");
    menuFloatRightLogoImg = (ImageView) findView("sdk_float_img_menu_logo_right");
    menuFloatLeftLogoLayout = findView("sdk_float_layout_menu_logo_left");
    menuFloatRightLogoLayout = findView("sdk_float_layout_menu_logo_right");
    menuLeftBlock = findView("sdk_float_left_block");
    menuRightBlock = findView("sdk_float_right_block");

    menuFloatLeftLogoLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        switchFloatShow(true);
      }
    });
    menuFloatRightLogoLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        switchFloatShow(true);
      }
    });

    // The watchdog starts before the Handler is built, so initFloatHander must finish before the
    // watchdog first reaches the 5 s idle threshold.
    initShowFloatView();
    initFloatHander();
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
  private void initFloatHander() {
    // Bound to the main looper so the watchdog thread's messages turn into view changes on the UI
    // thread.
    mHander = new Handler(context.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
          case MSG_STATIC_ALPHA_HIDE:
            if (smallFloatLayout != null) {
              // If the menu is open (small logo hidden), switch back to the logo before fading it.
              if (smallFloatLayout.getVisibility() != View.VISIBLE) {
                switchFloatShow(true);
              }

              postDelayed(new Runnable() {
                @Override
                public void run() {
                  if (VersionUtils.isUpOrEqualVersion(Build.VERSION_CODES.HONEYCOMB_MR1)) {
                    // Half the logo's measured width; for a 96 px logo the offset is 48, so a
                    // left-docked logo slides 48 px left and a right-docked one 48 px right, both
                    // at 0.6 alpha.
                    int offset_x = (smallFloatImg.getMeasuredWidth()) / 2;
                    Logger.i("float handleMessage, isLeftShow:" + isLeftShow
                        + ",offset_x:" + offset_x);
                    if (isLeftShow) {
                      smallFloatLayout.animate().alpha(0.6f).translationX(-offset_x);
                    } else {
                      // Resets any earlier offset so the rightward slide starts from zero.
                      smallFloatLayout.setTranslationX(0);
                      smallFloatLayout.animate().alpha(0.6f).translationX(offset_x);
                    }
                  }
                }
              }, 300L);
            }
            break;
          case MSG_STATIC_FLOAT_CLICK:
            Logger.i("MSG_STATIC_FLOAT_CLICK");
            break;
        }
      }
    };
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
  private void initShowFloatView() {
    if (smallFloatImg != null) {
      // isExit is static, so a previous stopWatchDog would otherwise end the new watchdog loop at
      // once.
      isExit = false;
      smallFloatImg.setVisibility(View.VISIBLE);
      updateLastFloatViewMoveTime();
      startWatchDog();
    }
  }

  public void startWatchDog() {
    // Each pass hides the float through the manager when it may not be shown, and requests the
    // fade once 5 s have passed with isFloatViewStatic set.
    mWatchDogThread = new Thread(new Runnable() {
      @Override
      public void run() {
        Logger.i("float state watch dag start !");
        while (!isExit) {
          try {

            if (!FloatViewManager.getInstance().isCanShowFloat()) {
              FloatViewManager.getInstance().hideFloatView();
            }
            if ((System.currentTimeMillis() - mFloatViewLastMoveTime) >= ALPHA_HIDE_TIME_THRESHOLD
                && isFloatViewStatic) {
              alphaHideSmallFloat();
            }

            Thread.sleep(FLOAT_STATE_CHECK_THRESHOLD);
          } catch (InterruptedException e) {
            // An interrupt from stopWatchDog ends up here; the loop then rechecks isExit and
            // exits.
            e.printStackTrace();
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      }
    });
    if (!mWatchDogThread.isAlive()) {
      mWatchDogThread.start();
    }
  }

  public void stopWatchDog() {
    if (mWatchDogThread != null) {
      // The flag is set before the interrupt, so the loop ends after the interrupted sleep instead
      // of running again.
      isExit = true;
      try {
        mWatchDogThread.interrupt();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private void alphaHideSmallFloat() {
    Logger.i("alphaHideSmallFloat todo ...");
    mHander.sendEmptyMessage(MSG_STATIC_ALPHA_HIDE);
    // Clearing the flag stops the fade message being resent on every 500 ms poll until the next
    // move or switch.
    isFloatViewStatic = false;
  }

  private void updateLastFloatViewMoveTime() {
    mFloatViewLastMoveTime = System.currentTimeMillis();
  }

  /**
   * Assigns the static edge flag. The logo is shown on the docked side with a blank block on the
   * opposite side, then the menu is opened.
   */
  private void handleMenuFloatShow(boolean isLeftShow) {
    this.isLeftShow = isLeftShow;
    menuFloatLeftLogoLayout.setVisibility(isLeftShow ? View.VISIBLE : View.GONE);
    menuFloatRightLogoLayout.setVisibility(isLeftShow ? View.GONE : View.VISIBLE);
    menuLeftBlock.setVisibility(isLeftShow ? View.GONE : View.VISIBLE);
    menuRightBlock.setVisibility(isLeftShow ? View.VISIBLE : View.GONE);

    switchFloatShow(false);
  }

  /**
   * true shows the small logo, false the menu. Before ICE_CREAM_SANDWICH only visibility is
   * toggled. Otherwise all transforms are reset, which clears any fade or offset, and the two
   * layouts are crossfaded. Showing the menu shrinks the logo to 0.8 and fades it over 300 ms,
   * then fades the menu from 0.6 to 1 over 200 ms. Showing the logo fades the menu out over 300
   * ms, then fades the logo in over 300 ms. Both paths restart the idle timer and re-arm
   * isFloatViewStatic.
   */
  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  private void switchFloatShow(final boolean isSmallFloatShow) {
    Logger.d("switchFloatShow,isSmallFloatShow:" + isSmallFloatShow);

    if (!VersionUtils.isUpOrEqualVersion(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
      smallFloatLayout.setVisibility(isSmallFloatShow ? View.VISIBLE : View.GONE);
      menuFloatLayout.setVisibility(isSmallFloatShow ? View.GONE : View.VISIBLE);
    } else {
      smallFloatLayout.setScaleX(1f);
      smallFloatLayout.setScaleY(1f);
      smallFloatLayout.setAlpha(1f);
      smallFloatLayout.setRotation(0f);
      smallFloatLayout.setTranslationX(0f);

      menuFloatLayout.setScaleX(1f);
      menuFloatLayout.setScaleY(1f);
      menuFloatLayout.setAlpha(0f);
      menuFloatLayout.setRotation(0f);
      menuFloatLeftLogoImg.setRotation(0f);
      menuFloatRightLogoImg.setRotation(0f);

      if (!isSmallFloatShow) {

        smallFloatLayout.animate().cancel();
        smallFloatLayout.animate().alpha(0.0f).rotation(0.0f).scaleX(0.8f).scaleY(0.8f)
            .setInterpolator(new AccelerateInterpolator())
            .setDuration(300L)
            .setListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                smallFloatLayout.setVisibility(View.GONE);

                menuFloatLayout.setAlpha(0.6f);
                menuFloatLayout.setVisibility(View.VISIBLE);
                menuFloatLayout.animate()
                    .alpha(1f)
                    .setInterpolator(
                        new AccelerateDecelerateInterpolator())
                    .setDuration(200L);

                updateLastFloatViewMoveTime();
                isFloatViewStatic = true;
                // View.animate() returns the same animator each time, so the listener is removed
                // to keep later animations from running this end handler again.
                smallFloatLayout.animate().cancel();
                smallFloatLayout.animate().setListener(null);
              }
            });
      } else {

        menuFloatLayout.setAlpha(1f);
        menuFloatLayout.setVisibility(View.VISIBLE);
        menuFloatLayout.animate().cancel();
        menuFloatLayout.animate().alpha(0f).setInterpolator(new AccelerateInterpolator())
            .setDuration(300L)
            .setListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                menuFloatLayout.setVisibility(View.GONE);
                smallFloatLayout.setVisibility(View.VISIBLE);
                smallFloatLayout.setAlpha(0f);

                smallFloatLayout.animate().alpha(1f)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300L)
                    .setListener(new AnimatorListenerAdapter() {
                      @Override
                      public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                      }
                    });

                updateLastFloatViewMoveTime();
                isFloatViewStatic = true;

                // Same reason as for the small layout: drop this one-shot end listener from the
                // reused animator.
                menuFloatLayout.animate().cancel();
                menuFloatLayout.animate().setListener(null);

              }
            });
      }
    }
  }

  /**
   * Resolves a resource name through ResourceMan; returns null when the lookup throws.
   */
  private View findView(String res) {
    View view = null;
    try {
      view = findViewById(ResourceMan.getResourceId(context, res));
    } catch (Exception e) {
      e.printStackTrace();
    }

    return view;
  }

  /**
   * Touch offset inside the logo at ACTION_DOWN, then the down and current finger positions on
   * screen.
   */
  private float xInView;
  private float yInView;
  private float xDownInScreen;
  private float yDownInScreen;
  private float xInScreen;
  public float yInScreen;

  private class TouchListener implements OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          xInView = event.getX();
          yInView = event.getY();
          xDownInScreen = event.getRawX();
          // Screen y minus the top of the activity's visible frame, so y is measured from below
          // the status bar.
          yDownInScreen = event.getRawY() - getStatusBarHeight();
          xInScreen = event.getRawX();
          yInScreen = event.getRawY() - getStatusBarHeight();
          break;
        case MotionEvent.ACTION_MOVE:
          xInScreen = event.getRawX();
          yInScreen = event.getRawY() - getStatusBarHeight();
          updateViewPosition(false);
          break;
        case MotionEvent.ACTION_UP:

          // A click means under 10 px of movement on both axes: down at (100,200) and up at
          // (105,207) is a click, while (100,200) to (115,200) is a drag.
          boolean itsClick =
              Math.abs(Math.abs(xDownInScreen) - Math.abs(xInScreen)) < 10
                  && Math.abs(Math.abs(yDownInScreen) - Math.abs(yInScreen)) < 10;

          if (itsClick) {
            Logger.i("float click! ");
            switchFloatShow(false);
            // With a 1080 px screen, a click at x=700 is past 540, so the window docks at x=1080
            // and the menu opens on the right.
            if (xInScreen > FloatViewManager.screenWidth / 2) {
              mParams.x = FloatViewManager.screenWidth;
              handleMenuFloatShow(false);
            } else {
              mParams.x = 0;
              handleMenuFloatShow(true);
            }
            FloatViewManager.getInstance().updateWindow(mParams);
            mHander.sendEmptyMessage(MSG_STATIC_FLOAT_CLICK);
          } else {
            updateViewPosition(true);
          }
          break;
        default:
          break;
      }
      return true;
    }
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  public void updateViewPosition(boolean isUp) {
    // Places the window so the grab point stays under the finger: finger at (300,800) grabbed at
    // (20,30) gives x=280, y=770. On release x snaps to 0 or screenWidth. A release exactly at
    // half width keeps the dragged x and the current edge.
    mParams.x = (int) (xInScreen - xInView);
    mParams.y = (int) (yInScreen - yInView);

    if (isUp) {
      if (xInScreen < FloatViewManager.screenWidth / 2) {
        mParams.x = 0;
        isLeftShow = true;
      } else if (xInScreen > FloatViewManager.screenWidth / 2) {
        mParams.x = FloatViewManager.screenWidth;
        isLeftShow = false;

        if (VersionUtils.isUpOrEqualVersion(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
          smallFloatLayout.setTranslationX(0f);
        }
      }
      isFloatViewStatic = true;
    }

    if (VersionUtils.isUpOrEqualVersion(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {

      // Cancels any running fade or slide and resets transforms, so a moved logo is fully opaque,
      // unscaled and unshifted.
      smallFloatLayout.animate().setListener(null).cancel();
      smallFloatLayout.setScaleX(1f);
      smallFloatLayout.setScaleY(1f);
      smallFloatLayout.setAlpha(1f);
      smallFloatLayout.setRotation(0f);
      smallFloatLayout.setTranslationX(0f);
    }

    updateLastFloatViewMoveTime();
    FloatViewManager.getInstance().updateWindow(mParams);
  }

  public void setParams(WindowManager.LayoutParams params) {
    mParams = params;
  }

  private static int statusBarHeight;

  /**
   * Reads the internal status_bar_height dimension by reflection and caches it in a static. If the
   * lookup fails it returns 0 and tries again on the next call.
   */
  private int getStatusBarHeightFromResources() {
    if (statusBarHeight == 0) {
      try {
        Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
        Object obj = dimenClass.newInstance();
        Field field = dimenClass.getField("status_bar_height");

        int dimenResId = (Integer) field.get(obj);
        statusBarHeight = getResources().getDimensionPixelSize(dimenResId);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return statusBarHeight;
  }

  private int getStatusBarHeight() {
    Rect rectangle = new Rect();

    // Casts the SDK context, so that context must be an Activity; the frame top is used as the
    // status bar height.
    Activity mActivity = (Activity) GamesSDK.getInstance().getContext();
    mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
    return rectangle.top;
  }

  /**
   * The account, gift and support entries each return to the small logo and open a web page built
   * by getFloatViewURL with their own index, 1, 2 or 3.
   */
  private OnClickListener userCenterClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      switchFloatShow(true);
      startWebView(CommonUtils.getFloatViewURL(context, 1), "帐号", new Bundle());
      Logger.i(CommonUtils.getFloatViewURL(context, 1));
    }
  };

  private OnClickListener giftCenterClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      switchFloatShow(true);
      startWebView(CommonUtils.getFloatViewURL(context, 2), "礼包", new Bundle());
    }
  };

  private OnClickListener kefuCenterClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      switchFloatShow(true);
      startWebView(CommonUtils.getFloatViewURL(context, 3), "客服", new Bundle());
    }
  };

  private OnClickListener logoutClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      // Gets the BACK-type callback; if none is registered, getCallback hands back a no-op one.
      SDKCallback callback= CallbackManager.getInstance().getCallback(CallbackType.BACK);
      GamesSDK.getInstance().sdkLogout((Activity) GamesSDK.getInstance().getContext(), callback);
    }
  };

  /**
   * Does nothing for an empty URL. Bundle extras are added after url and title, so a bundle key of
   * the same name replaces them. The activity is started from the SDK's stored context.
   */
  public void startWebView(String url, String title, Bundle bundle) {
    if (!StringVerifyUtil.isEmpty(url)) {
      Intent intent = new Intent(GamesSDK.getInstance().getContext(), WebViewActivity.class);
      intent.putExtra("url", url);
      intent.putExtra("title", title);
      if (bundle != null) {
        intent.putExtras(bundle);
      }
      GamesSDK.getInstance().getContext().startActivity(intent);
    }
  }
}
