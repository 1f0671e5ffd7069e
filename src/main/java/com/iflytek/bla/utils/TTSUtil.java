/*
 * Singleton that holds one TTSCallback. setTtsCallback replaces any previous callback, and
 * getInstance does not use its context.
 */
package com.iflytek.bla.utils;

import android.content.Context;

/**
 * 语音合成播放的完成回调的持有者（全局一个）。
 */
public class TTSUtil {
	private static TTSUtil mInstance;
	private TTSCallback mTtsCallback;

	public interface TTSCallback {
		void onComplete();
	}

	private TTSUtil() {
	}

	public static synchronized TTSUtil getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new TTSUtil();
		}
		return mInstance;
	}

	public void setTtsCallback(TTSCallback callback) {
		mTtsCallback = callback;
	}
}
