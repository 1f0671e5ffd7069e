/*
 * Runs a three-part spoken-language test screen: a read-aloud passage, then two questions about
 * it. Each part plays a prompt audio, counts down, streams a recording and gets a score from a
 * remote evaluation service. Control passes between MediaPlayer completion callbacks, a 500 ms
 * polling Runnable (runnableSpoken) that watches a shared countdown timer, an EventBus subscriber
 * (connectSuccess) and the result callbacks of getMusicResult. The next step is chosen by
 * mCurrentItem (1 to 3) and a set of phase flags; each flag is set only after setEventAllFalse, so
 * at most one is set at a time. After the third result the scores are averaged and
 * TestScoreActivity is opened.
 */
package com.iflytek.bla.private_speech;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.google.gson.Gson;
import com.iflytek.android.rtmp_transfer_service.DCTaskMonitorCallBack;
import com.iflytek.android.rtmp_transfer_service.EvaluatingResult;
import com.iflytek.android.rtmp_transfer_service.EventReceiveBean;
import com.iflytek.android.rtmp_transfer_service.Global;
import com.iflytek.android.rtmp_transfer_service.IEvaluatingResultService;
import com.iflytek.android.rtmp_transfer_service.ServiceLocater;
import com.iflytek.android.rtmp_transfer_service.XFCommandUtils;
import com.iflytek.bla.constant.HttpUrl;
import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.activities.test.TestScoreActivity;
import com.iflytek.bla.bean.TestInfoBean;
import com.iflytek.bla.bean.TestInputData;
import com.iflytek.bla.bean.UserInfoBean;
import com.iflytek.bla.dcUtils.FormatMathUtil;
import com.iflytek.bla.dcUtils.MyUtils;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.test.SpokenItemBean;
import com.iflytek.bla.module.test.SpokenListBean;
import com.iflytek.bla.module.test.SpokenTestItem;
import com.iflytek.bla.module.test.view.SpokenData;
import com.iflytek.bla.utils.BLANetUtil;
import com.iflytek.bla.utils.BLASoundUtils;
import com.iflytek.bla.utils.LoggerStaticUtil;
import com.iflytek.bla.view.MyVoiceView;
import com.iflytek.bla.view.TestTimerTextView;
import com.iflytek.bla.vo.db.BlpAppUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.util.LogUtil;

/**
 * 口语测试界面
 */
public class PrivateBLATestSpokenActivity extends BLABaseActivity {
    /**
     * Event codes passed to playMusicUrl, whose completion listener uses them to pick the next
     * phase. SPOKEN_RECORD follows the opening passage audio, SPOKEN_STARING follows the guide
     * audio, and the two QUESTION codes follow each question's prompt.
     */
    private static final int SPOKEN_RECORD = 1;
    private static final int SPOKEN_STARING = 2;
    private static final int QUESTION_ONE_RECORD = 3;
    private static final int QUESTION_TWO_RECORD = 4;
    /**
     * Shared on-screen countdown. Its public time field, in seconds, is polled by runnableSpoken,
     * so every phase that waits or records sets time and then starts the timer.
     */
    private TestTimerTextView mTestListeningTimer;
    private MediaPlayer mMediaPlayer;
    /**
     * Parsed question list. Only index 0 is read, and its items list must hold at least two
     * entries, one for each follow-up question.
     */
    private ArrayList<SpokenListBean> mSpokenData;
    private String audioUrl;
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
    private LinearLayout mLlayout4;
    private LinearLayout mLlayout2;
    private LinearLayout mTimulayout;
    private LinearLayout mReslyout;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mSubmit;
    private RelativeLayout mRlNavBar;
    private LinearLayout mLlNext;
    private MyVoiceView mVoicLine;
    private FrameLayout mFragmentRecord;
    private LinearLayout mLlBack;
    /**
     * Part being shown: 1 is the passage, 2 the first question, 3 the second. It selects the
     * record-start, result-fetch and page-setup branches, and it only advances inside
     * getMusicResult's callback.
     */
    private int mCurrentItem;//当前展示第几个
    /**
     * Loop condition of mGetVoiceLevelRunnable. Message 0 of mhandler sets it to true, and it is
     * set back to false only in onDestroy.
     */
    private boolean isRecording = false;
    /**
     * Set once the opening audio has played to the end. onStart checks it so that returning to the
     * screen replays the current part's audio, while the very first start is left to onCreate.
     */
    private boolean isEnd = false;

    /**
     * Phase flags read by runnableSpoken when the countdown reaches zero. The *RecordTime and
     * WaitTime flags mean "waiting before something starts", and the *Recording flags mean
     * "recording part N is in progress".
     */
    private boolean isPaperWaitTime;
    private boolean isPaperRecordTime;
    private boolean isPaper1RecordTime;
    private boolean isPaper2RecordTime;
    private boolean isPaperRecording;
    private boolean isPaper1Recording;
    private boolean isPaper2Recording;

    /**
     * Clears every phase flag so that a stale phase cannot act when the timer next reaches zero.
     * Callers invoke it just before setting the one new flag.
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
     * Reference text sent to the evaluation service for each part, built in initView. paper is the
     * passage prefixed with TEXT#; paper1 and paper2 are the first two item ids prefixed with
     * PPR#.
     */
    private String paper;
    private String paper1;
    private String paper2;

    /**
     * Local recording file names. Each start builds a fresh one from the current millisecond time
     * plus ".spx".
     */
    private String audioFileName;
    private String audioFileName1;
    private String audioFileName2;
    /**
     * Evaluation-session ids returned by getAudioId, one per part. Once set, they are reused when
     * a part is restarted, and they are the keys passed to getMusicResult to fetch that part's
     * score.
     */
    private String currentAudioId;
    private String currentAudioId1;
    private String currentAudioId2;
    private ProgressDialog progressDialog;
    private BaseModule baseModule;
    private BlpAppUser user;
    private String taskId;
    /**
     * Set in onStart. onStop turns the time elapsed since then into whole minutes for the usage
     * log.
     */
    private long startTime;
    private String mType;
    private String mTestId;
    private String mTestModuleld;
    /**
     * Makes getMusicResult create the "getting result" dialog only on the first call of a retry
     * chain. It is reset to false wherever that dialog is dismissed.
     */
    private boolean isDialogFirst = false;
    /**
     * Retry budget for fetching a score. Callers set it to 5 before the first getMusicResult call,
     * and each call decrements it before checking it, so one part sends at most five requests.
     */
    private int numInvoke = 0;

    /**
     * Scores of parts 1 to 3, each rounded and capped at 100. A part whose result never arrives
     * keeps 0, which the final average treats as "no score".
     */
    private double value;
    private double value2;
    private double value3;
    private int mScore;

    /**
     * Polls the countdown every 500 ms on the main thread. When time falls below 1, it runs the
     * step for whichever phase flag is set; otherwise it reposts itself. For example, after the
     * opening audio, isPaperWaitTime is set and the wait counts down; at zero the guide audio
     * plays.
     */
    Handler handlerSpoken = new Handler();
    Runnable runnableSpoken = new Runnable() {

        @Override
        public void run() {
            // 定时要执行的代码
            if (mTestListeningTimer.time < 1) {
                // Countdown finished. The timer is stopped because the next step sets its own time
                // and restarts it. If no flag is set, nothing reposts, so polling simply ends
                // here.
                mTestListeningTimer.stopTimer();
                if (isPaperWaitTime) {
                    // Wait is over: the guide audio plays, and its completion (SPOKEN_STARING)
                    // moves straight into starting the passage recording.
                    playMusicUrl(mSpokenData.get(0).getGuideUrl(), SPOKEN_STARING);
                } else if (isPaperRecordTime) {
                    //开始录音
                    startPassageRecord();
                } else if (isPaperRecording) {
                    //录音结束
                    XFCommandUtils.stopStreamAndRecord(PrivateBLATestSpokenActivity.this);
                    // Recording time for the passage ran out. The retry budget is reset before its
                    // score is requested.
                    numInvoke = 5;
                    getMusicResult(currentAudioId);
                } else if (isPaper1RecordTime) {
                    //开始录音
                    startQuestionOneRecord();
                } else if (isPaper1Recording) {
                    //录音结束
                    XFCommandUtils.stopStreamAndRecord(PrivateBLATestSpokenActivity.this);
                    // Same ending for the first question, using its own session id.
                    numInvoke = 5;
                    getMusicResult(currentAudioId1);
                } else if (isPaper2RecordTime) {
                    //开始录音
                    startQuestionTwoRecord();
                } else if (isPaper2Recording) {
                    //录音结束
                    XFCommandUtils.stopStreamAndRecord(PrivateBLATestSpokenActivity.this);
                    // Same ending for the second question.
                    numInvoke = 5;
                    getMusicResult(currentAudioId2);
                }
            } else {
                // Not at zero yet, so the countdown is checked again in half a second.
                handlerSpoken.postDelayed(runnableSpoken, 500);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The order below matters. The question data must be parsed before initView reads
        // mSpokenData, and initView must bind the buttons and timer before playMusicUrl touches
        // them.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_speaking_test);
        // Registration lets connectSuccess receive EventReceiveBean events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // baseModule is created here with a null argument and is not read again in this class.
        baseModule = new BaseModule(null);
        iniQuestionsData();
        initView();
        // The opening passage audio starts the whole flow; its completion begins the wait before
        // the guide audio.
        playMusicUrl(audioUrl, SPOKEN_RECORD);
    }

    /**
     * Streams one audio file and, when playback ends, moves to the phase named by event. Both
     * buttons are unclickable while it plays and become clickable again on completion. The player
     * is created once and reset for each new file.
     */
    private void playMusicUrl(String musicUrl, final int event) {
        mOkRecord.setClickable(false);
        mBeginBtn.setClickable(false);

        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        try {
            // reset returns the player to its idle state, which setDataSource requires when the
            // player has already played, been stopped or failed.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(musicUrl);
            // Prepared asynchronously, so the UI thread is not blocked while the stream loads.
            // Playback and the countdown begin in onPrepared below.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Only the opening passage audio sets isEnd, which lets onStart replay the
                    // current part from then on.
                    if (event == SPOKEN_RECORD) {
                        isEnd = true;
                    }
                    mTestListeningTimer.stopTimer();
                    mOkRecord.setClickable(true);
                    mBeginBtn.setClickable(true);
                    switch (event) {
                        case SPOKEN_RECORD:
                            // Each branch clears all flags and then sets the one phase that the
                            // next timer expiry must act on.
                            setEventAllFalse();
                            isPaperWaitTime = true;
                            // Passage: waits the configured time before the guide audio.
                            startWait(mSpokenData.get(0).getWaitTime());
                            break;
                        case SPOKEN_STARING:
                            setEventAllFalse();
                            isPaperRecordTime = true;
                            // Time 0 makes the very next poll see the countdown as finished, so
                            // recording starts right after the guide audio with no wait.
                            mTestListeningTimer.time = 0;
                            //开始录音
                            handlerSpoken.post(runnableSpoken);
                            break;
                        case QUESTION_ONE_RECORD:
                            setEventAllFalse();
                            isPaper1RecordTime = true;
                            // First question: waits its configured time, and the expiry then calls
                            // startQuestionOneRecord.
                            startWait(mSpokenData.get(0).getItems().get(0).getWaitTime());

                            break;
                        case QUESTION_TWO_RECORD:
                            setEventAllFalse();
                            isPaper2RecordTime = true;
                            // Second question: waits its configured time, and the expiry then
                            // calls startQuestionTwoRecord.
                            startWait(mSpokenData.get(0).getItems().get(1).getWaitTime());
                            break;
                    }

                }
            });

            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // The countdown covers the whole clip, rounded up by one second: a 12 500 ms
                    // clip gives 12500 / 1000 + 1 = 13 s.
                    mTestListeningTimer.time = mMediaPlayer.getDuration() / 1000 + 1;
                    mTestListeningTimer.startTimer();
                    mMediaPlayer.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts a countdown of the given seconds and begins polling. When it reaches zero,
     * runnableSpoken acts on the flag that the caller set just before this call.
     */
    private void startWait(int time) {
        mTestListeningTimer.time = time;
        mTestListeningTimer.startTimer();
        handlerSpoken.post(runnableSpoken);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始话本问题的数据
     */
    private void iniQuestionsData() {
        // Reads the TYPE, TESTID and TESTMODULEID extras. TYPE is passed on to the score screen,
        // and the other two go into the usage log in onStop.
        Intent intent = getIntent();
        if (intent != null) {
            mType = intent.getStringExtra("TYPE");
            mTestId = intent.getStringExtra("TESTID");
            mTestModuleld = intent.getStringExtra("TESTMODULEID");
        }
        try {
            Gson gson = new Gson();
            // Question data comes from locally stored JSON text read through MyUtils.getData and
            // parsed with Gson into SpokenTestItem. Any read or parse error is only printed and
            // leaves mSpokenData and audioUrl unset.
            SpokenTestItem person = gson.fromJson(MyUtils.getData("jobChinese.txt"), SpokenTestItem.class);
            SpokenData data = person.getData();
            mSpokenData = data.getQuestions();
            audioUrl = data.getAudioUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化本页xml
     */
    private void initView() {
        // Binds the views and registers this activity as click listener for the back, next, start
        // and stop controls. The rest of the method sets up the part-1 page.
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
        // Progress runs from 1 to 3 and starts at "1/3".
        mCurrentItem = 1;
        mPb.setMax(3);
        mPb.setProgress(mCurrentItem);
        mQuestionPb.setText(mCurrentItem + "/" + 3);
        String questionText = mSpokenData.get(0).getQuestionText();
        // Each "%br%" marker becomes a line break plus two full-width spaces, which indents every
        // paragraph; the same indent is put before the first line when the text is shown.
        questionText = questionText.replace("%br%", "\n" + "　　");
        mTvTitle.setText("口语表达");
        mTimuTip.setText(getResources().getText(R.string.timu_tip_a));
        mTimuTipSmall.setText(getResources().getText(R.string.timu_tip_one));
        mContentTv.setText("　　" + questionText);
        // paper is built after the markers are replaced, so the service receives the text in the
        // form shown on screen.
        paper = "TEXT#" + questionText;
        // The two follow-up parts are identified to the service by item id, not by text.
        paper1 = "PPR#" + mSpokenData.get(0).getItems().get(0).getId();
        paper2 = "PPR#" + mSpokenData.get(0).getItems().get(1).getId();
        Log.e("tag", paper);
    }

    /**
     * private_speech 开始录音
     */
    private void startPassageRecord() {
        // Begins recording the passage. Without an audio id, it asks the service for one
        // (read_chapter mode with the passage text) and starts streaming in the callback;
        // otherwise it streams again under the same id. The dialog shown here is dismissed by
        // connectSuccess or by the failure handler.
        final BlpAppUser user = BLAApplication.getUser_2();
        final String studentId = user.getId();
        if (null == taskId)
            taskId = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        if (null == currentAudioId) {
            // An existing dialog is kept, so repeated starts do not stack dialogs.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(PrivateBLATestSpokenActivity.this);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("连接中,请稍后…");
                progressDialog.show();
            }

            IEvaluatingResultService service = ServiceLocater.getService(IEvaluatingResultService.class);
                    // The reply arrives on a DCTaskMonitorCallBack, and its UI work is moved to
                    // the main thread with runOnUiThread.
                    service.getAudioId(HttpUrl.fromSetting("http://172.31.17.36:8081/Evaluate.ashx"), "SEE41_cn", studentId, "read_chapter", taskId, "begineval", paper,
                            new DCTaskMonitorCallBack() {
                                @Override
                                protected void handleDone(final Object returnVal) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The id is stored before the null check, so a null
                                            // reply leaves none and the next start requests one
                                            // again.
                                            currentAudioId = (String) returnVal;
                                            System.out.println("get audioid--------:" + currentAudioId);
                                            if (currentAudioId != null) {
                                                // destroySource releases the shared ISE object, if
                                                // any, before streaming begins.
                                                destroySource();
                                                // Each attempt gets a new millisecond-based name, so
                                                // a retake writes a separate file.
                                                audioFileName = System.currentTimeMillis() + ".spx";
                                                XFCommandUtils.startStreamAndRecord(PrivateBLATestSpokenActivity.this, HttpUrl.fromSetting("rtmp://172.31.17.36:1938/mtl10/"), currentAudioId, audioFileName);
                                            }
                                        }
                                    });

                                }

                                // This dismisses the dialog and shows the start button again, so
                                // a new id can be requested from there.
                                @Override
                                protected void handleFailed(Throwable cause) {
                                    LogUtil.e("get audioid fail fail");
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mBeginBtn.setVisibility(View.VISIBLE);
                                            Toast.makeText(PrivateBLATestSpokenActivity.this, "连接评测服务失败", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            }, PrivateBLATestSpokenActivity.this, "连接中,请稍后……", true);
        } else {
            // Reuse path: same session id, new file name. The dialog is shown again until
            // connectSuccess hides it.
            destroySource();
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(PrivateBLATestSpokenActivity.this);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("连接中,请稍后…");
                progressDialog.show();
            }

            audioFileName = System.currentTimeMillis() + ".spx";
            XFCommandUtils.startStreamAndRecord(this, HttpUrl.fromSetting("rtmp://172.31.17.36:1938/mtl10/"), currentAudioId, audioFileName);
        }
    }

    /**
     * private_speech 开始录音
     */
    private void startQuestionOneRecord() {
        // Same flow as startPassageRecord for the first question, using simple_expression mode,
        // paper1, currentAudioId1 and audioFileName1. Here the dialog is shown before the id
        // check, so both paths display it.
        final BlpAppUser user = BLAApplication.getUser_2();
        final String studentId = user.getId();
        if (null == taskId)
            taskId = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(PrivateBLATestSpokenActivity.this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("连接中,请稍后…");
            progressDialog.show();
        }

        if (currentAudioId1 != null) {
            destroySource();

            audioFileName1 = System.currentTimeMillis() + ".spx";
            XFCommandUtils.startStreamAndRecord(this, HttpUrl.fromSetting("rtmp://172.31.17.36:1938/mtl10/"), currentAudioId1, audioFileName1);
        } else {
            // A new session id is requested only when none exists for this part.
            final IEvaluatingResultService service = ServiceLocater.getService(IEvaluatingResultService.class);
                    service.getAudioId(HttpUrl.fromSetting("http://172.31.17.36:8081/Evaluate.ashx"), "SEE41_cn", studentId, "simple_expression", taskId, "begineval", paper1,
                            new DCTaskMonitorCallBack() {
                                @Override
                                protected void handleDone(final Object returnVal) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            currentAudioId1 = (String) returnVal;
                                            if (currentAudioId1 != null) {
                                                destroySource();

                                                audioFileName1 = System.currentTimeMillis() + ".spx";
                                                XFCommandUtils.startStreamAndRecord(PrivateBLATestSpokenActivity.this, HttpUrl.fromSetting("rtmp://172.31.17.36:1938/mtl10/"), currentAudioId1, audioFileName1);
                                            }
                                        }
                                    });

                                }

                                @Override
                                protected void handleFailed(Throwable cause) {
                                    LogUtil.e("get audioid fail fail");
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                    // As in startPassageRecord, the retry is left to the start
                                    // button, which is still showing.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(PrivateBLATestSpokenActivity.this, "连接评测服务失败", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            }, PrivateBLATestSpokenActivity.this, "请稍后", true);
        }
    }

    /**
     * private_speech 开始录音
     */
    private void startQuestionTwoRecord() {
        // Same flow for the second question, using topic mode, paper2, currentAudioId2 and
        // audioFileName2.
        final BlpAppUser user = BLAApplication.getUser_2();
        final String studentId = user.getId();


        if (null == taskId)
            taskId = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(PrivateBLATestSpokenActivity.this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("连接中,请稍后…");
            progressDialog.show();
        }
        if (currentAudioId2 != null) {
            destroySource();
            audioFileName2 = System.currentTimeMillis() + ".spx";
            XFCommandUtils.startStreamAndRecord(this, HttpUrl.fromSetting("rtmp://172.31.17.36:1938/mtl10/"), currentAudioId2, audioFileName2);
        } else {
            // A new session id is requested only when none exists for this part.
            final IEvaluatingResultService service = ServiceLocater.getService(IEvaluatingResultService.class);
                    service.getAudioId(HttpUrl.fromSetting("http://172.31.17.36:8081/Evaluate.ashx"), "SEE41_cn", studentId, "topic", taskId, "begineval", paper2,
                            new DCTaskMonitorCallBack() {
                                @Override
                                protected void handleDone(final Object returnVal) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            currentAudioId2 = (String) returnVal;
                                            if (currentAudioId2 != null) {
                                                destroySource();

                                                audioFileName2 = System.currentTimeMillis() + ".spx";
                                                XFCommandUtils.startStreamAndRecord(PrivateBLATestSpokenActivity.this, HttpUrl.fromSetting("rtmp://172.31.17.36:1938/mtl10/"), currentAudioId2, audioFileName2);
                                            }
                                        }
                                    });

                                }

                                @Override
                                protected void handleFailed(Throwable cause) {
                                    LogUtil.e("get audioid fail fail");
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(PrivateBLATestSpokenActivity.this, "连接评测服务失败", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            }, PrivateBLATestSpokenActivity.this, "请稍后", true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_record:
                // Polling and the timer stop first, so the countdown cannot also end this
                // recording and start a second result fetch.
                handlerSpoken.removeCallbacks(runnableSpoken);
                mTestListeningTimer.stopTimer();
                //录音结束
                XFCommandUtils.stopStreamAndRecord(PrivateBLATestSpokenActivity.this);

                numInvoke = 5;
                // Flags are cleared for the same reason: a later poll must find no phase to act
                // on.
                setEventAllFalse();
                switch (mCurrentItem) {
                    case 1:
                        getMusicResult(currentAudioId);
                        break;
                    case 2:
                        getMusicResult(currentAudioId1);
                        break;
                    case 3:
                        getMusicResult(currentAudioId2);
                        break;
                }
                break;
            case R.id.begin_btn:
                // A prompt that is still playing is cut off before recording begins.
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                // Any pending wait is cancelled, because recording now starts by hand instead of
                // at the countdown's end.
                handlerSpoken.removeCallbacks(runnableSpoken);
                mTestListeningTimer.stopTimer();

                switch (mCurrentItem) {
                    case 1:
                        startPassageRecord();
                        break;
                    case 2:
                        startQuestionOneRecord();
                        break;
                    case 3:
                        startQuestionTwoRecord();
                        break;
                }
                break;
            case R.id.llBack://退出考试
                // In this dialog the cancel button ("退出考试") exits, and the confirm button ("继续考试")
                // only closes the dialog.
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(PrivateBLATestSpokenActivity.this, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText("退出考试")
                        .setContentText("是否确认退出考试")
                        .setConfirmText("继续考试")
                        .setCancelText("退出考试")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                finish();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
                break;
            case R.id.llNext:
                final SweetAlertDialog sAlertDialog = new SweetAlertDialog(PrivateBLATestSpokenActivity.this, SweetAlertDialog.WARNING_TYPE);
                sAlertDialog.setTitleText("提交考试")
                        .setContentText("是否确认提交考试")
                        .setConfirmText("继续考试")
                        .setCancelText("提交考试")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sAlertDialog.dismissWithAnimation();
                                Intent intent = new Intent(PrivateBLATestSpokenActivity.this, TestScoreActivity.class);
                                // Submitting early divides the sum by 3, so unfinished parts count
                                // as 0. For example, 80, 60 and 0 give (80 + 60 + 0) / 3 = 46.67,
                                // which the int cast makes 46.
                                mScore = (int) ((value + value2 + value3) / 3);
                                intent.putExtra("SCORE", String.valueOf(mScore));
                                intent.putExtra("TYPE", mType);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();

                break;
        }
        // The base class's click handling still runs after this switch.
        super.onClick(v);
    }

    /**
     * Shows the first follow-up question, clears the passage text and plays its prompt. Completion
     * (QUESTION_ONE_RECORD) starts the wait before recording.
     */
    private void initSecondPage() {
        mTimuTip.setText("二、根据上面的短文，回答问题");
        String questionText = mSpokenData.get(0).getItems().get(0).getItemTitle();
        mTimuTipSmall.setText("请注意：根据短文回答问题。请在“嘟”声后朗读短文 " + "\n" + questionText.replace("%br%", "\n"));
        mContentTv.setText("");
        playMusicUrl(mSpokenData.get(0).getItems().get(0).getPromptUrl(), QUESTION_ONE_RECORD);
    }

    /**
     * Shows the second follow-up question and plays its prompt. Completion (QUESTION_TWO_RECORD)
     * starts the wait before recording.
     */
    private void initThirdPage() {
        mTimuTip.setText("二、根据上面的短文，回答问题");
        String questionText = mSpokenData.get(0).getItems().get(1).getItemTitle();
        mTimuTipSmall.setText("请注意：根据短文回答问题。请在“嘟”声后朗读短文 " + "\n" + questionText.replace("%br%", "\n"));
        mContentTv.setText("");
        playMusicUrl(mSpokenData.get(0).getItems().get(1).getPromptUrl(), QUESTION_TWO_RECORD);


    }

    /**
     * Destroys the application's shared ISE object if one exists, then blocks the calling thread
     * for 300 ms. Every caller here reaches it on the main thread just before streaming starts.
     */
    private void destroySource() {
        if (BLAApplication.getmIse() != null) {
            BLAApplication.getmIse().destroy();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Plays a sound through BLASoundUtils and, one second later, resets both waveform views. For
     * parts 2 and 3 it then sends message 0, which starts the volume-polling thread.
     */
    public void startVolume() {
        BLASoundUtils.playSound(101);
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //波形
                mVoicLine.refreshView();
                mVoicLine2.refreshView();
                if (mCurrentItem == 2) {
                    mhandler.sendEmptyMessage(0);
                } else if (mCurrentItem == 3) {
                    mhandler.sendEmptyMessage(0);
                }
            }
        }, 1000);
    }

    /**
     * Stays 0 until the score screen has been opened. The check on it keeps a second result
     * callback from opening that screen again.
     */
    int toScoreTime = 0;

    /**
     * EventBus subscriber for EventReceiveBean, treated as "recording has started". It swaps the
     * start button for the stop button, shows the waveforms and dismisses the connect dialog. It
     * then starts the current part's recording countdown with the matching *Recording flag, so the
     * expiry fetches the score.
     */
    @Subscriber
    private void connectSuccess(EventReceiveBean eventReceiveBean) {
        mTestListeningTimer.stopTimer();
        mBeginBtn.setVisibility(View.GONE);
        mOkRecord.setVisibility(View.VISIBLE);
        mVoicLine2.setVisibility(View.VISIBLE);
        mVoicLine.setVisibility(View.VISIBLE);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        switch (mCurrentItem) {
            case 1:
                BLASoundUtils.playSound(101);
                //判断网络
                if (BLANetUtil.hasNet(true)) {
                    mhandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //波形
                            mVoicLine.refreshView();
                            mVoicLine2.refreshView();
                            mhandler.sendEmptyMessage(0);
                        }
                    }, 1000);
                }
                // The passage record time comes from the question data, while parts 2 and 3 use
                // fixed limits of 30 s and 120 s.
                mTestListeningTimer.time = mSpokenData.get(0).getRecordTime();
                mTestListeningTimer.startTimer();
                setEventAllFalse();
                isPaperRecording = true;
                handlerSpoken.post(runnableSpoken);
                break;
            case 2:
                startVolume();
                setEventAllFalse();
                isPaper1Recording = true;
                mTestListeningTimer.time = 30;
                mTestListeningTimer.startTimer();
                handlerSpoken.post(runnableSpoken);
                break;
            case 3:
                startVolume();
                setEventAllFalse();
                isPaper2Recording = true;
                mTestListeningTimer.time = 120;
                mTestListeningTimer.startTimer();
                handlerSpoken.post(runnableSpoken);
                break;
        }
    }

    private void getMusicResult(final String currentAudioId) {
        // Resets the recording UI, then asks the service for the score of one session id. A score
        // is capped, stored for the current part, and the test moves on. A null result or failure
        // retries while numInvoke allows. After part 3 a record is saved and the score screen
        // opens.
        mBeginBtn.setVisibility(View.VISIBLE);
        mOkRecord.setVisibility(View.GONE);
        mVoicLine2.setVisibility(View.INVISIBLE);
        mVoicLine.setVisibility(View.INVISIBLE);
        mVoicLine.refreshView();
        mVoicLine2.refreshView();
        // Decrementing before the check means a budget of 5 sends requests at values 4, 3, 2, 1
        // and 0, five in all.
        numInvoke--;
        if (numInvoke >= 0) {
            // Only the first call in a retry chain shows the dialog; later retries reuse it.
            if (!isDialogFirst) {
                isDialogFirst = true;
                if (!isFinishing()) {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(PrivateBLATestSpokenActivity.this);

                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setMessage("获取评测结果,请稍后…");
                        progressDialog.show();
                    }
                }
            }
            IEvaluatingResultService service = ServiceLocater.getService(IEvaluatingResultService.class);
                    service.getEvaluatingResult(HttpUrl.fromSetting("http://172.31.17.36:8081/Evaluate.ashx"), "getresult", currentAudioId, new DCTaskMonitorCallBack() {
                        @Override
                        protected void handleDone(final Object returnVal) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    EvaluatingResult result = ((EvaluatingResult) returnVal);
                                    if (null != result) {
                                        // The dialog is dismissed only when it exists, and
                                        // isDialogFirst is reset together with it.
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                            progressDialog = null;
                                            isDialogFirst = false;
                                        }
                                        Log.e("EvaluatingResult--:", result.toString());
                                        String sc = result.getScore();
                                        Log.e("sc-:", sc);
                                        List<Integer> list = new ArrayList<Integer>();
                                        // The nested ec lists are flattened only for logging.
                                        ArrayList<ArrayList<Integer>> ecList = result.getEcList();
                                        for (ArrayList<Integer> l : ecList) {
                                            list.addAll(l);
                                        }
                                        Log.e("ec list--:", list.toString());
                                        // The score text is parsed, rounded with FormatMathUtil to
                                        // zero places, and capped at 100.
                                        double d = FormatMathUtil.round(Double.parseDouble(sc), 0);
                                        if (d >= 100)
                                            d = 100;
                                        Log.e("dScore-avg-:", String.valueOf(d));
                                        // Timer stopped before the page changes; the next page's
                                        // prompt restarts it.
                                        mTestListeningTimer.stopTimer();
                                        switch (mCurrentItem) {
                                            case 1:
                                                value = d;
                                                mCurrentItem++;
                                                mPb.setProgress(mCurrentItem);
                                                mQuestionPb.setText(mCurrentItem + "/" + 3);
                                                initSecondPage();
                                                break;
                                            case 2:
                                                value2 = d;
                                                mCurrentItem++;
                                                mPb.setProgress(mCurrentItem);
                                                mQuestionPb.setText(mCurrentItem + "/" + 3);
                                                initThirdPage();
                                                break;
                                            case 3:
                                                value3 = d;
                                                try {
                                                    // The saved record joins the three reference strings
                                                    // and three scores with "==". The file name is
                                                    // characters 2 to 7, which, because paper starts
                                                    // with "TEXT#", are "XT#" plus the first three
                                                    // characters of the passage. Save errors are only
                                                    // printed.
                                                    String s = paper + "==" + paper1 + "==" + paper2 + "==" + value + "==" + value2 + "==" + value3;
                                                    String substring = s.substring(2, 8);
                                                    MyUtils.saveData(s, substring + ".txt");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                Log.e("TestScoreActivity", String.valueOf(toScoreTime));
                                                if (toScoreTime == 0) {
                                                    Intent intent = new Intent(PrivateBLATestSpokenActivity.this, TestScoreActivity.class);
                                                    // Only parts with a nonzero score enter the average.
                                                    // For example, 80, 0 and 60 give errorScore 2 and
                                                    // (80 + 0 + 60) / 2 = 70. All zeros give 0, so the
                                                    // division is never by zero.
                                                    int errorScore = 3;
                                                    if (value == 0) {
                                                        errorScore--;
                                                    }
                                                    if (value2 == 0) {
                                                        errorScore--;
                                                    }
                                                    if (value3 == 0) {
                                                        errorScore--;
                                                    }
                                                    if (errorScore != 0) {
                                                        mScore = (int) ((value + value2 + value3) / errorScore);
                                                    } else {
                                                        mScore = 0;
                                                    }
                                                    intent.putExtra("SCORE", String.valueOf(mScore));
                                                    intent.putExtra("TYPE", mType);
                                                    startActivity(intent);
                                                    // Set before finish, so a repeated callback cannot
                                                    // open a second score screen.
                                                    toScoreTime = 1;
                                                    finish();
                                                }
                                                break;
                                        }

                                    } else {
                                        Log.e("numInvoke--", String.valueOf(numInvoke));
                                        // Budget used up with no result: the part is scored 0 and
                                        // the test moves on, so a missing score never blocks
                                        // progress.
                                        if (numInvoke == 0) {
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                                progressDialog = null;
                                                isDialogFirst = false;
                                            }
                                            switch (mCurrentItem) {
                                                case 1:
                                                    value = 0;
                                                    mCurrentItem++;
                                                    mPb.setProgress(mCurrentItem);
                                                    mQuestionPb.setText(mCurrentItem + "/" + 3);
                                                    initSecondPage();
                                                    break;
                                                case 2:
                                                    value2 = 0;
                                                    mCurrentItem++;
                                                    mPb.setProgress(mCurrentItem);
                                                    mQuestionPb.setText(mCurrentItem + "/" + 3);
                                                    initThirdPage();
                                                    break;
                                                case 3:
                                                    value3 = 0;
                                                    try {
                                                        // Same record and file name as in the scored branch
                                                        // above.
                                                        String s = paper + "==" + paper1 + "==" + paper2 + "==" + value + "==" + value2 + "==" + value3;
                                                        String substring = s.substring(2, 8);
                                                        MyUtils.saveData(s, substring + ".txt");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    Log.e("TestScoreActivity", String.valueOf(toScoreTime));
                                                    if (toScoreTime == 0) {
                                                        Intent intent = new Intent(PrivateBLATestSpokenActivity.this, TestScoreActivity.class);
                                                        // Same nonzero-only average as above; with part 3 at
                                                        // 0 here, the divisor is at most 2.
                                                        int errorScore = 3;
                                                        if (value == 0) {
                                                            errorScore--;
                                                        }
                                                        if (value2 == 0) {
                                                            errorScore--;
                                                        }
                                                        if (value3 == 0) {
                                                            errorScore--;
                                                        }
                                                        if (errorScore != 0) {
                                                            mScore = (int) ((value + value2 + value3) / errorScore);
                                                        } else {
                                                            mScore = 0;
                                                        }
                                                        intent.putExtra("SCORE", String.valueOf(mScore));
                                                        intent.putExtra("TYPE", mType);
                                                        startActivity(intent);
                                                        toScoreTime = 1;
                                                        finish();
                                                    }

                                                    break;

                                            }

                                        } else {
                                            // Budget remains, so the request is repeated at once
                                            // with the same id; that call decrements numInvoke
                                            // again.
                                            getMusicResult(currentAudioId);
                                            Log.e("EvaluatingResult", "EvaluatingResult 为Null");
                                        }
                                    }

                                }
                            });

                        }

                        @Override
                        protected void handleFailed(Throwable cause) {
                            Log.e("handleFailed", cause.getMessage());
                            // On failure with budget left, the request is retried. At zero, only
                            // the dialog is dismissed, and the part does not advance.
                            if (numInvoke == 0) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                    isDialogFirst = false;
                                }
                            } else {
                                getMusicResult(currentAudioId);
                            }


                        }
                    }, PrivateBLATestSpokenActivity.this, "获取评测结果,请稍后……", false);


        }
    }

    @Override
    public void onBackPressed() {
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(PrivateBLATestSpokenActivity.this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("退出考试")
                .setContentText("是否确认退出考试")
                .setConfirmText("继续考试")
                .setCancelText("退出考试")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        finish();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    /**
     * Message 0 marks recording active and starts the volume-polling thread. Message 1 arrives
     * about every 100 ms from that thread and pushes Global.volume × 4 to both waveforms; for
     * example, a volume of 7 is shown as 28.
     */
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
                    result = ((int) Global.volume) * 4;
                    mVoicLine.setVolume(result);
                    mVoicLine2.setVolume(result);
                    break;
            }
        }
    };

    /**
     * Background loop that sends message 1 every 100 ms while isRecording is true, so the
     * waveforms update on the main thread rather than this one.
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

    @Override
    protected void onStart() {
        // Starts the usage clock. If the opening audio had already finished, pending polling is
        // cancelled and the current part's audio replays from its start, so a part interrupted by
        // onStop resumes from its prompt.
        startTime = System.currentTimeMillis();
        if (isEnd) {
            setEventAllFalse();
            handlerSpoken.removeCallbacks(runnableSpoken);
            switch (mCurrentItem) {
                case 1:
                    playMusicUrl(audioUrl, SPOKEN_RECORD);
                    break;
                case 2:
                    initSecondPage();
                    break;
                case 3:
                    initThirdPage();
                    break;
            }
        }
        super.onStart();

    }

    @Override
    protected void onStop() {
        long stopTime = System.currentTimeMillis();
        // Elapsed time in whole minutes, truncated: 150 000 ms gives 150 s, and 150 / 60 = 2.
        int learnTime = (int) ((stopTime - startTime) / 1000) / 60;
        UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
        TestInfoBean testInfo = new TestInfoBean();
        testInfo.setLearnTime(String.valueOf(learnTime));
        testInfo.setTestId(mTestId);
        testInfo.setTestModuleId(mTestModuleld);
        TestInputData inputData = new TestInputData();
        inputData.setUserInfo(userInfo);
        inputData.setTestInfo(testInfo);
        Gson gson = new Gson();
        // The serialized test info (learn time, test id, module id) is what goes to
        // LoggerStaticUtil.updateLog.
        String str = gson.toJson(testInfo);
        LoggerStaticUtil.updateLog("20270105", "2027", "", "", str);

        // Polling, the timer and playback stop while the screen is hidden; onStart restarts the
        // current part.
        handlerSpoken.removeCallbacks(runnableSpoken);
        mTestListeningTimer.stopTimer();
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Teardown stops the timer, unregisters from EventBus, removes polling and handler
        // messages, and ends the volume thread through isRecording. It then stops and releases the
        // player and stops the stream.
        mTestListeningTimer.stopTimer();
        EventBus.getDefault().unregister(this);
        handlerSpoken.removeCallbacks(runnableSpoken);
        setEventAllFalse();
        handlerSpoken = null;
        runnableSpoken = null;
        mhandler.removeCallbacksAndMessages(null);
        // Ends the loop in mGetVoiceLevelRunnable at its next check.
        this.isRecording = false;
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mMediaPlayer.release();
        XFCommandUtils.stopStreamAndRecord(this);
        super.onDestroy();
    }
}
