/*
 * Wraps a raw PCM file in a 44-byte WAV header and writes the result to a new file. pcmToWav takes
 * the input length first, writes the header that wavHeader builds from that length, then copies
 * the PCM bytes unchanged in 4 KB chunks. wavHeader takes the fixed format fields from the three
 * constants and the two size fields from the audio length. It writes ASCII tags with putString and
 * little-endian 32-bit values with putInt.
 */
package com.iflytek.bla.speech_7sUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把评测时保存的裸 PCM（16 kHz、单声道、16 位）加上 WAV 文件头，供播放和对比使用。
 */
public class PcmToWavUtil {
	private static final int SAMPLE_RATE = 16000;
	private static final int CHANNELS = 1;
	private static final int BITS = 16;

	public void pcmToWav(String inFilename, String outFilename) {
		File in = new File(inFilename);
		// Both header size fields come from this length, which is read before any data is copied.
		// For a missing file, length() returns 0 and FileInputStream then throws, so the catch
		// block deletes the output.
		long audioLen = in.length();
		InputStream is = null;
		OutputStream os = null;
		try {
			is = new BufferedInputStream(new FileInputStream(in));
			os = new BufferedOutputStream(new FileOutputStream(outFilename));
			os.write(wavHeader(audioLen));
			byte[] buffer = new byte[4096];
			int n;
			while ((n = is.read(buffer)) != -1) {
				os.write(buffer, 0, n);
			}
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
			// A failed conversion deletes the partial or stale WAV, so callers find no recording.
			new File(outFilename).delete();
		} finally {
			try {
				if (is != null) is.close();
				if (os != null) os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 44 字节的 RIFF/WAVE 头，所有数值为小端
	private static byte[] wavHeader(long audioLen) {
		// 16000 * 1 * 16 / 8 = 32000 bytes per second.
		long byteRate = SAMPLE_RATE * CHANNELS * BITS / 8;
		byte[] h = new byte[44];
		putString(h, 0, "RIFF");
		// The RIFF size counts everything after this field: the 36 remaining header bytes plus the
		// audio data.
		putInt(h, 4, audioLen + 36);
		putString(h, 8, "WAVE");
		putString(h, 12, "fmt ");
		putInt(h, 16, 16);
		// The 16-bit fields at 20, 22, 32 and 34 get only their low byte written; their high bytes
		// stay 0 from array creation.
		h[20] = 1; // PCM
		h[22] = (byte) CHANNELS;
		putInt(h, 24, SAMPLE_RATE);
		putInt(h, 28, byteRate);
		// Block align: 1 channel * 16 bits / 8 = 2 bytes per sample frame.
		h[32] = (byte) (CHANNELS * BITS / 8);
		h[34] = (byte) BITS;
		putString(h, 36, "data");
		putInt(h, 40, audioLen);
		return h;
	}

	private static void putString(byte[] h, int off, String s) {
		for (int i = 0; i < s.length(); i++) {
			h[off + i] = (byte) s.charAt(i);
		}
	}

	/**
	 * Writes the low 32 bits of v, least significant byte first. For example, 32000 (0x7D00)
	 * becomes 00 7D 00 00.
	 */
	private static void putInt(byte[] h, int off, long v) {
		for (int i = 0; i < 4; i++) {
			h[off + i] = (byte) ((v >> (8 * i)) & 0xff);
		}
	}
}
