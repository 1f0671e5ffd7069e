/*
 * Header and footer are plain TextViews added as list items; the header only changes its text and
 * is never dragged. Touch handling watches for a downward drag that starts while the first row is
 * visible. The refreshing and loading flags block a second callback until stopRefresh or
 * stopLoadMore clears them.
 */
package com.iflytek.bla.view.xListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、点击底部加载更多的 ListView。头部显示提示和上次刷新时间，在列表顶部下拉超过 60dp 后松手触发
 * onRefresh；底部“查看更多”点击触发 onLoadMore。刷新和加载结束后由调用方 stopRefresh / stopLoadMore 复原。
 */
public class XListView extends ListView {

    /**
     * 刷新和加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView header;
    private final TextView footer;
    private IXListViewListener listener;
    /**
     * Never null, because setRefreshTime turns null into an empty string; an empty value makes the
     * header show only the bare prompt.
     */
    private String refreshTime = "";
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private float downY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(12);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(padding, padding, padding, padding);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(padding, padding, padding, padding);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // false as isSelectable makes the list treat header and footer as non-selectable items;
        // the footer answers taps through its own click listener.
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        showHeader();
        setPullLoadEnable(false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Also clears any load in progress, so the footer can start a new load right away.
        loading = false;
        footer.setText("查看更多");
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        showHeader();
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    public void setRefreshTime(String time) {
        refreshTime = time == null ? "" : time;
        showHeader();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // -1 means the drag did not start at the top of the list, so ACTION_UP ignores it.
                downY = getFirstVisiblePosition() == 0 ? ev.getRawY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // Raw screen Y is compared, so list scrolling does not shift the measurement. A
                // downward drag of more than 60dp triggers one refresh, and refreshing blocks
                // another until stopRefresh.
                if (downY >= 0 && ev.getRawY() - downY > dp(60) && !refreshing && listener != null) {
                    refreshing = true;
                    header.setText("正在刷新…");
                    listener.onRefresh();
                }
                downY = -1;
                break;
            default:
                break;
        }
        // The parent still receives every event, so the list scrolls normally during the pull.
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        if (pullLoadEnable && !loading && listener != null) {
            loading = true;
            footer.setText("正在加载…");
            listener.onLoadMore();
        }
    }

    private void showHeader() {
        // While refreshing, the busy text stays; a time set in the meantime shows after
        // stopRefresh.
        if (!refreshing) {
            header.setText(refreshTime.isEmpty() ? "下拉刷新" : "下拉刷新\n上次更新：" + refreshTime);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 1.33, 12dp is 15.96, plus 0.5 gives 16.46, which
        // truncates to 16.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
