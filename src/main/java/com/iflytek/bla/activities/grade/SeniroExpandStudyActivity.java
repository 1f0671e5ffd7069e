/*
 * Shows one or more extended-reading passages, plays each passage's reference audio, records the
 * learner reading the current passage and colours every Chinese character by its score from a
 * speech evaluator. onCreate takes this module's JSON from BLAApplication.result, getSpeech builds
 * the audio URL list and initText builds one GradeClassBean per passage, while numbered indicators
 * switch mCurrentPager. A recording runs from img_record through the SpeechListenner callbacks:
 * onVolumeChanged collects PCM chunks, onResult writes them to mRawFile, getResult turns syllables
 * into score codes and updateState paints the spans. mPlayer plays the reference audio and
 * mMediaPlayer plays the learner's converted WAV in compare mode. onStart and onStop time the
 * visit for reporting, and Screensaver timeouts start a server-side idle check.
 */
package com.iflytek.bla.activities.grade;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.iflytek.android.rtmp_transfer_service.Global;
import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.bean.AudioInfoBean;
import com.iflytek.bla.bean.AudioInputData;
import com.iflytek.bla.bean.ClassInfoBean;
import com.iflytek.bla.bean.ClassInputData;
import com.iflytek.bla.bean.UserInfoBean;
import com.iflytek.bla.module.grade.view.GradeClassBean;
import com.iflytek.bla.module.grade.view.GradeResourceBean;
import com.iflytek.bla.module.user.HangUpResultBean;
import com.iflytek.bla.module.user.ProCheatModule;
import com.iflytek.bla.module.user.ProCheatView;
import com.iflytek.bla.module.user.SubmitLearnTimeToWebModule;
import com.iflytek.bla.speech_7sUtil.PcmToWavUtil;
import com.iflytek.bla.speech_7sUtil.SpeechEvaluatingUtil;
import com.iflytek.bla.speech_7sUtil.SpeechListenner;
import com.iflytek.bla.speech_7sUtil.SpeechToolsUtil;
import com.iflytek.bla.speech_7sUtil.bean.Iparam;
import com.iflytek.bla.speech_7sUtil.bean.Phone;
import com.iflytek.bla.speech_7sUtil.bean.ReadSentence;
import com.iflytek.bla.speech_7sUtil.bean.Sentence;
import com.iflytek.bla.speech_7sUtil.bean.Syll;
import com.iflytek.bla.speech_7sUtil.bean.Unit;
import com.iflytek.bla.speech_7sUtil.bean.Word;
import com.iflytek.bla.utils.BLASoundUtils;
import com.iflytek.bla.utils.LoggerStaticUtil;
import com.iflytek.bla.utils.screensave.OnTimeOutListener;
import com.iflytek.bla.utils.screensave.Screensaver;
import com.iflytek.bla.view.MyVoiceView;
import com.iflytek.bla.vo.db.BlpAppUser;
import com.iflytek.cloud.SpeechError;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SeniroExpandStudyActivity extends BLABaseActivity implements SpeechListenner, OnTimeOutListener, ProCheatView {
    /**
     * Log tag built from SeiniorBookStudyActivity's simple name plus a suffix, so this screen logs
     * under that class's name.
     */
    private static String TAG = SeiniorBookStudyActivity.class.getSimpleName() + "LL14";//打印调试log使用
    private SpeechEvaluatingUtil mSpeechUtil;//评测工具类

    @Bind(R.id.tv_bookcontent)
    public TextView mTVbookContent;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.scrollview)
    ScrollView scrollview;
    @Bind(R.id.pager_indicator)
    LinearLayout indicators;
    /**
     * One bean per passage, whose list index is also the passage's page index and its index into
     * list.
     */
    private ArrayList<GradeClassBean> mGradeClassList;//存储每个短文的 内容 和 录音的音频 还有朗读内容
    @Bind(R.id.tv_bookTitle)
    TextView mTVbookTitle;
    @Bind(R.id.img_play)
    ImageView img_play;
    @Bind(R.id.img_record)
    ImageView img_record;
    @Bind(R.id.voicLine)
    MyVoiceView voiceLineView;
    @Bind(R.id.llayout3)
    LinearLayout mLine3;
    @Bind(R.id.llayout4)
    RelativeLayout mLine4;
    @Bind(R.id.img_compare)
    ImageView img_compare;

    /**
     * Main-thread handler for the volume meter: message 0 starts the polling thread and message 1
     * pushes the current level to voiceLineView.
     */
    private Handler mhandlerVoice;
    /**
     * Zero-based index of the passage on screen, used to index mGradeClassList and, through
     * initText, list.
     */
    private int mCurrentPager;
    /**
     * Last score code read in updateState; it stays set between evaluations.
     */
    private int state;
    /**
     * 100 means no score has been seen yet, which makes non-Chinese characters before the first
     * scored one green.
     */
    private int lastState = 100;
    /**
     * Plays the learner's converted WAV after the reference audio in compare mode; it is null
     * whenever it is released.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Plays the current passage's reference audio from its URL; it is created lazily and set to
     * null after release.
     */
    private MediaPlayer mPlayer;
    private boolean isComparing = false;
    private boolean isPlaying = false;
    private boolean isRecording = false;

    /**
     * mRawFile receives the raw PCM chunks in onResult, and mWavFile is where compare writes the
     * WAV conversion. Both point at the latest take's files, whichever passage it belongs to.
     */
    private File mRawFile;
    private File mWavFile;
    // Every recording file created on this screen, deleted in onDestroy.
    private ArrayList<File> mRecordFiles = new ArrayList<File>();

    /**
     * Read text of the current passage with punctuation turned into commas; it is the text passed
     * to the evaluator.
     */
    private String paper;

    /**
     * Non-null only while an evaluation result is awaited; the null check stops ok_record and
     * onEndOfSpeech from opening two dialogs.
     */
    private SweetAlertDialog waitingDialog;//提交服务器进行评测时候的提示框

    // 存储评测过程中返回的原始音频数据
    private ArrayList<byte[]> byteArrList;

    //挂机代码
    private long startTime;
    /**
     * Set in onStop and subtracted from startTime to get the seconds spent on screen.
     */
    private long endTime;
    /**
     * Idle timer singleton, started in onStart and destroyed in onStop.
     */
    private Screensaver mScreensaver;

    // 音频文件路径
    public String audiaUrl;
    /**
     * Reference audio URLs; initText reads entry i for passage i.
     */
    private ArrayList<String> list;
    /**
     * Id of this module's resource, sent in every log record and in the learn-time log.
     */
    private String resId;
    /**
     * JSON text for this module; it stays empty when no module matches, and initText then fails to
     * parse it, leaving no passages.
     */
    String resDetail = "";
    /**
     * Loading dialog for reference audio; it is set back to null once the audio is prepared, so
     * onBackPressed only intercepts back while loading.
     */
    private SweetAlertDialog videoDialog;
    /**
     * Rebuilt for each passage in initText, so it finishes holding the last passage's text.
     */
    public String readText = "";
    public String mFinalDetial;
    private String mContentText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before anything touches the bound views, including tvTitle just
        // below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seinior_expand_study);
        // Registers for the UpdatePages event handled by onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        //初始化评测工具类
        initSpeechEvaluator();
        tvTitle.setText("拓展学习");
        //防止出现未变色问题
        img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        img_record.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_luyin_btn_n));
        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));

        // Searches the data list for the entry whose module name matches; if several match, the
        // last one's detail and id win.
        if (BLAApplication.result != null) {
            for (int i = 0; i < BLAApplication.result.getDataList().size(); i++) {
                if ("拓展学习".equals(BLAApplication.result.getDataList().get(i).getModuleName())) {
                    resDetail = BLAApplication.result.getDataList().get(i).getResDetail();
                    resId = BLAApplication.result.getDataList().get(i).getResId();

                }
            }
        }

        //初始化多篇拓展短文对应的对象 ArrayList
        mGradeClassList = new ArrayList<GradeClassBean>();
        //获取第一次进入页面默认显示第一篇拓展短文
        mCurrentPager = 0;
        //获取音频的地址
        getSpeech();
        //获取短文文本内容mGradeClassList
        initText();
        // Empty when the passage JSON could not be parsed; the screen closes before any indicator
        // or the meter handler is created.
        if (mGradeClassList.isEmpty()) {
            Toast.makeText(this, "内容获取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // One numbered indicator per passage, labelled from 1. The _n background marks the
        // selected page and _s the others, so only the first starts selected.
        for (int i = 0; i < mGradeClassList.size(); i++) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.pager_indicator, null, false);
            TextView indicator = (TextView) contentView.findViewById(R.id.indicator);
            if (i == 0) {
                indicator.setBackgroundResource(R.drawable.pager_indicator_background_n);
            } else {
                indicator.setBackgroundResource(R.drawable.pager_indicator_background_s);
            }
            // Each indicator switches pages; this is the only way mCurrentPager changes after
            // onCreate.
            contentView.setClickable(true);
            indicator.setText(String.valueOf(i + 1));
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching pages during a take cancels it and clears the stored audio, scores
                    // and colours of the passage being left.
                    if (isRecording) {
                        mSpeechUtil.cancel();
                        mGradeClassList.get(mCurrentPager).setAudioFile(null);
                        mGradeClassList.get(mCurrentPager).setResultList(null);
                        mGradeClassList.get(mCurrentPager).setZcbuilder(null);
                        mLine3.setVisibility(View.VISIBLE);
                        mLine4.setVisibility(View.GONE);
                        voiceLineView.refreshView();
                    }
                    // Every indicator is reset to unselected before the tapped one is highlighted.
                    for (int i = 0; i < indicators.getChildCount(); i++) {
                        TextView indicator = (TextView) indicators.getChildAt(i).findViewById(R.id.indicator);
                        indicator.setBackgroundResource(R.drawable.pager_indicator_background_s);
                    }
                    TextView indicator1 = (TextView) v.findViewById(R.id.indicator);
                    indicator1.setBackgroundResource(R.drawable.pager_indicator_background_n);
                    // The page number comes from the label text, so label "3" selects index 2.
                    int page = Integer.valueOf(indicator1.getText().toString());

                    // Tapping the page already shown leaves its text and scroll position as they
                    // are.
                    if (mCurrentPager != page - 1) {
                        mCurrentPager = page - 1;
                        GradeClassBean currentBean = mGradeClassList.get(mCurrentPager);
                        paper = repalceBiaoDian_yingqin(currentBean.getReadText());
                        //重新赋值
                        mTVbookContent.setText(currentBean.getContentText() + "\n\n\n\n");

                        //判断当前短文评测结束后，内容是否有字体的颜色改变
                        if (mGradeClassList.get(mCurrentPager).getZcbuilder() != null) {
                            mTVbookContent.setText(mGradeClassList.get(mCurrentPager).getZcbuilder());
                        }
                        scrollview.scrollTo(0, 0);
                    }

                    //切换页面的时候，停止播放
                    stopPlayRecord();
                    stopPlaying();
                    // Both players have just been released. Clearing the three flags lets the next
                    // tap on play, compare or record start fresh, and clearing isRecording also
                    // ends the level-polling thread.
                    img_play.setClickable(true);
                    img_compare.setClickable(true);
                    img_record.setClickable(true);
                    isRecording = false;
                    isPlaying = false;
                    isComparing = false;

                }
            });
            indicators.addView(contentView);
        }
        // With a single passage the indicator row is hidden.
        if (mGradeClassList.size() == 1) {
            indicators.setVisibility(View.GONE);
        }
        //默认设置第一个短文的文本内容
        paper = repalceBiaoDian_yingqin(mGradeClassList.get(mCurrentPager).getReadText());
        Log.e(TAG, "paper: " + paper);
        // Created on the main thread, so its messages run there and may update views.
        mhandlerVoice = new Handler() {
            // Kept across messages, it holds the last scaled level shown.
            int result = 0;

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Sent by startVolume 300 ms after a take starts; it sets the recording flag
                    // again and starts the 100 ms polling thread.
                    case 0:
                        isRecording = true;
                        new Thread(mGetVoiceLevelRunnable).start();

                        break;
                    // Global.volume is written in onVolumeChanged. The cast applies before the
                    // multiplication, so a level of 12.7 becomes 12 and then 48.
                    case 1:
                        // 放大Global.volume的值，避免过小显示不出来
                        result = (int) Global.volume * 4;
                        System.out.println("last volume--:" + result);
                        voiceLineView.setVolume(result);

                        break;
                }
            }
        };

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onStart() {
        // This activity becomes the timeout listener each time it starts, and the timer restarts.
        mScreensaver = Screensaver.getInstence();
        mScreensaver.setOnTimeOutListener(this);
        mScreensaver.start();

        //开始计时
        if (startTime != 0) {
            startTime = 0;
        }
        // Each start opens a new timing window, which onStop closes.
        startTime = System.currentTimeMillis();
        super.onStart();
    }

    @OnClick(R.id.relative_goto_last)
    public void gotoNextClass() {
        // The practice screen opens on top of this one, which stays in the back stack.
        startActivity(new Intent(this, ExpandPracticeActivity.class));
    }

    @OnClick(R.id.relative_listening_last)
    public void last() {
        finish();
    }

    /**
     * @Description 播放录音
     */
    @OnClick(R.id.img_play)
    void img_play() {
        // Without a reference URL for the passage, only a toast is shown.
        if (mGradeClassList.get(mCurrentPager).getAudioUrl() != null) {
            // The play button toggles: while the reference audio is playing, a tap stops it and
            // re-enables the other buttons.
            if (isPlaying) {
                stopPlaying();
                img_play.setClickable(true);
                img_compare.setClickable(true);
                img_record.setClickable(true);
            } else {
                // 日志相关
                UserInfoBean user = LoggerStaticUtil.getUserInfo();
                AudioInfoBean audioInfo = new AudioInfoBean();
                audioInfo.setClassId(resId);
                AudioInputData audioInputData = new AudioInputData();
                audioInputData.setUserInfo(user);
                audioInputData.setAudioInfo(audioInfo);
                Gson gson = new Gson();
                String s = gson.toJson(audioInputData);
                LoggerStaticUtil.updateLog("20260108", "2026", "", "", s);

                // Compare and record are disabled during playback, but play stays clickable so it
                // can stop playback. stopPlaying enables all three again.
                startPlaying(false);
                img_play.setClickable(true);
                img_compare.setClickable(false);
                img_record.setClickable(false);

            }
        } else
            Toast.makeText(this, "音频获取失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * @Description 对比录音
     */
    @OnClick(R.id.img_compare)
    void compareVideo(View v) {
        // Compare needs the reference URL, a recording saved for this passage by onResult and a
        // WAV target path.
        if (mGradeClassList.get(mCurrentPager).getAudioUrl() != null) {
            // The stored audio file is per passage, but mWavFile is shared. The WAV is rebuilt
            // from the current passage's raw file at compare time.
            if (mGradeClassList.get(mCurrentPager).getAudioFile() != null && mWavFile != null) {    //判断当前短文的录音文件是否不为null，避免文件访问错误
                // In compare mode either player may be active, reference first and then the
                // recording, so both are stopped.
                if (isComparing) {
                    // 这里得停止两个播放器
                    stopPlaying();
                    stopPlayRecord();
                    img_play.setClickable(true);
                    img_compare.setClickable(true);
                    img_record.setClickable(true);
                    img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
                } else {
                    // 日志相关
                    UserInfoBean user = LoggerStaticUtil.getUserInfo();
                    AudioInfoBean audioInfo = new AudioInfoBean();
                    audioInfo.setClassId(resId);
                    AudioInputData audioInputData = new AudioInputData();
                    audioInputData.setUserInfo(user);
                    audioInputData.setAudioInfo(audioInfo);
                    Gson gson = new Gson();
                    String s = gson.toJson(audioInputData);
                    LoggerStaticUtil.updateLog("20260110", "2026", "", "", s);

                    // Plays the reference audio first; its completion listener converts the
                    // recording and plays it through mMediaPlayer.
                    startPlaying(true);
                    img_play.setClickable(false);
                    img_compare.setClickable(true);
                    img_record.setClickable(false);
                }
            } else
                Toast.makeText(this, "请先录音...", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "音频获取失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @Description 开始录音
     */
    @OnClick(R.id.img_record)
    public void img_record() {

        // Restores the plain passage text, dropping any colours from an earlier take, so
        // updateState later indexes the unstyled text.
        mTVbookContent.setText(mGradeClassList.get(mCurrentPager).getContentText() + "\n\n\n\n");
        // The evaluator gets the punctuation-free read text in read_chapter mode and reports back
        // through this activity's listener methods.
        mSpeechUtil.startEvaluating(paper, "read_chapter", this);

        // 日志相关
        UserInfoBean user = LoggerStaticUtil.getUserInfo();
        AudioInfoBean audioInfo = new AudioInfoBean();
        audioInfo.setClassId(resId);
        AudioInputData audioInputData = new AudioInputData();
        audioInputData.setUserInfo(user);
        audioInputData.setAudioInfo(audioInfo);
        Gson gson = new Gson();
        String s = gson.toJson(audioInputData);
        LoggerStaticUtil.updateLog("20260109", "2026", "", "", s);

        // Plays the start sound and schedules the meter 300 ms later.
        startVolume();//开始录音提示音
        // Must be true before the delayed runnable in startVolume checks it, or the meter never
        // starts.
        isRecording = true;
        // mLine3 holds the normal controls and mLine4 the recording bar with confirm and cancel;
        // they are swapped back when the take ends.
        mLine3.setVisibility(View.GONE);
        mLine4.setVisibility(View.VISIBLE);


        // A fresh chunk list for each take; onVolumeChanged appends to it and onResult writes it
        // out.
        byteArrList = new ArrayList<byte[]>();

        // 创建本地的音频文件。
        File file = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/iflytekspeex/");
        // Creates the recording folder on external storage if it is missing.
        if (!file.exists()) {
            file.mkdirs();
        }
        // Both files share the current millisecond count, so a take at 12345 ms gets 12345.raw and
        // 12345.wav.
        long millisTime = System.currentTimeMillis();

        String rawFileName = millisTime + ".raw";
        String wavFileName = millisTime + ".wav";
        Log.e(TAG + "rawFileName: ", rawFileName);
        Log.e(TAG + "wavFileName: ", wavFileName);
        mRawFile = new File(file.getAbsolutePath(), rawFileName);
        mWavFile = new File(file.getAbsolutePath(), wavFileName);
        // Every take's files are recorded so onDestroy can delete them, not just the latest pair.
        mRecordFiles.add(mRawFile);
        mRecordFiles.add(mWavFile);

        // Removes any file left under the same name before this take writes to it.
        if (mRawFile.exists()) {
            mRawFile.delete();
        }
        if (mWavFile.exists()) {
            mWavFile.delete();
        }

        voiceLineView.refreshView();


    }

    /**
     * @Description 提交评测
     */
    @OnClick(R.id.ok_record)
    void ok_record() {
        // Re-enables the controls and resets the icons before handing off to the evaluator.
        img_play.setClickable(true);
        img_compare.setClickable(true);
        img_record.setClickable(true);
        voiceLineView.refreshView();

        img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        img_record.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_luyin_btn_n));
        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
        // Ends audio input; the evaluator then reports through onResult or onError, which close
        // the waiting dialog.
        mSpeechUtil.stopEvaluating();
        isRecording = false;
        mLine3.setVisibility(View.VISIBLE);
        mLine4.setVisibility(View.GONE);

        // The dialog may already be open from onEndOfSpeech, so it is created only once per
        // result.
        if (waitingDialog == null) {
            waitingDialog = new SweetAlertDialog(SeniroExpandStudyActivity.this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("评测结果加载中");
            waitingDialog.show();
            waitingDialog.setCancelable(false);
        }
    }

    /**
     * @Description 取消评测
     */
    @OnClick(R.id.cancel_record)
    void cancel_record() {
        // Also runs from onError, so a failed evaluation leaves the screen as if the take were
        // cancelled.
        img_play.setClickable(true);
        img_compare.setClickable(true);
        img_record.setClickable(true);

        img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        img_record.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_luyin_btn_n));
        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
        //取消评测则置空当前短文的录音文件，重新录一次。
        mSpeechUtil.cancel();
        isRecording = false;
        // Clearing these forces a new recording before compare works and drops this passage's
        // colours from page switching.
        mGradeClassList.get(mCurrentPager).setAudioFile(null);
        mGradeClassList.get(mCurrentPager).setResultList(null);
        mGradeClassList.get(mCurrentPager).setZcbuilder(null);
        //停止评测
        mSpeechUtil.stopEvaluating();
        mLine3.setVisibility(View.VISIBLE);
        mLine4.setVisibility(View.GONE);
    }


    private void initSpeechEvaluator() {
        // Created lazily and only once per activity instance.
        if (mSpeechUtil == null)
            mSpeechUtil = SpeechEvaluatingUtil.getSpeechEvaluatingUtil(this);
    }

    /**
     * @Description 将标点符号和空格替换成逗号，并去掉换行
     */
    public static String repalceBiaoDian_yingqin(String repalceStr) {
        // Every listed punctuation mark and each space becomes a comma, and line breaks are
        // removed. For example "你好。\n再见！" becomes "你好,再见,". A null argument throws
        // NullPointerException at this first replace.
        repalceStr = repalceStr.replace(" ", ",");//空格逗号
        repalceStr = repalceStr.replace("—", ",");
        repalceStr = repalceStr.replace("-", ",");
        repalceStr = repalceStr.replace("…", ",");
        repalceStr = repalceStr.replace("……", ",");
        repalceStr = repalceStr.replace("、", ",");
        repalceStr = repalceStr.replace("。", ",");
        repalceStr = repalceStr.replace(".", ",");
        repalceStr = repalceStr.replace("?", ",");
        repalceStr = repalceStr.replace("？", ",");
        repalceStr = repalceStr.replace("!", ",");
        repalceStr = repalceStr.replace("！", ",");
        repalceStr = repalceStr.replace("“", ",");
        repalceStr = repalceStr.replace("”", ",");
        repalceStr = repalceStr.replace("\"", ",");
        repalceStr = repalceStr.replace(";", ",");
        repalceStr = repalceStr.replace("；", ",");
        repalceStr = repalceStr.replace(":", ",");
        repalceStr = repalceStr.replace("：", ",");
        repalceStr = repalceStr.replace("》", ",");
        repalceStr = repalceStr.replace("《", ",");
        repalceStr = repalceStr.replace("（", ",");
        repalceStr = repalceStr.replace("）", ",");
        repalceStr = repalceStr.replace("(", ",");
        repalceStr = repalceStr.replace(")", ",");
        repalceStr = repalceStr.replace("【", ",");
        repalceStr = repalceStr.replace("】", ",");
        repalceStr = repalceStr.replace("‘", ",");
        repalceStr = repalceStr.replace("’", ",");
        repalceStr = repalceStr.replace("［", ",");
        repalceStr = repalceStr.replace("］", ",");
        repalceStr = repalceStr.replace("\n", "");
        repalceStr = repalceStr.replace("&nbsp", ",");

        return repalceStr;
    }

    private void getSpeech() {
        // The list is rebuilt from scratch on each call.
        list = new ArrayList<>();
        for (int i = 0; i < BLAApplication.result.getDataList().size(); i++) {
            if ("拓展学习".equals(BLAApplication.result.getDataList().get(i).getModuleName())) {
                try {
                    // Base URL that relative audio names are appended to.
                    String downUrl = BLAApplication.result.getDataList().get(i).getDownUrl();
                    // Download URLs with one specific prefix are replaced by a fixed base.
                    if (downUrl.startsWith("http://pea.speechcourse.example/download")) {
                        downUrl = "http://cdn.speechcourse.example/download";
                    } else if (downUrl.endsWith("/")) {
                        // A trailing slash is removed, so "…/files/" becomes "…/files", and
                        // relative names are then joined to it exactly as written.
                        downUrl = downUrl.substring(0, downUrl.lastIndexOf("/"));
                    }
                    // The audio names come from this module's detail JSON, not from the entry
                    // being looped over.
                    JSONObject jsonObject = new JSONObject(resDetail);

                    // optString also returns text when TxtWav is an array; that value is replaced
                    // in the branches below.
                    audiaUrl = jsonObject.optString("TxtWav");
                    // A TxtWav given as a JSON array is read entry by entry. Entries that already
                    // start with http are used as they are.
                    if (jsonObject.optJSONArray("TxtWav") != null) {
                        // Array form: one URL per passage, in passage order.
                        JSONArray audiaArray = jsonObject.getJSONArray("TxtWav");

                        for (int j = 0; j < audiaArray.length(); j++) {
                            String audias = audiaArray.getString(j);
                            if (audias.startsWith("http")) {
                                // Entries that already start with http are kept unchanged; others
                                // are prefixed with downUrl.
                                list.add(j, audias);
                            } else {
                                list.add(j, downUrl + audias);
                            }
                        }
                    } else {
                        // Single-string form: one URL for the whole module.
                        audiaUrl = jsonObject.optString("TxtWav");
                        if (audiaUrl.startsWith("http")) {
                            list.add(audiaUrl);
                        } else {
                            list.add(downUrl +audiaUrl);
                        }
                        // The single URL is added a second time, so passages 0 and 1 both get the
                        // same audio.
                        list.add(list.get(list.size() - 1));
                    }


                } catch (JSONException e) {
                    // A parse failure is only printed; the list keeps whatever was added before
                    // it.
                    e.printStackTrace();
                }
            }
        }
    }

    private void initText() {
        try {
            // TxtContent must be an array; each item's content1 array holds that passage's
            // paragraphs.
            JSONObject mContentJosn = new JSONObject(resDetail);
            JSONArray jsonArray = mContentJosn.getJSONArray("TxtContent");

            // The title comes from the same JSON as the passage text.
            mTVbookTitle.setText(mContentJosn.optString("TitleName"));

            for (int i = 0; i < jsonArray.length(); i++) {
                // Each paragraph is indented with two full-width spaces.
                mFinalDetial = "　　";
                GradeClassBean gradeClassBean = new GradeClassBean();
                JSONArray content = jsonArray.getJSONObject(i).getJSONArray("content1");
                readText = "";
                for (int j = 0; j < content.length(); j++) {

                    // The evaluator text joins the paragraphs with no separator.
                    readText += content.getString(j).toString();

                    mFinalDetial += content.getString(j) + "\n　　";
                }
                gradeClassBean.setContentText(mFinalDetial);
                // list must hold an entry for every passage index, which getSpeech fills from
                // TxtWav.
                gradeClassBean.setAudioUrl(list.get(i));
                gradeClassBean.setReadText(readText);
                // Beans are added in JSON order, so passage i sits at index i.
                mGradeClassList.add(i, gradeClassBean);
            }


            Log.e("readText", readText);
            //设置第一页内容
            mTVbookContent.setText(mGradeClassList.get(mCurrentPager).getContentText() + "\n\n\n\n");

        } catch (JSONException e) {
            // On a parse error the passages added so far remain, and onCreate closes the screen if
            // there are none.
            e.printStackTrace();
        }

    }
    @Override
    protected void onStop() {

        // The idle timer stops while the screen is not visible; onStart creates it again.
        mScreensaver.destory();

        // 防止报错
        if (waitingDialog != null) {
            // A pending result dialog is closed so it is not left attached to a stopped activity.
            if (waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            waitingDialog = null;
        }

        if(endTime!=0){
            endTime = 0;
        }
        endTime = System.currentTimeMillis();
        // Elapsed seconds since the last onStart or since the last idle-check reset of startTime.
        int learnTime = (int) ((endTime - startTime) / 1000);

        // Learn time is submitted only for a signed-in user.
        BlpAppUser user = BLAApplication.getUser_2();
        if(user!=null){
            //将当前使用时间上传服务器（单位为分钟）
            if((int)((double)learnTime/60+0.5)>0){
                // Minutes are rounded half up: 89 s gives 1.98 and so 1, 90 s gives 2, and
                // anything under 30 s gives 0, which is not submitted.
                new SubmitLearnTimeToWebModule(this).submitLearnTime(user.getId(), user.getMobile(), "1005", String.valueOf((int)((double)learnTime/60+0.5)));//上报使用时间
            }
        }
        // 每返回一次，就上报一次数据到日志云
        // 日志相关
        UserInfoBean user2 = LoggerStaticUtil.getUserInfo();
        ClassInfoBean classInfo = new ClassInfoBean();
        // The log record gets the same rounded minutes, and it is written even when that is 0.
        classInfo.setLearnTime((int)((double)learnTime/60+0.5)+"");
        classInfo.setClassId(resId);
        ClassInputData inputData = new ClassInputData();
        inputData.setUserInfo(user2);
        inputData.setClassInfo(classInfo);
        Gson gson = new Gson();
        String s1 = gson.toJson(inputData);
        LoggerStaticUtil.updateLog("20260107", "2026", "", "", s1);

        // Leaving the screen must silence both players.
        stopPlayRecord();//防止退出页面不停止播放
        stopPlaying();
        img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        img_record.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_luyin_btn_n));
        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
        //恢复按钮可点击
        img_play.setClickable(true);
        img_compare.setClickable(true);
        img_record.setClickable(true);
        //防止出现未变色问题
        img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        img_record.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_luyin_btn_n));
        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));

        // A take still in progress is discarded, so no result arrives for it.
        mSpeechUtil.cancel();
        isRecording = false;
        //停止评测
        mSpeechUtil.stopEvaluating();
        mLine3.setVisibility(View.VISIBLE);
        mLine4.setVisibility(View.GONE);

        super.onStop();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onBeginOfSpeech() {
        Log.e(TAG, "onBeginOfSpeech: 开始评测");
    }

    @Override
    public void onEndOfSpeech() {
        // Called when the evaluator detects the end of speech on its own; the steps below match
        // ok_record.
        Log.e(TAG, "onBeginOfSpeech: 开始评测");

        mLine3.setVisibility(View.VISIBLE);
        mLine4.setVisibility(View.GONE);
        img_play.setClickable(true);
        img_compare.setClickable(true);
        img_record.setClickable(true);
        voiceLineView.refreshView();
        isRecording = false;
        // Stops input so the evaluator produces a result for the audio collected so far.
        mSpeechUtil.stopEvaluating();
        //停止录音
        if (waitingDialog == null) {
            // Created only if ok_record has not already opened it.
            waitingDialog = new SweetAlertDialog(SeniroExpandStudyActivity.this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("评测结果加载中");
            waitingDialog.show();
            waitingDialog.setCancelable(false);

        }
    }

    @Override
    public void onVolumeChanged(int volume, byte[] buffer) {
        // Only the buffer is used; the volume argument is logged and not used.
        Log.e(TAG, "volume: " + volume);
        // Sets the shared level that message 1 reads in mhandlerVoice.
        Global.volume = SpeechToolsUtil.getVolume(buffer);

        // Keeps every chunk in arrival order; onResult writes these as the raw recording.
        byteArrList.add(buffer);

        Log.e(TAG, "bytes: " + buffer.toString());

    }

    // 返回的评测数据，解析成句子和单词
    @Override
    public void onResult(ReadSentence result) {
        // 结束录音进度框
        if (waitingDialog != null) {
            // The result ends the wait, so the dialog is closed and cleared for the next take.
            if (waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            waitingDialog = null;
        }


        //点评后，存储录音文件。
        DataOutputStream dos = null;
        try {
            // Writes every collected chunk in order to the take's raw file, overwriting it. The
            // data has no WAV header, which is why compare converts it first.
            dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(mRawFile.getAbsolutePath())));
            for (int i = 0; i < byteArrList.size(); i++) {
                dos.write(byteArrList.get(i));
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The stream is null only when opening the file failed.
        if (dos != null) {
            try {
                dos.flush();
                dos.close();
                // The file is attached to the passage only after a successful close, and compare
                // checks for it.
                mGradeClassList.get(mCurrentPager).setAudioFile(mRawFile);
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    dos.close();
                } catch (IOException ignored) {
                }
            }
        }


        Log.e(TAG, "onResult: " + result.toString());

        // One score code per Chinese syllable, in reading order.
        ArrayList<Integer> resultList = getResult(result);

        // An empty result keeps the recording attached but leaves the colours unchanged.
        if (resultList != null && resultList.size() > 0) {
            //本地存储分数信息，供页面刷新时使用。
            mGradeClassList.get(mCurrentPager).setResultList(resultList);
            //改变对应文本 的颜色
            updateState(resultList);
        } else {
            Toast.makeText(this, "录音不符合评测要求，请重新录音", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @Description 根据评测结果改变文字颜色
     */
    public void updateState(List<Integer> result) {

        SpannableString zcbuilder;

        // Reads the view's current text, so the indentation spaces and trailing newlines are
        // walked too.
        String mContent = "" + mTVbookContent.getText();
        zcbuilder = new SpannableString("" + mTVbookContent.getText());
        // 非汉字字符（如标点）不计算分数，保持上一次的文字颜色
        for (int i = 0; i < mContent.length(); i++) {

            char temp = mContent.charAt(i);
            //中文的范围在 \u4e00到\u9fa5 之间
            if (temp >= '\u4e00' && temp <= '\u9fa5') {
                state = result.get(0);//遍历评测结果，设置文字颜色
                result.remove(0);
                // Score code 0 is green, 16 is grey and any other value is red.
                if (state == 0) {
                    //                    0 为绿色
                    // 必须指定新的跨度范围和标志，不然会报错,文字更新到界面
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5cbb4f")), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (state == 16) {
                    //                    16为灰色
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    //                    1为红色
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6969")), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                // 主动设置上一次的颜色
                if (lastState == 100) {
                    // Unscored characters take the colour of the last scored one. Because state
                    // and lastState are fields, the first characters of a later run follow the
                    // previous run's last score.
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5cbb4f")), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (lastState == 0) {
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5cbb4f")), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (lastState == 16) {
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6969")), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // Updated on every character, so a run of punctuation keeps one colour.
            lastState = state;
        }
        // 保持对应短文的评测颜色,使得切换回短文的时候，能显示上次的评测颜色
        mGradeClassList.get(mCurrentPager).setZcbuilder(zcbuilder);

        //动态改变内容的同时，一定别忘记了
        mTVbookContent.setText(zcbuilder);

    }

    /**
     * @Description 解析result，得到每个字的评测结果，将ReadSentence解析成一个字一个状态结果的集合
     */
    private ArrayList<Integer> getResult(ReadSentence result) {
        // Flattens sentences, words and syllables into one code per syllable: 16 when both checked
        // phones are marked 16, 0 when both are 0, otherwise 1.
        ArrayList<Integer> resultL = new ArrayList<Integer>();
        ArrayList<Sentence> sentences = result.getSentences();

        for (int i = 0; i < sentences.size(); i++) {
            Sentence sentence = sentences.get(i);

            ArrayList<Word> words = sentence.getWords();

            for (int j = 0; j < words.size(); j++) {
                Word word = words.get(j);
                ArrayList<Syll> sylls = word.getSylls();
                for (int k = 0; k < sylls.size(); k++) {
                    Syll syll = sylls.get(k);
                    // Syllables without a symbol add no entry, so they do not use up a character
                    // in updateState.
                    if (syll.getSymbol() == null) continue;
                    ArrayList<Phone> phoneArr = syll.getPhones();

                    // Only the first two phones are checked, and each syllable must have at least
                    // two.
                    Phone p1 = phoneArr.get(0);
                    Phone p2 = phoneArr.get(1);
                    //                    设置一个文字的错误结果,16为漏读，1为读错
                    if (p1.getPerr_msg() == 16 && p2.getPerr_msg() == 16) {
                        resultL.add(16);//漏读
                    } else if (p1.getPerr_msg() == 0 && p2.getPerr_msg() == 0) {
                        resultL.add(0);//正确
                    } else {
                        resultL.add(1);//错误
                    }
                }
            }
        }
        Log.e("", resultL.toString());
        return resultL;
    }

    @Override
    public void onToReadResult(ArrayList<Unit> result) {
        // This result is only logged.
        Log.e(TAG, "onToReadResult: " + result.toString());
    }

    @Override
    public void onError(SpeechError error) {
        // The error is shown to the user, then the take is reset as if it had been cancelled.
        Log.e(TAG, "SpeechError: " + error.toString());
        SpeechToolsUtil.showSpeechError(this, error);
        // 结束录音进度框
        if (waitingDialog != null) {
            if (waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            waitingDialog = null;
        }

        // Re-enables the buttons and clears the current passage's recording and scores.
        cancel_record();

    }

    @Override
    public String onEvent(String event) {
        // Returns the event unchanged, or "sid null" when it is null.
        return event == null ? "sid null" : event;
    }


    /**
     * @Description 评测上的文字显示红色
     * @params toReadResult是一个集合  集合中的每一个对象是一个句子
     */
    private void toReadSentence(ArrayList<Unit> toReadResult) {
        // Colours characters of mContentText red at offsets read from iparam values, setting the
        // whole text on the view again for each one. num counts the punctuation hits found so far,
        // and each hit moves that offset forward by the running count.
        int num = 0;

        for (int i = 0; i < toReadResult.size(); i++) {
            Unit sentence = toReadResult.get(i);
            ArrayList<Iparam> iparams = sentence.getIparamList();
            for (int j = 0; j < iparams.size(); j++) {
                Iparam iparam = iparams.get(0);
                int value = iparam.getValue();
                SpannableString sps = new SpannableString(mContentText);

                Log.e(TAG + "value: ", String.valueOf(value));
                Log.e("LL14 value: ", String.valueOf(value));
                String str = "<>《》！*(^)$%~!@#$…&%￥—+=、。，；‘’“”：·`";

                // The character at the offset is checked against this punctuation set to decide
                // whether the offset is shifted.
                if (str.contains(mContentText.substring(value, value + 1))) {
                    num++;
                    value = value + num;
                }
                sps.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), value, value + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTVbookContent.setText(sps);
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);

        // The evaluator is cancelled before it is destroyed, so an unfinished take produces no
        // result.
        mSpeechUtil.cancel();
        mSpeechUtil.destory();
        stopPlayRecord();//防止退出页面不停止播放
        stopPlaying();
        // Every recording pair made on this screen is deleted, the latest one included.
        if (mWavFile != null) mWavFile.delete();
        if (mRawFile != null) mRawFile.delete();
        for (File recordFile : mRecordFiles) recordFile.delete();


        //防止出现跳出Activity后出现错误日志
        if (waitingDialog != null) {
            if (waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            waitingDialog = null;
        }

        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // While reference audio is loading, back closes the loading dialog and stops both players
        // instead of leaving; once playback starts the dialog is null and back leaves the screen.
        if (videoDialog != null) {
            if (videoDialog.isShowing()) videoDialog.dismiss();
            videoDialog = null;
            stopPlaying();
            stopPlayRecord();
        } else {
            super.onBackPressed();
        }
    }

    //=========================音频播放======================================

    private void playRecord(String path) {

        // Marks compare mode on before playback starts.
        isComparing = true;
        if (mMediaPlayer == null)
            mMediaPlayer = new MediaPlayer();
        try {
            // reset lets a reused player take a new data source.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepare();

            // When the recording ends, the player is released and the compare state is cleared.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayRecord();
                }
            });

            mMediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stopPlayRecord() {
        // Releasing and nulling means the next playRecord creates a new player.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        } //停止播放 并释放资源

        isComparing = false;
        //恢复按钮可点击
        img_compare.setClickable(true);
        img_play.setClickable(true);
        img_record.setClickable(true);

        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
    }

    /**
     * 播放音频
     */
    private void startPlaying(final boolean isCompare) {
        // Plays the current passage's reference URL. When isCompare is true, the learner's
        // recording follows once it ends.
        try {
            if (mPlayer == null)
                mPlayer = new MediaPlayer();
            // A new loading dialog for each call; it stays until the audio is prepared or the user
            // cancels it.
            videoDialog = new SweetAlertDialog(SeniroExpandStudyActivity.this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("音频加载中");

            videoDialog.setCanceledOnTouchOutside(true);
            // Closing the dialog before playback begins releases the player and abandons the load.
            videoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mPlayer != null && !mPlayer.isPlaying()) {
                        mPlayer.release();
                        mPlayer = null;
                    }
                }
            });
            videoDialog.show();

            // The URL is prepared asynchronously; onPrepared starts playback on the main thread.
            mPlayer.setDataSource(mGradeClassList.get(mCurrentPager).getAudioUrl());
            mPlayer.prepareAsync();

            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // start must run before the dialog is dismissed below. Otherwise the dismiss
                    // listener would see a player that is not playing and release it.
                    mPlayer.start();
                    if (!isCompare) {
                        isPlaying = true;
                        img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_s));
                    } else {
                        isComparing = true;
                        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_s));
                    }

                    if (videoDialog != null) {
                        if (videoDialog.isShowing()) {
                            videoDialog.dismiss();
                        }
                        videoDialog = null;
                    }
                    // At the end of the reference audio the player is released. In compare mode
                    // the passage's raw recording is then converted into mWavFile and played.
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            stopPlaying();
                            if (isCompare) {
                                //将pcm转换成wav文件才能播放
                                PcmToWavUtil pcmToWavUtil = new PcmToWavUtil();
                                // The conversion runs on every compare, overwriting mWavFile with
                                // the current passage's recording.
                                pcmToWavUtil.pcmToWav(mGradeClassList.get(mCurrentPager).getAudioFile().getAbsolutePath(), mWavFile.getAbsolutePath());
                                Log.e("mWavFile", mWavFile.getAbsolutePath());
                                playRecord(mWavFile.getAbsolutePath());
                            }
                        }
                    });

                    Log.e("spoken", "开始播放音频");
                }
            });
        } catch (IOException e) {
            // A failed setDataSource closes the loading dialog and clears the compare flag.
            Log.e(TAG, "异常信息：" + e.toString());
            if (videoDialog != null) {
                if (videoDialog.isShowing()) {
                    videoDialog.dismiss();
                }
                videoDialog = null;
            }
            isComparing = false;
        }
    }

    /**
     * 停止播放音频
     */
    private void stopPlaying() {
        // Clears the play state, releases the player so the next startPlaying creates a new one,
        // and enables all three buttons.
        isPlaying = false;
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
        img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        img_record.setClickable(true);
        img_play.setClickable(true);
        img_compare.setClickable(true);
    }


    //=========================开始录音提示音===========================
    private void startVolume() {
        // Plays sound 101 from BLASoundUtils as the recording cue.
        BLASoundUtils.playSound(101);
        //延迟加载，录音加载提示
        mhandlerVoice.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the take ended within the 300 ms delay, the meter is not started.
                if (!isRecording) return;
                voiceLineView.refreshView();
                mhandlerVoice.sendEmptyMessage(0);
            }
        }, 300);
    }

    private void stopPlayAudio() {
        stopPlaying();
        stopPlayRecord();

    }
    /**
     * Runs on a background thread and asks the handler for a meter update every 100 ms until
     * isRecording turns false.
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
     * 关闭页面
     */
    @OnClick(R.id.llBack)
    public void close() {
        // Closes the screen; onStop and onDestroy then stop playback, cancel evaluation and delete
        // recordings.
        finish();


    }
    /**
     * @Description 监听发送的销毁指令
     * @params event
     */
    @Subscriber
    public void onEventMainThread(JuniorBookStudyActivity.UpdatePages event) {
        // Any UpdatePages event posted on the default EventBus closes this screen.
        finish();
    }


    /**
     * @Description 当超过设定的时间没有任何操作
     * 后，回调该方法，用于提交使用时间
     * 并进行挂机检测
     */
    @Override
    public void onTimeOut(Screensaver screen) {
        // The timer stays stopped until a confirm or failure callback resets it.
        mScreensaver.stop();
        BlpAppUser user = BLAApplication.getUser_2();
        //将当前使用时间上传服务器（单位为分钟）
        if (user != null) {

            // The value is fixed: (int)(20 + 0.5) is 20, so "20" is submitted whatever the actual
            // time.
            new SubmitLearnTimeToWebModule(this).submitLearnTime(user.getId(), user.getMobile(), "1005", String.valueOf((int) ((double) 20 + 0.5)));//上报使用时间

            //检测服务器该用户的当前状态
            new ProCheatModule(this, this).getProCheat(user.getToken(), user.getId(), "0306");
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 触屏时重置计时器
        mScreensaver.resetTime();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * @Description 检测服务器当前用户挂机状态成功后对应处理
     * @params resultBean
     */
    @Override
    public void getProCheatSuccess(String resultBean) {
        // Restarting startTime here keeps the idle period out of the time reported by onStop.
        Gson gson = new Gson();
        startTime = System.currentTimeMillis();
        HangUpResultBean hangUpResultBean = gson.fromJson(resultBean, HangUpResultBean.class);
        String cont;
        // A count above 3 shows the penalty message; for example 4 triggers it and 3 does not.
        if (hangUpResultBean.getData() > 3) {
            cont = "您今天挂机次数超过三次，将对你进行扣除积分处罚！请点击确认继续学习。";

        } else {
            //弹出提示框
            cont = "系统检测到您长时间未做任何操作，存在挂机行为，已暂停学习记时，请点击确认继续学习。";
        }
        // The dialog cannot be cancelled, so timing resumes only after the user confirms.
        SweetAlertDialog hangUpDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE).setTitleText("挂机提示").setContentText(cont).setConfirmText("确认").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                //开始计时
                mScreensaver.resetTime();
                startTime = System.currentTimeMillis();
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        hangUpDialog.setCancelable(false);
        hangUpDialog.show();
    }

    /**
     * @Description 当检测服务器当前用户挂机状态失败后对应处理
     */
    @Override
    public void getProCheatFailure() {
        // If the check fails, timing resumes at once without showing a dialog.
        mScreensaver.resetTime();
        startTime = System.currentTimeMillis();
        return;
    }
}
