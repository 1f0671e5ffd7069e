/*
 * Lists rank rows of two kinds: rows without a period list show a single line with a lock or done
 * marker, and rows with one show a header plus a nested NoScrolllListView of periods that expands
 * and collapses when the row is tapped. The nested list is filled by ClassHourLessAdapter, and a
 * tap on an open period goes to gotoNext. Views are stored per position in lmap, and rows with
 * periods are rebuilt from that map rather than from convertView. Row names are prefixed with
 * levelName unless the level is "入门级".
 */
package com.iflytek.bla.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.bla.R;
import com.iflytek.bla.kjframe.widget.NoScrolllListView;
import com.iflytek.bla.module.grade.view.GradeViewBean;

import java.util.HashMap;
import java.util.List;

public class ClassHourAdapter extends BaseAdapter {

    private Context context;
    private String levelName;
    List<GradeViewBean.DataListBean.RankListBean> list;
    /**
     * Maps position to the last view returned for it; reusing these for period rows keeps each
     * row's expanded or collapsed state while scrolling.
     */
    HashMap<Integer, View> lmap = new HashMap<>();
    private List<GradeViewBean.DataListBean.RankListBean> data;

    public ClassHourAdapter(Context context, List<GradeViewBean.DataListBean.RankListBean> list, String levelName) {
        this.list = list;
        this.context = context;
        this.levelName = levelName;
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
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 for rows without periods and 1 for rows with them, matching the two layouts in
        // getView.
        return list.get(position).getPeriodList() == null ? 0 : 1;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (list.get(position).getPeriodList() == null) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_class_hour, null);
                TextView nameView = view.findViewById(R.id.name);
                // The inflated default text colours are kept in the tag so states 1 and 2 can
                // restore them after a recycled row was greyed for state 0.
                nameView.setTag(nameView.getTextColors());
            }
            view.findViewById(R.id.line).setVisibility(View.GONE);
            TextView mTVname = view.findViewById(R.id.name);
            TextView mTVopen = view.findViewById(R.id.open);
            ImageView mIVimg = view.findViewById(R.id.img);
            mTVname.setText(list.get(position).getName());
            // 0 shows the open label with a grey name, 1 hides both markers, 2 shows the image;
            // any other value leaves the recycled view's settings as they were.
            switch (list.get(position).getState()) {

                case 0:
                    mIVimg.setVisibility(View.GONE);
                    mTVopen.setVisibility(View.VISIBLE);
                    mTVname.setTextColor(Color.parseColor("#c0c0c0"));
                    break;
                case 1:
                    mIVimg.setVisibility(View.GONE);
                    mTVopen.setVisibility(View.GONE);
                    mTVname.setTextColor((ColorStateList) mTVname.getTag());
                    break;
                case 2:
                    mIVimg.setVisibility(View.VISIBLE);
                    mTVopen.setVisibility(View.GONE);
                    mTVname.setTextColor((ColorStateList) mTVname.getTag());
                    break;
            }
        } else {
            // convertView is ignored here so the nested list's visibility, which holds the
            // expanded state, stays with its position.
            if (lmap.get(position) == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_class_hour_more, null);
            } else {
                view = lmap.get(position);

            }

            TextView mTVname = view.findViewById(R.id.name);
            final ImageView img = view.findViewById(R.id.img);
            if (list.get(position).getState() == 0) {
                mTVname.setTextColor(Color.parseColor("#c0c0c0"));
            }

            final NoScrolllListView listView = view.findViewById(R.id.listview);
            // The arrow icon is set from the current visibility, so a cached expanded row still
            // shows the up arrow when re-bound.
            if (listView.getVisibility() == View.GONE) {
                img.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.down));
            } else {
                img.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.up));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listView.getVisibility() == View.GONE) {
                        listView.setVisibility(View.VISIBLE);
                        img.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.up));

                    } else {
                        listView.setVisibility(View.GONE);
                        img.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.down));

                    }
                }
            });
            List<GradeViewBean.DataListBean.PeriodListBean> list1 = list.get(position).getPeriodList();
            // A new nested adapter and new listeners are set on every getView call, so a cached
            // view always shows the current list's periods.
            listView.setAdapter(new ClassHourLessAdapter(context, list.get(position).getPeriodList()));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    // A period with state 0 only shows a short toast; any other state passes the
                    // outer and inner positions to gotoNext.
                    if (list.get(position).getPeriodList().get(i).getState() == 0) {
                        Toast.makeText(context, "暂未开启", Toast.LENGTH_SHORT).show();
                    } else {
                        gotoNext(position, i);
                    }
                }
            });
            if ("入门级".equals(levelName)) {
                mTVname.setText(list.get(position).getName());
            } else {
                mTVname.setText(levelName + list.get(position).getName());
            }
        }
        // Views of both types are stored, but only period rows read them back.
        lmap.put(position, view);
        return view;
    }

    /**
     * Only logs both positions.
     */
    public void gotoNext(int positonOuter, int positonInner) {
        Log.e("HHHHH", positonInner + "==" + positonOuter);
    }

    /**
     * Only swaps the list; the caller must notify the adapter, and cached views in lmap stay and
     * get re-bound with the new data.
     */
    public void setData(List<GradeViewBean.DataListBean.RankListBean> data) {
        this.list = data;
    }
}
