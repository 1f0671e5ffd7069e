/*
 * Stand-in for com.iflytek.cloud.SpeechEvaluator of the maker's speech SDK (a cloud scoring service), which no
 * registry serves here. It scores on the device instead:
 * - startEvaluating records 16 kHz mono 16-bit PCM from the microphone through android.media.AudioRecord and
 *   hands each chunk with its volume (0..30) to onVolumeChanged, until stopEvaluating, cancel or the
 *   "speech_timeout" parameter (ms).
 * - After stopEvaluating the final result (isLast=true) is XML built from the text it was asked to evaluate:
 *   root/CAT/rec_paper/CAT/sentence/word/syll/phone, CAT being the "category" parameter, one sentence per
 *   piece of text between punctuation, one word per sentence, one syll per Chinese character with its
 *   pinyin from pinyin4j ("ni3", tone 0 for the neutral tone) and two phones (initial, final).
 * - Scores come from the recorded audio, cut in 10 ms frames: a frame is loud when its RMS is >= 400 and above
 *   min(4x the noise floor, half the loudest frame), voiced when it is loud and repeats with a period of
 *   70-400 Hz (a voice, not noise). The voiced span is shared out evenly over the sylls (at least 120 ms each).
 *   A syll is read when a quarter of its share is voiced, else dp_message=16 and both phones perr_msg=16; its
 *   initial is right (perr_msg 0, else 1) when the first third of its share is loud, its final when half of
 *   its loud frames are voiced. integrity = read sylls, phone = right phones, tone = voiced share of the loud
 *   frames of read sylls, fluency = voiced share of the span (0.75 = full) times integrity, total = 0.4 phone
 *   + 0.2 each of the others; all 0..100. Silence and noise therefore score 0.
 * - With parameter group=mhk and a non-empty res_id the result has the MHK form instead: root/CAT/rec_paper/CAT
 *   for read_chapter, root/CAT/rec_paper/rec_paper for the other categories, one node carrying
 *   total_score = 6 * total / 100, accuracy_score, speed_score, phone_score (same 0..6 scale), beg_pos and
 *   end_pos (first and last voiced frame, 10 ms units), content, except_info (3 = volume too low, when nothing
 *   was voiced) and is_rejected. Texts without Chinese characters (paper ids, free talk) count one syll per
 *   250 ms of voice.
 * - Errors: 28689 when the recorder cannot start or fails, 28674 when no audio came in. No intermediate results.
 * createEvaluator returns one shared evaluator; destroy() ends the running session and leaves it usable, as
 * the app keeps using the shared instance after destroy.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class SpeechEvaluator {

	private static final int ERROR_AUDIO_SHORT = 28674;
	private static final int ERROR_RECORDER = 28689;

	private static SpeechEvaluator evaluator;

	private final Map<String, String> params = new HashMap<>();
	private Session session;

	private SpeechEvaluator() {
	}

	public static synchronized SpeechEvaluator createEvaluator(Context context, InitListener listener) {
		if (evaluator == null) {
			evaluator = new SpeechEvaluator();
		}
		if (listener != null) {
			listener.onInit(ErrorCode.SUCCESS);
		}
		return evaluator;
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

	public synchronized int startEvaluating(String text, String grammar, EvaluatorListener listener) {
		if (session != null) {
			session.cancelled = true;
		}
		session = new Session(text == null ? "" : text, new HashMap<>(params), listener);
		session.start();
		return ErrorCode.SUCCESS;
	}

	public synchronized boolean isEvaluating() {
		return session != null;
	}

	public synchronized void stopEvaluating() {
		if (session != null) {
			session.stopRequested = true;
		}
	}

	public synchronized void cancel() {
		if (session != null) {
			session.cancelled = true;
			session = null;
		}
	}

	public boolean destroy() {
		cancel();
		return true;
	}

	private synchronized boolean finish(Session s) {
		if (session != s) {
			return false;
		}
		session = null;
		return true;
	}

	private static int intParam(Map<String, String> p, String key, int def) {
		try {
			return Integer.parseInt(p.get(key).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	private final class Session extends Thread {
		final String text;
		final Map<String, String> p;
		final EvaluatorListener listener;
		final Handler main = new Handler(Looper.getMainLooper());
		volatile boolean stopRequested;
		volatile boolean cancelled;

		Session(String text, Map<String, String> p, EvaluatorListener listener) {
			super("SpeechEvaluator");
			this.text = text;
			this.p = p;
			this.listener = listener;
		}

		private void post(final Runnable r) {
			main.post(new Runnable() {
				@Override
				public void run() {
					if (!cancelled) {
						r.run();
					}
				}
			});
		}

		private void fail(int code, String description) {
			final SpeechError error = new SpeechError(code, description);
			if (finish(this)) {
				post(new Runnable() {
					@Override
					public void run() {
						listener.onError(error);
					}
				});
			}
		}

		@Override
		public void run() {
			int rate = intParam(p, "rate", 16000);
			int limitMs = intParam(p, "speech_timeout", -1);
			AudioRecord rec = null;
			try {
				int min = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
				rec = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.ENCODING_PCM_16BIT, Math.max(min, rate / 5 * 2));
				if (rec.getState() == AudioRecord.STATE_INITIALIZED) {
					rec.startRecording();
				}
			} catch (RuntimeException e) {
				// 没有录音权限或参数不被支持
			}
			if (rec == null || rec.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
				if (rec != null) {
					rec.release();
				}
				fail(ERROR_RECORDER, "录音设备异常");
				return;
			}
			final Bundle bundle = new Bundle();
			bundle.putString("session_id", UUID.randomUUID().toString());
			post(new Runnable() {
				@Override
				public void run() {
					listener.onEvent(20001, 0, 0, bundle);
					listener.onBeginOfSpeech();
				}
			});

			ByteArrayOutputStream pcm = new ByteArrayOutputStream();
			byte[] buf = new byte[rate / 25 * 2]; // 40 ms
			long t0 = System.nanoTime();
			boolean failed = false;
			while (!stopRequested && !cancelled) {
				int n = rec.read(buf, 0, buf.length);
				if (n < 0) {
					failed = true;
					break;
				}
				try {
					if (n == 0) {
						Thread.sleep(10);
						continue;
					}
					final byte[] chunk = Arrays.copyOf(buf, n);
					pcm.write(chunk, 0, n);
					final int volume = volumeOf(chunk);
					post(new Runnable() {
						@Override
						public void run() {
							listener.onVolumeChanged(volume, chunk);
						}
					});
					long audioMs = pcm.size() * 1000L / (2L * rate);
					if (limitMs > 0 && audioMs >= limitMs) {
						break;
					}
					// 不快于实时：设备上 read 本身会阻塞
					long ahead = audioMs - (System.nanoTime() - t0) / 1000000L;
					if (ahead > 0) {
						Thread.sleep(ahead);
					}
				} catch (InterruptedException e) {
					break;
				}
			}
			rec.stop();
			rec.release();
			if (cancelled) {
				return;
			}
			post(new Runnable() {
				@Override
				public void run() {
					listener.onEndOfSpeech();
				}
			});
			if (failed) {
				fail(ERROR_RECORDER, "录音设备异常");
				return;
			}
			if (pcm.size() == 0) {
				fail(ERROR_AUDIO_SHORT, "音频数据长度过短");
				return;
			}
			final EvaluatorResult result = new EvaluatorResult(buildResult(text, p, pcm.toByteArray(), rate));
			if (finish(this)) {
				post(new Runnable() {
					@Override
					public void run() {
						listener.onResult(result, true);
					}
				});
			}
		}
	}

	/** 0..30 from the chunk's RMS level: 0 at -60 dBFS or below, 30 at full scale. */
	private static int volumeOf(byte[] chunk) {
		double sum = 0;
		int count = chunk.length / 2;
		for (int i = 0; i < count; i++) {
			double v = (short) ((chunk[2 * i] & 0xff) | (chunk[2 * i + 1] << 8));
			sum += v * v;
		}
		if (count == 0 || sum == 0) {
			return 0;
		}
		double db = 20 * Math.log10(Math.sqrt(sum / count) / 32768.0);
		return (int) Math.max(0, Math.min(30, (db + 60) / 2));
	}

	// ---------------------------------------------------------------- audio analysis

	private static final double VOICE_RMS = 400;
	private static final int MIN_SYLL_FRAMES = 12;

	private static final class Audio {
		int frames;
		boolean[] loud;
		boolean[] voiced;
		int first = -1;
		int last = -1;
		int voicedCount;

		Audio(byte[] pcm, int rate) {
			short[] s = new short[pcm.length / 2];
			for (int i = 0; i < s.length; i++) {
				s[i] = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
			}
			int len = rate / 100;
			frames = s.length / len;
			double[] rms = new double[frames];
			for (int f = 0; f < frames; f++) {
				double sum = 0;
				for (int i = f * len; i < (f + 1) * len; i++) {
					sum += (double) s[i] * s[i];
				}
				rms[f] = Math.sqrt(sum / len);
			}
			double[] sorted = rms.clone();
			Arrays.sort(sorted);
			double threshold = frames == 0 ? VOICE_RMS
					: Math.max(VOICE_RMS, Math.min(4 * sorted[frames / 10], sorted[frames - 1] / 2));
			loud = new boolean[frames];
			voiced = new boolean[frames];
			for (int f = 0; f < frames; f++) {
				loud[f] = rms[f] >= threshold;
				voiced[f] = loud[f] && periodic(s, f * len, rate);
				if (voiced[f]) {
					voicedCount++;
					if (first < 0) {
						first = f;
					}
					last = f;
				}
			}
		}

		int count(boolean[] which, int from, int to) {
			int c = 0;
			for (int f = Math.max(0, from); f < Math.min(frames, to); f++) {
				if (which[f]) {
					c++;
				}
			}
			return c;
		}

		/** Normalised autocorrelation of a 20 ms window (at about 8 kHz) peaks at >= 0.6 for a lag of 70-400 Hz. */
		private static boolean periodic(short[] s, int start, int rate) {
			int step = Math.max(1, rate / 8000);
			int sr = rate / step;
			int w = sr / 50;
			int minLag = sr / 400;
			int maxLag = sr / 70;
			if (start + (w + maxLag) * step > s.length) {
				return false;
			}
			double best = 0;
			for (int lag = minLag; lag <= maxLag; lag++) {
				double xy = 0, xx = 0, yy = 0;
				for (int i = 0; i < w; i++) {
					double x = s[start + i * step];
					double y = s[start + (i + lag) * step];
					xy += x * y;
					xx += x * x;
					yy += y * y;
				}
				if (xx > 0 && yy > 0) {
					best = Math.max(best, xy / Math.sqrt(xx * yy));
				}
			}
			return best >= 0.6;
		}
	}

	// ---------------------------------------------------------------- text

	private static final String[] INITIALS = {"zh", "ch", "sh", "b", "p", "m", "f", "d", "t", "n", "l", "g", "k",
			"h", "j", "q", "x", "r", "z", "c", "s", "y", "w"};
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	private static final class Syl {
		String content;
		String symbol;
		String initial;
		String fin;
		int tone;
		// 评分结果
		boolean read;
		boolean initialOk;
		boolean finalOk;
		double voiceShare;
		int from;
		int to;
	}

	private static Syl syl(char c) {
		String[] readings;
		try {
			readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
		if (readings == null || readings.length == 0) {
			return null;
		}
		String py = readings[0];
		int tone = py.charAt(py.length() - 1) - '0';
		String base = tone >= 0 && tone <= 5 ? py.substring(0, py.length() - 1) : py;
		Syl s = new Syl();
		s.content = String.valueOf(c);
		s.tone = tone >= 1 && tone <= 4 ? tone : 0;
		s.symbol = base + s.tone;
		s.initial = "";
		for (String ini : INITIALS) {
			if (base.startsWith(ini) && base.length() > ini.length()) {
				s.initial = ini;
				break;
			}
		}
		s.fin = base.substring(s.initial.length());
		return s;
	}

	// ---------------------------------------------------------------- scoring and result

	private static final class Score {
		double integrity;
		double phone;
		double tone;
		double fluency;
		double total;

		Score(Audio audio, List<Syl> sylls) {
			if (sylls.isEmpty()) {
				return;
			}
			int read = 0;
			double right = 0;
			double voice = 0;
			for (Syl s : sylls) {
				if (s.read) {
					read++;
					right += (s.initialOk ? 0.5 : 0) + (s.finalOk ? 0.5 : 0);
					voice += s.voiceShare;
				}
			}
			int n = sylls.size();
			int from = sylls.get(0).from;
			int to = sylls.get(n - 1).to;
			double voicedShare = to > from ? audio.count(audio.voiced, from, to) / (0.75 * (to - from)) : 0;
			integrity = 100.0 * read / n;
			phone = 100.0 * right / n;
			tone = 100.0 * voice / n;
			fluency = Math.min(1, voicedShare) * integrity;
			total = 0.4 * phone + 0.2 * tone + 0.2 * fluency + 0.2 * integrity;
		}
	}

	/** Shares the voiced span out over the sylls and judges each one. */
	private static void judge(Audio audio, List<Syl> sylls) {
		int n = sylls.size();
		double slot = audio.first < 0 ? MIN_SYLL_FRAMES
				: Math.max((audio.last - audio.first + 1) / (double) n, MIN_SYLL_FRAMES);
		int start = Math.max(audio.first, 0);
		for (int i = 0; i < n; i++) {
			Syl s = sylls.get(i);
			s.from = start + (int) Math.round(i * slot);
			s.to = start + (int) Math.round((i + 1) * slot);
			int voiced = audio.count(audio.voiced, s.from, s.to);
			s.read = audio.first >= 0 && voiced >= 0.25 * (s.to - s.from);
			if (s.read) {
				s.voiceShare = voiced / (double) audio.count(audio.loud, s.from, s.to);
				s.initialOk = audio.count(audio.loud, s.from, s.from + Math.max(1, (s.to - s.from) / 3)) > 0;
				s.finalOk = s.voiceShare >= 0.5;
			}
		}
	}

	private static String buildResult(String text, Map<String, String> p, byte[] pcm, int rate) {
		String category = p.get("category") == null ? "read_sentence" : p.get("category");
		String resId = p.get("res_id");
		boolean mhk = "mhk".equals(p.get("group")) && resId != null && resId.length() > 0;
		Audio audio = new Audio(pcm, rate);

		List<String> pieces = new ArrayList<>();
		List<List<Syl>> sentences = new ArrayList<>();
		List<Syl> all = new ArrayList<>();
		for (String piece : text.split("[,，、。.！!？?；;：:\\s]+")) {
			List<Syl> sylls = new ArrayList<>();
			for (int i = 0; i < piece.length(); i++) {
				Syl s = syl(piece.charAt(i));
				if (s != null) {
					sylls.add(s);
				}
			}
			if (!sylls.isEmpty()) {
				pieces.add(piece);
				sentences.add(sylls);
				all.addAll(sylls);
			}
		}
		if (mhk && all.isEmpty()) {
			// 没有汉字的题目（试卷编号、自由表达）：每 250 ms 的有声段算一个音节
			for (int i = Math.max(1, Math.round(audio.voicedCount / 25f)); i > 0; i--) {
				all.add(new Syl());
			}
		}
		judge(audio, all);
		Score score = new Score(audio, all);

		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root><");
		xml.append(category).append("><rec_paper>");
		if (mhk) {
			String node = "read_chapter".equals(category) ? "read_chapter" : "rec_paper";
			xml.append('<').append(node);
			attr(xml, "content", text);
			attr(xml, "total_score", num(6 * score.total / 100));
			attr(xml, "accuracy_score", num(6 * (score.phone + score.tone) / 200));
			attr(xml, "speed_score", num(6 * score.fluency / 100));
			attr(xml, "phone_score", num(6 * score.phone / 100));
			attr(xml, "beg_pos", String.valueOf(Math.max(audio.first, 0)));
			attr(xml, "end_pos", String.valueOf(Math.max(audio.last + 1, 0)));
			attr(xml, "except_info", audio.voicedCount == 0 ? "3" : "0");
			attr(xml, "is_rejected", String.valueOf(audio.voicedCount == 0));
			xml.append("/>");
		} else {
			xml.append('<').append(category);
			attr(xml, "content", text);
			scores(xml, score, true);
			xml.append('>');
			for (int i = 0; i < sentences.size(); i++) {
				List<Syl> sylls = sentences.get(i);
				StringBuilder symbol = new StringBuilder();
				for (Syl s : sylls) {
					symbol.append(symbol.length() == 0 ? "" : "#").append(s.symbol);
				}
				xml.append("<sentence");
				attr(xml, "content", pieces.get(i));
				scores(xml, new Score(audio, sylls), false);
				xml.append("><word");
				attr(xml, "content", pieces.get(i));
				attr(xml, "symbol", symbol.toString());
				xml.append('>');
				for (Syl s : sylls) {
					xml.append("<syll");
					attr(xml, "content", s.content);
					attr(xml, "symbol", s.symbol);
					attr(xml, "rec_node_type", "paper");
					attr(xml, "dp_message", s.read ? "0" : "16");
					xml.append('>');
					phone(xml, s.initial, 0, s.read ? (s.initialOk ? 0 : 1) : 16, "-1");
					phone(xml, s.fin, 1, s.read ? (s.finalOk ? 0 : 1) : 16, String.valueOf(s.tone));
					xml.append("</syll>");
				}
				xml.append("</word></sentence>");
			}
			xml.append("</").append(category).append('>');
		}
		xml.append("</rec_paper></").append(category).append("></root>");
		return xml.toString();
	}

	private static void scores(StringBuilder xml, Score score, boolean integrity) {
		attr(xml, "total_score", num(score.total));
		attr(xml, "fluency_score", num(score.fluency));
		if (integrity) {
			attr(xml, "integrity_score", num(score.integrity));
		}
		attr(xml, "tone_score", num(score.tone));
		attr(xml, "phone_score", num(score.phone));
	}

	private static void phone(StringBuilder xml, String content, int isYun, int perr, String tone) {
		xml.append("<phone");
		attr(xml, "content", content);
		attr(xml, "is_yun", String.valueOf(isYun));
		attr(xml, "perr_msg", String.valueOf(perr));
		attr(xml, "rec_node_type", "paper");
		attr(xml, "mono_tone", tone);
		xml.append("/>");
	}

	private static String num(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	private static void attr(StringBuilder xml, String name, String value) {
		xml.append(' ').append(name).append("=\"");
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': xml.append("&amp;"); break;
				case '<': xml.append("&lt;"); break;
				case '>': xml.append("&gt;"); break;
				case '"': xml.append("&quot;"); break;
				case '\n': xml.append("&#10;"); break;
				case '\r': xml.append("&#13;"); break;
				case '\t': xml.append("&#9;"); break;
				default: xml.append(c);
			}
		}
		xml.append('"');
	}
}
