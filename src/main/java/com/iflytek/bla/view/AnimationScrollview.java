/*
 * Adds a timed scroll to ScrollView. customScrollByTime starts a Scroller animation, and
 * computeScroll, which runs on each draw, moves the view to the Scroller's current position until
 * the animation ends.
 */
package com.iflytek.bla.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * 可按指定时长平滑滚动的ScrollView（听力题目页的根布局）
 */
public class AnimationScrollview extends ScrollView {

    private Scroller mScroller;

    public AnimationScrollview(Context context) {
        super(context);
        mScroller = new Scroller(context);
    }

    public AnimationScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    /**
     * 在durationMs毫秒内从当前位置向下滚动dy像素（负数向上），超出内容范围的部分由scrollTo截掉
     */
    public void customScrollByTime(int dy, int durationMs) {
        // Aborting first makes a new call start from the present scroll position instead of
        // blending with a running scroll.
        mScroller.abortAnimation();
        mScroller.startScroll(getScrollX(), getScrollY(), 0, dy, durationMs);
        // The invalidation causes a draw, and that draw calls computeScroll, which drives the
        // animation.
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // Returns true while the animation is running. Each frame scrolls and then requests the
        // next one.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        } else {
            // Once the custom scroll ends, ScrollView's own handling, such as flings, resumes.
            super.computeScroll();
        }
    }
}
