/*
 * Plays one fixed remote MP3 through a single MediaPlayer owned by a bound service. Clients bind,
 * call AudioBinder.getService to reach the instance, then drive playback with start, stop and
 * pause. onDestroy stops and releases the player.
 */
package com.iflytek.bla.service.listening;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.view.View;

/**
 * 听一听播放服务类
 */
public class AudioListeningService extends Service {

    private String url = "http://sc1.111ttt.com/2016/5/12/09/205092038385.mp3";
    private MediaPlayer mMp = new MediaPlayer();
    private boolean isStop = false;

    @Override
    public IBinder onBind(Intent intent) {
        return new AudioBinder();
    }

    public class AudioBinder extends Binder {
        public AudioListeningService getService() {
            return AudioListeningService.this;
        }
    }

    /**
     * Sets the data source and prepares asynchronously, so this returns at once and playback
     * begins only in the prepared callback; exceptions are printed and otherwise ignored.
     */
    public void start() {
        try {
            mMp.setDataSource(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mMp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    mMp.start();
                    isStop = false;
                }
            });
            mMp.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (mMp.isPlaying()) {
            mMp.stop();
        }
        isStop = true;
    }

    public void reset(View view) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMp.isPlaying()) {
            mMp.stop();
        }
        // After release the player cannot be used again, so this call must come last.
        mMp.release();
        super.onDestroy();
    }

    /**
     * Toggles playback: it pauses if the player is playing and otherwise resumes with start.
     */
    public void pause(View view) {
        if (mMp.isPlaying()) {
            mMp.pause();
        } else {
            mMp.start();
        }
    }
}
