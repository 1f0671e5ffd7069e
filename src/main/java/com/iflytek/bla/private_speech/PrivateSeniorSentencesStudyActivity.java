/*
 * Runs a pronunciation-practice screen: it fetches a set of sentences, shows them in a list,
 * downloads a reference MP3 for them, records the learner over a streaming evaluation service, and
 * marks the returned error positions in the list. onCreate asks GainFaYingModule for the
 * sentences, and onSuccess fills the adapter, builds paper1 and starts getSpeechUrl. When
 * getSpeechUrl finishes, isComplete becomes true, which turns on play and compare. img_record gets
 * an audio id and starts streaming; connectSuccess switches to the recording bars, starts the
 * volume meter and arms a 150 s auto-stop. ok_record stops and polls getMusicResult. The flags
 * isPlaying, isComparing and isRecording keep play, compare and record from overlapping.
 */
package com.iflytek.bla.private_speech;

import Decoder.BASE64Decoder;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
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
import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.kjframe.widget.NoScrolllListView;
import com.iflytek.bla.module.grade.module.GainFaYingModule;
import com.iflytek.bla.module.grade.view.FaYingDataBean;
import com.iflytek.bla.module.grade.view.GainFaYingView;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAFileUtils;
import com.iflytek.bla.utils.BLANetUtil;
import com.iflytek.bla.utils.BLASoundUtils;
import com.iflytek.bla.view.MyVoiceView;
import com.iflytek.bla.vo.db.BlpAppUser;
import com.iflytek.bla.vo.memory.ZcPinyiRes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PrivateSeniorSentencesStudyActivity extends BLABaseActivity implements GainFaYingView {

    private static final String TAG = PrivateSeniorSentencesStudyActivity.class.getSimpleName();
    @Bind(R.id.listview)
    public NoScrolllListView mListView;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.img_play)
    ImageView img_play;
    @Bind(R.id.img_record)
    ImageView img_record;
    @Bind(R.id.voicLine)
    MyVoiceView voiceLineView;
    /**
     * Holds the sentence list from onSuccess; the adapter is built from the same list.
     */
    private List<FaYingDataBean.DataListBean> dataList;
    @Bind(R.id.llayout3)
    LinearLayout mLine3;
    @Bind(R.id.llayout4)
    RelativeLayout mLine4;
    @Bind(R.id.img_compare)
    ImageView img_compare;
    /**
     * Created in onSuccess, so it stays null until the sentences arrive. getMusicResult uses it
     * without a null check.
     */
    PrivateSeniorStudySentencesAdapter seniorStudySentencesAdapter;
    /**
     * Makes getMusicResult create one progress dialog per polling run. It goes back to false
     * whenever that dialog is dismissed.
     */
    boolean isDialogFirst = false;
    /**
     * Seconds-resolution id for the current recording request, set in img_record.
     */
    String taskId;
    /**
     * Retry budget for getMusicResult, decremented on every attempt. ok_record resets it, so each
     * recording gets five requests.
     */
    int numInvoke = 5;
    /**
     * Id returned by getAudioId. It names the stream and is the key that getMusicResult polls
     * with.
     */
    String currentAudioId = null;
    /**
     * 1 while the screen is resumed and 2 after onPause. connectSuccess and getMusicResult update
     * the UI only when it is 1.
     */
    int currentItem = 1;
    /**
     * One shared timestamp throttles both the compare "record first" toast and img_record. A
     * compare tap without a recording therefore also blocks recording for INTERVAL ms.
     */
    private long mExitTime;
    /**
     * The part of the module's resDetail chosen by the "index" extra in onCreate.
     */
    private String codeValue = "";
    public GainFaYingModule mGainSentenceModule;
    public String audiaUrl;
    /**
     * Non-empty only after a recording has started and has not been cancelled or rejected;
     * compareVideo uses this as its "has a recording" test.
     */
    private String audioFileName = null;
    private BlpAppUser user;
    /**
     * Filled only by inits.
     */
    public String readText = "";
    /**
     * Text sent to the evaluator. onSuccess builds it from the list words, and inits can replace
     * it.
     */
    public String paper1 = "";
    private List<ZcPinyiRes> mTests;
    /**
     * Local path of the downloaded reference MP3, set together with isComplete.
     */
    private String VIDEO_URL = "";
    /**
     * Becomes true only after getSpeechUrl has written the MP3. Until then, play and compare show
     * a "not ready" toast.
     */
    private boolean isComplete = false;
    boolean isPlay = false;
    /**
     * True from startPlaying until playback ends, is stopped, or autoFinish resets it.
     */
    public boolean mStatePlay = false;
    public String mSpeechText;
    /**
     * Throttle window in milliseconds for img_record and the compare toast.
     */
    private static final int INTERVAL = 3000;
    private String mEngineType = "cloud";
    public boolean isPlaying = false;
    public boolean isRecording = false;
    public boolean isComparing = false;
    /**
     * Created in onResume and set to null in onPause. It carries the max-duration auto-stop posted
     * by connectSuccess.
     */
    private Handler handlerMax;
    /**
     * Auto-stop task built in onResume: it shows a toast and calls ok_record.
     */
    private Runnable runnable;
    /**
     * Player for the reference MP3. Each startPlaying creates a new one, and stopPlaying or
     * stopPlay_com release it.
     */
    private MediaPlayer mPlayer;
    public MediaPlayer mMediaPlayer;
    ProgressDialog progressDialog;
    /**
     * Drives the volume meter on the main thread. Message 0 marks recording as started and
     * launches the sampling thread. Message 1, sent every 100 ms by that thread, redraws the bars.
     */
    private Handler mhandlerVoice = new Handler() {
        int result = 0;
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    isRecording = true;
                    new Thread(mGetVoiceLevelRunnable).start();
                    break;
                case 1:
                    // The cast binds to Global.volume before the multiplication, so the level is
                    // truncated to an int first and then scaled by 4.
                    result = (int) Global.volume * 4;

                    voiceLineView.setVolume(result);
                    break;
            }
        }

    };
    /**
     * Posts a redraw every 100 ms. The loop exits only once isRecording turns false, which
     * ok_record, cancel_record and onDestroy do.
     */
    private Runnable mGetVoiceLevelRunnable = new Runnable() {

        @Override
        public void run() {
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    mhandlerVoice.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @Bind fields are filled by binding to this layout, so tvTitle and the image views
        // can be used from here on.
        setContentView(R.layout.activity_senior_sentences_study);
        // Registers the @Subscriber methods connectSuccess and autoFinish; onDestroy unregisters
        // them.
        EventBus.getDefault().register(this);
        tvTitle.setText("课本学习");
        img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        img_record.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_luyin_btn_n));
        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
        user = BLAApplication.getUser_2();
        // Falls back to the last stored user when the in-memory user is missing.
        if (user == null) {
            user = BLADataApplication.getApplication().getUserService().getLastUser();
        }

        // The module's resDetail is split on '&' and the entry at the "index" extra is kept; for
        // example, "a|b&c|d" with index 1 gives "c|d". If several entries match, the last one
        // wins. If none match, codeValue stays empty.
        if (BLAApplication.result != null) {
            for (int i = 0; i < BLAApplication.result.getDataList().size(); i++) {
                if ("发音学习".equals(BLAApplication.result.getDataList().get(i).getModuleName())) {
                    List<String> mDatas = Arrays.asList(BLAApplication.result.getDataList().get(i)
                            .getResDetail().split("&"));
                    codeValue = mDatas.get(getIntent().getIntExtra("index", 0));

                }
            }
        }
        // Before the request, '|' becomes '$', so "c|d" is sent as "c$d". The activity passes
        // itself as the GainFaYingView, whose onSuccess and onFailure this class implements.
        new GainFaYingModule(this, this).getFaYingResource(user.getId(), user.getToken(), "2",
                codeValue.replace("|", "$"));
    }

    /**
     * Handles EventReceiveBean from EventBus. The bars are switched and the meter started only
     * while the screen is in the foreground, but the max-length timer is armed whenever handlerMax
     * exists.
     */
    @Subscriber
    private void connectSuccess(EventReceiveBean eventReceiveBean) {
        // While paused, the progress dialog stays up and the bars do not switch.
        if (currentItem == 1) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (BLANetUtil.hasNet(true)) {
                mLine3.setVisibility(View.GONE);
                mLine4.setVisibility(View.VISIBLE);
                startVolume();
            }
        }
        if (handlerMax != null) {
            // 150000 ms is 150 s; the runnable then calls ok_record as if the user had pressed
            // confirm.
            handlerMax.postDelayed(runnable, 150000);
        }
    }

    /**
     * Plays a start cue, then 300 ms later clears the bars and sends message 0, which starts the
     * meter loop.
     */
    private void startVolume() {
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
     * Main-thread target for the speech-download callbacks. It always stops the global loading
     * dialog first and shows nothing once the activity is finishing. Negative codes and codes 1
     * and 2 show an alert; -9, -1 and -3 use msg.obj as the title, and 0 runs inits. In this file,
     * getSpeechUrl sends -2 for a decode or write error, -3 for an HTTP failure, and -4 for an
     * error while building the request.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BLADialogApplication.getApplication().stopLoadingDialog();
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case -9:
                    String title = (String) msg.obj;
                    sweetAlertDialog = new SweetAlertDialog(PrivateSeniorSentencesStudyActivity.this, SweetAlertDialog.NORMAL_TYPE);
                    sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.setTitleText(title);
                    sweetAlertDialog.show();
                    break;
                case -1:
                    String message = (String) msg.obj;
                    sweetAlertDialog = new SweetAlertDialog(PrivateSeniorSentencesStudyActivity.this, SweetAlertDialog.NORMAL_TYPE);
                    sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.setTitleText(message);
                    sweetAlertDialog.show();
                    break;
                case -2:
                    sweetAlertDialog = new SweetAlertDialog(PrivateSeniorSentencesStudyActivity.this, SweetAlertDialog.NORMAL_TYPE);
                    sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.setTitleText("数据处理异常");
                    sweetAlertDialog.show();
                    break;
                case -3:
                    String errormsg = (String) msg.obj;
                    sweetAlertDialog = new SweetAlertDialog(PrivateSeniorSentencesStudyActivity.this, SweetAlertDialog.NORMAL_TYPE);
                    sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.setTitleText(errormsg);
                    sweetAlertDialog.show();
                    break;
                case -4:
                    sweetAlertDialog = new SweetAlertDialog(PrivateSeniorSentencesStudyActivity.this, SweetAlertDialog.NORMAL_TYPE);
                    sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.setTitleText("系统异常");
                    sweetAlertDialog.show();
                    break;
                case 0:
                    inits();
                    break;
                case 1:
                    sweetAlertDialog = new SweetAlertDialog(PrivateSeniorSentencesStudyActivity.this, SweetAlertDialog.NORMAL_TYPE);
                    sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.setTitleText("暂无字词资源！");
                    sweetAlertDialog.show();
                    break;
                case 2:
                    sweetAlertDialog = new SweetAlertDialog(PrivateSeniorSentencesStudyActivity.this, SweetAlertDialog.NORMAL_TYPE);
                    sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.setTitleText("网络异常");
                    sweetAlertDialog.show();
                    break;
            }
        }
    };


    @OnClick(R.id.llBack)
    public void close() {
        finish();
    }

    @OnClick(R.id.img_play)
    void img_play() {
        // Ignored while comparing or recording, so two sources never play at once.
        if (isComparing || isRecording)
            return;
        if (isComplete) {
            onLocalAudioPlay(isPlaying, VIDEO_URL, false);
        } else {
            Toast.makeText(PrivateSeniorSentencesStudyActivity.this, "资源未合成完毕，请稍等", Toast.LENGTH_SHORT).show();
        }

    }

    @OnClick(R.id.img_compare)
    void compareVideo(View v) {
        if (isPlaying || isRecording) {
            return;
        }
        if (TextUtils.isEmpty(audioFileName)) {
            // The "record first" toast appears at most once per INTERVAL (3000 ms) and stamps
            // mExitTime.
            if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
                Toast.makeText(this, "请先录音……", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            }
            return;
        }
        if (isComplete) {
            onLocalAudioPlay(isComparing, VIDEO_URL, true);
        } else {
            Toast.makeText(PrivateSeniorSentencesStudyActivity.this, "资源未合成完毕，请稍等", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.img_record)
    public void img_record() {
        // The error marks are cleared before any early return, so even an ignored tap removes the
        // previous result's highlighting.
        if (seniorStudySentencesAdapter != null) {
            seniorStudySentencesAdapter.setUpdate(false);
            seniorStudySentencesAdapter.notifyDataSetChanged();
        }
        if (isPlaying || isComparing)
            return;
        // Ignores taps within 3000 ms of the last stamp; the stamp is set at the end of this
        // method even while the request is still pending.
        if ((System.currentTimeMillis() - mExitTime) < INTERVAL) {
            return;
        }
        System.out.println("开始录音开始录音开始录音");
        if (BLAApplication.getmIse() == null) {
            return;
        }
        BlpAppUser user = BLAApplication.getUser_2();
        if (user == null) {
            user = BLADataApplication.getApplication().getUserService().getLastUser();
        }
        String id = user.getId();
        // A 13-digit millisecond time keeps its first 10 digits, which is whole seconds; for
        // example, 1234567890123 becomes "1234567890".
        taskId = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        // The dialog is created only if none is showing. It stays up after a successful start
        // until connectSuccess dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("连接中,请稍后…");
            progressDialog.show();
        }
        ServiceLocater.getService(IEvaluatingResultService.class).getAudioId(HttpUrl.fromSetting("http://172.31.17.36:8081/Evaluate.ashx"),
                "SEE41_cn", id, "read_chapter", taskId, "begineval", "TEXT#" + paper1, new DCTaskMonitorCallBack() {
                    @Override
                    protected void handleDone(Object returnVal) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currentAudioId = (String) returnVal;
                                if (currentAudioId != null) {
                                    // The shared evaluator is destroyed, which blocks this main
                                    // thread for 300 ms, before a fresh stream starts. A new .spx
                                    // name per attempt means compare always plays the latest take.
                                    destroySource();
                                    audioFileName = System.currentTimeMillis() + ".spx";
                                    XFCommandUtils.startStreamAndRecord(PrivateSeniorSentencesStudyActivity.this, HttpUrl.fromSetting("rtmp://172.31.17.36:1938/mtl10/"), currentAudioId, audioFileName);
                                    Log.e("test", "________________START______________");
                                } else {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                    Toast.makeText(PrivateSeniorSentencesStudyActivity.this, "连接评测服务失败", Toast.LENGTH_LONG).show();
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
                                Toast.makeText(PrivateSeniorSentencesStudyActivity.this, "连接评测服务失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }, PrivateSeniorSentencesStudyActivity.this, "连接中,请稍后……", false);
        // Stamped right after sending, so a second tap within 3 s cannot start a parallel request.
        mExitTime = System.currentTimeMillis();
    }

    @OnClick(R.id.ok_record)
    void ok_record() {
        mLine3.setVisibility(View.VISIBLE);//录音
        mLine4.setVisibility(View.GONE);
        voiceLineView.refreshView();
        // Uses handlerMax without a null check, so this relies on onResume having created it.
        handlerMax.removeCallbacks(runnable);
        XFCommandUtils.stopStreamAndRecord(PrivateSeniorSentencesStudyActivity.this);
        numInvoke = 5;
        getMusicResult(currentAudioId);
        mhandlerVoice.removeCallbacksAndMessages(null);
        // Clearing the flag ends the mGetVoiceLevelRunnable loop; removing messages first drops
        // any redraw already queued.
        isRecording = false;
    }

    @OnClick(R.id.cancel_record)
    void cancel_record() {
        BLAApplication.getmIse().cancel();
        mLine3.setVisibility(View.VISIBLE);//录音
        mLine4.setVisibility(View.GONE);
        voiceLineView.refreshView();
        audioFileName = null;
        handlerMax.removeCallbacks(runnable);
        XFCommandUtils.stopStreamAndRecord(PrivateSeniorSentencesStudyActivity.this);
        voiceLineView.refreshView();
        mhandlerVoice.removeCallbacksAndMessages(null);
        isRecording = false;
    }

    /**
     * Strips spaces, dashes, ellipses, half- and full-width punctuation, quotes, brackets, '|',
     * newlines and "&nbsp". ';' is removed before "&nbsp", so "&nbsp;" disappears entirely. The
     * full-width comma is kept, so "你好。" and "再见" joined in onSuccess become "你好，再见，".
     */
    public static String repalceBiaoDian_yingqin(String fydata) {
        String restr = fydata.replace(" ", "").replace("—", "").replace("-", "").replace("…", "").replace("……", "").replace("、", "").replace("。", "").replace(".", "")
                .replace("?", "").replace("？", "").replace("!", "").replace("！", "").replace("“", "").replace("”", "").replace("\"", "").replace(";", "")
                .replace("；", "").replace(":", "").replace("：", "").replace("》", "").replace("《", "").replace("（", "").replace("）", "").replace("(", "")
                .replace(")", "").replace("【", "").replace("】", "").replace("‘", "").replace("’", "").replace("［", "").replace("］", "").replace("|", "")
                .replace("\n", "").replace("&nbsp", "");
        return restr;
    }

    /**
     * Destroys the shared evaluator object if one exists, then sleeps 300 ms on the calling thread
     * before a new recording starts.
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
     * Polls for the evaluation result and calls itself again on an empty result or a failure. With
     * the budget of 5 that ok_record sets, that is at most five requests. Once the budget is spent,
     * further calls return at once without a request.
     */
    private void getMusicResult(final String currentAudioId) {
        // The decrement comes first, so with the budget at 5 the requests run at 4, 3, 2, 1 and 0.
        // The later checks compare against 0, which makes the request made at 0 the last one.
        numInvoke--;
        if (numInvoke < 0) {
            return;
        }
        if (!isDialogFirst) {
            isDialogFirst = true;
            if (progressDialog == null && !isFinishing()) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("获取评测结果,请稍后…");
                progressDialog.show();
            }
        }
        // The callbacks switch to the main thread before touching views. handleFailed checks
        // numInvoke on the callback thread and retries from there.
        ServiceLocater.getService(IEvaluatingResultService.class).getEvaluatingResult(HttpUrl.fromSetting("http://172.31.17.36:8081/Evaluate.ashx"), "getresult", currentAudioId, new DCTaskMonitorCallBack() {
            @Override
            protected void handleDone(Object returnVal) {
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
                            // Results that arrive while the screen is paused are dropped after the
                            // dialog is dismissed; the error marks are not shown.
                            if (currentItem == 1) {
                                mLine3.setVisibility(View.VISIBLE);//录音
                                mLine4.setVisibility(View.GONE);
                                voiceLineView.refreshView();
                                Log.d("EvaluatingResult--:", result.toString());
                                String score = result.getScore();
                                Log.d("sc-:", score);
                                List<Integer> ecList = new ArrayList<Integer>();
                                // Merges the nested error lists into one flat list; for example,
                                // [[0,1],[2]] becomes [0,1,2], which the adapter uses to mark
                                // words. The score is only logged.
                                for (ArrayList<Integer> integers : result.getEcList()) {
                                    ecList.addAll(integers);
                                }
                                if (ecList != null && ecList.size() > 0) {
                                    seniorStudySentencesAdapter.setUpdate(true);
                                    seniorStudySentencesAdapter.setEcList(ecList);
                                    seniorStudySentencesAdapter.notifyDataSetChanged();
                                    sweetAlertDialog = new SweetAlertDialog(PrivateSeniorSentencesStudyActivity.this, SweetAlertDialog.NORMAL_TYPE);
                                    sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                                    sweetAlertDialog.setCancelable(true);
                                    sweetAlertDialog.setTitleText("请稍后……");

                                    if (handlerMax != null) {
                                        handlerMax.removeCallbacks(runnable);
                                    }
                                } else {
                                    Toast.makeText(PrivateSeniorSentencesStudyActivity.this, "录音不符合评测要求，请重新录音", Toast.LENGTH_SHORT).show();
                                }

                            }
                        } else {
                            if (numInvoke == 0) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                    isDialogFirst = false;
                                }
                                // An empty name blocks compareVideo just as null does, because it
                                // checks with TextUtils.isEmpty.
                                audioFileName = "";
                                Toast.makeText(PrivateSeniorSentencesStudyActivity.this, "录音不符合评测要求，请重新录音", Toast.LENGTH_SHORT).show();
                                mLine3.setVisibility(View.VISIBLE);//录音
                                mLine4.setVisibility(View.GONE);
                                voiceLineView.refreshView();
                                return;
                            }
                            getMusicResult(currentAudioId);
                            System.out.println("EvaluatingResult 为Null");
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                if (numInvoke == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                                isDialogFirst = false;
                            }
                            Toast.makeText(PrivateSeniorSentencesStudyActivity.this, "没有获取到结果,请重新录音", Toast.LENGTH_SHORT).show();
                            mLine3.setVisibility(View.VISIBLE);//录音
                            mLine4.setVisibility(View.GONE);
                            voiceLineView.refreshView();
                        }
                    });
                    return;
                }
                getMusicResult(currentAudioId);
            }
        }, PrivateSeniorSentencesStudyActivity.this, "获取评测结果,请稍后……", false);
    }

    @Subscriber
    private void autoFinish(EventAutoFinish eventAutoFinish) {
        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
        isComparing = false;
        mStatePlay = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        XFCommandUtils.stopStreamAndRecord(this);
        XFCommandUtils.stopPlay(this);
        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
        }
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onSuccess(FaYingDataBean result) {
        dataList = result.getDataList();
        seniorStudySentencesAdapter = new PrivateSeniorStudySentencesAdapter(this, result.getDataList());
        mListView.setAdapter(seniorStudySentencesAdapter);
        getSpeechUrl(result);
        for (int i = 0; i < result.getDataList().size(); i++) {
            paper1 = paper1 + result.getDataList().get(i).getWord() + "，";
        }
        paper1 = repalceBiaoDian_yingqin(paper1);
    }

    @Override
    protected void onResume() {
        Log.e(TAG, "Sentence==onResume");
        if (handlerMax == null) {
            handlerMax = new Handler();
        }
        if (runnable == null) {
            runnable = new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(PrivateSeniorSentencesStudyActivity.this, "已达到最大录音时长，自动停止录音", Toast.LENGTH_SHORT).show();
                    PrivateSeniorSentencesStudyActivity.this.ok_record();
                }
            };
        }

        super.onResume();
        currentItem = 1;
    }

    @Override
    protected void onPause() {
        Log.e(TAG, "Sentence==onPause");
        super.onPause();
        currentItem = 2;
        stopRes();
        handlerMax.removeCallbacks(runnable);
        handlerMax = null;
        runnable = null;
    }

    /**
     * started is the caller's current flag: false starts playback of path, and true stops whatever
     * is playing.
     */
    private void onLocalAudioPlay(boolean started, String path, boolean isCompare) {
        if (!started) {
            startPlaying(path, isCompare);
        } else {
            stopRes();
            mStatePlay = false;
        }
    }

    /**
     * prepare runs synchronously on the main thread. The flag and icon are set before it, so a
     * failure is undone through stopRes in the catch.
     */
    private void startPlaying(String path, final boolean isCompare) {
        mStatePlay = true;
        mPlayer = new MediaPlayer();
        if (!isCompare) {
            isPlaying = true;
            img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_s));
        } else {
            isComparing = true;
            img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_s));
        }
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepare();
            mPlayer.start();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // In compare mode the compare icon stays selected and the learner's .spx plays
                    // next. isComparing stays true until autoFinish or stopPlay_com clears it.
                    stopPlaying();
                    if (isCompare) {
                        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_s));
                        XFCommandUtils.playRecordFile(PrivateSeniorSentencesStudyActivity.this, audioFileName);
                    } else {
                        mStatePlay = false;
                    }
                }
            });
        } catch (IOException e) {
            Log.e(TAG, "异常信息：" + e.toString());
            stopRes();
            mStatePlay = false;
        }
    }

    /**
     * Chooses the stop path from the flags: plain playback only releases mPlayer, while compare
     * also stops the recording playback.
     */
    private void stopRes() {
        if (isPlaying) {
            stopPlaying();
        }
        if (isComparing) {
            stopPlaying();
            stopPlay_com();
        }
    }

    /**
     * Besides resetting the play icon and flag, it makes all three buttons clickable again.
     */
    private void stopPlaying() {
        if (img_play != null) {
            isPlaying = false;
            img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        img_play.setClickable(true);
        img_compare.setClickable(true);
        img_record.setClickable(true);
    }

    /**
     * Stops the recording playback only when isComparing is set, and always resets the compare
     * icon and releases mPlayer.
     */
    private void stopPlay_com() {
        if (isComparing) {
            isComparing = false;
            XFCommandUtils.stopPlay(PrivateSeniorSentencesStudyActivity.this);
        }
        if (img_compare != null) {
            img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        img_play.setClickable(true);
        img_compare.setClickable(true);
        img_record.setClickable(true);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mhandlerVoice.removeCallbacksAndMessages(null);
        isRecording = false;
        super.onDestroy();
    }

    private void inits() {
        // Joins the words and removes the commas; for example, words "a" and "b" give "a,b" and
        // then "TEXT#ab".
        readText = AppendFromData(mTests);
        paper1 = "TEXT#" + readText.replaceAll(",", "");

    }

    /**
     * Joins the words with ',' and removes the trailing one, so ["a","b"] gives "a,b". An empty
     * list makes deleteCharAt(-1) throw StringIndexOutOfBoundsException.
     */
    public String AppendFromData(List<ZcPinyiRes> list) {
        StringBuffer sb = new StringBuffer();
        for (ZcPinyiRes zc : list) {
            sb.append(zc.getWord());
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Downloads the reference audio and text on a background thread. On success it writes the MP3
     * and sets VIDEO_URL and isComplete, which enables play and compare. Errors go to myHandler as
     * codes. Without a network it only shows a toast, so isComplete stays false.
     */
    private void getSpeechUrl(final FaYingDataBean dlist) {
        if (BLANetUtil.hasNet(true)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<String> work = new ArrayList<String>();
                        for (int i = 0; i < dlist.getDataList().size(); i++) {
                            // '|' is removed from each field, and each entry uses "%26", the
                            // URL-encoded '&'; for example, "ni|hao" and "你|好" become
                            // "pinyin:nihao%26hanzi:你好".
                            String pinyin = dlist.getDataList().get(i).getPinyin().replaceAll("[|]", "");
                            String word = dlist.getDataList().get(i).getWord().replaceAll("[|]", "");
                            work.add("pinyin:" + pinyin + "%26hanzi:" + word);
                        }
                        HttpParams params = new HttpParams();
                        params.put("resType", "2");
                        // The list is sent as a JSON array in a "words=" body, alongside resType 2
                        // in the params.
                        HttpManager.postEntity("/app/common/getAudio.sec", params,
                                "words=" + JSON.toJSONString(work),
                                new BLAHttpCallback(myHandler, null, false) {

                                    @Override
                                    public void onSuccess(String t) {
                                        super.onSuccess(t);
                                        JSONObject mMp3Json;
                                        try {
                                            mMp3Json = new JSONObject(t).optJSONObject("data");
                                            String urldata = mMp3Json.optString("mp3Base64");
                                            String textDate = mMp3Json.optString("txtBase64");
                                            byte[] buffer_text = new BASE64Decoder().decodeBuffer(textDate);
                                            // The text is decoded with the platform default
                                            // charset.
                                            mSpeechText = new String(buffer_text);
                                            byte[] buffer = new BASE64Decoder().decodeBuffer(urldata);
                                            String sdcardPath = BLAFileUtils.getAppSavePath() + "sentences_speech.mp3"; //存储路径
                                            File mp3File = new File(sdcardPath);
                                            // The fixed file name means each download replaces the
                                            // previous one.
                                            if (mp3File.exists()) {
                                                mp3File.delete();
                                            }
                                            FileOutputStream out = new FileOutputStream(mp3File);
                                            try {
                                                // If the write fails, the partial file is closed and
                                                // deleted, and the error is rethrown so the outer
                                                // catch sends -2.
                                                out.write(buffer);
                                            } catch (IOException e) {
                                                out.close();
                                                mp3File.delete();
                                                throw e;
                                            }
                                            out.close();
                                            // These are set only after the file is fully written,
                                            // so play never starts on a partial MP3.
                                            VIDEO_URL = sdcardPath;
                                            isComplete = true;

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


}
