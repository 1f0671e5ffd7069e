/*
 * Shows one class hour's textbook pages and lets the learner play the reference audio, record a
 * reading for speech evaluation, and hear the reference followed by their own recording. onCreate
 * takes the "课本学习" entry's resDetail JSON from the application's job data; getSpeech reads its
 * audio asset paths and then initText splits TxtContent into one GradeClassBean per page, so that
 * order must hold. Recording goes through SpeechEvaluatingUtil with this activity as the listener:
 * onVolumeChanged both drives the level meter and buffers PCM chunks, and onResult writes those
 * chunks to a raw file and colours the page text by per-syllable scores. Each page keeps its own
 * audio file, score list and coloured text on its bean, and mCurrentPager selects the active one.
 */
package com.iflytek.bla.activities.chinese;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.iflytek.android.rtmp_transfer_service.Global;
import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.module.grade.view.GradeClassBean;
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
import com.iflytek.bla.view.MyVoiceView;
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

/**
 * 课本学习
 */
public class JobSeiniorBookStudyActivity extends BLABaseActivity implements SpeechListenner {

	private static String TAG = JobSeiniorBookStudyActivity.class.getSimpleName();
	private ImageView img_play;
	private ImageView img_record;
	private ScrollView scrollview;
	private ImageView img_compare;
	private MyVoiceView voiceLineView;
	private LinearLayout indicators;
	private LinearLayout llBack, mLine3;
	private RelativeLayout mLine4;
	private TextView textView_goto_classTest, cancel_record, ok_record, tvTitle, mTVbookContent,
			mTVbookTitle;
	private RelativeLayout relative_listening_last;
	/**
	 * classhour is the index into BLAApplication.getJobData() and is passed on to the next
	 * screens; mCurrentPager is the 0-based index into mGradeClassList, and indicator labels show
	 * it plus one.
	 */
	private int classhour, mCurrentPager;
	private ArrayList<GradeClassBean> mGradeClassList;// 课本学习
	/**
	 * mMediaPlayer serves the Play button. mPlayer plays the reference during a compare and
	 * mPlayerCompare plays the learner's WAV after it. Each one is released and set to null when
	 * it finishes or is stopped, so null means idle.
	 */
	public MediaPlayer mMediaPlayer;
	private MediaPlayer mPlayer, mPlayerCompare;
	private SpeechEvaluatingUtil mSpeechUtil;
	/**
	 * PCM chunks from onVolumeChanged, in arrival order; a new list is made at every recording
	 * start.
	 */
	private ArrayList<byte[]> byteArrList;
	/**
	 * Both files share one millisecond timestamp name, so each recording gets a matching raw and
	 * WAV pair.
	 */
	private File mRawFile, mWavFile;
	/**
	 * state holds the last score taken from the result list; lastState carries it to the next
	 * character so that non-ideograph characters take the colour of the score before them. The
	 * value 100 only means that no score has been seen yet.
	 */
	public int lastState = 100;
	int state;
	/**
	 * paper1 is the current page's readText with its punctuation folded to commas; it is the text
	 * sent to the evaluator.
	 */
	public String readText = "", paper1 = "";
	String resDetail = "";
	public boolean isPlaying = false, isRecording = false, isComparing = false;
	/**
	 * Set in onStart. On the last class hour, the first "go to test" tap only shows a toast and
	 * clears this flag; the next tap finishes.
	 */
	private boolean isClick;
	public String audiaUrl;
	public String mFinalDetial;
	/**
	 * Audio asset paths indexed by page, filled by getSpeech.
	 */
	private ArrayList<String> list;
	/**
	 * waitingDialog is shown while an evaluation result is pending; videoDialog is shown while a
	 * player prepares.
	 */
	private SweetAlertDialog waitingDialog, videoDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_seinior_book_study);
		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to hour 0 when the extra is missing.
			classhour = intent.getIntExtra("CLASSHOUR", 0);
		}
		ClassBean classBean = BLAApplication.getJobData().get(classhour);
		ArrayList<ClassDataBean> classData = classBean.getClassData();
		// If more than one entry is named "课本学习", the last one's resDetail is used.
		for (int i = 0; i < classData.size(); i++) {
			ClassDataBean classDataBean = classData.get(i);
			if ("课本学习".equals(classDataBean.getClassName())) {
				resDetail = classDataBean.getResDetail();
			}
		}
		initView();
		EventBus.getDefault().register(this);// eventbus注册
		mSpeechUtil = SpeechEvaluatingUtil.getSpeechEvaluatingUtil(BLAApplication.getApplication());
		img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
		img_record.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_luyin_btn_n));
		img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
		mGradeClassList = new ArrayList<>();
		mCurrentPager = 0;
		// getSpeech has to run before initText, because initText assigns list.get(i) as each
		// page's audio path.
		getSpeech();
		initText();
		// 导航栏
		for(int i = 0; i < mGradeClassList.size(); i++){
			View indicatorLayout = LayoutInflater.from(this).inflate(R.layout.pager_indicator, null, false);
			TextView indicator = (TextView)indicatorLayout.findViewById(R.id.indicator);
			if(i == 0){
				indicator.setBackgroundResource(R.drawable.pager_indicator_background_n);
			}else{
				indicator.setBackgroundResource(R.drawable.pager_indicator_background_s);
			}
			indicatorLayout.setClickable(true);
			indicator.setText(String.valueOf(i + 1));
			indicatorLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Switching pages mid-recording cancels the evaluation and drops the current
					// page's stored audio, scores and colouring before the page changes.
					if(isRecording){
						mSpeechUtil.cancel();
						mGradeClassList.get(mCurrentPager).setAudioFile(null);
						mGradeClassList.get(mCurrentPager).setResultList(null);
						mGradeClassList.get(mCurrentPager).setZcbuilder(null);
						mLine3.setVisibility(View.VISIBLE);
						mLine4.setVisibility(View.GONE);
						voiceLineView.refreshView();
					}

					for(int i = 0; i < indicators.getChildCount(); i++){
						((TextView)indicators.getChildAt(i).findViewById(R.id.indicator)).setBackgroundResource(R.drawable.pager_indicator_background_s);
					}

					TextView indicator = (TextView)v.findViewById(R.id.indicator);
					indicator.setBackgroundResource(R.drawable.pager_indicator_background_n);
					// The page index comes back from the label text: a tap on "2" selects page 1.
					int currentIndex = Integer.valueOf(indicator.getText().toString());
					// Content is only reloaded for a different page; tapping the active indicator
					// still stops audio and resets the buttons below.
					if(mCurrentPager != currentIndex - 1){
						mCurrentPager = currentIndex - 1;
						GradeClassBean gradeClassBean = mGradeClassList.get(mCurrentPager);
						paper1 = repalceBiaoDian_yingqin(gradeClassBean.getReadText());
						mTVbookContent.setText(gradeClassBean.getContentText());
						// A page that was already scored shows its coloured text instead of the
						// plain text.
						if (mGradeClassList.get(mCurrentPager).getZcbuilder() != null)
							mTVbookContent.setText(mGradeClassList.get(mCurrentPager).getZcbuilder());
						scrollview.scrollTo(0, 0);

						// Hour 0 has fixed titles for its first two pages; other hours keep the
						// TitleName set by initText.
						if(classhour == 0){
							switch (mCurrentPager){
								case 0:
									mTVbookTitle.setText("这是马老师");
									break;
								case 1:
									mTVbookTitle.setText("汉语难吗");
									break;
								default:break;
							}
						}
					}
					// 点击停掉播放的音
					audioStop();
					// 点击停掉播放的音
					audioCompareStop();
					img_record.setClickable(true);
					img_play.setClickable(true);
					img_compare.setClickable(true);
					isRecording = false;
					isPlaying = false;
					isComparing = false;
				}
			});

			indicators.addView(indicatorLayout);
		}

		// With a single page the indicator row is hidden.
		if(mGradeClassList.size() == 1){
			indicators.setVisibility(View.GONE);
		}

		// Sets the evaluation text for page 0, which is the starting page.
		paper1 = repalceBiaoDian_yingqin(mGradeClassList.get(mCurrentPager).getReadText());
		Log.e(TAG, paper1);
	}

	/**
	 * Binds the views and sends every button's clicks to this activity's onClick; this must run
	 * before anything else touches the views.
	 */
	private void initView() {
		img_play = (ImageView) findViewById(R.id.img_play);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		img_record = (ImageView) findViewById(R.id.img_record);
		voiceLineView = (MyVoiceView) findViewById(R.id.voicLine);
		indicators = (LinearLayout)findViewById(R.id.pager_indicator);
		mLine3 = (LinearLayout) findViewById(R.id.llayout3);
		mLine4 = (RelativeLayout) findViewById(R.id.llayout4);
		llBack = (LinearLayout) findViewById(R.id.llBack);
		img_compare = (ImageView)findViewById(R.id.img_compare);
		textView_goto_classTest = (TextView) findViewById(R.id.textView_goto_classTest);
		relative_listening_last = (RelativeLayout) findViewById(R.id.relative_listening_last);
		mTVbookTitle = (TextView)findViewById(R.id.tv_bookTitle);
		mTVbookContent = (TextView) findViewById(R.id.tv_bookcontent);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		ok_record = (TextView)findViewById(R.id.ok_record);
		cancel_record = (TextView)findViewById(R.id.cancel_record);
		tvTitle.setText("课本学习");
		img_play.setOnClickListener(this);
		img_record.setOnClickListener(this);
		img_compare.setOnClickListener(this);
		textView_goto_classTest.setOnClickListener(this);
		llBack.setOnClickListener(this);
		ok_record.setOnClickListener(this);
		cancel_record.setOnClickListener(this);
		relative_listening_last.setOnClickListener(this);
	}

	/**
	 * 设置音量
	 */
	private Handler mhandlerVoice = new Handler(){
		int result = 0;
		@Override
		public void handleMessage(Message msg) {
			// Message 0 starts the polling thread. Message 1, which that thread sends about every
			// 100 ms, reads Global.volume (written in onVolumeChanged), multiplies it by 4 and
			// passes it to the meter on the main thread.
			switch (msg.what){
				case 0:
					new Thread(mGetVoiceLevelRunnable).start();
					break;
				case 1:
					result = (int) Global.volume * 4;

					Log.e(TAG + "setVolume： ", String.valueOf(result));
					voiceLineView.setVolume(result);
					break;
			}
		}
	};

	/**
	 * After a 300 ms delay, clears the meter and starts polling. img_record sets isRecording right
	 * after calling this, so the flag is already true when the polling loop first checks it.
	 */
	private void startVolume(){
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
	 * 获取音量线程
	 */
	private Runnable mGetVoiceLevelRunnable = new Runnable() {

		// Runs on its own thread and only posts messages, so view updates stay on the main thread.
		// It exits within about 100 ms after isRecording turns false.
		public void run() {
			while(isRecording) {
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
	 * 将标点符号替换为逗号，去掉换行
	 */
	public static String repalceBiaoDian_yingqin(String text) {

		// Turns every listed mark and space into a comma and removes newlines, so "你好。再见！\n"
		// becomes "你好,再见,". The argument must not be null, because the first replace call would
		// throw NullPointerException.
		return text.replace(" ", ",").replace("—", ",").replace("-", ",")
				.replace("…", ",").replace("……", ",").replace("、", ",")
				.replace("。", ",").replace(".", ",").replace("?", ",")
				.replace("？", ",").replace("!", ",").replace("！", ",")
				.replace("“", ",").replace("”", ",").replace("\"", ",")
				.replace(";", ",").replace("；", ",").replace(":", ",")
				.replace("：", ",").replace("》", ",").replace("《", ",")
				.replace("（", ",").replace("）", ",").replace("(", ",")
				.replace(")", ",").replace("【", ",").replace("】", ",")
				.replace("‘", ",").replace("’", ",").replace("［", ",")
				.replace("］", ",").replace("\n", "").replace("&nbsp", ",");
	}

	/**
	 * Toggles reference playback for the current page. Nothing is played when the page has no
	 * audio path.
	 */
	void img_play(){
		if(mGradeClassList.get(mCurrentPager).getAudioUrl() != null){
			if(isPlaying){
				isPlaying = false;
				audioStop();
				img_play.setClickable(true);
				img_compare.setClickable(true);
				img_record.setClickable(true);
			}else {
				// audioPaly leaves isPlaying true unless opening the asset failed, so compare and
				// record are disabled only when playback is under way.
				audioPaly();
				img_play.setClickable(true);
				img_compare.setClickable(!isPlaying);
				img_record.setClickable(!isPlaying);
			}
		}else{
			Toast.makeText(this, "音频获取失败" ,  Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 标准音频播放
	 */

	public void audioPaly() {
		isPlaying = true;
		try {
			// An existing player is reused; stop, completion and error paths null the field, so a
			// new player is usually created here.
			if (mMediaPlayer == null)
				mMediaPlayer = new MediaPlayer();
			AssetManager assetManager = getAssets();
			// The path is read from the APK assets; openFd throws IOException for a missing or
			// compressed asset, which the catch below handles.
			AssetFileDescriptor assetFileDescriptor = assetManager.openFd(mGradeClassList.get(mCurrentPager).getAudioUrl());
			mMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
			assetFileDescriptor.close();
			// The loading dialog can be dismissed by a tap outside; its dismiss listener releases
			// and nulls a player that is not playing at that moment.
			videoDialog = new SweetAlertDialog(JobSeiniorBookStudyActivity.this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("音频加载中");
			videoDialog.setCanceledOnTouchOutside(true);
			videoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
						mMediaPlayer.release();
						mMediaPlayer = null;
					}
				}
			});
			videoDialog.show();
			// Preparation is asynchronous; onPrepared closes the dialog, starts playback on the
			// main thread and switches to the playing icon.
			mMediaPlayer.prepareAsync();


			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer m) {
					if(videoDialog != null){
						if(videoDialog.isShowing()){
							videoDialog.dismiss();
						}
						videoDialog = null;
					}
					m.start();
					img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_s));
					// 音频播放完成
					m.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							// When playback ends the player is released, isPlaying is cleared, the
							// other buttons are enabled again and the idle icon comes back.
							if (mMediaPlayer != null) {
								if (mMediaPlayer.isPlaying()) {
									mMediaPlayer.stop();
								}
								mMediaPlayer.release();
								mMediaPlayer = null;
							}
							isPlaying = false;
							img_compare.setClickable(true);
							img_record.setClickable(true);
							img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
						}
					});
				}
			});
			// 音频播放失败
			mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Log.e(TAG,"audio play failure.....");
					// The error is handled here: the player is released, the loading dialog is
					// closed, and the buttons and the play icon are restored.
					mp.release();
					// The field is only cleared when the failing player is the current one, so a
					// player created later is not lost.
					if (mp == mMediaPlayer) {
						mMediaPlayer = null;
						if(videoDialog != null){
							if(videoDialog.isShowing()){
								videoDialog.dismiss();
							}
							videoDialog = null;
						}
						audioStop();
						img_compare.setClickable(true);
						img_record.setClickable(true);
					}
					return true;
				}
			});
			// 音频播放完成
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					Log.e(TAG,"audio play complete.....");
				}
			});
		} catch (IOException e) {
			// Reached when the asset cannot be opened or set as the source: the flag is reset, the
			// player released and the learner told.
			e.printStackTrace();
			isPlaying = false;
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
			Toast.makeText(this, "音频获取失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 停止播放音乐
	 */
	public void audioStop() {
		// With no player, this only resets the flag and the icon.
		isPlaying = false;
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
	}

	/**
	 * Compare needs reference audio, a recording saved for this page (set in onResult) and the WAV
	 * path made by img_record. A second tap stops it. While it runs, play and record are disabled.
	 */
	void compareVideo(){
		if(mGradeClassList.get(mCurrentPager).getAudioUrl() != null){
			if (mGradeClassList.get(mCurrentPager).getAudioFile() != null && mWavFile != null) {
				if(isComparing){
					// 点击停掉播放的音
					audioCompareStop();
					img_play.setClickable(true);
					img_compare.setClickable(true);
					img_record.setClickable(true);
					img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
				}else{
					audioComparePaly();
					img_play.setClickable(false);
					img_compare.setClickable(true);
					img_record.setClickable(false);
				}
			}else{
				Toast.makeText(this, "请先录音..." , Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this, "音频获取失败" ,  Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 对比音播放
	 */
	public void audioComparePaly() {
		// Plays the reference asset on mPlayer and, when it ends, the learner's recording on
		// mPlayerCompare. isComparing stays true until the second clip finishes or
		// audioCompareStop runs.
		isComparing = true;
		try {
			if (mPlayer == null) {
				mPlayer = new MediaPlayer();
			}
			videoDialog = new SweetAlertDialog(JobSeiniorBookStudyActivity.this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("音频加载中");
			videoDialog.setCanceledOnTouchOutside(true);
			videoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					if (mPlayer != null && !mPlayer.isPlaying()) {
						mPlayer.release();
						mPlayer = null;
					}
				}
			});

			videoDialog.show();
			AssetManager assetManager = getAssets();
			AssetFileDescriptor assetFileDescriptor = assetManager.openFd(mGradeClassList.get(mCurrentPager).getAudioUrl());
			mPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
			assetFileDescriptor.close();
			mPlayer.prepareAsync();
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					// 标准音开始播放
					Log.d("课本学习", "标准音播放……");
					img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_s));
					if(videoDialog != null){
						if(videoDialog.isShowing()){
							videoDialog.dismiss();
						}
						videoDialog = null;
					}
					mediaPlayer.start();
					// Replaces the completion listener set further down, because onPrepared runs
					// after that registration.
					mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {
							Log.d("课本学习", "标准音播放完毕……");
							if (mPlayer != null) {
								if (mPlayer.isPlaying()) {
									mPlayer.stop();
								}
								mPlayer.release();
								mPlayer = null;
							}
							try {
								// 标准音播放完成之后准备播放对比音
								if (mPlayerCompare == null) {
									mPlayerCompare = new MediaPlayer();
								}
								PcmToWavUtil pcmToWavUtil = new PcmToWavUtil();
								// The page's raw PCM file is converted into mWavFile before each
								// compare playback, so the WAV always reflects the latest saved
								// recording.
								pcmToWavUtil.pcmToWav(mGradeClassList.get(mCurrentPager).getAudioFile().getAbsolutePath(), mWavFile.getAbsolutePath());

								Log.e("mWavFile", mWavFile.getAbsolutePath());
								mPlayerCompare.setDataSource(mWavFile.getAbsolutePath());
								// prepare() is synchronous here and blocks the main thread until
								// the local WAV is ready.
								mPlayerCompare.prepare();
								mPlayerCompare.start();
								Log.d("课本学习", "对比音播放……");
								// 对比音播放完毕
								mPlayerCompare.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mediaPlayer) {
										Log.d("课本学习", "都播放完了……");
										isComparing = false;
										if (mPlayerCompare != null) {
											if (mPlayerCompare.isPlaying()) {
												mPlayerCompare.stop();
											}
											mPlayerCompare.release();
											mPlayerCompare = null;
										}
										img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
									}
								});
							} catch (IOException e) {
								// An IOException from setting up or preparing the WAV player only
								// restores the compare icon and logs.
								img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
								Log.e("课本学习", "用户对比音音频异常！");
								e.printStackTrace();
							}
						}
					});
				}
			});
			// 音频播放失败
			mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Log.e(TAG,"audio play failure.....");
					mp.release();
					// Same ownership check as in audioPaly: only the current player's field is
					// cleared.
					if (mp == mPlayer) {
						mPlayer = null;
						if(videoDialog != null){
							if(videoDialog.isShowing()){
								videoDialog.dismiss();
							}
							videoDialog = null;
						}
						audioCompareStop();
						img_play.setClickable(true);
						img_record.setClickable(true);
					}
					return true;
				}
			});
			// 音频播放完成
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					Log.e(TAG,"audio play complete.....");
				}
			});
		} catch (IOException e) {
			// Asset open or source failure: the loading dialog is closed and the compare flag
			// cleared.
			Log.e("课本学习", "标准音音频异常！");
			if(videoDialog != null){
				if(videoDialog.isShowing()){
					videoDialog.dismiss();
				}
				videoDialog = null;
			}
			isComparing = false;
			e.printStackTrace();
		}
	}

	/**
	 * 停止播放对比音乐
	 */
	public void audioCompareStop() {
		// Stops and releases both players, whichever stage the compare sequence has reached.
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
	}

	/**
	 * Resets the page to its plain text, which drops any earlier colouring, and starts evaluating
	 * paper1 in "read_chapter" mode with this activity as the listener. The button row is swapped
	 * for the OK/cancel row and a new chunk buffer is started.
	 */
	public void img_record() {
		mTVbookContent.setText(mGradeClassList.get(mCurrentPager).getContentText());
		Log.e(TAG, paper1);
		mSpeechUtil.startEvaluating(paper1, "read_chapter", this);
		startVolume();
		isRecording = true;
		img_record.setClickable(false);
		img_play.setClickable(false);
		img_compare.setClickable(false);
		mLine3.setVisibility(View.GONE);
		mLine4.setVisibility(View.VISIBLE);
		byteArrList = new ArrayList<>();
		// Recordings are stored in an "iflytekspeex" folder on external storage, which is created
		// if missing.
		File audioFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "iflytekspeex"+ File.separator);
		if (!audioFile.exists()) {
			audioFile.mkdirs();
		}
		// A timestamp t gives t.raw and t.wav; the raw file is written in onResult.
		long time = System.currentTimeMillis();
		String rawFileName = time + ".raw";
		String wavFileName = time + ".wav";
		Log.e(TAG + "rawFileName: ", rawFileName);
		Log.e(TAG + "wavFileName: ", wavFileName);
		mRawFile = new File(audioFile.getAbsolutePath(),rawFileName);
		mWavFile = new File(audioFile.getAbsolutePath(),wavFileName);
		// Clears same-named leftovers so that later writes start from empty files.
		if(mRawFile.exists()){
			mRawFile.delete();
		}
		if(mWavFile.exists()){
			mWavFile.delete();
		}
	}

	void ok_record() {
		// Ends capture; the score arrives later through onResult or onError, both of which close
		// the waiting dialog.
		mSpeechUtil.stopEvaluating();
		// The dialog is only created when none exists, so repeated taps do not stack dialogs, and
		// it cannot be cancelled while the result is pending.
		if(waitingDialog == null){
			waitingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("评测结果加载中");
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

	/**
	 * Discards the recording. Clearing the page's audio file makes compare refuse until a new
	 * recording is saved, and clearing the colouring makes the page show plain text again.
	 */
	void cancel_record() {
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

    /**
     * Opens the class test for the same class hour.
     */
    public void gotoBookTest(){
        Intent intent = new Intent(this,JobClassTestActivity.class);
        intent.putExtra("CLASSHOUR",classhour);
        startActivity(intent);
    }

	/**
	 * Builds list, the per-page audio asset paths taken from resDetail's TxtWav field.
	 */
	private void getSpeech() {
		list = new ArrayList<String>();
		try {
			JSONObject jsonObject = new JSONObject(resDetail);
			audiaUrl = jsonObject.optString("TxtWav");
			// A TxtWav given as a JSON array is read entry by entry, in order. Entries are asset
			// paths, kept as they are.
			if (jsonObject.optJSONArray("TxtWav") != null) {
				JSONArray jsonArray = jsonObject.getJSONArray("TxtWav");
				for (int j = 0; j < jsonArray.length(); j++) {
					String audiaUrl = jsonArray.getString(j);
					// Since j counts up from 0, inserting at j is the same as appending.
					list.add(j, audiaUrl);
				}
			} else {
				// A single TxtWav value adds two list entries, both the raw value. Index 0 is what
				// a single page uses.
				audiaUrl = jsonObject.optString("TxtWav");
				list.add(audiaUrl);
				list.add(audiaUrl);
			}
		} catch (JSONException e) {
			// If resDetail is not valid JSON, list stays empty.
			e.printStackTrace();
		}

	}

	/**
	 * 文本公用加载方法
	 */
	private void initText() {
		JSONObject mContentJosn;
		try {
			mContentJosn = new JSONObject(resDetail);
			JSONArray jsonArray = mContentJosn.getJSONArray("TxtContent");
			mTVbookTitle.setText(mContentJosn.optString("TitleName"));
			for (int i = 0; i < jsonArray.length(); i++) {
				mFinalDetial = "　　";
				GradeClassBean mGradeLearnBean = new GradeClassBean();
				JSONArray jsonArray1 = jsonArray.getJSONObject(i)
						.getJSONArray("content1");
				readText = "";
				for (int j = 0; j < jsonArray1.length(); j++) {
					readText = readText + jsonArray1.getString(j);
					mFinalDetial = mFinalDetial + jsonArray1.getString(j) + "\n　　";
				}
				mGradeLearnBean.setContentText(mFinalDetial);
				mGradeLearnBean.setAudioUrl(list.get(i));

				mGradeLearnBean.setReadText(readText);
				mGradeClassList.add(mGradeLearnBean);
			}
			// readText is left holding the last page's text; each page's own copy is on its bean.
			Log.e("readText", readText);
			mTVbookContent.setText(mGradeClassList.get(mCurrentPager).getContentText());


		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onStop() {
		Log.e("生命周期", "onStop");
		cancel_record();
		audioStop();
		audioCompareStop();
		if(waitingDialog != null){
			if(waitingDialog.isShowing()){
				waitingDialog.dismiss();
			}
			waitingDialog = null;
		}
		super.onStop();
	}

	/**
	 * Colours the displayed text character by character. Each CJK ideograph (0x4E00–0x9FA5) takes
	 * the next score from the head of resultList and becomes green for 0, grey for 16 and red for
	 * anything else. resultList must hold at least one score per ideograph and is emptied as the
	 * loop runs.
	 */
	public void updateState(List<Integer> resultList) {
		String mContent = mTVbookContent.getText().toString();
		char state1;
		SpannableString zcbuilder = new SpannableString(mTVbookContent
				.getText().toString());
		for (int i = 0; i < mContent.length(); i++) {
			state1 = mContent.charAt(i);
			// For "马老师" with scores [0,1,16], the characters become green, red and grey.
			if (state1 >= 0x4E00 && state1 <= 0x9FA5) {
				state = resultList.get(0);
				resultList.remove(0);
				if (state == 0) {
					zcbuilder.setSpan(
							new ForegroundColorSpan(Color.parseColor("#5cbb4f")),
							i, i + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (state == 16) {
					zcbuilder.setSpan(
							new ForegroundColorSpan(Color.parseColor("#666666")),
							i, i + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					zcbuilder.setSpan(
							new ForegroundColorSpan(Color.parseColor("#FF6969")),
							i, i + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			} else if (state1 == 65306) {
				zcbuilder.setSpan(
						new ForegroundColorSpan(Color.parseColor("#666666")),
						i-3, i-2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				zcbuilder.setSpan(
						new ForegroundColorSpan(Color.parseColor("#666666")),
						i-2, i-1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				zcbuilder.setSpan(
						new ForegroundColorSpan(Color.parseColor("#666666")),
						i-1,i,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				zcbuilder.setSpan(
						new ForegroundColorSpan(Color.parseColor("#666666")),
						i,
						i + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				Log.e(TAG, mContent.substring(i,i+1));
			} else {
				// Punctuation, spaces, indents and newlines follow the previous score's colour.
				// Because state and lastState are fields, the first such characters of a later
				// call use the state left from the previous call.
				if (lastState == 100) {
					zcbuilder.setSpan(
							new ForegroundColorSpan(Color.parseColor("#5cbb4f")),
							i, i + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (lastState == 0) {
					zcbuilder.setSpan(
							new ForegroundColorSpan(Color.parseColor("#5cbb4f")),
							i, i + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (lastState == 16) {
					zcbuilder.setSpan(
							new ForegroundColorSpan(Color.parseColor("#666666")),
							i, i + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					zcbuilder.setSpan(
							new ForegroundColorSpan(Color.parseColor("#FF6969")),
							i, i + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			// Runs for every character, so a run of non-ideographs keeps the last score's colour.
			lastState = state;
		}
		// Stored on the page so that switching back to it restores the colouring.
		mGradeClassList.get(mCurrentPager).setZcbuilder(zcbuilder);
		mTVbookContent.setText(zcbuilder);
	}

	@Override
	protected void onPause() {
		Log.e("生命周期", "onPause");
		super.onPause();
	}

	@Override
	protected void onStart() {
		// Re-arms the last-hour toast every time the screen becomes visible again.
		isClick = true;
		Log.e("生命周期", "onStart");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		Log.e("生命周期", "onRestart");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBeginOfSpeech() {
		Log.e(TAG,"onBeginOfSpeech: 开始评测");
	}

	@Override
	public void onEndOfSpeech() {
		Log.e(TAG + "end", "onEndOfSpeech");
		mLine3.setVisibility(View.VISIBLE);
		mLine4.setVisibility(View.GONE);
		img_play.setClickable(true);
		img_compare.setClickable(true);
		img_record.setClickable(true);
		voiceLineView.refreshView();
		isRecording = false;
		mSpeechUtil.stopEvaluating();
	}

	@Override
	public void onVolumeChanged(int volume, byte[] data) {
		Log.e(TAG,"volume: "+volume);
		Global.volume = SpeechToolsUtil.getVolume(data);
		byteArrList.add(data);
	}

	@Override
	public void onResult(ReadSentence result) {
		if(waitingDialog != null){
			if(waitingDialog.isShowing()){
				waitingDialog.dismiss();
			}
			waitingDialog = null;
		}

		try {
			DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(mRawFile.getAbsolutePath())));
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
		}

		Log.e(TAG,"onResult: "+result.toString());
		ArrayList<Integer> resultList = getResult(result);
		// An empty score list means no syllable was scored, so the learner is asked to record
		// again.
		if(resultList != null && resultList.size() > 0){
			mGradeClassList.get(mCurrentPager).setResultList(resultList);
			updateState(resultList);
		}else{
			Toast.makeText(this, "录音不符合评测要求，请重新录音", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onToReadResult(ArrayList<Unit> parser) {
		Log.e(TAG,"onToReadResult: "+parser.toString());
	}

	@Override
	public void onError(SpeechError speechError) {
		Log.e(TAG,"SpeechError: "+ speechError.toString());
		SpeechToolsUtil.showSpeechError(JobSeiniorBookStudyActivity.this, speechError);
		if(waitingDialog != null){
			if(waitingDialog.isShowing()){
				waitingDialog.dismiss();
			}
			waitingDialog = null;
		}
		cancel_record();
	}

	@Override
	public String onEvent(String sessionId) {
		// Returns the session id, or the text "sid null" when there is none.
		return sessionId == null ? "sid null" : sessionId;
	}

	/**
	 * Flattens sentences, words and syllables into one score per syllable, in reading order, which
	 * updateState matches to ideographs in order. Syllables with a null symbol are skipped. The
	 * score comes from the first two phones' perr_msg: both 16 gives 16, both 0 gives 0, and any
	 * other pair gives 1. Each scored syllable must have at least two phones.
	 */
	private ArrayList<Integer> getResult(ReadSentence result){
		ArrayList<Integer> integers = new ArrayList<Integer>();
		ArrayList<Sentence> sentences = result.getSentences();
		for (int i=0;i<sentences.size();i++){
			Sentence sentence = sentences.get(i);
			ArrayList<Word> words = sentence.getWords();
			for (int j=0 ; j<words.size();j++){
				Word word = words.get(j);
				ArrayList<Syll> sylls = word.getSylls();
				for (int k=0; k<sylls.size();k++){
					Syll syll = sylls.get(k);
					if(syll.getSymbol() == null){
						continue;
					}
					ArrayList<Phone> phones = syll.getPhones();
					Phone phone1 = phones.get(0);
					Phone phone2 = phones.get(1);
					if(phone1.getPerr_msg() ==16 && phone2.getPerr_msg() == 16){
						integers.add(16);
					}else if(phone1.getPerr_msg() ==0 && phone2.getPerr_msg() == 0) {
						integers.add(0);
					}else {
						integers.add(1);
					}
				}
			}
		}
		return integers;
	}

	@Override
	protected void onDestroy() {
		// Cancels any session before releasing the evaluator; the unregister matches the register
		// call in onCreate.
		mSpeechUtil.cancel();
		mSpeechUtil.destory();
		audioCompareStop();
		audioStop();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Stops both reference playback and the compare sequence.
	 */
	private void stopPlayAudio() {
		audioStop();
		audioCompareStop();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_play:
				img_play();
				break;
			case R.id.img_record:
				img_record();
				break;
			case R.id.img_compare:
				compareVideo();
				break;
			case R.id.cancel_record:
				cancel_record();
				break;
			case R.id.ok_record:
				ok_record();
				break;
			case R.id.llBack:
				finish();
				break;
			case R.id.textView_goto_classTest:
				// Hour 2 is treated as the last one: the first tap only shows a toast and the next
				// posts the finish event and closes.
				if (classhour == 2){
					if (isClick){
						isClick = false;
						Toast.makeText(this,"当前为最后一课时",Toast.LENGTH_SHORT).show();
					}else {
						EventBus.getDefault().post(new JobClassFinishBean());
						this.finish();
					}
				} else {
					// Other hours post the finish event, close this screen and open the pre-study
					// screen for the next hour. finish() does not stop this method, so the
					// increment and the intent still run.
					EventBus.getDefault().post(new JobClassFinishBean());
					this.finish();
					classhour ++;
					Intent intent = new Intent(this,JobPreStudyActivity.class);
					intent.putExtra("CLASSHOUR",classhour);
					startActivity(intent);
				}
				break;
			case R.id.relative_listening_last:
				finish();
				break;
			default:
				break;
		}
		// The base activity also receives every click after the routing above.
		super.onClick(v);
	}
}
