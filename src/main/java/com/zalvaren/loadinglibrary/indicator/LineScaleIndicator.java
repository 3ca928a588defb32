/*
 * Draws five rounded bars whose vertical scales live in scaleYFloats. createAnimation starts one
 * infinite animator per bar that writes into that array and requests a redraw. draw reads the
 * array on the next frame.
 */
package com.zalvaren.loadinglibrary.indicator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * @类描述 线条缩放指示器：五根竖条，各自按 scaleYFloats[i] 纵向缩放
 **/
public class LineScaleIndicator extends BaseIndicatorController {

    public static final float SCALE = 1.0f;

    float[] scaleYFloats = new float[]{SCALE, SCALE, SCALE, SCALE, SCALE};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // 宽度分成11格，每根竖条占一格，中间留一格间隔
        float lineWidth = getWidth() / 11;
        // int division: the vertical centre truncates before becoming a float.
        float translateY = getHeight() / 2;
        for (int i = 0; i < 5; i++) {
            canvas.save();
            // The centre of bar i is (2i+2)·w − w/2. With width 110 (w = 10 after int division),
            // centres fall at 15, 35, …, 95.
            canvas.translate((i * 2 + 2) * lineWidth - lineWidth / 2, translateY);
            canvas.scale(SCALE, scaleYFloats[i]);
            // The unscaled bar is 0.8 of the view height. The earlier translate makes the scale
            // shrink it about its vertical centre.
            RectF rectF = new RectF(-lineWidth / 2, -getHeight() / 2.5f, lineWidth / 2, getHeight() / 2.5f);
            canvas.drawRoundRect(rectF, 5, 5, paint);
            canvas.restore();
        }
    }

    @Override
    public void createAnimation() {
        // 从左到右依次延迟，形成波浪
        long[] delays = new long[]{100, 200, 300, 400, 500};
        for (int i = 0; i < 5; i++) {
            final int index = i;

            // Each cycle of 1000 ms scales the bar from full height to 0.4 and back.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.4f, 1);

            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            // The 100 ms steps offset each bar from its left neighbour.
            scaleAnim.setStartDelay(delays[i]);

            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // This writes the array that draw reads; postInvalidate goes through the base
                    // class and does nothing without a target.
                    scaleYFloats[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });

            scaleAnim.start();
        }
    }
}
