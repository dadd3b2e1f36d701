package com.lordarel.gamessdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lordarel.gamessdk.view.ImageSelectPopDialog;
import com.lordarel.gamessdk.view.LogoutDialog;
import com.lordarel.gamessdk.view.SDKDialog;
import com.lordarel.gamessdk.view.SDKProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import wendu.dsbridge.DWebView;

/** The SDK's dialogs (G10). */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void logoutDialogShowsQuestionAndConfirmCallsBack() {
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
        AnimationDrawable anim = (AnimationDrawable) TestSupport.<View>view(dialog.getWindow().getDecorView(), "iv_anim").getBackground();
        assertTrue(dialog.isShowing());
        assertTrue(anim.isRunning());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
        assertFalse(anim.isRunning());
    }

    @Test
    public void imageSelectAnswersListenerOrPendingPageCallbacks() {
        final List<String> chosen = new ArrayList<>();
        final List<Object> answers = new ArrayList<>();
        DWebView.valueCallback = value -> answers.add(value);
        DWebView.valueCallbackV5 = value -> answers.add(value);
        ImageSelectPopDialog.OnItemClickListener listener = new ImageSelectPopDialog.OnItemClickListener() {
            @Override
            public void takePic() {
                chosen.add("take");
            }

            @Override
            public void selectPic() {
                chosen.add("pick");
            }
        };
        View anchor = activity.getWindow().getDecorView();

        ImageSelectPopDialog pick = new ImageSelectPopDialog(activity, listener);
        pick.show(anchor);
        TestSupport.<View>view(pick.getContentView(), "btn_pick_photo").performClick();
        ImageSelectPopDialog take = new ImageSelectPopDialog(activity, listener);
        take.show(anchor);
        TestSupport.<View>view(take.getContentView(), "btn_take_photo").performClick();
        assertEquals(2, chosen.size());
        assertEquals("take", chosen.get(1));
        assertTrue(answers.isEmpty());

        ImageSelectPopDialog cancel = new ImageSelectPopDialog(activity, listener);
        cancel.show(anchor);
        TestSupport.<View>view(cancel.getContentView(), "btn_cancel").performClick();
        assertFalse(cancel.isShowing());
        assertEquals(2, answers.size());
        assertNull(answers.get(0));
        assertNull(answers.get(1));

        ImageSelectPopDialog outside = new ImageSelectPopDialog(activity, listener);
        outside.show(anchor);
        View content = outside.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, 800);
        long now = SystemClock.uptimeMillis();
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(outside.isShowing());
    }
}
