/*
 * Draws a square circular progress indicator. It paints a full background ring, then a progress
 * arc running clockwise from the top, the progress number near the upper third and a caption near
 * the lower third. Colors, ring width and caption come from the CircleProgress styleable
 * attributes at construction, with defaults for any that are missing. setProgress redraws on the
 * UI thread. setProgressNotInUiThread posts the redraw so worker threads can call it.
 */
package com.iflytek.bla.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.iflytek.bla.R;

public class CircleProgressView extends View {
    private static final String TAG = "CircleProgressBar";
    private static final int DEFAULT_BG_COLOR = Color.GRAY;
    private static final int DEFAULT_PROGRESS_COLOR = Color.GREEN;
    private static final int DEFAULT_TEXT_COLOR = Color.GRAY;
    private static final String DEFAULT_TEXT = "流畅分";

    /**
     * One Paint is reused for every shape and text in onDraw, so each draw step sets the color,
     * style, stroke width and text size it needs before drawing.
     */
    private final Paint mPaint;
    private final Context mContext;
    private final RectF mRectF;
    private int mMaxProgress = 100;
    private int mProgress = 0;
    private static final int DEFAULT_BORDER_SIZE = 20;

    private int circle_border_size = DEFAULT_BORDER_SIZE;
    private int circle_bg_color = DEFAULT_BG_COLOR;
    private int circle_progress_color = DEFAULT_PROGRESS_COLOR;
    private int circle_text_color = DEFAULT_TEXT_COLOR;
    private String circle_text = DEFAULT_TEXT;

    private final int mTxtStrokeWidth;
    private String mTxtHint1;
    private String mTxtHint2;

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mTxtStrokeWidth = 5;

        // Uses getContext() from the superclass, so it can run before mContext is assigned.
        obtainStyledAttributes(attrs);

        mContext = context;
        mRectF = new RectF();
        mPaint = new Paint();

        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private void obtainStyledAttributes(AttributeSet attrs) {
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CircleProgress);
        circle_bg_color = typedArray.getColor(R.styleable.CircleProgress_circle_bg_color, DEFAULT_BG_COLOR);
        circle_progress_color = typedArray.getColor(R.styleable.CircleProgress_circle_progress_color, DEFAULT_PROGRESS_COLOR);
        circle_text_color = typedArray.getColor(R.styleable.CircleProgress_circle_text_color, DEFAULT_TEXT_COLOR);
        // getDimension already returns pixels, but the default of 20 is used as pixels without
        // conversion.
        circle_border_size = (int) typedArray.getDimension(R.styleable.CircleProgress_circle_border_size, DEFAULT_BORDER_SIZE);
        // getString returns null when the attribute is absent, which the next check replaces with
        // the default caption.
        circle_text = typedArray.getString(R.styleable.CircleProgress_circle_text);
        if (circle_text == null)
            circle_text = DEFAULT_TEXT;
        typedArray.recycle();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The layout may still give a non-square size, so drawing uses the smaller side.
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }
        mPaint.setAntiAlias(true); // 设置画笔抗锯齿
        mPaint.setStrokeWidth(circle_border_size); // 设置圆环的宽度
        mPaint.setStyle(Paint.Style.STROKE); // 设置空心
        // The stroke is centered on the oval, so the rectangle is inset by half the ring width to
        // keep the ring inside the view, e.g. width 200 and border 20 give 10 to 190.
        mRectF.left = circle_border_size / 2; // 左上角x
        mRectF.top = circle_border_size / 2; // 左上角y
        mRectF.right = width - circle_border_size / 2; // 右下角x
        mRectF.bottom = height - circle_border_size / 2; // 右下角y
        mPaint.setColor(circle_bg_color); // 设置背景颜色
        canvas.drawArc(mRectF, -90, 360, false, mPaint); // 画背景圆环

        mPaint.setColor(circle_progress_color); // 设置进度的颜色
        mPaint.setStrokeCap(Paint.Cap.ROUND); // 设置圆角笔触

        // The sweep is the progress fraction of 360 degrees, e.g. 45 of 100 gives 162 degrees; the
        // ROUND cap set just above rounds the arc ends.
        canvas.drawArc(mRectF, -90, ((float) mProgress / mMaxProgress) * 360, false, mPaint); // 根据进度画圆弧

        mPaint.setTextSize(sp2px(20));
        String text = mProgress + "";
        float textWidth = mPaint.measureText(text);
        // ascent is negative, so this half-sum is usually negative and subtracting it moves the
        // baseline down until the text is vertically centered on the target y.
        float textHeight = (mPaint.descent() + mPaint.ascent()) / 2;
        mPaint.setStrokeWidth(mTxtStrokeWidth);
        mPaint.setTextSize(sp2px(20));
        mPaint.setStyle(Paint.Style.FILL);
        // The color is still the progress color here, so the number is drawn in the same color as
        // the arc.
        canvas.drawText(text, width / 2 - textWidth / 2, height / 3 - textHeight, mPaint);

        mPaint.setColor(circle_text_color);
        mPaint.setTextSize(sp2px(12));
        text = circle_text;
        textWidth = mPaint.measureText(text);
        textHeight = (mPaint.descent() + mPaint.ascent()) / 2;
        mPaint.setStyle(Paint.Style.FILL);
        // Integer division runs first, e.g. height 200 gives 200 / 3 = 66, then 132 rather than
        // 133.
        canvas.drawText(text, width / 2 - textWidth / 2, height / 3 * 2 - textHeight, mPaint);
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.mMaxProgress = maxProgress;
    }

    /**
     * No clamping: values above the maximum sweep past a full circle and the raw number is shown.
     */
    public void setProgress(int progress) {
        this.mProgress = progress;
        invalidate();
    }

    /**
     * 用于线程中设置进度条 .
     */
    public void setProgressNotInUiThread(int progress) {
        this.mProgress = progress;
        this.postInvalidate();
    }


    public String getmTxtHint1() {
        return mTxtHint1;
    }

    public void setmTxtHint1(String mTxtHint1) {
        this.mTxtHint1 = mTxtHint1;
    }

    public String getmTxtHint2() {
        return mTxtHint2;
    }

    public void setmTxtHint2(String mTxtHint2) {
        this.mTxtHint2 = mTxtHint2;
    }

    /**
     * Converts scaled pixels using display density and the user's font scale, truncating toward
     * zero.
     */
    protected int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
    }
}
