/*
 * A general confirm dialog with a settable title and message, built once in the constructor with
 * the sign-out wording as its default text. setTitle and setMsg change the text views kept in
 * fields, and an empty title hides the title view. show displays the dialog, restyles its two
 * buttons, clears the title divider color and hides the float view, while every dismissal shows
 * the float view again. The confirm button closes the dialog and then calls onConfirm if a
 * callback was given; cancel only closes it.
 */
package com.lordarel.gamessdk.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordarel.gamessdk.GamesSDK;
import com.lordarel.gamessdk.floatview.FloatViewManager;

/**
 * 弹窗
 */
public class SDKDialog {

    private final Callback callback;
    private AlertDialog dialog;

    /**
     * Kept as fields so setTitle and setMsg can change the text after the dialog is built.
     */
    private TextView titleTextView;
    private TextView msgTextView;

    public SDKDialog(final Activity context, final Callback callback) {
        this.callback = callback;
        initDialog(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initDialog(final Activity context) {
        titleTextView = new TextView(context);
        titleTextView.setText("温馨提示");
        titleTextView.setPadding(10, 35, 10, 10);
        titleTextView.setTextColor(Color.DKGRAY);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextSize(23);

        msgTextView = new TextView(context);
        msgTextView.setText("您确定要退出当前帐号吗？");
        msgTextView.setTextColor(Color.DKGRAY);
        msgTextView.setPadding(10, 35, 10, 10);
        msgTextView.setGravity(Gravity.CENTER);
        msgTextView.setTextSize(16);

        // The theme-taking builder needs API 11, which the TargetApi annotation marks.
        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                .setView(msgTextView)
                .setCustomTitle(titleTextView)
                .setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (SDKDialog.this.callback != null) {
                            SDKDialog.this.callback.onConfirm();
                        }
                    }
                })
                .setNegativeButton("取 消", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Restores the float view hidden in show, whatever closed the dialog.
                if (context != null) GamesSDK.getInstance().displayFloatView(context);
            }
        });
    }

    /**
     * 设置标题
     * @param title 标题内容
     */
    @SuppressLint("SetTextI18n")
    public void setTitle(String title) {
        if (titleTextView != null) {
            // A null or empty title hides the title view instead of leaving a blank line; a later
            // non-empty title makes it visible again.
            if (TextUtils.isEmpty(title)) {
                titleTextView.setVisibility(View.GONE);
            } else {
                titleTextView.setVisibility(View.VISIBLE);
                titleTextView.setText("" + title);
            }
        }
    }

    /**
     * 设置内容
     * @param msg 内容
     */
    @SuppressLint("SetTextI18n")
    public void setMsg(String msg) {
        if (msgTextView != null) {
            // Concatenating with "" means a null msg shows as the text "null" rather than
            // throwing.
            this.msgTextView.setText("" + msg);
        }
    }

    /**
     * 展示弹窗
     */
    public void show() {
        if (dialog == null) return;
        dialog.show();
        // Styled only after show because the buttons are set up then; both get 18 sp text in the
        // same blue.
        Button mPositiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        mPositiveButton.setTextSize(18);
        mPositiveButton.setTextColor(Color.rgb(40, 141, 254));
        Button mNegativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        mNegativeButton.setTextSize(18);
        mNegativeButton.setTextColor(Color.rgb(40, 141, 254));
        try {
            // If the platform has no title divider under this name, the failure is caught and
            // printed, and the dialog stays up unchanged.
            int dividerID =
                    dialog.getContext()
                            .getResources()
                            .getIdentifier("android:id/titleDivider", null, null);
            View divider = dialog.findViewById(dividerID);
            divider.setBackgroundColor(Color.TRANSPARENT);
            divider.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FloatViewManager.getInstance().hideFloatView();
    }

    public interface Callback {
        void onConfirm();
    }
}
