/*
 * Textbook reading practice. The screen takes the textbook entry from BLAApplication.result and
 * splits its JSON into pages, each with display text, evaluation text and a reference audio URL,
 * shown one at a time behind numbered indicator tabs. The user can play the reference audio,
 * record a reading that the speech evaluator scores, or play the reference followed by their own
 * recording. Evaluator callbacks gather raw audio chunks and a scored result; getResult and
 * updateState turn that result into green, grey or red characters, cached per page in
 * GradeClassBean. The flags isPlaying, isRecording and isComparing, together with the three
 * buttons' clickable state, keep play, record and compare from overlapping. onStart and onStop
 * time the session for reporting, and a Screensaver timeout triggers an idle check.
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
import com.iflytek.bla.dcUtils.MyUtils;
import com.iflytek.bla.module.grade.view.GradeClassBean;
import com.iflytek.bla.module.grade.view.GradeViewBean;
import com.iflytek.bla.module.user.HangUpResultBean;
import com.iflytek.bla.module.user.ProCheatModule;
import com.iflytek.bla.module.user.ProCheatView;
import com.iflytek.bla.module.user.SubmitLearnTimeToWebModule;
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

public class SeiniorBookStudyActivity extends BLABaseActivity implements SpeechListenner, OnTimeOutListener
        , ProCheatView{

    /**
     * Log tag built from the class's simple name plus a fixed suffix.
     */
    private static String TAG = SeiniorBookStudyActivity.class.getSimpleName()+"LL14";

    @Bind(R.id.tv_bookTitle)
    TextView mTVbookTitle;

    /**
     * Public, and read back by updateState, which colours whatever text is currently shown here.
     */
    @Bind(R.id.tv_bookcontent)
    public TextView mTVbookContent;
    /**
     * Plays the reference audio for the play button. mPlayer plays the reference during compare,
     * and mPlayerCompare then plays the user's converted recording.
     */
    public MediaPlayer mMediaPlayer;
    private MediaPlayer mPlayer;
    private MediaPlayer mPlayerCompare;

    @Bind(R.id.tvTitle)
    TextView tvTitle;

    @Bind(R.id.img_play)
    ImageView img_play;

    @Bind(R.id.scrollview)
    ScrollView scrollview;

    @Bind(R.id.img_record)
    ImageView img_record;

    @Bind(R.id.voicLine)
    MyVoiceView voiceLineView;

    @Bind(R.id.pager_indicator)
    LinearLayout indicators;

    @Bind(R.id.llayout3)
    LinearLayout mLine3;

    @Bind(R.id.llayout4)
    RelativeLayout mLine4;

    @Bind(R.id.img_compare)
    ImageView img_compare;

    @Bind(R.id.textView_goto_tuozhan)
    TextView textView_goto_tuozhan;

    boolean isDialogFirst = false;
    private SpeechEvaluatingUtil mSpeechUtil;
    private int mCurrentPager;
    /**
     * The raw PCM file written in onResult from the collected chunks. mWavFile is the WAV
     * converted from it each time compare runs. Both are named after the time the recording
     * started.
     */
    private File mRawFile;
    private File mWavFile;
    /**
     * waitingDialog is shown while an evaluation result is pending. videoDialog is shared by both
     * reference players while they load.
     */
    private SweetAlertDialog waitingDialog;
    private SweetAlertDialog videoDialog;

    /**
     * Audio chunks from onVolumeChanged, in arrival order. img_record replaces the list with a new
     * one for each recording.
     */
    private ArrayList<byte[]> byteArrList;
    private Global global;
    /**
     * Reference audio URLs built by getSpeech. initText gives page i the URL at index i.
     */
    private ArrayList<String> list;
    private ArrayList<GradeViewBean.DataListBean> listClass;//评测内容
    /**
     * One bean per page. It holds the display text, the evaluation text, the audio URL, the last
     * recording, the result codes and the coloured text.
     */
    private ArrayList<GradeClassBean> mGradeClassList;
    /**
     * Session start in milliseconds. It is reset in onStart and after each idle check, and onStop
     * turns the difference into whole seconds in time.
     */
    private long startTime;
    private long endTime;
    private int time;
    private Screensaver mScreensaver;
    /**
     * Sent as the class id in every usage log this screen writes.
     */
    private String resId;//能力业务id

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seinior_book_study);
        EventBus.getDefault().register(this);
        // The evaluator must exist before any recording, cancel or destroy call; onStop and
        // onDestroy use it without a null check.
        mSpeechUtil = SpeechEvaluatingUtil.getSpeechEvaluatingUtil(SeiniorBookStudyActivity.this);

        tvTitle.setText("课本学习");

        img_play.setImageDrawable(this.getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        img_record.setImageDrawable(this.getResources().getDrawable(R.mipmap.pinyinxuexi_luyin_btn_n));
        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));

        // Every entry whose module name matches is visited and the loop never breaks, so if
        // several match, the last one supplies resDetail, resId and thisCurrentId.
        if (BLAApplication.result != null) {
            for (int i = 0; i < BLAApplication.result.getDataList().size(); i++) {
                if ("课本学习".equals(BLAApplication.result.getDataList().get(i).getModuleName())) {
                    resDetail = BLAApplication.result.getDataList().get(i).getResDetail();
                    resId = BLAApplication.result.getDataList().get(i).getResId();
                    thisCurrentId = BLAApplication.result.getDataList().get(i).getResId().substring(0, 7);
                    Log.e("课本学习资源", thisCurrentId + "===" + resDetail);
                }
            }
        }


        // The page list must exist before initText appends to it.
        mGradeClassList = new ArrayList<GradeClassBean>();
        mCurrentPager = 0; // 游标初始化

        // getSpeech must run before initText, because initText reads list.get(i) as page i's audio
        // URL.
        getSpeech();
        initText();

        // One indicator per page, labelled 1 to n. The first starts with the _n background, which
        // marks the current page throughout this screen; the rest use _s.
        for (int i = 0; i < mGradeClassList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.pager_indicator, null, false);
            final TextView indicator = (TextView) view.findViewById(R.id.indicator);
            if (i == 0) {
                indicator.setBackgroundResource(R.drawable.pager_indicator_background_n);
            } else {
                indicator.setBackgroundResource(R.drawable.pager_indicator_background_s);
            }
            view.setClickable(true);
            indicator.setText(String.valueOf(i + 1));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching pages during a recording cancels the evaluation and discards that
                    // page's recording, codes and colouring, since any result would be partial.
                    if (isRecording) {
                        mSpeechUtil.cancel();
                        mGradeClassList.get(mCurrentPager).setAudioFile(null);
                        mGradeClassList.get(mCurrentPager).setResultList(null);
                        mGradeClassList.get(mCurrentPager).setZcbuilder(null);
                        mLine3.setVisibility(View.VISIBLE);
                        mLine4.setVisibility(View.GONE);
                        voiceLineView.refreshView();
                    }
                    // All indicators are reset first so only the tapped one ends up marked as
                    // current.
                    for (int i = 0; i < indicators.getChildCount(); i++) {
                        View view = indicators.getChildAt(i);
                        TextView indicator = (TextView) view.findViewById(R.id.indicator);
                        indicator.setBackgroundResource(R.drawable.pager_indicator_background_s);
                    }

                    TextView indicator = (TextView) v.findViewById(R.id.indicator);
                    indicator.setBackgroundResource(R.drawable.pager_indicator_background_n);

                    // The page index comes from the label text. For example, tapping the tab
                    // labelled "3" selects index 2, so labels must stay numeric and one-based.
                    int currentPager = Integer.valueOf(indicator.getText().toString());
                    // Text is reloaded only on an actual page change. If that page was scored
                    // earlier, its saved coloured text replaces the plain text.
                    if (mCurrentPager != currentPager - 1) {
                        mCurrentPager = currentPager - 1;
                        final GradeClassBean gradeClassBean = mGradeClassList.get(mCurrentPager);
                        paper1=repalceBiaoDian_yingqin(gradeClassBean.getReadText());
                        mTVbookContent.setText(gradeClassBean.getContentText() + "\n\n\n\n");
                        if (mGradeClassList.get(mCurrentPager).getZcbuilder()!= null) {
                            mTVbookContent.setText(mGradeClassList.get(mCurrentPager).getZcbuilder());
                        }
                        scrollview.scrollTo(0,0);
                    }
                    // Runs whether or not the page changed: any playback stops, all three buttons
                    // are re-enabled and every flag is cleared.
                    audioStop();
                    audioCompareStop();
                    img_record.setClickable(true);
                    img_play.setClickable(true);
                    img_compare.setClickable(true);
                    isRecording = false;
                    isPlaying = false;
                    isComparing = false;
                }
            });
            indicators.addView(view);
        }
        // With a single page, the tab row is hidden.
        if (mGradeClassList.size() == 1) {
            indicators.setVisibility(View.GONE);
        }
        // Prepares evaluation text for the first page. This requires initText to have produced at
        // least one page.
        paper1=repalceBiaoDian_yingqin(mGradeClassList.get(mCurrentPager).getReadText());
        Log.e(TAG, paper1);
    }

    /**
     * 播放提示音并开始显示录音音量
     */
    private void startVolume() {
        // Plays the prompt sound. After 300 ms the voice view is cleared and message 0 starts the
        // volume polling thread; img_record sets isRecording before that delay ends, so the
        // polling loop does not exit immediately.
        BLASoundUtils.playSound(101);
        mhandlerVoice.postDelayed(new Runnable() {
            @Override
            public void run() {
                voiceLineView.refreshView();
                mhandlerVoice.sendEmptyMessage(0);
            }
        },300);
    }

    /**
     * Code of the most recent Chinese character coloured by updateState. lastState copies it after
     * each character.
     */
    int state;
    private String thisCurrentId;
    public String audiaUrl;
    int numInvoke = 0;

    /**
     * 100 means no character has been scored yet, which updateState treats as green.
     */
    public int lastState = 100;
    public String mFinalDetial;// 当前页的课文文本

    /**
     * 将内容中的标点符号替换为逗号，用作讯飞评测的文本
     */
    public static String repalceBiaoDian_yingqin(String mTVbookContent){
        // Every listed mark becomes a comma, newlines are removed, and "&nbsp" is replaced last.
        // For example, "你好。“走”" becomes "你好,,走,". The single ellipsis is replaced before the
        // double one, so "……" yields two commas. A null argument throws.
        mTVbookContent = mTVbookContent.replace(" ", ",");
        mTVbookContent = mTVbookContent.replace("—", ",");
        mTVbookContent = mTVbookContent.replace("-", ",");
        mTVbookContent = mTVbookContent.replace("…", ",");
        mTVbookContent = mTVbookContent.replace("……", ",");
        mTVbookContent = mTVbookContent.replace("、", ",");
        mTVbookContent = mTVbookContent.replace("。", ",");
        mTVbookContent = mTVbookContent.replace(".", ",");
        mTVbookContent = mTVbookContent.replace("?", ",");
        mTVbookContent = mTVbookContent.replace("？", ",");
        mTVbookContent = mTVbookContent.replace("!", ",");
        mTVbookContent = mTVbookContent.replace("！", ",");
        mTVbookContent = mTVbookContent.replace("“", ",");
        mTVbookContent = mTVbookContent.replace("”", ",");
        mTVbookContent = mTVbookContent.replace("\"", ",");
        mTVbookContent = mTVbookContent.replace(";", ",");
        mTVbookContent = mTVbookContent.replace("；", ",");
        mTVbookContent = mTVbookContent.replace(":", ",");
        mTVbookContent = mTVbookContent.replace("：", ",");
        mTVbookContent = mTVbookContent.replace("》", ",");
        mTVbookContent = mTVbookContent.replace("《", ",");
        mTVbookContent = mTVbookContent.replace("（", ",");
        mTVbookContent = mTVbookContent.replace("）", ",");
        mTVbookContent = mTVbookContent.replace("(", ",");
        mTVbookContent = mTVbookContent.replace(")", ",");
        mTVbookContent = mTVbookContent.replace("【", ",");
        mTVbookContent = mTVbookContent.replace("】", ",");
        mTVbookContent = mTVbookContent.replace("‘", ",");
        mTVbookContent = mTVbookContent.replace("’", ",");
        mTVbookContent = mTVbookContent.replace("［", ",");
        mTVbookContent = mTVbookContent.replace("］", ",");
        mTVbookContent = mTVbookContent.replace("\n", "");
        mTVbookContent = mTVbookContent.replace("&nbsp", ",");

        return mTVbookContent;

    }

    public boolean isPlaying = false;//播放标志位
    public boolean isRecording = false;//录制标志位
    public boolean isComparing = false;//对比播放标志位

    /**
     * Created while the activity is constructed on the main thread, so both messages are handled
     * there. Message 0 starts the polling thread. Message 1 pushes the volume to the view; the
     * cast applies to Global.volume before the multiply, so 7 becomes 28.
     */
    private Handler mhandlerVoice = new Handler() {
        int result = 0;

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    new Thread(mGetVoiceLevelRunnable).start();
                    break;
                case 1:
                    result = (int) Global.volume * 4;
                    Log.e(TAG + "setVolume： ", String.valueOf(result));
                    voiceLineView.setVolume(result);
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Runs on a background thread and posts message 1 every 100 ms. It stops once isRecording is
     * cleared by end of speech, confirm, cancel, a page switch or onStop.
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

    @OnClick(R.id.llBack)
    public void close() {
        // Only when MyUtils.isFastClick returns true does the screen go back; otherwise a toast
        // asks the user to tap again.
        if (MyUtils.isFastClick()) {
            onBackPressed();
        } else {
            Toast.makeText(this, R.string.touch_double_toast, Toast.LENGTH_SHORT).show();
        }
    }


    @OnClick(R.id.relative_listening_last)
    public void goLast() {
        if (MyUtils.isFastClick()) {
            finish();
        } else {
            Toast.makeText(this, R.string.touch_double_toast, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.img_play)
    void img_play() {
        // A page with no audio URL only shows a toast, and the flags stay as they were.
        if (mGradeClassList.get(mCurrentPager).getAudioUrl()==null){
            Toast.makeText(this, "音频获取失败", Toast.LENGTH_SHORT).show();
        }else {
            // A second tap while playing stops playback. audioStop already re-enables all buttons
            // and resets the icon.
            if (isPlaying) {
                isPlaying = false;

                audioStop();
                img_play.setClickable(true);
                img_compare.setClickable(true);
                img_record.setClickable(true);

            } else {
                // Starting playback also writes a usage log carrying the user info and resId.
                audioPaly();
                UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
                AudioInfoBean audioInfoBean=new AudioInfoBean();
                audioInfoBean.setClassId(resId);
                AudioInputData audioInputData=new AudioInputData();
                audioInputData.setUserInfo(userInfo);
                audioInputData.setAudioInfo(audioInfoBean);
                Gson gson=new Gson();
                String audioInfoData = gson.toJson(audioInputData);
                LoggerStaticUtil.updateLog("20260104","2026","","",audioInfoData);

                // Only play stays clickable so the same button can stop playback; record and
                // compare are locked until it ends.
                img_play.setClickable(true);
                img_compare.setClickable(false);
                img_record.setClickable(false);
            }
        }
    }
    @OnClick(R.id.relative_goto_tuozhan)
    public void gotoTuoZhan(){
        // Opens the practice screen. Any playing audio is stopped by this screen's onStop once it
        // is covered.
        Intent intent = new Intent(this, BookPracticeActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.img_compare)
    void compareVideo(View view) {
        // Compare needs three things: a reference URL, a recording stored on the current page, and
        // a WAV path from the last recording. Otherwise a toast explains what is missing.
        if (mGradeClassList.get(mCurrentPager).getAudioUrl()==null){
            Toast.makeText(this, "音频获取失败", Toast.LENGTH_SHORT).show();
        }else {
            if (mGradeClassList.get(mCurrentPager).getAudioFile() == null||mWavFile==null) {
                Toast.makeText(this, "请先录音...", Toast.LENGTH_SHORT).show();
            }else {
                // A tap while comparing stops both stages of playback and restores the compare
                // icon.
                if (isComparing) {
                    audioCompareStop();
                    img_play.setClickable(true);
                    img_compare.setClickable(true);
                    img_record.setClickable(true);
                    img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
                } else {
                    audioComparePaly();
                    UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
                    AudioInfoBean audioInfoBean=new AudioInfoBean();
                    audioInfoBean.setClassId(resId);
                    AudioInputData audioInputData=new AudioInputData();
                    audioInputData.setUserInfo(userInfo);
                    audioInputData.setAudioInfo(audioInfoBean);
                    Gson gson=new Gson();
                    String audioInfoData = gson.toJson(audioInputData);
                    LoggerStaticUtil.updateLog("20260105","2026","","",audioInfoData);

                    // Only compare stays clickable during comparison, so it can be used to stop.
                    img_play.setClickable(false);
                    img_compare.setClickable(true);
                    img_record.setClickable(false);
                }
            }
        }

    }

    /**
     * Loads the current page's reference audio asynchronously behind a loading dialog. The player
     * is created only if none exists. The listeners are attached after prepareAsync; because
     * MediaPlayer delivers events through the main looper, none can fire before this method
     * returns.
     */
    public void audioPaly() {
        isPlaying = true;
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }

            mMediaPlayer.setDataSource(mGradeClassList.get(mCurrentPager).getAudioUrl());
            videoDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            videoDialog.setTitleText("音频加载中");
            videoDialog.setCanceledOnTouchOutside(true);
            // Closing the dialog while the player is not yet playing releases it. Tapping outside
            // the dialog therefore cancels the load.
            videoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                }
            });
            videoDialog.show();
            mMediaPlayer.prepareAsync();

            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (videoDialog != null) {
                        if (videoDialog.isShowing()) {
                            videoDialog.dismiss();
                        }
                        videoDialog = null;
                    }
                    // This completion listener is set inside onPrepared, which runs after
                    // audioPaly returns. It therefore replaces the logging-only listener installed
                    // at the end of audioPaly.
                    mp.start();
                    img_play.setImageDrawable(SeiniorBookStudyActivity.this.getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_s));
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            isPlaying = false;
                            if (mMediaPlayer != null) {
                                if (mMediaPlayer.isPlaying()) {
                                    mMediaPlayer.stop();
                                }
                                mMediaPlayer.release();
                                mMediaPlayer = null;
                            }
                            img_record.setClickable(true);
                            img_play.setClickable(true);
                            img_compare.setClickable(true);
                            img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
                        }
                    });
                }
            });

            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e(TAG, "audio play failure.....");

                    // The error is handled here: the player is released, the loading dialog is
                    // closed, and the buttons and the play icon are restored.
                    mp.release();
                    // Only when the failing player is still the current one are the field and
                    // dialog cleared and the UI reset; a player already replaced is just released.
                    if (mp == mMediaPlayer) {
                        mMediaPlayer = null;
                        if (videoDialog != null) {
                            if (videoDialog.isShowing()) {
                                videoDialog.dismiss();
                            }
                            videoDialog = null;
                        }
                        audioStop();
                    }
                    return true;
                }
            });

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.e(TAG, "audio play complete.....");
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Can be called when nothing is playing: it then only resets the play icon and re-enables all
     * three buttons.
     */
    public void audioStop() {
        isPlaying = false;
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        img_record.setClickable(true);
        img_play.setClickable(true);
        img_compare.setClickable(true);
    }


    /**
     * Two-stage compare. mPlayer loads and plays the reference asynchronously; when it completes,
     * the page's raw recording is converted to mWavFile and played with mPlayerCompare.
     * isComparing is cleared only after the second stage finishes or compare is stopped.
     */
    public void audioComparePaly() {
        isComparing = true;
        try {
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }
            // Unlike audioPaly, the dialog is shown before setDataSource, so the IOException
            // handler below has to dismiss it.
            videoDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            videoDialog.setTitleText("音频加载中");
            videoDialog.setCanceledOnTouchOutside(true);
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

            mPlayer.setDataSource(mGradeClassList.get(mCurrentPager).

                    getAudioUrl());

            mPlayer.prepareAsync();

            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.d("课本学习", "标准音播放……");
                    img_compare.setImageDrawable(SeiniorBookStudyActivity.this.getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_s));
                    if (videoDialog != null) {
                        if (videoDialog.isShowing()) {
                            videoDialog.dismiss();
                        }
                        videoDialog = null;
                    }
                    mp.start();
                    // Set once the reference starts, replacing the logging listener installed at
                    // the end of this method. Its completion leads into the user's recording.
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Log.d("课本学习", "标准音播放完毕……");
                            if (mPlayer != null) {
                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                }
                                mPlayer.release();
                                mPlayer = null;
                            }
                            //播放对比音
                            try {
                                if (mPlayerCompare == null) {
                                    mPlayerCompare = new MediaPlayer();
                                }
                                // The WAV is rebuilt from the page's raw file on every compare, so
                                // it always reflects the latest stored recording.
                                PcmToWavUtil pcmToWavUtil = new PcmToWavUtil();
                                pcmToWavUtil.pcmToWav(mGradeClassList.get(mCurrentPager).getAudioFile().getAbsolutePath(), mWavFile.getAbsolutePath());
                                Log.e("mWavFile",mWavFile.getAbsolutePath());
                                mPlayerCompare.setDataSource(mWavFile.getAbsolutePath());
                                // A local file, so it is prepared synchronously on the main thread
                                // rather than through prepareAsync.
                                mPlayerCompare.prepare();
                                mPlayerCompare.start();
                                Log.d("课本学习", "对比音播放……");
                                mPlayerCompare.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        Log.d("课本学习", "都播放完了……");
                                        isComparing = false;
                                        if (mPlayerCompare != null) {
                                            if (mPlayerCompare.isPlaying()) {
                                                mPlayerCompare.stop();
                                            }
                                            mPlayerCompare.release();
                                            mPlayerCompare = null;
                                        }
                                        img_record.setClickable(true);
                                        img_play.setClickable(true);
                                        img_compare.setClickable(true);
                                        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));

                                    }
                                });
                            } catch (IOException e) {
                                // If conversion or playback of the recording fails, only the icon
                                // is reset and the error is logged.
                                img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
                                Log.e("课本学习", "用户对比音音频异常！");
                                e.printStackTrace();

                            }
                        }
                    });
                }
            });


            // Same pattern as audioPaly: only the current player clears its field and dialog and
            // resets the compare UI.
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e(TAG, "audio play failure.....");

                    mp.release();
                    if (mp == mPlayer) {
                        mPlayer = null;
                        if (videoDialog != null) {
                            if (videoDialog.isShowing()) {
                                videoDialog.dismiss();
                            }
                            videoDialog = null;
                        }
                        audioCompareStop();
                    }
                    return true;
                }
            });

            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.e(TAG, "audio play complete.....");
                }
            });
        } catch (IOException e) {
            // setDataSource failed before any playback, so the dialog is closed and the compare
            // flag cleared.
            Log.e("课本学习", "标准音音频异常！");
            if (videoDialog != null) {
                if (videoDialog.isShowing()) {
                    videoDialog.dismiss();
                }
                videoDialog = null;
            }
            isComparing = false;
            e.printStackTrace();
        }
    }

    /**
     * Stops whichever stage is active; either player may already be null. Also used on page
     * switch, onStop and onDestroy.
     */
    public void audioCompareStop() {
        isComparing = false;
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

        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
        img_record.setClickable(true);
        img_play.setClickable(true);
        img_compare.setClickable(true);
    }


    /**
     * 获取音频文本
     */

    private void getSpeech() {
        // A new URL list is built on each call, one entry per page, taken from the TxtWav field of
        // resDetail.
        list = new ArrayList<String>();

        for (int i = 0; i <BLAApplication.result .getDataList().size(); i++) {
            if ("课本学习".equals(BLAApplication.result.getDataList().get(i).getModuleName())) {
                try {
                    String downUrl = BLAApplication.result.getDataList().get(i).getDownUrl();
                    // One specific base value is swapped for a fixed alternative. Any other base
                    // loses one trailing slash before relative entries are appended directly to
                    // it.
                    if (downUrl.equals("http://res.host.example/download/")){
                        downUrl = "http://cdn.host.example/download";
                    } else if (downUrl.endsWith("/")) {
                        downUrl = downUrl.substring(0, downUrl.lastIndexOf("/"));
                    }
                    JSONObject jsonObject = new JSONObject(resDetail);
                    audiaUrl = jsonObject.optString("TxtWav");
                    // A TxtWav given as a JSON array is read entry by entry, in order. Entries
                    // that already start with "http" are kept as they are.
                    if (jsonObject.optJSONArray("TxtWav") != null) {
                        // list.add(i1, ...) keeps the array's order, so page i gets entry i.
                        JSONArray jsonArray00 = jsonObject.getJSONArray("TxtWav");
                        for (int i1 = 0; i1 < jsonArray00.length(); i1++) {
                            String optString = jsonArray00.getString(i1);
                            if (optString.startsWith("http")) {
                                list.add(i1, optString);
                            } else {
                                list.add(i1, downUrl + optString);
                            }
                        }
                    } else {
                        audiaUrl = jsonObject.optString("TxtWav");
                        if (audiaUrl.startsWith("http")) {
                            list.add(audiaUrl);
                        } else {
                            list.add(downUrl + audiaUrl);
                        }
                        // A single TxtWav string is added twice. For example, one relative path p
                        // gives [base+p, base+p], so the first two pages share the same audio.
                        list.add(list.get(list.size() - 1));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * JSON text of the chosen module entry. getSpeech and initText both parse it, and a
     * JSONException from either is only printed.
     */
    String resDetail = "";
    /**
     * Evaluation text for the current page after repalceBiaoDian_yingqin. It is recomputed on each
     * page switch and passed to startEvaluating.
     */
    public String paper1 = "";

    /**
     * 获取文本内容
     */
    private void initText() {
        JSONArray jsonArray;
        JSONObject mContentJosn;
        try {
            // Each TxtContent element becomes one page, and its content1 array holds that page's
            // paragraphs. TitleName is set as the book title once.
            mContentJosn = new JSONObject(resDetail);
            jsonArray = mContentJosn.getJSONArray("TxtContent");

            mTVbookTitle.setText(mContentJosn.optString("TitleName"));
            for (int i = 0; i < jsonArray.length(); i++) {

                mFinalDetial = "　　";
                GradeClassBean gradeClassBean = new GradeClassBean();
                JSONArray contentJSONArray = jsonArray.getJSONObject(i).getJSONArray("content1");
                readText = "";//测评文本
                for (int j = 0; j < contentJSONArray.length(); j++) {
                    String txt = contentJSONArray.getString(j);
                    // readText joins the raw paragraphs with no separator and is not passed
                    // through filterString.
                    readText += txt;
                    String str2 = contentJSONArray.getString(j);
                    str2 = filterString(str2);
                    mFinalDetial += str2 + "\n　　";
                }
                gradeClassBean.setContentText(mFinalDetial);
                // Page i takes URL i, so list must hold at least as many entries as there are
                // pages.
                gradeClassBean.setAudioUrl(list.get(i));
                gradeClassBean.setReadText(readText);
                mGradeClassList.add(gradeClassBean);

            }
            Log.e("readText", readText);
            // Shows the first page, since mCurrentPager is still 0 here.
            mTVbookContent.setText(mGradeClassList.get(mCurrentPager).getContentText() + "\n\n\n\n");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Removes every "@$@" marker; null is returned unchanged.
     */
    private String filterString(String str) {
        if (str != null && str.contains("@$@")) {
            str = str.replace("@$@", "");
            return str;
        }
        return str;
    }

    @Override
    protected void onStop() {
        // Leaving the screen stops the idle timer and any evaluation, resets the recording UI,
        // stops both players and closes a pending result dialog.
        mScreensaver.destory();
        Log.e("生命周期","onStop");
        mSpeechUtil.cancel();
        img_record.setClickable(true);
        img_play.setClickable(true);
        img_compare.setClickable(true);
        isRecording = false;
        isComparing = false;
        isPlaying = false;
        mLine3.setVisibility(View.VISIBLE);
        mLine4.setVisibility(View.GONE);
        voiceLineView.refreshView();
        audioStop();
        audioCompareStop();
        if (waitingDialog != null) {
            if (waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            waitingDialog = null;
        }
        if (endTime != 0) {
            endTime = 0;
        }
        endTime = System.currentTimeMillis();
        // Whole seconds since startTime, converted below to minutes rounded half up. For example,
        // 89 s gives (int)(1.48+0.5)=1, 90 s gives 2, and 29 s gives 0, which is not submitted.
        time = (int) ((endTime - startTime) / 1000);
        BlpAppUser user = BLAApplication.getUser_2();
        // Learning time is submitted only for a logged-in user with at least one rounded minute.
        // The usage log below is always written.
        if (user != null && (int) (time / 60.0 + 0.5) >0) {
            SubmitLearnTimeToWebModule submitLearnTimeToWebModule = new SubmitLearnTimeToWebModule(this);
            submitLearnTimeToWebModule.submitLearnTime(user.getId(), user.getMobile()
                    ,"1003", String.valueOf((int) (time / 60.0 + 0.5)));
        }
        UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
        ClassInfoBean classInfoBean=new ClassInfoBean();
        classInfoBean.setLearnTime(String.valueOf((int) (time / 60.0 + 0.5)));
        classInfoBean.setClassId(resId);
        ClassInputData classInputData=new ClassInputData();
        classInputData.setUserInfo(userInfo);
        classInputData.setClassInfo(classInfoBean);
        Gson gson=new Gson();
        String s = gson.toJson(classInputData);
        LoggerStaticUtil.updateLog("20260103","2026","","",s);

        super.onStop();
    }

    /**
     * Colours the text currently shown, one character at a time. Each Chinese character (U+4E00 to
     * U+9FA5) takes the next code from the front of resultList, so the list is consumed; the list
     * onResult also stores on the page bean is therefore emptied. There must be at least as many
     * codes as Chinese characters. state and lastState are fields and carry over between calls.
     */
    public void updateState(List<Integer> resultList) {
        String mTVbookContent1 = mTVbookContent.getText().toString();

        // 得到要改变的字符
        SpannableString zcbuilder = new SpannableString(SeiniorBookStudyActivity.this.mTVbookContent.getText().toString());
        for (int i = 0; i < mTVbookContent1.length(); i++) {
            char temp = mTVbookContent1.charAt(i);
            // 首先判断是否是汉字，在根据索引值判断每个字的状态，写对了为绿色，写错了标示为红色，漏读为灰色
            if (temp >= 0x4E00 && temp <= 0x9FA5) {
                // Codes: 0 is green, 16 is grey, and any other value is red, matching getResult's
                // 0, 16 and 1.
                state = resultList.get(0);
                resultList.remove(0);
                // 定义修改文字样式
                if (state == 0) {
                    // 设置颜色为绿色
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5cbb4f")), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (state == 16) {
                    // 设置颜色为灰色
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // 设置颜色为红色
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6969")), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            else if (temp == '：') {// 全角冒号及其前三个字符标为灰色

                // A full-width colon and the three characters before it are greyed, which assumes
                // at least three characters precede it.
                zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), i - 3, i - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), i - 2, i - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), i - 1, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Log.e(TAG, mTVbookContent1.substring(i, i + 1));
            } else {
                // 非汉字字符沿用上一个字的颜色
                if (lastState == 100) {
                    // 设置颜色为绿色
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5cbb4f")), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (lastState == 0) {
                    // 设置颜色为绿色
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5cbb4f")), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (lastState == 16) {
                    // 设置颜色为灰色
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // 设置颜色为红色
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6969")), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            lastState = state;
        }
        // 保存着色结果并显示
        mGradeClassList.get(mCurrentPager).setZcbuilder(zcbuilder);
        // Saved on the page so switching back to it restores the colouring.
        mTVbookContent.setText(zcbuilder);
    }

    @Override
    protected void onPause() {
        Log.e("生命周期","onPause");

        super.onPause();
    }

    @Override
    protected void onStart() {
        // The idle timer is started with this screen as listener, and startTime is reset so each
        // visible session is timed separately.
        mScreensaver = Screensaver.getInstence();
        mScreensaver.setOnTimeOutListener(this);
        mScreensaver.start();
        if (startTime != 0) {
            startTime = 0;
        }
        startTime = System.currentTimeMillis();
        Log.e("生命周期","onStart");
        super.onStart();
    }

    @Override
    protected void onRestart() {
        Log.e("生命周期","onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    //====================讯飞部分========================

    public String readText = "";
    @Override
    public void onBeginOfSpeech() {
        Log.e(TAG, "onBeginOfSpeech: 开始评测");
    }

    @Override
    public void onEndOfSpeech() {
        // The evaluator detected the end of speech: the recording UI returns to idle, and
        // stopEvaluating asks for the result.
        Log.e(TAG + "end", "onEndOfSpeech");
        mLine3.setVisibility(View.VISIBLE);
        mLine4.setVisibility(View.GONE);
        img_play.setClickable(true);
        img_compare.setClickable(true);
        img_record.setClickable(true);
        voiceLineView.refreshView();
        isRecording = false;
        mSpeechUtil.stopEvaluating();
        // A waiting dialog is created only if none exists, since ok_record may already have shown
        // one.
        if (waitingDialog == null) {
            waitingDialog = new SweetAlertDialog(SeiniorBookStudyActivity.this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("评测结果加载中");
            waitingDialog.show();
            waitingDialog.setCancelable(false);
        }
    }

    @Override
    public void onVolumeChanged(int i, byte[] bytes) {
        Log.e(TAG, "volume: " + i);
        // Global.volume feeds the meter handler. Every chunk is kept so onResult can write the
        // full recording.
        Global.volume = SpeechToolsUtil.getVolume(bytes);
        byteArrList.add(bytes);
    }

    @Override
    public void onResult(ReadSentence readSentence) {
        // The waiting dialog is closed before anything else so a failed write still clears it.
        if (waitingDialog != null) {
            if (waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            waitingDialog = null;
        }
        DataOutputStream dos = null;
        try {
            // Chunks are written to the raw file in arrival order. The file is attached to the
            // current page only if the write completes, which enables compare.
            dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(mRawFile.getAbsolutePath())));
            for (int i = 0; i < byteArrList.size(); i++) {
                dos.write(byteArrList.get(i));
            }
            dos.flush();
            dos.close();
            mGradeClassList.get(mCurrentPager).setAudioFile(mRawFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                dos.close();
            } catch (IOException ignored) {
            }
        }
        Log.e(TAG, "onResult: " + readSentence.toString());

        // One code per scored syllable. An empty list means nothing could be matched, so the user
        // is asked to record again.
        ArrayList<Integer> resultList = getResult(readSentence);
        if (resultList != null && resultList.size() > 0) {
            mGradeClassList.get(mCurrentPager).setResultList(resultList);
            updateState(resultList);
        } else {
            Toast.makeText(this, "录音不符合评测要求，请重新录音", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onToReadResult(ArrayList<Unit> arrayList) {
        Log.e(TAG, "onToReadResult: " + arrayList.toString());
    }

    @Override
    public void onError(SpeechError speechError) {
        Log.e(TAG, "SpeechError: " + speechError.toString());
        // An evaluation error is shown to the user, then cancel_record discards the page's
        // recording data.
        SpeechToolsUtil.showSpeechError(this, speechError);
        if (waitingDialog != null) {
            if (waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            waitingDialog = null;
        }
        cancel_record();

    }

    @Override
    public String onEvent(String sid) {
        // Returns the session id, or a fixed placeholder text when it is null.
        if (sid == null) return "sid null";
        return sid;
    }

    @OnClick(R.id.img_record)
    public void img_record() {
        // Scoring starts from plain text: any earlier colouring on this page is replaced until the
        // new result arrives.
        mTVbookContent.setText(mGradeClassList.get(mCurrentPager).getContentText() + "\n\n\n\n");
        Log.e(TAG, paper1);
        // Evaluates paper1 in "read_chapter" mode, with this activity receiving every callback.
        mSpeechUtil.startEvaluating(paper1, "read_chapter", this);
        UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
        AudioInfoBean audioInfoBean=new AudioInfoBean();
        audioInfoBean.setClassId(resId);
        AudioInputData audioInputData=new AudioInputData();
        audioInputData.setUserInfo(userInfo);
        audioInputData.setAudioInfo(audioInfoBean);
        Gson gson=new Gson();
        String audioInfoData = gson.toJson(audioInputData);
        LoggerStaticUtil.updateLog("20260106","2026","","",audioInfoData);
        startVolume();
        // Set after startVolume schedules the polling thread 300 ms later, so the thread sees the
        // flag as true. All three buttons lock until the recording ends.
        isRecording = true;
        img_record.setClickable(false);
        img_play.setClickable(false);
        img_compare.setClickable(false);

        mLine3.setVisibility(View.GONE);
        mLine4.setVisibility(View.VISIBLE);

        // A fresh chunk list and new raw and WAV paths, named after the current milliseconds, are
        // created under a folder on external storage for each recording.
        byteArrList = new ArrayList<byte[]>();
        File audioFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytekspeex/");
        if (!audioFile.exists()) {
            audioFile.mkdirs();
        }
        long currentTimeMillis = System.currentTimeMillis();
        String rawName = currentTimeMillis + ".raw";
        String wavName = currentTimeMillis + ".wav";
        Log.e(TAG + "rawFileName: ", rawName);
        Log.e(TAG + "wavFileName: ", wavName);
        mRawFile = new File(audioFile.getAbsolutePath(), rawName);
        mWavFile = new File(audioFile.getAbsolutePath(), wavName);
        if (mRawFile.exists()) {
            mRawFile.delete();
        }
        if (mWavFile.exists()) {
            mWavFile.delete();
        }

    }

    @OnClick(R.id.ok_record)
    void ok_record() {
        // Ends the recording early. The result then arrives through onResult, which closes the
        // waiting dialog shown here.
        mSpeechUtil.stopEvaluating();
        if (waitingDialog == null) {
            waitingDialog = new SweetAlertDialog(SeiniorBookStudyActivity.this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("评测结果加载中");
            waitingDialog.show();
            waitingDialog.setCancelable(false);
        }
        img_record.setClickable(true);
        img_play.setClickable(true);
        img_compare.setClickable(true);
        isRecording = false;
        isComparing = false;
        isPlaying = false;
        mLine3.setVisibility(View.VISIBLE);
        mLine4.setVisibility(View.GONE);
        voiceLineView.refreshView();
    }

    @OnClick(R.id.cancel_record)
    void cancel_record() {
        // Cancels the evaluation without a result and clears the current page's recording, codes
        // and colouring, which disables compare for it.
        mSpeechUtil.cancel();
        img_record.setClickable(true);
        img_play.setClickable(true);
        img_compare.setClickable(true);
        isRecording = false;
        isComparing = false;
        isPlaying = false;
        mGradeClassList.get(mCurrentPager).setAudioFile(null);
        mGradeClassList.get(mCurrentPager).setResultList(null);
        mGradeClassList.get(mCurrentPager).setZcbuilder(null);

        mLine3.setVisibility(View.VISIBLE);
        mLine4.setVisibility(View.GONE);
        voiceLineView.refreshView();
    }

    @Subscriber
    public void onEventMainThread(JuniorBookStudyActivity.UpdatePages event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The evaluator is cancelled before it is destroyed. Both players are released before the
        // bus registration ends.
        mSpeechUtil.cancel();
        mSpeechUtil.destory();
        audioCompareStop();
        audioStop();
        EventBus.getDefault().unregister(this);
        super.onDestroy();


    }

    private void stopPlayAudio() {
        audioStop();
        audioCompareStop();
    }

    /**
     * 获取能力评测返回结果，0正确，1误读（包含添字、错字），16漏读
     *
     * @param readSentence
     * @return
     */
    private ArrayList<Integer> getResult(ReadSentence readSentence) {
        // Walks sentences, words and syllables in order. Each syllable with a symbol adds one
        // code, judged from its first two phones: both 16 gives 16, both 0 gives 0, any other pair
        // gives 1. For example, phones 0 and 16 give 1. Each syllable needs at least two phones.
        ArrayList<Integer> integers = new ArrayList<>();
        ArrayList<Sentence> sentences = readSentence.getSentences();
        for (int i = 0; i < sentences.size(); i++) {
            Sentence sentence = sentences.get(i);
            ArrayList<Word> words = sentence.getWords();
            for (int j = 0; j < words.size(); j++) {
                Word word = words.get(j);
                ArrayList<Syll> sylls = word.getSylls();
                for (int k = 0; k < sylls.size(); k++) {
                    Syll syll = sylls.get(k);
                    String symbol = syll.getSymbol();
                    if (symbol == null) {
                        continue;
                    }
                    ArrayList<Phone> phones = syll.getPhones();
                    Phone phone = phones.get(0);
                    Phone phone1 = phones.get(1);
                    if (phone.getPerr_msg() == 16 && phone1.getPerr_msg() == 16) {
                        integers.add(16);
                    } else if (phone.getPerr_msg() == 0 && phone1.getPerr_msg() == 0) {
                        integers.add(0);
                    } else {
                        integers.add(1);
                    }
                }
            }
        }

        return integers;
    }

    @Override
    public void onTimeOut(Screensaver view) {
        // On idle timeout the timer stops, a fixed value of 20 is submitted as learning time for a
        // logged-in user, and an idle check is requested. Its result arrives in getProCheatSuccess
        // or getProCheatFailure.
        mScreensaver.stop();
        BlpAppUser user = BLAApplication.getUser_2();
        if (user != null) {
            SubmitLearnTimeToWebModule submitLearnTimeToWebModule = new SubmitLearnTimeToWebModule(this);
            submitLearnTimeToWebModule.submitLearnTime(user.getId(), user.getMobile()
                    , "1003", String.valueOf(20));
                new ProCheatModule(this,this).getProCheat(user.getToken(),user.getId(),"0304");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch anywhere on the screen restarts the idle countdown.
        mScreensaver.resetTime();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void getProCheatSuccess(String str){
        Gson gson = new Gson();
        // startTime is reset both when the result arrives and when it is confirmed, so time spent
        // with the dialog open is not counted.
        startTime = System.currentTimeMillis();
        HangUpResultBean hangUpResultBean = gson.fromJson(str, HangUpResultBean.class);
        String showMsg;
        // A count above 3 shows the penalty message; for example, 4 gives the first text and 3
        // gives the second.
        if (hangUpResultBean.getData() > 3){
            showMsg = "您今天挂机次数超过三次，将对你进行扣除积分处罚！请点击确认继续学习。";
        } else {
            showMsg = "系统检测到您长时间未做任何操作，存在挂机行为，已暂停学习记时，请点击确认继续学习。";
        }
        SweetAlertDialog hangUpDialog =new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE).setTitleText("挂机提示")
                .setContentText(showMsg)
                .setConfirmText("确认")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        mScreensaver.resetTime();
                        startTime = System.currentTimeMillis();
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
        // Not cancelable, so only the confirm button closes it and restarts timing.
        hangUpDialog.setCancelable(false);
        hangUpDialog.show();
    }

    @Override
    public void getProCheatFailure(){
        // If the check fails, timing and the idle countdown simply restart.
        mScreensaver.resetTime();
        startTime = System.currentTimeMillis();
    }
}
