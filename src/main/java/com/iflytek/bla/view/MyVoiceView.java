/*
 * Keeps a fixed window of the last 40 volumes in one array that setVolume, refreshView and onDraw
 * each lock, so a recording thread can feed values while the UI thread draws. postInvalidate
 * requests the redraw from whichever thread called.
 */
package com.iflytek.bla.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

/**
 * 录音音量波形：setVolume 每次记下一个音量（0~100，更大的按 100 画），视图从右向左滚动显示最近的音量，
 * 每个音量画成一根以中线为轴的竖条；refreshView 清空波形。
 */
public class MyVoiceView extends View {
    private static final int MAX_VOLUME = 100;
    private static final int BAR_COUNT = 40;

    private final int[] mVolumes = new int[BAR_COUNT];
    private int mCount = 0;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyVoiceView(Context context) {
        this(context, null);
    }

    public MyVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.parseColor("#2fb5f5"));
    }

    public void setVolume(int volume) {
        synchronized (mVolumes) {
            // Shifts every value one slot left and drops the oldest, so the newest always sits in
            // the last slot at the right edge.
            System.arraycopy(mVolumes, 1, mVolumes, 0, BAR_COUNT - 1);
            mVolumes[BAR_COUNT - 1] = Math.max(0, Math.min(MAX_VOLUME, volume));
            mCount = Math.min(BAR_COUNT, mCount + 1);
        }
        postInvalidate();
    }

    public void refreshView() {
        synchronized (mVolumes) {
            Arrays.fill(mVolumes, 0);
            mCount = 0;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = getWidth() / (float) BAR_COUNT;
        float middle = getHeight() / 2f;
        // This floor keeps silence visible as a short bar. With a height of 80, middle is 40 and
        // the floor is 2; a volume of 50 gives a half height of 20, so the bar runs from 20 to 60.
        float minHalf = Math.max(1f, getHeight() / 40f);
        synchronized (mVolumes) {
            // Only the last mCount slots hold volumes set since the last clear, so the slots
            // before them stay blank.
            for (int i = BAR_COUNT - mCount; i < BAR_COUNT; i++) {
                float half = Math.max(minHalf, middle * mVolumes[i] / MAX_VOLUME);
                float left = i * slot + slot / 4;
                canvas.drawRect(left, middle - half, left + slot / 2, middle + half, mPaint);
            }
        }
    }
}
