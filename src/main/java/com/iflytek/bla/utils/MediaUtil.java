/*
 * Singleton that owns one MediaPlayer for the whole app, so starting a new clip always replaces
 * the old one.
 */
package com.iflytek.bla.utils;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * 全局共用的一个 MediaPlayer：play 停下正在播放的音频后播放新的路径（文件或网址），stop 停止播放。
 * getPlayer 返回这个播放器，调用方在 play 之后给它设完成监听，stop 之后它仍可再次 play。
 */
public class MediaUtil {
	private static final String TAG = "MediaUtil";
	private static MediaUtil mInstance;
	private final MediaPlayer mPlayer = new MediaPlayer();

	private MediaUtil() {
	}

	public static synchronized MediaUtil getInstance() {
		if (mInstance == null) {
			mInstance = new MediaUtil();
		}
		return mInstance;
	}

	public MediaPlayer getPlayer() {
		return mPlayer;
	}

	public void play(String path) {
		try {
			// reset returns the player to the idle state from any state, which makes setDataSource
			// legal.
			mPlayer.reset();
			mPlayer.setDataSource(path);
			// prepare is synchronous; for a network path it blocks the calling thread until enough
			// data is buffered.
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			// 路径无效或无法解码
			Log.e(TAG, "play " + path + ": " + e);
		}
	}

	public void stop() {
		if (mPlayer.isPlaying()) {
			mPlayer.stop();
		}
		// reset after stop leaves the player idle, so the next play call can reuse it.
		mPlayer.reset();
	}
}
