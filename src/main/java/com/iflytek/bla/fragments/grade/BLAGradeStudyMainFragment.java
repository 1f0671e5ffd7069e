/*
 * Lists the grade levels returned by GainGradeInforModule and opens a level's lesson list when a
 * row is tapped. initData picks the current user and asks the module for grade info, and the
 * module answers through onSuccess or onFailure on this view. onSuccess replaces the levels list
 * that LevelAdapter reads, then refreshes it. openLevel hands the whole list and the tapped index
 * to ClassHourActivity.
 */
package com.iflytek.bla.fragments.grade;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.grade.ClassHourActivity;
import com.iflytek.bla.fragments.common.BLABaseFragment;
import com.iflytek.bla.module.grade.module.GainGradeInforModule;
import com.iflytek.bla.module.grade.view.GainGradeInformationfView;
import com.iflytek.bla.module.grade.view.GradeViewBean;
import com.iflytek.bla.vo.db.BlpAppUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 分级学习主页：从 ratingStudy/getRank.sec 取级别列表（存入 BLAApplication.ratingStudyResult），
 * 点选已开启的级别进入该级别的课时列表 ClassHourActivity。
 * 每次切回本页（BLAMainFragment 会重新添加它）都重新获取。
 */
public class BLAGradeStudyMainFragment extends BLABaseFragment implements GainGradeInformationfView {

    private ListView lvLevel;
    /**
     * Starts empty, so the adapter shows no rows until onSuccess replaces it. The adapter reads
     * this field on every call, so reassigning it and then calling notifyDataSetChanged is enough.
     */
    private ArrayList<GradeViewBean.DataListBean> levels = new ArrayList<>();
    private final LevelAdapter adapter = new LevelAdapter();

    @Override
    protected int layout() {
        return R.layout.fragment_grade_study_main;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        v.findViewById(R.id.llBack).setVisibility(View.GONE);
        ((TextView) v.findViewById(R.id.tvTitle)).setText("分级学习");
        lvLevel = (ListView) v.findViewById(R.id.lvLevel);
        lvLevel.setAdapter(adapter);
        lvLevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openLevel(position);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Falls back to the last stored user when the application holds none; with neither, no
        // request is sent and the list stays empty.
        BlpAppUser user = BLAApplication.getUser_2();
        if (user == null) {
            user = BLADataApplication.getApplication().getUserService().getLastUser();
        }
        if (user != null) {
            new GainGradeInforModule(this, this).getGradeInfor(user.getId(), user.getToken());
        }
    }

    @Override
    public void onSuccess(GradeViewBean gradeViewBean) {
        BLAApplication.ratingStudyResult = gradeViewBean;
        // Copies the response list into a fresh ArrayList and turns a null list into an empty one,
        // so openLevel can put it in the Intent as a serializable extra.
        levels = gradeViewBean.getDataList() == null ? new ArrayList<GradeViewBean.DataListBean>()
                : new ArrayList<>(gradeViewBean.getDataList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure() {
        showError("获取等级信息失败");
    }

    /**
     * 未开启（state 0）的级别只提示。课时列表的类型：入门级（课时 id 第二位为 0）为 1001，
     * 其余为 1002（该级别的条目进入升级考试）。
     */
    private void openLevel(int index) {
        GradeViewBean.DataListBean level = levels.get(index);
        if (level.getState() == 0) {
            Toast.makeText(getActivity(), "暂未开启", Toast.LENGTH_SHORT).show();
            return;
        }
        List<GradeViewBean.DataListBean.RankListBean> ranks = level.getRankList();
        String firstId = ranks == null || ranks.isEmpty() ? null : ranks.get(0).getId();
        // A missing or empty rank list, or a first id shorter than two characters, falls to 1002;
        // e.g. first id "105" gives 1001 and "115" gives 1002.
        int gradeType = firstId != null && firstId.length() > 1 && firstId.charAt(1) == '0' ? 1001 : 1002;
        Intent intent = new Intent(getActivity(), ClassHourActivity.class);
        intent.putExtra("gradeType", gradeType);
        intent.putExtra("name", level.getLevelName());
        intent.putExtra("index", index);
        // The full level list and the tapped index travel together, so the next screen receives
        // every level, not only the chosen one.
        intent.putExtra("data", levels);
        startActivity(intent);
    }

    private class LevelAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return levels.size();
        }

        @Override
        public Object getItem(int position) {
            return levels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated only when no recycled view is given; recycled rows get both
                // text views overwritten below.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_grade_level, parent, false);
            }
            GradeViewBean.DataListBean level = levels.get(position);
            ((TextView) convertView.findViewById(R.id.tvLevelName)).setText(level.getLevelName());
            TextView tvState = (TextView) convertView.findViewById(R.id.tvLevelState);
            // State 0 shows not opened, 1 shows in progress, and any other value shows completed.
            tvState.setText(level.getState() == 0 ? "未开启" : level.getState() == 1 ? "学习中" : "已完成");
            return convertView;
        }
    }
}
