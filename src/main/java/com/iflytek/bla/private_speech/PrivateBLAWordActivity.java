/*
 * Runs a pronunciation practice screen for the pinyin code passed in the intent: it downloads a
 * word set, splits each word's syllables into initials and finals, fetches the set's standard
 * audio and text, and shows the words in a grid. A recording round asks the evaluation service for
 * an audio id for paper1, which is built when the words load, and then streams the recording under
 * that id. connectSuccess switches to the recording bar, and ok_record, run by a tap or by the 150
 * s auto-stop, polls for the score. The per-character scores are queued in uselist, written by
 * refreshAdapter into the same mTests objects, and handed to BLAShowActivity. A group of flags
 * (isComplete, mStatePlay, islocal_audio_play, iscom_audio_paly, isPlay, isShowZiCi) decides what
 * each button does.
 */
package com.iflytek.bla.private_speech;

import Decoder.BASE64Decoder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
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
import com.iflytek.bla.BLADialogApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.activities.foundation.BLAShowActivity;
import com.iflytek.bla.adapters.WordLearnAdapter;
import com.iflytek.bla.bean.LearnInfoBean;
import com.iflytek.bla.bean.LearnInputData;
import com.iflytek.bla.bean.UserInfoBean;
import com.iflytek.bla.bean.UserInputData;
import com.iflytek.bla.config.BLAEvents;
import com.iflytek.bla.dcUtils.MyUtils;
import com.iflytek.bla.dcbean.PinYin;
import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.kjframe.utils.PinYinUtils;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.receiver.NetworkConnectReceiver;
import com.iflytek.bla.speech.result.Result;
import com.iflytek.bla.utils.BLAFileUtils;
import com.iflytek.bla.utils.BLALog;
import com.iflytek.bla.utils.BLAMacUtils;
import com.iflytek.bla.utils.BLANetUtil;
import com.iflytek.bla.utils.BLASoundUtils;
import com.iflytek.bla.utils.BLAUuidUtil;
import com.iflytek.bla.utils.LoggerStaticUtil;
import com.iflytek.bla.utils.RxBus;
import com.iflytek.bla.view.MyVoiceView;
import com.iflytek.bla.vo.Recorder;
import com.iflytek.bla.vo.db.BlpAppFilestorerecore;
import com.iflytek.bla.vo.db.BlpAppUser;
import com.iflytek.bla.vo.memory.WordListRes;
import com.iflytek.bla.vo.memory.ZcPinyiRes;
import com.iflytek.bla.vo.net.base.DataList;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import rx.functions.Action1;

public class PrivateBLAWordActivity extends BLABaseActivity {

    /**
     * Minimum gap in milliseconds compared against mExitTime. img_record uses it to accept record
     * taps, and compareVideo uses it to space out repeats of its "record first" toast.
     */
    private static final int INTERVAL = 3000;
    private static String TAG = PrivateBLAWordActivity.class
            .getSimpleName();

    /**
     * The view fields below are filled by the generated ViewBinder and set back to null by its
     * unbind.
     */
    @Bind(R.id.wordslist)
    GridView wordslist;
    @Bind(R.id.tvTitle)
    TextView titleView;
    @Bind(R.id.llayout3)
    LinearLayout llayout3;
    @Bind(R.id.llayout4)
    LinearLayout llayout4;
    @Bind(R.id.img_play)
    ImageView img_play;
    @Bind(R.id.img_record)
    ImageView img_record;
    @Bind(R.id.img_compare)
    ImageView img_compare;
    @Bind(R.id.voicLine)
    MyVoiceView voiceLineView;
    @Bind(R.id.checkbox)
    CheckBox check;
    @Bind(R.id.zccode)
    TextView codeTV;
    /**
     * Created in inits, so it is null until the first word list arrives; refreshAdapterToPre
     * returns early in that case.
     */
    private WordLearnAdapter wordLearnAdapter;
    private Recorder recorder;
    private String result_level;
    private MediaPlayer mPlayer;
    /**
     * The current practice set, rebuilt by each successful getPinyinData. refreshAdapter writes
     * the evaluation states into these same objects before the list is passed to BLAShowActivity.
     */
    private List<ZcPinyiRes> mTests;
    private String language, category;
    private String readText;
    /**
     * Time of the last accepted record tap or the last "record first" toast. img_record and
     * compareVideo share it, so either one can hold the other off for INTERVAL ms.
     */
    private long mExitTime;
    private String mLastResult;
    private SweetAlertDialog sweetAlertDialog;
    /**
     * Play-button toggle: img_play passes the current value to onLocalAudioPlay and then flips it,
     * and stopPlaying resets it to false when playback ends.
     */
    private boolean islocal_audio_play = false;
    /**
     * The same toggle for the compare button, flipped by compareVideo and reset by stopPlay_com.
     */
    private boolean iscom_audio_paly = false;
    /**
     * True once the standard audio file is ready, set by getSpeechUrl after writing it or by
     * mTtsListener after synthesis. Play and compare refuse to start until then, and renewword
     * clears it.
     */
    private boolean isComplete = false;
    private Result xmlResult;
    private String voicer = "xiaoyan";
    private int mPercentForBuffering = 0;
    private int mPercentForPlaying = 0;
    private Handler handlerMax;
    private Runnable runnable;
    private String mEngineType = "cloud";
    private String RECORD_URL = "";
    /**
     * Path of the standard audio that img_play and compareVideo play. getSpeechUrl points it at
     * the saved mp3, setYYParam points it at a new wav path, and it is sent to BLAShowActivity as
     * "url".
     */
    private String VIDEO_URL = "";
    private BlpAppUser user;
    private String codeValue = "";
    /**
     * True only after an evaluation has been applied. While it is set, a position event from the
     * grid opens BLAShowActivity at that word; a new record tap or renewword clears it.
     */
    private boolean isShowZiCi = false;
    NetworkConnectReceiver mNetworkConnectChangedReceiver;
    /**
     * Checkbox state, forwarded to the adapter's setShow. It survives word reloads because inits
     * reapplies it to each new adapter.
     */
    private boolean isThisChcked = false;
    /**
     * One dialog shared by the connect phase and the result phase. Every path that dismisses it
     * also nulls it, so the next phase creates a fresh one.
     */
    ProgressDialog progressDialog;
    int numInvoke = 5;
    /**
     * True while startPlaying is playing audio; img_record stops that playback before it starts a
     * new round.
     */
    public boolean mStatePlay = false;
    /**
     * Created on the thread that builds the activity, so it handles messages on the UI thread, and
     * background threads post here before touching views. The what codes are: 0 builds the grid; 1
     * means no words; 2 means a network error; -2 a parse error; -4 a failure while building the
     * request; -3 a request failure with its text. -1 and -9 carry the server's error text. Any
     * other code only closes the loading dialog.
     */
    private Handler myHandler = new Handler() {  //处理UI线程
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String content;
            BLADialogApplication.getApplication().stopLoadingDialog();
            // The loading dialog is stopped even when the activity is finishing, but no alert is
            // shown on a screen that is closing.
            if (!isFinishing())
                switch (msg.what) {
                    case 0:
                        inits();
                        break;
                    case 1:
                        sweetAlertDialog = new SweetAlertDialog(PrivateBLAWordActivity.this, SweetAlertDialog.NORMAL_TYPE);
                        sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        sweetAlertDialog.setCancelable(true);
                        sweetAlertDialog.setTitleText("暂无字词资源！");
                        sweetAlertDialog.show();
                        break;
                    case 2:
                        sweetAlertDialog = new SweetAlertDialog(PrivateBLAWordActivity.this, SweetAlertDialog.NORMAL_TYPE);
                        sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        sweetAlertDialog.setCancelable(true);
                        sweetAlertDialog.setTitleText("网络异常");
                        sweetAlertDialog.show();
                        break;
                    // -1 and -9 reach this handler as the server's ret code, which getPinyinData
                    // copies into message.what together with the server's error text.
                    case -1:
                        content = (String) msg.obj;
                        sweetAlertDialog = new SweetAlertDialog(PrivateBLAWordActivity.this, SweetAlertDialog.NORMAL_TYPE);
                        sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        sweetAlertDialog.setCancelable(true);
                        sweetAlertDialog.setTitleText(content);
                        sweetAlertDialog.show();
                        break;
                    case -9:
                        content = (String) msg.obj;
                        sweetAlertDialog = new SweetAlertDialog(PrivateBLAWordActivity.this, SweetAlertDialog.NORMAL_TYPE);
                        sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        sweetAlertDialog.setCancelable(true);
                        sweetAlertDialog.setTitleText(content);
                        sweetAlertDialog.show();
                        break;

                    case -2:
                        sweetAlertDialog = new SweetAlertDialog(PrivateBLAWordActivity.this, SweetAlertDialog.NORMAL_TYPE);
                        sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        sweetAlertDialog.setCancelable(true);
                        sweetAlertDialog.setTitleText("数据处理异常");
                        sweetAlertDialog.show();
                        break;
                    case -4:
                        sweetAlertDialog = new SweetAlertDialog(PrivateBLAWordActivity.this, SweetAlertDialog.NORMAL_TYPE);
                        sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        sweetAlertDialog.setCancelable(true);
                        sweetAlertDialog.setTitleText("系统异常");
                        sweetAlertDialog.show();
                        break;
                    case -3:
                        content = (String) msg.obj;
                        sweetAlertDialog = new SweetAlertDialog(PrivateBLAWordActivity.this, SweetAlertDialog.NORMAL_TYPE);
                        sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        sweetAlertDialog.setCancelable(true);
                        sweetAlertDialog.setTitleText(content);
                        sweetAlertDialog.show();
                        break;
                    default:
                        break;
                }
        }
    };// UI线程

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_word);
    }

    /**
     * Registers with EventBus so that connectSuccess and autoFinish receive events, and registers
     * the network receiver. onDestroy undoes both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(PrivateBLAWordActivity.this, "PrivateBLAWordActivity", Toast.LENGTH_LONG).show();
        EventBus.getDefault().register(this);
        initReceiver();
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mNetworkConnectChangedReceiver = new NetworkConnectReceiver();
        registerReceiver(mNetworkConnectChangedReceiver, filter);
    }

    @Subscriber
    private void connectSuccess(EventReceiveBean event) {
        // Closes the connecting dialog, then switches from the idle bar (llayout3) to the
        // recording bar (llayout4) and starts the level meter, but only if the network check
        // passes.
        if (currentItem == 1) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (BLANetUtil.hasNet(true)) {
                llayout3.setVisibility(View.GONE);
                llayout4.setVisibility(View.VISIBLE);
                startVolume();
            }
        }
        // Arms the auto-stop: 2 × 75000 = 150000 ms, i.e. 150 s of recording before the runnable
        // calls ok_record. This is armed even when the network check above fails, but not while
        // paused, when handlerMax is null.
        if (handlerMax != null) {
            handlerMax.postDelayed(runnable, 2 * 75000);
        }
    }

    /**
     * On an EventAutoFinish, clears every playback flag and restores the compare icon, so the next
     * compare tap starts from the beginning.
     */
    @Subscriber
    private void autoFinish(EventAutoFinish event) {
        isPlay = false;
        mStatePlay = false;
        iscom_audio_paly = false;
        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // codeValue stays an empty string when there is no intent. A missing extra sets it to
        // null.
        if (getIntent() != null) {
            codeValue = getIntent().getStringExtra("codeValue");
        }
        titleView.setText("练习");
        codeTV.setText(codeValue);
        // Uses the logged-in user if the application has one, otherwise the last stored user;
        // getPinyinData and img_record read its token and id.
        user = BLAApplication.getUser_2();
        if (user == null) {
            user = BLADataApplication.getApplication().getUserService().getLastUser();
        }
        getPinyinData();
        RxBus.with(this).setEvent(BLAEvents.EVENT_SEND_POSITION).onNext(new Action1<BLAEvents<?>>() {

            @Override
            public void call(BLAEvents<?> blaEvents) {
                // The event content is cast to Integer. Grid taps are ignored until a result has
                // been applied, and then the detail screen opens at the tapped index with the same
                // extras that refreshAdapter sends.
                final int position = (Integer) blaEvents.getContent();
                if (isShowZiCi) {
                    Intent intent = new Intent(PrivateBLAWordActivity.this, BLAShowActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", (Serializable) mTests);
                    bundle.putInt("pos", position);
                    bundle.putString("url", VIDEO_URL);
                    bundle.putString("speech", mSpeechText);
                    intent.putExtra("audioUrlSet", audioUrlSet);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }).create();
    }

    @Override
    protected void onResume() {
        // onPause nulls both, so they are rebuilt here on every resume. The record handlers need
        // handlerMax non-null, and connectSuccess arms the auto-stop only through it.
        if (handlerMax == null) {
            handlerMax = new Handler();
        }
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PrivateBLAWordActivity.this, "已达到最大录音时长，自动停止录音", Toast.LENGTH_SHORT).show();
                    ok_record();
                }
            };
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        handlerMax.removeCallbacks(runnable);
        handlerMax = null;
        runnable = null;
        super.onPause();
    }

    @Override
    protected void onStart() {
        // Marks the start of the visible session; onStop measures from here.
        startTime = System.currentTimeMillis();
        super.onStart();
    }

    private long startTime;

    @Override
    protected void onStop() {
        super.onStop();
        long endTime = System.currentTimeMillis();
        // Whole seconds shown, then rounded half up to minutes: 89 s gives 89/60.0 + 0.5 = 1.98,
        // logged as 1; 90 s gives 2.0, logged as 2.
        int time = (int) ((endTime - startTime) / 1000);
        UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
        LearnInfoBean learnInfoBean = new LearnInfoBean();
        learnInfoBean.setLearnTime(String.valueOf((int) (time / 60.0 + 0.5)));
        LearnInputData learnInputData = new LearnInputData();
        learnInputData.setUserInfo(userInfo);
        learnInputData.setLearnInfo(learnInfoBean);
        Gson gson = new Gson();
        String cc = gson.toJson(learnInputData);
        LoggerStaticUtil.updateLog("20250108", "2025", "", "", cc);
        // Leaving the screen stops local playback, the recording stream and playback of the
        // recorded file, and resets the compare icon.
        stopRes();
        XFCommandUtils.stopStreamAndRecord(PrivateBLAWordActivity.this);
        isPlay = false;
        mStatePlay = false;
        XFCommandUtils.stopPlay(PrivateBLAWordActivity.this);
        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
    }

    @OnClick(R.id.llBack)
    void back() {
        finish();
    }

    @OnClick(R.id.img_play)
    void img_play() {
        // Play waits for the standard audio. Trace: with the toggle false, playback starts and the
        // toggle becomes true; a second tap stops it and the toggle ends false.
        if (isComplete) {
            onLocalAudioPlay(islocal_audio_play, VIDEO_URL, false);
            islocal_audio_play = !islocal_audio_play;
        } else {
            Toast.makeText(this, "资源未合成完毕，请稍等", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.img_record)
    void img_record() {
        // Clears the evaluation marks so the grid shows plain words while a new attempt runs.
        refreshAdapterToPre();
        if (mStatePlay) {
            stopRes();
        }
        // Taps within 3000 ms of the last accepted one are ignored: a tap at t=0 is accepted, one
        // at t=2500 is dropped and one at t=3100 is accepted. mExitTime only moves when the
        // evaluator exists.
        if ((System.currentTimeMillis() - mExitTime) >= INTERVAL) {
            System.out.println("开始录音开始录音开始录音");
            if (null != BLAApplication.getmIse()) {
                stopRes();
                // Clears the previous result before a new attempt begins.
                mLastResult = null;
                BlpAppUser user = this.user;
                String id = user.getId();
                // The task id keeps the first ten digits of the millisecond clock, which is the
                // time in whole seconds while the clock has 13 digits.
                taskId = String.valueOf(System.currentTimeMillis()).substring(0, 10);
                // The dialog is created only if none is showing; connectSuccess or handleFailed
                // closes it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(PrivateBLAWordActivity.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("连接中,请稍后…");
                    progressDialog.show();
                }
                // Asks for an audio id for the text in paper1. paper1 is built by inits, so the
                // words must have loaded first. The switch to the recording bar is left to
                // connectSuccess.
                ServiceLocater.getService(IEvaluatingResultService.class).getAudioId(HttpUrl.fromSetting("http://172.31.17.36:8081/Evaluate.ashx"), "SEE41_cn", id, "read_chapter", taskId, "begineval", paper1, new DCTaskMonitorCallBack() {
                    @Override
                    protected void handleDone(final Object returnVal) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currentAudioId = (String) returnVal;
                                // With a null id, no stream is started.
                                if (currentAudioId != null) {
                                    // destroySource blocks this UI-thread callback for 300 ms
                                    // before the stream starts.
                                    destroySource();
                                    // The new .spx name is what compareVideo checks to know that a
                                    // recording exists, and it is what gets replayed after the
                                    // standard audio.
                                    audioFileName = System.currentTimeMillis() + ".spx";
                                    XFCommandUtils.startStreamAndRecord(PrivateBLAWordActivity.this, HttpUrl.fromSetting("rtmp://172.31.17.36:1938/mtl10/"), currentAudioId, audioFileName);
                                    Log.e("test", "________________START______________");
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
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PrivateBLAWordActivity.this, "连接评测服务失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }, this, "连接中,请稍后……", false);
                // Stamped when the request is sent, not when it completes.
                mExitTime = System.currentTimeMillis();
            }
        }
    }

    @OnClick(R.id.cancel_record)
    void cancel_record() {
        // Abandons the attempt without asking for a result. Clearing audioFileName makes compare
        // report that nothing was recorded, and setting isRecording to false ends the meter
        // thread's loop.
        BLAApplication.getmIse().cancel();
        mLastResult = null;
        llayout3.setVisibility(View.VISIBLE);
        llayout4.setVisibility(View.GONE);
        audioFileName = null;
        handlerMax.removeCallbacks(runnable);
        XFCommandUtils.stopStreamAndRecord(PrivateBLAWordActivity.this);
        mhandlerVoice.removeCallbacksAndMessages(null);
        isRecording = false;
        voiceLineView.refreshView();
    }

    @OnClick(R.id.ok_record)
    void ok_record() {
        // Runs from the button or from the auto-stop runnable. It stops the stream, the meter and
        // the auto-stop, resets the retry budget to 5, and then polls for currentAudioId's
        // evaluation. audioFileName is kept so that compare can replay the recording.
        llayout3.setVisibility(View.VISIBLE);
        llayout4.setVisibility(View.GONE);
        voiceLineView.refreshView();
        isRecording = false;
        mhandlerVoice.removeCallbacksAndMessages(null);
        handlerMax.removeCallbacks(runnable);
        XFCommandUtils.stopStreamAndRecord(PrivateBLAWordActivity.this);
        numInvoke = 5;
        getMusicResult(currentAudioId);
    }

    /**
     * numInvoke is a call budget that ok_record sets to 5. Every call, including the retries below,
     * spends one, and once it is below 0 this method does nothing. A null result or a failure
     * retries at once until the budget reaches 0.
     */
    private void getMusicResult(final String currentAudioId) {
        numInvoke--;
        if (numInvoke >= 0) {
            // Only the first call of a round creates the waiting dialog; retries skip it, and the
            // flag is cleared whenever the dialog is dismissed.
            if (!isDialogFirst) {
                isDialogFirst = true;
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(PrivateBLAWordActivity.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("获取评测结果,请稍后…");
                    progressDialog.show();
                }
            }
            ServiceLocater.getService(IEvaluatingResultService.class).getEvaluatingResult(HttpUrl.fromSetting("http://172.31.17.36:8081/Evaluate.ashx"), "getresult", currentAudioId, new DCTaskMonitorCallBack() {
                @Override
                protected void handleDone(final Object returnVal) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EvaluatingResult result = (EvaluatingResult) returnVal;
                            if (result != null) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                    isDialogFirst = false;
                                }
                                // Only in item mode 1, the field's initial value, is a result
                                // applied.
                                if (currentItem == 1) {
                                    isShowZiCi = true;
                                    llayout3.setVisibility(View.VISIBLE);
                                    llayout4.setVisibility(View.GONE);
                                    voiceLineView.refreshView();
                                    System.out.println("EvaluatingResult--:" + result.toString());
                                    String score = result.getScore();
                                    System.out.println("sc-:" + score);
                                    List<Integer> scoreList = new ArrayList<Integer>();
                                    // The per-word lists are flattened into one queue in paper1
                                    // order, for example [[a, b], [c]] becomes [a, b, c]: one
                                    // value per character, which refreshAdapter consumes from the
                                    // front.
                                    for (ArrayList<Integer> tmpList : result.getEcList()) {
                                        scoreList.addAll(tmpList);
                                    }
                                    uselist.clear();
                                    // An empty score list means nothing was scored, so the user is
                                    // asked to record again and the grid stays unchanged.
                                    if (null != scoreList && scoreList.size() > 0) {
                                        uselist.addAll(scoreList);
                                        System.out.println("uselist list--:" + uselist);
                                        sweetAlertDialog = new SweetAlertDialog(PrivateBLAWordActivity.this, SweetAlertDialog.NORMAL_TYPE);
                                        sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                                        sweetAlertDialog.setCancelable(true);
                                        sweetAlertDialog.setTitleText("请稍后……");
                                        sweetAlertDialog.show();
                                        // handlerMax is null between onPause and onResume, hence
                                        // the check.
                                        if (handlerMax != null) {
                                            handlerMax.removeCallbacks(runnable);
                                        }
                                        refreshAdapter();
                                    } else {
                                        Toast.makeText(PrivateBLAWordActivity.this, "录音不符合评测要求，请重新录音", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                // ok_record sets the budget to 5, and calls one to five leave it
                                // at 4, 3, 2, 1 and 0. A null result when it reaches 0 gives up,
                                // so one round makes at most five requests.
                                if (numInvoke == 0) {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                        isDialogFirst = false;
                                    }
                                    // Clearing audioFileName makes compareVideo treat this attempt
                                    // as never recorded.
                                    audioFileName = "";
                                    Toast.makeText(PrivateBLAWordActivity.this, "录音不符合评测要求，请重新录音", Toast.LENGTH_SHORT).show();
                                    llayout3.setVisibility(View.VISIBLE);
                                    llayout4.setVisibility(View.GONE);
                                    voiceLineView.refreshView();
                                } else {
                                    getMusicResult(currentAudioId);
                                    System.out.println("EvaluatingResult 为Null");
                                }
                            }
                        }
                    });

                }

                @Override
                protected void handleFailed(Throwable cause) {
                    // Failures follow the same budget as null results: a retry at once until the
                    // fifth call, then a message and the idle bar.
                    if (numInvoke == 0) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                            isDialogFirst = false;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PrivateBLAWordActivity.this, "没有获取到结果,请重新录音", Toast.LENGTH_SHORT).show();
                                llayout3.setVisibility(View.VISIBLE);
                                llayout4.setVisibility(View.GONE);
                                voiceLineView.refreshView();
                            }
                        });
                    } else {
                        getMusicResult(currentAudioId);
                    }
                }
            }, this, "获取评测结果,请稍后……", false);
        }

    }

    /**
     * 初始化条目
     */
    private void inits() {
        // The evaluation text is "TEXT#" followed by every word with the separators removed. Words
        // 妈 and 马路 give readText "妈,马路" and paper1 "TEXT#妈马路".
        readText = AppendFromData(mTests);
        System.out.println("readText--:" + readText);
        paper1 = "TEXT#" + readText.replaceAll(",", "");
        System.out.println("paper1-:" + paper1);
        check.setChecked(isThisChcked);
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling updates the adapter's display mode at once and writes a usage log
                // entry.
                isThisChcked = isChecked;
                wordLearnAdapter.setShow(isThisChcked);
                wordLearnAdapter.notifyDataSetChanged();
                UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
                UserInputData userInputData = new UserInputData();
                userInputData.setUserInfo(userInfo);
                Gson gson = new Gson();
                String cc = gson.toJson(userInputData);
                LoggerStaticUtil.updateLog("20250109", "2025", "", "", cc);
            }
        });
        // A new adapter is built for each load and bound to the fresh mTests.
        wordLearnAdapter = new WordLearnAdapter(PrivateBLAWordActivity.this, mTests);
        wordLearnAdapter.setShow(isThisChcked);
        wordslist.setAdapter(wordLearnAdapter);
    }

    String paper1 = null;

    /**
     * 拼接所有字词，以逗号分隔
     */
    public String AppendFromData(List<ZcPinyiRes> list) {
        StringBuffer sb = new StringBuffer();
        for (ZcPinyiRes zcPinyiRes : list) {
            sb.append(zcPinyiRes.getWord());
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * 参数设置
     *
     */
    private void setYYParam() {
        // 清空参数
        BLAApplication.getmTts().setParameter(SpeechConstant.PARAMS, null);
        // 根据合成引擎设置相应参数
        if (mEngineType.equals(SpeechConstant.TYPE_CLOUD)) {
            // mEngineType is private and only set where it is declared, so this branch is the one
            // taken.
            BLAApplication.getmTts().setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
            // 设置在线合成发音人
            BLAApplication.getmTts().setParameter(SpeechConstant.VOICE_NAME, voicer);
            //设置合成语速
            BLAApplication.getmTts().setParameter(SpeechConstant.SPEED, "40");
            //设置合成音调
            BLAApplication.getmTts().setParameter(SpeechConstant.PITCH, "50");
            //设置合成音量
            BLAApplication.getmTts().setParameter(SpeechConstant.VOLUME, "60");
        } else {
            BLAApplication.getmTts().setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
            // 设置本地合成发音人为空
            BLAApplication.getmTts().setParameter(SpeechConstant.VOICE_NAME, "");
        }
        //设置播放器音频流类型
        BLAApplication.getmTts().setParameter(SpeechConstant.STREAM_TYPE, "3");
        // 设置播放合成音频打断音乐播放
        BLAApplication.getmTts().setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");
        // 设置音频保存格式和路径
        BLAApplication.getmTts().setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // Each call picks a new uuid wav path and overwrites VIDEO_URL, replacing any mp3 path set
        // by getSpeechUrl.
        VIDEO_URL = BLAFileUtils.getAppSavePath() + "study/useraudio/wavs/" + BLAUuidUtil.getUuid() + ".wav";
        BLAApplication.getmTts().setParameter(SpeechConstant.TTS_AUDIO_PATH, VIDEO_URL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreate, stops the meter loop and the stream, and
        // destroys the TTS and evaluator objects reached through BLAApplication's static getters.
        unregisterReceiver(mNetworkConnectChangedReceiver);
        audioFileName = null;
        EventBus.getDefault().unregister(this);
        mhandlerVoice.removeCallbacksAndMessages(null);
        isRecording = false;
        XFCommandUtils.stopStreamAndRecord(PrivateBLAWordActivity.this);
        isPlay = false;
        if (null != BLAApplication.getmTts()) {
            BLAApplication.getmTts().destroy();
        }
        if (null != BLAApplication.getmIse()) {
            BLAApplication.getmIse().destroy();
        }
    }

    /**
     * 换一换
     */
    @OnClick(R.id.renewword)
    void renewword() {
        // Starts loading a new set, then resets everything tied to the old one: playback,
        // isComplete (so play and compare wait for the new audio), the evaluation display and any
        // recording in progress.
        stopRes();
        isComplete = false;
        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
        isShowZiCi = false;
        mStatePlay = false;
        getPinyinData();
        UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
        UserInputData userInputData = new UserInputData();
        userInputData.setUserInfo(userInfo);
        Gson gson = new Gson();
        String cc = gson.toJson(userInputData);
        LoggerStaticUtil.updateLog("20250110", "2025", "", "", cc);
        BLAApplication.getmIse().cancel();
        mLastResult = null;
        llayout3.setVisibility(View.VISIBLE);
        llayout4.setVisibility(View.GONE);
        audioFileName = null;
        XFCommandUtils.stopStreamAndRecord(PrivateBLAWordActivity.this);
        voiceLineView.refreshView();
    }

    /**
     * 按评测结果依次设置每个字的状态，并打开展示页
     */
    private void refreshAdapter() {
        // Consumes uselist from the front, one value per character in word order. For words 妈 and
        // 马路, value 1 goes to 妈, and values 2 and 3 go to the first and second characters of 马路.
        // MyUtils splits each value into states for the whole character, the initial and the
        // final. Words of other lengths take no values. getFirst throws if the queue runs out.
        for (int i = 0; i < mTests.size(); i++) {
            ZcPinyiRes bean = mTests.get(i);
            String word = bean.getWord();
            int wLeng = word.length();
            // The flag marks the word as evaluated. The trim removes the padding that
            // getMatchFromText puts around the pinyin.
            bean.setFlag(true);
            bean.setPinyin(bean.getPinyin().trim());
            if (wLeng == 1) {
                int ecValue = uselist.getFirst();
                uselist.removeFirst();
                int state = MyUtils.isDge_Zi_State(ecValue);
                int SM_state = MyUtils.isDge_SM_State(ecValue);
                int YM_state = MyUtils.isDge_YM_State(ecValue);
                bean.setFirstState(state);
                bean.setFirstSMState(SM_state);
                bean.setFirstYMState(YM_state);
            } else if (wLeng == 2) {
                int ecValue = uselist.getFirst();
                uselist.removeFirst();
                int state = MyUtils.isDge_Zi_State(ecValue);
                int SM_state = MyUtils.isDge_SM_State(ecValue);
                int YM_state = MyUtils.isDge_YM_State(ecValue);
                bean.setFirstState(state);
                bean.setFirstSMState(SM_state);
                bean.setFirstYMState(YM_state);
                int ecValue2 = uselist.getFirst();
                uselist.removeFirst();
                int state2 = MyUtils.isDge_Zi_State(ecValue2);
                int SM_state2 = MyUtils.isDge_SM_State(ecValue2);
                int YM_state2 = MyUtils.isDge_YM_State(ecValue2);
                bean.setSecondState(state2);
                bean.setSecondSMState(SM_state2);
                bean.setSecondYMState(YM_state2);
            } else if (wLeng == 3) {
                int ecValue = uselist.getFirst();
                uselist.removeFirst();
                int state = MyUtils.isDge_Zi_State(ecValue);
                int SM_state = MyUtils.isDge_SM_State(ecValue);
                int YM_state = MyUtils.isDge_YM_State(ecValue);
                bean.setFirstState(state);
                bean.setFirstSMState(SM_state);
                bean.setFirstYMState(YM_state);
                int ecValue2 = uselist.getFirst();
                uselist.removeFirst();
                int state2 = MyUtils.isDge_Zi_State(ecValue2);
                int SM_state2 = MyUtils.isDge_SM_State(ecValue2);
                int YM_state2 = MyUtils.isDge_YM_State(ecValue2);
                bean.setSecondState(state2);
                bean.setSecondSMState(SM_state2);
                bean.setSecondYMState(YM_state2);
                int ecValue3 = uselist.getFirst();
                uselist.removeFirst();
                int state3 = MyUtils.isDge_Zi_State(ecValue3);
                int SM_state3 = MyUtils.isDge_SM_State(ecValue3);
                int YM_state3 = MyUtils.isDge_YM_State(ecValue3);
                bean.setThirdState(state3);
                bean.setThirdSMState(SM_state3);
                bean.setThirdYMState(YM_state3);
            }
        }
        wordLearnAdapter.notifyDataSetChanged();
        // Closes the "please wait" dialog that getMusicResult showed before it called this method.
        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismiss();
            sweetAlertDialog = null;
        }
        // Opens the detail screen at the first word, with the whole set, the standard audio path,
        // the decoded speech text and each word's audio URL.
        Intent intent = new Intent(this, BLAShowActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) mTests);
        bundle.putInt("pos", 0);
        bundle.putString("url", VIDEO_URL);
        bundle.putString("speech", mSpeechText);
        intent.putExtra("audioUrlSet", audioUrlSet);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void refreshAdapterToPre() {
        if (mTests == null || wordLearnAdapter == null) {
            return;
        }
        // Clears the evaluated marks, refreshes the grid and stops position taps from opening the
        // detail screen.
        for (int i = 0; i < mTests.size(); i++) {
            ZcPinyiRes bean = mTests.get(i);
            bean.setFlag(false);
            wordLearnAdapter.notifyDataSetChanged();
            isShowZiCi = false;
        }
    }

    /**
     * Returns 1 for any nonzero match score; 0 when the match, initial and final scores are all 0;
     * and 2 when the match is 0 but either part is not. Examples: (0, 0, 0) gives 0, (0, 0, 3)
     * gives 2, and (5, 0, 0) gives 1.
     */
    private int getStateFromMatch(int matchScore, int SMScore, int YMScore) {
        int wordState = 0;
        if (matchScore == 0) {
            if (SMScore == 0 && YMScore == 0) {
                //声韵母标准
                wordState = 0;
            } else {
                //声韵母不标准
                wordState = 2;
            }
        } else {
            wordState = 1;
        }
        return wordState;
    }

    /**
     * 录音播放
     *
     * @param status
     * @param path
     */
    private void onLocalAudioPlay(boolean status, String path, boolean isCompare) {
        // status is the caller's toggle before it flips: false starts playback and true stops it.
        // In the stop branch the toggle is flipped here and then flipped again by the caller, so
        // it ends false. Trace: true, then stopRes sets it to false, then this line flips it to
        // true, then img_play flips it back to false.
        if (!status) {
            stopRes();
            startPlaying(path, isCompare);
            // startPlaying has just disabled these two buttons; enabling them again leaves only
            // record disabled during playback, so a second tap can stop it.
            img_play.setClickable(true);
            img_compare.setClickable(true);
        } else {
            stopRes();
            if (isCompare) {
                iscom_audio_paly = !iscom_audio_paly;
            } else {
                islocal_audio_play = !islocal_audio_play;
            }
            mStatePlay = false;
        }
    }

    /**
     * 播放
     *
     * @param path
     * @param isCompare
     */
    private void startPlaying(String path, final boolean isCompare) {
        // The buttons are disabled before playback; stopPlaying enables them again.
        img_play.setClickable(false);
        img_compare.setClickable(false);
        img_record.setClickable(false);
        mStatePlay = true;
        mPlayer = new MediaPlayer();
        if (!isCompare) {
            img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_s));
        } else {
            img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_s));
        }
        try {
            mPlayer.setDataSource(path);
            // prepare runs synchronously, which suits local file paths.
            mPlayer.prepare();
            mPlayer.start();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlaying();
                    // For compare, when the standard audio ends, the user's recording starts
                    // playing. isPlay keeps it from being started twice, and autoFinish or
                    // stopPlay_com clear that flag.
                    if (isCompare) {
                        if (!isPlay) {
                            XFCommandUtils.playRecordFile(PrivateBLAWordActivity.this, audioFileName);
                            isPlay = true;
                            img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_s));
                        }
                    } else {
                        mStatePlay = false;
                    }
                }
            });
        } catch (IOException e) {
            // On an I/O failure, the player is released, the buttons are enabled again and both
            // icons return to normal.
            e.printStackTrace();
            stopPlaying();
            img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
            mStatePlay = false;
        }
    }

    /**
     * Releases the player, resets the play toggle and enables all three buttons; iscom_audio_paly
     * is left for stopPlay_com.
     */
    private void stopPlaying() {
        if (null != img_play) {
            img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        islocal_audio_play = false;
        img_play.setClickable(true);
        img_compare.setClickable(true);
        img_record.setClickable(true);
    }

    @OnClick(R.id.img_compare)
    void compareVideo(View view) {
        System.out.println("player recorder");
        // Compare needs a recording (a non-empty audioFileName) and the standard audio
        // (isComplete). The "record first" toast is spaced by INTERVAL through mExitTime, which
        // img_record also uses.
        if (TextUtils.isEmpty(audioFileName)) {
            if (System.currentTimeMillis() - mExitTime > INTERVAL) {
                Toast.makeText(PrivateBLAWordActivity.this, "请先录音……", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            }
        } else {
            if (isComplete) {
                onLocalAudioPlay(iscom_audio_paly, VIDEO_URL, true);
                iscom_audio_paly = !iscom_audio_paly;
            } else {
                Toast.makeText(this, "资源未合成完毕，请稍等", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 停止对比播放
     */
    private void stopPlay_com_one() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * 停止对比播放
     */
    private void stopPlay_com() {
        // Stops both parts of a compare: playback of the recorded file started through
        // XFCommandUtils, if isPlay is set, and the MediaPlayer. It then resets the compare toggle
        // and the buttons.
        if (isPlay) {
            isPlay = false;
            XFCommandUtils.stopPlay(PrivateBLAWordActivity.this);
        }
        if (null != img_compare) {
            img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        iscom_audio_paly = false;
        img_play.setClickable(true);
        img_compare.setClickable(true);
        img_record.setClickable(true);
    }

    private void startPlay_com(String path) {
        mPlayer = new MediaPlayer();
        img_play.setBackgroundResource(R.mipmap.pinyinxuexi_bofang_btn_s);
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepare();
            mPlayer.start();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlay_com();
                }
            });
        } catch (IOException e) {
        }
    }

    /**
     * Stops whichever playback its flag marks as active, and does nothing when neither flag is
     * set.
     */
    private void stopRes() {
        if (islocal_audio_play) {
            stopPlaying();
        }
        if (iscom_audio_paly) {
            stopPlay_com();
        }
    }

    private void getPinyinData() {
        // The request runs on a new thread and reports only through myHandler messages: 0 once
        // mTests is built, 1 for an empty list, the server's ret code with its error text, -2 when
        // parsing throws, -3 when the request fails, and -4 when building the request throws.
        if (BLANetUtil.hasNet(true)) {
            BLADialogApplication.getApplication().showLoading(PrivateBLAWordActivity.this, "获取数据中……");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpParams params = new HttpParams();
                        params.put("token", user.getToken());
                        params.put("userID", user.getId());
                        params.put("macCode", BLAMacUtils.getMacCode());

                        //1-4为声调，i(前)、i(后)单独处理
                        if (codeValue.equals("i(前)") || codeValue.equals("i(后)")) {
                            params.put("codeValue", "i");
                        } else if (codeValue.equals("ˉ")) {
                            params.put("codeValue", "1");
                        } else if (codeValue.equals("ˊ")) {
                            params.put("codeValue", "2");
                        } else if (codeValue.equals("ˇ")) {
                            params.put("codeValue", "3");
                        } else if (codeValue.equals("ˋ")) {
                            params.put("codeValue", "4");
                        } else {
                            // ü is sent as v, so "lü" becomes "lv".
                            params.put("codeValue", codeValue.replaceAll("ü", "v"));
                        }
                        HttpManager.post("/app/V1/APP/SYDRes/GETPractice.sec", params, new BLAHttpCallback(myHandler, null, false) {
                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess(t);
                                try {
                                    // Clearing audioFileName stops compare from replaying a
                                    // recording made for the previous set.
                                    audioFileName = null;
                                    if (getRet() == 0) {
                                        DataList<WordListRes> dlist = DataList.fromJson(t, WordListRes.class);
                                        // audioUrlSet is replaced before the audio request starts
                                        // and is then filled in word order below.
                                        audioUrlSet = new ArrayList<String>();
                                        // Starts the standard-audio request on its own thread, in
                                        // parallel with building the list; that request sets
                                        // VIDEO_URL and isComplete when it finishes.
                                        getSpeechUrl(dlist);
                                        if (dlist != null && dlist.getDataList() != null && dlist.getDataList().size() > 0) {
                                            mTests = new ArrayList<ZcPinyiRes>();
                                            for (WordListRes wordListRes : dlist.getDataList()) {
                                                String syllables = wordListRes.getSyllables();
                                                String content = wordListRes.getContent();
                                                ZcPinyiRes zcPinyiRes = Transfer(wordListRes);
                                                audioUrlSet.add(wordListRes.getAudioUrl());
                                                // Syllables hold one part per character, separated
                                                // by "#", and the last character of each part is
                                                // dropped before MyUtils splits it into initial and
                                                // final. For example, "ma1#lu4" gives "ma" and "lu".
                                                // Words longer than three characters get no split,
                                                // and a syllable string with fewer parts than
                                                // characters throws, which is reported as -2.
                                                switch (content.length()) {
                                                    case 1:
                                                        String cc1 = syllables.substring(0, syllables.length() - 1);
                                                        PinYin pinYin = MyUtils.Get_SM_YM(cc1);
                                                        zcPinyiRes.setFirstSM(pinYin.getSm());
                                                        zcPinyiRes.setFirstYM(pinYin.getYm());
                                                        break;
                                                    case 2:
                                                        String[] split = syllables.split("#");
                                                        String c1 = split[0];
                                                        String c2 = split[1];
                                                        String word21 = c1.substring(0, c1.length() - 1);
                                                        String word22 = c2.substring(0, c2.length() - 1);
                                                        PinYin pinYin21 = MyUtils.Get_SM_YM(word21);
                                                        PinYin pinYin22 = MyUtils.Get_SM_YM(word22);
                                                        zcPinyiRes.setFirstSM(pinYin21.getSm());
                                                        zcPinyiRes.setFirstYM(pinYin21.getYm());
                                                        zcPinyiRes.setSecondSM(pinYin22.getSm());
                                                        zcPinyiRes.setSecondYM(pinYin22.getYm());
                                                        break;
                                                    case 3:
                                                        String[] split3 = syllables.split("#");
                                                        String sp1 = split3[0];
                                                        String sp2 = split3[1];
                                                        String sp3 = split3[2];
                                                        String word31 = sp1.substring(0, sp1.length() - 1);
                                                        String word32 = sp2.substring(0, sp2.length() - 1);
                                                        String word33 = sp3.substring(0, sp3.length() - 1);
                                                        PinYin pinYin31 = MyUtils.Get_SM_YM(word31);
                                                        PinYin pinYin32 = MyUtils.Get_SM_YM(word32);
                                                        PinYin pinYin33 = MyUtils.Get_SM_YM(word33);
                                                        zcPinyiRes.setFirstSM(pinYin31.getSm());
                                                        zcPinyiRes.setFirstYM(pinYin31.getYm());
                                                        zcPinyiRes.setSecondSM(pinYin32.getSm());
                                                        zcPinyiRes.setSecondYM(pinYin32.getYm());
                                                        zcPinyiRes.setThirdSM(pinYin33.getSm());
                                                        zcPinyiRes.setThirdYM(pinYin33.getYm());
                                                        break;
                                                }
                                                mTests.add(zcPinyiRes);
                                            }
                                            // The grid is built on the UI thread by inits.
                                            myHandler.sendEmptyMessage(0);
                                        } else {
                                            myHandler.sendEmptyMessage(1);
                                        }
                                    } else {
                                        String error = getErr();
                                        Message message = myHandler.obtainMessage();
                                        // The server's ret code becomes the message code, which
                                        // selects a dialog in myHandler.
                                        message.what = getRet();
                                        message.obj = error;
                                        message.sendToTarget();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    myHandler.sendEmptyMessage(-2);
                                }
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                super.onFailure(errorNo, strMsg);
                                Message message = myHandler.obtainMessage();
                                message.what = -3;
                                message.obj = strMsg;
                                message.sendToTarget();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(-4);
                    }
                }
            }).start();
        } else {
            Toast.makeText(this, "网络未连接，请确认连接！", Toast.LENGTH_SHORT).show();
        }
    }

    private ZcPinyiRes Transfer(WordListRes wordListRes) {
        ZcPinyiRes zcPinyiRes = new ZcPinyiRes();
        // A flag of false means the word has not been evaluated yet. The display pinyin comes from
        // getMatchFromText.
        zcPinyiRes.setFlag(false);
        zcPinyiRes.setId(wordListRes.getId());
        zcPinyiRes.setPinyin(getMatchFromText(wordListRes.getSyllables()));
        zcPinyiRes.setWord(wordListRes.getContent());
        return zcPinyiRes;
    }

    private String getMatchFromText(String line) {
        // The result starts with two spaces. A part that PinYinUtils converts is added with two
        // trailing spaces, and any other part is added raw with none, so two converted parts p and
        // q give "  P  Q  ".
        String content = "  ";
        String[] split = line.split("#");
        // split never returns null; it returns an empty array only when line is made up of "#"
        // characters alone, because trailing empty strings are dropped. In that case replaceStr
        // returns "".
        if (null != split && split.length != 0) {
            for (String bean : split) {
                if (PinYinUtils.getSYmu(bean) != null && !PinYinUtils.getSYmu(bean).equals("")) {
                    content += PinYinUtils.getSYmu(bean) + "  ";
                } else {
                    content += bean;
                }
            }
        } else {
            String replace = replaceStr(line);
            content = replace;
        }
        return content;
    }

    private String replaceStr(String text) {
        // Inside the character class the second ^ is a literal, so ^ is kept along with ASCII
        // letters: "a^1b" becomes "a^b".
        String p = "[^a-z^A-Z]";    //过滤非字母字符
        return text.replaceAll(p, "");
    }

    private void saveFileRes(String url, String fileName, int type) {
        BlpAppFilestorerecore blpAppFilestorerecore = new BlpAppFilestorerecore();
        blpAppFilestorerecore.setFilepath(url);
        blpAppFilestorerecore.setModelid(fileName);
        BLAApplication.getApplication();
        blpAppFilestorerecore.setUserid(BLAApplication.getUser_2().getId());
        blpAppFilestorerecore.setFiletype(String.valueOf(type));
        BLADataApplication.getApplication().getResService().SaveResState(blpAppFilestorerecore);
    }

    private boolean isRecording = false;

    private void startVolume() {
        // Plays a sound by id, then after one second resets the meter and sends message 0, which
        // starts the level-polling thread.
        BLASoundUtils.playSound(101);
        mhandlerVoice.postDelayed(new Runnable() {
            @Override
            public void run() {
                voiceLineView.refreshView();
                mhandlerVoice.sendEmptyMessage(0);
            }
        }, 1000);
    }

    private Handler mhandlerVoice = new Handler() {
        // what 0 sets isRecording and starts the polling thread; what 1, sent every 100 ms by that
        // thread, draws Global.volume times 4. The cast applies before the multiplication.
        private int result = 0;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    isRecording = true;
                    new Thread(mGetVoiceLevelRunnable).start();
                    break;
                case 1:
                    result = (int) Global.volume * 4;
                    voiceLineView.setVolume(result);
                    break;
            }
        }
    };

    /**
     * Posts a meter update every 100 ms while isRecording is true. ok_record, cancel_record and
     * onDestroy end it by clearing the flag.
     */
    private Runnable mGetVoiceLevelRunnable = new Runnable() {

        public void run() {
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    // 发送更新音量显示的消息
                    mhandlerVoice.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Only onCompleted changes state: isComplete becomes true when synthesis ends without an
     * error. The progress callbacks only log.
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            BLALog.e(TAG, "开始播放");
        }

        @Override
        public void onSpeakPaused() {
            BLALog.e(TAG, "暂停播放");
        }

        @Override
        public void onSpeakResumed() {
            BLALog.e(TAG, "继续播放");
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            // 合成进度
            mPercentForBuffering = percent;
            BLALog.e(TAG, String.format(getString(R.string.tts_toast_format),
                    mPercentForBuffering, mPercentForPlaying));
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // 播放进度
            mPercentForPlaying = percent;
            BLALog.e(TAG, String.format(getString(R.string.tts_toast_format),
                    mPercentForBuffering, mPercentForPlaying));
        }

        @Override
        public void onCompleted(SpeechError error) {
            if (error == null) {
                BLALog.e(TAG, "播放完成");
                isComplete = true;
            } else if (error != null) {
                BLALog.e(TAG, error.getPlainDescription(true));
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * Destroys the evaluator and then blocks the calling thread for 300 ms; img_record calls this
     * on the UI thread just before it starts the stream.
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

    String taskId;
    /**
     * Sets up the engine and synthesizes readText into VIDEO_URL. mTtsListener sets isComplete on
     * success, and this clears it when the call is refused; every error except "component not
     * installed" is logged.
     */
    private Runnable SynVoice = new Runnable() {
        @Override
        public void run() {
            setYYParam();
            int code = BLAApplication.getmTts().synthesizeToUri(readText, VIDEO_URL, mTtsListener);
            if (code != ErrorCode.SUCCESS) {
                isComplete = false;
                if (code != ErrorCode.ERROR_COMPONENT_NOT_INSTALLED) {
                    BLALog.e(TAG, "语音合成失败,错误码: " + code);
                }
            }
        }
    };

    //评测音频id
    String currentAudioId = null;
    /**
     * Checked by connectSuccess and by result handling; its initial value, 1, enables both.
     */
    int currentItem = 1;
    private String audioFileName = null;
    /**
     * Per-character scores, filled by getMusicResult and drained from the front by refreshAdapter.
     */
    LinkedList<Integer> uselist = new LinkedList<>();
    boolean isDialogFirst = false;

    /**
     * True while the user's recording plays through XFCommandUtils after the standard audio;
     * stopPlay_com and autoFinish clear it.
     */
    boolean isPlay = false;

    private void getSpeechUrl(final DataList<WordListRes> dlist) {
        if (BLANetUtil.hasNet(true)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<String> work = new ArrayList<>();
                        for (int i = 0; i < dlist.getDataList().size(); i++) {
                            // Each word is sent as "pinyin:<syllables without #>%26hanzi:<word>",
                            // where %26 is the URL-encoded "&". For example, "ma1#lu4" with 马路
                            // gives "pinyin:ma1lu4%26hanzi:马路".
                            work.add("pinyin:" + dlist.getDataList().get(i).getSyllables().replace("#", "") + "%26hanzi:" + dlist.getDataList().get(i).getContent());
                        }
                        HttpParams httpParams = new HttpParams();
                        httpParams.put("resType", "2");
                        HttpManager.postEntity("/app/common/getAudio.sec", httpParams, "words=" + JSON.toJSONString(work), new BLAHttpCallback(myHandler, null, false) {
                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess(t);
                                try {
                                    JSONObject mMp3Json = new JSONObject(t);
                                    JSONObject dataJson=mMp3Json.optJSONObject("data");
                                    String urldata = dataJson.optString("mp3Base64");
                                    String textDate = dataJson.optString("txtBase64");
                                    byte[] buffer_text= new BASE64Decoder().decodeBuffer(textDate);
                                    // The decoded text goes into mSpeechText, converted with the
                                    // platform default charset, and is later sent to
                                    // BLAShowActivity as "speech".
                                    mSpeechText=new String(buffer_text);

                                    byte[] buffer = new BASE64Decoder().decodeBuffer(urldata);
                                    // The decoded mp3 is saved to one fixed file, speech.mp3, in
                                    // the app folder, which replaces the previous set's audio.
                                    String sdcardPath = BLAFileUtils.getAppSavePath() + "speech.mp3";
                                    File dir = new File(sdcardPath);
                                    if (dir.exists()) {
                                        dir.delete();
                                    }
                                    FileOutputStream out = new FileOutputStream(dir);
                                    try {
                                        out.write(buffer);
                                    } finally {
                                        out.close();
                                    }
                                    // VIDEO_URL and isComplete are set only after the file has
                                    // been fully written and closed, so play and compare never
                                    // start on a partial file.
                                    VIDEO_URL = sdcardPath;
                                    isComplete=true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    myHandler.sendEmptyMessage(-2);
                                }
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                super.onFailure(errorNo, strMsg);
                                Message message = myHandler.obtainMessage();
                                message.what = -3;
                                message.obj = strMsg;
                                message.sendToTarget();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(-4);
                    }
                }
            }).start();
        } else {
            Toast.makeText(this, "网络未连接，请确认连接！", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Null until getSpeechUrl succeeds; refreshAdapter and the position event pass it on as
     * "speech".
     */
    public String mSpeechText;
    /**
     * The words' standard audio, in list order, for BLAShowActivity.
     */
    private ArrayList<String> audioUrlSet;
}
