/*
 * Scales and fades pages by their offset from the centre, and hides any page more than one page
 * away.
 */
package com.iflytek.bla.view.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页动画：离开的页缩小并淡出，进入的页从缩小放大到原尺寸
 */
public class AnimPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // 屏幕外的页
            page.setAlpha(0f);
            return;
        }
        // Scale falls linearly from 1 at the centre to 0.85 one page away, and alpha falls from 1
        // to 0.5. An offset of 0.5 gives a scale of 0.925 and an alpha of 0.75.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
