/*
 * Shows the periods of one rank row inside the nested list of ClassHourAdapter, using the same
 * item_class_hour layout as its single rows. Each row shows the period name and, by state, a
 * title, an open label or an image, with the name grey when locked.
 */
package com.iflytek.bla.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.bla.R;
import com.iflytek.bla.module.grade.view.GradeViewBean;

import java.util.List;

public class ClassHourLessAdapter extends BaseAdapter {

    private Context context;
    List<GradeViewBean.DataListBean.PeriodListBean> list;

    public ClassHourLessAdapter(Context context, List<GradeViewBean.DataListBean.PeriodListBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_class_hour, null);
        }
        TextView mTVname = view.findViewById(R.id.name);
        TextView mTVtitle = view.findViewById(R.id.title);
        TextView mTVopen = view.findViewById(R.id.open);
        ImageView mIVimg = view.findViewById(R.id.img);
        mTVname.setText(list.get(i).getName());
        // The three state checks are independent: 2 shows image and title, 0 shows only the open
        // label in grey, 1 shows only the title; other values keep what the recycled view had.
        if (list.get(i).getState() == 2) {
            mIVimg.setVisibility(View.VISIBLE);
            mTVopen.setVisibility(View.GONE);
            mTVtitle.setVisibility(View.VISIBLE);
            // Joining with "" turns the title value into its string form before display.
            mTVtitle.setText(list.get(i).getTitle() + "");
            mTVname.setTextColor(Color.parseColor("#666666"));
        }

        if (list.get(i).getState() == 0) {
            mIVimg.setVisibility(View.GONE);
            mTVopen.setVisibility(View.VISIBLE);
            mTVtitle.setVisibility(View.GONE);
            mTVname.setTextColor(Color.parseColor("#c0c0c0"));
        }
        if (list.get(i).getState() == 1) {
            mIVimg.setVisibility(View.GONE);
            mTVopen.setVisibility(View.GONE);
            mTVtitle.setVisibility(View.VISIBLE);
            mTVtitle.setText(list.get(i).getTitle() + "");
            mTVname.setTextColor(Color.parseColor("#666666"));
        }
        // The divider in the shared layout is always hidden in this list.
        view.findViewById(R.id.line).setVisibility(View.GONE);
        return view;
    }
}
