/*
 * Lets a learner practise pronouncing a set of Chinese words for one pinyin code. initWidget takes
 * the code from the application's module list, and getPinyinData fetches up to nine words on a
 * worker thread; the result reaches myHandler, whose message 0 calls inits to build the grid
 * adapter over mTests. img_record starts the speech evaluator on the comma-joined words while
 * onVolumeChanged collects the PCM chunks. onResult turns the evaluator's syllables into per-word
 * state beans, writes the raw recording and opens BLAShowActivity. Playing or comparing runs
 * through the word audio URLs, then converts the recording to wav. The flags isRecording,
 * isPlaying, isComparing and isComplete are shared by the click handlers, callbacks and worker
 * threads, and decide which actions may run.
 */
package com.iflytek.bla.activities.grade;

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
import com.iflytek.android.rtmp_transfer_service.Global;
import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.BLADialogApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.activities.foundation.BLAShowActivity;
import com.iflytek.bla.adapters.WordLearnSeniorStudyAdapter;
import com.iflytek.bla.config.BLAEvents;
import com.iflytek.bla.dcUtils.MyUtils;
import com.iflytek.bla.dcbean.PinYin;
import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.kjframe.utils.PinYinUtils;
import com.iflytek.bla.module.grade.view.GradeResourceBean;
import com.iflytek.bla.module.grade.view.WordPingYingBean;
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
import com.iflytek.bla.utils.RxBus;
import com.iflytek.bla.utils.TimeRecorder.BLATimeRecorder;
import com.iflytek.bla.utils.TimeRecorder.TimerService;
import com.iflytek.bla.view.MyVoiceView;
import com.iflytek.bla.vo.db.BlpAppFilestorerecore;
import com.iflytek.bla.vo.db.BlpAppUser;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 高段学习——发音学习-字词学习
 */
public class BLA_SeniorStudyWordActivity extends BLABaseActivity implements SpeechListenner {

	/**
	 * Bound by the generated ViewBinder; inits fills it through a WordLearnSeniorStudyAdapter that
	 * holds the mTests list.
	 */
	@Bind(R.id.wordslist)
	GridView wordslist;//词语
	/**
	 * The code shows exactly one of llayout3 and llayout4 at a time: img_record switches to
	 * llayout4, and cancel_record, ok_record, onEndOfSpeech, onPause and renewword switch back to
	 * llayout3.
	 */
	@Bind(R.id.llayout3)
	LinearLayout llayout3;//控制布局
	@Bind(R.id.llayout4)
	LinearLayout llayout4;//控制布局
	@Bind(R.id.img_play)
	ImageView img_play;//视频
	@Bind(R.id.img_record)
	ImageView img_record;//录音

	@Bind(R.id.img_compare)
	ImageView img_compare;//对比


	/**
	 * Redrawn by mhandlerVoice message 1 from Global.volume while a recording is in progress.
	 */
	@Bind(R.id.voicLine)
	MyVoiceView voiceLineView; //语音强度展示

	/**
	 * Its state is kept in isThisChcked so that the adapter rebuilt by inits after a reload keeps
	 * the same show setting.
	 */
	@Bind(R.id.checkbox)
	CheckBox check;
	/**
	 * Set to 1 in onResume and 2 in onPause. onResult and the RxBus position listener act only on
	 * 1, so a result or tap arriving while paused does not open BLAShowActivity.
	 */
	int TYPEWORD = 1;
	@Bind(R.id.zccode)
	TextView codeTV;
	/**
	 * readText is the comma-joined word list sent to the evaluator; readTextArr splits it back so
	 * onResult can pair sentence i with word i.
	 */
	private String readText;
	String paper1 = null;
	/**
	 * mPlayer plays the reference word audio and mMediaPlayer plays the learner's recording, so
	 * stopPlaying and stopPlayRecord can release each one on its own.
	 */
	private MediaPlayer mPlayer;
	/**
	 * Both files get the same millisecond stamp in img_record. The raw file is written in onResult
	 * and the wav is produced from it when comparing. cancel_record and stopRes set mWavFile to
	 * null, and compareVideo refuses to run while it is null.
	 */
	private File mRawFile;
	private File mWavFile;
	private MediaPlayer mMediaPlayer;
	private boolean isPlaying = false;

	private String readTextArr[];

	private boolean isRecording = false;

	private boolean isComparing = false;

	/**
	 * Set true when the word list has loaded (or when synthesis or the speech download finishes)
	 * and false by renewword; img_play and compareVideo do nothing but toast until it is true.
	 */
	private boolean isComplete = false;

	private String voicer = "xiaoyan";
	// 缓冲进度
	private int mPercentForBuffering = 0;
	// 播放进度
	private int mPercentForPlaying = 0;

	/**
	 * Created once in onCreate and shared by recording, cancelling, stopRes and onDestroy.
	 */
	private SpeechEvaluatingUtil mSpeechUtil;

	@Bind(R.id.renewword)
	TextView renewword;
	private String mEngineType = "cloud";

	/**
	 * Filled by setYYParam or getSpeechUrl and passed to BLAShowActivity under "url".
	 */
	private String VIDEO_URL = "";
	/**
	 * The pinyin code at the intent's "index" position, shown in codeTV and, after mapping, sent
	 * as the request's "code".
	 */
	private String codeValue = "";

	/**
	 * Becomes true in onResult and false in refreshAdapterToPre, so a grid tap opens
	 * BLAShowActivity only after the current words have been evaluated.
	 */
	private boolean isShowZiCi = false;
	private boolean isThisChcked = false;

	/**
	 * Set when compare mode has queued the last reference clip; the next completion then switches
	 * to the learner's recording. stopPlayRecord clears it.
	 */
	private boolean isBiaozhunYinComplete = false;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_seniorstudy_word);
	}

	/**
	 * The server's word list; its audio URLs drive playback and are forwarded as "audioUrlSet".
	 */
	private DataList<WordPingYingBean> dlist;
	private SweetAlertDialog sweetAlertDialog;
	private BlpAppUser user;


	/**
	 * The null check keeps a single evaluator per activity instance.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null == mSpeechUtil) {// 初始化评测对象
			mSpeechUtil = SpeechEvaluatingUtil.getSpeechEvaluatingUtil(this);
		}
	}


	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initWidget() {
		super.initWidget();


		// Only the module named "发音学习" is used. Its resDetail is split on '&' and the element at
		// the intent's "index" extra (default 0) becomes the code: "b&p&m" with index 1 gives "p".
		// If several modules match, the last one wins, and the index must lie inside the split
		// list.
		if (BLAApplication.result != null) {
			for (int i = 0; i < BLAApplication.result.getDataList().size(); i++) {
				if ("发音学习".equals(BLAApplication.result.getDataList().get(i).getModuleName())) {
					List<String> mDatas = Arrays.asList(BLAApplication.result.getDataList().get(i).getResDetail().split("&"));
					codeValue = mDatas.get(getIntent().getIntExtra("index", 0));

				}
			}
		}
		codeTV.setText(codeValue);

		// Falls back to the last stored user; getPinyinData reads the token and id from this user.
		user = BLAApplication.getUser_2();
		if (user == null) {
			user = BLADataApplication.getApplication().getUserService().getLastUser();
		}
		getPinyinData();

		//采用rxbus事件总线的方式
		RxBus.with(this).setEvent(BLAEvents.EVENT_SEND_POSITION).onNext(new Action1<BLAEvents<?>>() {
			@Override
			public void call(BLAEvents<?> o) {
				final int position = (int) o.getContent();
				if (TYPEWORD == 1) {
					if (isShowZiCi) {
						Intent intent_exc = new Intent(BLA_SeniorStudyWordActivity.this, BLAShowActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("data", (Serializable) mTests);
						bundle.putInt("pos", position);
						bundle.putString("url", VIDEO_URL);
						bundle.putString("speech", mSpeechText);
						ArrayList<String> audioUrlset = new ArrayList<String>();
						for (int i = 0; i < dlist.getDataList().size(); i++) {
							audioUrlset.add(dlist.getDataList().get(i).getAudioUrl());
						}

						intent_exc.putExtra("audioUrlSet", audioUrlset);
						intent_exc.putExtras(bundle);
						startActivity(intent_exc);
					}
				}
			}
		}).create();

	}

	/**
	 * handlerMax and runnable are created only once. The runnable, when run, tells the user the
	 * maximum recording length was reached and finishes the take through ok_record.
	 */
	@Override
	protected void onResume() {
		Log.e("字词", "onResume");
		if (handlerMax == null) {
			handlerMax = new Handler();
		}
		if (runnable == null) {
			runnable = new Runnable() {
				@Override
				public void run() {
					Toast.makeText(BLA_SeniorStudyWordActivity.this, "已达到最大录音时长，自动停止录音", Toast.LENGTH_SHORT).show();
					ok_record();
				}
			};
		}
		TimerService.isShown = true;
		BLATimeRecorder.getInstance(this).resume();

		TYPEWORD = 1;
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.e("字词", "onPause");
		llayout3.setVisibility(View.VISIBLE);
		llayout4.setVisibility(View.GONE);
		stopPlaying();
		stopPlayRecord();
		isRecording = false;
		isPlaying = false;
		isComparing = false;
		img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
		img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
		img_record.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_luyin_btn_n));

		TimerService.isShown = false;
		BLATimeRecorder.getInstance(this).pause();

		TYPEWORD = 2;
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
	}

	/**
	 * Toggles playback of the reference audio. While it plays, compare and record are disabled;
	 * stopping re-enables all three buttons.
	 */
	@OnClick(R.id.img_play)
	void img_play() {

		if (isComplete) {
			if (isPlaying) {
				isPlaying = false;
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
			Toast.makeText(this, "资源未合成完毕，请稍等", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Toggles comparison: the reference clips play first, then the learner's recording. Both
	 * failure branches show the same toast, whether the words have not loaded or no recording
	 * exists yet.
	 */
	@OnClick(R.id.img_compare)
	void compareVideo(View view) {

		if (isComplete) {
			if (mWavFile != null) {
				if (isComparing) {

					stopPlaying();
					stopPlayRecord();
					isComparing = false;
					img_play.setClickable(true);
					img_compare.setClickable(true);
					img_record.setClickable(true);
					img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
				} else {
					isComparing = true;
					img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_s));
					startPlayByNetUrl(dlist, true);
					img_play.setClickable(false);
					img_compare.setClickable(true);
					img_record.setClickable(false);
				}

			} else {
				Toast.makeText(BLA_SeniorStudyWordActivity.this, "请先录音...", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(BLA_SeniorStudyWordActivity.this, "请先录音...", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * mTests is null until the first successful load, so recording cannot start before the words
	 * exist.
	 */
	@OnClick(R.id.img_record)
	void img_record() {
		if (mTests == null) {
			Toast.makeText(this, "资源未合成完毕，请稍等", Toast.LENGTH_SHORT).show();
			return;
		}
		// 录音前先重置状态
		refreshAdapterToPre();
		// All four buttons stay disabled until cancel_record, ok_record, onEndOfSpeech or onError
		// re-enables them.
		img_play.setClickable(false);
		img_compare.setClickable(false);
		img_record.setClickable(false);
		renewword.setClickable(false);


		isRecording = true;
		// The evaluator scores readText in "read_word" mode and reports through this activity's
		// SpeechListenner callbacks.
		mSpeechUtil.startEvaluating(readText, "read_word", this);
		startVolume();
		// A new list per take, so onResult writes only this recording's chunks to the raw file.
		byteArrList = new ArrayList<byte[]>();

		File file = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytekspeex/");

		if (!file.exists()) {
			file.mkdirs();
		}
		// One timestamp names both files, pairing a .raw with its .wav; the deletes below clear
		// any leftover file with the same name.
		long time = System.currentTimeMillis();
		String rawFileName = time + ".raw";
		String wavFileName = time + ".wav";

		Log.e(TAG + "rawFileName: ", rawFileName);
		Log.e(TAG + "wavFileName: ", wavFileName);

		mRawFile = new File(file.getAbsolutePath(), rawFileName);
		mWavFile = new File(file.getAbsolutePath(), wavFileName);
		if (mRawFile.exists()) {
			mRawFile.delete();
		}
		if (mWavFile.exists()) {
			mWavFile.delete();
		}
		voiceLineView.refreshView();
		llayout3.setVisibility(View.GONE);
		llayout4.setVisibility(View.VISIBLE);
	}

	/**
	 * Also called from onError. Dropping mWavFile makes compareVideo refuse until a new take is
	 * recorded.
	 */
	@OnClick(R.id.cancel_record)
	void cancel_record() {
		llayout3.setVisibility(View.VISIBLE);
		llayout4.setVisibility(View.GONE);
		img_play.setClickable(true);
		img_compare.setClickable(true);
		img_record.setClickable(true);
		renewword.setClickable(true);
		mSpeechUtil.cancel();
		isRecording = false;
		mWavFile = null;
		voiceLineView.refreshView();
	}

	/**
	 * stopEvaluating asks the engine for its result. The waiting dialog is created only if none
	 * exists, because onEndOfSpeech builds the same dialog; onResult or onError later dismiss it
	 * and set it back to null.
	 */
	@OnClick(R.id.ok_record)
	void ok_record() {
		img_play.setClickable(true);
		img_compare.setClickable(true);
		img_record.setClickable(true);
		renewword.setClickable(true);
		llayout3.setVisibility(View.VISIBLE);
		llayout4.setVisibility(View.GONE);
		voiceLineView.refreshView();
		mSpeechUtil.stopEvaluating();
		if (waitingDialog == null) {
			waitingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("评测结果加载中");
			waitingDialog.show();
			waitingDialog.setCancelable(false);
		}
	}

	/**
	 * Runs after a result: redraws the grid with the evaluated beans, dismisses any open error
	 * dialog, then opens BLAShowActivity at position 0 with the evaluated words, VIDEO_URL,
	 * mSpeechText and every word's audio URL.
	 */
	private void refreshAdapter() {
		wordLearnAdapter.notifyDataSetChanged();
		if (sweetAlertDialog != null) {
			sweetAlertDialog.dismiss();
			sweetAlertDialog = null;
		}

		Intent intent_exc = new Intent(this, BLAShowActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", (Serializable) mTests);
		bundle.putInt("pos", 0);
		bundle.putString("url", VIDEO_URL);
		bundle.putString("speech", mSpeechText);

		ArrayList<String> audioUrlset = new ArrayList<String>();
		for (int i = 0; i < dlist.getDataList().size(); i++) {
			audioUrlset.add(dlist.getDataList().get(i).getAudioUrl());
		}

		intent_exc.putExtra("audioUrlSet", audioUrlset);
		intent_exc.putExtras(bundle);
		startActivity(intent_exc);

	}

	/**
	 * Clears each bean's flag so the grid hides result states. isShowZiCi is cleared inside the
	 * loop, so an empty mTests leaves it unchanged.
	 */
	private void refreshAdapterToPre() {

		for (int i = 0; i < mTests.size(); i++) {
			ZcPinyiRes bean = mTests.get(i);
			bean.setFlag(false);
			wordLearnAdapter.notifyDataSetChanged();
			isShowZiCi = false;
		}
	}

	private WordLearnSeniorStudyAdapter wordLearnAdapter;

	private ArrayList<byte[]> byteArrList;

	/**
	 * Runs on myHandler message 0, only after mTests has been filled with at least one word, which
	 * AppendFromData needs.
	 */
	private void inits() {
		readText = AppendFromData(mTests);
		System.out.println("readText--:" + readText);
		Log.e(TAG + "readText", readText);

		// Splitting on the same comma that AppendFromData inserts gives one entry per word,
		// matching the order of mTests.
		readTextArr = readText.split(",");


		System.out.println("paper1-:" + paper1);

		// Restores the saved checkbox state before attaching the listener, so the restore does not
		// fire it.
		check.setChecked(isThisChcked);
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isThisChcked = isChecked;
				wordLearnAdapter.setShow(isThisChcked);
				wordLearnAdapter.notifyDataSetChanged();
			}
		});

		Log.e("WWWWW", mTests.toString());
		wordLearnAdapter = new WordLearnSeniorStudyAdapter(this, mTests);
		wordLearnAdapter.setShow(isThisChcked);
		wordslist.setAdapter(wordLearnAdapter);
		refreshAdapterToPre();
	}

	/**
	 * getPinyinData replaces this list on each load, and inits then builds a new adapter over it.
	 * onResult refills the same list in place, which keeps the current adapter in step.
	 */
	@SuppressWarnings("deprecation")
	private List<ZcPinyiRes> mTests;


	/**
	 * 给list追加text
	 *
	 * @param list
	 */

	public String AppendFromData(List<ZcPinyiRes> list) {
		StringBuffer sb = new StringBuffer();
		for (ZcPinyiRes zcPinyiRes : list) {
			sb.append(zcPinyiRes.getWord());
			sb.append(",");
		}
		sb.deleteCharAt(sb.length() - 1);// 去掉最后一个逗号。
		return sb.toString();
	}

	/**
	 * Text decoded from the txtBase64 field in getSpeechUrl and passed to BLAShowActivity as
	 * "speech".
	 */
	public String mSpeechText;


	// 合成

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
		public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
			mPercentForBuffering = percent;
			BLALog.e(TAG, String.format(getString(R.string.tts_toast_format), mPercentForBuffering, mPercentForPlaying));
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {

			mPercentForPlaying = percent;
			BLALog.e(TAG, String.format(getString(R.string.tts_toast_format), mPercentForBuffering, mPercentForPlaying));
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
	 * setYYParam must run first, because it creates the new VIDEO_URL that synthesizeToUri writes
	 * to. A non-zero return clears isComplete, and every code except 21001 is logged.
	 */
	private Runnable SynVoice = new Runnable() {
		@Override
		public void run() {
			setYYParam();
			int code = BLAApplication.getmTts().synthesizeToUri(readText, VIDEO_URL, mTtsListener);
			if (code != 0) {
				isComplete = false;
				if (code != 21001) {
					BLALog.e(TAG, "语音合成失败,错误码: " + code);
				}
			}
		}
	};

	/**
	 * Clearing "params" first keeps settings from an earlier call from carrying over. Each call
	 * also creates a new uuid-named wav path, so successive syntheses do not overwrite one
	 * another.
	 */
	private void setYYParam() {
		// 清空参数
		BLAApplication.getmTts().setParameter("params", null);
		// 根据合成引擎设置相应参数
		if (mEngineType.equals("cloud")) {
			// The cloud branch sets the voice, speed 40, pitch 50 and volume 60; the local branch
			// sets only the engine and an empty voice name.
			BLAApplication.getmTts().setParameter("engine_type", "cloud");
			// 设置在线合成发音人
			BLAApplication.getmTts().setParameter("voice_name", voicer);
			//设置合成语速
			BLAApplication.getmTts().setParameter("speed", "40");
			//设置合成音调
			BLAApplication.getmTts().setParameter("pitch", "50");
			BLAApplication.getmTts().setParameter("volume", "60");

		} else {
			BLAApplication.getmTts().setParameter("engine_type", "local");
			// 设置本地合成发音人
			BLAApplication.getmTts().setParameter("voice_name", "");
		}

		//设置播放器音频流类型
		BLAApplication.getmTts().setParameter("stream_type", "3");
		// 设置播放合成音频打断音乐播放
		BLAApplication.getmTts().setParameter("request_audio_focus", "true");
		BLAApplication.getmTts().setParameter("audio_format", "wav");
		// 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
		//应用内部路径：
		VIDEO_URL = BLAFileUtils.getAppSavePath() + "study/useraudio/wavs/"
				+ BLAUuidUtil.getUuid() + ".wav";
		// The engine saves the synthesized audio to the same path stored in VIDEO_URL.
		BLAApplication.getmTts().setParameter("tts_audio_path", VIDEO_URL);
	}

	/**
	 * Receives the codes this class sends (0, 1, -2, -3, -4) and also the server's ret value
	 * forwarded from getPinyinData. Every message first hides the loading dialog, and no dialog is
	 * built once the activity is finishing.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BLADialogApplication.getApplication().stopLoadingDialog();
			if (!isFinishing()) {
				// Case 0 builds the grid. Cases -9, -3 and -1 show the text carried in msg.obj,
				// and the other cases show fixed messages. Any other code only hides the loading
				// dialog.
				switch (msg.what) {
					case -9:
						String content = (String) msg.obj;
						sweetAlertDialog = new SweetAlertDialog(
								BLA_SeniorStudyWordActivity.this, SweetAlertDialog.NORMAL_TYPE);
						sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
						sweetAlertDialog.setCancelable(true);
						sweetAlertDialog.setTitleText(content);
						System.out.print("content2: " + content);
						sweetAlertDialog.show();
						break;
					case -4:
						sweetAlertDialog = new SweetAlertDialog(
								BLA_SeniorStudyWordActivity.this, SweetAlertDialog.NORMAL_TYPE);
						sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
						sweetAlertDialog.setCancelable(true);
						sweetAlertDialog.setTitleText("系统异常");
						sweetAlertDialog.show();
						break;
					case -3:
						String errorMsg = (String) msg.obj;
						sweetAlertDialog = new SweetAlertDialog(
								BLA_SeniorStudyWordActivity.this, SweetAlertDialog.NORMAL_TYPE);
						sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
						sweetAlertDialog.setCancelable(true);
						sweetAlertDialog.setTitleText(errorMsg);
						sweetAlertDialog.show();
						break;
					case -2:
						sweetAlertDialog = new SweetAlertDialog(
								BLA_SeniorStudyWordActivity.this, SweetAlertDialog.NORMAL_TYPE);
						sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
						sweetAlertDialog.setCancelable(true);
						sweetAlertDialog.setTitleText("数据处理异常");
						sweetAlertDialog.show();
						break;
					case -1:
						String content1 = (String) msg.obj;
						sweetAlertDialog = new SweetAlertDialog(
								BLA_SeniorStudyWordActivity.this, SweetAlertDialog.NORMAL_TYPE);
						sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
						sweetAlertDialog.setCancelable(true);
						sweetAlertDialog.setTitleText(content1);
						System.out.print("content: " + content1);
						sweetAlertDialog.show();
						break;
					case 0:
						inits();
						break;
					case 1:
						sweetAlertDialog = new SweetAlertDialog(
								BLA_SeniorStudyWordActivity.this, SweetAlertDialog.NORMAL_TYPE);
						sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
						sweetAlertDialog.setCancelable(true);
						sweetAlertDialog.setTitleText("暂无字词资源！");
						sweetAlertDialog.show();
						break;
					case 2:
						sweetAlertDialog = new SweetAlertDialog(
								BLA_SeniorStudyWordActivity.this, SweetAlertDialog.NORMAL_TYPE);
						sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
						sweetAlertDialog.setCancelable(true);
						sweetAlertDialog.setTitleText("网络异常");
						sweetAlertDialog.show();
						break;

					default:
						break;
				}
			}
		}
	};

	private final static String TAG = BLA_SeniorStudyWordActivity.class.getSimpleName();
	private SweetAlertDialog waitingDialog;

	/**
	 * Taps that MyUtils.isFastClick rejects only show a toast. An accepted tap stops everything
	 * and fetches a new word set, with isComplete false until it arrives.
	 */
	@OnClick(R.id.renewword)
	void renewword() {
		if (MyUtils.isFastClick()) {
			isComplete = false;
			stopRes();
			getPinyinData();
			llayout3.setVisibility(View.VISIBLE);
			llayout4.setVisibility(View.GONE);
			voiceLineView.refreshView();
		} else {
			Toast.makeText(this, R.string.touch_double_toast, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Shows the loading dialog, then builds and posts the request on a new thread. Every outcome
	 * comes back to myHandler, which hides the dialog.
	 */
	private void getPinyinData() {
		if (BLANetUtil.hasNet(true)) {
			BLADialogApplication.getApplication().showLoading(this, "获取数据中……");
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						HttpParams params = new HttpParams();
						params.put("token", user.getToken());
						params.put("userID", user.getId());

						// A missing "type" extra defaults to TYPE_SINGLE and sends "0"; any other
						// value sends "1".
						if (getIntent().getIntExtra("type", TYPE_SINGLE) == TYPE_SINGLE) {
							params.put("type", "0");
						} else {
							params.put("type", "1");
						}

						// This rewrites the field itself, so later reloads and codeTV-independent
						// logic see '$' in place of '|'.
						codeValue = codeValue.replace("|", "$");
						// The server is asked for 9 words.
						params.put("size", "9");
						params.put("macCode", BLAMacUtils.getMacCode());

						// Both "i(前)" and "i(后)" are sent as "i", and the four escaped
						// single-character codes become "1" to "4" in order.
						if (codeValue.equals("i(前)") || codeValue.equals("i(后)")) {
							params.put("code", "i");
						} else if (codeValue.equals("\u02c9")) {
							params.put("code", "1");
						} else if (codeValue.equals("\u02ca")) {
							params.put("code", "2");
						} else if (codeValue.equals("\u02c7")) {
							params.put("code", "3");
						} else if (codeValue.equals("\u02cb")) {
							params.put("code", "4");
						} else {
							// Every other code is sent with ü replaced by v: "üe" becomes "ve".
							params.put("code", codeValue.replaceAll("ü", "v"));
						}


						// The callback runs the parsing below and reports every outcome to
						// myHandler as a message.
						HttpManager.post("/app/V1/APP/ratingStudy/getWord.sec", params, new BLAHttpCallback(myHandler, null, false) {

							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								Log.e("LL14", t);
								try {


									// A ret of 0 means success; an empty or missing list becomes
									// message 1.
									if (getRet() == 0) {
										dlist = DataList.fromJson(t, WordPingYingBean.class);
										if (dlist == null || dlist.getDataList() == null || dlist.getDataList().size() <= 0) {
											myHandler.sendEmptyMessage(1);
											return;
										} else {
											mTests = new ArrayList<ZcPinyiRes>();
											Log.e("BLAHttpCallbackonS: ", mTests.toString());

											for (WordPingYingBean wordListRes : dlist.getDataList()) {
												ZcPinyiRes item = Transfer(wordListRes);

												// Each syllable in the pinyin is separated by '#'
												// and ends with one tone character, which substring
												// drops. For the two-character word 山水,
												// "shan1#shui3" gives "shan" and "shui", which
												// Get_SM_YM splits.
												String code = wordListRes.getPinyin();
												String content = wordListRes.getWord();

												String cc1;
												PinYin pinYin = null;
												// Too few '#' parts for the word's length throws and
												// ends as message -2. Words longer than four
												// characters fall through with no split set, but are
												// still added.
												switch (content.length()) {
													case 1:

														cc1 = code.substring(0, code.length() - 1);
														pinYin = MyUtils.Get_SM_YM(cc1);
														item.setFirstSM(pinYin.getSm());
														item.setFirstYM(pinYin.getYm());

														break;
													case 2:
														String oneChart[] = code.split("#");
														cc1 = oneChart[0];
														String cc2 = oneChart[1];
														cc1 = cc1.substring(0, cc1.length() - 1);
														cc2 = cc2.substring(0, cc2.length() - 1);
														pinYin = MyUtils.Get_SM_YM(cc1);
														PinYin pinYin2 = MyUtils.Get_SM_YM(cc2);
														item.setFirstSM(pinYin.getSm());
														item.setFirstYM(pinYin.getYm());
														item.setSecondSM(pinYin2.getSm());
														item.setSecondYM(pinYin2.getYm());
														break;
													case 3:
														String index[] = code.split("#");
														String cc3 = index[0];
														String cc4 = index[1];
														String cc5 = index[2];
														cc3 = cc3.substring(0, cc3.length() - 1);
														cc4 = cc4.substring(0, cc4.length() - 1);
														cc5 = cc5.substring(0, cc5.length() - 1);
														pinYin = MyUtils.Get_SM_YM(cc3);
														PinYin pinYin3 = MyUtils.Get_SM_YM(cc4);
														PinYin pinYin4 = MyUtils.Get_SM_YM(cc5);
														item.setFirstSM(pinYin.getSm());
														item.setFirstYM(pinYin.getYm());
														item.setSecondSM(pinYin3.getSm());
														item.setSecondYM(pinYin3.getYm());
														item.setThirdSM(pinYin4.getSm());
														item.setThirdYM(pinYin4.getYm());
														break;
													case 4:
														String chars21[] = code.split("#");
														String data21 = chars21[0];
														String data22 = chars21[1];
														String data23 = chars21[2];
														String data24 = chars21[3];
														data21 = data21.substring(0, data21.length() - 1);
														data22 = data22.substring(0, data22.length() - 1);
														data23 = data23.substring(0, data23.length() - 1);
														data24 = data24.substring(0, data24.length() - 1);
														pinYin = MyUtils.Get_SM_YM(data21);
														PinYin pinYin22 = MyUtils.Get_SM_YM(data22);
														PinYin pinYin23 = MyUtils.Get_SM_YM(data23);
														PinYin pinYin24 = MyUtils.Get_SM_YM(data24);
														item.setFirstSM(pinYin.getSm());
														item.setFirstYM(pinYin.getYm());
														item.setSecondSM(pinYin22.getSm());
														item.setSecondYM(pinYin22.getYm());
														item.setThirdSM(pinYin23.getSm());
														item.setThirdYM(pinYin23.getYm());
														item.setFourSM(pinYin24.getSm());
														item.setFourdYM(pinYin24.getYm());
														break;
												}

												mTests.add(item);
											}

											// isComplete is set on the worker thread before
											// message 0, so play and compare may run as soon as
											// the grid appears.
											isComplete = true;
											myHandler.sendEmptyMessage(0);
										}
									} else {

										// The server's ret value becomes the message code and its
										// error text the message object, to be shown by the
										// matching case.
										String err = getErr();
										Message msg = myHandler.obtainMessage();
										msg.what = getRet();
										msg.obj = err;
										msg.sendToTarget();

									}
								} catch (Exception e) {
									// Any parsing failure is reported as message -2.
									e.printStackTrace();
									myHandler.sendEmptyMessage(-2);
								}
							}

							// A transport failure becomes message -3 carrying the failure text.
							@Override
							public void onFailure(int errorNo, String strMsg) {
								Log.e("BLAHttpCallbackonFail: ", strMsg);
								super.onFailure(errorNo, strMsg);
								Message msg = myHandler.obtainMessage();
								msg.what = -3;
								msg.obj = strMsg;
								msg.sendToTarget();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						// A failure while building or sending the request, for example a null
						// user, becomes message -4.
						myHandler.sendEmptyMessage(-4);
					}
				}
			}).start();

		} else {
			Toast.makeText(this, "网络未连接，请确认连接！", Toast.LENGTH_SHORT).show();
		}
	}

	private Runnable runnable;
	private Handler handlerMax;

	/**
	 * Beans start with their flag off, so the grid shows no result state until the word has been
	 * evaluated.
	 */
	private ZcPinyiRes Transfer(WordPingYingBean wordListRes) {
		ZcPinyiRes bean = new ZcPinyiRes();

		//第一次进入该页面时不需要出现打勾页面
		bean.setFlag(false);

		bean.setPinyin(getMatchFromText(wordListRes.getPinyin()));
		bean.setWord(wordListRes.getWord());

		return bean;
	}

	/**
	 * 按#拆分拼音并拼接
	 *
	 * @param line
	 * @return
	 */
	private String getMatchFromText(String line) {
		String value = "  ";
		String linevalues[] = line.split("#");
		if (linevalues != null && linevalues.length != 0) {
			for (String bean : linevalues) {
				Log.e("TTTAAA", bean);
				if (PinYinUtils.getSYmu(bean) == null || PinYinUtils.getSYmu(bean).equals("")) {
					value += bean;
				} else {
					value +=
							PinYinUtils.getSYmu(bean) + "  ";
				}
			}
		} else {
			// Reached only when split returns no parts, as for a string made only of '#'. The
			// regex then keeps only ASCII letters and '^', so "#" gives "".
			value = line.replaceAll("[^a-z^A-Z]", "");
		}
		return value;

	}


	/**
	 * 拼音韵母
	 *
	 * @param line
	 * @return
	 */
	private String getYFromText(String line) {
		String value = "  ";
		String linevalues[] = line.split("#");
		if (linevalues != null && linevalues.length != 0) {
			for (String bean : linevalues) {
				Log.e("TTTAAA", bean);
				if (PinYinUtils.getY(bean) == null || PinYinUtils.getY(bean).equals("")) {
					value += bean;
				} else {
					value +=
							PinYinUtils.getY(bean) + "  ";
				}
			}
		} else {
			value = line.replaceAll("[^a-z^A-Z]", "");
		}
		return value;

	}

	/**
	 * 拼音声母
	 *
	 * @param line
	 * @return
	 */
	private String getSFromText(String line) {
		String value = "  ";
		String linevalues[] = line.split("#");
		if (linevalues != null && linevalues.length != 0) {
			for (String bean : linevalues) {
				Log.e("TTTAAA", bean);
				if (PinYinUtils.getS(bean) == null || PinYinUtils.getS(bean).equals("")) {
					value += bean;
				} else {
					value +=
							PinYinUtils.getS(bean) + "  ";
				}
			}
		} else {
			value = line.replaceAll("[^a-z^A-Z]", "");
		}
		return value;

	}

	/**
	 * 去掉非字母字符
	 *
	 * @param line
	 * @return
	 */
	private String replaceStr(String line) {
		return line.replaceAll("[^a-z^A-Z]", "");
	}

	/**
	 * 保存数据到数据库中
	 *
	 * @param url
	 * @param modelID
	 * @param type
	 */
	private void saveFileRes(String url, String modelID, int type) {
		BlpAppFilestorerecore res = new BlpAppFilestorerecore();
		res.setFilepath(url);
		res.setModelid(modelID);
		res.setUserid(BLAApplication.getApplication().getUser_2().getId());
		res.setFiletype(String.valueOf(type));
		BLADataApplication.getApplication().getResService().SaveResState(res);
	}


	/**
	 * The prompt sound plays first. The delayed step only starts the level polling if the take is
	 * still running, so a quick cancel does not start the thread.
	 */
	private void startVolume() {
		//开启音量条
		BLASoundUtils.playSound(101);//提示音
		// After the prompt sound, waits 300 ms, then, if still recording, redraws the level line and
		// starts the polling thread with message 0.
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
	 * On a new thread, sends one "pinyin:…%26hanzi:…" entry per word as a JSON array in the body,
	 * with '#' removed: "shan1#shui3" and 山水 give "pinyin:shan1shui3%26hanzi:山水".
	 */
	private void getSpeechUrl(final DataList<WordPingYingBean> dlist) {
		if (BLANetUtil.hasNet(true)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						List<String> work = new ArrayList<String>();
						for (int i = 0; i < dlist.getDataList().size(); i++) {
							work.add("pinyin:" + dlist.getDataList().get(i).getPinyin().replace("#", "")
									+ "%26hanzi:" + dlist.getDataList().get(i).getWord());
						}
						HttpParams params = new HttpParams();
						params.put("resType", "2");
						HttpManager.postEntity("/app/common/getAudio.sec", params, "words=" + JSON.toJSONString(work),
								new BLAHttpCallback(myHandler, null, false) {

							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								try {
									// The data object carries two Base64 fields: txtBase64 is
									// decoded into mSpeechText and mp3Base64 into the audio bytes.
									JSONObject mMp3Json = new JSONObject(t).optJSONObject("data");
									String urldata = mMp3Json.optString("mp3Base64");
									String textDate = mMp3Json.optString("txtBase64");
									byte[] buffer_text = new BASE64Decoder().decodeBuffer(textDate);
									mSpeechText = new String(buffer_text);
									byte[] buffer = new BASE64Decoder().decodeBuffer(urldata);
									String sdcardPath;
									// The file name depends on the "type" extra, and an existing
									// file is deleted before it is rewritten.
									if (getIntent().getIntExtra("type", TYPE_SINGLE) == TYPE_SINGLE) {
										sdcardPath = BLAFileUtils.getAppSavePath() + "word_speech.mp3";
									} else {
										sdcardPath = BLAFileUtils.getAppSavePath() + "words_speech.mp3";
									}
									File dir = new File(sdcardPath);
									if (dir.exists()) {
										dir.delete();
									}
									FileOutputStream out = new FileOutputStream(dir);
									out.write(buffer);
									out.close();
									// VIDEO_URL and isComplete change only after the file has been
									// written and closed; any exception leaves them unchanged and
									// sends message -2.
									VIDEO_URL = sdcardPath;
									isComplete = true;
								} catch (Exception e) {
									Log.e("BLAHttpCallbackSpeUrl", e.getMessage());
									Log.e("BLAHttpCallbackSpeUrl", e.toString());
									e.printStackTrace();
									myHandler.sendEmptyMessage(-2);
								}
							}

							@Override
							public void onFailure(int errorNo, String strMsg) {
								super.onFailure(errorNo, strMsg);
								Message msg = myHandler.obtainMessage();
								msg.what = -3;
								msg.obj = strMsg;
								msg.sendToTarget();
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
	 * Shows the engine error, drops the waiting dialog, and resets the controls through
	 * cancel_record.
	 */
	@Override
	public void onError(SpeechError speechError) {
		Log.e(TAG + "speechError:　", speechError.toString());
		Log.e(TAG + "onError: ", speechError.toString());
		SpeechToolsUtil.showSpeechError(this, speechError);
		if (waitingDialog != null) {
			if (waitingDialog.isShowing()) {
				waitingDialog.dismiss();
			}
			waitingDialog = null;
		}
		cancel_record();
	}

	/**
	 * Logs the id and returns it unchanged.
	 */
	@Override
	public String onEvent(String s) {
		if (null != s) {
			Log.e(TAG + "sid:　", s);
		}
		return s;
	}

	@Override
	public void onBeginOfSpeech() {

	}

	/**
	 * Mirrors ok_record, and also clears isRecording, which ends the level polling loop. The null
	 * check avoids a second dialog when ok_record has already shown one.
	 */
	@Override
	public void onEndOfSpeech() {
		Log.e(TAG + "end", "onEndOfSpeech");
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
	 * The chunks are kept in arrival order; onResult writes them back to back into mRawFile.
	 * Global.volume is what mhandlerVoice message 1 reads.
	 */
	@Override
	public void onVolumeChanged(int volume, byte[] data) {
		Log.e(TAG + "onVolumeChanged: ", String.valueOf(volume));
		Log.e(TAG + "onVolumeChanged: ", data.toString());
		Global.volume = SpeechToolsUtil.getVolume(data);
		//输出到文件中
		byteArrList.add(data);
	}

	/**
	 * Runs for each finished evaluation; the grid update and navigation happen only while TYPEWORD
	 * is 1.
	 */
	@Override
	public void onResult(ReadSentence readSentence) {

		Log.e(TAG + "result: ", readSentence.toString());
		if (TYPEWORD == 1) {
			isShowZiCi = true;
			ArrayList<Sentence> array = readSentence.getSentences();

			// mTests is refilled in place so the current adapter sees the evaluated beans.
			if (mTests != null) {
				mTests.clear();
			}

			// Sentence i is paired with readTextArr[i], so the result must not have more sentences
			// than there are words.
			for (int i = 0; i < array.size(); i++) {
				String content = readTextArr[i];
				ZcPinyiRes bean = resultWordRes(array.get(i), content);
				mTests.add(bean);

			}
			Log.e(TAG + "RESULTmTests: ", mTests.toString());
			refreshAdapter();
		}


		// The raw file is written whether or not the screen is resumed, so comparison still works
		// afterwards.
		DataOutputStream dos = null;
		try {

			dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(mRawFile.getAbsolutePath())));
			for (int i = 0; i < byteArrList.size(); i++) {
				dos.write(byteArrList.get(i));
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Flushing and closing use their own try block; if the flush fails, the close is attempted
		// once more.
		try {
			if (dos != null) {
				dos.flush();
				dos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			try {
				dos.close();
			} catch (IOException ignored) {
			}
		}
		// The waiting dialog from ok_record or onEndOfSpeech is dismissed and reset here, so the
		// next take can create a new one.
		if (waitingDialog != null) {
			if (waitingDialog.isShowing()) {
				waitingDialog.dismiss();
			}
			waitingDialog = null;
		}
	}

	@Override
	public void onToReadResult(ArrayList<Unit> list) {

	}

	/**
	 * The word's character count picks how many syllables are read from the result. Each kept
	 * syllable fills one position's initial, final, their phone error states, and a summary state.
	 */
	@SuppressWarnings("null")
	private ZcPinyiRes resultWordRes(Sentence s, String content) {
		ArrayList<Syll> sylls1 = null;
		StringBuilder pinyinData = null;
		ZcPinyiRes bean = new ZcPinyiRes();

		//评测进入该方法，表示当前的item被评测了就可以出现相应的item状态页面
		ArrayList<Phone> phones1 = null;

		switch (content.length()) {
			case 1:
				//获取1个字的数据

				Word word1 = s.getWords().get(0);//获取到1字的分数数据
				sylls1 = word1.getSylls();

				bean.setWord(content);
				bean.setFlag(true);

				ArrayList<Syll> tempSyllFirstList = new ArrayList<Syll>();

				for (int j = 0; j < sylls1.size(); j++) {
					Syll tempSyllFirst = sylls1.get(j);
					// Syllables with dp_message 32 or 64, or with no symbol, are dropped. A 128 is
					// rewritten to 16 before the syllable is kept.
					if (tempSyllFirst.getDp_message() != 32 && tempSyllFirst.getDp_message() != 64
							&& tempSyllFirst.getSymbol() != null && tempSyllFirst.getRec_node_type() != "paper") {
						if (tempSyllFirst.getDp_message() == 128) {
							tempSyllFirst.setDp_message(16);
						}
						tempSyllFirstList.add(tempSyllFirst);
					}
				}
				// The kept list needs one syllable per character and two phones per syllable;
				// otherwise get throws and the exception leaves onResult.
				Syll syll11 = tempSyllFirstList.get(0);
				phones1 = syll11.getPhones();
				bean.setFirstSMState(phones1.get(0).getPerr_msg());

				bean.setFirstYMState(phones1.get(1).getPerr_msg());

				bean.setFirstSM(getSFromText(syll11.getSymbol()).trim());
				bean.setFirstYM(getYFromText(syll11.getSymbol()).trim());

				String pinyin = getMatchFromText(syll11.getSymbol()).trim() + "  ";
				pinyin = pinyin.trim();
				bean.setPinyin(pinyin);
				//只要有扣分，查询每个音素扣不扣分。
				if (syll11.getDp_message() == 16) {
					// The summary state is 16 when the syllable's dp_message is 16, including
					// rewritten 128s. Otherwise it is 0 when both phones have perr_msg 0 and 1
					// when either is non-zero; dp 0 with phone errors 0 and 2 gives 1.
					bean.setFirstState(16);
				} else {// 判断音素有没有扣分
					if (phones1.get(0).getPerr_msg() == 0 && phones1.get(1).getPerr_msg() == 0) {//未扣分
						bean.setFirstState(0);
					} else {//音素扣分
						bean.setFirstState(1);
					}
				}

				break;
			case 2:
				//获取2个字的数据

				Word word2 = s.getWords().get(0);
				sylls1 = word2.getSylls();

				bean.setWord(content);
				bean.setFlag(true);

				ArrayList<Syll> tempSyllSecondList = new ArrayList<Syll>();

				for (int j = 0; j < sylls1.size(); j++) {
					Syll tempSyllSecond = sylls1.get(j);
					if (tempSyllSecond.getDp_message() != 32 && tempSyllSecond.getDp_message() != 64
							&& tempSyllSecond.getSymbol() != null && tempSyllSecond.getRec_node_type() != "paper") {
						if (tempSyllSecond.getDp_message() == 128) {
							tempSyllSecond.setDp_message(16);
						}
						tempSyllSecondList.add(tempSyllSecond);
					}
				}

				pinyinData = new StringBuilder();

				//1获取一字的拼音的数据
				Syll syll21 = tempSyllSecondList.get(0);
				ArrayList<Phone> phone121 = syll21.getPhones();
				bean.setFirstSMState(phone121.get(0).getPerr_msg());
				bean.setFirstYMState(phone121.get(1).getPerr_msg());

				bean.setFirstSM(getSFromText(syll21.getSymbol()).trim());
				bean.setFirstYM(getYFromText(syll21.getSymbol()).trim());
				pinyinData.append(getMatchFromText(syll21.getSymbol()).trim());
				pinyinData.append("  ");

				if (syll21.getDp_message() == 16) {
					bean.setFirstState(16);
				} else {// 判断音素有没有扣分
					if (phone121.get(0).getPerr_msg() == 0 && phone121.get(1).getPerr_msg() == 0) {//未扣分
						bean.setFirstState(0);
					} else {//音素扣分
						bean.setFirstState(1);
					}
				}

				//2获取二字的拼音的数据

				Syll syll22 = tempSyllSecondList.get(1);

				ArrayList<Phone> phone22 = syll22.getPhones();

				bean.setSecondState(syll22.getDp_message());

				bean.setSecondSMState(phone22.get(0).getPerr_msg());
				bean.setSecondYMState(phone22.get(1).getPerr_msg());

				bean.setSecondSM(getSFromText(syll22.getSymbol()).trim());
				bean.setSecondYM(getYFromText(syll22.getSymbol()).trim());
				pinyinData.append(getMatchFromText(syll22.getSymbol()).trim());
				pinyinData.append("  ");

				if (syll22.getDp_message() == 16) {
					bean.setSecondState(16);
				} else {// 判断音素有没有扣分
					if (phone22.get(0).getPerr_msg() == 0 && phone22.get(1).getPerr_msg() == 0) {//未扣分
						bean.setSecondState(0);
					} else {//音素扣分
						bean.setSecondState(1);
					}
				}

				pinyin = pinyinData.toString();
				pinyin = pinyin.trim();
				bean.setPinyin(pinyin);

				break;
			case 3:
				//获取3个字的数据

				Word word3 = s.getWords().get(0);
				sylls1 = word3.getSylls();

				bean.setWord(content);
				bean.setFlag(true);

				ArrayList<Syll> tempSyllThirdList = new ArrayList<Syll>();

				for (int j = 0; j < sylls1.size(); j++) {
					Syll tempSyllThird = sylls1.get(j);
					if (tempSyllThird.getDp_message() != 32 && tempSyllThird.getDp_message() != 64
							&& tempSyllThird.getSymbol() != null && tempSyllThird.getRec_node_type() != "paper") {
						if (tempSyllThird.getDp_message() == 128) {
							tempSyllThird.setDp_message(16);
						}
						tempSyllThirdList.add(tempSyllThird);
					}
				}

				pinyinData = new StringBuilder();

				//1获取一字的拼音的数据
				Syll syll31 = tempSyllThirdList.get(0);
				ArrayList<Phone> phone31 = syll31.getPhones();

				bean.setFirstSMState(phone31.get(0).getPerr_msg());

				bean.setFirstYMState(phone31.get(1).getPerr_msg());

				bean.setFirstSM(getSFromText(syll31.getSymbol()).trim());
				bean.setFirstYM(getYFromText(syll31.getSymbol()).trim());
				pinyinData.append(getMatchFromText(syll31.getSymbol()).trim());
				pinyinData.append("  ");

				if (syll31.getDp_message() == 16) {
					bean.setFirstState(16);
				} else {// 判断音素有没有扣分
					if (phone31.get(0).getPerr_msg() == 0 && phone31.get(1).getPerr_msg() == 0) {//未扣分
						bean.setFirstState(0);
					} else {//音素扣分
						bean.setFirstState(1);
					}
				}

				//2获取二字的拼音的数据

				Syll syll32 = tempSyllThirdList.get(1);

				ArrayList<Phone> phone32 = syll32.getPhones();

				bean.setSecondSMState(phone32.get(0).getPerr_msg());

				bean.setSecondYMState(phone32.get(1).getPerr_msg());
				bean.setSecondSM(getSFromText(syll32.getSymbol()).trim());
				bean.setSecondYM(getYFromText(syll32.getSymbol()).trim());
				pinyinData.append(getMatchFromText(syll32.getSymbol()).trim());
				pinyinData.append("  ");

				if (syll32.getDp_message() == 16) {
					bean.setSecondState(16);
				} else {// 判断音素有没有扣分
					if (phone32.get(0).getPerr_msg() == 0 && phone32.get(1).getPerr_msg() == 0) {//未扣分
						bean.setSecondState(0);
					} else {//音素扣分
						bean.setSecondState(1);
					}
				}

				//3获取三字的拼音的数据

				Syll syll33 = tempSyllThirdList.get(2);

				ArrayList<Phone> phone33 = syll33.getPhones();
				bean.setThirdSMState(phone33.get(0).getPerr_msg());

				bean.setThirdYMState(phone33.get(1).getPerr_msg());

				bean.setThirdSM(getSFromText(syll33.getSymbol()).trim());
				bean.setThirdYM(getYFromText(syll33.getSymbol()).trim());
				pinyinData.append(getMatchFromText(syll33.getSymbol()).trim());
				pinyinData.append("  ");

				pinyin = pinyinData.toString();
				pinyin = pinyin.trim();
				bean.setPinyin(pinyin);

				if (syll33.getDp_message() == 16) {
					bean.setThirdState(16);
				} else {// 判断音素有没有扣分
					if (phone33.get(0).getPerr_msg() == 0 && phone33.get(1).getPerr_msg() == 0) {//未扣分
						bean.setThirdState(0);
					} else {//音素扣分
						bean.setThirdState(1);
					}
				}
				break;
			case 4:
				//获取4个字的数据
				ArrayList<Syll> tempFourList = new ArrayList<Syll>();
				pinyinData = new StringBuilder();
				bean.setWord(content);
				bean.setFlag(true);
				// A four-character word may come back as two words; their kept syllables are
				// joined in order, so positions one to four still line up.
				if (s.getWords().size() > 1) {

					Word word41 = s.getWords().get(0);
					Word word42 = s.getWords().get(1);
					ArrayList<Syll> near41 = word41.getSylls();
					ArrayList<Syll> near42 = word42.getSylls();

					for (int j = 0; j < near41.size(); j++) {
						Syll tempFour = near41.get(j);
						if (tempFour.getDp_message() != 32 && tempFour.getDp_message() != 64
								&& tempFour.getSymbol() != null && tempFour.getRec_node_type() != "paper") {
							if (tempFour.getDp_message() == 128) {
								tempFour.setDp_message(16);
							}
							tempFourList.add(tempFour);
						}
					}

					for (int i = 0; i < near42.size(); i++) {
						Syll tempFour = near42.get(i);
						if (tempFour.getDp_message() != 32 && tempFour.getDp_message() != 64
								&& tempFour.getSymbol() != null && tempFour.getRec_node_type() != "paper") {
							if (tempFour.getDp_message() == 128) {
								tempFour.setDp_message(16);
							}
							tempFourList.add(tempFour);
						}
					}

				} else {

					Word word41 = s.getWords().get(0);
					ArrayList<Syll> near41 = word41.getSylls();

					for (int j = 0; j < near41.size(); j++) {
						Syll tempFour = near41.get(j);
						if (tempFour.getDp_message() != 32 && tempFour.getDp_message() != 64
								&& tempFour.getSymbol() != null && tempFour.getRec_node_type() != "paper") {
							if (tempFour.getDp_message() == 128) {
								tempFour.setDp_message(16);
							}
							tempFourList.add(tempFour);
						}
					}
				}
				//1获取一字的拼音的数据
				Syll syll41 = tempFourList.get(0);
				ArrayList<Phone> phone41 = syll41.getPhones();
				bean.setFirstSMState(phone41.get(0).getPerr_msg());
				bean.setFirstYMState(phone41.get(1).getPerr_msg());

				bean.setFirstSM(getSFromText(syll41.getSymbol()).trim());
				bean.setFirstYM(getYFromText(syll41.getSymbol()).trim());
				pinyinData.append(getMatchFromText(syll41.getSymbol()).trim());
				pinyinData.append("  ");

				if (syll41.getDp_message() == 16) {
					bean.setFirstState(16);
				} else {// 判断音素有没有扣分
					if (phone41.get(0).getPerr_msg() == 0 && phone41.get(1).getPerr_msg() == 0) {//未扣分
						bean.setFirstState(0);
					} else {//音素扣分
						bean.setFirstState(1);
					}
				}

				//2获取二字的拼音的数据

				Syll syll42 = tempFourList.get(1);

				ArrayList<Phone> phone42 = syll42.getPhones();

				bean.setSecondState(syll42.getDp_message());

				bean.setSecondSMState(phone42.get(0).getPerr_msg());
				bean.setSecondYMState(phone42.get(1).getPerr_msg());

				bean.setSecondSM(getSFromText(syll42.getSymbol()).trim());
				bean.setSecondYM(getYFromText(syll42.getSymbol()).trim());
				pinyinData.append(getMatchFromText(syll42.getSymbol()).trim());
				pinyinData.append("  ");

				if (syll42.getDp_message() == 16) {
					bean.setSecondState(16);
				} else {// 判断音素有没有扣分
					if (phone42.get(0).getPerr_msg() == 0 && phone42.get(1).getPerr_msg() == 0) {//未扣分
						bean.setSecondState(0);
					} else {//音素扣分
						bean.setSecondState(1);
					}
				}

				//3获取三字的拼音的数据

				Syll syll43 = tempFourList.get(2);

				ArrayList<Phone> phone43 = syll43.getPhones();
				bean.setThirdSMState(phone43.get(0).getPerr_msg());

				bean.setThirdYMState(phone43.get(1).getPerr_msg());

				bean.setThirdSM(getSFromText(syll43.getSymbol()).trim());
				bean.setThirdYM(getYFromText(syll43.getSymbol()).trim());
				pinyinData.append(getMatchFromText(syll43.getSymbol()).trim());
				pinyinData.append("  ");

				if (syll43.getDp_message() == 16) {
					bean.setThirdState(16);
				} else {// 判断音素有没有扣分
					if (phone43.get(0).getPerr_msg() == 0 && phone43.get(1).getPerr_msg() == 0) {//未扣分
						bean.setThirdState(0);
					} else {//音素扣分
						bean.setThirdState(1);
					}
				}
				//4获取四字的拼音的数据

				Syll syll44 = tempFourList.get(3);

				ArrayList<Phone> phone44 = syll44.getPhones();
				bean.setFourSMState(phone44.get(0).getPerr_msg());
				bean.setFourYMState(phone44.get(1).getPerr_msg());

				bean.setFourSM(getSFromText(syll44.getSymbol()).trim());
				bean.setFourdYM(getYFromText(syll44.getSymbol()).trim());

				pinyinData.append(getMatchFromText(syll44.getSymbol()).trim());
				pinyinData.append("  ");
				if (syll44.getDp_message() == 16) {
					bean.setFourState(16);
				} else {// 判断音素有没有扣分
					if (phone44.get(0).getPerr_msg() == 0 && phone44.get(1).getPerr_msg() == 0) {//未扣分
						bean.setFourState(0);
					} else {//音素扣分
						bean.setFourState(1);
					}
				}

				pinyin = pinyinData.toString();
				pinyin = pinyin.trim();
				bean.setPinyin(pinyin);
				break;
		}

		// For a length outside 1 to 4, no case sets the pinyin, so it is null and the log reports
		// length 0.
		String pinyin = bean.getPinyin();
		Log.e(TAG + "pinyin", pinyin + "==" + (pinyin == null ? 0 : pinyin.length()));

		return bean;
	}

	/**
	 * Created on the thread that builds the activity, so setVolume runs there even though the
	 * ticks come from the polling thread.
	 */
	private Handler mhandlerVoice = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			int result = 0;
			switch (msg.what) {
				case 0:
					isRecording = true;
					//开始录音
					new Thread(mGetVoiceLevelRunnable).start();
					break;
				case 1:
					// The cast applies before the multiplication: a volume of 12 draws as 48.
					result = (int) Global.volume * 4;
					voiceLineView.setVolume(result);
					break;
				default:
					break;
			}
		}
	};


	/**
	 * Each tick only posts message 1; the view itself is never touched from this thread.
	 */
	private Runnable mGetVoiceLevelRunnable = new Runnable() {
		@Override
		public void run() {
			// Polls every 100 ms and stops once isRecording turns false (end of speech, cancel,
			// pause, stopRes or destroy).
			while (isRecording) {
				try {
					Thread.sleep(100);
					mhandlerVoice.sendEmptyMessage(0x01);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};


	/**
	 * Plays the learner's wav. One player is reused: reset clears the old source before the new
	 * one is set. On completion stopPlayRecord releases the player and re-enables the buttons, and
	 * an IOException is only printed.
	 */
	private void playRecord(String path) {
		isComparing = true;
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		}
		try {
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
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
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		isComparing = false;
		// Clearing this flag makes the next comparison replay every reference clip from the start.
		isBiaozhunYinComplete = false;
		img_compare.setClickable(true);
		img_play.setClickable(true);
		img_record.setClickable(true);
	}

	/**
	 * 播放
	 *
	 * @param path
	 * @param isCompare 是否是对比录音
	 */
	private void startPlaying(String path, final boolean isCompare) {
		// Plays a single file. In compare mode, once it finishes, the raw recording is converted
		// to wav and played through playRecord.
		img_record.setClickable(false);
		if (isCompare) {
			img_play.setClickable(false);
			img_compare.setClickable(true);
		} else {
			img_play.setClickable(true);
			img_compare.setClickable(false);
		}
		mPlayer = new MediaPlayer();

		if (!isCompare) {
			img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_s));
		} else {
			img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_s));
		}

		try {

			mPlayer.setDataSource(path);
			mPlayer.prepare();
			mPlayer.start();

			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {


				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlaying();
					if (isCompare) {
						PcmToWavUtil pcmToWavUtil = new PcmToWavUtil();
						pcmToWavUtil.pcmToWav(mRawFile.getAbsolutePath(), mWavFile.getAbsolutePath());
						playRecord(mWavFile.getAbsolutePath());
					}
				}
			});
		} catch (IOException e) {
			e.getStackTrace();
		}
	}

	/**
	 * The first URL is prepared asynchronously and starts in onPrepared. The completion listener
	 * then walks the remaining URLs with playIndex, which starts at 1 because clip 0 is already
	 * loading.
	 */
	private void startPlayByNetUrl(final DataList<WordPingYingBean> dlist, final boolean isCompare) {

		img_record.setClickable(false);
		if (isCompare) {
			img_play.setClickable(false);
			img_compare.setClickable(true);
		} else {
			img_play.setClickable(true);
			img_compare.setClickable(false);
		}
		mPlayer = new MediaPlayer();
		if (!isCompare) {
			img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_s));
		} else {
			img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_s));
		}

		try {
			int i = 0;
			if (dlist.getDataList().size() > 0) {
				mPlayer.setDataSource(dlist.getDataList().get(i).getAudioUrl()); // 先加载第一个
				mPlayer.prepareAsync(); // 准备完成后播放
			}
			showLoading("获取音频中");
			// Returning false lets MediaPlayer go on to call the completion listener, so a failed
			// clip moves on to the next step.
			mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
					Toast.makeText(getApplicationContext(), "播放出错", Toast.LENGTH_SHORT).show();
					return false;
				}
			});
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					hideLoading();
					mPlayer.start();
				}
			});
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				int playIndex = 1;

				@Override
				public void onCompletion(MediaPlayer mp) {
					if (isCompare) {
						// With three URLs: clip 0 ends, clip 1 loads and playIndex becomes 2; clip
						// 1 ends, clip 2 loads, playIndex becomes 3 and the flag is set; clip 2
						// ends and the recording plays. A single URL goes straight to the
						// recording.
						if (isBiaozhunYinComplete || playIndex >= dlist.getDataList().size()) {
							stopPlaying();
							PcmToWavUtil pcmToWavUtil = new PcmToWavUtil();
							pcmToWavUtil.pcmToWav(mRawFile.getAbsolutePath(), mWavFile.getAbsolutePath());
							playRecord(mWavFile.getAbsolutePath());
						} else {
							try {
								if (playIndex < dlist.getDataList().size()) {
									mp.reset(); //放弃资源
									String urlNext = dlist.getDataList().get(playIndex++).getAudioUrl();//下一个url
									mp.setDataSource(urlNext);//设置资源
									mp.prepareAsync();
									showLoading("获取音频中");
									if (playIndex == dlist.getDataList().size()) {
										isBiaozhunYinComplete = true;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						try {
							// Play mode prepares each next clip synchronously. After the last one
							// it stops and resets playIndex to 1.
							if (playIndex < dlist.getDataList().size()) {
								mp.reset(); //放弃资源
								String urlNext = dlist.getDataList().get(playIndex++).getAudioUrl();//下一个url
								mp.setDataSource(urlNext);//设置资源
								mp.prepare();
								mp.start();
							} else {
								stopPlaying();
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

	/**
	 * Releases only the reference player and re-enables all three buttons. In compare mode
	 * playRecord is called right after this and sets isComparing back to true.
	 */
	private void stopPlaying() {
		if (img_play != null)
			img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		img_play.setClickable(true);
		img_compare.setClickable(true);
		img_record.setClickable(true);
		isComparing = false;
		isPlaying = false;
	}

	/**
	 * The recording files must be deleted before stopRes, because stopRes sets mWavFile to null.
	 * The application-wide synthesis engine is destroyed last.
	 */
	@Override
	protected void onDestroy() {
		mSpeechUtil.cancel();
		mSpeechUtil.destory();
		super.onDestroy();
		if (mWavFile != null) {
			mWavFile.delete();
		}
		if (mRawFile != null) {
			mRawFile.delete();
		}
		stopRes();
		isRecording = false;
		if (BLAApplication.getmTts() != null) {
			BLAApplication.getmTts().destroy();
		}
	}

	/**
	 * Shared by renewword and onDestroy: cancels any take, stops both players and returns every
	 * flag and icon to idle.
	 */
	private void stopRes() {
		mSpeechUtil.cancel();
		stopPlaying();
		stopPlayRecord();
		isRecording = false;
		isPlaying = false;
		isComparing = false;
		mWavFile = null;
		img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
		img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
		img_record.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_luyin_btn_n));
	}

	/**
	 * Values for the intent's "type" extra; only TYPE_SINGLE is tested, and any other value is
	 * handled as the multi-word request.
	 */
	public static final int TYPE_SINGLE = 2001;
	public static final int TYPE_DOUBLE = 2002;

}
