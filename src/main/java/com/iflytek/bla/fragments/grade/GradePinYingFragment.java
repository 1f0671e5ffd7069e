/*
 * Shows one pinyin item: its key and description, a thumbnail frame taken from the item's local
 * video, and controls to play the standard audio, play the video, record the learner, and play the
 * standard audio then the recording for comparison. setKey and setValue must be called before
 * onResume, because OnMyResume builds the video and audio file paths from them. The two flags
 * islocal_audio_play and iscom_audio_paly record which MediaUtil playback is active. stopRes stops
 * whichever is active and pauses the video, and it runs before any new playback as well as on
 * stop, hide and destroy. mSeekPosition carries the video position across pauses.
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
import com.iflytek.bla.activities.foundation.BLAPinyinActivity;
import com.iflytek.bla.activities.foundation.BLAWordActivity;
import com.iflytek.bla.fragments.common.BLABaseFragment;
import com.iflytek.bla.utils.BLAFileUtils;
import com.iflytek.bla.utils.BLALog;
import com.iflytek.bla.utils.MediaUtil;
import com.iflytek.bla.view.record.AudioRecordButton;
import com.iflytek.bla.vo.memory.LearnRes;
import com.iflytek.bla.vo.memory.Recorder;
import com.universalvideoview.UniversalVideoView;

import java.io.File;

/**
 * 年级教学：拼音--内容界面
 */
public class GradePinYingFragment extends BLABaseFragment implements UniversalVideoView.VideoViewCallback {

    @Bind(R.id.video_layout)
    View mVideoLayout;
    @Bind(R.id.videoView)
    UniversalVideoView mVideoView;
    @Bind(R.id.element_tv)
    TextView elementTv;
    @Bind(R.id.intro_tv)
    TextView introTv;
    @Bind(R.id.centerplay_btn)
    ImageView player_center;
    /**
     * True while the standard audio plays. palyVideo uses it to decide between starting and
     * stopping.
     */
    private boolean islocal_audio_play = false;
    /**
     * Set true when a comparison starts and kept true through both its phases, until stopPlay_com
     * clears it.
     */
    private boolean iscom_audio_paly = false;
    /**
     * Written by the background thread in initImage and read on the main thread by the handler.
     */
    private Bitmap bitmap;
    private Handler handler;

    private Thread thread;
    @Bind(R.id.img_compare)
    ImageView img_compare;   //"拼音录音比较"按钮
    @Bind(R.id.img_play)
    ImageView img_play;     //"拼音学习音开始播放与结束播放"按钮
    @Bind(R.id.img_start)
    AudioRecordButton button;    //"拼音录音"按钮
    @Bind(R.id.scrollview)
    ScrollView kjScrollView;

    @Bind(R.id.image)
    ImageView imageView; //拼音查看的图片

    @Bind(R.id.test_entry)
    TextView mEtry;

    private Recorder recorder; //录音文件
    /**
     * Video position saved on each pause. initVideo seeks to it and then resets it to 0, so 0
     * means continue from wherever the view currently is.
     */
    private int mSeekPosition = 0;
    private String key;
    private LearnRes value;
    /**
     * Both paths stay empty if value is null when OnMyResume runs.
     */
    private String VIDEO_URL = "";
    private String AUDIO_URL = "";
    private int type;
    private boolean isVisibleUser = false;
    private boolean isFullscreen;
    /**
     * Layout height saved on entering fullscreen and restored on leaving it.
     */
    private int cachedHeight;

    @Override
    protected int layout() {
        return R.layout.fragment_grade_pingying_learn;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Runs on every onResume, so the paths, handler, frame thread and listeners are all rebuilt
     * each time. For example, a video name "a.mp4" gives the app save path + "study/flash/a.mp4".
     */
    public void OnMyResume() {

        introTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        if (value != null) {

            VIDEO_URL = BLAFileUtils.getAppSavePath() + "study/flash/" + value.getVideo();
            AUDIO_URL = BLAFileUtils.getAppSavePath() + "study/stand/" + value.getAudioUrl();
            introTv.setText(value.getDescribes());
            elementTv.setText(key);
        }
        // 打开的时候默认显示图片
        mVideoView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        // The Handler is created on the thread that calls OnMyResume. Any message, whatever its
        // what value, applies the latest bitmap if both the bitmap and the view still exist.
        handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                if (null != imageView && null != bitmap) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        };

        mVideoView.setVideoURI(Uri.parse(VIDEO_URL));
        mVideoView.requestFocus();
        mVideoView.setVideoViewCallback(this);

        // Frame extraction runs off the main thread. The handler is assigned first so that
        // initImage can post to it.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                initImage();
            }
        });

        if (null != thread) {
            thread.start();
        }

        //发音视频播放结束
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                BLALog.e("nima", "onCompletion ");
                // Rewinds so the next play starts from the beginning, and shows the center button
                // again.
                mVideoView.seekTo(0);
                player_center.setVisibility(View.VISIBLE);
            }
        });

        //录音完毕
        button.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {

            @Override
            public void onFinished(float seconds, String filePath) {
                // Replaces any earlier recording and re-enables the controls that recorder()
                // disabled.
                recorder = new Recorder(seconds, filePath);
                setClickable(true);
            }
        });

    }

    @Override
    protected void initView(View v) {
        super.initView(v);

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

    //拼音学习音开始播放或者停止
    @OnClick(R.id.img_play)
    void palyVideo(View view) {
        // Acts as a toggle. When idle, everything else is stopped and the standard audio starts;
        // when already playing, the audio stops.
        onLocalAudioPlay(islocal_audio_play, AUDIO_URL);
    }

    /**
     * 拼音学习音开始播放或者停止控制函数
     *
     * @param flag
     */
    private void onLocalAudioPlay(boolean flag, String URLpath) {
        if (!flag) {
            stopRes();
            startPlaying(URLpath);
        } else {
            stopPlaying();
        }
    }

    //拼音学习音播放： 播放开始
    private void startPlaying(String audioPath) {

        islocal_audio_play = true;
        img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_s));
        MediaUtil.getInstance().play(audioPath);

        // The completion listener is set after play, and it resets the flag and icon through
        // stopPlaying.
        MediaUtil.getInstance().getPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
            }
        });
    }

    //拼音学习音播放： 播放停止
    private void stopPlaying() {

        // The flag and player are reset even when the view is gone, so the method can run after
        // the views are released.
        islocal_audio_play = false;
        if (null != img_play) {
            img_play.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        }

        MediaUtil.getInstance().stop();
    }


    //进行拼音录音对比
    @OnClick(R.id.img_compare)
    void compareVideo(View view) {
        compareAudio(iscom_audio_paly);
    }

    /**
     * 拼音录音对比回放：控制函数
     *
     * @param flag
     */
    private void compareAudio(boolean flag) {
        // With no recording, only a dialog is shown. Trace from idle: the flag is false, so
        // stopRes runs and the standard audio plays. On its completion the recording plays, and on
        // that completion stopPlay_com clears the flag and restores the icon. A click in the
        // middle of this sequence finds the flag true and stops it.
        if (recorder != null) {
            if (!flag) {
                stopRes();
                iscom_audio_paly = true;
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
            //如果没有录音，提示先录音
            BLADialogApplication.getApplication().showConfirmDialog_oneBtn(getActivity(), "请先进行录音！", "确定", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    BLADialogApplication.getApplication().stopLoadingDialog();
                }
            }, true);
        }
    }

    private void stopPlay_com() {

        iscom_audio_paly = false;
        if (null != img_compare) {
            img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_n));
        }

        MediaUtil.getInstance().stop();
    }

    private void startPlay_com(String audioPath) {

        // Leaves iscom_audio_paly unchanged, because compareAudio already set it for the whole
        // sequence.
        img_compare.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_duibi_btn_s));
        MediaUtil.getInstance().play(audioPath);

        MediaUtil.getInstance().getPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlay_com();
            }
        });
    }

    //闪卡视频播放
    @OnClick(R.id.centerplay_btn)
    void playFlash(View view) {
        // If the video is playing, stopRes pauses it and saves its position, which initVideo then
        // resumes from.
        stopRes();
        initVideo();
    }

    /**
     * 播放暂停
     *
     * @param view
     */
    @OnClick(R.id.video_layout)
    void FlashPause(View view) {
        // Saves the position so that playFlash resumes from the same point.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
            player_center.setVisibility(View.VISIBLE);
        }
    }

    //视频播放函数
    private void initVideo() {
        // Swaps the thumbnail for the video and hides the center button until a pause or
        // completion shows it again.
        mVideoView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        player_center.setVisibility(View.GONE);

        if (mSeekPosition > 0) {
            mVideoView.seekTo(mSeekPosition);
            mSeekPosition = 0;
        }

        mVideoView.start();
    }

    //拼音：图片获取
    private void initImage() {
        // If the video file does not exist, no bitmap is taken and no message is sent. The
        // retriever is released in every case.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();//实例化MediaMetadataRetriever对象
        try {
            File file = new File(VIDEO_URL);
            if (file.exists()) {
                mmr.setDataSource(VIDEO_URL);
                bitmap = mmr.getFrameAtTime();
                if (null != handler) {
                    handler.sendEmptyMessage(0);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Toggles five controls, leaving the recording button out so it stays usable while recording.
     */
    private void setClickable(boolean isClick) {
        img_play.setClickable(isClick);
        img_compare.setClickable(isClick);
        player_center.setClickable(isClick);
        mEtry.setClickable(isClick);
        mVideoLayout.setClickable(isClick);
    }

    //拼音录音
    @OnLongClick(R.id.img_start)
    boolean recorder(View view) {

        // Stops all playback before recording and disables the other controls. They are only
        // re-enabled in onFinished. The host activity is cast to BLAPinyinActivity, so it must be
        // that type. Returning false reports the long click as not consumed.
        stopRes();
        //拼音录音时，其他按钮设置为不让点击
        setClickable(false);
        ((AudioRecordButton) view).setmReady(true);
        ((BLAPinyinActivity) getActivity()).AudioPrepare();
        return false;
    }

    //进入文字查看页面
    @OnClick(R.id.test_entry)
    void test_entry(View view) {

        // Passes the current key to the word screen under the extra "codeValue".
        Intent intent = new Intent(getActivity(), BLAWordActivity.class);
        intent.putExtra("codeValue", key);
        getActivity().startActivity(intent);
    }


    /**
     * Each kind of playback is stopped only if it is active. The video branch saves its position
     * and shows the center button, the same as FlashPause.
     */
    private void stopRes() {

        //学习音停止
        if (islocal_audio_play) {
            stopPlaying();
        }

        //对比音停止
        if (iscom_audio_paly) {
            stopPlay_com();
        }

        //视频停止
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

    public void setValue(LearnRes value) {
        this.value = value;
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        if (isFullscreen) {
            // The current height is cached before being replaced with MATCH_PARENT, so that
            // leaving fullscreen can restore it.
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

    @Override
    public void onPause(MediaPlayer mediaPlayer) { // Video pause
        // When the player reports a pause, the position is saved if the view is still playing.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) { // Video start to play
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {// Buffering start
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) { // Buffering end
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleUser = isVisibleToUser;
        // When the fragment stops being visible to the user, all playback stops.
        if (!isVisibleUser) {
            stopRes();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the handler first makes initImage skip its post. stopRes runs before mVideoView
        // is cleared because it reads that field, and unbinding comes last.
        handler = null;
        stopRes();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
        ButterKnife.unbind(this);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
