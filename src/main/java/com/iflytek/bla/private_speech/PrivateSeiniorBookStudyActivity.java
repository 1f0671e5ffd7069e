/*
 * Shows a textbook lesson split into pages, plays each page's reference audio, records the learner
 * reading it, and colors every character by the per-character state returned from a remote
 * evaluation. onCreate reads the shared BLAApplication.result to find this module's resDetail
 * JSON. getSpeech turns that JSON into audio URLs, initText pairs those URLs with text into one
 * GradeClassBean per page, and indicator tabs switch mCurrentPager. A recording runs as a chain:
 * img_record obtains an audio id and starts streaming, the EventReceiveBean subscriber switches to
 * the recording row, ok_record stops and polls getMusicResult, and updateState paints the result.
 * The flags isPlaying, isRecording and isComparing keep play, record and compare from overlapping.
 * onResume and onPause create and drop the auto-stop timer.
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
import android.text.SpannableString;
import android.text.Spanned;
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
import com.iflytek.bla.activities.grade.SeiniorBookStudyActivity;
import com.iflytek.bla.activities.grade.SeniroExpandStudyActivity;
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

public class PrivateSeiniorBookStudyActivity extends BLABaseActivity implements GainGradeResourceView{
    /**
     * TAG takes SeiniorBookStudyActivity's simple name, so this screen's log lines carry that
     * class's tag.
     */
    private static String TAG = SeiniorBookStudyActivity.class.getSimpleName();
    /**
     * mExitTime holds the time of the last recording attempt or of the last "record first" toast.
     * It is compared with INTERVAL (3000 ms) to throttle both.
     */
    private long mExitTime;
    /**
     * isDialogFirst stops getMusicResult from creating a new progress dialog on every retry. It is
     * cleared whenever that dialog is dismissed.
     */
    boolean isDialogFirst = false;
    /**
     * numInvoke counts the remaining result polls. ok_record sets it to 5, and getMusicResult
     * decrements it before checking, so one recording issues at most five result requests.
     */
    int numInvoke = 0;
    ProgressDialog progressDialog;
    /**
     * taskId is the first ten digits of the current millisecond timestamp at record start; for
     * example "1234567890123" becomes "1234567890".
     */
    String taskId;

    /**
     * mPlayerCompare plays the learner's converted recording after the reference audio finishes in
     * compare mode.
     */
    private MediaPlayer mPlayerCompare;
    @Bind(R.id.tv_bookcontent)
    public TextView mTVbookContent;

    @Bind(R.id.tvTitle)
    TextView tvTitle;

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

    @Bind(R.id.scrollview)
    ScrollView scrollview;

    @Bind(R.id.pager_indicator)
    LinearLayout indicators;
    /**
     * list holds the audio URLs built by getSpeech, in page order. initText reads list.get(i) for
     * page i, so it needs at least as many URLs as TxtContent entries.
     */
    private ArrayList<String> list;

    @Bind(R.id.textView_goto_tuozhan)
    TextView textView_goto_tuozhan;

    /**
     * mGradeClassList has one bean per page, holding the display text, the read text, the audio
     * URL, the recorded file name and the colored text.
     */
    private ArrayList<GradeClassBean> mGradeClassList;
    private ArrayList<GradeViewBean.DataListBean> listClass;
    private int mCurrentPager;

    /**
     * handlerMax is created in onResume and nulled in onPause. connectSuccess posts runnable on it
     * with a 300000 ms delay, so a recording is stopped through ok_record after five minutes.
     */
    private Handler handlerMax;
    private static final int INTERVAL = 3000;
    private Runnable runnable;

    @OnClick(R.id.llBack)
    public void close() {
        onBackPressed();
    }

    String currentAudioId = null;
    int currentItem = 1;// 1时为学习模块，暂停时为2

    /**
     * lastState starts at 100, which updateState treats like state 0 (green) for text that comes
     * before any scored character.
     */
    public int lastState = 100;
    private String audioFileName = null;
    /**
     * paper1 is "TEXT#" followed by the current page's read text stripped by
     * repalceBiaoDian_yingqin; it is the text sent when an evaluation is opened.
     */
    public String paper1 = "";
    public MediaPlayer mMediaPlayer;
    public String mFinalDetial;
    public String readText = "";

    private int time;
    private String resId;
    /**
     * thisCurrentId is the first seven characters of entry 0's resId. onSuccess compares the
     * computed next id against it to detect the last lesson.
     */
    private String thisCurrentId;
    /**
     * nextClickAble blocks repeated next-lesson requests while one is pending. onStart and
     * onFailure set it back to true.
     */
    private boolean nextClickAble;
    private boolean hasNextClass;

    @OnClick(R.id.relative_listening_last)
    public void goLast() {
        finish();
    }

    @OnClick(R.id.img_play)
    void img_play() {
        if (!isRecording && !isComparing) {
            if (isPlaying) {
                isPlaying = false;
                audioStop();
            } else {
                isPlaying = true;
                audioPaly();
                UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
                AudioInfoBean audioInfoBean = new AudioInfoBean();
                audioInfoBean.setClassId(resId);
                AudioInputData audioInputData = new AudioInputData();
                audioInputData.setUserInfo(userInfo);
                audioInputData.setAudioInfo(audioInfoBean);
                Gson gson = new Gson();
                String api_name_data = gson.toJson(audioInputData);
                LoggerStaticUtil.updateLog("20260104", "2026", "", "", api_name_data);
            }
        }
    }

    @OnClick(R.id.relative_goto_tuozhan)
    public void gotoTuoZhan() {
        if (textView_goto_tuozhan.getText().toString().equals("进入拓展学习")) {
            Intent intent = new Intent(PrivateSeiniorBookStudyActivity.this, SeniroExpandStudyActivity.class);
            startActivity(intent);
        } else {
            // When onSuccess has marked that no next class exists, the screen posts UpdatePages
            // and finishes. Because onSuccess also clears nextClickAble in those cases, the
            // request below is then skipped.
            if (!hasNextClass) {
                EventBus.getDefault().post(new JuniorBookStudyActivity.UpdatePages());
                finish();
            }
            if (nextClickAble) {
                // The module calls back into onSuccess or onFailure on this activity. If no user
                // is set on BLAApplication, the last stored user is used instead.
                listClass = (ArrayList<GradeViewBean.DataListBean>) BLAApplication.ratingStudyResult.getDataList();
                GainGradeResourceModule mGainModule = new GainGradeResourceModule(this, this);
                BlpAppUser user = BLAApplication.getUser_2();
                if (user == null) {
                    user = BLADataApplication.getApplication().getUserService().getLastUser();
                }
                mGainModule.getGradeResource(user.getId(), user.getToken(), BLAApplication.nextId);
                // nextClickAble is cleared at once so a second tap cannot send another request
                // before the callback arrives.
                nextClickAble = false;
            }
        }
    }


    @OnClick(R.id.img_compare)
    void compareVideo(View view) {
        if (!isPlaying && !isRecording) {
            if (TextUtils.isEmpty(mGradeClassList.get(mCurrentPager).getAudioPath())) {
                if (System.currentTimeMillis() - mExitTime > INTERVAL) {
                    Toast.makeText(this, "请先录音……", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                }
            } else {
                if (isComparing) {
                    isComparing = false;
                    audioCompareStop();
                } else {
                    isComparing = true;
                    audioComparePaly();
                    UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
                    AudioInfoBean audioInfoBean = new AudioInfoBean();
                    audioInfoBean.setClassId(resId);
                    AudioInputData audioInputData = new AudioInputData();
                    audioInputData.setUserInfo(userInfo);
                    audioInputData.setAudioInfo(audioInfoBean);
                    Gson gson = new Gson();
                    String api_name_data = gson.toJson(audioInputData);
                    LoggerStaticUtil.updateLog("20260105", "2026", "", "", api_name_data);
                }
            }

        }
    }

    @Override
    public void onFailure() {
        nextClickAble = true;
        hasNextClass = true;
    }

    @Override
    public void onSuccess(GradeResourceBean result) {
        BLAApplication.result = result;
        // Keeps the first 7 chars of the last non-empty resId. If every resId is empty it stays
        // null, and nothing more is done.
        String currentId = null;
        for (int i = 0; i < BLAApplication.result.getDataList().size(); i++) {
            if (!TextUtils.isEmpty(BLAApplication.result.getDataList().get(i).getResId()))
                currentId = BLAApplication.result.getDataList().get(i).getResId().substring(0, 7);
        }
        if (currentId == null) {
            return;
        }
        // levelId is the second character of currentId read as a digit. Digit 0 maps to 1001,
        // which is the only value that opens PreStudyActivity; every other value, including 0 for
        // an unmatched digit, opens SerniorPingYingStudyPreActivity.
        int levelId = Integer.valueOf(currentId.substring(1, 2));
        int mCurrentGradeType = 0;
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
            default:
                break;
        }
        // nextId comes from NextClassHourUtil. A nextId equal to thisCurrentId means there is
        // nothing after this lesson.
        BLAApplication.nextId = NextClassHourUtil.getInstace().nextClassHourDatas(currentId);
        if (BLAApplication.nextId.equals(thisCurrentId)) {
            Toast.makeText(this, "当前为最后一课时", Toast.LENGTH_SHORT).show();
            nextClickAble = false;
            hasNextClass = false;
        } else {
            if (BLAApplication.nextId.startsWith("000")) {   //跳转下一课时是初中新的年级
                // In this case the rank index is the digits from position 5 on, minus one, and it
                // is looked up in entry 0 of ratingStudyResult. For example, "…03" gives index 2.
                int classGradeIndex = Integer.valueOf(currentId.substring(5, currentId.length())) - 1;
                if (BLAApplication.ratingStudyResult.getDataList().get(0).getRankList().get(classGradeIndex).getState() == 0) {
                    Toast.makeText(this, "请先完成相应考试！", Toast.LENGTH_SHORT).show();
                    nextClickAble = false;
                    hasNextClass = false;
                    return;
                }
            } else {
                // For a code such as "0102a03": chars 0–1 give level index 1, chars 2–3 give
                // 02−1=1, and chars 5 onward give 03−1=2. That reads
                // dataList[1].rankList[1].periodList[2]; a state of 0 blocks the move.
                int classLevelIndex = Integer.valueOf(currentId.substring(0, 2));
                int classGradeIndex = Integer.valueOf(currentId.substring(2, 4)) - 1;
                int classIndex = Integer.valueOf(currentId.substring(5, currentId.length())) - 1;
                if (BLAApplication.ratingStudyResult.getDataList().get(classLevelIndex).
                        getRankList().get(classGradeIndex).getPeriodList().get(classIndex).getState() == 0) {
                    Toast.makeText(this, "请先完成相应考试！", Toast.LENGTH_SHORT).show();
                    nextClickAble = false;
                    hasNextClass = false;
                    return;
                }
            }
            // UpdatePages is also received by this activity's own subscriber, which finishes it.
            // Other subscribed screens close too before the next one starts.
            EventBus.getDefault().post(new JuniorBookStudyActivity.UpdatePages());
            finish();
            BLAApplication.preId = null;
            if (mCurrentGradeType == 1001) {
                Intent intent = new Intent(PrivateSeiniorBookStudyActivity.this, PreStudyActivity.class);
                intent.putExtra("gradeType", mCurrentGradeType);
                startActivity(intent);
            } else {
                Intent intent = new Intent(PrivateSeiniorBookStudyActivity.this, SerniorPingYingStudyPreActivity.class);
                intent.putExtra("gradeType", mCurrentGradeType);
                startActivity(intent);
            }
            Log.e("14141414", "" + thisCurrentId + "currentId: " + currentId + "nextId: " + BLAApplication.nextId + "preId: " + BLAApplication.preId);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seinior_book_study);
        EventBus.getDefault().register(this);

        tvTitle.setText("课本学习");
        img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        img_record.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_luyin_btn_n));
        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
        if (BLAApplication.result != null) {
            // The entry whose module name matches supplies resDetail. thisCurrentId and resId are
            // taken from entry 0 whatever index matched.
            for (int i = 0; i < BLAApplication.result.getDataList().size(); i++) {
                if ("课本学习".equals(BLAApplication.result.getDataList().get(i).getModuleName())) {
                    resDetail = BLAApplication.result.getDataList().get(i).getResDetail();
                    thisCurrentId = BLAApplication.result.getDataList().get(0).getResId().substring(0, 7);
                    resId = BLAApplication.result.getDataList().get(0).getResId();
                    Log.e("课本学习资源", thisCurrentId + "===" + resDetail);
                }
            }
        }
        if (BLAApplication.result != null) {
            // The button label depends on whether the whole result's toString mentions the
            // expansion module. gotoTuoZhan branches on that label.
            if (BLAApplication.result.toString().contains("拓展学习")) {
                textView_goto_tuozhan.setText("进入拓展学习");
            } else {
                textView_goto_tuozhan.setText("下一课时");
            }
        }
        mGradeClassList = new ArrayList<>();
        mCurrentPager = 0;
        // The order matters: getSpeech fills list, initText reads list to build mGradeClassList,
        // and the indicator loop needs the built pages.
        getSpeech();
        initText();
        // One numbered tab is created per page, and the first is given the selected background.
        for (int i = 0; i < mGradeClassList.size(); i++) {
            View tab_indicator = LayoutInflater.from(this).inflate(R.layout.pager_indicator, null, false);
            TextView indicator = (TextView) tab_indicator.findViewById(R.id.indicator);
            if (i == 0) {
                indicator.setBackgroundResource(R.drawable.pager_indicator_background_n);
            } else {
                indicator.setBackgroundResource(R.drawable.pager_indicator_background_s);
            }
            tab_indicator.setClickable(true);
            indicator.setText(String.valueOf(i + 1));
            tab_indicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tab click stops both playbacks and aborts any recording in progress,
                    // clearing that page's file, results and colored text. It then highlights only
                    // the tapped tab.
                    audioStop();
                    audioCompareStop();
                    if (isRecording) {
                        cancel_record();
                        mGradeClassList.get(mCurrentPager).setAudioFile(null);
                        mGradeClassList.get(mCurrentPager).setResultList(null);
                        mGradeClassList.get(mCurrentPager).setZcbuilder(null);
                        mLine3.setVisibility(View.VISIBLE);
                        mLine4.setVisibility(View.GONE);
                        voiceLineView.refreshView();
                    }
                    for (int i = 0; i < indicators.getChildCount(); i++) {
                        ((TextView) indicators.getChildAt(i).findViewById(R.id.indicator)).setBackgroundResource(R.drawable.pager_indicator_background_s);
                    }
                    TextView indicator = (TextView) v.findViewById(R.id.indicator);
                    indicator.setBackgroundResource(R.drawable.pager_indicator_background_n);
                    // The page index comes from the tab's number; tab "3" selects mCurrentPager 2.
                    int curentPager = Integer.valueOf(indicator.getText().toString());
                    if (mCurrentPager != curentPager - 1) {
                        mCurrentPager = curentPager - 1;
                        GradeClassBean gradeClassBean = mGradeClassList.get(mCurrentPager);
                        paper1 = "TEXT#" + repalceBiaoDian_yingqin(gradeClassBean.getReadText());
                        mTVbookContent.setText(gradeClassBean.getContentText() + "\n\n\n\n");

                        // A page that was already evaluated shows its colored text instead of the
                        // plain text.
                        if (mGradeClassList.get(mCurrentPager).getZcbuilder() != null) {
                            mTVbookContent.setText(mGradeClassList.get(mCurrentPager).getZcbuilder());
                        }

                        scrollview.scrollTo(0, 0);
                    }
                    // The buttons are re-enabled and all three flags cleared even when the same
                    // tab is tapped again.
                    img_record.setClickable(true);
                    img_play.setClickable(true);
                    img_compare.setClickable(true);
                    isRecording = false;
                    isComparing = false;
                    isPlaying = false;
                }
            });
            indicators.addView(tab_indicator);
        }
        // A single-page lesson hides the tab bar.
        if (mGradeClassList.size() == 1) {
            indicators.setVisibility(View.GONE);
        }
        // This needs at least one page, since it reads mGradeClassList at index 0.
        paper1 = "TEXT#" + repalceBiaoDian_yingqin(mGradeClassList.get(mCurrentPager).getReadText());//再初始化一次当前信息
        Log.e(TAG, paper1);
    }

    @Subscriber
    private void connectSuccess(EventReceiveBean event) {

        if (currentItem == 1) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            boolean netWorkConnected = BLANetUtil.hasNet(true);
            if (netWorkConnected) {

                mLine3.setVisibility(View.GONE);
                mLine4.setVisibility(View.VISIBLE);
                startVolume();
            }
        }
        // The five-minute auto-stop is scheduled whenever handlerMax exists, even when the UI
        // branch above was skipped.
        if (handlerMax != null) handlerMax.postDelayed(runnable, 300000);

    }

    private void startVolume() {
        // After the cue sound, a 300 ms delay passes before the voice line is reset and message 0
        // is sent. That message sets isRecording and starts the volume polling thread.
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
     * Strips spaces, dashes, CJK and ASCII punctuation, brackets, quotes, newlines and "&nbsp" to
     * get the text sent for evaluation. content must be non-null. Because ";" is removed first,
     * "&nbsp;" becomes "&nbsp" and is then removed.
     */
    public static String repalceBiaoDian_yingqin(String content) {

        String firstRead = content;
        return firstRead
                .replace(" ", "")
                .replace("—", "")
                .replace("-", "")
                .replace("…", "")
                .replace("……", "")
                .replace("、", "")
                .replace("。", "")
                .replace(".", "")
                .replace("?", "")
                .replace("？", "")
                .replace("!", "")
                .replace("！", "")
                .replace("“", "")
                .replace("”", "")
                .replace("\"", "")
                .replace(";", "")
                .replace("；", "")
                .replace(":", "")
                .replace("：", "")
                .replace("》", "")
                .replace("《", "")
                .replace("（", "")
                .replace("）", "")
                .replace("(", "")
                .replace(")", "")
                .replace("【", "")
                .replace("】", "")
                .replace("‘", "")
                .replace("’", "")
                .replace("［", "")
                .replace("］", "")
                .replace("\n", "")
                .replace("&nbsp", "")
                ;
    }

    private void destroySource() {
        // The evaluation engine is destroyed and the calling thread sleeps 300 ms. This runs on
        // the UI thread from img_record's callback, before streaming starts.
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
     * Reuses or creates mMediaPlayer and prepares the current page's URL asynchronously. The
     * completion listener set at the end only logs; once preparation finishes, onPrepared replaces
     * it with one that releases the player and restores the play icon.
     */
    public void audioPaly() {
        img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_s));
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            mMediaPlayer.setDataSource(mGradeClassList.get(mCurrentPager).getAudioUrl());
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.e("chengxiaocia", "audio play start.....");
                    mp.start();
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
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
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e("chengxiaocia", "audio play failure.....");
                    // The error is handled here: the player is released, and the buttons and the
                    // play icon are restored.
                    mp.release();
                    // audioStop runs only when the failed player is still the current one, so an
                    // older player's error does not reset a newer playback.
                    if (mp == mMediaPlayer) {
                        mMediaPlayer = null;
                        audioStop();
                    }
                    return true;
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.e("chengxiaocia", "audio play complete.....");
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Can be called repeatedly: with no player it still clears isPlaying, resets the icon and
     * re-enables all three buttons.
     */
    public void audioStop() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isPlaying = false;
        img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        img_play.setClickable(true);
        img_compare.setClickable(true);
        img_record.setClickable(true);
    }

    private MediaPlayer mPlayer;

    /**
     * Plays the reference audio first. When it completes, the recorded speex file is converted to
     * raw and then wav, and the wav is played synchronously from the speex folder under external
     * storage. For an audio path "123.spx" the outputs are "123.raw" and "123.wav".
     */
    public void audioComparePaly() {
        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_s));
        try {
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }
            mPlayer.setDataSource(mGradeClassList.get(mCurrentPager).getAudioUrl());
            mPlayer.prepareAsync();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.d("课本学习", "标准音播放……");
                    mp.start();
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Log.d("课本学习", "标准音播放完毕……");
                            if (mPlayer != null) {
                                mPlayer.release();
                                mPlayer = null;
                            }

                            // 播放完后执行转换格式
                            int p1 = mGradeClassList.get(mCurrentPager).getAudioPath().lastIndexOf(".");
                            String p2 = mGradeClassList.get(mCurrentPager).getAudioPath().substring(0, p1);
                            String pEx = p2 + ".wav";

                            int m1 = mGradeClassList.get(mCurrentPager).getAudioPath().lastIndexOf(".");
                            String m2 = mGradeClassList.get(mCurrentPager).getAudioPath().substring(0, m1);
                            String mEx = m2 + ".raw";

                            MyUtils.spxToRawToWav(mGradeClassList.get(mCurrentPager).getAudioPath(), mEx, pEx);

                            try {
                                // prepare() here blocks the UI thread, unlike the asynchronous
                                // prepare used for the reference audio.
                                if (mPlayerCompare == null) {
                                    mPlayerCompare = new MediaPlayer();
                                }
                                mPlayerCompare.setDataSource(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytekspeex/" + pEx);
                                mPlayerCompare.prepare();
                                mPlayerCompare.start();
                                Log.d("课本学习", "对比音播放……");
                                mPlayerCompare.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        Log.d("课本学习", "都播放完了……");
                                        if (mPlayerCompare != null) {
                                            mPlayerCompare.release();
                                            mPlayerCompare = null;
                                        }
                                        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
                                        isComparing = false;

                                    }
                                });
                            } catch (IOException e) {
                                Log.e("课本学习", "用户对比音音频异常！");
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e("chengxiaocia", "audio play failure.....");
                    mp.release();
                    if (mp == mPlayer) {
                        mPlayer = null;
                        audioCompareStop();
                    }
                    return true;
                }
            });

            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.e("chengxiaocia", "audio play complete.....");
                }
            });

        } catch (IOException e) {
            Log.e("课本学习", "标准音音频异常！");
            e.printStackTrace();
        }
    }

    /**
     * Releases both the reference and the recording player so a compare can be cut short at either
     * stage. It then restores the compare icon and buttons.
     */
    public void audioCompareStop() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        if (mPlayerCompare != null) {   //关闭对比音
            if (mPlayerCompare.isPlaying()) mPlayerCompare.stop();
            mPlayerCompare.release();
            mPlayerCompare = null;
        }
        isComparing = false;
        img_play.setClickable(true);
        img_compare.setClickable(true);
        img_record.setClickable(true);
        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
    }

    @OnClick(R.id.img_record)
    public void img_record() {
        if (!isPlaying && !isComparing && System.currentTimeMillis() - mExitTime >= INTERVAL) {
            System.out.println("开始录音开始录音开始录音");
            initText();
            if (BLAApplication.getmIse() != null) {
                //埋点
                UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
                AudioInfoBean audioInfoBean = new AudioInfoBean();
                audioInfoBean.setClassId(resId);
                AudioInputData audioInputData = new AudioInputData();
                audioInputData.setUserInfo(userInfo);
                audioInputData.setAudioInfo(audioInfoBean);
                Gson gson = new Gson();
                String api_name_data = gson.toJson(audioInputData);
                LoggerStaticUtil.updateLog("20260106", "2026", "", "", api_name_data);

                BlpAppUser user = BLAApplication.getUser_2();

                String id = user.getId();

                String substring = String.valueOf(System.currentTimeMillis());
                taskId = substring.substring(0, 10);
                // paper1 is rebuilt from the current page so the evaluation text matches what is
                // shown.
                paper1 = "TEXT#" + repalceBiaoDian_yingqin(mGradeClassList.get(mCurrentPager).getReadText());
                // The connecting dialog is created only if none exists. connectSuccess or a failed
                // connection dismisses it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("连接中,请稍后…");
                    progressDialog.show();
                }

                // Asks the evaluation service for an audio id for paper1. With a non-null id,
                // handleDone starts streaming to the media server under that id, and the file name
                // "<millis>.spx" becomes the page's audio path, which compareVideo later checks.
                ServiceLocater.getService(IEvaluatingResultService.class).getAudioId(HttpUrl.fromSetting("http://172.31.17.36:8081/Evaluate.ashx"), "SEE41_cn", id, "read_chapter", taskId, "begineval", paper1, new DCTaskMonitorCallBack() {
                    @Override
                    protected void handleDone(final Object returnVal) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                currentAudioId = (String) returnVal;

                                if (currentAudioId != null) {
                                    //开始发送音频数据到服务器
                                    destroySource();

                                    audioFileName = System.currentTimeMillis() + ".spx";

                                    mGradeClassList.get(mCurrentPager).setAudioPath(audioFileName);
                                    XFCommandUtils.startStreamAndRecord(PrivateSeiniorBookStudyActivity.this, HttpUrl.fromSetting("rtmp://172.31.17.36:1938/mtl10/"), currentAudioId, audioFileName);
                                    Log.e("test", "________________START______________");

                                } else {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                    Toast.makeText(PrivateSeiniorBookStudyActivity.this, "连接评测服务失败", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }

                    @Override
                    protected void handleFailed(Throwable cause) {
                        System.out.println("get audioid fail fail");
                        // The dialog is dismissed in the failure callback itself; only the toast
                        // is posted to the UI thread.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PrivateSeiniorBookStudyActivity.this, "连接评测服务失败", Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                }, PrivateSeiniorBookStudyActivity.this, "连接中,请稍后……", false);

                // mExitTime is refreshed only when an attempt was made, so a missing engine does
                // not start the 3000 ms lockout.
                mExitTime = System.currentTimeMillis();
            }
        }
    }


    @OnClick(R.id.ok_record)
        //完成了
    void ok_record() {
        mLine3.setVisibility(View.VISIBLE);
        mLine4.setVisibility(View.GONE);
        voiceLineView.refreshView();
        voiceLineView.refreshView();
        isRecording = false;
        handlerMax.removeCallbacks(runnable);
        XFCommandUtils.stopStreamAndRecord(PrivateSeiniorBookStudyActivity.this);
        numInvoke = 5;
        getMusicResult(currentAudioId);
    }


    @OnClick(R.id.cancel_record)
    void cancel_record() {
        isRecording = false;
        BLAApplication.getmIse().cancel();
        mLine3.setVisibility(View.VISIBLE);
        mLine4.setVisibility(View.GONE);
        voiceLineView.refreshView();
        audioFileName = null;
        handlerMax.removeCallbacks(runnable);
        mGradeClassList.get(mCurrentPager).setAudioPath(audioFileName);
        mGradeClassList.get(mCurrentPager).setResultList(null);
        mGradeClassList.get(mCurrentPager).setZcbuilder(null);
        XFCommandUtils.stopStreamAndRecord(PrivateSeiniorBookStudyActivity.this);
        voiceLineView.refreshView();
    }


    public boolean isPlaying = false;
    /**
     * isRecording is volatile because mGetVoiceLevelRunnable reads it on its own thread to decide
     * when to stop.
     */
    public volatile boolean isRecording = false;
    public boolean isComparing = false;
    private String voicer = "xiaoyan";
    private String VIDEO_URL = "";

    private int mPercentForBuffering = 0;
    private int mPercentForPlaying = 0;
    /**
     * Message 0 marks recording as active and starts the polling thread. Message 1 updates the
     * voice line from Global.volume.
     */
    private Handler mhandlerVoice = new Handler() {
        int result = 0;
        @Override
        public void handleMessage(Message msg) {
            switch ((msg.what)) {
                case 0:
                    isRecording = true;
                    new Thread(mGetVoiceLevelRunnable).start();
                    break;
                case 1:
                    // The cast applies before the multiply, so a fractional volume such as 12.7
                    // gives 12*4=48, not 50.
                    result = (int)Global.volume*4;
                    voiceLineView.setVolume(result);

                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Sends message 1 every 100 ms for as long as isRecording stays true. ok_record, cancel_record
     * and onDestroy end it by clearing the flag.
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

    @Subscriber
    private void autoFinish(EventAutoFinish event) {
        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
        isComparing = false;
    }


    private long startTime;
    private long endTime;


    @Override
    protected void onStart() {
        nextClickAble = true;
        hasNextClass = true;
        if (startTime != 0) {
            startTime = 0;
        }
        startTime = System.currentTimeMillis();
        super.onStart();
    }


    @Override
    protected void onStop() {
        if (endTime != 0) {
            endTime = 0;
        }
        endTime = System.currentTimeMillis();
        // Minutes are rounded to nearest: 89 s gives (int)(1.48+0.5)=1 and 29 s gives 0. Under 30
        // s nothing is submitted, but the log still records "0".
        time = (int) ((endTime - startTime) / 1000);
        BlpAppUser user = BLAApplication.getUser_2();
        if (user != null && (int) (time / 60.0 + 0.5) > 0) {
            SubmitGradeTimeModule submitGradeTimeModule = new SubmitGradeTimeModule(this);
            submitGradeTimeModule.submitGradeTime("1003", user.getToken(),
                    user.getId(), user.getOrgid(), (int) (time / 60.0 + 0.5));
        }
        UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
        ClassInfoBean classInfoBean = new ClassInfoBean();
        classInfoBean.setLearnTime(String.valueOf((int) (time / 60.0 + 0.5)));
        classInfoBean.setClassId(resId);
        ClassInputData classInputData = new ClassInputData();
        classInputData.setUserInfo(userInfo);
        classInputData.setClassInfo(classInfoBean);
        Gson gson = new Gson();
        String api_name_data = gson.toJson(classInputData);
        LoggerStaticUtil.updateLog("20260103", "2026", "", "", api_name_data);
        super.onStop();
        // 取消录音
        XFCommandUtils.stopStreamAndRecord(PrivateSeiniorBookStudyActivity.this);
        // 停止播放
        XFCommandUtils.stopPlay(PrivateSeiniorBookStudyActivity.this);
        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) mMediaPlayer.stop();
            img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        }

        audioCompareStop();

        audioStop();

    }

    @Override
    protected void onDestroy() {
        // Clearing isRecording ends the polling thread, and removing the handler's messages stops
        // pending volume updates after destroy.
        EventBus.getDefault().unregister(this);
        mhandlerVoice.removeCallbacksAndMessages(null);
        isRecording = false;
        super.onDestroy();
    }

    /**
     * resDetail is the module's JSON, set in onCreate and parsed by both getSpeech and initText.
     */
    String resDetail = "";
    private String mEngineType = "cloud";

    /**
     * For each matching module entry, relative TxtWav paths are joined to the entry's download
     * base and added to list. One fixed base is swapped for another, and otherwise a trailing
     * slash is trimmed, so "base/" plus "/a.mp3" becomes "base/a.mp3".
     */
    private void getSpeech() {
        list = new ArrayList<>();
        for (int i = 0; i < BLAApplication.result.getDataList().size(); i++) {
            if ("课本学习".equals(BLAApplication.result.getDataList().get(i).getModuleName())) {
                try {
                    String downUrl1 = BLAApplication.result.getDataList().get(i).getDownUrl();
                    if (downUrl1.equals("http://files.example/download/")) {
                        downUrl1 = "http://mirror.files.example/download";
                    } else if (downUrl1.endsWith("/")) {
                        downUrl1 = downUrl1.substring(0, downUrl1.lastIndexOf("/"));
                    }

                    JSONObject jsonObject = new JSONObject(resDetail);
                    // The field audiaUrl receives the raw TxtWav text even when it is an array.
                    // Inside the loop a local variable of the same name shadows the field.
                    audiaUrl = jsonObject.optString("TxtWav");
                    // An array value holds one or more entries.
                    if (jsonObject.optJSONArray("TxtWav") != null) {

                        JSONArray jsonArray = jsonObject.getJSONArray("TxtWav");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            String audiaUrl = jsonArray.getString(j);
                            if (audiaUrl.startsWith("http")) {
                                // Entries already starting with "http" are kept as they are;
                                // others get the download base prefixed.
                                list.add(j, audiaUrl);
                            } else {
                                list.add(j, downUrl1 + audiaUrl);
                            }
                        }
                    } else {
                        audiaUrl = jsonObject.optString("TxtWav");
                        if (audiaUrl.startsWith("http")) {
                            list.add(audiaUrl);
                        } else {
                            list.add(downUrl1 + audiaUrl);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String audiaUrl;

    /**
     * Builds one page per TxtContent entry by joining its content1 strings. With ["ab","cd"],
     * readText is "abcd" and the display text is two ideographic spaces, "ab", a newline, two
     * spaces, "cd", a newline, then two spaces. The page gets list.get(i) as its audio URL, and
     * page mCurrentPager is then shown.
     */
    private void initText() {
        try {

            JSONObject mContentJosn = new JSONObject(resDetail);
            JSONArray jsonArray = mContentJosn.getJSONArray("TxtContent");

            mTVbookTitle.setText(mContentJosn.optString("TitleName"));
            for (int i = 0; i < jsonArray.length(); i++) {

                mFinalDetial = "\u3000\u3000";
                GradeClassBean gradeClassBean = new GradeClassBean();
                JSONArray contentJSONArray = jsonArray.getJSONObject(i).getJSONArray("content1");

                // readText is reset per page, so after the loop the field holds only the last
                // page's text.
                readText = "";
                for (int j = 0; j < contentJSONArray.length(); j++) {
                    readText += contentJSONArray.getString(j);
                    mFinalDetial += contentJSONArray.getString(j) + "\n\u3000\u3000";
                }
                gradeClassBean.setContentText(mFinalDetial);
                gradeClassBean.setAudioUrl(list.get(i));
                gradeClassBean.setReadText(readText);
                mGradeClassList.add(gradeClassBean);
            }
            Log.e("readText", readText);
            // Four trailing newlines are added to the shown text, and the tab handler adds the
            // same.
            mTVbookContent.setText(mGradeClassList.get(mCurrentPager).getContentText() + "\n\n\n\n");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With numInvoke set to 5 by ok_record, the calls run with 4, 3, 2, 1 and 0. A null or failed
     * reply retries until the reply to the call at 0, which resets the UI and asks for a new
     * recording.
     */
    private void getMusicResult(final String currentAudioId) {
        numInvoke--;
        if (numInvoke >= 0) {

            if (!isDialogFirst) {
                isDialogFirst = true;
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("获取评测结果,请稍后…");
                    if(!isFinishing())
                        progressDialog.show();
                }
            }


            ServiceLocater.getService(IEvaluatingResultService.class).getEvaluatingResult(HttpUrl.fromSetting("http://172.31.17.36:8081/Evaluate.ashx"), "getresult", currentAudioId, new DCTaskMonitorCallBack() {
                @Override
                protected void handleDone(final Object returnVal) {

                    PrivateSeiniorBookStudyActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EvaluatingResult evaluatingResult = (EvaluatingResult) returnVal;


                            if (evaluatingResult != null) {

                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                    isDialogFirst = false;
                                }

                                // The result is applied only while the screen is resumed; after
                                // onPause the dialog is still dismissed but the text is not
                                // colored.
                                if (currentItem == 1) {

                                    mLine3.setVisibility(View.VISIBLE);
                                    mLine4.setVisibility(View.GONE);
                                    voiceLineView.refreshView();

                                    System.out.println("EvaluatingResult--:" + evaluatingResult.toString());
                                    String sc = evaluatingResult.getScore();
                                    System.out.println("sc-:" + sc);

                                    List<Integer> ecList = new ArrayList();
                                    // The per-word lists are flattened into one list of character
                                    // states in reading order, which updateState consumes.
                                    for (ArrayList<Integer> ecList1 : evaluatingResult.getEcList()) {
                                        ecList.addAll(ecList1);
                                    }

                                    if (ecList != null && ecList.size() > 0) {

                                        //更改后的state列表
                                        updateState(ecList);

                                        sweetAlertDialog = new SweetAlertDialog(PrivateSeiniorBookStudyActivity.this, 0);
                                        sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                                        sweetAlertDialog.setCancelable(true);
                                        sweetAlertDialog.setTitleText("请稍后……");
                                        if (handlerMax != null) handlerMax.removeCallbacks(runnable);
                                    } else {
                                        Toast.makeText(PrivateSeiniorBookStudyActivity.this, "录音不符合评测要求，请重新录音", Toast.LENGTH_SHORT).show();
                                    }

                                }

                            } else {

                                if (numInvoke == 0) {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                        isDialogFirst = false;
                                    }

                                    mGradeClassList.get(mCurrentPager).setAudioPath(null);
                                    mGradeClassList.get(mCurrentPager).setZcbuilder(null);

                                    Toast.makeText(PrivateSeiniorBookStudyActivity.this, "录音不符合评测要求，请重新录音", Toast.LENGTH_SHORT).show();
                                    mLine3.setVisibility(View.VISIBLE);
                                    mLine4.setVisibility(View.GONE);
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
                    if (numInvoke == 0) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                            isDialogFirst = false;
                        }
                        // The toast and the views are handled on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PrivateSeiniorBookStudyActivity.this, "没有获取到结果,请重新录音", Toast.LENGTH_SHORT).show();
                                mLine3.setVisibility(View.VISIBLE);
                                mLine4.setVisibility(View.GONE);
                                voiceLineView.refreshView();
                            }
                        });
                    } else {
                        getMusicResult(currentAudioId);
                    }
                }
            }, PrivateSeiniorBookStudyActivity.this, "获取评测结果,请稍后……", false);
        }
    }

    @Subscriber
    public void onEventMainThread(JuniorBookStudyActivity.UpdatePages event) {
        finish();
    }

    int state;

    /**
     * Walks the displayed text. Each character in 0x4E00–0x9FA5 takes the next state from the
     * list: 0 is green, 7 is grey, and any other value is red. A full-width colon greys itself and
     * the three characters before it. Any other character takes the color of the last state seen.
     * For "你好，" with [0,3], the colors are green, red, red.
     */
    public void updateState(List<Integer> state_gradeList) {
        String mContent = mTVbookContent.getText().toString();
        SpannableString zcbuilder = new SpannableString(mTVbookContent.getText().toString());


        for (int i = 0; i < mContent.length(); i++) {
            char temp = (mContent.charAt(i));
            if (temp >= 0x4E00 && temp <= 0x9FA5) {
                state = state_gradeList.get(0);
                // Each scored character consumes one entry, so the list needs at least as many
                // entries as there are CJK characters in the text.
                state_gradeList.remove(0);

                if (state == 0) {
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5cbb4f")), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else if (state == 7) {
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6969")), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            } else if (temp == '：') {
                zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), i - 3, i - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), i - 2, i - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), i - 1, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                Log.e(TAG, mContent.substring(i, i + 1));
            } else {

                if (lastState == 100) {
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5cbb4f")), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (lastState == 0) {
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5cbb4f")), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (lastState == 7) {
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else {
                    zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6969")), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }
            // lastState follows state, which keeps the previous CJK character's value through
            // non-CJK characters, and it persists into the next call.
            lastState = state;
            Log.e(TAG + "state: ", String.valueOf(lastState));
        }
        // The colored text is kept on the page so switching tabs restores it.
        mGradeClassList.get(mCurrentPager).setZcbuilder(zcbuilder);

        mTVbookContent.setText(zcbuilder);
    }

    @Override
    protected void onPause() {
        super.onPause();
        currentItem = 2;
        handlerMax.removeCallbacks(runnable);
        handlerMax = null;
        runnable = null;
    }

    @Override
    protected void onResume() {
        // The timer objects are rebuilt here because onPause nulls them. The runnable shows the
        // maximum-length toast and then runs ok_record.
        if (handlerMax == null) {
            handlerMax = new Handler();
        }

        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PrivateSeiniorBookStudyActivity.this, "已达到最大录音时长，自动停止录音", Toast.LENGTH_SHORT).show();
                    ok_record();
                }
            };
        }

        super.onResume();
        currentItem = 1;
    }
}
