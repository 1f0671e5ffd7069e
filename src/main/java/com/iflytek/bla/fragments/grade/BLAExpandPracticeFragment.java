/*
 * Loads an extended-practice paper, shows it as four pages in a pager (listening, reading, writing
 * and speaking), records the learner's answers and uploads them. initView reads the paper and
 * resource ids and calls getData. When the module answers, getPracticeQuestionSuccess copies any
 * earlier answers into the question beans, and initPacticeData groups the beans with inits and
 * builds one page per section. Radio, text and speech listeners write each answer back into the
 * same bean objects held in mPracticeData. upLoadPracticeData serialises those beans into answer
 * JSON, sending the essay through getPassageReview and getPassageReviewSuccess first when essay
 * text exists, and uploadTestMsg sends the result. The mIsSubmit flag is shared with the async
 * callbacks and tells them whether to show the result fragment or close the activity.
 */
package com.iflytek.bla.fragments.grade;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.grade.JuniorBookStudyActivity;
import com.iflytek.bla.activities.grade.PreStudyActivity;
import com.iflytek.bla.activities.grade.SerniorPingYingStudyPreActivity;
import com.iflytek.bla.activities.grade.utils.NextClassHourUtil;
import com.iflytek.bla.activities.test.TimeUtil;
import com.iflytek.bla.adapters.BookPractiveAdapter;
import com.iflytek.bla.dcUtils.MyUtils;
import com.iflytek.bla.fragments.common.BLABaseFragment;
import com.iflytek.bla.module.grade.module.GainGradeResourceModule;
import com.iflytek.bla.module.grade.module.PracticeQuestionModule;
import com.iflytek.bla.module.grade.module.RefreshTokenModule;
import com.iflytek.bla.module.grade.module.UploadPracticeMessageModule;
import com.iflytek.bla.module.grade.view.GainGradeResourceView;
import com.iflytek.bla.module.grade.view.GradeResourceBean;
import com.iflytek.bla.module.grade.view.PracticeQuestionView;
import com.iflytek.bla.module.grade.view.PracticeResultBean;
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
import com.iflytek.bla.view.viewpager.AnimViewPager;
import com.iflytek.bla.view.wrapLayout.WrapLayout;
import com.iflytek.bla.vo.db.BlpAppUser;
import com.iflytek.cloud.SpeechError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import rx.Subscriber;
import rx.Subscription;

/**
 * 描述: 拓展练习
 */

public class BLAExpandPracticeFragment extends BLABaseFragment implements PracticeQuestionView,PassageReviewView,UploadPracticeMessageView, GainGradeResourceView {

    private final static String TAG = BLAExpandPracticeFragment.class.getSimpleName();
    /**
     * Pager that hosts the four section pages built in initPacticeData; page changes keep
     * mCurrentPage in step and restyle the navigation buttons.
     */
    @Bind(R.id.expand_bookpractive_viewPager)
    AnimViewPager bookpractiveViewPager;
    /**
     * Bound to gotoLast, which saves the current answers without submitting them.
     */
    @Bind(R.id.expand_relative_listening_last)
    RelativeLayout relativeListeningLast;
    /**
     * Bound to gotoTuoZhan, which asks the grade-resource module for the next lesson; the reply is
     * handled in onSuccess.
     */
    @Bind(R.id.expand_relative_goto_tuozhan)
    RelativeLayout relativeGotoTuozhan;
    @Bind(R.id.expand_textView_goto_tuozhan)
    TextView textViewGotoTuozhan;
    @Bind(R.id.llNext)
    LinearLayout llNext;

    @Bind(R.id.ivBack)
    ImageView ivBack;
    /**
     * Bound to close, which saves without submitting, like gotoLast but with the double-click
     * guard.
     */
    @Bind(R.id.llBack)
    LinearLayout llBack;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.rlNavBar)
    RelativeLayout rlNavBar;
    @Bind(R.id.submit)
    TextView submit;



    /**
     * At most one player is kept: playQuestionAudio releases the previous one through
     * stopPlayAudio before creating another, and null means nothing is loaded.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Index of the visible page in viewList (0 to 3). The next and previous buttons change it
     * before moving the pager, while swiping changes it only inside onPageSelected, so its value
     * at callback time depends on how the page was reached.
     */
    private int mCurrentPage;
    /**
     * One root view per section, added in the fixed order listening, reading, writing, speaking;
     * index size()-1 is the speaking page, whose next button submits.
     */
    private ArrayList<View> viewList;
    private BookPractiveAdapter bookPractiveAdapter;
    private ArrayList<TestModuleDataBean> spokenData;
    /**
     * Essay text typed on the write21 page, mirrored by a text watcher. Any non-empty value sends
     * upLoadPracticeData through the essay-review path, and getPassageReview rewrites it in place
     * into its normalised form.
     */
    private String writeTest;
    /**
     * The four fields without a suffix belong to the first speaking item, those ending in 1 to the
     * second and those ending in 2 to the third; onStop and recordClickAble act on all three sets.
     */
    private TextView spokenRecord;
    private LinearLayout voliceLimeGroup;
    private TextView spokenRecordStop;
    private TextView spokenError;
    private String writePassageId;
    private String writeIdentifier;
    private TextView spokenRecord1;
    private LinearLayout voliceLimeGroup1;
    private TextView spokenRecordStop1;
    private TextView spokenError1;
    private TextView spokenRecord2;
    private LinearLayout voliceLimeGroup2;
    private TextView spokenRecordStop2;
    private TextView spokenError2;
    /**
     * Shared evaluator obtained in onCreateView. The record buttons are locked so that only one
     * item records at a time, the evaluator is cancelled when leaving the speaking page or
     * stopping, and it is destroyed in onDestroyView.
     */
    private SpeechEvaluatingUtil mSpeechUtil;
    /**
     * Progress dialog shown while a speech result is awaited. Stop and timeout create it only when
     * it is null, so the two cannot stack dialogs; result, error and onStop dismiss it and set it
     * back to null.
     */
    private SweetAlertDialog waitingDialog;
    /**
     * Countdown for the first speaking item's recording limit; subscription1 and subscription2 do
     * the same for the second and third items.
     */
    private Subscription subscription;
    private Subscription subscription1;
    private Subscription subscription2;
    /**
     * Repeating token-refresh countdown started in onStart and cancelled in onStop and
     * onDestroyView.
     */
    private Subscription subscribeRefresh;
    /**
     * One entry per built speaking item, each holding the record button, stop button and error
     * text in that order; the reset loops rely on indices 0, 1 and 2 meaning exactly these.
     */
    final ArrayList<ArrayList<TextView>> recordList = new ArrayList<>();
    HashMap map = new HashMap<>();
    /**
     * Set while an essay review request is pending so that a second save cannot start another;
     * cleared by both review callbacks.
     */
    private boolean isPassageReview;
    /**
     * Essay type code set by the type radio group. It stays empty until a type is picked, which
     * keeps the essay editor unfocusable, and it is sent as the review category and as the
     * zuowenType value.
     */
    private String mCatory;
    private PassageReviewModule passageReviewModule;
    /**
     * Flat question list from the server. It holds the same bean instances that the page listeners
     * write into, so both serialisers read the live answers from here.
     */
    private ArrayList<TestModuleDataBean> mPracticeData;
    /**
     * Begin time taken once in onCreateView and sent as beginTime with every upload from this
     * view.
     */
    private String mStartTime;
    /**
     * paperId and resId come from the arguments, levelId holds the first seven characters of
     * resId, and reviewinfo keeps the last essay entry as a brace-less JSON fragment.
     */
    private String levelId,paperId,resId,reviewinfo;
    /**
     * Wall-clock start in milliseconds, reset on each onStart; uploadTestMsg turns the time since
     * then into whole minutes.
     */
    private long startPracticeTime;
    private PracticeQuestionModule practiceQuestionModule;
    /**
     * Value of the REDO argument. Only the exact string "1" makes getData request with "1";
     * anything else, including null, sends "0".
     */
    private String redo;
    /**
     * Whether the current upload is a final submit. It is kept in a field because the review and
     * upload callbacks, and their retry dialogs, run later and must repeat the same kind of save.
     */
    private boolean mIsSubmit;
    /**
     * Separator placed between the score and the detail in a speaking item's stored answer; both
     * serialisers split on it to recover the two parts.
     */
    private static final String SPIT = "0x1122";
    private GainGradeResourceModule mGainModule;


    @Override
    protected int layout() {
        return R.layout.fragment_expand_practice;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the annotated fields, obtains the shared speech evaluator and stamps the begin time,
     * all before initView builds anything that uses them.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, super.onCreateView(inflater, container, savedInstanceState));
        mSpeechUtil = SpeechEvaluatingUtil.getSpeechEvaluatingUtil(getActivity());
        mStartTime = BLADateUtil.getNowTime();
        return super.onCreateView(inflater, container, savedInstanceState);

    }



    /**
     * Reads the paper id, resource id and redo flag from the arguments. Nothing is loaded when
     * there are no arguments. resId must hold at least seven characters, because levelId takes its
     * first seven.
     */
    @Override
    protected void initView(View v) {

       Bundle arguments =  getArguments();
        if (arguments != null){
            paperId = arguments.getString("PAPERID");
            resId = arguments.getString("RESID");
            redo = arguments.getString("REDO");


            Log.e("PRACTICE_ID", paperId + "===" + resId);
            levelId = resId.substring(0, 7);

            // getData only assigns practiceQuestionModule once a user is found, so the request is
            // skipped only after a request has been started for a logged-in user.
            if (practiceQuestionModule == null) {

                getData();
            }

        }


    }

    /**
     * Each time the fragment starts, the practice timer is reset and a fresh refresh countdown
     * begins; onStop cancels that countdown, so only one runs while the fragment is visible.
     */
    @Override
    public void onStart() {
        startPracticeTime = System.currentTimeMillis();//记录开始时间戳
        initRefresh();
        super.onStart();
    }

    /**
     * Runs a countdown of 1200 from RxCountDown. When it completes, the token is refreshed, the
     * finished subscription is released and initRefresh schedules the next round, so refreshes
     * repeat until subscribeRefresh is cancelled.
     */
    private void initRefresh() {

        subscribeRefresh = RxCountDown.countdown(1200).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                Log.e("REFRESHTOKEN",TAG+ BLADateUtil.getNowTime());
                refreshToken();
                cancelSun(subscribeRefresh);
                initRefresh();
            }

            // An error ends the chain here: onCompleted does not run, so no further refresh is
            // scheduled.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer integer) {

            }
        });

    }

    /**
     * Sends the current user's id and token to the refresh module; with no logged-in user it does
     * nothing.
     */
    private void refreshToken(){
        BlpAppUser user = BLAApplication.getUser_2();
        if (user != null) {
            RefreshTokenModule refreshTokenModule = new RefreshTokenModule(this);
            refreshTokenModule.refreshToken(user.getId(), user.getToken());
        }
    }

    /**
     * Saves without submitting; once the upload succeeds with mIsSubmit false,
     * getUploadPracticeMsgSuccess closes the activity.
     */
    @OnClick(R.id.expand_relative_listening_last)
    public void gotoLast() {
        upLoadPracticeData(false);
    }

    /**
     * Asks the grade-resource module for the resource behind BLAApplication.nextId, and onSuccess
     * decides whether the learner may move on. MyUtils.isFastClick returning true lets the click
     * through; otherwise a double-tap toast is shown.
     */
    @OnClick(R.id.expand_relative_goto_tuozhan)
    public void gotoTuoZhan() {//下一个课时
        if (MyUtils.isFastClick()) {
            mGainModule = new GainGradeResourceModule(this, this);
            BlpAppUser user = BLAApplication.getUser_2();
            // Falls back to the last stored user when no user is currently logged in.
            if (user == null) {
                user = BLADataApplication.getApplication().getUserService().getLastUser();
            }
            mGainModule.getGradeResource(user.getId(), user.getToken(), BLAApplication.nextId);
        } else {
            Toast.makeText(getContext(), R.string.touch_double_toast, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Restyles the previous and next buttons of the page at mCurrentPage. Page 0 gets a grey
     * previous button, the last page relabels next as the submit label, and middle pages show both
     * in blue. For example, with four pages, index 3 takes the submit branch and index 1 the
     * middle branch.
     */
    private void setNextAndPreStatue() {
        View viewgroup = viewList.get(mCurrentPage);
        LinearLayout nextPager = viewgroup.findViewById(R.id.practice_next_pager_ll);
        LinearLayout prePager = viewgroup.findViewById(R.id.practice_pre_pager_ll);
        TextView nextPagerTV = nextPager.findViewById(R.id.practice_next_pager_tv);
        TextView view = nextPager.findViewById(R.id.practice_pre_pager_tv);
        if (mCurrentPage == 0){
            nextPager.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
            prePager.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_gray_cecece));
        }else if (mCurrentPage == viewList.size()-1){
            nextPager.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
            prePager.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
            nextPagerTV.setText("提交试卷");

        }else {
            nextPager.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
            prePager.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
        }

        // The adapter is notified so that the pager redraws the restyled page.
        bookPractiveAdapter.notifyDataSetChanged();
    }

    //滑动ViewPager页面以及设置上一页下一页监听事件
    private void setOnClick(View viewgroup) {



        // Each page has its own previous and next buttons, but both handlers read and change the
        // shared mCurrentPage rather than the page they belong to, so they act on whatever page is
        // current.
        LinearLayout nextPager = viewgroup.findViewById(R.id.practice_next_pager_ll);
        LinearLayout prePager = viewgroup.findViewById(R.id.practice_pre_pager_ll);
        nextPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On the last (speaking) page, next submits. Any recording and its countdowns are
                // cancelled first, all record buttons are unlocked, and each speaking item is
                // reset to show only its record button, so no evaluation callback runs during the
                // upload.
                if (mCurrentPage == viewList.size() - 1) {

                    mSpeechUtil.cancel();
                    cancelSun(subscription);
                    cancelSun(subscription1);
                    cancelSun(subscription2);
                    recordClickAble(-1);
                    for (int i = 0; i < recordList.size(); i++) {
                        ArrayList<TextView> textViews = recordList.get(i);
                        textViews.get(0).setVisibility(View.VISIBLE);
                        textViews.get(1).setVisibility(View.GONE);
                        textViews.get(2).setVisibility(View.GONE);
                    }
                    upLoadPracticeData(true);


                } else {
                    // Moving off page 0 with the button stops question audio here. mCurrentPage is
                    // raised before setCurrentItem, so onPageSelected already sees the new index
                    // and would miss this case.
                    if (mCurrentPage == 0) {
                        stopPlayAudio();
                    }
                    // The index is updated before the pager moves, so the page-change listener
                    // compares against the destination page, not the origin.
                    mCurrentPage++;
                    bookpractiveViewPager.setCurrentItem(mCurrentPage);
                }

            }
        });
        prePager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Page 0 has no previous page, so only a toast is shown.
                if (mCurrentPage == 0) {
                    Toast.makeText(getActivity(), "当前为第一页", Toast.LENGTH_SHORT).show();
                } else {

                    mCurrentPage--;
                    // After the decrement, mCurrentPage + 1 is the page being left. When that was
                    // the last page, the same speech cleanup as the submit path runs so that no
                    // recording continues off-screen.
                    if (mCurrentPage + 1 == viewList.size() - 1) {

                        mSpeechUtil.cancel();
                        cancelSun(subscription);
                        cancelSun(subscription1);
                        cancelSun(subscription2);
                        recordClickAble(-1);

                        for (int i = 0; i < recordList.size(); i++) {
                            ArrayList<TextView> textViews = recordList.get(i);
                            textViews.get(0).setVisibility(View.VISIBLE);
                            textViews.get(1).setVisibility(View.GONE);
                            textViews.get(2).setVisibility(View.GONE);
                        }
                    }
                    bookpractiveViewPager.setCurrentItem(mCurrentPage);
                }
            }
        });

    }


    /**
     * Plays one question's audio. Any earlier player is released, a new one is prepared
     * asynchronously, and playback starts once prepared; on completion the player is released
     * again. An IOException from setDataSource is only logged, and that player stays in the field
     * until the next stopPlayAudio.
     */
    private void playQuestionAudio(String url) {
        stopPlayAudio();
        mMediaPlayer = new MediaPlayer();

        try {
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();//播放开始
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    stopPlayAudio();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no player exists. Otherwise it stops playback if playing, releases the
     * player and clears the field, so later calls and a new playQuestionAudio start from a clean
     * state.
     */
    private void stopPlayAudio() {

        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying())
                mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Back button in the nav bar: saves without submitting, guarded against double taps like
     * gotoTuoZhan.
     */
    @OnClick(R.id.llBack)
    public void close() {
        if (MyUtils.isFastClick()) {
            upLoadPracticeData(false);
        } else {
            Toast.makeText(getContext(), R.string.touch_double_toast, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void initData() {
        super.initData();

    }

    /**
     * Cancels the token timer, question audio and any speech evaluation. Each speaking item caught
     * mid-recording is put back into its retry state, all countdowns are cancelled, the record
     * buttons are unlocked and the waiting dialog is dropped, so the page is consistent when the
     * user returns.
     */
    @Override
    public void onStop() {
        cancelSun(subscribeRefresh);
        stopPlayAudio();
        mSpeechUtil.cancel();
        // A hidden record button means this item was recording or waiting for a result, so it is
        // switched to show the error text and a retry button.
        if (spokenRecord != null && spokenRecord.getVisibility() ==View.GONE){

            voliceLimeGroup.setVisibility(View.GONE);
            spokenError.setVisibility(View.VISIBLE);
            spokenRecordStop.setVisibility(View.GONE);
            spokenRecord.setVisibility(View.VISIBLE);
            spokenRecord.setText("重新录音");
            Log.e(TAG+"SSSSS","SSSSSSSSSSSSSSSSSSSSSSS");
            Drawable drawable = getResources().getDrawable(R.mipmap.re_practice_record);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            spokenRecord.setCompoundDrawables(drawable,null,null,null);


        }
        if (spokenRecord1 != null && spokenRecord1.getVisibility() ==View.GONE){

            voliceLimeGroup1.setVisibility(View.GONE);
            spokenError1.setVisibility(View.VISIBLE);
            spokenRecordStop1.setVisibility(View.GONE);
            spokenRecord1.setVisibility(View.VISIBLE);
            spokenRecord1.setText("重新录音");
            Log.e(TAG+"SSSSS","SSSSSSSSSSSSSSSSSSSSSSS");
            Drawable drawable = getResources().getDrawable(R.mipmap.re_practice_record);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            spokenRecord1.setCompoundDrawables(drawable,null,null,null);

        }
        if (spokenRecord2 != null && spokenRecord2.getVisibility() ==View.GONE){

            voliceLimeGroup2.setVisibility(View.GONE);
            spokenError2.setVisibility(View.VISIBLE);
            spokenRecordStop2.setVisibility(View.GONE);
            spokenRecord2.setVisibility(View.VISIBLE);
            spokenRecord2.setText("重新录音");
            Log.e(TAG+"SSSSS","SSSSSSSSSSSSSSSSSSSSSSS");
            Drawable drawable = getResources().getDrawable(R.mipmap.re_practice_record);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            spokenRecord2.setCompoundDrawables(drawable,null,null,null);

        }
        cancelSun(subscription);
        recordClickAble(-1);
        cancelSun(subscription1);
        cancelSun(subscription2);
        // Dismissing and nulling the dialog lets the next stop or timeout create a fresh one.
        if (waitingDialog != null) {
            if (waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            waitingDialog = null;
        }
        super.onStop();

    }

    /**
     * Cancels every timer, destroys the speech evaluator and unbinds the views; onCreateView
     * obtains the evaluator again if the view is rebuilt.
     */
    @Override
    public void onDestroyView() {
        cancelSun(subscribeRefresh);

        super.onDestroyView();
        cancelSun(subscription);
        cancelSun(subscription1);
        cancelSun(subscription2);
        mSpeechUtil.destory();
        ButterKnife.unbind(this);
    }

    /**
     * Handles the loaded paper. With question data, earlier answers are merged into the beans and
     * the pages are built. Without it, the first entry of the data list is passed to the result
     * fragment instead. That branch requires a non-empty data list.
     */
    @Override
    public void getPracticeQuestionSuccess(MockExamPaper paperClass) {

        TestModuleData data = paperClass.getData();
        if (data != null){
            String answerList = paperClass.getData().getAnswerList();
            ArrayList<TestModuleDataBean> questions = (ArrayList<TestModuleDataBean>) paperClass.getData().getQuestions();

            // answerList is a JSON object keyed by item identifier without its ".RESPONSE" suffix;
            // each value carries type, value and score. An empty answerList skips the merge and
            // leaves every item unanswered.
            if (!TextUtils.isEmpty(answerList)){

                for (int i = 0; i < questions.size(); i++) {

                    TestModuleDataBean testModuleDataBean = questions.get(i);
                    List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();
                    for (int j = 0; j < questionItems.size(); j++) {
                        TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(j);

                        String identifier = testModuleQuestionItemBean.getIdentifier();

                        try {
                            JSONObject jsonObject = new JSONObject(answerList);
                            // A missing key throws JSONException, which is caught and logged, so
                            // that item simply stays unanswered while the loop goes on.
                            JSONObject jsonObject1 = jsonObject.getJSONObject(identifier.replace(".RESPONSE", ""));

                            // Speaking answers are stored as score, separator, detail. For
                            // example, a score "75.0" with detail text d becomes "75.0" + SPIT +
                            // d, the same shape the speech callbacks write and the serialisers
                            // split.
                            if (jsonObject1.optString("type").equals("speak")){

                                String scoreDetail = jsonObject1.optString("value");
                                String score = jsonObject1.optString("score");
                                // A value of "/" or an empty value means no attempt, so nothing is
                                // restored; the speech error handler stores "/" as the detail for
                                // the same reason.
                                if (!scoreDetail.equals("/") &&!TextUtils.isEmpty(scoreDetail)){

                                    testModuleQuestionItemBean.setHistoryChoice(score+SPIT+scoreDetail);
                                    testModuleDataBean.setHistoryEnd(true);
                                }


                            }else {
                                String s = jsonObject1.optString("value");
                                if (!s.equals("/") &&!TextUtils.isEmpty(s)){

                                    testModuleQuestionItemBean.setHistoryChoice(s);
                                    testModuleDataBean.setHistoryEnd(true);
                                }

                            }
                            
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Kept before the pages are built so that the serialisers read the same bean objects
            // the views update.
            mPracticeData = questions;


            initPacticeData(questions);
        }else {

            // No question data means the paper is already finished, so the result fragment is
            // shown directly from the first result entry.
            PracticeResultBean.DataBean dataBean = paperClass.getDataList().get(0);

            BLAExpandPracticeResultFragment blaPracticeResultFragment = new BLAExpandPracticeResultFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("PRACTICE",dataBean);
            bundle.putString("PAPERID",paperId);
            bundle.putString("RESID",resId);
            blaPracticeResultFragment.setArguments(bundle);
            showFragmentWithAnim(R.id.expand_bookpractive_result,blaPracticeResultFragment,true);
        }


    }

    /**
     * Builds the four section pages. inits returns groups in the fixed order listening, reading,
     * writing, speaking, and the switch on the outer index relies on that order. Each page
     * inflates the same container layout, gets its navigation handlers and is appended to
     * viewList. The adapter is then installed, the saved page restored, the buttons styled and the
     * page-change listener attached.
     */
    private void initPacticeData(ArrayList<TestModuleDataBean> data) {

        ArrayList<ArrayList<ArrayList<TestModuleDataBean>>> mPraciceData = inits(data);


        viewList = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < mPraciceData.size(); i++) {

            ArrayList<ArrayList<TestModuleDataBean>> arrayLists = mPraciceData.get(i);
            switch (i) {
                case 0://听力
                    View listenViewgroup = inflater.inflate(R.layout.book_practive_listen_question, null);
                    LinearLayout listenQuestionGroup = listenViewgroup.findViewById(R.id.question_container);
                    TextView listenQuestionTitle = listenQuestionGroup.findViewById(R.id.question_title);
                    listenQuestionTitle.setText("一、听力题");
                    // Handlers are wired before any items are added; they only reach views inside
                    // this page's layout.
                    setOnClick(listenViewgroup);
                    for (int j = 0; j < arrayLists.size(); j++) {


                        ArrayList<TestModuleDataBean> listenList = arrayLists.get(j);

                        switch (j) {
                            // listen1 and listen2 groups render the same way. A group with one
                            // item becomes a single row playing the group's audio; a group with
                            // several items gets a header naming the item numbers and one row per
                            // item, each playing its own audio.
                            case 0://第一类 正常的单选题  问题分为 一个数值 两个数值  listenList = 第一类题
                            case 1:
                                if (listenList != null && listenList.size() > 0) {

                                    for (int k = 0; k < listenList.size(); k++) {//每个小题的组

                                        final TestModuleDataBean testModuleDataBean = listenList.get(k);
                                        List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();
                                        if (questionItems.size() == 1) {//只有一个小问题

                                            final TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(0);
                                            List<TestModuleQuestionChoiceBean> choice = testModuleQuestionItemBean.getChoice(); //获取ABCD

                                            View item = inflater.inflate(R.layout.practice_question_item, null);//添加到里面去

                                            final ImageView play = item.findViewById(R.id.play);
                                            play.setClickable(true);
                                            play.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    //音频播放
                                                    String audioUrl = testModuleDataBean.getAudioUrl();
                                                    playQuestionAudio(audioUrl);
                                                }
                                            });

                                            TextView listen_tishi = item.findViewById(R.id.listen_tishi);
                                            listen_tishi.setText(testModuleQuestionItemBean.getNum()+"、听录音，选择你认为正确的选项");
                                            listenQuestionGroup.addView(item);

                                            // Each row has exactly four radio buttons filled from
                                            // choice entries 0 to 3, so every item here needs at
                                            // least four choices or get throws.
                                            final RadioGroup choiceRadioGroup = (RadioGroup) item.findViewById(R.id.choice_radioGroup);
                                            RadioButton choicesButtton1 = (RadioButton) item.findViewById(R.id.choicesButtton1);
                                            RadioButton choicesButtton2 = (RadioButton) item.findViewById(R.id.choicesButtton2);
                                            RadioButton choicesButtton3 = (RadioButton) item.findViewById(R.id.choicesButtton3);
                                            RadioButton choicesButtton4 = (RadioButton) item.findViewById(R.id.choicesButtton4);

                                            //设置四个选项的文本
                                            choicesButtton1.setText(choice.get(0).getCode()+"、"+choice.get(0).getText());
                                            choicesButtton2.setText(choice.get(1).getCode()+"、"+choice.get(1).getText());
                                            choicesButtton3.setText(choice.get(2).getCode()+"、"+choice.get(2).getText());
                                            choicesButtton4.setText(choice.get(3).getCode()+"、"+choice.get(3).getText());
                                            // Stores the first character of the checked label as
                                            // the answer. For example, a label built as "B、text"
                                            // stores "B", so choice codes must be one character
                                            // long.
                                            choiceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                                @Override
                                                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                                                    //获取该RadioGroup id
                                                    int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                                                    //通过id获取到对应的RadioButton
                                                    RadioButton checkButton = (RadioButton) radioGroup.findViewById(checkedRadioButtonId);
                                                    String myAnwser = checkButton.getText().toString().substring(0, 1);
                                                    //使用：获取选中的文本及相关属性
                                                    Log.e("RadioButton", myAnwser);
                                                    testModuleQuestionItemBean.setHistoryChoice(myAnwser);

                                                }
                                            });
                                            // check() fires the listener set above, which writes
                                            // the same letter back into the bean. A stored value
                                            // other than A to D leaves every button unchecked.
                                            String historyChoice = testModuleQuestionItemBean.getHistoryChoice();
                                            if (!TextUtils.isEmpty(historyChoice)){

                                                switch (historyChoice){

                                                    case "A":
                                                        choiceRadioGroup.check(R.id.choicesButtton1);
                                                        break;
                                                    case "B":
                                                        choiceRadioGroup.check(R.id.choicesButtton2);
                                                        break;
                                                    case "C":
                                                        choiceRadioGroup.check(R.id.choicesButtton3);
                                                        break;
                                                    case "D":
                                                        choiceRadioGroup.check(R.id.choicesButtton4);
                                                        break;
                                                }
                                            }

                                        } else {//多个小问题
                                            View itemView = inflater.inflate(R.layout.book_practive_listen_question_item, null);

                                            LinearLayout lsiteneItem = itemView.findViewById(R.id.book_pravtice_question_item);
                                            TextView listen_item_group_title = itemView.findViewById(R.id.listen_item_group_title);
                                            ImageView play = itemView.findViewById(R.id.play);
                                            play.setClickable(true);//设置点击事件
                                            play.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    //音频播放
                                                    String audioUrl = testModuleDataBean.getAudioUrl();
                                                    playQuestionAudio(audioUrl);
                                                }
                                            });

                                            // Collects the item numbers, each followed by the list
                                            // separator; the trailing separator is cut off below.
                                            StringBuilder sb = new StringBuilder();
                                            for (int l = 0; l < questionItems.size(); l++) {

                                                final TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(l);
                                                List<TestModuleQuestionChoiceBean> choice = testModuleQuestionItemBean.getChoice(); //获取ABCD

                                                View item = inflater.inflate(R.layout.practice_question_item, null);//添加到里面去
                                                TextView listen_tishi = item.findViewById(R.id.listen_tishi);
                                                ImageView playItem = item.findViewById(R.id.play);
                                                playItem.setClickable(true);//设置点击事件
                                                playItem.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        //音频播放
                                                        String audioUrl = testModuleQuestionItemBean.getAudioUrl();
                                                        playQuestionAudio(audioUrl);
                                                    }
                                                });

                                                listen_tishi.setText(testModuleQuestionItemBean.getNum()+"、听录音，选择你认为正确的选项");
                                                lsiteneItem.addView(item);

                                                RadioGroup choiceRadioGroup = (RadioGroup) item.findViewById(R.id.choice_radioGroup);
                                                RadioButton choicesButtton1 = (RadioButton) item.findViewById(R.id.choicesButtton1);
                                                RadioButton choicesButtton2 = (RadioButton) item.findViewById(R.id.choicesButtton2);
                                                RadioButton choicesButtton3 = (RadioButton) item.findViewById(R.id.choicesButtton3);
                                                RadioButton choicesButtton4 = (RadioButton) item.findViewById(R.id.choicesButtton4);

                                                //设置四个选项的文本
                                                choicesButtton1.setText(choice.get(0).getCode()+"、"+choice.get(0).getText());
                                                choicesButtton2.setText(choice.get(1).getCode()+"、"+choice.get(1).getText());
                                                choicesButtton3.setText(choice.get(2).getCode()+"、"+choice.get(2).getText());
                                                choicesButtton4.setText(choice.get(3).getCode()+"、"+choice.get(3).getText());
                                                sb.append(testModuleQuestionItemBean.getNum()).append("、");
                                                choiceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                                    @Override
                                                    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                                                        //获取该RadioGroup id
                                                        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                                                        //通过id获取到对应的RadioButton
                                                        RadioButton checkButton = (RadioButton) radioGroup.findViewById(checkedRadioButtonId);
                                                        String myAnwser = checkButton.getText().toString().substring(0, 1);
                                                        //使用：获取选中的文本及相关属性
                                                        Log.e("RadioButton", myAnwser);
                                                        testModuleQuestionItemBean.setHistoryChoice(myAnwser);

                                                    }
                                                });
                                                String historyChoice = testModuleQuestionItemBean.getHistoryChoice();
                                                if (!TextUtils.isEmpty(historyChoice)){

                                                    switch (historyChoice){

                                                        case "A":
                                                            choiceRadioGroup.check(R.id.choicesButtton1);
                                                            break;
                                                        case "B":
                                                            choiceRadioGroup.check(R.id.choicesButtton2);
                                                            break;
                                                        case "C":
                                                            choiceRadioGroup.check(R.id.choicesButtton3);
                                                            break;
                                                        case "D":
                                                            choiceRadioGroup.check(R.id.choicesButtton4);
                                                            break;
                                                    }
                                                }

                                            }
                                            // For items 3 and 4 the builder holds "3、4、", and
                                            // substring(0, length - 1) leaves "3、4" for the header
                                            // text.
                                            listen_item_group_title.setText("请回答" + sb.substring(0, sb.length() - 1) + "的问题");
                                            listenQuestionGroup.addView(itemView);

                                        }
                                    }
                                }
                                break;
                            // listen3 groups are fill-in items: each gets its own audio button and
                            // an edit box whose full text becomes the item's answer after every
                            // change.
                            case 2:

                                if (listenList != null && listenList.size() > 0) {

                                    for (int k = 0; k < listenList.size(); k++) {//每个小题的组

                                        final TestModuleDataBean testModuleDataBean = listenList.get(k);
                                        View inflateView = inflater.inflate(R.layout.book_practive_listen_question_item, null);
                                        TextView listen_item_group_title = inflateView.findViewById(R.id.listen_item_group_title);
                                        LinearLayout book_pravtice_question_item = inflateView.findViewById(R.id.book_pravtice_question_item);
                                        ImageView play = inflateView.findViewById(R.id.play);
                                        play.setClickable(true);//设置点击事件
                                        play.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                //音频播放
                                                String audioUrl = testModuleDataBean.getAudioUrl();

                                                playQuestionAudio(audioUrl);
                                            }
                                        });

                                        List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();

                                        StringBuilder sb = new StringBuilder();
                                        for (int l = 0; l < questionItems.size(); l++) {
                                            final TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(l);

                                            View listenWrite = inflater.inflate(R.layout.book_pravtice_question_item_write, null);
                                            TextView writeTitle = listenWrite.findViewById(R.id.listen_item_group_title);
                                            EditText writeAnswer = listenWrite.findViewById(R.id.listen_item_write);
                                            writeAnswer.addTextChangedListener(new TextWatcher() {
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
                                                    testModuleQuestionItemBean.setHistoryChoice(s.toString());
                                                    Log.e("EditText", "afterTextChanged：" + s.toString());
                                                }
                                            });

                                            ImageView writeItemPlay = listenWrite.findViewById(R.id.play);
                                            writeItemPlay.setClickable(true);//设置点击事件
                                            writeItemPlay.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    //音频播放
                                                    String audioUrl = testModuleQuestionItemBean.getAudioUrl();
                                                    playQuestionAudio(audioUrl);
                                                }
                                            });
                                            writeTitle.setText(testModuleQuestionItemBean.getNum()+"、听音频，填写正确答案");
                                            book_pravtice_question_item.addView(listenWrite);

                                            sb.append(testModuleQuestionItemBean.getNum()+"、");
                                            String historyChoice = testModuleQuestionItemBean.getHistoryChoice();
                                            // setText runs after the watcher is attached, so
                                            // restoring also writes back into the bean. A null
                                            // history becomes empty text and then an empty answer,
                                            // which the serialisers treat the same as no answer.
                                            writeAnswer.setText(historyChoice);
                                        }

                                        String substring = sb.substring(0, sb.length() - 1);
                                        listen_item_group_title.setText("请回答" + substring + "的问题");


                                        listenQuestionGroup.addView(inflateView);
                                    }

                                }

                                break;
                        }

                    }
                    viewList.add(listenViewgroup);//添加听力所有控件

                    break;
                case 1://阅读
                    // Reading passages use the same container; play buttons are hidden because
                    // reading items carry no audio.
                    View readViewgroup = inflater.inflate(R.layout.book_practive_listen_question, null);
                    setOnClick(readViewgroup);
                    LinearLayout readQuestionGroup = readViewgroup.findViewById(R.id.question_container);
                    TextView readQuestionTitle = readQuestionGroup.findViewById(R.id.question_title);

                    readQuestionTitle.setText("二、阅读题");

                    for (int j = 0; j < arrayLists.size(); j++) {
                        ArrayList<TestModuleDataBean> readList = arrayLists.get(j);
                        if (readList != null && readList.size() > 0) {

                            for (int k = 0; k < readList.size(); k++) {

                                final TestModuleDataBean testModuleDataBean = readList.get(k);
                                View itemView = inflater.inflate(R.layout.book_practive_listen_question_item, null);
                                LinearLayout readItem = itemView.findViewById(R.id.book_pravtice_question_item);
                                TextView listen_item_group_title = itemView.findViewById(R.id.listen_item_group_title);
                                ImageView play = itemView.findViewById(R.id.play);
                                play.setVisibility(View.GONE);
                                String prompt = testModuleDataBean.getPrompt();
                                prompt = prompt.replace("\n","");
                                if (!TextUtils.isEmpty(prompt)) {

                                    prompt = prompt.replace("%br%", "\n　　");
                                    // Text with an underline tag is rendered as HTML, so the
                                    // newlines are turned into line-break tags to survive HTML
                                    // parsing; plain text is set as it is. Ordinary spaces are
                                    // removed in both cases.
                                    if (prompt.contains("<u>")) {
                                        prompt = prompt.replace("\n","<br />");
                                        listen_item_group_title.setText(Html.fromHtml("　　" + prompt.replace(" ", "")));
                                    } else {
                                        listen_item_group_title.setText("　　" + prompt.replace(" ", ""));
                                    }

                                } else {
                                    listen_item_group_title.setVisibility(View.GONE);
                                }

                                List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();
                                for (int l = 0; l < questionItems.size(); l++) {

                                    final TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(l);
                                    View item = inflater.inflate(R.layout.practice_question_item, null);

                                    TextView listen_tishi = item.findViewById(R.id.listen_tishi);
                                    ImageView playItem = item.findViewById(R.id.play);
                                    playItem.setVisibility(View.GONE);
                                    String itemPrompt = testModuleQuestionItemBean.getItemPrompt();
                                    itemPrompt = itemPrompt.replace("\n","");

                                    // A prompt wrapped in the styled label has that wrapper
                                    // removed, and each em dash becomes a new indented line.
                                    if (itemPrompt.contains("</label>")) {
                                        itemPrompt = itemPrompt.replace("<label style=\"text-indent: 2em;display:block;\">", "");
                                        itemPrompt = itemPrompt.replace("</label>", "");
                                        itemPrompt = itemPrompt.replace("—", "\n　　");
                                    }
                                    if (itemPrompt.contains("<u>")){
                                        itemPrompt = itemPrompt.replace("\n","<br />");
                                        listen_tishi.setText(Html.fromHtml("　　" + testModuleQuestionItemBean.getNum() + "、" + itemPrompt.replace(" ", "")));
                                    }else {
                                        listen_tishi.setText(testModuleQuestionItemBean.getNum() + "、" + itemPrompt.replace(" ", ""));
                                    }

                                    RadioGroup choiceRadioGroup = item.findViewById(R.id.choice_radioGroup);
                                    RadioButton choicesButtton1 = item.findViewById(R.id.choicesButtton1);
                                    RadioButton choicesButtton2 = item.findViewById(R.id.choicesButtton2);
                                    RadioButton choicesButtton3 = item.findViewById(R.id.choicesButtton3);
                                    RadioButton choicesButtton4 = item.findViewById(R.id.choicesButtton4);

                                    List<TestModuleQuestionChoiceBean> choice = testModuleQuestionItemBean.getChoice();

                                    choicesButtton1.setText(choice.get(0).getCode()+"、"+choice.get(0).getText());
                                    choicesButtton2.setText(choice.get(1).getCode()+"、"+choice.get(1).getText());
                                    choicesButtton3.setText(choice.get(2).getCode()+"、"+choice.get(2).getText());
                                    choicesButtton4.setText(choice.get(3).getCode()+"、"+choice.get(3).getText());

                                    // Rows are added before the listener and the restored check,
                                    // so the restore below fires the listener on a row that is
                                    // already attached.
                                    readItem.addView(item);
                                    choiceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                                            //获取该RadioGroup id
                                            int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                                            //通过id获取到对应的RadioButton
                                            RadioButton checkButton = (RadioButton) radioGroup.findViewById(checkedRadioButtonId);
                                            String myAnwser = checkButton.getText().toString().substring(0, 1);
                                            //使用：获取选中的文本及相关属性
                                            Log.e("RadioButton", myAnwser);
                                            testModuleQuestionItemBean.setHistoryChoice(myAnwser);


                                        }
                                    });
                                    String historyChoice = testModuleQuestionItemBean.getHistoryChoice();
                                    if (!TextUtils.isEmpty(historyChoice)){

                                        switch (historyChoice){

                                            case "A":
                                                choiceRadioGroup.check(R.id.choicesButtton1);
                                                break;
                                            case "B":
                                                choiceRadioGroup.check(R.id.choicesButtton2);
                                                break;
                                            case "C":
                                                choiceRadioGroup.check(R.id.choicesButtton3);
                                                break;
                                            case "D":
                                                choiceRadioGroup.check(R.id.choicesButtton4);
                                                break;
                                        }
                                    }
                                }
                                readQuestionGroup.addView(itemView);
                            }
                        }
                    }


                    viewList.add(readViewgroup);
                    break;
                // The writing page shows one group view per non-empty write subtype, titled by a
                // section prompt, with the subtype index picking how its items are drawn.
                case 2://书面表达
                    View writeViewgroup = inflater.inflate(R.layout.book_practive_listen_question, null);

                    setOnClick(writeViewgroup);
                    LinearLayout writeQuestionGroup = writeViewgroup.findViewById(R.id.question_container);
                    TextView writeQuestionTitle = writeQuestionGroup.findViewById(R.id.question_title);


                    writeQuestionTitle.setText("三、书面表达题");

                    //哪一大类
                    for (int j = 0; j < arrayLists.size(); j++) {

                        ArrayList<TestModuleDataBean> writeList = arrayLists.get(j);//哪一小类 如：1。。。


                        // Empty subtype lists add nothing to the page, but they keep their index,
                        // so the case numbers stay tied to write11, write12, write13 and write21.
                        if (writeList != null && writeList.size() > 0) {

                            View writeItemView = inflater.inflate(R.layout.book_practive_listen_question_item, null);
                            writeItemView.findViewById(R.id.play).setVisibility(View.GONE);
                            TextView writeGroupTitle = writeItemView.findViewById(R.id.listen_item_group_title);

                            LinearLayout writeItemGroup = writeItemView.findViewById(R.id.book_pravtice_question_item);

                            //添加每类题下各自的所有的子类题
                            switch (j) {
                                // write11 and write12 both render as four-choice rows whose item
                                // prompts are parsed as HTML. The group title ends up as the last
                                // non-empty section prompt among the group's beans.
                                case 0://写11  一个正常的单选题  只在大类里面小一层  有可能是很多题

                                case 1://写12


                                    for (int k = 0; k < writeList.size(); k++) {//每个小题的组

                                        final TestModuleDataBean testModuleDataBean = writeList.get(k);//获取每小类 并且在大类的
                                        List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();//每小类 下面的具体情况 如：w11.1.1


                                        for (int l = 0; l < questionItems.size(); l++) {
                                            final TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(l);

                                            View writeChoiceItem = inflater.inflate(R.layout.practice_question_item, null);
                                            writeChoiceItem.findViewById(R.id.play).setVisibility(View.GONE);
                                            TextView writeTv = writeChoiceItem.findViewById(R.id.listen_tishi);
                                            writeTv.setText(Html.fromHtml(testModuleQuestionItemBean.getNum()+"、"+testModuleQuestionItemBean.getItemPrompt()));

                                            List<TestModuleQuestionChoiceBean> choice = testModuleQuestionItemBean.getChoice();
                                            final RadioGroup writeChoiceGroup = writeChoiceItem.findViewById(R.id.choice_radioGroup);
                                            RadioButton choicesButtton1 = writeChoiceItem.findViewById(R.id.choicesButtton1);
                                            RadioButton choicesButtton2 = writeChoiceItem.findViewById(R.id.choicesButtton2);
                                            RadioButton choicesButtton3 = writeChoiceItem.findViewById(R.id.choicesButtton3);
                                            RadioButton choicesButtton4 = writeChoiceItem.findViewById(R.id.choicesButtton4);

                                            choicesButtton1.setText(choice.get(0).getCode()+"、"+choice.get(0).getText());
                                            choicesButtton2.setText(choice.get(1).getCode()+"、"+choice.get(1).getText());
                                            choicesButtton3.setText(choice.get(2).getCode()+"、"+choice.get(2).getText());
                                            choicesButtton4.setText(choice.get(3).getCode()+"、"+choice.get(3).getText());

                                            writeItemGroup.addView(writeChoiceItem);

                                            writeChoiceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                                @Override
                                                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                                                    //获取该RadioGroup id
                                                    int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                                                    //通过id获取到对应的RadioButton
                                                    RadioButton checkButton = (RadioButton) radioGroup.findViewById(checkedRadioButtonId);
                                                    String myAnwser = checkButton.getText().toString().substring(0, 1);
                                                    //使用：获取选中的文本及相关属性
                                                    Log.e("RadioButton", myAnwser);
                                                    testModuleQuestionItemBean.setHistoryChoice(myAnwser);

                                                }
                                            });
                                            String historyChoice = testModuleQuestionItemBean.getHistoryChoice();
                                            if (!TextUtils.isEmpty(historyChoice)){

                                                switch (historyChoice){

                                                    case "A":
                                                        writeChoiceGroup.check(R.id.choicesButtton1);
                                                        break;
                                                    case "B":
                                                        writeChoiceGroup.check(R.id.choicesButtton2);
                                                        break;
                                                    case "C":
                                                        writeChoiceGroup.check(R.id.choicesButtton3);
                                                        break;
                                                    case "D":
                                                        writeChoiceGroup.check(R.id.choicesButtton4);
                                                        break;
                                                }
                                            }


                                        }

                                        if (!TextUtils.isEmpty(testModuleDataBean.getSectionPrompt())){
                                            writeGroupTitle.setText(testModuleDataBean.getSectionPrompt());
                                        }
                                    }

                                    break;
                                // write13 is a cloze item. The prompt is shown one character per
                                // TextView inside a wrapping layout, with a two-character edit box
                                // at each blank.
                                case 2:
                                    //在每个大类 里面的每个小类 的时候  填空题
                                    for (int k = 0; k < writeList.size(); k++) {//每个小题的组

                                        final TestModuleDataBean testModuleDataBean = writeList.get(k);//每小类
                                        View write13 = inflater.inflate(R.layout.book_practive_listen_question_item, null);
                                        write13.findViewById(R.id.play).setVisibility(View.GONE);//隐藏播放按钮
                                        LinearLayout viewById = write13.findViewById(R.id.book_pravtice_question_item);

                                        final List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();//小类下面的具体
                                        String prompt = testModuleDataBean.getPrompt();


                                        if (!TextUtils.isEmpty(prompt)) {

                                            //过滤掉prompt里面的换行标记和空格
                                            prompt = prompt.replace("%br%", "");
                                            // "%br%" markers and spaces are removed entirely here,
                                            // unlike the reading page, so the cloze runs as one
                                            // continuous line of characters.
                                            prompt = prompt.replace(" ", "");

                                            View writeSpec = inflater.inflate(R.layout.practice_write_question_spec, null);
                                            WrapLayout lineWrapLayout = writeSpec.findViewById(R.id.lineWrapLayout);

                                            if (questionItems.size() > 1) {//把多个小题进行分割到prompt里面
                                                StringBuilder promptNum = new StringBuilder();
                                                for (int l = 0; l < questionItems.size(); l++) {
                                                    TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(l);
                                                    prompt = prompt.replace(testModuleQuestionItemBean.getPlaceholder(), "entry");
                                                }
                                                promptNum.append(questionItems.get(0).getNum()).append("-").append(questionItems.get((questionItems.size()) - 1).getNum()).append("、");
                                                prompt = "　　" + promptNum + prompt.trim();
                                            } else {

                                                for (int l = 0; l < questionItems.size(); l++) {
                                                    TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(l);
                                                    prompt = "　　" + testModuleQuestionItemBean.getNum() + "、" + prompt.replace(testModuleQuestionItemBean.getPlaceholder(), "entry").trim();
                                                }

                                            }


                                            // The -1 limit keeps a trailing empty piece, so there
                                            // is always one more piece than there are markers. For
                                            // example, "ab" + marker + "c" splits into ["ab",
                                            // "c"].
                                            String[] entries = prompt.split("entry", -1);

                                            // After each piece's characters an edit box is added,
                                            // including after the last piece. For ["ab", "c"] the
                                            // layout becomes a, b, box 0, c, box 1, and box 1 is
                                            // removed after the loop.
                                            for (int l = 0; l < entries.length; l++) {

                                                String entry = entries[l];
                                                for (int m = 0; m < entry.length(); m++) {

                                                    TextView textView = new TextView(getActivity());
                                                    String substring = entry.substring(m, m + 1);
                                                    textView.setText(substring);
                                                    textView.setTextSize(16);
                                                    lineWrapLayout.addView(textView);


                                                }
                                                EditText editText = new EditText(getActivity());

                                                editText.setTextSize(16);
                                                editText.setFilters(new InputFilter[]{
                                                        new InputFilter.LengthFilter(2)
                                                });
                                                lineWrapLayout.addView(editText);//添加到布局里面去

                                                // Box l writes into questionItems.get(l), so the
                                                // order of placeholders in the prompt must match the
                                                // order of the items.
                                                final int finalL = l;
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
                                                        questionItems.get(finalL).setHistoryChoice(s.toString());
                                                        Log.e("EditText", "afterTextChanged：" + s.toString());
                                                    }
                                                });
                                                // Only real blanks restore a stored answer; the
                                                // extra box after the last piece is skipped because
                                                // there is no item at that index.
                                                if (finalL < entries.length - 1) {
                                                    String historyChoice = questionItems.get(finalL).getHistoryChoice();
                                                    if (!TextUtils.isEmpty(historyChoice)) {

                                                        editText.setText(historyChoice);
                                                    }
                                                }

                                            }

                                            // The last child is the extra box after the final
                                            // piece, and removing it leaves exactly one box per
                                            // blank.
                                            int childCount = lineWrapLayout.getChildCount();//去掉最后一个空的EditText 没有必要存在的
                                            lineWrapLayout.setGravity(Gravity.CENTER_HORIZONTAL);//居中显示
                                            lineWrapLayout.removeView(lineWrapLayout.getChildAt(childCount - 1));
                                            viewById.addView(writeSpec);

                                        }

                                        writeItemGroup.addView(write13);//添加每个小题
                                        if (!TextUtils.isEmpty(testModuleDataBean.getSectionPrompt())) {
                                            writeGroupTitle.setText(testModuleDataBean.getSectionPrompt());//添加组抬头
                                        }

                                    }

                                    break;
                                // write21 is a free essay. It records the passage id and item
                                // identifier for the review upload, offers four fixed essay types,
                                // and mirrors the editor text into writeTest.
                                case 3://这个类型是自由作文，一道题

                                    // Cleared before building so that only text typed on, or
                                    // restored into, this page sends a save through essay review.
                                    writeTest = "";
                                    for (int k = 0; k < writeList.size(); k++) {//每个小题的组

                                        final TestModuleDataBean testModuleDataBean = writeList.get(k);
                                        writePassageId = testModuleDataBean.getId();
                                        View itemView = inflater.inflate(R.layout.book_practive_listen_question_item, null);

                                        LinearLayout lsiteneItem = itemView.findViewById(R.id.book_pravtice_question_item);
                                        TextView listen_item_group_title = itemView.findViewById(R.id.listen_item_group_title);

                                        ImageView play = itemView.findViewById(R.id.play);
                                        play.setVisibility(View.GONE);
                                        String prompt = testModuleDataBean.getPrompt();
                                        TestModuleQuestionItemBean testModuleQuestionItemBean = testModuleDataBean.getQuestionItems().get(0);//该小题以下的题


                                        writeIdentifier = testModuleQuestionItemBean.getIdentifier();
                                        if (!TextUtils.isEmpty(prompt)) {

                                            prompt = prompt.replace("%br%", "\n　　");
                                            listen_item_group_title.setText(prompt);

                                        }

                                        View write21 = inflater.inflate(R.layout.practice_question_item, null);
                                        TextView tishi = write21.findViewById(R.id.listen_tishi);

                                        tishi.setText("请选择作文类型");
                                        write21.findViewById(R.id.play).setVisibility(View.GONE);

                                        RadioGroup writeChoiceGroup = write21.findViewById(R.id.choice_radioGroup);
                                        RadioButton choicesButtton1 = write21.findViewById(R.id.choicesButtton1);
                                        RadioButton choicesButtton2 = write21.findViewById(R.id.choicesButtton2);
                                        RadioButton choicesButtton3 = write21.findViewById(R.id.choicesButtton3);
                                        RadioButton choicesButtton4 = write21.findViewById(R.id.choicesButtton4);

                                        choicesButtton1.setText("议论文");
                                        choicesButtton1.isChecked();
                                        // The type is reset whenever the page is built, so the
                                        // editor stays locked until a type is picked again, even
                                        // when essay text is restored below.
                                        mCatory = "";
                                        choicesButtton2.setText("记叙文");

                                        choicesButtton3.setText("说明文");
                                        choicesButtton4.setText("散文");

                                        lsiteneItem.addView(write21);
                                        final EditText editText = new EditText(getActivity());
                                        editText.setHint("请输入作文内容(最多1000字)");

                                        // Essay length is capped at 1000 characters by the input
                                        // filter.
                                        editText.setFilters(new InputFilter[]{
                                                new InputFilter.LengthFilter(1000)
                                        });
                                        // When the editor gains focus while no type is chosen, it
                                        // is made unfocusable and a toast asks for a type. Picking
                                        // a type in the radio group makes it focusable again.
                                        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                            @Override
                                            public void onFocusChange(View view, boolean b) {
                                                if (b) {//获得焦点

                                                    Log.e("onFocusChange", String.valueOf(b));

                                                    if (TextUtils.isEmpty(mCatory)) {

                                                        editText.setFocusable(false);
                                                        editText.setFocusableInTouchMode(false);
                                                        editText.setLongClickable(false);
                                                        Toast.makeText(getContext(), "请选择作文类型", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        editText.setFocusable(true);
                                                        editText.setFocusableInTouchMode(true);
                                                        editText.setLongClickable(true);
                                                    }


                                                }
                                            }
                                        });
                                        editText.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                            }

                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                            }

                                            @Override
                                            public void afterTextChanged(Editable s) {
                                                writeTest = s.toString();
                                            }
                                        });
                                        // Restored text fires the watcher above, so writeTest
                                        // becomes non-empty and a later save goes through essay
                                        // review.
                                        String historyChoice = testModuleQuestionItemBean.getHistoryChoice();
                                        if (!TextUtils.isEmpty(historyChoice)){

                                            editText.setText(historyChoice);
                                        }
                                        lsiteneItem.addView(editText);

                                        writeItemGroup.addView(itemView);//每个小组的第一个控件 （作文）

                                        // Maps the chosen label to the category code sent for
                                        // review. For example, the third button sets "shuoming".
                                        writeChoiceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                                                //获取该RadioGroup id
                                                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                                                //通过id获取到对应的RadioButton
                                                RadioButton checkButton = (RadioButton) radioGroup.findViewById(checkedRadioButtonId);
                                                String myAnwser = checkButton.getText().toString();
                                                // 获取选中的文本及相关属性
                                                editText.setFocusable(true);
                                                editText.setFocusableInTouchMode(true);
                                                editText.setLongClickable(true);
                                                switch (myAnwser) {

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



                                    }


                                    break;
                            }

                            writeQuestionGroup.addView(writeItemView);

                        }

                    }

                    viewList.add(writeViewgroup);
                    break;
                case 3://口语

                    // The speaking page has a single container. The say beans arrive in one list,
                    // and the position k picks which of three item slots is built; beans after the
                    // third fall through the switch and are not shown.
                    View spokenViewgroup = inflater.inflate(R.layout.book_practive_listen_question, null);
                    setOnClick(spokenViewgroup);
                    LinearLayout spokenQuestionGroup = spokenViewgroup.findViewById(R.id.question_container);

                    TextView spokenQuestionTitle = spokenQuestionGroup.findViewById(R.id.question_title);
                    spokenQuestionTitle.setText("四、口语表达题");
                    View spokenItemView = inflater.inflate(R.layout.book_practive_spoken_question_item, null);
                    TextView spokenQuestionContent = spokenItemView.findViewById(R.id.read_question_content);
                    LinearLayout spokenQuestionContainer = spokenItemView.findViewById(R.id.spoken_question_container);


                    for (int j = 0; j < arrayLists.size(); j++) {//口语每一个大类
                        ArrayList<TestModuleDataBean> listenList = arrayLists.get(j);
                        for (int k = 0; k < listenList.size(); k++) {//口语里面的每一个小类

                            final TestModuleDataBean testModuleDataBean = listenList.get(k);

                            switch (k) {
                                case 0:

                                    String prompt = testModuleDataBean.getPrompt();

                                    if (!TextUtils.isEmpty(prompt)) {
                                        prompt = prompt.replace("%br%", "\n　　");
                                        spokenQuestionContent.setText("　　" + prompt);
                                    }

                                    // Order must stay record, stop, error to match the index use
                                    // in the reset loops.
                                    final ArrayList<TextView> record1 = new ArrayList<>();

                                    LinearLayout spokenItem = (LinearLayout) inflater.inflate(R.layout.book_practive_spoken_question, null);
                                    TextView viewById = spokenItem.findViewById(R.id.listen_tishi);
                                    spokenError = spokenItem.findViewById(R.id.spoken_question_result);
                                    spokenRecord = spokenItem.findViewById(R.id.spoken_record);

                                    // The first question item of each speaking bean receives that
                                    // item's stored score and detail.
                                    final TestModuleQuestionItemBean testModuleQuestionItemBean3 = testModuleDataBean.getQuestionItems().get(0);

                                    String historyChoice3 = testModuleQuestionItemBean3.getHistoryChoice();
                                    // A stored attempt changes the button to its retry label and
                                    // icon.
                                    if (!TextUtils.isEmpty(historyChoice3)) {

                                        spokenRecord.setText("重新录音");
                                        Drawable drawable = getResources().getDrawable(R.mipmap.re_practice_record);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        spokenRecord.setCompoundDrawables(drawable, null, null, null);
                                    }


                                    voliceLimeGroup = spokenItem.findViewById(R.id.voliceLime_group);
                                    final TextView totalRecordRime = spokenItem.findViewById(R.id.total_record_time);
                                    final TextView nowRecordTime = spokenItem.findViewById(R.id.now_record_time);
                                    final VoiceLineView practiceVoicLine = spokenItem.findViewById(R.id.practice_voicLine);
                                    spokenRecordStop = spokenItem.findViewById(R.id.spoken_record_stop);
                                    record1.add(spokenRecord);
                                    record1.add(spokenRecordStop);
                                    record1.add(spokenError);

                                    String imageUrl = testModuleDataBean.getImageUrl();
                                    if (!TextUtils.isEmpty(imageUrl)) {
                                        final ImageView img = new ImageView(getContext());
                                        // An optional picture is loaded with Glide under the item,
                                        // showing a 0.1 thumbnail first.
                                        Glide.with(this).load(imageUrl).thumbnail(0.1f).into(img);
                                        spokenItem.addView(img);
                                    }

                                    // Manual stop: hides the meter, cancels this item's countdown,
                                    // stops evaluation and shows the waiting dialog until onResult
                                    // or onError arrives. recordClickAble(0) keeps the other items
                                    // locked meanwhile.
                                    spokenRecordStop.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            voliceLimeGroup.setVisibility(View.GONE);
                                            cancelSun(subscription);
                                            spokenRecordStop.setVisibility(View.GONE);
                                            spokenError.setVisibility(View.GONE);
                                            spokenRecord.setVisibility(View.VISIBLE);
                                            mSpeechUtil.stopEvaluating();
                                            if (waitingDialog == null) {
                                                waitingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE).setTitleText("评测结果加载中");
                                                waitingDialog.show();
                                                waitingDialog.setCancelable(false);
                                            }
                                            recordClickAble(0);

                                        }
                                    });

                                    // Starts recording the first item: shows the level meter and
                                    // stop button, locks the other items, starts the countdown and
                                    // starts evaluation.
                                    spokenRecord.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            //开始录音

                                            voliceLimeGroup.setVisibility(View.VISIBLE);
                                            practiceVoicLine.run();
                                            spokenRecordStop.setVisibility(View.VISIBLE);
                                            spokenRecord.setVisibility(View.GONE);
                                            spokenError.setVisibility(View.GONE);
                                            recordClickAble(0);

                                            //开始 结束语音评测  启动定时器 如果没到时间没停止 自动停止
                                            String id = testModuleDataBean.getId();
                                            // The category comes from the last four characters of
                                            // the bean id. For example, an id ending "_A02"
                                            // selects "simple_expression", and unmatched endings
                                            // keep "read_chapter". The id must be at least four
                                            // characters long.
                                            String substring = id.substring(id.length() - 4, id.length());
                                            Log.e("substring: ",substring);
                                            String category = "read_chapter";
                                            switch (substring){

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
                                            // A resource id starting with "04" overrides the
                                            // suffix: this first item uses "retell", while the
                                            // second and third use "topic".
                                            if (resId.startsWith("04")){

                                                category = "retell";
                                            }

                                            Log.e("PPRID: ",id+"=="+category);
                                            // The first item is limited to 90 and the other two to
                                            // 120, counted by RxCountDown and shown through
                                            // TimeUtil.getTime.
                                            Integer recordTime = 90;
                                            totalRecordRime.setText("/" + TimeUtil.getTime(recordTime));
                                            nowRecordTime.setText(TimeUtil.getTime(recordTime));
                                            Log.e("recordTime", String.valueOf(recordTime));
                                            // Each tick updates the visible time. On completion
                                            // the countdown does what the stop button does: stops
                                            // evaluation, shows the waiting dialog and keeps the
                                            // other items locked.
                                            subscription = RxCountDown.countdown(recordTime).subscribe(new Subscriber<Integer>() {

                                                @Override
                                                public void onCompleted() {
                                                    cancelSun(subscription);

                                                    voliceLimeGroup.setVisibility(View.GONE);
                                                    spokenRecordStop.setVisibility(View.GONE);
                                                    spokenError.setVisibility(View.GONE);
                                                    spokenRecord.setVisibility(View.VISIBLE);
                                                    mSpeechUtil.stopEvaluating();
                                                    if (waitingDialog == null) {
                                                        waitingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE).setTitleText("评测结果加载中");
                                                        waitingDialog.show();
                                                        waitingDialog.setCancelable(false);
                                                    }
                                                    recordClickAble(0);

                                                }

                                                @Override
                                                public void onError(Throwable e) {

                                                }

                                                @Override
                                                public void onNext(Integer s) {

                                                    nowRecordTime.setText(TimeUtil.getTime(s));
                                                }
                                            });


                                            // Evaluation callbacks: volume drives the meter, and a
                                            // result or error dismisses the waiting dialog,
                                            // unlocks every item and stores this item's answer.
                                            mSpeechUtil.startMHKEvaluating(id, category, new MHKSpeechListenner() {
                                                @Override
                                                public void onBeginOfSpeech() {
                                                }

                                                @Override
                                                public void onEndOfSpeech() {

                                                }

                                                @Override
                                                public void onVolumeChanged(int i, byte[] bytes) {
                                                    int volume = SpeechToolsUtil.getVolume(bytes);

                                                    Log.e(TAG, "onVolumeChanged: " + volume);
                                                    // The volume is tripled to make the meter's swing
                                                    // more visible.
                                                    practiceVoicLine.setVolume(3 * volume);

                                                }

                                                @Override
                                                public void onResult(MHKResultBean mhkResultBean) {
                                                    voliceLimeGroup.setVisibility(View.GONE);
                                                    spokenRecord.setText("重新录音");
                                                    Drawable drawable = getResources().getDrawable(R.mipmap.re_practice_record);
                                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                                    spokenRecord.setCompoundDrawables(drawable, null, null, null);
                                                    cancelSun(subscription);

                                                    if (waitingDialog != null) {
                                                        if (waitingDialog.isShowing()) {
                                                            waitingDialog.dismiss();
                                                        }
                                                        waitingDialog = null;
                                                    }
                                                    Log.e("onResult0", String.valueOf(mhkResultBean.getTotal_score()));

                                                    // Scales the total score by 100/6. For example, a
                                                    // total of 4.5 gives 4.5 × 100 / 6 = 75.0, stored as
                                                    // "75.0" + SPIT + detail.
                                                    float score = (mhkResultBean.getTotal_score() * 100) / (float) 6;
                                                    recordClickAble(-1);

                                                    testModuleQuestionItemBean3.setHistoryChoice(String.valueOf(score) + SPIT + mhkResultBean.getDetail());

                                                }



                                                @Override
                                                public void onToReadResult(String toBeWritedToFile) {
                                                }

                                                @Override
                                                public void onError(SpeechError speechError) {

                                                    voliceLimeGroup.setVisibility(View.GONE);
                                                    cancelSun(subscription);
                                                    if (waitingDialog != null) {
                                                        if (waitingDialog.isShowing()) {
                                                            waitingDialog.dismiss();
                                                        }
                                                        waitingDialog = null;
                                                    }
                                                    // An error stores "0", then SPIT, then "/".
                                                    // Splitting that gives score "0" and detail "/", and
                                                    // the "/" makes a reload treat the item as
                                                    // unanswered.
                                                    testModuleQuestionItemBean3.setHistoryChoice("00x1122/");

                                                    SpeechToolsUtil.showSpeechError(getActivity(), speechError);
                                                    recordClickAble(-1);

                                                    spokenError.setVisibility(View.VISIBLE);
                                                    spokenRecordStop.setVisibility(View.GONE);
                                                    spokenRecord.setVisibility(View.VISIBLE);
                                                    spokenRecord.setText("重新录音");
                                                    Log.e(TAG+"SSSSS","SSSSSSSSSSSSSSSSSSSSSSS");
                                                    Drawable drawable = getResources().getDrawable(R.mipmap.re_practice_record);
                                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                                    spokenRecord.setCompoundDrawables(drawable, null, null, null);

                                                }

                                                @Override
                                                public String onEvent(String sid) {
                                                    if (sid != null) {
                                                        Log.e(TAG + "SID: ", sid);
                                                    }
                                                    return sid == null ? "sid：null" : sid;
                                                }
                                            });


                                        }
                                    });
                                    // The section prompt becomes the item title, with "%br%"
                                    // turned into indented lines and a fixed parenthetical note
                                    // removed.
                                    String sectionPrompt = testModuleDataBean.getSectionPrompt();
                                    if (!TextUtils.isEmpty(sectionPrompt)) {
                                        sectionPrompt = sectionPrompt.replace("%br%", "\n　　");
                                        sectionPrompt = sectionPrompt.replace("（本题暂不支持评分）", "");
                                        viewById.setText("　　" + sectionPrompt);
                                    }
                                    spokenQuestionContainer.addView(spokenItem);
                                    // This item's controls are registered for the reset loops.
                                    recordList.add(record1);
                                    break;
                                // The second item repeats the first item's structure with the
                                // fields ending in 1, subscription1, a limit of 120 and lock index
                                // 1.
                                case 1:
                                    LinearLayout spokenItem1 = (LinearLayout) inflater.inflate(R.layout.book_practive_spoken_question, null);
                                    TextView viewById1 = spokenItem1.findViewById(R.id.listen_tishi);


                                    final ArrayList<TextView> record2 = new ArrayList<>();

                                    spokenError1 = spokenItem1.findViewById(R.id.spoken_question_result);
                                    spokenRecord1 = spokenItem1.findViewById(R.id.spoken_record);
                                    spokenRecordStop1 = spokenItem1.findViewById(R.id.spoken_record_stop);

                                    final TestModuleQuestionItemBean testModuleQuestionItemBean2 = testModuleDataBean.getQuestionItems().get(0);

                                    String historyChoice2 = testModuleQuestionItemBean2.getHistoryChoice();
                                    if (!TextUtils.isEmpty(historyChoice2)) {

                                        spokenRecord1.setText("重新录音");
                                        Drawable drawable = getResources().getDrawable(R.mipmap.re_practice_record);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        spokenRecord1.setCompoundDrawables(drawable, null, null, null);
                                    }

                                    voliceLimeGroup1 = spokenItem1.findViewById(R.id.voliceLime_group);
                                    final TextView totalRecordRime1 = spokenItem1.findViewById(R.id.total_record_time);
                                    final TextView nowRecordTime1 = spokenItem1.findViewById(R.id.now_record_time);
                                    final VoiceLineView practiceVoicLine1 = spokenItem1.findViewById(R.id.practice_voicLine);

                                    record2.add(spokenRecord1);
                                    record2.add(spokenRecordStop1);
                                    record2.add(spokenError1);

                                    String imageUrl1 = testModuleDataBean.getImageUrl();
                                    if (!TextUtils.isEmpty(imageUrl1)) {
                                        final ImageView img = new ImageView(getContext());
                                        Glide.with(this).load(imageUrl1).thumbnail(0.1f).into(img);
                                        spokenItem1.addView(img);
                                    }

                                    spokenRecordStop1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            voliceLimeGroup1.setVisibility(View.GONE);
                                            cancelSun(subscription1);
                                            spokenRecordStop1.setVisibility(View.GONE);
                                            spokenRecord1.setVisibility(View.VISIBLE);
                                            spokenError1.setVisibility(View.GONE);
                                            recordClickAble(1);
                                            mSpeechUtil.stopEvaluating();
                                            if (waitingDialog == null) {
                                                waitingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE).setTitleText("评测结果加载中");
                                                waitingDialog.show();
                                                waitingDialog.setCancelable(false);
                                            }
                                        }
                                    });

                                    spokenRecord1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            //开始录音

                                            voliceLimeGroup1.setVisibility(View.VISIBLE);
                                            practiceVoicLine1.run();
                                            spokenRecordStop1.setVisibility(View.VISIBLE);
                                            spokenRecord1.setVisibility(View.GONE);
                                            spokenError1.setVisibility(View.GONE);
                                            recordClickAble(1);

                                            //开始 结束语音评测  启动定时器 如果没到时间没停止 自动停止
                                            String id = testModuleDataBean.getId();
                                            String substring = id.substring(id.length() - 4, id.length());
                                            String category = "read_chapter";
                                            switch (substring){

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
                                            // For resources starting with "04", the second item
                                            // evaluates as "topic" instead of "retell".
                                            if (resId.startsWith("04")){

                                                category = "topic";
                                            }

                                            Log.e("PPRID: ",id+"=="+category);
                                            Integer recordTime2 = 120;
                                            totalRecordRime1.setText("/" + TimeUtil.getTime(recordTime2));
                                            nowRecordTime1.setText(TimeUtil.getTime(recordTime2));
                                            Log.e("recordTime1", String.valueOf(recordTime2));
                                            subscription1 = RxCountDown.countdown(recordTime2).subscribe(new Subscriber<Integer>() {

                                                @Override
                                                public void onCompleted() {


                                                    voliceLimeGroup1.setVisibility(View.GONE);
                                                    cancelSun(subscription1);
                                                    spokenRecordStop1.setVisibility(View.GONE);
                                                    spokenRecord1.setVisibility(View.VISIBLE);
                                                    spokenError1.setVisibility(View.GONE);
                                                    recordClickAble(1);
                                                    mSpeechUtil.stopEvaluating();
                                                    if (waitingDialog == null) {
                                                        waitingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE).setTitleText("评测结果加载中");
                                                        waitingDialog.show();
                                                        waitingDialog.setCancelable(false);
                                                    }


                                                }

                                                @Override
                                                public void onError(Throwable e) {

                                                }

                                                @Override
                                                public void onNext(Integer s) {

                                                    nowRecordTime1.setText(TimeUtil.getTime(s));
                                                }
                                            });


                                            mSpeechUtil.startMHKEvaluating(id, category, new MHKSpeechListenner() {
                                                @Override
                                                public void onBeginOfSpeech() {
                                                }

                                                @Override
                                                public void onEndOfSpeech() {

                                                }

                                                @Override
                                                public void onVolumeChanged(int i, byte[] bytes) {
                                                    int volume = SpeechToolsUtil.getVolume(bytes);

                                                    Log.e(TAG, "onVolumeChanged: " + volume);
                                                    practiceVoicLine1.setVolume(3 * volume);

                                                }

                                                @Override
                                                public void onResult(MHKResultBean mhkResultBean) {
                                                    voliceLimeGroup1.setVisibility(View.GONE);
                                                    spokenRecord1.setText("重新录音");
                                                    Drawable drawable = getResources().getDrawable(R.mipmap.re_practice_record);
                                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                                    spokenRecord1.setCompoundDrawables(drawable, null, null, null);
                                                    cancelSun(subscription1);
                                                    if (waitingDialog != null) {
                                                        if (waitingDialog.isShowing()) {
                                                            waitingDialog.dismiss();
                                                        }
                                                        waitingDialog = null;
                                                    }
                                                    recordClickAble(-1);

                                                    Log.e("onResult1", String.valueOf(mhkResultBean.getTotal_score()));
                                                    float score = (mhkResultBean.getTotal_score() * 100) / (float) 6;
                                                    testModuleQuestionItemBean2.setHistoryChoice(String.valueOf(score) + SPIT + mhkResultBean.getDetail());

                                                }


                                                @Override
                                                public void onToReadResult(String toBeWritedToFile) {

                                                }

                                                @Override
                                                public void onError(SpeechError speechError) {


                                                    voliceLimeGroup1.setVisibility(View.GONE);
                                                    cancelSun(subscription1);
                                                    if (waitingDialog != null) {
                                                        if (waitingDialog.isShowing()) {
                                                            waitingDialog.dismiss();
                                                        }
                                                        waitingDialog = null;
                                                    }
                                                    SpeechToolsUtil.showSpeechError(getActivity(), speechError);
                                                    testModuleQuestionItemBean2.setHistoryChoice("00x1122/");
                                                    recordClickAble(-1);

                                                    spokenError1.setVisibility(View.VISIBLE);
                                                    spokenRecordStop1.setVisibility(View.GONE);
                                                    spokenRecord1.setVisibility(View.VISIBLE);
                                                    spokenRecord1.setText("重新录音");
                                                    Drawable drawable = getResources().getDrawable(R.mipmap.re_practice_record);
                                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                                    spokenRecord1.setCompoundDrawables(drawable, null, null, null);

                                                }

                                                @Override
                                                public String onEvent(String sid) {
                                                    if (sid != null) {
                                                        Log.e(TAG + "SID: ", sid);
                                                    }
                                                    return sid == null ? "sid：null" : sid;
                                                }
                                            });


                                        }

                                    });

                                    String prompt1 = testModuleDataBean.getPrompt();
                                    if (!TextUtils.isEmpty(prompt1)) {
                                        prompt1 = prompt1.replace("%br%", "\n　　");
                                        // The title joins the section prompt and the bean prompt.
                                        // It is set only when the prompt is non-empty, so a bean
                                        // without a prompt leaves the title unset.
                                        viewById1.setText("　　" + testModuleDataBean.getSectionPrompt() + "\n　　" + prompt1);

                                    }


                                    recordList.add(record2);
                                    spokenQuestionContainer.addView(spokenItem1);
                                    break;
                                // The third item repeats the structure with the fields ending in
                                // 2, subscription2, a limit of 120 and lock index 2.
                                case 2:
                                    LinearLayout spokenItem2 = (LinearLayout) inflater.inflate(R.layout.book_practive_spoken_question, null);
                                    TextView viewById2 = spokenItem2.findViewById(R.id.listen_tishi);

                                    final ArrayList<TextView> record3 = new ArrayList<>();


                                    spokenError2 = spokenItem2.findViewById(R.id.spoken_question_result);
                                    spokenRecord2 = spokenItem2.findViewById(R.id.spoken_record);
                                    spokenRecordStop2 = spokenItem2.findViewById(R.id.spoken_record_stop);

                                    final TestModuleQuestionItemBean testModuleQuestionItemBean1 = testModuleDataBean.getQuestionItems().get(0);

                                    String historyChoice1 = testModuleQuestionItemBean1.getHistoryChoice();
                                    if (!TextUtils.isEmpty(historyChoice1)) {

                                        spokenRecord2.setText("重新录音");
                                        Drawable drawable = getResources().getDrawable(R.mipmap.re_practice_record);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        spokenRecord2.setCompoundDrawables(drawable, null, null, null);
                                    }

                                    voliceLimeGroup2 = spokenItem2.findViewById(R.id.voliceLime_group);
                                    final TextView totalRecordRime2 = spokenItem2.findViewById(R.id.total_record_time);
                                    final TextView nowRecordTime2 = spokenItem2.findViewById(R.id.now_record_time);
                                    final VoiceLineView practiceVoicLine2 = spokenItem2.findViewById(R.id.practice_voicLine);

                                    record3.add(spokenRecord2);
                                    record3.add(spokenRecordStop2);
                                    record3.add(spokenError2);

                                    String imageUrl2 = testModuleDataBean.getImageUrl();
                                    if (!TextUtils.isEmpty(imageUrl2)) {
                                        final ImageView img = new ImageView(getContext());
                                        Glide.with(this).load(imageUrl2).thumbnail(0.1f).into(img);
                                        spokenItem2.addView(img);
                                    }

                                    spokenRecordStop2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            voliceLimeGroup2.setVisibility(View.GONE);
                                            cancelSun(subscription2);
                                            spokenRecordStop2.setVisibility(View.GONE);
                                            spokenError2.setVisibility(View.GONE);
                                            spokenRecord2.setVisibility(View.VISIBLE);
                                            mSpeechUtil.stopEvaluating();
                                            if (waitingDialog == null) {
                                                waitingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE).setTitleText("评测结果加载中");
                                                waitingDialog.show();
                                                waitingDialog.setCancelable(false);
                                            }
                                            recordClickAble(2);
                                        }
                                    });

                                    spokenRecord2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            //开始录音

                                            voliceLimeGroup2.setVisibility(View.VISIBLE);
                                            practiceVoicLine2.run();
                                            spokenRecordStop2.setVisibility(View.VISIBLE);
                                            spokenRecord2.setVisibility(View.GONE);
                                            spokenError2.setVisibility(View.GONE);
                                            recordClickAble(2);

                                            //开始 结束语音评测  启动定时器 如果没到时间没停止 自动停止
                                            String id = testModuleDataBean.getId();
                                            String substring = id.substring(id.length() - 4, id.length());
                                            String category = "read_chapter";
                                            switch (substring){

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
                                            if (resId.startsWith("04")){

                                                category = "topic";
                                            }

                                            Log.e("PPRID: ",id+"=="+category);
                                            Integer recordTime3 = 120;
                                            totalRecordRime2.setText("/" + TimeUtil.getTime(recordTime3));
                                            nowRecordTime2.setText(TimeUtil.getTime(recordTime3));
                                            Log.e("recordTime2", String.valueOf(recordTime3));
                                            subscription2 = RxCountDown.countdown(recordTime3).subscribe(new Subscriber<Integer>() {

                                                @Override
                                                public void onCompleted() {


                                                    voliceLimeGroup2.setVisibility(View.GONE);
                                                    cancelSun(subscription2);
                                                    spokenRecordStop2.setVisibility(View.GONE);
                                                    spokenError2.setVisibility(View.GONE);
                                                    spokenRecord2.setVisibility(View.VISIBLE);
                                                    mSpeechUtil.stopEvaluating();
                                                    if (waitingDialog == null) {
                                                        waitingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE).setTitleText("评测结果加载中");
                                                        waitingDialog.show();
                                                        waitingDialog.setCancelable(false);
                                                    }

                                                    recordClickAble(2);

                                                }

                                                @Override
                                                public void onError(Throwable e) {

                                                }

                                                @Override
                                                public void onNext(Integer s) {

                                                    nowRecordTime2.setText(TimeUtil.getTime(s));
                                                }
                                            });


                                            mSpeechUtil.startMHKEvaluating(id, category, new MHKSpeechListenner() {
                                                @Override
                                                public void onBeginOfSpeech() {
                                                }

                                                @Override
                                                public void onEndOfSpeech() {

                                                }

                                                @Override
                                                public void onVolumeChanged(int i, byte[] bytes) {
                                                    int volume = SpeechToolsUtil.getVolume(bytes);

                                                    Log.e(TAG, "onVolumeChanged: " + volume);
                                                    practiceVoicLine2.setVolume(3 * volume);

                                                }

                                                @Override
                                                public void onResult(MHKResultBean mhkResultBean) {
                                                    voliceLimeGroup2.setVisibility(View.GONE);
                                                    spokenRecord2.setText("重新录音");
                                                    Drawable drawable = getResources().getDrawable(R.mipmap.re_practice_record);
                                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                                    spokenRecord2.setCompoundDrawables(drawable, null, null, null);
                                                    cancelSun(subscription2);
                                                    if (waitingDialog != null) {
                                                        if (waitingDialog.isShowing()) {
                                                            waitingDialog.dismiss();
                                                        }
                                                        waitingDialog = null;
                                                    }

                                                    Log.e("onResult2", String.valueOf(mhkResultBean.getTotal_score()));
                                                    float score = (mhkResultBean.getTotal_score() * 100) / (float) 6;
                                                    recordClickAble(-1);

                                                    testModuleQuestionItemBean1.setHistoryChoice(String.valueOf(score) + SPIT + mhkResultBean.getDetail());

                                                }


                                                @Override
                                                public void onToReadResult(String toBeWritedToFile) {
                                                }

                                                @Override
                                                public void onError(SpeechError speechError) {

                                                    voliceLimeGroup2.setVisibility(View.GONE);
                                                    cancelSun(subscription2);
                                                    if (waitingDialog != null) {
                                                        if (waitingDialog.isShowing()) {
                                                            waitingDialog.dismiss();
                                                        }
                                                        waitingDialog = null;
                                                    }
                                                    SpeechToolsUtil.showSpeechError(getActivity(), speechError);
                                                    testModuleQuestionItemBean1.setHistoryChoice("00x1122/");
                                                    recordClickAble(-1);

                                                    spokenRecord2.setText("重新录音");
                                                    Drawable drawable = getResources().getDrawable(R.mipmap.re_practice_record);
                                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                                    spokenRecord2.setCompoundDrawables(drawable, null, null, null);
                                                    spokenError2.setVisibility(View.VISIBLE);
                                                    spokenRecordStop2.setVisibility(View.GONE);
                                                    spokenRecord2.setVisibility(View.VISIBLE);


                                                }

                                                @Override
                                                public String onEvent(String sid) {
                                                    if (sid != null) {
                                                        Log.e(TAG + "SID: ", sid);
                                                    }
                                                    return sid == null ? "sid：null" : sid;
                                                }
                                            });


                                        }
                                    });

                                    String prompt2 = testModuleDataBean.getPrompt();
                                    if (!TextUtils.isEmpty(prompt2)) {
                                        prompt2 = prompt2.replace("%br%", "\n　　");
                                        viewById2.setText("　　" + prompt2);

                                    }
                                    recordList.add(record3);
                                    spokenQuestionContainer.addView(spokenItem2);
                                    break;
                            }
                            // recordClickAble only acts once all three items' buttons exist, so
                            // this unlocks everything after the third item is built and does
                            // nothing before that.
                            recordClickAble(-1);

                        }
                    }


                    spokenQuestionGroup.addView(spokenItemView);
                    viewList.add(spokenViewgroup);

                    break;


            }
        }
        // With every page built, the adapter is installed. The pager is restored to mCurrentPage,
        // which is 0 on first load, and its buttons are styled.
        tvTitle.setText("拓展练习");
        bookPractiveAdapter = new BookPractiveAdapter(viewList, getActivity());
        bookpractiveViewPager.setAdapter(bookPractiveAdapter);
        bookpractiveViewPager.setCurrentItem(mCurrentPage);
        setNextAndPreStatue();
        // On swipes, mCurrentPage still holds the page being left when onPageSelected runs, so
        // leaving page 0 stops audio and leaving the last page cancels speech. After button
        // navigation it already holds the destination.
        bookpractiveViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                Log.e("onPageScrolled: ",String.valueOf(position));
            }

            @Override
            public void onPageSelected(int position) {

                Log.e("onPageSelected: ",String.valueOf(position));

                if (mCurrentPage == 0) {

                    stopPlayAudio();
                }
                if (mCurrentPage == viewList.size() - 1) {

                    mSpeechUtil.cancel();
                    cancelSun(subscription);
                    cancelSun(subscription1);
                    cancelSun(subscription2);
                    recordClickAble(-1);
                    for (int i = 0; i < recordList.size(); i++) {
                        ArrayList<TextView> textViews = recordList.get(i);
                        textViews.get(0).setVisibility(View.VISIBLE);
                        textViews.get(1).setVisibility(View.GONE);
                        textViews.get(2).setVisibility(View.GONE);
                    }

                }
                // Only now does the swipe case take the new index, after the leave checks above
                // have run.
                mCurrentPage = position;
                setNextAndPreStatue();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }



    /**
     * The module may report failure off the main thread, so the retry dialog is posted to the UI
     * thread; its confirm button repeats getData.
     */
    @Override
    public void getPracticeQuestionFail() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG,Thread.currentThread().getName());
               new SweetAlertDialog(getContext())
                        .setTitleText("网路似乎开小差了，请重试！")
                        .setConfirmText("重试")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        getData();
                    }
                }).show();
            }
        });
    }

    /**
     * Requests the paper only when a user is logged in, passing "1" when redo equals "1" and "0"
     * in every other case.
     */
    private void getData(){
        BlpAppUser user = BLAApplication.getUser_2();//获取数据
        if (user != null) {
            practiceQuestionModule = new PracticeQuestionModule(this, this);
            if (!TextUtils.isEmpty(redo) && redo.equals("1"))
                practiceQuestionModule.getPracticeData(user.getId(), user.getToken(), paperId, resId, "1");
            else
                practiceQuestionModule.getPracticeData(user.getId(), user.getToken(), paperId, resId, "0");
        }
    }

    /**
     * Sorts the flat question list into a fixed three-level shape: [listening[l1, l2, l3],
     * reading[r1, r2], writing[w11, w12, w13, w21], speaking[all say]]. Order within each list
     * follows the input. Beans with an empty or unmatched type are dropped, and empty lists are
     * kept so that initPacticeData's index switches stay aligned.
     */
    private ArrayList<ArrayList<ArrayList<TestModuleDataBean>>> inits(ArrayList<TestModuleDataBean> dataList) {


        /*
        data
        *    大类   听力题、阅读理解、书面表达
        *        听力题
        *            小类listen1、listen2、listen3(小类 具体是什么样 例子:1.1)
        *            阅读理解
        *            read1、read2
        *            书面表达
        *            write11 write12 write13 write21（小类wri11.1） 注意是整大类的   （小类write21.1.1）  注意是单个三小类的
        *            口语 小类say1  say2  say3
        * */
        ArrayList<ArrayList<ArrayList<TestModuleDataBean>>> data = new ArrayList<>();

        ArrayList<ArrayList<TestModuleDataBean>> listenData = new ArrayList<>();//听力题数据
        ArrayList<ArrayList<TestModuleDataBean>> readData = new ArrayList<>();//阅读数据
        ArrayList<ArrayList<TestModuleDataBean>> spokenData = new ArrayList<>();//口语数据
        ArrayList<ArrayList<TestModuleDataBean>> writeData = new ArrayList<>();//写作数据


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
            String questionType = testModuleDataBean.getQuestionType();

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

                // Any type containing "say" goes into the single speaking list; the speaking page
                // then tells its items apart by position alone.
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

        // The outer order 0 to 3 is the page order used by initPacticeData's switch.
        data.add(listenData);//0
        data.add(readData);//1
        data.add(writeData);//2
        data.add(spokenData);//3
        Log.e("",data.toString());
        return data;
    }

    /**
     * Starts essay review once at a time and only for a logged-in user. Spaces are dropped,
     * full-width spaces become commas and newlines become a literal backslash-n, and then
     * repalceBiaoDian_yingqin converts the punctuation. The normalised text is written back to
     * writeTest, and that is the value later uploaded.
     */
    private void getPassageReview(){

        if (!isPassageReview) {

            BlpAppUser user = BLAApplication.getUser_2();
            if (user != null) {

                // Without braces, only the module creation depends on this check; the
                // normalisation and the request run on every call.
                if (passageReviewModule == null)
                    passageReviewModule = new PassageReviewModule(this, this);
                    writeTest = writeTest.replace(" ", "").replace("　", ",").replace("\n", "\\n");
                    passageReviewModule.startPassageReview(user.getId(), user.getToken(), repalceBiaoDian_yingqin(writeTest), writePassageId, mCatory);
                // Set after the request is started; both review callbacks clear it.
                isPassageReview = true;

            }
        }
    }

    /**
     * Builds the essay entry from the review reply and uploads every answer. The score comes from
     * the first buff entry's info JSON. The entry is keyed by the essay identifier without
     * ".RESPONSE" and holds the raw info, the normalised text, the score and type "zuowen". upMsg
     * adds it to the other answers. A reply without a result only shows a failure toast and
     * uploads nothing.
     */
    @Override
    public void getPassageReviewSuccess(String data) {
        isPassageReview = false;

        Gson gson = new Gson();
        ReviewBean reviewBean = gson.fromJson(data, ReviewBean.class);
        ReviewBean.ResultBean result = reviewBean.getResult();

        if (result != null){

            ReviewBean.ResultBean.BuffDataBean buffDataBean = result.getBuffData().get(0);

            String anwser = writeTest;
            String info = buffDataBean.getInfo();
            ReviewInfoBean reviewInfoBean = gson.fromJson(info, ReviewInfoBean.class);
            int score = reviewInfoBean.getScore();
            String type = "zuowen";

            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            com.alibaba.fastjson.JSONObject jsonObject2 = new com.alibaba.fastjson.JSONObject();
            jsonObject2.put("writeEvalResult", info);
            jsonObject2.put("value", anwser);
            jsonObject2.put("score", score);
            jsonObject2.put("type", type);
            jsonObject.put(writeIdentifier.replace(".RESPONSE", ""), jsonObject2);
            String jsonStr = JSON.toJSONString(jsonObject);
            // Cutting the outer braces turns {"K":{...}} into "K":{...}, a fragment that upMsg can
            // splice into its own object.
            reviewinfo = jsonStr.substring(1, jsonStr.length() - 1);

            String s = upMsg(reviewinfo);

            UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
            uploadTestMsgBean.setAnswerDetail(s);
            uploadTestMsgBean.setPaperId(paperId);
            uploadTestMsgBean.setBeginTime(mStartTime);
            // The end time is sent only on a final submit, matching upLoadPracticeData's direct
            // path.
            uploadTestMsgBean.setEndTime(mIsSubmit ? BLADateUtil.getNowTime() : "");
            uploadTestMsgBean.setExamLevel("");
            uploadTestMsgBean.setType("");
            uploadTestMsgBean.setContinueType(String.valueOf(1));
            uploadTestMsgBean.setTitle(BLADateUtil.getNowTime());
            uploadTestMsg(new Gson().toJson(uploadTestMsgBean));
            Log.e("REVIEW",reviewinfo);

        }else {

            Toast.makeText(getContext(), "作文评测失败！" ,Toast.LENGTH_SHORT).show();

        }

    }
    /**
     * Builds the answer JSON from every item in mPracticeData. Each entry is serialised as a
     * one-key object, its outer braces are cut off, it is followed by a comma, and the joined text
     * is wrapped in new braces. write21 items contribute the essay review fragment and a
     * zuowenType entry holding mCatory in place of their stored answer.
     */
    private String upMsg(String reviewinfo) {

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mPracticeData.size(); i++) {

            TestModuleDataBean testModuleDataBean = mPracticeData.get(i);
            List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();
            for (int j = 0; j < questionItems.size(); j++) {
                TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(j);

                String key = testModuleQuestionItemBean.getIdentifier().replace(".RESPONSE", "");
                String anwser = testModuleQuestionItemBean.getHistoryChoice();
                String correct = testModuleQuestionItemBean.getAnswer();

                if (TextUtils.isEmpty(anwser)) {
                    anwser = "";
                }
                if (TextUtils.isEmpty(correct)) {
                    correct = "";
                }
                String score = "0";//分数 全部默认为0
                String type = "";
                String questionType = testModuleDataBean.getQuestionType();
                // The first matching substring wins in the order listen, say, read, write; the
                // type is left empty when none match.
                if (questionType.contains("listen")) {

                    type = "listen";

                } else if (questionType.contains("say")) {


                    type = "speak";

                } else if (questionType.contains("read")) {

                    type = "read";

                } else if (questionType.contains("write")) {

                    type = "write";

                }
                if (questionType.equals("write21")) {

                    // The review fragment is added as it is, followed by a zuowenType entry whose
                    // "sorce" key is "0" and whose value is the chosen essay type code.
                    sb.append(reviewinfo);
                    sb.append(",");
                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                    com.alibaba.fastjson.JSONObject jsonObject2 = new com.alibaba.fastjson.JSONObject();
                    jsonObject2.put("sorce", "0");
                    jsonObject2.put("value", mCatory);

                    jsonObject.put("zuowenType", jsonObject2);
                    String jsonStr = JSON.toJSONString(jsonObject).toString();
                    sb.append(jsonStr.substring(1, jsonStr.length() - 1));
                    sb.append(",");

                } else if (questionType.contains("say")) {//口语

                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                    com.alibaba.fastjson.JSONObject jsonObject2 = new com.alibaba.fastjson.JSONObject();


                    String historyChoice = testModuleQuestionItemBean.getHistoryChoice();
                    if (!TextUtils.isEmpty(historyChoice)){

                        // The -1 limit keeps empty parts. For example, "75.0" + SPIT + "d" gives
                        // ["75.0", "d"], so the score and value go in as strings. With no stored
                        // attempt, the score is the number 0 and no value key is written.
                        String[] split = historyChoice.split(SPIT, -1);
                        if (!TextUtils.isEmpty(split[0])){

                            jsonObject2.put("score", split[0]);
                        }
                        if (!TextUtils.isEmpty(split[1])){

                            jsonObject2.put("value", split[1]);
                        }

                    }else {

                        jsonObject2.put("score", 0);
                    }
                    jsonObject2.put("type", "speak");
                    jsonObject.put(key, jsonObject2);
                    String jsonStr = JSON.toJSONString(jsonObject);

                    jsonStr = jsonStr.substring(1, jsonStr.length() - 1);

                    sb.append(jsonStr);
                    sb.append(",");

                } else {

                    // Listening, reading and other writing items carry the correct answer, a score
                    // of "0" and the type, and include value only when the item was answered.
                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                    com.alibaba.fastjson.JSONObject jsonObject2 = new com.alibaba.fastjson.JSONObject();
                    jsonObject2.put("correct", correct);
                    jsonObject2.put("score", score);
                    if (!TextUtils.isEmpty(anwser)) {

                        jsonObject2.put("value", anwser);
                    }
                    jsonObject2.put("type", type);
                    jsonObject.put(key, jsonObject2);
                    String jsonStr1 = JSON.toJSONString(jsonObject).toString();

                    jsonStr1 = jsonStr1.substring(1, jsonStr1.length() - 1);

                    sb.append(jsonStr1);
                    sb.append(",");

                }

            }


        }

        String s = sb.toString();

        // Drops the trailing comma and wraps the entries. For example, "\"a\":{..},\"b\":{..},"
        // becomes {"a":{..},"b":{..}}.
        s = "{" + s.substring(0, s.length() - 1) + "}";

        Log.e("JSONObject: ", s);
        return s;

    }




    @Override
    public void getPassageReviewFail() {
        // Clears the pending flag and offers a retry, which runs the review again with the same
        // mIsSubmit. It may be called off the UI thread.
        isPassageReview = false;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SweetAlertDialog refreshDialog = new SweetAlertDialog(getContext())
                        .setTitleText("作文评测失败，请重试")
                        .setCancelText("取消")
                        .setConfirmText("重试")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                upLoadPracticeData(mIsSubmit);
                            }
                        });
                // The dialog cannot be dismissed by tapping outside, so the user must choose retry
                // or cancel.
                refreshDialog.setCancelable(false);
                refreshDialog.show();
            }
        });
    }

    /**
     * Sends the answers with the elapsed practice time in minutes. For example, 150000 ms gives
     * 150000 / 1000 = 150, then 150 / 60.0 = 2.5, and 2.5 + 0.5 truncates to 3. Anything under
     * half a minute would round to 0 and is raised to 1. The two calls differ only in the "1" or
     * "0" after "RatingStudy", which follows mIsSubmit.
     */
    private void uploadTestMsg(String simHisStr) {//上传答题数据


        BlpAppUser user = BLAApplication.getUser_2();
        if (user != null) {
            long endPracticeTime = System.currentTimeMillis();
            double practiceTime = ((endPracticeTime - startPracticeTime) / 1000 / 60.0);
            int time = (int) (practiceTime + 0.5);
            if (time == 0) {
                time = 1;
            }
            if (mIsSubmit) {

                new UploadPracticeMessageModule(this, this).uploadTestMsg
                        (user.getId(), user.getToken(), resId, levelId.substring(0, 4), String.valueOf(time), simHisStr, "RatingStudy", "1" ,paperId,"0");
            }else{

                new UploadPracticeMessageModule(this, this).uploadTestMsg
                        (user.getId(), user.getToken(), resId, levelId.substring(0, 4), String.valueOf(time), simHisStr, "RatingStudy", "0",paperId,"0");
            }

        }
    }

    /**
     * Locks the speaking controls. 0, 1 or 2 leaves only that item's record and stop buttons
     * clickable, and -1 makes all six clickable. Nothing changes unless all three items have been
     * built, and other values have no effect.
     */
    private void recordClickAble(int event) {

        if (spokenRecord != null && spokenRecord1 != null && spokenRecord2 != null && spokenRecordStop != null && spokenRecordStop1 != null && spokenRecordStop2 != null) {

            switch (event) {
                case 0:
                    spokenRecord.setClickable(true);
                    spokenRecord1.setClickable(false);
                    spokenRecord2.setClickable(false);
                    spokenRecordStop.setClickable(true);
                    spokenRecordStop1.setClickable(false);
                    spokenRecordStop2.setClickable(false);
                    break;
                case 1:
                    spokenRecord.setClickable(false);
                    spokenRecord1.setClickable(true);
                    spokenRecord2.setClickable(false);
                    spokenRecordStop.setClickable(false);
                    spokenRecordStop1.setClickable(true);
                    spokenRecordStop2.setClickable(false);
                    break;
                case 2:
                    spokenRecord.setClickable(false);
                    spokenRecord1.setClickable(false);
                    spokenRecord2.setClickable(true);
                    spokenRecordStop.setClickable(false);
                    spokenRecordStop1.setClickable(false);
                    spokenRecordStop2.setClickable(true);
                    break;
                case -1:
                    spokenRecord.setClickable(true);
                    spokenRecord1.setClickable(true);
                    spokenRecord2.setClickable(true);
                    spokenRecordStop.setClickable(true);
                    spokenRecordStop1.setClickable(true);
                    spokenRecordStop2.setClickable(true);
                    break;

            }
        }

    }
    /**
     * After a final submit, the server reply is parsed and shown in the result fragment. After a
     * plain save, the activity is closed if this fragment is still attached.
     */
    @Override
    public void getUploadPracticeMsgSuccess(String data) {

        if (mIsSubmit){

            Gson gson = new Gson();
            PracticeResultBean bean = gson.fromJson(data, PracticeResultBean.class);
            PracticeResultBean.DataBean dataBean = bean.getData();

            BLAExpandPracticeResultFragment blaPracticeResultFragment = new BLAExpandPracticeResultFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("PRACTICE",dataBean);
            bundle.putString("PAPERID",paperId);
            bundle.putString("RESID",resId);
            blaPracticeResultFragment.setArguments(bundle);
            showFragmentWithAnim(R.id.expand_bookpractive_result,blaPracticeResultFragment,true);
        }else if (getActivity() != null) {
            getActivity().finish();
        }

    }

    @Override
    public void getUploadPracticeMsgFail() {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG,Thread.currentThread().getName());
                final SweetAlertDialog refreshDialog = new SweetAlertDialog(getContext())
                        .setTitleText("获取考试成绩失败，请重试").setConfirmText("重试").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                sweetAlertDialog.dismissWithAnimation();
                                // The retry repeats the same kind of save, submit or plain save,
                                // because mIsSubmit is unchanged.
                                upLoadPracticeData(mIsSubmit);

                            }
                        });
                refreshDialog.setCancelable(false);
                refreshDialog.show();

            }
        });
    }

    /**
     * A failed grade-resource request shows nothing, so the next-lesson button then has no visible
     * effect.
     */
    @Override
    public void onFailure() {

    }

    /**
     * Decides whether the learner may go to the next lesson. The loop keeps the first seven
     * characters of the last non-blank resId in the list as currentId. Its second character picks
     * the grade type: 0 gives 1001, 1 gives 1002, 2 and 3 give 1003, 4 gives 1005, and anything
     * else leaves 0. The next lesson's id comes from NextClassHourUtil, and the progress states in
     * BLAApplication.ratingStudyResult gate the move.
     */
    @Override
    public void onSuccess(GradeResourceBean result) {
        int mCurrentGradeType = 0;
        String currentId = null;
        BLAApplication.result = result;
        //加载当前的课程
        for (int i = 0; i < BLAApplication.result.getDataList().size(); i++) {
            // 得到resId的值判断获取当前等级
            if (!TextUtils.isEmpty(BLAApplication.result.getDataList().get(i).getResId().trim())) {
                // For an id such as "0102003", currentId keeps all seven characters; the digit at
                // index 1 is "1", which selects 1002.
                currentId = BLAApplication.result.getDataList().get(i).getResId().substring(0, 7);//获取资源id
            }
        }
        if (currentId == null) {
            return;
        }


        //获取当前等级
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

        //根据当前课时id获取下一课时id
        BLAApplication.nextId = NextClassHourUtil.getInstace().nextClassHourDatas(currentId);
        // The same id coming back means there is no next lesson, so only a toast is shown.
        if (BLAApplication.nextId.equals(currentId)) {//如果判断没有了 就不会跳转

            Toast.makeText(getActivity(), "当前为最后一课时", Toast.LENGTH_SHORT).show();
        } else {

            if (BLAApplication.nextId.startsWith("000")) {
                // For "000" ids, the characters from index 5 give a one-based rank index. For
                // example, "03" becomes index 2 in the first data entry's rank list, and state 0
                // there blocks the move.
                int classGradeIndex = Integer.valueOf(currentId.substring(5, currentId.length())) - 1;

                if (BLAApplication.ratingStudyResult.getDataList().get(0).getRankList().get(classGradeIndex).getState() == 0) {//考试未完成

                    Toast.makeText(getActivity(), "请先完成相应考试！", Toast.LENGTH_SHORT).show();
                    return;
                }

            } else {


                // For "0102003": level index 01 gives 1, grade index 02 - 1 gives 1, and lesson
                // index "03" - 1 gives 2. These positions must hold digits, or Integer.valueOf
                // throws.
                int classLevelIndex = Integer.valueOf(currentId.substring(0, 2));
                int classGradeIndex = Integer.valueOf(currentId.substring(2, 4)) - 1;
                int classIndex = Integer.valueOf(currentId.substring(5, currentId.length())) - 1;
                if (BLAApplication.ratingStudyResult.getDataList().get(classLevelIndex).getRankList().get(classGradeIndex).getPeriodList().get(classIndex).getState() == 0) {//当前未完成课后练习

                    // Once the target lesson is found unfinished, this page's own resId is
                    // checked: state 2 there shows the upgrade-exam toast, and any other state
                    // shows the practice toast.
                    String thisCurrentId = resId.substring(0, 7);
                    int thisClassLevelIndex = Integer.valueOf(thisCurrentId.substring(0, 2));
                    int thisGradeIndex = Integer.valueOf(thisCurrentId.substring(2, 4)) - 1;
                    int thisClassIndex = Integer.valueOf(thisCurrentId.substring(5, thisCurrentId.length())) - 1;
                    if (BLAApplication.ratingStudyResult.getDataList().get(thisClassLevelIndex).getRankList().get(thisGradeIndex).getPeriodList().get(thisClassIndex).getState() == 2) {//未升级

                        Toast.makeText(getActivity(), "请先完成升级考试！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(getActivity(), "请先完成课后练习考试！", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Saves without submitting, tells JuniorBookStudyActivity to refresh, closes this
            // activity and opens the study screen for the grade type. PreStudyActivity is used
            // only for 1001.
            upLoadPracticeData(false);
            EventBus.getDefault().post(new JuniorBookStudyActivity.UpdatePages());
            getActivity().finish();
            //跳转前需要变更 上一课、下一课ID
            BLAApplication.preId = null;
            if (mCurrentGradeType == 1001) {
                Intent intent = new Intent(getActivity(), PreStudyActivity.class);
                intent.putExtra("gradeType", mCurrentGradeType);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), SerniorPingYingStudyPreActivity.class);
                intent.putExtra("gradeType", mCurrentGradeType);
                startActivity(intent);
            }
            Log.e("14141414", currentId+"nextId: " + BLAApplication.nextId +"preId: "+ BLAApplication.preId);
        }
    }

    /**
     * Unsubscribes when a subscription exists. The field keeps its reference, so later calls
     * unsubscribe the same object again.
     */
    private void cancelSun(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /*
 * 去掉空白和特殊符号  英文标点替换为中文标点
 * */
    private static String repalceBiaoDian_yingqin(String text) {

        // Turns raw essay text into its review form. Spaces and some symbols are removed, tab,
        // return and newline become literal escape sequences, and ASCII comma, full stop, question
        // mark, exclamation mark, semicolon and colon become full-width. For example, "Hi, you!"
        // becomes "Hi，you！".
        String str = text.replace(" ", "")
                .replace("　", "")
                .replace("\n", "\\n")
                .replace("\t", "\\t")
                .replace("\r", "\\r")
                .replace("$", "")
                .replace("#", "")
                .replace("@", "")
                .replace("^", "")
                .replace("&", "")
                .replace("*", "")
                .replace(",", "，")
                .replace(".", "。")
                .replace("\"", "")
                .replace("?", "？")
                .replace("!", "！")
                .replace(";", "；")
                .replace(":", "：")
                .replace("&nbsp", ",");
        return str;
    }

    /**
     * The single entry point for saving. mIsSubmit is recorded for the callbacks, and nothing is
     * sent before the paper has loaded. Essay text sends the save through review, and
     * getPassageReviewSuccess uploads later. Otherwise the answer JSON is built here the way upMsg
     * builds it, but write21 items upload their stored answer with an empty review result and no
     * zuowenType entry.
     */
    private void upLoadPracticeData(boolean isSubmit){

        mIsSubmit = isSubmit;
        if (mPracticeData == null ){

            Toast.makeText(getContext(), "数据为空",Toast.LENGTH_SHORT).show();
            return;
        }


        // Non-empty essay text defers the whole upload until the review result arrives.
        if (!TextUtils.isEmpty(writeTest)){

            getPassageReview();

        }else {
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < mPracticeData.size(); i++) {

                TestModuleDataBean testModuleDataBean = mPracticeData.get(i);
                List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();


                for (int j = 0; j < questionItems.size(); j++) {
                    TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(j);

                    String key = testModuleQuestionItemBean.getIdentifier().replace(".RESPONSE", "");
                    String anwser = testModuleQuestionItemBean.getHistoryChoice();
                    String correct = testModuleQuestionItemBean.getAnswer();

                    if (TextUtils.isEmpty(anwser)) {
                        anwser = "";
                    }
                    if (TextUtils.isEmpty(correct)) {
                        correct = "";
                    }
                    String score = "0";//分数 全部默认为0
                    String type = "";
                    String questionType = testModuleDataBean.getQuestionType();
                    if (questionType.contains("listen")) {

                        type = "listen";

                    } else if (questionType.contains("say")) {


                        type = "speak";

                    } else if (questionType.contains("read")) {

                        type = "read";

                    } else if (questionType.contains("write")) {

                        type = "write";

                    }
                    if (questionType.equals("write21")) {

                        type = "zuowen";
                        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                        com.alibaba.fastjson.JSONObject jsonObject2 = new com.alibaba.fastjson.JSONObject();
                        jsonObject2.put("writeEvalResult", "");
                        jsonObject2.put("value", anwser);
                        jsonObject2.put("score", score);
                        jsonObject2.put("type", type);
                        // Keyed by writeIdentifier, which is set when the essay page is built,
                        // rather than by the item's own identifier.
                        jsonObject.put(writeIdentifier.replace(".RESPONSE", ""), jsonObject2);
                        String jsonStr = JSON.toJSONString(jsonObject);
                        String info = jsonStr.substring(1, jsonStr.length() - 1);
                        sb.append(info);
                        sb.append(",");

                    } else if (questionType.contains("say")) {//口语

                        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                        com.alibaba.fastjson.JSONObject jsonObject2 = new com.alibaba.fastjson.JSONObject();
                        String historyChoice = testModuleQuestionItemBean.getHistoryChoice();
                        if (!TextUtils.isEmpty(historyChoice)){

                            String[] split = historyChoice.split(SPIT, -1);
                            if (!TextUtils.isEmpty(split[0])){

                                jsonObject2.put("score", split[0]);
                            }
                            if (!TextUtils.isEmpty(split[1])){

                                jsonObject2.put("value", split[1]);
                            }

                        }else {

                            jsonObject2.put("score", 0);
                        }
                        jsonObject2.put("type", "speak");
                        jsonObject.put(key, jsonObject2);
                        String jsonStr = JSON.toJSONString(jsonObject);

                        jsonStr = jsonStr.substring(1, jsonStr.length() - 1);

                        sb.append(jsonStr);
                        sb.append(",");

                    } else {

                        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                        com.alibaba.fastjson.JSONObject jsonObject2 = new com.alibaba.fastjson.JSONObject();
                        jsonObject2.put("correct", correct);
                        jsonObject2.put("score", score);
                        if (!TextUtils.isEmpty(anwser)) {

                            jsonObject2.put("value", anwser);
                        }
                        jsonObject2.put("type", type);
                        jsonObject.put(key, jsonObject2);
                        String jsonStr1 = JSON.toJSONString(jsonObject).toString();

                        jsonStr1 = jsonStr1.substring(1, jsonStr1.length() - 1);

                        sb.append(jsonStr1);
                        sb.append(",");

                    }

                }


            }

            String s = sb.toString();

            // Removes the trailing comma and wraps the entries in braces, as upMsg does.
            s = "{" + s.substring(0, s.length() - 1) + "}";

            Log.e("JSONObject: ", s);
            UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
            uploadTestMsgBean.setAnswerDetail(s);
            uploadTestMsgBean.setPaperId(paperId);
            uploadTestMsgBean.setBeginTime(mStartTime);
            uploadTestMsgBean.setExamLevel("");
            uploadTestMsgBean.setType("");
            uploadTestMsgBean.setContinueType(String.valueOf(1));
            uploadTestMsgBean.setTitle(BLADateUtil.getNowTime());
            // A plain save sends an empty end time; only a final submit stamps the current time.
            if (isSubmit){
                uploadTestMsgBean.setEndTime(BLADateUtil.getNowTime());
            }else {
                uploadTestMsgBean.setEndTime("");
            }

            uploadTestMsg(new Gson().toJson(uploadTestMsgBean));

        }


    }

    /**
     * Back handling for the hosting activity: saves without submitting, and
     * getUploadPracticeMsgSuccess then closes the activity.
     */
    public void onBackPressed() {

        upLoadPracticeData(false);
    }
}
