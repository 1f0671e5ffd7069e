/*
 * Runs a timed written test: the paper arrives in the launching intent, earlier answers can be
 * restored from its saved answer list, and the sections become pages in a pager that only the
 * previous and next buttons move. Every section but the last is shown as multiple-choice items.
 * The last is an essay page, where a typed passage and a chosen category are kept in fields.
 * Choices are written into anwserSPs and into each item bean's history choice. Submitting, exiting
 * or reaching zero time first sends a non-empty essay for review; the review callback, or the
 * direct path when the essay is empty, then builds one answer-detail JSON and uploads it. A
 * successful upload opens the score screen or finishes, and a failed final submit offers a retry.
 * A token-refresh countdown runs from onStart to onStop, the test timer and its 100 ms polling run
 * from onResume to onPause, and onStop logs the time spent.
 */
package com.iflytek.bla.activities.test;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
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
import com.iflytek.bla.module.listening.view.GetListeningQuestion1View;
import com.iflytek.bla.module.listening.view.ListeningQuesitonBean;
import com.iflytek.bla.module.test.ReviewBean;
import com.iflytek.bla.module.test.ReviewInfoBean;
import com.iflytek.bla.module.test.TestScore;
import com.iflytek.bla.module.test.TestScoreBean;
import com.iflytek.bla.module.test.UploadTestMsgBean;
import com.iflytek.bla.module.test.bean.MockExamPaper;
import com.iflytek.bla.module.test.bean.TestModuleData;
import com.iflytek.bla.module.test.bean.TestModuleDataBean;
import com.iflytek.bla.module.test.bean.TestModuleQuestionChoiceBean;
import com.iflytek.bla.module.test.bean.TestModuleQuestionItemBean;
import com.iflytek.bla.module.test.module.PassageReviewModule;
import com.iflytek.bla.module.test.module.UploadTestMessageModule;
import com.iflytek.bla.module.test.view.PassageReviewView;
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
 * Of the three callback interfaces, the listening-question callbacks have empty bodies here. The
 * review and upload callbacks drive the submit flow.
 */
public class BLATestWritingActivity extends BLABaseActivity implements GetListeningQuestion1View, PassageReviewView, UploadTestMessageView {
    private static String TAG = BLATestWritingActivity.class.getSimpleName() + "LL14";
    private LinearLayout mLlBack;
    private ImageView mIvBack;
    /**
     * Written by a global-layout listener on every choice page's container. Every page writes the
     * same field, so it holds the height of whichever container was laid out last.
     */
    private int mQuestionViewHeight;//布局的高度
    private TextView mTvTitle;
    private TextView mSubmit;
    private RelativeLayout mRlNavBar;

    private String mTestId;
    private String mType;
    private String mCode;
    /**
     * Filled from the TESTMODULEID extra. It is sent as the exam level on upload and as the module
     * id in the learn-time log.
     */
    private String mTestModuleld;
    private TestModuleData testModuleData;
    /**
     * All sections except the last hold multiple-choice items; the last holds the essay, and its
     * first item's identifier keys the essay answer. Set by getTestData, which returns null if
     * reading the saved answers throws.
     */
    private List<TestModuleDataBean> writeData;

    private MockExamPaper mockExamPaper;
    /**
     * Begin time sent with every upload. onStart sets it only while it is null, so returning from
     * the background keeps the first value.
     */
    private String mStartTime;

    private TestListeningAdapter mTestListeningAdapter;
    private PopupWindow mPopWindow;
    private int screenWidth;
    private int screenHeigth;
    private String audioUrl;
    private MediaPlayer mMediaPlayer;

    private TextView mQuestionPb;
    private RelativeLayout mPreQuestion;
    private RelativeLayout mNextQuestion;

    private LinearLayout mLlNext;
    private NoScrollViewPager mViewpagerQuesitons;
    private FrameLayout mFrameProgess;
    private TestTimerTextView mTestTimeWritingTimer;
    private ProgressBar mPb;
    /**
     * Index of the page on screen. It must stay equal to the pager's item, which is why swiping is
     * turned off and only the two buttons change it.
     */
    private int mCurrentItem;
    private RelativeLayout mShowPassage;
    private EditText passage;
    /**
     * Letter taken from the last tapped choice label, shared by every choice listener.
     */
    private String myAnwser;

    /**
     * Pages in section order: one per choice section, then the essay page, so its size equals
     * writeData's size once built.
     */
    List<View> viewList = new ArrayList<>();

    /**
     * One entry per choice item, keyed by section index (currentItem) and item index (position).
     * rightAnwserSPs is filled at the same keys with each bean's answer.
     */
    ArrayList<AnwserSP> anwserSPs = new ArrayList<>();
    ArrayList<AnwserSP> rightAnwserSPs = new ArrayList<>();
    private SweetAlertDialog upMsgDialog;
    /**
     * Set on each onStart; onStop subtracts it from endTime to get the seconds spent in the
     * foreground.
     */
    private long startTime;
    private long endTime;

    private ReviewInfoBean reviewInfoBean;
    /**
     * A single "identifier":{...} fragment without the outer braces, set by a successful review.
     * When present, getWriteAnswerDetail uses it for the essay entry instead of a zero-score
     * placeholder.
     */
    private String reviewinfo;
    private PassageReviewModule passageReviewModule;
    /**
     * True while a review request is outstanding. It stops a second review from being started, and
     * both review callbacks clear it.
     */
    private boolean isPassageReview;
    private Subscription subscribeRefresh;
    /**
     * Stays -1 until a submit, exit or timeout path sets it. The review callback reads it to
     * choose the end time, and the upload-failure callback reads it to choose between offering a
     * retry and finishing.
     */
    private int mContinueType = -1; //0是正常提交，1是未完成提交
    private BlpAppUser user;
    private SweetAlertDialog exitDialog;
    /**
     * Category sent with the essay review. The essay page's radio group changes it by matching the
     * checked label.
     */
    private String mCategory = "yilun";
    /**
     * Guards only the empty-essay upload in onBackPressed; the other exit and submit paths do not
     * read it.
     */
    private boolean isSubmit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writing_test);
        // Prefers the application's current user and falls back to the last stored user.
        // getPassageReview uses this field when no current user exists.
        user = BLAApplication.getUser_2();
        if (null == user) {
            user = BLADataApplication.getApplication().getUserService().getLastUser();
        }
        // initView must run first because it reads mockExamPaper from the intent. Without a DATA
        // extra, the next getData call throws, the catch below logs it, and no pages are built.
        initView();
        try {
//            开始加载试题数据
            Log.e("优化", String.valueOf(System.currentTimeMillis()));
            testModuleData = mockExamPaper.getData();
            String answerList = testModuleData.getAnswerList();
            // No saved answers means a fresh start. Otherwise a dialog asks whether to continue,
            // and no pages exist until one of its buttons is pressed.
            if (TextUtils.isEmpty(answerList)) {
                writeData = getTestData(false);
                initQuestionData();
            } else {
                SweetAlertDialog alertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("是否进行上一次考试")
                        .setContentText("请选择")
                        .setConfirmText("继续考试")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // The history read returns null if the saved answer list cannot be
                                // parsed, and the plain read then supplies the questions without
                                // restored answers.
                                writeData = getTestData(true);
                                if (writeData == null) {
                                    writeData = getTestData(false);
                                }
                                initQuestionData();

                            }
                        })
                        .setCancelText("重新考试")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                writeData = getTestData(false);
                                initQuestionData();
                            }
                        });
                // Not cancelable, so the dialog can only close through one of its two buttons,
                // each of which builds the pages.
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer and the 100 ms polling runnable start here and are stopped in onPause. When
        // the resume dialog is open, they run before the 45-minute value is set in
        // initQuestionData.
        mTestTimeWritingTimer.startTimer();
        handlerWriting.postDelayed(runnableWritingTest, 100);
    }

    private void initTimerAndMediaPlayer() {
        // Called only when the test starts on the first page. initMediaPlayer also creates a
        // player if none exists, so the previous-button path can call it directly.
        mMediaPlayer = new MediaPlayer();
        initMediaPlayer();


    }

    private void initMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        try {
            // reset returns an already used player to an idle state, so moving back to the first
            // page replays the prompt audio from the start.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(audioUrl);
            // Prepares in the background; playback starts only in the prepared listener below.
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
                    // Stopping on completion puts the player into the stopped state, and the next
                    // initMediaPlayer call resets it before reuse.
                    mMediaPlayer.stop();

                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initQuestionData() {
        // Prompt audio comes from the first section only and is played only while that page is
        // shown.
        audioUrl = writeData.get(0).getSectionPromptAudioUrl();
        //        填充前面的部分试题
        int i;
        // Stops one short of the end because the last section is the essay and gets its own
        // template below.
        for (i = 0; i < writeData.size() - 1; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.test_writing_questions, null);
            LinearLayout mQuestionContanier = (LinearLayout) view.findViewById(R.id.line_listening_questions_contanier);
            TextView mQuestionPrompting = (TextView) view.findViewById(R.id.question_prompting);
            TestModuleDataBean testModuleDataBean = writeData.get(i);
            // The leading full-width space indents the prompt like a paragraph.
            mQuestionPrompting.setText("　　" + testModuleDataBean.getSectionPrompt());

            // The listener is never removed, so it writes the field again on every layout pass of
            // this container.
            mQuestionContanier.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mQuestionViewHeight = mQuestionContanier.getHeight();

                }
            });
            //        向容器添加试题
            List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();
            // For each item, an empty user answer and its correct answer are stored under the same
            // (section, item) key before the item view is built.
            for (int j = 0; j < questionItems.size(); j++) {
                TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(j);
                View itemView = LayoutInflater.from(this).inflate(R.layout.item_listening_question, null);
                TextView mTVindex = (TextView) itemView.findViewById(R.id.textview_question_index);
                mTVindex.setText(Html.fromHtml(testModuleQuestionItemBean.getNum() + "、" + testModuleQuestionItemBean.getItemPrompt()));
                // Starts empty even when a history choice was restored. Restored answers live in
                // the bean's history choice, which is what getWriteAnswerDetail reads.
                AnwserSP anwserSP = new AnwserSP();
                anwserSP.setCurrentItem(i);
                anwserSP.setPosition(j);
                anwserSP.setAnwser("");
                anwserSPs.add(anwserSP);
                AnwserSP rightAnwserSP = new AnwserSP();
                rightAnwserSP.setCurrentItem(i);
                rightAnwserSP.setPosition(j);
                rightAnwserSP.setAnwser(testModuleQuestionItemBean.getAnswer());
                rightAnwserSPs.add(rightAnwserSP);
                RadioButton radioButton1 = (RadioButton) itemView.findViewById(R.id.rbQuestion1);
                RadioButton radioButton2 = (RadioButton) itemView.findViewById(R.id.rbQuestion2);
                RadioButton radioButton3 = (RadioButton) itemView.findViewById(R.id.rbQuestion3);
                RadioButton radioButton4 = (RadioButton) itemView.findViewById(R.id.rbQuestion4);

                // The layout has four fixed buttons, so choices 0 to 3 are read by index. A list
                // with fewer than four entries throws IndexOutOfBoundsException here, and entries
                // past the fourth are not shown.
                radioButton1.setText(testModuleQuestionItemBean.getChoice().get(0).getCode() + "、" + testModuleQuestionItemBean.getChoice().get(0).getText());
                radioButton2.setText(testModuleQuestionItemBean.getChoice().get(1).getCode() + "、" + testModuleQuestionItemBean.getChoice().get(1).getText());
                radioButton3.setText(testModuleQuestionItemBean.getChoice().get(2).getCode() + "、" + testModuleQuestionItemBean.getChoice().get(2).getText());
                radioButton4.setText(testModuleQuestionItemBean.getChoice().get(3).getCode() + "、" + testModuleQuestionItemBean.getChoice().get(3).getText());
                RadioGroup mRadioGroup = (RadioGroup) itemView.findViewById(R.id.radiogroup_listening);

                // A restored letter A, B, C or D checks the matching button. Any other value, or
                // null, leaves the group unchecked.
                String historyChoice = testModuleQuestionItemBean.getHistoryChoice();
                if (historyChoice != null) {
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
                // The choice listener is attached after the restoring check above, so restoring an
                // answer does not fire it or change myAnwser.
                getQuestionsAnwser(itemView, i, j);

                mQuestionContanier.addView(itemView);
            }
            viewList.add(view);
        }

        //      填充作文试题模板
        View writeView = LayoutInflater.from(this).inflate(R.layout.test_writing_questions2, null);
        // The image view is shown only when the essay section has an image URL; otherwise it keeps
        // the visibility set by the layout.
        ImageView mPassageContentImg = (ImageView) writeView.findViewById(R.id.passage_content_img);
        String imageUrl = writeData.get(writeData.size() - 1).getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            mPassageContentImg.setVisibility(View.VISIBLE);
            // thumbnail(0.1f) first shows a copy at a tenth of the full size while the full image
            // loads.
            Glide.with(this).load(imageUrl).thumbnail(0.1f).into(mPassageContentImg);
        }

        RadioGroup mPassageCategory = (RadioGroup) writeView.findViewById(R.id.passage_category);
        // This default check runs before the listener below is attached, so mCategory keeps its
        // initial value until the user changes the choice.
        mPassageCategory.check(R.id.one);
        mPassageCategory.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                int checkedRadioButtonId = group.getCheckedRadioButtonId();
                // Looked up on the activity, which works once this page is attached to the pager
                // and the user taps a button.
                RadioButton checkButton = (RadioButton) findViewById(checkedRadioButtonId);
                String s = checkButton.getText().toString();
                // Labels are matched by exact text. A label outside these four leaves mCategory
                // unchanged.
                switch (s) {
                    case "散文":
                        mCategory = "sanwen";
                        break;
                    case "记叙文":
                        mCategory = "jixu";
                        break;
                    case "说明文":
                        mCategory = "shuoming";
                        break;
                    case "议论文":
                        mCategory = "yilun";
                        break;
                }
                Log.e("mCategory: ",mCategory);
            }
        });

        TextView mPassageContent = (TextView) writeView.findViewById(R.id.passage_content);
        TextView mPassageTitle = (TextView) writeView.findViewById(R.id.passage_title);
        // Section title and essay text both come from the last section.
        mPassageTitle.setText("　　" + writeData.get(writeData.size() - 1).getSectionPrompt());
        String questionTitle = writeData.get(writeData.size() - 1).getPrompt();
        // Drops one trailing pair of markers. For "abc%br%%br%" (11 characters), substring(0, 3)
        // leaves "abc".
        if (questionTitle.endsWith("%br%%br%")) {
            questionTitle = questionTitle.substring(0, questionTitle.length() - 8);
        }
        mPassageContent.setText(questionTitle.replace("%br%%br%", "%br%").replace("%br%", "\n　　"));
        passage = (EditText) writeView.findViewById(R.id.edit_passage);
        // A restored essay is kept as the history choice of the essay section's first item and is
        // put back into the edit box.
        if (!TextUtils.isEmpty(writeData.get(writeData.size() - 1).getQuestionItems().get(0).getHistoryChoice())) {
            passage.setText(writeData.get(writeData.size() - 1).getQuestionItems().get(0).getHistoryChoice());
        }
        viewList.add(writeView);
        // The adapter is built only after every page, the essay included, is in viewList.
        mTestListeningAdapter = new TestListeningAdapter(viewList, this);
        mViewpagerQuesitons.setAdapter(mTestListeningAdapter);
        // Initial button colours for the first page. The block below sets them again once the
        // resume page is known.
        mPreQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_gray_cecece));
        mNextQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));


        //        恢复到上次停留的题目
        for (i = 0; i < writeData.size(); i++) {
            if (writeData.get(i).getHistoryEnd()) {
                mCurrentItem = i;
            }
        }
        mViewpagerQuesitons.setCurrentItem(mCurrentItem);
        if (mCurrentItem == 0) {
            // Audio starts only when the test opens on the first page.
            initTimerAndMediaPlayer();
            mPreQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_gray_cecece));
            mNextQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
        } else if (mCurrentItem == writeData.size() - 1) {
            mPreQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
            mNextQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_gray_cecece));
        } else {
            mPreQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
            mNextQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
        }
        // 45 * 60 = 2700, the value the polling runnable counts down toward zero.
        mTestTimeWritingTimer.time = 45 * 60;
        // Marks the page being shown; the navigation buttons move this flag as pages change.
        writeData.get(mCurrentItem).setHistoryEnd(true);
        // Progress runs from 1 to the page count: with 3 pages and index 1, the bar is at 2 of 3
        // and the label reads "2/3".
        mPb.setMax(viewList.size());
        mPb.setProgress(mCurrentItem + 1);
        mQuestionPb.setText(String.valueOf(mCurrentItem + 1) + "/" + String.valueOf(viewList.size()));
    }

    private void initView() {
        // Reads the test ids, type, code and the serialized paper. Missing extras leave these
        // fields null.
        Intent intent = getIntent();
        if (intent != null) {
            mType = intent.getStringExtra("TYPE");
            mTestId = intent.getStringExtra("TESTID");
            mCode = intent.getStringExtra("CODE");
            mTestModuleld = intent.getStringExtra("TESTMODULEID");
            mockExamPaper = (MockExamPaper) intent.getSerializableExtra("DATA");
        }
        mIvBack = (ImageView) findViewById(R.id.ivBack);
        mLlBack = (LinearLayout) findViewById(R.id.llBack);
        // Every clickable view reports to the activity's onClick, which handles its own ids and
        // then calls the base class.
        mLlBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mTvTitle.setText("书面表达");
        mSubmit = (TextView) findViewById(R.id.submit);
        mShowPassage = (RelativeLayout) findViewById(R.id.showPassage);
        mShowPassage.setOnClickListener(this);
        // The label is only made visible here; the submit dialog is opened by the llNext
        // container.
        mSubmit.setVisibility(View.VISIBLE);
        mLlNext = (LinearLayout) findViewById(R.id.llNext);
        mLlNext.setOnClickListener(this);
        mRlNavBar = (RelativeLayout) findViewById(R.id.rlNavBar);
        mTestTimeWritingTimer = (TestTimerTextView) findViewById(R.id.test_time_listening_timer);
        mPb = (ProgressBar) findViewById(R.id.pb);
        mQuestionPb = (TextView) findViewById(R.id.question_Pb);
        mFrameProgess = (FrameLayout) findViewById(R.id.frame_progess);
        mViewpagerQuesitons = (NoScrollViewPager) findViewById(R.id.viewpager_quesitons);
        // Swiping is disabled, so mCurrentItem changes only in onClick and cannot drift from the
        // pager.
        mViewpagerQuesitons.setScroll(false);
        mPreQuestion = (RelativeLayout) findViewById(R.id.pre_question);
        mPreQuestion.setOnClickListener(this);
        mNextQuestion = (RelativeLayout) findViewById(R.id.next_question);
        mNextQuestion.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_question:
                // Next on the last page does nothing.
                if (mCurrentItem == viewList.size() - 1) {

                } else {
                    // The pager moves before mCurrentItem is incremented, so the check below still
                    // sees the old index and stops the audio only when leaving the first page.
                    mViewpagerQuesitons.setCurrentItem(mCurrentItem + 1);
                    if (mCurrentItem == 0 && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                    }
                    // The history-end flag moves from the old section to the new one, so the page
                    // being left loses its mark.
                    writeData.get(mCurrentItem).setHistoryEnd(false);
                    mCurrentItem++;
                    writeData.get(mCurrentItem).setHistoryEnd(true);
                    mPb.setProgress(mCurrentItem + 1);
                    // The passage preview button is visible only on the essay page. Next turns
                    // grey there and stays blue elsewhere.
                    if (mCurrentItem != viewList.size() - 1) {
                        mNextQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
                        mPreQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
                        mShowPassage.setVisibility(View.INVISIBLE);
                    } else {
                        mNextQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_gray_cecece));
                        mPreQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
                        mShowPassage.setVisibility(View.VISIBLE);
                    }

                    mQuestionPb.setText(String.valueOf(mCurrentItem + 1) + "/" + String.valueOf(viewList.size()));

                }
                break;
            case R.id.pre_question:
                // Previous on the first page does nothing.
                if (mCurrentItem == 0) {

                } else {
                    writeData.get(mCurrentItem).setHistoryEnd(false);

                    mCurrentItem--;
                    mViewpagerQuesitons.setCurrentItem(mCurrentItem);
                    writeData.get(mCurrentItem).setHistoryEnd(true);
                    mPb.setProgress(mCurrentItem + 1);
                    mQuestionPb.setText(String.valueOf(mCurrentItem + 1) + "/" + String.valueOf(viewList.size()));
                    // Both branches run after the decrement, so the preview button is hidden for
                    // every page except the last.
                    if (mCurrentItem == viewList.size() - 1) {
                        mShowPassage.setVisibility(View.VISIBLE);
                    } else
                        mShowPassage.setVisibility(View.INVISIBLE);
                    if (mCurrentItem != 0) {
                        mPreQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
                        mNextQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
                    } else {
                        mPreQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_gray_cecece));
                        mNextQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
                        // Coming back to the first page resets the player and plays the prompt
                        // audio again.
                        initMediaPlayer();
                    }
                }
                break;
            case R.id.showPassage:
                // When MyUtils.isFastClick returns true the preview popup opens; otherwise a toast
                // is shown instead.
                if (MyUtils.isFastClick()) {
                    showPopupWindow();
                } else {
                    Toast.makeText(this, R.string.touch_double_toast, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.llBack:
                // In this dialog the confirm button just closes it and keeps the test going. The
                // cancel button is the exit, stopping the timer and saving with continue type 1.
                exitDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("退出考试")
                        .setContentText("是否确认退出考试")
                        .setConfirmText("继续考试")
                        .setCancelText("退出考试")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                if (mTestTimeWritingTimer != null) {
                                    mTestTimeWritingTimer.stopTimer();
                                    handlerWriting.removeCallbacks(runnableWritingTest);
                                }
                                sDialog.dismissWithAnimation();
                                // A non-empty essay is reviewed first, and the upload happens in
                                // getPassageReviewSuccess. An empty one is uploaded at once with a
                                // placeholder essay entry.
                                if (!TextUtils.isEmpty(passage.getText().toString())) {
                                    mContinueType = 1;
                                    getPassageReview();
                                } else {
                                    mContinueType = 1;
                                    UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
                                    uploadTestMsgBean.setAnswerDetail(getWriteAnswerDetail());
                                    uploadTestMsgBean.setPaperId(mCode);
                                    uploadTestMsgBean.setBeginTime(mStartTime);
                                    // An exit sends an empty end time; only continue type 0
                                    // carries the current time.
                                    uploadTestMsgBean.setEndTime("");
                                    uploadTestMsgBean.setExamLevel(mTestModuleld);
                                    uploadTestMsgBean.setType(mType);
                                    uploadTestMsgBean.setContinueType(String.valueOf(mContinueType));
                                    uploadTestMsgBean.setTitle("书面表达" + BLADateUtil.getNowTime());
                                    // The bean is serialized with Gson and sent as one JSON
                                    // string.
                                    uploadTestMsg(new Gson().toJson(uploadTestMsgBean));
                                }
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        });
                exitDialog.show();
                break;
            case R.id.llNext:
                // Same layout as the exit dialog, but the cancel button submits with continue type
                // 0 and the current end time, which leads to the score screen on success.
                exitDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("提交考试")
                        .setContentText("是否确认提交考试")
                        .setConfirmText("继续考试")
                        .setCancelText("提交考试")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                if (mTestTimeWritingTimer != null) {
                                    mTestTimeWritingTimer.stopTimer();
                                    handlerWriting.removeCallbacks(runnableWritingTest);
                                }
                                if (!TextUtils.isEmpty(passage.getText().toString())) {
                                    mContinueType = 0;
                                    getPassageReview();
                                } else {
                                    mContinueType = 0;
                                    UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
                                    uploadTestMsgBean.setAnswerDetail(getWriteAnswerDetail());
                                    uploadTestMsgBean.setPaperId(mCode);
                                    uploadTestMsgBean.setBeginTime(mStartTime);
                                    uploadTestMsgBean.setEndTime(BLADateUtil.getNowTime());
                                    uploadTestMsgBean.setExamLevel(mTestModuleld);
                                    uploadTestMsgBean.setType(mType);
                                    uploadTestMsgBean.setContinueType(String.valueOf(mContinueType));
                                    uploadTestMsgBean.setTitle("书面表达" + BLADateUtil.getNowTime());
                                    uploadTestMsg(new Gson().toJson(uploadTestMsgBean));
                                }
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        });
                exitDialog.show();
        }
        // Runs for every click, including the ids handled above.
        super.onClick(v);
    }

    private void showPopupWindow() {

        // Full-screen focusable popup that shows the typed essay read-only, with the window behind
        // it dimmed.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuplayout, null);
        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(contentView);
        //      寻找到布局pop中的控件
        ImageView closePop = (ImageView) contentView.findViewById(R.id.close_popupWindow);
        TextView passageContent = (TextView) contentView.findViewById(R.id.passage_content);
        // The key listener sits on the close image and dismisses on a back-key press, returning
        // false so the event is not consumed.
        closePop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    mPopWindow.dismiss();
                }
                return false;
            }
        });
        // A placeholder line is shown when nothing has been typed yet.
        if (!TextUtils.isEmpty(passage.getText())) {
            passageContent.setText(passage.getText());
        } else
            passageContent.setText("作文暂未填写");
        closePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindow.isShowing()) {

                    mPopWindow.dismiss();
                }
            }
        });

        //      调整透明度 变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 0.4 alpha; the dismiss listener below restores 1.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        mPopWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable and focusable, so a touch
        // outside the content can dismiss the popup.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setFocusable(true);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // The anchor is a newly inflated copy of the activity layout, used only as the parent for
        // showAtLocation.
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_writing_test, null);
        mPopWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);

    }

    @Override
    public void getQuestionSucce(ListeningQuesitonBean question) {

    }


    @Override
    public void getQuestionFualure() {

    }


    /**
     * The section index i and item index j arrive as parameters, so each listener holds fixed
     * copies while the loop counter in initQuestionData keeps changing.
     */
    public void getQuestionsAnwser(View itemView, int i, int j) {
        RadioGroup mRadioGroup = (RadioGroup) itemView.findViewById(R.id.radiogroup_listening);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                int checkedRadioButtonId = group.getCheckedRadioButtonId();
                RadioButton checkButton = (RadioButton) findViewById(checkedRadioButtonId);
                String text = checkButton.getText().toString();
                // Labels are built as letter, separator, text, so the first character is the
                // choice letter: "B、…" gives "B".
                myAnwser = text.substring(0, 1);
                Log.e("TTAAGG", text + "===" + i + "===" + j);
                // Linear search for the entry with the same section and item index. The match
                // updates both anwserSPs and the bean's history choice, and the bean is what the
                // upload reads.
                for (int k = 0; k < anwserSPs.size(); k++) {
                    AnwserSP anwserSP = anwserSPs.get(k);
                    if (anwserSP.getPosition() == j && anwserSP.getCurrentItem() == i) {
                        anwserSP.setAnwser(myAnwser);
                        writeData.get(i).getQuestionItems().get(j).setHistoryChoice(myAnwser);
                    }
                }
                Log.e("TTAAGG", anwserSPs.toString());
            }
        });

    }


    @Override
    public void onBackPressed() {
        // No dialog is shown while the activity is already finishing. The back key itself never
        // calls super, so it cannot close the test directly.
        if (!isFinishing()) {
            // One exit upload per dialog: isSubmit is cleared only here, when a dialog opens.
            isSubmit = false;
            exitDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("退出考试")
                    .setContentText("是否确认退出考试")
                    .setConfirmText("继续考试")
                    .setCancelText("退出考试")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            if (mTestTimeWritingTimer != null) {
                                mTestTimeWritingTimer.stopTimer();
                                handlerWriting.removeCallbacks(runnableWritingTest);
                            }
                            sDialog.dismissWithAnimation();
                            // A non-empty essay still goes through review here; isPassageReview,
                            // not isSubmit, keeps that request from being sent twice.
                            if (!TextUtils.isEmpty(passage.getText().toString())) {
                                mContinueType = 1;
                                getPassageReview();
                            } else {
                                if (!isSubmit) {
                                    isSubmit = true;
                                    mContinueType = 1;
                                    UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
                                    uploadTestMsgBean.setAnswerDetail(getWriteAnswerDetail());
                                    uploadTestMsgBean.setPaperId(mCode);
                                    uploadTestMsgBean.setBeginTime(mStartTime);
                                    uploadTestMsgBean.setEndTime("");
                                    uploadTestMsgBean.setExamLevel(mTestModuleld);
                                    uploadTestMsgBean.setType(mType);
                                    uploadTestMsgBean.setContinueType(String.valueOf(mContinueType));
                                    uploadTestMsgBean.setTitle("书面表达" + BLADateUtil.getNowTime());
                                    uploadTestMsg(new Gson().toJson(uploadTestMsgBean));
                                }
                            }
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    });
            exitDialog.show();
        }

    }


    @Override
    protected void onPause() {
        // Audio, the timer and the polling runnable stop together. onResume starts the timer and
        // polling again but not the audio.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        if (mTestTimeWritingTimer != null) {
            mTestTimeWritingTimer.stopTimer();
            handlerWriting.removeCallbacks(runnableWritingTest);
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        startTime = System.currentTimeMillis();
        if (mStartTime == null) {
            mStartTime = BLADateUtil.getNowTime();
        }
        // Token refresh starts on every onStart and is cancelled in onStop; the timer and polling
        // start in onResume and are stopped in onPause. mStartTime is set only on the first start,
        // while startTime is reset here on each return to the foreground.
        initRefresh();
        super.onStart();
    }

    private void initRefresh() {
        if (subscribeRefresh == null) {
            // 20 * 60 = 1200 is passed to RxCountDown, and the token is refreshed when it
            // completes. A new subscription is created only while subscribeRefresh is null;
            // the field is cleared after each cancel.
            subscribeRefresh = RxCountDown.countdown(20 * 60).subscribe(new Subscriber<Integer>() {
                @Override
                public void onCompleted() {
                    Log.e("REFRESHTOKEN", TAG + BLADateUtil.getNowTime());
                    refreshToken();
                    cancelSun(subscribeRefresh);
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

    private void refreshToken() {
        // Only the current user is refreshed; the last-stored-user fallback used elsewhere is not
        // applied here.
        BlpAppUser user = BLAApplication.getUser_2();
        if (user != null) {
            new RefreshTokenModule(this).refreshToken(user.getId(), user.getToken());
        }
    }


    @Override
    protected void onStop() {
        // Stops the refresh cycle; clearing the field lets the next onStart subscribe again.
        cancelSun(subscribeRefresh);
        subscribeRefresh = null;
        // Open dialogs are dismissed and dropped so none is shown again when the activity returns.
        if (upMsgDialog != null) {
            if (upMsgDialog.isShowing()) {
                upMsgDialog.dismissWithAnimation();
            }
            upMsgDialog = null;
        }
        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                exitDialog.dismissWithAnimation();
            }
            exitDialog = null;
        }
        endTime = System.currentTimeMillis();
        // Whole seconds since the last onStart.
        int time = (int) ((endTime - startTime) / 1000);

        UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
        TestInfoBean testInfoBean = new TestInfoBean();
        // Rounds seconds to the nearest minute: 150 s gives 2.5 + 0.5 = 3.0, so "3"; 89 s gives
        // 1.48 + 0.5 = 1.98, so "1".
        testInfoBean.setLearnTime(String.valueOf((int) (time / 60.0 + 0.5)));
        testInfoBean.setTestId(mTestId);
        testInfoBean.setTestModuleId(mTestModuleld);
        TestInputData testInputData = new TestInputData();
        testInputData.setUserInfo(userInfo);
        testInputData.setTestInfo(testInfoBean);

        Gson gson = new Gson();
        // Only the test-info bean is serialized for the log; the user info goes into
        // testInputData.
        String json = gson.toJson(testInfoBean);
        LoggerStaticUtil.updateLog("20270107", "2027", "", "", json);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        cancelSun(subscribeRefresh);
        // The timer view is found in initView, so it is present here once onCreate has run.
        mTestTimeWritingTimer.stopTimer();
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            // Released after stopping, so the player cannot be used again.
            mMediaPlayer.release();
        }

        handlerWriting.removeCallbacks(runnableWritingTest);
        // The runnable reposts itself only while handlerWriting is non-null, so clearing both
        // fields ends the polling for good.
        handlerWriting = null;
        runnableWritingTest = null;
        super.onDestroy();
    }

    Handler handlerWriting = new Handler();
    Runnable runnableWritingTest = new Runnable() {
        @Override
        public void run() {
            // Checked every 100 ms. At zero, the test is submitted as final, the same as a
            // confirmed submit.
            if (mTestTimeWritingTimer.time <= 0) {
                mTestTimeWritingTimer.stopTimer();
                handlerWriting.removeCallbacks(runnableWritingTest);
                if (!TextUtils.isEmpty(passage.getText().toString())) {
                    mContinueType = 0;
                    getPassageReview();
                } else {
                    mContinueType = 0;
                    UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
                    uploadTestMsgBean.setAnswerDetail(getWriteAnswerDetail());
                    uploadTestMsgBean.setPaperId(mCode);
                    uploadTestMsgBean.setBeginTime(mStartTime);
                    uploadTestMsgBean.setEndTime(BLADateUtil.getNowTime());
                    uploadTestMsgBean.setExamLevel(mTestModuleld);
                    uploadTestMsgBean.setType(mType);
                    uploadTestMsgBean.setContinueType(String.valueOf(mContinueType));
                    uploadTestMsgBean.setTitle("书面表达" + BLADateUtil.getNowTime());
                    uploadTestMsg(new Gson().toJson(uploadTestMsgBean));
                }
            } else if (handlerWriting != null) {
                handlerWriting.postDelayed(runnableWritingTest, 100);
            }

        }
    };

    @Override
    public void getPassageReviewSuccess(String reviewData) {
        isPassageReview = false;
        //        获取评测返回结果并进行一些业务处理
        Gson gson = new Gson();
        // The review result carries a list of buffered entries; only the first one is read.
        ReviewBean reviewBean = gson.fromJson(reviewData, ReviewBean.class);
        // A response without a result shows a toast and uploads nothing, then offers a retry as a
        // failed review does. isPassageReview is already cleared, so the retry can request again.
        if (reviewBean.getResult() != null) {
            ReviewBean.ResultBean result = reviewBean.getResult();
            ReviewBean.ResultBean.BuffDataBean buffDataBean = result.getBuffData().get(0);
            String category = buffDataBean.getCategory();
            String anwser = passage.getText().toString();
            String info = buffDataBean.getInfo();
            // The info string is parsed twice: as a fastjson object to embed as scoreDetail, and
            // with Gson into ReviewInfoBean for is_ngram and score.
            JSONObject jsonObjectInfo = (JSONObject) JSON.parse(info);
            boolean flag = true;
            reviewInfoBean = gson.fromJson(info, ReviewInfoBean.class);
            int is_ngram = reviewInfoBean.getIs_ngram();
            int score = reviewInfoBean.getScore();
            String type = "write";
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("answer", anwser);
            jsonObject2.put("category", category);
            jsonObject2.put("scoreDetail", jsonObjectInfo);
            jsonObject2.put("flag", flag);
            jsonObject2.put("is_ngram", is_ngram);
            jsonObject2.put("score", score);
            jsonObject2.put("type", type);
            // Keyed by the essay item's identifier, matching the key used by the placeholder in
            // getWriteAnswerDetail.
            jsonObject.put(writeData.get(writeData.size() - 1).getQuestionItems().get(0).getIdentifier(), jsonObject2);
            String jsonStr = JSON.toJSONString(jsonObject);
            // Strips the outer braces of the one-key object: {"q9":{...}} becomes "q9":{...}. This
            // must happen before getWriteAnswerDetail below, which uses reviewinfo for the essay
            // entry.
            reviewinfo = jsonStr.substring(1, jsonStr.length() - 1);
            UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
            uploadTestMsgBean.setAnswerDetail(getWriteAnswerDetail());
            uploadTestMsgBean.setPaperId(mCode);
            uploadTestMsgBean.setBeginTime(mStartTime);
            // A final submit carries the current time as end time; an exit sends an empty one.
            if (mContinueType == 0) {
                uploadTestMsgBean.setEndTime(BLADateUtil.getNowTime());
            } else
                uploadTestMsgBean.setEndTime("");
            uploadTestMsgBean.setExamLevel(mTestModuleld);
            uploadTestMsgBean.setType(mType);
            uploadTestMsgBean.setContinueType(String.valueOf(mContinueType));
            uploadTestMsgBean.setTitle("书面表达" + BLADateUtil.getNowTime());
            uploadTestMsg(new Gson().toJson(uploadTestMsgBean));
            Log.e("REVIEW", "reviewinfo");
        } else {
            Toast.makeText(this, "作文评测失败！", Toast.LENGTH_SHORT).show();
            getUploadMsgFail();
        }

    }

    /**
     * A failed review goes the way of a failed upload: a final submit offers a retry, which runs
     * the review again; an exit just closes. It may be called off the UI thread.
     */
    @Override
    public void getPassageReviewFail() {
        // Clearing the flag lets the retry in getUploadMsgFail start a new review.
        isPassageReview = false;
        Log.e("REVIEW", "评测失败");
        getUploadMsgFail();
    }

    private void getPassageReview() {
        // isPassageReview blocks a second request while one is outstanding, and both review
        // callbacks clear it. Without any stored user nothing is sent and the flag stays false.
        if (!isPassageReview) {
            BlpAppUser user = BLAApplication.getUser_2();
            if (user == null) {
                user = this.user;
            }
            if (user != null) {
                if (passageReviewModule == null) {
                    passageReviewModule = new PassageReviewModule(this, this);
                }
                String passageText = passage.getText().toString();
                // The text is normalized before sending, the essay section's id identifies the
                // question, and mCategory is the category chosen on the essay page.
                passageReviewModule.startPassageReview(user.getId(), user.getToken(), repalceBiaoDian_yingqin(passageText), writeData.get(writeData.size() - 1).getId(), mCategory);
                isPassageReview = true;
            }
        }
    }

    //    替换英文标点符号
    private static String repalceBiaoDian_yingqin(String text) {
        // Removes ASCII and full-width spaces, turns newline, tab and CR into two-character escape
        // sequences, and drops $ # @ ^ * and double quotes. It also drops each & not followed by
        // nbsp, turns , . ? ! ; : into full-width forms, and finally turns "&nbsp" into an ASCII
        // comma. Because that last step runs after the comma conversion, its comma stays ASCII.
        // "Hi, you." becomes "Hi，you。", "a&nbspb" becomes "a,b" and "a&b" becomes "ab".
        return text.replace(" ", "").replace("　", "")
                .replace("\n", "\\n").replace("\t", "\\t")
                .replace("\r", "\\r").replace("$", "")
                .replace("#", "").replace("@", "")
                .replace("^", "").replaceAll("&(?!nbsp)", "")
                .replace("*", "").replace(",", "，")
                .replace(".", "。").replace("\"", "")
                .replace("?", "？").replace("!", "！")
                .replace(";", "；").replace(":", "：")
                .replace("&nbsp", ",");
    }

    /**
     * Builds a JSON object as text by joining "key":{...} fragments with commas and then wrapping
     * them in braces.
     */
    private String getWriteAnswerDetail() {
        String s;
        try {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < writeData.size(); i++) {
                // Choice sections only; the else branch handles the last, essay section.
                if (i < writeData.size() - 1) {
                    TestModuleDataBean testModuleDataBean = writeData.get(i);
                    List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();
                    for (int j = 0; j < questionItems.size(); j++) {
                        //                    获取  answer   score   scoreDetail   type
                        //                    首先获取answer 若没有则给"/"
                        TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(j);
                        String s1;
                        // An unanswered item gets "/" and is skipped by the check below, so only
                        // answered items appear in the upload.
                        if (TextUtils.isEmpty(testModuleQuestionItemBean.getHistoryChoice())) {
                            s1 = "/";
                        } else {
                            s1 = testModuleQuestionItemBean.getHistoryChoice();
                        }
                        String key = testModuleQuestionItemBean.getIdentifier();
                        JSONObject jsonObject = new JSONObject();
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("answer", s1);
                        jsonObject2.put("score", "/");
                        jsonObject2.put("scoreDetail", "/");
                        jsonObject2.put("type", "write");
                        jsonObject.put(key, jsonObject2);
                        String jsonStr = JSON.toJSONString(jsonObject);
                        // Removes the outer braces of the one-key object, leaving a "key":{...}
                        // fragment that can be joined with the others.
                        jsonStr = jsonStr.substring(1, jsonStr.length() - 1);
                        if (!s1.equals("/") && !TextUtils.isEmpty(s1)) {
                            sb.append(jsonStr);
                            sb.append(",");
                        }
                    }
                } else {
                    // Until a review succeeds, the essay gets a placeholder entry with score 0 and
                    // the typed text, or an empty answer.
                    if (TextUtils.isEmpty(reviewinfo)) {
                        //                    最后给书面表达评测情况添加
                        JSONObject jsonObject = new JSONObject();
                        JSONObject jsonObject2 = new JSONObject();
                        String passageText = passage.getText().toString();
                        if (!TextUtils.isEmpty(passageText))
                            jsonObject2.put("answer", passageText);
                        else
                            jsonObject2.put("answer", "");
                        jsonObject2.put("category", "");
                        jsonObject2.put("scoreDetail", "");
                        jsonObject2.put("flag", true);
                        jsonObject2.put("is_ngram", "");
                        jsonObject2.put("score", 0);
                        jsonObject2.put("type", "write");
                        jsonObject.put(writeData.get(writeData.size() - 1).getQuestionItems().get(0).getIdentifier(), jsonObject2);
                        String jsonStr = JSON.toJSONString(jsonObject);
                        String info = jsonStr.substring(1, jsonStr.length() - 1);
                        sb.append(info);
                        sb.append(",");
                    } else {
                        String info = reviewinfo;
                        sb.append(info);
                        sb.append(",");
                    }
                }
            }
            // Answered fragments "a":{..},"b":{..}, lose the trailing comma and become
            // {"a":{..},"b":{..}}. An empty list of sections gives "{}".
            String s1 = sb.toString();
            if (!TextUtils.isEmpty(s1)) {
                s = "{" + s1.substring(0, s1.length() - 1) + "}";
            } else
                s = "{}";
        } catch (Exception e) {
            e.printStackTrace();
            // An exception anywhere while building, such as a null list, sends "{}" instead.
            s = "{}";
        }
        return s;
    }


    /**
     * Uploads for the current user, else the last stored one; with neither, nothing is sent and no
     * result callback follows from here.
     */
    private void uploadTestMsg(String simHisStr) {
        BlpAppUser user = BLAApplication.getUser_2();
        if (user == null) {
            user = BLADataApplication.getApplication().getUserService().getLastUser();
        }
        if (user != null) {
            // A new module is created for every upload and reports back through
            // getUploadMsgSuccess or getUploadMsgFail.
            new UploadTestMessageModule(this, this).uploadTestMsg(user.getId(), user.getToken(), simHisStr);
        }
    }

    private void cancelSun(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void getUploadMsgSuccess(String result) {
        Gson gson = new Gson();
        TestScoreBean testScoreBean = gson.fromJson(result, TestScoreBean.class);
        // The data field is itself a JSON string, so it is parsed a second time into TestScore.
        String data = testScoreBean.getData();
        TestScore testScore = gson.fromJson(data, TestScore.class);
        String continueType = testScore.getContinueType();
        String totalScore = testScore.getTotalScore();
        // The server's continue type decides: "0" opens the score screen with the total score and
        // any review details, "1" just closes, and any other value leaves the activity open.
        switch (continueType) {
            case "0":
                Intent intent = new Intent(this, TestScoreActivity.class);
                intent.putExtra("TYPE", mType);
                intent.putExtra("SCORE", totalScore);
                if (reviewInfoBean != null)
                    intent.putExtra("REVIEWINFO", reviewInfoBean);
                startActivity(intent);
                finish();
                break;
            case "1":
                finish();
                break;
        }
        Log.e("getUploadMsgSuccess: ", result);

    }

    @Override
    public void getUploadMsgFail() {
        // Posted to the UI thread because the dialog must be built there and the failure may be
        // reported from another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a final submit offers a retry; an exit failure simply closes the activity.
                if (mContinueType == 0) {
                    Log.e(TAG, Thread.currentThread().getName());
                    // Kept in upMsgDialog so onStop can dismiss it.
                    upMsgDialog = new SweetAlertDialog(BLATestWritingActivity.this)
                            .setTitleText("获取考试成绩失败，请重试")
                            .setConfirmText("重试")
                            .setCancelText("退出")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    finish();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    // The retry repeats the original path: review again when an
                                    // essay exists, otherwise upload directly with continue type 0
                                    // and the current end time.
                                    if (!TextUtils.isEmpty(passage.getText().toString())) {
                                        getPassageReview();
                                    } else {
                                        UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
                                        uploadTestMsgBean.setAnswerDetail(getWriteAnswerDetail());
                                        uploadTestMsgBean.setPaperId(mCode);
                                        uploadTestMsgBean.setBeginTime(mStartTime);
                                        uploadTestMsgBean.setEndTime(BLADateUtil.getNowTime());
                                        uploadTestMsgBean.setExamLevel(mTestModuleld);
                                        uploadTestMsgBean.setType(mType);
                                        uploadTestMsgBean.setContinueType(String.valueOf(mContinueType));
                                        uploadTestMsgBean.setTitle("书面表达" + BLADateUtil.getNowTime());
                                        uploadTestMsg(new Gson().toJson(uploadTestMsgBean));
                                    }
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

    private List<TestModuleDataBean> getTestData(boolean isHistory) {
        // Stays null if reading the questions throws, and the exception below also sets it back to
        // null for a failure during the history read.
        List<TestModuleDataBean> questions=null;
        try {
            String answerList = testModuleData.getAnswerList();
            questions = testModuleData.getQuestions();
            // Without saved answers, or when isHistory is false, the question list is returned as
            // is.
            if (!TextUtils.isEmpty(answerList) && isHistory) {
                for (int i = 0; i < questions.size(); i++) {

                    TestModuleDataBean testModuleDataBean = questions.get(i);
                    List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();
                    for (int j = 0; j < questionItems.size(); j++) {
                        TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(j);
                        String identifier = testModuleQuestionItemBean.getIdentifier();
                        // The saved answer list is parsed again for every item.
                        org.json.JSONObject jsonObject = new org.json.JSONObject(answerList);
                        String s = jsonObject.toString();
                        // Only an identifier that is a top-level key holding an object is read;
                        // any other exception makes the catch below return null for the whole
                        // list.
                        if (jsonObject.optJSONObject(identifier) != null) {
                            // The answer field is copied into the item's history choice. optString
                            // gives "" when the field is missing. For {"q1":{"answer":"B"}}, item
                            // q1 gets "B".
                            String itemAnwser = jsonObject.optJSONObject(identifier).optString("answer");
                            testModuleQuestionItemBean.setHistoryChoice(itemAnwser);
                            // A real answer, not "/" and not empty, marks its section, so
                            // initQuestionData resumes at the last section holding one.
                            if (!itemAnwser.equals("/") && !TextUtils.isEmpty(itemAnwser)) {
                                testModuleDataBean.setHistoryEnd(true);

                            }
                        }

                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
            questions = null;
        }
        return questions;
    }
}
