/*
 * Plain ProgressBar subclass that adds no behaviour; its three constructors pass their arguments
 * straight to the parent, so style and range come from the layout or the caller.
 */
package com.iflytek.bla.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 启动页解压进度条（水平样式由布局指定），进度 0~100
 */
public class MyProgressBar extends ProgressBar {

    public MyProgressBar(Context context) {
        super(context);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
