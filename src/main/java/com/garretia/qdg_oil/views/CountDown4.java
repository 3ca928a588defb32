/*
 * Countdown that disables a TextView and shows the remaining seconds in red as "N s". When it
 * finishes it re-enables the view with a white fixed confirm label. The tickText and finishText
 * setters store values that the callbacks do not read; the callbacks use fixed strings.
 */
package com.garretia.qdg_oil.views;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDown4 extends CountDownTimer {

    private TextView mTextView;
    private String tickText;
    private String finishText;

    public CountDown4(TextView textView, long millisInFuture, long countDownInterval) {
        // Seconds are expected and multiplied by 1000 for CountDownTimer, so (view, 5, 1) gives
        // five one-second ticks.
        super(millisInFuture * 1000, countDownInterval * 1000);
        mTextView = textView;
    }

    @Override
    public void onFinish() {
        mTextView.setText("确定");
        mTextView.setEnabled(true);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        mTextView.setEnabled(false);
        mTextView.setTextColor(Color.RED);
        mTextView.setText(millisUntilFinished / 1000 + " s");
    }

    public void setTickText(String tickText) {
        this.tickText = tickText;
    }

    public void setFinishText(String finishText) {
        this.finishText = finishText;
    }
}
