package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * A reply. The app's envelope is {"ret":int,"err":String} (ret 0 = success) with the payload under
 * "data" (an object, or a JSON string where the app expects one) or "dataList".
 */
public final class Reply {

	/** Thrown by an endpoint to answer with an error envelope at once. */
	public static final class Refusal extends Exception {
		final Reply reply;

		Refusal(int ret, String err) {
			super(ret + " " + err);
			reply = error(ret, err);
		}
	}

	public static Refusal refuse(int ret, String err) {
		return new Refusal(ret, err);
	}

	private final int status;
	private final String contentType;
	private final byte[] body;

	private Reply(int status, String contentType, byte[] body) {
		this.status = status;
		this.contentType = contentType;
		this.body = body;
	}

	/** {"ret":0,"err":""} */
	public static Reply ok() {
		return json(envelope(0, ""));
	}

	/** {"ret":0,"err":"","data":data} */
	public static Reply ok(JsonElement data) {
		JsonObject json = envelope(0, "");
		json.add("data", data);
		return json(json);
	}

	/** {"ret":0,"err":"","data":"<data as a JSON string>"} */
	public static Reply okDataString(JsonElement data) {
		JsonObject json = envelope(0, "");
		json.addProperty("data", data.toString());
		return json(json);
	}

	/** {"ret":ret,"err":err} */
	public static Reply error(int ret, String err) {
		return json(envelope(ret, err));
	}

	public static Reply json(JsonElement json) {
		return new Reply(200, "application/json;charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	public static Reply file(byte[] bytes, String contentType) {
		return new Reply(200, contentType, bytes);
	}

	static Reply notFound() {
		return new Reply(404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
	}

	static Reply serverError(Exception e) {
		return new Reply(500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
	}

	private static JsonObject envelope(int ret, String err) {
		JsonObject json = new JsonObject();
		json.addProperty("ret", ret);
		json.addProperty("err", err);
		return json;
	}

	int status() {
		return status;
	}

	String contentType() {
		return contentType;
	}

	byte[] body() {
		return body;
	}
}
