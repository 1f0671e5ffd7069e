/*
 * Stand-in for com.example.speex.Speex, the app's JNI wrapper of the Speex codec, which no registry serves here.
 * A plain codec with the sizes its callers rely on: a frame is 320 samples (20 ms of 16 kHz mono 16-bit PCM) and
 * encodes to 106 bytes. The frame is cut into 106 equal spans; each span's mean is stored as one 8-bit mu-law
 * (G.711) value, and decode() spreads each value back over its span. That keeps the loudness and the pitch of a
 * voice (its band up to about 2.6 kHz), which is what the evaluation stand-in scores.
 */
package com.example.speex;

public class Speex {

	private static final int FRAME_SIZE = 320;
	private static final int ENCODED_SIZE = 106;
	private static final int BIAS = 0x84;
	private static final int CLIP = 32635;

	public void init() {
	}

	/** Samples per frame. */
	public int getFrameSize() {
		return FRAME_SIZE;
	}

	/**
	 * Encodes lin[offset .. offset + size) (at most one frame; missing samples count as silence) into
	 * encoded[0 .. 106) and returns 106.
	 */
	public int encode(short[] lin, int offset, byte[] encoded, int size) {
		int n = Math.min(size, FRAME_SIZE);
		for (int k = 0; k < ENCODED_SIZE; k++) {
			int from = start(k);
			int to = start(k + 1);
			long sum = 0;
			for (int i = from; i < to; i++) {
				sum += i < n ? lin[offset + i] : 0;
			}
			encoded[k] = toMuLaw((int) (sum / (to - from)));
		}
		return ENCODED_SIZE;
	}

	/** Decodes the frame at encoded[offset .. offset + 106) into lin[0 .. 320) and returns 320. */
	public int decode(byte[] encoded, int offset, short[] lin) {
		for (int k = 0; k < ENCODED_SIZE; k++) {
			short value = fromMuLaw(encoded[offset + k]);
			for (int i = start(k); i < start(k + 1); i++) {
				lin[i] = value;
			}
		}
		return FRAME_SIZE;
	}

	/** Encoded bytes per frame. */
	public int getEncodedSize() {
		return ENCODED_SIZE;
	}

	private static int start(int span) {
		return span * FRAME_SIZE / ENCODED_SIZE;
	}

	private static byte toMuLaw(int sample) {
		int sign = sample < 0 ? 0x80 : 0;
		int s = Math.min(Math.abs(sample), CLIP) + BIAS;
		int exponent = 7;
		for (int mask = 0x4000; (s & mask) == 0 && exponent > 0; mask >>= 1) {
			exponent--;
		}
		int mantissa = (s >> (exponent + 3)) & 0x0F;
		return (byte) ~(sign | (exponent << 4) | mantissa);
	}

	private static short fromMuLaw(byte b) {
		int u = ~b & 0xFF;
		int exponent = (u >> 4) & 0x07;
		int sample = (((u & 0x0F) << 3) + BIAS << exponent) - BIAS;
		return (short) ((u & 0x80) != 0 ? -sample : sample);
	}
}
