/*
 * Stand-in for com.iflytek.cloud.SpeechSynthesizer of the maker's speech SDK (cloud text-to-speech), which no
 * registry serves here. synthesizeToUri writes a 16 kHz mono 16-bit WAV file of the text to the given path on
 * a worker thread, then calls onBufferProgress(100, ...) and onCompleted(null) on the main thread. With no
 * voice engine here, the file hums the text's melody: each Chinese character is one syllable whose pitch
 * follows its tone (from pinyin4j: 1 high level, 2 rising, 3 dipping, 4 falling, neutral short and level),
 * punctuation and spaces are pauses. The "speed", "pitch" and "volume" parameters (0..100, default 50) set the
 * syllable length, the base pitch and the loudness.
 * Its own error codes: 20101 (empty text or no path, returned at once), 20102 (the file could not be written,
 * passed to onCompleted). createSynthesizer returns one shared synthesizer; destroy() leaves it usable, as the
 * app keeps using the shared instance after destroy.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

	private static final int ERROR_NO_TEXT = 20101;
	private static final int ERROR_WRITE = 20102;
	private static final int RATE = 16000;

	private static SpeechSynthesizer synthesizer;

	private final Map<String, String> params = new HashMap<>();

	private SpeechSynthesizer() {
	}

	public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		if (synthesizer == null) {
			synthesizer = new SpeechSynthesizer();
		}
		if (listener != null) {
			listener.onInit(ErrorCode.SUCCESS);
		}
		return synthesizer;
	}

	/** A null value removes the key; key "params" with a null value removes every key. */
	public synchronized void setParameter(String key, String value) {
		if (SpeechConstant.PARAMS.equals(key) && value == null) {
			params.clear();
		} else if (value == null) {
			params.remove(key);
		} else {
			params.put(key, value);
		}
	}

	public synchronized int synthesizeToUri(final String text, final String path, final SynthesizerListener listener) {
		if (text == null || text.trim().length() == 0 || path == null) {
			return ERROR_NO_TEXT;
		}
		final int speed = param(SpeechConstant.SPEED);
		final int pitch = param(SpeechConstant.PITCH);
		final int volume = param(SpeechConstant.VOLUME);
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread("SpeechSynthesizer") {
			@Override
			public void run() {
				SpeechError error = null;
				try {
					writeWav(path, hum(text, speed, pitch, volume));
				} catch (IOException e) {
					error = new SpeechError(ERROR_WRITE, "合成音频写入失败");
				}
				final SpeechError result = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							if (result == null) {
								listener.onBufferProgress(100, 0, text.length(), null);
							}
							listener.onCompleted(result);
						}
					}
				});
			}
		}.start();
		return ErrorCode.SUCCESS;
	}

	public boolean destroy() {
		return true;
	}

	private int param(String key) {
		try {
			return Math.max(0, Math.min(100, Integer.parseInt(params.get(key).trim())));
		} catch (RuntimeException e) {
			return 50;
		}
	}

	private static byte[] hum(String text, int speed, int pitch, int volume) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER);
		double syllable = 0.45 - 0.003 * speed;   // 50 -> 0.30 s
		double base = 120 + 2 * pitch;            // 50 -> 220 Hz
		double amp = Math.min(32000, 300 * volume); // 50 -> 15000
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		double phase = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String[] readings = null;
			try {
				readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// 按非汉字处理
			}
			if (readings == null || readings.length == 0) {
				if (!Character.isLetterOrDigit(c)) {
					silence(out, 0.15);
				}
				continue;
			}
			String py = readings[0];
			int tone = py.charAt(py.length() - 1) - '0';
			double seconds = tone >= 1 && tone <= 4 ? syllable : syllable * 0.6;
			int n = (int) (seconds * RATE);
			int edge = RATE / 100; // 10 ms 渐入渐出
			for (int k = 0; k < n; k++) {
				double x = k / (double) n;
				double f = base * contour(tone, x);
				phase += 2 * Math.PI * f / RATE;
				double env = Math.min(1, Math.min(k, n - 1 - k) / (double) edge);
				double v = amp * env * (0.6 * Math.sin(phase) + 0.3 * Math.sin(2 * phase) + 0.1 * Math.sin(3 * phase));
				writeSample(out, (int) v);
			}
			silence(out, 0.04);
		}
		return out.toByteArray();
	}

	/** Pitch relative to the base over the syllable (x from 0 to 1). */
	private static double contour(int tone, double x) {
		switch (tone) {
			case 1:
				return 1.25;
			case 2:
				return 0.95 + 0.3 * x;
			case 3:
				return x < 0.5 ? 0.9 - 0.3 * x : 0.75 + 0.5 * (x - 0.5);
			case 4:
				return 1.3 - 0.5 * x;
			default:
				return 1.0;
		}
	}

	private static void silence(ByteArrayOutputStream out, double seconds) {
		for (int k = (int) (seconds * RATE); k > 0; k--) {
			writeSample(out, 0);
		}
	}

	private static void writeSample(ByteArrayOutputStream out, int v) {
		out.write(v & 0xff);
		out.write((v >> 8) & 0xff);
	}

	private static void writeWav(String path, byte[] pcm) throws IOException {
		OutputStream os = new BufferedOutputStream(new FileOutputStream(path));
		try {
			os.write("RIFF".getBytes("US-ASCII"));
			writeInt(os, 36 + pcm.length);
			os.write("WAVEfmt ".getBytes("US-ASCII"));
			writeInt(os, 16);
			writeShort(os, 1);        // PCM
			writeShort(os, 1);        // 单声道
			writeInt(os, RATE);
			writeInt(os, RATE * 2);   // byte rate
			writeShort(os, 2);        // block align
			writeShort(os, 16);       // bits
			os.write("data".getBytes("US-ASCII"));
			writeInt(os, pcm.length);
			os.write(pcm);
		} finally {
			os.close();
		}
	}

	private static void writeInt(OutputStream os, int v) throws IOException {
		writeShort(os, v & 0xffff);
		writeShort(os, (v >>> 16) & 0xffff);
	}

	private static void writeShort(OutputStream os, int v) throws IOException {
		os.write(v & 0xff);
		os.write((v >> 8) & 0xff);
	}
}
