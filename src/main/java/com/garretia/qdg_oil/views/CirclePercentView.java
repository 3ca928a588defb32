/*
 * A custom View that draws a ring and a centred percentage text, sized from the shorter side. The
 * stroke width is fixed in the constructor, and onDraw derives all geometry from the current size
 * and mPercent.
 */
package com.garretia.qdg_oil.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 百分比圆环：灰色底环上按百分比画出彩色弧，中间显示百分数
 */
public class CirclePercentView extends View {

    // 百分比 0-100
    private int mPercent = 0;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public CirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        mTextPaint.setColor(Color.parseColor("#0080B0"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The arc rectangle is inset by half the stroke so the stroke stays inside the square.
        // With density 2 and a 200×100 view: stroke 16, size 100, rect 8..92.
        float half = mRingPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        mRect.set(half, half, size - half, size - half);
        mRingPaint.setColor(Color.LTGRAY);
        canvas.drawArc(mRect, 0, 360, false, mRingPaint);
        mRingPaint.setColor(Color.parseColor("#0080B0"));
        // 从12点方向顺时针画
        canvas.drawArc(mRect, -90, mPercent * 360 / 100f, false, mRingPaint);
        mTextPaint.setTextSize(size / 4);
        // ascent is negative and descent positive, so subtracting half their sum centres the
        // glyphs vertically on size/2.
        canvas.drawText(mPercent + "%", size / 2, size / 2 - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
    }
}
