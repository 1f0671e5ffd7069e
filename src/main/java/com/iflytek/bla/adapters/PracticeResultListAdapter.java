/*
 * Lists practice results, one row per PracticeResultInfoBean, showing its name, count, score and
 * total value. Rows are inflated once and their four text views kept in a MyViewHolder stored as
 * the view's tag, so recycled rows only need new text. The score is rounded to one decimal before
 * display.
 */
package com.iflytek.bla.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.bla.R;
import com.iflytek.bla.module.grade.view.PracticeResultInfoBean;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PracticeResultListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<PracticeResultInfoBean> mData;

    public PracticeResultListAdapter(Context context, ArrayList<PracticeResultInfoBean> resultInfoBeanList) {
        this.mContext = context;
        this.mData = resultInfoBeanList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so getView is never asked for an item.
        if (mData == null || mData.size() == 0) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public PracticeResultInfoBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false lets the layout's own layout params
            // apply while ListView attaches the row itself.
            convertView = mInflater.inflate(R.layout.practice_result_list_item, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        PracticeResultInfoBean itemBean = mData.get(position);
        holder.practiceProblemTitle.setText(itemBean.getName());
        holder.practiceProblemCount.setText(String.valueOf(itemBean.getCount()));
        // The score is cast to float before rounding, and BigDecimal takes the float's shortest
        // decimal string. The result is rounded half up to one decimal: 87.25 becomes "87.3", and 90
        // becomes "90.0".
        float scoreFloat = (float) itemBean.getScore();
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(scoreFloat));
        scoreFloat = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        // String.valueOf on the rounded float always shows at least one decimal, so a score of 90
        // is shown as "90.0".
        String scores = String.valueOf(scoreFloat);
        holder.practiceSorce.setText(scores);
        // The total is shown as given by getGradeValue, without rounding.
        holder.practiceTotalSorce.setText(String.valueOf(itemBean.getGradeValue()));
        return convertView;
    }


    /**
     * Holds the row's text views, found once at inflation and reused on every later bind through
     * the view tag.
     */
    public static class MyViewHolder {
        public View rootView;
        public TextView practiceProblemTitle;
        public TextView practiceProblemCount;
        public TextView practiceSorce;
        public TextView practiceTotalSorce;

        public MyViewHolder(View rootView) {
            this.rootView = rootView;
            this.practiceProblemTitle = (TextView) rootView.findViewById(R.id.practice_problem_title);
            this.practiceProblemCount = (TextView) rootView.findViewById(R.id.practice_problem_count);
            this.practiceSorce = (TextView) rootView.findViewById(R.id.practice_sorce);
            this.practiceTotalSorce = (TextView) rootView.findViewById(R.id.practice_total_sorce);

        }
    }


}
