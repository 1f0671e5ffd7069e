/*
 * One shared recorder follows a press-to-record sequence. prepareAudio starts a new file,
 * getVoiceLevel is polled while recording runs, and then release keeps the file or cancel removes
 * it. isPrepared gates the level query, and mCurrentFilePath holds the last file's path until
 * cancel clears it.
 */
package com.iflytek.bla.view.record;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 按住录音用的录音器：prepareAudio 在目录下新建一个 .amr 文件并开始录音，准备好后回调 wellPrepared；
 * getVoiceLevel 按当前振幅给出 1~maxLevel 的音量等级；release 结束录音并保留文件，cancel 结束录音并删除文件。
 */
public class AudioManager {
    private static final String TAG = "AudioManager";

    private static AudioManager mInstance;

    private MediaRecorder mMediaRecorder;
    private String mDir;
    private String mCurrentFilePath;
    private boolean isPrepared;

    private AudioStageListener mListener;

    /**
     * 录音准备好的回调
     */
    public interface AudioStageListener {
        void wellPrepared();
    }

    private AudioManager(String dir) {
        mDir = dir;
    }

    /**
     * 单例；以第一次传入的目录为录音目录
     */
    public static AudioManager getInstance(String dir) {
        if (mInstance == null) {
            synchronized (AudioManager.class) {
                if (mInstance == null) {
                    mInstance = new AudioManager(dir);
                }
            }
        }
        return mInstance;
    }

    public void setOnAudioStageListener(AudioStageListener listener) {
        mListener = listener;
    }

    public void prepareAudio() {
        try {
            // Cleared first, so a failed prepare leaves level queries returning 1.
            isPrepared = false;
            File dir = new File(mDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A random UUID name gives each recording a new file, so earlier recordings are not
            // overwritten.
            File file = new File(dir, UUID.randomUUID().toString() + ".amr");
            mCurrentFilePath = file.getAbsolutePath();

            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            // MediaRecorder needs the source set before the format, and the format before the
            // encoder and file, all before prepare and start.
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            isPrepared = true;
            if (mListener != null) {
                mListener.wellPrepared();
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "prepareAudio: " + e);
            // On failure the recorder is stopped and freed, and wellPrepared is not called.
            release();
        }
    }

    /**
     * 1~maxLevel；未在录音时为 1
     */
    public int getVoiceLevel(int maxLevel) {
        if (isPrepared && mMediaRecorder != null) {
            try {
                // getMaxAmplitude returns the peak since its last call, at most 32767. With
                // maxLevel 7, silence gives 0 plus 1, which is 1, and a full peak gives
                // 7*32767/32768, which is 6, plus 1, which is 7.
                return maxLevel * mMediaRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (IllegalStateException e) {
                Log.e(TAG, "getVoiceLevel: " + e);
            }
        }
        return 1;
    }

    public void release() {
        isPrepared = false;
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // 录音时间太短时 stop 会抛出异常，此时文件无效
                Log.e(TAG, "release: " + e);
            }
            // Released and set to null even when stop failed, so a second release call does
            // nothing.
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    public void cancel() {
        release();
        // Deletes the file even when release kept it, then clears the path so getCurrentFilePath
        // returns null.
        if (mCurrentFilePath != null) {
            new File(mCurrentFilePath).delete();
            mCurrentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }
}
