package com.iflytek.bla.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AnimViewPager extends ViewPager{

    public AnimViewPager(Context context) {
        super(context);
    }

    public AnimViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The page transformer is set only when inflated with attributes; the one-argument
        // constructor leaves pages untransformed.
        this.setPageTransformer(true, new AnimPageTransformer());
    }

    private int downX ;
    private int downY ;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float moveX ;
        float moveY;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = (int)event.getX();
                downY = (int)event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Both distances are measured from the DOWN point, with coordinates cut to int.
                moveX = Math.abs((int)event.getX() - downX);
                moveY = Math.abs((int)event.getY() - downY);
                if( moveY > moveX ){//代表我们的上下滑动的距离大于左右滑动的距离，所以这个时候,我们不需要父容器或组件拦截我们的滑动事件
                    // Once set, this holds for the rest of the gesture. Nothing clears it here;
                    // the framework resets it on the next ACTION_DOWN.
                    requestDisallowInterceptTouchEvent( true );//不允许父容器拦截
                }
                break;
            case MotionEvent.ACTION_UP:
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 让当前页最后绘制，使其显示在最上层
     * @param childCount 子view数量
     * @param i 绘制序号
     * @return 该序号对应的子view下标
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // This swaps the current page's child with the last drawing slot so it is drawn on top.
        // For example, with 3 children and the current page's child at 0, slot 2 draws child 0
        // and slot 0 draws child 2. The adapter position is no child index: the current page's
        // child is the one laid out nearest the scroll position, the page on screen.
        int position = -1;
        for (int k = 0, nearest = Integer.MAX_VALUE; k < childCount; k++) {
            int distance = Math.abs(getChildAt(k).getLeft() - getPaddingLeft() - getScrollX());
            if (distance < nearest) {
                nearest = distance;
                position = k;
            }
        }
        if (position >= 0) {
            if (i == childCount - 1) {//最后一个
                i = position;
            } else if (i == position) {//当前页与最后一个交换
                i = childCount - 1;
            }
        }
        return i;
    }

}
