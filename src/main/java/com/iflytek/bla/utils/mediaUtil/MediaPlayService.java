/*
 * Plays one audio clip at a time for commands sent through startService, and cannot be bound.
 * onStartCommand reads the command, URL and style extras and hands them to playMedia or stopMedia;
 * an empty or unknown command is ignored. playMedia releases any earlier player before making a
 * new one. Network sources are prepared asynchronously and started from the prepared listener,
 * while local sources are prepared synchronously and started at once. Completion and errors are
 * posted as MediaCompletionEvent and MediaErrorEvent on the default EventBus.
 */
package com.iflytek.bla.utils.mediaUtil;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.bla.dcUtils.NetUtils;

import java.io.IOException;

import org.simple.eventbus.EventBus;

/**
 * 通过传入不同的key（常量）,type（int）,url（String） 这三个变量控制音频的播放以及停止
 */
public class MediaPlayService extends Service
{
    /**
     * The single current player. It is null when idle, and both play paths and stopMedia replace
     * or clear it.
     */
    private MediaPlayer      mediaPlayer;
    public static final String MEDIA_COMMAND = "MEDIA_COMMAND";
    public static final String MEDIA_STYLE = "MEDIA_STYLE";
    public static final String MEDIA_URL = "MEDIA_URL";

    @Nullable
    @Override
    public IBinder onBind( Intent intent )
    {
        return null;
    }

    @Override
    public int onStartCommand( Intent intent, int flags, int startId )
    {
        if (null != intent)
        {
            String id = intent.getStringExtra(MEDIA_COMMAND);
            // A missing style gives -1, which matches neither play branch, so with a valid URL
            // nothing plays.
            int style = intent.getIntExtra(MEDIA_STYLE, -1);
            String url = intent.getStringExtra(MEDIA_URL);
            if (!TextUtils.isEmpty(id))
            {
                if ("startPlay".equals(id))
                {
                    playMedia(url, style);
                }
                else if ("stopPlay".equals(id))
                {
                    stopMedia();
                }
            }
        }
        // Returns the base Service's default restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy()
    {
        // stopService ends the service; its player is stopped and released with it.
        stopMedia();
        super.onDestroy();
    }
    /**
     * 1：网络 2：本地
     * @param url    路径
     * @param style  传入1则远程播放，传入2则本地播放
     */
    private void playMedia( String url, int style )
    {
        Log.e("MediaPlayService", "playMedia");
        // A null or empty URL shows a toast and returns, leaving any current player playing.
        if (TextUtils.isEmpty(url))
        {
            Toast.makeText(this, "音频资源错误", Toast.LENGTH_SHORT).show();
            return;
        }

        if (style == 1)
        {
            try
            {
                Log.e("MediaPlayService", "net_mediaUrl");
                // The network check comes before the release, so with no connection the current
                // clip keeps playing.
                if (!NetUtils.isConnected(MediaPlayService.this))
                {
                    Toast.makeText(this, "未发现网络，请检查网络连接", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mediaPlayer != null)
                {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(url);
                // prepareAsync returns at once; playback begins in mOnPreparedListener when
                // preparation completes.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnCompletionListener(mOnCompletionListener);
                mediaPlayer.setOnErrorListener(mOnErrorListener);
                mediaPlayer.setOnPreparedListener(mOnPreparedListener);
            }
            catch (IOException e)
            {
                // Printed, and a MediaErrorEvent is posted for this failure.
                e.printStackTrace();
                EventBus.getDefault().post(new MediaErrorEvent());
            }
        }
        else if (style == 2)
        {
            try
            {
                Log.e("MediaPlayService", "local_mediaUrl");
                if (mediaPlayer != null)
                {
                    mediaPlayer.release();
                    mediaPlayer = null;

                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(url);
                // prepare blocks the thread running onStartCommand until the local file is ready,
                // so start can follow directly.
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(mOnCompletionListener);
                mediaPlayer.setOnErrorListener(mOnErrorListener);
                mediaPlayer.start();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                EventBus.getDefault().post(new MediaErrorEvent());
            }
        }

    }
    /**
     * 停止播放并释放播放器
     */
    private void stopMedia()
    {
        Log.e("MediaPlayService", "stopMedia");
        if (mediaPlayer != null)
        {
            try
            {
                // If stop throws, for example when the player is in a state where stop is not
                // allowed, the catch below still tries to release the player.
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            catch (Throwable e)
            {
                try
                {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                catch (Throwable ee)
                {
                    Log.e("MediaPlayService", "stopMedia: " + ee.getMessage());
                }
            }

        }
    }
    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener()
    {
        @Override
        public void onCompletion( MediaPlayer mp )
        {
            Log.e("MediaPlayService", "OnCompletionListener");
            // The player is kept after completion until the next play or stop releases it.
            EventBus.getDefault().post(new MediaCompletionEvent());
        }
    };
    private MediaPlayer.OnErrorListener      mOnErrorListener      = new MediaPlayer.OnErrorListener()
    {
        @Override
        public boolean onError( MediaPlayer mp, int what, int extra )
        {
            Log.e("MediaPlayService", "OnErrorListener");
            EventBus.getDefault().post(new MediaErrorEvent());
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        }
    };
    private MediaPlayer.OnPreparedListener   mOnPreparedListener   = new MediaPlayer.OnPreparedListener()
    {
        @Override
        public void onPrepared( MediaPlayer mp )
        {
            Log.e("MediaPlayService", "OnPreparedListener");
            // Reads the field rather than mp, so if stopMedia ran before preparation finished, the
            // field is null and nothing starts.
            if (mediaPlayer != null)
            {
                mediaPlayer.start();
            }

        }
    };
}
