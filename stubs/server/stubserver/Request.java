package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request as the stand-in received it: query parameters, body parameters (a url-encoded form,
 * a JSON object or the text parts of a multipart form) and multipart files.
 */
public final class Request {

	/** A file part of a multipart form. */
	public static final class Upload {
		public final String fileName;
		public final byte[] bytes;

		Upload(String fileName, byte[] bytes) {
			this.fileName = fileName;
			this.bytes = bytes;
		}
	}

	private final String method;
	private final String path;
	private final String host;
	private final Map<String, String> query;
	private final Map<String, String> form = new LinkedHashMap<>();
	private final Map<String, Upload> files = new LinkedHashMap<>();
	private final byte[] body;

	private Request(String method, String path, String host, Map<String, String> query, byte[] body) {
		this.method = method;
		this.path = path;
		this.host = host;
		this.query = query;
		this.body = body;
	}

	static Request read(HttpExchange exchange) throws IOException {
		byte[] body = readAll(exchange.getRequestBody());
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (host == null) {
			host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
		}
		Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(), host,
				parseUrlEncoded(exchange.getRequestURI().getRawQuery()), body);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		type = type == null ? "" : type.toLowerCase();
		if (type.startsWith("multipart/form-data")) {
			request.parseMultipart(exchange.getRequestHeaders().getFirst("Content-Type"));
		} else if (type.startsWith("application/json")) {
			JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
			if (json.isJsonObject()) {
				for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
					request.form.put(entry.getKey(), entry.getValue().isJsonPrimitive()
							? entry.getValue().getAsString() : entry.getValue().toString());
				}
			}
		} else if (body.length > 0) {
			request.form.putAll(parseUrlEncoded(new String(body, StandardCharsets.UTF_8)));
		}
		return request;
	}

	public String method() {
		return method;
	}

	public String path() {
		return path;
	}

	/** host:port the client used, for building URLs it can reach. */
	public String host() {
		return host;
	}

	/** A body parameter, else the query parameter of that name, else null. */
	public String param(String name) {
		String value = form.get(name);
		return value != null ? value : query.get(name);
	}

	/** True when param(name) is given and not empty. */
	public boolean has(String name) {
		String value = param(name);
		return value != null && !value.isEmpty();
	}

	public Map<String, String> query() {
		return Collections.unmodifiableMap(query);
	}

	public Map<String, String> form() {
		return Collections.unmodifiableMap(form);
	}

	public Map<String, Upload> files() {
		return Collections.unmodifiableMap(files);
	}

	public byte[] body() {
		return body.clone();
	}

	private static Map<String, String> parseUrlEncoded(String text) {
		Map<String, String> map = new LinkedHashMap<>();
		if (text == null || text.isEmpty()) {
			return map;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(decode(key), decode(value));
		}
		return map;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException | IOException e) {
			return s;
		}
	}

	private void parseMultipart(String contentType) {
		String boundary = null;
		for (String part : contentType.split(";")) {
			part = part.trim();
			if (part.toLowerCase().startsWith("boundary=")) {
				boundary = part.substring("boundary=".length()).replace("\"", "");
			}
		}
		if (boundary == null) {
			return;
		}
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int partStart = start + delimiter.length;
			if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
				break;
			}
			partStart += 2; // CRLF after the delimiter
			int next = indexOf(body, delimiter, partStart);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
			if (headerEnd < 0 || headerEnd > next) {
				break;
			}
			String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
			String name = headerValue(headers, "name");
			String fileName = headerValue(headers, "filename");
			if (name != null) {
				if (fileName != null) {
					files.put(name, new Upload(fileName, content));
				} else {
					form.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			start = next;
		}
	}

	private static String headerValue(String headers, String key) {
		for (String line : headers.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition")) {
				continue;
			}
			for (String item : line.split(";")) {
				item = item.trim();
				if (item.startsWith(key + "=")) {
					return item.substring(key.length() + 1).replace("\"", "");
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}
}
