/*
 * Fragment for one learning item: it shows a text and its description, plays a local animation
 * video and a standard audio clip, and records the learner so the recording can be played right
 * after the standard clip for comparison. Each onResume runs OnMyResume, which builds the file
 * paths from value, shows a still frame pulled from the video on a background thread and handed to
 * imageView through a Handler, and keeps the video hidden until the center button is pressed.
 * Playback state is shared through islocal_audio_play, iscom_audio_paly, mSeekPosition and the
 * MediaUtil singleton. stopRes halts whichever of these is active before another one starts, and
 * also runs on stop, when the fragment is hidden, on back press and on destroy. key, value and
 * openFrom must be set before the view is built and resumed, because the texts, paths and entry
 * button depend on them.
 */
package com.iflytek.bla.fragments.foundation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.iflytek.bla.BLADialogApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.foundation.BLAPinyinActivity;
import com.iflytek.bla.activities.foundation.BLAWordActivity;
import com.iflytek.bla.bean.UserInfoBean;
import com.iflytek.bla.bean.UserInputData;
import com.iflytek.bla.fragments.common.BLABaseFragment;
import com.iflytek.bla.utils.BLAFileUtils;
import com.iflytek.bla.utils.BLALog;
import com.iflytek.bla.utils.LoggerStaticUtil;
import com.iflytek.bla.utils.MediaUtil;
import com.iflytek.bla.view.record.AudioRecordButton;
import com.iflytek.bla.vo.memory.LearnRes;
import com.iflytek.bla.vo.memory.Recorder;
import com.universalvideoview.UniversalVideoView;

import java.io.File;

/**
 * 基础教育-学习
 */
public class BLALearnFragment extends BLABaseFragment implements UniversalVideoView.VideoViewCallback {

	@Bind(R.id.videoView)
	UniversalVideoView mVideoView;//视频

	@Bind(R.id.video_layout)
	FrameLayout mVideoLayout;

	@Bind(R.id.element_tv)
	TextView elementTv;//拼音文字

	@Bind(R.id.intro_tv)
	TextView introTv;//拼音简介

	@Bind(R.id.centerplay_btn)
	ImageView player_center;//播放按钮

	@Bind(R.id.img_compare)
	ImageView img_compare;//比较按钮

	@Bind(R.id.img_play)
	ImageView img_play;//播放按钮

	@Bind(R.id.img_start)
	AudioRecordButton button;

	@Bind(R.id.scrollview)
	ScrollView kjScrollView;

	@Bind(R.id.image)
	ImageView imageView;

	@Bind(R.id.test_entry)
	TextView mEtry;//记一记按钮

	/**
	 * True while the standard clip is playing; the listen button uses it to choose between
	 * starting and stopping.
	 */
	private boolean islocal_audio_play = false;//是否播放本地声音
	/**
	 * True from the start of a comparison until stopPlay_com, covering both the standard clip and
	 * the recording that follows it.
	 */
	private boolean iscom_audio_paly = false;//是否播放对比声音
	private Typeface typeface;
	// 视频偏移值
	private int mSeekPosition = 0;

	/**
	 * Written by the background thread in initImage and read by the handler on the main thread.
	 */
	private Bitmap bitmap;

	// 视频路径
	private String VIDEO_URL = "";
	// 音频路径
	private String AUDIO_URL = "";


	/**
	 * Stays null until the first take finishes; compareAudio refuses to run without it, and each
	 * new take replaces it.
	 */
	private Recorder recorder;
	/**
	 * Recreated on every resume, and cleared in onDestroy so that late initImage threads skip
	 * sending a message.
	 */
	private Handler handler;
	private Thread thread;
	private boolean isVisibleUser = false;
	// 全屏切换回来时使用的高度
	private int cachedHeight;
	private boolean isFullscreen;
	private boolean isRecording=false;

	/**
	 * 打开来源
	 */
	public int openFrom;
	public int getOpenFrom() {
		return openFrom;
	}
	public void setOpenFrom(int openFrom) {
		this.openFrom = openFrom;
	}
	@Override
	protected int layout() {
		return R.layout.fragment_learn;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Loaded before the base class builds the view; the font is applied to elementTv here and
		// to mEtry in initView.
		typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/huawenxh.ttf");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Runs on every resume, so the handler, the frame thread and the listeners are all created
	 * again each time.
	 */
	public void OnMyResume() {

		introTv.setMovementMethod(ScrollingMovementMethod.getInstance());// 让简介文字可以滑动

		// 设置标题，简介，视频音频路径
		if (value != null) {
			// 视频路径
			VIDEO_URL = BLAFileUtils.getAppSavePath()+"study/flash/"+value.getVideo();
		
			// 音频地址
			AUDIO_URL = BLAFileUtils.getAppSavePath() +"study/stand/"+value.getAudioUrl();

			// For example, when value.getVideo() returns "a.mp4", VIDEO_URL becomes the app save
			// path followed by "study/flash/a.mp4"; when value is null, both paths keep their
			// earlier contents.
			introTv.setText(value.getDescribes());
			elementTv.setTypeface(typeface);
			elementTv.setText(key);
		}

		// The still image stands in for the video until playFlash shows the video.
		mVideoView.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);

		handler = new Handler() {

			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				// The views may already have been cleared by unbind when a late message arrives.
				if (imageView != null && bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		};
	
		Uri uri = Uri.parse(VIDEO_URL);
		
		mVideoView.setVideoURI(uri);
		mVideoView.requestFocus();
		//设置视频的回调接口
		mVideoView.setVideoViewCallback(this);
		// 初始化视频播放第一帧
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				initImage();
			}
		});
		if (thread != null) {
			thread.start();
		}

		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				BLALog.e("nima", "onCompletion ");
				// Rewinds to the start and shows the play button again, so the next press replays
				// from the beginning.
				mVideoView.seekTo(0);
				player_center.setVisibility(View.VISIBLE);
			}
		});

		// 自定义录音button
		button.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {

			@Override
			public void onFinished(float seconds, String filePath) {
				recorder = new Recorder(seconds, filePath);
				// Re-enables the controls that recorder(View) disabled when recording began.
				setClickable(true);
			}
		});
	}
	
	

	/**
	 *  初始化视图
	 * @param v 布局控件
	 */
	@Override
	protected void initView(View v) {
		super.initView(v);
		// 从指定来源打开时隐藏记一记按钮
		if(openFrom == 1002){
			// When the fragment is opened with openFrom equal to 1002, the entry button is hidden.
			mEtry.setVisibility(View.GONE);
			mEtry.setTypeface(typeface);
		}
	}

	@Override
	public void onResume() {
		// 当在这里设置的时候，就能做到，每次进来页面都有视频第一帧了
		super.onResume();
		OnMyResume();
		player_center.setVisibility(View.VISIBLE);
		if (mVideoView.getVisibility() == View.INVISIBLE) {
			mVideoView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void initData() {
		super.initData();
	}

	/**
	 * Toggles five controls together; the record button itself is not among them, so it keeps
	 * receiving its own events while recording.
	 */
	private void setClickable(boolean isClick) {
		img_play.setClickable(isClick);
		img_compare.setClickable(isClick);
		player_center.setClickable(isClick);
		mEtry.setClickable(isClick);
		mVideoLayout.setClickable(isClick);
	}

	// 音频试听
	@OnClick(R.id.img_play)
	void palyVideo(View view) {
		onLocalAudioPlay(islocal_audio_play, AUDIO_URL);

	}

	/**
	 * 本地音频播放
	 * 
	 * @param flag
	 * @param path
	 */
	private void onLocalAudioPlay(boolean flag, String path) {
		// When nothing is playing, stopRes first halts any comparison or video, then the clip
		// starts; a second press stops it.
		if (!flag) {
			// 先暂停其他正在播放的音频
			stopRes();
			startPlaying(path);
		} else {
			stopPlaying();
		}

	}

	/**
	 * 开始播放听一听的音频
	 */
	private void startPlaying(String path) {
		// The completion listener is attached after play, so the flag and the icon reset by
		// themselves when the clip ends.
		islocal_audio_play = true;
		img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_s));
		MediaUtil.getInstance().play(path);
		MediaUtil.getInstance().getPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				stopPlaying();
			}
		});

	}

	/**
	 * 停止播放听一听的音频
	 */
	private void stopPlaying() {
		islocal_audio_play = false;
		if (img_play != null) {
			img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
		}
		MediaUtil.getInstance().stop();
	}

	/*************************** 对比 ************************************/
	@OnClick(R.id.img_compare)
	void compareVideo(View view) {
		compareAudio(iscom_audio_paly);

	}

	/**
	 * Two-stage chain: the standard clip plays first, and its completion listener stops it and
	 * starts the recording; the second stage's listener ends the comparison through stopPlay_com.
	 */
	private void compareAudio(boolean flag) {
		
		if (recorder != null) {
			if (!flag) {
				// 先暂停其他正在播放的音频
				stopRes();
				iscom_audio_paly = true;
				// 先播放本地，再播放录音
				img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_s));
				MediaUtil.getInstance().play(AUDIO_URL);
				MediaUtil.getInstance().getPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						MediaUtil.getInstance().stop();
						startPlay_com(recorder.getFilePathString());
					}
				});
			} else {
				stopPlay_com();
			}
		} else {
			// When no recording exists yet, a one-button dialog asks the user to record first and
			// nothing plays.
			BLADialogApplication.getApplication().showConfirmDialog_oneBtn(getActivity(), "请先进行录音！", "确定", new SweetAlertDialog.OnSweetClickListener() {

				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					BLADialogApplication.getApplication().stopLoadingDialog();
				}
			}, true);
		}
	}

	/**
	 * 停止播放对比的音频
	 */
	private void stopPlay_com() {
		iscom_audio_paly = false;
		if (img_compare != null) {
			img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
		}
		MediaUtil.getInstance().stop();
	}

	/**
	 * 开始播放对比的录音
	 */
	private void startPlay_com(String path) {
		// iscom_audio_paly is already true from compareAudio, so this stage only swaps the icon
		// and the audio source.
		img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_s));
		MediaUtil.getInstance().play(path);
		MediaUtil.getInstance().getPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				stopPlay_com();
			}
		});
	}

	// 放flash动画
	@OnClick(R.id.centerplay_btn)
	void playFlash(View view) {
		stopRes();
		initVideo();
	}

	// 暂停flash
	@OnClick(R.id.video_layout)
	void FlashPause(View view) {
		if (mVideoView != null && mVideoView.isPlaying()) {
			// 保存视频偏移值
			mSeekPosition = mVideoView.getCurrentPosition();
			mVideoView.pause();
			player_center.setVisibility(View.VISIBLE);
		}
	}

	// 显示并开始播放视频
	private void initVideo() {

		mVideoView.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.GONE);
		player_center.setVisibility(View.GONE);

		// A zero position means start from wherever the player currently is; a saved position is
		// used once and then reset to 0.
		if (mSeekPosition > 0) {
			// 拖动到新的进度
			mVideoView.seekTo(mSeekPosition);
			mSeekPosition = 0;
		}

		mVideoView.start();
	}

	/**
	 * Runs on a worker thread; getFrameAtTime with no argument lets the retriever choose the
	 * frame, and the retriever is released in finally even when decoding throws.
	 */
	private void initImage() {
		MediaMetadataRetriever mmr = null;
		try {
			mmr = new MediaMetadataRetriever();
			File file = new File(VIDEO_URL);
			// 本地视频存在时取第一帧
			if (file.exists()) {
				// Decoding only happens when the local file exists, so a missing video leaves
				// bitmap and the still image unchanged.
				mmr.setDataSource(VIDEO_URL);
				bitmap = mmr.getFrameAtTime();
				if (handler != null) {
					handler.sendEmptyMessage(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mmr != null) {
				try {
					mmr.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/***************************** 录音 **********************************************/
	@OnLongClick(R.id.img_start)
	boolean recorder(View view) {
		// 先暂停其他正在播放的音频
		stopRes();
		// Locks the other controls until AudioFinishRecorderListener.onFinished unlocks them.
		setClickable(false);
		//开始录音
		((AudioRecordButton) view).setmReady(true);
		((BLAPinyinActivity)getActivity()).AudioPrepare();	
		return false;
	}

	@OnClick(R.id.test_entry)
	void test_entry(View view) {
		//点击记一记按钮，更新日志表数据
		UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
		UserInputData userInputData = new UserInputData();
		userInputData.setUserInfo(userInfo);
		Gson gson = new Gson();
		// The user info is serialized with Gson and stored through LoggerStaticUtil before the
		// next screen opens.
		String jsonStr = gson.toJson(userInputData);
		LoggerStaticUtil.updateLog("20250107", "2025", "", "", jsonStr);
		
		Intent intent=new Intent(getActivity(),BLAWordActivity.class);
		// The current key travels to the word screen as the "codeValue" extra.
		intent.putExtra("codeValue", key);
		getActivity().startActivity(intent);
		
	}

	/**
	 * 暂停所有视频播放资源
	 */
	private void stopRes() {
		// 停止听一听音频
		if (islocal_audio_play) {
			// Each branch only runs for media that is actually active, so calling this when
			// nothing plays changes nothing.
			stopPlaying();
		}
		// 停止比较音频
		if (iscom_audio_paly) {

			stopPlay_com();
		}
		// 停止视频
		if (mVideoView != null && mVideoView.isPlaying()) {
			// 保存视频偏移值
			mSeekPosition = mVideoView.getCurrentPosition();
			mVideoView.pause();
			mVideoView.setMediaController(null);
			mVideoView.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);

			thread = new Thread(new Runnable() {

				@Override
				public void run() {
					initImage();
				}
			});
			if (thread != null) {
				thread.start();
			}
			player_center.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onStop() {

		// Playback is halted before the base class stops.
		stopRes();
		super.onStop();
		player_center.setVisibility(View.VISIBLE);

	}

	/**
	 * The text shown in elementTv and passed to the word screen.
	 */
	private String key;
	private int type;
	/**
	 * Supplies the description and the audio and video file names; when it is null, OnMyResume
	 * leaves the texts and paths unchanged.
	 */
	private LearnRes value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public LearnRes getValue() {
		return value;
	}

	public void setValue(LearnRes value) {
		this.value = value;
	}

	/**
	 * 视频播放器全屏回调
	 */
	@Override
	public void onScaleChange(boolean isFullscreen) {

		this.isFullscreen = isFullscreen;
		// The height is saved on entering fullscreen and restored on leaving; the width is
		// MATCH_PARENT in both cases.
		if (isFullscreen) {
			ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
			this.cachedHeight = layoutParams.height;
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			mVideoLayout.setLayoutParams(layoutParams);
		} else {
			ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = this.cachedHeight;
			mVideoLayout.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 视频播放器开始回调
	 */
	@Override
	public void onStart(MediaPlayer mediaPlayer) {

	}

	/**
	 * 视频播放器暂停回调
	 */
	@Override
	public void onPause(MediaPlayer mediaPlayer) {
		if (mVideoView != null && mVideoView.isPlaying()) {
			// 保存视频偏移值
			mSeekPosition = mVideoView.getCurrentPosition();
			mVideoView.pause();
		}
	}

	/**
	 * 视频播放器缓冲开始回调
	 */
	@Override
	public void onBufferingStart(MediaPlayer mediaPlayer) {

	}

	/**
	 * 视频播放器缓冲结束回调
	 */
	@Override
	public void onBufferingEnd(MediaPlayer mediaPlayer) {

	}

	/**
	 * 可见性变化，不可见时停止播放
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleUser = isVisibleToUser;
		// Called when the fragment is hidden, for example by a pager, so audio and video stop when
		// the fragment is swapped out.
		if (!isVisibleUser) {
			stopRes();
		}

	}
	
	/**
	 * 销毁视频播放器
	 */
	@Override
	public void onDestroy() {
		if (this.handler != null) {
			// Pending frame messages are dropped, and nulling the handler makes still-running
			// initImage threads skip sending new ones.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		stopRes();
		
		if (mVideoView != null) {
			// Playback is stopped and the reference dropped before unbind, which sets the bound
			// fields to null anyway.
			mVideoView.stopPlayback();
			mVideoView = null;
		}
		ButterKnife.unbind(this);
		
		super.onDestroy();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Lets the host activity stop all playback when the user presses back.
	 */
	public void onBackPressed() {
		this.stopRes();
	}

	public void stopPlay() {
		this.stopRes();
	}

}
