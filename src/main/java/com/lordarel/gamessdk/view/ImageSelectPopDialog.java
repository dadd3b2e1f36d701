/*
 * Bottom pop-up menu that lets the user take a photo or pick one, reporting the choice through
 * OnItemClickListener. The constructor inflates the menu, wires the buttons, makes the window fill
 * the width over a translucent dark background, and closes it on a touch released above the inner
 * pop area. Two flags record whether a choice was made; the dismiss listener reads them, so
 * closing without a choice sends null to whichever DWebView value callbacks are set, while closing
 * after a choice only clears the flags for the next showing.
 */
package com.lordarel.gamessdk.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lordarel.gamessdk.utils.util.ResourceMan;

import wendu.dsbridge.DWebView;

/**
 * 图片框选择对话框
 */

public class ImageSelectPopDialog extends PopupWindow implements
        View.OnClickListener {
    private Button btn_take_photo, btn_pick_photo, btn_cancel;
    private View mMenuView;
    private OnItemClickListener lisnerer;
    private boolean isSelectPic = false;
    private boolean isTakePic = false;

    public ImageSelectPopDialog(final Activity context,
                                OnItemClickListener itemsOnClick) {
        super(context);
        lisnerer = itemsOnClick;
        mMenuView = LayoutInflater.from(context).inflate(ResourceMan.getLayoutId(context,"sdk_layout_image_select"), null);
        btn_take_photo = (Button) mMenuView.findViewById(ResourceMan.getResourceId(context,"btn_take_photo"));
        btn_pick_photo = (Button) mMenuView.findViewById(ResourceMan.getResourceId(context,"btn_pick_photo"));
        btn_cancel = (Button) mMenuView.findViewById(ResourceMan.getResourceId(context,"btn_cancel"));

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 设置按钮监听
        btn_pick_photo.setOnClickListener(this);
        btn_take_photo.setOnClickListener(this);
        // 设置弹出窗口的内容
        this.setContentView(mMenuView);
        // 设置弹出窗口的尺寸
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗口可获得焦点
        this.setFocusable(true);
        // 设置外部可点击
        this.setOutsideTouchable(true);
        // 设置弹出窗口的背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 0xb0000000 is black with alpha 0xb0 (176 of 255), so the backdrop is dark but partly
        // see-through.
        this.setBackgroundDrawable(dw);
        // 点击弹出区域上方时消失
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The top of the inner pop layout is the boundary; a touch released above it, in
                // the menu view's coordinates, closes the window.
                int height = mMenuView.findViewById(ResourceMan.getResourceId(context,"layout_pop"))
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the menu view, including those inside the
                // pop area.
                return true;
            }
        });

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // With neither flag set the window closed by cancel or a touch outside, so the
                // pending web view value callbacks receive null.
                if(!isSelectPic && !isTakePic) {
                    if (DWebView.valueCallback != null) {
                        DWebView.valueCallback.onReceiveValue(null);
                    }

                    if (DWebView.valueCallbackV5 != null) {
                        DWebView.valueCallbackV5.onReceiveValue(null);
                    }
                }else {
                    // After a choice the flags are cleared here, so a later dismissal without a
                    // choice again sends null.
                    isSelectPic = false;
                    isTakePic = false;
                }
            }
        });
    }

    public void show(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Shown at the bottom of the window holding the given view, with no offset.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    // 实现onClick方法
    public void onClick(View v) {
        if (v == btn_pick_photo) {
            // The flag is set before dismiss so the dismiss listener sees a choice was made and
            // skips the null callbacks; the listener is called after the window closes.
            isSelectPic = true;
            dismiss();
            if (lisnerer != null) {
                lisnerer.selectPic();
            }
        } else if (v == btn_take_photo) {
            isTakePic = true;
            dismiss();
            if (lisnerer != null) {
                lisnerer.takePic();
            }
        }
    }

    public interface OnItemClickListener {
        void takePic();

        void selectPic();
    }

}
