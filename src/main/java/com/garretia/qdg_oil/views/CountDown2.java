/*
 * Countdown that keeps a TextView disabled and grey, showing the remaining seconds in parentheses
 * after a fixed prompt. When it finishes it re-enables the view with a white fixed label. The
 * tickText and finishText setters store values, but onTick and onFinish build their text from
 * fixed strings.
 */
package com.garretia.qdg_oil.views;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDown2 extends CountDownTimer {

    private TextView mTextView;
    private String tickText;
    private String finishText;

    public CountDown2(TextView textView, long millisInFuture, long countDownInterval) {
        // Both arguments are in seconds and are multiplied by 1000, so (view, 10, 1) counts down
        // ten seconds in one-second ticks.
        super(millisInFuture * 1000, countDownInterval * 1000);
        mTextView = textView;
    }

    @Override
    public void onFinish() {
        mTextView.setText("下一步");
        mTextView.setEnabled(true);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        mTextView.setEnabled(false);
        mTextView.setTextColor(Color.GRAY);
        // Truncating division means the label shows 9 while 9.5 seconds remain, and it reaches 0
        // only if a tick lands in the last second.
        mTextView.setText("请认真阅读(" + millisUntilFinished / 1000 + ")");
    }

    public void setTickText(String tickText) {
        this.tickText = tickText;
    }

    public void setFinishText(String finishText) {
        this.finishText = finishText;
    }
}
