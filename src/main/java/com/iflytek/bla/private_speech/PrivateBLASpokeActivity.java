/*
 * Runs a three-stage spoken test: a passage read aloud, then two spoken answers to questions, each
 * streamed to a remote evaluation service and scored. For each stage it requests an audio id from
 * the evaluation endpoint and starts streaming and recording under that id through XFCommandUtils.
 * It then waits for the EventBus signal in connectSuccess to show the recording layout and start a
 * stage timer, and ok_record stops the stream and polls getMusicResult for a score. currentItem (1
 * to 3) tells every shared callback which stage it is in, and each scaled score is written to
 * shared preferences as score1 to score3 (-1 when no result arrives) before the next stage begins.
 * After stage 3, finishTest saves the records and swaps in PrivateBLASpokenRecordFragment; when
 * launched with an operation extra other than 1, the activity shows that fragment straight away.
 */
package com.iflytek.bla.private_speech;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.android.rtmp_transfer_service.DCTaskMonitorCallBack;
import com.iflytek.android.rtmp_transfer_service.EvaluatingResult;
import com.iflytek.android.rtmp_transfer_service.EventReceiveBean;
import com.iflytek.android.rtmp_transfer_service.Global;
import com.iflytek.android.rtmp_transfer_service.IEvaluatingResultService;
import com.iflytek.android.rtmp_transfer_service.ServiceLocater;
import com.iflytek.android.rtmp_transfer_service.ServiceUtils;
import com.iflytek.android.rtmp_transfer_service.XFCommandUtils;
import com.iflytek.bla.constant.HttpUrl;
import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.bean.LearnInfoBean;
import com.iflytek.bla.bean.LearnInputData;
import com.iflytek.bla.bean.UserInfoBean;
import com.iflytek.bla.dcUtils.FormatMathUtil;
import com.iflytek.bla.dcUtils.NSharedPreferences;
import com.iflytek.bla.dcbean.SBie;
import com.iflytek.bla.fragments.spoken.BLASpokenRecordFragment;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.private_speech.fragment.PrivateBLASpokenRecordFragment;
import com.iflytek.bla.receiver.NetworkConnectReceiver;
import com.iflytek.bla.speech.result.Result;
import com.iflytek.bla.speech.utils.PaperXmlParser;
import com.iflytek.bla.utils.BLAFileUtils;
import com.iflytek.bla.utils.BLALog;
import com.iflytek.bla.utils.BLAMacUtils;
import com.iflytek.bla.utils.BLANetUtil;
import com.iflytek.bla.utils.BLAReportUtil;
import com.iflytek.bla.utils.BLASoundUtils;
import com.iflytek.bla.utils.BLAUuidUtil;
import com.iflytek.bla.utils.LoggerStaticUtil;
import com.iflytek.bla.utils.RxCountDown;
import com.iflytek.bla.utils.TimeRecorder.BLATimeRecorder;
import com.iflytek.bla.utils.TimeRecorder.TimerService;
import com.iflytek.bla.view.MyVoiceView;
import com.iflytek.bla.view.record.AudioManager;
import com.iflytek.bla.vo.Constant;
import com.iflytek.bla.vo.db.BlpAppFilestorerecore;
import com.iflytek.bla.vo.db.BlpAppPronunciationrecord;
import com.iflytek.bla.vo.db.BlpAppPronunciationres;
import com.iflytek.bla.vo.db.BlpAppUser;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

import rx.Subscription;

/**
 * 口语伴学
 */
public class PrivateBLASpokeActivity extends BLABaseActivity implements
        AudioManager.AudioStageListener {
    /**
     * 权限请求
     */
    public static final int REQUEST_PERMISSION = 1111;

    public void setRootView() {
        setContentView(R.layout.activity_spoken);
    }

    /**
     * The bound view fields are package-visible because the ViewBinder assigns them directly;
     * unbind resets them to null.
     */
    @Bind(R.id.tvTitle)
    TextView titleTV;
    @Bind(R.id.timu_tip)
    TextView timuTip;

    @Bind(R.id.timu_tip_small)
    TextView timuTipSmall;

    @Bind(R.id.timu_tip_third)
    TextView timu_tip_third;
    @Bind(R.id.content_tv)
    TextView contentTv;
    @Bind(R.id.timer)
    TextView timer;
    @Bind(R.id.llayout3)
    LinearLayout llayout3;

    @Bind(R.id.timer_two)
    TextView timerTwo;

    @Bind(R.id.voicLine)
    MyVoiceView voiceLineView;
    @Bind(R.id.llayout4)
    LinearLayout llayout4;
    @Bind(R.id.timulayout)
    LinearLayout timulayout;
    @Bind(R.id.finish_layout)
    LinearLayout finish_layout;
    @Bind(R.id.fragment_record)
    FrameLayout fragmentRecord;
    @Bind(R.id.reslyout)
    LinearLayout reslyout;

    @Bind(R.id.tip)
    TextView tip;

    @Bind(R.id.begin_btn)
    TextView beginBtn;
    @Bind(R.id.ok_record)
    TextView ok_record;
    /**
     * Stays null until a result page is shown; getPPR's failure path and onStop both check it to
     * decide whether to close the activity.
     */
    private PrivateBLASpokenRecordFragment recordFragment;
    private String readText;

    /**
     * The test material (passage content, question1, question2, id), read from the "res" extra
     * only when operation is 1; in the other mode it stays null.
     */
    private BlpAppPronunciationres blpAppPronunciationres;
    /**
     * Set only by setPCParams to a new .wav path; otherwise "" is what finishTest and takeRecord
     * store as the reading audio.
     */
    private String RECORD_URL = "";
    private String QUESTIONA = "";
    private String QUESTIONB = "";
    /**
     * mOneResult holds the raw evaluator result and is then replaced by the parsed Result's string
     * form; connectSuccess clears it when stage 1 starts.
     */
    private String mOneResult;
    private String mTwoResult;
    private String mThreeResult;

    private BlpAppPronunciationrecord blpAppPronunciationrecord;
    private BaseModule baseModule;
    private String language;
    private String category;
    private String result_level;
    /**
     * Log tag used by the evaluator listener.
     */
    private static String TAG = PrivateBLASpokeActivity.class.getSimpleName();
    /**
     * Total score from the last parsed evaluator result, kept as a float and truncated when stored
     * in the record.
     */
    private float score;
    private NSharedPreferences sharePrere;
    /**
     * Becomes true once the stage 1 stream connects; the 60-count preparation countdown checks it
     * to stop updating the timer and to skip its automatic start.
     */
    private boolean startflag = false;
    /**
     * Loop flag for the volume-polling thread: handler message 0 sets it, while ok_record and
     * onDestroy clear it, which ends the thread's loop.
     */
    private boolean isRecording = false;
    /**
     * One subscription per countdown: asub is stage 1 preparation (60), bsub stage 1 recording
     * (90), csub stage 2 preparation (5), dsub stage 2 recording (30), esub stage 3 recording
     * (120), fsub stage 3 preparation (5); onDestroy cancels all of them.
     */
    private Subscription asub, bsub, csub, dsub, esub, fsub;
    /**
     * Holds the 4-count delay before the finish-recording button appears in stage 1.
     */
    private Subscription cancelButon;

    /**
     * 当前条目
     */
    private int currentItem = 0;

    /**
     * 初始化监听。
     */
    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        // Only the final chunk is used: the result string is parsed as XML and its scores are
        // copied into the pronunciation record, so nothing is stored until isLast is true.
        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            if (isLast) {
                StringBuilder builder = new StringBuilder();
                builder.append(result.getResultString());
                if (!TextUtils.isEmpty(builder)) {
                    mOneResult = builder.toString();

                    if (!TextUtils.isEmpty(mOneResult)) {
                        PaperXmlParser resultParser = new PaperXmlParser();
                        // A null parse result is only logged, so the record keeps whatever scores
                        // it had before.
                        Result xmlresult = resultParser.parse(mOneResult);
                        if (xmlresult != null) {
                            score = xmlresult.total_score;
                            mOneResult = xmlresult.toString();
                            // The (int) casts truncate, e.g. a total_score of 87.9 is stored as
                            // 87, and the written report is built from that truncated value.
                            blpAppPronunciationrecord.setTotalScore((int) score);
                            blpAppPronunciationrecord
                                    .setReadLcf((int) xmlresult.fluency_score);
                            blpAppPronunciationrecord.setReadSyf((int) xmlresult.phone_score);
                            blpAppPronunciationrecord.setReadDxf((int) xmlresult.tone_score);
                            blpAppPronunciationrecord.setReadEvaluating(BLAReportUtil.getReport(
                                    (int) score, 1));
                        } else {
                            BLALog.e(TAG, "解析结果为空");
                        }
                    }
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            if (error != null) {
                BLALog.e(TAG, "error:" + error.getErrorCode() + ","
                        + error.getErrorDescription());
                if (error.getErrorCode() == 20006) {

                }
            }
        }

        @Override
        public void onBeginOfSpeech() {
            BLALog.e(TAG, "evaluator begin");
        }

        @Override
        public void onEndOfSpeech() {
            BLALog.e(TAG, "evaluator stoped");
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            BLALog.e(TAG, "返回音频数据：" + volume);
            if (volume > 0) {
                // Maps the volume onto a log scale, e.g. volume 10 gives 50 and 100 gives 100;
                // volumes of 0 or less leave the view unchanged, which also avoids log10(0).
                voiceLineView.setVolume((int) (50 * Math.log10(volume)));
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
    /**
     * One dialog shared by all stages: it is created only when null and dismissed either by
     * connectSuccess or when a result round ends.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets EventBus deliver connectSuccess; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        String s = BLAFileUtils.getAppSavePath() + "study/useraudio/temp/";

        // Starts the usage time recorder before the views are set up; onPause, onResume and onStop
        // pause, resume and stop it.
        initTime();
        baseModule = new BaseModule(null);
        // In operation 1 this starts stage 1 right away, including its audio-id request.
        initView();
        sharePrere = NSharedPreferences.getInstance(PrivateBLASpokeActivity.this);
        sharePrere.get("audioFileName", "");
        sharePrere.get("audioFileName2", "");
        sharePrere.get("audioFileName3", "");
        sharePrere.get("score1", 0);
        sharePrere.get("score2", 0);
        sharePrere.get("score3", 0);

        // Kept as a field so initView can pass it on to the record fragment in the record mode.
        userCaseId = getIntent().getStringExtra("userCaseId");
        // Runs alongside stage 1 and fills paper2 and paper3; if it has not finished by the time
        // initSecondPage or initThirdPage runs, their audio-id requests go out with "".
        getPPR(getIntent());
        initReceiver();
    }
    /**
     * Listens for connectivity and Wi-Fi state changes with NetworkConnectReceiver; onDestroy
     * unregisters it.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mNetworkConnectChangedReceiver = new NetworkConnectReceiver();
        registerReceiver(mNetworkConnectChangedReceiver, filter);
    }

    /**
     * Fetches the paper ids for stages 2 and 3 on a background executor, because postSync blocks.
     * Any failure, including an empty dataList, leaves paper2 and paper3 at "" and closes a running
     * test with a message.
     */
    private void getPPR(final Intent intent) {
        // The whole request runs on a shared executor thread; only the failure handling goes back
        // to the UI thread.
        ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String userToken = intent.getStringExtra("userToken");
                    String userId = intent.getStringExtra("userId");
                    String userCaseId = intent.getStringExtra("userCaseId");
                    String macCode = BLAMacUtils.getMacCode();
                    RequestParams params = new RequestParams(Constant.GETSPOKENRESURL2());
                    params.setConnectTimeout(8000);
                    params.addBodyParameter("token", userToken);
                    params.addBodyParameter("userID", userId);
                    params.addBodyParameter("caseID", userCaseId);
                    params.addBodyParameter("macCode", macCode);

                    Log.e("TTAAGG", userId + "==" + userCaseId + "==" + macCode);
                    try {
                        String mmcontent = x.http().postSync(params, String.class);
                        JSONObject obj = new JSONObject(
                                mmcontent
                        );
                        JSONArray dataList = obj.getJSONArray("dataList");
                        JSONObject obj22 = (JSONObject) dataList.get(0);
                        String question1PPR = obj22.optString("question1PPR", "");
                        String question2PPR = obj22.optString("question2PPR", "");
                        // Strips the extension and adds the "PPR#" prefix, e.g. "abc.ppr" becomes
                        // paper2 "PPR#abc"; a value with no ".ppr" gives index -1, so substring
                        // throws and the failure branch runs.
                        int index = question1PPR.lastIndexOf(".ppr");
                        question1PPR = question1PPR.substring(0, index);
                        int index2 = question2PPR.lastIndexOf(".ppr");
                        question2PPR = question2PPR.substring(0, index2);
                        paper2 = "PPR" + "#" + question1PPR;
                        paper3 = "PPR" + "#" + question2PPR;
                        System.out.println("paper2--:" + paper2);
                        System.out.println("paper3--:" + paper3);
                    } catch (Throwable throwable) {
                        System.out.println("throwable--");
                        // Toast and finish need the UI thread; the activity closes only while no
                        // record fragment is shown, i.e. during a test.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (recordFragment == null) {
                                    Toast.makeText(PrivateBLASpokeActivity.this, "连接评测服务失败", Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });

    }

    /**
     * Called through EventBus for any posted EventReceiveBean, and its content is not read, so it
     * works purely as the "stream connected" signal for the stage in currentItem.
     */
    @Subscriber
    private void connectSuccess(EventReceiveBean eventReceiveBean) {
        // Closes the connecting dialog opened by img_record or by a stage's preparation countdown.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (currentItem == 1) {
            //播放开始录音的提示音
            System.out.println("连接 成功 了" +
                    "Conncet_RTMP_SUCCESS ");
            BLASoundUtils.playSound(101);
            // Without a network stage 1 never reaches the recording layout, and startflag stays
            // false.
            if (BLANetUtil.hasNet(true)) {
                startflag = true;
                mOneResult = "";
                // Waits one second so the start cue can play before the volume view, the 90-count
                // recording timer and the recording layout appear.
                mhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        voiceLineView.refreshView();
                        // Message 0 marks recording as active and starts the thread that polls the
                        // volume every 100 ms.
                        mhandler.sendEmptyMessage(0);
                        startTimeCount();
                        llayout3.setVisibility(View.GONE);
                        llayout4.setVisibility(View.VISIBLE);
                        // The finish button appears only after a 4-count, so a recording cannot be
                        // stopped in its first moments.
                        startKaiShiTimeout();
                    }
                }, 1000);


            }
        }
        // Stages 2 and 3 share startVolume, which chooses the timer for currentItem.
        if (currentItem == 2) {
            //播放开始录音的提示音
            startVolume();
        }
        if (currentItem == 3) {
            //播放开始录音的提示音
            startVolume();
        }
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initWidget() {
        super.initWidget();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        // A missing extra counts as 1, the test mode; any other value opens the saved-record view.
        int operation = getIntent().getIntExtra("operation", 1);
        Bundle data;
        data = getIntent().getExtras();
        if (operation == 1) {
            blpAppPronunciationres = (BlpAppPronunciationres) data
                    .getSerializable("res");
            initFirstPage();
        } else {
            // 评测记录信息
            data.putString("userCaseId", getIntent().getStringExtra("userCaseId"));
            // Record mode: the intent's extras plus userCaseId become the fragment's arguments,
            // and the test layout is hidden.
            reslyout.setVisibility(View.GONE);
            fragmentRecord.setVisibility(View.VISIBLE);
            recordFragment = new PrivateBLASpokenRecordFragment();
            recordFragment.setArguments(data);
            SBie stringb = new SBie();
            stringb.setName("name2");
            data.putSerializable("name", stringb);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_record, recordFragment,
                            BLASpokenRecordFragment.class.getName()).commit();
        }

    }

    /**
     * @param time 秒单位
     * @param view
     */
    private void setTextTime(Integer time, TextView view) {
        // Fills the R.string.timer format with the count and also makes the view visible, which is
        // why ok_record hides the timer right after calling this.
        String tip = getResources().getString(R.string.timer);
        String tipr = String.format(tip, time);
        view.setText(tipr);
        view.setVisibility(View.VISIBLE);
    }
    private void initTime() {
        // The time recorder is a shared instance; its listener does nothing here, and it is only
        // paused, resumed and stopped through the lifecycle methods below.
        TimerService.isShown = true;
        BLATimeRecorder.getInstance(this).setTimeRecorderListener(new BLATimeRecorder.BLATimeRecorderListener() {
            @Override
            public void timeRecorderDidCount() {
            }

            @Override
            public void timeRecorderDidPeriod() {
            }

            @Override
            public void timeRecorderDidTimeout() {
            }
        });
        BLATimeRecorder.getInstance(this).start();
    }
    @Override
    protected void onResume() {
        TimerService.isShown = true;
        BLATimeRecorder.getInstance(this).resume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        BLATimeRecorder.getInstance(this).pause();
        TimerService.isShown = false;
        super.onPause();
    }
    /**
     * Reset on every onStart, so onStop measures only the most recent visible span.
     */
    private long startTime;
    @Override
    protected void onStart() {
        startTime=System.currentTimeMillis();
        super.onStart();
    }

    @Override
    protected void onStop() {
        TimerService.isShown = false;
        // Stops the recorder, uploads its total and drops the listener before the activity goes
        // out of view.
        BLATimeRecorder.getInstance(this).stopAndUpload("20000");
        BLATimeRecorder.getInstance(this).setTimeRecorderListener(null);
        super.onStop();
        // Leaving the screen stops any streaming recording and playback, so a test cannot keep
        // recording in the background.
        XFCommandUtils.stopStreamAndRecord(this);
        XFCommandUtils.stopPlay(this);
        long endTime=System.currentTimeMillis();
        // Whole seconds since onStart, e.g. 89,900 ms gives 89.
        int time= (int) ((endTime-startTime)/1000);
        UserInfoBean user= LoggerStaticUtil.getUserInfo();
        LearnInfoBean learnInfoBean=new LearnInfoBean();
        //上传分钟
        learnInfoBean.setLearnTime(String.valueOf((int)(time/60.0+0.5)));
        LearnInputData learnInputData=new LearnInputData();
        learnInputData.setUserInfo(user);
        learnInputData.setLearnInfo(learnInfoBean);
        Gson gson=new Gson();
        String json=gson.toJson(learnInputData);
        LoggerStaticUtil.updateLog("20250113","2025","","",json);
        // A test left unfinished is closed instead of resumed, because no result fragment exists
        // yet.
        if (recordFragment == null) {
            finish();
        }
    }

    /**
     * Time of the last accepted begin_btn click; starting at 0 lets the first click through.
     */
    private long mExitTime;

    String userCaseId;

    /**
     * Requests the score for audioId and retries right away on a null result or a failure, while
     * numInvoke lasts. Whichever way a round ends, it stores a score for currentItem and moves to
     * the next stage.
     */
    private void getMusicResult(String audioId) {
        // ok_record sets numInvoke to 5, so the calls run with 4, 3, 2, 1 and 0 (five requests in
        // all); the 0 attempt is the last, and its null or failed result stores -1.
        numInvoke--;
        if (numInvoke >= 0) {
            // The progress dialog is shown only on the first attempt of a round; isDialogFirst is
            // cleared again when the round's dialog is dismissed.
            if (!isDialogFirst) {
                isDialogFirst = true;
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(PrivateBLASpokeActivity.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("获取评测结果,请稍后…");
                    progressDialog.show();
                }
            }
            String ip = HttpUrl.fromSetting("http://203.0.113.36:8081/Evaluate.ashx");
            String method = "getresult";
            ServiceLocater
                    .getService(IEvaluatingResultService.class)
                    .getEvaluatingResult(ip, method, audioId,
                            new DCTaskMonitorCallBack() {
                                @Override
                                protected void handleDone(final Object returnVal) {
                                    // The callback may arrive off the main thread, so the views,
                                    // dialog and next-stage setup are handled on the UI thread.
                                    PrivateBLASpokeActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            EvaluatingResult resu = (EvaluatingResult) returnVal;
                                            if (resu != null) {
                                                if (progressDialog != null) {
                                                    progressDialog.dismiss();
                                                    progressDialog = null;
                                                    isDialogFirst = false;
                                                }
                                                System.out.println("EvaluatingResult--:" + resu.toString());
                                                String score = resu.getScore();
                                                System.out.println("sc-:" + score);
                                                List<Integer> list = new ArrayList<>();

                                                // The nested ec lists are flattened only so they can
                                                // be logged.
                                                for (ArrayList<Integer> pp : resu.getEcList()) {
                                                    list.addAll(pp);
                                                }
                                                System.out.println("ec list--:" + list);
                                                double dScore = Double.parseDouble(score);
                                                dScore = FormatMathUtil.round(dScore, 0);
                                                // Rescales the score by 5/4 and caps it at 100, e.g.
                                                // 60 becomes 75, 61 becomes 76.25 (stored as 76),
                                                // and 85 becomes 106.25, capped to 100.
                                                dScore = 5 * dScore / 4;
                                                if (dScore >= 100)
                                                    dScore = 100;
                                                System.out.println("dScore-avg-:" + dScore);
                                                // Each stage saves its score and starts the next
                                                // one; stage 3 ends the test.
                                                switch (currentItem) {
                                                    case 1:
                                                        int value = (int) (dScore);
                                                        sharePrere.update("score1", value);
                                                        initSecondPage();
                                                        break;
                                                    case 2:
                                                        int value2 = (int) (dScore);
                                                        sharePrere.update("score2", value2);
                                                        initThirdPage();
                                                        break;
                                                    case 3:
                                                        int value3 = (int) (dScore);
                                                        sharePrere.update("score3", value3);
                                                        finishTest();
                                                        break;
                                                }
                                            } else {
                                                System.out.println("numInvoke--:" + numInvoke);
                                                // After the fifth attempt the stage is scored -1 and
                                                // the test still moves on, so a missing result never
                                                // blocks the flow.
                                                if (numInvoke == 0) {
                                                    if (progressDialog != null) {
                                                        progressDialog.dismiss();
                                                        progressDialog = null;
                                                        isDialogFirst = false;
                                                    }
                                                    switch (currentItem) {
                                                        case 1:
                                                            sharePrere.update("score1", -1);
                                                            initSecondPage();
                                                            break;
                                                        case 2:
                                                            sharePrere.update("score2", -1);
                                                            initThirdPage();
                                                            break;
                                                        case 3:
                                                            sharePrere.update("score3", -1);
                                                            finishTest();
                                                            break;
                                                    }
                                                } else {
                                                    // Retries with no delay between attempts.
                                                    getMusicResult(audioId);
                                                    System.out.println("EvaluatingResult 为Null");
                                                }
                                            }
                                        }
                                    });
                                }

                                @Override
                                protected void handleFailed(final Throwable cause) {
                                    System.out.println("handleFailedhandleFailed");
                                    if (numInvoke == 0) {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                            progressDialog = null;
                                            isDialogFirst = false;
                                        }
                                        switch (currentItem) {
                                            case 1:
                                                sharePrere.update("score1", -1);
                                                initSecondPage();
                                                break;
                                            case 2:
                                                sharePrere.update("score2", -1);
                                                initThirdPage();
                                                break;
                                            case 3:
                                                sharePrere.update("score3", -1);
                                                finishTest();
                                                break;
                                        }
                                    } else {
                                        getMusicResult(audioId);
                                    }

                                }
                            }, PrivateBLASpokeActivity.this, "获取评测结果,请稍后……", false);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases everything the stages may have started: countdowns, the receiver, the EventBus
        // registration, pending handler work, the stream and the evaluator.
        super.onDestroy();
        unregisterReceiver(mNetworkConnectChangedReceiver);
        cancelSun(asub);
        cancelSun(bsub);
        cancelSun(csub);
        cancelSun(dsub);
        cancelSun(esub);
        cancelSun(fsub);
        cancelSun(cancelButon);
        asub = null;
        bsub = null;
        csub = null;
        dsub = null;
        esub = null;
        fsub = null;
        cancelButon = null;
        EventBus.getDefault().unregister(this);
        // Removes the pending one-second runnables from connectSuccess and startVolume so they do
        // not touch views after destruction.
        mhandler.removeCallbacksAndMessages(null);
        XFCommandUtils.stopStreamAndRecord(this);
        if (BLAApplication.getmIseState() != null) {
            BLAApplication.getmIseState().stopEvaluating();
        }
        // Ends the volume-polling thread's loop.
        isRecording = false;
    }

    private void deleteFile(File file) {
        // Directories are emptied before they are deleted, because File.delete does not remove a
        // non-empty directory.
        if (file.exists()) { // 判断文件是否存在
            if (file.isFile()) { // 判断是否是文件
                file.delete(); // 删除文件
            } else if (file.isDirectory()) { // 否则如果它是一个目录
                File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                    deleteFile(files[i]); // 把每个文件用这个方法进行迭代
                }
                file.delete(); // 删除文件夹
            }
        }
    }

    // 重录
    @OnClick(R.id.begin_btn)
    void begin_btn() {
        // Accepts a click only if at least 3000 ms have passed since the last accepted one; e.g. a
        // second tap 1.2 s after the first is ignored.
        if ((System.currentTimeMillis() - mExitTime) >= INTERVAL) {
            System.out.println("begin_btnbegin_btnbegin_btn");
            // Cancelling the preparation countdown keeps its completion from calling img_record a
            // second time.
            cancelSun(asub);
            asub = null;
            img_record();
            mExitTime = System.currentTimeMillis();
        }

    }

    private static final int INTERVAL = 3000;

    /**
     * 开始录音界面
     */
    private void initFirstPage() {
        // Stage 1 setup: shows the passage, starts the 60-count preparation countdown and fetches
        // the stage's audio id in the background.
        currentItem = 1;
        tip.setVisibility(View.VISIBLE);
        beginBtn.setVisibility(View.VISIBLE);
        fragmentRecord.setVisibility(View.GONE);
        reslyout.setVisibility(View.VISIBLE);

        if (null == blpAppPronunciationrecord) {
            blpAppPronunciationrecord = new BlpAppPronunciationrecord();
        }
        titleTV.setText("短文朗读");
        timuTip.setText(getResources().getText(R.string.timu_tip_a));
        timuTipSmall.setText(getResources()
                .getText(R.string.timu_tip_one));
        readText = blpAppPronunciationres.getContent();
        // Stage 1 paper format is "TEXT#" followed by the passage itself, while stages 2 and 3 use
        // "PPR#" ids.
        paper1 = "TEXT" + "#" + readText;
        System.out.println("paper1--:" + paper1);
        // Requests the audio id ahead of time so img_record can start streaming at once; if this
        // fails, img_record fetches it itself.
        startFirstAudio();
        if (null != readText && !readText.equals("")) {
            // 朗读文本
            contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
            // Puts two ideographic spaces at the start of the text and after every newline,
            // indenting each paragraph.
            contentTv.setText("\u3000\u3000"
                    + readText.replaceAll("\n", "\n\u3000\u3000"));
            // When the preparation countdown ends before the user presses begin, recording starts
            // automatically.
            asub = RxCountDown.countdown(60).subscribe(
                    new rx.Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {
                            if (!startflag) {
                                img_record();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Integer integer) {
                            if (!startflag) {
                                setTextTime(integer, timer);
                            }
                        }
                    });
        } else {
            // With no passage there is no countdown, so recording starts only from begin_btn.
            Toast.makeText(this, "朗读内容为空", Toast.LENGTH_SHORT).show();
        }

    }

    private void startFirstAudio() {
        System.out.println("startFirstAudio");
        BlpAppUser us = BLAApplication.getUser_2();
        String userId = us.getId();
        String appid = "SEE41_cn";
        String category = "read_chapter";
        String measure = "begineval";
        // Keeps the first 10 digits of the millisecond clock, i.e. whole seconds, e.g.
        // "1234567890123" becomes "1234567890"; stages 2 and 3 reuse this value.
        taskId = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        String ip = HttpUrl.fromSetting("http://203.0.113.36:8081/Evaluate.ashx");
        ServiceLocater
                .getService(IEvaluatingResultService.class)
                .getAudioId(ip, appid, userId, category, taskId, measure, paper1,
                        new DCTaskMonitorCallBack() {
                            @Override
                            protected void handleDone(final Object returnVal) {
                                // Assigned directly on the callback's thread; img_record reads
                                // this field to decide whether it must fetch an id itself.
                                PrivateBLASpokeActivity.this.currentAudioId = (String) returnVal;
                                System.out.println("first audio--:" + currentAudioId);
                            }

                            @Override
                            protected void handleFailed(Throwable cause) {
                                System.out.println("get audioid fail fail");
                            }

                        }, PrivateBLASpokeActivity.this,
                        "连接中,请稍后……", false);
    }

    /**
     * Audio ids for stages 1 to 3, used both to start streaming and to fetch each stage's score in
     * getMusicResult.
     */
    String currentAudioId;
    String currentAudioId2;
    String currentAudioId3;
    /**
     * Result attempts left in the current getMusicResult round.
     */
    int numInvoke = 0;
    boolean isDialogFirst = false;
    /**
     * Papers sent with the audio-id requests; paper2 and paper3 start as "" and are filled by
     * getPPR.
     */
    String paper1 = null;
    String paper2 = "";
    String paper3 = "";

    /**
     * Names of the recorded .spx files, one per stage; lastExecute saves them to preferences, and
     * a stage that never recorded leaves null.
     */
    String audioFileName = null;
    String audioFileName2 = null;
    String audioFileName3 = null;
    /**
     * Shared across stages: stage 1 always makes a new one, while stages 2 and 3 make one only
     * when it is still null.
     */
    String taskId = null;

    //录音开始
    void img_record() {

        // Without an id the begin button is hidden and an id is fetched before streaming starts;
        // with the prefetched id, streaming starts at once. In both cases the connecting dialog
        // stays up until connectSuccess.
        if (currentAudioId == null) {
            beginBtn.setVisibility(View.GONE);
            BlpAppUser us = BLAApplication.getUser_2();
            String userId = us.getId();
            String appid = "SEE41_cn";
            String category = "read_chapter";
            String measure = "begineval";
            taskId = String.valueOf(System.currentTimeMillis()).substring(0, 10);
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(PrivateBLASpokeActivity.this);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("连接中,请稍后…");
                progressDialog.show();
            }
            String ip = HttpUrl.fromSetting("http://203.0.113.36:8081/Evaluate.ashx");
            ServiceLocater
                    .getService(IEvaluatingResultService.class)
                    .getAudioId(ip, appid, userId, category, taskId, measure, paper1,
                            new DCTaskMonitorCallBack() {
                                @Override
                                protected void handleDone(final Object returnVal) {
                                    PrivateBLASpokeActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            PrivateBLASpokeActivity.this.currentAudioId = (String) returnVal;
                                            System.out.println("get audioid--------:" + currentAudioId);
                                            if (null != currentAudioId) {
                                                // Destroys the evaluator engine first; destroySource
                                                // then sleeps 300 ms on this thread before streaming
                                                // starts.
                                                destroySource();
                                                // Each recording gets a new file named after the
                                                // current milliseconds, e.g. "1234567890123.spx".
                                                audioFileName = System.currentTimeMillis() + ".spx";
                                                XFCommandUtils.startStreamAndRecord(
                                                        PrivateBLASpokeActivity.this,
                                                        HttpUrl.fromSetting("rtmp://203.0.113.36:1938/mtl10/"),
                                                        PrivateBLASpokeActivity.this.currentAudioId,
                                                        audioFileName);
                                            }
                                        }
                                    });
                                }

                                @Override
                                protected void handleFailed(Throwable cause) {
                                    // On failure the dialog is closed and the begin button is
                                    // shown again so the user can retry.
                                    System.out.println("get audioid fail fail");
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }

                                    PrivateBLASpokeActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            beginBtn.setVisibility(View.VISIBLE);
                                            Toast.makeText(PrivateBLASpokeActivity.this, "连接评测服务失败", Toast.LENGTH_LONG).show();
                                        }
                                    });

                                }
                            }, PrivateBLASpokeActivity.this,
                            "连接中,请稍后……", true);
        } else {
            // Uses the prefetched id.
            destroySource();
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(PrivateBLASpokeActivity.this);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("连接中,请稍后…");
                progressDialog.show();
            }
            audioFileName = System.currentTimeMillis() + ".spx";
            XFCommandUtils.startStreamAndRecord(PrivateBLASpokeActivity.this, HttpUrl.fromSetting("rtmp://203.0.113.36:1938/mtl10/"), currentAudioId, audioFileName);
        }


    }

    private void startTimeCount() {
        // The stage 1 recording limit: when the 90-count ends, ok_record runs as if the user had
        // stopped.
        bsub = RxCountDown.countdown(90).subscribe(
                new rx.Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                        ok_record();

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        setTextTime(integer, timerTwo);

                    }
                });
    }

    private void startKaiShiTimeout() {
        // Delays the finish-recording button; ok_record cancels this if recording stops earlier.
        cancelButon = RxCountDown.countdown(4).subscribe(
                new rx.Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        ok_record.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {

                    }
                });
    }

    // 参数设置
    private void setPCParams() {
        // 设置评测语言
        language = "zh_cn";
        // 设置需要评测的类型
        category = "read_chapter";

        // 设置结果等级（返回信息的详略）
        result_level = "complete";

        // 设置前后断点(由于录音时不会存在前后断点，因此对音频进行评测时需要将该两个参数设为较大值)
        String vad_bos = "30000";
        // Large front and back endpoint values (30000) keep the engine from cutting a recording
        // short, as the comment above explains.
        String vad_eos = "30000";

        // 超时等待时间
        String speech_timeout = "300000";

        // Every setting is written, as a string, to the engine that BLAApplication.getmIse()
        // returns at this moment.
        BLAApplication.getmIse().setParameter("plev", "0");
        BLAApplication.getmIse().setParameter("ent", "cn");
        BLAApplication.getmIse().setParameter("subject", "see");
        // 设置是否对静默音或说话异常音进行语音输入跟踪 ENABLE/DISABLE
        BLAApplication.getmIse().setParameter("auto_tracking", "enable");
        // 跟踪的严格程度
        BLAApplication.getmIse().setParameter("track_type", "easy");
        // 输出字典过滤
        BLAApplication.getmIse().setParameter("skip_type", "easy");


        BLAApplication.getmIse().setParameter("language", language);

        // 设置评测题型
        BLAApplication.getmIse().setParameter("category", category);
        BLAApplication.getmIse().setParameter("text_encoding", "utf-8");
        // 设置前后断点
        BLAApplication.getmIse().setParameter("vad_bos", vad_bos);
        BLAApplication.getmIse().setParameter("vad_eos", vad_eos);
        // 设置最大录音时间
        BLAApplication.getmIse().setParameter("speech_timeout",
                speech_timeout);
        BLAApplication.getmIse().setParameter("result_level",
                result_level);

        BLAApplication.getmIse().setParameter("audio_format", "wav");

        // 录音保存地址
        RECORD_URL = BLAFileUtils.getAppSavePath() + "study/useraudio/wavs/"
                + BLAUuidUtil.getUuid() + ".wav";
        // RECORD_URL gets a new uuid-named path under study/useraudio/wavs/ on each call, and the
        // engine saves its audio there.
        BLAApplication.getmIse().setParameter("ise_audio_path",
                RECORD_URL);
    }

    // 第二阶段 描述说明题
    private void initSecondPage() {
        // Stage 2 setup: shows question1, prefetches the stage 2 audio id, and starts recording
        // after a 5-count.
        currentItem = 2;
        tip.setVisibility(View.GONE);
        beginBtn.setVisibility(View.GONE);
        timuTip.setText(getResources().getText(R.string.timu_tip_b));
        timuTipSmall.setText(getResources()
                .getText(R.string.timu_tip_two));
        timu_tip_third.setVisibility(View.VISIBLE);
        contentTv.setText("");
        // The question text stores line breaks as "#@@#", e.g. "a#@@#b" is shown on two lines.
        timu_tip_third.setText(replaceStr(blpAppPronunciationres
                .getQuestion1()));
        BlpAppUser us = BLAApplication.getUser_2();
        String userId = us.getId();
        String appid = "SEE41_cn";
        String category = "simple_expression";
        String measure = "begineval";
        // Reuses stage 1's taskId, so every stage of one test is sent under the same task id.
        if (taskId == null) {
            String sss = String.valueOf(System.currentTimeMillis());
            taskId = sss.substring(0, 10);
        }
        String ip = HttpUrl.fromSetting("http://203.0.113.36:8081/Evaluate.ashx");
        ServiceLocater
                .getService(IEvaluatingResultService.class)
                .getAudioId(ip, appid, userId, category, taskId, measure, paper2,
                        new DCTaskMonitorCallBack() {
                            @Override
                            protected void handleDone(final Object returnVal) {
                                PrivateBLASpokeActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PrivateBLASpokeActivity.this.currentAudioId2 = (String) returnVal;
                                        System.out.println("get audioid2222222222--------:" + currentAudioId2);
                                    }
                                });
                            }

                            // A failed prefetch is ignored, because the countdown's completion
                            // requests the id again.
                            @Override
                            protected void handleFailed(Throwable cause) {
                            }
                        }, PrivateBLASpokeActivity.this,
                        "请稍后", false);
        // When the 5-count ends, streaming starts with the prefetched id or with one fetched then;
        // the dialog stays up until connectSuccess.
        csub = RxCountDown.countdown(5).subscribe(
                new rx.Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        System.out.println("second jie duan");
                        BlpAppUser us = BLAApplication.getUser_2();
                        String userId = us.getId();
                        String appid = "SEE41_cn";
                        if (taskId == null) {
                            String sss = String.valueOf(System.currentTimeMillis());
                            taskId = sss.substring(0, 10);
                        }
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(PrivateBLASpokeActivity.this);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setMessage("连接中,请稍后…");
                            progressDialog.show();
                        }
                        if (currentAudioId2 != null) {
                            destroySource();
                            audioFileName2 = System.currentTimeMillis() + ".spx";
                            XFCommandUtils.startStreamAndRecord(PrivateBLASpokeActivity.this, HttpUrl.fromSetting("rtmp://203.0.113.36:1938/mtl10/"), currentAudioId2, audioFileName2);
                        } else {
                            String ip = HttpUrl.fromSetting("http://203.0.113.36:8081/Evaluate.ashx");
                            ServiceLocater
                                    .getService(IEvaluatingResultService.class)
                                    .getAudioId(ip, appid, userId, category, taskId, measure, paper2,
                                            new DCTaskMonitorCallBack() {
                                                @Override
                                                protected void handleDone(final Object returnVal) {
                                                    PrivateBLASpokeActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            PrivateBLASpokeActivity.this.currentAudioId2 = (String) returnVal;
                                                            if (null != currentAudioId2) {
                                                                destroySource();
                                                                audioFileName2 = System.currentTimeMillis() + ".spx";
                                                                XFCommandUtils.startStreamAndRecord(PrivateBLASpokeActivity.this, HttpUrl.fromSetting("rtmp://203.0.113.36:1938/mtl10/"), currentAudioId2, audioFileName2);
                                                            }
                                                        }
                                                    });
                                                }

                                                @Override
                                                protected void handleFailed(Throwable cause) {
                                                    System.out.println("get audioid fail fail");
                                                    if (progressDialog != null) {
                                                        progressDialog.dismiss();
                                                        progressDialog = null;
                                                    }
                                                    // A failed fetch restarts the whole stage, including
                                                    // a new prefetch and countdown.
                                                    initSecondPage();
                                                    PrivateBLASpokeActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(PrivateBLASpokeActivity.this, "连接评测服务失败", Toast.LENGTH_LONG).show();
                                                        }
                                                    });

                                                }
                                            }, PrivateBLASpokeActivity.this,
                                            "请稍后", true);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        // The preparation countdown is shown in the same timer view that stage 1
                        // uses.
                        setTextTime(integer, timer);
                    }


                });
    }


    private void startTimeCount_record() {
        // The stage 2 recording limit: when the 30-count ends, ok_record stops and scores the
        // recording.
        dsub = RxCountDown.countdown(30).subscribe(
                new rx.Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        ok_record();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        setTextTime(integer, timerTwo);
                    }


                });
    }

    // 第三阶段 口头表述题
    private void initThirdPage() {
        // Stage 3 setup works like stage 2, but shows question2, uses the "topic" category and
        // paper3, and its failure toast is posted to the UI thread.
        currentItem = 3;
        tip.setVisibility(View.GONE);
        beginBtn.setVisibility(View.GONE);

        timuTip.setText(getResources().getText(R.string.timu_tip_b3));
        timuTipSmall.setText(getResources().getText(R.string.timu_tip_two));
        timu_tip_third.setVisibility(View.VISIBLE);
        contentTv.setText("");
        timu_tip_third.setText(replaceStr(blpAppPronunciationres
                .getQuestion2()));

        BlpAppUser us = BLAApplication.getUser_2();
        String userId = us.getId();
        String appid = "SEE41_cn";
        String category = "topic";
        String measure = "begineval";
        if (taskId == null) {
            String sss = String.valueOf(System.currentTimeMillis());
            taskId = sss.substring(0, 10);
        }
        String ip = HttpUrl.fromSetting("http://203.0.113.36:8081/Evaluate.ashx");
        ServiceLocater
                .getService(IEvaluatingResultService.class)
                .getAudioId(ip, appid, userId, category, taskId, measure, paper3,
                        new DCTaskMonitorCallBack() {
                            @Override
                            protected void handleDone(final Object returnVal) {
                                PrivateBLASpokeActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PrivateBLASpokeActivity.this.currentAudioId3 = (String) returnVal;
                                        System.out.println("get audioid 33333--------:" + currentAudioId3);
                                    }
                                });
                            }

                            @Override
                            protected void handleFailed(Throwable cause) {
                                System.out.println("get audioid fail fail");
                            }
                        }, PrivateBLASpokeActivity.this,
                        "请稍后……", false);
        // Same 5-count preparation and start logic as stage 2, with currentAudioId3 and
        // audioFileName3.
        fsub = RxCountDown.countdown(5).subscribe(
                new rx.Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        BlpAppUser us = BLAApplication.getUser_2();
                        String userId = us.getId();
                        String appid = "SEE41_cn";

                        if (taskId == null) {
                            String sss = String.valueOf(System.currentTimeMillis());
                            taskId = sss.substring(0, 10);
                        }
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(PrivateBLASpokeActivity.this);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setMessage("连接中,请稍后…");
                            progressDialog.show();
                        }
                        if (currentAudioId3 != null) {
                            destroySource();
                            audioFileName3 = System.currentTimeMillis() + ".spx";
                            XFCommandUtils.startStreamAndRecord(PrivateBLASpokeActivity.this, HttpUrl.fromSetting("rtmp://203.0.113.36:1938/mtl10/"), currentAudioId3, audioFileName3);


                        } else {
                            String ip = HttpUrl.fromSetting("http://203.0.113.36:8081/Evaluate.ashx");
                            ServiceLocater
                                    .getService(IEvaluatingResultService.class)
                                    .getAudioId(ip, appid, userId, category, taskId, measure, paper3,
                                            new DCTaskMonitorCallBack() {
                                                @Override
                                                protected void handleDone(final Object returnVal) {
                                                    PrivateBLASpokeActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            PrivateBLASpokeActivity.this.currentAudioId3 = (String) returnVal;
                                                            if (null != currentAudioId3) {
                                                                destroySource();
                                                                audioFileName3 = System.currentTimeMillis() + ".spx";
                                                                XFCommandUtils.startStreamAndRecord(PrivateBLASpokeActivity.this, HttpUrl.fromSetting("rtmp://203.0.113.36:1938/mtl10/"), currentAudioId3, audioFileName3);

                                                            }
                                                        }
                                                    });
                                                }

                                                @Override
                                                protected void handleFailed(Throwable cause) {
                                                    System.out.println("get audioid fail fail");
                                                    if (progressDialog != null) {
                                                        progressDialog.dismiss();
                                                        progressDialog = null;
                                                    }
                                                    // A failed fetch restarts stage 3 from the start.
                                                    initThirdPage();
                                                    PrivateBLASpokeActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(PrivateBLASpokeActivity.this, "连接评测服务失败", Toast.LENGTH_LONG).show();
                                                        }
                                                    });

                                                }
                                            }, PrivateBLASpokeActivity.this,
                                            "请稍后……", false);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        setTextTime(integer, timer);
                    }


                });


    }

    private void startTimeCount_Third() {
        // The stage 3 recording limit: when the 120-count ends, ok_record stops and scores the
        // recording.
        esub = RxCountDown.countdown(120).subscribe(
                new rx.Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                        ok_record();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        setTextTime(integer, timerTwo);
                    }


                });
    }

    @OnClick(R.id.sub_btn)
    void sub_btn() {
    }

    /**
     * Runs after stage 3's score is stored: completes the pronunciation record with audio paths,
     * user id and case id, then saves it and shows the results.
     */
    private void finishTest() {
        blpAppPronunciationrecord.setReadAudio(RECORD_URL);
        blpAppPronunciationrecord.setQuestion1Audio(QUESTIONA);
        blpAppPronunciationrecord.setQuestion2Audio(QUESTIONB);
        // 填入用户id
        blpAppPronunciationrecord
                .setUserId(BLAApplication.getUser_2().getId());
        blpAppPronunciationrecord.setCaseId(blpAppPronunciationres.getId());
        lastExecute();
    }

    // 获取录音地址，并保存结果信息到数据库
    private void takeRecord() {
        // File types 0, 1 and 2 mark the reading audio and the two question audios, all under
        // owner "20000".
        saveFileRes(RECORD_URL, "20000", 0);
        saveFileRes(QUESTIONA, "20000", 1); // question1
        saveFileRes(QUESTIONB, "20000", 2);
        BLADataApplication.getApplication().getSpokenService()
                .SaveOrUpdataRecord(blpAppPronunciationrecord.getUserId(),
                        blpAppPronunciationrecord.getCaseId(),
                        blpAppPronunciationrecord);
    }

    /**
     * Saves the three recording file names for the result fragment to read, writes the records,
     * and replaces the test layout with the result fragment.
     */
    private void lastExecute() {
        System.out.println("audioFileName-:" + audioFileName);
        System.out.println("audioFileName2-:" + audioFileName2);
        System.out.println("audioFileName3-:" + audioFileName3);

        sharePrere.update("audioFileName", audioFileName);
        sharePrere.update("audioFileName2", audioFileName2);
        sharePrere.update("audioFileName3", audioFileName3);


        takeRecord();

        reslyout.setVisibility(View.GONE);
        fragmentRecord.setVisibility(View.VISIBLE);
        // Once assigned, a non-null recordFragment stops onStop and getPPR's failure path from
        // closing the activity.
        recordFragment = new PrivateBLASpokenRecordFragment();
        Bundle data = new Bundle();
        SBie stringb = new SBie();
        stringb.setName("name1");
        data.putSerializable("name", stringb);
        data.putSerializable("res", blpAppPronunciationres);
        data.putSerializable("record", blpAppPronunciationrecord);
        recordFragment.setArguments(data);
        // Pauses the usage timer while the result page is showing.
        BLATimeRecorder.getInstance(this).pause();
        TimerService.isShown = false;
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_record, recordFragment,
                        recordFragment.getTag()).commit();
    }

    // 录音结束
    @OnClick(R.id.ok_record)
    void ok_record() {
        // setTextTime makes the timer visible, so it is hidden straight after; the begin button
        // and tip are hidden for every stage.
        setTextTime(0, timer);
        timer.setVisibility(View.INVISIBLE);
        beginBtn.setVisibility(View.INVISIBLE);
        tip.setVisibility(View.INVISIBLE);
        // Each case cancels only its own stage's timer, stops the stream and starts a result round
        // for that stage's audio id.
        switch (currentItem) {
            case 1:
                cancelSun(bsub);
                bsub = null;
                cancelSun(cancelButon);
                cancelButon = null;
                XFCommandUtils.stopStreamAndRecord(this);
                // Five attempts; see getMusicResult.
                numInvoke = 5;
                getMusicResult(currentAudioId);
                isRecording = false;
                break;
            case 2:

                cancelSun(dsub);
                dsub = null;
                System.out.println("currentAudioId2 end" + currentAudioId2);
                XFCommandUtils.stopStreamAndRecord(this);
                numInvoke = 5;
                getMusicResult(currentAudioId2);
                isRecording = false;
                break;
            case 3:
                isRecording = false;
                cancelSun(esub);
                esub = null;
                System.out.println("currentAudioId3 end---" + currentAudioId3);
                XFCommandUtils.stopStreamAndRecord(this);
                numInvoke = 5;
                getMusicResult(currentAudioId3);

                break;
        }
        // Returns to the prompt layout while the score is fetched.
        llayout3.setVisibility(View.VISIBLE);
        llayout4.setVisibility(View.GONE);

    }

    @OnClick(R.id.llBack)
    void back() {
        // 返回键
        this.finish();

    }

    @Override
    public void wellPrepared() {

    }

    NetworkConnectReceiver mNetworkConnectChangedReceiver;

    /**
     * 播放开始录音的提示音播报完再显示录音界面的声纹图
     */
    public void startVolume() {
        // Plays the start cue; after one second it shows the recording layout and, for stages 2
        // and 3, starts volume polling and that stage's time limit.
        BLASoundUtils.playSound(101);
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                voiceLineView.refreshView();

                llayout3.setVisibility(View.GONE);
                llayout4.setVisibility(View.VISIBLE);
                if (currentItem == 2) {
                    mhandler.sendEmptyMessage(0);
                    startTimeCount_record();
                } else if (currentItem == 3) {
                    mhandler.sendEmptyMessage(0);
                    startTimeCount_Third();
                }
            }
        }, 1000);
    }

    private void cancelSun(Subscription subscription) {
        // Null checks let callers cancel a subscription that was never created or was already
        // cleared.
        if (null != subscription) {
            subscription.unsubscribe();
        }
    }

    /**
     * 录音显示
     */
    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on its own thread and posts message 1 every 100 ms until isRecording becomes
            // false; each message 0 starts one such thread.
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
     * Created with the activity, so it handles its messages on the main thread and can safely
     * update voiceLineView.
     */
    private Handler mhandler = new Handler() {
        int result = 0;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) { // 获取msg中的指令码
                case 0:
                    isRecording = true;
                    new Thread(mGetVoiceLevelRunnable).start();
                    break;
                case 1:
                    // The cast applies to Global.volume alone, so any fraction is dropped before
                    // the multiply by 4; e.g. 2.7 becomes 2, shown as 8.
                    result = (int) Global.volume * 4;
                    voiceLineView.setVolume(result);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 替换字符串
     * @param str
     * @return
     */
    private String replaceStr(String str) {
        // Turns each "#@@#" into a newline, e.g. "a#@@#b" becomes "a\nb".
        return str.replaceAll("#@@#", "\n");
    }

    private void saveXMLTOFile(String p, String r, String c) {
        // The cache file is deleted first, then p, c and r are written in that order.
        String path = BLAFileUtils.getAppSavePath() + "cache.txt";
        BLAFileUtils.delFile(path);
        BLALog.e("BLA", "PATH=" + path);
        BLAFileUtils.WriteTxtFile(p, path);
        BLAFileUtils.WriteTxtFile(c, path);
        BLAFileUtils.WriteTxtFile(r, path);
    }

    /**
     * 保存文件记录
     *
     * @param path   文件路径
     * @param ownner 模块id
     * @param type   文件类型
     */
    private void saveFileRes(String path, String ownner, int type) {

        // Builds one file-store record for the current user; type is stored as a string, e.g. 1
        // becomes "1".
        BlpAppFilestorerecore f = new BlpAppFilestorerecore();
        f.setFilepath(path);
        f.setModelid(ownner);
        BLAApplication.getApplication();
        f.setUserid(BLAApplication.getUser_2().getId());
        f.setFiletype(String.valueOf(type));
        BLADataApplication.getApplication().getResService().SaveResState(f);
    }

    /**
     * 资源释放
     */
    private void destroySource() {
        // Destroys the evaluator engine and, only when one existed, blocks the calling thread for
        // 300 ms before returning; callers run this just before a new stream starts.
        if (BLAApplication.getmIse() != null) {
            BLAApplication.getmIse().destroy();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
