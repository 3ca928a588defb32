/*
 * An abstract base class: subclasses draw into a host View's canvas and drive their own animators.
 * The host is stored through setTarget, and size queries and redraw requests go through it.
 */
package com.zalvaren.loadinglibrary.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * @类描述 指示器基类：在宿主 View 上绘制，并由子类创建、启动自己的动画
 **/
public abstract class BaseIndicatorController {

    private View mTarget;

    /**
     * 宿主 View 挂到窗口时设置，离开窗口时置为 null，动画不再持有已关闭的界面
     */
    public void setTarget(View target) {
        this.mTarget = target;
    }

    public View getTarget() {
        return mTarget;
    }

    /**
     * This dereferences mTarget without a check, so call it only while a target is set, as during
     * draw.
     */
    public int getWidth() {
        return mTarget.getWidth();
    }

    public int getHeight() {
        return mTarget.getHeight();
    }

    /**
     * The null check lets animator updates arrive safely after the host has detached.
     */
    public void postInvalidate() {
        if (mTarget != null) {
            mTarget.postInvalidate();
        }
    }

    /**
     * 绘制指示器
     */
    public abstract void draw(Canvas canvas, Paint paint);

    /**
     * 创建并启动动画（只调用一次，动画无限循环）
     */
    public abstract void createAnimation();
}
