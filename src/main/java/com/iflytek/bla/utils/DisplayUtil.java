/*
 * dip2px multiplies by the screen density and adds 0.5 before truncating, which rounds: 3 dp at
 * density 1.5 gives 4.5 + 0.5 = 5 px.
 */
package com.iflytek.bla.utils;

import android.content.Context;

/**
 * dp 与像素换算
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
