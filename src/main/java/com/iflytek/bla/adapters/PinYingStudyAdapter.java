/*
 * Lists pinyin pieces as text rows of fixed height, showing the tone numbers "1" to "4" as the
 * matching tone mark characters. Any other string is shown unchanged.
 */
package com.iflytek.bla.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.bla.R;
import com.iflytek.bla.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class PinYingStudyAdapter extends BaseAdapter {
    public List<String> mPingYingList = new ArrayList<>();
    public Context mContext;

    /**
     * The raw List is stored as List<String>; getView reads each item as a String, so items must
     * be strings.
     */
    public PinYingStudyAdapter(Context context, List mPingYing) {
        this.mPingYingList = mPingYing;
        this.mContext = context;
    }


    @Override
    public int getCount() {
        return mPingYingList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_zimu, null);
        }
        TextView mTVtext = view.findViewById(R.id.textview);
        mTVtext.setText(mPingYingList.get(i));
        // Each check compares the original item, so only the exact strings "1" to "4" are
        // replaced, for example "3" becomes "ˇ".
        if ("1".equals(mPingYingList.get(i))) {
            mTVtext.setText("ˉ");
        }
        if ("2".equals(mPingYingList.get(i))) {
            mTVtext.setText("ˊ");
        }
        if ("3".equals(mPingYingList.get(i))) {
            mTVtext.setText("ˇ");
        }
        if ("4".equals(mPingYingList.get(i))) {
            mTVtext.setText("ˋ");
        }
        // Every row gets full width and a height of DisplayUtil.dip2px(mContext, 130), whatever
        // the layout declares.
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext, 130)));
        return view;
    }
}
