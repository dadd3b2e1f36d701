/*
 * Shows the verification-code label and runs a one-minute countdown that adds the time left to it.
 * The constructor inflates a single TextView into this frame; startCountDownTime creates a fresh
 * timer ticking once per second, each tick rewrites the label, and when the timer finishes reset
 * restores the plain label in white and re-enables the view. prepareCountDownTime disables the
 * view before a countdown, and cancelCountDownTime stops the latest timer if one was started.
 */
package com.lordarel.gamessdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordarel.gamessdk.utils.util.CountDownTimer;
import com.lordarel.gamessdk.utils.util.DateUtil;
import com.lordarel.gamessdk.utils.util.ResourceMan;

public class CountDownView extends FrameLayout {
    /**
     * Tick interval in milliseconds: one label update per second.
     */
    private static final long COUNTDOWN_INTERVAL = 1000;
    /**
     * Total countdown length, 60 000 ms, so ticks run for about 60 seconds.
     */
    private static final long MILLIS_IN_FUTURE = 60 * 1000;
    private TextView mTextView;
    private Context mContext;
    private float textSize = 12;
    private MyCountDownTimer mMyCountDownTimer;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.mTextView = (TextView) LayoutInflater.from(context).inflate(ResourceMan.getLayoutId(mContext,"sdk_count_down_layout"), null);
        addView(mTextView);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Forwarding the state to the inner TextView makes its look follow this view's enabled
        // state.
        super.setEnabled(enabled);
        mTextView.setEnabled(enabled);
    }

    public void prepareCountDownTime() {
        mTextView.setTextSize(textSize);
        mTextView.setText(ResourceMan.getStringId(mContext,"sdk_get_verify_code"));
        setEnabled(false);
    }

    public void reset()
    {
        mTextView.setTextSize(textSize);
        mTextView.setText(mContext.getString(ResourceMan.getStringId(mContext,"sdk_get_verify_code")));
        mTextView.setTextColor(Color.WHITE);
        setEnabled(true);
    }

    public void startCountDownTime() {
        // Each call builds a new timer and only the latest is kept in the field, so
        // cancelCountDownTime can stop only that one.
        mMyCountDownTimer = new MyCountDownTimer(MILLIS_IN_FUTURE, COUNTDOWN_INTERVAL);
        mMyCountDownTimer.start();
    }

    public void cancelCountDownTime()
    {
        if(mMyCountDownTimer != null)
            mMyCountDownTimer.cancel();
    }

    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mTextView.setTextSize(textSize);
            mTextView.setTextColor(Color.WHITE);
            // The label becomes the verify-code text followed by the remaining time in
            // parentheses, as computed by DateUtil.getSecond from millisUntilFinished.
            mTextView.setText(mContext.getString(ResourceMan.getStringId(mContext,"sdk_get_verify_code")) + "(" + DateUtil.getSecond(millisUntilFinished) +  ")");
        }

        @Override
        public void onFinish() {
            // On finish the label, color and enabled state return to their starting values, ready
            // for another request.
            reset();
        }
    }
}
