/*
 * Runs a timed reading-comprehension test. onCreate takes the paper from the launching intent and
 * may restore answers saved from an earlier attempt. initQuestionData then builds one page per
 * passage, with a four-choice radio group per question, in a pager that moves only through the
 * previous and next buttons. Each radio pick is written back into readData as the item's history
 * choice, and getReadAnswerDetail turns those choices into the JSON answer map sent on submit,
 * exit or timer expiry. mContinueType marks an upload as final (0) or as keeping progress (1). A
 * 100 ms handler loop watches the countdown view, and a repeating Rx countdown refreshes the token
 * while the activity is started.
 */
package com.iflytek.bla.activities.test;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.adapters.TestListeningAdapter;
import com.iflytek.bla.bean.TestInfoBean;
import com.iflytek.bla.bean.TestInputData;
import com.iflytek.bla.bean.UserInfoBean;
import com.iflytek.bla.dcUtils.MyUtils;
import com.iflytek.bla.module.grade.module.RefreshTokenModule;
import com.iflytek.bla.module.test.TestScore;
import com.iflytek.bla.module.test.TestScoreBean;
import com.iflytek.bla.module.test.UploadTestMsgBean;
import com.iflytek.bla.module.test.bean.MockExamPaper;
import com.iflytek.bla.module.test.bean.TestModuleData;
import com.iflytek.bla.module.test.bean.TestModuleDataBean;
import com.iflytek.bla.module.test.bean.TestModuleQuestionChoiceBean;
import com.iflytek.bla.module.test.bean.TestModuleQuestionItemBean;
import com.iflytek.bla.module.test.module.UploadTestMessageModule;
import com.iflytek.bla.module.test.view.UploadTestMessageView;
import com.iflytek.bla.utils.BLADateUtil;
import com.iflytek.bla.utils.LoggerStaticUtil;
import com.iflytek.bla.utils.RxCountDown;
import com.iflytek.bla.view.NoScrollViewPager;
import com.iflytek.bla.view.TestTimerTextView;
import com.iflytek.bla.vo.db.BlpAppUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * 阅读理解
 */

public class BLATestReadingActivity extends BLABaseActivity implements UploadTestMessageView {

    private static final String TAG = BLATestReadingActivity.class.getSimpleName();
    private ImageView mIvBack;
    private LinearLayout mLlBack;
    private TextView mTvTitle;
    private TextView mSubmit;
    private LinearLayout mLlNext;
    private ProgressBar mPb;
    private TextView mQuestionPb;
    private FrameLayout mFrameProgess;
    private NoScrollViewPager mViewpagerQuesitons;
    private RelativeLayout mPreQuestion;
    private RelativeLayout mNextQuestion;
    private TestListeningAdapter mTestListeningAdapter;
    /**
     * Scratch holder for the question row being built inside initQuestionData; after the build it
     * points at the last row inflated.
     */
    private View itemView;
    private TestModuleData testModuleData;
    /**
     * One inflated page per passage, in readData order; its size is the page count used by the
     * progress bar and by the next button's bound.
     */
    List<View> viewList = new ArrayList<>();
    /**
     * One record per question, keyed by passage index (currentItem) and question index (position),
     * starting with an empty answer that the radio listener overwrites.
     */
    ArrayList<AnwserSP> anwserSPs = new ArrayList<>();
    /**
     * Same keys as anwserSPs, but holding the paper's answer for each question, filled while the
     * pages are built.
     */
    ArrayList<AnwserSP> rightAnwserSPs = new ArrayList<>();
    /**
     * Choice code of the most recent pick, taken as the first character of the checked button's
     * label.
     */
    private String myAnwser;
    private String audioUrl;
    /**
     * Index of the visible passage page. The nav buttons keep it in step with the pager, and that
     * passage carries the historyEnd flag.
     */
    private int mCurrentItem;
    private String mType;
    /**
     * Drives runnableReadingTest; set to null in onDestroy, which the runnable checks before
     * re-posting itself.
     */
    Handler handlerReading = new Handler();
    /**
     * Millisecond wall-clock start of the latest visible stretch, paired with endTime in onStop to
     * work out learn time.
     */
    private long startTime;
    private long endTime;
    /**
     * Overwritten by every page's layout listener, so it holds the question-container height of
     * whichever page laid out last.
     */
    private int mQuestionViewHeight;
    private RelativeLayout mRlNavBar;
    /**
     * Formatted begin time sent as beginTime in every upload from this screen.
     */
    private String mStartTime;
    /**
     * The live token-refresh countdown, or null when none is armed; initRefresh starts a new one
     * only while this is null.
     */
    private Subscription subscribeRefresh;
    private String mTestId;
    /**
     * Sent as the exam level in every upload.
     */
    private String mTestModuleld;
    private BlpAppUser user;
    /**
     * Passages of the paper. History choices and historyEnd flags are changed on these objects in
     * place as the user answers and moves, and the upload reads its answers from here.
     */
    private List<TestModuleDataBean> readData;
    private MediaPlayer mMediaPlayer;
    /**
     * Paper id in uploads, and the key used to delete the saved reading history after a final
     * submit succeeds.
     */
    private String mCode;
    private TestTimerTextView mTestTimeReadingTimer;
    private String reaDataString;
    /**
     * Read from the "DATA" extra in initView; onCreate depends on it right after that call.
     */
    private MockExamPaper mockExamPaper;
    /**
     * -1 until an upload starts; 0 for a final submit (or expiry), 1 for exit with progress kept.
     * getUploadMsgFail branches on it.
     */
    private int mContinueType = -1;
    /**
     * 提交上传成绩失败显示的dialog
     */
    private SweetAlertDialog upMsgDialog;
    private boolean isSubmit = false;


    /**
     * Resolves the user, binds views, then decides whether to restore. initView must run first
     * because it also loads mockExamPaper from the intent. Any exception here is only printed, and
     * the screen is left without question pages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("TIME", "onCreate: " + String.valueOf(System.currentTimeMillis()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_test);

        // Falls back to the last stored user; getUploadMsgSuccess later uses this user's id to
        // delete saved history.
        user = BLAApplication.getUser_2();
        if (user == null) {
            user = BLADataApplication.getApplication().getUserService().getLastUser();
        }
        initView();

        try {
            testModuleData = mockExamPaper.getData();
            String answerList = testModuleData.getAnswerList();
            // A non-empty saved answer list means an earlier attempt left progress; only then is
            // the user asked whether to continue.
            if (!TextUtils.isEmpty(answerList)) {
                SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("是否进行上一次考试")
                        .setContentText("请选择")
                        .setConfirmText("继续考试")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // true merges the saved answers into the question items before the
                                // pages are built, so their radio groups come up pre-checked.
                                readData = getTestData(true);
                                initQuestionData();
                            }
                        })
                        .setCancelText("重新考试")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                readData = getTestData(false);
                                initQuestionData();
                            }
                        });
                // Not cancelable, so back cannot dismiss it and one of the two buttons always
                // builds the pages.
                dialog.setCancelable(false);
                dialog.show();
            } else {
                readData = getTestData(false);
                initQuestionData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts the countdown view and starts polling it 100 ms later. onPause stops both, so they
     * run only while the activity is in the foreground.
     */
    @Override
    protected void onResume() {
        Log.e("TIME", "onResume: " + String.valueOf(System.currentTimeMillis()));
        super.onResume();
        mTestTimeReadingTimer.startTimer();
        handlerReading.postDelayed(runnableReadingTest, 100);
    }

    /**
     * Only sets up the media player, with a new instance, then loads and plays the section prompt
     * audio; called when the pages first open on page 0.
     */
    private void initTimerAndMediaPlayer() {
        mMediaPlayer = new MediaPlayer();
        initMediaPlayer();

    }

    /**
     * Reloads audioUrl and starts it once asynchronous preparation finishes, so each call plays
     * the prompt from the beginning. It is also called when the user steps back to the first page.
     */
    private void initMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        try {
            // reset returns the player to its idle state, so setDataSource is accepted even after
            // an earlier stop or a finished playback.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(audioUrl);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Stopping on completion leaves the player in a state that the next reset in
                    // this method can recover from.
                    mMediaPlayer.stop();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds every passage page and question row from readData, and records where the user left
     * off. It expects a non-empty passage list and at least four choices per item, because it
     * reads choices 0 to 3 directly.
     */
    private void initQuestionData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The same extras initView already read; they are read again here, so both calls give
            // the same values.
            mType = intent.getStringExtra("TYPE");
            mTestId = intent.getStringExtra("TESTID");
            mTestModuleld = intent.getStringExtra("TESTMODULEID");
            mCode = intent.getStringExtra("CODE");
        }

        // Only the first passage's prompt audio is used; it plays while page 0 is shown.
        audioUrl = readData.get(0).getSectionPromptAudioUrl();
        Log.e(TAG, readData.toString());

        for (int i = 0; i < readData.size(); i++) {

            final View view = LayoutInflater.from(this).inflate(R.layout.test_reading_questions, null);
            TextView passageTv = (TextView) view.findViewById(R.id.passage_tv);
            // "%br%" markers become newlines before the HTML parse. The two full-width spaces
            // prefixed below indent the passage's first line.
            String replace = readData.get(i).getPrompt().replace("%br%", "\n");
            passageTv.setText(Html.fromHtml("　　" + replace));
            final LinearLayout mQuestionContanier = (LinearLayout) view.findViewById(R.id.line_listening_questions_contanier);

            // The listener is not removed, so it fires on every layout pass of this container and
            // keeps overwriting the shared height field.
            mQuestionContanier.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mQuestionViewHeight = mQuestionContanier.getHeight();
                }
            });
            // The passage flagged historyEnd becomes the opening page. If several are flagged, the
            // last one wins; if none is, the field keeps its default 0.
            if (readData.get(i).getHistoryEnd()) {
                mCurrentItem = i;
            }
            List<TestModuleQuestionItemBean> questionItems = readData.get(i).getQuestionItems();

            for (int j = 0; j < questionItems.size(); j++) {

                TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(j);
                // Answer record keyed by passage and question index, pairing with the user's
                // record built just below.
                AnwserSP rightAnwserSP = new AnwserSP();
                rightAnwserSP.setCurrentItem(i);
                rightAnwserSP.setPosition(j);
                rightAnwserSP.setAnwser(testModuleQuestionItemBean.getAnswer());
                rightAnwserSPs.add(rightAnwserSP);

                 itemView = LayoutInflater.from(this).inflate(R.layout.item_listening_question, null);
                TextView mTVindex = (TextView) itemView.findViewById(R.id.textview_question_index);
                mTVindex.setText(Html.fromHtml(testModuleQuestionItemBean.getNum() + "、"
                        + testModuleQuestionItemBean.getItemPrompt()));
                RadioButton radioButton1 = (RadioButton) itemView.findViewById(R.id.rbQuestion1);
                RadioButton radioButton2 = (RadioButton) itemView.findViewById(R.id.rbQuestion2);
                RadioButton radioButton3 = (RadioButton) itemView.findViewById(R.id.rbQuestion3);
                RadioButton radioButton4 = (RadioButton) itemView.findViewById(R.id.rbQuestion4);
                // The user's record starts empty; the checked-change listener fills it when a
                // button is picked.
                AnwserSP anwserSP = new AnwserSP();
                anwserSP.setCurrentItem(i);
                anwserSP.setPosition(j);
                anwserSP.setAnwser("");
                anwserSPs.add(anwserSP);
                // Labels take the form "code、text"; the listener takes the first character as the
                // answer, so a choice code longer than one character would be cut.
                radioButton1.setText(testModuleQuestionItemBean.getChoice().get(0).getCode()
                        + "、" + testModuleQuestionItemBean.getChoice().get(0).getText());
                radioButton2.setText(testModuleQuestionItemBean.getChoice().get(1).getCode()
                        + "、" + testModuleQuestionItemBean.getChoice().get(1).getText());
                radioButton3.setText(testModuleQuestionItemBean.getChoice().get(2).getCode()
                        + "、" + testModuleQuestionItemBean.getChoice().get(2).getText());
                radioButton4.setText(testModuleQuestionItemBean.getChoice().get(3).getCode()
                        + "、" + testModuleQuestionItemBean.getChoice().get(3).getText());
                // Saved choices "A" to "D" check the four buttons in order; any other non-empty
                // value leaves the group unchecked. This runs before the listener is attached, so
                // a restored check does not fire it.
                String historyChoice = testModuleQuestionItemBean.getHistoryChoice();
                RadioGroup mRadioGroup = (RadioGroup) itemView.findViewById(R.id.radiogroup_listening);
                if (!TextUtils.isEmpty(historyChoice)) {
                    switch (historyChoice) {
                        case "A":
                            mRadioGroup.check(R.id.rbQuestion1);
                            break;
                        case "B":
                            mRadioGroup.check(R.id.rbQuestion2);
                            break;
                        case "C":
                            mRadioGroup.check(R.id.rbQuestion3);
                            break;
                        case "D":
                            mRadioGroup.check(R.id.rbQuestion4);
                            break;
                    }
                }
                // Attached only after the restore above, so only the user's own picks reach the
                // listener.
                getQuestionsAnwser(mRadioGroup, i, j);

                mQuestionContanier.addView(itemView);
            }
            viewList.add(view);
        }


        mTestListeningAdapter = new TestListeningAdapter(viewList, this);

        mViewpagerQuesitons.setAdapter(mTestListeningAdapter);
        // Opens on the restored page, for example page 2 of 4 when that passage held the last
        // saved answer.
        mViewpagerQuesitons.setCurrentItem(mCurrentItem);
        // Gray marks the button with no page in that direction. Audio starts only when opening on
        // page 0. With a single passage the first branch is the one taken.
        if (mCurrentItem == 0) {
            initTimerAndMediaPlayer();
            mPreQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_gray_cecece));
            mNextQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
        } else if (mCurrentItem == readData.size() - 1) {
            mPreQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
            mNextQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_gray_cecece));
        } else {
            mPreQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
            mNextQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
        }

        // Sets the countdown view's starting value every time the pages are built; the polling
        // runnable uploads once this reaches zero or below.
        mTestTimeReadingTimer.time = 2700;
        // The bar's maximum is the page count and its progress is the 1-based page, so the third
        // of five pages shows "3/5".
        mPb.setMax(viewList.size());
        mPb.setProgress(mCurrentItem + 1);
        mQuestionPb.setText(String.valueOf(mCurrentItem + 1) + "/" + String.valueOf(viewList.size()));
        Log.e("TIME", "initQuestionData: " + String.valueOf(System.currentTimeMillis()));

    }

    /**
     * Reads the intent extras, including the serialised paper, and binds the views. The back area,
     * the submit area and the previous and next buttons all go to this activity's onClick.
     */
    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            mType = intent.getStringExtra("TYPE");
            mTestId = intent.getStringExtra("TESTID");
            mTestModuleld = intent.getStringExtra("TESTMODULEID");
            mCode = intent.getStringExtra("CODE");
            mockExamPaper = (MockExamPaper) intent.getSerializableExtra("DATA");
        }
        mIvBack = (ImageView) findViewById(R.id.ivBack);
        mLlBack = (LinearLayout) findViewById(R.id.llBack);
        mLlBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mTvTitle.setText("阅读理解");
        mSubmit = (TextView) findViewById(R.id.submit);
        mSubmit.setVisibility(View.VISIBLE);
        mLlNext = (LinearLayout) findViewById(R.id.llNext);
        mLlNext.setOnClickListener(this);
        mRlNavBar = (RelativeLayout) findViewById(R.id.rlNavBar);
        mTestTimeReadingTimer = (TestTimerTextView) findViewById(R.id.test_time_listening_timer);
        mPb = (ProgressBar) findViewById(R.id.pb);
        mQuestionPb = (TextView) findViewById(R.id.question_Pb);
        mFrameProgess = (FrameLayout) findViewById(R.id.frame_progess);
        mViewpagerQuesitons = (NoScrollViewPager) findViewById(R.id.viewpager_quesitons);
        // Swiping is off, so pages change only through the buttons that also update mCurrentItem
        // and the historyEnd flags.
        mViewpagerQuesitons.setScroll(false);
        mPreQuestion = (RelativeLayout) findViewById(R.id.pre_question);
        mPreQuestion.setOnClickListener(this);
        mNextQuestion = (RelativeLayout) findViewById(R.id.next_question);
        mNextQuestion.setOnClickListener(this);
    }


    /**
     * Routes the submit area, previous and next buttons and the back area. In each dialog the
     * confirm button keeps the test going, while the cancel button carries out the action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llNext:
                // Cleared each time the submit dialog opens, which re-arms the single submit
                // allowed from that dialog.
                isSubmit = false;
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("提交考试")
                        .setContentText("是否确认提交考试")
                        .setConfirmText("继续考试")
                        .setCancelText("提交考试")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // The timer and its polling stop before the upload, so the expiry
                                // path in runnableReadingTest cannot send a second final upload.
                                if (mTestTimeReadingTimer != null) {
                                    mTestTimeReadingTimer.stopTimer();
                                    handlerReading.removeCallbacks(runnableReadingTest);
                                }
                                // One submit per dialog: isSubmit is cleared only when the next
                                // dialog opens, so a second tap here is ignored. The upload's
                                // loading dialog covers the screen meanwhile.
                                if (!isSubmit) {
                                    isSubmit = true;
                                    mContinueType = 0;
                                    UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
                                    // Answers come from readData at this moment. The end time is
                                    // now, and continue type 0 marks the submit as final.
                                    uploadTestMsgBean.setAnswerDetail(getReadAnswerDetail());
                                    uploadTestMsgBean.setPaperId(mCode);
                                    uploadTestMsgBean.setBeginTime(mStartTime);
                                    uploadTestMsgBean.setEndTime(BLADateUtil.getNowTime());
                                    uploadTestMsgBean.setExamLevel(mTestModuleld);
                                    uploadTestMsgBean.setType(mType);
                                    uploadTestMsgBean.setContinueType(String.valueOf(mContinueType));
                                    uploadTestMsgBean.setTitle("阅读理解" + BLADateUtil.getNowTime());
                                    uploadTestMsg(new Gson().toJson(uploadTestMsgBean));
                                }
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        }).show();

                break;
            case R.id.pre_question:
                // The move happens only when MyUtils.isFastClick returns true; otherwise a toast
                // is shown and nothing changes.
                if (MyUtils.isFastClick()) {
                if (mCurrentItem != 0) {
                    // The pager moves first, using the old index minus one; the index is
                    // decremented after it.
                    mViewpagerQuesitons.setCurrentItem(mCurrentItem - 1);
                    // The historyEnd flag moves with the page, so a saved session reopens on the
                    // page last viewed.
                    readData.get(mCurrentItem).setHistoryEnd(false);
                    mCurrentItem--;
                    readData.get(mCurrentItem).setHistoryEnd(true);
                    if (mCurrentItem != 0) {
                        mPreQuestion.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.button_recording_blue_padding_5));
                        mNextQuestion.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.button_recording_blue_padding_5));
                    } else {
                        mPreQuestion.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.button_recording_gray_cecece));
                        mNextQuestion.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.button_recording_blue_padding_5));
                        // Returning to page 0 reloads the prompt audio and plays it from the
                        // beginning.
                        initMediaPlayer();
                    }
                    mPb.setProgress(mCurrentItem + 1);
                    mQuestionPb.setText(String.valueOf(mCurrentItem + 1) + "/" + String.valueOf(viewList.size()));
                }
                } else {
                    Toast.makeText(this, R.string.touch_double_toast, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.next_question:
                if (MyUtils.isFastClick()) {
                if (mCurrentItem != viewList.size() - 1) {
                    mViewpagerQuesitons.setCurrentItem(mCurrentItem + 1);
                    // Checked before the increment, so audio is stopped only when leaving page 0.
                    if (mCurrentItem == 0 && (mMediaPlayer != null && mMediaPlayer.isPlaying())) {
                        mMediaPlayer.stop();
                    }
                    // As with the previous button, the historyEnd flag follows the user onto the
                    // new page.
                    readData.get(mCurrentItem).setHistoryEnd(false);
                    mCurrentItem++;
                    readData.get(mCurrentItem).setHistoryEnd(true);
                    if (mCurrentItem != viewList.size() - 1) {
                        mNextQuestion.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.button_recording_blue_padding_5));
                        mPreQuestion.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.button_recording_blue_padding_5));
                    } else {
                        mNextQuestion.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.button_recording_gray_cecece));
                        mPreQuestion.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.button_recording_blue_padding_5));
                    }
                    mPb.setProgress(mCurrentItem + 1);
                    mQuestionPb.setText(String.valueOf(mCurrentItem + 1) + "/" + String.valueOf(viewList.size()));
                }
                } else {
                    Toast.makeText(this, R.string.touch_double_toast, Toast.LENGTH_SHORT).show();
                }
                break;
            // Same exit flow as onBackPressed: it sends the answers so far with continue type 1
            // and an empty end time, instead of closing at once.
            case R.id.llBack:
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("退出考试")
                        .setContentText("是否确认退出考试")
                        .setConfirmText("继续考试")
                        .setCancelText("退出考试")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                if (mTestTimeReadingTimer != null) {
                                    mTestTimeReadingTimer.stopTimer();
                                    handlerReading.removeCallbacks(runnableReadingTest);
                                }
                                sDialog.dismissWithAnimation();
                                // Continue type 1 makes a failed upload just close the screen, and
                                // a successful one close without showing a score.
                                mContinueType = 1;

                                UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
                                uploadTestMsgBean.setAnswerDetail(getReadAnswerDetail());
                                uploadTestMsgBean.setPaperId(mCode);
                                uploadTestMsgBean.setBeginTime(mStartTime);
                                uploadTestMsgBean.setEndTime("");
                                uploadTestMsgBean.setExamLevel(mTestModuleld);
                                uploadTestMsgBean.setType(mType);
                                uploadTestMsgBean.setContinueType(String.valueOf(mContinueType));
                                uploadTestMsgBean.setTitle("阅读理解"+BLADateUtil.getNowTime());
                                uploadTestMsg(new Gson().toJson(uploadTestMsgBean));

                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                }).show();
                break;
        }
    }

    /**
     * Uses the current user, else the last stored one. With neither, no request is made, no
     * callback arrives, and the screen stays as it is.
     */
    private void uploadTestMsg(String simHisStr) {
        BlpAppUser user = BLAApplication.getUser_2();
        if (user == null) {
            user = BLADataApplication.getApplication().getUserService().getLastUser();
        }
        if (user != null) {
            new UploadTestMessageModule(this, this).uploadTestMsg(user.getId(), user.getToken(), simHisStr);
        }
    }

    /**
     * Attaches a listener that, on each pick, reads the checked button's label, takes its first
     * character as the answer, and stores it for the (passage, question) pair given here. The
     * readData write is the one the upload reads.
     */
    public void getQuestionsAnwser(RadioGroup radioGroup, final int currentItem, final int position) {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                int checkedRadioButtonId = group.getCheckedRadioButtonId();
                RadioButton checkButton = (RadioButton) findViewById(checkedRadioButtonId);
                String text = checkButton.getText().toString();
                // For a label such as "B、text" this gives "B".
                myAnwser = text.substring(0, 1);

                Log.e("TTAAGG", text + "===" + currentItem + "===" + position);
                // Linear scan over every record. Each (passage, question) pair was added once
                // during the build, so one record matches.
                for (int k = 0; k < anwserSPs.size(); k++) {
                    AnwserSP anwserSP = anwserSPs.get(k);
                    if (anwserSP.getPosition() == position && anwserSP.getCurrentItem() == currentItem) {
                        anwserSP.setAnwser(myAnwser);
                        // Writing the history choice into readData is what getReadAnswerDetail
                        // serialises and what a saved session restores.
                        readData.get(currentItem).getQuestionItems().get(position).setHistoryChoice(myAnwser);
                    }
                }
                Log.e("TTAAGG", anwserSPs.toString());
            }
        });

    }


    /**
     * super is not called, so back never closes the screen directly. The screen closes only from
     * the upload callbacks after the user chooses to exit.
     */
    @Override
    public void onBackPressed() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("退出考试")
                .setContentText("是否确认退出考试")
                .setConfirmText("继续考试")
                .setCancelText("退出考试")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        if (mTestTimeReadingTimer != null) {
                            mTestTimeReadingTimer.stopTimer();
                            handlerReading.removeCallbacks(runnableReadingTest);
                        }
                        sDialog.dismissWithAnimation();
                        mContinueType = 1;

                        UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
                        uploadTestMsgBean.setAnswerDetail(getReadAnswerDetail());
                        uploadTestMsgBean.setPaperId(mCode);
                        uploadTestMsgBean.setBeginTime(mStartTime);
                        uploadTestMsgBean.setEndTime("");
                        uploadTestMsgBean.setExamLevel(mTestModuleld);
                        uploadTestMsgBean.setType(mType);
                        uploadTestMsgBean.setContinueType(String.valueOf(mContinueType));
                        uploadTestMsgBean.setTitle("阅读理解"+BLADateUtil.getNowTime());
                        uploadTestMsg(new Gson().toJson(uploadTestMsgBean));

                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        }).show();

    }

    /**
     * Stops audio and the countdown polling while the activity is not in the foreground; onResume
     * restarts the countdown and its polling.
     */
    @Override
    protected void onPause() {
        // Only stopped, not released; initMediaPlayer resets the same player before any reuse.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        if (mTestTimeReadingTimer != null) {
            mTestTimeReadingTimer.stopTimer();
            handlerReading.removeCallbacks(runnableReadingTest);
        }

        super.onPause();
    }


    @Override
    protected void onStart() {
        // startTime is reset on every onStart, so learnTime covers only the latest visible
        // stretch. mStartTime, the begin time uploaded, is set only on the first start.
        startTime = System.currentTimeMillis();
        if (mStartTime == null) {
            mStartTime = BLADateUtil.getNowTime();
        }

        // Does nothing if a refresh countdown is already armed.
        initRefresh();
        super.onStart();
    }

    /**
     * Arms a countdown of 60 * 20. On completion it refreshes the token, disposes of the
     * subscription, clears the field and arms a new one, so refreshes repeat until onStop or
     * onDestroy cancels them.
     */
    private void initRefresh() {
        if (subscribeRefresh == null) {
            subscribeRefresh = RxCountDown.countdown(60 * 20).subscribe(new Subscriber<Integer>() {
                @Override
                public void onCompleted() {
                    Log.e("REFRESHTOKEN", TAG+ BLADateUtil.getNowTime());
                    refreshToken();
                    cancelSun(subscribeRefresh);
                    // Clearing the field before the recursive call is what lets the null check in
                    // initRefresh arm the next countdown.
                    subscribeRefresh = null;
                    initRefresh();
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Integer integer) {

                }
            });
        }
    }

    /**
     * Uses only the current user, without the last-stored fallback that uploadTestMsg uses; with
     * no current user, nothing is refreshed.
     */
    private void refreshToken() {
        BlpAppUser user = BLAApplication.getUser_2();
        if (user != null) {
            new RefreshTokenModule(this).refreshToken(user.getId(), user.getToken());
        }
    }

    /**
     * Cancels the token refresh, drops any retry dialog so it is not left attached, and logs the
     * minutes spent in this visible stretch.
     */
    @Override
    protected void onStop() {

        cancelSun(subscribeRefresh);
        subscribeRefresh = null;
        if (upMsgDialog != null) {
            if (upMsgDialog.isShowing()) {
                upMsgDialog.dismissWithAnimation();
            }
            upMsgDialog = null;
        }
        endTime = System.currentTimeMillis();
        // Whole seconds since the latest onStart.
        int time = (int) ((endTime - startTime) / 1000);


        UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
        TestInfoBean testInfoBean = new TestInfoBean();
        // Minutes rounded half up. For example, 89 s gives 1.48 + 0.5 = 1.98, which becomes 1; 90
        // s gives exactly 2.0, which becomes 2.
        double i = time / 60.0 + 0.5;
        testInfoBean.setLearnTime(String.valueOf((int) i));
        testInfoBean.setTestId(mTestId);
        testInfoBean.setTestModuleId(mTestModuleld);
        TestInputData testInputData = new TestInputData();
        testInputData.setUserInfo(userInfo);
        testInputData.setTestInfo(testInfoBean);

        Gson gson = new Gson();
        String json = gson.toJson(testInfoBean);
        // Only the test info JSON is logged, with the fixed codes passed here.
        LoggerStaticUtil.updateLog("20270103", "2027", "", "", json);
        super.onStop();
    }

    /**
     * Releases the player and removes pending polling. Nulling the handler also stops a runnable
     * that is already running from re-posting itself.
     */
    @Override
    protected void onDestroy() {
        cancelSun(subscribeRefresh);
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
        }

        handlerReading.removeCallbacks(runnableReadingTest);
        handlerReading = null;
        runnableReadingTest = null;
        super.onDestroy();
    }

    /**
     * Polls the countdown view every 100 ms. At zero or below it stops the timer and sends a final
     * upload with the current time as end time, and it does not re-post, so each armed loop sends
     * one expiry upload.
     */
    Runnable runnableReadingTest = new Runnable() {
        @Override
        public void run() {

            if (mTestTimeReadingTimer.time <= 0) {
                mTestTimeReadingTimer.stopTimer();
                mContinueType = 0;
                UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
                uploadTestMsgBean.setAnswerDetail(getReadAnswerDetail());
                uploadTestMsgBean.setPaperId(mCode);
                uploadTestMsgBean.setBeginTime(mStartTime);
                uploadTestMsgBean.setEndTime(BLADateUtil.getNowTime());
                uploadTestMsgBean.setExamLevel(mTestModuleld);
                uploadTestMsgBean.setType(mType);
                uploadTestMsgBean.setContinueType(String.valueOf(mContinueType));
                uploadTestMsgBean.setTitle("阅读理解"+BLADateUtil.getNowTime());
                uploadTestMsg(new Gson().toJson(uploadTestMsgBean));
            }
            else {
                // The handler is null after onDestroy, and then the loop simply ends.
                if (handlerReading!=null){
                    handlerReading.postDelayed(runnableReadingTest, 100);
                }
            }
        }

    };

    /**
     * Builds a JSON object mapping each answered item's identifier to {answer, score "/",
     * scoreDetail "/", type "read"}. For answers A on item X and C on item Y this gives
     * {"X":{...},"Y":{...}}; with nothing answered, or on any exception, it gives "{}".
     */
    private String getReadAnswerDetail() {
        String s;
        try {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < readData.size(); i++) {
                TestModuleDataBean testModuleDataBean = readData.get(i);
                List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();

                // Lists with more than one item loop; a single item takes the branch below, with
                // the same output. An empty item list makes get(0) throw, and the catch turns the
                // whole result into "{}".
                if (questionItems.size() > 1) {
                    for (int j = 0; j < questionItems.size(); j++) {

                        TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(j);
                        String anwser;
                        if (TextUtils.isEmpty(testModuleQuestionItemBean.getHistoryChoice())) {
                            // "/" stands for no answer; such items are left out of the map below.
                            anwser = "/";
                        } else {
                            anwser = testModuleQuestionItemBean.getHistoryChoice();
                        }
                        String key = testModuleQuestionItemBean.getIdentifier();
                        JSONObject jsonObject = new JSONObject();
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("answer", anwser);
                        jsonObject2.put("score", "/");
                        jsonObject2.put("scoreDetail", "/");
                        jsonObject2.put("type", "read");
                        jsonObject.put(key, jsonObject2);
                        String jsonStr = JSON.toJSONString(jsonObject);
                        // Strips the outer braces of the one-key object, leaving a "key":{...}
                        // fragment that can be joined with commas.
                        jsonStr = jsonStr.substring(1, jsonStr.length() - 1);
                        if (!anwser.equals("/") && !TextUtils.isEmpty(anwser)) {
                            sb.append(jsonStr);
                            sb.append(",");
                        }
                        Log.e("tag", jsonStr);

                    }
                } else {
                    String key = questionItems.get(0).getIdentifier();
                    String anwser;
                    if (TextUtils.isEmpty(questionItems.get(0).getHistoryChoice())) {
                        anwser = "/";
                    } else {
                        anwser = questionItems.get(0).getHistoryChoice();
                    }
                    JSONObject jsonObject = new JSONObject();
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("answer", anwser);
                    jsonObject2.put("score", "/");
                    jsonObject2.put("scoreDetail", "/");
                    jsonObject2.put("type", "read");
                    jsonObject.put(key, jsonObject2);
                    String jsonStr = JSON.toJSONString(jsonObject);
                    jsonStr = jsonStr.substring(1, jsonStr.length() - 1);
                    if (!anwser.equals("/") && !TextUtils.isEmpty(anwser)) {
                        sb.append(jsonStr);
                        sb.append(",");
                    }
                }
            }
            String s1 = sb.toString();
            if (!TextUtils.isEmpty(s1)) {
                // Drops the trailing comma and wraps the joined fragments back in braces.
                s = "{" + s1.substring(0, s1.length() - 1) + "}";
            } else {
                s = "{}";
            }
        } catch (Exception e) {
            e.printStackTrace();
            s = "{}";
        }
        return s;
    }

    /**
     * The response's data field is itself a JSON string, so it is parsed a second time. "1" just
     * closes the screen. "0" deletes this user's saved reading history for the paper, opens the
     * score screen with the total score and type, and closes. Any other value leaves the screen
     * open.
     */
    @Override
    public void getUploadMsgSuccess(String data) {
        Gson gson = new Gson();
        TestScoreBean testScoreBean = gson.fromJson(data, TestScoreBean.class);
        String dataString = testScoreBean.getData();
        TestScore testScore = gson.fromJson(dataString, TestScore.class);
        String continueType = testScore.getContinueType();
        String totalScore = testScore.getTotalScore();
        switch (continueType) {
            case "1":
                finish();
                break;
            case "0":
                // Uses the user resolved in onCreate together with the paper code to pick the
                // saved history to remove.
                MyUtils.deleteTHestistory(user.getId(), "readDir", mCode);
                Intent intent = new Intent(this, TestScoreActivity.class);
                intent.putExtra("SCORE", totalScore);
                intent.putExtra("TYPE", mType);
                startActivity(intent);
                finish();
                break;
        }

    }

    /**
     * Runs on the UI thread. For a final upload it offers a retry, which sends the same fields
     * with a fresh end time, or an exit. For an exit-with-progress upload it just closes. The
     * dialog is kept in upMsgDialog so that onStop can dismiss it.
     */
    @Override
    public void getUploadMsgFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContinueType == 0) {
                    Log.e(TAG, Thread.currentThread().getName());
                    upMsgDialog = new SweetAlertDialog(BLATestReadingActivity.this)
                        .setTitleText("获取考试成绩失败，请重试")
                        .setConfirmText("重试")
                        .setCancelText("退出")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                finish();
                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // The retry stays a final submit, so a further failure brings this
                                // dialog back.
                                mContinueType = 0;
                                UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
                                uploadTestMsgBean.setAnswerDetail(getReadAnswerDetail());
                                uploadTestMsgBean.setPaperId(mCode);
                                uploadTestMsgBean.setBeginTime(mStartTime);
                                uploadTestMsgBean.setEndTime(BLADateUtil.getNowTime());
                                uploadTestMsgBean.setExamLevel(mTestModuleld);
                                uploadTestMsgBean.setType(mType);
                                uploadTestMsgBean.setContinueType(String.valueOf(mContinueType));
                                uploadTestMsgBean.setTitle("阅读理解"+BLADateUtil.getNowTime());
                                uploadTestMsg(new Gson().toJson(uploadTestMsgBean));
                            }
                        });
                    upMsgDialog.show();
                } else {
                    finish();
                }
                Log.e(TAG, String.valueOf(mContinueType));
            }
        });
    }

    /**
     * Accepts null, so callers can pass the refresh field whether or not a countdown is armed.
     */
    private void cancelSun(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Returns the paper's passages. With isHistory set and a saved list present, it first copies
     * each saved answer into the matching item, matched by identifier, changing those items in
     * place. Any exception gives null.
     */
    private List<TestModuleDataBean> getTestData(boolean isHistory) {
        List<TestModuleDataBean> questions=null;
        try {
            String answerList = testModuleData.getAnswerList();
            questions = testModuleData.getQuestions();

            // When isHistory is false or there is no saved list, the passages come back as stored
            // in the paper.
            if (!TextUtils.isEmpty(answerList) && isHistory) {
                for (int i = 0; i < questions.size(); i++) {

                    TestModuleDataBean testModuleDataBean = questions.get(i);
                    List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();

                    for (int j = 0; j < questionItems.size(); j++) {

                        TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(j);
                        String identifier = testModuleQuestionItemBean.getIdentifier();

                        // The saved list is parsed again for every item. An identifier is only
                        // looked up when the saved list has its own entry for it.
                        org.json.JSONObject jsonObject = new org.json.JSONObject(answerList);
                        String s = jsonObject.toString();
                        if (jsonObject.has(identifier)) {
                            org.json.JSONObject question = jsonObject.getJSONObject(identifier);
                            // optString gives "" when the entry has no "answer" key, so such items
                            // count as unanswered.
                            String itemAnswer = question.optString("answer");
                            testModuleQuestionItemBean.setHistoryChoice(itemAnswer);

                            // A real answer, meaning neither "/" nor empty, flags its passage as
                            // historyEnd, so a resumed test opens on the last passage with an
                            // answer.
                            if (!itemAnswer.equals("/") && !TextUtils.isEmpty(itemAnswer)) {
                                testModuleDataBean.setHistoryEnd(true);
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the caller receives null instead of partly merged data.
            questions = null;
        }
        return questions;
    }
}
