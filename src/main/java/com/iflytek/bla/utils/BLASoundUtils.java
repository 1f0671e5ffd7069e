/*
 * Plays short tones through one lazily created ToneGenerator on the music stream at volume 80 of
 * 100. playSound maps each known id to a tone and a duration in milliseconds.
 */
package com.iflytek.bla.utils;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * 提示音：101 开始录音，102 答错，201 过关成功，202 过关失败
 */
public class BLASoundUtils {

	private static ToneGenerator toneGenerator;

	public static void init() {
		if (toneGenerator == null) {
			toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
		}
	}

	public static void playSound(int id) {
		// Creates the generator on first use, so callers need not call init beforehand.
		init();
		switch (id) {
			case 101:
				toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
				break;
			case 102:
				toneGenerator.startTone(ToneGenerator.TONE_PROP_NACK, 300);
				break;
			case 201:
				toneGenerator.startTone(ToneGenerator.TONE_PROP_ACK, 300);
				break;
			case 202:
				toneGenerator.startTone(ToneGenerator.TONE_SUP_ERROR, 500);
				break;
			// Any other id plays nothing.
			default:
				break;
		}
	}
}
