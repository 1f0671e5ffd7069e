/*
 * Binds a numbered list of spoken-question titles, each with a history button and a practice
 * button. caseList and resList are parallel lists read at the same position, so resList needs at
 * least as many entries as caseList. Whether a row has a recording decides the history button's
 * visibility and the practice button's background. Clicks are not handled here: each button posts
 * a SpokenButtonEvent carrying the row position and an action code on RxBus under
 * EVENT_SPOKEN_BUTTON for a subscriber to act on.
 */
package com.iflytek.bla.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.bla.R;
import com.iflytek.bla.config.BLAEvents;
import com.iflytek.bla.utils.RxBus;
import com.iflytek.bla.vo.events.SpokenButtonEvent;
import com.iflytek.bla.vo.memory.SpokenRes;
import com.iflytek.bla.vo.net.SpokenCase;

import java.util.ArrayList;

/**
 * 口语题列表的适配器
 * 这里用的是adapter_spoken_list.xml局部布局文件
 */
public class SpokenListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SpokenCase> caseList;       //数据
    private ArrayList<SpokenRes> resList;       //录音数据

    public SpokenListAdapter(Context context, ArrayList<SpokenCase> caseList,
                             ArrayList<SpokenRes> resList) {
        this.context = context;
        this.caseList = caseList;
        this.resList = resList;
    }

    @Override
    public int getCount() {
        return caseList.size();
    }

    @Override
    public Object getItem(int position) {
        return caseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.adapter_spoken_list, null);
            holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            holder.btHistory = (TextView) view.findViewById(R.id.btHistory);
            holder.btPractice = (TextView) view.findViewById(R.id.btPractice);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        //两份数据
        SpokenCase bean = caseList.get(position);
        // getCount only uses caseList, so this read assumes resList covers every position.
        SpokenRes res = resList.get(position);

        // Titles are numbered from 1, e.g. position 0 shows "1." followed by the case name.
        holder.tvTitle.setText((position + 1) + "." + bean.getCaseName());
        // Both branches set visibility and background, which recycled rows need since the holder's
        // views keep whatever the previous row left on them.
        if (res.getRecord() != null) {

            holder.btHistory.setVisibility(View.VISIBLE);
            holder.btPractice.setBackgroundResource(R.drawable.button_recording_red);
        } else {
            holder.btHistory.setVisibility(View.GONE);
            holder.btPractice.setBackgroundResource(R.drawable.button_recording_blue);
        }

        // Listeners are set on every bind, not only on inflate, so a recycled row reports its
        // current position; action code 2 is sent for history and 1 for practice below.
        holder.btHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().send(BLAEvents.EVENT_SPOKEN_BUTTON,
                        new SpokenButtonEvent(position, 2));
            }
        });

        holder.btPractice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().send(BLAEvents.EVENT_SPOKEN_BUTTON,
                        new SpokenButtonEvent(position, 1));
            }
        });

        return view;
    }

    /**
     * ViewHolder,用于数据显示
     */
    private class ViewHolder {
        TextView tvTitle;
        TextView btHistory;
        TextView btPractice;
    }

}
