/*
 * Shows the scores of a finished expanded practice paper and lets the learner go back, redo the
 * paper, or move on to the next lesson. initData reads the paper id, the resource id and a
 * serialized result from the arguments, then shows the rounded total and fills a list with one row
 * per skill plus the total. The checkStandardAnswers button requests grade resources through
 * GainGradeResourceModule. onSuccess then derives the current and next lesson ids, checks lesson
 * states kept in BLAApplication.ratingStudyResult, and either shows a toast or finishes the
 * activity and opens the next study screen.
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

//展开后测结果
public class BLAExpandPracticeResultFragment extends BLABaseFragment implements GainGradeResourceView {
    @Bind(R.id.expand_ivBack)
    ImageView ivBack;
    @Bind(R.id.expand_llBack)
    LinearLayout llBack;
    @Bind(R.id.expand_practice_sorce)
    TextView practiceSorce;
    @Bind(R.id.expand_practice_sorce_fen)
    TextView practiceSorceFen;
    @Bind(R.id.expand_practice_sorce_standard)
    ImageView practiceSorceStandard;
    @Bind(R.id.expand_practice_sorce_standard_img)
    ImageView practiceSorceStandardImg;
    @Bind(R.id.expand_practice_result_listview)
    JobListView practiceResultListview;
    @Bind(R.id.expand_answer_the_questions_again)
    LinearLayout answerTheQuestionsAgain;
    @Bind(R.id.expand_check_the_standard_answers)
    LinearLayout checkTheStandardAnswers;
    @Bind(R.id.expand_practice_report)
    LinearLayout practiceReport;
    @Bind(R.id.expand_goto_expand)
    TextView gotoExpand;
    @Bind(R.id.expand_practice_describe)
    TextView practiceDescribe;
    /**
     * Both ids are set in initData and sent back unchanged on redo. onSuccess also cuts resId to 7
     * characters, so it must be at least that long.
     */
    private String resId;
    private String paperId;

    @Override
    protected int layout() {
        return R.layout.fragment_expand_practice_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, super.onCreateView(inflater, container, savedInstanceState));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
    }

    @Override
    protected void initData() {
        super.initData();
        // getArguments() must be non-null, and PRACTICE must hold a DataBean whose five section
        // beans are all non-null, because each one is dereferenced below.
        Bundle arguments = getArguments();
        paperId = arguments.getString("PAPERID");
        resId = arguments.getString("RESID");
        PracticeResultBean.DataBean data = (PracticeResultBean.DataBean) arguments.getSerializable("PRACTICE");
        data.getStand();
        PracticeResultBean.DataBean.ListenBean listen = data.getListen();
        PracticeResultBean.DataBean.ReadBean read = data.getRead();
        PracticeResultBean.DataBean.SpeakBean speak = data.getSpeak();
        PracticeResultBean.DataBean.WriteBean write = data.getWrite();
        PracticeResultBean.DataBean.TotalBean total = data.getTotal();


        float score = (float) total.getScore();
        // Passing Float.toString to BigDecimal rounds the float's shortest decimal form rather
        // than its exact binary value. HALF_UP at one place then turns 79.45 into 79.5, and 80 is
        // shown as "80.0".
        BigDecimal bd = new BigDecimal(Float.toString(score));
        score=bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//四舍五入进行位数处理
        practiceSorce.setText(score + "");
        practiceDescribe.setText("\n");

        ArrayList<PracticeResultInfoBean> resultList = new ArrayList<>();
        // Builds exactly five rows in a fixed order: listen, read, write, speak, then total. Only
        // the total row also gets a time, and the adapter shows the rows in this order.
        for (int i = 0; i < 5; i++) {
            PracticeResultInfoBean resultInfoBean = new PracticeResultInfoBean();
            switch (i) {
                case 0:
                    resultInfoBean.setName(listen.getName());
                    resultInfoBean.setCount(listen.getCount());
                    resultInfoBean.setScore(listen.getScore());
                    resultInfoBean.setGradeValue(listen.getGradeValue());
                    break;
                case 1:
                    resultInfoBean.setName(read.getName());
                    resultInfoBean.setCount(read.getCount());
                    resultInfoBean.setScore(read.getScore());
                    resultInfoBean.setGradeValue(read.getGradeValue());
                    break;
                case 2:
                    resultInfoBean.setName(write.getName());
                    resultInfoBean.setCount(write.getCount());
                    resultInfoBean.setScore(write.getScore());
                    resultInfoBean.setGradeValue(write.getGradeValue());
                    break;
                case 3:
                    resultInfoBean.setName(speak.getName());
                    resultInfoBean.setCount(speak.getCount());
                    resultInfoBean.setScore(speak.getScore());
                    resultInfoBean.setGradeValue(speak.getGradeValue());
                    break;
                case 4:
                    resultInfoBean.setName(total.getName());
                    resultInfoBean.setCount(total.getCount());
                    resultInfoBean.setScore(total.getScore());
                    resultInfoBean.setGradeValue(total.getGradeValue());
                    resultInfoBean.setTime(total.getTime());
                    break;
            }

            resultList.add(resultInfoBean);
        }
        PracticeResultListAdapter mResultListAdapter = new PracticeResultListAdapter(getActivity(), resultList);
        practiceResultListview.setAdapter(mResultListAdapter);

    }

    /**
     * Finishes the whole host activity rather than removing only this fragment.
     */
    @OnClick(R.id.expand_llBack)
    public void llback() {
        getActivity().finish();
    }

    /**
     * Opens a new BLAExpandPracticeFragment for the same paper and resource with REDO set to "1".
     * It is placed in the expand_bookpractive_result container through the base class's
     * showFragmentWithAnim.
     */
    @OnClick(R.id.expand_answer_the_questions_again)
    public void answerAgain() {
        BLAExpandPracticeFragment blaBookPracticeFragment = new BLAExpandPracticeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PAPERID", paperId);
        bundle.putString("RESID", resId);
        bundle.putString("REDO","1");
        blaBookPracticeFragment.setArguments(bundle);
        showFragmentWithAnim(R.id.expand_bookpractive_result, blaBookPracticeFragment, true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Requests grade resources for the current user and BLAApplication.nextId, passing this
     * fragment to the module as its GainGradeResourceView. When MyUtils.isFastClick returns false,
     * only a toast is shown.
     */
    @OnClick(R.id.expand_check_the_standard_answers)
    public void checkStandardAnswers() {
        if (MyUtils.isFastClick()) {
            GainGradeResourceModule mGainModule = new GainGradeResourceModule(this,this);
            // The user comes from BLAApplication first, falling back to the user service's last
            // user. It must end up non-null, since its id and token are read next.
            BlpAppUser user = BLAApplication.getUser_2();
            if (user == null) {
                user = BLADataApplication.getApplication().getUserService().getLastUser();
            }
            mGainModule.getGradeResource(user.getId(), user.getToken(), BLAApplication.nextId);

        } else {
            Toast.makeText(getContext(), R.string.touch_double_toast, Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onFailure() {

    }

    /**
     * The result is stored in BLAApplication.result before any check, so it stays set even when a
     * later check returns early.
     */
    @Override
    public void onSuccess(GradeResourceBean result) {
        String currentId = null;
        BLAApplication.result = result;
        // currentId ends up as the first 7 characters of the last non-empty resId in the list.
        // Each such resId needs at least 7 characters. If none is non-empty, currentId stays null
        // and nothing further happens.
        for (int i = 0; i < BLAApplication.result.getDataList().size(); i++) {
            if (!TextUtils.isEmpty(BLAApplication.result.getDataList().get(i).getResId())) {
                currentId = BLAApplication.result.getDataList().get(i).getResId().substring(0, 7);
            }
        }
        if (currentId == null) {
            return;
        }
        // levelId is the second character of currentId read as a digit; for example, "0102003"
        // gives 1 and grade type 1002. Digits 2 and 3 both map to 1003. Digits 5 to 9 leave 0,
        // which takes the non-1001 branch below.
        int levelId = Integer.valueOf(currentId.substring(1, 2));
        int mCurrentGradeType = 0;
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
        // nextId is stored globally, so the next request made from this screen sends it as the id.
        BLAApplication.nextId = NextClassHourUtil.getInstace().nextClassHourDatas(currentId);
        // If the util returns currentId itself and that is also this fragment's own lesson, only a
        // toast appears and nothing else changes.
        if (BLAApplication.nextId.equals(currentId) && currentId.equals(resId.substring(0, 7))) {
            Toast.makeText(getActivity(), "当前为最后一课时", Toast.LENGTH_SHORT).show();
        } else {

            // Ids starting with "000" are checked against dataList entry 0. The rank index is the
            // number formed by the characters from position 5, minus one, so "0000002" selects
            // rank 1. A state of 0 stops here with a toast.
            if (BLAApplication.nextId.startsWith("000")) {
                int classGradeIndex = Integer.valueOf(currentId.substring(5, currentId.length())) - 1;
                int state = BLAApplication.ratingStudyResult.getDataList().get(0).getRankList().get(classGradeIndex).getState();

                if (state == 0) {
                    Toast.makeText(getActivity(), "请先完成相应考试！", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                // Other ids address a single period. Characters 0–1 select the dataList entry,
                // characters 2–3 minus one select the rank, and the characters from position 5
                // minus one select the period. For example, "0102003" gives 1, 1 and 2, and
                // character 4 is not used.
                int classLevelIndex = Integer.valueOf(currentId.substring(0, 2));
                int classGradeIndex = Integer.valueOf(currentId.substring(2, 4)) - 1;
                int classIndex = Integer.valueOf(currentId.substring(5, currentId.length())) - 1;
                int state = BLAApplication.ratingStudyResult.getDataList().get(classLevelIndex).getRankList().get(classGradeIndex).getPeriodList().get(classIndex).getState();
                if (state == 0) {
                    // When the next period's state is 0, this fragment's own lesson, decoded the
                    // same way from resId, chooses the toast: state 2 shows one message and any
                    // other state shows another. Both cases return without navigating.
                    String thisCurrentId = resId.substring(0, 7);
                    int thisClassLevelIndex = Integer.valueOf(thisCurrentId.substring(0, 2));
                    int thisGradeIndex = Integer.valueOf(thisCurrentId.substring(2, 4)) - 1;
                    int thisClassIndex = Integer.valueOf(thisCurrentId.substring(5, thisCurrentId.length())) - 1;
                    int thisState = BLAApplication.ratingStudyResult.getDataList().get(thisClassLevelIndex).getRankList().get(thisGradeIndex).getPeriodList().get(thisClassIndex).getState();

                    if (thisState == 2) {
                        Toast.makeText(getActivity(), "请先完成升级考试！", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Toast.makeText(getActivity(), "请先完成课后练习考试！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            //告知JuniorBookStudyActivity刷新当前书的所有页面
            EventBus.getDefault().post(new JuniorBookStudyActivity.UpdatePages());

            // Execution reaches this point only after every check has passed. The host activity is
            // finished and preId is cleared. PreStudyActivity opens for grade type 1001, and
            // SerniorPingYingStudyPreActivity opens for every other value, including 0.
            getActivity().finish();

            BLAApplication.preId = null;
            Intent intent;
            if (mCurrentGradeType == 1001) {
                intent = new Intent(getActivity(), PreStudyActivity.class);
                intent.putExtra("gradeType", mCurrentGradeType);
                startActivity(intent);
            } else {
                intent = new Intent(getActivity(), SerniorPingYingStudyPreActivity.class);
                intent.putExtra("gradeType", mCurrentGradeType);
                startActivity(intent);
            }

            // preId is always null in this log line, because it was cleared just above.
            Log.e("14141414", levelId + "currentId: " + currentId + "nextId: " + BLAApplication.nextId + "preId: " + BLAApplication.preId);
        }
    }
}
