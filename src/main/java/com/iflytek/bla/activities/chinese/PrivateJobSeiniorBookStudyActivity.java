/*
 * Runs one textbook-reading lesson. It takes the lesson's resource JSON for the chosen class hour
 * from the application's job data, splits it into pages with numbered indicators, and lets the
 * learner play the reference audio, record a reading, and replay both in turn. A recording first
 * asks the evaluation service for an audio id, then streams to a server and waits for an
 * EventReceiveBean before showing the volume meter. Stopping it polls for the result up to five
 * times and colors each Chinese character by its score. The isPlaying, isRecording and isComparing
 * flags keep the three actions apart, while handlerMax and currentItem tie timers and callbacks to
 * the resumed state.
 */
package com.iflytek.bla.activities.chinese;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.activities.grade.JuniorBookStudyActivity;
import com.iflytek.bla.dcUtils.MyUtils;
import com.iflytek.bla.module.grade.view.GradeClassBean;
import com.iflytek.bla.utils.BLANetUtil;
import com.iflytek.bla.utils.BLASoundUtils;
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

public class PrivateJobSeiniorBookStudyActivity extends BLABaseActivity {

	/**
	 * Window in milliseconds measured from mExitTime. The same window gates both new recordings
	 * and the repeated "record first" toast in compareVideo.
	 */
	private static final int					INTERVAL	= 3000;
	private static String						TAG		= PrivateJobSeiniorBookStudyActivity.class.getSimpleName();
	@Bind(R.id.tvTitle)
	TextView							tvTitle;
	@Bind(R.id.tv_bookcontent)
	public TextView							mTVbookContent;							// 当前页正文
	@Bind(R.id.tv_bookTitle)
	TextView							mTVbookTitle;

	@Bind(R.id.img_play)
	ImageView							img_play;
	@Bind(R.id.img_record)
	ImageView							img_record;
	@Bind(R.id.voicLine)
	MyVoiceView							voiceLineView;
	@Bind(R.id.llayout3)
	LinearLayout						mLine3;
	@Bind(R.id.llayout4)
	RelativeLayout						mLine4;
	@Bind(R.id.img_compare)
	ImageView							img_compare;

	/**
	 * Audio asset paths in page order, filled by getSpeech. initText then pairs page i with entry
	 * i.
	 */
	private ArrayList<String>			list;
	/**
	 * One entry per page, holding the display text, read text, audio asset, recording file name
	 * and coloured score text for that page.
	 */
	private ArrayList<GradeClassBean>	mGradeClassList;
	@Bind(R.id.scrollview)
	ScrollView	scrollview;

	@Bind(R.id.pager_indicator)
	LinearLayout						indicators;

	/**
	 * Created in onResume and cleared in onPause. While a recording runs, runnable is posted here
	 * to stop it automatically after the maximum duration.
	 */
	private Handler	handlerMax;
	private Runnable	runnable;
	/**
	 * Index into BLAApplication.getJobData(), read from the CLASSHOUR extra with a default of 0.
	 * The value 2 is treated as the last class hour.
	 */
	private int classhour;

	/**
	 * Set by the first poll in a result-fetch cycle, so retries reuse the same progress dialog
	 * instead of opening new ones. It is reset whenever that dialog is dismissed.
	 */
	boolean					isDialogFirst				= false;
	ProgressDialog			progressDialog;
	/**
	 * Remaining result polls. ok_record sets it to 5, and getMusicResult decrements it before each
	 * request.
	 */
	int						numInvoke					= 0;
	/**
	 * Id returned by the evaluation service when a recording starts. It names the stream and is
	 * later used to fetch the score.
	 */
	String					currentAudioId				= null;
	String					taskId;

	@Bind(R.id.textView_goto_classTest)
	TextView textView_goto_classTest;

	// 当前页码
	private int					mCurrentPager;

	private long				mExitTime;

	/**
	 * 1 while the activity is resumed and 2 after onPause. Asynchronous callbacks check it before
	 * touching the recording panel.
	 */
	int						currentItem		= 1;									// 标记现在所处在哪个activity里
	int state;
	/**
	 * Score of the previous character, used to colour non-Chinese characters in updateState. After
	 * every character it is overwritten with state, so the value 100 is seen only before the very
	 * first character is processed.
	 */
	public int	lastState		= 100;									// 记录前一个字的错误程度

	private MediaPlayer			mPlayer, mPlayerCompare;
	/**
	 * Name of the current recording file, built from the millisecond clock with a .spx extension;
	 * it is cleared on cancel.
	 */
	private String				audioFileName	= null;
	// 播放的路径
	public String			audiaUrl;

	// 每个页面分别对应的资源
	public String			mFinalDetial;
	public String readText	= "";
	public String paper1 = "";
	String					resDetail		= "";

	// 标记是否在播放
	public boolean			isPlaying		= false;
	public boolean			isRecording		= false;
	public boolean			isComparing		= false;

	// 播放
	public MediaPlayer		mMediaPlayer;

	private String				mEngineType		= "cloud";
	
	/**
	 * Event sent once the stream to the server is live. Only while this screen is resumed does it
	 * drop the connecting dialog and, if the network is up, swap in the recording panel and start
	 * the meter. It always arms the auto-stop timer, which fires after 300000 ms, that is five
	 * minutes.
	 */
	@Subscriber
	private void connectSuccess(EventReceiveBean info) {
		if (currentItem == 1) { // 如果现在停留在改页面
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if(BLANetUtil.hasNet(true)){
				mLine3.setVisibility(View.GONE);
				mLine4.setVisibility(View.VISIBLE);
				startVolume();
			}
		}
		if (handlerMax != null) {
			handlerMax.postDelayed(runnable, 300000);
		}
	}

	@OnClick(R.id.llBack)
	public void close() {
		onBackPressed();
	}

	@OnClick(R.id.relative_listening_last)
	public void goLast() {
		finish();
	}

	/**
	 * Toggles reference playback, and does nothing while a recording or a comparison is running.
	 */
	@OnClick(R.id.img_play)
	void img_play() {
		if (!isRecording && !isComparing) {
			if (isPlaying) {
				isPlaying = false;
				audioStop();
			} else {
				isPlaying = true;
				audioPaly();
			}
		}
	}
	private boolean isClick;

	/**
	 * Class hour 2 is the last one. The first tap after onStart only shows a toast and clears
	 * isClick, and the next tap posts JobClassFinishBean and closes the screen. For any other hour
	 * it posts the same event, closes, and opens JobPreStudyActivity for the next hour; for
	 * example, hour 0 launches with CLASSHOUR 1.
	 */
	@OnClick(R.id.textView_goto_classTest)
	public void gotoTuoZhan() {
        if(classhour==2){
            if(isClick){
                isClick=false;
			Toast.makeText(this, "当前为最后一课时", Toast.LENGTH_SHORT).show();
            }else{
            EventBus.getDefault().post(new JobClassFinishBean());
            finish();
            }
        }else{
        EventBus.getDefault().post(new JobClassFinishBean());
		finish();
		classhour++;
			Intent intent= new Intent(this,JobPreStudyActivity.class);
			intent.putExtra("CLASSHOUR", classhour);
			startActivity(intent);
        }
	}

	/**
	 * A comparison needs a recording for the current page: the audio path is set when a recording
	 * starts and cleared on cancel or when scoring fails. While none exists, the toast is shown at
	 * most once per INTERVAL.
	 */
	@OnClick(R.id.img_compare)
	void compareVideo(View view) {
		if (!isPlaying && !isRecording) {
			if (TextUtils.isEmpty(mGradeClassList.get(mCurrentPager)
					.getAudioPath())) {
				if (System.currentTimeMillis() - mExitTime > INTERVAL) {
					mExitTime = System.currentTimeMillis();
					Toast.makeText(PrivateJobSeiniorBookStudyActivity.this, "请先录音……",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				if (isComparing) {
					isComparing = false;
					audioCompareStop();
				} else {
					isComparing = true;
					audioComparePaly();
				}
			}

		}
	}

	/**
	 * Starts a recording in stages. The tap is ignored while playing or comparing, and for
	 * INTERVAL ms after the previous start. It builds the evaluation text and requests an audio
	 * id. Once the id arrives it creates the file name and starts streaming, and connectSuccess
	 * later shows the meter.
	 */
	@OnClick(R.id.img_record)
	public void img_record() {

		if (!isPlaying && !isComparing) {
			if (System.currentTimeMillis() - mExitTime >= INTERVAL) {
				System.out.println("开始录音开始录音开始录音");
				if (BLAApplication.getmIse() != null) {
					BlpAppUser user = BLAApplication.getUser_2();
					String userId = user.getId();
					// Takes the first ten digits of the 13-digit millisecond clock, which is the
					// whole-seconds part of the time.
					taskId = String.valueOf(System.currentTimeMillis())
							.substring(0, 10);

					// The service receives the page's read text, stripped of spaces and
					// punctuation, behind a "TEXT#" prefix.
					paper1 = "TEXT#" + PrivateJobSeiniorBookStudyActivity
							.repalceBiaoDian_yingqin(mGradeClassList.get(
									mCurrentPager).getReadText());
					// The dialog stays up until connectSuccess, a failure callback, or a null id
					// dismisses it.
					if (progressDialog == null) {
						progressDialog = new ProgressDialog(
								PrivateJobSeiniorBookStudyActivity.this);
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.setMessage("连接中,请稍后…");
						progressDialog.show();
					}

					DCTaskMonitorCallBack getData = new DCTaskMonitorCallBack() {
						@Override
						protected void handleDone(final Object returnVal) {
							// Hops to the UI thread because this handler changes views, shows a
							// toast and starts recording.
							PrivateJobSeiniorBookStudyActivity.this
									.runOnUiThread(new Runnable() {
										public void run() {
											currentAudioId = (String) returnVal;
											if (currentAudioId != null) {
												// Tears down any previous evaluation engine before
												// the new stream starts. This blocks the UI thread
												// for 300 ms.
												destroySource();
												audioFileName = System
														.currentTimeMillis()
														+ ".spx";
												// Storing the name on the page is what lets
												// compareVideo find this recording later.
												mGradeClassList
														.get(mCurrentPager)
														.setAudioPath(
																audioFileName);
												XFCommandUtils
														.startStreamAndRecord(
																PrivateJobSeiniorBookStudyActivity.this,
																HttpUrl.fromSetting("rtmp://203.0.113.36:1938/mtl10/"),
																currentAudioId,
																audioFileName);
												Log.e("test",
														"________________START______________");
											} else {
												if (progressDialog != null) {
													progressDialog.dismiss();
													progressDialog = null;
												}
												Toast.makeText(PrivateJobSeiniorBookStudyActivity.this, "连接评测服务失败", Toast.LENGTH_LONG).show();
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
							PrivateJobSeiniorBookStudyActivity.this
									.runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(PrivateJobSeiniorBookStudyActivity.this, "连接评测服务失败", Toast.LENGTH_LONG).show();
										}
									});
						}
					};

					ServiceLocater
							.getService(IEvaluatingResultService.class)
							.getAudioId(
									HttpUrl.fromSetting("http://203.0.113.36:8081/Evaluate.ashx"),
									"SEE41_cn",
									userId,
									"read_chapter",
									taskId,
									"begineval",
									paper1,
									getData,
									PrivateJobSeiniorBookStudyActivity.this,
									"连接中,请稍后……", false);
					// Stamped right after the request is sent, so another tap on record within
					// three seconds is ignored.
					mExitTime = System.currentTimeMillis();

				}
			} 
		}
	}

	/**
	 * Stops recording and starts scoring. It is also called by the auto-stop runnable when the
	 * maximum duration is reached. It hides the meter, cancels the timer, stops the stream, and
	 * then polls for the score with a fresh budget of five requests.
	 */
	@OnClick(R.id.ok_record)
	void ok_record() {
		mLine3.setVisibility(View.VISIBLE);
		mLine4.setVisibility(View.GONE);
		voiceLineView.refreshView();
		voiceLineView.refreshView();
		isRecording = false;
		handlerMax.removeCallbacks(runnable);
		XFCommandUtils.stopStreamAndRecord(this);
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
		mGradeClassList.get(mCurrentPager).setAudioPath(null);
		mGradeClassList.get(mCurrentPager).setResultList(null);
		mGradeClassList.get(mCurrentPager).setZcbuilder(null);
		XFCommandUtils.stopStreamAndRecord(this);
		voiceLineView.refreshView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_job_seinior_book_study);
		EventBus.getDefault().register(this);
		Intent intent = getIntent();
		if (intent != null) {
			classhour = intent.getIntExtra("CLASSHOUR", 0);
		}
		ClassBean classBean = BLAApplication.getJobData().get(classhour);
		ArrayList<ClassDataBean> classData = classBean.getClassData();
		for (int i = 0; i < classData.size(); i++) {
			ClassDataBean classDataBean = classData.get(i);
			// Picks the class entry whose name matches the screen title set below; if several
			// match, the last one wins.
			if ("课本学习".equals(classDataBean.getClassName())) {
				resDetail=classDataBean.getResDetail();
			}
		}
		img_play.setImageDrawable(getResources().getDrawable(
				R.mipmap.pinyinxuexi_bofang_btn_n));
		img_record.setImageDrawable(getResources().getDrawable(
				R.mipmap.pinyinxuexi_luyin_btn_n));
		img_compare.setImageDrawable(getResources().getDrawable(
				R.mipmap.pinyinxuexi_duibi_btn_n));
		mGradeClassList = new ArrayList<>();
		mCurrentPager = 0;
		getSpeech();
		initText();
		tvTitle.setText("课本学习");
		// Builds one numbered indicator per page. The first gets the _n background that marks the
		// current page, and every other one gets _s.
		for (int i = 0; i < mGradeClassList.size(); i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.pager_indicator, null, false);
			TextView indicator = (TextView) view.findViewById(R.id.indicator);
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
					// Switching pages cancels an active recording first and discards its data on
					// the current page.
					if (isRecording) {
						cancel_record();
						mGradeClassList.get(mCurrentPager)
								.setAudioFile(null);
						mGradeClassList.get(mCurrentPager)
								.setResultList(null);
						mGradeClassList.get(mCurrentPager)
								.setZcbuilder(null);
						mLine3.setVisibility(View.VISIBLE);
						mLine4.setVisibility(View.GONE);
						voiceLineView.refreshView();
					}
					for (int i = 0; i < indicators.getChildCount(); i++) {
						TextView textView = (TextView) indicators.getChildAt(i)
								.findViewById(R.id.indicator);
						textView.setBackgroundResource(R.drawable.pager_indicator_background_s);
					}
					TextView textView = (TextView) v.findViewById(R.id.indicator);
					textView.setBackgroundResource(R.drawable.pager_indicator_background_n);

					// The page index comes from the indicator's label; for example, label "2"
					// selects page 1.
					int pageIndex = Integer.valueOf(textView.getText()
							.toString());
					if (mCurrentPager != pageIndex - 1) {
						mCurrentPager = pageIndex - 1;
						GradeClassBean gradeClassBean = mGradeClassList
								.get(mCurrentPager);
						paper1 = PrivateJobSeiniorBookStudyActivity
								.repalceBiaoDian_yingqin(gradeClassBean
										.getReadText());
						mTVbookContent.setText(gradeClassBean.getContentText());
						// If the page was scored before, its saved coloured text replaces the
						// plain text.
						if (mGradeClassList.get(mCurrentPager).getZcbuilder() != null) {
							mTVbookContent.setText(mGradeClassList.get(
									mCurrentPager).getZcbuilder());
						}
						scrollview.scrollTo(0, 0);
						// 第一课时按页切换标题
						if (classhour == 0) {

							// The first class hour shows a separate title for each of its three
							// pages.
							switch (mCurrentPager) {
							case 0:
								mTVbookTitle.setText("这是马老师");
								break;
							case 1:
								mTVbookTitle.setText("汉语难吗");
								break;
							case 2:
								mTVbookTitle.setText("马老师很好");
								break;

							default:
								break;
							}
						}
					}

					// Playback and comparison are stopped and all three buttons re-enabled even
					// when the same page is tapped again.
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
			// 将小圆点对象添加至布局文件中
			indicators.addView(view);
		}
		// A single-page lesson needs no page indicators.
		if (mGradeClassList.size() == 1) {
			indicators.setVisibility(View.GONE);
		}
		paper1 = PrivateJobSeiniorBookStudyActivity.repalceBiaoDian_yingqin(mGradeClassList.get(mCurrentPager).getReadText());
		Log.e(TAG, paper1);
	}

	private void startVolume() {
		// After the start sound, it waits 300 ms, clears the meter, then sends message 0, which
		// marks recording as active and starts the level polling thread.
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
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * constructs the activity. Message 0 starts a recording session; message 1 pushes one volume
	 * sample to the meter.
	 */
	private Handler	mhandlerVoice	= new Handler() {
										int	result = 0;

										public void handleMessage(
												Message msg) {

											switch (msg.what) {
											case 0:
												isRecording = true; // 是否正在录音
												new Thread(
														mGetVoiceLevelRunnable)
														.start();

												break;
											case 1:
												// The cast binds to Global.volume before the
												// multiplication by 4.
												result = (int) Global.volume * 4;
												voiceLineView.setVolume(result);

												break;
											}
										}
									};

	// 获取音量大小工作线程
	private Runnable						mGetVoiceLevelRunnable	= new Runnable() {

																		// Sends one volume sample every 100 ms until
																		// isRecording becomes false, which happens in
																		// ok_record, in cancel_record or on a page switch.
																		public void run() {
																			while (isRecording) {
																				try {
																					Thread.sleep(100);
																					mhandlerVoice
																							.sendEmptyMessage(1);
																				} catch (InterruptedException e) {
																					e.printStackTrace();
																				}
																			}
																		}
																	};

	/**
	 * 去除文本中的空格、换行和标点符号
	 */
	public static String repalceBiaoDian_yingqin(String str) {
		// Order matters: ";" goes before "&nbsp", so "&nbsp;" becomes "&nbsp" and is then removed.
		str = str.replace(" ", "");
		// Produces the text sent for evaluation and used as paper1. For example, "马老师 很好。\n"
		// becomes "马老师很好".
		str = str.replace("—", "");
		str = str.replace("-", "");
		str = str.replace("…", "");
		str = str.replace("……", "");// 省略号
		str = str.replace("、", "");
		str = str.replace("。", "");
		str = str.replace(".", "");
		str = str.replace("?", "");
		str = str.replace("？", "");
		str = str.replace("!", "");
		str = str.replace("！", "");
		str = str.replace("“", "");
		str = str.replace("”", "");
		str = str.replace("\"", "");
		str = str.replace(";", "");
		str = str.replace("；", "");
		str = str.replace(":", "");
		str = str.replace("：", "");
		str = str.replace("》", "");
		str = str.replace("《", "");
		str = str.replace("（", "");
		str = str.replace("）", "");
		str = str.replace("(", "");
		str = str.replace(")", "");
		str = str.replace("【", "");
		str = str.replace("】", "");
		str = str.replace("‘", "");
		str = str.replace("’", "");
		str = str.replace("［", "");
		str = str.replace("］", "");
		str = str.replace("\n", "");
		str = str.replace("&nbsp", "");
		return str;
	}

	/** 结束评测 */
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
	 * 播放
	 */
	public void audioPaly() {
		isPlaying = true;
		try {
			if (mMediaPlayer == null) {
				mMediaPlayer = new MediaPlayer();
			}
                AssetManager am = getAssets();
                AssetFileDescriptor fileDescriptor = am.openFd(mGradeClassList.get(mCurrentPager).getAudioUrl());
                mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                fileDescriptor.close();
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_s));
                        // This replaces the logging completion listener set further down, because
                        // onPrepared runs after that setup. It releases the player and restores
                        // the icon and buttons when playback ends.
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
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
                        });
                    }
                });
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Log.e(TAG, "audio play failure.....");
                        // The error is handled here: the player is released, and the buttons and
                        // the play icon are restored.
                        mp.release();
                        // The player is cleared only when the failing player is still the current
                        // one, so an error from an old player cannot drop a newer one.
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
                        Log.e(TAG, "audio play complete.....");
                    }
                });
		} catch (IOException e) {
			Log.e("课本学习", "标准音音频异常！");
			e.printStackTrace();
		}

	}

	/**
	 * 停止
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
		img_play.setImageDrawable(getResources().getDrawable(
				R.mipmap.pinyinxuexi_bofang_btn_n));
		img_play.setClickable(true);
		img_compare.setClickable(true);
		img_record.setClickable(true);
	}

	/**
	 * 先播放标准音，再播放用户录音
	 */
	public void audioComparePaly() {
		img_compare.setImageDrawable(getResources().getDrawable(
				R.mipmap.pinyinxuexi_duibi_btn_s));
		try {
			if (mPlayer == null) {
				mPlayer = new MediaPlayer();
			}
                AssetManager am = getAssets();
                AssetFileDescriptor assetFileDescriptor = am.openFd(mGradeClassList.get(mCurrentPager).getAudioUrl());
                mPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                assetFileDescriptor.close();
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
                                // Both names come from the recording name; for example, "123.spx"
                                // yields "123.raw" and "123.wav" for the conversion.
                                int lastIndex = mGradeClassList.get(mCurrentPager).getAudioPath().lastIndexOf(".");
                                String str = mGradeClassList.get(mCurrentPager).getAudioPath().substring(0, lastIndex);
                                String wavName = str + ".wav";
                                int lastIndexRaw = mGradeClassList.get(mCurrentPager).getAudioPath().lastIndexOf(".");
                                String strRaw = mGradeClassList.get(mCurrentPager).getAudioPath().substring(0, lastIndexRaw);
                                String rawName = strRaw + ".raw";
                                MyUtils.spxToRawToWav(
                                        mGradeClassList.get(mCurrentPager).getAudioPath(), rawName, wavName);// 将spx转为wav
                                try {
                                    if (mPlayerCompare == null) {
                                        mPlayerCompare = new MediaPlayer();
                                    }
                                    mPlayerCompare.setDataSource(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytekspeex/" + wavName);
                                    // The converted file is prepared synchronously, on the UI
                                    // thread, after conversion.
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
                                            isComparing = false;
                                            img_play.setClickable(true);
                                            img_compare.setClickable(true);
                                            img_record.setClickable(true);
                                            img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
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
                        // As in audioPaly, the stop routine runs only for the current player.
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
	 * 标准音停止
	 */
	public void audioCompareStop() {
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
		isComparing = false;
		img_play.setClickable(true);
		img_compare.setClickable(true);
		img_record.setClickable(true);
		img_compare.setImageDrawable(getResources().getDrawable(
				R.mipmap.pinyinxuexi_duibi_btn_n));
	}
	
	/**
	 * 获取音频地址
	 */
	private void getSpeech() {
		list = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(resDetail);
			audiaUrl=jsonObject.optString("TxtWav");

			if (jsonObject.optJSONArray("TxtWav") != null) {

				JSONArray jsonArray2 = jsonObject.getJSONArray("TxtWav");

				for (int j = 0; j < jsonArray2.length(); j++) {
					String audios = jsonArray2.getString(j);
					list.add(j, audios);
				}
			} else {
				audiaUrl = jsonObject.optString("TxtWav");
				list.add(audiaUrl);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	private void initText() {
		JSONObject mContentJosn;
		try {
			mContentJosn = new JSONObject(resDetail);
			JSONArray jsonArray;
			jsonArray = mContentJosn.getJSONArray("TxtContent");
			mTVbookTitle.setText(mContentJosn.optString("TitleName"));
			for (int i = 0; i < jsonArray.length(); i++) {
				mFinalDetial = "　　";
				GradeClassBean gradeClassBean = new GradeClassBean();
				JSONArray jsonObject = jsonArray.getJSONObject(i).getJSONArray(
						"content1");
				readText = "";
				for (int j = 0; j < jsonObject.length(); j++) {
					readText += jsonObject.getString(j);
					mFinalDetial += jsonObject.getString(j) + "\n　　";

				}
				gradeClassBean.setContentText(mFinalDetial);
				gradeClassBean.setAudioUrl(list.get(i));
				gradeClassBean.setReadText(readText);
				mGradeClassList.add(gradeClassBean);
			}
			Log.e("readText", readText);
			mTVbookContent.setText(mGradeClassList.get(mCurrentPager)
					.getContentText());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}




	/**
	 * Polls for the score. numInvoke is decremented first, so after ok_record sets 5, the requests
	 * run with 4, 3, 2, 1 and 0 left. A null result or a failure retries at once until the count
	 * reaches 0, and a call arriving below 0 does nothing.
	 */
	private void getMusicResult(final String currentAudioId){
		numInvoke--;
		if (numInvoke < 0) {
		} else {
			if (!isDialogFirst) {
				isDialogFirst = true;
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(
							PrivateJobSeiniorBookStudyActivity.this);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setMessage("获取评测结果,请稍后…");
					if(!PrivateJobSeiniorBookStudyActivity.this.isFinishing()){
						progressDialog.show();
					}
				}
			}

			DCTaskMonitorCallBack getData = new DCTaskMonitorCallBack() {
				@Override
				protected void handleDone(final Object returnVal) {
					PrivateJobSeiniorBookStudyActivity.this
							.runOnUiThread(new Runnable() {
								public void run() {
									EvaluatingResult result = (EvaluatingResult) returnVal;
									
									if (result != null) { // 拿到了结果...
										if (progressDialog != null) {
											progressDialog.dismiss();
											progressDialog = null;
											isDialogFirst = false;
										}
										// The result is applied only while this screen is resumed,
										// and the timer is still cancelled on that path.
										if (currentItem == 1){ // 当还在本页面时候
                                            mLine3.setVisibility(View.VISIBLE);
                                            mLine4.setVisibility(View.GONE);
                                            voiceLineView.refreshView();
											System.out
													.println("EvaluatingResult--:"
															+ result.toString());
											String score = result.getScore();
											System.out.println("sc-:" + score);
											
											// Flattens the per-sentence score lists into one list
											// in reading order; updateState consumes one entry per
											// Chinese character.
											List<Integer> list = new ArrayList<Integer>();
											for (ArrayList<Integer> e : result
													.getEcList()) {
												list.addAll(e);
											}
											
											if (list != null && list.size()>0) {
												updateState(list);
												sweetAlertDialog = new SweetAlertDialog(PrivateJobSeiniorBookStudyActivity.this, SweetAlertDialog.NORMAL_TYPE);
												sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
												sweetAlertDialog.setCancelable(true);
												sweetAlertDialog.setTitleText("请稍后……");
												if (handlerMax != null) handlerMax.removeCallbacks(runnable);
											} else {
												Toast.makeText(PrivateJobSeiniorBookStudyActivity.this, "录音不符合评测要求，请重新录音", Toast.LENGTH_SHORT).show();
											}
										}
									} else {
										// On the last poll the page's recording is dropped so
										// compareVideo no longer offers it.
										if (numInvoke == 0) {
											if (progressDialog != null) {
												progressDialog.dismiss();
												progressDialog = null;
												isDialogFirst = false;
											}
											mGradeClassList.get(mCurrentPager)
													.setAudioPath(null);
											mGradeClassList.get(mCurrentPager)
													.setZcbuilder(null);
											Toast.makeText(PrivateJobSeiniorBookStudyActivity.this, "录音不符合评测要求，请重新录音", Toast.LENGTH_SHORT).show();
											mLine3.setVisibility(View.VISIBLE);
											mLine4.setVisibility(View.GONE);
											voiceLineView.refreshView();
										} else {
											getMusicResult(currentAudioId);
											System.out
													.println("EvaluatingResult 为Null");
										}
									}
								}
							});
				}

				@Override
				protected void handleFailed(Throwable cause) {
					// Failure follows the same retry budget as a null result.
					if (numInvoke == 0) { // 最后一次仍获取不到结果
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
							isDialogFirst = false;
						}
						// Runs off the main thread, so the Toast and view changes are posted to the UI thread.
						PrivateJobSeiniorBookStudyActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(PrivateJobSeiniorBookStudyActivity.this, "没有获取到结果,请重新录音", Toast.LENGTH_SHORT).show();
								mLine3.setVisibility(View.VISIBLE);
								mLine4.setVisibility(View.GONE);
								voiceLineView.refreshView();
							}
						});
					} else {
						getMusicResult(currentAudioId);
					}
				}
			};

			ServiceLocater.getService(IEvaluatingResultService.class)
					.getEvaluatingResult(HttpUrl.fromSetting("http://203.0.113.36:8081/Evaluate.ashx"),
							"getresult", currentAudioId, getData,
							PrivateJobSeiniorBookStudyActivity.this,
							"获取评测结果,请稍后……", false);
		}
	}
    
	@Subscriber
	private void autoFinish(EventAutoFinish event) {
		img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
        isComparing = false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		XFCommandUtils.stopStreamAndRecord(PrivateJobSeiniorBookStudyActivity.this);
		XFCommandUtils.stopPlay(PrivateJobSeiniorBookStudyActivity.this);
		img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
		}
		audioCompareStop();
		audioStop();
	}
	
	@Subscriber
	public void onEventMainThread(final JuniorBookStudyActivity.UpdatePages pages) {
		finish();
	}
	
	/**
	 * Colours the shown text character by character and stores the result on the page, so
	 * switching back restores it. A Chinese character takes the next score from the front of the
	 * list: 0 is green, 7 is grey and anything else is red. A full-width colon adds grey spans
	 * over itself and the four characters before it. Any other character takes the colour of the
	 * last score seen. For example, "你好！" with [0, 3] gives green, red, red.
	 */
	public void updateState(List<Integer> resultList) {
		String mContent = mTVbookContent.getText().toString();
		// TextView中的内容
		SpannableString zcbuilder = new SpannableString(mTVbookContent.getText()
				.toString());
		for (int i = 0; i < mContent.length(); i++) {
			char temp = mContent.charAt(i);
			// Only characters in the range U+4E00 to U+9FA5 consume a score.
			if ((temp >= '\u4E00') && (temp <= '\u9FA5')) {
				state = resultList.get(0);
				resultList.remove(0);
				if (state == 0) {
					zcbuilder.setSpan(new ForegroundColorSpan(Color
							.parseColor("#5cbb4f")), i, i + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (state == 7) {
					zcbuilder.setSpan(new ForegroundColorSpan(
							Color.parseColor("#666666")), i, i + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					zcbuilder.setSpan(new ForegroundColorSpan(Color
							.parseColor("#FF6969")), i, i + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			} else if (temp == '：') {
				// The four characters before the colon have already taken scores in earlier
				// iterations; these spans are layered on top of them.
				zcbuilder.setSpan(new ForegroundColorSpan(
						Color.parseColor("#666666")), i - 4, i - 3,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 冒号前的姓名
				zcbuilder.setSpan(new ForegroundColorSpan(
						Color.parseColor("#666666")), i - 3, i - 2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 冒号前的姓名
				zcbuilder.setSpan(new ForegroundColorSpan(
						Color.parseColor("#666666")), i - 2, i - 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 冒号前的姓名
				zcbuilder.setSpan(new ForegroundColorSpan(
						Color.parseColor("#666666")), i - 1, i,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 冒号前的姓名
				zcbuilder.setSpan(new ForegroundColorSpan(
						Color.parseColor("#666666")), i, i + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 冒号本身
				Log.e(TAG, mContent.substring(i, i + 1));
			} else {
				if(lastState == 100){
					zcbuilder.setSpan(new ForegroundColorSpan(Color
							.parseColor("#5cbb4f")), i, i + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}else if(lastState == 0){
					zcbuilder.setSpan(new ForegroundColorSpan(Color
							.parseColor("#5cbb4f")), i, i + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}else if(lastState == 7){
					zcbuilder.setSpan(new ForegroundColorSpan(
							Color.parseColor("#666666")), i, i + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				else{
					zcbuilder.setSpan(new ForegroundColorSpan(Color
							.parseColor("#FF6969")), i, i + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			// state changes only on Chinese characters, so after a colon or punctuation this still
			// holds the latest character score.
			lastState = state;
			Log.e(TAG + "state: ", String.valueOf(lastState));
		}
		mGradeClassList.get(mCurrentPager).setZcbuilder(zcbuilder);
		mTVbookContent.setText(zcbuilder);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		currentItem=2;
		handlerMax.removeCallbacks(runnable);
		handlerMax = null;
		runnable = null;
	}
	
	@Override
	protected void onResume() {
		if (handlerMax == null) {
			handlerMax = new Handler();
		}
		if (runnable == null) {
			runnable = new Runnable() {
				@Override
				public void run() {
					Toast.makeText(PrivateJobSeiniorBookStudyActivity.this, "已达到最大录音时长，自动停止录音", Toast.LENGTH_SHORT).show();
					ok_record();
				}
			};
		}
		super.onResume();
		currentItem=1;
	}

	@Override
	protected void onStart() {
		isClick=true;
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
