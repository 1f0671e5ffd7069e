package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pinyin practice endpoints, with their words from data/pinyin/words.json (batchSize,
 * secondsPerSyllable, words: content + syllables such as "ba4#ba0", tone 0 = neutral, v = ü).
 *
 * POST /app/V1/APP/SYDRes/GETPractice.sec  token, userID, codeValue -> dataList [{id, content,
 *      syllables, audioUrl}]: the next batchSize words that hold codeValue, in file order and
 *      wrapping round, so each call for the same user and code gives the next batch. codeValue is an
 *      initial (b ... s), a final as the app sends it (v for ü, "i" for every i), or a tone 1-4.
 *      A code that no word holds gives an empty dataList.
 * GET  /files/pinyin/<id>.wav  the word's standard audio: silence, secondsPerSyllable per syllable
 *      (a placeholder; there is no voice here).
 * POST /app/common/getAudio.sec  resType=2, body words=["pinyin:..&hanzi:<word>", ...] -> data
 *      {mp3Base64: one silent WAV holding the words one after another, txtBase64: {"Sentences":
 *      [{"ST","ET","Dur"}]} in seconds, one per word}. Needs no token, as the app sends none.
 */
final class PinyinEndpoints {

	static final String AUDIO = "/files/pinyin/";
	private static final int RATE = 16000;
	private static final double PAUSE = 0.3;
	private static final List<String> INITIALS = Arrays.asList("zh", "ch", "sh", "b", "p", "m", "f", "d", "t",
			"n", "l", "g", "k", "h", "j", "q", "x", "r", "z", "c", "s");
	/** Finals of the syllables spelt with y / w, as the app names them. */
	private static final Map<String, String> YW = new HashMap<>();

	static {
		String[] pairs = {"yi", "i", "ya", "ia", "ye", "ie", "yao", "iao", "you", "iu", "yan", "ian", "yin", "in",
				"yang", "iang", "ying", "ing", "yong", "iong", "yu", "v", "yue", "ve", "yuan", "van", "yun", "vn",
				"wu", "u", "wa", "ua", "wo", "uo", "wai", "uai", "wei", "ui", "wan", "uan", "wen", "un",
				"wang", "uang", "weng", "ueng"};
		for (int i = 0; i < pairs.length; i += 2) {
			YW.put(pairs[i], pairs[i + 1]);
		}
	}

	private final StandInServer server;
	private final JsonObject data;
	private final List<JsonObject> words = new ArrayList<>();
	private final Map<String, Integer> cursors = new HashMap<>();

	PinyinEndpoints(StandInServer server, Path dataDir) throws IOException {
		this.server = server;
		data = JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve("pinyin/words.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement word : data.getAsJsonArray("words")) {
			words.add(word.getAsJsonObject());
		}
	}

	void register() {
		server.serve(UserEndpoints.API + "/SYDRes/GETPractice.sec", this::practice);
		server.servePrefix(AUDIO, this::wordAudio);
		server.serve("/app/common/getAudio.sec", this::speech);
	}

	private Reply practice(Request r) throws Exception {
		UserEndpoints.requirePost(r);
		Sessions.Session session = server.sessions().require(r);
		UserEndpoints.requireParams(r, "codeValue");
		String code = r.param("codeValue");
		List<Integer> matches = new ArrayList<>();
		for (int i = 0; i < words.size(); i++) {
			if (holds(words.get(i).get("syllables").getAsString(), code)) {
				matches.add(i);
			}
		}
		JsonArray list = new JsonArray();
		int size = Math.min(data.get("batchSize").getAsInt(), matches.size());
		synchronized (cursors) {
			String key = session.userId + "/" + code;
			int cursor = cursors.getOrDefault(key, 0);
			for (int n = 0; n < size; n++) {
				int index = matches.get((cursor + n) % matches.size());
				JsonObject word = words.get(index);
				JsonObject item = new JsonObject();
				item.addProperty("id", id(index));
				item.add("content", word.get("content"));
				item.add("syllables", word.get("syllables"));
				item.addProperty("audioUrl", "http://" + r.host() + AUDIO + id(index) + ".wav");
				list.add(item);
			}
			cursors.put(key, size == 0 ? 0 : (cursor + size) % matches.size());
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("ret", 0);
		reply.addProperty("err", "");
		reply.add("dataList", list);
		return Reply.json(reply);
	}

	private Reply wordAudio(Request r) {
		String name = r.path().substring(AUDIO.length());
		for (int i = 0; i < words.size(); i++) {
			if (name.equals(id(i) + ".wav")) {
				int syllables = words.get(i).get("syllables").getAsString().split("#").length;
				return Reply.file(silence(syllables * data.get("secondsPerSyllable").getAsDouble()), "audio/wav");
			}
		}
		return Reply.notFound();
	}

	private Reply speech(Request r) throws Exception {
		UserEndpoints.requirePost(r);
		if (!"2".equals(r.param("resType")) || !r.has("words")) {
			throw Reply.refuse(-15, "参数无效");
		}
		JsonArray items;
		try {
			items = JsonParser.parseString(r.param("words")).getAsJsonArray();
		} catch (JsonParseException | IllegalStateException e) {
			throw Reply.refuse(-15, "参数无效");
		}
		double perSyllable = data.get("secondsPerSyllable").getAsDouble();
		JsonArray sentences = new JsonArray();
		double time = 0;
		for (JsonElement item : items) {
			String text = item.getAsString();
			int at = text.indexOf("hanzi:");
			if (at < 0) {
				throw Reply.refuse(-15, "参数无效");
			}
			double duration = Math.max(1, text.substring(at + 6).length()) * perSyllable;
			JsonObject sentence = new JsonObject();
			sentence.addProperty("ST", time);
			sentence.addProperty("ET", time + duration);
			sentence.addProperty("Dur", duration);
			sentences.add(sentence);
			time += duration + PAUSE;
		}
		JsonObject txt = new JsonObject();
		txt.add("Sentences", sentences);
		JsonObject audio = new JsonObject();
		audio.addProperty("mp3Base64", Base64.getEncoder().encodeToString(silence(Math.max(0, time - PAUSE))));
		audio.addProperty("txtBase64", Base64.getEncoder().encodeToString(txt.toString().getBytes(StandardCharsets.UTF_8)));
		return Reply.ok(audio);
	}

	private static String id(int index) {
		return String.format("w%02d", index + 1);
	}

	/** True when one of the "#"-separated syllables has code as its initial, final or tone. */
	static boolean holds(String syllables, String code) {
		for (String syllable : syllables.split("#")) {
			String tone = syllable.substring(syllable.length() - 1);
			String base = syllable.substring(0, syllable.length() - 1);
			String initial = "";
			for (String ini : INITIALS) {
				if (base.startsWith(ini)) {
					initial = ini;
					break;
				}
			}
			String fin = base.substring(initial.length());
			if (initial.isEmpty() && YW.containsKey(base)) {
				fin = YW.get(base);
			} else if (initial.matches("[jqx]") && fin.startsWith("u")) {
				fin = "v" + fin.substring(1);
			}
			if (code.equals(tone) || code.equals(initial) || code.equals(fin)) {
				return true;
			}
		}
		return false;
	}

	/** 16 kHz mono 16-bit WAV of that many seconds of silence. */
	private static byte[] silence(double seconds) {
		int bytes = 2 * (int) Math.round(seconds * RATE);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write('R'); out.write('I'); out.write('F'); out.write('F');
		int32(out, 36 + bytes);
		out.write('W'); out.write('A'); out.write('V'); out.write('E');
		out.write('f'); out.write('m'); out.write('t'); out.write(' ');
		int32(out, 16);
		int16(out, 1);
		int16(out, 1);
		int32(out, RATE);
		int32(out, RATE * 2);
		int16(out, 2);
		int16(out, 16);
		out.write('d'); out.write('a'); out.write('t'); out.write('a');
		int32(out, bytes);
		out.write(new byte[bytes], 0, bytes);
		return out.toByteArray();
	}

	private static void int32(ByteArrayOutputStream out, int v) {
		int16(out, v & 0xffff);
		int16(out, v >>> 16);
	}

	private static void int16(ByteArrayOutputStream out, int v) {
		out.write(v & 0xff);
		out.write((v >> 8) & 0xff);
	}
}
