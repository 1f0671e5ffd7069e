package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.UUID;

/**
 * Stand-in for the usage-log server of com.iflytek.loggerstatic. With server_ip / server_port set,
 * BLAApplication gives LoggerStatic this server as its log domain (path /logservice) and as its
 * file, callback and upload-time domains (path /open). Everything posted is kept
 * (StandInServer.received).
 *
 * GET  /open/attach/config   -> {"upload_status":..,"upload_time":..} from config.log
 * GET or POST /open/attach/callback -> {"ret":0,"err":""}
 * POST /open/api?method=pan.batchupload.prepare -> data {"contextId"} (an attachment it carries is kept)
 *                method=pan.chunk.token.get      -> data {"token"}
 *                method=pan.file.upload.complete -> needs contextId and platForm
 *                another method with a multipart file -> kept
 * POST /logservice           -> form cmd, logver, data (JSON array of entries); data {"received": count}
 */
final class LogEndpoints {

	private final StandInServer server;

	LogEndpoints(StandInServer server) {
		this.server = server;
	}

	void register() {
		server.serve("/open/attach/config", this::uploadConfig);
		server.serve("/open/attach/callback", r -> Reply.ok());
		server.serve("/open/api", this::api);
		server.servePrefix("/logservice", this::logBatch);
	}

	private Reply uploadConfig(Request r) throws Exception {
		UserEndpoints.requireParams(r, "access_token");
		JsonObject log = server.data().config().getAsJsonObject("log");
		JsonObject reply = new JsonObject();
		reply.add("upload_status", log.get("upload_status"));
		reply.add("upload_time", log.get("upload_time"));
		return Reply.json(reply);
	}

	private Reply api(Request r) throws Exception {
		UserEndpoints.requirePost(r);
		String method = r.param("method");
		JsonObject data = new JsonObject();
		if ("pan.batchupload.prepare".equals(method)) {
			data.addProperty("contextId", UUID.randomUUID().toString());
			return Reply.ok(data);
		}
		if ("pan.chunk.token.get".equals(method)) {
			data.addProperty("token", UUID.randomUUID().toString());
			return Reply.ok(data);
		}
		if ("pan.file.upload.complete".equals(method)) {
			UserEndpoints.requireParams(r, "contextId", "platForm");
			return Reply.ok();
		}
		if (!r.files().isEmpty()) {
			return Reply.ok();
		}
		throw Reply.refuse(-15, "参数无效");
	}

	/** The log SDK posts a form: cmd, logver, ... and data = a JSON array of log entries. */
	private Reply logBatch(Request r) throws Exception {
		UserEndpoints.requirePost(r);
		UserEndpoints.requireParams(r, "cmd", "data");
		JsonElement entries;
		try {
			entries = JsonParser.parseString(r.param("data"));
		} catch (JsonParseException e) {
			throw Reply.refuse(-15, "参数无效");
		}
		if (!entries.isJsonArray() || entries.getAsJsonArray().size() == 0) {
			throw Reply.refuse(-15, "参数无效");
		}
		JsonObject data = new JsonObject();
		data.addProperty("received", entries.getAsJsonArray().size());
		return Reply.ok(data);
	}
}
