/*
 * Draws the normal bar first and then the progress number, right-aligned to the end of the filled
 * part. The two-argument constructor defaults to the horizontal style.
 */
package com.iflytek.bla.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * 水平进度条，在已完成部分的末端写出当前进度数字
 */
public class ProgressBarWithNumber extends ProgressBar {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public ProgressBarWithNumber(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public ProgressBarWithNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.parseColor("#333333"));
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = String.valueOf(getProgress());
        float textWidth = mPaint.measureText(text);
        int barWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Filled length in pixels. Progress is capped at max, and a max of zero or below is
        // treated as an empty bar.
        float end = getMax() > 0 ? barWidth * Math.min(getProgress(), getMax()) / (float) getMax() : 0;
        // Keeps the text inside the bar. With a 200px bar, max 100 and 20px of text, progress 50
        // puts the text at 80; progress 5 would give -10 and is held at 0; progress 100 gives 180.
        float x = getPaddingLeft() + Math.max(0, Math.min(end - textWidth, barWidth - textWidth));
        // This baseline centres the text vertically, because ascent is negative and descent is
        // positive.
        float y = getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
        canvas.drawText(text, x, y, mPaint);
    }
}
