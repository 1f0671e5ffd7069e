package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The game endpoints (rows 10 to 12 of the endpoint table), from data/game/:
 * structure.json (levels in dataList, level groups in data2List) and barriers.json (per barrierID
 * the level's words in dataList and sentences in data2List). An uploaded record keeps the user's
 * best stars for that level (with its hearts) and comes back in the user's next structure reply.
 */
final class GameEndpoints {

	private final StandInServer server;
	private final JsonObject structure;
	private final JsonObject barriers;
	/** userId -> barrierID -> {recordID, starNum, bloodNum} */
	private final Map<String, Map<String, JsonObject>> records = new HashMap<>();

	GameEndpoints(StandInServer server, Path dataDir) throws IOException {
		this.server = server;
		structure = read(dataDir.resolve("game/structure.json"));
		barriers = read(dataDir.resolve("game/barriers.json"));
	}

	void register() {
		server.serve(UserEndpoints.API + "/GameStructureAndRecords/Get/ID.sec", this::structure);
		server.serve(UserEndpoints.API + "/BarrierRescourse/Get/ID.sec", this::barrier);
		server.serve(UserEndpoints.API + "/Record/UploadRecord.sec", this::uploadRecord);
	}

	/** 10: every level, with the user's record fields where the user has passed it. */
	private Reply structure(Request r) throws Exception {
		UserEndpoints.requirePost(r);
		String userId = server.sessions().require(r).userId;
		JsonArray levels = new JsonArray();
		synchronized (records) {
			Map<String, JsonObject> mine = records.getOrDefault(userId, new HashMap<String, JsonObject>());
			for (JsonElement element : structure.getAsJsonArray("dataList")) {
				JsonObject level = element.getAsJsonObject().deepCopy();
				JsonObject record = mine.get(level.get("barrierID").getAsString());
				if (record != null) {
					level.addProperty("userID", userId);
					for (Map.Entry<String, JsonElement> field : record.entrySet()) {
						level.add(field.getKey(), field.getValue());
					}
				}
				levels.add(level);
			}
		}
		JsonObject data = new JsonObject();
		data.add("dataList", levels);
		data.add("data2List", structure.get("data2List"));
		return Reply.ok(data);
	}

	/** 11: the words and sentences of barrierID. */
	private Reply barrier(Request r) throws Exception {
		UserEndpoints.requirePost(r);
		server.sessions().require(r);
		UserEndpoints.requireParams(r, "barrierID");
		JsonElement items = barriers.get(r.param("barrierID"));
		if (items == null) {
			throw Reply.refuse(-15, "参数无效");
		}
		return Reply.ok(items);
	}

	/** 12: gameStructureID, starNum (1-3), bloodNum; a lower star count than the kept one is ignored. */
	private Reply uploadRecord(Request r) throws Exception {
		UserEndpoints.requirePost(r);
		String userId = server.sessions().require(r).userId;
		UserEndpoints.requireParams(r, "gameStructureID");
		int stars = UserEndpoints.requireInt(r, "starNum");
		int blood = UserEndpoints.requireInt(r, "bloodNum");
		String barrierId = r.param("gameStructureID");
		if (stars < 1 || stars > 3 || !knownBarrier(barrierId)) {
			throw Reply.refuse(-15, "参数无效");
		}
		synchronized (records) {
			Map<String, JsonObject> mine = records.computeIfAbsent(userId, k -> new HashMap<>());
			JsonObject record = mine.get(barrierId);
			if (record == null) {
				record = new JsonObject();
				record.addProperty("recordID", UUID.randomUUID().toString().replace("-", ""));
				mine.put(barrierId, record);
			} else if (record.get("starNum").getAsInt() > stars) {
				return Reply.ok();
			}
			record.addProperty("starNum", stars);
			record.addProperty("bloodNum", blood);
		}
		return Reply.ok();
	}

	private boolean knownBarrier(String barrierId) {
		for (JsonElement element : structure.getAsJsonArray("dataList")) {
			if (element.getAsJsonObject().get("barrierID").getAsString().equals(barrierId)) {
				return true;
			}
		}
		return false;
	}

	private static JsonObject read(Path file) throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
	}
}
