/*
 * Stand-in for com.smaxe.uv.client.NetConnection of a commercial RTMP client library, which no registry serves
 * here. It does not speak RTMP: it carries the few things the app does with a connection over plain HTTP to the
 * same host and port, which the project's evaluation stand-in (stubs/server, EvaluateEndpoints) answers.
 * For connect("rtmp://host:port/app/"), with base = "http://host:port/app/":
 *   connect          POST base?action=connect                       -> NetConnection.Connect.Success
 *   publish(name, m) POST base + name + "?action=publish&mode=" + m  -> NetStream.Publish.Start
 *   each audio packet POST base + name + "?action=audio", the packet as the body, in order.
 * A reply other than 200, or no reply, gives onIOError and NetConnection.Connect.Failed (or
 * NetStream.Publish.BadName). Status events come on a background thread, as in the library. close() detaches the
 * microphones of the connection's streams; packets already taken are still sent, as a socket flushes on close.
 * configuration() keeps the settings the app puts there; they change nothing here.
 */
package com.smaxe.uv.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetConnection implements INetConnection {

	private final Map<String, Object> configuration = new ConcurrentHashMap<>();
	private final List<IListener> listeners = new CopyOnWriteArrayList<>();
	final List<NetStream> streams = new CopyOnWriteArrayList<>();
	private volatile String base;
	private volatile boolean connected;

	public Map<String, Object> configuration() {
		return configuration;
	}

	public void addEventListener(IListener listener) {
		listeners.add(listener);
	}

	public void connect(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URI uri = URI.create(url);
					String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
					base = "http://" + uri.getHost() + ":" + (uri.getPort() < 0 ? 1935 : uri.getPort())
							+ (path.endsWith("/") ? path : path + "/");
					post(base + "?action=connect", new byte[0]);
					connected = true;
					status("NetConnection.Connect.Success", "status");
				} catch (Exception e) {
					for (IListener listener : listeners) {
						listener.onIOError(NetConnection.this, String.valueOf(e.getMessage()));
					}
					status("NetConnection.Connect.Failed", "error");
				}
			}
		}, "NetConnection").start();
	}

	public void close() {
		connected = false;
		for (NetStream stream : streams) {
			stream.detach();
		}
		streams.clear();
	}

	boolean isConnected() {
		return connected;
	}

	String base() {
		return base;
	}

	private void status(String code, String level) {
		Map<String, Object> info = new HashMap<>();
		info.put("code", code);
		info.put("level", level);
		for (IListener listener : listeners) {
			listener.onNetStatus(this, info);
		}
	}

	/** POSTs body; anything but 200 throws. */
	static void post(String url, byte[] body) throws IOException {
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		try {
			http.setConnectTimeout(8000);
			http.setReadTimeout(8000);
			http.setDoOutput(true);
			http.setRequestMethod("POST");
			http.setRequestProperty("Content-Type", "application/octet-stream");
			try (OutputStream out = http.getOutputStream()) {
				out.write(body);
			}
			int code = http.getResponseCode();
			try (InputStream in = code < 400 ? http.getInputStream() : http.getErrorStream()) {
				if (in != null) {
					ByteArrayOutputStream sink = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					for (int n; (n = in.read(buffer)) > 0; ) {
						sink.write(buffer, 0, n);
					}
				}
			}
			if (code != 200) {
				throw new IOException("HTTP " + code + " " + url);
			}
		} finally {
			http.disconnect();
		}
	}
}
