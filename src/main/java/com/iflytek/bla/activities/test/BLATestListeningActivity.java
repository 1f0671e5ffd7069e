/*
 * Runs a timed listening test built from the MockExamPaper passed in the launching Intent, with
 * one non-swipeable ViewPager page per section and a four-choice RadioGroup per question item.
 * Playback is a chain: each MediaPlayer completion callback switches on the event code of the clip
 * that just ended to choose the next clip or an RxCountDown answer wait, and each wait ends in the
 * next item or goToNextQuestion. Chosen answers are written into the question beans'
 * historyChoice, which getListenAnswerDetail turns into JSON for UploadTestMessageModule. The
 * upload reply's continueType decides between opening TestScoreActivity and just finishing.
 * Lifecycle methods and the exit and submit dialogs stop and restart the player, the answer wait,
 * the looping timer and a repeating token refresh.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.adapters.TestListeningAdapter;
import com.iflytek.bla.bean.TestInfoBean;
import com.iflytek.bla.bean.TestInputData;
import com.iflytek.bla.bean.UserInfoBean;
import com.iflytek.bla.module.grade.module.RefreshTokenModule;
import com.iflytek.bla.module.listening.module.GetListeningQuestion1Module;
import com.iflytek.bla.module.test.TestScore;
import com.iflytek.bla.module.test.TestScoreBean;
import com.iflytek.bla.module.test.UploadTestMsgBean;
import com.iflytek.bla.module.test.bean.MockExamPaper;
import com.iflytek.bla.module.test.bean.TestModuleData;
import com.iflytek.bla.module.test.bean.TestModuleDataBean;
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

import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

public class BLATestListeningActivity extends BLABaseActivity implements UploadTestMessageView {
    private static final String TAG = BLATestListeningActivity.class.getSimpleName();
    private TextView mTextviewListeningDetail;
    private LinearLayout mLineListeningQuestionsContanier;
    private LinearLayout mLineListeningAnswers;
    private LinearLayout mLineListeningAnswerContaniner;
    private TextView mTextviewGainListeningDetail;
    private TextView mTextviewShowDetailNull;
    private RelativeLayout mRelativeListeningNext;
    private RelativeLayout mRelativeListeningLast;
    /**
     * One page view per section, in listenData order, so a page index equals a section index and
     * mCurrentItem can be passed straight to the ViewPager.
     */
    List<View> viewList = new ArrayList<>();
    private LinearLayout mQuestionContanier;
    private TextView mQuestionPrompting;
    private MediaPlayer mMediaPlayer;
    /**
     * Index into listenData of the section being played; initQuestionData restores it from the
     * historyEnd flags and goToNextQuestion moves it forward.
     */
    private int mCurrentItem;
    private GetListeningQuestion1Module mGetListeningQuestion1Module;
    private List<TestModuleDataBean> listenData;
    /**
     * Item count of the current section, reloaded before each section's audio starts; 1 selects
     * the number-then-content path, anything else the section-content-then-items path.
     */
    private int mItemCount;
    private int mQuestionViewHeight;
    private ProgressBar mQuestionPb;
    private TextView mTvPb;
    private NoScrollViewPager mViewpagerQuesitons;
    private TestListeningAdapter mTestListeningAdapter;
    /**
     * Letter of the most recent choice, taken from the first character of the checked
     * RadioButton's text.
     */
    String myAnwser;
    /**
     * One entry per question item, keyed by section index (currentItem) and item index (position),
     * starting with an empty answer; rightAnwserSPs holds the bean's answer for the same keys in
     * the same order.
     */
    ArrayList<AnwserSP> anwserSPs = new ArrayList<>();
    ArrayList<AnwserSP> rightAnwserSPs = new ArrayList<>();
    private String mType;
    private LinearLayout mLlBack;
    private TextView mTvTitle;
    private TextView mSubmit;
    private TestTimerTextView mTextviewListeningTimer;
    private String mTestId;
    /**
     * Sent both as the test module id in the learn-time log and as the exam level in every upload.
     */
    private String mTestModuleld;
    /**
     * Sent as the paper id in every upload.
     */
    private String mCode;
    private MockExamPaper mockExamPaper;
    private TestModuleData testModuleData;
    private String audioUrl;
    private String mStartTime;
    private String listenDataString;
    /**
     * Event codes handed to playMusicAudio; the completion listener switches on the code of the
     * clip that just finished to decide what plays or waits next.
     */
    private static final int LISTENING_AUDIO = 1;
    private static final int SINGLE_QUESTION_NUM_AUDIO = 2;
    private static final int SINGLE_QUESTION_CONTENT_AUDIO = 3;
    private static final int MORE_QUESTION_AUDIO = 4;
    private static final int MORE_QUESTION_CONTENT_AUDIO = 5;
    private LinearLayout mCommit;
    /**
     * The pending answer wait from startWait; every path that pauses or ends the test cancels it
     * and sets it to null so a stale wait cannot advance the test.
     */
    private Subscription waitSub;
    private View itemView;
    /**
     * The repeating token-refresh countdown; non-null while one is running, which is how
     * initRefresh avoids starting a second one.
     */
    private Subscription subscribeRefresh;
    private SweetAlertDialog exitDialog;
    /**
     * Wall-clock millis taken in onStart and onStop; their difference becomes the learn time
     * logged in onStop.
     */
    private long startTime;
    private long endTime;
    private SweetAlertDialog upMsgDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("TIME","onCreate: "+String.valueOf(System.currentTimeMillis()));
        setContentView(R.layout.activity_listening_test);
        initView();
        // initView must already have run, because mockExamPaper comes from the Intent's DATA
        // extra; if it is missing, the NullPointerException is caught below and no questions or
        // audio are set up.
        try{
            testModuleData = mockExamPaper.getData();
            String answerList = testModuleData.getAnswerList();
            // A non-empty answerList means answers from an earlier attempt exist, so the user
            // chooses between resuming them and starting over before anything plays.
            if (!TextUtils.isEmpty(answerList)) {
                SweetAlertDialog swet = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("是否进行上一次考试")
                        .setContentText("请选择")
                        .setConfirmText("继续考试")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // getTestData(true) copies saved answers into the beans and flags
                                // answered sections; initQuestionData then sets mCurrentItem to
                                // the last flagged section, so resuming starts at that section and
                                // skips the opening prompt audio.
                                listenData = getTestData(true);
                                initQuestionData();
                                mItemCount = listenData.get(mCurrentItem).getItemCount();
                                // A one-item section plays its number audio and then the section
                                // audio; a multi-item section plays the section audio and then its
                                // items from index 0.
                                if (mItemCount == 1) {
                                    playMusicAudio(listenData.get(mCurrentItem).getQuestionItems().get(0).getNumUrl(), SINGLE_QUESTION_NUM_AUDIO);
                                } else {
                                    nowQuestionItem = 0;
                                    playMusicAudio(listenData.get(mCurrentItem).getAudioUrl(), MORE_QUESTION_CONTENT_AUDIO);
                                }
                            }
                        })
                        .setCancelText("重新考试")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // Starting over ignores the saved answers; initQuestionData must
                                // run before playMusicAudio because it is what fills audioUrl with
                                // the first section's prompt audio.
                                listenData = getTestData(false);
                                initQuestionData();
                                playMusicAudio(audioUrl, LISTENING_AUDIO);
                            }
                        });
                // Not cancelable, so the only way out is to choose one of the two buttons.
                swet.setCancelable(false);
                swet.show();
            } else {
                listenData = getTestData(false);
                initQuestionData();
                playMusicAudio(audioUrl, LISTENING_AUDIO);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Returns the paper's question list, and when getLocalAnswer is true and answerList is
     * non-empty, parses answerList as a JSON object keyed by item identifier. Each matched entry's
     * "answer" becomes the item's historyChoice, and a real answer flags its section with
     * historyEnd. Example: answerList {"q7":{"answer":"C"}} gives item q7 the choice C and flags
     * q7's section. Any exception, such as answerList not being a JSON object, returns null, which
     * makes the callers' later list access throw.
     */
    private List<TestModuleDataBean> getTestData(boolean getLocalAnswer) {
        List<TestModuleDataBean> listenData = null;
        try{
            String answerList = testModuleData.getAnswerList();
            listenData = testModuleData.getQuestions();
            if (!TextUtils.isEmpty(answerList)) {
                if (getLocalAnswer) {
                    for (int i = 0; i < listenData.size(); i++) {
                        TestModuleDataBean testModuleDataBean = listenData.get(i);
                        List<TestModuleQuestionItemBean> itemBeen = testModuleDataBean.getQuestionItems();
                        for (int j = 0; j < itemBeen.size(); j++) {
                            TestModuleQuestionItemBean testModuleQuestionItemBean = itemBeen.get(j);
                            String identifier = testModuleQuestionItemBean.getIdentifier();
                            JSONObject optjo = new JSONObject(answerList);
                            String answerStr = optjo.toString();
                            // Checks for the key first so getJSONObject is called only for
                            // identifiers with their own saved answer; getJSONObject would throw
                            // for a missing key.
                            if (optjo.has(identifier)) {
                                JSONObject jo = optjo.getJSONObject(identifier);
                                String answer = jo.optString("answer");
                                testModuleQuestionItemBean.setHistoryChoice(answer);
                                // "/" is the placeholder getListenAnswerDetail writes for an
                                // unanswered item, so neither it nor an empty string counts as
                                // answered.
                                if (!answer.equals("/") && !TextUtils.isEmpty(answer)) {
                                    testModuleDataBean.setHistoryEnd(true);
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            listenData = null;
        }
        return listenData;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        // Only the first start records the begin time, so a test resumed after onStop still
        // reports its original begin time.
        if (mStartTime == null) {
            mStartTime = BLADateUtil.getNowTime();
        }
        nowQuestionItem = 0;
        // isEnd is false on the first start, so onCreate's choice decides the first audio; on
        // every later start, after onStop has released the player, the current section replays
        // from its beginning.
        if (isEnd) {
            mItemCount = listenData.get(mCurrentItem).getItemCount();
            if (mItemCount == 1) {
                playMusicAudio(listenData.get(mCurrentItem).getQuestionItems().get(0).getNumUrl(), SINGLE_QUESTION_NUM_AUDIO);
            } else {
                nowQuestionItem = 0;
                playMusicAudio(listenData.get(mCurrentItem).getAudioUrl(), MORE_QUESTION_CONTENT_AUDIO);
            }
        }
        isEnd = true;
        // The timer is set to 300 and restarted; runnableListenning then polls it and restarts it
        // at 300 whenever it reaches 1 or less, so the display keeps cycling.
        mTextviewListeningTimer.time=300;
        //开始倒计时
        mTextviewListeningTimer.startTimer();
        handlerListenning.post(runnableListenning);
        Log.e("TIME","onStart: "+String.valueOf(System.currentTimeMillis()));
        startTime = System.currentTimeMillis();
        initRefresh();

        super.onStart();
    }

    /**
     * Starts the refresh countdown only when none is running. Its completion refreshes the token,
     * drops its own subscription and calls initRefresh again, so refreshes repeat every 20 * 60
     * countdown ticks until onStop or onDestroy cancels the subscription. Errors are ignored.
     */
    private void initRefresh() {
        if (subscribeRefresh == null) {
            subscribeRefresh = RxCountDown.countdown(20 * 60).subscribe(new Subscriber<Integer>() {
                @Override
                public void onCompleted() {
                    Log.e("REFRESHTOKEN",TAG+BLADateUtil.getNowTime());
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

    /**
     * Does nothing when no user is stored; otherwise sends the user's id and token to
     * RefreshTokenModule.
     */
    private void refreshToken() {
        //刷新Token
        BlpAppUser user = BLAApplication.getUser_2();
        if (user != null) {
            RefreshTokenModule refreshTokenModule = new RefreshTokenModule(this);
            refreshTokenModule.refreshToken(user.getId(), user.getToken());
        }
    }

    /**
     * Plays one clip on the single shared MediaPlayer, creating it when stopRes or onDestroy has
     * released it. reset returns the player to the idle state so setDataSource can be called
     * again, prepareAsync prepares in the background and onPrepared starts playback. The listeners
     * are attached right after prepareAsync, before its callback can arrive. An IOException is
     * only printed, and because no completion then fires, the chain of clips stops there.
     */
    private void playMusicAudio(String audioUrl, final int audioEvent) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(audioUrl);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mMediaPlayer.stop();
                    switch (audioEvent) {
                        // Section prompt finished: start the current section by its item count, as
                        // in onCreate.
                        case LISTENING_AUDIO:
                            mItemCount = listenData.get(mCurrentItem).getItemCount();
                            if (mItemCount == 1) {
                                playMusicAudio(listenData.get(mCurrentItem).getQuestionItems().get(0).getNumUrl(), SINGLE_QUESTION_NUM_AUDIO);
                            } else {
                                nowQuestionItem = 0;
                                playMusicAudio(listenData.get(mCurrentItem).getAudioUrl(), MORE_QUESTION_CONTENT_AUDIO);
                            }
                            break;
                        // Number audio finished: play the section audio tagged as single-question
                        // content, whose end starts the answer wait.
                        case SINGLE_QUESTION_NUM_AUDIO:
                            if (mCurrentItem < listenData.size()) {
                                playMusicAudio(listenData.get(mCurrentItem).getAudioUrl(), SINGLE_QUESTION_CONTENT_AUDIO);
                            }
                            break;
                        case SINGLE_QUESTION_CONTENT_AUDIO:
                            startWait(17);
                            break;
                        case MORE_QUESTION_AUDIO:
                            startWait(17);
                            break;
                        // Section audio of a multi-item section finished: play item
                        // nowQuestionItem and advance the index. Example with three items:
                        // content, item 0 (index becomes 1), wait, item 1 (2), wait, item 2 (3),
                        // wait, then startWait sees 3 is not below 3 and calls goToNextQuestion.
                        case MORE_QUESTION_CONTENT_AUDIO:
                            if (mCurrentItem < listenData.size() && nowQuestionItem < listenData.get(mCurrentItem).getQuestionItems().size()) {
                                playMusicAudio(listenData.get(mCurrentItem).getQuestionItems().get(nowQuestionItem).getAudioUrl(), MORE_QUESTION_AUDIO);
                            }
                            nowQuestionItem++;
                            break;
                    }
                }
            });
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Index of the next item clip in a multi-item section; -1 until a section starts, reset to 0
     * when one does, and incremented each time an item clip is queued.
     */
    private int nowQuestionItem = -1;

    /**
     * Shows a prompt and waits waitTime countdown ticks for the user to pick an answer. When the
     * wait ends, a one-item section moves to the next section; a multi-item section plays its next
     * item clip if nowQuestionItem is still below mItemCount, otherwise it moves on. The
     * subscription is kept in waitSub so pauses can cancel it.
     */
    private void startWait(int waitTime) {
        Toast.makeText(this, "请选择答案", Toast.LENGTH_SHORT).show();
        waitSub = RxCountDown.countdown(waitTime).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                cancelSun(waitSub);
                waitSub = null;
                if (mItemCount == 1) {
                    goToNextQuestion();
                } else {
                    if (nowQuestionItem < mItemCount) {
                        playMusicAudio(listenData.get(mCurrentItem).getQuestionItems().get(nowQuestionItem).getAudioUrl(), MORE_QUESTION_AUDIO);
                        nowQuestionItem++;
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

    private void initQuestionData() {
        try{
            // An empty list or a section without prompt audio only prints the exception and leaves
            // audioUrl unchanged.
            audioUrl = listenData.get(0).getSectionPromptAudioUrl();
        }catch (Exception e){
            e.printStackTrace();
        }
        // For each section: inflate a page, fill its prompt, then add one answer row per item
        // while recording the empty answer and the expected answer for it.
        for (int i = 0; i < listenData.size(); i++) {
            TestModuleDataBean testModuleDataBean = listenData.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.test_listening_questions, null);
            mQuestionContanier = (LinearLayout) view.findViewById(R.id.line_listening_questions_contanier);
            mQuestionPrompting = (TextView) view.findViewById(R.id.question_prompting);
            mQuestionPrompting.setText(listenData.get(i).getSectionPrompt());
            mQuestionContanier.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mQuestionViewHeight = mQuestionContanier.getHeight();

                }
            });
            // A later flagged section overrides an earlier one, so mCurrentItem ends on the last
            // section with historyEnd and stays 0 when none is flagged.
            if(testModuleDataBean.getHistoryEnd()){
                mCurrentItem=i;
            }
            List<TestModuleQuestionItemBean> testModuleQuestionItemBeens = testModuleDataBean.getQuestionItems();
            for (int j = 0; j < testModuleQuestionItemBeens.size(); j++) {
                TestModuleQuestionItemBean testModuleQuestionItemBean = testModuleQuestionItemBeens.get(j);
                AnwserSP anwserSP = new AnwserSP();
                itemView = LayoutInflater.from(this).inflate(R.layout.item_listening_question, null);
                TextView mTVindex = (TextView) itemView.findViewById(R.id.textview_question_index);
                mTVindex.setText(Html.fromHtml(testModuleQuestionItemBean.getNum() + "、"));
                anwserSP.setCurrentItem(i);
                anwserSP.setPosition(j);
                anwserSP.setAnwser("");
                anwserSPs.add(anwserSP);

                AnwserSP rightAnwserSP = new AnwserSP();
                rightAnwserSP.setCurrentItem(i);
                rightAnwserSP.setPosition(j);
                rightAnwserSP.setAnwser(testModuleQuestionItemBean.getAnswer());
                rightAnwserSPs.add(rightAnwserSP);

                // The row has four fixed buttons and reads getChoice() entries 0 to 3, so every
                // item needs at least four choices or this throws. Each label is the choice code,
                // "、" and the text, and getQuestionsAnwser relies on that code being the first
                // character.
                RadioButton textViewA = (RadioButton) itemView.findViewById(R.id.rbQuestion1);
                RadioButton textViewB = (RadioButton) itemView.findViewById(R.id.rbQuestion2);
                RadioButton textViewC = (RadioButton) itemView.findViewById(R.id.rbQuestion3);
                RadioButton textViewD = (RadioButton) itemView.findViewById(R.id.rbQuestion4);
                textViewA.setText((testModuleQuestionItemBean.getChoice().get(0).getCode()
                        + "、" + testModuleQuestionItemBean.getChoice().get(0).getText()));
                textViewB.setText((testModuleQuestionItemBean.getChoice().get(1).getCode()
                        + "、" + testModuleQuestionItemBean.getChoice().get(1).getText()));
                textViewC.setText((testModuleQuestionItemBean.getChoice().get(2).getCode()
                        + "、" + testModuleQuestionItemBean.getChoice().get(2).getText()));
                textViewD.setText((testModuleQuestionItemBean.getChoice().get(3).getCode()
                        + "、" + testModuleQuestionItemBean.getChoice().get(3).getText()));
                String historyChoice = testModuleQuestionItemBean.getHistoryChoice();
                RadioGroup mRadioGroup = (RadioGroup) itemView.findViewById(R.id.radiogroup_listening);
                // A saved A, B, C or D checks the matching button; any other value leaves the row
                // unchecked.
                if(!TextUtils.isEmpty(historyChoice)){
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

                // The listener is attached after the saved choice is checked, so restoring does
                // not fire it; the restored choice stays in historyChoice while the anwserSPs
                // entry keeps its empty answer.
                getQuestionsAnwser(itemView, i, j);
                mQuestionContanier.addView(itemView);
            }
            viewList.add(view);
        }
        mTestListeningAdapter = new TestListeningAdapter(viewList, this);
        mViewpagerQuesitons.setAdapter(mTestListeningAdapter);
        // Shows the current section and a 1-based progress; example: mCurrentItem 2 of 5 sections
        // gives progress 3 and the text "3/5".
        mViewpagerQuesitons.setCurrentItem(mCurrentItem);
        mQuestionPb.setMax(viewList.size());
        mQuestionPb.setProgress(mCurrentItem+1);
        mTvPb.setText(String.valueOf(mCurrentItem+1)+"/"+String.valueOf(viewList.size()));
        Log.e("TIME","initQuestionData: "+String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Reads the test identifiers and the serialized paper from the Intent extras TYPE, TESTID,
     * TESTMODULEID, CODE and DATA, then binds the views and click handlers.
     */
    private void initView() {
        Intent intent = getIntent();
        if (intent!=null){
            mType = intent.getStringExtra("TYPE");
            mTestId = intent.getStringExtra("TESTID");
            mTestModuleld = intent.getStringExtra("TESTMODULEID");
            mCode = intent.getStringExtra("CODE");
            mockExamPaper = (MockExamPaper) intent.getSerializableExtra("DATA");
        }
        mLlBack = (LinearLayout) findViewById(R.id.llBack);
        mLlBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mTvTitle.setText("听力理解");
        mSubmit = (TextView) findViewById(R.id.submit);
        mSubmit.setVisibility(View.VISIBLE);
        mCommit = (LinearLayout) findViewById(R.id.llNext);
        mCommit.setOnClickListener(this);
        mTextviewListeningTimer = (TestTimerTextView) findViewById(R.id.test_listening_timer);
        mQuestionPb = (ProgressBar) findViewById(R.id.pb);
        mTvPb = (TextView) findViewById(R.id.question_Pb);
        mViewpagerQuesitons = (NoScrollViewPager) findViewById(R.id.viewpager_quesitons);
        // Swiping is turned off so sections change only through setCurrentItem from
        // goToNextQuestion or initQuestionData.
        mViewpagerQuesitons.setScroll(false);
        mRelativeListeningNext = (RelativeLayout) findViewById(R.id.next_question);
        mRelativeListeningNext.setOnClickListener(this);
        mLineListeningQuestionsContanier = (LinearLayout) findViewById(R.id.line_listening_questions_contanier);
        mLineListeningAnswers = (LinearLayout) findViewById(R.id.line_listening_answers);
        mTextviewGainListeningDetail = (TextView) findViewById(R.id.textview_gain_listening_detail);
        mTextviewShowDetailNull = (TextView) findViewById(R.id.textview_show_detail_null);
        mTextviewListeningDetail = (TextView) findViewById(R.id.textview_listening_detail);
        mLineListeningAnswerContaniner = (LinearLayout) findViewById(R.id.line_listening_answer_contaniner);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBack:
                // Opening the exit dialog pauses the audio, the answer wait, the timer and the timer
                // polling. Choosing continue restarts the current section's audio from its
                // beginning, not from the item it was on.
                if (mMediaPlayer != null) {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                    }
                }
                mTextviewListeningTimer.stopTimer();
                handlerListenning.removeCallbacks(runnableListenning);
                cancelSun(waitSub);
                waitSub = null;
                exitDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("退出考试")
                        .setContentText("是否确认退出考试")
                        .setConfirmText("继续考试")
                        .setCancelText("退出考试")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // Marks this upload as an exit, so a failed upload just closes the
                                // screen instead of offering a retry.
                                mContinueType = 1;
                                UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
                                uploadTestMsgBean.setAnswerDetail(getListenAnswerDetail());
                                uploadTestMsgBean.setPaperId(mCode);
                                uploadTestMsgBean.setBeginTime(mStartTime);
                                // An empty end time and continue type "1" mark an unfinished
                                // attempt; the answers chosen so far are still sent.
                                uploadTestMsgBean.setEndTime("");
                                uploadTestMsgBean.setExamLevel(mTestModuleld);
                                uploadTestMsgBean.setType(mType);
                                uploadTestMsgBean.setContinueType(String.valueOf(1));
                                uploadTestMsgBean.setTitle("听力理解" + BLADateUtil.getNowTime());
                                uploadTestMsg(new Gson().toJson(uploadTestMsgBean));
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                mTextviewListeningTimer.startTimer();
                                mItemCount = listenData.get(mCurrentItem).getItemCount();
                                if (mItemCount > 1) {
                                    playMusicAudio(listenData.get(mCurrentItem).getAudioUrl(), MORE_QUESTION_CONTENT_AUDIO);
                                } else {
                                    playMusicAudio(listenData.get(mCurrentItem).getQuestionItems().get(0).getNumUrl(), SINGLE_QUESTION_NUM_AUDIO);
                                }
                            }
                        });
                exitDialog.show();
                break;
            // The submit button pauses everything like the back button; here the cancel button
            // submits and the confirm button resumes.
            case R.id.llNext:
                if (mMediaPlayer != null) {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                    }
                }
                mTextviewListeningTimer.stopTimer();
                cancelSun(waitSub);
                waitSub = null;
                // One submit per dialog: a second tap on its submit button is ignored until the
                // next dialog opens here. The upload's loading dialog covers the screen meanwhile.
                isSubmit = false;
                exitDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("提交考试")
                        .setContentText("是否确认提交考试")
                        .setConfirmText("继续考试")
                        .setCancelText("提交考试")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                if (!isSubmit) {
                                    isSubmit = true;
                                    // Continue type 0 marks a final submission; if the upload
                                    // fails, getUploadMsgFail offers a retry.
                                    mContinueType = 0;
                                    UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
                                    uploadTestMsgBean.setAnswerDetail(getListenAnswerDetail());
                                    uploadTestMsgBean.setPaperId(mCode);
                                    uploadTestMsgBean.setBeginTime(mStartTime);
                                    uploadTestMsgBean.setEndTime(BLADateUtil.getNowTime());
                                    uploadTestMsgBean.setExamLevel(mTestModuleld);
                                    uploadTestMsgBean.setType(mType);
                                    uploadTestMsgBean.setContinueType(String.valueOf(0));
                                    uploadTestMsgBean.setTitle("听力理解" + BLADateUtil.getNowTime());
                                    uploadTestMsg(new Gson().toJson(uploadTestMsgBean));
                                }
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                mTextviewListeningTimer.startTimer();
                                mItemCount = listenData.get(mCurrentItem).getItemCount();
                                if (mItemCount > 1) {
                                    playMusicAudio(listenData.get(mCurrentItem).getAudioUrl(), MORE_QUESTION_CONTENT_AUDIO);
                                } else {
                                    playMusicAudio(listenData.get(mCurrentItem).getQuestionItems().get(0).getNumUrl(), SINGLE_QUESTION_NUM_AUDIO);
                                }
                            }
                        });
                exitDialog.show();

                break;
            default:
                break;
        }
        // Passes the click on to BLABaseActivity after the cases above.
        super.onClick(v);
    }


    /**
     * Uses the in-memory user, falling back to the last stored user; with neither, nothing is sent
     * and neither upload callback fires. Otherwise this activity is passed as the
     * UploadTestMessageView that receives the success or failure.
     */
    private void uploadTestMsg(String simHisStr) {
        BlpAppUser user = BLAApplication.getUser_2();
        if (user == null) {
            user = BLADataApplication.getApplication().getUserService().getLastUser();
        }
        if (user != null) {
            UploadTestMessageModule uploadTestMessageModule = new UploadTestMessageModule(this, this);
            uploadTestMessageModule.uploadTestMsg(user.getId(), user.getToken(), simHisStr);
        }
    }

    /**
     * Called when an answer wait ends. On the last section it submits the test with continue type
     * 0; otherwise it moves the historyEnd flag to the next section so only the current one is
     * flagged, pages and updates the progress, and starts that section's audio. The opening prompt
     * clip is not played again between sections.
     */
    private void goToNextQuestion() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
        }
        if (mCurrentItem == listenData.size() - 1) {
            mContinueType = 0;
            UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
            uploadTestMsgBean.setAnswerDetail(getListenAnswerDetail());
            uploadTestMsgBean.setPaperId(mCode);
            uploadTestMsgBean.setBeginTime(mStartTime);
            uploadTestMsgBean.setEndTime(BLADateUtil.getNowTime());
            uploadTestMsgBean.setExamLevel(mTestModuleld);
            uploadTestMsgBean.setType(mType);
            uploadTestMsgBean.setContinueType(String.valueOf(0));
            uploadTestMsgBean.setTitle("听力理解" + BLADateUtil.getNowTime());
            uploadTestMsg(new Gson().toJson(uploadTestMsgBean));
        } else {
            listenData.get(mCurrentItem).setHistoryEnd(false);
            mCurrentItem++;
            listenData.get(mCurrentItem).setHistoryEnd(true);
            nowQuestionItem = 0;
            mViewpagerQuesitons.setCurrentItem(mCurrentItem);
            mQuestionPb.setProgress(mCurrentItem+1);
            mTvPb.setText(String.valueOf(mCurrentItem+1)+"/"+String.valueOf(viewList.size()));
            mItemCount = listenData.get(mCurrentItem).getItemCount();
            if (mItemCount > 1) {
                playMusicAudio(listenData.get(mCurrentItem).getAudioUrl(), MORE_QUESTION_CONTENT_AUDIO);
            } else {
                playMusicAudio(listenData.get(mCurrentItem).getQuestionItems().get(0).getNumUrl(), SINGLE_QUESTION_NUM_AUDIO);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        cancelSun(subscribeRefresh);
        subscribeRefresh = null;
        if(upMsgDialog!=null){
            if(upMsgDialog.isShowing()){
                upMsgDialog.dismissWithAnimation();
            }
            upMsgDialog=null;
        }
        endTime = System.currentTimeMillis();
        // Elapsed whole seconds since onStart, logged in minutes rounded half up; example: 150 s
        // gives 2.5 + 0.5 = 3.0, so "3", and 89 s gives about 1.98, so "1".
        int time = (int) ((endTime - startTime)/1000L);
        UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
        TestInfoBean testInfoBean=new TestInfoBean();
        testInfoBean.setLearnTime(String.valueOf((int)(time/60.0+0.5)));
        testInfoBean.setTestId(mTestId);
        testInfoBean.setTestModuleId(mTestModuleld);
        TestInputData testInputData = new TestInputData();
        testInputData.setUserInfo(userInfo);
        testInputData.setTestInfo(testInfoBean);
        Gson gson = new Gson();
        String json = gson.toJson(testInfoBean);
        // Only testInfoBean is serialized into the log entry; the other arguments are fixed codes
        // passed as they are.
        LoggerStaticUtil.updateLog("20270101", "2027", "", "", json);
        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                exitDialog.dismissWithAnimation();
            }
            exitDialog = null;
        }
        cancelSun(waitSub);
        waitSub = null;
        // stopRes releases the player, so the next playMusicAudio, such as the replay in onStart,
        // creates a new one.
        stopRes();
        super.onStop();
    }
    /**
     * Stops and releases the player and nulls it so playMusicAudio creates a new one, then stops
     * the timer and its polling. The null checks let it run more than once, including after
     * onDestroy has nulled the handler.
     */
    public void stopRes(){
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mTextviewListeningTimer.stopTimer();
        if(handlerListenning!=null){
            handlerListenning.removeCallbacks(runnableListenning);
        }
    }

    @Override
    protected void onDestroy() {
        cancelSun(subscribeRefresh);
        cancelSun(waitSub);
        waitSub = null;
        mTextviewListeningTimer.stopTimer();
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        handlerListenning.removeCallbacks(runnableListenning);
        // The handler and runnable are nulled after their callbacks are removed; stopRes checks
        // the handler for null for this reason.
        handlerListenning = null;
        runnableListenning = null;
        super.onDestroy();
    }

    /**
     * Attaches the listener that records the answer of item j in section i. The letter is the
     * first character of the checked button's label; example: "B、..." gives "B". It is written to
     * the matching anwserSPs entry, found by linear search, and to the bean's historyChoice, which
     * is what getListenAnswerDetail uploads.
     */
    public void getQuestionsAnwser(View itemView, final int i, final int j) {
        RadioGroup mRadioGroup = (RadioGroup) itemView.findViewById(R.id.radiogroup_listening);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                //根据ID获取RadioButton的实例
                RadioButton rb = (RadioButton) findViewById(radioButtonId);
                //选项文本的首字母即答案
                String text = rb.getText().toString();
                myAnwser = text.substring(0, 1);
                //答案存入答案list
                Log.e("TTAAGG", text + "===" + i + "===" + j);
                for (int k = 0; k < anwserSPs.size(); k++) {
                    AnwserSP anwserSP = anwserSPs.get(k);
                    if (anwserSP.getPosition() == j && anwserSP.getCurrentItem() == i) {
                        anwserSP.setAnwser(myAnwser);
                        listenData.get(i).getQuestionItems().get(j).setHistoryChoice(myAnwser);
                    }
                }
                Log.e("TTAAGG", anwserSPs.toString());
            }
        });

    }

    /**
     * Back does not close the screen directly: it pauses playback and the timer and asks whether
     * to exit. Exit uploads the answers with continue type 1; continue replays the current section
     * from its start and restarts the timer at 300 with its polling.
     */
    @Override
    public void onBackPressed() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
        }
        mTextviewListeningTimer.stopTimer();
        exitDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("退出考试")
                .setContentText("是否确认退出考试")
                .setConfirmText("继续考试")
                .setCancelText("退出考试")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        mContinueType = 1;
                        UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
                        uploadTestMsgBean.setAnswerDetail(getListenAnswerDetail());
                        uploadTestMsgBean.setPaperId(mCode);
                        uploadTestMsgBean.setBeginTime(mStartTime);
                        uploadTestMsgBean.setEndTime("");
                        uploadTestMsgBean.setExamLevel(mTestModuleld);
                        uploadTestMsgBean.setType(mType);
                        uploadTestMsgBean.setContinueType(String.valueOf(1));
                        uploadTestMsgBean.setTitle("听力理解" + BLADateUtil.getNowTime());
                        uploadTestMsg(new Gson().toJson(uploadTestMsgBean));
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        mItemCount = listenData.get(mCurrentItem).getItemCount();
                        if (mItemCount > 1) {
                            playMusicAudio(listenData.get(mCurrentItem).getAudioUrl(), MORE_QUESTION_CONTENT_AUDIO);
                        } else {
                            playMusicAudio(listenData.get(mCurrentItem).getQuestionItems().get(0).getNumUrl(), SINGLE_QUESTION_NUM_AUDIO);
                        }
                        mTextviewListeningTimer.time=300;
                        mTextviewListeningTimer.startTimer();
                        handlerListenning.post(runnableListenning);
                    }
                });
        exitDialog.show();
    }

    /**
     * Unsubscribes when a subscription is present, so callers can pass waitSub or subscribeRefresh
     * whether or not one is running.
     */
    private void cancelSun(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Created when the activity is constructed on the main thread, so the polling runnable runs on
     * the UI thread and can touch the timer view.
     */
    Handler handlerListenning =new Handler();

    //计时快结束时重置为300并重新计时
    Runnable runnableListenning = new Runnable() {
        @Override
            public void run() {
            // Checks the timer every 100 ms; at 1 or less it restarts from 300 and posts itself
            // again at once.
            if(mTextviewListeningTimer.time<=1){
                mTextviewListeningTimer.stopTimer();
                mTextviewListeningTimer.time=300;
                mTextviewListeningTimer.startTimer();
                handlerListenning.post(runnableListenning);
            }else{
                handlerListenning.postDelayed(runnableListenning,100);
            }
        }
    };



    public void playSoundsWithDownLoad(MediaPlayer mp, String url) {
    }

    /**
     * 0 for a final submission, 1 for an exit upload, -1 before any upload; getUploadMsgFail uses
     * it to choose between a retry dialog and closing.
     */
    private int mContinueType = -1;
    /**
     * Blocks a second submission from the same submit dialog; reset each time that dialog opens.
     */
    private boolean isSubmit = false;
    /**
     * False until the first onStart finishes, so only later starts replay the current section.
     */
    private boolean isEnd;
    /**
     * Builds the answer JSON by hand: each answered item becomes a one-key fastjson object whose
     * outer braces are stripped, fragments are joined with commas and wrapped in one pair of
     * braces. Items whose choice is empty get "/" and are then left out. Example: q1 = A, q2
     * unanswered, q3 = C gives {"q1":{...},"q3":{...}}, each holding answer, score "/",
     * scoreDetail "/" and type "listen". No answers, or any exception, yields "{}".
     */
    private String getListenAnswerDetail() {
        String questionData = "{}";
        try{
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < listenData.size(); i++) {
                TestModuleDataBean testModuleDataBean = listenData.get(i);
                List<TestModuleQuestionItemBean> itemBeen = testModuleDataBean.getQuestionItems();

                // Multi-item and one-item sections produce the same fragments; a section with no
                // items throws in the one-item branch and the result falls back to "{}".
                if (itemBeen.size() > 1) {
                    for (int j = 0; j < itemBeen.size(); j++) {
                        TestModuleQuestionItemBean testModuleQuestionItemBean = itemBeen.get(j);
                        String answer = "";
                        if(TextUtils.isEmpty(testModuleQuestionItemBean.getHistoryChoice())){
                            answer="/";
                        }else{
                            answer = testModuleQuestionItemBean.getHistoryChoice();
                        }
                        String key = testModuleQuestionItemBean.getIdentifier();
                        com.alibaba.fastjson.JSONObject ojo = new com.alibaba.fastjson.JSONObject();
                        com.alibaba.fastjson.JSONObject jo = new com.alibaba.fastjson.JSONObject();
                        jo.put("answer", answer);
                        jo.put("score", "/");
                        jo.put("scoreDetail", "/");
                        jo.put("type", "listen");
                        ojo.put(key, jo);
                        String o = JSON.toJSONString(ojo).toString();
                        //去掉外层大括号，之后拼接成一个对象
                        String substring = o.substring(1, o.length() - 1);
                        if (!answer.equals("/") && !TextUtils.isEmpty(answer)) {
                            sb.append(substring).append(",");
                        }
                        Log.e("tag", substring);
                    }
                } else {
                    String key = itemBeen.get(0).getIdentifier();
                    String answer="";
                    if(TextUtils.isEmpty(itemBeen.get(0).getHistoryChoice())){
                        answer="/";
                    }else{
                        answer = itemBeen.get(0).getHistoryChoice();
                    }
                    com.alibaba.fastjson.JSONObject ojo = new com.alibaba.fastjson.JSONObject();
                    com.alibaba.fastjson.JSONObject jo = new com.alibaba.fastjson.JSONObject();
                    jo.put("answer", answer);
                    jo.put("score", "/");
                    jo.put("scoreDetail", "/");
                    jo.put("type", "listen");
                    ojo.put(key, jo);
                    String o = JSON.toJSONString(ojo);
                    String substring = o.substring(1, o.length() - 1);
                    if (!answer.equals("/") && !TextUtils.isEmpty(answer)) {
                        sb.append(substring).append(",");
                    }
                }
            }
            questionData = sb.toString();
            if(!TextUtils.isEmpty(questionData)){
                // Drops the trailing comma left by the last fragment before wrapping in braces.
                questionData="{"+questionData.substring(0,questionData.length()-1)+"}";
            } else {
                questionData="{}";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return questionData;
    }

    /**
     * The reply is parsed twice: its data field is itself a JSON string that is parsed again into
     * TestScore. Continue type "0" opens TestScoreActivity with the total score and test type, "1"
     * just closes, and any other value leaves the screen open. A null continue type throws in the
     * switch.
     */
    @Override
    public void getUploadMsgSuccess(String data) {
        Gson gson = new Gson();
        TestScoreBean testScoreBean = gson.fromJson(data, TestScoreBean.class);
        String data1 = testScoreBean.getData();
        TestScore testScore = gson.fromJson(data1, TestScore.class);
        String continueType = testScore.getContinueType();
        String totalScore = testScore.getTotalScore();
        switch (continueType){
            case "0":
                Intent intent = new Intent(this, TestScoreActivity.class);
                intent.putExtra("SCORE",totalScore);
                intent.putExtra("TYPE", mType);
                startActivity(intent);
                stopRes();
                finish();
                break;
            case "1":
                stopRes();
                finish();
                break;
        }
        Log.e("getUploadMsgSuccess", data);
    }

    @Override
    public void getUploadMsgFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mContinueType==0){
                    Log.e(TAG,Thread.currentThread().getName());
                    upMsgDialog = new SweetAlertDialog(BLATestListeningActivity.this)
                            .setTitleText("获取考试成绩失败，请重试")
                            .setConfirmText("重试")
                            .setCancelText("退出")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    stopRes();
                                    finish();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    mContinueType=0;
                                    UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
                                    uploadTestMsgBean.setAnswerDetail(getListenAnswerDetail());
                                    uploadTestMsgBean.setPaperId(mCode);
                                    uploadTestMsgBean.setBeginTime(mStartTime);
                                    uploadTestMsgBean.setEndTime(BLADateUtil.getNowTime());
                                    uploadTestMsgBean.setExamLevel(mTestModuleld);
                                    uploadTestMsgBean.setType(mType);
                                    uploadTestMsgBean.setContinueType(String.valueOf(0));
                                    uploadTestMsgBean.setTitle("听力理解" + BLADateUtil.getNowTime());
                                    uploadTestMsg(new Gson().toJson(uploadTestMsgBean));
                                }
                            })
                    ;
                    upMsgDialog.show();
                }else{
                    stopRes();
                    finish();
                }
                Log.e(TAG,String.valueOf(mContinueType));
            }
        });
    }
}
