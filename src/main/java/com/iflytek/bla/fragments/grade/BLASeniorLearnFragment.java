/*
 * Shows one learning item: its name, a scrollable description and a local video with a thumbnail
 * frame. It lets the learner play the standard audio, record their own voice, and hear both back
 * to back for comparison. The host calls setKey and setValue before the fragment resumes;
 * OnMyResume then builds the video and audio paths and starts a background thread that extracts
 * the thumbnail and passes it to the UI through handler. The flags islocal_audio_play and
 * iscom_audio_paly, together with mSeekPosition, are shared state read by stopRes, so starting any
 * media source first stops the others and remembers where the video paused.
 */
package com.iflytek.bla.fragments.grade;

import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.iflytek.bla.BLADialogApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.foundation.BLAWordActivity;
import com.iflytek.bla.activities.grade.BLA_SeniorStudyPinyinActivity;
import com.iflytek.bla.fragments.common.BLABaseFragment;
import com.iflytek.bla.utils.BLAFileUtils;
import com.iflytek.bla.utils.BLALog;
import com.iflytek.bla.utils.MediaUtil;
import com.iflytek.bla.view.record.SeniorAudioRecordButton;
import com.iflytek.bla.vo.memory.LearnRes;
import com.iflytek.bla.vo.memory.Recorder;
import com.universalvideoview.UniversalVideoView;

import java.io.File;
import java.io.IOException;

public class BLASeniorLearnFragment extends BLABaseFragment implements
		UniversalVideoView.VideoViewCallback {

	@Bind(R.id.videoView)
	UniversalVideoView mVideoView;

	@Bind(R.id.video_layout)
	View mVideoLayout;
	@Bind(R.id.element_tv)
	TextView elementTv;

	@Bind(R.id.intro_tv)
	TextView introTv;

	@Bind(R.id.centerplay_btn)
	ImageView player_center;

	@Bind(R.id.img_compare)
	ImageView img_compare;

	@Bind(R.id.img_play)
	ImageView img_play;

	@Bind(R.id.img_start)
	SeniorAudioRecordButton button;

	@Bind(R.id.scrollview)
	ScrollView kjScrollView;

	@Bind(R.id.image)
	ImageView imageView;

	@Bind(R.id.test_entry)
	TextView mEtry;

	/**
	 * Frame written by the background thread in initImage and read on the handler's thread once
	 * its message arrives.
	 */
	private Bitmap bitmap;

	private Handler handler;
	private Thread thread;

	/**
	 * True while the standard audio plays; palyVideo reads it to choose between starting and
	 * stopping.
	 */
	private boolean islocal_audio_play = false;
	/**
	 * True while the compare sequence plays; compareVideo reads it to choose between starting and
	 * stopping.
	 */
	private boolean iscom_audio_paly = false;

	private String key;
	private LearnRes value;
	private boolean isFullscreen;
	/**
	 * Height of mVideoLayout saved on entering fullscreen and restored on leaving it.
	 */
	private int cachedHeight;
	private Recorder recorder;

	/**
	 * Milliseconds into the video where playback was last paused; initVideo resumes from here.
	 */
	private int mSeekPosition = 0;

	/**
	 * Both paths stay empty until OnMyResume runs with a non-null value, so setValue must be
	 * called before the fragment resumes.
	 */
	private String VIDEO_URL = "";
	private String AUDIO_URL = "";
	private boolean isVisibleUser = false;

	private int type;

	public int openFrom;

	public int getOpenFrom() {
		return openFrom;
	}

	public void setOpenFrom(int openFrom) {
		this.openFrom = openFrom;
	}

	@Override
	protected int layout() {
		return R.layout.fragment_senior_learn;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Runs on every onResume, so each resume rebuilds handler and re-extracts the thumbnail. If
	 * getVideo returns "a.mp4", the video path is the app save path followed by
	 * "study/flash/a.mp4".
	 */
	public void OnMyResume() {
		introTv.setMovementMethod(ScrollingMovementMethod.getInstance());
		if (value != null) {
			VIDEO_URL = BLAFileUtils.getAppSavePath() + "study/flash/"
					+ value.getVideo();
			AUDIO_URL = BLAFileUtils.getAppSavePath() + "study/stand/"
					+ value.getAudioUrl();
			introTv.setText(value.getDescribes());
			elementTv.setText(key);
		}

		// The thumbnail stands in for the video until the learner presses the centre play button.
		mVideoView.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);

		// The Handler is created on the thread that runs onResume, so dispatchMessage runs there
		// and may touch imageView; it ignores the message contents and shows whatever bitmap
		// holds.
		handler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				if (imageView != null && bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		};
		mVideoView.setVideoURI(Uri.parse(VIDEO_URL));
		mVideoView.requestFocus();
		mVideoView.setVideoViewCallback(this);
		// Frame extraction reads the video file, so it runs off the UI thread and posts back
		// through handler.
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
						// Rewinds the video so the next start plays from the beginning, and shows
						// the play button again.
						mVideoView.seekTo(0);
						player_center.setVisibility(View.VISIBLE);
					}
				});

		// Each finished recording replaces the earlier one; compareAudio refuses to play until
		// recorder has been set here.
		button.setAudioFinishRecorderListener(new SeniorAudioRecordButton.AudioFinishRecorderListener() {
					@Override
					public void onFinished(float seconds, String filePath) {
						recorder = new Recorder(seconds, filePath);
					}
				});

	}

	@Override
	protected void initView(View v) {
		super.initView(v);
		// the test entry is hidden when opened from this source
		if (openFrom == 1002) {
			mEtry.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		OnMyResume();
		player_center.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@OnClick(R.id.img_play)
	void palyVideo(View view) {
		// Acts as a toggle: the current flag decides whether audio starts or stops.
		onLocalAudioPlay(islocal_audio_play, AUDIO_URL);

	}

	private void onLocalAudioPlay(boolean flag, String path) {
		if (flag == false) {
			// Stops the video and the compare audio first, so only one source sounds at a time.
			stopRes();
			startPlaying(path);
		} else {
			stopPlaying();
		}

	}

	private void startPlaying(String path) {
		islocal_audio_play = true;
		img_play.setImageDrawable(getResources().getDrawable(
				R.mipmap.pinyinxuexi_bofang_btn_s));

		MediaUtil.getInstance().play(path);
		// The completion listener is set after play, so when the audio ends by itself the flag and
		// icon reset just as they would after a second tap.
		MediaUtil.getInstance().getPlayer()
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						stopPlaying();
					}
				});
	}

	private void stopPlaying() {
		islocal_audio_play = false;
		if (img_play != null) {
			img_play.setImageDrawable(getResources().getDrawable(
					R.mipmap.pinyinxuexi_bofang_btn_n));
		}
		MediaUtil.getInstance().stop();
	}

	@OnClick(R.id.img_compare)
	void compareVideo(View view) {
		compareAudio(iscom_audio_paly);
	}

	/**
	 * Plays the standard audio at AUDIO_URL and, once it completes, the learner's recording at
	 * recorder's path, so both are heard back to back. If nothing has been recorded yet, a
	 * one-button dialog asks the learner to record first.
	 */
	private void compareAudio(boolean flag) {
		if (recorder != null) {
			if (flag == false) {
				stopRes();
				iscom_audio_paly = true;
				img_compare.setImageDrawable(getResources().getDrawable(
						R.mipmap.pinyinxuexi_duibi_btn_s));
				String filePath = AUDIO_URL;
				MediaUtil.getInstance().play(filePath);
				MediaUtil
						.getInstance()
						.getPlayer()
						.setOnCompletionListener(
								new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										// The finished standard track is stopped before the
										// recording starts through the same MediaUtil instance.
										MediaUtil.getInstance().stop();
										startPlay_com(recorder
												.getFilePathString());
									}
								});
			} else {
				stopPlay_com();
			}
		} else {

			BLADialogApplication.getApplication().showConfirmDialog_oneBtn(
					getActivity(), "请先进行录音！", "确定",
					new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							BLADialogApplication.getApplication()
									.stopLoadingDialog();
						}
					}, true);
		}

	}

	private void stopPlay_com() {
		iscom_audio_paly = false;
		if (img_compare != null) {
			img_compare.setImageDrawable(getResources().getDrawable(
					R.mipmap.pinyinxuexi_duibi_btn_n));
		}
		MediaUtil.getInstance().stop();

	}

	/**
	 * iscom_audio_paly stays true from compareAudio, so a tap while the recording plays still
	 * stops it.
	 */
	private void startPlay_com(String path) {
		img_compare.setImageDrawable(getResources().getDrawable(
				R.mipmap.pinyinxuexi_duibi_btn_s));
		MediaUtil.getInstance().play(path);
		MediaUtil.getInstance().getPlayer()
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						stopPlay_com();
					}
				});
	}

	@OnClick(R.id.centerplay_btn)
	void playFlash(View view) {
		stopRes();
		initVideo();
	}

	@OnClick(R.id.video_layout)
	void FlashPause(View view) {
		// Uses the same pause-and-remember steps as stopRes, but is reached only by tapping the
		// video area.
		if (mVideoView != null && mVideoView.isPlaying()) {
			mSeekPosition = mVideoView.getCurrentPosition();
			mVideoView.pause();
			player_center.setVisibility(View.VISIBLE);
		}
	}

	private void initVideo() {
		mVideoView.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.GONE);
		player_center.setVisibility(View.GONE);
		// Example: a video paused at 12000 ms seeks to 12000, then the position resets to 0, so
		// each saved position is used only once.
		if (mSeekPosition > 0) {
			mVideoView.seekTo(mSeekPosition);
			mSeekPosition = 0;
		}
		mVideoView.start();

	}

	private void initImage() {
		// The retriever is released in finally on every path, whether extraction succeeded or
		// threw.
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			File file = new File(VIDEO_URL);
			// If the file is missing, bitmap keeps its old value and no message is posted.
			if (file.exists()) {
				mmr.setDataSource(VIDEO_URL);
				bitmap = mmr.getFrameAtTime();
				if (handler != null) {
					handler.sendEmptyMessage(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				mmr.release();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@OnLongClick(R.id.img_start)
	boolean recorder(View view) {
		// Stops any audio or video before recording. setmReady arms the button, and the host
		// activity prepares audio. The cast requires the fragment to be hosted by
		// BLA_SeniorStudyPinyinActivity.
		stopRes();
		SeniorAudioRecordButton seniorAudioRecordButton = (SeniorAudioRecordButton) view;
		seniorAudioRecordButton.setmReady(true);
		((BLA_SeniorStudyPinyinActivity) getActivity()).AudioPrepare();

		// Returning false leaves the long press unconsumed, as Android's OnLongClickListener
		// defines it.
		return false;
	}

	@OnClick(R.id.test_entry)
	void test_entry(View view) {
		// Opens the word screen for this item, passing key under "codeValue".
		Intent intent = new Intent(getActivity(), BLAWordActivity.class);
		intent.putExtra("codeValue", key);
		getActivity().startActivity(intent);
	}

	/**
	 * Central stop: ends the standard audio or the compare sequence if either flag is set, and
	 * pauses a playing video, saving its position and showing the centre button.
	 */
	private void stopRes() {
		if (islocal_audio_play == true) {
			stopPlaying();
		}
		if (iscom_audio_paly == true) {
			stopPlay_com();
		}
		if (mVideoView != null && mVideoView.isPlaying()) {
			mSeekPosition = mVideoView.getCurrentPosition();
			mVideoView.pause();
			player_center.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		stopRes();
		// Shows the play button even when no video was playing.
		player_center.setVisibility(View.VISIBLE);
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public LearnRes getValue() {
		return value;
	}

	public void setValue(LearnRes learnRes) {
		this.value = learnRes;
	}

	/**
	 * Example: a 600 px tall layout stores 600 when fullscreen is entered, then both dimensions
	 * become MATCH_PARENT; leaving restores a height of 600 with MATCH_PARENT width. Leaving
	 * before ever entering would apply cachedHeight's default of 0.
	 */
	@Override
	public void onScaleChange(boolean isFullscreen) {
		this.isFullscreen = isFullscreen;
		if (isFullscreen) {
			ViewGroup.LayoutParams layoutParams = mVideoLayout
					.getLayoutParams();
			this.cachedHeight = layoutParams.height;
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			mVideoLayout.setLayoutParams(layoutParams);

		} else {
			ViewGroup.LayoutParams layoutParams = mVideoLayout
					.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = this.cachedHeight;
			mVideoLayout.setLayoutParams(layoutParams);

		}
	}

	@Override
	public void onPause(MediaPlayer mediaPlayer) {
		// Saves the position the same way stopRes does, so the next initVideo resumes from there.
		if (mVideoView != null && mVideoView.isPlaying()) {
			mSeekPosition = mVideoView.getCurrentPosition();
			mVideoView.pause();
		}
	}

	@Override
	public void onStart(MediaPlayer mediaPlayer) {

	}

	@Override
	public void onBufferingStart(MediaPlayer mediaPlayer) {

	}

	@Override
	public void onBufferingEnd(MediaPlayer mediaPlayer) {

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleUser = isVisibleToUser;
		// Hiding the fragment, for example when paging away from it, stops all media.
		if (!isVisibleUser) {
			stopRes();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// handler is cleared first so that initImage, which checks it for null, posts no frame to
		// a fragment being destroyed.
		handler = null;
		stopRes();
		if (mVideoView != null) {
			mVideoView.stopPlayback();
			mVideoView = null;
		}
		// Runs the binder's unbind, which nulls the bound view fields.
		ButterKnife.unbind(this);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
