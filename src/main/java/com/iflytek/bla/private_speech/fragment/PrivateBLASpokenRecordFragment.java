/*
 * Shows the result of a three-part spoken test: a passage reading and two questions. For each part
 * it shows a score, an average and a written comment, and lets the user replay each recording.
 * initView reads the task, the record and a mode object from the fragment arguments. In one mode
 * it reads fresh scores and file names from preferences, starts a background wav conversion,
 * builds the comment and saves a HistoryRecord under the task id. In the other mode it reloads
 * that saved record. Both modes derive wav paths that the three toggle handlers play through one
 * MediaPlayer each, with only one player kept alive at a time. Lifecycle callbacks stop, reset and
 * release the players.
 */
package com.iflytek.bla.private_speech.fragment;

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
import com.iflytek.android.rtmp_transfer_service.XFCommandUtils;
import com.iflytek.bla.R;
import com.iflytek.bla.dcUtils.GlobalMap;
import com.iflytek.bla.dcUtils.MyUtils;
import com.iflytek.bla.dcUtils.NSharedPreferences;
import com.iflytek.bla.dcbean.HistoryRecord;
import com.iflytek.bla.dcbean.SBie;
import com.iflytek.bla.fragments.common.BLABaseFragment;
import com.iflytek.bla.utils.MediaUtil;
import com.iflytek.bla.vo.db.BlpAppPronunciationrecord;
import com.iflytek.bla.vo.db.BlpAppPronunciationres;

import java.io.File;
import java.io.IOException;

import org.simple.eventbus.Subscriber;

public class PrivateBLASpokenRecordFragment extends BLABaseFragment {

  private static String TAG = PrivateBLASpokenRecordFragment.class.getSimpleName();

  @Bind(R.id.tvTitle) TextView tvTitle;
  @Bind(R.id.content_tv) TextView contentTv;
  @Bind(R.id.questiona_tv) TextView questionaTv;
  @Bind(R.id.questionb_tv) TextView questionbTv;
  @Bind(R.id.report_score) TextView report_score;
  @Bind(R.id.report_tv) TextView reportTv;
  @Bind(R.id.img_duanwen) ImageView imgDuanwen;
  @Bind(R.id.img_questiona) ImageView imgQuestiona;
  @Bind(R.id.img_questionb) ImageView imgQuestionb;
  @Bind(R.id.tv_score1) TextView tv_score1;
  @Bind(R.id.tv_score2) TextView tv_score2;
  @Bind(R.id.tv_score3) TextView tv_score3;

  private BlpAppPronunciationres blpAppPronunciationres;
  private BlpAppPronunciationrecord blpAppPronunciationrecord;
  private MediaPlayer mPlayer ;

  /**
   * These three flags track playback through the shared MediaUtil player started by the
   * startPlaying methods. stopRes reads them to decide which stop routine to run.
   */
  private boolean is_read_play = false;

  private boolean is_fques_play = false;

  private boolean is_sques_play = false;
  /**
   * There is one player per recording. Each play handler releases all three before creating its
   * own, so at most one of them exists after any handler runs.
   */
  MediaPlayer mediaPlayer1,mediaPlayer2,mediaPlayer3;
  boolean isPlay1 = false;
  boolean isPlay2 = false;
  boolean isPlay3 = false;
  String audioFileName =null;
  String audioFileName2 =null;
  String audioFileName3 =null;
  /**
   * A score of -1 is shown as insufficient audio and is left out of the average. initView then
   * turns it into 0 before summing.
   */
  int score1 =0;
  int score2 =0;
  int score3 = 0;
  int totalAvg = 0;
  String reportContent =null;
  /**
   * This records which part was started last (1 = passage, 2 = first question, 3 = second
   * question), so autoFinishtwo knows which button to reset.
   */
  int style = 1;
  private NSharedPreferences sharePrere;
  /**
   * This holds the mode taken from the "name" argument. "name1" builds and saves a new history
   * record, "name2" reloads a saved one, and any other value skips both and keeps the default
   * scores.
   */
  String shibieName;
  String idd;
  String userCaseId;
  /**
   * An empty path means no playable file could be derived. Each play handler tests this and shows
   * a toast instead of playing.
   */
  String audioWav1 = "";
  String audioWav2 = "";
  String audioWav3 = "";

  @Override
  protected int layout() {
    return R.layout.fragment_spoken_record;
  }
  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
          @Nullable Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }
  @Subscriber
  private void autoFinishtwo(EventAutoFinish event){
    System.out.println("autoFinishtwo");
    if(style == 1){
      isPlay1 = false;
      imgDuanwen.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
    }else if(style == 2){
      isPlay2 = false;
      imgQuestiona.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
    }else if(style == 3){
      isPlay3 = false;
      imgQuestionb.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
    }
  }

  /**
   * Everything after the mode branches dereferences blpAppPronunciationres, so the arguments must
   * carry "res" as well as "name".
   */
  @Override protected void initView(View v) {
    super.initView(v);
    sharePrere = NSharedPreferences.getInstance(getActivity());
    tvTitle.setText("评测结果");
    if (getArguments() != null) {
      blpAppPronunciationres = (BlpAppPronunciationres) getArguments().getSerializable("res");
      blpAppPronunciationrecord = (BlpAppPronunciationrecord) getArguments().getSerializable("record");
      SBie shibie = (SBie) getArguments().getSerializable("name");
      shibieName = shibie.getName();
      idd = blpAppPronunciationres.getId();
    }
    // Fresh-result mode: file names and scores come from preferences, with "" and 0 as defaults
    // when a key is absent.
    if("name1".equals(shibieName)){
      audioFileName = sharePrere.get("audioFileName", "");
      audioFileName2 = sharePrere.get("audioFileName2", "");
      audioFileName3 = sharePrere.get("audioFileName3", "");
      // Convert the recorded speex files to wav in the background
      ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
        @Override public void run() {
          try {
            // If a name has no dot, lastIndexOf returns -1 and substring throws. The catch then
            // skips only that file, and the other two conversions still run.
            int index = audioFileName.lastIndexOf(".");
            String fileName  = audioFileName.substring(0, index);
            String rawName = fileName + ".raw";
            String wavName = fileName + ".wav";
            MyUtils.spxToRawToWav(audioFileName, rawName, wavName);
          } catch (Exception e) {
            e.printStackTrace();
          }
          try {
            int index2 = audioFileName2.lastIndexOf(".");
            String fileName2  = audioFileName2.substring(0, index2);
            String rawName2 = fileName2 + ".raw";
            String wavName2 = fileName2 + ".wav";
            MyUtils.spxToRawToWav(audioFileName2, rawName2, wavName2);
          } catch (Exception e) {
            e.printStackTrace();
          }
          try {
            int index3 = audioFileName3.lastIndexOf(".");
            String fileName3  = audioFileName3.substring(0, index3);
            String rawName3 = fileName3 + ".raw";
            String wavName3 = fileName3 + ".wav";
            MyUtils.spxToRawToWav(audioFileName3, rawName3, wavName3);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
      // These reads run right after the conversion is queued and do not wait for it; the
      // conversion continues on the executor's thread.
      score1 = sharePrere.get("score1", 0);
      score2 = sharePrere.get("score2", 0);
      score3 = sharePrere.get("score3", 0);
      Log.e(TAG+"SCORE2: ", score1+"=="+score2+"=="+score3);
      // Only the first two scores feed the comment text. A grade of 0 adds nothing, and when both
      // grades are 0 the entry stored under key 0 in EvaluateMap1 is used instead.
      int pingjia1 = GlobalMap.getGrade(score1);
      int pingjia2 = GlobalMap.getGrade(score2);
      StringBuilder stringbuild = new StringBuilder();
      String str1 = GlobalMap.EvaluateMap1.get(pingjia1);
      String str2 = GlobalMap.EvaluateMap2.get(pingjia2);
      if (pingjia1!=0){
        stringbuild.append(str1);
      }
      if (pingjia2!=0){
        stringbuild.append(str2);
      }
      if (pingjia1==0&&pingjia2==0){
        String str = GlobalMap.EvaluateMap1.get(0);
        stringbuild.append(str);
      }
      reportContent = stringbuild.toString();
      // The record is stored as JSON under the task id idd. The "name2" branch reads it back with
      // the same key and type.
      HistoryRecord his = new HistoryRecord();
      his.setScore1(score1);
      his.setScore2(score2);
      his.setScore3(score3);
      his.setAudioFileName(audioFileName);
      his.setAudioFileName2(audioFileName2);
      his.setAudioFileName3(audioFileName3);
      his.setPingyu(reportContent);
      Gson gson =new Gson();
      String userString = gson.toJson(his);
      System.out.println("userString--" +userString);
      NSharedPreferences.getInstance(getActivity()).update(idd, userString);
      try {
        // For example, "a.spx" loses its extension to give "a", becomes "a.wav", and is resolved
        // under the iflytekspeex folder of external storage. If any step throws, audioWav1 keeps
        // its earlier value, initially "".
        int index = audioFileName.lastIndexOf(".");
        String fileName  = audioFileName.substring(0, index);
        audioWav1 = fileName + ".wav";
        File file = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytekspeex/");
        if (!file.exists()) {
          file.mkdirs();
        }
        File wavFile1 = new File(file, audioWav1);
        audioWav1 = wavFile1.getAbsolutePath();
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        int index2 = audioFileName2.lastIndexOf(".");
        String fileName2  = audioFileName2.substring(0, index2);
        audioWav2 = fileName2 + ".wav";
        File file2 = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytekspeex/");
        if (!file2.exists()) {
          file2.mkdirs();
        }
        File wavFile2 = new File(file2, audioWav2);
        audioWav2= wavFile2.getAbsolutePath();
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        int index3 = audioFileName3.lastIndexOf(".");
        String fileName3  = audioFileName3.substring(0, index3);
        audioWav3 = fileName3 + ".wav";
        File file3 = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytekspeex/");
        if (!file3.exists()) {
          file3.mkdirs();
        }
        File wavFile3 = new File(file3, audioWav3);
        audioWav3 = wavFile3.getAbsolutePath();
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
    else if("name2".equals(shibieName)){
      // Gson returns null for an empty string, so a missing entry (default "") leaves the defaults
      // in place. The displays below then show 0 scores and empty wav paths.
      String hiss = sharePrere.get(idd, "");
      Gson gson =new Gson();
      HistoryRecord history = gson.fromJson(hiss, HistoryRecord.class);
      if (history!=null){
        score1 = history.getScore1();
        score2 = history.getScore2();
        score3 = history.getScore3();
        audioFileName = history.getAudioFileName();
        audioFileName2 = history.getAudioFileName2();
        audioFileName3 = history.getAudioFileName3();
        reportContent = history.getPingyu();
        try {
          int index = audioFileName.lastIndexOf(".");
          String fileName  = audioFileName.substring(0, index);
          audioWav1 = fileName + ".wav";
          File file = new File(
                  Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytekspeex/");
          if (!file.exists()) {
            file.mkdirs();
          }
          File wavFile1 = new File(file, audioWav1);
          audioWav1 = wavFile1.getAbsolutePath();
        } catch (Exception e) {
          e.printStackTrace();
        }
        try {
          int index2 = audioFileName2.lastIndexOf(".");
          String fileName2  = audioFileName2.substring(0, index2);
          audioWav2 = fileName2 + ".wav";
          File file2 = new File(
                  Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytekspeex/");
          if (!file2.exists()) {
            file2.mkdirs();
          }
          File wavFile2 = new File(file2, audioWav2);
          audioWav2= wavFile2.getAbsolutePath();
        } catch (Exception e) {
          e.printStackTrace();
        }
        try {
          int index3 = audioFileName3.lastIndexOf(".");
          String fileName3  = audioFileName3.substring(0, index3);
          audioWav3 = fileName3 + ".wav";
          File file3 = new File(
                  Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytekspeex/");
          if (!file3.exists()) {
            file3.mkdirs();
          }
          File wavFile3 = new File(file3, audioWav3);
          audioWav3 = wavFile3.getAbsolutePath();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    // Display happens before the -1 values are turned into 0, so the label still shows a part with
    // insufficient audio.
    if (score1==-1){
      tv_score1.setText("音频不足");
    }else{
      tv_score1.setText(score1+"分");
    }
    if (score2==-1){
      tv_score2.setText("音频不足");
    }else{
      tv_score2.setText(score2+"分");
    }
    if (score3==-1){
      tv_score3.setText("音频不足");
    }else{
      tv_score3.setText(score3+"分");
    }
    // The average divides only by the parts that have audio, using integer division. For example,
    // scores 80, -1 and 71 give mCount 2 and (80+0+71)/2 = 75. With all three at -1, mCount is 0
    // and the failure text is shown, which also avoids dividing by zero.
    int mCount = 3;
    if (score1 == -1){
      mCount--;
      score1 = 0;
    }
    if (score2 == -1){
      mCount--;
      score2 = 0;
    }
    if (score3 == -1){
      mCount--;
      score3 = 0;
    }
    if (mCount == 0){
      report_score.setText("评测失败");
    }else{
      totalAvg = (score1+score2+score3)/mCount;
      report_score.setText(totalAvg+"分");
    }
    reportTv.setMovementMethod(ScrollingMovementMethod.getInstance());
    // Two full-width spaces indent the first paragraph, and the replaceAll indents every paragraph
    // after a newline the same way.
    contentTv.setText("　　" + blpAppPronunciationres.getContent().replaceAll("\n","\n　　"));
    questionaTv.setText(replaceStr(blpAppPronunciationres.getQuestion1()));
    questionbTv.setText(replaceStr(blpAppPronunciationres.getQuestion2()));
    reportTv.setText("　　" + reportContent);
  }

  private void setContent() {

  }


  /**
   * This method toggles the passage recording. A tap while it plays pauses it. Any other tap tears
   * down all players and starts this file from the beginning, because a fresh MediaPlayer is
   * created even after a pause.
   */
  @OnClick(R.id.img_duanwen) void playReadAudio() {
    if(TextUtils.isEmpty(audioWav1)){
      Toast.makeText(getActivity(),"没有录音……",Toast.LENGTH_SHORT).show();
    }else{
      if(isPlay1){
        isPlay1 = false;
        imgDuanwen.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        mediaPlayer1.pause();
      }else{
        // style is set before playback starts, so an EventAutoFinish that arrives from now on
        // resets this button.
        style = 1;
        // All three players are released, not just this one, so a recording left paused in another
        // part cannot resume alongside this one.
        if(mediaPlayer1 != null){
          mediaPlayer1.release();
          mediaPlayer1 =null;
        }
        if(mediaPlayer2 != null){
          mediaPlayer2.release();
          mediaPlayer2 =null;
        }
        if(mediaPlayer3 != null){
          mediaPlayer3.release();
          mediaPlayer3 =null;
        }
        isPlay2 = false;
        isPlay3 = false;
        imgQuestiona.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        imgQuestionb.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        try {
          mediaPlayer1 = new MediaPlayer();
          // The completion listener only resets the flag and icon. The player is kept until the
          // next tap or onDestroy releases it.
          mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer mediaPlayer) {
              isPlay1 = false;
              imgDuanwen.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
            }
          });
          mediaPlayer1.setDataSource(audioWav1);
          // prepare runs synchronously on the calling thread, so start is reached only once the
          // file is ready.
          mediaPlayer1.prepare();
          mediaPlayer1.start();
        } catch (IOException e) {
          e.printStackTrace();
          return;
        }
        isPlay1 = true;
        imgDuanwen.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_s));
      }
    }


  }


  /**
   * This mirrors playReadAudio for the first question's recording, using mediaPlayer2, isPlay2 and
   * style 2.
   */
  @OnClick(R.id.img_questiona) void playFQuestionAudio() {
    if(TextUtils.isEmpty(audioWav2)){
      Toast.makeText(getActivity(),"没有录音……",Toast.LENGTH_SHORT).show();
    }else{
      if(isPlay2){
        isPlay2 = false;
        imgQuestiona.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        mediaPlayer2.pause();
      }else{
        style = 2;
        if(mediaPlayer1 != null){
          mediaPlayer1.release();
          mediaPlayer1 =null;
        }
        if(mediaPlayer2 != null){
          mediaPlayer2.release();
          mediaPlayer2 =null;
        }
        if(mediaPlayer3 != null){
          mediaPlayer3.release();
          mediaPlayer3 =null;
        }
        isPlay1 = false;
        isPlay3 = false;
        imgDuanwen.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        imgQuestionb.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        try {
          mediaPlayer2 = new MediaPlayer();
          mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer mediaPlayer) {
              isPlay2 = false;
              imgQuestiona.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
            }
          });
          mediaPlayer2.setDataSource(audioWav2);
          mediaPlayer2.prepare();
          mediaPlayer2.start();
        } catch (IOException e) {
          e.printStackTrace();
          return;
        }
        isPlay2 = true;
        imgQuestiona.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_s));
      }
    }

  }

  /**
   * This mirrors playReadAudio for the second question's recording, using mediaPlayer3, isPlay3
   * and style 3.
   */
  @OnClick(R.id.img_questionb) void playSQuestionAudio() {
    if(TextUtils.isEmpty(audioWav3)){
      Toast.makeText(getActivity(),"没有录音……",Toast.LENGTH_SHORT).show();
    }else{
      if(isPlay3){
        isPlay3 = false;
        imgQuestionb.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        mediaPlayer3.pause();
      }else{
        style = 3;
        if(mediaPlayer1 != null){
          mediaPlayer1.release();
          mediaPlayer1 =null;
        }
        if(mediaPlayer2 != null){
          mediaPlayer2.release();
          mediaPlayer2 =null;
        }
        if(mediaPlayer3 != null){
          mediaPlayer3.release();
          mediaPlayer3 =null;
        }
        isPlay1 = false;
        isPlay2 = false;
        imgDuanwen.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        imgQuestiona.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        try {
          mediaPlayer3 = new MediaPlayer();
          mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer mediaPlayer) {
              isPlay3 = false;
              imgQuestionb.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
            }
          });
          mediaPlayer3.setDataSource(audioWav3);
          mediaPlayer3.prepare();
          mediaPlayer3.start();
        } catch (IOException e) {
          e.printStackTrace();
          return;
        }
        isPlay3 = true;
        imgQuestionb.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_s));
      }
    }

  }

  /**
   * This plays a path through the shared MediaUtil player instead of the per-part players. The
   * completion listener is set after play is called, on whatever player getPlayer then returns.
   */
  private void startPlaying(String path) {
    is_read_play = true;
    imgDuanwen.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_s));
    MediaUtil.getInstance().play(path);
    MediaUtil.getInstance().getPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override public void onCompletion(MediaPlayer mp) {
        stopPlaying();
      }
    });
  }

  /**
   * Besides clearing its own flag, this routine resets all three button icons, not only the
   * passage one.
   */
  private void stopPlaying() {
    is_read_play = false;
    if (imgDuanwen != null){
      imgDuanwen.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
    }
    MediaUtil.getInstance().stop();
    imgDuanwen.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
    imgQuestiona.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
    imgQuestionb.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
  }

  private void startPlaying_fq(String path) {
    is_fques_play = true;
    imgQuestiona.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_s));
    MediaUtil.getInstance().play(path);
    MediaUtil.getInstance().getPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override public void onCompletion(MediaPlayer mp) {
        stopPlaying_fq();
      }
    });
  }

  /**
   * The null check covers the case where ButterKnife.unbind has already cleared the view, as in
   * onDestroyView.
   */
  private void stopPlaying_fq() {
    is_fques_play = false;
    if (imgQuestiona != null){
      imgQuestiona.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
    }

    MediaUtil.getInstance().stop();
  }

  private void startPlaying_sq(String path) {
    is_sques_play = true;

    imgQuestionb.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_s));
    MediaUtil.getInstance().play(path);
    MediaUtil.getInstance().getPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override public void onCompletion(MediaPlayer mp) {
        stopPlaying_sq();
      }
    });
  }

  private void stopPlaying_sq() {

    is_sques_play = false;
    if (imgQuestionb != null){
      imgQuestionb.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
    }

    MediaUtil.getInstance().stop();
  }


  /**
   * Closes the whole host activity, not just this fragment.
   */
  @OnClick(R.id.llBack) void llBack() {
    getActivity().finish();
  }

  @Override protected void initData() {
    super.initData();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * unbind runs first and nulls the bound views through the ViewBinder, so stopRes and the stop
   * routines run with those fields already null.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
    stopRes();
    XFCommandUtils.stopPlay(getActivity());
  }

  /**
   * The players are only stopped here, not released. A later play tap or onDestroy releases them,
   * and play flags and icons are reset so the screen shows no playback on return.
   */
  @Override public void onStop() {
    super.onStop();
    if(null != mediaPlayer1){
      mediaPlayer1.stop();
    }
    if(null != mediaPlayer2){
      mediaPlayer2.stop();
    }
    if(null != mediaPlayer3){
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
   * Releasing the players and setting them to null frees their native resources and keeps later
   * checks from touching a released player.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    if(mediaPlayer1 != null){
      mediaPlayer1.release();
      mediaPlayer1 =null;
    }
    if(mediaPlayer2 != null){
      mediaPlayer2.release();
      mediaPlayer2 =null;
    }
    if(mediaPlayer3 != null){
      mediaPlayer3.release();
      mediaPlayer3 =null;
    }
  }

  /**
   * This runs only the stop routines whose flags are set, so the shared MediaUtil player is
   * stopped once per active part.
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

  /**
   * Turns each "#@@#" marker in a question into a line break. For example, "A#@@#B" becomes "A", a
   * new line, then "B". The marker has no regex metacharacters, so replaceAll matches it
   * literally.
   */
  private String replaceStr(String text) {
    String str1 = text;
    String str2 = "#@@#";
    str1 = str1.replaceAll(str2, "\n");
    return str1;
  }
}
