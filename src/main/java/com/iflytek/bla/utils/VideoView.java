/*
 * Subclass of the system VideoView whose only change is measurement: it takes exactly the size its
 * layout offers.
 */
package com.iflytek.bla.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 视频学习的播放控件：系统 VideoView，按布局给它的大小铺满（横竖屏切换时由界面改 LayoutParams），
 * 不按视频比例缩小
 */
public class VideoView extends android.widget.VideoView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 0 as the desired size, getDefaultSize returns the spec size for AT_MOST and EXACTLY
        // and 0 for UNSPECIFIED. The video's own dimensions never affect the result.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
