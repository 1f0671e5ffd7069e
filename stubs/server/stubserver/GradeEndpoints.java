package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * The graded-study endpoints (分级学习) and their files, from data/grade:
 * levels.json (getRank.sec: levels, stages, class hours and their state for a new learner),
 * periods.json (getModuleResource.sec: the modules of each class hour), words.json (getWord.sec;
 * the sentences' audio comes from getAudio.sec of PinyinEndpoints), papers/*.json (getPaper.sec,
 * getPromotion.sec; each with its answer key and pass mark) and files/ (the preview PDF, the
 * lesson video and the audio, served under /files/grade/).
 *
 * State per learner, in memory: the level states (a passed 课后练习 finishes its class hour and
 * opens the next one; a passed 升级考试 finishes its level and opens the next level), the answers
 * saved by an unfinished paper (given back by the next getPaper / getPromotion) and the last
 * result of a submitted paper (given instead of the paper unless reDo/redo is 1), and where the
 * next word batch starts. submit.action scores the answers against the key: a choice or blank
 * earns its points when it equals the key, a spoken item earns points x the app's score (0-100) / 100.
 */
final class GradeEndpoints {

	static final String FILES = "/files/grade/";
	private static final String API = UserEndpoints.API;
	private static final String[] SECTIONS = {"listen", "read", "write", "speak"};
	private static final String[] SECTION_NAMES = {"听力", "阅读", "书面表达", "口语表达"};

	private final StandInServer server;
	private final Path dir;
	private final JsonObject levels;
	private final JsonObject periods;
	private final JsonObject words;
	private final Map<String, JsonObject> papers = new HashMap<>();
	private final Map<String, JsonArray> progress = new HashMap<>();
	private final Map<String, JsonObject> saved = new HashMap<>();
	private final Map<String, JsonObject> results = new HashMap<>();
	private final Map<String, Integer> batches = new HashMap<>();

	GradeEndpoints(StandInServer server, Path dataDir) throws IOException {
		this.server = server;
		dir = dataDir.resolve("grade");
		levels = read(dir.resolve("levels.json")).getAsJsonObject();
		periods = read(dir.resolve("periods.json")).getAsJsonObject();
		words = read(dir.resolve("words.json")).getAsJsonObject();
		try (Stream<Path> files = Files.list(dir.resolve("papers"))) {
			for (Path file : (Iterable<Path>) files::iterator) {
				String name = file.getFileName().toString();
				papers.put(name.substring(0, name.length() - ".json".length()), read(file).getAsJsonObject());
			}
		}
	}

	void register() {
		server.serve(API + "/ratingStudy/getRank.sec", this::rank);
		server.serve(API + "/ratingStudy/getModuleResource.sec", this::modules);
		server.serve(API + "/ratingStudy/getWord.sec", this::word);
		server.serve(API + "/ratingStudy/getPaper.sec", this::paper);
		server.serve(API + "/RatingStudy/getPromotion.sec", this::promotion);
		server.serve(API + "/RatingStudy/submit.action", this::submit);
		server.servePrefix(FILES, this::file);
	}

	/** The levels with this learner's states. */
	private Reply rank(Request r) throws Exception {
		UserEndpoints.requirePost(r);
		Sessions.Session session = server.sessions().require(r);
		synchronized (progress) {
			return dataList(levelsOf(session.userId).deepCopy());
		}
	}

	/** periodId -> [{moduleName, resId, resDetail, downUrl}]; resId is periodId + the module's code. */
	private Reply modules(Request r) throws Exception {
		UserEndpoints.requirePost(r);
		server.sessions().require(r);
		UserEndpoints.requireParams(r, "periodId");
		String periodId = r.param("periodId");
		if (!periods.has(periodId) || !periods.get(periodId).isJsonArray()) {
			throw Reply.refuse(-15, "参数无效");
		}
		JsonArray list = new JsonArray();
		for (JsonElement element : periods.getAsJsonArray(periodId)) {
			JsonObject module = element.getAsJsonObject();
			JsonObject out = new JsonObject();
			out.add("moduleName", module.get("moduleName"));
			out.addProperty("resId", periodId + module.get("code").getAsString());
			out.addProperty("resDetail", files(r, module.get("resDetail").getAsString()));
			if (module.has("downUrl")) {
				out.addProperty("downUrl", files(r, module.get("downUrl").getAsString()));
			}
			list.add(out);
		}
		return dataList(list);
	}

	/**
	 * type 0 single characters, 1 words, 2 sentences of the code (the app sends "|" as "$"); a
	 * batch of size, each call the next batch (换一批), round the list.
	 */
	private Reply word(Request r) throws Exception {
		UserEndpoints.requirePost(r);
		Sessions.Session session = server.sessions().require(r);
		UserEndpoints.requireParams(r, "type", "code", "size");
		int size = UserEndpoints.requireInt(r, "size");
		String type = r.param("type");
		String code = r.param("code").replace('$', '|');
		JsonArray all = words.has(code) && words.getAsJsonObject(code).has(type)
				? words.getAsJsonObject(code).getAsJsonArray(type) : new JsonArray();
		JsonArray batch = new JsonArray();
		if (all.size() > 0 && size > 0) {
			String key = session.userId + "|" + code + "|" + type;
			int start;
			synchronized (batches) {
				start = batches.getOrDefault(key, 0) % all.size();
				batches.put(key, start + Math.min(size, all.size()));
			}
			for (int i = 0; i < Math.min(size, all.size()); i++) {
				JsonObject word = all.get((start + i) % all.size()).getAsJsonObject();
				JsonObject out = new JsonObject();
				out.add("word", word.get("word"));
				out.add("pinyin", word.get("pinyin"));
				out.addProperty("audioUrl", "http://" + r.host() + FILES + "audio/" + word.get("audio").getAsString());
				batch.add(out);
			}
		}
		return dataList(batch);
	}

	/** 课后练习 / 拓展练习 paper by paperId. */
	private Reply paper(Request r) throws Exception {
		UserEndpoints.requirePost(r);
		Sessions.Session session = server.sessions().require(r);
		UserEndpoints.requireParams(r, "paperId", "resId");
		return paperReply(r, session.userId, r.param("paperId"), "1".equals(r.param("reDo")));
	}

	/** 升级考试 paper by levelId. */
	private Reply promotion(Request r) throws Exception {
		UserEndpoints.requirePost(r);
		Sessions.Session session = server.sessions().require(r);
		UserEndpoints.requireParams(r, "levelId");
		for (Map.Entry<String, JsonObject> entry : papers.entrySet()) {
			if (r.param("levelId").equals(string(entry.getValue(), "levelId"))) {
				return paperReply(r, session.userId, entry.getKey(), "1".equals(r.param("redo")));
			}
		}
		throw Reply.refuse(-15, "参数无效");
	}

	/**
	 * A submitted paper gives data null and its last result in dataList (unless redo); else the
	 * questions, with the answers and remaining time an unfinished attempt saved.
	 */
	private Reply paperReply(Request r, String userId, String paperId, boolean redo) throws Reply.Refusal {
		JsonObject paper = papers.get(paperId);
		if (paper == null) {
			throw Reply.refuse(-15, "参数无效");
		}
		String key = userId + "|" + paperId;
		JsonObject reply = new JsonObject();
		reply.addProperty("ret", 0);
		reply.addProperty("err", "");
		synchronized (results) {
			if (redo) {
				saved.remove(key);
			} else if (results.containsKey(key)) {
				reply.add("data", JsonNull.INSTANCE);
				JsonArray list = new JsonArray();
				list.add(results.get(key).deepCopy());
				reply.add("dataList", list);
				return Reply.json(reply);
			}
			JsonObject data = new JsonObject();
			JsonObject attempt = saved.get(key);
			data.addProperty("finishedTime", attempt == null ? "0" : string(attempt, "finishedTime"));
			data.addProperty("answerList", attempt == null ? "" : string(attempt, "answerList"));
			data.add("questions", JsonParser.parseString(files(r, paper.getAsJsonArray("questions").toString())));
			reply.add("data", data);
		}
		return Reply.json(reply);
	}

	/**
	 * Saves (submit 0) or scores (submit 1) the answers in studyRecord.answerDetail, keyed by
	 * item identifier with or without ".RESPONSE": value or answer is the reply, score the spoken
	 * score. A submit answers with the result and keeps it; a passed practice or exam moves the
	 * learner on.
	 */
	private Reply submit(Request r) throws Exception {
		UserEndpoints.requirePost(r);
		Sessions.Session session = server.sessions().require(r);
		UserEndpoints.requireParams(r, "paperId", "studyRecord", "submit", "exameType");
		JsonObject paper = papers.get(r.param("paperId"));
		if (paper == null) {
			throw Reply.refuse(-15, "参数无效");
		}
		String answerDetail = string(JsonParser.parseString(r.param("studyRecord")).getAsJsonObject(), "answerDetail");
		JsonObject answers = answerDetail.isEmpty() ? new JsonObject() : JsonParser.parseString(answerDetail).getAsJsonObject();
		String key = session.userId + "|" + r.param("paperId");
		if (!"1".equals(r.param("submit"))) {
			JsonObject attempt = new JsonObject();
			attempt.addProperty("answerList", answerDetail);
			attempt.addProperty("finishedTime", r.has("finishTime") ? r.param("finishTime") : "0");
			synchronized (results) {
				saved.put(key, attempt);
			}
			return Reply.ok();
		}
		JsonObject result = score(paper, answers, r.has("studyTime") ? r.param("studyTime") : "0");
		synchronized (results) {
			saved.remove(key);
			results.put(key, result);
		}
		if (result.get("stand").getAsBoolean()) {
			synchronized (progress) {
				JsonArray mine = levelsOf(session.userId);
				if ("PromotionStudy".equals(r.param("exameType"))) {
					passLevel(mine, string(paper, "levelId"));
				} else if (r.has("resId") && r.param("resId").length() > 7 && r.param("resId").endsWith("1004")) {
					passPeriod(mine, r.param("resId").substring(0, 7));
				}
			}
		}
		return Reply.ok(result);
	}

	private Reply file(Request r) throws Exception {
		Path base = dir.resolve("files").normalize();
		Path file = base.resolve(r.path().substring(FILES.length())).normalize();
		if (!file.startsWith(base) || !Files.isRegularFile(file)) {
			return Reply.notFound();
		}
		String name = file.getFileName().toString();
		String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".mp4") ? "video/mp4"
				: name.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
		return Reply.file(Files.readAllBytes(file), type);
	}

	/** {stand, listen/read/write/speak/total: {name, count, score, gradeValue}, total.time} */
	private static JsonObject score(JsonObject paper, JsonObject answers, String studyTime) {
		double[] scores = new double[SECTIONS.length];
		double[] full = new double[SECTIONS.length];
		int[] counts = new int[SECTIONS.length];
		JsonObject key = paper.getAsJsonObject("answers");
		for (JsonElement q : paper.getAsJsonArray("questions")) {
			String type = string(q.getAsJsonObject(), "questionType");
			int section = type.contains("listen") ? 0 : type.contains("read") ? 1 : type.contains("write") ? 2 : 3;
			for (JsonElement element : q.getAsJsonObject().getAsJsonArray("questionItems")) {
				String id = string(element.getAsJsonObject(), "identifier").replace(".RESPONSE", "");
				JsonObject expected = key.getAsJsonObject(id);
				double points = expected.get("points").getAsDouble();
				JsonObject given = answers.has(id) ? answers.getAsJsonObject(id)
						: answers.has(id + ".RESPONSE") ? answers.getAsJsonObject(id + ".RESPONSE") : new JsonObject();
				counts[section]++;
				full[section] += points;
				if (section == 3) {
					scores[section] += points * Math.max(0, Math.min(100, number(string(given, "score")))) / 100;
				} else {
					String reply = given.has("value") ? string(given, "value") : string(given, "answer");
					if (!reply.trim().isEmpty() && reply.trim().equalsIgnoreCase(string(expected, "answer"))) {
						scores[section] += points;
					}
				}
			}
		}
		JsonObject result = new JsonObject();
		double total = 0;
		double totalFull = 0;
		int totalCount = 0;
		for (int i = 0; i < SECTIONS.length; i++) {
			result.add(SECTIONS[i], part(SECTION_NAMES[i], counts[i], scores[i], full[i]));
			total += scores[i];
			totalFull += full[i];
			totalCount += counts[i];
		}
		JsonObject totalPart = part("总分", totalCount, total, totalFull);
		totalPart.addProperty("time", studyTime);
		result.add("total", totalPart);
		result.addProperty("stand", Math.round(total * 10) / 10.0 >= paper.get("pass").getAsDouble());
		return result;
	}

	private static JsonObject part(String name, int count, double score, double full) {
		JsonObject part = new JsonObject();
		part.addProperty("name", name);
		part.addProperty("count", count);
		part.addProperty("score", Math.round(score * 10) / 10.0);
		part.addProperty("gradeValue", full == Math.rint(full) ? String.valueOf((long) full) : String.valueOf(full));
		return part;
	}

	/** The class hour is done; the next one in its stage (or the first of the next stage) opens. */
	private static void passPeriod(JsonArray mine, String periodId) {
		boolean openNext = false;
		for (JsonElement level : mine) {
			for (JsonElement rank : level.getAsJsonObject().getAsJsonArray("rankList")) {
				JsonObject stage = rank.getAsJsonObject();
				if (!stage.has("periodList")) {
					continue;
				}
				for (JsonElement p : stage.getAsJsonArray("periodList")) {
					JsonObject period = p.getAsJsonObject();
					if (openNext) {
						open(stage);
						open(period);
						return;
					}
					if (periodId.equals(string(period, "id"))) {
						period.addProperty("state", 2);
						openNext = true;
					}
				}
			}
			if (openNext) {
				return;
			}
		}
	}

	/** The exam's level is done; the next level, its first stage and class hour open. */
	private static void passLevel(JsonArray mine, String levelId) {
		for (int i = 0; i < mine.size(); i++) {
			for (JsonElement rank : mine.get(i).getAsJsonObject().getAsJsonArray("rankList")) {
				JsonObject exam = rank.getAsJsonObject();
				if (!exam.has("periodList") && string(exam, "id").startsWith(levelId.substring(0, 3))) {
					exam.addProperty("state", 2);
					mine.get(i).getAsJsonObject().addProperty("state", 2);
					if (i + 1 < mine.size()) {
						JsonObject next = mine.get(i + 1).getAsJsonObject();
						open(next);
						JsonObject stage = next.getAsJsonArray("rankList").get(0).getAsJsonObject();
						open(stage);
						if (stage.has("periodList")) {
							open(stage.getAsJsonArray("periodList").get(0).getAsJsonObject());
						}
					}
					return;
				}
			}
		}
	}

	private static void open(JsonObject node) {
		if (node.get("state").getAsInt() == 0) {
			node.addProperty("state", 1);
		}
	}

	private JsonArray levelsOf(String userId) {
		return progress.computeIfAbsent(userId, k -> levels.getAsJsonArray("dataList").deepCopy());
	}

	/** {files} -> the files' address as the app reached the server. */
	private static String files(Request r, String text) {
		return text.replace("{files}", "http://" + r.host() + FILES.substring(0, FILES.length() - 1));
	}

	private static Reply dataList(JsonArray list) {
		JsonObject reply = new JsonObject();
		reply.addProperty("ret", 0);
		reply.addProperty("err", "");
		reply.add("dataList", list);
		return Reply.json(reply);
	}

	private static String string(JsonObject object, String name) {
		JsonElement value = object.get(name);
		return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static JsonElement read(Path file) throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
	}
}
