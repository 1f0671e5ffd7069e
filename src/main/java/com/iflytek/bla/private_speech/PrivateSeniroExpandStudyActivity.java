/*
 * Runs one expanded-study reading lesson. The lesson's JSON becomes pages of text, each with a
 * standard-audio URL, and the user can play that audio, record a reading streamed to an evaluation
 * service, see each character coloured by its score, and replay the standard audio followed by the
 * recording. Recording is a chain: img_record gets an audio id and starts the stream,
 * connectSuccess shows the recording panel, and ok_record stops and polls getMusicResult up to
 * five times. isPlaying, isRecording and isComparing keep the three actions apart. onStop reports
 * the study time, and gotoNextClass with onSuccess opens the next class.
 */
package com.iflytek.bla.private_speech;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.iflytek.android.rtmp_transfer_service.DCTaskMonitorCallBack;
import com.iflytek.android.rtmp_transfer_service.EvaluatingResult;
import com.iflytek.android.rtmp_transfer_service.EventAutoFinish;
import com.iflytek.android.rtmp_transfer_service.EventReceiveBean;
import com.iflytek.android.rtmp_transfer_service.Global;
import com.iflytek.android.rtmp_transfer_service.IEvaluatingResultService;
import com.iflytek.android.rtmp_transfer_service.ServiceLocater;
import com.iflytek.android.rtmp_transfer_service.XFCommandUtils;
import com.iflytek.bla.constant.HttpUrl;
import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.activities.grade.JuniorBookStudyActivity;
import com.iflytek.bla.activities.grade.PreStudyActivity;
import com.iflytek.bla.activities.grade.SerniorPingYingStudyPreActivity;
import com.iflytek.bla.activities.grade.utils.NextClassHourUtil;
import com.iflytek.bla.bean.AudioInfoBean;
import com.iflytek.bla.bean.AudioInputData;
import com.iflytek.bla.bean.ClassInfoBean;
import com.iflytek.bla.bean.ClassInputData;
import com.iflytek.bla.bean.UserInfoBean;
import com.iflytek.bla.dcUtils.MyUtils;
import com.iflytek.bla.module.grade.module.GainGradeResourceModule;
import com.iflytek.bla.module.grade.module.SubmitGradeTimeModule;
import com.iflytek.bla.module.grade.view.GainGradeResourceView;
import com.iflytek.bla.module.grade.view.GradeClassBean;
import com.iflytek.bla.module.grade.view.GradeResourceBean;
import com.iflytek.bla.module.grade.view.GradeViewBean;
import com.iflytek.bla.utils.BLANetUtil;
import com.iflytek.bla.utils.BLASoundUtils;
import com.iflytek.bla.utils.LoggerStaticUtil;
import com.iflytek.bla.view.MyVoiceView;
import com.iflytek.bla.vo.db.BlpAppUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PrivateSeniroExpandStudyActivity extends BLABaseActivity implements GainGradeResourceView {
    //防止连续点击的间隔时间
    private static final int INTERVAL = 3000;

    /**
     * Player for the page's standard audio. It is null whenever nothing is playing, because
     * completion, its own error and audioStop all release it and set it to null.
     */
    public MediaPlayer mMediaPlayer;//音频播放音频类对象
    private static String TAG = PrivateSeniroExpandStudyActivity.class
            .getSimpleName();
    @Bind(R.id.tv_bookcontent)
    public TextView mTVbookContent;
    @Bind(R.id.tv_bookTitle)
    TextView mTVbookTitle;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.img_play)
    ImageView img_play;//播放按钮
    @Bind(R.id.img_record)
    ImageView img_record;
    @Bind(R.id.voicLine)
    MyVoiceView voiceLineView;
    @Bind(R.id.llayout3)
    LinearLayout mLine3;
    @Bind(R.id.llayout4)
    RelativeLayout mLine4;
    @Bind(R.id.img_compare)
    ImageView img_compare;//对比按钮
    @Bind(R.id.scrollview)
    ScrollView scrollview;
    @Bind(R.id.pager_indicator)
    LinearLayout indicators;
    ProgressDialog progressDialog;
    /**
     * Score state that updateState computed for the most recent CJK character. It keeps its value
     * across the non-CJK characters that follow.
     */
    int state;
    /**
     * True while the progress dialog of the current result round exists, so retries in
     * getMusicResult reuse it instead of creating another.
     */
    boolean isDialogFirst = false;
    /**
     * Remaining result requests. ok_record sets it to 5, and each getMusicResult call decrements
     * it before doing anything else.
     */
    int numInvoke = 0;
    /**
     * Audio id the evaluation service returned for the current recording. Both the stream and
     * getMusicResult use it.
     */
    String currentAudioId = null;
    /**
     * No method in this class changes it from 1, so the currentItem checks in connectSuccess and
     * getMusicResult always pass.
     */
    int currentItem = 1;
    /**
     * Starts at 100, which updateState colours the same as state 0.
     */
    public int lastState = 100;
    /**
     * Name of the current recording, for example "1234567890123.spx". Null means nothing has been
     * recorded, and compareVideo checks for that before comparing.
     */
    private String audioFileName = null;
    public String readText = "";
    /**
     * Text sent to the evaluation service when recording starts: "TEXT#" plus the current page's
     * read text with punctuation removed by repalceBiaoDian_yingqin. It is set in onCreate and on
     * each page switch.
     */
    public String paper1 = "";
    private String voicer = "xiaoyan";
    /**
     * Standard-audio URLs built by getSpeech, indexed by page. initText reads entry i for page i.
     */
    private ArrayList<String> list;//跟读
    /**
     * During a comparison, mPlayer plays the standard audio and mPlayerCompare then plays the
     * user's recording.
     */
    private MediaPlayer mPlayer;
    private MediaPlayer mPlayerCompare;
    private String VIDEO_URL = "";
    private int mPercentForBuffering = 0;
    private int mPercentForPlaying = 0;
    private ArrayList<GradeViewBean.DataListBean> dataList;
    private GainGradeResourceModule mGainModule;

    /**
     * Time of the last accepted record click or of the last "record first" toast. img_record and
     * compareVideo share it, so either one throttles the other for INTERVAL ms.
     */
    private long mExitTime;
    String resDetail = "";
    /**
     * Guards gotoNextClass against a second request. onStart and onFailure set it back to true;
     * onSuccess clears it when there is no class to open.
     */
    private boolean nextClickAble;
    private boolean isComplete = false;
    public String mFinalDetial;
    private String mEngineType = "cloud";
    public boolean isPlaying = false;
    public boolean isRecording = false;
    public boolean isComparing = false;
    /**
     * One entry per page, in page order. Each holds the page text, the audio URL, the recording
     * path, the result list and the coloured text.
     */
    private ArrayList<GradeClassBean> mGradeClassList;//存放内容与跟读录音的javabean对象
    /**
     * Zero-based index of the page on screen; the indicator labels are one-based.
     */
    private int mCurrentPager;

    /**
     * handlerMax and runnable form the maximum-recording-time timer. onPause nulls both and
     * onResume recreates them.
     */
    private Handler handlerMax;
    private Runnable runnable;

    public String audiaUrl;//标准音音频
    private String resId;
    private long startTime;
    private long endTime;
    /**
     * Whole seconds between onStart and onStop.
     */
    private int time;
    private boolean hasNextClass;
    /**
     * Task id for the evaluation request: the first ten digits of the current time in
     * milliseconds, so 1234567890123 gives "1234567890".
     */
    String taskId;

    //声音波形变化
    private Handler mhandlerVoice = new Handler() {
        int result = 0;

        @Override
        public void handleMessage(Message msg) {
            // Message 0 comes from startVolume 300 ms after the recording panel appears; it sets
            // isRecording and starts a poller thread. Message 1 comes from that thread every 100
            // ms.
            switch (msg.what) {
                case 0:
                    isRecording = true;
                    new Thread(mGetVoiceLevelRunnable).start();
                    break;

                case 1:
                    // The cast binds before the multiplication, so any fraction of Global.volume
                    // is dropped first; for example, 2.7 becomes 2 and then 8.
                    result = (int) Global.volume * 4;
                    voiceLineView.setVolume(result);

                    break;
            }
        }
    };

    //录音期间每间隔100ms向handler发送一次消息，刷新音量
    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop ends once ok_record, cancel_record, a page switch or onDestroy clears
            // isRecording.
            // Every message 0 starts a new poller thread.
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    // The handler was created on the main thread with the activity, so message 1
                    // updates the voice view there and not on this poller thread.
                    mhandlerVoice.sendEmptyMessage(1);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Finishing leads to onPause and onStop, which end recording and playback.
     */
    @OnClick(R.id.llBack)
    public void close() {
        finish();
    }

    /***
     * 点击播放或停止标准音
     */
    @OnClick(R.id.img_play)
    void img_play() {
        //如果当前既不是录音状态也不是对比其他语音的状态
        if (!isRecording && !isComparing) {
            // Play acts as a toggle: a second click stops and releases the player.
            if (isPlaying) {//如果点击的时候正在播放音频，那么这个时候就是停止播放
                isPlaying = false;
                audioStop();
            } else {//如果点击的时候不是正在播放音频
                isPlaying = true;
                audioPaly();

                //点击播放录音时日志上传
                UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
                AudioInfoBean audioInfoBean = new AudioInfoBean();
                audioInfoBean.setClassId(resId);
                AudioInputData audioInputData = new AudioInputData();
                audioInputData.setUserInfo(userInfo);
                audioInputData.setAudioInfo(audioInfoBean);
                Gson gson = new Gson();
                String instruction = gson.toJson(audioInputData);
                LoggerStaticUtil.updateLog("20260108", "2026", "", "", instruction);

            }
        }
    }

    @Override
    protected void onResume() {
        // onPause nulls handlerMax and runnable, so they are rebuilt on every resume, before a
        // recording can schedule its timer.
        if (handlerMax == null) {
            handlerMax = new Handler();
        }

        if (runnable == null) {
            runnable =  new Runnable() {
                @Override
                public void run() {
                    // Fires 300 s after connectSuccess and ends the recording exactly as a click
                    // on ok_record would.
                    Toast.makeText(PrivateSeniroExpandStudyActivity.this, "已达到最大录音时长，自动停止录音", Toast.LENGTH_SHORT).show();
                    ok_record();
                }
            };
        }


        super.onResume();
    }

    @Override
    protected void onStart() {
        // Re-enables the next-class button each time the page becomes visible, even if onSuccess
        // had disabled it.
        nextClickAble = true;
        hasNextClass = true;

        //记录打开这个页面的时间
        if (startTime != 0) {
            startTime = 0;
        }
        // onStop subtracts this value to get the study time.
        startTime = System.currentTimeMillis();
        super.onStart();
    }

    @OnClick(R.id.relative_goto_last)
    public void gotoNextClass() {
        // When onSuccess has found no next class or an unfinished exam, a click posts UpdatePages
        // and finishes.
        if (!hasNextClass) {
            EventBus.getDefault().post(new JuniorBookStudyActivity.UpdatePages());
            finish();
        }

        //点击过之后就不可点击
        if (nextClickAble) {
            // Only one resource request runs at a time. nextClickAble stays false until onFailure
            // or the next onStart; onSuccess either opens the next class or leaves it false.
            dataList = (ArrayList<GradeViewBean.DataListBean>) BLAApplication.ratingStudyResult.getDataList();
            mGainModule = new GainGradeResourceModule(PrivateSeniroExpandStudyActivity.this, this);

            BlpAppUser user = BLAApplication.getUser_2();

            //当前用户为空时取最后登录的用户
            if (null == user) {
                user = BLADataApplication.getApplication().getUserService().getLastUser();
            }
            // The answer arrives in this activity's onSuccess or onFailure, because the activity
            // is passed to the module as its view.
            mGainModule.getGradeResource(user.getId(), user.getToken(), BLAApplication.nextId);
            nextClickAble = false;
        }

    }

    @OnClick(R.id.relative_listening_last)
    public void last() {
        finish();
    }

    @OnClick(R.id.img_compare)
    void compareVideo(View view) {
        // Comparing is ignored while the standard audio plays or a recording runs.
        if (!isPlaying && !isRecording) {
            if (TextUtils.isEmpty(audioFileName)) {
                // The toast is throttled: within INTERVAL (3000 ms) of the last toast or record
                // click nothing is shown.
                if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
                    Toast.makeText(PrivateSeniroExpandStudyActivity.this, "请先录音……",
                            Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();

                }
            } else {
                // A second click during a comparison stops both comparison players.
                if (isComparing) {
                    isComparing = false;
                    audioCompareStop();

                } else {
                    isComparing = true;
                    audioComparePaly();

                    //点击对比音时日志上传
                    UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
                    AudioInfoBean audioInfoBean = new AudioInfoBean();
                    audioInfoBean.setClassId(resId);
                    AudioInputData audioInputData = new AudioInputData();
                    audioInputData.setUserInfo(userInfo);
                    audioInputData.setAudioInfo(audioInfoBean);
                    Gson gson = new Gson();
                    String instruction = gson.toJson(audioInputData);
                    LoggerStaticUtil.updateLog("20260110", "2026", "", "", instruction);
                }
            }
        }
    }

    /**
     * 点击录音按钮时连接评测服务，获取到音频id后开始推流录音
     */
    @OnClick(R.id.img_record)
    public void img_record() {
        // Recording cannot start while either kind of playback runs.
        if (isPlaying || isComparing) {
            return;
        }
        if ((System.currentTimeMillis() - mExitTime) < INTERVAL) {//防止3秒内连续点击
            return;
        }
        System.out.println("开始录音开始录音开始录音");
        // Nothing at all happens when BLAApplication.getmIse() returns null.
        if (BLAApplication.getmIse() != null) {
            //点击录音时日志上传分开执行
            UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
            AudioInfoBean audioInfoBean = new AudioInfoBean();
            audioInfoBean.setClassId(resId);
            AudioInputData audioInputData = new AudioInputData();
            audioInputData.setUserInfo(userInfo);
            audioInputData.setAudioInfo(audioInfoBean);
            Gson gson = new Gson();
            String instruction = gson.toJson(audioInputData);
            LoggerStaticUtil.updateLog("20260109", "2026", "", "", instruction);
            //显示加载动画
            BlpAppUser user = BLAApplication.getUser_2();
            String userId = user.getId();
            long id = System.currentTimeMillis();
            String idStr = String.valueOf(id);
            taskId = idStr.substring(0, 10);


            // A dialog is created only if none is open. After a good id it stays up until
            // connectSuccess dismisses it; the failure paths dismiss it here.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(PrivateSeniroExpandStudyActivity.this);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("连接中,请稍后…");
                progressDialog.show();
            }

            // The service returns the audio id through the callback. The result touches views, so
            // handleDone moves its work onto the main thread with runOnUiThread.
            ServiceLocater.getService(IEvaluatingResultService.class).getAudioId(HttpUrl.fromSetting("http://172.31.17.36:8081/Evaluate.ashx"),
                    "SEE41_cn", userId, "read_chapter", taskId,
                    "begineval", paper1, new DCTaskMonitorCallBack() {
                        @Override
                        protected void handleDone(final Object returnVal) {
                            PrivateSeniroExpandStudyActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    currentAudioId = (String) returnVal;
                                    if (currentAudioId != null) {
                                        // Here destroySource runs on the main thread and blocks it
                                        // for 300 ms whenever a recognizer exists.
                                        destroySource();

                                        // A fresh name for each recording, for example
                                        // 1234567890123.spx. It is stored on the current page so
                                        // that cancel_record and page switches can clear it.
                                        audioFileName = System.currentTimeMillis()
                                                + ".spx";
                                        mGradeClassList.get(mCurrentPager).setAudioPath(audioFileName);

                                        // Starts streaming and recording under the audio id. The
                                        // recording panel appears only later, in connectSuccess.
                                        XFCommandUtils.startStreamAndRecord(PrivateSeniroExpandStudyActivity.this,
                                                HttpUrl.fromSetting("rtmp://172.31.17.36:1938/mtl10/"), currentAudioId, audioFileName);
                                        Log.e("test", "________________START______________");
                                    } else {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                            progressDialog = null;
                                        }
                                        Toast.makeText(PrivateSeniroExpandStudyActivity.this, "连接评测服务失败", Toast.LENGTH_LONG).show();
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

                            PrivateSeniroExpandStudyActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(PrivateSeniroExpandStudyActivity.this, "连接评测服务失败", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }, PrivateSeniroExpandStudyActivity.this, "连接中,请稍后……", false);
            // mExitTime is stamped as soon as the request is sent, so the next record click is
            // accepted only after INTERVAL, whatever the outcome.
            mExitTime = System.currentTimeMillis();
        }
    }

    /**
     * Runs for each posted EventReceiveBean. 8 and 0 are View.GONE and View.VISIBLE: the idle
     * controls in mLine3 are hidden and the recording panel mLine4 is shown. startVolume begins
     * the level animation only when BLANetUtil reports a network.
     */
    @Subscriber
    private void connectSuccess(EventReceiveBean event) {
        if (currentItem == 1) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (BLANetUtil.hasNet(true)) {
                mLine3.setVisibility(8);
                mLine4.setVisibility(0);
                startVolume();
            }
        }
        if (handlerMax != null) {
            // Maximum-duration timer: 300 * 1000 ms is five minutes, after which runnable calls
            // ok_record. It is scheduled even when the panel was not shown.
            handlerMax.postDelayed(runnable, 300 * 1000);
        }
    }


    /**
     * 点击ok录音按钮停止录音，然后录音音波的动画要停止
     */
    @OnClick(R.id.ok_record)
    void ok_record() {
        // Restores the idle controls and clears isRecording, which ends the volume poller loop
        // within about 100 ms.
        mLine3.setVisibility(View.VISIBLE);
        mLine4.setVisibility(View.GONE);
        voiceLineView.refreshView();
        voiceLineView.refreshView();
        isRecording = false;
        // Cancels the pending maximum-duration timer so that it cannot call ok_record a second
        // time.
        handlerMax.removeCallbacksAndMessages(null);
        XFCommandUtils.stopStreamAndRecord(PrivateSeniroExpandStudyActivity.this);
        // Allows five attempts. getMusicResult decrements before each request, so requests go out
        // with numInvoke at 4, 3, 2, 1 and 0.
        numInvoke = 5;
        getMusicResult(currentAudioId);
    }

    /**
     * 点击cancel录音按钮，然后录音音波的动画要停止
     */
    @OnClick(R.id.cancel_record)
    void cancel_record() {
        // Clearing isRecording first stops the poller thread.
        isRecording = false;
        //取消录音
        if (BLAApplication.getmIse() != null) {
            BLAApplication.getmIse().cancel();
        }
        mLine3.setVisibility(View.VISIBLE);
        mLine4.setVisibility(View.GONE);
        voiceLineView.refreshView();
        audioFileName = null;

        // After onPause has nulled runnable this step is skipped, so the handlerMax that onPause
        // also nulled is not touched when onStop calls cancel_record.
        if (runnable != null) {
            handlerMax.removeCallbacks(runnable);
        }

        // audioFileName is already null, so compareVideo will ask for a recording first. The page
        // entries are cleared so that switching back to this page shows no old colouring.
        mGradeClassList.get(mCurrentPager).setAudioPath(null);
        mGradeClassList.get(mCurrentPager).setResultList(null);
        mGradeClassList.get(mCurrentPager).setZcbuilder(null);

        XFCommandUtils.stopStreamAndRecord(PrivateSeniroExpandStudyActivity.this);
        voiceLineView.refreshView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. resDetail and resId must be found before getSpeech, and getSpeech
        // must fill list before initText, which reads list.get(i) for each page.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seinior_expand_study);

        // Registering lets connectSuccess and autoFinish receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        tvTitle.setText("拓展学习");

        img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        img_record.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_luyin_btn_n));
        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));

        // If several entries carry the expanded-study module name, the last one wins.
        if (BLAApplication.result != null) {
            for (int i = 0; i < BLAApplication.result.getDataList().size(); i++) {
                if ("拓展学习".equals(BLAApplication.result.getDataList().get(i).getModuleName())) {
                    resDetail = BLAApplication.result.getDataList().get(i).getResDetail();
                    resId = BLAApplication.result.getDataList().get(i).getResId();
                }
            }
        }
        mGradeClassList = new ArrayList<GradeClassBean>();
        mCurrentPager = 0;
        getSpeech();
        initText();
        //为indicator添加数字,加载页数按钮


        for (int i = 0; i < mGradeClassList.size(); i++) {
            // One numbered indicator per page. The first starts with the selected _n background
            // and the rest with _s.
            View indicator = LayoutInflater.from(this).inflate(R.layout.pager_indicator, null, false);
            TextView tvIndicator = (TextView) indicator.findViewById(R.id.indicator);
            if (i == 0) {
                tvIndicator.setBackgroundResource(R.drawable.pager_indicator_background_n);
            } else {
                tvIndicator.setBackgroundResource(R.drawable.pager_indicator_background_s);
            }
            indicator.setClickable(true);

            tvIndicator.setText(String.valueOf(i + 1));

            indicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A page switch first stops both standard and comparison playback.
                    audioStop();
                    audioCompareStop();
                    //每次点击按钮重置状态，页面元素
                    if (isRecording) {//录音中重置录音页面
                        cancel_record();
                        mGradeClassList.get(mCurrentPager).setAudioFile(null);
                        mGradeClassList.get(mCurrentPager).setResultList(null);
                        mGradeClassList.get(mCurrentPager).setZcbuilder(null);
                        mLine3.setVisibility(View.VISIBLE);
                        mLine4.setVisibility(View.GONE);
                        voiceLineView.refreshView();
                    }

                    // Every indicator is reset and then the clicked one is marked, so exactly one
                    // shows the selected background.
                    for (int j = 0; j < indicators.getChildCount(); j++) {
                        TextView tt = (TextView) indicators.getChildAt(j).findViewById(R.id.indicator);
                        tt.setBackgroundResource(R.drawable.pager_indicator_background_s);
                    }
                    TextView title = (TextView) view.findViewById(R.id.indicator);
                    title.setBackgroundResource(R.drawable.pager_indicator_background_n);
                    // The label is one-based; for example, "3" selects mCurrentPager 2.
                    int idx = Integer.valueOf(title.getText().toString());
                    // Clicking the page already shown keeps its text and scroll position.
                    if (mCurrentPager != idx - 1) {
                        mCurrentPager = idx - 1;
                        GradeClassBean mBean = mGradeClassList.get(mCurrentPager);
                        paper1 = "TEXT#" + repalceBiaoDian_yingqin(mBean.getReadText());
                        mTVbookContent.setText(mBean.getContentText() + "\n\n\n\n");
                        if (mGradeClassList.get(mCurrentPager).getZcbuilder() != null) {//判断是否应该显示上次的测评结果
                            mTVbookContent.setText(mGradeClassList.get(mCurrentPager).getZcbuilder());
                        }
                        scrollview.scrollTo(0, 0);
                    }

                    //    每次点击按钮重置状态
                    img_record.setClickable(true);
                    img_play.setClickable(true);
                    img_compare.setClickable(true);
                    isRecording = false;
                    isComparing = false;
                    isPlaying = false;
                }
            });

            indicators.addView(indicator);
        }

        // A single page needs no navigation, so the indicator row is hidden.
        if (mGradeClassList.size() == 1) {
            indicators.setVisibility(View.GONE);
        }

        // paper1 starts with page 0's text; the indicator handler updates it on each switch.
        paper1 = "TEXT#" + repalceBiaoDian_yingqin(mGradeClassList.get(
                mCurrentPager).getReadText());
        Log.e(TAG, paper1);
    }

    /**
     * Removes spaces, newlines, "&nbsp" and a fixed set of ASCII and full-width punctuation, e.g.
     * "“你好。”" becomes "你好". Characters not listed, such as "，" and ",", stay. The argument must
     * not be null.
     */
    public static String repalceBiaoDian_yingqin(String change) {//去掉一些标点符号：
        change = change.replace(" ", "");
        change = change.replace("—", "");
        change = change.replace("-", "");
        change = change.replace("…", "");
        change = change.replace("……", "");
        change = change.replace("、", "");
        change = change.replace("。", "");
        change = change.replace(".", "");
        change = change.replace("?", "");
        change = change.replace("？", "");
        change = change.replace("!", "");
        change = change.replace("！", "");
        change = change.replace("“", "");
        change = change.replace("”", "");
        change = change.replace("\"", "");
        change = change.replace(";", "");
        change = change.replace("；", "");
        change = change.replace(":", "");
        change = change.replace("：", "");
        change = change.replace("》", "");
        change = change.replace("《", "");
        change = change.replace("（", "");
        change = change.replace("）", "");
        change = change.replace("(", "");
        change = change.replace(")", "");
        change = change.replace("【", "");
        change = change.replace("】", "");
        change = change.replace("‘", "");
        change = change.replace("’", "");
        change = change.replace("［", "");
        change = change.replace("］", "");
        change = change.replace("\n", "");
        // This also catches "&nbsp;", because ";" was removed above.
        change = change.replace("&nbsp", "");
        return change;
    }


    /**
     * Destroys the shared recognizer before a new recording starts, then waits 300 ms. The wait
     * blocks the calling thread, which is the main thread when called from img_record.
     */
    private void destroySource() {
        if (null != BLAApplication.getmIse()) {
            BLAApplication.getmIse().destroy();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /*
          播放标准音音频
          */
    public void audioPaly() {
        // The play icon switches to its active image at once. It returns to the idle image on
        // completion, on error or in audioStop.
        img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_s));
        try {
            // An existing player is reused, but completion and audioStop release it and set it to
            // null, so normally a new one is made here.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }

            mMediaPlayer.setDataSource(mGradeClassList.get(mCurrentPager).getAudioUrl());
            // prepareAsync returns at once; playback begins in onPrepared.
            mMediaPlayer.prepareAsync();

            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    Log.e("liuhaoran", "audio play start.....");
                    mediaPlayer.start();
                    // This listener replaces the logging one set further down, because onPrepared
                    // cannot run before this method returns. It releases the player and resets the
                    // icon and isPlaying.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            if (mMediaPlayer != null) {
                                mMediaPlayer.release();
                                mMediaPlayer = null;
                            }
                            img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
                            isPlaying = false;
                        }
                    });
                }
            });

            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    Log.e("liuhaoran", "audio play failure.....");
                    // The error is handled here: the player is released, and the buttons and the
                    // play icon are restored.
                    mediaPlayer.release();
                    // Only the current player resets the state; an older, already replaced player
                    // leaves mMediaPlayer alone.
                    if (mediaPlayer == mMediaPlayer) {
                        mMediaPlayer = null;
                        audioStop();
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    return true;
                }
            });

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    Log.e("liuhaoran", "audio play complete.....");
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases the standard player if there is one. In every case it clears isPlaying
     * and makes all three buttons clickable again, so page switches and onStop can call it with no
     * player present.
     */
    public void audioStop() {
        img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isPlaying = false;
        img_play.setImageDrawable(getResources().getDrawable(
                R.mipmap.pinyinxuexi_bofang_btn_n));
        img_play.setClickable(true);
        img_compare.setClickable(true);
        img_record.setClickable(true);
    }

    /*
    对比播放录音音频
    */
    public void audioComparePaly() {
        // Comparison is a two-step chain: mPlayer plays the page's standard audio, and its
        // completion converts the recording and plays it with mPlayerCompare. isComparing is
        // cleared when the second player finishes, on mPlayer's error, in audioCompareStop or on
        // EventAutoFinish.
        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_s));
        try {
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }

            mPlayer.setDataSource(mGradeClassList.get(mCurrentPager).getAudioUrl());
            mPlayer.prepareAsync();

            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    Log.d("拓展学习", "标准音播放……");
                    mediaPlayer.start();
                    // Set inside onPrepared, so it replaces the logging listener set after
                    // prepareAsync.
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            Log.d("拓展学习", "标准音播放完毕……");
                            if (mPlayer != null) {
                                mPlayer.release();
                                mPlayer = null;
                            }
                            // Both target names come from audioFileName without its extension. For
                            // example, 1234567890123.spx gives 1234567890123.raw and
                            // 1234567890123.wav, and spxToRawToWav receives the spx name and both
                            // targets.
                            int wavDotIndex = audioFileName.lastIndexOf(".");
                            String audioName = audioFileName.substring(0, wavDotIndex);
                            String audioNameWav1 = audioName + ".wav";

                            int rawDotIndex = audioFileName.lastIndexOf(".");
                            String audioName1 = audioFileName.substring(0, rawDotIndex);
                            String audioNameWav11 = audioName1 + ".raw";
                            MyUtils.spxToRawToWav(audioFileName, audioNameWav11, audioNameWav1);

                            try {
                                if (mPlayerCompare == null) {
                                    mPlayerCompare = new MediaPlayer();
                                }
                                // The converted wav is read from the iflytekspeex folder on
                                // external storage.
                                mPlayerCompare.setDataSource(Environment.getExternalStorageDirectory().getAbsolutePath()
                                        + "/iflytekspeex/" + audioNameWav1);
                                // prepare is synchronous, so the main thread waits here until the
                                // local file is ready.
                                mPlayerCompare.prepare();
                                mPlayerCompare.start();
                                Log.d("拓展学习", "对比音播放……");
                                mPlayerCompare.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                        Log.d("拓展学习", "都播放完了……");
                                        if (mPlayerCompare != null) {
                                            mPlayerCompare.release();
                                            mPlayerCompare = null;
                                        }
                                        img_compare.setImageDrawable(getResources().getDrawable(
                                                R.mipmap.pinyinxuexi_duibi_btn_n));
                                        isComparing = false;
                                    }
                                });
                            } catch (IOException e) {
                                Log.e("拓展学习", "用户对比音音频异常！");
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });

            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                   Log.e("liuhaoran", "audio play failure.....");
                    mediaPlayer.release();
                    if (mediaPlayer == mPlayer) {
                        mPlayer = null;
                        audioCompareStop();
                    }
                    return true;
                }
            });

            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    Log.e("liuhaoran", "audio play complete.....");
                }
            });
        } catch (IOException e) {
            Log.e("拓展学习", "标准音音频异常！");
            e.printStackTrace();
        }
    }

    /**
     * Releases both comparison players if present and clears isComparing. The standard player
     * mMediaPlayer is left to audioStop.
     */
    public void audioCompareStop() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
        if (mPlayerCompare != null) {
           if (mPlayerCompare.isPlaying()) {
               mPlayerCompare.stop();
           }
            mPlayerCompare.release();
            mPlayerCompare = null;
        }
        isComparing = false;
        img_compare.setImageDrawable(getResources().getDrawable(
                R.mipmap.pinyinxuexi_duibi_btn_n));
        img_play.setClickable(true);
        img_compare.setClickable(true);
        img_record.setClickable(true);
    }

    /**
     * Builds list, the per-page standard-audio URLs, from the TxtWav field of resDetail. The base
     * downUrl comes from the matching module entry: one fixed prefix is replaced by another fixed
     * base, and otherwise a trailing "/" is cut. A value starting with "http" is used as is, and
     * any other value is appended to downUrl with no separator; for example, base "res/" becomes
     * "res" and "/a.mp3" gives "res/a.mp3".
     */
    private void getSpeech() {
        list = new ArrayList<String>();
        JSONObject mJSONObject;
        for (int i = 0; i < BLAApplication.result.getDataList().size(); i++) {
            if ("拓展学习".equals(BLAApplication.result.getDataList().get(i).getModuleName())) {
                try {
                    String downUrl = BLAApplication.result.getDataList().get(i).getDownUrl();
                    if (downUrl.startsWith("http://res-origin.example/download")) {
                        downUrl = "http://res-mirror.example/download";
                    } else if (downUrl.endsWith("/")) {
                        downUrl = downUrl.substring(0, downUrl.lastIndexOf("/"));
                    }
                    mJSONObject = new JSONObject(resDetail);
                    audiaUrl = mJSONObject.optString("TxtWav");

                    // optJSONArray tells an array of URLs apart from a single string.
                    if (mJSONObject.optJSONArray("TxtWav") != null) {
                        JSONArray jarr = mJSONObject.getJSONArray("TxtWav");
                        for (int j = 0; j < jarr.length(); j++) {
                            String str = jarr.getString(j);
                            if (str.startsWith("http")) {
                                // add(j, ...) with j counting up from 0 simply appends.
                                list.add(j, str);
                            } else {
                                list.add(j, downUrl + str);
                            }
                        }

                    } else {
                        audiaUrl = mJSONObject.optString("TxtWav");
                        if (audiaUrl.startsWith("http")) {
                            list.add(audiaUrl);
                        } else {
                            list.add(downUrl + audiaUrl);
                        }
                        // A single URL is added twice, so pages 0 and 1 both get it.
                        list.add(list.get(list.size() - 1));

                    }

                } catch (JSONException e) {
                    // A malformed resDetail is only logged, which leaves list short or empty.
                    e.printStackTrace();
                }
            }
        }

    }


    private void initText() {
        //初始化每页的文本内容与标准音地址
        JSONObject mContentJosn;
        try {
            mContentJosn = new JSONObject(resDetail);
            JSONArray jarr = mContentJosn.getJSONArray("TxtContent");
            mTVbookTitle.setText(mContentJosn.optString("TitleName"));
            for (int i = 0; i < jarr.length(); i++) {
                mFinalDetial = "　　";
                GradeClassBean mGrade = new GradeClassBean();
                JSONObject mJSONObject1 = jarr.getJSONObject(i);
                JSONArray jarr1 = mJSONObject1.getJSONArray("content1");
                readText = "";
                for (int j = 0; j < jarr1.length(); j++) {
                    readText = readText + jarr1.getString(j);
                    mFinalDetial = mFinalDetial + jarr1.getString(j)
                            + "\n　　";

                }
                mGrade.setContentText(mFinalDetial);
                mGrade.setAudioUrl(list.get(i));
                mGrade.setReadText(readText);
                mGradeClassList.add(i, mGrade);
            }
            Log.e("readText", readText);
            // Page 0 is shown first. The indicator handler appends the same four newlines when it
            // switches pages.
            mTVbookContent.setText(mGradeClassList.get(mCurrentPager).getContentText()+"\n\n\n\n");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the score for currentAudioId and calls itself again on a null result or a failure.
     * numInvoke bounds the attempts: starting from 5, requests go out with 4 down to 0, a further
     * call returns at once, and only the attempt made with 0 reports the failure and resets the
     * panel. The progress dialog is created on the first attempt of a round, guarded by
     * isDialogFirst, and closed on success or on the final failure.
     */
    private void  getMusicResult(final String currentAudioId) {
        numInvoke--;
        if (numInvoke < 0) {
            return;
        }

        if (!isDialogFirst) {
            isDialogFirst = true;
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(PrivateSeniroExpandStudyActivity.this);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("获取评测结果,请稍后…");
                // show is skipped once the activity is finishing.
                if (!isFinishing()) {
                    progressDialog.show();
                }
            }
        }

        ServiceLocater.getService(IEvaluatingResultService.class).getEvaluatingResult(HttpUrl.fromSetting("http://172.31.17.36:8081/Evaluate.ashx"), "getresult", currentAudioId, new DCTaskMonitorCallBack() {
            @Override
            protected void handleDone(final Object returnVal) {
                PrivateSeniroExpandStudyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // returnVal is cast without a check, so the callback must deliver an
                        // EvaluatingResult or null.
                        EvaluatingResult result = (EvaluatingResult) returnVal;
                        if (result != null) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                                isDialogFirst = false;
                            }

                            if (currentItem == 1) {
                                mLine3.setVisibility(View.VISIBLE);
                                mLine4.setVisibility(View.GONE);
                                voiceLineView.refreshView();
                                //显示结果
                                final EvaluatingResult resultCallback = result;
                                System.out.println("EvaluatingResult--:" +resultCallback.toString());
                                final String score = resultCallback.getScore();
                                System.out.println("sc-:" + score);

                                List<Integer> ecList = new ArrayList<Integer>();
                                // getEcList is a list of lists; it is flattened into one code per
                                // scored character, in order, for updateState.
                                for (ArrayList<Integer> data: resultCallback.getEcList()) {
                                    ecList.addAll(data);
                                }


                                // An empty list means no character was scored, so nothing is
                                // coloured and the user is asked to record again.
                                if (ecList != null && ecList.size() > 0) {
                                    updateState(ecList);
                                    sweetAlertDialog = new SweetAlertDialog(PrivateSeniroExpandStudyActivity.this, SweetAlertDialog.NORMAL_TYPE);
                                    sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                                    sweetAlertDialog.setCancelable(true);
                                    sweetAlertDialog.setTitleText("请稍后……");
                                } else {
                                    Toast.makeText(PrivateSeniroExpandStudyActivity.this,
                                            "录音不符合评测要求，请重新录音",Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (numInvoke == 0) {
                            // On the last attempt with no result, the page's recording and
                            // colouring are cleared.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                                isDialogFirst = false;
                            }
                            mGradeClassList.get(mCurrentPager).setAudioPath(null);
                            mGradeClassList.get(mCurrentPager).setZcbuilder(null);

                            Toast.makeText(PrivateSeniroExpandStudyActivity.this,
                                    "录音不符合评测要求，请重新录音",Toast.LENGTH_SHORT).show();
                            mLine3.setVisibility(View.VISIBLE);
                            mLine4.setVisibility(View.GONE);
                            voiceLineView.refreshView();
                        } else {
                            // This retry starts from the main thread, because it runs inside
                            // runOnUiThread.
                            getMusicResult(currentAudioId);
                            System.out.println("EvaluatingResult 为Null");
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                // Failures follow the same rule: retry while numInvoke is above 0, and report on
                // the attempt made with 0.
                if (numInvoke == 0) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                        isDialogFirst = false;
                    }

                    PrivateSeniroExpandStudyActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PrivateSeniroExpandStudyActivity.this,"没有获取到结果,请重新录音",Toast.LENGTH_SHORT).show();
                            mLine3.setVisibility(View.VISIBLE);
                            mLine4.setVisibility(View.GONE);
                            voiceLineView.refreshView();
                        }
                    });
                } else {
                    getMusicResult(currentAudioId);
                }
            }
        }, PrivateSeniroExpandStudyActivity.this, "获取评测结果,请稍后……", false);
    }

    @Subscriber
    private void autoFinish(EventAutoFinish event) {
        // Resets the compare icon and isComparing when an EventAutoFinish is posted; the players
        // themselves are left as they are.
        img_compare.setImageDrawable(getResources().getDrawable(
                R.mipmap.pinyinxuexi_duibi_btn_n));
        isComparing = false;
    }

    @Override
    protected void onStop() {
        super.onStop();

        //记录关闭这个页面的时间,并将这个时间过程传入服务器
        if (endTime != 0) {
            endTime = 0;
        }
        endTime = System.currentTimeMillis();

        // Whole seconds since onStart; for example, 95 500 ms gives 95.
        time = (int) ((endTime - startTime) / 1000);

        //上传学习时长日志
        UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
        ClassInfoBean classInfoBean = new ClassInfoBean();
        // Minutes rounded to nearest: time/60.0 + 0.5 is truncated, so 89 s gives 1.98 and thus 1,
        // 90 s gives 2, and 29 s gives 0.
        classInfoBean.setLearnTime(String.valueOf((int) (time/60.0 + 0.5)));
        classInfoBean.setClassId(resId);
        ClassInputData classInputData = new ClassInputData();
        classInputData.setUserInfo(userInfo);
        classInputData.setClassInfo(classInfoBean);
        Gson gson = new Gson();
        String instruction = gson.toJson(classInputData);
        LoggerStaticUtil.updateLog("20260107", "2026", "", "", instruction);

        BlpAppUser user = BLAApplication.getUser_2();
        // The time is submitted only when a user is logged in and the rounded minutes exceed 0.
        // The log entry above is sent either way.
        if (null != user && (int) (time / 60.0 + 0.5) > 0) {
            SubmitGradeTimeModule submitGradeTimeModule = new SubmitGradeTimeModule(PrivateSeniroExpandStudyActivity.this);
            submitGradeTimeModule.submitGradeTime("1005", user.getToken(), user.getId(), user.getOrgid(), (int) (time / 60.0 + 0.5));
        }

        // Leaving the screen always ends any recording and playback; cancel_record also clears the
        // current page's recording.
        cancel_record();
        XFCommandUtils.stopStreamAndRecord(this);
        XFCommandUtils.stopPlay(this);

        img_compare.setImageDrawable(getResources().getDrawable(
                R.mipmap.pinyinxuexi_duibi_btn_n));

        // 暂停音频
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            img_play.setImageDrawable(getResources().getDrawable(
                    R.mipmap.pinyinxuexi_bofang_btn_n));
        }

        audioCompareStop();
        audioStop();
    }

    @Override
    protected void onDestroy() {
        // Clearing isRecording ends any poller thread still looping. Removing the handler's
        // messages drops pending volume updates and the delayed start from startVolume.
        EventBus.getDefault().unregister(this);
        mhandlerVoice.removeCallbacksAndMessages(null);
        isRecording = false;
        super.onDestroy();
    }


    /**
     * 更改字体颜色这部分
     *
     * @param ecList
     */
    public void updateState(List<Integer> ecList) {

        // Walks the displayed text one char at a time. Each char in 0x4E00–0x9FA5 takes the next
        // code from the front of ecList, mapped by MyUtils.isDge_Zi_State: state 0 is green, 1
        // grey and anything else red. Any other char takes the colour of the last state, so
        // punctuation follows the character before it; for example, "你好，" with states 0 and 2
        // gives green, red, red. ecList needs at least one code per CJK char.
        String mContent = "" + mTVbookContent.getText();
        SpannableStringBuilder zcbuilder = new SpannableStringBuilder("" + mTVbookContent.getText());
        for (int j = 0; j < mContent.length(); j++) {
            char temp = mContent.charAt(j);
            if (temp >= 0x4E00 && temp <= 0x9FA5) {
                state = MyUtils.isDge_Zi_State(ecList.get(0));
                ecList.remove(0);
                if (state == 0) {
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5cbb4f")), j, j + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (state == 1) {
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), j, j + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6969")), j, j + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                // 100, the initial lastState, is coloured like 0.
                if (lastState == 100) {
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5cbb4f")), j, j + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (lastState == 0) {
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5cbb4f")), j, j + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (lastState == 1) {
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), j, j + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6969")), j, j + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            lastState = state;

        }
        // A copy is stored on the page so that switching back to it shows the colouring again.
        mGradeClassList.get(mCurrentPager).setZcbuilder(new SpannableString(zcbuilder));
        mTVbookContent.setText(zcbuilder);
    }

    private void startVolume() {
        // Plays sound 101 through BLASoundUtils. After 300 ms it clears the voice view and sends
        // message 0, which sets isRecording and starts the poller.
        BLASoundUtils.playSound(101);
        mhandlerVoice.postDelayed(new Runnable() {

            @Override
            public void run() {
                voiceLineView.refreshView();
                mhandlerVoice.sendEmptyMessage(0);
            }
        }, 300);
    }

    /**
     * currentId is the first 7 characters of the last non-empty resId; a shorter resId throws. If
     * no entry has a resId, nothing is done. The second digit of currentId picks the grade type:
     * 0 gives 1001, 1 gives 1002, 2 and 3 give 1003, 4 gives 1005. Any other digit leaves 0, which
     * opens SerniorPingYingStudyPreActivity.
     */
    @Override
    public void onSuccess(GradeResourceBean result) {
        // The fetched resource replaces the shared BLAApplication.result.
        BLAApplication.result = result;
        //获取当前进入的id
        int mCurrentGradeType = 0;
        String currentId = null;
        for (int i = 0; i < BLAApplication.result.getDataList().size(); i++) {
            if (!TextUtils.isEmpty(BLAApplication.result.getDataList().get(i).getResId())) {
                currentId = BLAApplication.result.getDataList().get(i).getResId().substring(0, 7);
            }
        }
        if (currentId == null) {
            return;
        }

        // For example, currentId "0102003" has digit 1 at this position, which gives 1002.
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

        // A nextId equal to currentId means there is no further class.
        BLAApplication.nextId = NextClassHourUtil.getInstace().nextClassHourDatas(currentId);
        if (BLAApplication.nextId.equals(currentId)) {
            Toast.makeText(PrivateSeniroExpandStudyActivity.this, "当前为最后一课时", Toast.LENGTH_SHORT).show();
            nextClickAble = false;
            hasNextClass = false;
        } else {

            //判断nextid各种情况提示是否完成考试
            if (BLAApplication.nextId.startsWith("000")) {
                // An id starting with "000" is checked against the rank list of the first entry,
                // using characters 5 onward minus 1 as the index; a state of 0 blocks the move.
                int classGradeIndex = Integer.valueOf(currentId.substring(5, currentId.length())) - 1;

                if (BLAApplication.ratingStudyResult.getDataList().get(0).getRankList().get(classGradeIndex).getState() == 0) {
                    Toast.makeText(PrivateSeniroExpandStudyActivity.this, "请先完成相应考试！", Toast.LENGTH_SHORT).show();
                    nextClickAble = false;
                    hasNextClass = false;
                    return;
                }
            } else {
                // Otherwise "0102003" gives level 1, grade 2 - 1 = 1 and class 3 - 1 = 2 as
                // indexes into ratingStudyResult; a state of 0 blocks the move.
                int classLevelIndex = Integer.valueOf(currentId.substring(0, 2));
                int classGradeIndex = Integer.valueOf(currentId.substring(2, 4)) - 1;
                int classIndex = Integer.valueOf(currentId.substring(5, currentId.length())) - 1;

                if (BLAApplication.ratingStudyResult.getDataList().get(classLevelIndex).getRankList().get(classGradeIndex).getPeriodList().get(classIndex).getState() == 0) {
                    Toast.makeText(PrivateSeniroExpandStudyActivity.this, "请先完成相应考试！", Toast.LENGTH_SHORT).show();
                    nextClickAble = false;
                    hasNextClass = false;
                    return;
                }
            }

            // Posts UpdatePages and finishes before starting the next activity. Type 1001 goes to
            // PreStudyActivity and every other type to SerniorPingYingStudyPreActivity.
            EventBus.getDefault().post(new JuniorBookStudyActivity.UpdatePages());
            finish();

            BLAApplication.preId = null;
            if (mCurrentGradeType == 1001) {
                Intent intent = new Intent(PrivateSeniroExpandStudyActivity.this, PreStudyActivity.class);
                intent.putExtra("gradeType", mCurrentGradeType);
                startActivity(intent);
            } else {
                Intent intent = new Intent(PrivateSeniroExpandStudyActivity.this, SerniorPingYingStudyPreActivity.class);
                intent.putExtra("gradeType", mCurrentGradeType);
                startActivity(intent);
            }
            Log.e("14141414", currentId + "nextId: " + BLAApplication.nextId + "preId: " + BLAApplication.preId);
        }
    }

    @Override
    public void onFailure() {
        // Lets the user retry gotoNextClass after a failed request.
        nextClickAble = true;
        hasNextClass = true;
    }

    @Override
    protected void onPause() {
        // Cancels the maximum-duration timer and drops the handler; onResume builds new ones.
        handlerMax.removeCallbacksAndMessages(null);
        handlerMax = null;
        runnable = null;
        super.onPause();
    }
}
