/*
 * Runs a timed upgrade exam screen. It requests the paper for a level, merges any saved answers
 * into the question beans, builds one pager page per question group, and uploads every answer as
 * one JSON string. Showing a page through changePreAndNextBtnStatue starts an audio chain in
 * playMusicAudio and dealMediaPlayerErrorOrComplete. That chain leads either to a listening answer
 * countdown or to a spoken preparation, recording and scoring step, and each ends in
 * goToNextQuestion. mPracticeData, mCurrentItem, viewList and the static player are shared by all
 * these steps. Saving and submitting both go through upLoadUpgradeExamMsg, which first sends any
 * typed essay for review.
 */
package com.iflytek.bla.fragments.grade;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.carlos.voiceline.mylibrary.VoiceLineView;
import com.google.gson.Gson;
import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.test.TimeUtil;
import com.iflytek.bla.adapters.BookPractiveAdapter;
import com.iflytek.bla.fragments.common.BLABaseFragment;
import com.iflytek.bla.module.grade.module.UpgradeResourceModule;
import com.iflytek.bla.module.grade.module.UploadPracticeMessageModule;
import com.iflytek.bla.module.grade.view.PracticeResultBean;
import com.iflytek.bla.module.grade.view.UpgradeResourceView;
import com.iflytek.bla.module.grade.view.UploadPracticeMessageView;
import com.iflytek.bla.module.test.ReviewBean;
import com.iflytek.bla.module.test.ReviewInfoBean;
import com.iflytek.bla.module.test.UploadTestMsgBean;
import com.iflytek.bla.module.test.bean.MockExamPaper;
import com.iflytek.bla.module.test.bean.TestModuleData;
import com.iflytek.bla.module.test.bean.TestModuleDataBean;
import com.iflytek.bla.module.test.bean.TestModuleQuestionChoiceBean;
import com.iflytek.bla.module.test.bean.TestModuleQuestionItemBean;
import com.iflytek.bla.module.test.module.PassageReviewModule;
import com.iflytek.bla.module.test.view.PassageReviewView;
import com.iflytek.bla.speech_7sUtil.MHKSpeechListenner;
import com.iflytek.bla.speech_7sUtil.SpeechEvaluatingUtil;
import com.iflytek.bla.speech_7sUtil.SpeechToolsUtil;
import com.iflytek.bla.speech_7sUtil.bean.MHKResultBean;
import com.iflytek.bla.utils.BLADateUtil;
import com.iflytek.bla.utils.RxCountDown;
import com.iflytek.bla.view.NoScrollViewPager;
import com.iflytek.bla.view.TestTimerTextView;
import com.iflytek.bla.view.wrapLayout.WrapLayout;
import com.iflytek.bla.vo.db.BlpAppUser;
import com.iflytek.cloud.SpeechError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

/**
 * Serves as the callback target for four interfaces: the paper loader, the speech evaluator, the
 * essay reviewer and the answer uploader. Results from each module therefore come back into this
 * one instance and read or write its shared fields, above all mPracticeData and mCurrentItem.
 */
public class BLAUpgradeFragment extends BLABaseFragment implements UpgradeResourceView, MHKSpeechListenner, PassageReviewView, UploadPracticeMessageView {

    private static final String TAG = BLAUpgradeFragment.class.getSimpleName();
    /**
     * Static, so one player is shared by every instance of this fragment. playMusicAudio creates
     * it lazily, and onDestroyView releases it and sets it back to null so that the next play
     * builds a fresh one.
     */
    private static MediaPlayer mMediaPlayer;
    @Bind(R.id.ivBack)
    ImageView ivBack;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.rlNavBar)
    RelativeLayout rlNavBar;
    @Bind(R.id.upgrade_time_timer)
    TestTimerTextView upgradeTimeTimer;
    @Bind(R.id.upgrade_pb)
    ProgressBar upgradePb;
    @Bind(R.id.upgrade_question_Pb)
    TextView upgradeQuestionPb;
    @Bind(R.id.upgrade_bookpractive_viewPager)
    NoScrollViewPager upgradeBookpractiveViewPager;
    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.pre_question)
    RelativeLayout preQuestion;
    @Bind(R.id.next_question)
    RelativeLayout nextQuestion;
    @Bind(R.id.upgrade_frame_progess)
    FrameLayout upgradeFrameProgess;
    @Bind(R.id.llBack)
    LinearLayout llBack;
    @Bind(R.id.llNext)
    LinearLayout llNext;
    /**
     * Pages handed to the pager adapter, filled in paper order by initPracticeData. getSpokenView
     * indexes this list with mCurrentItem, so the list is expected to line up one to one with
     * mPracticeData.
     */
    private ArrayList<View> viewList;
    private UpgradeResourceModule upgradeResourceModule;
    /**
     * Question groups of the loaded paper. The field stays null until onUpgradeResourceSuccess,
     * and onResume and upLoadUpgradeExamMsg check for that null. Each item bean's historyChoice
     * holds the current answer, and that is the value the upload reads.
     */
    private ArrayList<TestModuleDataBean> mPracticeData;
    /**
     * Read from the arguments in initView. Its first three characters plus "3" make levelId, and
     * its prefix picks the starting timer value.
     */
    private String resId;
    /**
     * 请听录音
     */
    private static final int LISTEN_SECTIONPROMPTAUDIOURL = 10;
    /**
     * 一段音频播放完毕
     */
    private static final int SINGLE_QUESTION_NUM_AUDIO = 11;
    /**
     * 小题题目音频播放完毕
     */
    private static final int SINGLE_QUESTION_CONTENT_AUDIO = 12;
    /**
     * 多道小题（其中一道题）题目音频播放完毕
     */
    private static final int MORE_QUESTION_AUDIO = 13;
    /*
    * 多道小题的题干音频播放完毕
    * */
    private static final int MORE_QUESTION_CONTENT_AUDIO = 14;
    /**
     * 请阅读
     */
    private static final int READ_SECTIONPROMPTAUDIOURL = 20;

    /**
     * 请写作
     */
    private static final int WRITE_SECTIONPROMPTAUDIOURL = 30;

    /**
     * 请口语
     */
    private static final int SPOKEN_SECTIONPROMPTAUDIOURL = 40;
    /**
     * Index of the question group on screen, used with both mPracticeData and viewList. Only the
     * prev and next buttons, goToNextQuestion and the saved-progress restore in initPracticeData
     * change it. The pager listener reads the position but does not write this field.
     */
    private int mCurrentItem;
    private SpeechEvaluatingUtil mSpeechUtil;
    /**
     * Set by every upLoadUpgradeExamMsg call. true means a final submit, after which the result
     * page is shown on success. false means leaving with progress saved, after which the activity
     * finishes on success. The upload-failure retry reuses this value.
     */
    private boolean mIsSubmit;
    private SweetAlertDialog exitDialog;
    /**
     * Progress dialog shown once a recording countdown ends. onResult and onError dismiss it and
     * null it, so the next recording can create a new one.
     */
    private SweetAlertDialog waitingDialog;
    /*
    * 提交成绩时使用的开始时间
    * */
    private String mStartTime;
    /**
     * Four characters built in initView. uploadTestMsg sends all four of them, and
     * upLoadUpgradeExamMsg sends the first two as the exam level.
     */
    private String levelId;
    private BookPractiveAdapter bookPractiveAdapter;
    /**
     * Index of the next sub-question audio in a multi-item listening group. It is reset to 0 when
     * the group content audio finishes, and it is incremented right after each sub-question audio
     * is started.
     */
    private int itemNum = -1;

    /**
     * Countdown for the listening answer window. It, spokenWaitSub and recordSub are all cancelled
     * whenever a page is shown and again in onDestroyView.
     */
    private Subscription waitSub;
    private Subscription recordSub;
    private Subscription spokenWaitSub;
    /**
     * Reset on every onResume. uploadTestMsg turns the time elapsed since then into whole minutes.
     */
    private long startPracticeTime;
    private String paperId;
    private PassageReviewModule passageReviewModule;
    /**
     * Latest text of the write21 essay box. Non-empty text makes upLoadUpgradeExamMsg take the
     * essay review path instead of building the answers JSON directly.
     */
    private String writeTest;
    private String writePassageId;
    /**
     * Key-value fragment for the essay item, built from the review reply. upMsg inserts it in
     * place of the write21 entry.
     */
    private String reviewinfo;
    /**
     * Category code sent with the review request. It is set to "yilun" when the write21 page is
     * built and is then changed by the category radio group.
     */
    private String mCatory;
    private String writeIdentifier;
    /**
     * Blocks a second review request while one is pending. Both review callbacks clear it.
     */
    private boolean isPassageReview;
    private String testId;
    /**
     * Value loaded into the timer's time field. It comes from the resId prefix, or from the saved
     * finishedTime when a paper is resumed.
     */
    private int testTime;
    /**
     * Optional redo id from the arguments. getData sends it in place of "0" when it is present.
     */
    private String redoId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The evaluator is obtained here, so it already exists by the time onPause and
        // onDestroyView cancel it.
        mSpeechUtil = SpeechEvaluatingUtil.getSpeechEvaluatingUtil(getActivity());
        // Captured once per view creation and sent as beginTime in every upload, so a retried or
        // repeated upload keeps the same start.
        mStartTime = BLADateUtil.getNowTime();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int layout() {
        return R.layout.fragment_upgrade_test;
    }

    @Override
    protected void initView(View v) {
        Bundle arguments = getArguments();
        // With no arguments nothing is loaded, and the screen stays without pages.
        if (arguments != null) {
            testId = arguments.getString("UPGRADENAME");
            resId = arguments.getString("UPGRADID");
            // Starting timer value is 4800 when resId starts with "01" and 7500 for any other
            // prefix. onUpgradeResourceSuccess may replace it with a saved remaining time.
            if (resId.startsWith("01")){
                testTime = 4800;
            }else {
                testTime = 7500;
            }
            redoId = arguments.getString("UPGRADE_REDO_ID");
            tvTitle.setText(testId);
            Log.e("升级考试:",testId +"=="+resId);
            // levelId keeps the first three characters of resId and appends "3", so "0121" becomes
            // "0123". resId must therefore have at least three characters.
            levelId = resId.substring(0, 3) + "3";
            Log.e("levelId", levelId);
            submit.setText("提交考试");
            // The paper is requested only once. A rebuilt view whose module is already set does
            // not request it again.
            if (upgradeResourceModule == null) {
                getData();
            }
        }
    }

    /**
     * Requests the paper for levelId through UpgradeResourceModule, which reports back through
     * onUpgradeResourceSuccess or onUpgradeResourceFailure. A redo id is passed when present,
     * otherwise "0". With no logged-in user nothing is requested and no callback comes. The
     * failure dialog's retry button calls this method again.
     */
    private void getData() {
        BlpAppUser user = BLAApplication.getUser_2();
        if (user != null) {
            upgradeResourceModule = new UpgradeResourceModule(BLAUpgradeFragment.this, this);
            if (!TextUtils.isEmpty(redoId)){
                upgradeResourceModule.getupGradeResource(user.getId(), user.getToken(), levelId, redoId);
            }else {
                upgradeResourceModule.getupGradeResource(user.getId(), user.getToken(), levelId, "0");
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Handler and runnable for the timeout poll. The runnable reposts itself every 100 ms until
     * the timer's time is at most 1, then submits with isSubmit true and stops reposting.
     */
    Handler handlerListenning;
    Runnable runnableListenning;
    @Override
    public void onResume() {
        // Resets the start of the elapsed-minutes count on every return to the screen.
        startPracticeTime = System.currentTimeMillis();
        // Before the paper has loaded there is nothing to time or play; initPracticeData starts
        // both itself once the data arrives.
        if (mPracticeData != null) {
            upgradeTimeTimer.startTimer();
            // Re-applies the current page's state, which restarts its audio after onPause stopped
            // the player and cancelled speech.
            changePreAndNextBtnStatue(mCurrentItem);
        }
        if(mPracticeData != null){
            if (handlerListenning == null)
                handlerListenning = new Handler();
            // The runnable is created once and then reused by both this method and
            // initPracticeData.
            if (runnableListenning == null) {
                runnableListenning = new Runnable() {
                    @Override
                    public void run() {
                        // While the timer view is not available the poll keeps waiting instead of
                        // reading its time.
                        if(upgradeTimeTimer == null){
                            handlerListenning.postDelayed(runnableListenning, 100);
                            return;
                        }
                        // A time of 1 or less counts as expired. Submitting here is a final
                        // submit, the same as pressing submit and confirming.
                        if (upgradeTimeTimer.time <= 1) {
                            upLoadUpgradeExamMsg( true);
                        } else {
                            handlerListenning.postDelayed(runnableListenning, 100);
                        }
                    }
                };
            }
            handlerListenning.postDelayed(runnableListenning, 100);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops playback, hides the result-wait dialog, cancels speech evaluation and pauses the
        // timer, so nothing runs while the screen is hidden. onResume restarts the timer and
        // replays the page's audio.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        mSpeechUtil.cancel();
        upgradeTimeTimer.stopTimer();
        // Closes any exit or submit dialog so that it does not remain open after the pause.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismissWithAnimation();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Releases the shared player and nulls it so a later instance creates a new one. It then
        // tears down the evaluator, all three countdowns and the timeout poll before unbinding
        // views, so no pending callback reaches views that are unbound.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mSpeechUtil.cancel();
        mSpeechUtil.destory();
        cancelSun(waitSub);
        cancelSun(spokenWaitSub);
        cancelSun(recordSub);
        if(handlerListenning != null && runnableListenning != null){
            handlerListenning.removeCallbacks(runnableListenning);
            handlerListenning = null;
            runnableListenning = null;
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onUpgradeResourceFailure() {
        // Posted to the UI thread before building the dialog. Retry calls getData again, and exit
        // finishes the activity.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, Thread.currentThread().getName());
                SweetAlertDialog refreshDialog = new SweetAlertDialog(getContext())
                        .setTitleText("网路似乎开小差了，请重试！")
                        .setCancelText("退出")
                        .setConfirmText("重试")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                getActivity().finish();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                getData();
                            }
                        });
                // Not cancelable, so the user must choose retry or exit.
                refreshDialog.setCancelable(false);
                refreshDialog.show();
            }
        });
    }

    @Override
    public void onUpgradeResourceSuccess(MockExamPaper mockExamPaper) {
        // A reply with data goes to the exam pages. A reply without data leads to the result
        // already held in its dataList.
        TestModuleData data = mockExamPaper.getData();
        if (data != null) {
            String answerList = data.getAnswerList();
            ArrayList<TestModuleDataBean> questions = (ArrayList<TestModuleDataBean>) data.getQuestions();
            // answerList is a JSON object keyed by item identifier, written by an earlier save.
            // Each entry restores that item's answer into historyChoice and marks its group
            // historyEnd, so initPracticeData resumes after the group.
            if(!TextUtils.isEmpty(answerList)){
                String finishedTime = data.getFinishedTime();
                // finishedTime is the remaining timer value times 1000 from an earlier save, so
                // "3600000" restores 3600. Empty or "0" keeps the default set in initView.
                if(!TextUtils.isEmpty(finishedTime) && !finishedTime.equals("0")){
                    testTime = Integer.valueOf(finishedTime)/1000;
                }
                Log.e("FINISHTIME", "finishedTime:" + finishedTime);
                for (int i = 0; i < questions.size(); i++) {
                    TestModuleDataBean testModuleDataBean1 = questions.get(i);
                    List<TestModuleQuestionItemBean> questionItems1 = testModuleDataBean1.getQuestionItems();
                    for (int j = 0; j < questionItems1.size(); j++) {
                        TestModuleQuestionItemBean testModuleQuestionItemBean1 = questionItems1.get(j);
                        String identifier = testModuleQuestionItemBean1.getIdentifier();
                        JSONObject jsonObject;
                        try {
                            // The JSON is parsed again for each item. An identifier missing from
                            // answerList throws JSONException, which only skips that item.
                            jsonObject = new JSONObject(answerList);
                            JSONObject jsonObject1 = jsonObject.getJSONObject(identifier);
                            // Oral entries are packed as score, then SPIT, then scoreDetail, the
                            // same form onResult writes. Score "80" with detail "d" becomes "80" +
                            // SPIT + "d".
                            if(jsonObject1.optString("type").equals("oral")){
                                String scoreDetail = jsonObject1.optString("scoreDetail");
                                String score = jsonObject1.optString("score");
                                // "/" is the placeholder the upload writes for unanswered items,
                                // so it is treated like empty and not restored.
                                if(!scoreDetail.equals("/") && !TextUtils.isEmpty(scoreDetail)){
                                    testModuleQuestionItemBean1.setHistoryChoice(score + "0x1122"+ scoreDetail);
                                    testModuleDataBean1.setHistoryEnd(true);
                                }
                            }else {
                                String s = jsonObject1.optString("answer");
                                if(!s.equals("/") && !TextUtils.isEmpty(s)){
                                    testModuleQuestionItemBean1.setHistoryChoice(s);
                                    testModuleDataBean1.setHistoryEnd(true);
                                }
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }
                }
            }
            // The list is stored before the pages are built, because changePreAndNextBtnStatue,
            // called inside initPracticeData, reads mPracticeData.
            mPracticeData = questions;
            try {
                // Any exception while building pages is caught and printed here rather than passed
                // to the caller.
                initPracticeData(mPracticeData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without question data, the first dataList entry is handed to
            // BLAUpgradeResultFragment together with the name and id, under the same keys used
            // after a final submit.
            PracticeResultBean.DataBean dataBean = mockExamPaper.getDataList().get(0);
            BLAUpgradeResultFragment blaPracticeResultFragment = new BLAUpgradeResultFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("RESULT", dataBean);
            bundle.putString("UPGRADENAME", testId);
            bundle.putString("UPGRADID", resId);
            blaPracticeResultFragment.setArguments(bundle);
            showFragmentWithAnim(R.id.upgrade_practive_result, blaPracticeResultFragment, true);
        }
    }

    /**
     * Separator between score and detail inside an oral item's historyChoice. upMsg and
     * upLoadUpgradeExamMsg split on it.
     */
    private static final String SPIT = "0x1122";
    /**
     * Builds one page per question group in paper order and attaches answer listeners that write
     * straight into the item beans, so page edits are what the upload reads. It then sets
     * progress, loads testTime into the timer, attaches the pager at the resume index and starts
     * the timeout poll.
     */
    private void initPracticeData(ArrayList<TestModuleDataBean> practiceData) {
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        viewList = new ArrayList<>();
        for (int j = 0; j < practiceData.size(); j++) {
            TestModuleDataBean testModuleDataBean = practiceData.get(j);
            // Overwritten for each group, so the paperId kept is the last group's.
            paperId = testModuleDataBean.getPaperId();
            boolean historyEnd = testModuleDataBean.getHistoryEnd();
            // Resume point: each group marked historyEnd moves mCurrentItem just past it, capped
            // at the last index. With groups 0 and 2 answered out of 5, it ends at 3; with the
            // last group answered, it stays on the last group.
            if(historyEnd){

                if(j < practiceData.size() - 1){
                    mCurrentItem = j + 1;
                }else {
                    mCurrentItem = j;
                }
            }
            String questionType = testModuleDataBean.getQuestionType();
            // The type string picks the layout. listen3, and say groups whose id does not end in
            // _A01 to _A03, add no page.
            switch (questionType) {
                case "listen1":
                case "listen2":
                    View listenView1 = mInflater.inflate(R.layout.practice_listen_sigle_question, null);
                    TextView listenTitle = (TextView) listenView1.findViewById(R.id.practice_listen_title);
                    TextView listenTitlePrompt = (TextView) listenView1.findViewById(R.id.practice_listen_grou_prompting);
                    LinearLayout listenQuestionsContanier = (LinearLayout) listenView1.findViewById(R.id.practice_listen_questions_contanier);
                    String listenTestPartText = testModuleDataBean.getTestPartText();
                    String listenSectionPrompt = testModuleDataBean.getSectionPrompt();
                    List<TestModuleQuestionItemBean> listenQuestionItems = testModuleDataBean.getQuestionItems();
                    // Each listening item needs at least four choices. The first four become radio
                    // buttons, each labelled with its code, a separator and its text.
                    for (int i = 0; i < listenQuestionItems.size(); i++) {
                        TestModuleQuestionItemBean testModuleQuestionItemBean = listenQuestionItems.get(i);
                        View listenItem1 = mInflater.inflate(R.layout.practice_item_listening_question, null);
                        TextView practiceListenItemIndex = (TextView) listenItem1.findViewById(R.id.practice_textview_question_index);
                        RadioGroup practiceListenItemChoiceGroup = (RadioGroup) listenItem1.findViewById(R.id.practice_radiogroup_listening);
                        RadioButton rbQuestion1 = (RadioButton) practiceListenItemChoiceGroup.findViewById(R.id.rbQuestion1);
                        RadioButton rbQuestion2 = (RadioButton) practiceListenItemChoiceGroup.findViewById(R.id.rbQuestion2);
                        RadioButton rbQuestion3 = (RadioButton) practiceListenItemChoiceGroup.findViewById(R.id.rbQuestion3);
                        RadioButton rbQuestion4 = (RadioButton) practiceListenItemChoiceGroup.findViewById(R.id.rbQuestion4);
                        practiceListenItemIndex.setText(testModuleQuestionItemBean.getNum() + "、" + testModuleQuestionItemBean.getItemPrompt());
                        ArrayList<TestModuleQuestionChoiceBean> choiceList = (ArrayList<TestModuleQuestionChoiceBean>) testModuleQuestionItemBean.getChoice();
                        rbQuestion1.setText(choiceList.get(0).getCode() + "、" + choiceList.get(0).getText());
                        rbQuestion2.setText(choiceList.get(1).getCode() + "、" + choiceList.get(1).getText());
                        rbQuestion3.setText(choiceList.get(2).getCode() + "、" + choiceList.get(2).getText());
                        rbQuestion4.setText(choiceList.get(3).getCode() + "、" + choiceList.get(3).getText());
                        listenQuestionsContanier.addView(listenItem1);
                        // Saves the first character of the checked label, which is the choice
                        // code, so a label starting with "B" stores "B". The listener is attached
                        // before the restore below, so restoring also writes the same letter back.
                        practiceListenItemChoiceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(final RadioGroup group, @IdRes int checkedId) {
                                int checkedRadioButtonId = group.getCheckedRadioButtonId();
                                RadioButton checkButton = (RadioButton) group.findViewById(checkedRadioButtonId);
                                String myAnwser = checkButton.getText().toString().substring(0, 1);
                                Log.e("RadioButton", myAnwser);
                                testModuleQuestionItemBean.setHistoryChoice(myAnwser);
                            }
                        });
                        // A saved letter is restored by checking the matching button. Any value
                        // other than A to D leaves the group unchecked.
                        String historyChoice = testModuleQuestionItemBean.getHistoryChoice();
                        if (!TextUtils.isEmpty(historyChoice)){
                            switch (historyChoice){
                                case "A":
                                    practiceListenItemChoiceGroup.check(R.id.rbQuestion1);
                                    break;
                                case "B":
                                    practiceListenItemChoiceGroup.check(R.id.rbQuestion2);
                                    break;
                                case "C":
                                    practiceListenItemChoiceGroup.check(R.id.rbQuestion3);
                                    break;
                                case "D":
                                    practiceListenItemChoiceGroup.check(R.id.rbQuestion4);
                                    break;
                            }
                        }
                    }
                    // An empty section prompt hides the title view.
                    if (TextUtils.isEmpty(listenSectionPrompt)) {
                        listenTitle.setVisibility(View.GONE);
                    }
                    listenTitle.setText(listenTestPartText);
                    listenTitlePrompt.setText(listenSectionPrompt);
                    viewList.add(listenView1);
                    break;
                case "read1":
                case "read2":
                    View readView1 = mInflater.inflate(R.layout.practice_item_reading_questions, null);
                    TextView readTitle = (TextView) readView1.findViewById(R.id.practice_read_title);
                    TextView readTitlePrompt = (TextView) readView1.findViewById(R.id.practice_read_group_prompting);
                    TextView readItemPrompt = (TextView) readView1.findViewById(R.id.practice_read_item_prompting);
                    LinearLayout readQuestionsContanier = (LinearLayout) readView1.findViewById(R.id.practice_read_questions_contanier);
                    String readTestPartText = testModuleDataBean.getTestPartText();
                    String readSectionPrompt = testModuleDataBean.getSectionPrompt();
                    // Full-width spaces indent the passage. Raw newlines are dropped and %br%
                    // markers become HTML breaks followed by a new indent, because the text is
                    // rendered through Html.fromHtml.
                    String readPrompt = "　　" + testModuleDataBean.getPrompt();
                    readPrompt = readPrompt.replace("\n", "").replace("%br%", "<br/>　　");
                    List<TestModuleQuestionItemBean> readQuestionItems = testModuleDataBean.getQuestionItems();
                    for (int i = 0; i < readQuestionItems.size(); i++) {
                        TestModuleQuestionItemBean testModuleQuestionItemBean = readQuestionItems.get(i);
                        View readItem = mInflater.inflate(R.layout.practice_item_read_question, null);
                        TextView practiceReadItemIndex = (TextView) readItem.findViewById(R.id.practice_read_textview_question_index);
                        RadioGroup practiceReadItemChoiceGroup = (RadioGroup) readItem.findViewById(R.id.radiogroup_read);
                        RadioButton rbQuestion1 = (RadioButton) practiceReadItemChoiceGroup.findViewById(R.id.rbQuestion1);
                        RadioButton rbQuestion2 = (RadioButton) practiceReadItemChoiceGroup.findViewById(R.id.rbQuestion2);
                        RadioButton rbQuestion3 = (RadioButton) practiceReadItemChoiceGroup.findViewById(R.id.rbQuestion3);
                        RadioButton rbQuestion4 = (RadioButton) practiceReadItemChoiceGroup.findViewById(R.id.rbQuestion4);
                        String questionTitle = testModuleQuestionItemBean.getNum() + "、" + testModuleQuestionItemBean.getItemPrompt();
                        // Newlines are removed before rendering the question title as HTML, so the
                        // title shows as one line.
                        practiceReadItemIndex.setText(Html.fromHtml(questionTitle.replace("\n", "")));
                        ArrayList<TestModuleQuestionChoiceBean> choiceList = (ArrayList<TestModuleQuestionChoiceBean>) testModuleQuestionItemBean.getChoice();
                        rbQuestion1.setText(choiceList.get(0).getCode() + "、" + choiceList.get(0).getText());
                        rbQuestion2.setText(choiceList.get(1).getCode() + "、" + choiceList.get(1).getText());
                        rbQuestion3.setText(choiceList.get(2).getCode() + "、" + choiceList.get(2).getText());
                        rbQuestion4.setText(choiceList.get(3).getCode() + "、" + choiceList.get(3).getText());
                        readQuestionsContanier.addView(readItem);
                        // Same choice-code capture as the listening items; the letter is written
                        // to this reading item's bean.
                        practiceReadItemChoiceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(final RadioGroup group, @IdRes int checkedId) {
                                int checkedRadioButtonId = group.getCheckedRadioButtonId();
                                RadioButton checkButton = (RadioButton) group.findViewById(checkedRadioButtonId);
                                String myAnwser = checkButton.getText().toString().substring(0, 1);
                                Log.e("RadioButton", myAnwser);
                                testModuleQuestionItemBean.setHistoryChoice(myAnwser);
                            }
                        });
                        String historyChoice = testModuleQuestionItemBean.getHistoryChoice();
                        if (!TextUtils.isEmpty(historyChoice)){
                            switch (historyChoice){
                                case "A":
                                    practiceReadItemChoiceGroup.check(R.id.rbQuestion1);
                                    break;
                                case "B":
                                    practiceReadItemChoiceGroup.check(R.id.rbQuestion2);
                                    break;
                                case "C":
                                    practiceReadItemChoiceGroup.check(R.id.rbQuestion3);
                                    break;
                                case "D":
                                    practiceReadItemChoiceGroup.check(R.id.rbQuestion4);
                                    break;
                            }
                        }
                    }
                    if (TextUtils.isEmpty(readSectionPrompt)) {
                        readTitlePrompt.setVisibility(View.GONE);
                    }
                    if (TextUtils.isEmpty(readPrompt)) {
                        readItemPrompt.setVisibility(View.GONE);
                    }
                    readTitle.setText(readTestPartText);
                    readTitlePrompt.setText(readSectionPrompt);
                    readItemPrompt.setText(Html.fromHtml(readPrompt));
                    viewList.add(readView1);
                    break;
                case "write11":
                case "write12":
                    View write1View1 = mInflater.inflate(R.layout.practice_item_choice_write_questions, null);
                    TextView write1Title = (TextView) write1View1.findViewById(R.id.practice_write_title);
                    TextView write1TitlePrompt = (TextView) write1View1.findViewById(R.id.practice_write_group_prompting);
                    TextView write1TItemPrompt = (TextView) write1View1.findViewById(R.id.practice_write_item_prompting);
                    LinearLayout write1QuestionsContanier = (LinearLayout) write1View1.findViewById(R.id.practice_write_questions_contanier);
                    String write1TestPartText = testModuleDataBean.getTestPartText();
                    String write1SectionPrompt = testModuleDataBean.getSectionPrompt();
                    String write1Prompt = testModuleDataBean.getPrompt();
                    // Here %br% becomes a plain newline and indent, because this prompt is set as
                    // plain text rather than HTML.
                    write1Prompt = write1Prompt.replace("%br%","\n　　");
                    List<TestModuleQuestionItemBean> write1QuestionItems = testModuleDataBean.getQuestionItems();
                    for (int i = 0; i < write1QuestionItems.size(); i++) {
                        TestModuleQuestionItemBean testModuleQuestionItemBean = write1QuestionItems.get(i);
                        View write1Item = mInflater.inflate(R.layout.practice_item_write1_question, null);
                        TextView practiceWrite1ItemIndex = (TextView) write1Item.findViewById(R.id.practice_write1_textview_question_index);
                        RadioGroup practiceWrite1ItemChoiceGroup = (RadioGroup) write1Item.findViewById(R.id.radiogroup_write1);
                        RadioButton rbQuestion1 = (RadioButton) practiceWrite1ItemChoiceGroup.findViewById(R.id.rbQuestion1);
                        RadioButton rbQuestion2 = (RadioButton) practiceWrite1ItemChoiceGroup.findViewById(R.id.rbQuestion2);
                        RadioButton rbQuestion3 = (RadioButton) practiceWrite1ItemChoiceGroup.findViewById(R.id.rbQuestion3);
                        RadioButton rbQuestion4 = (RadioButton) practiceWrite1ItemChoiceGroup.findViewById(R.id.rbQuestion4);
                        String questionTitle = testModuleQuestionItemBean.getNum() + "、" + testModuleQuestionItemBean.getItemPrompt();
                        practiceWrite1ItemIndex.setText(Html.fromHtml(questionTitle.replace("\n", "")));
                        ArrayList<TestModuleQuestionChoiceBean> choiceList = (ArrayList<TestModuleQuestionChoiceBean>) testModuleQuestionItemBean.getChoice();
                        rbQuestion1.setText(choiceList.get(0).getCode() + "、" + choiceList.get(0).getText());
                        rbQuestion2.setText(choiceList.get(1).getCode() + "、" + choiceList.get(1).getText());
                        rbQuestion3.setText(choiceList.get(2).getCode() + "、" + choiceList.get(2).getText());
                        rbQuestion4.setText(choiceList.get(3).getCode() + "、" + choiceList.get(3).getText());
                        write1QuestionsContanier.addView(write1Item);
                        // Same choice-code capture as the listening items; the letter is written
                        // to this writing item's bean.
                        practiceWrite1ItemChoiceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(final RadioGroup group, @IdRes int checkedId) {
                                int checkedRadioButtonId = group.getCheckedRadioButtonId();
                                RadioButton checkButton = (RadioButton) group.findViewById(checkedRadioButtonId);
                                String myAnwser = checkButton.getText().toString().substring(0, 1);
                                Log.e("RadioButton", myAnwser);
                                testModuleQuestionItemBean.setHistoryChoice(myAnwser);
                            }
                        });
                        String historyChoice = testModuleQuestionItemBean.getHistoryChoice();
                        if (!TextUtils.isEmpty(historyChoice)){
                            switch (historyChoice){
                                case "A":
                                    practiceWrite1ItemChoiceGroup.check(R.id.rbQuestion1);
                                    break;
                                case "B":
                                    practiceWrite1ItemChoiceGroup.check(R.id.rbQuestion2);
                                    break;
                                case "C":
                                    practiceWrite1ItemChoiceGroup.check(R.id.rbQuestion3);
                                    break;
                                case "D":
                                    practiceWrite1ItemChoiceGroup.check(R.id.rbQuestion4);
                                    break;
                            }
                        }
                    }
                    if (TextUtils.isEmpty(write1SectionPrompt)) {
                        write1TitlePrompt.setVisibility(View.GONE);
                    }
                    if (TextUtils.isEmpty(write1Prompt)) {
                        write1TItemPrompt.setVisibility(View.GONE);
                    }
                    write1Title.setText(write1TestPartText);
                    write1TitlePrompt.setText(write1SectionPrompt);
                    write1TItemPrompt.setText(write1Prompt);
                    viewList.add(write1View1);
                    break;
                case "write13":
                    // Fill-in-the-blank page. Each item's placeholder in the prompt is replaced by
                    // a marker, the prompt is split on the markers, and every character becomes
                    // its own TextView, with an EditText after each piece, inside a WrapLayout.
                    View writeBrankView1 = mInflater.inflate(R.layout.practice_item_write13_questions, null);
                    TextView writeBrankTitle = (TextView) writeBrankView1.findViewById(R.id.practice_write13_title);
                    TextView writeBrankTitlePrompt = (TextView) writeBrankView1.findViewById(R.id.practice_write13_group_prompting);
                    TextView writeBrankItemPrompt = (TextView) writeBrankView1.findViewById(R.id.practice_write13_item_prompting);
                    WrapLayout writeBrankWraplayout = (WrapLayout) writeBrankView1.findViewById(R.id.practice_write13_wraplayout);
                    String writeBrankTestPartText = testModuleDataBean.getTestPartText();
                    String writeBrankSectionPrompt = testModuleDataBean.getSectionPrompt();
                    String writeBrankPrompt = testModuleDataBean.getPrompt();
//                    将%br%替换为换行
                    writeBrankPrompt = writeBrankPrompt.replace("%br%", "\n　　");
                    Log.e(TAG + "writeBrankPrompt:", writeBrankPrompt);
                    ArrayList<TestModuleQuestionItemBean> writeBrankQuestionItems = (ArrayList<TestModuleQuestionItemBean>) testModuleDataBean.getQuestionItems();
                    for (int i = 0; i < writeBrankQuestionItems.size(); i++) {
                        // With one item the prompt gets that item's number as its prefix. With
                        // several, every placeholder is replaced first, and the last pass adds the
                        // first and last numbers as a range, so items 5, 6 and 7 give "5-7".
                        if (writeBrankQuestionItems.size() == 1) {
                            TestModuleQuestionItemBean testModuleQuestionItemBean = writeBrankQuestionItems.get(i);
                            String placeholder = testModuleQuestionItemBean.getPlaceholder();
                            writeBrankPrompt = "　　" + testModuleQuestionItemBean.getNum() + "、" +writeBrankPrompt.replace(placeholder, "textEntry");
                            Log.e(TAG + "writeBrankPrompt:", placeholder);
                        } else  {
                            TestModuleQuestionItemBean testModuleQuestionItemBean = writeBrankQuestionItems.get(i);
                            String placeholder = testModuleQuestionItemBean.getPlaceholder();
                                writeBrankPrompt = writeBrankPrompt.replace(placeholder, "textEntry");
                                if (i == writeBrankQuestionItems.size() - 1){
                                    writeBrankPrompt = "　　"+writeBrankQuestionItems.get(0).getNum() + "-" + writeBrankQuestionItems.get(i).getNum()+"、"+writeBrankPrompt;
                                }
                            Log.e(TAG + "writeBrankPrompt:", placeholder);
                        }
                    }
                    // Prompts of 40 characters or fewer are padded with full-width spaces to
                    // exactly 40, e.g. 32 characters get 8. The split keeps a trailing empty
                    // piece, so a prompt that ends in a marker still yields markers + 1 pieces.
                    if (writeBrankPrompt.length() <= 40) {
                        int addLength = 40 - writeBrankPrompt.length();
                        for (int i1 = 0; i1 < addLength; i1++) {
                            writeBrankPrompt += "　";
                        }
                    }
                    Log.e("00sssss0", String.valueOf(writeBrankPrompt.length()));
                    // 按填空位置拆分：文字逐字显示，每段后面放一个输入框
                    final String[] entries = writeBrankPrompt.split("textEntry", -1);
                    Log.e(TAG + "writeBrankPrompt:", "entries.length" + String.valueOf(entries.length));
                    // Piece i1 is followed by the box for item i1, so the placeholders must appear
                    // in the prompt in the same order as the items.
                    for (int i1 = 0; i1 < entries.length; i1++) {
                        String entry = entries[i1];
                        Log.e(TAG + "writeBrankPrompt:", entry + "==" + entry.length());
                        // One TextView per character lets the wrap layout break lines anywhere
                        // between the text and the boxes.
                        for (int k = 0; k < entry.length(); k++) {
                            TextView textView = new TextView(getContext());
                            textView.setText(entry.substring(k, k + 1));
                            textView.setTextSize(16);
                            Log.e(TAG + "writeBrankPrompt:", "entry" + entry.substring(k, k + 1));
                            writeBrankWraplayout.addView(textView);
                        }
                        EditText editText = new EditText(getContext());
                        editText.setTextSize(16);
                        // Each blank accepts at most two characters.
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                        // Copied into a final local so the watcher knows which item its box
                        // belongs to.
                        final int finalI1 = i1;
                        editText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                Log.e("EditText", "beforeTextChanged：" + s.toString());
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                Log.e("EditText", "onTextChanged：" + s.toString());

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Every edit replaces the item's answer with the box's whole text.
                                writeBrankQuestionItems.get(finalI1).setHistoryChoice(s.toString());
                                Log.e("EditText", "afterTextChanged：" + s.toString());
                            }
                        });
                        // Only boxes before the last piece restore saved text; the box after the
                        // last piece is the extra one removed below.
                        if (finalI1 < (entries.length - 1)){
                            String historyChoice = writeBrankQuestionItems.get(finalI1).getHistoryChoice();
                            if (!TextUtils.isEmpty(historyChoice)){
                                editText.setText(historyChoice);
                            }
                        }
                        writeBrankWraplayout.addView(editText);
                    }
                    int childCount = writeBrankWraplayout.getChildCount();
                    Log.e(TAG + "writeBrankPrompt:", "getChildCount" + String.valueOf(childCount));
                    // 去掉末尾多余的输入框
                    writeBrankWraplayout.removeView(writeBrankWraplayout.getChildAt(childCount - 1));
                    writeBrankWraplayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    if (TextUtils.isEmpty(writeBrankSectionPrompt)) {
                        writeBrankTitlePrompt.setVisibility(View.GONE);
                    }
                    // The prompt is already shown character by character in the wrap layout, so
                    // the separate prompt view is hidden.
                    writeBrankItemPrompt.setVisibility(View.GONE);
                    writeBrankTitle.setText(writeBrankTestPartText);
                    writeBrankTitlePrompt.setText(writeBrankSectionPrompt);
                    viewList.add(writeBrankView1);
                    break;
                case "write21":
                    // Essay page. Its id and its first item's identifier are kept in fields
                    // because the review request and the review reply JSON use them after this
                    // page is built.
                    writePassageId = testModuleDataBean.getId();
                    writeIdentifier = testModuleDataBean.getQuestionItems().get(0).getIdentifier();
                    final View writePassageView1 = mInflater.inflate(R.layout.practice_item_passage_questions, null);
                    TextView practicePassageTitle = (TextView) writePassageView1.findViewById(R.id.practice_passage_item_title);
                    TextView practicePassageSectionPrompt = (TextView) writePassageView1.findViewById(R.id.practice_passage_item_prompt);
                    final RadioGroup practiceCategroy = (RadioGroup) writePassageView1.findViewById(R.id.practice_passage_category);
                    RadioButton choicesButtton1 = (RadioButton) writePassageView1.findViewById(R.id.one);
                    RadioButton choicesButtton2 = (RadioButton) writePassageView1.findViewById(R.id.two);
                    RadioButton choicesButtton3 = (RadioButton) writePassageView1.findViewById(R.id.three);
                    RadioButton choicesButtton4 = (RadioButton) writePassageView1.findViewById(R.id.four);
                    // Starts as "yilun", so a category exists even if no button is pressed.
                    mCatory = "yilun";
                    choicesButtton1.setText("议论文");
                    if (choicesButtton1.isChecked()) {
                        mCatory = "yilun";
                    }
                    choicesButtton2.setText("记叙文");
                    choicesButtton3.setText("说明文");
                    choicesButtton4.setText("散文");
                    TextView practicePassagePrompt = (TextView) writePassageView1.findViewById(R.id.practice_passage_content);
                    final ImageView practicePassageImg = (ImageView) writePassageView1.findViewById(R.id.practice_passage_content_img);
                    final EditText practicePassageEdit = (EditText) writePassageView1.findViewById(R.id.practice_edit_passage);
                    String passageTestPartText = testModuleDataBean.getTestPartText();
                    String passageSectionPrompt = testModuleDataBean.getSectionPrompt();
                    String passagePrompt = testModuleDataBean.getPrompt();
                    passagePrompt = passagePrompt.replace("%br%","\n　　");
                    String imageUrl = testModuleDataBean.getImageUrl();
                    practicePassageTitle.setText(passageTestPartText);
                    practicePassageSectionPrompt.setText(passageSectionPrompt);
                    practicePassagePrompt.setText(passagePrompt);

                    // Maps the checked button's label to the category code sent for review, and
                    // turns editing back on in case the focus listener had turned it off.
                    practiceCategroy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(final RadioGroup group, @IdRes int checkedId) {
                            int checkedRadioButtonId = group.getCheckedRadioButtonId();
                            RadioButton checkButton = (RadioButton) group.findViewById(checkedRadioButtonId);
                            String text = checkButton.getText().toString();
                            practicePassageEdit.setFocusable(true);
                            practicePassageEdit.setFocusableInTouchMode(true);
                            practicePassageEdit.setLongClickable(true);
                            switch (text) {
                                case "议论文":
                                    mCatory = "yilun";
                                    break;
                                case "记叙文":
                                    mCatory = "jixu";
                                    break;
                                case "说明文":
                                    mCatory = "shuoming";
                                    break;
                                case "散文":
                                    mCatory = "sanwen";
                                    break;
                            }
                            Log.e("RadioButton", mCatory);
                        }
                    });
                    // On focus, editing is switched off with a toast when mCatory is empty, and
                    // kept on otherwise.
                    practicePassageEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                Log.e("onFocusChange", String.valueOf(hasFocus));
                                if (TextUtils.isEmpty(mCatory)) {
                                    practicePassageEdit.setFocusable(false);
                                    practicePassageEdit.setFocusableInTouchMode(false);
                                    practicePassageEdit.setLongClickable(false);
                                    Toast.makeText(getContext(), "请选择作文类型", Toast.LENGTH_SHORT).show();
                                }else {
                                    practicePassageEdit.setFocusable(true);
                                    practicePassageEdit.setFocusableInTouchMode(true);
                                    practicePassageEdit.setLongClickable(true);
                                }
                            }
                        }
                    });

                    practicePassageEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Every edit replaces writeTest, so the essay sent for review is the
                            // box's current text.
                            writeTest = s.toString();
                        }
                    });
                    // Setting saved text fires the watcher above, so a restored essay also fills
                    // writeTest and routes the next upload through review.
                    String historyChoice = testModuleDataBean.getQuestionItems().get(0).getHistoryChoice();
                    if (!TextUtils.isEmpty(historyChoice)){
                        practicePassageEdit.setText(historyChoice);
                    }

                    if (!TextUtils.isEmpty(imageUrl)) {
                        if (!TextUtils.isEmpty(imageUrl)) {
                            practicePassageImg.setVisibility(View.VISIBLE);
                            // Glide loads the image into the view, showing a thumbnail at 0.1 of
                            // its size first.
                            Glide.with(this)
                                    .load(imageUrl)
                                    .thumbnail(0.1f)
                                    .into(practicePassageImg);
                        }
                    }
                    viewList.add(writePassageView1);
                    break;

                case "say":
                    String sayId = testModuleDataBean.getId();
                    // The last four characters of the group id choose the spoken layout, and only
                    // _A01, _A02 and _A03 get a page. The id must have at least four characters.
                    String substring = sayId.substring(sayId.length() - 4, sayId.length());
                    switch (substring) {
                        case "_A01":
                        case "_A02":
                        case "_A03":
                            View spokenView1 = mInflater.inflate(R.layout.practice_item_spoken_questions, null);
                            TextView practiceSpokenTitle = (TextView) spokenView1.findViewById(R.id.practice_spoken_title);
                            TextView practiceSpokenSectionPrompt = (TextView) spokenView1.findViewById(R.id.practice_spoken_group_prompting);
                            TextView practiceSpokenItemPrompt = (TextView) spokenView1.findViewById(R.id.practice_spoken_item_prompting);
                            ImageView practiceSpokenImage = (ImageView) spokenView1.findViewById(R.id.practice_spoken_content_img);
                            String spokenTestPartText = testModuleDataBean.getTestPartText();
                            String spokenSectionPrompt = testModuleDataBean.getSectionPrompt();
                            String spokenPrompt = "　　"+ testModuleDataBean.getPrompt();
                            spokenPrompt = spokenPrompt.replace("%br%","\n　　");
                            String spokenImageUrl = testModuleDataBean.getImageUrl();
                            practiceSpokenTitle.setText(spokenTestPartText);
                            practiceSpokenSectionPrompt.setText(spokenSectionPrompt);
                            practiceSpokenItemPrompt.setText(spokenPrompt);
                            if (!TextUtils.isEmpty(spokenImageUrl)) {
                                if (!TextUtils.isEmpty(spokenImageUrl)) {
                                    practiceSpokenImage.setVisibility(View.VISIBLE);
                                    Glide.with(this)
                                            .load(spokenImageUrl)
                                            .thumbnail(0.1f)
                                            .into(practiceSpokenImage);
                                }
                            }
                            viewList.add(spokenView1);
                            break;
                    }
                    break;
                case "listen3":
                    break;
            }
        }
        // Applies the resume page's state and starts its audio. The pager is then moved to the
        // same index once the adapter is set.
        changePreAndNextBtnStatue(mCurrentItem);
        upgradePb.setMax(practiceData.size());
        // Progress is 1-based, so resume index 3 shows as 4.
        upgradePb.setProgress(mCurrentItem + 1);
        upgradeQuestionPb.setText((mCurrentItem + 1) + "/" + practiceData.size());
        // The timer starts from testTime, which is either the prefix default or the restored
        // remaining value.
        upgradeTimeTimer.time = testTime;
        upgradeTimeTimer.startTimer();
        bookPractiveAdapter = new BookPractiveAdapter(viewList, getActivity());
        upgradeBookpractiveViewPager.setAdapter(bookPractiveAdapter);
        upgradeBookpractiveViewPager.setCurrentItem(mCurrentItem);
        // onPageSelected re-applies the button state and audio for the new page. setCurrentItem
        // fires it when the page changes, so button clicks and goToNextQuestion reach
        // changePreAndNextBtnStatue through this listener.
        upgradeBookpractiveViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.e("addOnPageChangeListener", "onPageSelected" + position);
                changePreAndNextBtnStatue(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Starts the same 100 ms timeout poll that onResume uses, creating the handler and
        // runnable if onResume has not.
        if (upgradeTimeTimer != null) {
            if (handlerListenning == null) {
                handlerListenning = new Handler();
            }
            if (runnableListenning == null) {
                runnableListenning = new Runnable() {
                    @Override
                    public void run() {
                        if(upgradeTimeTimer == null){
                            handlerListenning.postDelayed(runnableListenning, 100);
                            return;
                        }
                        if (upgradeTimeTimer.time <= 1) {
                            upLoadUpgradeExamMsg( true);
                        } else {
                            handlerListenning.postDelayed(runnableListenning, 100);
                        }
                    }
                };
            }
            handlerListenning.postDelayed(runnableListenning, 100);
        }

    }

    /**
     * Runs for every page shown. It stops playback and all countdowns left from the previous page,
     * updates progress, then picks the intro audio and button state by comparing this group's type
     * with the previous group's type.
     */
    private void changePreAndNextBtnStatue(int position) {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        cancelSun(spokenWaitSub);
        cancelSun(waitSub);
        cancelSun(recordSub);
        upgradePb.setProgress(position + 1);
        // Shows the 1-based position, so index 2 of 10 reads 3/10.
        upgradeQuestionPb.setText((position + 1) + "/" + mPracticeData.size());
        TestModuleDataBean testModuleDataBean = mPracticeData.get(position);
        String questionType = testModuleDataBean.getQuestionType();
        String preQuestionType = "";
        // For the first page preQuestionType stays empty, which counts as a section change below.
        if (position != 0) {
            int prePosition = (position - 1);
            TestModuleDataBean preTestModuleDataBean = mPracticeData.get(prePosition);
            preQuestionType = preTestModuleDataBean.getQuestionType();
        }
        // Spoken pages lock both buttons and play the section prompt. The chain then runs
        // preparation, recording and scoring, and goToNextQuestion moves on.
        if (questionType.equals("say")) {
            playMusicAudio(testModuleDataBean.getSectionPromptAudioUrl(), SPOKEN_SECTIONPROMPTAUDIOURL);
            preQuestion.setClickable(false);
            nextQuestion.setClickable(false);
            preQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_gray_cecece));
            nextQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_gray_cecece));
        } else if (questionType.contains("listen")) {
            preQuestion.setClickable(false);
            nextQuestion.setClickable(false);
            preQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_gray_cecece));
            nextQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_gray_cecece));
            if (TextUtils.isEmpty(preQuestionType)) {
                playMusicAudio(mPracticeData.get(position).getSectionPromptAudioUrl(), LISTEN_SECTIONPROMPTAUDIOURL);
            } else {
                if (!preQuestionType.equals(questionType)) {
                    playMusicAudio(mPracticeData.get(position).getSectionPromptAudioUrl(), LISTEN_SECTIONPROMPTAUDIOURL);
                } else {
                    if (testModuleDataBean.getItemCount() > 1) {
                        playMusicAudio(testModuleDataBean.getAudioUrl(), MORE_QUESTION_CONTENT_AUDIO);
                    }else {
                        TestModuleQuestionItemBean testModuleQuestionItemBean = testModuleDataBean.getQuestionItems().get(0);
                        playMusicAudio(testModuleQuestionItemBean.getNumUrl(), SINGLE_QUESTION_NUM_AUDIO);
                    }
                }
            }
        } else if (preQuestionType.contains("listen") && questionType.contains("read")) {
            playMusicAudio(mPracticeData.get(position).getSectionPromptAudioUrl(), READ_SECTIONPROMPTAUDIOURL);
            preQuestion.setClickable(false);
            nextQuestion.setClickable(true);
            preQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_gray_cecece));
            nextQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
        } else if (preQuestionType.contains("read") && questionType.contains("write")) {
            playMusicAudio(mPracticeData.get(position).getSectionPromptAudioUrl(), WRITE_SECTIONPROMPTAUDIOURL);
            preQuestion.setClickable(true);
            nextQuestion.setClickable(true);
            preQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
            nextQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
        } else {
            if (!preQuestionType.equals(questionType)) {
                if (questionType.contains("read")) {
                    playMusicAudio(mPracticeData.get(position).getSectionPromptAudioUrl(), READ_SECTIONPROMPTAUDIOURL);
                } else {
                    playMusicAudio(mPracticeData.get(position).getSectionPromptAudioUrl(), WRITE_SECTIONPROMPTAUDIOURL);
                }
            }
            preQuestion.setClickable(true);
            nextQuestion.setClickable(true);
            preQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
            nextQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
        }
    }

    /**
     * Sorts beans by exact type into a nested list ordered listen, read, write, say, each holding
     * its sub-type lists, so listen has listen1, listen2 and listen3. Types with other suffixes go
     * in no list, and paperId is overwritten with each bean's value.
     */
    private ArrayList<ArrayList<ArrayList<TestModuleDataBean>>> inits(ArrayList<TestModuleDataBean> dataList) {
        ArrayList<ArrayList<ArrayList<TestModuleDataBean>>> data = new ArrayList<>();
        ArrayList<ArrayList<TestModuleDataBean>> listenData = new ArrayList<>();
        ArrayList<ArrayList<TestModuleDataBean>> readData = new ArrayList<>();
        ArrayList<ArrayList<TestModuleDataBean>> spokenData = new ArrayList<>();
        ArrayList<ArrayList<TestModuleDataBean>> writeData = new ArrayList<>();
        ArrayList<TestModuleDataBean> write1Data = new ArrayList<>();
        ArrayList<TestModuleDataBean> write2Data = new ArrayList<>();
        ArrayList<TestModuleDataBean> write3Data = new ArrayList<>();
        ArrayList<TestModuleDataBean> write4Data = new ArrayList<>();
        ArrayList<TestModuleDataBean> read1Data = new ArrayList<>();
        ArrayList<TestModuleDataBean> read2Data = new ArrayList<>();
        ArrayList<TestModuleDataBean> spoken1Data = new ArrayList<>();
        ArrayList<TestModuleDataBean> listen1Data = new ArrayList<>();
        ArrayList<TestModuleDataBean> listen2Data = new ArrayList<>();
        ArrayList<TestModuleDataBean> listen3Data = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            TestModuleDataBean testModuleDataBean = dataList.get(i);
            paperId = testModuleDataBean.getPaperId();
            Log.e("PAPERID", paperId);
            String questionType = testModuleDataBean.getQuestionType();
            // Beans with an empty type are skipped.
            if (!TextUtils.isEmpty(questionType)) {
                if (questionType.contains("listen")) {
                    if (questionType.equals("listen1")) {
                        listen1Data.add(testModuleDataBean);
                    }
                    if (questionType.equals("listen2")) {
                        listen2Data.add(testModuleDataBean);
                    }
                    if (questionType.equals("listen3")) {
                        listen3Data.add(testModuleDataBean);
                    }
                }

                if (questionType.contains("read")) {
                    if (questionType.equals("read1")) {
                        read1Data.add(testModuleDataBean);
                    }
                    if (questionType.equals("read2")) {
                        read2Data.add(testModuleDataBean);
                    }
                }
                // Any type containing "say" joins the single spoken list.
                if (questionType.contains("say")) {
                    spoken1Data.add(testModuleDataBean);
                }
                if (questionType.contains("write")) {
                    if (questionType.equals("write11")) {
                        write1Data.add(testModuleDataBean);
                    }
                    if (questionType.equals("write12")) {
                        write2Data.add(testModuleDataBean);
                    }
                    if (questionType.equals("write13")) {
                        write3Data.add(testModuleDataBean);
                    }
                    if (questionType.equals("write21")) {
                        write4Data.add(testModuleDataBean);
                    }
                }
            }
        }
        listenData.add(listen1Data);
        listenData.add(listen2Data);
        listenData.add(listen3Data);
        spokenData.add(spoken1Data);
        readData.add(read1Data);
        readData.add(read2Data);
        writeData.add(write1Data);
        writeData.add(write2Data);
        writeData.add(write3Data);
        writeData.add(write4Data);
        data.add(listenData);
        data.add(readData);
        data.add(writeData);
        data.add(spokenData);
        Log.e("", data.toString());
        return data;
    }

    /**
     * Prev and next only change the index within its bounds. The page change then reaches
     * changePreAndNextBtnStatue through the pager listener.
     */
    @OnClick({R.id.pre_question, R.id.next_question, R.id.llBack, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_question:
                // The clickability set in changePreAndNextBtnStatue is what blocks these buttons
                // during listening and speaking.
                if (mCurrentItem != 0) {
                    mCurrentItem--;
                    upgradeBookpractiveViewPager.setCurrentItem(mCurrentItem);
                }
                break;
            case R.id.next_question:
                if (mCurrentItem != mPracticeData.size() - 1) {
                    mCurrentItem++;
                    upgradeBookpractiveViewPager.setCurrentItem(mCurrentItem);
                }
                break;
            case R.id.llBack:
                // Back pauses the timer and audio before asking. The dialog's confirm button
                // continues by restarting the timer and replaying the page; its cancel button
                // exits with progress saved, through isSubmit false.
                upgradeTimeTimer.stopTimer();
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                exitDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("退出考试")
                        .setContentText("是否确认退出考试")
                        .setConfirmText("继续考试")
                        .setCancelText("退出考试")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                upLoadUpgradeExamMsg( false);
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                upgradeTimeTimer.startTimer();
                                changePreAndNextBtnStatue(mCurrentItem);
                            }
                        });
                exitDialog.show();
                break;
            case R.id.submit:
                // Submit uses the same dialog pattern, but its cancel button submits with isSubmit
                // true.
                upgradeTimeTimer.stopTimer();
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                exitDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("提交考试")
                        .setContentText("是否确认提交考试")
                        .setConfirmText("继续考试")
                        .setCancelText("提交考试")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                upLoadUpgradeExamMsg( true);
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                upgradeTimeTimer.startTimer();
                                changePreAndNextBtnStatue(mCurrentItem);
                            }
                        });
                exitDialog.show();
                break;
        }
    }

    /**
     * Plays a URL asynchronously and, on completion, passes the event code to
     * dealMediaPlayerErrorOrComplete, which picks the next step. On a spoken page it first resets
     * the recording widgets. An empty URL plays nothing, and then no completion follows.
     */
    private void playMusicAudio(String AudioUrl, final int audioEvent) {
        Log.e("MusicAudio: ", AudioUrl + "mCurrentItem" + mCurrentItem + "audioEvent:　" + audioEvent);
        if (mPracticeData.get(mCurrentItem).getQuestionType().equals("say")) {
            TextView spokenRecord = (TextView) getSpokenView(R.id.spoken_record);
            LinearLayout voliceLimeGroup = (LinearLayout) getSpokenView(R.id.voliceLime_group);
            VoiceLineView voliceLine = (VoiceLineView) getSpokenView(R.id.practice_voicLine);
            voliceLimeGroup.setVisibility(View.GONE);
            spokenRecord.setText("请指令");
            voliceLine.setVisibility(View.INVISIBLE);
        }
        // Recreated here after onDestroyView has released and nulled the shared player.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        if (!TextUtils.isEmpty(AudioUrl)) {
            try {
                // reset clears the previous source so the shared player can be reused. The
                // listeners are replaced on every call, so the latest audioEvent is the one
                // reported.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(AudioUrl);
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        dealMediaPlayerErrorOrComplete(audioEvent);
                    }
                });
                // On error, a toast appears for the IO, timeout, unsupported or malformed extra
                // codes. Listening and spoken pages still advance the chain as if playback had
                // finished. Returning true marks the error as handled, so the completion listener
                // is not also called.
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Log.e("setOnErrorListener", "播放音频失败：" + AudioUrl);
                        switch (extra) {
                            case MediaPlayer.MEDIA_ERROR_IO:
                            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                                Toast.makeText(getContext(), "播放音频失败,请检查网络", Toast.LENGTH_SHORT).show();
                                break;
                        }
                        if (mPracticeData.get(mCurrentItem).getQuestionType().contains("listen") || mPracticeData.get(mCurrentItem).getQuestionType().contains("say")){
                            dealMediaPlayerErrorOrComplete(audioEvent);
                        }
                        return true;
                    }
                });
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Starts once preparation is done, since prepareAsync returns before the
                        // data is ready.
                        if (!mMediaPlayer.isPlaying()) {
                            mMediaPlayer.start();
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step machine for the audio chain, keyed by the event of the clip that just ended. A
     * single-item listening group runs prompt, number, content, then the answer wait. A multi-item
     * group runs prompt, group content, then each sub-question audio with a wait after it. Read
     * and write prompt events end the chain.
     */
    private void dealMediaPlayerErrorOrComplete(int audioEvent) {
        // Stops the player before the next clip is set up on it.
        mMediaPlayer.stop();
        TestModuleDataBean testModuleDataBean = mPracticeData.get(mCurrentItem);
        List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();
        switch (audioEvent) {
            case SINGLE_QUESTION_NUM_AUDIO:
                playMusicAudio(testModuleDataBean.getAudioUrl(), SINGLE_QUESTION_CONTENT_AUDIO);
                break;
            case SINGLE_QUESTION_CONTENT_AUDIO:
                // Starts a 17-step answer countdown; startWait decides what follows it.
                startWait(17);
                break;
            case MORE_QUESTION_AUDIO:
                startWait(17);
                break;
            case LISTEN_SECTIONPROMPTAUDIOURL:

                // Same branch as in changePreAndNextBtnStatue: multi-item groups continue with the
                // group content audio, and single-item groups with the first item's number audio.
                if (testModuleDataBean.getItemCount() > 1) {
                    playMusicAudio(testModuleDataBean.getAudioUrl(), MORE_QUESTION_CONTENT_AUDIO);
                }else {
                    TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(0);
                    playMusicAudio(testModuleQuestionItemBean.getNumUrl(), SINGLE_QUESTION_NUM_AUDIO);
                }
                break;
            case MORE_QUESTION_CONTENT_AUDIO:
                // itemNum starts at 0 for the first sub-question and is 1 afterwards, which tells
                // startWait which sub-question audio to play next.
                itemNum = 0;
                playMusicAudio(questionItems.get(itemNum).getAudioUrl(),MORE_QUESTION_AUDIO);
                itemNum++;
                break;
            case SPOKEN_SECTIONPROMPTAUDIOURL:
                // The first item's waitTime is the length of the preparation countdown.
                startSpokenWait(testModuleDataBean.getQuestionItems().get(0).getWaitTime());
                break;
        }
    }

    /**
     * Counts down the preparation time, updating the status text and the current and total time on
     * each tick; completion starts recording. Page changes and onDestroyView cancel it.
     */
    private void startSpokenWait(int spokenWaitTime) {
        spokenWaitSub = RxCountDown.countdown(spokenWaitTime)
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        cancelSun(spokenWaitSub);
                        // Cleared so a later cancelSun call has nothing left to unsubscribe.
                        spokenWaitSub = null;
                        startRecord();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Each tick looks up the widgets again on the current page rather than
                        // holding them.
                        TestModuleQuestionItemBean testModuleQuestionItemBean = mPracticeData.get(mCurrentItem).getQuestionItems().get(0);
                        TextView spokenRecord = (TextView) getSpokenView(R.id.spoken_record);
                        LinearLayout voliceLimeGroup = (LinearLayout) getSpokenView(R.id.voliceLime_group);
                        VoiceLineView voliceLine = (VoiceLineView) getSpokenView(R.id.practice_voicLine);
                        TextView spokenRecordTime = (TextView) getSpokenView(R.id.now_record_time);
                        TextView spokenRecordTotalTime = (TextView) getSpokenView(R.id.total_record_time);
                        voliceLimeGroup.setVisibility(View.VISIBLE);
                        spokenRecord.setText("请准备");
                        voliceLine.setVisibility(View.INVISIBLE);
                        spokenRecordTime.setText(TimeUtil.getTime(integer));
                        spokenRecordTotalTime.setText("/" + TimeUtil.getTime(testModuleQuestionItemBean.getWaitTime()));

                    }
                });
    }

    /**
     * The group id's last four characters choose the evaluation category, with read_chapter for
     * any other suffix. Evaluation starts before the countdown. When the recordTime countdown
     * completes, evaluation stops and a non-cancelable progress dialog waits for onResult or
     * onError.
     */
    private void startRecord() {
        TestModuleDataBean testModuleDataBean = mPracticeData.get(mCurrentItem);
        TestModuleQuestionItemBean testModuleQuestionItemBean = testModuleDataBean.getQuestionItems().get(0);
        String id = testModuleDataBean.getId();
        String substring = id.substring(id.length() - 4, id.length());
        String category = "read_chapter";
        switch (substring) {
            case "_A01":
                category = "read_chapter";
                break;
            case "_A02":
                category = "simple_expression";
                break;
            case "_A03":
                category = "topic";
                break;
        }
        mSpeechUtil.startMHKEvaluating(id, category, this);
        VoiceLineView voliceLine = (VoiceLineView) getSpokenView(R.id.practice_voicLine);
        // Starts the wave view that onVolumeChanged feeds during recording.
        voliceLine.run();
        Toast.makeText(getContext(), "请录音", Toast.LENGTH_SHORT).show();

        recordSub = RxCountDown.countdown(testModuleQuestionItemBean.getRecordTime())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        cancelSun(recordSub);
                        recordSub = null;
                        mSpeechUtil.stopEvaluating();
                        // Created only when none exists; onResult and onError set it back to null.
                        if (waitingDialog == null) {
                            waitingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE)
                                    .setTitleText("评测结果加载中");
                            waitingDialog.show();
                            waitingDialog.setCancelable(false);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Each tick shows the elapsed count against the item's recordTime.
                        TestModuleQuestionItemBean testModuleQuestionItemBean = mPracticeData.get(mCurrentItem).getQuestionItems().get(0);
                        TextView spokenRecord = (TextView) getSpokenView(R.id.spoken_record);
                        LinearLayout voliceLimeGroup = (LinearLayout) getSpokenView(R.id.voliceLime_group);
                        VoiceLineView voliceLine = (VoiceLineView) getSpokenView(R.id.practice_voicLine);
                        TextView spokenRecordTime = (TextView) getSpokenView(R.id.now_record_time);
                        TextView spokenRecordTotalTime = (TextView) getSpokenView(R.id.total_record_time);
                        voliceLimeGroup.setVisibility(View.VISIBLE);
                        spokenRecord.setText("正在录音");
                        voliceLine.setVisibility(View.VISIBLE);
                        spokenRecordTime.setText(TimeUtil.getTime(integer));
                        spokenRecordTotalTime.setText("/" + TimeUtil.getTime(testModuleQuestionItemBean.getRecordTime()));
                    }
                });

    }

    /**
     * Answer window for listening. On completion a single-item group moves to the next group. A
     * multi-item group plays the next sub-question audio while itemNum is less than itemCount, so
     * with 3 items the audio for items 1 and 2 plays before moving on.
     */
    private void startWait(int waitTime) {
        Toast.makeText(getContext(), "请选择答案", Toast.LENGTH_SHORT).show();
        waitSub = RxCountDown.countdown(waitTime)
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        cancelSun(waitSub);
                        waitSub =  null;
                        TestModuleDataBean testModuleDataBean = mPracticeData.get(mCurrentItem);
                        int itemCount = testModuleDataBean.getItemCount();
                        if (mPracticeData.get(mCurrentItem).getItemCount() == 1) {
                            goToNextQuestion();
                        } else {
                            if (itemNum < itemCount) {
                                playMusicAudio(testModuleDataBean.getQuestionItems().get(itemNum).getAudioUrl(), MORE_QUESTION_AUDIO);
                                itemNum++;
                            } else {
                                goToNextQuestion();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {

                    }
                });
    }

    /**
     * Moves to the next group, which fires the pager listener. On the last group it makes a final
     * submit instead.
     */
    private void goToNextQuestion() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        if (mCurrentItem < mPracticeData.size() - 1) {
            mCurrentItem++;
            upgradeBookpractiveViewPager.setCurrentItem(mCurrentItem);
        } else {
            upLoadUpgradeExamMsg( true);
            Toast.makeText(getContext(), "提交试卷", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unsubscribes when a subscription is present and does nothing for null; callers null the
     * field themselves where needed.
     */
    private void cancelSun(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Same flow as the back button in the nav bar: pause the timer and audio, then either continue
     * or exit with progress saved.
     */
    public void onBackPressed() {
        upgradeTimeTimer.stopTimer();
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        exitDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("退出考试")
                .setContentText("是否确认退出考试")
                .setConfirmText("继续考试")
                .setCancelText("退出考试")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        upLoadUpgradeExamMsg( false);
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        upgradeTimeTimer.startTimer();
                        changePreAndNextBtnStatue(mCurrentItem);
                    }
                });
        exitDialog.show();
    }

    @Override
    public void onBeginOfSpeech() {

    }

    @Override
    public void onEndOfSpeech() {

    }

    /**
     * Feeds the recorder's volume, computed from the audio bytes by SpeechToolsUtil, into the wave
     * view on the current page.
     */
    @Override
    public void onVolumeChanged(int volume, byte[] bytes) {
        VoiceLineView voliceLine = (VoiceLineView) getSpokenView(R.id.practice_voicLine);
        voliceLine.setVolume(SpeechToolsUtil.getVolume(bytes));
    }

    /**
     * Scales total_score by 100 over 6, so 4.5 becomes 75.0. The result is stored with the detail
     * as score, SPIT, detail on the group's first item before advancing.
     */
    @Override
    public void onResult(MHKResultBean result) {
        // The result-wait dialog is closed and dropped first, so the next recording creates a new
        // one.
        if (waitingDialog != null) {
            if (waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            waitingDialog = null;
        }
        TestModuleQuestionItemBean testModuleQuestionItemBean = mPracticeData.get(mCurrentItem).getQuestionItems().get(0);
        float score = result.getTotal_score() * 100.0f / 6.0f;
        testModuleQuestionItemBean.setHistoryChoice(String.valueOf(score) + SPIT + result.getDetail());
        goToNextQuestion();
    }

    @Override
    public void onToReadResult(String toReadResult) {

    }

    @Override
    public void onError(SpeechError speechError) {
        // A failed evaluation stores score "0" with detail "/" so the upload still has an oral
        // entry. It then closes the wait dialog and advances, as a success does.
        TestModuleQuestionItemBean testModuleQuestionItemBean = mPracticeData.get(mCurrentItem).getQuestionItems().get(0);
        testModuleQuestionItemBean.setHistoryChoice("0"+ SPIT+"/");
        SpeechToolsUtil.showSpeechError(getActivity(), speechError);
        if (waitingDialog != null) {
            if (waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            waitingDialog = null;
        }
        goToNextQuestion();
    }

    @Override
    public String onEvent(String sid) {
        return null;
    }

    /**
     * Finds a widget inside the current page. It relies on viewList and mPracticeData sharing
     * indices.
     */
    private View getSpokenView(int viewID) {
        View view = viewList.get(mCurrentItem);
        return view.findViewById(viewID);
    }

    /**
     * Sends the cleaned essay, the page id and the category to PassageReviewModule.
     * isPassageReview blocks repeat requests until getPassageReviewSuccess or getPassageReviewFail
     * clears it. Without a user nothing is sent and the flag stays false.
     */
    private void getPassageReview() {
        if (!isPassageReview) {
            BlpAppUser user = BLAApplication.getUser_2();
            if (user != null) {
                if (passageReviewModule == null) {
                    passageReviewModule = new PassageReviewModule(this, this);
                }
                passageReviewModule.startPassageReview(user.getId(), user.getToken(), repalceBiaoDian_yingqin(writeTest), writePassageId,mCatory);
                isPassageReview = true;
            }
        }
    }
    /**
     * Normalizes essay text before review. It removes half-width and full-width spaces and some
     * symbols, writes newline, tab and carriage return as two-character backslash escapes, and
     * swaps ASCII punctuation for full-width forms, so "Hi, you." becomes "Hi，you。".
     */
    private static String repalceBiaoDian_yingqin(String str){
        str = str.replace(" ","");//去掉空格
        str = str.replace("　","");//去掉全角空格
        str = str.replace("\n","\\n");//转义换行
        str = str.replace("\t","\\t");//转义制表符
        str = str.replace("\r","\\r");
        str = str.replace("$","");
        str = str.replace("#","");
        str = str.replace("@","");
        str = str.replace("^","");
        str = str.replace("&","");
        str = str.replace("*","");
        str = str.replace(",","，");
        str = str.replace(".","。");
        str = str.replace("\"","");
        str = str.replace("?","？");
        str = str.replace("!","！");
        str = str.replace(";","；");
        str = str.replace(":","：");
        str = str.replace("&nbsp",",");
        return str;
    }

    /**
     * 上传考试作答记录
     */
    private void uploadTestMsg(String simHisStr) {
        // Sends the caller's payload with the elapsed minutes. A final submit sends flag "1" and
        // time "0". A save sends flag "0" and the timer value times 1000, which
        // onUpgradeResourceSuccess restores by dividing by 1000.
        BlpAppUser user = BLAApplication.getUser_2();
        if (user != null) {
            long endPracticeTime = System.currentTimeMillis();
            // Minutes since startPracticeTime, rounded to nearest, with a minimum of 1. 90 s gives
            // 1.5, which rounds to 2; 20 s gives 0.33, which rounds to 0 and is then raised to 1.
            double practiceTime = (endPracticeTime - startPracticeTime) / 1000 / 60.0;
            int time = (int) (practiceTime + 0.5);
            if (time == 0) {
                time = 1;
            }
            if (mIsSubmit == true) {
                new UploadPracticeMessageModule(this, this).uploadTestMsg(user.getId(), user.getToken(), "", levelId.substring(0, 4), String.valueOf(time), simHisStr, "PromotionStudy", "1", paperId, "0");
            } else {
                Log.e("FINISHTIME", "submit: " + String.valueOf(upgradeTimeTimer.time * 1000));
                int finishTime = upgradeTimeTimer.time * 1000;
                // A timer at 0 or below is sent as 10 instead of 0. On restore, 10 divided by 1000
                // gives testTime 0, so the timeout poll submits at once.
                if(upgradeTimeTimer.time * 1000 <= 0){
                    finishTime = 10;
                }
                new UploadPracticeMessageModule(this, this).uploadTestMsg(user.getId(), user.getToken(), "", levelId.substring(0, 4), String.valueOf(time), simHisStr, "PromotionStudy", "0", paperId, String.valueOf(finishTime));
            }
        }
    }


    /**
     * Parses the review reply and builds the essay entry from the typed text, category, info
     * object and scores, keyed by writeIdentifier. upMsg then merges that entry with every other
     * answer before the upload. A reply without a result only shows a toast and uploads nothing.
     */
    @Override
    public void getPassageReviewSuccess(String reviewData) {
        isPassageReview = false;
        Gson gson = new Gson();
        ReviewBean reviewBean = gson.fromJson(reviewData, ReviewBean.class);
        ReviewBean.ResultBean result = reviewBean.getResult();
        if (result != null) {
            ReviewBean.ResultBean.BuffDataBean buffDataBean = result.getBuffData().get(0);
            String category = buffDataBean.getCategory();

            String anwser = writeTest;
            String info = buffDataBean.getInfo();
            // The info string is parsed twice: once as a JSON object stored as scoreDetail, and
            // once into ReviewInfoBean for is_ngram and score.
            com.alibaba.fastjson.JSONObject jsonObjectInfo = (com.alibaba.fastjson.JSONObject) JSON.parse(info);
            ReviewInfoBean reviewInfoBean = gson.fromJson(info, ReviewInfoBean.class);
            int is_ngram = reviewInfoBean.getIs_ngram();
            int score = reviewInfoBean.getScore();
            boolean flag = true;
            String type = "write";

            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            com.alibaba.fastjson.JSONObject jsonObject2 = new com.alibaba.fastjson.JSONObject();
            jsonObject2.put("answer", anwser);
            jsonObject2.put("category", category);
            jsonObject2.put("scoreDetail", jsonObjectInfo);
            jsonObject2.put("flag", flag);
            jsonObject2.put("is_ngram", is_ngram);
            jsonObject2.put("score", score);
            jsonObject2.put("type", type);
            jsonObject.put(writeIdentifier, jsonObject2);
            String jsonStr = JSON.toJSONString(jsonObject);
            // Stripping the outer braces turns an object holding one key into a bare key-value
            // fragment, so it can be joined with commas inside one outer object.
            reviewinfo = jsonStr.substring(1, jsonStr.length() - 1);
            String s = upMsg(reviewinfo);
            UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
            uploadTestMsgBean.setAnswerDetail(s);
            uploadTestMsgBean.setPaperId(paperId);
            uploadTestMsgBean.setBeginTime(mStartTime);
            // endTime is filled only for a final submit and left empty for a save.
            if (mIsSubmit == true) {
                uploadTestMsgBean.setEndTime(BLADateUtil.getNowTime());
            } else {
                uploadTestMsgBean.setEndTime("");
            }
            uploadTestMsgBean.setExamLevel("");
            uploadTestMsgBean.setType("");
            // The title here is the bare current time, without the prefix used on the direct path.
            uploadTestMsgBean.setContinueType(String.valueOf(1));
            uploadTestMsgBean.setTitle(BLADateUtil.getNowTime());
            uploadTestMsg(new Gson().toJson(uploadTestMsgBean));
            Log.e("REVIEW", reviewinfo);
        }else {
            Toast.makeText(getContext(), "作文评测失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the full answers object in the same way as upLoadUpgradeExamMsg, but uses reviewinfo
     * for write21 items. Each item adds a key-value fragment and a comma, and the last comma is
     * replaced by the closing brace, so fragments a and b give {a,b}. Unanswered items get "/" for
     * answer, score and detail.
     */
    private String upMsg(String reviewinfo) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mPracticeData.size(); i++) {
            TestModuleDataBean testModuleDataBean = mPracticeData.get(i);
            List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();
            for (int j = 0; j < questionItems.size(); j++) {
                TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(j);
                String key = testModuleQuestionItemBean.getIdentifier();
                String anwser = testModuleQuestionItemBean.getHistoryChoice();
                if (TextUtils.isEmpty(anwser))
                    anwser = "/";
                String score = "/";
                String scoreDetail = "/";
                String type = "";
                String questionType = testModuleDataBean.getQuestionType();
                if (questionType.contains("listen")) {
                    type = "listen";
                } else if (questionType.contains("say")) {
                    type = "spoken";
                } else if (questionType.contains("read")) {
                    type = "read";
                } else if (questionType.contains("write")) {
                    type = "write";
                }
                if (questionType.equals("write21")) {
                    sb.append(reviewinfo);
                    sb.append(",");
                } else {
                    // Oral entries unpack score, SPIT, detail. Splitting with -1 keeps an empty
                    // detail, so "75.0" + SPIT yields ["75.0", ""].
                    if (questionType.equals("say")) {
                        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                        com.alibaba.fastjson.JSONObject jsonObject2 = new com.alibaba.fastjson.JSONObject();
                        jsonObject2.put("answer", "/");
                        String historyChoice = testModuleQuestionItemBean.getHistoryChoice();
                        if (!TextUtils.isEmpty(historyChoice)) {
                            String[] split = historyChoice.split(SPIT, -1);
                            jsonObject2.put("score", split[0]);
                            jsonObject2.put("scoreDetail", split[1]);
                        } else {
                            jsonObject2.put("score", 0);
                            jsonObject2.put("scoreDetail", "/");
                        }
                        jsonObject2.put("type", "oral");
                        jsonObject.put(key, jsonObject2);
                        String jsonStr = JSON.toJSONString(jsonObject);
                        jsonStr = jsonStr.substring(1, jsonStr.length() - 1);
                        sb.append(jsonStr);
                        sb.append(",");
                    } else {
                        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                        com.alibaba.fastjson.JSONObject jsonObject2 = new com.alibaba.fastjson.JSONObject();
                        jsonObject2.put("answer", anwser);
                        jsonObject2.put("score", score);
                        jsonObject2.put("scoreDetail", scoreDetail);
                        jsonObject2.put("type", type);
                        jsonObject.put(key, jsonObject2);
                        String jsonStr = JSON.toJSONString(jsonObject).toString();
                        jsonStr = jsonStr.substring(1, jsonStr.length() - 1);
                        sb.append(jsonStr);
                        sb.append(",");
                    }
                }
            }
        }
        String s = sb.toString();
        // Needs at least one item, because the trailing comma is cut off with length minus one.
        s = "{" + s.substring(0, s.length() - 1) + "}";
        Log.e("JSONObject: ", s);
        return s;
    }

    @Override
    public void getPassageReviewFail() {
        // Clears the review guard and shows the same retry dialog as an upload failure. Retry runs
        // upLoadUpgradeExamMsg again, which sends the essay again.
        isPassageReview = false;
        getUploadPracticeMsgFail();
    }

    /**
     * After a final submit it parses the result and shows BLAUpgradeResultFragment, using the same
     * keys as when the paper reports an existing result. After a save it finishes the activity.
     */
    @Override
    public void getUploadPracticeMsgSuccess(String data) {
        if (mIsSubmit == true) {
            Gson gson = new Gson();
            PracticeResultBean bean = gson.fromJson(data, PracticeResultBean.class);
            PracticeResultBean.DataBean dataBean = bean.getData();
            BLAUpgradeResultFragment blaPracticeResultFragment = new BLAUpgradeResultFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("RESULT", dataBean);
            bundle.putString("UPGRADENAME", testId);
            bundle.putString("UPGRADID", resId);
            blaPracticeResultFragment.setArguments(bundle);
            showFragmentWithAnim(R.id.upgrade_practive_result, blaPracticeResultFragment, true);
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void getUploadPracticeMsgFail() {
        // Retry repeats the last upload mode kept in mIsSubmit, and exit finishes the activity.
        // The dialog is not cancelable.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, Thread.currentThread().getName());
                SweetAlertDialog refreshDialog = new SweetAlertDialog(getContext())
                        .setTitleText("获取考试成绩失败，请重试")
                        .setConfirmText("重试")
                        .setCancelText("退出")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                upLoadUpgradeExamMsg( mIsSubmit);
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                getActivity().finish();
                            }
                        });
                refreshDialog.setCancelable(false);
                refreshDialog.show();
            }
        });
    }

    /**
     * Single entry point for saving and submitting. It records the mode in mIsSubmit, then either
     * hands off to essay review when writeTest has text, or builds the answers object here with a
     * blank write21 entry and passes it to uploadTestMsg.
     */
    private void upLoadUpgradeExamMsg( boolean isSubmit) {
        Log.e(TAG, "submit: " + String.valueOf(isSubmit));
        mIsSubmit = isSubmit;
        // Before the paper loads there is nothing to send, so only a toast appears.
        if(mPracticeData == null){
            Toast.makeText(getContext(), "数据为空", Toast.LENGTH_SHORT).show();
        }else if (!TextUtils.isEmpty(writeTest)) {
            getPassageReview();
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mPracticeData.size(); i++) {
                TestModuleDataBean testModuleDataBean = mPracticeData.get(i);
                List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();
                for (int j = 0; j < questionItems.size(); j++) {
                    TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(j);
                    String key = testModuleQuestionItemBean.getIdentifier();
                    // Missing answers become "/", the value that onUpgradeResourceSuccess skips
                    // when restoring.
                    String anwser = testModuleQuestionItemBean.getHistoryChoice();
                    if (TextUtils.isEmpty(anwser))
                        anwser = "/";
                    String score = "/";
                    String scoreDetail = "/";
                    String type = "";
                    String questionType = testModuleDataBean.getQuestionType();
                    if (questionType.contains("listen")) {
                        type = "listen";
                    } else if (questionType.contains("say")) {
                        type = "oral";
                    } else if (questionType.contains("read")) {
                        type = "read";
                    } else if (questionType.contains("write")) {
                        type = "write";
                    }
                    // With no essay text the write21 entry is sent empty with score 0, keyed by
                    // writeIdentifier, which is set only when a write21 page was built.
                    if (questionType.equals("write21")) {
                        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                        com.alibaba.fastjson.JSONObject jsonObject2 = new com.alibaba.fastjson.JSONObject();
                        jsonObject2.put("answer", "");
                        jsonObject2.put("category", "");
                        jsonObject2.put("scoreDetail", "");
                        jsonObject2.put("flag", true);
                        jsonObject2.put("is_ngram", "");
                        jsonObject2.put("score", 0);
                        jsonObject2.put("type", "write");
                        jsonObject.put(writeIdentifier, jsonObject2);
                        String jsonStr = JSON.toJSONString(jsonObject);
                        String info = jsonStr.substring(1, jsonStr.length() - 1);
                        sb.append(info);
                        sb.append(",");
                    } else {
                        if (questionType.equals("say")) {
                            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                            com.alibaba.fastjson.JSONObject jsonObject2 = new com.alibaba.fastjson.JSONObject();
                            jsonObject2.put("answer", "/");
                            String historyChoice = testModuleQuestionItemBean.getHistoryChoice();
                            if (!TextUtils.isEmpty(historyChoice)) {
                                // The oral score and detail come from the historyChoice written by
                                // onResult or onError, or by the restore step.
                                String[] split = historyChoice.split(SPIT, -1);
                                jsonObject2.put("score", split[0]);
                                jsonObject2.put("scoreDetail", split[1]);
                            } else {
                                jsonObject2.put("score", 0);
                                jsonObject2.put("scoreDetail", "/");
                            }
                            jsonObject2.put("type", "oral");
                            jsonObject.put(key, jsonObject2);
                            String jsonStr = JSON.toJSONString(jsonObject);
                            jsonStr = jsonStr.substring(1, jsonStr.length() - 1);
                            sb.append(jsonStr);
                            sb.append(",");
                        } else {
                            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                            com.alibaba.fastjson.JSONObject jsonObject2 = new com.alibaba.fastjson.JSONObject();
                            jsonObject2.put("answer", anwser);
                            jsonObject2.put("score", score);
                            jsonObject2.put("scoreDetail", scoreDetail);
                            jsonObject2.put("type", type);
                            jsonObject.put(key, jsonObject2);
                            String jsonStr = JSON.toJSONString(jsonObject).toString();
                            jsonStr = jsonStr.substring(1, jsonStr.length() - 1);
                            sb.append(jsonStr);
                            sb.append(",");
                        }
                    }
                }
            }
            String s = sb.toString();
            // Needs at least one item, because the trailing comma is cut off with length minus
            // one.
            s = "{" + s.substring(0, s.length() - 1) + "}";
            Log.e("JSONObject: ", s);
            UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
            uploadTestMsgBean.setAnswerDetail(s);
            uploadTestMsgBean.setPaperId(paperId);
            uploadTestMsgBean.setBeginTime(mStartTime);
            // endTime is set only for a final submit, and left empty when saving progress.
            if (isSubmit) {
                uploadTestMsgBean.setEndTime(BLADateUtil.getNowTime());
            } else {
                uploadTestMsgBean.setEndTime("");
            }
            // The exam level is the first two characters of levelId, so "0123" gives "01"; the
            // review path sends an empty level instead.
            uploadTestMsgBean.setExamLevel(levelId.substring(0,2));
            uploadTestMsgBean.setType("");
            uploadTestMsgBean.setContinueType(String.valueOf(1));
            uploadTestMsgBean.setTitle("升级考试" + BLADateUtil.getNowTime());
            uploadTestMsg(new Gson().toJson(uploadTestMsgBean));
        }
    }
}
