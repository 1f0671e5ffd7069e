/*
 * Shows the outcome of an upgrade test and offers the next steps. initData reads the result bean
 * passed in the arguments and picks the level from the first two characters of the resource id. It
 * then fills in the score, the pass or fail styling and a five-row breakdown, and on a pass it
 * records the class hour. checkStandardAnswers chooses a follow-on resource id from the text that
 * initData put on gotoExpand and requests it through GainGradeResourceModule. onSuccess stores the
 * response on BLAApplication, works out the current, next and previous class hour ids, and starts
 * the matching study activity.
 */
package com.iflytek.bla.fragments.grade;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.iflytek.bla.R;
import com.iflytek.bla.activities.chinese.JobListView;
import com.iflytek.bla.activities.grade.PreStudyActivity;
import com.iflytek.bla.activities.grade.SerniorPingYingStudyPreActivity;
import com.iflytek.bla.activities.grade.utils.NextClassHourUtil;
import com.iflytek.bla.adapters.PracticeResultListAdapter;
import com.iflytek.bla.dcUtils.MyUtils;
import com.iflytek.bla.fragments.common.BLABaseFragment;
import com.iflytek.bla.module.grade.module.GainGradeResourceModule;
import com.iflytek.bla.module.grade.view.GainGradeResourceView;
import com.iflytek.bla.module.grade.view.GradeResourceBean;
import com.iflytek.bla.module.grade.view.PracticeResultBean;
import com.iflytek.bla.module.grade.view.PracticeResultInfoBean;
import com.iflytek.bla.vo.db.BlpAppUser;

import java.math.BigDecimal;
import java.util.ArrayList;

public class BLAUpgradeResultFragment extends BLABaseFragment implements GainGradeResourceView {
    @Bind(R.id.upgrade_ivBack)
    ImageView ivBack;
    @Bind(R.id.upgrade_llBack)
    LinearLayout llBack;
    @Bind(R.id.upgrade_practice_sorce)
    TextView practiceSorce;
    @Bind(R.id.upgrade_practice_sorce_fen)
    TextView practiceSorceFen;
    @Bind(R.id.upgrade_practice_sorce_standard)
    ImageView practiceSorceStandard;
    @Bind(R.id.upgrade_practice_sorce_standard_img)
    ImageView practiceSorceStandardImg;
    @Bind(R.id.upgrade_practice_result_listview)
    JobListView practiceResultListview;
    @Bind(R.id.upgrade_answer_the_questions_again)
    LinearLayout answerTheQuestionsAgain;
    @Bind(R.id.upgrade_practice_report)
    LinearLayout practiceReport;
    @Bind(R.id.upgrade_check_the_standard_answers)
    LinearLayout checkTheStandardAnswers;
    @Bind(R.id.upgrade_goto_expand)
    TextView gotoExpand;
    @Bind(R.id.upgrade_practice_describe)
    TextView practiceDescribe;
    
    /**
     * initData copies paperId and resId from the arguments, and answerAgain forwards them
     * unchanged. currentId is the seven-character class hour id taken from the latest resource
     * response.
     */
    private String paperId,resId,currentId;
    /**
     * Both flags are set to true in onStart and again in onFailure.
     */
    private boolean nextClickAble;
    private boolean hasNextClass;

    @Override
    protected int layout() {
        return R.layout.fragment_upgrade_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this,super.onCreateView(inflater, container, savedInstanceState));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
    }

    @Override
    public void onStart() {
        nextClickAble = true;
        hasNextClass = true;
        super.onStart();
    }

    @Override
    protected void initData() {
        super.initData();
        // The arguments must carry a PracticeResultBean.DataBean under "RESULT" and strings under
        // "UPGRADENAME" and "UPGRADID". If the arguments, the bean or the id are missing, the
        // calls below throw.
        Bundle arguments = getArguments();
        PracticeResultBean.DataBean data = (PracticeResultBean.DataBean) arguments.getSerializable("RESULT");
        boolean stand = data.getStand();
        paperId = arguments.getString("UPGRADENAME");

        resId = arguments.getString("UPGRADID");
        // The first two characters pick the label for gotoExpand; for example, "0201001" gives
        // "02" and the second label. Any other prefix leaves the layout's text in place, and a
        // resId shorter than two characters throws. checkStandardAnswers later reads this text to
        // decide what to load.
        String levelId = resId.substring(0, 2);
        switch(levelId){
            case "01":
                gotoExpand.setText("进入中级学习");
                break;
            case "02":
                gotoExpand.setText("进入中高级学习");
                break;
            case "03":
                gotoExpand.setText("进入高级学习");
                break;
            case "04":
                gotoExpand.setText("当前为最高等级");
                break;
        }
        PracticeResultBean.DataBean.ListenBean listen = data.getListen();
        PracticeResultBean.DataBean.ReadBean read = data.getRead();
        PracticeResultBean.DataBean.SpeakBean speak = data.getSpeak();
        PracticeResultBean.DataBean.WriteBean write = data.getWrite();
        PracticeResultBean.DataBean.TotalBean total = data.getTotal();
        // The total score is narrowed to float before rounding, so the rounding below works on the
        // float's shortest decimal form.
        float score = (float) total.getScore();
        // Rounds half-up to one decimal from the float's shown value. For example, 87.25 shows as
        // 87.3 and 79.95 as 80.0.
        BigDecimal bd = new BigDecimal(Float.toString(score));
        score = bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        // A passing result enables the standard-answer button unless the level is "04", which has
        // no follow-on label in checkStandardAnswers. A failing result always disables it.
        if (stand) {
            if(!levelId.equals("04")){
                checkTheStandardAnswers.setClickable(true);
                checkTheStandardAnswers.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
            }else{
                checkTheStandardAnswers.setClickable(false);
                checkTheStandardAnswers.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_gray_cecece));
            }
            practiceReport.setBackgroundColor(getResources().getColor(R.color.app_green_bg));
            practiceDescribe.setBackgroundColor(getResources().getColor(R.color.app_green));
            practiceDescribe.setText("恭喜你，升级考试得分达标了!");
            practiceSorce.setText(String.valueOf(score));
            practiceSorceStandard.setImageResource(R.mipmap.up_to_standard);
            practiceSorceStandardImg.setImageResource(R.mipmap.up_to_standard_logo);
            //按资源id前7位记录课时
            NextClassHourUtil.gradeClasslist(resId.substring(0, 7));
        } else {
            checkTheStandardAnswers.setClickable(false);
            checkTheStandardAnswers.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_gray_cecece));
            practiceReport.setBackgroundColor(getResources().getColor(R.color.practice_color));
            practiceDescribe.setBackgroundColor(getResources().getColor(R.color.practice_color_bg));
            practiceDescribe.setText("很遗憾，你的升级考试得分未达标，请继续加油！");
            practiceSorce.setText(String.valueOf(score));
            practiceSorceStandard.setImageResource(R.mipmap.not_up_to_standard);
            practiceSorceStandardImg.setImageResource(R.mipmap.not_up_to_standard_logo);

        }
        // Builds the rows in a fixed order: listen, read, write, speak, then total. The adapter
        // therefore always gets five entries, and only the last one carries a time. A null section
        // bean throws here.
        ArrayList<PracticeResultInfoBean> resultList = new ArrayList<PracticeResultInfoBean>();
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
        // A new adapter is created each time initData runs, replacing any earlier one on the list.
        PracticeResultListAdapter mResultListAdapter = new PracticeResultListAdapter(getActivity(), resultList);
        practiceResultListview.setAdapter(mResultListAdapter);


    }

    //返回
    @OnClick({R.id.upgrade_llBack})
    public void llback() {
        // Closes the hosting activity rather than removing only this fragment.
        getActivity().finish();
    }

    //重做
    @OnClick(R.id.upgrade_answer_the_questions_again)
    public void answerAgain() {
        // Reopens the test with the same paper name and resource id it was first given, plus the
        // redo marker "1", inside the upgrade_practive_result container.
        BLAUpgradeFragment blaBookPracticeFragment = new BLAUpgradeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("UPGRADENAME", paperId);
        bundle.putString("UPGRADID", resId);
        bundle.putString("UPGRADE_REDO_ID", "1");//重做标记
        blaBookPracticeFragment.setArguments(bundle);
        showFragmentWithAnim(R.id.upgrade_practive_result, blaBookPracticeFragment, true);
    }


    //查看标准答案
    @OnClick(R.id.upgrade_check_the_standard_answers)
    public void checkStandardAnswers() {
        // The request goes ahead only when MyUtils.isFastClick() returns true. Otherwise a toast
        // from touch_double_toast is shown and nothing is loaded.
        if(MyUtils.isFastClick()){
            BlpAppUser user = BLAApplication.getUser_2();
            // The label set in initData decides the target: the three study labels map to
            // "0201001", "0301001" and "0401001". The top-level label, or any other text, matches
            // no case, so nothing is requested. A null user also sends nothing.
            String text = gotoExpand.getText().toString();
            switch (text) {
                case "进入中级学习":
                    if (user != null) {
                        // The module receives this fragment in both places, and this fragment
                        // implements onSuccess and onFailure of GainGradeResourceView.
                        new GainGradeResourceModule(BLAUpgradeResultFragment.this, BLAUpgradeResultFragment.this).getGradeResource(user.getId(), user.getToken(), "0201001");
                    }
                    break;
                case "进入中高级学习":
                    if (user != null) {
                        new GainGradeResourceModule(BLAUpgradeResultFragment.this, BLAUpgradeResultFragment.this).getGradeResource(user.getId(), user.getToken(), "0301001");
                    }
                    break;
                case "进入高级学习":
                    if (user != null) {
                        new GainGradeResourceModule(BLAUpgradeResultFragment.this, BLAUpgradeResultFragment.this).getGradeResource(user.getId(), user.getToken(), "0401001");
                    }
                    break;
            }
        }else{
            Toast.makeText(getContext(), R.string.touch_double_toast, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding runs after the base class tears down the view and sets every bound field to
        // null, so click handlers must not run after this.
        ButterKnife.unbind(this);
    }

    @Override
    public void onFailure() {
        // Resets both flags to true after a failed resource request, as onStart does.
        nextClickAble = true;
        hasNextClass = true;
    }

    @Override
    public void onSuccess(GradeResourceBean result) {
        int mCurrentGradeType = 0;
        // The response must be stored on BLAApplication before getCurrentId runs, because
        // getCurrentId reads the data list from there rather than from the parameter.
        BLAApplication.result = result;
        currentId = getCurrentId();
        // If no item carries a resource id and no earlier id was found, nothing is started.
        if (currentId == null) {
            return;
        }
        // The second character of the id picks the grade type; for "0201001" it is "2", which
        // gives 1003. Digits 2 and 3 both give 1003, a digit outside 0 to 4 leaves 0, and a
        // non-digit throws NumberFormatException.
        int levelId = Integer.valueOf(currentId.substring(1, 2));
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
        //下一时，上一时
        BLAApplication.nextId = NextClassHourUtil.getInstace().nextClassHourDatas(currentId);
        BLAApplication.preId = NextClassHourUtil.getInstace().preClassHourDatas(currentId);

        // Only type 1001 goes to PreStudyActivity. Every other value, including 0, goes to
        // SerniorPingYingStudyPreActivity, and both activities get the type as the "gradeType"
        // extra.
        if (mCurrentGradeType == 1001) {
            Intent intent = new Intent(getActivity(), PreStudyActivity.class);
            intent.putExtra("gradeType", mCurrentGradeType);
            startActivity(intent);
        }else{
            Intent intent = new Intent(getActivity(), SerniorPingYingStudyPreActivity.class);
            intent.putExtra("gradeType", mCurrentGradeType);
            startActivity(intent);
        }
        Log.e("14141414",currentId+"nextId: "+BLAApplication.nextId+"preId: "+BLAApplication.preId);
    }
    /**
     * Returns the first seven characters of the first item whose resource id is not null and
     * stores them in currentId. If no item has one, it returns whatever currentId held before,
     * which is null until a match has been found once. A matching id shorter than seven characters
     * throws.
     */
    private String getCurrentId(){
        for (int i = 0; i <BLAApplication.result.getDataList().size() ; i++) {
            if(BLAApplication.result.getDataList().get(i).getResId()!=null){
                currentId = BLAApplication.result.getDataList().get(i).getResId().substring(0,7);
                return currentId;
            }
        }
        return currentId;
    }
}
