/*
 * Draws a loading animation of four rounded vertical bars spaced across the width, each scaling
 * about its own centre. createAnimation starts one endless animator per bar, with unrelated delays
 * and durations so the bars move out of step. Each animator writes its bar's scale into
 * scaleFloats and requests a redraw, and draw reads those values.
 */
package com.zalvaren.loadinglibrary.indicator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * @类描述 聚会缩放指示器
 **/
public class LineScalePartyIndicator extends BaseIndicatorController {

    public static final float SCALE = 1.0f;

    //Scale float

    float[] scaleFloats = new float[]{SCALE, SCALE, SCALE, SCALE, SCALE};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float lineWidth = getWidth() / 9;

        for (int i = 0; i < 4; i++) {

            canvas.save();
            // Width is split into nine units, and bar i is centred at 2i+1.5 units, so the four
            // bars sit at 1.5, 3.5, 5.5 and 7.5.
            float translateX = (i * 2 + 2) * lineWidth - lineWidth / 2;

            float translateY = getHeight() / 2;

            canvas.translate(translateX, translateY);

            canvas.scale(scaleFloats[i], scaleFloats[i]);

            // Each bar spans 0.8 of the height (two halves of height/2.5) around the translated
            // centre, so scaling shrinks it towards its middle.
            RectF rectF = new RectF(-lineWidth / 2, -getHeight() / 2.5f, lineWidth / 2, getHeight() / 2.5f);

            canvas.drawRoundRect(rectF, 5, 5, paint);

            canvas.restore();

        }
    }

    @Override
    public void createAnimation() {

        long[] delays = new long[]{770, 290, 280, 740};
        long[] durations = new long[]{1260, 430, 1010, 730};

        for (int i = 0; i < 4; i++) {

            final int index = i;

            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.4f, 1);

            scaleAnim.setDuration(durations[i]);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);

            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    scaleFloats[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });

            scaleAnim.start();

        }

    }
}
