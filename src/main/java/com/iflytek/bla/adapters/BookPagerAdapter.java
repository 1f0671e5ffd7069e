/*
 * Shows a fixed set of prebuilt page views in a ViewPager, each paired by index with a
 * GradeClassBean holding its texts. instantiateItem and destroyItem only attach and detach the
 * view from the list, so datas and mGradeClassList must have matching entries at every position.
 * updateState recolours one page's tv_bookTitle text from a list of per-character result codes and
 * stores the spanned text in that page's bean.
 */
package com.iflytek.bla.adapters;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.bla.R;
import com.iflytek.bla.module.grade.view.GradeClassBean;

import java.util.ArrayList;
import java.util.List;

public class BookPagerAdapter extends PagerAdapter {
    /**
     * Pages are built by the caller and never inflated here; a null list gives a count of zero.
     */
    private ArrayList<View> datas ;
    private ArrayList<GradeClassBean> mGradeClassList;

    public BookPagerAdapter(ArrayList<View> pagerLists, ArrayList<GradeClassBean> gradeClassList) {
        this.datas = pagerLists;
        this.mGradeClassList = gradeClassList;
    }

    @Override
    public int getCount() {
        if (datas != null) {
            return datas.size();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Before the page is detached, the view with id tv_bookTitle gets the bean's content text
        // and the one with id tv_bookcontent gets its title text, replacing any spans updateState
        // set.
        View view = datas.get(position);
        GradeClassBean gradeClassBean = mGradeClassList.get(position);
        TextView mTVbookContent =view.findViewById(R.id.tv_bookTitle);
        TextView mTVbookTitle =view.findViewById(R.id.tv_bookcontent);
        mTVbookContent.setText(gradeClassBean.getContentText());
        mTVbookTitle.setText(gradeClassBean.getTitleText());
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = datas.get(position);

        container.addView(view);
        return view;
    }

    // 改变颜色
    public void updateState(List<Integer> resultList, int position) {
        // state holds the code of the latest Han character; lastState holds state as it was before
        // the current character, so a non-Han character copies the colour of the Han character
        // before it, and leading ones get green through the initial 0.
        int state = 0;
        int lastState = 0;

        TextView mTVbookContent =datas.get(position).findViewById(R.id.tv_bookTitle);

        String mContent = mTVbookContent.getText().toString();


        SpannableString zcbuilder = new SpannableString(mTVbookContent.getText().toString());
        for (int i = 0; i < mContent.length(); i++) {
            char temp = mContent.charAt(i);
            // Only characters in U+4E00..U+9FA5 use a code, each taking and removing the head of
            // resultList, so the caller's list is consumed and needs one code per such character
            // or get(0) throws. Example: "你好，" with [0, 16] gives green, gray, then gray for the
            // comma.
            if (temp >= 0x4E00 && temp <= 0x9FA5) {// 是汉字才需要变颜色

                state = resultList.get(0);
                resultList.remove(0);
                if (state == 0) {
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5cbb4f")), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (state == 16) {
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6969")), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            } else {
                // 非汉字和上一个颜色一致
                if(lastState == 100){
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5cbb4f")), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else if (lastState == 0) {
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5cbb4f")), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (lastState == 16) {
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6969")), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }


            }
            lastState = state;
        }
        // 给集合里的数据重新赋值
        GradeClassBean gradeClassBean = mGradeClassList.get(position);
        gradeClassBean.setZcbuilder(zcbuilder);
        mTVbookContent.setText(zcbuilder);
    }
}
