/*
 * Draws a fixed 120-degree arc, from -60 to 60 degrees, inside the indicator bounds. It then spins
 * the arc by animating the target view's rotation property from 0 through 180 to 360 every 600 ms,
 * repeating forever.
 */
package com.zalvaren.loadinglibrary.indicator;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class SemiCircleSpinIndicator extends BaseIndicatorController {


    @Override
    public void draw(Canvas canvas, Paint paint) {

        canvas.drawArc(new RectF(0, 0, getWidth(), getHeight()), -60, 120, false, paint);


    }

    @Override
    public void createAnimation() {

        ObjectAnimator animator = ObjectAnimator.ofFloat(getTarget(), "rotation", 0, 180, 360);

        animator.setDuration(600);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }
}
