/*
 * Shows the result screen for a three-part spoken test: a read passage and two questions, each
 * with its own score and a recording that can be replayed. initView takes the passage and record
 * beans from the fragment arguments. It then either loads fresh scores and file names from
 * NSharedPreferences, converts the raw recordings to WAV on a background executor and saves a
 * HistoryRecord as JSON under the passage id, or restores such a saved record. Both paths derive
 * the WAV paths in audioWav1 to audioWav3, which the three click handlers play through separate
 * MediaPlayers, one at a time. The style field tells the EventAutoFinish subscriber which button
 * to reset, and onStop, onDestroyView and onDestroy stop playback and release the players.
 */
package com.iflytek.bla.fragments.spoken;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.android.rtmp_transfer_service.EventAutoFinish;
import com.iflytek.android.rtmp_transfer_service.ServiceUtils;
import com.iflytek.bla.R;
import com.iflytek.bla.dcUtils.GlobalMap;
import com.iflytek.bla.dcUtils.NSharedPreferences;
import com.iflytek.bla.dcbean.HistoryRecord;
import com.iflytek.bla.dcbean.SBie;
import com.iflytek.bla.fragments.common.BLABaseFragment;
import com.iflytek.bla.speech_7sUtil.PcmToWavUtil;
import com.iflytek.bla.utils.MediaUtil;
import com.iflytek.bla.vo.db.BlpAppPronunciationrecord;
import com.iflytek.bla.vo.db.BlpAppPronunciationres;

import java.io.File;
import java.io.IOException;

import org.simple.eventbus.Subscriber;

public class BLASpokenRecordFragment extends BLABaseFragment {
    private static String TAG = BLASpokenRecordFragment.class.getSimpleName();

    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.content_tv)
    TextView contentTv;
    @Bind(R.id.questiona_tv)
    TextView questionaTv;
    @Bind(R.id.questionb_tv)
    TextView questionbTv;
    @Bind(R.id.report_score)
    TextView report_score;
    @Bind(R.id.report_tv)
    TextView reportTv;
    @Bind(R.id.img_duanwen)
    ImageView imgDuanwen;
    @Bind(R.id.img_questiona)
    ImageView imgQuestiona;
    @Bind(R.id.img_questionb)
    ImageView imgQuestionb;
    @Bind(R.id.tv_score1)
    TextView tv_score1;
    @Bind(R.id.tv_score2)
    TextView tv_score2;
    @Bind(R.id.tv_score3)
    TextView tv_score3;

    private BlpAppPronunciationrecord blpAppPronunciationrecord;
    private BlpAppPronunciationres blpAppPronunciationres;
    private NSharedPreferences sharePrere;
    private MediaPlayer mPlayer;
    /**
     * Play flags for the MediaUtil-based helpers further down; stopRes reads them to decide which
     * of those helpers to stop.
     */
    private boolean is_read_play = false, is_fques_play = false, is_sques_play = false;
    /**
     * One player per recording. Each play handler releases all three before creating its own, so
     * after a start at most one of them is non-null.
     */
    MediaPlayer mediaPlayer1, mediaPlayer2, mediaPlayer3;
    /**
     * True while the matching recording plays; the next tap on that button pauses when true and
     * starts afresh when false. They are cleared by the completion listeners, onStop,
     * autoFinishtwo and the other play handlers.
     */
    boolean isPlay1 = false, isPlay2 = false, isPlay3 = false;
    /**
     * Recording names as stored in preferences or in the history JSON. Only the part before the
     * last dot is used, to build the .raw and .wav names.
     */
    String audioFileName = null;
    String audioFileName2 = null;
    String audioFileName3 = null;
    String idd;
    String shibieName;
    /**
     * Per-part scores. A value of -1 marks a part with too little audio: initView shows a message
     * for it, then sets it to 0 so it drops out of the average.
     */
    int score1 = 0, score2 = 0,score3 = 0;
    int totalAvg = 0;
    String userCaseId;
    String reportContent = null;
    /**
     * Set by each play handler just before it starts playback, so autoFinishtwo resets the button
     * that was started last.
     */
    int style=1;//1：第一个播放    2：第二个     3：第三个
    /**
     * Absolute WAV paths for playback. They stay "" when the name has no dot or is null, because
     * the derivation throws and is caught before assignment; the play handlers then show a toast
     * instead of playing.
     */
    String audioWav1="";
    String audioWav2="";
    String audioWav3="";

    @Override
    protected int layout() {
        return R.layout.fragment_spoken_record;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Runs when an EventAutoFinish reaches this subscriber. It only clears the flag and resets the
     * icon for the button named by style; it neither pauses nor releases that player.
     */
    @Subscriber
    private void autoFinishtwo(EventAutoFinish event){
        System.out.println("autoFinishtwo");
        if(style==1){
            isPlay1=false;
            imgDuanwen.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        }else if(style==2){
            isPlay2=false;
            imgQuestiona.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        }else if(style==3){
            isPlay3=false;
            imgQuestionb.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        }

    }

    /**
     * Picks the data source by the SBie name in the arguments. "name1" means a fresh result read
     * from preferences; "name2" means a saved history entry keyed by the passage id. Any other
     * name leaves the scores at 0 and the WAV paths empty, and both cases then fall through to the
     * shared display code.
     */
    @Override
    protected void initView(View v) {
        super.initView(v);

        sharePrere = NSharedPreferences.getInstance(getActivity());

        tvTitle.setText("评测结果");

        // The arguments must hold "res", "record" and "name". sBie and the res bean are used
        // without null checks, and the res bean is used again at the end of this method.
        if (getArguments() != null) {
            blpAppPronunciationres = (BlpAppPronunciationres) getArguments().getSerializable("res");
            blpAppPronunciationrecord = (BlpAppPronunciationrecord) getArguments().getSerializable("record");
            SBie sBie = (SBie) getArguments().getSerializable("name");
            shibieName = sBie.getName();
            idd = blpAppPronunciationres.getId();
        }
        if ("name1".equals(shibieName)) {
            audioFileName = sharePrere.get("audioFileName", "");
            audioFileName2 = sharePrere.get("audioFileName2", "");
            audioFileName3 = sharePrere.get("audioFileName3", "");
            // The three conversions run on the shared executor, off the calling thread. Each sits
            // in its own try block, so a failure on one file does not skip the others.
            ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {

                @Override
                public void run() {
                    // 转换录音文件格式
                    //转换第一个录音文件
                    try {
                        // Example: a stored name "test.spx" gives base "test"; the converter reads
                        // "test.raw" and writes "test.wav", both in the iflytekspeex folder on
                        // external storage. A name with no dot makes substring(0, -1) throw, and
                        // the catch below skips that file.
                        int index = audioFileName.lastIndexOf(".");
                        String fileName = audioFileName.substring(0, index);
                        String rawAuidoFileName = fileName + ".raw";
                        String wavAuidoFileName = fileName + ".wav";
                        File rawFileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytekspeex/");
                        // mkdirs creates the folder and any missing parents, so the converter has
                        // a place to write.
                        if (!rawFileDir.exists()) {//如果不存在,那就建立这个文件夹
                            rawFileDir.mkdirs();
                        }
                        File mRawFile = new File(rawFileDir, rawAuidoFileName);
                        File mWavFile = new File(rawFileDir, wavAuidoFileName);
                        PcmToWavUtil mPcmToWavUtil = new PcmToWavUtil();
                        mPcmToWavUtil.pcmToWav(mRawFile.getAbsolutePath(), mWavFile.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //转换第二个录音文件
                    try {
                        int index = audioFileName2.lastIndexOf(".");
                        String fileName = audioFileName2.substring(0, index);
                        String rawAuidoFileName = fileName + ".raw";
                        String wavAuidoFileName = fileName + ".wav";
                        File rawFileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytekspeex/");
                        if (!rawFileDir.exists()) {//如果不存在,那就建立这个文件夹
                            rawFileDir.mkdirs();
                        }
                        File mRawFile = new File(rawFileDir, rawAuidoFileName);
                        File mWavFile = new File(rawFileDir, wavAuidoFileName);
                        PcmToWavUtil mPcmToWavUtil = new PcmToWavUtil();
                        mPcmToWavUtil.pcmToWav(mRawFile.getAbsolutePath(), mWavFile.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        int index = audioFileName3.lastIndexOf(".");
                        String fileName = audioFileName3.substring(0, index);
                        String rawAuidoFileName = fileName + ".raw";
                        String wavAuidoFileName = fileName + ".wav";
                        File rawFileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytekspeex/");
                        if (!rawFileDir.exists()) {//如果不存在,那就建立这个文件夹
                            rawFileDir.mkdirs();
                        }
                        File mRawFile = new File(rawFileDir, rawAuidoFileName);
                        File mWavFile = new File(rawFileDir, wavAuidoFileName);
                        PcmToWavUtil mPcmToWavUtil = new PcmToWavUtil();
                        mPcmToWavUtil.pcmToWav(mRawFile.getAbsolutePath(), mWavFile.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Scores saved under fixed keys; 0 is the default when a key was never written.
            score1 = sharePrere.get("score1", 0);
            score2 = sharePrere.get("score2", 0);
            score3 = sharePrere.get("score3", 0);
            Log.e(TAG + "SCORE2: ", score1 + "==" + score2+"=="+score3);

            // Only the first two scores feed the evaluation text. A grade of 0 adds nothing. When
            // both grades are 0, the entry for 0 in EvaluateMap1 is used so the report is never
            // left blank.
            int pingjia1 = GlobalMap.getGrade(score1);
            int pingjia2 = GlobalMap.getGrade(score2);
            StringBuilder stringbuild = new StringBuilder();
            String str1 = GlobalMap.EvaluateMap1.get(pingjia1);
            String str2 = GlobalMap.EvaluateMap2.get(pingjia2);
            if (pingjia1 != 0) {
                stringbuild.append(str1);
            }
            if (pingjia2 != 0) {
                stringbuild.append(str2);
            }
            if (pingjia1 == 0 && pingjia2 == 0) {
                stringbuild.append(GlobalMap.EvaluateMap1.get(0));
            }
            reportContent = stringbuild.toString();


            // Snapshot of this result, serialized by Gson and stored under the passage id. This is
            // the key the "name2" branch reads back later.
            HistoryRecord his = new HistoryRecord();
            his.setScore1(score1);
            his.setScore2(score2);
            his.setScore3(score3);
            his.setAudioFileName(audioFileName);
            his.setAudioFileName2(audioFileName2);
            his.setAudioFileName3(audioFileName3);
            his.setPingyu(reportContent);
            Gson gson = new Gson();
            String userString = gson.toJson(his);// 模型对象转换成json字段串
            System.out.println("userString--" + userString);
            NSharedPreferences.getInstance(getActivity()).update(idd, userString);
            // The playback path is built here on the calling thread from the same base name and
            // folder the converter writes to. The path is therefore set whether or not the
            // conversion has finished.
            try {
                int index = audioFileName.lastIndexOf(".");
                String fileName = audioFileName.substring(0, index);
                audioWav1 = fileName + ".wav";
                File rawFileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytekspeex/");
                if (!rawFileDir.exists()) {//如果不存在,那就建立这个文件夹
                    rawFileDir.mkdirs();
                }
                audioWav1  = new File(rawFileDir, audioWav1 ).getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                int index = audioFileName2.lastIndexOf(".");
                String fileName = audioFileName2.substring(0, index);
                audioWav2 = fileName + ".wav";
                File rawFileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytekspeex/");
                if (!rawFileDir.exists()) {//如果不存在,那就建立这个文件夹
                    rawFileDir.mkdirs();
                }
                audioWav2 = new File(rawFileDir, audioWav2).getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                int index = audioFileName3.lastIndexOf(".");
                String fileName = audioFileName3.substring(0, index);
                audioWav3= fileName + ".wav";
                File rawFileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytekspeex/");
                if (!rawFileDir.exists()) {//如果不存在,那就建立这个文件夹
                    rawFileDir.mkdirs();
                }
                audioWav3 = new File(rawFileDir, audioWav3).getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }



        } else if ("name2".equals(shibieName)) {

            // A missing key yields "", and the null check below skips the restore when that JSON
            // gives no object. In that case the scores stay 0 and the WAV paths stay empty.
            String hiss = sharePrere.get(idd, "");// 取值
            HistoryRecord history = new Gson().fromJson(hiss, HistoryRecord.class);
            if (history != null) {
                score1 = history.getScore1();
                score2 = history.getScore2();
                score3 =history.getScore3();
                audioFileName = history.getAudioFileName();
                audioFileName2 = history.getAudioFileName2();
                audioFileName3 = history.getAudioFileName3();
                reportContent = history.getPingyu();
                // Same derivation as the "name1" branch, but without conversion: it assumes the
                // WAV files written on the first visit are still present.
                try {
                    int index = audioFileName.lastIndexOf(".");
                    String fileName = audioFileName.substring(0, index);
                    audioWav1 =fileName + ".wav";
                    File rawFileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytekspeex/");
                    if (!rawFileDir.exists()) {//如果不存在,那就建立这个文件夹
                        rawFileDir.mkdirs();
                    }
                    audioWav1 = new File(rawFileDir, audioWav1).getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    int index = audioFileName2.lastIndexOf(".");
                    String fileName = audioFileName2.substring(0, index);
                    audioWav2 = fileName + ".wav";
                    File rawFileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytekspeex/");
                    if (!rawFileDir.exists()) {//如果不存在,那就建立这个文件夹
                        rawFileDir.mkdirs();
                    }

                    audioWav2 = new File(rawFileDir, audioWav2).getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    int index = audioFileName3.lastIndexOf(".");
                    String fileName = audioFileName3.substring(0, index);
                    audioWav3 = fileName + ".wav";
                    File rawFileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytekspeex/");
                    if (!rawFileDir.exists()) {//如果不存在,那就建立这个文件夹
                        rawFileDir.mkdirs();
                    }
                    audioWav3 = new File(rawFileDir, audioWav3).getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // A -1 score is shown as a text message instead of a number of points.
        if(score1 == -1) {
            tv_score1.setText("音频不足");
        } else {
            tv_score1.setText(score1 + "分");
        }
        if(score2 == -1) {
            tv_score2.setText("音频不足");
        } else {
            tv_score2.setText(score2 + "分");
        }
        if(score3 == -1) {
            tv_score3.setText("音频不足");
        } else {
            tv_score3.setText(score3 + "分");
        }
        // Averages only the parts that had enough audio. Example: scores 80, -1 and 70 give mCount
        // 2 and (80 + 0 + 70) / 2 = 75. Integer division truncates, so 80, 71 and 70 give 221 / 3
        // = 73.
        int mCount = 3;
        if (score1 == -1 ) {
            mCount--;
            score1 = 0;
        }
        if (score2 == -1 ) {
            mCount--;
            score2 = 0;
        }
        if (score3 == -1) {
            mCount--;
            score3 = 0;
        }
        // mCount reaches 0 only when all three scores were -1. The failure text shown here avoids
        // dividing by zero.
        if (mCount == 0) {
            report_score.setText("评测失败");
        } else {
            totalAvg = (score1 + score2 + score3) / mCount;
            report_score.setText(totalAvg+"分");
        }


        // Lets a long evaluation text scroll inside its TextView.
        reportTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Prefixes two full-width spaces to the passage and to every line after a newline, so each
        // paragraph is indented.
        contentTv.setText("　　" + blpAppPronunciationres.getContent().replaceAll("\n", "\n　　"));
        questionaTv.setText(replaceStr(blpAppPronunciationres.getQuestion1()));
        questionbTv.setText(replaceStr(blpAppPronunciationres.getQuestion2()));
        reportTv.setText("　　" + reportContent);
    }

    private void setContent() {

    }

    /**
     * Toggles playback of the first recording. A tap while it plays only pauses it. A tap while it
     * is paused goes to the else branch, which creates a new player, so playback restarts from the
     * beginning rather than resuming.
     */
    @OnClick(R.id.img_duanwen)
    void playReadAudio() {
        if (TextUtils.isEmpty(audioWav1)) {
            Toast.makeText(getActivity(), "没有录音……", Toast.LENGTH_SHORT).show();
        } else  {
            if (isPlay1) {
                isPlay1 = false;
                imgDuanwen.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
                mediaPlayer1.pause();
            } else {
                // style must be set before playback starts so that a later EventAutoFinish resets
                // this button and not another.
                style=1;
                // All three players are released, not just this one, so that starting one
                // recording stops any other.
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                    mediaPlayer1 = null;
                }
                if (mediaPlayer2 != null) {
                    mediaPlayer2.release();
                    mediaPlayer2 = null;
                }
                if (mediaPlayer3 != null) {
                    mediaPlayer3.release();
                    mediaPlayer3 = null;
                }
                isPlay2=false;
                isPlay3=false;
                imgQuestiona.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
                imgQuestionb.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
                try {
                    mediaPlayer1 = new MediaPlayer();
                    // When the file plays to the end, the flag and icon go back to the stopped
                    // state, so the next tap starts again.
                    mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            isPlay1 = false;
                            imgDuanwen.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
                        }
                    });
                    mediaPlayer1.setDataSource(audioWav1);
                    // prepare runs synchronously on the UI thread. A missing or unreadable WAV
                    // file surfaces as the IOException caught below.
                    mediaPlayer1.prepare();
                    mediaPlayer1.start();
                } catch (IOException e) {
                    e.printStackTrace();
                    mediaPlayer1.release();
                    mediaPlayer1 = null;
                    return;
                }
                isPlay1 = true;
                imgDuanwen.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_s));
            }
        }
    }

    /**
     * Same toggle as playReadAudio, but for the first question's recording, with mediaPlayer2,
     * isPlay2, imgQuestiona and style 2.
     */
    @OnClick(R.id.img_questiona)
    void playFQuestionAudio() {
        if (TextUtils.isEmpty(audioWav2)) {
            Toast.makeText(getActivity(), "没有录音……", Toast.LENGTH_SHORT).show();
        } else  {
            if (isPlay2) {
                isPlay2 = false;
                imgQuestiona.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
                mediaPlayer2.pause();
            } else {
                style=2;
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                    mediaPlayer1 = null;
                }
                if (mediaPlayer2 != null) {
                    mediaPlayer2.release();
                    mediaPlayer2 = null;
                }
                if (mediaPlayer3 != null) {
                    mediaPlayer3.release();
                    mediaPlayer3 = null;
                }
                isPlay1=false;
                isPlay3=false;
                imgDuanwen.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
                imgQuestionb.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
                try {
                    mediaPlayer2 = new MediaPlayer();
                    mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            isPlay2 = false;
                            imgQuestiona.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
                        }
                    });
                    mediaPlayer2.setDataSource(audioWav2);
                    mediaPlayer2.prepare();
                    mediaPlayer2.start();
                } catch (IOException e) {
                    e.printStackTrace();
                    mediaPlayer2.release();
                    mediaPlayer2 = null;
                    return;
                }
                isPlay2 = true;
                imgQuestiona.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_s));
            }
        }
    }

    /**
     * Same toggle as playReadAudio, but for the second question's recording, with mediaPlayer3,
     * isPlay3, imgQuestionb and style 3.
     */
    @OnClick(R.id.img_questionb)
    void playSQuestionAudio() {
        if (TextUtils.isEmpty(audioWav3)) {
            Toast.makeText(getActivity(), "没有录音……", Toast.LENGTH_SHORT).show();
        } else  {
            if (isPlay3) {
                isPlay3 = false;
                imgQuestionb.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
                mediaPlayer3.pause();
            } else {
                style=3;
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                    mediaPlayer1 = null;
                }
                if (mediaPlayer2 != null) {
                    mediaPlayer2.release();
                    mediaPlayer2 = null;
                }
                if (mediaPlayer3 != null) {
                    mediaPlayer3.release();
                    mediaPlayer3 = null;
                }
                isPlay1=false;
                isPlay2=false;
                imgDuanwen.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
                imgQuestiona.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
                try {
                    mediaPlayer3 = new MediaPlayer();
                    mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            isPlay3 = false;
                            imgQuestionb.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
                        }
                    });
                    mediaPlayer3.setDataSource(audioWav3);
                    mediaPlayer3.prepare();
                    mediaPlayer3.start();
                } catch (IOException e) {
                    e.printStackTrace();
                    mediaPlayer3.release();
                    mediaPlayer3 = null;
                    return;
                }
                isPlay3 = true;
                imgQuestionb.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_s));
            }
        }
    }


    /**
     * Plays through the shared MediaUtil player instead of the fragment's own players.
     * is_read_play marks it so stopRes can stop it, and the completion listener calls stopPlaying
     * when the file ends.
     */
    private void startPlaying(String fileName) {
        is_read_play = true;
        imgDuanwen.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_s));
        MediaUtil.getInstance().play(fileName);
        MediaUtil.getInstance().getPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
            }
        });
    }

    /**
     * Stops the shared MediaUtil player and puts all three buttons back to the stopped icon, not
     * only the passage button.
     */
    private void stopPlaying() {
        is_read_play = false;
        if (imgDuanwen != null) {
            imgDuanwen.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        }
        MediaUtil.getInstance().stop();

        imgDuanwen.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        imgQuestiona.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        imgQuestionb.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
    }



    /**
     * Counterpart of startPlaying for the first question button, tracked by is_fques_play.
     */
    private void startPlaying_fq(String fileName) {
        is_fques_play = true;
        imgQuestiona.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_s));
        MediaUtil.getInstance().play(fileName);
        MediaUtil.getInstance().getPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying_fq();
            }
        });
    }

    /**
     * Resets only the first question button before stopping the shared player.
     */
    private void stopPlaying_fq() {
        is_fques_play = false;
        if (imgQuestiona != null) {
            imgQuestiona.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        }
        MediaUtil.getInstance().stop();
    }

    /**
     * Counterpart of startPlaying for the second question button, tracked by is_sques_play.
     */
    private void startPlaying_sq(String fileName) {
        is_sques_play = true;
        imgQuestionb.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_s));
        MediaUtil.getInstance().play(fileName);
        MediaUtil.getInstance().getPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying_sq();
            }
        });
    }

    private void stopPlaying_sq() {
        is_sques_play = false;
        if (imgQuestionb != null) {
            imgQuestionb.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        }
        MediaUtil.getInstance().stop();
    }


    /**
     * The back area closes the whole host activity, not just this fragment.
     */
    @OnClick(R.id.llBack)
    void llBack() {
        getActivity().finish();
    }

    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * After unbinding the views, stopRes stops only MediaUtil playback started by the helpers
     * above; the three fragment players are handled in onStop and onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        stopRes();
    }

    /**
     * Stops the players without releasing them and clears every flag and icon. The next tap
     * therefore takes the start branch, which releases the stopped player and builds a new one.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mediaPlayer1 != null) {
            mediaPlayer1.stop();
        }
        if (mediaPlayer2 != null) {
            mediaPlayer2.stop();
        }
        if (mediaPlayer3 != null) {
            mediaPlayer3.stop();
        }
        isPlay1 = false;
        isPlay2 = false;
        isPlay3 = false;
        imgDuanwen.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        imgQuestiona.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        imgQuestionb.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
    }
    /**
     * Releases whichever players still exist. Each is nulled so that a later check sees nothing to
     * release.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            mediaPlayer1 = null;
        }
        if (mediaPlayer2 != null) {
            mediaPlayer2.release();
            mediaPlayer2 = null;
        }
        if (mediaPlayer3 != null) {
            mediaPlayer3.release();
            mediaPlayer3 = null;
        }
    }

    /**
     * Stops each MediaUtil helper whose flag is still set. With none set, it does nothing.
     */
    private void stopRes() {
        if (is_read_play) {
            stopPlaying();
        }

        if (is_fques_play) {
            stopPlaying_fq();
        }

        if (is_sques_play) {
            stopPlaying_sq();
        }
    }

    //替换字符
    private String replaceStr(String str) {
        // Turns every "#@@#" marker in the question text into a line break before display.
        str = str.replaceAll("#@@#", "\n");
        return str;
    }
}
