/*
 * Shows each of the SDK's own dialogs on a plain Robolectric activity and reads back the title,
 * message and button texts through ShadowAlertDialog. Clicks are followed by idling the main
 * looper so that the confirm callbacks run. The progress dialog test checks that its frame
 * animation runs only while it is shown, and that show does nothing once the activity is
 * finishing.
 */
package com.lordarel.gamessdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lordarel.gamessdk.view.LogoutDialog;
import com.lordarel.gamessdk.view.SDKDialog;
import com.lordarel.gamessdk.view.SDKProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


/** The SDK's dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own resumed activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void logoutDialogShowsQuestionAndConfirmCallsBack() {
        // A one-element array lets the anonymous callback set a flag from inside, since captured
        // locals must be effectively final.
        final boolean[] confirmed = {false};
        new LogoutDialog(activity, new LogoutDialog.Callback() {
            @Override
            public void onConfirm() {
                confirmed[0] = true;
            }
        }).show();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", ((TextView) shadowOf(dialog).getCustomTitleView()).getText().toString());
        assertEquals("您确定要退出当前帐号吗？", ((TextView) shadowOf(dialog).getView()).getText().toString());
        assertEquals("取 消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Confirm must both run onConfirm and dismiss the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sdkDialogShowsGivenTitleAndMessage() {
        final boolean[] confirmed = {false};
        SDKDialog sdkDialog = new SDKDialog(activity, new SDKDialog.Callback() {
            @Override
            public void onConfirm() {
                confirmed[0] = true;
            }
        });
        sdkDialog.setTitle("支付提示");
        sdkDialog.setMsg("订单已提交");
        sdkDialog.show();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView title = (TextView) shadowOf(dialog).getCustomTitleView();
        assertEquals("支付提示", title.getText().toString());
        assertEquals("订单已提交", ((TextView) shadowOf(dialog).getView()).getText().toString());
        // Setting an empty title after show must hide the live title view (GONE) rather than leave
        // an empty line.
        sdkDialog.setTitle("");
        assertEquals(View.GONE, title.getVisibility());
        assertEquals("确 定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
    }

    @Test
    public void progressDialogAnimatesWhileShown() {
        SDKProgressDialog dialog = new SDKProgressDialog(activity);
        dialog.show();
        // The animation is the background of iv_anim in the dialog's decor view. Show starts it
        // and dismiss stops it.
        AnimationDrawable anim = (AnimationDrawable) TestSupport.<View>view(dialog.getWindow().getDecorView(), "iv_anim").getBackground();
        assertTrue(dialog.isShowing());
        assertTrue(anim.isRunning());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
        assertFalse(anim.isRunning());

        activity.finish();
        // The activity is finishing, so show must not display the dialog.
        SDKProgressDialog late = new SDKProgressDialog(activity);
        late.show();
        assertFalse(late.isShowing());
    }
}
