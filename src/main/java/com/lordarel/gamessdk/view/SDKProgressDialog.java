/*
 * A loading dialog that cannot be cancelled by the user, whose image background is a frame
 * animation played in a loop. The constructor applies the progress style, sets the layout and
 * grabs the animation; show starts the animation and the dialog only while the owning activity
 * passes SDKUtil.isValidActivity, and dismiss stops the animation and closes the dialog only when
 * it is showing.
 */
package com.lordarel.gamessdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.lordarel.gamessdk.utils.util.LogHelper;
import com.lordarel.gamessdk.utils.util.ResourceMan;
import com.lordarel.gamessdk.utils.util.SDKUtil;

public class SDKProgressDialog extends Dialog {
    public static final String TAG = "SDKProgressDialog";

    private Activity mActivity;
    private ImageView iv_anim;
    private AnimationDrawable anim;

    public SDKProgressDialog(Activity activity) {
        super(activity, ResourceMan.getStyleId(activity,"sdk_progress_dialog_style"));
        this.mActivity = activity;
        init(mActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void init(Context context) {
        LogHelper.i(TAG, "init");
        // Neither the back key nor an outside touch closes it, so only code calling dismiss does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(ResourceMan.getLayoutId(context,"sdk_progressdialog_layout"));
        iv_anim = (ImageView) findViewById(ResourceMan.getResourceId(mActivity,"iv_anim"));
        // The image's background must be an AnimationDrawable; any other drawable fails this cast.
        anim = (AnimationDrawable) iv_anim.getBackground();
        //设置为循环播放
        anim.setOneShot(false);
    }

    @Override
    public void show() {
        // The animation and the dialog start only for a valid activity, since a finished one has
        // no window left to show it on. Calling show() again while visible never shows it twice.
        if (SDKUtil.isValidActivity(mActivity) && anim != null){
            anim.start();
        }
        if (SDKUtil.isValidActivity(mActivity) && !isShowing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {

        // Returning early when not showing keeps repeated dismiss calls from stopping the
        // animation or closing again.
        if (this == null||!isShowing()) {
            return;
        }
        anim.stop();
        try {
            // Any exception thrown while closing is swallowed, so dismiss never throws from here.
            super.dismiss();
        } catch (Exception e) {
        }
    }
}
