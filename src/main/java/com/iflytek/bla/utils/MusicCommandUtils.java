/*
 * Static helpers that control PlayMusicService only through intents. startMusic and stopMusic pass
 * instructions as a "command" string extra through startService, and startMusic also attaches the
 * audio path and style. stopMusicService ends the service with stopService.
 */
package com.iflytek.bla.utils;

import android.content.Context;
import android.content.Intent;

@SuppressWarnings("WeakerAccess")
public class MusicCommandUtils {

    /**
     * 创建并启动播放音频的服务
     * @param context 上下文
     * @param playUrl 播放音频路径
     * @param style 风格
     */
    public static void startMusic(Context context, String playUrl, int style) {
        Intent intent = new Intent(context, PlayMusicService.class);
        intent.putExtra("command", "play");
        intent.putExtra("playUrl", playUrl);
        intent.putExtra("style", style);
        // If the service is already running, Android delivers this intent to that instance again
        // instead of creating another one.
        context.startService(intent);
    }

    /**
     * 发送停止播放音频的指令
     * @param context 上下文
     */
    public static void stopMusic(Context context) {
        Intent intent = new Intent(context, PlayMusicService.class);
        intent.putExtra("command", "stop");
        context.startService(intent);
    }

    /**
     * 停止播放音频的服务
     * @param context 上下文
     */
    public static void stopMusicService(Context context) {
        Intent intent = new Intent(context, PlayMusicService.class);
        // stopService finds the service by the intent's component, so no extras are needed.
        context.stopService(intent);
    }

}
