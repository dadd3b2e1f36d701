/*
 * Robolectric tests of the floating icon on a logged-in game's window. setUp initializes a game,
 * saves a passport, sets the login flag and resumes the SDK, after which the view is expected on
 * the window. The tests cover pause and resume, hiding by the background watchdog, opening the
 * menu at the nearer edge, dragging and docking, the pages the menu entries open, the logout
 * prompt, and teardown. Views are found by resource name through TestSupport helpers.
 */
package com.lordarel.gamessdk;

import static com.lordarel.gamessdk.TestSupport.floatViewOf;
import static com.lordarel.gamessdk.TestSupport.initedGame;
import static com.lordarel.gamessdk.TestSupport.view;
import static com.lordarel.gamessdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lordarel.gamessdk.floatview.FloatView;
import com.lordarel.gamessdk.floatview.FloatViewManager;
import com.lordarel.gamessdk.model.UserInformation;
import com.lordarel.gamessdk.utils.util.ApplicationPrefUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The float view on a logged-in game's window. */
@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {

    private Activity game;

    @Before
    public void setUp() {
        game = initedGame();
        // The passport and login flag are set before onResume so that resume finds a logged-in
        // user.
        ApplicationPrefUtils.setString(game, "app_pst", "pst-1");
        UserInformation.getInstance().setLogin(true);
        GamesSDK.getInstance().onResume(game);
    }

    /**
     * Builds one single-pointer event with the same down and event time and no meta state, and
     * delivers it straight to the view.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // Advances the main looper a second so posted work from the tap has run before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Pause hides the view and resume shows it, both at once; clearing the show flag acts only
     * through the watchdog thread, so that part is polled with waitFor.
     */
    @Test
    public void lifecycleShowsAndHidesItAndTheWatchdogHidesItWhenBlocked() throws Exception {
        FloatView floatView = floatViewOf(game);
        assertEquals(View.VISIBLE, floatView.getVisibility());
        GamesSDK.getInstance().onPause(game);
        assertEquals(View.GONE, floatView.getVisibility());
        GamesSDK.getInstance().onResume(game);
        assertEquals(View.VISIBLE, floatView.getVisibility());

        FloatViewManager.getInstance().setCanShowFloat(false);
        waitFor(() -> floatView.getVisibility() == View.GONE);
    }

    @Test
    public void tapOpensTheMenuAtTheNearerEdgeAndDragDocks() {
        FloatView floatView = floatViewOf(game);
        View logo = view(floatView, "sdk_float_img_small_logo");
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatView.getLayoutParams();

        // A tap near the left edge opens the menu with its left logo and pins window x to 0.
        tap(logo, 10, 10);
        assertEquals(View.VISIBLE, view(floatView, "sdk_float_layout_menu").getVisibility());
        assertEquals(View.GONE, view(floatView, "sdk_float_layout_small").getVisibility());
        assertEquals(View.VISIBLE, view(floatView, "sdk_float_layout_menu_logo_left").getVisibility());
        assertEquals(0, params.x);
        // Clicking the menu logo collapses it back to the small icon.
        view(floatView, "sdk_float_layout_menu_logo_left").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, view(floatView, "sdk_float_layout_small").getVisibility());

        // A tap 10 px from the right edge opens the right-side menu and docks x at the full screen
        // width.
        int right = FloatViewManager.screenWidth - 10;
        tap(logo, right, 10);
        assertEquals(View.VISIBLE, view(floatView, "sdk_float_layout_menu_logo_right").getVisibility());
        assertEquals(FloatViewManager.screenWidth, params.x);
        view(floatView, "sdk_float_layout_menu_logo_right").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // While dragging, x equals the finger's offset from the down point, 60 - 5 = 55, whatever
        // x was before; on release x is expected back at 0.
        touch(logo, MotionEvent.ACTION_DOWN, 5, 100);
        touch(logo, MotionEvent.ACTION_MOVE, 60, 250);
        assertEquals(55, params.x);
        touch(logo, MotionEvent.ACTION_UP, 60, 250);
        assertEquals(0, params.x);
        assertEquals(View.VISIBLE, view(floatView, "sdk_float_layout_small").getVisibility());
    }

    @Test
    public void menuEntriesOpenTheirPagesAndLogoutAsks() {
        FloatView floatView = floatViewOf(game);
        // Each row holds the menu entry's view name, the expected page title and a fragment the
        // page URL must contain.
        String[][] entries = {{"sdk_float_layout_user_center", "帐号", "c=user-center"},
                {"sdk_float_layout_gift_center", "礼包", "c=user-gift"},
                {"sdk_float_layout_kefu_center", "客服", "c=user-service"}};
        for (String[] entry : entries) {
            view(floatView, entry[0]).performClick();
            // getNextStartedActivity consumes the intent, so each pass reads only the page its own
            // click opened.
            Intent page = shadowOf(game).getNextStartedActivity();
            assertEquals(entry[1], page.getStringExtra("title"));
            assertTrue(page.getStringExtra("url").contains(entry[2]));
        }
        view(floatView, "sdk_float_layout_logout").performClick();
        // Logout asks first: a confirmation dialog is shown and the float view is hidden while it
        // is up.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's content view is a TextView holding the question.
        assertEquals("您确定要退出当前帐号吗？", ((TextView) shadowOf(dialog).getView()).getText().toString());
        assertEquals(View.GONE, floatView.getVisibility());
    }

    @Test
    public void destroyRemovesItAndEndsTheWatchdog() throws Exception {
        // After destroy, floatViewOf finds nothing on the game, and the watchdog thread must end.
        FloatViewManager.getInstance().destroyFloatView();
        assertNull(floatViewOf(game));
        // Polls all live threads until none has a FloatView frame on its stack.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(FloatViewTest::isWatchdog));
    }

    /**
     * A thread counts as the watchdog when any frame's class starts with FloatView's name, which
     * also matches its nested and anonymous classes.
     */
    private static boolean isWatchdog(Thread thread) {
        for (StackTraceElement element : thread.getStackTrace()) {
            if (element.getClassName().startsWith(FloatView.class.getName())) {
                return true;
            }
        }
        return false;
    }
}
