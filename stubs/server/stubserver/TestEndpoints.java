package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The mock-test endpoints (simulationTest/*, cnEasProcess.action) and their media files, from
 * data/test: papers.json lists the papers (code, text, MHK level as type); &lt;code&gt;.json holds a
 * paper's four parts keyed by type (0601 listening, 0602 reading, 0603 writing, 0604 spoken), each
 * a list of sections with their items and answer keys; essay.json holds the word lists of the essay
 * rule; media/ the audio and images the papers name (relative "...Url" values are sent as URLs of
 * this server).
 *
 * update.sec (form simHisStr = the app's UploadTestMsgBean JSON) scores the answers against the key:
 * listening and reading 100 x right / items; writing 30 x right / choice items plus 0.7 x the essay
 * rule's score; spoken the mean of the three item scores the app sent (0..100, missing = 0).
 * continueType 1 keeps the answers per user, paper and type (getPaper.sec returns them as
 * answerList, so the app offers to continue); 0 drops them and keeps the end time as finishedTime.
 *
 * cnEasProcess.action scores an essay by a plain rule on its text (see review).
 */
final class TestEndpoints {

	private static final String API = UserEndpoints.API;
	private static final String MEDIA = "/files/test/";

	private final StandInServer server;
	private final Path dir;
	private final JsonArray papers;
	private final JsonObject essay;
	private final Map<String, JsonObject> paperParts = new HashMap<>();
	/** user|paper|type -> answerDetail of an unfinished attempt, or finished -> end time */
	private final Map<String, String> unfinished = new HashMap<>();
	private final Map<String, String> finished = new HashMap<>();

	TestEndpoints(StandInServer server, Path dataDir) throws java.io.IOException {
		this.server = server;
		this.dir = dataDir.resolve("test");
		papers = read(dir.resolve("papers.json")).getAsJsonArray();
		essay = read(dir.resolve("essay.json")).getAsJsonObject();
		for (JsonElement paper : papers) {
			String code = paper.getAsJsonObject().get("code").getAsString();
			paperParts.put(code, read(dir.resolve(code + ".json")).getAsJsonObject());
		}
	}

	void register() {
		server.serve(API + "/simulationTest/getPaperList.sec", this::paperList);
		server.serve(API + "/simulationTest/getPaper.sec", this::paper);
		server.serve(API + "/simulationTest/update.sec", this::update);
		server.serve(API + "/cnEasProcess.action", this::review);
		server.servePrefix(MEDIA, this::media);
	}

	/** {"ret":0,"dataList":[{code,text,type}]}: every paper, whatever the part asked for later. */
	private Reply paperList(Request r) throws Exception {
		UserEndpoints.requirePost(r);
		server.sessions().require(r);
		JsonObject reply = new JsonObject();
		reply.addProperty("ret", 0);
		reply.addProperty("err", "");
		reply.add("dataList", papers);
		return Reply.json(reply);
	}

	/** type + paperId -> data {finishedTime, answerList, questions}. */
	private Reply paper(Request r) throws Exception {
		UserEndpoints.requirePost(r);
		Sessions.Session session = server.sessions().require(r);
		UserEndpoints.requireParams(r, "type", "paperId");
		JsonArray questions = part(r.param("paperId"), r.param("type")).deepCopy();
		absoluteUrls(questions, "http://" + r.host() + MEDIA);
		String key = session.userId + "|" + r.param("paperId") + "|" + r.param("type");
		JsonObject data = new JsonObject();
		synchronized (unfinished) {
			data.addProperty("finishedTime", finished.getOrDefault(key, ""));
			data.addProperty("answerList", unfinished.getOrDefault(key, ""));
		}
		data.add("questions", questions);
		return Reply.ok(data);
	}

	/** simHisStr -> data "{continueType, totalScore}" (a JSON string). */
	private Reply update(Request r) throws Exception {
		UserEndpoints.requirePost(r);
		Sessions.Session session = server.sessions().require(r);
		UserEndpoints.requireParams(r, "simHisStr");
		JsonObject msg;
		JsonObject answers;
		try {
			msg = JsonParser.parseString(r.param("simHisStr")).getAsJsonObject();
			answers = JsonParser.parseString(msg.get("answerDetail").getAsString()).getAsJsonObject();
		} catch (RuntimeException e) {
			throw Reply.refuse(-15, "参数无效");
		}
		String paperId = text(msg, "paperId");
		String type = text(msg, "type");
		String continueType = text(msg, "continueType");
		JsonArray sections = part(paperId, type);
		if (!"0".equals(continueType) && !"1".equals(continueType)) {
			throw Reply.refuse(-15, "参数无效");
		}
		String key = session.userId + "|" + paperId + "|" + type;
		JsonObject result = new JsonObject();
		result.addProperty("continueType", continueType);
		synchronized (unfinished) {
			if ("1".equals(continueType)) {
				unfinished.put(key, answers.toString());
				result.addProperty("totalScore", "");
			} else {
				unfinished.remove(key);
				finished.put(key, text(msg, "endTime"));
				result.addProperty("totalScore", score(type, sections, answers).toPlainString());
			}
		}
		return Reply.okDataString(result);
	}

	private BigDecimal score(String type, JsonArray sections, JsonObject answers) {
		double total;
		if ("0604".equals(type)) {
			total = 0;
			for (JsonElement section : sections) {
				JsonObject answer = answers.getAsJsonObject(firstItem(section).get("identifier").getAsString());
				total += answer == null ? 0 : number(text(answer, "score")) / sections.size();
			}
		} else {
			int choices = 0;
			int right = 0;
			int last = "0603".equals(type) ? sections.size() - 1 : sections.size();
			for (int i = 0; i < last; i++) {
				for (JsonElement item : sections.get(i).getAsJsonObject().getAsJsonArray("questionItems")) {
					JsonObject answer = answers.getAsJsonObject(item.getAsJsonObject().get("identifier").getAsString());
					choices++;
					if (answer != null && text(item.getAsJsonObject(), "answer").equals(text(answer, "answer"))) {
						right++;
					}
				}
			}
			if ("0603".equals(type)) {
				JsonObject entry = answers.getAsJsonObject(firstItem(sections.get(last)).get("identifier").getAsString());
				String text = entry == null ? "" : text(entry, "answer");
				int essayScore = text.isEmpty() ? 0 : essayScore(text, text(entry, "category"));
				total = 30.0 * right / choices + 0.7 * essayScore;
			} else {
				total = 100.0 * right / choices;
			}
		}
		return new BigDecimal(total).setScale(1, RoundingMode.HALF_UP);
	}

	/**
	 * answerText (the app turns line breaks into the two characters \n), curItemId (an essay
	 * section) and category (sanwen, jixu, shuoming, yilun) -> the scoring envelope
	 * {result:{score, BuffData:[{info, Category, ...}]}}, info being a JSON string with score,
	 * grade, comments and the sentences and words found. No text -> {"error":10105} without result.
	 */
	private Reply review(Request r) throws Exception {
		UserEndpoints.requirePost(r);
		server.sessions().require(r);
		UserEndpoints.requireParams(r, "curItemId", "category");
		String category = r.param("category");
		if (!essay.getAsJsonObject("categories").has(category) || !isEssaySection(r.param("curItemId"))) {
			throw Reply.refuse(-15, "参数无效");
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("Cid", "");
		reply.addProperty("Pid", "");
		reply.addProperty("LogId", UUID.randomUUID().toString());
		reply.addProperty("version", "stand-in");
		String text = r.has("answerText") ? r.param("answerText") : "";
		if (chineseChars(text) == 0) {
			reply.addProperty("error", 10105);
			return Reply.json(reply);
		}
		JsonObject info = essayInfo(text, category);
		JsonObject buff = new JsonObject();
		buff.addProperty("info", info.toString());
		buff.addProperty("Category", category);
		buff.addProperty("RecTxt", text);
		buff.addProperty("XmlBuf", "");
		buff.addProperty("CurItemId", r.param("curItemId"));
		buff.add("PicBuf", new JsonArray());
		JsonArray buffData = new JsonArray();
		buffData.add(buff);
		JsonObject result = new JsonObject();
		result.addProperty("Qtype", "essay");
		result.add("score", info.get("score"));
		result.addProperty("apitype", "cnEas");
		result.add("BuffData", buffData);
		reply.add("result", result);
		reply.addProperty("error", 0);
		return Reply.json(reply);
	}

	/**
	 * The essay rule, 0..100: length 40 x chars / 350 (capped), paragraphs 15 x min(n,3)/3,
	 * sentences 15 x min(n,8)/8, linking words 15 x min(kinds,3)/3, and 15 when a marker word of the
	 * chosen category occurs.
	 */
	private int essayScore(String text, String category) {
		JsonObject categories = essay.getAsJsonObject("categories");
		double score = 40.0 * Math.min(chineseChars(text), 350) / 350
				+ 15.0 * Math.min(paragraphs(text), 3) / 3
				+ 15.0 * Math.min(sentences(text).size(), 8) / 8
				+ 15.0 * Math.min(found(text, essay.getAsJsonArray("connectives")).size(), 3) / 3
				+ (categories.has(category) && !found(text, categories.getAsJsonArray(category)).isEmpty() ? 15 : 0);
		return (int) Math.round(score);
	}

	private JsonObject essayInfo(String text, String category) {
		int score = essayScore(text, category);
		int chars = chineseChars(text);
		int paragraphs = paragraphs(text);
		List<String> sentences = sentences(text);
		Set<String> connectives = found(text, essay.getAsJsonArray("connectives"));
		boolean fits = !found(text, essay.getAsJsonObject("categories").getAsJsonArray(category)).isEmpty();
		JsonObject info = new JsonObject();
		info.addProperty("score", score);
		info.addProperty("grade", score >= 85 ? "一类文" : score >= 70 ? "二类文" : score >= 55 ? "三类文" : "四类文");
		// 同一个字反复出现（不同的字不到五分之一）时标为重复文本
		info.addProperty("is_ngram", distinctChineseChars(text) * 5 < chars ? 1 : 0);
		info.addProperty("commentResult", "全文共" + chars + "字（要求350字左右），" + paragraphs + "段，" + sentences.size() + "句。\n"
				+ (chars < 300 ? "字数不足，内容还可以更充实。" : "字数达到要求。") + "\n"
				+ (fits ? "文章具有所选文体的特点。" : "文章的文体特点不够明显。"));
		JsonArray display = new JsonArray();
		for (String sentence : sentences) {
			String kind = !found(sentence, essay.getAsJsonArray("quotes")).isEmpty() ? "名人名言"
					: !found(sentence, essay.getAsJsonArray("rhetoric")).isEmpty() ? "修辞手法"
					: chineseChars(sentence) >= 20 && sentence.split("，").length >= 3 ? "优美句子" : null;
			if (kind != null) {
				JsonObject lineResult = new JsonObject();
				lineResult.addProperty("type", kind);
				JsonObject line = new JsonObject();
				line.addProperty("lineString", sentence);
				line.add("lineResult", lineResult);
				display.add(line);
			}
		}
		info.add("displayResultList", display);
		JsonArray remarks = new JsonArray();
		remarks.add(remark("Cohesion", connectives.isEmpty() ? "关联词使用较少，句子之间的衔接不够紧密。"
				: "使用了关联词：" + String.join("、", connectives) + "。"));
		remarks.add(remark("Language", sentences.size() < 5 ? "句子较少，表达还不够充分。" : "句子完整，语言比较通顺。"));
		remarks.add(remark("Content", chars < 300 ? "内容比较单薄。" : "内容比较丰富。"));
		remarks.add(remark("Structure", paragraphs < 3 ? "段落较少，结构还可以更清楚。" : "分段合理，结构清楚。"));
		info.add("remarkResultList", remarks);
		JsonArray literary = new JsonArray();
		for (Map.Entry<String, JsonElement> level : essay.getAsJsonObject("vocabulary").entrySet()) {
			JsonObject words = new JsonObject();
			words.addProperty("type", level.getKey());
			words.addProperty("example", String.join("，", found(text, level.getValue().getAsJsonArray())));
			literary.add(words);
		}
		info.add("literaryResultList", literary);
		return info;
	}

	private static JsonObject remark(String type, String comment) {
		JsonObject remark = new JsonObject();
		remark.addProperty("type", type);
		remark.addProperty("comment", comment);
		return remark;
	}

	/** GET /files/test/media/... */
	private Reply media(Request r) throws Exception {
		String name = r.path().substring(MEDIA.length());
		Path file = dir.resolve(name).normalize();
		if (!name.startsWith("media/") || !file.startsWith(dir.resolve("media")) || !Files.isRegularFile(file)) {
			return Reply.notFound();
		}
		return Reply.file(Files.readAllBytes(file), name.endsWith(".png") ? "image/png" : "audio/wav");
	}

	private JsonArray part(String paperId, String type) throws Reply.Refusal {
		JsonObject parts = paperId == null ? null : paperParts.get(paperId);
		if (parts == null || type == null || !parts.has(type)) {
			throw Reply.refuse(-15, "参数无效");
		}
		return parts.getAsJsonArray(type);
	}

	private boolean isEssaySection(String id) {
		for (JsonObject parts : paperParts.values()) {
			JsonArray sections = parts.getAsJsonArray("0603");
			if (id.equals(text(sections.get(sections.size() - 1).getAsJsonObject(), "id"))) {
				return true;
			}
		}
		return false;
	}

	/** Relative values of keys ending in "Url" become base + value. */
	private static void absoluteUrls(JsonElement element, String base) {
		if (element.isJsonArray()) {
			for (JsonElement child : element.getAsJsonArray()) {
				absoluteUrls(child, base);
			}
		} else if (element.isJsonObject()) {
			for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
				JsonElement value = entry.getValue();
				if (entry.getKey().endsWith("Url") && value.isJsonPrimitive() && !value.getAsString().isEmpty()
						&& !value.getAsString().startsWith("http")) {
					entry.setValue(new com.google.gson.JsonPrimitive(base + value.getAsString()));
				} else {
					absoluteUrls(value, base);
				}
			}
		}
	}

	private static JsonObject firstItem(JsonElement section) {
		return section.getAsJsonObject().getAsJsonArray("questionItems").get(0).getAsJsonObject();
	}

	private static String text(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
	}

	private static double number(String text) {
		try {
			return Math.max(0, Math.min(100, Double.parseDouble(text)));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int chineseChars(String text) {
		int n = 0;
		for (char c : text.toCharArray()) {
			if (c >= '\u4e00' && c <= '\u9fff') {
				n++;
			}
		}
		return n;
	}

	private static int distinctChineseChars(String text) {
		Set<Character> seen = new LinkedHashSet<>();
		for (char c : text.toCharArray()) {
			if (c >= '\u4e00' && c <= '\u9fff') {
				seen.add(c);
			}
		}
		return seen.size();
	}

	private static int paragraphs(String text) {
		int n = 0;
		for (String piece : text.replace("\\n", "\n").split("\n")) {
			if (chineseChars(piece) > 0) {
				n++;
			}
		}
		return n;
	}

	private static List<String> sentences(String text) {
		List<String> list = new ArrayList<>();
		for (String piece : text.replace("\\n", "").split("(?<=[。！？.?!])")) {
			if (chineseChars(piece) > 0) {
				list.add(piece.trim());
			}
		}
		return list;
	}

	/** The words of the list that occur in text, in list order. */
	private static Set<String> found(String text, JsonArray words) {
		Set<String> set = new LinkedHashSet<>();
		for (JsonElement word : words) {
			if (text.contains(word.getAsString())) {
				set.add(word.getAsString());
			}
		}
		return set;
	}

	private static JsonElement read(Path file) throws java.io.IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
	}
}
