package stubserver;

import com.example.speex.Speex;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the in-house evaluation server of the streamed route (rtmp_transfer_service) and for the spoken
 * test's case endpoints. The app reaches it through the evaluation host setting (constant/HttpUrl.fromSetting:
 * eval_ip, eval_port and eval_rtmp_port, both ports this server's port).
 *
 * POST /Evaluate.ashx action=begineval, evalpaper "TEXT#text" or "PPR#name" (data/spoken/papers/name.ppr,
 *      {"seconds": how long a full answer speaks}),
 *      evaloptions {"EngineVersion","Id","EvalType","UserFields":"{\"TaskId\":..}"}
 *      -> {"ErrorCode":0,"Result":"mtl10/<audio id>"}; ErrorCode 1 for a bad request or an unknown paper.
 * /mtl10/... the RTMP client stand-in (com.smaxe.uv.client.NetConnection): action=connect, publish (stream name =
 *      audio id) and audio (one 849-byte packet: 0xB2 and 8 frames of the Speex stand-in), kept per audio id.
 * POST /Evaluate.ashx action=getresult, evalinstance=<audio id>
 *      -> {"ErrorCode":0,"Result":"{Score,ErrorCode,FluencyScore,AdditionalInfo:'{ToneScore,PhoneScore,
 *      IntegrityScore}',Sentences:'[{DV:[{EC,S1}],PS,TS,FS,IS}]'}"} computed from the audio streamed so far;
 *      ErrorCode 2 for an unknown id, 3 while no audio has come.
 * Scoring (scores 0..100): the audio is cut in 10 ms frames; a frame is loud when its RMS is >= 400 and above
 * min(4x the noise floor, half the loudest frame), voiced when it is loud and repeats with a period of 70-400 Hz.
 * A text paper has one unit per Chinese character (a sentence per piece between punctuation, S1 its pinyin); a
 * PPR paper has one unit per 250 ms of its "seconds". The voiced span is shared evenly over the units (at least
 * 120 ms a character, 250 ms a PPR unit). A unit is read when a quarter of its share is voiced; its initial is
 * right when the first third of its share is loud, its final when half of its loud frames are voiced.
 * EC: 0 right, 1 initial wrong, 2 final wrong, 3 both, 7 not read. IntegrityScore = read units, PhoneScore =
 * right initials and finals, ToneScore = voiced share of the loud frames of read units, FluencyScore = voiced
 * share of the span (0.75 = full) times integrity, Score = 0.4 phone + 0.2 each of the others.
 *
 * POST /app/V1/APP/Resource/CaseList.sec token, userID, pageIndex, pageSize -> data {pages, pageNum, list}
 * POST /app/V1/APP/Resource/ItemGet.sec token, userID, caseID -> dataList [the case's item, with question1PPR and
 *      question2PPR]; both from data/spoken/cases.json.
 */
final class EvaluateEndpoints {

	private static final int PACKET_HEAD = 0xB2;
	private static final int FRAMES_PER_PACKET = 8;
	private static final double VOICE_RMS = 400;

	private final StandInServer server;
	private final Path dir;
	private final JsonArray cases;
	private final Map<String, Instance> instances = new HashMap<>();

	/** One begineval: the paper's units, and the audio streamed under its id. */
	private static final class Instance {
		final List<List<String>> sentences;
		final int minFrames;
		final ByteArrayOutputStream pcm = new ByteArrayOutputStream();

		Instance(List<List<String>> sentences, int minFrames) {
			this.sentences = sentences;
			this.minFrames = minFrames;
		}
	}

	EvaluateEndpoints(StandInServer server, Path dataDir) throws IOException {
		this.server = server;
		this.dir = dataDir.resolve("spoken");
		this.cases = JsonParser.parseString(read(dir.resolve("cases.json"))).getAsJsonArray();
	}

	void register() {
		server.serve("/Evaluate.ashx", this::evaluate);
		server.servePrefix("/mtl10/", this::stream);
		server.serve(UserEndpoints.API + "/Resource/CaseList.sec", this::caseList);
		server.serve(UserEndpoints.API + "/Resource/ItemGet.sec", this::itemGet);
	}

	private Reply evaluate(Request r) throws Exception {
		UserEndpoints.requirePost(r);
		if ("begineval".equals(r.param("action"))) {
			return beginEval(r);
		}
		if ("getresult".equals(r.param("action"))) {
			return getResult(r);
		}
		return result(1, "");
	}

	private Reply beginEval(Request r) throws IOException {
		String paper = r.param("evalpaper");
		JsonObject options;
		try {
			options = JsonParser.parseString(r.param("evaloptions")).getAsJsonObject();
			JsonParser.parseString(options.get("UserFields").getAsString()).getAsJsonObject().get("TaskId").getAsString();
			options.get("Id").getAsString();
		} catch (RuntimeException e) {
			return result(1, "");
		}
		String type = options.has("EvalType") ? options.get("EvalType").getAsString() : "";
		if (paper == null || !Arrays.asList("read_chapter", "simple_expression", "topic").contains(type)) {
			return result(1, "");
		}
		Instance instance;
		if (paper.startsWith("TEXT#")) {
			instance = new Instance(textUnits(paper.substring(5)), 12);
		} else if (paper.startsWith("PPR#") && paper.indexOf("..") < 0
				&& Files.isRegularFile(dir.resolve("papers").resolve(paper.substring(4) + ".ppr"))) {
			JsonObject ppr = JsonParser.parseString(read(dir.resolve("papers").resolve(paper.substring(4) + ".ppr")))
					.getAsJsonObject();
			List<String> units = new ArrayList<>();
			for (int i = ppr.get("seconds").getAsInt() * 4; i > 0; i--) {
				units.add("");
			}
			instance = new Instance(Arrays.asList(units), 25);
		} else {
			return result(1, "");
		}
		if (instance.sentences.isEmpty()) {
			return result(1, "");
		}
		String id = UUID.randomUUID().toString().replace("-", "");
		synchronized (instances) {
			instances.put(id, instance);
		}
		return result(0, "mtl10/" + id);
	}

	private Reply getResult(Request r) {
		Instance instance;
		byte[] pcm;
		synchronized (instances) {
			instance = instances.get(String.valueOf(r.param("evalinstance")));
			if (instance == null) {
				return result(2, "");
			}
			pcm = instance.pcm.toByteArray();
		}
		if (pcm.length == 0) {
			return result(3, "");
		}
		Audio audio = new Audio(pcm);
		List<Unit> all = new ArrayList<>();
		List<List<Unit>> sentences = new ArrayList<>();
		for (List<String> sentence : instance.sentences) {
			List<Unit> units = new ArrayList<>();
			for (String symbol : sentence) {
				units.add(new Unit(symbol));
			}
			sentences.add(units);
			all.addAll(units);
		}
		judge(audio, all, instance.minFrames);
		Scores total = new Scores(audio, all);

		JsonArray sentenceArray = new JsonArray();
		for (List<Unit> units : sentences) {
			Scores s = new Scores(audio, units);
			JsonArray dv = new JsonArray();
			for (Unit u : units) {
				JsonObject entry = new JsonObject();
				entry.addProperty("EC", u.ec());
				entry.addProperty("S1", u.symbol);
				dv.add(entry);
			}
			JsonObject sentence = new JsonObject();
			sentence.add("DV", dv);
			sentence.addProperty("PS", format(s.phone));
			sentence.addProperty("TS", format(s.tone));
			sentence.addProperty("FS", format(s.fluency));
			sentence.addProperty("IS", format(s.integrity));
			sentenceArray.add(sentence);
		}
		JsonObject additional = new JsonObject();
		additional.addProperty("ToneScore", format(total.tone));
		additional.addProperty("PhoneScore", format(total.phone));
		additional.addProperty("IntegrityScore", format(total.integrity));
		JsonObject result = new JsonObject();
		result.addProperty("Score", format(total.total));
		result.addProperty("ErrorCode", "0");
		result.addProperty("FluencyScore", format(total.fluency));
		result.addProperty("AdditionalInfo", additional.toString());
		result.addProperty("Sentences", sentenceArray.toString());
		return result(0, result.toString());
	}

	/** action=connect, or /mtl10/<audio id> with action=publish or audio. */
	private Reply stream(Request r) throws Exception {
		String action = r.query().get("action");
		String name = r.path().substring("/mtl10/".length());
		if ("connect".equals(action) && name.isEmpty()) {
			return Reply.json(new JsonObject());
		}
		Instance instance;
		synchronized (instances) {
			instance = instances.get(name);
		}
		if (instance == null) {
			return Reply.notFound();
		}
		if ("publish".equals(action)) {
			return Reply.json(new JsonObject());
		}
		if (!"audio".equals(action)) {
			return Reply.notFound();
		}
		byte[] packet = r.body();
		Speex speex = new Speex();
		int frameBytes = speex.getEncodedSize();
		if (packet.length != 1 + FRAMES_PER_PACKET * frameBytes || (packet[0] & 0xFF) != PACKET_HEAD) {
			throw new IllegalArgumentException("not a voice packet: " + packet.length + " bytes");
		}
		short[] frame = new short[speex.getFrameSize()];
		byte[] bytes = new byte[frame.length * 2];
		synchronized (instances) {
			for (int offset = 1; offset < packet.length; offset += frameBytes) {
				int samples = speex.decode(packet, offset, frame);
				for (int i = 0; i < samples; i++) {
					bytes[2 * i] = (byte) frame[i];
					bytes[2 * i + 1] = (byte) (frame[i] >> 8);
				}
				instance.pcm.write(bytes, 0, samples * 2);
			}
		}
		return Reply.json(new JsonObject());
	}

	private Reply caseList(Request r) throws Exception {
		UserEndpoints.requirePost(r);
		server.sessions().require(r);
		int index = UserEndpoints.requireInt(r, "pageIndex");
		int size = UserEndpoints.requireInt(r, "pageSize");
		if (index < 1 || size < 1) {
			throw Reply.refuse(-15, "参数无效");
		}
		JsonArray list = new JsonArray();
		for (int i = (index - 1) * size; i < Math.min(cases.size(), index * size); i++) {
			JsonObject spokenCase = cases.get(i).getAsJsonObject().deepCopy();
			spokenCase.remove("item");
			list.add(spokenCase);
		}
		JsonObject data = new JsonObject();
		data.addProperty("pages", (cases.size() + size - 1) / size);
		data.addProperty("pageNum", index);
		data.add("list", list);
		return Reply.ok(data);
	}

	private Reply itemGet(Request r) throws Exception {
		UserEndpoints.requirePost(r);
		server.sessions().require(r);
		UserEndpoints.requireParams(r, "caseID");
		for (JsonElement element : cases) {
			JsonObject spokenCase = element.getAsJsonObject();
			if (spokenCase.get("id").getAsString().equals(r.param("caseID"))) {
				JsonArray dataList = new JsonArray();
				dataList.add(spokenCase.get("item"));
				JsonObject reply = new JsonObject();
				reply.addProperty("ret", 0);
				reply.addProperty("err", "");
				reply.add("dataList", dataList);
				return Reply.json(reply);
			}
		}
		return Reply.error(1, "套题不存在");
	}

	private static Reply result(int errorCode, String result) {
		JsonObject json = new JsonObject();
		json.addProperty("ErrorCode", errorCode);
		json.addProperty("Result", result);
		return Reply.json(json);
	}

	private static String format(double score) {
		return String.format(java.util.Locale.ROOT, "%.1f", score);
	}

	private static String read(Path file) throws IOException {
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}

	// ---------------------------------------------------------------- paper

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/** One list of pinyin per piece of text between punctuation; one entry per Chinese character. */
	private static List<List<String>> textUnits(String text) {
		List<List<String>> sentences = new ArrayList<>();
		for (String piece : text.split("[,，、。.！!？?；;：:\\s]+")) {
			List<String> units = new ArrayList<>();
			for (char c : piece.toCharArray()) {
				if (c >= 0x4E00 && c <= 0x9FA5) {
					String[] readings;
					try {
						readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
					} catch (Exception e) {
						readings = null;
					}
					units.add(readings == null || readings.length == 0 ? String.valueOf(c) : readings[0]);
				}
			}
			if (!units.isEmpty()) {
				sentences.add(units);
			}
		}
		return sentences;
	}

	// ---------------------------------------------------------------- audio and scoring

	private static final class Audio {
		final int frames;
		final boolean[] loud;
		final boolean[] voiced;
		int first = -1;
		int last = -1;

		Audio(byte[] pcm) {
			short[] s = new short[pcm.length / 2];
			for (int i = 0; i < s.length; i++) {
				s[i] = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
			}
			int len = 160;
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
				voiced[f] = loud[f] && periodic(s, f * len);
				if (voiced[f]) {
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

		/** The normalised autocorrelation of 20 ms (taken at 8 kHz) peaks at >= 0.6 for a lag of 70-400 Hz. */
		private static boolean periodic(short[] s, int start) {
			int w = 160;
			int minLag = 20;
			int maxLag = 114;
			if (start + (w + maxLag) * 2 > s.length) {
				return false;
			}
			double best = 0;
			for (int lag = minLag; lag <= maxLag; lag++) {
				double xy = 0, xx = 0, yy = 0;
				for (int i = 0; i < w; i++) {
					double x = s[start + i * 2];
					double y = s[start + (i + lag) * 2];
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

	private static final class Unit {
		final String symbol;
		boolean read;
		boolean initialOk;
		boolean finalOk;
		double voiceShare;
		int from;
		int to;

		Unit(String symbol) {
			this.symbol = symbol;
		}

		int ec() {
			return !read ? 7 : (initialOk ? 0 : 1) + (finalOk ? 0 : 2);
		}
	}

	/** Shares the voiced span out over the units and judges each one. */
	private static void judge(Audio audio, List<Unit> units, int minFrames) {
		int n = units.size();
		double slot = audio.first < 0 ? minFrames : Math.max((audio.last - audio.first + 1) / (double) n, minFrames);
		int start = Math.max(audio.first, 0);
		for (int i = 0; i < n; i++) {
			Unit u = units.get(i);
			u.from = start + (int) Math.round(i * slot);
			u.to = start + (int) Math.round((i + 1) * slot);
			int voiced = audio.count(audio.voiced, u.from, u.to);
			u.read = audio.first >= 0 && voiced >= 0.25 * (u.to - u.from);
			if (u.read) {
				u.voiceShare = voiced / (double) audio.count(audio.loud, u.from, u.to);
				u.initialOk = audio.count(audio.loud, u.from, u.from + Math.max(1, (u.to - u.from) / 3)) > 0;
				u.finalOk = u.voiceShare >= 0.5;
			}
		}
	}

	private static final class Scores {
		double integrity;
		double phone;
		double tone;
		double fluency;
		double total;

		Scores(Audio audio, List<Unit> units) {
			int n = units.size();
			if (n == 0) {
				return;
			}
			int read = 0;
			double right = 0;
			double voice = 0;
			for (Unit u : units) {
				if (u.read) {
					read++;
					right += (u.initialOk ? 0.5 : 0) + (u.finalOk ? 0.5 : 0);
					voice += u.voiceShare;
				}
			}
			int from = units.get(0).from;
			int to = units.get(n - 1).to;
			double voicedShare = to > from ? audio.count(audio.voiced, from, to) / (0.75 * (to - from)) : 0;
			integrity = 100.0 * read / n;
			phone = 100.0 * right / n;
			tone = 100.0 * voice / n;
			fluency = Math.min(1, voicedShare) * integrity;
			total = 0.4 * phone + 0.2 * tone + 0.2 * fluency + 0.2 * integrity;
		}
	}
}
