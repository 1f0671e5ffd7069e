/*
 * Runs a sentence pronunciation practice screen. onCreate picks a resource code by the intent's
 * index and requests the sentence list; onSuccess fills the list, builds the reading text paper1
 * and starts a background request that saves a reference MP3 and sets isComplete. Recording starts
 * speech evaluation, and onVolumeChanged collects the audio chunks. onResult writes those chunks
 * to a raw file and marks each syllable in the list. Play and compare share mPlayer, mMediaPlayer,
 * the isPlaying, isRecording and isComparing flags and the clickability of the three buttons.
 * Compare plays the reference, then converts the raw recording to WAV and plays it. myHandler
 * carries load results and errors back to the UI thread.
 */
package com.iflytek.bla.activities.grade;

import Decoder.BASE64Decoder;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import com.iflytek.android.rtmp_transfer_service.Global;
import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.BLADialogApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.adapters.SeniorStudySentencesAdapter;
import com.iflytek.bla.dcUtils.MyUtils;
import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.kjframe.utils.PinYinUtils;
import com.iflytek.bla.kjframe.widget.NoScrolllListView;
import com.iflytek.bla.module.grade.module.GainFaYingModule;
import com.iflytek.bla.module.grade.view.FaYingDataBean;
import com.iflytek.bla.module.grade.view.GainFaYingView;
import com.iflytek.bla.module.grade.view.GradeResourceBean;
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
import com.iflytek.bla.utils.BLANetUtil;
import com.iflytek.bla.utils.BLASoundUtils;
import com.iflytek.bla.view.MyVoiceView;
import com.iflytek.bla.vo.db.BlpAppUser;
import com.iflytek.bla.vo.memory.ZcPinyiRes;
import com.iflytek.cloud.SpeechError;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class SeniorSentencesStudyActivity extends BLABaseActivity implements
        GainFaYingView, SpeechListenner {
    private static final String TAG = SeiniorBookStudyActivity.class.getSimpleName();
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
    @Bind(R.id.llayout3)
    LinearLayout mLine3;
    @Bind(R.id.llayout4)
    RelativeLayout mLine4;
    @Bind(R.id.img_compare)
    ImageView img_compare;

    /**
     * Sentence items from the last onSuccess; inits rebuilds the adapter from this list when
     * myHandler receives message 0.
     */
    private List<FaYingDataBean.DataListBean> dataList;

    private SweetAlertDialog waitingDialog;
    /**
     * mPlayer plays the reference MP3 at VIDEO_URL, and mMediaPlayer plays the user's converted
     * WAV during compare; each is released and set to null when stopped.
     */
    private MediaPlayer mPlayer, mMediaPlayer;
    private boolean isComplete;//音频资源是否已合成完毕
    /**
     * Local path of the decoded reference MP3, written on the background thread in getSpeechUrl
     * just before isComplete becomes true.
     */
    private String VIDEO_URL;
    private BlpAppUser user;
    /**
     * Stays empty unless onCreate finds the matching module; its "|" characters are turned into
     * "$" before the request is sent.
     */
    private String codeValue = "";
    public String paper1 = "";//录音使用的数据
    public boolean isPlaying = false;
    /**
     * isRecording also gates the delayed runnable in startVolume and the sampling loop in
     * mGetVoiceLevelRunnable, so clearing it stops the meter.
     */
    public boolean isRecording = false;
    public boolean isComparing = false;
    SeniorStudySentencesAdapter seniorStudySentencesAdapter;
    public String mSpeechText;
    private SpeechEvaluatingUtil mSpeechUtil;
    /**
     * A new list is created for each recording; onVolumeChanged appends each chunk and onResult
     * writes them out in that order.
     */
    private ArrayList<byte[]> byteArrList;
    /**
     * Both names come from the same millisecond timestamp. A null mWavFile means there is no
     * usable recording, so compareVideo refuses to compare.
     */
    private File mRawFile, mWavFile;

    /**
     * paper1 split at each full-width comma, giving one entry per sentence; split drops the
     * trailing empty piece, so "春天，来了，" yields two entries.
     */
    private String[] paperArr;

    @OnClick(R.id.llBack)
    public void close() {
        // The screen closes only when MyUtils.isFastClick returns true; otherwise it shows the
        // touch_double_toast message, so leaving depends on that helper's timing rule.
        if (MyUtils.isFastClick()) {
            finish();
        } else {
            Toast.makeText(this, R.string.touch_double_toast, Toast.LENGTH_SHORT).show();
        }
    }


    @OnClick(R.id.img_play)
    void img_play() {
        // Playback is refused until getSpeechUrl has saved the reference audio. While it plays,
        // compare and record are disabled, but play stays clickable so a second tap can stop it.
        if (isComplete) {
            if (isPlaying) {
                isPlaying = false;
                stopPlaying();
                img_play.setClickable(true);
                img_compare.setClickable(true);
                img_record.setClickable(true);
            } else {
                isPlaying = true;
                startPlaying(VIDEO_URL, false);
                img_play.setClickable(true);
                img_compare.setClickable(false);
                img_record.setClickable(false);
            }
        } else {
            Toast.makeText(this, "资源未合成完毕，请稍等", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.img_compare)
    void compareVideo(View v) {
        if (isComplete) {
            if (null != mWavFile) {
                // A second tap while comparing stops both players; stopPlayRecord clears
                // isComparing and enables all three buttons again.
                if (isComparing) {
                    stopPlaying();
                    stopPlayRecord();
                    img_play.setClickable(true);
                    img_compare.setClickable(true);
                    img_record.setClickable(true);
                    img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
                } else {
                    isComparing = true;
                    img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_s));
                    // Passing true makes the completion listener in startPlaying convert the
                    // recording and play it after the reference ends.
                    startPlaying(VIDEO_URL, true);
                    img_play.setClickable(false);
                    img_compare.setClickable(true);
                    img_record.setClickable(false);
                }
            } else {
                // This refusal (no recording yet) and the one below (reference not ready) show the
                // same message.
                Toast.makeText(this, "请先录音...", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请先录音...", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.img_record)
    public void img_record() {
        // The adapter's update flag is cleared and the list redrawn before a new attempt;
        // refreshAdapter sets the flag again when results arrive.
        if (seniorStudySentencesAdapter != null) {
            seniorStudySentencesAdapter.setUpdate(false);
            seniorStudySentencesAdapter.notifyDataSetChanged();
        }
        isRecording = true;
        // The engine evaluates paper1 in "read_sentence" mode and reports to this activity through
        // the SpeechListenner callbacks below.
        mSpeechUtil.startEvaluating(paper1, "read_sentence", this);
        startVolume();
        // Hides the record button row and shows the row holding the confirm and cancel buttons.
        mLine3.setVisibility(View.GONE);
        mLine4.setVisibility(View.VISIBLE);
        byteArrList = new ArrayList<>();

        //设置录音保存路径
        File saveFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytekspeex/");
        if (!saveFile.exists()) {
            saveFile.mkdirs();
        }
        // Both files share one timestamp: a time of 12345 gives 12345.raw and 12345.wav. The raw
        // file is written by onResult, and the WAV only later by compare.
        long time = System.currentTimeMillis();
        String rawFileName = time + ".raw";
        String wavFileName = time + ".wav";
        Log.e(TAG + "rawFileName: ", rawFileName);
        Log.e(TAG + "wavFileName: ", wavFileName);
        mRawFile = new File(saveFile.getAbsolutePath(), rawFileName);
        mWavFile = new File(saveFile.getAbsolutePath(), wavFileName);
        // Removes any leftover files with the same names so the later writes start from empty
        // files.
        if (mRawFile.exists()) {
            mRawFile.delete();
        }
        if (mWavFile.exists()) {
            mWavFile.delete();
        }
        voiceLineView.refreshView();
    }

    @OnClick(R.id.ok_record)
    void ok_record() {
        img_play.setClickable(true);
        img_compare.setClickable(true);
        img_record.setClickable(true);
        voiceLineView.refreshView();
        // Stopping evaluation makes the engine deliver its result through onResult or onError.
        mSpeechUtil.stopEvaluating();
        mLine3.setVisibility(View.VISIBLE);
        mLine4.setVisibility(View.GONE);
        // The null check keeps a single waiting dialog. onResult or onError dismisses it and sets
        // it back to null, so the next recording can show a new one.
        if (null == waitingDialog) {
            waitingDialog = new SweetAlertDialog(SeniorSentencesStudyActivity.this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("评测结果加载中");
            waitingDialog.show();
            waitingDialog.setCancelable(false);
        }
    }

    @OnClick(R.id.cancel_record)
    void cancel_record() {
        img_play.setClickable(true);
        img_compare.setClickable(true);
        img_record.setClickable(true);
        // Aborts evaluation. Clearing mWavFile makes compareVideo refuse until a new recording is
        // made; mRawFile keeps its path, so onDestroy still deletes that file.
        mSpeechUtil.cancel();
        isRecording = false;
        mWavFile = null;
        mLine3.setVisibility(View.VISIBLE);
        mLine4.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_senior_sentences_study);
        //获取 SpeechEvaluatingUtil 实例
        if(mSpeechUtil==null){
            mSpeechUtil = SpeechEvaluatingUtil.getSpeechEvaluatingUtil(SeniorSentencesStudyActivity.this);
        }
        EventBus.getDefault().register(this);
        tvTitle.setText("课本学习");
        img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        img_record.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_luyin_btn_n));
        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
        user = BLAApplication.getUser_2();
        // Falls back to the last stored user when the application holds none; user.getId() below
        // needs one of the two to be non-null.
        if (user == null) user = BLADataApplication.getApplication().getUserService().getLastUser();
        if (BLAApplication.result != null) {
            // If several modules carry the matching name, the last one wins. For example,
            // resDetail "a|b&c|d" with intent index 1 picks "c|d", which is then sent as "c$d".
            for (int i = 0; i < BLAApplication.result.getDataList().size(); i++) {
                if ("发音学习".equals(BLAApplication.result.getDataList().get(i).getModuleName())) {
                    List<String> mDatas = Arrays.asList(BLAApplication.result.getDataList().get(i).getResDetail().split("&"));
                    codeValue = mDatas.get(getIntent().getIntExtra("index", 0));
                }
            }
        }
        // This activity is passed as the GainFaYingView, so the response arrives in onSuccess or
        // onFailure.
        new GainFaYingModule(this, this).getFaYingResource(user.getId(),
                user.getToken(), "2", codeValue.replace("|", "$"));
    }

    private void startVolume() {
        BLASoundUtils.playSound(101);
        // After 300 ms, and only if recording is still running, the meter is reset and message 0
        // starts the sampling thread.
        mhandlerVoice.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isRecording) return;
                voiceLineView.refreshView();
                mhandlerVoice.sendEmptyMessage(0);
            }
        }, 300);
    }

    /**
     * Strips spaces and listed punctuation, including "|" and "&nbsp". The full-width comma "，" is
     * kept because onSuccess uses it as the separator, e.g. "春天，来了。" becomes "春天，来了".
     */
    public static String repalceBiaoDian_yingqin(String s) {
        // ";" is removed before "&nbsp", so "&nbsp;" first loses ";" and the remaining "&nbsp" is
        // then stripped as well.
        return s.replace(" ", "").replace("—", "").replace("-", "").replace("…", "").replace("……", "").replace("、", "").replace("。", "").replace(".", "").replace("?", "")
                .replace("？", "").replace("!", "").replace("！", "").replace("“", "").replace("”", "").replace("\"", "").replace(";", "").replace("；", "").replace(":", "")
                .replace("：", "").replace("》", "").replace("《", "").replace("（", "").replace("）", "").replace("(", "").replace(")", "").replace("【", "").replace("】", "")
                .replace("‘", "").replace("’", "").replace("［", "").replace("］", "").replace("|", "").replace("&nbsp", "");


    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onFailure() {
        // Routes the failure to the UI thread, where message 1 shows the no-resources dialog.
        myHandler.sendEmptyMessage(1);
    }

    @Override
    public void onSuccess(FaYingDataBean result) {
        dataList = result.getDataList();
        // The adapter is built here and again by inits when message 0 arrives, both times from the
        // same dataList.
        seniorStudySentencesAdapter = new SeniorStudySentencesAdapter(this, dataList);
        mListView.setAdapter(seniorStudySentencesAdapter);
        // Starts the reference-audio request on a background thread while the list is being set
        // up.
        getSpeechUrl(result);
        for (int i = 0; i < result.getDataList().size(); i++) {
            // Each sentence is followed by a full-width comma. For example, "你好。" and "再见！" give
            // "你好。，再见！，", which the stripping below turns into "你好，再见，".
            paper1 = paper1 + result.getDataList().get(i).getWord() + "，";
        }
        paper1 = repalceBiaoDian_yingqin(paper1);
        paperArr = paper1.split("，");
        myHandler.sendEmptyMessage(0);//初始化
    }

    private Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // The global loading dialog is stopped before the isFinishing check, so it closes even
            // when the screen is leaving. Only after that check does a message change the UI.
            BLADialogApplication.getApplication().stopLoadingDialog();
            if (!SeniorSentencesStudyActivity.this.isFinishing()) {
                switch (msg.what) {
                    case 0:
                        inits();
                        break;
                    case 1:
                        sweetAlertDialog = new SweetAlertDialog(SeniorSentencesStudyActivity.this, SweetAlertDialog.NORMAL_TYPE);
                        sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        sweetAlertDialog.setCancelable(true);
                        sweetAlertDialog.setTitleText("暂无字词资源！");
                        sweetAlertDialog.show();
                        break;
                    case 2:
                        sweetAlertDialog = new SweetAlertDialog(SeniorSentencesStudyActivity.this, SweetAlertDialog.NORMAL_TYPE);
                        sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        sweetAlertDialog.setCancelable(true);
                        sweetAlertDialog.setTitleText("网络异常");
                        sweetAlertDialog.show();
                        break;
                    case -1:
                        // Messages -1, -3 and -9 carry their dialog title in msg.obj; the other
                        // error codes use fixed titles.
                        String yu = (String) msg.obj;
                        sweetAlertDialog = new SweetAlertDialog(SeniorSentencesStudyActivity.this, SweetAlertDialog.NORMAL_TYPE);
                        sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        sweetAlertDialog.setCancelable(true);
                        sweetAlertDialog.setTitleText(yu);
                        sweetAlertDialog.show();
                        break;
                    case -2:
                        sweetAlertDialog = new SweetAlertDialog(SeniorSentencesStudyActivity.this, SweetAlertDialog.NORMAL_TYPE);
                        sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        sweetAlertDialog.setCancelable(true);
                        sweetAlertDialog.setTitleText("数据处理异常");
                        sweetAlertDialog.show();
                        break;
                    case -3:    //网络异常
                        String message = (String) msg.obj;
                        sweetAlertDialog = new SweetAlertDialog(SeniorSentencesStudyActivity.this, SweetAlertDialog.NORMAL_TYPE);
                        sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        sweetAlertDialog.setCancelable(true);
                        sweetAlertDialog.setTitleText(message);
                        sweetAlertDialog.show();
                        break;
                    case -4:   //系统异常
                        sweetAlertDialog = new SweetAlertDialog(SeniorSentencesStudyActivity.this, SweetAlertDialog.NORMAL_TYPE);
                        sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        sweetAlertDialog.setCancelable(true);
                        sweetAlertDialog.setTitleText("系统异常");
                        sweetAlertDialog.show();
                        break;
                    case -9:
                        String message_mp3 = (String) msg.obj;
                        sweetAlertDialog = new SweetAlertDialog(SeniorSentencesStudyActivity.this, SweetAlertDialog.NORMAL_TYPE);
                        sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        sweetAlertDialog.setCancelable(true);
                        sweetAlertDialog.setTitleText(message_mp3);
                        sweetAlertDialog.show();
                        break;
                }
            }
        }
    };

    @Override
    protected void onResume() {
        Log.e("句子", "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.e("句子", "onPause");
        // Leaving the screen stops both players and clears all three flags, which also ends the
        // meter sampling loop. It then restores the button row and the default icons.
        mLine3.setVisibility(View.VISIBLE);
        mLine4.setVisibility(View.GONE);
        stopPlaying();
        stopPlayRecord();
        isRecording = false;
        isPlaying = false;
        isComparing = false;
        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
        img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        img_record.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_luyin_btn_n));
        super.onPause();
    }

    private void inits() {
        seniorStudySentencesAdapter = new SeniorStudySentencesAdapter(this, dataList);
        mListView.setAdapter(seniorStudySentencesAdapter);
    }

    /**
     * Joins the words with ASCII commas and removes the trailing one: words "a" and "b" give
     * "a,b", and an empty list gives "".
     */
    public String AppendFromData(List<ZcPinyiRes> aditems) {
        StringBuffer stringBuffer = new StringBuffer();
        for (ZcPinyiRes item : aditems) {
            stringBuffer.append(item.getWord());
            stringBuffer.append(",");
        }
        //去掉多余的逗号
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        return stringBuffer.toString();
    }

    private void getSpeechUrl(final FaYingDataBean dlist) {
        // With no network only a toast is shown; isComplete stays false, so play and compare keep
        // refusing.
        if (BLANetUtil.hasNet(true)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<String> work = new ArrayList<>();
                        for (int i = 0; i < dlist.getDataList().size(); i++) {
                            String pinyin = dlist.getDataList().get(i).getPinyin().replaceAll("[|]", "");
                            String word = dlist.getDataList().get(i).getWord().replaceAll("[|]", "");
                            // %26 is the URL encoding of "&". For example, pinyin "ni|hao" with
                            // word "你|好" becomes "pinyin:nihao%26hanzi:你好".
                            work.add("pinyin:" + pinyin + "%26hanzi:" + word);
                        }

                        HttpParams params = new HttpParams();
                        params.put("resType", "2");
                        // The body is "words=" followed by the JSON array of entries. The callback
                        // is given myHandler so that errors reach the UI thread.
                        HttpManager.postEntity("/app/common/getAudio.sec", params, "words=" + JSON.toJSONString(work), new BLAHttpCallback(myHandler, null, false) {
                            @Override
                            public void onSuccess(String response) {
                                super.onSuccess(response);
                                try {
                                    // If the response has no "data" object, mMp3Json is null and
                                    // the next line throws; the catch then posts -2.
                                    JSONObject mMp3Json = new JSONObject(response).optJSONObject("data");
                                    String urldata = mMp3Json.optString("mp3Base64");
                                    String textDate = mMp3Json.optString("txtBase64");
                                    //文本解码
                                    byte[] buffer_text = new BASE64Decoder().decodeBuffer(textDate);
                                    // new String(byte[]) decodes with the platform's default
                                    // charset.
                                    mSpeechText = new String(buffer_text);
                                    //音频解码
                                    byte[] buffer = new BASE64Decoder().decodeBuffer(urldata);
                                    // Every load writes to the same fixed file name, replacing the
                                    // previous reference audio.
                                    String sdcardPath = BLAFileUtils.getAppSavePath() + "sentences_speech" + ".mp3";
                                    File dir = new File(sdcardPath);
                                    if (dir.exists()) {
                                        dir.delete();
                                    }
                                    FileOutputStream out = new FileOutputStream(dir);
                                    out.write(buffer);
                                    out.close();
                                    // The path is set before isComplete, so a tap that sees
                                    // isComplete as true also finds VIDEO_URL set.
                                    VIDEO_URL = sdcardPath;
                                    isComplete = true;
                                } catch (Exception e) {
                                    Log.e("BLAHttpCallbackSpeech-2", e.getMessage());
                                    e.printStackTrace();
                                    myHandler.sendEmptyMessage(-2);
                                }

                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                Log.e("BLAHttpCallbackSpeech-3", strMsg + "==" + errorNo);
                                super.onFailure(errorNo, strMsg);
                                // obtainMessage lets strMsg travel as msg.obj for the -3 dialog.
                                Message message = myHandler.obtainMessage();
                                message.what = -3;
                                message.obj = strMsg;
                                message.sendToTarget();
                            }
                        });

                    } catch (Exception e) {
                        Log.e(TAG + "Speech-4", e.getMessage());
                        e.printStackTrace();
                        // Any other failure while building or sending the request is shown as the
                        // -4 dialog.
                        myHandler.sendEmptyMessage(-4);
                    }
                }
            }).start();
        } else {
            Toast.makeText(this, "网络未连接，请确认连接！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBeginOfSpeech() {
        Log.e(TAG + "onBeginOfSpeech: ", "beginSpeech");
    }

    @Override
    public void onEndOfSpeech() {
        Log.e(TAG + "onEndOfSpeech: ", "endSpeech");
        // The engine detected the end of speech, so the UI is reset as in ok_record. Clearing
        // isRecording also stops the meter loop before stopEvaluating asks for the result.
        mLine3.setVisibility(View.VISIBLE);
        mLine4.setVisibility(View.GONE);
        img_play.setClickable(true);
        img_compare.setClickable(true);
        img_record.setClickable(true);
        voiceLineView.refreshView();
        isRecording = false;
        mSpeechUtil.stopEvaluating();
        // ok_record may already have shown the dialog, so the null check keeps a second one from
        // appearing.
        if (null == waitingDialog) {
            waitingDialog = new SweetAlertDialog(SeniorSentencesStudyActivity.this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("评测结果加载中");
            waitingDialog.show();
            waitingDialog.setCancelable(false);
        }
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        // The engine's volume argument is only logged. Global.volume is recomputed from the raw
        // bytes and read by mhandlerVoice message 1.
        Log.e(TAG + "volume: ", String.valueOf(volume));
        Global.volume = SpeechToolsUtil.getVolume(data);
        // Each chunk is kept in arrival order for onResult to write into mRawFile.
        byteArrList.add(data);
    }

    @Override
    public void onResult(ReadSentence result) {
        Log.e(TAG + "onResult: ", result.toString());
        DataOutputStream dos = null;
        try {
            // Chunks are written in arrival order as headerless data. If writing fails, mWavFile
            // is cleared so compare asks for a new recording.
            dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(mRawFile.getAbsolutePath())));
            for (int i = 0; i < byteArrList.size(); i++) {
                dos.write(byteArrList.get(i));
            }
            dos.flush();
            dos.close();
        } catch (IOException e) {
            e.printStackTrace();
            mWavFile = null;
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Closes the waiting dialog opened by ok_record or onEndOfSpeech.
        if (null != waitingDialog) {
            if (waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            waitingDialog = null;
        }
        ArrayList<Sentence> sentences = result.getSentences();
        // Colours the list from the result only after the recording has been saved.
        refreshAdapter(sentences);
        Log.e(TAG + "over: ", sentences.toString());
    }

    /**
     * Builds one list per sentence with one code per syllable that has a non-null symbol, then
     * gives all lists to the adapter and redraws it.
     */
    private void refreshAdapter(ArrayList<Sentence> sentences) {
        ArrayList<ArrayList<Integer>> resultLists = new ArrayList<>();
        for (int i = 0; i < sentences.size(); i++) {
            ArrayList<Integer> resultList = new ArrayList<>();
            Sentence sentence = sentences.get(i);
            ArrayList<Word> words = sentence.getWords();
            for (int j = 0; j < words.size(); j++) {
                Word word = words.get(j);
                ArrayList<Syll> sylls = word.getSylls();
                for (int k = 0; k < sylls.size(); k++) {
                    Syll syll = sylls.get(k);
                    if (syll.getSymbol() != null) {
                        ArrayList<Phone> phones = syll.getPhones();
                        // Only the first two phones are read, so each syllable with a symbol is
                        // expected to hold at least two phones.
                        int perr_msg = phones.get(0).getPerr_msg();
                        int perr_msg1 = phones.get(1).getPerr_msg();
                        // The code comes from the first two phones' perr_msg values (a, b):
                        // (16,16) gives 16, (0,0) gives 0, (0,16) gives 2, (16,0) gives 1 and
                        // (16,5) gives 3.
                        if (perr_msg == 16 && perr_msg1 == 16) {
                            resultList.add(16);
                        } else if (perr_msg == 0 && perr_msg1 == 0) {
                            resultList.add(0);
                        } else if (perr_msg == 0 && perr_msg1 != 0) {
                            resultList.add(2);
                        } else if (perr_msg != 0 && perr_msg1 == 0) {
                            resultList.add(1);
                        } else {
                            resultList.add(3);
                        }
                    }
                }
            }
            resultLists.add(resultList);
        }
        seniorStudySentencesAdapter.setResultList(resultLists);
        seniorStudySentencesAdapter.setUpdate(true);
        seniorStudySentencesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onToReadResult(ArrayList<Unit> parser) {
        Log.e(TAG + "onToReadResult: ", parser.toString());
    }

    @Override
    public void onError(SpeechError speechError) {
        Log.e(TAG + "onError: ", speechError.toString());
        // Shows the engine error, dismisses any waiting dialog, then runs the same reset as the
        // cancel button, which also clears mWavFile.
        SpeechToolsUtil.showSpeechError(this, speechError);
        if (null != waitingDialog) {
            if (waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            waitingDialog = null;
        }
        cancel_record();
    }


    @Override
    public String onEvent(String sid) {
        // Returns the session id unchanged, or the text "sid null" when none is given.
        return (null == sid) ? "sid null" : sid;
    }

    /**
     * Splits line at "#". Each part is replaced by its PinYinUtils.getSYmu value followed by two
     * spaces when that value is non-empty; otherwise the part is appended as it is. The result
     * starts with two spaces.
     */
    private String getMatchFromText(String line) {
        String tem = "  ";
        String[] mData;
        mData = line.split("#");
        // split never returns null. It returns an empty array only when line is made entirely of
        // "#" characters, and the else branch then yields an empty string.
        if (mData != null && mData.length != 0) {
            for (String s1 : mData) {
                Log.e("TTTAAA", s1);
                if (PinYinUtils.getSYmu(s1) != null && !PinYinUtils.getSYmu(s1).equals("")) {
                    tem = tem + PinYinUtils.getSYmu(s1) + "  ";
                } else {
                    tem = tem + s1;
                }

            }
        } else {

            tem = line.replaceAll("[^a-z^A-Z]", "");
        }
        return tem;
    }

    /**
     * Same steps as getMatchFromText, but each part goes through PinYinUtils.getY.
     */
    private String getYFromText(String line) {
        String tem = "  ";
        String[] mData;
        mData = line.split("#");
        if (mData != null && mData.length != 0) {
            for (String s1 : mData) {
                Log.e("TTTAAA", s1);
                if (PinYinUtils.getY(s1) != null && !PinYinUtils.getY(s1).equals("")) {
                    tem = tem + PinYinUtils.getY(s1) + "  ";
                } else {
                    tem = tem + s1;
                }

            }
        } else {

            tem = line.replaceAll("[^a-z^A-Z]", "");
        }
        return tem;
    }

    /**
     * Same steps as getMatchFromText, but each part goes through PinYinUtils.getS.
     */
    private String getSFromText(String line) {
        String tem = "  ";
        String[] mData;
        mData = line.split("#");
        if (mData != null && mData.length != 0) {
            for (String s1 : mData) {
                Log.e("TTTAAA", s1);
                if (PinYinUtils.getS(s1) != null && !PinYinUtils.getS(s1).equals("")) {
                    tem = tem + PinYinUtils.getS(s1) + "  ";
                } else {
                    tem = tem + s1;
                }

            }
        }else tem = line.replaceAll("[^a-z^A-Z]", "");
        return tem;
    }

    private void playRecord(String path) {
        isComparing = true;
        // The recording player is reused if it exists; reset clears its previous source so
        // setDataSource can be called again.
        if (null == mMediaPlayer) {
            mMediaPlayer = new MediaPlayer();
        }
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // When the recording finishes, the player is released and the buttons are
                    // enabled again.
                    stopPlayRecord();
                }
            });
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stopPlayRecord() {
        // Releasing and nulling the player makes playRecord create a fresh one next time. The flag
        // and the buttons are reset even when no player exists.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isComparing = false;
        img_compare.setClickable(true);
        img_play.setClickable(true);
        img_record.setClickable(true);
    }

    private void startPlaying(String url, final boolean isCompare) {
        // Icons and flags are set before prepare, so they already show the playing state while the
        // file loads.
        mPlayer = new MediaPlayer();
        if (!isCompare) {
            isPlaying = true;
            img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_s));
        } else {
            isComparing = true;
            img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_s));
        }
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepare();
            mPlayer.start();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // For compare, the raw recording is converted into mWavFile after the
                    // reference ends and is then played. This needs mRawFile from onResult and a
                    // non-null mWavFile, which compareVideo checks.
                    stopPlaying();
                    if (isCompare) {
                        //转换文件
                        PcmToWavUtil pcmToWavUtil = new PcmToWavUtil();
                        pcmToWavUtil.pcmToWav(mRawFile.getAbsolutePath(), mWavFile.getAbsolutePath());//rawFile转wavFile
                        //播放录音
                        playRecord(mWavFile.getAbsolutePath());
                    }
                }
            });
        } catch (IOException e) {
            Log.e(TAG, "异常信息：" + e.toString());
        }
    }

    private void stopPlaying() {
        // Resets the play icon and flag, releases the reference player and enables all three
        // buttons again; onPause also calls this.
        if (img_play != null) {
            isPlaying = false;
            img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        img_compare.setClickable(true);
        img_play.setClickable(true);
        img_record.setClickable(true);
    }

    @Override
    protected void onDestroy() {
        // Cancels any evaluation, deletes this session's recording files, destroys the speech
        // helper and closes the waiting dialog. It then unregisters from EventBus, matching the
        // register call in onCreate.
        mSpeechUtil.cancel();
        if (mWavFile != null) {
            mWavFile.delete();
        }
        if (mRawFile != null) {
            mRawFile.delete();
        }
        mSpeechUtil.destory();
        if (null != waitingDialog) {
            if (waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            waitingDialog = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Message 0 comes from startVolume and starts the sampling thread; message 1 arrives from that
     * thread about every 100 ms to update the meter.
     */
    private Handler mhandlerVoice = new Handler() {
        int result = 0;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    isRecording = true;
                    //开启一条线程监听录音的音量大小,每隔100毫秒请求一次
                    new Thread(mGetVoiceLevelRunnable).start();
                    break;
                case 1:
                    // The cast applies before the multiplication, so any fraction is dropped
                    // first: a volume of 12.7 would give 48, not 50.
                    result = (int) Global.volume * 4;
                    voiceLineView.setVolume(result);
                    break;
            }
        }

    };

    // 循环取样音量大小
    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            // Posts a meter update every 100 ms until isRecording is cleared by onEndOfSpeech,
            // cancel_record or onPause.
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
}
