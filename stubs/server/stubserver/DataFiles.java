package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The stand-in's content, read once at start from the data folder:
 * config.json (password key, token lifetime, speech settings, app version, resource version, log
 * upload window), users.json (accounts with password, pay status and profile fields), and the
 * folder config.resource.dir, zipped at start into the study.zip a resource update downloads.
 * The APK of an app update is built at start too: a zip holding assets/version.txt.
 */
final class DataFiles {

	/** users.json keys that stay on the server; every other key is a profile field sent to the app. */
	static final List<String> PRIVATE_KEYS = java.util.Arrays.asList("password", "payStatus", "evalType");

	private final JsonObject config;
	private final JsonArray users;
	private final byte[] studyZip;
	private final byte[] apk;

	DataFiles(Path dir) throws IOException {
		config = read(dir.resolve("config.json")).getAsJsonObject();
		users = read(dir.resolve("users.json")).getAsJsonArray();
		studyZip = zipFolder(dir.resolve(config.getAsJsonObject("resource").get("dir").getAsString()));
		apk = buildApk(config.getAsJsonObject("app"));
	}

	JsonObject config() {
		return config;
	}

	/** The account with that login name, or null. */
	JsonObject userByLoginName(String loginName) {
		return find("loginname", loginName);
	}

	JsonObject userById(String id) {
		return find("id", id);
	}

	byte[] studyZip() {
		return studyZip;
	}

	byte[] apk() {
		return apk;
	}

	private JsonObject find(String key, String value) {
		for (JsonElement element : users) {
			JsonObject user = element.getAsJsonObject();
			if (user.has(key) && user.get(key).getAsString().equals(value)) {
				return user;
			}
		}
		return null;
	}

	private static JsonElement read(Path file) throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
	}

	/** Entries are the folder's files and subfolders relative to it, e.g. study/pinyin.json. */
	private static byte[] zipFolder(Path folder) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> walk = Files.walk(folder)) {
			List<Path> paths = walk.filter(p -> !p.equals(folder)).sorted().collect(Collectors.toList());
			for (Path path : paths) {
				String name = folder.relativize(path).toString().replace('\\', '/');
				if (Files.isDirectory(path)) {
					zip.putNextEntry(new ZipEntry(name + "/"));
				} else {
					zip.putNextEntry(new ZipEntry(name));
					zip.write(Files.readAllBytes(path));
				}
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	private static byte[] buildApk(JsonObject app) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("assets/version.txt"));
			zip.write(("appVersion=" + app.get("appVersion").getAsInt() + "\n"
					+ app.get("versionContent").getAsString() + "\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}
}
