/*
 * A Dialog whose content view is built in code: a rounded, partly transparent panel holding an
 * IndicatorView and an optional white message. setLoadingStyle maps a style constant to a
 * BaseIndicatorController and hands it to IndicatorView. IndicatorView ties the controller's
 * target and animation to its own window attachment. The controller then draws through onDraw and
 * requests redraws via its target.
 */
package com.zalvaren.loadinglibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvaren.loadinglibrary.indicator.BaseIndicatorController;
import com.zalvaren.loadinglibrary.indicator.LineScaleIndicator;
import com.zalvaren.loadinglibrary.indicator.LineScalePartyIndicator;
import com.zalvaren.loadinglibrary.indicator.LineScalePulseOutIndicator;
import com.zalvaren.loadinglibrary.indicator.LineScalePulseOutRapidIndicator;
import com.zalvaren.loadinglibrary.indicator.SemiCircleSpinIndicator;

/**
 * @类描述 加载对话框：半透明圆角框内一个动画指示器，下面是可选的提示文字
 **/
public class LoadingDialog extends Dialog {

    // 指示器样式
    public static final int LINE_SCALE = 13;
    /**
     * Only these constants are handled. SPIN and SEMI_CIRCLE_SPIN share one indicator, and
     * LINE_SCALE_PULSE_OUT or any unknown value falls to the default.
     */
    public static final int LINE_SCALE_PARTY = 14;
    public static final int LINE_SCALE_PULSE_OUT = 18;
    public static final int LINE_SCALE_PULSE_OUT_RAPID = 19;
    public static final int SPIN = 22;
    public static final int SEMI_CIRCLE_SPIN = 27;

    private IndicatorView mIndicatorView;

    public LoadingDialog(Context context) {
        this(context, null);
    }

    public LoadingDialog(Context context, String message) {
        super(context);
        // A window feature must be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // All sizes are dp scaled by density, so 20 dp becomes 40 px at density 2.
        int padding = (int) (20 * density);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // ARGB black with alpha 0xCC, so the panel is partly see-through.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        int size = (int) (40 * density);
        mIndicatorView = new IndicatorView(context);
        layout.addView(mIndicatorView, new LinearLayout.LayoutParams(size, size));

        // TextUtils.isEmpty does not trim, so a message of spaces still adds a TextView.
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextColor(Color.WHITE);
            // A plain setTextSize takes scaled-pixel units.
            messageView.setTextSize(14);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = (int) (10 * density);
            layout.addView(messageView, params);
        }

        setContentView(layout);
        // A transparent window background leaves only the rounded panel visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        // The default style is set in the constructor, so mIndicator is non-null before the view
        // can attach or draw.
        setLoadingStyle(LINE_SCALE_PULSE_OUT);
    }

    /**
     * This can be called after construction; the previous indicator is released inside
     * setIndicator.
     */
    public void setLoadingStyle(int style) {
        BaseIndicatorController indicator;
        switch (style) {
            case LINE_SCALE:
                indicator = new LineScaleIndicator();
                break;
            case LINE_SCALE_PARTY:
                indicator = new LineScalePartyIndicator();
                break;
            case LINE_SCALE_PULSE_OUT_RAPID:
                indicator = new LineScalePulseOutRapidIndicator();
                break;
            case SPIN:
            case SEMI_CIRCLE_SPIN:
                indicator = new SemiCircleSpinIndicator();
                break;
            default:
                indicator = new LineScalePulseOutIndicator();
                break;
        }
        mIndicatorView.setIndicator(indicator);
    }

    /**
     * 承载指示器的 View：第一次挂到窗口时启动指示器的动画，离开窗口时与指示器解除关联
     */
    private static class IndicatorView extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        /**
         * Assigned before attachment by the constructor's setLoadingStyle call;
         * onDetachedFromWindow and onDraw use it without a null check.
         */
        private BaseIndicatorController mIndicator;

        /**
         * Tracks whether the current indicator's animation has been created. It is reset for each
         * new indicator so each gets its own animation exactly once.
         */
        private boolean mAnimationCreated;

        IndicatorView(Context context) {
            super(context);
            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Paint.Style.FILL);
        }

        /**
         * Clearing the old target makes its still-running animators' postInvalidate calls do
         * nothing.
         */
        void setIndicator(BaseIndicatorController indicator) {
            if (mIndicator != null) {
                mIndicator.setTarget(null);
            }
            mIndicator = indicator;
            mAnimationCreated = false;
            // When not attached yet, onAttachedToWindow calls start later.
            if (isAttachedToWindow()) {
                start();
            }
            invalidate();
        }

        /**
         * Re-attaching after a detach restores the target but does not create the animation again.
         */
        private void start() {
            mIndicator.setTarget(this);
            // 动画无限循环且无法停止，只创建一次
            if (!mAnimationCreated) {
                mIndicator.createAnimation();
                mAnimationCreated = true;
            }
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            start();
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Animators keep running after detach, but with no target their redraw requests are
            // dropped.
            mIndicator.setTarget(null);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mIndicator.draw(canvas, mPaint);
        }
    }
}
