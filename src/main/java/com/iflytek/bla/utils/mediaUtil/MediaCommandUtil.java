/*
 * Static helpers that drive MediaPlayService by starting it with Intent extras: a "startPlay" or
 * "stopPlay" command and, for play, the URL and a style (1 for network, 2 for local). Each call
 * reaches onStartCommand through startService, which creates the service if it is not running.
 * stopMusicService ends the service instead.
 */
package com.iflytek.bla.utils.mediaUtil;

import android.content.Context;
import android.content.Intent;

public class MediaCommandUtil
{


    /**
     * 播放音频
     */
    public static void startMusic(Context context, String url, int style)
    {
        Intent intent = new Intent(context, MediaPlayService.class);
        intent.putExtra(MediaPlayService.MEDIA_COMMAND, "startPlay");
        intent.putExtra(MediaPlayService.MEDIA_URL, url);
        intent.putExtra(MediaPlayService.MEDIA_STYLE, style);
        context.startService(intent);
    }

    /**
     * 发送 startPlay 播放命令
     */
    public static void startGradeMusic(Context context, String url, int style)
    {
        // Builds the same intent as startMusic.
        Intent intent = new Intent(context, MediaPlayService.class);
        intent.putExtra(MediaPlayService.MEDIA_COMMAND, "startPlay");
        intent.putExtra(MediaPlayService.MEDIA_URL, url);
        intent.putExtra(MediaPlayService.MEDIA_STYLE, style);
        context.startService(intent);
    }

    /**
     * 停止播放音频
     */
    public static void stopMusic(Context context)
    {

        Intent intent = new Intent(context, MediaPlayService.class);
        intent.putExtra(MediaPlayService.MEDIA_COMMAND, "stopPlay");
        // This still creates the service if it is not running; stopMedia then finds no player and
        // does nothing.
        context.startService(intent);

    }

    /**停止服务*/
    public static void stopMusicService(Context context){
        Intent intent = new Intent(context, MediaPlayService.class);
        context.stopService(intent);
    }

}
