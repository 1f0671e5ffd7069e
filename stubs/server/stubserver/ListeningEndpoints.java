package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The listening-practice endpoints (Question/*.sec) and the files their replies link to: the
 * question audio (placeholders in listening/audio/) and the transcripts (listenDetailUrl).
 * The questions are read from listening/questions.json: two pools, listen1 (题型一) and listen2
 * (题型二). GetListen1/2 hand out batchSize questions per call, each call the next ones of the pool
 * for that user (换一批), wrapping around. submitResult with result=false puts the question into
 * the user's error list (GetErrorList, errCount of GetCount); result=true takes it out again.
 */
final class ListeningEndpoints {

	static final String FILES = "/files/listening/";

	private final StandInServer server;
	private final Path audioDir;
	private final int batchSize;
	private final Map<String, JsonArray> pools = new HashMap<>();
	private final Map<String, JsonObject> byId = new HashMap<>();
	/** userId + pool -> index of the next question to hand out */
	private final Map<String, Integer> cursors = new HashMap<>();
	/** userId -> ids of the questions answered wrong, oldest first */
	private final Map<String, Set<String>> errors = new HashMap<>();

	ListeningEndpoints(StandInServer server, Path dataDir) throws IOException {
		this.server = server;
		Path dir = dataDir.resolve("listening");
		audioDir = dir.resolve("audio");
		JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(dir.resolve("questions.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
		batchSize = json.get("batchSize").getAsInt();
		for (String pool : new String[]{"listen1", "listen2"}) {
			pools.put(pool, json.getAsJsonArray(pool));
			for (JsonElement question : json.getAsJsonArray(pool)) {
				byId.put(question.getAsJsonObject().get("id").getAsString(), question.getAsJsonObject());
			}
		}
	}

	void register() {
		String api = UserEndpoints.API + "/Question/";
		server.serve(api + "GetCount.sec", this::count);
		server.serve(api + "GetListen1.sec", r -> batch(r, "listen1"));
		server.serve(api + "GetListen2.sec", r -> batch(r, "listen2"));
		server.serve(api + "GetErrorList.sec", this::errorList);
		server.serve(api + "submitResult.sec", this::submit);
		server.servePrefix(FILES + "audio/", this::audio);
		server.servePrefix(FILES + "detail/", this::transcript);
	}

	/** data: {listen1Count, listen2Count, errCount} */
	private Reply count(Request r) throws Exception {
		UserEndpoints.requirePost(r);
		String userId = server.sessions().require(r).userId;
		JsonObject data = new JsonObject();
		data.addProperty("listen1Count", pools.get("listen1").size());
		data.addProperty("listen2Count", pools.get("listen2").size());
		synchronized (errors) {
			data.addProperty("errCount", errorsOf(userId).size());
		}
		return Reply.ok(data);
	}

	/** dataList: the next batchSize questions of the pool for this user. */
	private Reply batch(Request r, String pool) throws Exception {
		UserEndpoints.requirePost(r);
		String userId = server.sessions().require(r).userId;
		JsonArray questions = pools.get(pool);
		List<JsonObject> batch = new ArrayList<>();
		synchronized (cursors) {
			int start = cursors.getOrDefault(userId + pool, 0) % questions.size();
			int size = Math.min(batchSize, questions.size());
			for (int i = 0; i < size; i++) {
				batch.add(questions.get((start + i) % questions.size()).getAsJsonObject());
			}
			cursors.put(userId + pool, start + size);
		}
		return dataList(r, batch);
	}

	/** dataList: the user's wrong questions, oldest first, at most batchSize. */
	private Reply errorList(Request r) throws Exception {
		UserEndpoints.requirePost(r);
		String userId = server.sessions().require(r).userId;
		List<JsonObject> batch = new ArrayList<>();
		synchronized (errors) {
			for (String id : errorsOf(userId)) {
				if (batch.size() < batchSize) {
					batch.add(byId.get(id));
				}
			}
		}
		return dataList(r, batch);
	}

	/** questionID + result ("true"/"false"): false adds the question to the error list, true removes it. */
	private Reply submit(Request r) throws Exception {
		UserEndpoints.requirePost(r);
		String userId = server.sessions().require(r).userId;
		UserEndpoints.requireParams(r, "questionID", "result");
		String id = r.param("questionID");
		String result = r.param("result");
		if (!byId.containsKey(id) || !("true".equals(result) || "false".equals(result))) {
			throw Reply.refuse(-15, "参数无效");
		}
		synchronized (errors) {
			if ("false".equals(result)) {
				errorsOf(userId).add(id);
			} else {
				errorsOf(userId).remove(id);
			}
		}
		return Reply.ok();
	}

	/** A placeholder clip of listening/audio/. */
	private Reply audio(Request r) throws Exception {
		String name = r.path().substring((FILES + "audio/").length());
		Path file = audioDir.resolve(name).normalize();
		if (name.isEmpty() || !file.getParent().equals(audioDir.normalize()) || !Files.isRegularFile(file)) {
			return Reply.notFound();
		}
		return Reply.file(Files.readAllBytes(file), "audio/wav");
	}

	/** The transcript of a question as HTML text (the app shows the raw body). */
	private Reply transcript(Request r) {
		JsonObject question = byId.get(r.path().substring((FILES + "detail/").length()));
		if (question == null) {
			return Reply.notFound();
		}
		return Reply.file(question.get("transcript").getAsString().getBytes(StandardCharsets.UTF_8),
				"text/html;charset=UTF-8");
	}

	/** The questions as the app reads them: absolute audio and transcript URLs, itemCount. */
	private Reply dataList(Request r, List<JsonObject> questions) {
		String base = "http://" + r.host() + FILES;
		JsonArray list = new JsonArray();
		for (JsonObject question : questions) {
			JsonObject out = new JsonObject();
			out.addProperty("id", question.get("id").getAsString());
			JsonArray items = new JsonArray();
			for (JsonElement element : question.getAsJsonArray("items")) {
				JsonObject item = element.getAsJsonObject().deepCopy();
				item.addProperty("audioUrl", url(base, item.get("audioUrl").getAsString()));
				items.add(item);
			}
			out.addProperty("itemCount", items.size());
			out.addProperty("questionAudio", url(base, question.get("questionAudio").getAsString()));
			out.addProperty("listenDetailUrl", base + "detail/" + question.get("id").getAsString());
			out.add("items", items);
			list.add(out);
		}
		JsonObject json = new JsonObject();
		json.addProperty("ret", 0);
		json.addProperty("err", "");
		json.add("dataList", list);
		return Reply.json(json);
	}

	private static String url(String base, String audio) {
		return audio.isEmpty() ? "" : base + "audio/" + audio;
	}

	private Set<String> errorsOf(String userId) {
		return errors.computeIfAbsent(userId, k -> new LinkedHashSet<>());
	}
}
