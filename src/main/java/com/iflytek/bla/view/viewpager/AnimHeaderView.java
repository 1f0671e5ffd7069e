/*
 * A vertical layout that takes over a vertical drag from its children once the drag passes the
 * system touch slop. It remembers its second child as the AnimViewPager that getViewPager returns.
 * Down and up events are consumed here; all other events go to the default handling.
 */
package com.iflytek.bla.view.viewpager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class AnimHeaderView extends LinearLayout {

    private AnimViewPager mViewPager;
    //标题的位置
    private float mFirstY;
    //标题移动到顶部标题位置
    private float mMaxY;
    //当前标题是收起还是展开
    private boolean isExpand = false;

    //点击标题的Y坐标
    private float iDownY;
    //用于判断滑动的一个参数
    private float mTouchSlop;

    private final int ANIMATE_LENGTH = 300 ;

    private RecyclerView mRecyclerView ;

    private int mBottomY;
    private RelativeLayout mBottomView ;

    public AnimHeaderView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public AnimHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every constructor sets mTouchSlop, so only vertical movement beyond it is intercepted.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public AnimHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        //获取第二个子view viewpager
        mViewPager = (AnimViewPager) getChildAt(1);
        // This is read again on every layout pass. The cast expects child 1 to be an
        // AnimViewPager, and getChildAt gives null when there are fewer than two children.
        mFirstY = getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for ACTION_DOWN keeps the rest of the gesture coming here; ACTION_UP is
        // consumed without the default handling.
        boolean b = true ;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                b = super.onTouchEvent(event);
        }
        return b;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int y ;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                iDownY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                y = (int) event.getY();
                // With a slop of 8 px, a down at y = 100 and a move to 109 is intercepted, while a
                // move to 108 is not. Once AnimViewPager calls
                // requestDisallowInterceptTouchEvent(true) on a mostly vertical move, this method
                // is skipped for the rest of that gesture.
                if (Math.abs(y - iDownY) > mTouchSlop) {
                    //当滑动距离大于阀值就拦截该事件
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public AnimViewPager getViewPager() {
        return mViewPager;
    }

    public boolean isExpand() {
        return isExpand;
    }

}
