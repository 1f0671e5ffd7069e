package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The user and common endpoints (rows 1-9 and 15 of the endpoint table) and the two downloads.
 * Every endpoint but the login needs a token issued by the login (Sessions). Learning time,
 * points, idle reports and recordings are kept; the learning time and points sent for a user are
 * added to the learntime / point of users.json in later user replies.
 */
final class UserEndpoints {

	static final String API = "/app/V1/APP";
	static final String STUDY_ZIP = "/files/study.zip";

	private final StandInServer server;
	private final Map<String, Long> learnTime = new HashMap<>();
	private final Map<String, Long> points = new HashMap<>();
	private final Map<String, List<Long>> hangUps = new HashMap<>();

	UserEndpoints(StandInServer server) {
		this.server = server;
	}

	void register() {
		server.serve(API + "/User/Get.sec", this::login);
		server.serve(API + "/User/Get/ID.sec", this::userInfo);
		server.serve(API + "/User/Get/Status.sec", this::payStatus);
		server.serve(API + "/Version/getNewAppVersion.sec", this::appVersion);
		server.serve(API + "/SYDRes/Get.sec", this::resourceVersion);
		server.serve(API + "/LearnTime/Put.sec", this::learnTime);
		server.serve(API + "/Point/Put.sec", this::point);
		server.serve(API + "/antiCheating/proCheating.sec", this::proCheating);
		server.serve(API + "/Resource/UploadRecord.sec", this::uploadRecord);
		server.serve(STUDY_ZIP, r -> Reply.file(server.data().studyZip(), "application/zip"));
		server.serve(apkPath(), r -> Reply.file(server.data().apk(), "application/vnd.android.package-archive"));
	}

	/** 1: loginName + userPassword (AES, see decryptPassword) -> the user, a new token, versionInfo. */
	private Reply login(Request r) throws Exception {
		requirePost(r);
		requireParams(r, "loginName", "userPassword", "appVersion");
		requireInt(r, "appVersion");
		JsonObject user = server.data().userByLoginName(r.param("loginName"));
		String password = decryptPassword(r.param("userPassword"));
		if (user == null || !user.get("password").getAsString().equals(password)) {
			return Reply.error(1, "用户名或密码错误");
		}
		String token = server.sessions().issue(user.get("id").getAsString());
		JsonObject data = profile(user, token);
		data.add("versionInfo", versionInfo(r));
		return Reply.ok(data);
	}

	/** 2: the token's user, as in the login reply. */
	private Reply userInfo(Request r) throws Exception {
		requirePost(r);
		Sessions.Session session = server.sessions().require(r);
		return Reply.ok(profile(server.data().userById(session.userId), session.token));
	}

	/** 3: data is the JSON string {"payStatus":int,"evalType":String}. */
	private Reply payStatus(Request r) throws Exception {
		requirePost(r);
		JsonObject user = server.data().userById(server.sessions().require(r).userId);
		JsonObject status = new JsonObject();
		status.add("payStatus", user.get("payStatus"));
		status.add("evalType", user.get("evalType"));
		return Reply.okDataString(status);
	}

	/** 4 */
	private Reply appVersion(Request r) throws Exception {
		requirePost(r);
		server.sessions().require(r);
		return Reply.ok(versionInfo(r));
	}

	/** 5 */
	private Reply resourceVersion(Request r) throws Exception {
		requirePost(r);
		server.sessions().require(r);
		JsonObject data = new JsonObject();
		data.add("resourceVersion", server.data().config().getAsJsonObject("resource").get("resourceVersion"));
		data.addProperty("resourcePath", "http://" + r.host() + STUDY_ZIP);
		return Reply.ok(data);
	}

	/** 6 and 7: learnTime (int) for taskType or modelID. */
	private Reply learnTime(Request r) throws Exception {
		requirePost(r);
		Sessions.Session session = server.sessions().require(r);
		int time = requireInt(r, "learnTime");
		if (!r.has("taskType") && !r.has("modelID")) {
			throw Reply.refuse(-15, "参数无效");
		}
		add(learnTime, session.userId, time);
		return Reply.ok();
	}

	/** 8: pointScore (int) for modelID. */
	private Reply point(Request r) throws Exception {
		requirePost(r);
		Sessions.Session session = server.sessions().require(r);
		requireParams(r, "modelID");
		add(points, session.userId, requireInt(r, "pointScore"));
		return Reply.ok();
	}

	/** 9: one idle report; data is the number of the user's reports today (server clock). */
	private Reply proCheating(Request r) throws Exception {
		requirePost(r);
		Sessions.Session session = server.sessions().require(r);
		requireParams(r, "parentModuleType", "moduleType");
		LocalDate today = day(server.now());
		int count = 0;
		synchronized (hangUps) {
			List<Long> times = hangUps.computeIfAbsent(session.userId, k -> new ArrayList<>());
			times.add(server.now());
			for (long time : times) {
				if (day(time).equals(today)) {
					count++;
				}
			}
		}
		return Reply.ok(new JsonPrimitive(count));
	}

	/** 15: multipart with the recording in fileRes; kept as received (StandInServer.received). */
	private Reply uploadRecord(Request r) throws Exception {
		requirePost(r);
		server.sessions().require(r);
		requireParams(r, "resID", "modelID", "resType");
		Request.Upload file = r.files().get("fileRes");
		if (file == null || file.bytes.length == 0) {
			throw Reply.refuse(-15, "参数无效");
		}
		return Reply.ok();
	}

	/** The user's fields for the app: users.json without the private keys, with totals and token. */
	private JsonObject profile(JsonObject user, String token) {
		JsonObject data = new JsonObject();
		for (Map.Entry<String, JsonElement> entry : user.entrySet()) {
			if (!DataFiles.PRIVATE_KEYS.contains(entry.getKey())) {
				data.add(entry.getKey(), entry.getValue());
			}
		}
		String id = user.get("id").getAsString();
		data.addProperty("learntime", String.valueOf(number(user, "learntime") + total(learnTime, id)));
		data.addProperty("point", String.valueOf(number(user, "point") + total(points, id)));
		data.addProperty("token", token);
		data.add("evalAppId", server.data().config().get("evalAppId"));
		data.add("evalServerUrl", server.data().config().get("evalServerUrl"));
		return data;
	}

	private JsonObject versionInfo(Request r) {
		JsonObject app = server.data().config().getAsJsonObject("app");
		JsonObject info = new JsonObject();
		info.add("appVersion", app.get("appVersion"));
		info.add("isCompulsive", app.get("isCompulsive"));
		info.addProperty("appPath", "http://" + r.host() + apkPath());
		info.add("versionContent", app.get("versionContent"));
		return info;
	}

	private String apkPath() {
		return "/files/" + server.data().config().getAsJsonObject("app").get("apkName").getAsString();
	}

	/**
	 * The app sends AESUtils.encode(password): AES/ECB/PKCS5Padding with config passwordKey,
	 * Base64. Returns null when it does not decrypt.
	 */
	private String decryptPassword(String encoded) {
		try {
			byte[] key = server.data().config().get("passwordKey").getAsString().getBytes(StandardCharsets.UTF_8);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	static void requirePost(Request r) throws Reply.Refusal {
		if (!"POST".equals(r.method())) {
			throw Reply.refuse(-10, "请求方式错误");
		}
	}

	static void requireParams(Request r, String... names) throws Reply.Refusal {
		for (String name : names) {
			if (!r.has(name)) {
				throw Reply.refuse(-15, "参数无效");
			}
		}
	}

	static int requireInt(Request r, String name) throws Reply.Refusal {
		try {
			return Integer.parseInt(r.param(name));
		} catch (NumberFormatException e) {
			throw Reply.refuse(-15, "参数无效");
		}
	}

	private static long number(JsonObject user, String key) {
		try {
			return user.has(key) ? Long.parseLong(user.get(key).getAsString()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void add(Map<String, Long> totals, String userId, long amount) {
		synchronized (totals) {
			totals.merge(userId, amount, Long::sum);
		}
	}

	private static long total(Map<String, Long> totals, String userId) {
		synchronized (totals) {
			return totals.getOrDefault(userId, 0L);
		}
	}

	private static LocalDate day(long millis) {
		return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
	}
}
