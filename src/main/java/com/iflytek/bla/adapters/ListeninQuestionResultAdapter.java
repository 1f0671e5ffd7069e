/*
 * Shows a grid of answer results for listening questions, skipping any question whose state is 2.
 * getCount rebuilds the filtered list mQuestionStateList_temp from the full list each time, and
 * getView reads only from that filtered list. Each entry is drawn as a CheckBox whose border,
 * colour and text depend on the question's state.
 */
package com.iflytek.bla.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.iflytek.bla.R;
import com.iflytek.bla.module.listening.view.QuestionState;

import java.util.ArrayList;
import java.util.List;

public class ListeninQuestionResultAdapter extends BaseAdapter {
    List<QuestionState> mQuestionStateList = new ArrayList<>();
    /**
     * Filtered view of mQuestionStateList; it is only valid after getCount has run against the
     * current data.
     */
    List<QuestionState> mQuestionStateList_temp = new ArrayList<>();
    private Context mContext;

    public ListeninQuestionResultAdapter(Context mContext, List<QuestionState> mQuestionStateList) {
        this.mContext = mContext;
        this.mQuestionStateList = mQuestionStateList;
    }

    @Override
    public int getCount() {
        // Clears the filtered list in place so the same instance is refilled. Example: states [0,
        // 2, 3, 1] keep three entries, and position 1 in getView is the question with state 3.
        mQuestionStateList_temp.removeAll(mQuestionStateList_temp);
        for (int i = 0;i< mQuestionStateList.size();i++){
            if(mQuestionStateList.get(i).getState() != 2){
                mQuestionStateList_temp.add(mQuestionStateList.get(i));
            }
        }

        return mQuestionStateList_temp.size();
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
            view = LayoutInflater.from(mContext).inflate(R.layout.item_listening_result, null);
        }
        final CheckBox checkBox = view.findViewById(R.id.state_checkbox);

        // State 3 shows the index followed by ". /" in grey; state 0 shows index and result in
        // green, such as "5.B"; any other kept state uses the red style.
        if (mQuestionStateList_temp.get(i).getState() == 3) {
            checkBox.setTextColor(Color.parseColor("#626262"));
            checkBox.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_borderline_gray));
            checkBox.setText(mQuestionStateList_temp.get(i).getIndex() + ". /");
        } else if (mQuestionStateList_temp.get(i).getState() == 0) {
            checkBox.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_borderline_green));
            checkBox.setTextColor(Color.parseColor("#5bbc4e"));
            checkBox.setText(mQuestionStateList_temp.get(i).getIndex() + "." + mQuestionStateList_temp.get(i).getResult());
        } else {
            checkBox.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_borderline_red));
            checkBox.setTextColor(Color.parseColor("#ff636e"));
            checkBox.setText(mQuestionStateList_temp.get(i).getIndex() + "." + mQuestionStateList_temp.get(i).getResult());
        }

        return view;
    }
}
