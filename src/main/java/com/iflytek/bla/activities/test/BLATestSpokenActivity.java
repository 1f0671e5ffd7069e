/*
 * Runs a three-section spoken test: for each section it plays prompt audio, counts down a fixed
 * wait, records the learner through SpeechEvaluatingUtil and stores the returned score before
 * moving on. Control passes from initPageOne/Two/Three to playMusicUrl. The completion listener of
 * playMusicUrl sets one phase flag and hands a countdown to runnableSpoken, which polls every 500
 * ms and starts or stops a recording when the time runs out. onResult writes each score into
 * spokenData as score, SPIT and detail. getSpokenAnswerDetail turns that state into the JSON
 * uploaded on exit, on submit or after the third result, and a saved answerList lets onCreate
 * resume at the section after the last scored one.
 */
package com.iflytek.bla.activities.test;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.android.rtmp_transfer_service.Global;
import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.bean.TestInfoBean;
import com.iflytek.bla.bean.TestInputData;
import com.iflytek.bla.bean.UserInfoBean;
import com.iflytek.bla.dcUtils.MyUtils;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.test.TestScore;
import com.iflytek.bla.module.test.TestScoreBean;
import com.iflytek.bla.module.test.UploadTestMsgBean;
import com.iflytek.bla.module.test.bean.MockExamPaper;
import com.iflytek.bla.module.test.bean.TestModuleData;
import com.iflytek.bla.module.test.bean.TestModuleDataBean;
import com.iflytek.bla.module.test.bean.TestModuleQuestionItemBean;
import com.iflytek.bla.module.test.module.UploadTestMessageModule;
import com.iflytek.bla.module.test.view.UploadTestMessageView;
import com.iflytek.bla.speech_7sUtil.MHKSpeechListenner;
import com.iflytek.bla.speech_7sUtil.SpeechEvaluatingUtil;
import com.iflytek.bla.speech_7sUtil.SpeechToolsUtil;
import com.iflytek.bla.speech_7sUtil.bean.MHKResultBean;
import com.iflytek.bla.utils.BLADateUtil;
import com.iflytek.bla.utils.BLANetUtil;
import com.iflytek.bla.utils.LoggerStaticUtil;
import com.iflytek.bla.view.MyVoiceView;
import com.iflytek.bla.view.TestTimerTextView;
import com.iflytek.bla.vo.db.BlpAppUser;
import com.iflytek.cloud.SpeechError;

import java.io.IOException;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Receives speech-evaluation callbacks as MHKSpeechListenner and upload outcomes as
 * UploadTestMessageView, and both kinds of callback read and write the same section, flag and
 * dialog fields below.
 */
public class BLATestSpokenActivity extends BLABaseActivity implements MHKSpeechListenner, UploadTestMessageView {
    private static  String TAG =  BLATestSpokenActivity.class.getSimpleName()+"LL14" ;
    private TextView mTvTitle;
    private TextView mSubmit;
    private LinearLayout mLlNext;
    private RelativeLayout mRlNavBar;
    private LinearLayout mLlBack;
    private ImageView mIvBack;

    private TestTimerTextView mTestListeningTimer;
    private ProgressBar mPb;
    private TextView mQuestionPb;
    private FrameLayout mFrameProgess;
    private TextView mTimuTip;
    private TextView mTimuTipSmall;
    private TextView mTimuTipThird;
    private TextView mContentTv;
    private MyVoiceView mVoicLine2;
    private TextView mBeginBtn;
    private TextView mOkRecord;
    private MyVoiceView mVoicLine;
    private LinearLayout mTimulayout;
    private LinearLayout mLlayout4;
    private LinearLayout mLlayout2;
    private LinearLayout mReslyout;
    private FrameLayout mFragmentRecord;

    /**
     * Intent extras read in initView. mCode becomes the paper id and mTestModuleld the exam level
     * in every upload, and mType is also passed on to TestScoreActivity.
     */
    private  String mType;
    private String mTestId;
    private String mTestModuleld;
    private String mCode;
    private String mStartTime;

    /**
     * Current section, 1 to 3, set by initPageOne/Two/Three. onStart, onResult, onError and
     * begin_btn all switch on it, and the value 0, held before any page is shown, matches none of
     * their cases.
     */
    private int mCurrentItem;
    /**
     * Section prompt audio of the first section, played by initPageOne and replayed by onStart
     * when section 1 is restarted.
     */
    private String audioUrl;
    private MediaPlayer mMediaPlayer;


    /**
     * Bracket one visible stretch of the activity; onStop turns their difference into whole
     * minutes for the learning log.
     */
    private long startTime;
    private long endTime;
    /**
     * Sections of the paper, indexed 0 to 2. iniQuestionsData and onResult read all three indexes,
     * and each section's first question item carries its saved score in historyChoice.
     */
    private List<TestModuleDataBean> spokenData;
    private String spokenDataString;


    /**
     * Latest score per section, on the 100*total_score/6 scale set in onResult. These are only
     * logged; the upload reads historyChoice instead.
     */
    private double value = 0;
    private double value2 = 0;
    private double value3 = 0;


    /**
     * Phase flags read by runnableSpoken. The RecordTime flags mark a countdown before a
     * recording, the Recording flags a live recording, and isPaperWaitTime the 60 s wait after the
     * first section's prompt. setEventAllFalse runs before each flag is set, so at most one is
     * true at a time.
     */
    private boolean isPaperRecording;
    private boolean isPaper1Recording;
    private boolean isPaper2Recording;
    private boolean isPaperWaitTime;
    private boolean isPaperRecordTime;
    private boolean isPaper1RecordTime;
    private boolean isPaper2RecordTime;


    /**
     * Shared evaluator: started per section in startPaperSpeech and its siblings, cancelled in
     * onStop and destroyed in onDestroy.
     */
    private SpeechEvaluatingUtil mSpeechUtil;
    /**
     * Section ids passed to startMHKEvaluating, filled in iniQuestionsData.
     */
    private String paper;
    private String paper1;
    private String paper2;

    /**
     * Progress dialog shown while an evaluation result is pending. It is created only when null,
     * and onResult, onError and onStop dismiss and clear it so the next stop can show a fresh one.
     */
    private SweetAlertDialog waitingDialog;
    /**
     * Loading dialog for the current prompt audio, cleared in onPrepared, in its own dismiss
     * listener and in onStop.
     */
    private SweetAlertDialog mMusicWaitDialog;
    private BaseModule baseModule;


    /**
     * Paper passed in the DATA extra. If it is missing, the dereference in onCreate throws, the
     * exception is caught and no page is set up.
     */
    private MockExamPaper mockExamPaper;
    private TestModuleData testModuleData;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaking_test);
        mSpeechUtil = SpeechEvaluatingUtil.getSpeechEvaluatingUtil(this);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        baseModule =new BaseModule(null);
        // initView must run first: it reads mockExamPaper from the Intent, and the block below
        // dereferences it.
        initView();

        try {
            testModuleData = mockExamPaper.getData();
            String answerList = testModuleData.getAnswerList();
            // A non-empty answerList means a saved attempt exists, so the learner must choose
            // between continuing with the saved scores and restarting.
            if (!TextUtils.isEmpty(answerList)){
                SweetAlertDialog mSweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("是否进行上一次考试").setContentText("请选择").setConfirmText("继续考试")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // Continue restores saved scores and historyEnd flags; restart
                                // loads the questions without them.
                                spokenData = getTestData(true);
                                iniQuestionsData();
                            }
                        })
                        .setCancelText("重新考试")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                spokenData = getTestData(false);
                                iniQuestionsData();
                            }
                        });
                // Not cancelable, so the dialog cannot be left without pressing one of its two
                // buttons.
                mSweetAlertDialog.setCancelable(false);
                mSweetAlertDialog.show();
            }else {
                spokenData = getTestData(false);
                iniQuestionsData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        // startTime starts the learning-time log written in onStop. mStartTime, the begin time
        // sent with every upload, is set only on the first start.
        startTime = System.currentTimeMillis();
        if (mStartTime == null) {
            mStartTime = BLADateUtil.getNowTime();
        }
        // isEnd is false on the very first start, so only a later return to the foreground replays
        // the current section's prompt. onStop has already cancelled recording and reset every
        // phase flag, so the section restarts from its audio.
        if (isEnd){
            // Drops any pending countdown before playback starts a new one.
            handlerSpoken.removeCallbacks(runnableSpoken);
            switch (mCurrentItem){
                case 1:
                    playMusicUrl(audioUrl,SPOKEN_RECORD);
                    break;
                case 2:
                    playMusicUrl(spokenData.get(1).getAudioUrl(),QUESTION_ONE_RECORD);
                    break;
                case 3:
                    playMusicUrl(spokenData.get(2).getAudioUrl(),QUESTION_TWO_RECORD);
                    break;
            }
        }

        isEnd = true;
        super.onStart();
    }

    private boolean isEnd;

    /**
     * Chooses the section to show from the historyEnd flags. Later checks override earlier ones,
     * so the highest flagged index wins: flags false, true, true open section 3, and no flag opens
     * section 1.
     */
    private void iniQuestionsData() {
        try {
            // The first section starts from its section prompt audio. Its item audio plays later,
            // after the 60 s wait, from runnableSpoken.
            audioUrl = spokenData.get(0).getSectionPromptAudioUrl();
            mCurrentItem = 1;
            if (spokenData.get(0).getHistoryEnd()){
                mCurrentItem = 1;
            }
            if (spokenData.get(1).getHistoryEnd()){
                mCurrentItem = 2;
            }
            if (spokenData.get(2).getHistoryEnd()){
                mCurrentItem =3;
            }
            switch (mCurrentItem) {
                case 1:
                    initPageOne();
                    break;
                case 2:
                    initPageTwo();
                    break;
                case 3:
                    initPageThree();
                    break;
            }
            // Set right after the page starts loading audio; recording only begins after that
            // audio's completion or a button press, and both buttons are unclickable until then.
            paper = spokenData.get(0).getId();
            paper1 = spokenData.get(1).getId();
            paper2 = spokenData.get(2).getId();
            Log.e(TAG+"PPR: ",paper+"=="+paper1+"=="+paper2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the launch extras and binds the views; the four views given this as listener route to
     * onClick.
     */
    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            mType = intent.getStringExtra("TYPE");
            mTestId  = intent.getStringExtra("TESTID");
            mTestModuleld   = intent.getStringExtra("TESTMODULEID");
            mCode  = intent.getStringExtra("CODE");
            mockExamPaper = (MockExamPaper) intent.getSerializableExtra("DATA");
        }
        mLlBack = (LinearLayout) findViewById(R.id.llBack);
        mLlBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mSubmit = (TextView) findViewById(R.id.submit);
        mLlNext = (LinearLayout) findViewById(R.id.llNext);
        mLlNext.setOnClickListener(this);
        mRlNavBar = (RelativeLayout) findViewById(R.id.rlNavBar);
        mTestListeningTimer = (TestTimerTextView) findViewById(R.id.test_listening_timer);
        mPb = (ProgressBar) findViewById(R.id.pb);
        mQuestionPb = (TextView) findViewById(R.id.question_Pb);
        mFrameProgess = (FrameLayout) findViewById(R.id.frame_progess);
        mTimuTip = (TextView) findViewById(R.id.timu_tip);
        mTimuTipSmall = (TextView) findViewById(R.id.timu_tip_small);
        mTimuTipThird = (TextView) findViewById(R.id.timu_tip_third);
        mContentTv = (TextView) findViewById(R.id.content_tv);
        mVoicLine2 = (MyVoiceView) findViewById(R.id.voicLine2);
        mBeginBtn = (TextView) findViewById(R.id.begin_btn);
        mBeginBtn.setOnClickListener(this);
        mOkRecord = (TextView) findViewById(R.id.ok_record);
        mOkRecord.setOnClickListener(this);
        mVoicLine = (MyVoiceView) findViewById(R.id.voicLine);
        mLlayout4 = (LinearLayout) findViewById(R.id.llayout4);
        mLlayout2 = (LinearLayout) findViewById(R.id.llayout2);
        mTimulayout = (LinearLayout) findViewById(R.id.timulayout);
        mReslyout = (LinearLayout) findViewById(R.id.reslyout);
        mFragmentRecord = (FrameLayout) findViewById(R.id.fragment_record);
    }

    /**
     * Plays one prompt and, on completion, starts the phase named by event. Both action buttons
     * stay unclickable from here until the completion listener runs, so recording cannot be
     * started during playback.
     */
    private void playMusicUrl(final String musicUrl,final int  event) {

        mOkRecord.setClickable(false);
        mBeginBtn.setClickable(false);
        // One player is reused across calls and reset before each new source. The field is null
        // after onStop, or after the loading dialog's dismiss listener has released the player.
        if(mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        try {
            mMediaPlayer.reset();
            if (!isFinishing()) {
                mMusicWaitDialog = new SweetAlertDialog(this,
                        SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText("音频加载中");
                // Touching outside closes the loading dialog, which runs the dismiss listener
                // below.
                mMusicWaitDialog.setCanceledOnTouchOutside(true);

                mMusicWaitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Only a player that is not playing is released, so dismissing the dialog
                        // once playback runs leaves the audio going.
                        if (mMediaPlayer != null) {
                            if (!mMediaPlayer.isPlaying()) {
                                mMediaPlayer.release();
                                // playMusicUrl and onStop then take a fresh player instead.
                                mMediaPlayer = null;
                                if (mMusicWaitDialog != null){
                                    if (mMusicWaitDialog.isShowing()){
                                        mMusicWaitDialog.dismiss();
                                    }
                                    mMusicWaitDialog = null;
                                }
                            }
                        }
                    }
                });
                mMusicWaitDialog.show();

            }

            mMediaPlayer.setDataSource(musicUrl);
            // Loads the source in the background; onPrepared below starts playback once it is
            // ready.
            mMediaPlayer.prepareAsync();

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mMediaPlayer != null) {
                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();

                        }
                    }
                        // The timer that counted the audio down is stopped and the buttons
                        // re-enabled before the next phase starts its own countdown.
                        mTestListeningTimer.stopTimer();
                        mOkRecord.setClickable(true);
                        mBeginBtn.setClickable(true);
                    // Each event picks the phase that follows its audio. SPOKEN_RECORD waits 60 s,
                    // QUESTION_ONE_RECORD 30 s and QUESTION_TWO_RECORD 120 s before recording,
                    // while SPOKEN_STARING sets the timer to 0 so runnableSpoken starts recording
                    // on its first run.
                    switch (event){

                            case SPOKEN_RECORD:
                                setEventAllFalse();
                                isPaperWaitTime = true;
                                startWait(60);
                                break;
                            case SPOKEN_STARING:
                                setEventAllFalse();
                                isPaperRecordTime = true;
                                mTestListeningTimer.time = 0;
                                handlerSpoken.post(runnableSpoken);
                                break;
                            case QUESTION_ONE_RECORD:
                                setEventAllFalse();
                                isPaper1RecordTime = true;
                                startWait(30);
                            break;
                        case QUESTION_TWO_RECORD:
                            setEventAllFalse();
                            isPaper2RecordTime= true;
                            startWait(120);
                            break;
                    }
                }
            });
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                            // Shows the audio length in whole seconds plus one, e.g. a 12,400 ms
                            // clip gives 12 + 1 = 13.
                            mTestListeningTimer.time = (mMediaPlayer.getDuration()/1000)+1;
                            mTestListeningTimer.startTimer();

                    if (mMusicWaitDialog != null){
                        if (mMusicWaitDialog.isShowing()){
                            mMusicWaitDialog.dismiss();
                        }
                        mMusicWaitDialog = null;
                    }
                    mMediaPlayer.start();

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * Starts a countdown of the given seconds and the polling loop that acts when it ends. The
     * caller must set the phase flag first, because runnableSpoken reads it when the time is up.
     */
    private void startWait(int time) {
        mTestListeningTimer.time = time;
        mTestListeningTimer.startTimer();
        handlerSpoken.post(runnableSpoken);
    }


    /**
     * Main-thread handler that schedules runnableSpoken; onStart, onStop and onDestroy remove its
     * pending callbacks.
     */
    Handler handlerSpoken = new Handler();
    /**
     * Separator between score and score detail in historyChoice. onResult and getTestData join on
     * it, and getSpokenAnswerDetail splits on it.
     */
    private static final String SPIT = "0x112222";
    /**
     * Event codes passed to playMusicUrl, naming which phase follows the audio.
     */
    private static  final  int SPOKEN_RECORD = 1;
    private static  final  int SPOKEN_STARING = 2;
    private static final int QUESTION_ONE_RECORD = 3;
    private static final int QUESTION_TWO_RECORD = 4;
    /**
     * Polls mTestListeningTimer.time every 500 ms. Once it drops below 1, the phase flag decides
     * the next step: play section one's item audio, start a recording, or stop a recording and
     * wait for onResult. With every flag cleared it does nothing and the loop ends.
     */
    Runnable runnableSpoken = new Runnable() {
        @Override
        public void run() {
            if (mTestListeningTimer.time < 1 ) {
                mTestListeningTimer.stopTimer();
                if (isPaperWaitTime){
                    playMusicUrl(spokenData.get(0).getQuestionItems().get(0).getAudioUrl(),SPOKEN_STARING);
                }else if (isPaperRecordTime){
                    startPaperSpeech();
                } else if (isPaperRecording){
                    // Ending a recording stops evaluation and shows the waiting dialog. The loop
                    // is not reposted; onResult or onError moves things on.
                    mSpeechUtil.stopEvaluating();
                    if (!isFinishing() && waitingDialog == null){
                        waitingDialog = new SweetAlertDialog(BLATestSpokenActivity.this,
                                SweetAlertDialog.PROGRESS_TYPE)
                                .setTitleText("评测结果加载中");
                        waitingDialog.show();
                        waitingDialog.setCancelable(false);
                    }
                    mOkRecord.setVisibility(View.GONE);
                    mBeginBtn.setVisibility(View.VISIBLE);
                    mVoicLine.refreshView();
                    mVoicLine2.refreshView();
                    mVoicLine.setVisibility(View.INVISIBLE);
                    mVoicLine2.setVisibility(View.INVISIBLE);
                } else if (isPaper1RecordTime){
                    startPaper1Speech();
                }else if (isPaper1Recording){
                    mSpeechUtil.stopEvaluating();
                    if (!isFinishing() && waitingDialog == null){
                        waitingDialog = new SweetAlertDialog(BLATestSpokenActivity.this,
                                SweetAlertDialog.PROGRESS_TYPE)
                                .setTitleText("评测结果加载中");
                        waitingDialog.show();
                        waitingDialog.setCancelable(false);
                    }
                    mOkRecord.setVisibility(View.GONE);
                    mBeginBtn.setVisibility(View.VISIBLE);
                    mVoicLine.refreshView();
                    mVoicLine2.refreshView();
                    mVoicLine.setVisibility(View.INVISIBLE);
                    mVoicLine2.setVisibility(View.INVISIBLE);
                }  else if (isPaper2RecordTime){
                    startPaper2Speech();
                }else if (isPaper2Recording){
                    mSpeechUtil.stopEvaluating();
                    if (!isFinishing() && waitingDialog == null){
                        waitingDialog = new SweetAlertDialog(BLATestSpokenActivity.this,
                                SweetAlertDialog.PROGRESS_TYPE)
                                .setTitleText("评测结果加载中");
                        waitingDialog.show();
                        waitingDialog.setCancelable(false);
                    }
                    mOkRecord.setVisibility(View.GONE);
                    mBeginBtn.setVisibility(View.VISIBLE);
                    mVoicLine.refreshView();
                    mVoicLine2.refreshView();
                    mVoicLine.setVisibility(View.INVISIBLE);
                    mVoicLine2.setVisibility(View.INVISIBLE);
                    }
            }else {
                // Reposting itself keeps a single chain alive until the countdown ends.
                handlerSpoken.postDelayed(runnableSpoken, 500);
            }
        }

    };

    /**
     * Keeps the volume polling thread looping. It is cleared by the stop button, onResult, onStop
     * and onDestroy, so the thread exits.
     */
    boolean isRecording = false;

    // 0: start polling the volume level, 1: push the current volume to the voice views
    private Handler mhandler = new Handler() {
        int result = 0;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    isRecording = true;
                    new Thread(mGetVoiceLevelRunnable).start();
                    break;
                case 1:
                    // The cast binds before the multiplication, so Global.volume is cast to int
                    // first and then scaled by 4, e.g. 5 gives 20.
                    result = (int) Global.volume * 4;
                    mVoicLine.setVolume(result);
                    mVoicLine2.setVolume(result);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs off the main thread and only sends message 1, so the voice views are updated on the
     * handler's thread. It sleeps 100 ms per round, giving about ten updates a second.
     */
    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    mhandler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Starts a 90 s recording of section one as a read_chapter evaluation and hands the countdown
     * to runnableSpoken, which stops the recording when the time is up. Unlike the other two
     * sections, volume polling starts only when BLANetUtil.hasNet(true) holds.
     */
    private void startPaperSpeech() {
        mTestListeningTimer.time = 90;
        mTestListeningTimer.startTimer();
        mOkRecord.setVisibility(View.VISIBLE);
        mBeginBtn.setVisibility(View.GONE);
        mVoicLine.refreshView();
        mVoicLine2.refreshView();
        mVoicLine.setVisibility(View.VISIBLE);
        mVoicLine2.setVisibility(View.VISIBLE);
        mSpeechUtil.startMHKEvaluating(paper,"read_chapter",this);
        Toast.makeText(BLATestSpokenActivity.this, "请录音", Toast.LENGTH_SHORT).show();
        // Flags are cleared and isPaperRecording set, so runnableSpoken treats the next expiry as
        // the end of this recording.
        setEventAllFalse();
        isRecording = true;
        isPaperRecording = true;
        if(BLANetUtil.hasNet(true)) {
            // The 1 s delay lets the voice views reset before message 0 starts the polling thread.
            mhandler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    mVoicLine.refreshView();
                    mVoicLine2.refreshView();
                    mhandler.sendEmptyMessage(0);
                }
            },1000);
        }
        handlerSpoken.post(runnableSpoken);
    }
    /**
     * Same flow for section two: 30 s of simple_expression evaluation under isPaper1Recording.
     */
    private void startPaper1Speech() {
        mTestListeningTimer.time = 30;
        mTestListeningTimer.startTimer();
        mOkRecord.setVisibility(View.VISIBLE);
        mBeginBtn.setVisibility(View.GONE);
        mVoicLine.refreshView();
        mVoicLine2.refreshView();
        mVoicLine.setVisibility(View.VISIBLE);
        mVoicLine2.setVisibility(View.VISIBLE);
        mSpeechUtil.startMHKEvaluating(paper1,"simple_expression",this);
        Toast.makeText(BLATestSpokenActivity.this, "请录音", Toast.LENGTH_SHORT).show();
        setEventAllFalse();
        isPaper1Recording = true;
        startVolume();
        isRecording = true;
        handlerSpoken.post(runnableSpoken);
    }
    /**
     * Same flow for section three: 120 s of topic evaluation under isPaper2Recording.
     */
    private void startPaper2Speech() {
        mTestListeningTimer.time = 120;
        mTestListeningTimer.startTimer();
        mOkRecord.setVisibility(View.VISIBLE);
        mBeginBtn.setVisibility(View.GONE);
        mVoicLine.refreshView();
        mVoicLine2.refreshView();
        mVoicLine.setVisibility(View.VISIBLE);
        mVoicLine2.setVisibility(View.VISIBLE);
        mSpeechUtil.startMHKEvaluating(paper2,"topic",this);
        Toast.makeText(BLATestSpokenActivity.this, "请录音", Toast.LENGTH_SHORT).show();
        setEventAllFalse();
        isPaper2Recording = true;
        startVolume();
        isRecording = true;
        handlerSpoken.post(runnableSpoken);
    }

    /**
     * Clears every phase flag, after which runnableSpoken does nothing when its countdown ends.
     */
    private void setEventAllFalse() {
        isPaperWaitTime = false;
        isPaperRecordTime = false;

        isPaper1RecordTime = false;
        isPaper2RecordTime = false;

        isPaperRecording = false;
        isPaper1Recording = false;
        isPaper2Recording = false;
    }

    /**
     * 开始音量动画
     */
    public void startVolume() {
        // After 1 s, resets the voice views and starts polling only when section 2 or 3 is
        // current; a call while section 1 is current only resets the views.
        mhandler.postDelayed(new Runnable(){
            @Override
            public void run() {
                mVoicLine.refreshView();
                mVoicLine2.refreshView();
                if (mCurrentItem ==2) {
                    mhandler.sendEmptyMessage(0);
                }else if (mCurrentItem ==3) {
                    mhandler.sendEmptyMessage(0);
                }
            }
        }, 1000);
    }
    /**
     * Kind of the last upload: -1 none yet, 0 submit, 1 exit. getUploadMsgFail reads it to offer a
     * retry only after a submit.
     */
    private int mContinueType = -1;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_record:
                // The stop button acts only when MyUtils.isFastClick() returns true; otherwise it
                // shows the touch_double_toast text.
                if (MyUtils.isFastClick()) {
                    isRecording = false;
                    mTestListeningTimer.stopTimer();
                    // Clearing the flags means a still-pending runnableSpoken cannot stop the same
                    // recording a second time.
                    setEventAllFalse();
                    mSpeechUtil.stopEvaluating();
                    // Created only if none exists, so a quick second stop does not stack dialogs.
                    if (waitingDialog == null){
                        waitingDialog = new SweetAlertDialog(BLATestSpokenActivity.this,
                                SweetAlertDialog.PROGRESS_TYPE)
                                .setTitleText("评测结果加载中");
                        waitingDialog.show();
                        waitingDialog.setCancelable(false);
                    }
                    mOkRecord.setVisibility(View.GONE);
                    mBeginBtn.setVisibility(View.VISIBLE);
                    mVoicLine.refreshView();
                    mVoicLine2.refreshView();
                    mVoicLine.setVisibility(View.INVISIBLE);
                    mVoicLine2.setVisibility(View.INVISIBLE);
                } else {
                    Toast.makeText(this, R.string.touch_double_toast, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.begin_btn:
                if (MyUtils.isFastClick()) {
                    // Stopping the running countdown lets the learner skip the rest of the wait
                    // and record the current section at once.
                    mTestListeningTimer.stopTimer();
                    switch (mCurrentItem) {
                        // Each case returns right after super.onClick, so the call at the end of
                        // onClick does not run a second time.
                        case 1:
                            startPaperSpeech();
                            super.onClick(v);
                            return;
                        case 2:
                            startPaper1Speech();
                            super.onClick(v);
                            return;
                        case 3:
                            startPaper2Speech();
                            super.onClick(v);
                            return;
                        default:
                            super.onClick(v);
                            return;
                    }
                } else {
                    Toast.makeText(this, R.string.touch_double_toast, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.llBack:
                // The confirm button keeps the test going. The cancel button exits, uploading the
                // answers so far with continueType 1 and an empty end time.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("退出考试")
                        .setContentText("是否确认退出考试")
                        .setConfirmText("继续考试")
                        .setCancelText("退出考试")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                mTestListeningTimer.stopTimer();
                                mContinueType = 1;

                                UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
                                uploadTestMsgBean.setAnswerDetail(getSpokenAnswerDetail());
                                uploadTestMsgBean.setPaperId(mCode);
                                uploadTestMsgBean.setBeginTime(mStartTime);
                                uploadTestMsgBean.setEndTime("");
                                uploadTestMsgBean.setExamLevel(mTestModuleld);
                                uploadTestMsgBean.setType(mType);
                                uploadTestMsgBean.setContinueType(String.valueOf(1));
                                uploadTestMsgBean.setTitle("口语表达"+BLADateUtil.getNowTime());
                                uploadTestMsg(new Gson().toJson(uploadTestMsgBean));
                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                }).show();
                break;
            case R.id.llNext:
                // Same layout as exit, but the cancel button submits with continueType 0 and the
                // current time as end time; a successful reply then opens the score screen.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("提交考试")
                        .setContentText("是否确认提交考试")
                        .setConfirmText("继续考试")
                        .setCancelText("提交考试")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                mTestListeningTimer.stopTimer();
                                mContinueType = 0;

                                UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
                                uploadTestMsgBean.setAnswerDetail(getSpokenAnswerDetail());
                                uploadTestMsgBean.setPaperId(mCode);
                                uploadTestMsgBean.setBeginTime(mStartTime);
                                uploadTestMsgBean.setEndTime(BLADateUtil.getNowTime());
                                uploadTestMsgBean.setExamLevel(mTestModuleld);
                                uploadTestMsgBean.setType(mType);
                                uploadTestMsgBean.setContinueType(String.valueOf(0));
                                uploadTestMsgBean.setTitle("口语表达"+BLADateUtil.getNowTime());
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
        super.onClick(v);
    }


    @Override
    public void onBackPressed() {
        // Back does not leave directly: it shows the same exit dialog as llBack, so leaving goes
        // through the same continueType 1 upload.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("退出考试")
                .setContentText("是否确认退出考试")
                .setConfirmText("继续考试")
                .setCancelText("退出考试")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        mTestListeningTimer.stopTimer();
                        mContinueType = 1;

                        UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
                        uploadTestMsgBean.setAnswerDetail(getSpokenAnswerDetail());
                        uploadTestMsgBean.setPaperId(mCode);
                        uploadTestMsgBean.setBeginTime(mStartTime);
                        uploadTestMsgBean.setEndTime("");
                        uploadTestMsgBean.setExamLevel(mTestModuleld);
                        uploadTestMsgBean.setType(mType);
                        uploadTestMsgBean.setContinueType(String.valueOf(1));
                        uploadTestMsgBean.setTitle("口语表达"+BLADateUtil.getNowTime());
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
     * Retry dialog from getUploadMsgFail; onStop dismisses it.
     */
    private SweetAlertDialog upMsgDialog;

    @Override
    protected void onStop() {
        if (upMsgDialog != null){
            if (upMsgDialog.isShowing()){
               upMsgDialog.dismissWithAnimation();
            }
            upMsgDialog = null;
        }
        endTime = System.currentTimeMillis();
        // Seconds in the foreground. learnTime rounds them to whole minutes: 89 s gives (int)(1.48
        // + 0.5) = 1, and 90 s gives 2.
        int timeCount = (int) ((endTime -startTime)/1000);
        UserInfoBean user = LoggerStaticUtil.getUserInfo();
        TestInfoBean testInfoBean = new TestInfoBean();
        testInfoBean.setLearnTime(String.valueOf((int)(timeCount/60.0+0.5)));
        testInfoBean.setTestId(mTestId);
        testInfoBean.setTestModuleId(mTestModuleld);
        TestInputData testInputData = new TestInputData();
        testInputData.setUserInfo(user);
        testInputData.setTestInfo(testInfoBean);
        Gson gson = new Gson();
        String inputLog = gson.toJson(testInfoBean);
        LoggerStaticUtil.updateLog("20270105", "2027", "", "", inputLog);
        // Cancelling evaluation and clearing the flags here makes onStart restart the section from
        // its prompt audio rather than resume a recording.
        mSpeechUtil.cancel();
        isRecording = false;
        mTestListeningTimer.stopTimer();
        setEventAllFalse();
        mOkRecord.setVisibility(View.GONE);
        mBeginBtn.setVisibility(View.VISIBLE);
        mVoicLine.refreshView();
        mVoicLine2.refreshView();
        mVoicLine.setVisibility(View.INVISIBLE);
        mVoicLine2.setVisibility(View.INVISIBLE);
        // A playing player is stopped and released, and the field is cleared either way, so the
        // next playMusicUrl builds a new player.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
            mMediaPlayer = null;
        }
        if (waitingDialog != null) {
            if (waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            waitingDialog = null;
        }
        if (mMusicWaitDialog != null){
            if (mMusicWaitDialog.isShowing()){
                mMusicWaitDialog.dismiss();
            }
            mMusicWaitDialog = null;
        }
        if (errorSpeechDialog != null){
            if (errorSpeechDialog.isShowing()){
                errorSpeechDialog.dismiss();
            }
            errorSpeechDialog = null;
        }
        // Removed last, so no queued countdown acts on the reset state.
        handlerSpoken.removeCallbacks(runnableSpoken);
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mTestListeningTimer.stopTimer();

        //取消事件监听器注册
        EventBus.getDefault().unregister(this);
        mhandler.removeCallbacksAndMessages(null);
        // Ends the loop of the volume polling thread.
        isRecording = false;
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
        }
        handlerSpoken.removeCallbacks(runnableSpoken);
        mSpeechUtil.destory();
        super.onDestroy();
    }

    @Override
    public void onBeginOfSpeech() {

    }

    @Override
    public void onEndOfSpeech() {

    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        // Stores the level computed from the raw audio bytes in Global.volume, which mhandler
        // reads for message 1 every 100 ms.
        Global.volume = SpeechToolsUtil.getVolume(data);
    }
    @Override
    public void onResult(MHKResultBean result) {
        // One result arrives per recording. Its waiting dialog is cleared first so the next stop
        // can show a new one.
        if (waitingDialog != null){
            if (waitingDialog.isShowing()){
                waitingDialog.dismiss();
            }
            waitingDialog = null;
        }
        float total_score = result.getTotal_score();
        Log.e(TAG+"onResult: ",result.toString());
        // Scales total_score by 100/6, e.g. a total_score of 3 gives 50.0.
        float score = 100*total_score/6;

        isRecording = false;

        // Each case stores the score and detail, joined by SPIT, in the section's first item. It
        // then moves the historyEnd marker to the next section, the same marker getTestData
        // restores on resume, and shows that section.
        switch (mCurrentItem) {
            case 1:
                value = score;
                spokenData.get(0).getQuestionItems().get(0).setHistoryChoice(value+SPIT+result.getDetail());
                spokenData.get(0).setHistoryEnd(false);
                spokenData.get(1).setHistoryEnd(true);
                initPageTwo();
                break;
            case 2:
                value2 = score;
                spokenData.get(1).getQuestionItems().get(0).setHistoryChoice(value2+SPIT+result.getDetail());
                spokenData.get(1).setHistoryEnd(false);
                spokenData.get(2).setHistoryEnd(true);
                initPageThree();
                break;
            case 3:

                value3 = score;
                Log.e(TAG+"SORCE： ","value: "+value3);
                spokenData.get(2).getQuestionItems().get(0).setHistoryChoice(value3+SPIT+result.getDetail());
                spokenData.get(1).setHistoryEnd(false);
                spokenData.get(2).setHistoryEnd(false);
                // After the third result the test is submitted on its own, with continueType 0.
                mContinueType = 0;
                // isSubmit is set only around the uploadTestMsg call and is reset as soon as that
                // call returns.
                if (!isSubmit){
                    isSubmit = true;
                    UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
                    uploadTestMsgBean.setAnswerDetail(getSpokenAnswerDetail());
                    uploadTestMsgBean.setPaperId(mCode);
                    uploadTestMsgBean.setBeginTime(mStartTime);
                    uploadTestMsgBean.setEndTime(BLADateUtil.getNowTime());
                    uploadTestMsgBean.setExamLevel(mTestModuleld);
                    uploadTestMsgBean.setType(mType);
                    uploadTestMsgBean.setContinueType(String.valueOf(0));
                    uploadTestMsgBean.setTitle("口语表达"+BLADateUtil.getNowTime());
                    uploadTestMsg(new Gson().toJson(uploadTestMsgBean));
                    isSubmit = false;
                }
                break;
        }

    }

    private boolean isSubmit;

    /**
     * Shows section one's reading text and plays its section prompt. Each %br% marker becomes a
     * line break followed by two full-width spaces, so every paragraph is indented like the first
     * one.
     */
    private void initPageOne() {
        mCurrentItem = 1;
        mPb.setMax(3);
        mPb.setProgress(mCurrentItem);
        mQuestionPb.setText(mCurrentItem+"/"+3);
        String readText  = spokenData.get(0).getPrompt().replace("%br%","\n　　");
        mTvTitle.setText("口语表达");
        mTimuTip.setText(getResources().getText(R.string.timu_tip_a));
        mTimuTipSmall.setText(getResources().getText(R.string.timu_tip_one));
        mContentTv.setText("　　"+readText);
        playMusicUrl(audioUrl,SPOKEN_RECORD);
    }

    /**
     * Section two has no body text. Its prompt goes into the small tip, and its item audio is
     * played with QUESTION_ONE_RECORD, which leads to a 30 s wait.
     */
    private void initPageTwo() {
        mCurrentItem = 2;

        mPb.setProgress(mCurrentItem);
        mPb.setMax(3);
        mQuestionPb.setText(mCurrentItem+"/3");
        mTimuTip.setText("二、根据上面的短文，回答问题");
        String itemTitle = spokenData.get(1).getPrompt();
        mTimuTipSmall.setText("请注意：根据短文回答问题。请在“嘟”声后朗读短文 \n"+itemTitle.replace("%br%","\n"));
        mContentTv.setText("");
        Log.e(TAG+"SORCE： ","value: "+value);
        playMusicUrl(spokenData.get(1).getAudioUrl(),QUESTION_ONE_RECORD);
    }

    /**
     * Section three mirrors section two, with QUESTION_TWO_RECORD and a 120 s wait.
     */
    private void initPageThree() {
        mCurrentItem = 3;
        mPb.setMax(3);
        mPb.setProgress(mCurrentItem);
        mQuestionPb.setText(mCurrentItem+"/"+3);
        mTimuTip.setText("二、根据上面的短文，回答问题");
        String itemTitle3 = spokenData.get(2).getPrompt();
        mTimuTipSmall.setText("请注意：根据短文回答问题。请在“嘟”声后朗读短文 \n"+itemTitle3.replace("%br%","\n"));
        mContentTv.setText("");
        Log.e(TAG+"SORCE： ","value: "+value2);
        playMusicUrl(spokenData.get(2).getAudioUrl(),QUESTION_TWO_RECORD);
    }
    @Override
    public void onToReadResult(String parser) {

    }

    /**
     * Retry dialog for a failed evaluation; onStop dismisses it.
     */
    private SweetAlertDialog errorSpeechDialog;
    @Override
    public void onError(SpeechError speechError) {
        // Clears the waiting dialog and restores the idle buttons. The section's score and
        // historyEnd marker stay as they were, so nothing advances.
        if (waitingDialog != null){
            if (waitingDialog.isShowing()){
                waitingDialog.dismiss();
            }
            waitingDialog = null;
        }
        Log.e(TAG, "SpeechError: " + speechError.toString());
        SpeechToolsUtil.showSpeechError(this,speechError);
        mOkRecord.setVisibility(View.GONE);
        mBeginBtn.setVisibility(View.VISIBLE);
        mVoicLine.refreshView();
        mVoicLine2.refreshView();
        mVoicLine.setVisibility(View.INVISIBLE);
        mVoicLine2.setVisibility(View.INVISIBLE);

        if (!isFinishing()){
            errorSpeechDialog = new SweetAlertDialog(this)
                    .setTitleText("评测失败请重新评测")
                    .setConfirmText("重新评测")
                    .setCancelText("取消评测")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Cancel only closes the dialog, and the begin button, visible again,
                            // allows a manual restart.
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Retry clears the flags and stops the timer, then starts the current
                            // section's recording again with its full time.
                            sweetAlertDialog.dismiss();
                            setEventAllFalse();
                            mTestListeningTimer.stopTimer();
                            switch (mCurrentItem) {
                                case 1:
                                    startPaperSpeech();
                                    break;
                                case 2:
                                    startPaper1Speech();
                                    break;
                                case 3:
                                    startPaper2Speech();
                                    break;
                            }
                        }
                    });
            errorSpeechDialog.setCanceledOnTouchOutside(true);
            errorSpeechDialog.show();
        }

    }

    @Override
    public String onEvent(String s) {
        // Returns the value unchanged, or a fixed text when it is null.
        return s==null?"sid： null":s;
    }

    /**
     * Builds one JSON object keyed by each section's first item identifier, e.g.
     * {"id1":{"score":"50.0","scoreDetail":...,"answer":"/","type":"oral"},...}. Each entry is
     * serialized alone, its outer braces are cut off and the pieces are joined with commas.
     * Sections without history are left out, and with none answered the result is "{}".
     */
    private String getSpokenAnswerDetail(){
        String simHisStr = "{}" ;
        try {
        StringBuilder builder = new StringBuilder();

            for (int i = 0; i < spokenData.size(); i++) {
                TestModuleQuestionItemBean testModuleQuestionItemBean = spokenData.get(i).getQuestionItems().get(0);
                String key = testModuleQuestionItemBean.getIdentifier();
                JSONObject dateObject = new JSONObject();
                JSONObject answerObject = new JSONObject();
                String historyChoice = testModuleQuestionItemBean.getHistoryChoice();
                if (!TextUtils.isEmpty(historyChoice)) {
                    // Any history missing SPIT leaves split with one element, so split[1] throws.
                    // The catch then returns "{}" for the whole paper, not just that item.
                    // The limit -1 keeps an empty detail after SPIT as an empty part.
                    String[] split = historyChoice.split(SPIT, -1);
                    String sorce_m = split[0];
                    String scoreDetail_m = split[1];
                    if (!TextUtils.isEmpty(sorce_m)){
                        answerObject.put("score",sorce_m);
                    }else {
                        // An empty score becomes 0 and an empty detail "/", the marker that
                        // getTestData treats as not answered.
                        answerObject.put("score", 0);
                    }
                    if (!TextUtils.isEmpty(scoreDetail_m)){
                        answerObject.put("scoreDetail",scoreDetail_m);
                    }else {
                        answerObject.put("scoreDetail", "/");
                    }
                    answerObject.put("answer", "/");
                    answerObject.put("type","oral");
                    dateObject.put(key, answerObject);
                    String jsonString = JSON.toJSONString(dateObject);
                    jsonString = jsonString.substring(1, jsonString.length() - 1);
                    builder.append(jsonString);
                    builder.append(",");
                }
            }
            String s = builder.toString();
            if (!TextUtils.isEmpty(s)){
                // Drops the comma left after the last entry.
                s = s.substring(0, s.length() - 1);
                simHisStr = "{" + s + "}";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return simHisStr;
    }

    /**
     * Prefers the user from BLAApplication and falls back to the last stored user. The outcome
     * comes back through getUploadMsgSuccess or getUploadMsgFail.
     */
    private void uploadTestMsg(String simHisStr) {
       BlpAppUser user =  BLAApplication.getUser_2();
       if (user == null) {
           user = BLADataApplication.getApplication().getUserService().getLastUser();
       }
       // Without any stored user nothing is sent, and neither success nor failure is reported, so
       // the activity stays open.
       if (user != null){
           UploadTestMessageModule uploadTestMessageModule = new UploadTestMessageModule(this,this);
           uploadTestMessageModule.uploadTestMsg(user.getId(),user.getToken(),simHisStr);
       }
    }

    @Override
    public void getUploadMsgSuccess(String data) {
        Gson mGson = new Gson();
        // The reply's data field is itself JSON, so it is parsed a second time into TestScore.
        TestScoreBean testScoreBean = mGson.fromJson(data,TestScoreBean.class);
        TestScore testScore = mGson.fromJson(testScoreBean.getData(),TestScore.class);
        String continueType =  testScore.getContinueType();
        String totalScore = testScore.getTotalScore();
        // The server's continueType decides the exit: "1" just closes, and "0" opens
        // TestScoreActivity with the total score and type. Any other value leaves the activity
        // open.
        switch (continueType){
            case "1":
                finish();
                break;
            case "0":
                Intent intent = new Intent(BLATestSpokenActivity.this, TestScoreActivity.class);
                intent.putExtra("SCORE",totalScore);
                intent.putExtra("TYPE",mType);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void getUploadMsgFail() {
        // Runs on the UI thread because it shows a dialog. Only a failed submit (mContinueType 0)
        // offers a retry, which re-sends the submit; a failed exit, or no upload kind yet, just
        // closes the activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Gson mGson = new Gson();
                if (mContinueType == 0) {
                    Log.e(TAG,Thread.currentThread().getName());
                    upMsgDialog = new SweetAlertDialog(BLATestSpokenActivity.this)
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
                                    mContinueType = 0;

                                    UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
                                    uploadTestMsgBean.setAnswerDetail(getSpokenAnswerDetail());
                                    uploadTestMsgBean.setPaperId(mCode);
                                    uploadTestMsgBean.setBeginTime(mStartTime);
                                    uploadTestMsgBean.setEndTime(BLADateUtil.getNowTime());
                                    uploadTestMsgBean.setExamLevel(mTestModuleld);
                                    uploadTestMsgBean.setType(mType);
                                    uploadTestMsgBean.setContinueType(String.valueOf(0));
                                    uploadTestMsgBean.setTitle("口语表达"+BLADateUtil.getNowTime());
                                    uploadTestMsg(new Gson().toJson(uploadTestMsgBean));

                                }
                            });
                    upMsgDialog.show();
                } else {
                    finish();
                }
                Log.e(TAG,String.valueOf(mContinueType));
            }
        });

    }

    /**
     * Returns the paper's questions. When resuming, it marks the item after each one that has a
     * saved score detail other than "/" as historyEnd (the last item marks itself), as onResult
     * moves the marker, and restores the saved score and detail in the SPIT-joined form. Any
     * parse failure returns null.
     */
    private List<TestModuleDataBean> getTestData(boolean isContinue){
        List<TestModuleDataBean> questions = null;
        try {
            String answerList = testModuleData.getAnswerList();
            questions = testModuleData.getQuestions();
            // On restart, or with no saved answers, the questions are returned as getQuestions()
            // gave them.
            if (!TextUtils.isEmpty(answerList) && isContinue ){
                //上次考试的记录
                for (int i = 0; i < questions.size(); i++) {
                    TestModuleDataBean testModuleDataBean = questions.get(i);
                    List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();
                    for (int j = 0; j < questionItems.size(); j++) {
                        TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(j);
                        String identifier = testModuleQuestionItemBean.getIdentifier();
                        // answerList is parsed again for every item, and an invalid string throws,
                        // so the whole method returns null.
                        org.json.JSONObject jsonObject = new org.json.JSONObject(answerList);
                        String jsonStr = jsonObject.toString();
                        // Only an identifier with its own top-level entry is looked up, so
                        // getJSONObject does not throw for one that merely occurs in the text.
                        if (jsonObject.has(identifier)){
                            org.json.JSONObject itemJsonObj = jsonObject.getJSONObject(identifier);
                            String itemScore = itemJsonObj.optString("score");
                            String scoreDetail = itemJsonObj.optString("scoreDetail");
                            if (!scoreDetail.equals("/") && !TextUtils.isEmpty(scoreDetail)){
                                // For example, saved details in sections 1 and 2 flag sections 2
                                // and 3, so iniQuestionsData reopens section 3.
                                questions.get(Math.min(i + 1, questions.size() - 1)).setHistoryEnd(true);
                                testModuleQuestionItemBean.setHistoryChoice(itemScore+SPIT+scoreDetail);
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
