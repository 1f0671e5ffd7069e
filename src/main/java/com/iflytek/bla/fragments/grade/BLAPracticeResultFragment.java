/*
 * Shows the scored result of an after-class practice and routes the learner onward. initData reads
 * the practice bean and ids from the fragment arguments, styles the page as passed or failed, and
 * fills a five-row list for listen, read, write, speak and total. Retrying opens a new practice
 * fragment for the same paper, while checkStandardAnswers either opens expand study or requests
 * the grade resource for BLAApplication.nextId. The reply arrives in onSuccess, which stores it in
 * BLAApplication.result, finds the current class hour, checks that its exam or practice is done
 * and opens the next study activity. paperId and resId, set in initData, are shared by the retry
 * and the routing steps.
 */
package com.iflytek.bla.fragments.grade;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.chinese.JobListView;
import com.iflytek.bla.activities.grade.JuniorBookStudyActivity;
import com.iflytek.bla.activities.grade.PreStudyActivity;
import com.iflytek.bla.activities.grade.SeniroExpandStudyActivity;
import com.iflytek.bla.activities.grade.SerniorPingYingStudyPreActivity;
import com.iflytek.bla.activities.grade.utils.NextClassHourUtil;
import com.iflytek.bla.adapters.PracticeResultListAdapter;
import com.iflytek.bla.dcUtils.MyUtils;
import com.iflytek.bla.fragments.common.BLABaseFragment;
import com.iflytek.bla.module.grade.module.GainGradeResourceModule;
import com.iflytek.bla.module.grade.view.GainGradeResourceView;
import com.iflytek.bla.module.grade.view.GradeResourceBean;
import com.iflytek.bla.module.grade.view.GradeViewBean;
import com.iflytek.bla.module.grade.view.PracticeResultBean;
import com.iflytek.bla.module.grade.view.PracticeResultInfoBean;
import com.iflytek.bla.vo.db.BlpAppUser;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * 练习结果页面
 */

public class BLAPracticeResultFragment extends BLABaseFragment implements GainGradeResourceView {
    /**
     * Each bound field is assigned by the generated ViewBinder after inflation and set back to
     * null in onDestroyView.
     */
    @Bind(R.id.ivBack)
    ImageView ivBack;
    @Bind(R.id.llBack)
    LinearLayout llBack;
    @Bind(R.id.practice_sorce)
    TextView practiceSorce;
    @Bind(R.id.practice_sorce_fen)
    TextView practiceSorceFen;
    @Bind(R.id.practice_sorce_standard)
    ImageView practiceSorceStandard;
    @Bind(R.id.practice_sorce_standard_img)
    ImageView practiceSorceStandardImg;
    @Bind(R.id.practice_result_listview)
    JobListView practiceResultListview;
    @Bind(R.id.answer_the_questions_again)
    LinearLayout answerTheQuestionsAgain;
    @Bind(R.id.practice_report)
    LinearLayout practiceReport;
    @Bind(R.id.check_the_standard_answers)
    LinearLayout checkTheStandardAnswers;
    @Bind(R.id.goto_expand)
    TextView gotoExpand;
    @Bind(R.id.practice_describe)
    TextView practiceDescribe;

    /**
     * Both are filled from the "PAPERID" and "RESID" arguments in initData; resId must have at
     * least seven characters, since its first seven form the class id used in initData and
     * onSuccess.
     */
    private String paperId, resId;

    @Override
    protected int layout() {
        return R.layout.fragment_practice_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds the generated fields to the view returned by the base class before the fragment
        // returns a view.
        ButterKnife.bind(this, super.onCreateView(inflater, container, savedInstanceState));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initData() {
        super.initData();
        // The button label is chosen from the last grade resource kept in BLAApplication.result;
        // checkStandardAnswers later branches on this same label text, so the two strings must
        // stay equal.
        if (BLAApplication.result != null) {
            if (BLAApplication.result.toString().contains("拓展学习"))
                gotoExpand.setText("进入拓展学习");
            else
                gotoExpand.setText("下一课时");
        }
        // The arguments must hold a serializable PracticeResultBean.DataBean under "PRACTICE"; a
        // missing bundle or bean stops here before any view is filled.
        Bundle bundle = getArguments();
        PracticeResultBean.DataBean mPracticeResultBean = (PracticeResultBean.DataBean) bundle.getSerializable("PRACTICE");
        boolean stand = mPracticeResultBean.getStand();
        paperId = bundle.getString("PAPERID");
        resId = bundle.getString("RESID");

        PracticeResultBean.DataBean.ListenBean mListenbean = mPracticeResultBean.getListen();

        PracticeResultBean.DataBean.ReadBean mReadbean = mPracticeResultBean.getRead();

        PracticeResultBean.DataBean.SpeakBean mSpeakbean = mPracticeResultBean.getSpeak();

        PracticeResultBean.DataBean.WriteBean mWritebean = mPracticeResultBean.getWrite();
        PracticeResultBean.DataBean.TotalBean mTotalbean = mPracticeResultBean.getTotal();
        // Rounds half up to one decimal, so a total of 87.25 is shown as 87.3 and 79.95 as 80.0.
        float score = (float) mTotalbean.getScore();
        BigDecimal bd = new BigDecimal(Float.toString(score));
        score = bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        Log.e("stand", String.valueOf(stand));
        // Both branches show the same rounded score; only the colours, message and badge images
        // differ, and only a passed result updates the class list.
        if (stand) {
            practiceReport.setBackgroundColor(getResources().getColor(R.color.app_green_bg));
            practiceDescribe.setBackgroundColor(getResources().getColor(R.color.app_green));
            practiceDescribe.setText("恭喜你，课后练习得分达标了!");
            practiceSorce.setText(String.valueOf(score));
            practiceSorceStandard.setImageResource(R.mipmap.up_to_standard);
            practiceSorceStandardImg.setImageResource(R.mipmap.up_to_standard_logo);
            // Marks the class hour given by the first seven characters of resId in the class list
            // kept by NextClassHourUtil.
            NextClassHourUtil.updateClasslist(resId.substring(0, 7));
        } else {
            practiceReport.setBackgroundColor(getResources().getColor(R.color.practice_color));
            practiceDescribe.setBackgroundColor(getResources().getColor(R.color.practice_color_bg));
            practiceDescribe.setText("很遗憾，你的课后练习得分未达标，请继续加油！");

            practiceSorce.setText(String.valueOf(score));
            practiceSorceStandard.setImageResource(R.mipmap.not_up_to_standard);
            practiceSorceStandardImg.setImageResource(R.mipmap.not_up_to_standard_logo);
        }

        // Rows are added in a fixed order: listen, read, write, speak, then total; only the total
        // row also carries a time value.
        ArrayList<PracticeResultInfoBean> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            PracticeResultInfoBean listdata = new PracticeResultInfoBean();
            switch (i) {
                case 0:
                    listdata.setName(mListenbean.getName());
                    listdata.setCount(mListenbean.getCount());
                    listdata.setScore(mListenbean.getScore());
                    listdata.setGradeValue(mListenbean.getGradeValue());
                    break;
                case 1:
                    listdata.setName(mReadbean.getName());
                    listdata.setCount(mReadbean.getCount());
                    listdata.setScore(mReadbean.getScore());
                    listdata.setGradeValue(mReadbean.getGradeValue());
                    break;
                case 2:
                    listdata.setName(mWritebean.getName());
                    listdata.setCount(mWritebean.getCount());
                    listdata.setScore(mWritebean.getScore());
                    listdata.setGradeValue(mWritebean.getGradeValue());
                    break;
                case 3:
                    listdata.setName(mSpeakbean.getName());
                    listdata.setCount(mSpeakbean.getCount());
                    listdata.setScore(mSpeakbean.getScore());
                    listdata.setGradeValue(mSpeakbean.getGradeValue());
                    break;
                case 4:
                    listdata.setName(mTotalbean.getName());
                    listdata.setCount(mTotalbean.getCount());
                    listdata.setScore(mTotalbean.getScore());
                    listdata.setGradeValue(mTotalbean.getGradeValue());
                    listdata.setTime(mTotalbean.getTime());
                    break;
            }

            list.add(listdata);
        }
        // The adapter gets the five rows built above, so the list always shows exactly those five
        // entries.
        PracticeResultListAdapter mResultListAdapter = new PracticeResultListAdapter(getActivity(), list);
        practiceResultListview.setAdapter(mResultListAdapter);
    }


    @OnClick(R.id.llBack)
    public void llback() {
        getActivity().finish();
    }


    @OnClick(R.id.answer_the_questions_again)
    public void answerAgain() {
        // The new practice fragment gets the same paper and resource ids plus "REDO" set to "1",
        // and replaces the content of the bookpractive_result container.
        BLABookPracticeFragment bookPractive = new BLABookPracticeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PAPERID", paperId);
        bundle.putString("RESID", resId);
        bundle.putString("REDO", "1");
        bookPractive.setArguments(bundle);
        showFragmentWithAnim(R.id.bookpractive_result, bookPractive, true);
    }


    @OnClick(R.id.check_the_standard_answers)
    public void checkStandardAnswers() {

        // Work goes ahead only when MyUtils.isFastClick() returns true; otherwise the
        // touch_double_toast message is shown and nothing is opened or requested.
        if (MyUtils.isFastClick()) {
            if (gotoExpand.getText().toString().equals("进入拓展学习")) {
                Intent intent = new Intent(getActivity(), SeniroExpandStudyActivity.class);
                startActivity(intent);
            } else {
                // This fragment is passed as the GainGradeResourceView, and its onSuccess below
                // handles the returned grade resource.
                GainGradeResourceModule mGainModule = new GainGradeResourceModule(this, this);
                BlpAppUser user = BLAApplication.getUser_2();
                // When no user is held by BLAApplication, the last stored user from the user
                // service supplies the id and token.
                if (user == null) {
                    user = BLADataApplication.getApplication().getUserService().getLastUser();
                }
                mGainModule.getGradeResource(user.getId(), user.getToken(), BLAApplication.nextId);
            }

        } else {
            Toast.makeText(getContext(), R.string.touch_double_toast, Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields bound in onCreateView so this fragment keeps no views after
        // they are destroyed.
        ButterKnife.unbind(this);
    }

    /**
     * A failed request leaves the page unchanged and shows no message.
     */
    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess(GradeResourceBean result) {
        // mCurrentGradeType stays 0 unless the level digit matches a case below; a value of 0
        // leads to the second activity branch.
        int mCurrentGradeType = 0;
        String currentId = null;
        String thisClassId = resId.substring(0, 7);
        BLAApplication.result = result;
        // Walks the whole list, so currentId ends up as the first seven characters of the last
        // entry whose resId is not empty.
        for (int j = 0; j < BLAApplication.result.getDataList().size(); j++) {
            if (!TextUtils.isEmpty(BLAApplication.result.getDataList().get(j).getResId())) {
                currentId = BLAApplication.result.getDataList().get(j).getResId().substring(0, 7);
            }
        }
        // If no entry has a resId, nothing is opened and no message is shown.
        if (currentId == null) {
            return;
        }
//返回当前课时级数
        int levelId = Integer.valueOf(currentId.substring(1, 2));

        // The second character of currentId is the level: 0 gives 1001, 1 gives 1002, 2 and 3 both
        // give 1003, 4 gives 1005; other digits keep 0.
        switch (levelId) {
            case 0:
                mCurrentGradeType = 1001;
                break;
            case 1:
                mCurrentGradeType = 1002;
                break;
            case 2:
                mCurrentGradeType = 1003;
                break;
            case 3:
                mCurrentGradeType = 1003;
                break;
            case 4:
                mCurrentGradeType = 1005;
                break;
        }
        // 调用nextClassHourUtil方法获取下一课时
        BLAApplication.nextId = NextClassHourUtil.getInstace().nextClassHourDatas(currentId);
        // Routing goes ahead when the next id differs from the current one, or when the current
        // class is not the one just practised; only when both match is the last-class-hour toast
        // shown.
        if (!BLAApplication.nextId.equals(currentId) || !currentId.equals(thisClassId)) {
            // For ids starting with "000", the digits from index 5 onward, minus one, select a
            // rank in the first data entry of BLAApplication.ratingStudyResult; a state of 0
            // blocks the move with a toast.
            if (BLAApplication.nextId.startsWith("000")) {
                int classIndex = Integer.valueOf(currentId.substring(5, currentId.length())) - 1;
                if (BLAApplication.ratingStudyResult.getDataList().get(0).getRankList().get(classIndex).getState() == 0) {
                    Toast.makeText(getActivity(), "请先完成相应考试！", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                // The id is split into parts: with currentId "0102x03", indexes 0-1 give data
                // entry 1, indexes 2-3 give rank 2-1=1, the character at index 4 is skipped and
                // indexes 5 onward give period 3-1=2; that period's state of 0 blocks the move.
                int initialIndex = Integer.valueOf(currentId.substring(0, 2));
                int state1 = Integer.valueOf(currentId.substring(2, 4)) - 1;
                int state2 = Integer.valueOf(currentId.substring(5, currentId.length())) - 1;
                if (BLAApplication.ratingStudyResult.getDataList().get(initialIndex).getRankList().get(state1).getPeriodList().get(state2).getState() == 0) {
                    Toast.makeText(getActivity(), "请先完成课后练习考试！", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            //课时有效跳转到课时页面
            EventBus.getDefault().post(new JuniorBookStudyActivity.UpdatePages());
            // The update event is posted before the current activity is finished, and preId is
            // cleared before the next study activity is opened.
            getActivity().finish();
            BLAApplication.preId = null;
            // 根据课时类型跳转到预备课或者其他级别课时
            if (mCurrentGradeType == 1001) {
                Intent intent = new Intent(getActivity(), PreStudyActivity.class);
                intent.putExtra("gradeType", mCurrentGradeType);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), SerniorPingYingStudyPreActivity.class);
                intent.putExtra("gradeType", mCurrentGradeType);
                startActivity(intent);
            }
            Log.e("14141414", levelId + "currentId: " + currentId + "nextId: " + BLAApplication.nextId + "preId: " + BLAApplication.preId);

        } else {
            // Reached only when the next id equals the current id and the current id is this
            // class's id.
            Toast.makeText(getActivity(), "当前为最后一课时", Toast.LENGTH_SHORT).show();
        }
    }
}
