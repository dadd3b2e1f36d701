/*
 * Builds a confirm dialog asking whether to sign out of the current account, with fixed title,
 * message and button texts. The dialog is created once in the constructor; show displays it,
 * restyles both buttons, makes the title divider transparent and hides the float view. Any
 * dismissal shows the float view again, and only the confirm button calls the callback's
 * onConfirm, after closing the dialog.
 */
package com.lordarel.gamessdk.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordarel.gamessdk.GamesSDK;
import com.lordarel.gamessdk.floatview.FloatViewManager;

/**
 * 退出当前账号弹窗
 */
public class LogoutDialog {

    /**
     * May be null; the confirm handler checks it before calling.
     */
    private final Callback callback;

    private AlertDialog dialog;

    public LogoutDialog(final Activity context, final Callback callback) {
        this.callback = callback;
        initDialog(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initDialog(final Activity context) {
        final TextView title = new TextView(context);
        title.setText("温馨提示");
        title.setPadding(10, 35, 10, 10);
        title.setTextColor(Color.DKGRAY);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(23);

        final TextView msg = new TextView(context);
        msg.setText("您确定要退出当前帐号吗？");
        msg.setTextColor(Color.DKGRAY);
        msg.setPadding(10, 35, 10, 10);
        msg.setGravity(Gravity.CENTER);
        msg.setTextSize(16);

        // The builder that takes a theme argument needs API 11, which the TargetApi annotation
        // marks.
        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                .setView(msg)
                .setCustomTitle(title)
                .setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (LogoutDialog.this.callback != null) {
                            LogoutDialog.this.callback.onConfirm();
                        }
                    }
                })
                .setNegativeButton("取 消", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs after confirm, cancel or any other close, undoing the hide done in show.
                if (context != null) GamesSDK.getInstance().displayFloatView(context);
            }
        });
    }

    /**
     * 展示弹窗
     */
    public void show() {
        if (dialog == null) {
            return;
        }
        dialog.show();
        // The buttons are fetched after dialog.show() because AlertDialog sets them up when it is
        // shown.
        Button mPositiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        mPositiveButton.setTextSize(18);
        mPositiveButton.setTextColor(Color.rgb(40, 141, 254));
        Button mNegativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        mNegativeButton.setTextSize(18);
        mNegativeButton.setTextColor(Color.rgb(40, 141, 254));
        try {
            // The platform title divider is looked up by name; if it cannot be found or changed,
            // the exception is only printed and the dialog stays shown.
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
        // The float view stays hidden while the dialog is up and comes back through the dismiss
        // listener.
        FloatViewManager.getInstance().hideFloatView();
    }

    public interface Callback {
        void onConfirm();
    }
}
