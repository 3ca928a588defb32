/*
 * Replaces the parent's bar animation with five endless 1000 ms animators. Each squeezes one bar's
 * vertical scale from 1 to 0.4 and back, storing it in the inherited scaleYFloats and redrawing.
 */
package com.zalvaren.loadinglibrary.indicator;

import android.animation.ValueAnimator;

/**
 * @类描述 指示器
 **/
public class LineScalePulseOutRapidIndicator extends LineScaleIndicator {

    @Override
    public void createAnimation() {
        // Delays step by 200 ms from the middle bar outward, so the outer pair starts 400 ms after
        // the centre one.
        long[] delays = new long[]{400, 200, 0, 200, 400};
        for (int i = 0; i < 5; i++) {
            final int index = i;

            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.4f, 1);

            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);

            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scaleYFloats[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });

            scaleAnim.start();

        }
    }

}
