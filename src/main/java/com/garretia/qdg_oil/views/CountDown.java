/*
 * Countdown for a TextView. Every tick disables the view and shows the whole seconds left, and on
 * finish the view is re-enabled with a fixed label and colour.
 */
package com.garretia.qdg_oil.views;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDown extends CountDownTimer {

    private TextView mTextView;

    public CountDown(TextView textView, long millisInFuture, long countDownInterval) {
        // Both arguments are in seconds and are multiplied by 1000 here, so (view, 60, 1) ticks
        // once a second for a minute.
        super(millisInFuture * 1000, countDownInterval * 1000);
        mTextView = textView;
    }

    @Override
    public void onFinish() {
        mTextView.setText("获取验证码");
        mTextView.setEnabled(true);
        mTextView.setTextColor(Color.parseColor("#ff00ddff"));
        mTextView.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        mTextView.setEnabled(false);
        mTextView.setTextColor(Color.GRAY);
        // Integer division truncates, so 59999 ms remaining shows as 59.
        mTextView.setText(millisUntilFinished / 1000 + "秒后获取");
    }
}
