/*
 * Replaces the parent's bar animation with five endless 900 ms animators. Each squeezes one bar's
 * vertical scale from 1 to 0.3 and back, storing it in the inherited scaleYFloats and redrawing.
 */
package com.zalvaren.loadinglibrary.indicator;

import android.animation.ValueAnimator;

/**
 * @类描述 指示器
 **/
public class LineScalePulseOutIndicator extends LineScaleIndicator {

    @Override
    public void createAnimation() {
        // Symmetric delays start the middle bar first and the outer pair 500 ms later, so the
        // pulse spreads outward from the centre.
        long[] delays = new long[]{500, 250, 0, 250, 500};
        for (int i = 0; i < 5; i++) {
            final int index = i;

            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);

            scaleAnim.setDuration(900);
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
