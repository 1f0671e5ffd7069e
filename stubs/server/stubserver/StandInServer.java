package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app's back end, which cannot be reached here: the HTTP API under /app/V1/APP/
 * that net/HttpManager and the modules call, the study.zip and APK downloads it links to, and the
 * usage-log server that com.iflytek.loggerstatic uploads to (see LogEndpoints). It binds
 * 127.0.0.1; the app finds it through the default SharedPreferences server_ip / server_port.
 *
 * Its content (users, passwords, pay status, versions, the resource files) is read from the data
 * folder (see DataFiles); every reply is computed from the request and that content, and what the
 * app uploads is kept in memory (received()).
 *
 * Tests: StandInServer server = StandInServer.start(dataDir); ... server.port() ... server.stop().
 * Start command: java stubserver.StandInServer <dataDir> [port]  (prints the port).
 */
public final class StandInServer {

	/** Computes the reply to one request. */
	public interface Endpoint {
		Reply handle(Request request) throws Exception;
	}

	private final HttpServer http;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final DataFiles data;
	private final Sessions sessions = new Sessions(this);
	private final Map<String, Endpoint> exact = new LinkedHashMap<>();
	private final Map<String, Endpoint> prefixes = new LinkedHashMap<>();
	private final Map<String, List<Request>> received = new LinkedHashMap<>();
	private final AtomicLong clockOffset = new AtomicLong();

	private StandInServer(Path dataDir, int port) throws IOException {
		data = new DataFiles(dataDir);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.setExecutor(executor);
		http.createContext("/", this::dispatch);
		new UserEndpoints(this).register();
		new LogEndpoints(this).register();
		new ListeningEndpoints(this, dataDir).register();
		new TestEndpoints(this, dataDir).register();
		new PinyinEndpoints(this, dataDir).register();
		new GradeEndpoints(this, dataDir).register();
		new EvaluateEndpoints(this, dataDir).register();
		new GameEndpoints(this, dataDir).register();
	}

	/** Starts on 127.0.0.1 with a free port. */
	public static StandInServer start(Path dataDir) throws IOException {
		return start(dataDir, 0);
	}

	public static StandInServer start(Path dataDir, int port) throws IOException {
		StandInServer server = new StandInServer(dataDir, port);
		server.http.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	/** Every request that reached path (without query), oldest first. */
	public synchronized List<Request> received(String path) {
		List<Request> list = received.get(path);
		return list == null ? new ArrayList<Request>() : new ArrayList<>(list);
	}

	/** Moves the server's clock forward, e.g. past a token's lifetime. */
	public void advanceClock(long amount, TimeUnit unit) {
		clockOffset.addAndGet(unit.toMillis(amount));
	}

	/** For a test's own call only: the pay status the learner loginName answers from now on (2 or more is paid). */
	public void setPayStatus(String loginName, int payStatus) {
		data.userByLoginName(loginName).addProperty("payStatus", payStatus);
	}

	long now() {
		return System.currentTimeMillis() + clockOffset.get();
	}

	DataFiles data() {
		return data;
	}

	Sessions sessions() {
		return sessions;
	}

	/** Serves path exactly (query ignored). */
	public void serve(String path, Endpoint endpoint) {
		exact.put(path, endpoint);
	}

	/** Serves every path that starts with prefix. */
	public void servePrefix(String prefix, Endpoint endpoint) {
		prefixes.put(prefix, endpoint);
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Request request = Request.read(exchange);
			synchronized (this) {
				received.computeIfAbsent(request.path(), k -> new ArrayList<>()).add(request);
			}
			Endpoint endpoint = find(request.path());
			reply = endpoint == null ? Reply.notFound() : endpoint.handle(request);
		} catch (Reply.Refusal refusal) {
			reply = refusal.reply;
		} catch (Exception e) {
			reply = Reply.serverError(e);
		}
		exchange.getResponseHeaders().set("Content-Type", reply.contentType());
		byte[] body = reply.body();
		exchange.sendResponseHeaders(reply.status(), body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private Endpoint find(String path) {
		Endpoint endpoint = exact.get(path);
		if (endpoint != null) {
			return endpoint;
		}
		for (Map.Entry<String, Endpoint> entry : prefixes.entrySet()) {
			if (path.startsWith(entry.getKey())) {
				return entry.getValue();
			}
		}
		return null;
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: java stubserver.StandInServer <dataDir> [port]");
			System.exit(2);
		}
		StandInServer server = start(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println(server.port());
	}
}
