/*
 * Runs a word-pronunciation practice screen: it fetches practice items for a syllable code, shows
 * them in a grid, plays their reference audio, records and evaluates the user's reading, and opens
 * BLAShowActivity. getPinyinData loads on a worker thread and reports through myHandler, whose
 * message 0 builds the adapter in inits. img_record starts the shared evaluator with this activity
 * as listener; onVolumeChanged buffers audio and feeds the wave view, and onResult rebuilds mTests
 * from the evaluated syllables, saves the raw audio and opens the result screen. The stop methods
 * keep the play, record and compare flags and button states in step.
 */
package com.iflytek.bla.activities.foundation;

import Decoder.BASE64Decoder;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import com.iflytek.android.rtmp_transfer_service.Global;
import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.BLADialogApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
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
import com.iflytek.bla.speech_7sUtil.PcmToWavUtil;
import com.iflytek.bla.speech_7sUtil.SpeechEvaluatingUtil;
import com.iflytek.bla.speech_7sUtil.SpeechListenner;
import com.iflytek.bla.speech_7sUtil.SpeechToolsUtil;
import com.iflytek.bla.speech_7sUtil.bean.Phone;
import com.iflytek.bla.speech_7sUtil.bean.ReadSentence;
import com.iflytek.bla.speech_7sUtil.bean.Sentence;
import com.iflytek.bla.speech_7sUtil.bean.Syll;
import com.iflytek.bla.speech_7sUtil.bean.Unit;
import com.iflytek.bla.speech_7sUtil.bean.Word;
import com.iflytek.bla.utils.BLAFileUtils;
import com.iflytek.bla.utils.BLALog;
import com.iflytek.bla.utils.BLAMacUtils;
import com.iflytek.bla.utils.BLANetUtil;
import com.iflytek.bla.utils.BLASoundUtils;
import com.iflytek.bla.utils.BLAUuidUtil;
import com.iflytek.bla.utils.LoggerStaticUtil;
import com.iflytek.bla.utils.RxBus;
import com.iflytek.bla.utils.TimeRecorder.BLATimeRecorder;
import com.iflytek.bla.utils.TimeRecorder.TimerService;
import com.iflytek.bla.view.MyVoiceView;
import com.iflytek.bla.vo.db.BlpAppFilestorerecore;
import com.iflytek.bla.vo.db.BlpAppUser;
import com.iflytek.bla.vo.memory.WordListRes;
import com.iflytek.bla.vo.memory.ZcPinyiRes;
import com.iflytek.bla.vo.net.base.DataList;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.functions.Action1;

public class BLAWordActivity extends BLABaseActivity implements SpeechListenner {
    /**
     * Used alone and as a prefix for the log tags in the recording and evaluation callbacks.
     */
    private static String TAG = BLAWordActivity.class.getSimpleName();
    @Bind(R.id.wordslist)
    GridView wordslist;
    @Bind(R.id.tvTitle)
    TextView	titleView;
    /**
     * Gates img_play and compareVideo. Set true once a non-empty practice list is built, after a
     * successful synthesis in mTtsListener, or after getSpeechUrl saves its audio; cleared by
     * renewword and by a failed synthesis start.
     */
    private boolean isComplete = false;
    @Bind(R.id.llayout3)
    LinearLayout llayout3;
    @Bind(R.id.llayout4)
    LinearLayout llayout4;
    @Bind(R.id.img_play)
    ImageView img_play; // 标准音播放
    @Bind(R.id.img_record)
    ImageView img_record; // 评测录音
    @Bind(R.id.img_compare)
    ImageView img_compare; // 录音播放按钮
    @Bind(R.id.voicLine)
    MyVoiceView voiceLineView;
    /**
     * Voice name passed to the synthesizer only when mEngineType is "cloud"; the local branch sets
     * an empty voice name instead.
     */
    private String voicer = "xiaoyan";
    /**
     * Both progress values are only written into log lines by mTtsListener.
     */
    private int mPercentForBuffering = 0;// 缓冲进度
    private int mPercentForPlaying = 0;// 播放进度
    @Bind(R.id.checkbox)
    CheckBox check;
    @Bind(R.id.renewword)
    TextView renewword;
    private WordLearnAdapter wordLearnAdapter;
    /**
     * Items shown in the grid. getPinyinData builds it from the server list with flag false;
     * onResult clears and refills the same list with evaluated items, flag true, and it is passed
     * whole to BLAShowActivity.
     */
    private List<ZcPinyiRes> mTests;
    private String mEngineType = "cloud";// 默认语音合成引擎为云端
    /**
     * Path of the generated or downloaded speech audio: setYYParam sets a fresh wav path and
     * getSpeechUrl sets the speech.mp3 path. It is forwarded as the "url" extra to
     * BLAShowActivity.
     */
    private String VIDEO_URL = "";
    /**
     * True only between an evaluation result and the next recording or reload; position events
     * open the result screen only while it is set.
     */
    private boolean isShowZiCi = false;
    private boolean isThisChcked = false;// 默认是否显示拼音
    private boolean isPlaying = false;// 是否正在播放音频资源
    private boolean isRecording = false;// 是否正在进行评测录音
    private boolean isComparing = false;// 是否正在进行对比音频播放
    /**
     * True while the clip being loaded is the last one in dlist; in compare mode the completion of
     * that clip switches to playing the user's recording.
     */
    private boolean isBiaozhunYinComplete = false;
    @Bind(R.id.zccode)
    TextView codeTV;
    /**
     * Syllable code from the launching intent, shown in codeTV and mapped to the request parameter
     * in getPinyinData. getStringExtra returns null when the extra is missing, and the equals
     * calls in getPinyinData then throw inside the worker, which its catch reports as message -4.
     */
    private String codeValue = "";
    @Bind(R.id.llBack)
    LinearLayout llBack;
    private SweetAlertDialog sweetAlertDialog;
    private SweetAlertDialog waitingDialog;
    /**
     * Bound to the looper of the thread that constructs the activity, so workers and HTTP
     * callbacks post here instead of touching views. Codes: 0 builds the grid, 1 reports an empty
     * list, 2 a network problem, -2 a parsing failure, -4 a request-setup failure; -1, -3 and -9
     * show the String in msg.obj. A non-zero server ret is forwarded as what, so a ret of 5 only
     * closes the loading dialog.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Runs before the isFinishing check and for every code, handled or not, so any reply
            // to getPinyinData closes its loading dialog.
            BLADialogApplication.getApplication().stopLoadingDialog();
            // Dialogs need a live window, so replies arriving after finish() only close the
            // loader.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    inits();
                    break;
                case 1:
                    sweetAlertDialog = new SweetAlertDialog(BLAWordActivity.this, SweetAlertDialog.NORMAL_TYPE);
                    sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.setTitleText("暂无字词资源！");
                    sweetAlertDialog.show();
                    break;
                case 2:
                    sweetAlertDialog = new SweetAlertDialog(BLAWordActivity.this, SweetAlertDialog.NORMAL_TYPE);
                    sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.setTitleText("网络异常");
                    sweetAlertDialog.show();
                    break;
                case -1:
                    String msgStr = (String) msg.obj;
                    sweetAlertDialog = new SweetAlertDialog(BLAWordActivity.this, SweetAlertDialog.NORMAL_TYPE);
                    sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.setTitleText(msgStr);
                    sweetAlertDialog.show();
                    break;
                case -2:
                    sweetAlertDialog = new SweetAlertDialog(BLAWordActivity.this, SweetAlertDialog.NORMAL_TYPE);
                    sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.setTitleText("数据处理异常");
                    sweetAlertDialog.show();
                    break;
                case -3:
                    String errorMsg = (String) msg.obj;
                    sweetAlertDialog = new SweetAlertDialog(BLAWordActivity.this, SweetAlertDialog.NORMAL_TYPE);
                    sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.setTitleText(errorMsg);
                    sweetAlertDialog.show();
                    break;
                case -4:
                    sweetAlertDialog = new SweetAlertDialog(BLAWordActivity.this, SweetAlertDialog.NORMAL_TYPE);
                    sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.setTitleText("系统异常");
                    sweetAlertDialog.show();
                    break;
                case -9:
                    String content = (String) msg.obj;
                    sweetAlertDialog = new SweetAlertDialog(BLAWordActivity.this, SweetAlertDialog.NORMAL_TYPE);
                    sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.setTitleText(content);
                    sweetAlertDialog.show();
                    break;
            }
        }
    };
    private static final int INTERVAL = 3000;
    public String mSpeechText;
    /**
     * Static, so one evaluator instance is shared by every instance of this activity for the life
     * of the process; each recording passes the current activity as listener to startEvaluating.
     */
    private static SpeechEvaluatingUtil mSpeechUtil;
    private File mRawFile;
    private File mWavFile;
    private MediaPlayer mMediaPlayer;
    /**
     * Audio chunks from onVolumeChanged for the current recording, in arrival order; img_record
     * replaces the list and onResult writes it to mRawFile.
     */
    private ArrayList<byte[]> byteArrList;
    /**
     * Last practice list from the server; playback steps through its audio URLs and the result
     * screen receives them as audioUrlSet.
     */
    private DataList<WordListRes> dlist;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_word);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The evaluator is obtained only when none exists yet, so only the first created instance
        // is handed to getSpeechEvaluatingUtil.
        if(mSpeechUtil == null){
            WeakReference<BLAWordActivity> weakRef = new WeakReference<>(this);
            mSpeechUtil = SpeechEvaluatingUtil.getSpeechEvaluatingUtil( weakRef.get() );
        }
    }
    @Override
    public void initData() {
        super.initData();
    }
    @Override
    public void initWidget() {
        super.initWidget();
        // 获取前端传输的音节
        if (getIntent() != null) {
            codeValue = getIntent().getStringExtra("codeValue");
        }
        titleView.setText("练习");
        codeTV.setText(codeValue);
        // Token and id for getPinyinData come from this user; when the application holds none, the
        // last stored user is used.
        user = BLAApplication.getUser_2();
        if (user == null) {
            user = BLADataApplication.getApplication().getUserService().getLastUser();
        }
        // 获取练习数据列表
        getPinyinData();
        // Each EVENT_SEND_POSITION event carries a grid position; while an evaluation result is
        // present it reopens BLAShowActivity at that position, using the same extra keys as
        // refreshAdapter.
        RxBus.with(this).setEvent(BLAEvents.EVENT_SEND_POSITION)
                .onNext(new Action1<BLAEvents<?>>() {
                    @Override
                    public void call(BLAEvents<?> blaEvents) {
                        // The cast requires the event content to be an Integer; any other type
                        // throws here.
                        int position = (Integer) blaEvents.getContent();
                        if (isShowZiCi) {
                            Intent intent = new Intent(BLAWordActivity.this, BLAShowActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", (Serializable) mTests);
                            bundle.putInt("pos", position);
                            bundle.putString("url", VIDEO_URL);
                            bundle.putString("speech", mSpeechText);
                            ArrayList<String> audioUrlset = new ArrayList<>();
                            // Collects each server item's audio URL in list order.
                            for(int i=0;i<dlist.getDataList().size();i++){
                                audioUrlset.add(dlist.getDataList().get(i).getAudioUrl());
                            }
                            intent.putExtra("audioUrlSet", audioUrlset);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }).create();
    }
    @Override
    protected void onPause() {
        // Leaving the screen pauses the time recorder, stops both players, ends the volume polling
        // loop by clearing isRecording and restores the idle icons, so the screen comes back idle.
        BLATimeRecorder.getInstance(BLAWordActivity.this).pause();
        TimerService.isShown = false;
        stopPlaying();// 停止标准资源音频播放
        stopPlayRecord();// 停止录音音频播放
        isRecording = false;// 关闭音频记录
        isPlaying = false;// 关闭标准音频资源播放标记
        isComparing = false;// 关闭录音音频资源播放标记
        img_compare.setImageDrawable(getResources().getDrawable(
                R.mipmap.pinyinxuexi_duibi_btn_n));
        img_play.setImageDrawable(getResources().getDrawable(
                R.mipmap.pinyinxuexi_bofang_btn_n));
        img_record.setImageDrawable(getResources().getDrawable(
                R.mipmap.pinyinxuexi_luyin_btn_n));
        super.onPause();
    }
    private long startTime;
    private long endTime;
    @Override
    protected void onStart() {
        if (startTime != 0) {
            startTime = 0;
        }
        // Start of the visible span that onStop turns into a learning time.
        startTime = System.currentTimeMillis();
        super.onStart();
    }
    @Override
    protected void onStop() {
        if (endTime != 0) {
            endTime = 0;

        }
        endTime = System.currentTimeMillis();
        // Elapsed whole seconds, truncated.
        int time = (int) ((endTime - startTime) / 1000);
        UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
        LearnInfoBean learnInfoBean = new LearnInfoBean();
        // Rounds seconds to the nearest minute, halves up: 89 s gives 1.48 + 0.5 = 1.98, stored as
        // "1"; 90 s gives 2.0, stored as "2"; under 30 s stores "0".
        learnInfoBean.setLearnTime((int) ((double) time / 60 + 0.5) + "");
        LearnInputData learnInputData = new LearnInputData();
        learnInputData.setUserInfo(userInfo);
        learnInputData.setLearnInfo(learnInfoBean);
        Gson gson = new Gson();
        String json = gson.toJson(learnInputData);
        // Sends the learning time with the user info as JSON through LoggerStaticUtil, with fixed
        // code arguments.
        LoggerStaticUtil.updateLog("20250108", "2025", "", "", json);
        super.onStop();
        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
    }
    /**
     * Only finishes the activity; onPause, onStop and onDestroy do the cleanup.
     */
    @OnClick(R.id.llBack)
    void back() {
        finish();
    }
    // 标准音播放
    @OnClick(R.id.img_play)
    void img_play() {
        // Toggles sequential playback of all reference clips. A second tap while playing stops it
        // and re-enables every button; otherwise record and compare stay disabled until
        // stopPlaying runs at the end. Before the list is loaded only a toast appears.
        if (isComplete) {
            if (isPlaying) {
                isPlaying = true;
                stopPlaying();
                img_play.setClickable(true);
                img_compare.setClickable(true);
                img_record.setClickable(true);
            } else {
                isPlaying = true;
                startPlayByNetUrl(dlist, false);
                img_play.setClickable(true);
                img_compare.setClickable(false);
                img_record.setClickable(false);
            }
        } else {
            Toast.makeText(this, "资源未合成完毕，请稍等", Toast.LENGTH_SHORT)
                    .show();
        }
    }
    // 评测录音按钮
    @OnClick(R.id.img_record)
    void img_record() {
        // mTests and the adapter both exist only after inits has run, so this blocks recording
        // until the first list has arrived.
        if (mTests == null || wordLearnAdapter == null) {
            Toast.makeText(this, "资源未合成完毕，请稍等", Toast.LENGTH_SHORT).show();
            return;
        }
        // Marks every item unevaluated and clears isShowZiCi before the new recording.
        refreshAdapterToPre();
        // The main controls stay disabled until onEndOfSpeech, ok_record, cancel_record or onError
        // re-enables them.
        img_play.setClickable(false);
        img_compare.setClickable(false);
        img_record.setClickable(false);
        renewword.setClickable(false);
        isRecording = true;
        // Evaluates the comma-joined text from inits in the "read_word" category; results arrive
        // through this activity's SpeechListenner callbacks.
        mSpeechUtil.startEvaluating(readText, "read_word", this);
        // Plays the start sound and schedules the wave display; see startVolume.
        startVolume();
        // A fresh chunk list per recording keeps audio from an earlier take out of the raw file.
        byteArrList = new ArrayList<byte[]>();
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytekspeex/");
        if(!file.exists()){
            file.mkdirs();
        }
        // One timestamp names both files, e.g. 1234.raw and 1234.wav, so the wav made later for
        // compare pairs with its raw input.
        long timeStamp = System.currentTimeMillis();
        String rawFileName = timeStamp + ".raw";
        String wavFileName = timeStamp + ".wav";
        Log.e(TAG+"rawFileName: ", rawFileName);
        Log.e(TAG+"wavFileName: ", wavFileName);
        mRawFile = new File(file.getAbsolutePath(), rawFileName);
        mWavFile = new File(file.getAbsolutePath(), wavFileName);
        // Clears leftovers with the same name; nothing is written until onResult and the compare
        // step.
        if (mRawFile.exists()) {
            mRawFile.delete();
        }
        if (mWavFile.exists()) {
            mWavFile.delete();
        }
        voiceLineView.refreshView();
        // llayout3 is hidden and llayout4 shown while recording; cancel_record, ok_record and
        // onEndOfSpeech switch them back.
        llayout3.setVisibility(View.GONE);
        llayout4.setVisibility(View.VISIBLE);
    }

    // 录音对比音按钮
    @OnClick(R.id.img_compare)
    void compareVideo(View view) {
        // Compare needs both a loaded list and a recording: mWavFile is set by img_record and
        // cleared by cancel_record and stopRes, so after a cancel the user must record again.
        if (isComplete) {
            if (mWavFile == null) {
                Toast.makeText(this, "请先录音...", Toast.LENGTH_SHORT).show();
            } else {
                // A second tap stops both players and restores the buttons.
                if (isComparing) {
                    stopPlaying();
                    stopPlayRecord();
                    img_compare.setImageDrawable(getResources().getDrawable(
                            R.mipmap.pinyinxuexi_duibi_btn_n));
                    img_play.setClickable(true);
                    img_compare.setClickable(true);
                    img_record.setClickable(true);
                } else {
                    isComparing = true;
                    img_compare.setImageDrawable(getResources().getDrawable(
                            R.mipmap.pinyinxuexi_duibi_btn_s));
                    // Plays every reference clip first; startPlayByNetUrl then converts and plays
                    // the recording after the last clip.
                    startPlayByNetUrl(dlist, true);
                    img_play.setClickable(false);
                    img_compare.setClickable(true);
                    img_record.setClickable(false);
                }
            }
        } else {
            Toast.makeText(this, "请先录音...", Toast.LENGTH_SHORT).show();
        }
    }
    // 取消选择
    @OnClick(R.id.cancel_record)
    void cancel_record() {
        // Abandons the recording: restores the idle bars, icons and buttons, stops both players,
        // drops the recording so compare is refused, and cancels the evaluator. onError also ends
        // here.
        llayout3.setVisibility(View.VISIBLE);
        llayout4.setVisibility(View.GONE);
        img_play.setClickable(true);
        img_compare.setClickable(true);
        img_record.setClickable(true);
        renewword.setClickable(true);
        stopPlaying(); // 停止播放标准音频
        stopPlayRecord(); // 停止播放录音音频
        isRecording = false; // 停止录音
        isPlaying = false;
        mWavFile = null;
        isComparing = false;
        img_compare.setImageDrawable(getResources().getDrawable(
                R.mipmap.pinyinxuexi_duibi_btn_n));
        img_play.setImageDrawable(getResources().getDrawable(
                R.mipmap.pinyinxuexi_bofang_btn_n));
        img_record.setImageDrawable(getResources().getDrawable(
                R.mipmap.pinyinxuexi_luyin_btn_n));
        // Removes both the delayed start queued by startVolume and any queued volume messages, so
        // the wave does not restart after cancelling.
        mhandlerVoice.removeCallbacksAndMessages(null);
        mSpeechUtil.cancel();
        voiceLineView.refreshView();
    }
    // 确定选择
    @OnClick(R.id.ok_record)
    void ok_record() {
        // Shown only when none is up; onEndOfSpeech can show it first, and onResult and onError
        // dismiss it and set it back to null so the next recording can show one again.
        if (waitingDialog == null) {
            waitingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                    .setTitleText("评测结果加载中");
            waitingDialog.show();
            waitingDialog.setCancelable(false);
        }
        img_play.setClickable(true);
        img_compare.setClickable(true);
        img_record.setClickable(true);
        renewword.setClickable(true);
        llayout3.setVisibility(View.VISIBLE);
        llayout4.setVisibility(View.GONE);
        voiceLineView.refreshView();
        // Ends capture; the evaluation then arrives in onResult or onError.
        mSpeechUtil.stopEvaluating();
    }
    /**
     * Runs on myHandler after getPinyinData has filled mTests, and again after each reload through
     * renewword.
     */
    private void inits() {
        // For items 爸爸 and 妈, readText becomes "爸爸,妈" and paper1 "爸爸妈".
        readText = AppendFromData(mTests);// 合成文本
        System.out.println("readText--:" + readText);
        paper1 = readText.replaceAll(",", "");
        System.out.println("paper1-:" + paper1);
        // Applying the stored value fires no listener: on the first run none is attached, and on
        // later runs the value is unchanged, so no log entry is sent.
        check.setChecked(isThisChcked);
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isThisChcked = isChecked;
                // Reads the field at click time, so a toggle reaches the adapter built by the
                // latest inits.
                wordLearnAdapter.setShow(isThisChcked);
                wordLearnAdapter.notifyDataSetChanged();
                UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
                UserInputData userInputData = new UserInputData();
                userInputData.setUserInfo(userInfo);
                Gson gson = new Gson();
                String json = gson.toJson(userInputData);
                // Logs the toggle with the user info through LoggerStaticUtil.
                LoggerStaticUtil.updateLog("20250109", "2025", "", "", json);
            }
        });
        // A new adapter over the refreshed mTests replaces the old one on each load and starts
        // with the stored pinyin visibility.
        wordLearnAdapter = new WordLearnAdapter(this, mTests);
        wordLearnAdapter.setShow(isThisChcked);
        wordslist.setAdapter(wordLearnAdapter);
    }
    // 从列表把字拼成文本
    public String AppendFromData(List<ZcPinyiRes> list) {
        // Joins item words with commas. The list must be non-empty: for an empty list the
        // trailing-comma removal calls deleteCharAt(-1) and throws; getPinyinData only triggers
        // inits after a non-empty list.
        StringBuffer sb = new StringBuffer();
        for (ZcPinyiRes zcPinyiRes : list) {
            sb.append(zcPinyiRes.getWord());
            sb.append(",");
        }
        // Drops the comma after the last word, so "a,b," becomes "a,b".
        sb.deleteCharAt(sb.length() - 1);
        Log.e("LL14AppendFromData", sb.toString());
        return sb.toString();
    }
    private void setYYParam() {
        // Clears earlier parameters before setting this run's values.
        BLAApplication.getmTts().setParameter("params", null);
        // Cloud synthesis uses voicer with fixed speed, pitch and volume values; local synthesis
        // sets an empty voice name and none of those.
        if (mEngineType.equals("cloud")) {
            BLAApplication.getmTts().setParameter("engine_type",
                    "cloud");
            BLAApplication.getmTts().setParameter("voice_name",
                    voicer);
            BLAApplication.getmTts().setParameter("speed", "40");
            BLAApplication.getmTts().setParameter("pitch", "50");
            BLAApplication.getmTts().setParameter("volume", "60");
        } else {
            BLAApplication.getmTts().setParameter("engine_type",
                    "local");
            BLAApplication.getmTts().setParameter("voice_name", "");
        }
        BLAApplication.getmTts().setParameter("stream_type", "3");
        BLAApplication.getmTts().setParameter("request_audio_focus", "true");
        BLAApplication.getmTts().setParameter( "audio_format",
                "wav");
        // Each call picks a new wav file named by a fresh UUID under the app save path and hands
        // the same path to the engine as its audio output.
        VIDEO_URL = BLAFileUtils.getAppSavePath()+"study/useraudio/wavs/"+BLAUuidUtil.getUuid()+".wav";
        BLAApplication.getmTts().setParameter("tts_audio_path",
                VIDEO_URL);
    }
    /**
     * Only onCompleted changes state; the other callbacks only log.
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
            BLALog.e(TAG,
                    String.format(getString(R.string.tts_toast_format),
                            mPercentForBuffering, mPercentForPlaying));
        }
        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // 播放进度
            mPercentForPlaying = percent;
            BLALog.e(TAG,
                    String.format(getString(R.string.tts_toast_format),
                            mPercentForBuffering, mPercentForPlaying));
        }
        @Override
        public void onCompleted(SpeechError error) {
            // A null error means synthesis finished, which unlocks playback through isComplete; on
            // error isComplete is left as it was.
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
     * Deletes this session's recording files, stops evaluation and both players, and destroys the
     * application's synthesizer object.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWavFile != null) {
            mWavFile.delete();
        }
        if (mRawFile != null) {
            mRawFile.delete();
        }
        stopRes();
        isRecording = false;
        voiceLineView.refreshView();
        if (BLAApplication.getmTts() != null) {
            BLAApplication.getmTts().destroy();
        }
    }
    String paper1 = null;
    /**
     * Configures the synthesizer and writes readText to VIDEO_URL, reporting through mTtsListener.
     * A non-zero return clears isComplete so playback stays locked; code 21001 is the one failure
     * not logged.
     */
    private Runnable SynVoice = new Runnable() {
        public void run() {
            setYYParam();
            int code = BLAApplication.getmTts().synthesizeToUri(readText,
                    VIDEO_URL, mTtsListener);
            if (code != 0) {
                isComplete = false;
                if (code != 21001) {
                    BLALog.e(TAG, "语音合成失败,错误码: " + code);
                }
            }
        }
    };
    @OnClick(R.id.renewword)
    void renewword() {
        // Proceeds only when MyUtils.isFastClick returns true; otherwise shows the
        // touch_double_toast text.
        if (MyUtils.isFastClick()) {
            stopPlayRecord();
            // stopRes cancels evaluation, stops both players and drops the recording, so compare
            // needs a new take.
            stopRes();
            // Result state and the loaded flag are cleared before the new request, so play and
            // compare wait for the fresh list.
            isShowZiCi = false;
            isComplete = false;
            getPinyinData();
            llayout3.setVisibility(View.VISIBLE);
            llayout4.setVisibility(View.GONE);
            voiceLineView.refreshView();
            UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
            UserInputData userInputData = new UserInputData();
            userInputData.setUserInfo(userInfo);
            Gson gson = new Gson();
            String json = gson.toJson(userInputData);
            // Logs the reload with the user info through LoggerStaticUtil.
            LoggerStaticUtil.updateLog("20250110", "2025", "", "", json);
        } else {
            Toast.makeText(this,
                    R.string.touch_double_toast,
                    Toast.LENGTH_SHORT).show();
        }

    }
    // 由字、声母、韵母的评测状态得出类型
    private int getStateFromMatch(int wordState, int sm, int ym) {
        // Folds three evaluation codes into one: any non-zero word state gives 1; a zero word
        // state gives 0 when both parts are zero and 2 otherwise. For example (0,0,0) gives 0,
        // (0,0,3) gives 2 and (4,0,0) gives 1.
        if (wordState == 0) {
            if (sm == 0 && ym == 0) {
                return 0;
            } else {
                return 2;
            }
        } else {
            return 1;
        }
    }
    // 接口获取拼音数据
    private BlpAppUser user;
    /**
     * Retry counter for getSpeechUrl; nothing resets it, so one retry is allowed in total per
     * activity instance.
     */
    int getSpeechTime = 0;
    /**
     * Requests the practice list for codeValue on a new thread and turns the reply into mTests;
     * without a network only a toast is shown and no loader appears. Outcomes reach the UI as
     * myHandler messages.
     */
    private void getPinyinData() {
        if (BLANetUtil.hasNet(true)) {
            BLADialogApplication.getApplication().showLoading(this, "获取数据中……");
            Thread getdata = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpParams params = new HttpParams();
                        params.put("token", user.getToken());
                        params.put("userID", user.getId());
                        params.put("macCode", BLAMacUtils.getMacCode());
                        // Maps the display code to the request value: both i variants become "i",
                        // the four tone marks become "1" to "4", and anything else has ü replaced
                        // by v, so "üe" is sent as "ve".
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
                            String new_codeValue = codeValue.replaceAll("ü", "v");
                            params.put("codeValue", new_codeValue);
                        }
                        // The callback is built with myHandler; the replies below report their
                        // outcomes as messages to it.
                        HttpManager.post("/app/V1/APP/SYDRes/GETPractice.sec", params, new BLAHttpCallback(myHandler, null, false) {
                            @Override
                            public void onSuccess(final String t) {
                                super.onSuccess(t);
                                Log.e("BLAHttpCallbackLL14", t);
                                try {
                                    // ret 0 is success; any other ret becomes the message code
                                    // with the server's error text.
                                    if (getRet() == 0) {
                                        dlist = DataList.fromJson(t, WordListRes.class);
                                        // isComplete is set only once a non-empty list has been
                                        // built, so play and compare wait for a usable list.
                                        if (dlist == null
                                                || dlist.getDataList() == null
                                                || dlist.getDataList().size() <= 0) {
                                            myHandler.sendEmptyMessage(1);
                                        } else {
                                            mTests = new ArrayList<ZcPinyiRes>();
                                            for (WordListRes wordListRes : dlist
                                                    .getDataList()) {
                                                String syllables = wordListRes.getSyllables();
                                                String content = wordListRes.getContent();
                                                ZcPinyiRes zcPinyiRes = Transfer(wordListRes);
                                                // The character count decides how many '#'-separated
                                                // syllables are split into initial and final. Each
                                                // part loses its last character before
                                                // MyUtils.Get_SM_YM, so a part "abc" is split as
                                                // "ab". Words longer than three characters keep only
                                                // the fields from Transfer. Fewer parts than
                                                // characters throw, and the catch below sends -2.
                                                switch (content.length()) {
                                                    case 1: {
                                                        String cc1 = syllables.substring(0, syllables.length() - 1);
                                                        PinYin pinYin = MyUtils.Get_SM_YM(cc1);
                                                        zcPinyiRes.setFirstSM(pinYin.getSm());
                                                        zcPinyiRes.setFirstYM(pinYin.getYm());
                                                    }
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
                                                    case 3: {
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
                                                    }
                                                    break;
                                                    default:
                                                        break;
                                                }
                                                mTests.add(zcPinyiRes);
                                            }
                                            isComplete = true;
                                            // inits must run on myHandler's thread because it
                                            // touches views.
                                            myHandler.sendEmptyMessage(0);
                                        }
                                    } else {
                                        String error = getErr();
                                        Message message = myHandler.obtainMessage();
                                        // The raw ret becomes the message code, so -1 shows the
                                        // text and unmatched codes only close the loader.
                                        message.what = getRet();
                                        message.obj = error;
                                        message.sendToTarget();
                                    }
                                } catch (Exception e1) {
                                    // Any parse or split failure above shows the data-processing
                                    // error dialog.
                                    e1.printStackTrace();
                                    myHandler.sendEmptyMessage(-2);
                                }
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                // Transport failures show the callback's message text through code
                                // -3.
                                super.onFailure(errorNo, strMsg);
                                Message message = myHandler.obtainMessage();
                                message.what = -3;
                                message.obj = strMsg;
                                message.sendToTarget();
                            }
                        });
                    } catch (Exception e) {
                        // Failures while building the request, such as a null user or codeValue,
                        // show the system-error dialog.
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(-4);
                    }
                }
            });
            getdata.start();
        } else {
            Toast.makeText(BLAWordActivity.this, "网络未连接，请确认连接！",
                    Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds a grid item from a server row: id, word and the display pinyin from getMatchFromText.
     * flag false marks a practice item; resultWordRes sets it true for evaluated ones.
     */
    private ZcPinyiRes Transfer(WordListRes wordListRes) {
        ZcPinyiRes zcPinyiRes = new ZcPinyiRes();
        zcPinyiRes.setFlag(false);
        zcPinyiRes.setId(wordListRes.getId());
        zcPinyiRes.setPinyin(getMatchFromText(wordListRes.getSyllables()));
        zcPinyiRes.setWord(wordListRes.getContent());
        return zcPinyiRes;
    }
    /**
     * Builds display pinyin from a '#'-separated string: the result starts with two spaces and
     * each part adds PinYinUtils.getSYmu(part) plus two spaces, or the raw part with no spacing
     * when that lookup is null or empty. Callers trim the outer spaces.
     */
    private String getMatchFromText(String line) {
        String str = "  ";
        String[] pinyins = line.split("#");
        // split yields an empty array only when the input holds nothing but '#', e.g. "##"; the
        // fallback then keeps ASCII letters and '^' and so returns "". split never returns null.
        if (pinyins == null || pinyins.length == 0) {
            str = line.replaceAll("[^a-z^A-Z]", "");
            return str;
        }
        for (String bean : pinyins) {
            if (PinYinUtils.getSYmu(bean) == null|| PinYinUtils.getSYmu(bean).equals("")) {
                str = str + bean;
            } else {
                str = str + PinYinUtils.getSYmu(bean) + "  ";
            }
        }
        return str;
    }
    /**
     * Same shape as getMatchFromText but uses PinYinUtils.getY per part and logs each part;
     * resultWordRes trims the result for the final fields.
     */
    private String getYFromText(String line) {
        String str = "  ";
        String[] pinyins = line.split("#");
        if (pinyins == null || pinyins.length == 0) {
            str = line.replaceAll("[^a-z^A-Z]", "");
            return str;
        }
        for (String bean : pinyins) {
            Log.e("TTTAAA", bean);
            if (PinYinUtils.getY(bean) == null
                    || PinYinUtils.getY(bean).equals("")) {
                str = str + bean;
            } else {
                str = str + PinYinUtils.getY(bean) + "  ";
            }
        }
        return str;
    }
    /**
     * Same shape again with PinYinUtils.getS; resultWordRes trims the result for the initial
     * fields.
     */
    private String getSFromText(String line) {
        String str = "  ";
        String[] pinyins = line.split("#");
        if (pinyins == null || pinyins.length == 0) {
            str = line.replaceAll("[^a-z^A-Z]", "");
            return str;
        }
        for (String bean : pinyins) {
            Log.e("TTTAAA", bean);
            if (PinYinUtils.getS(bean) == null
                    || PinYinUtils.getS(bean).equals("")) {
                str = str + bean;
            } else {
                str = str + PinYinUtils.getS(bean) + "  ";
            }
        }
        return str;
    }
    /**
     * Keeps only ASCII letters and '^', so "ab1 c" becomes "abc".
     */
    private String replaceStr(String text) {
        return text.replaceAll("[^a-z^A-Z]", "");
    }
    /**
     * Stores one file record: path, model id, type as text, and the id of
     * BLAApplication.getUser_2, which must be non-null here even though initWidget falls back to
     * the last stored user.
     */
    private void saveFileRes(String path, String model, int type) {
        BlpAppFilestorerecore blpAppFilestorerecore = new BlpAppFilestorerecore();
        blpAppFilestorerecore.setFilepath(path);
        blpAppFilestorerecore.setModelid(model);
        BLAApplication.getApplication();
        blpAppFilestorerecore.setUserid(BLAApplication.getUser_2().getId());
        blpAppFilestorerecore.setFiletype(String.valueOf(type));
        BLADataApplication.getApplication().getResService()
                .SaveResState(blpAppFilestorerecore);
    }
    /**
     * Drives the volume wave on the main thread: message 0 marks recording and starts the polling
     * thread, message 1 draws the latest Global.volume scaled by 4.
     */
    private Handler mhandlerVoice = new Handler() {
        int result = 0;

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    isRecording = true;
                    new Thread(mGetVoiceLevelRunnable).start();
                    break;
                case 1:
                    // The int cast applies before the multiply, so a volume of 5 is drawn as 20
                    // and any fraction is dropped first.
                    result = (int) Global.volume * 4;
                    voiceLineView.setVolume(result);
                    break;
            }
        }
    };
    /**
     * Posts a redraw request every 100 ms until isRecording turns false, which onEndOfSpeech,
     * cancel_record, onPause, stopRes and onDestroy do. An interrupt is only logged and the loop
     * goes on.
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
    /**
     * Plays sound 101 at once and, if still recording, starts the wave display 1000 ms later.
     */
    private void startVolume() {
        BLASoundUtils.playSound(101);
        mhandlerVoice.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isRecording) return;
                voiceLineView.refreshView();
                mhandlerVoice.sendEmptyMessage(0);
            }
        }, 1000);
    }
    /**
     * Text sent to the evaluator, built by inits from mTests.
     */
    private String readText;
    /**
     * Requests spoken audio and text for the whole list on a new thread. Each item is sent as
     * "pinyin:" plus its syllables with '#' removed, then "%26hanzi:" and its word, so syllables
     * "a#b" with word X give "pinyin:ab%26hanzi:X"; the list goes as a JSON array in the words
     * form field.
     */
    private void getSpeechUrl(final DataList<WordListRes> dlist) {
        if (BLANetUtil.hasNet(true)) {
            Thread getdata = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<String> work = new ArrayList<String>();
                        for(int i=0;i<dlist.getDataList().size();i++){
                            work.add("pinyin:"+dlist.getDataList().get(i).getSyllables().replace("#","")+"%26hanzi:"+dlist.getDataList().get(i).getContent());
                        }
                        HttpParams params = new HttpParams();
                        params.put("resType", "2");
                        HttpManager.postEntity("/app/common/getAudio.sec", params,"words="+JSON.toJSONString(work), new BLAHttpCallback(myHandler, null, false) {
                            @Override
                            public void onSuccess(final String t) {
                                super.onSuccess(t);
                                try {
                                    // The reply's data object holds the text and the audio, both
                                    // Base64.
                                    JSONObject mMp3Json = new JSONObject(t).optJSONObject("data");
                                    String urldata = mMp3Json.optString("mp3Base64");
                                    String textDate = mMp3Json.optString("txtBase64");
                                    BASE64Decoder base64Decoder_text = new BASE64Decoder();
                                    byte[] buffer_text = base64Decoder_text.decodeBuffer(textDate);
                                    // The decoded text becomes mSpeechText, passed to the result
                                    // screen as "speech"; new String uses the platform default
                                    // charset.
                                    mSpeechText = new String(buffer_text);
                                    BASE64Decoder base64Decoder_url = new BASE64Decoder();
                                    byte[] buffer = base64Decoder_url.decodeBuffer(urldata);
                                    String sdcardPath = BLAFileUtils.getAppSavePath()+"speech.mp3";
                                    File dir = new File(sdcardPath);
                                    // An older speech.mp3 is removed so each reply replaces it.
                                    if (dir.exists()) {
                                        dir.delete();
                                    }
                                    FileOutputStream out = new FileOutputStream(dir);
                                    out.write(buffer);
                                    out.close();
                                    // VIDEO_URL points to the saved file and isComplete is set
                                    // only after a full write.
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
                    } catch (final Exception e) {
                        // A setup failure retries once on a new thread; the next failure, with the
                        // counter at 1, shows the system-error dialog.
                        if(getSpeechTime==1){
                            e.printStackTrace();
                            myHandler.sendEmptyMessage(-4);
                        }else{
                            getSpeechTime++;
                            getSpeechUrl(dlist);
                        }
                    }
                }
            });
            getdata.start();
        } else {
            Toast.makeText(BLAWordActivity.this, "网络未连接，请确认连接！",
                    Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onBeginOfSpeech() {
        Log.e(TAG+"begin", "onBeginOfSpeech");
    }
    /**
     * The evaluator reports the end of speech: the idle controls return, polling stops, evaluation
     * is closed, and the waiting dialog stays up until onResult or onError.
     */
    @Override
    public void onEndOfSpeech() {
        Log.e(TAG+"end", "onEndOfSpeech");
        llayout3.setVisibility(View.VISIBLE);
        llayout4.setVisibility(View.GONE);
        img_play.setClickable(true);
        img_compare.setClickable(true);
        img_record.setClickable(true);
        renewword.setClickable(true);
        isRecording = false;
        voiceLineView.refreshView();
        mSpeechUtil.stopEvaluating();
        if (waitingDialog == null) {
            waitingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("评测结果加载中");
            waitingDialog.show();
            waitingDialog.setCancelable(false);
        }
    }

    /**
     * Runs for each audio chunk: the volume computed from it feeds the wave through Global.volume,
     * and the chunk is kept for the raw file.
     */
    @Override
    public void onVolumeChanged(int volume, byte[] bytes) {
        Log.e(TAG+"onVolumeChanged: ", String.valueOf(volume));
        Log.e(TAG+"onVolumeChanged: ", bytes.toString());
        Global.volume = SpeechToolsUtil.getVolume(bytes);
        byteArrList.add(bytes);
    }
    @Override
    public void onResult(ReadSentence result) {
        Log.e(TAG+"result: ", result.toString());
        // Marks a result as present so position events can reopen the result screen.
        isShowZiCi = true;
        ArrayList<Sentence> sentences = result.getSentences();
        // The existing list object is cleared and refilled rather than replaced.
        if(mTests !=null){
            mTests.clear();
        }
        // One item per evaluated word across all sentences, in order.
        for (int i = 0; i < sentences.size(); i++) {
            ArrayList<Word> words = sentences.get(i).getWords();
            for (int j = 0; j < words.size(); j++) {
                Word word = words.get(j);//读单词词
                ArrayList<Syll> sylls = word.getSylls();
                String content = word.getContent();
                mTests.add(resultWordRes(sylls, content));
            }
        }
        // Closing and nulling the waiting dialog lets the next recording show a new one.
        if(waitingDialog !=null){
            if(waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            waitingDialog = null;
        }
        Log.e(TAG+"RESULTmTests: ", mTests.toString());
        // Updates the grid and opens the result screen at position 0.
        refreshAdapter();
        // Chunks are written back to back as raw audio into mRawFile; the compare step later turns
        // this file into the wav. Write errors are only logged, which can leave a partial or empty
        // file.
        DataOutputStream dos = null;
        try {
            dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(mRawFile.getAbsolutePath())));
            for(int i=0;i<byteArrList.size();i++) {
                dos.write(byteArrList.get(i));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Flush and close run in their own try, so closing is still attempted after a write
        // failure.
        try {
            if (dos != null) {
                dos.flush();
                dos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onToReadResult(ArrayList<Unit> parser) {

    }
    /**
     * Shows the evaluator error, closes the waiting dialog and resets everything through
     * cancel_record, which also drops the recording.
     */
    @Override
    public void onError(SpeechError speechError) {
        Log.e(TAG+"speechError:　", speechError.toString());
        SpeechToolsUtil.showSpeechError(this, speechError);
        if(waitingDialog !=null){
            if(waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            waitingDialog = null;
        }
        cancel_record();
    }
    /**
     * Returns the session id, or "sid null" when none is given.
     */
    @Override
    public String onEvent(String sid) {
        return sid == null ? "sid null" : sid;
    }

    /**
     * Turns one evaluated word of 1 to 4 characters into a grid item. After filtering, the k-th
     * kept syllable fills the k-th character's fields: phone 0 sets the initial state and phone 1
     * the final state, getSFromText and getYFromText give their texts, and the pinyin parts are
     * joined by two spaces and trimmed. Each kept syllable needs at least two phones, and at least
     * as many syllables as characters must be kept, or a get throws. Other lengths set only word
     * and flag.
     */
    private ZcPinyiRes resultWordRes(ArrayList<Syll> sylls, String content) {
        ZcPinyiRes zcPinyiRes = new ZcPinyiRes();
        zcPinyiRes.setWord(content);
        zcPinyiRes.setFlag(true);
        switch (content.length()) {
            case 1:
                ArrayList<Syll> syllFirstList = new ArrayList<>();
                for (int j = 0; j < sylls.size(); j++) {
                    Syll syll = sylls.get(j);
                    // Syllables are dropped when dp_message is 32 or 64 or when they have no
                    // symbol. The "paper" test compares references, so the evaluator's "paper"
                    // syllables, the read text, are kept. A 128 is rewritten to 16 before the
                    // syllable is kept, so later code treats 128 and 16 alike.
                    if (!(syll.getDp_message() == 32 || syll.getDp_message() == 64
                            || syll.getSymbol() == null || syll.getRec_node_type() == "paper"))
                    {
                        if (syll.getDp_message() == 128) {
                            syll.setDp_message(16);
                        }
                        syllFirstList.add(syll);
                    }
                }
                Syll syll11 = syllFirstList.get(0);
                ArrayList<Phone> phones11 = syll11.getPhones();
                zcPinyiRes.setFirstSMState(phones11.get(0).getPerr_msg());
                zcPinyiRes.setFirstYMState(phones11.get(1).getPerr_msg());
                zcPinyiRes.setFirstSM(getSFromText(syll11.getSymbol()).trim());
                zcPinyiRes.setFirstYM(getYFromText(syll11.getSymbol()).trim());
                String pinyinStr1 = getMatchFromText(syll11.getSymbol()).trim()+"  ";
                pinyinStr1 = pinyinStr1.trim();
                zcPinyiRes.setPinyin(pinyinStr1);
                // Syllable state: 16 when dp_message is 16, including rewritten 128s; otherwise 0
                // when both phones have perr_msg 0, else 1, so perr values 0 and 2 give 1.
                if (syll11.getDp_message() == 16) {
                    zcPinyiRes.setFirstState(16);
                } else {
                    if (phones11.get(0).getPerr_msg() == 0 && phones11.get(1).getPerr_msg() == 0) {
                        zcPinyiRes.setFirstState(0);
                    } else {
                        zcPinyiRes.setFirstState(1);
                    }
                }
                break;
            case 2:
                // Two characters follow the same filter and per-syllable rules, with the pinyin
                // collected in a builder.
                ArrayList<Syll> syllSecondList = new ArrayList<>();
                for (int j = 0; j < sylls.size(); j++) {
                    Syll syll = sylls.get(j);
                    if (!(syll.getDp_message() == 32 || syll.getDp_message() == 64
                            || syll.getSymbol() == null || syll.getRec_node_type() == "paper")) {
                        if (syll.getDp_message() == 128) {
                            syll.setDp_message(16);
                        }
                        syllSecondList.add(syll);
                    }
                }
                StringBuilder pinYinSecondSB = new StringBuilder();
                //合并拼音结果为文本使用
                Syll syll21 = syllSecondList.get(0);
                ArrayList<Phone> phones21 = syll21.getPhones();
                zcPinyiRes.setFirstSMState(phones21.get(0).getPerr_msg());
                zcPinyiRes.setFirstYMState(phones21.get(1).getPerr_msg());
                zcPinyiRes.setFirstSM(getSFromText(syll21.getSymbol()).trim());
                zcPinyiRes.setFirstYM(getYFromText(syll21.getSymbol()).trim());
                pinYinSecondSB.append(getMatchFromText(syll21.getSymbol()).trim());
                pinYinSecondSB.append("  ");
                if (syll21.getDp_message() == 16) {
                    zcPinyiRes.setFirstState(16);
                } else {
                    if (phones21.get(0).getPerr_msg() == 0 && phones21.get(1).getPerr_msg() == 0) {
                        zcPinyiRes.setFirstState(0);
                    } else {
                        zcPinyiRes.setFirstState(1);
                    }
                }
                // The second kept syllable fills the second-character fields.
                Syll syll22 = syllSecondList.get(1);
                ArrayList<Phone> phones22 = syll22.getPhones();
                zcPinyiRes.setSecondState(syll22.getDp_message());
                zcPinyiRes.setSecondSMState(phones22.get(0).getPerr_msg());
                zcPinyiRes.setSecondYMState(phones22.get(1).getPerr_msg());
                zcPinyiRes.setSecondSM(getSFromText(syll22.getSymbol()).trim());
                zcPinyiRes.setSecondYM(getYFromText(syll22.getSymbol()).trim());
                pinYinSecondSB.append(getMatchFromText(syll22.getSymbol()).trim());
                pinYinSecondSB.append("  ");
                // Parts "x" and "y" give "x  y  ", trimmed to "x  y".
                String pinyinStr2 = pinYinSecondSB.toString();
                pinyinStr2 = pinyinStr2.trim();
                zcPinyiRes.setPinyin(pinyinStr2);
                if (syll22.getDp_message() == 16) {
                    zcPinyiRes.setSecondState(16);
                } else {
                    if (phones22.get(0).getPerr_msg() == 0 && phones22.get(1).getPerr_msg() == 0) {
                        zcPinyiRes.setSecondState(0);
                    } else {
                        zcPinyiRes.setSecondState(1);
                    }
                }
                break;
            case 3:
                // Three characters follow the same steps, adding the third kept syllable.
                ArrayList<Syll> syllThirdList = new ArrayList<>();
                for (int j = 0; j < sylls.size(); j++) {
                    Syll syll = sylls.get(j);
                    if (!(syll.getDp_message() == 32 || syll.getDp_message() == 64
                            || syll.getSymbol() == null || syll.getRec_node_type() == "paper"))
                    {
                        if (syll.getDp_message() == 128) {
                            syll.setDp_message(16);
                        }
                        syllThirdList.add(syll);
                    }
                }
                StringBuilder pinYinThirdSB = new StringBuilder();
                //合并拼音结果为文本使用
                Syll syll31 = syllThirdList.get(0);
                ArrayList<Phone> phones31 = syll31.getPhones();
                zcPinyiRes.setFirstSMState(phones31.get(0).getPerr_msg());
                zcPinyiRes.setFirstYMState(phones31.get(1).getPerr_msg());
                zcPinyiRes.setFirstSM(getSFromText(syll31.getSymbol()).trim());
                zcPinyiRes.setFirstYM(getYFromText(syll31.getSymbol()).trim());
                pinYinThirdSB.append(getMatchFromText(syll31.getSymbol()).trim());
                pinYinThirdSB.append("  ");
                if (syll31.getDp_message() == 16) {
                    zcPinyiRes.setFirstState(16);
                } else {
                    if (phones31.get(0).getPerr_msg() == 0 && phones31.get(1).getPerr_msg() == 0) {
                        zcPinyiRes.setFirstState(0);
                    } else {
                        zcPinyiRes.setFirstState(1);
                    }
                }
                Syll syll32 = syllThirdList.get(1);
                ArrayList<Phone> phones32 = syll32.getPhones();
                zcPinyiRes.setSecondSMState(phones32.get(0).getPerr_msg());
                zcPinyiRes.setSecondYMState(phones32.get(1).getPerr_msg());
                zcPinyiRes.setSecondSM(getSFromText(syll32.getSymbol()).trim());
                zcPinyiRes.setSecondYM(getYFromText(syll32.getSymbol()).trim());
                pinYinThirdSB.append(getMatchFromText(syll32.getSymbol()).trim());
                pinYinThirdSB.append("  ");
                if (syll32.getDp_message() == 16) {
                    zcPinyiRes.setSecondState(16);
                } else {
                    if (phones32.get(0).getPerr_msg() == 0 && phones32.get(1).getPerr_msg() == 0) {
                        zcPinyiRes.setSecondState(0);
                    } else {
                        zcPinyiRes.setSecondState(1);
                    }
                }
                Syll syll33 = syllThirdList.get(2);
                ArrayList<Phone> phones33 = syll33.getPhones();
                zcPinyiRes.setThirdSMState(phones33.get(0).getPerr_msg());
                zcPinyiRes.setThirdYMState(phones33.get(1).getPerr_msg());
                zcPinyiRes.setThirdSM(getSFromText(syll33.getSymbol()).trim());
                zcPinyiRes.setThirdYM(getYFromText(syll33.getSymbol()).trim());
                pinYinThirdSB.append(getMatchFromText(syll33.getSymbol()).trim());
                pinYinThirdSB.append("  ");
                String pinyinStr3 = pinYinThirdSB.toString();
                pinyinStr3 = pinyinStr3.trim();
                zcPinyiRes.setPinyin(pinyinStr3);
                if (syll33.getDp_message() == 16) {
                    zcPinyiRes.setThirdState(16);
                } else {
                    if (phones33.get(0).getPerr_msg() == 0 && phones33.get(1).getPerr_msg() == 0) {
                        zcPinyiRes.setThirdState(0);
                    } else {
                        zcPinyiRes.setThirdState(1);
                    }
                }
                break;
            case 4: {
                // Four characters add the four-prefixed fields from the fourth kept syllable.
                ArrayList<Syll> syllFourList = new ArrayList<>();
                for (int j = 0; j < sylls.size(); j++) {
                    Syll syll = sylls.get(j);
                    if (!(syll.getDp_message() == 32 || syll.getDp_message() == 64
                            || syll.getSymbol() == null || syll.getRec_node_type() == "paper"))
                    {
                        if (syll.getDp_message() == 128) {
                            syll.setDp_message(16);
                        }
                        syllFourList.add(syll);
                    }
                }
                StringBuilder pinYinFourSB = new StringBuilder();
                //合并拼音结果为文本使用
                Syll syll41 = syllFourList.get(0);
                ArrayList<Phone> phones41 = syll41.getPhones();
                zcPinyiRes.setFirstSMState(phones41.get(0).getPerr_msg());
                zcPinyiRes.setFirstYMState(phones41.get(1).getPerr_msg());
                zcPinyiRes.setFirstSM(getSFromText(syll41.getSymbol()).trim());
                zcPinyiRes.setFirstYM(getYFromText(syll41.getSymbol()).trim());
                pinYinFourSB.append(getMatchFromText(syll41.getSymbol()).trim());
                pinYinFourSB.append("  ");
                if (syll41.getDp_message() == 16) {
                    zcPinyiRes.setFirstState(16);
                } else {
                    if (phones41.get(0).getPerr_msg() == 0 && phones41.get(1).getPerr_msg() == 0) {
                        zcPinyiRes.setFirstState(0);
                    } else {
                        zcPinyiRes.setFirstState(1);
                    }
                }
                Syll syll42 = syllFourList.get(1);
                ArrayList<Phone> phones42 = syll42.getPhones();
                zcPinyiRes.setSecondState(syll42.getDp_message());
                zcPinyiRes.setSecondSMState(phones42.get(0).getPerr_msg());
                zcPinyiRes.setSecondYMState(phones42.get(1).getPerr_msg());
                zcPinyiRes.setSecondSM(getSFromText(syll42.getSymbol()).trim());
                zcPinyiRes.setSecondYM(getYFromText(syll42.getSymbol()).trim());
                pinYinFourSB.append(getMatchFromText(syll42.getSymbol()).trim());
                pinYinFourSB.append("  ");
                if (syll42.getDp_message() == 16) {
                    zcPinyiRes.setSecondState(16);
                } else {
                    if (phones42.get(0).getPerr_msg() == 0 && phones42.get(1).getPerr_msg() == 0) {
                        zcPinyiRes.setSecondState(0);
                    } else {
                        zcPinyiRes.setSecondState(1);
                    }
                }
                Syll syll43 = syllFourList.get(2);
                ArrayList<Phone> phones43 = syll43.getPhones();
                zcPinyiRes.setThirdSMState(phones43.get(0).getPerr_msg());
                zcPinyiRes.setThirdYMState(phones43.get(1).getPerr_msg());
                zcPinyiRes.setThirdSM(getSFromText(syll43.getSymbol()).trim());
                zcPinyiRes.setThirdYM(getYFromText(syll43.getSymbol()).trim());
                pinYinFourSB.append(getMatchFromText(syll43.getSymbol()).trim());
                pinYinFourSB.append("  ");
                if (syll43.getDp_message() == 16) {
                    zcPinyiRes.setThirdState(16);
                } else {
                    if (phones43.get(0).getPerr_msg() == 0 && phones43.get(1).getPerr_msg() == 0) {
                        zcPinyiRes.setThirdState(0);
                    } else {
                        zcPinyiRes.setThirdState(1);
                    }
                }
                Syll syll44 = syllFourList.get(3);
                ArrayList<Phone> phones44 = syll44.getPhones();
                zcPinyiRes.setFourSMState(phones44.get(0).getPerr_msg());
                zcPinyiRes.setFourYMState(phones44.get(1).getPerr_msg());
                zcPinyiRes.setFourSM(getSFromText(syll44.getSymbol()).trim());
                zcPinyiRes.setFourdYM(getYFromText(syll44.getSymbol()).trim());
                pinYinFourSB.append(getMatchFromText(syll44.getSymbol()).trim());
                pinYinFourSB.append("  ");
                if (syll44.getDp_message() == 16) {
                    zcPinyiRes.setFourState(16);
                } else {
                    if (phones44.get(0).getPerr_msg() == 0 && phones44.get(1).getPerr_msg() == 0) {
                        zcPinyiRes.setFourState(0);
                    } else {
                        zcPinyiRes.setFourState(1);
                    }
                }
                String pinyinStr4 = pinYinFourSB.toString();
                pinyinStr4 = pinyinStr4.trim();
                zcPinyiRes.setPinyin(pinyinStr4);
            }
            break;
        }
        String pinyin = zcPinyiRes.getPinyin();
        Log.e(TAG+"pinyin", pinyin);
        return zcPinyiRes;
    }
    /**
     * Returns every item to unevaluated, notifies the grid and clears isShowZiCi; with an empty
     * list nothing changes.
     */
    private void refreshAdapterToPre() {
        for (int i = 0; i < mTests.size(); i++) {
            ZcPinyiRes bean = mTests.get(i);
            bean.setFlag(false);
            wordLearnAdapter.notifyDataSetChanged();
            isShowZiCi = false;
        }
    }
    /**
     * Closes any open message dialog, then, unless finishing, opens BLAShowActivity at position 0
     * with the items, VIDEO_URL, each dlist audio URL in order and mSpeechText.
     */
    private void refreshAdapter() {
        wordLearnAdapter.notifyDataSetChanged();
        if(sweetAlertDialog !=null){
            sweetAlertDialog.dismiss();
            sweetAlertDialog = null;
        }
        if(isFinishing()){
            return;
        }
        Intent intent = new Intent(BLAWordActivity.this, BLAShowActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) mTests);
        bundle.putInt("pos", 0);
        bundle.putString("url", VIDEO_URL);
        ArrayList<String> audioUrlset = new ArrayList<>();
        for(int i=0;i<dlist.getDataList().size();i++){
            audioUrlset.add(dlist.getDataList().get(i).getAudioUrl());
        }
        intent.putExtra("audioUrlSet", audioUrlset);
        bundle.putString("speech", mSpeechText);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    // 播放录音
    private MediaPlayer mPlayer;
    /**
     * Index of the dlist clip now loaded in mPlayer.
     */
    private int playIndex;
    /**
     * Plays the user's wav on the given player, creating one if null: reset, new source, and a
     * completion listener that calls stopPlayRecord; start runs once async preparation finishes.
     * The compare path passes mPlayer, so that player's completion now goes to stopPlayRecord.
     */
    private void playRecord(String url, MediaPlayer mp) {
        isComparing = true;
        if (mp == null) {
            mp = new MediaPlayer();
        }
        try {
            mp.reset();
            mp.setDataSource(url);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayRecord();
                }
            });
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mp.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    // 播放录音时，停止播放录音文件
    private void stopPlayRecord() {
        // Releases mMediaPlayer if one exists, then clears isComparing, resets the compare icon
        // and re-enables the three main buttons.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isComparing = false;
        img_compare.setImageDrawable(getResources().getDrawable(
                R.mipmap.pinyinxuexi_duibi_btn_n));
        img_play.setClickable(true);
        img_compare.setClickable(true);
        img_record.setClickable(true);
    }
    // 播放标准音音频
    private void startPlayByNetUrl(final DataList<WordListRes> dlist, final boolean isCompare) {
        // Record stays disabled while reference audio plays; the active button stays clickable so
        // a second tap can stop.
        img_record.setClickable(false);
        if (isCompare) {
            img_play.setClickable(false);
            img_compare.setClickable(true);
        } else {
            img_play.setClickable(true);
            img_compare.setClickable(false);
        }
        // mPlayer is created lazily and released by stopPlaying, so each stop means a new player
        // on the next start.
        if (mPlayer == null) {
            try {
                mPlayer = new MediaPlayer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!isCompare) {
            img_play.setImageDrawable(getResources().getDrawable(
                    R.mipmap.pinyinxuexi_bofang_btn_s));
        } else {
            img_compare.setImageDrawable(getResources().getDrawable(
                    R.mipmap.pinyinxuexi_duibi_btn_s));
        }
        try {
            // Starts at the first clip; with an empty list nothing is loaded and only the
            // listeners are set.
            if (dlist.getDataList().size() > 0) {
                playIndex = 0;
                // A one-clip list is already at its last clip.
                isBiaozhunYinComplete = dlist.getDataList().size() == 1;
                mPlayer.reset();
                mPlayer.setDataSource(dlist.getDataList().get(playIndex).getAudioUrl());
                mPlayer.prepareAsync();
            }
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPlayer.start();
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Toast.makeText(getApplicationContext(), "播放音频资源异常",
                            Toast.LENGTH_SHORT).show();
                    // Returning false makes MediaPlayer call the completion listener after the
                    // toast, so a failing clip moves the sequence on.
                    return false;
                }
            });

            // The sequence advances here, one clip per completion.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (isCompare) {
                        // After the last reference clip, the raw recording is converted to
                        // mWavFile and played on the same player.
                        if (isBiaozhunYinComplete) {
                            PcmToWavUtil pcmToWavUtil = new PcmToWavUtil();
                            pcmToWavUtil.pcmToWav(mRawFile.getAbsolutePath(), mWavFile.getAbsolutePath());
                            playRecord(mWavFile.getAbsolutePath(), mp);
                        } else {
                            try {
                                // For three clips: start at 0; completions move to 1, then to 2,
                                // where 2 + 1 == 3 sets the flag; the next completion plays the
                                // recording.
                                playIndex++;
                                if (playIndex < dlist.getDataList().size()) {
                                    if (playIndex + 1 == dlist.getDataList().size()) {
                                        isBiaozhunYinComplete = true;
                                    }
                                    mp.reset();
                                    String url = dlist.getDataList().get(playIndex).getAudioUrl();
                                    mp.setDataSource(url);
                                    mp.prepareAsync();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            // Normal playback advances until the list is exhausted, then stops and
                            // resets the buttons.
                            if (++playIndex < dlist.getDataList().size()) {
                                mp.reset();
                                String url = dlist.getDataList().get(playIndex).getAudioUrl();
                                mp.setDataSource(url);
                                // Here the next clip is prepared synchronously, blocking the
                                // calling thread while it loads.
                                mp.prepare();
                                mp.start();
                            } else {
                                stopPlaying();
                                // The next start sets the index back to 0.
                                playIndex = 1;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (IOException e) {
            e.getStackTrace();
        }
    }
    // 停止播放标准音资源
    private void stopPlaying() {
        // Stops reference playback by releasing mPlayer, resets the play icon and buttons, and
        // clears isComparing, isBiaozhunYinComplete and isPlaying.
        if (img_play != null) {
            img_play.setImageDrawable(getResources().getDrawable(
                    R.mipmap.pinyinxuexi_bofang_btn_n));
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        img_play.setClickable(true);
        img_compare.setClickable(true);
        img_record.setClickable(true);
        isComparing = false;
        isBiaozhunYinComplete = false;
        isPlaying = false;
    }
    /**
     * Full reset used by renewword and onDestroy: cancels the evaluator, stops both players,
     * clears the flags and mWavFile, and restores all three icons.
     */
    private void stopRes() {
        if (mSpeechUtil != null) {
            mSpeechUtil.cancel();
        }
        stopPlaying(); // 停止播放标准音频
        stopPlayRecord(); // 停止播放录音音频
        isRecording = false; // 停止录音
        isPlaying = false;
        isComparing = false;
        mWavFile = null;
        img_compare.setImageDrawable(getResources().getDrawable(
                R.mipmap.pinyinxuexi_duibi_btn_n));
        img_play.setImageDrawable(getResources().getDrawable(
                R.mipmap.pinyinxuexi_bofang_btn_n));
        img_record.setImageDrawable(getResources().getDrawable(
                R.mipmap.pinyinxuexi_luyin_btn_n));
    }
}
